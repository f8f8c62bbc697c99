package com.valnetro.taxii.map.data;

import com.valnetro.taxii.map.Crossing;
import com.valnetro.taxii.map.StreetGraph;
import com.valnetro.taxii.map.background.EnvironmentObject;
import com.valnetro.taxii.map.background.Park;
import com.valnetro.taxii.map.background.River;
import com.valnetro.taxii.map.poi.POI;
import com.valnetro.taxii.map.poi.POIType;
import com.valnetro.taxii.world.objects.SimpleBuilding;
import com.valnetro.util.GameParameters;
import com.valnetro.util.Vector;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to hold Data for MapOne, the city of the game: a grid of streets south of the river and
 * one north of it, joined by a single bridge.
 * See interface methods for details
 */
public class MapOneData extends MapData {

	// Unscaled coordinates of the grid; scaled by 0.9 the columns lie at x 20, 110, 200, 290, 380.
	private static final float[] COLUMNS = {0, 100, 200, 300, 400};
	// South of the river at y 35, 120, 205, 290, 359 (the street at 205 is the taxi stand, where
	// PlayerState places the day's taxis); north of it at y 521, 593, 665.
	private static final float[] SOUTH_ROWS = {0, 94.4f, 188.9f, 283.3f, 360};
	private static final float[] NORTH_ROWS = {540, 620, 700};
	// The bridge is the only street over the river, at x 200 from y 359 to 521.
	private static final int BRIDGE_COLUMN = 2;

	@Override
	public StreetGraph buildStreetGraph() {
		StreetGraph graph = new StreetGraph();
		float scalingFactor = GameParameters.MAP_SCALING_FACTOR;

		Crossing[][] south = buildGrid(graph, SOUTH_ROWS, scalingFactor, "South");
		Crossing[][] north = buildGrid(graph, NORTH_ROWS, scalingFactor, "North");
		graph.addStreet(south[SOUTH_ROWS.length - 1][BRIDGE_COLUMN], north[0][BRIDGE_COLUMN], "Bridge");
		return graph;
	}

	/**
	 * Adds crossings at every row and column and joins each to its neighbours on the right and
	 * above.
	 */
	private static Crossing[][] buildGrid(StreetGraph graph, float[] rows, float scalingFactor, String district) {
		Crossing[][] crossings = new Crossing[rows.length][COLUMNS.length];
		for (int row = 0; row < rows.length; row++) {
			for (int column = 0; column < COLUMNS.length; column++) {
				crossings[row][column] = new Crossing(
						scaleVectorInMap(new Vector(COLUMNS[column], rows[row]), scalingFactor));
				if (column > 0) {
					graph.addStreet(crossings[row][column - 1], crossings[row][column],
							district + " Street " + (row + 1));
				}
				if (row > 0) {
					graph.addStreet(crossings[row - 1][column], crossings[row][column],
							district + " Avenue " + (column + 1));
				}
			}
		}
		return crossings;
	}

	@Override
	public List<EnvironmentObject> buildEnvironmentObjects() {
		List<EnvironmentObject> environmentObjects = new ArrayList<>();

		// Rivers and parks use unscaled map coordinates, unlike the crossings above.
		environmentObjects.add(new River(new Vector(0, 455), new Vector(400, 455), 40));
		environmentObjects.add(Park.createPark(new Vector(65, 162), new Vector(70, 60)));
		environmentObjects.add(Park.createPark(new Vector(335, 247), new Vector(70, 60)));
		environmentObjects.add(Park.createPark(new Vector(65, 557), new Vector(70, 55)));

		return environmentObjects;
	}

	@Override
	public List<POI> buildPOIs() {
		List<POI> pois = new ArrayList<>();
		// The museums lie beside a street, so that a tourist driven along it passes them.
		pois.add(new POI(new Vector(155, 325), POIType.HOTEL, new Vector(40, 30)));
		pois.add(new POI(new Vector(245, 557), POIType.HOTEL, new Vector(40, 30)));
		pois.add(new POI(new Vector(65, 89), POIType.OFFICE, new Vector(40, 40)));
		pois.add(new POI(new Vector(335, 162), POIType.OFFICE, new Vector(40, 40)));
		pois.add(new POI(new Vector(155, 629), POIType.OFFICE, new Vector(40, 30)));
		pois.add(new POI(new Vector(245, 60), POIType.MUSEUM, new Vector(40, 30)));
		pois.add(new POI(new Vector(335, 545), POIType.MUSEUM, new Vector(40, 30)));
		// Areas where ordinary passengers come from and go to: the whole south and north districts.
		pois.add(new POI(new Vector(200, 197), POIType.NONE, new Vector(360, 324)));
		pois.add(new POI(new Vector(200, 593), POIType.NONE, new Vector(360, 144)));
		return pois;
	}

	@Override
	public SimpleBuilding[] buildHouses() {
		return new SimpleBuilding[0];
	}

}

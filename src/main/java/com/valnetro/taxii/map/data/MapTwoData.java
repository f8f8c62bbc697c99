/*
 * Builds a small fixed map: two joined streets whose crossings are scaled about the map centre,
 * five river segments and two parks in raw map coordinates, and no POIs or houses.
 */
package com.valnetro.taxii.map.data;

import com.valnetro.taxii.map.Crossing;
import com.valnetro.taxii.map.StreetGraph;
import com.valnetro.taxii.map.background.EnvironmentObject;
import com.valnetro.taxii.map.background.Park;
import com.valnetro.taxii.map.background.River;
import com.valnetro.taxii.map.poi.POI;
import com.valnetro.taxii.world.objects.SimpleBuilding;
import com.valnetro.util.GameParameters;
import com.valnetro.util.Vector;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to hold Data for MapTwo
 * See interface methods for details
 * 
 *
 */
public class MapTwoData extends MapData {

	@Override
	public StreetGraph buildStreetGraph() {
		StreetGraph graph = new StreetGraph();
		
		float scalingFactor = GameParameters.MAP_SCALING_FACTOR;
		
		// Each crossing gets a fresh Vector because scaleVectorInMap changes its argument in
		// place; a point p becomes p*s + (1-s)/2*(map width, map height), so s = 1 leaves it
		// unchanged.
		Crossing c1 = new Crossing(scaleVectorInMap(new Vector(0, 0), scalingFactor));
		Crossing c2 = new Crossing(scaleVectorInMap(new Vector(400, 0), scalingFactor));
		Crossing c3 = new Crossing(scaleVectorInMap(new Vector(400, 200), scalingFactor));
		
		
		// c2 is passed to both calls, so the two streets share that crossing.
		graph.addStreet(c1, c2, "testRoad");
		graph.addStreet(c2, c3, "testRoad");
		return graph;
	}

	@Override
	public List<EnvironmentObject> buildEnvironmentObjects() {
		List<EnvironmentObject> environmentObjects = new ArrayList<>();
		
		// Segments chain end to start, for example (170,455) ends the first and starts the fourth;
		// unlike the crossings, none of these coordinates is scaled.
		environmentObjects.add(new River(new Vector(0, 455), new Vector(170, 455), 40));
		environmentObjects.add(new River(new Vector(160, 455), new Vector(190, 490), 15));
		environmentObjects.add(new River(new Vector(190, 490), new Vector(400, 490), 15));
		environmentObjects.add(new River(new Vector(170, 455), new Vector(270, 380), 38));
		environmentObjects.add(new River(new Vector(270, 380), new Vector(400, 380), 38));
		environmentObjects.add(Park.createPark(new Vector(100, 425), new Vector(200, 20)));
		environmentObjects.add(Park.createPark(new Vector(250, 150), new Vector(100, 140)));
		
		return environmentObjects;
	}

	@Override
	public List<POI> buildPOIs() {
		List<POI> pois = new ArrayList<>();
		return pois;
	}

	@Override
	public SimpleBuilding[] buildHouses() {
		return new SimpleBuilding[0];
	}

}

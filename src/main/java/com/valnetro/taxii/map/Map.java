/*
 * Game map that, after initialize, holds the street graph, points of interest and environment
 * objects built from MapData, and answers position and drawing queries against them. Every field
 * is null until initialize runs, so it must be called before any other method. Street projection
 * is handed to StreetGraph, while bounds and nearby-POI checks are done here.
 */
package com.valnetro.taxii.map;

import com.valnetro.graphics.drawable.renderer.IngameDrawableRenderer;
import com.valnetro.taxii.map.background.EnvironmentObject;
import com.valnetro.taxii.map.data.MapData;
import com.valnetro.taxii.map.poi.POI;
import com.valnetro.taxii.map.poi.POIType;
import com.valnetro.taxii.world.objects.DrawableObject;
import com.valnetro.util.GameParameters;
import com.valnetro.util.Vector;

import java.util.ArrayList;
import java.util.List;

public class Map implements MapInterface {
	private StreetGraph streetGraph;
	private List<POI> pois;
	private Vector dimensions;
	private List<EnvironmentObject> environmentObjects;

	public Map() {
	}

	@Override
	public Vector getNextPositionOnStreet(Vector position) {
		// The graph returns the projected point along with extra data, and only the point itself
		// is kept.
		return streetGraph.getNextPositionOnStreet(position).first;
	}

	@Override
	public Vector getNextPositionOnStreet(Vector position, float distance) {
		// Not implemented
		return null;
	}

	// Construct the data
	public void initialize(MapData data) {
		// The bounds come from the game parameters, not from the map data.
		dimensions = new Vector(GameParameters.MAP_INITIAL_WIDTH, GameParameters.MAP_INITIAL_HEIGHT);

		streetGraph = data.buildStreetGraph();
		pois = data.buildPOIs();
		createTraffic();
		environmentObjects = data.buildEnvironmentObjects();
	}

	// Currently creates no traffic
	private void createTraffic() {
	}

	@Override
	public void queueForDraw(IngameDrawableRenderer renderer) {
		// Environment objects are queued first, then POIs, then the street graph.
		for (DrawableObject obj : environmentObjects) {
			obj.queueForDraw(renderer);
		}

		for (POI poi : pois) {
			poi.queueForDraw(renderer);
		}
		streetGraph.queueForDraw(renderer);
	}

	@Override
	public StreetGraph getStreetGraph() {
		return streetGraph;
	}

	@Override
	public UserInputPath createNewUserInputPath() {
		return new UserInputPath(streetGraph);
	}

	@Override
	public List<POI> getPOI() {
		return pois;
	}

	@Override
	public boolean withinMapDimensions(Vector point) {
		// The bounds are strict, so with a width of 100 the points x=0 and x=100 both count as
		// outside the map.
		if (point.getX() > 0 && point.getX() < dimensions.getX() && point.getY() > 0 && point.getY() < dimensions.getY()) {
			return true;
		}
		return false;
	}

	@Override
	public List<POI> getNearbyPOI(Vector position, POIType type) {
		// An empty ignore list lets every matching POI through.
		return getNearbyPOI(position, type, new ArrayList<>());
	}

	@Override
	public List<POI> getNearbyPOI(Vector position, POIType type, List<POI> ignoreList) {
		List<POI> nearbyPOIs = new ArrayList<POI>();
		for (POI poi : pois) {
			// A POI is kept only if its type is the same reference, it is not in ignoreList and
			// position lies within the effective radius. The result keeps the order of pois.
			if (poi.getType() == type && !ignoreList.contains(poi) && poi.containsPoint(position, GameParameters.POI_EFECTIVE_RADIUS)) {
				nearbyPOIs.add(poi);
			}
		}
		return nearbyPOIs;
	}
}

package com.valnetro.taxii.map;

import com.valnetro.graphics.drawable.renderer.IngameDrawableRenderer;
import com.valnetro.taxii.map.poi.POI;
import com.valnetro.taxii.map.poi.POIType;
import com.valnetro.util.Vector;

import java.util.List;

public interface MapInterface {

	// This get the closest position to position ON the street
	Vector getNextPositionOnStreet(Vector position);

	// This get the new position on the street if a person standing on the exact position walked parsecs forward
	Vector getNextPositionOnStreet(Vector position, float parsecs);

	void queueForDraw(IngameDrawableRenderer renderer);
	
	UserInputPath createNewUserInputPath();

	List<POI> getPOI();

	StreetGraph getStreetGraph();

	// Returns whether the position is within the map dimensions
	boolean withinMapDimensions(Vector point);

	/**
	 * Returns POIs of the given type near position.
	 */
	List<POI> getNearbyPOI(Vector position, POIType type);

	/**
	 * Like the two-argument form, but POIs contained in ignoreList are left out of the result.
	 */
	List<POI> getNearbyPOI(Vector position, POIType type, List<POI> ignoreList);
}

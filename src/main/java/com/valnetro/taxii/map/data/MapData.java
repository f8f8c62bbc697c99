package com.valnetro.taxii.map.data;

import com.valnetro.taxii.map.StreetGraph;
import com.valnetro.taxii.map.background.EnvironmentObject;
import com.valnetro.taxii.map.poi.POI;
import com.valnetro.taxii.world.objects.SimpleBuilding;
import com.valnetro.util.GameParameters;
import com.valnetro.util.Vector;

import java.util.List;

/**
 * Map Data Superclass
 * Every MapData subclass declares some methods that build the objects of a map.
 * 
 *
 */
public abstract class MapData {
	
	/**
	 * @return StreetGraph for the Map
	 */
	public abstract StreetGraph buildStreetGraph();
	/**
	 * @return Environment Objects in the Map
	 */
	public abstract List<EnvironmentObject> buildEnvironmentObjects();
	/**
	 * @return POIs for the Map
	 */
	public abstract List<POI> buildPOIs();
	/**
	 * @return Houses for the Map
	 */
	public abstract SimpleBuilding[] buildHouses();
	
	/**
	 * Scales a Vector around the Middle of the Map
	 * 
	 * @param c
	 * 		Vector to be scaled
	 * @param scalingFactor
	 * 		Size multiplier of the vector
	 * 
	 * @return scaled Vector
	 */
	protected static Vector scaleVectorInMap(Vector c, float scalingFactor) {
		// map is 400 wide and 700 high
		Vector offset = new Vector((1.f - scalingFactor)/2.f * GameParameters.MAP_INITIAL_WIDTH, (1.f - scalingFactor)/2.f * GameParameters.MAP_INITIAL_HEIGHT);
		
		// Returns c itself, not a copy. With factor 0.9 the offset is (20, 35), so (400, 0)
		// becomes (360, 0) + (20, 35) = (380, 35). Factor 1 gives offset 0 and leaves c unchanged.
		c.multiply(scalingFactor);
		c.add(offset);
		return c;
	}
}

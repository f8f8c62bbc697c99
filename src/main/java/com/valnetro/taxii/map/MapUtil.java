package com.valnetro.taxii.map;

import com.valnetro.random.Distribution2D;
import com.valnetro.taxii.world.World;
import com.valnetro.util.Vector;

public class MapUtil {

	// Retries random until suitable point is found
	public static Vector ensureThatRandomPointIsWithinMap(Distribution2D distribution) {
		// Keeps drawing until the map accepts a point, so a distribution with no points inside the
		// map never returns.
		Vector point;
		do {
			point = distribution.getRandomPoint();
		} while (!World.get().getMap().withinMapDimensions(point));
		return point;
	}

	// Moves the point to the given distance from its closest position on a road,
	// keeping the side of the road it is on
	public static Vector projectPointNextToRoad(Vector point, float distanceToRoad) {
		Vector projectionOnStreet = World.get().getMap().getNextPositionOnStreet(point);
		Vector differenceFromStreet = point.substractN(projectionOnStreet);
		// Example: a point 3 units from the road with distanceToRoad 5 ends up 5 units away, in
		// the same direction.
		return projectionOnStreet.add(differenceFromStreet.normalize().multiply(distanceToRoad));
	}
}

/*
 * Checks geometry and graph rules on a map built from MapTwoData. These are: projecting points
 * onto a street, moving paths along streets with their rotation, the shortest route between two
 * street positions, removing a street from its crossings, and blocking rectangles in a grid. setUp
 * resets the game, loads resources, sets the map on the world and finds both streets by points
 * lying on them.
 */
package com.valnetro.taxii.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valnetro.graphics.ResourceManager;
import com.valnetro.taxii.GameTestSupport;
import com.valnetro.taxii.map.data.MapTwoData;
import com.valnetro.taxii.world.BlockingGrid;
import com.valnetro.taxii.world.World;
import com.valnetro.util.FinalPair;
import com.valnetro.util.FinalTriple;
import com.valnetro.util.Vector;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * The vector rules the map and the paths rest on, on the two streets of map two: (20, 35) to
 * (380, 35), then up to (380, 215).
 */
public class MapRulesTest {

	/**
	 * bottom is 360 long and right is 180 long. The factors below are fractions of these lengths.
	 */
	private Street bottom, right;

	@Before
	public void setUp() {
		GameTestSupport.reset();
		ResourceManager.initiate();
		Map map = new Map();
		map.initialize(new MapTwoData());
		// Path and ShortestWayAlgorithm are given only street IDs, so these tests rely on this map
		// being the world's map.
		World.initiate().setMap(map);
		bottom = map.getStreetGraph().getNextPositionOnStreet(new Vector(200, 35)).second.getStreet();
		right = map.getStreetGraph().getNextPositionOnStreet(new Vector(380, 100)).second.getStreet();
	}

	@Test
	public void aPointIsProjectedOntoTheStreetOrItsNearestEnd() {
		// (200,45) is 10 above the middle of bottom, giving factor 0.5. (400,50) lies past the
		// end, snaps to (380,35) and is sqrt(20² + 15²) = 25 away, at factor 1. (0,35) lies before
		// the start, 20 away, at factor 0.
		assertProjection(bottom.getDistance(new Vector(200, 45)), new Vector(200, 35), 10, 0.5f);
		assertProjection(bottom.getDistance(new Vector(400, 50)), new Vector(380, 35), 25, 1);
		assertProjection(bottom.getDistance(new Vector(0, 35)), new Vector(20, 35), 20, 0);
	}

	@Test
	public void aPathMovesAlongItsStreetsFacingTheWayItDrives() {
		Path path = new Path();
		// The path starts at half of bottom, x 200, and ends at half of right, y 35 + 90 = 125.
		path.init(Arrays.asList(bottom.getID(), right.getID()), 0.5f, 0.5f);
		assertEquals(200, path.getPosition().getX(), 1e-3);

		// One time unit at speed 60 covers 60, taking x from 200 to 260 while facing 0 degrees.
		path.update(1, 60);
		assertEquals(260, path.getPosition().getX(), 1e-3);
		assertEquals(0, path.getRotation(), 1e-3);

		// 120 to the corner, then 60 up the second street
		path.update(3, 60);
		assertEquals(380, path.getPosition().getX(), 1e-3);
		assertEquals(95, path.getPosition().getY(), 1e-3);
		assertEquals(90, path.getRotation(), 1e-3);

		// Ten units would go far past the end, so the path stops at its end point, y 125.
		path.update(10, 60);
		assertTrue(path.hasReachedEnd());
		assertEquals(125, path.getPosition().getY(), 1e-3);

		// backwards: from the second street down to the first, facing down then left
		Path back = new Path();
		back.init(Arrays.asList(right.getID(), bottom.getID()), 0.5f, 0.5f);
		// 0.5 at speed 60 covers 30, from y 125 down to 95, facing 270.
		back.update(0.5f, 60);
		assertEquals(95, back.getPosition().getY(), 1e-3);
		assertEquals(270, back.getRotation(), 1e-3);
		// 3 at speed 60 covers 180: 60 down to the corner, then 120 left to x 260.
		back.update(3, 60);
		assertEquals(260, back.getPosition().getX(), 1e-3);
		assertEquals(180, back.getRotation(), 1e-3);
	}

	@Test
	public void aPathOnOneStreetStartsWhereItBeginsFacingTheWayItDrives() {
		Path up = new Path();
		// Factor 0.5 to 1 runs up the street, so the path starts at y 125 and faces 90.
		up.init(Collections.singletonList(right.getID()), 0.5f, 1f);
		assertEquals(125, up.getPosition().getY(), 1e-3);
		assertEquals(90, up.getRotation(), 1e-3);

		Path left = new Path();
		// 0.75 to 0.25 runs against the street, so the path starts at x 20 + 0.75 × 360 = 290 and
		// faces 180.
		left.init(Collections.singletonList(bottom.getID()), 0.75f, 0.25f);
		assertEquals(290, left.getPosition().getX(), 1e-3);
		assertEquals(180, left.getRotation(), 1e-3);
	}

	@Test
	public void theShortestWayRunsAlongTheStreetOrOverTheSharedCrossing() {
		ShortestWayAlgorithm algorithm = new ShortestWayAlgorithm();
		// Both positions are on bottom, 0.2 × 360 = 72 apart, so the route never leaves that
		// street.
		FinalPair<Float, List<StreetID>> along = algorithm.shortestListOfStreetsBetweenCrossings(bottom.getID(), 0.3f,
				bottom.getID(), 0.5f);
		assertEquals(72, along.first, 1e-3);
		assertEquals(Arrays.asList(bottom.getID()), along.second);

		// 36 to the corner, then 90 up
		FinalPair<Float, List<StreetID>> around = algorithm.shortestListOfStreetsBetweenCrossings(bottom.getID(), 0.9f,
				right.getID(), 0.5f);
		assertEquals(126, around.first, 1e-3);
		// The list names the streets in driving order.
		assertEquals(Arrays.asList(bottom.getID(), right.getID()), around.second);
	}

	@Test
	public void aRemovedStreetLeavesItsCrossings() {
		// The removed street must leave its crossing A, and bottom must be the only street left at
		// its own crossing B.
		World.get().getMap().getStreetGraph().removeStreet(right);
		assertFalse(right.getA().getStreets().contains(right.getID()));
		assertEquals(Collections.singleton(bottom.getID()), bottom.getB().getStreets());
	}

	@Test
	public void aBlockedRectangleTakesItsCellsAndOnlyThose() {
		BlockingGrid grid = new BlockingGrid(10, 100, 100);
		// With its centre at (50,50), size (30,10) and no rotation, the rectangle covers points
		// left and right of the centre but not one 20 above it.
		grid.blockRect(new Vector(50, 50), new Vector(30, 10), 0);
		assertTrue(grid.isBlocked(new Vector(37, 52)));
		assertTrue(grid.isBlocked(new Vector(62, 48)));
		assertFalse(grid.isBlocked(new Vector(50, 70)));
		assertFalse(grid.isRectFree(new Vector(65, 50), new Vector(10, 10), 0));
		assertTrue(grid.isRectFree(new Vector(50, 75), new Vector(10, 10), 0));

		// turned by 90 degrees the same rectangle stands upright
		grid.clear();
		// At 90 degrees the long side runs along y, so a point below the centre is covered and one
		// to its left no longer is.
		grid.blockRect(new Vector(50, 50), new Vector(30, 10), 90);
		assertTrue(grid.isBlocked(new Vector(52, 37)));
		assertFalse(grid.isBlocked(new Vector(37, 52)));
	}

	/**
	 * result holds the projected point, the distance to it and the factor along the street. The
	 * factor is checked to 1e-6 and the other values to 1e-3.
	 */
	private static void assertProjection(FinalTriple<Vector, Float, Float> result, Vector projection, float distance,
			float factor) {
		assertEquals(projection.getX(), result.first.getX(), 1e-3);
		assertEquals(projection.getY(), result.first.getY(), 1e-3);
		assertEquals(distance, result.second, 1e-3);
		assertEquals(factor, result.third, 1e-6);
	}
}

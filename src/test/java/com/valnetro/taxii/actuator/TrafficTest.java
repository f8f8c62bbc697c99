/*
 * Drives traffic objects and taxis on day one and checks how street segments change status and how
 * slowed time is counted. Accidents and construction sites are set on a street found near a point.
 * They are then updated until they report FINISHED, and the statuses they pass through are
 * collected. The taxi tests give a taxi a path over one street, step it, and compare the day's
 * slowed-time statistics with the path's own figures. Every test reads the World and Statistics
 * singletons after setUp has reset the game and started day one.
 */
package com.valnetro.taxii.actuator;

import static com.valnetro.taxii.GameTestSupport.taxi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valnetro.statistics.StatisticCounterType;
import com.valnetro.statistics.Statistics;
import com.valnetro.taxii.GameTestSupport;
import com.valnetro.taxii.map.Path;
import com.valnetro.taxii.map.SegmentID;
import com.valnetro.taxii.map.Street;
import com.valnetro.taxii.map.StreetID;
import com.valnetro.taxii.map.StreetSegment;
import com.valnetro.taxii.map.StreetSegmentStatus;
import com.valnetro.taxii.world.World;
import com.valnetro.taxii.world.objects.Accident;
import com.valnetro.taxii.world.objects.ConstructionSite;
import com.valnetro.taxii.world.objects.Taxi;
import com.valnetro.taxii.world.objects.TrafficObject;
import com.valnetro.taxii.world.objects.TrafficObjectStatus;
import com.valnetro.util.Vector;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

public class TrafficTest {

	@Before
	public void setUp() {
		GameTestSupport.reset();
		GameTestSupport.startDayOne();
	}

	@Test
	public void aDayStartsWithTrafficOnTheStreets() {
		GameTestSupport.frames(5);
		// slowedStreets counts each street once, however many of its segments carry traffic.
		assertTrue(slowedStreets() >= 2);
	}

	@Test
	public void anAccidentSpreadsStaysShrinksAndFinishes() {
		Street street = street(new Vector(110, 300));
		Accident accident = new Accident();
		// The segment at half the street's length must be ACCIDENT right after init, before any
		// update has run.
		accident.init(street.getID(), 0.5f, 30);
		assertEquals(StreetSegmentStatus.ACCIDENT, street.getSegment(0.5f).getSegment().getStatus());
		Set<TrafficObjectStatus> seen = runToTheEnd(accident);

		assertTrue(seen.containsAll(EnumSet.of(TrafficObjectStatus.SPREADING, TrafficObjectStatus.STATIC,
				TrafficObjectStatus.DECREASE)));
		assertFree(street);
	}

	@Test
	public void anAccidentAtTheStartOfAStreetStaysOnTheStreet() {
		Street street = street(new Vector(110, 300));
		Accident accident = new Accident();
		// Placed at 0.02, close to the start. The asserts check that the first segment still
		// begins at distance 0 and that the segment at 0 already carries the accident.
		accident.init(street.getID(), 0.02f, 30);
		assertEquals(0, street.getSegments().get(0).getSegment().getStartDistance(), 0);
		assertEquals(StreetSegmentStatus.ACCIDENT, street.getSegment(0f).getSegment().getStatus());
		runToTheEnd(accident);
		assertFree(street);
	}

	@Test
	public void aConstructionSiteCoversItsStreetThenShrinksAndFinishes() {
		Street street = street(new Vector(110, 300));
		ConstructionSite site = new ConstructionSite();
		site.init(street.getID(), 0.5f, 100, StreetSegmentStatus.HEAVY_TRAFFIC);
		// Updates until spreading ends. With 100 as its third argument, the site then puts every
		// segment of the street into the status it was given.
		while (site.getStatus() == TrafficObjectStatus.SPREADING) {
			site.update();
		}
		assertEquals(TrafficObjectStatus.STATIC, site.getStatus());
		for (SegmentID segment : street.getSegments()) {
			assertEquals(StreetSegmentStatus.HEAVY_TRAFFIC, segment.getSegment().getStatus());
		}
		runToTheEnd(site);
		assertFree(street);
	}

	@Test
	public void aTaxiIsSlowedByTrafficAndTheSlowedTimeIsCounted() {
		Street street = street(new Vector(110, 300));
		// The site is made with ACCIDENT status and is not kept, because only its effect on the
		// street matters. The taxi's slowed time is then booked as accident time.
		new ConstructionSite().init(street.getID(), 0.5f, 100, StreetSegmentStatus.ACCIDENT);
		Taxi taxi = taxi();
		Path path = new Path();
		// The path runs over the whole street, from factor 0 to 1.
		path.init(Collections.singletonList(street.getID()), 0f, 1f);
		taxi.setPath(path);

		GameTestSupport.frames(10);

		// 0.4 of the street at a tenth of the speed: the taxi has not left it after 1 s
		assertTrue(taxi.getPath() != null && !taxi.getPath().hasReachedEnd());
		assertTrue(Statistics.get().getValueToday(StatisticCounterType.TAXI_TIME_SLOWED_ACCIDENT) > 0);
		// All slowed time in this test is accident time, so the total slowed counter must equal
		// the accident counter within 1e-4.
		assertEquals(Statistics.get().getValueToday(StatisticCounterType.TAXI_TIME_SLOWED_ACCIDENT),
				Statistics.get().getValueToday(StatisticCounterType.TAXI_TIME_SLOWED), 1e-4);
	}

	@Test
	public void slowedTimeIsCountedForTheTrafficKindItWasSpentIn() {
		Street street = street(new Vector(110, 300));
		// Two hand-made segments split the street at 0.5: light traffic on the first half and
		// heavy traffic on the second.
		street.addSegment(new StreetSegment(SegmentID.newID(street.getID()), street.getID(),
				StreetSegmentStatus.LIGHT_TRAFFIC, 0f, 0.5f));
		street.addSegment(new StreetSegment(SegmentID.newID(street.getID()), street.getID(),
				StreetSegmentStatus.HEAVY_TRAFFIC, 0.5f, 1f));
		Taxi taxi = taxi();
		Path path = new Path();
		path.init(Collections.singletonList(street.getID()), 0f, 1f);
		taxi.setPath(path);
		// The taxi is stepped directly in 0.1 logic steps rather than frames. The loop only ends
		// once the taxi drops its path at the end of the street.
		while (taxi.getPath() != null) {
			taxi.doLogicStep(0.1f);
		}

		// each counter holds the time of its own kind, also across the step from one into the other
		Statistics statistics = Statistics.get();
		// The tolerance of 0.1 equals one logic step.
		assertEquals(path.getSlowedTimeLight(), statistics.getValueToday(StatisticCounterType.TAXI_TIME_SLOWED_LIGHT), 0.1);
		assertEquals(path.getSlowedTimeHeavy(), statistics.getValueToday(StatisticCounterType.TAXI_TIME_SLOWED_HEAVY), 0.1);
	}

	/**
	 * Records the status before each update and stops at FINISHED or after 100000 updates. It then
	 * fails unless FINISHED was reached. FINISHED itself never enters the returned set.
	 */
	private static Set<TrafficObjectStatus> runToTheEnd(TrafficObject trafficObject) {
		Set<TrafficObjectStatus> seen = EnumSet.noneOf(TrafficObjectStatus.class);
		for (int i = 0; i < 100000 && trafficObject.getStatus() != TrafficObjectStatus.FINISHED; i++) {
			seen.add(trafficObject.getStatus());
			trafficObject.update();
		}
		assertEquals(TrafficObjectStatus.FINISHED, trafficObject.getStatus());
		return seen;
	}

	/**
	 * Every segment of the street must be back to NO_TRAFFIC.
	 */
	private static void assertFree(Street street) {
		for (SegmentID segment : street.getSegments()) {
			assertEquals(StreetSegmentStatus.NO_TRAFFIC, segment.getSegment().getStatus());
		}
	}

	/**
	 * Counts the streets that have at least one segment not at NO_TRAFFIC. The break stops at the
	 * first such segment, so each street adds at most one.
	 */
	private static int slowedStreets() {
		int slowed = 0;
		for (StreetID id : World.get().getMap().getStreetGraph().getStreets()) {
			for (SegmentID segment : id.getStreet().getSegments()) {
				if (segment.getSegment().getStatus() != StreetSegmentStatus.NO_TRAFFIC) {
					slowed++;
					break;
				}
			}
		}
		return slowed;
	}

	/**
	 * Returns the street nearest to the given point, taken from the second element of the graph's
	 * nearest-position result.
	 */
	private static Street street(Vector near) {
		return World.get().getMap().getStreetGraph().getNextPositionOnStreet(near).second.getStreet();
	}
}

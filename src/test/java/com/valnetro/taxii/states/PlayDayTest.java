/*
 * Plays day one through the harness: a delivery for money, a passenger who times out, a passenger
 * handed over directly, and the speed keys. Taxis are moved by dragging them to a point and
 * running frames until a condition holds within a frame limit. That way paths, pickups and
 * deliveries go through the normal game loop.
 */
package com.valnetro.taxii.states;

import static com.valnetro.taxii.GameTestSupport.drag;
import static com.valnetro.taxii.GameTestSupport.key;
import static com.valnetro.taxii.GameTestSupport.runUntil;
import static com.valnetro.taxii.GameTestSupport.state;
import static com.valnetro.taxii.GameTestSupport.taxi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.valnetro.statistics.StatisticCounterType;
import com.valnetro.statistics.Statistics;
import com.valnetro.taxii.GameTestSupport;
import com.valnetro.taxii.actuator.time.GameTime;
import com.valnetro.taxii.ctrl.PlayerState;
import com.valnetro.taxii.world.World;
import com.valnetro.taxii.world.objects.Passenger;
import com.valnetro.taxii.world.objects.Taxi;

import org.junit.Before;
import org.junit.Test;

public class PlayDayTest {

	@Before
	public void setUp() {
		GameTestSupport.reset();
		GameTestSupport.startDayOne();
	}

	@Test
	public void aTaxiPicksUpAndDeliversAPassengerForMoneyUntilTheDayEnds() {
		assertEquals(StateType.GAME, state());
		assertEquals(6, GameTime.get().getHour());
		Taxi taxi = taxi();
		assertTrue(World.get().getPassengers().size() >= 3);

		Passenger passenger = GameTestSupport.passengerInReach();
		drag(taxi, passenger.getPosition());
		assertTrue(taxi.getPath() != null);
		runUntil(passenger::isPickedUp, 400);
		drag(taxi, passenger.getDestination().getPosition());
		runUntil(passenger::isDelivered, 400);

		assertTrue(PlayerState.get().getMoney() > 0);
		// Money must match today's earned-money counter, so the payment and the statistic are
		// booked together.
		assertEquals(PlayerState.get().getMoney(), (int) Statistics.get().getValueToday(StatisticCounterType.EARNED_MONEY));
		assertTrue(GameTime.get().getMinutes() > 0 || GameTime.get().getHour() > 6);

		GameTestSupport.endTheDay();
	}

	@Test
	public void aPassengerWhoseLifeRunsOutIsMissed() {
		Passenger passenger = World.get().getPassengers().get(0);
		// Runs up to 600 frames until the first passenger leaves the world without having been
		// picked up.
		runUntil(() -> !World.get().getPassengers().contains(passenger), 600);
		assertFalse(passenger.isPickedUp());
		assertTrue(Statistics.get().getValueToday(StatisticCounterType.MISSED_PASSENGERS) >= 1);
	}

	@Test
	public void aPassengerTakenByATaxiIsNotMissed() {
		Taxi taxi = taxi();
		Passenger passenger = World.get().getPassengers().get(0);
		float missed = Statistics.get().getValueToday(StatisticCounterType.MISSED_PASSENGERS);
		// Pickup and delivery are called directly, with no frame run in between, and the delivery
		// must report success.
		taxi.pickUp(passenger);
		assertTrue(taxi.deliverPassenger(passenger.getDestination()));
		assertEquals(missed, Statistics.get().getValueToday(StatisticCounterType.MISSED_PASSENGERS), 0);
	}

	@Test
	public void keysSetTheGameSpeed() {
		// a day of 8, 1 and 0.2 real minutes: 0.3, 2.4 and 12 game minutes in a frame of 0.1 s
		key(Keys.F);
		// For F, 10 frames of 2.4 game minutes each give 24. For G, 12 × 10 = 120, and for S, 0.3
		// × 10 = 3. The tolerance of 1 absorbs whole-minute rounding.
		assertEquals(24, minutesIn(10), 1);
		key(Keys.G);
		assertEquals(120, minutesIn(10), 1);
		key(Keys.S);
		assertEquals(3, minutesIn(10), 1);
	}

	private static float minutesIn(int frames) {
		int before = GameTime.get().getHour() * 60 + GameTime.get().getMinutes();
		GameTestSupport.frames(frames);
		// Counts whole game minutes only; seconds are dropped, which is why the asserts allow a
		// tolerance.
		return GameTime.get().getHour() * 60 + GameTime.get().getMinutes() - before;
	}
}

/*
 * Checks the extra pay on delivery: a businessman's tip, a tourist's museum bonus and a
 * limousine's luxury bonus, plus a pickup holding two passengers. Each test places its own
 * passengers on chosen streets so the route is known, then drives them with the taxi through
 * frames. The earned money is compared with the passenger's payment plus the bonus, and with the
 * matching statistic counter.
 */
package com.valnetro.taxii.world.objects;

import static com.valnetro.taxii.GameTestSupport.drag;
import static com.valnetro.taxii.GameTestSupport.runUntil;
import static com.valnetro.taxii.GameTestSupport.taxi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valnetro.statistics.StatisticCounterType;
import com.valnetro.statistics.Statistics;
import com.valnetro.taxii.GameTestSupport;
import com.valnetro.taxii.ctrl.PlayerState;
import com.valnetro.taxii.world.World;
import com.valnetro.util.GameParameters;
import com.valnetro.util.Vector;

import org.junit.Before;
import org.junit.Test;

public class BonusTest {

	@Before
	public void setUp() {
		GameTestSupport.reset();
	}

	@Test
	public void aDeliveredBusinessmanAddsHisTip() {
		GameTestSupport.startDayOne();
		Passenger businessman = place(new Businessman(), new Vector(20, 200), new Vector(290, 200));

		int earned = drive(taxi(), businessman);

		// The businessman pays for the distance driven plus a tip of 10, booked in its own
		// counter.
		assertEquals(businessman.getPaymentForDrivenDistance() + 10, earned);
		assertEquals(10, (int) Statistics.get().getValueToday(StatisticCounterType.EARNED_MONEY_BUSINESSMAN_BONUS));
		assertTrue(businessman.getDeliveredString().contains("Business Bonus"));
	}

	@Test
	public void aTouristDrivenPastAMuseumPaysTheMuseumBonus() {
		GameTestSupport.startDayOne();
		// along the southern street, past the museum at (245, 60)
		Passenger tourist = place(new Tourist(), new Vector(60, 35), new Vector(380, 80));

		int earned = drive(taxi(), tourist);

		assertEquals(5, (int) Statistics.get().getValueToday(StatisticCounterType.EARNED_MONEY_TOURIST_BONUS));
		// Here the base is getPayment(), plus 5 for passing the museum.
		assertEquals(tourist.getPayment() + 5, earned);
	}

	@Test
	public void aLimousineAddsItsLuxuryBonus() {
		Taxi limousine = startDayWith(TaxiType.LimousineTaxi);
		Passenger passenger = place(new NormalPassenger(), new Vector(380, 200), new Vector(20, 100));

		int earned = drive(limousine, passenger);

		// Luxury adds 5 to the normal passenger's payment.
		assertEquals(passenger.getPayment() + 5, earned);
		assertEquals(5, (int) Statistics.get().getValueToday(StatisticCounterType.EARNED_MONEY_LUXURY_BONUS));
	}

	@Test
	public void aPickupCarriesTwoPassengersAtOnce() {
		Taxi pickup = startDayWith(TaxiType.PickupTaxi);
		Passenger first = place(new NormalPassenger(), new Vector(20, 200), new Vector(380, 600));
		Passenger second = place(new NormalPassenger(), new Vector(20, 100), new Vector(380, 500));

		drag(pickup, first.getPosition());
		runUntil(first::isPickedUp, 400);
		drag(pickup, second.getPosition());
		runUntil(second::isPickedUp, 400);

		// Two pickups without a delivery fill the pickup, whose seats number two.
		assertTrue(pickup.isFull());
		assertEquals(2, pickup.getMaxSlots());
	}

	/**
	 * Buys a taxi of the type before day 1 and drives it beside the normal taxi; returns it.
	 */
	private static Taxi startDayWith(TaxiType type) {
		GameTestSupport.startDayOneBriefing();
		// Exactly the price is granted, so the purchase cannot fail for lack of money.
		PlayerState.get().receiveBonus(GameParameters.getPriceFor(type));
		PlayerState.get().buyTaxi(type);
		PlayerState.get().selectTaxi(type);
		GameTestSupport.tap(GameTestSupport.button("go-button"));
		GameTestSupport.frames(1);
		// Selecting adds the bought type to the taxis that leave with GO.
		return taxi(type);
	}

	/**
	 * Puts a waiting passenger beside the street nearest the given point, with its destination
	 * beside the street nearest the other, as the tutorial does.
	 */
	private static Passenger place(Passenger passenger, Vector at, Vector to) {
		// Both ends are moved onto the nearest street point, so the taxi can reach them.
		passenger.setPosition(World.get().getMap().getNextPositionOnStreet(at));
		PassengerTarget target = new PassengerTarget();
		target.init(World.get().getMap().getNextPositionOnStreet(to));
		passenger.setDestination(target);
		// Despawn is switched off so the passenger waits as long as the test needs.
		passenger.setDespawn(false);
		World.get().addWorldObject(passenger);
		// One frame lets the world take in the new passenger before the test drags.
		GameTestSupport.frames(1);
		return passenger;
	}

	/**
	 * Drives the passenger with the taxi and returns the money earned meanwhile.
	 */
	private static int drive(Taxi taxi, Passenger passenger) {
		int money = PlayerState.get().getMoney();
		drag(taxi, passenger.getPosition());
		runUntil(passenger::isPickedUp, 400);
		drag(taxi, passenger.getDestination().getPosition());
		runUntil(passenger::isDelivered, 400);
		// Returns the difference in money, so earlier income does not count.
		return PlayerState.get().getMoney() - money;
	}
}

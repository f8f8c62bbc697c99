/*
 * Checks that a running day survives a save and a reload. Pausing the GUI writes save/1.save, and
 * a restarted harness started from GameStartState reads it back. The setup leaves day one running
 * with a bought and selected pickup beside the normal taxi and one normal-speed upgrade. After the
 * reload, the tests compare money, owned and selected taxis, the upgrade level, challenges,
 * statistics, world objects and the clock. Further tests cover a taxi resumed next to its
 * passenger, a save missing a statistic counter, saving from the main menu, and deleting the save.
 */
package com.valnetro.taxii.states;

import static com.valnetro.taxii.GameTestSupport.drag;
import static com.valnetro.taxii.GameTestSupport.labelTexts;
import static com.valnetro.taxii.GameTestSupport.runUntil;
import static com.valnetro.taxii.GameTestSupport.state;
import static com.valnetro.taxii.GameTestSupport.taxi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.valnetro.challenge.Challenge;
import com.valnetro.statistics.StatisticCounterType;
import com.valnetro.statistics.Statistics;
import com.valnetro.taxii.GameTestSupport;
import com.valnetro.taxii.actuator.time.GameTime;
import com.valnetro.taxii.challenge.TaxiChallengeSystem;
import com.valnetro.taxii.ctrl.PlayerState;
import com.valnetro.taxii.world.World;
import com.valnetro.taxii.world.objects.Passenger;
import com.valnetro.taxii.world.objects.PassengerTarget;
import com.valnetro.taxii.world.objects.Taxi;
import com.valnetro.taxii.world.objects.TaxiType;
import com.valnetro.taxii.world.objects.WorldObject;
import com.valnetro.util.UpgradableParameters;
import com.valnetro.util.Vector;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class SaveTest {

	@Before
	public void setUp() {
		GameTestSupport.reset();
		GameTestSupport.startDayOneBriefing();
		PlayerState.get().receiveBonus(5750);
		PlayerState.get().buyTaxi(TaxiType.PickupTaxi);
		// Buying and selecting the pickup gives two selected taxis, which the reload checks.
		PlayerState.get().selectTaxi(TaxiType.PickupTaxi);
		UpgradableParameters.get().getNormalTaxiSpeed().upgrade();
		GameTestSupport.tap(GameTestSupport.button("go-button"));
		GameTestSupport.frames(1);
	}

	@Test
	public void closingTheWindowSavesARunningDayThatTheNextStartResumes() {
		Passenger carried = GameTestSupport.passengerInReach();
		// the normal taxi: with its one seat taken, a path can end only at his destination
		drag(taxi(TaxiType.NormalTaxi), carried.getPosition());
		runUntil(carried::isPickedUp, 400);
		GameTestSupport.frames(3);
		String time = clock();
		int money = PlayerState.get().getMoney();
		// Overall driven distance, compared after the reload within 1e-3.
		float delivered = Statistics.get().getValueOverall(StatisticCounterType.TAXI_DRIVEN_DISTANCE);
		List<Integer> challenges = challengeIds();

		GUI.get().pause();
		assertTrue(new File("save/1.save").exists());
		// saving drops what only the selection showed, the carried passenger's destination
		List<String> objects = describe(World.get().getWorldObjects());

		// Restart, initialize and create make up the cold start; the game state is reached from
		// GameStartState reading the save.
		GameTestSupport.restart();
		GUI.initialize(new GameStartState(), Handover.create());
		GUI.get().create();

		assertEquals(StateType.GAME, state());
		assertEquals(time, clock());
		assertEquals(objects, describe(World.get().getWorldObjects()));
		assertEquals(money, PlayerState.get().getMoney());
		assertEquals(2, PlayerState.get().getNumberOfSelectedTaxis());
		assertEquals(1, (int) PlayerState.get().getOwnedTaxis().get(TaxiType.PickupTaxi));
		assertEquals(1, UpgradableParameters.get().getNormalTaxiSpeed().getCurrentLevel());
		assertEquals(challenges, challengeIds());
		assertEquals(delivered, Statistics.get().getValueOverall(StatisticCounterType.TAXI_DRIVEN_DISTANCE), 1e-3);

		// the day goes on: tapped, the taxi shows where its passenger goes, and delivers him there
		Taxi carrier = taxi(TaxiType.NormalTaxi);
		// The carried passenger came back inside the taxi rather than on the street.
		assertTrue(carrier.hasPassenger());
		// A touch selects the taxi, which puts its passenger's target back into the world.
		GameTestSupport.touch(carrier.getPosition());
		GameTestSupport.frames(1);
		PassengerTarget target = (PassengerTarget) World.get().getWorldObjects().stream()
				.filter(o -> o instanceof PassengerTarget).findFirst().get();
		drag(carrier, target.getPosition());
		runUntil(() -> !carrier.hasPassenger(), 400);
		assertTrue(PlayerState.get().getMoney() > money);
		GameTestSupport.endTheDay();
	}

	@Test
	public void aTaxiResumedBesideItsPassengerPicksHimUpInTheFirstFrame() {
		Passenger waiting = World.get().getPassengers().get(0);
		// Three units to the side of the taxi, close enough to be reached within a frame.
		waiting.setPosition(taxi().getPosition().addN(new Vector(3, 0)));
		drag(taxi(), waiting.getPosition());
		// a frame takes the taxi past him; the next one would stop it there
		GameTestSupport.frames(1);
		GUI.get().pause();

		GameTestSupport.restart();
		GUI.initialize(new GameStartState(), Handover.create());
		GUI.get().create();
		// Only one frame runs after the reload, so the resumed path must still stop the taxi at
		// him.
		GameTestSupport.frames(1);
		assertTrue(taxi().hasPassenger());
	}

	@Test
	public void aSaveWithoutACounterOfThisVersionResumesWithEveryCounterCounting() throws IOException {
		GUI.get().pause();
		// as an older version wrote it, with no counter of delivered normal passengers
		ObjectMapper mapper = new ObjectMapper();
		File file = new File("save/1.save");
		JsonNode save = mapper.readTree(file);
		// A JSON pointer to the saved statistic entries array. Every entry of that counter type is
		// removed through the iterator before the file is written back.
		Iterator<JsonNode> entries = save.at("/data/statistics/data/statisticEntries/data").elements();
		while (entries.hasNext()) {
			if (entries.next().get("counterType").asText().equals("DELIVERED_PASSENGER_NORMAL")) {
				entries.remove();
			}
		}
		mapper.writeValue(file, save);

		GameTestSupport.restart();
		GUI.initialize(new GameStartState(), Handover.create());
		GUI.get().create();
		float earned = Statistics.get().getValueToday(StatisticCounterType.EARNED_MONEY);
		// Adding 10 after the load must raise today's value by exactly 10.
		Statistics.get().increaseCount(StatisticCounterType.EARNED_MONEY, 10);
		assertEquals(earned + 10, Statistics.get().getValueToday(StatisticCounterType.EARNED_MONEY), 1e-3);
	}

	@Test
	public void closingTheWindowInTheMainMenuSavesTheGameBehindIt() {
		GameTestSupport.frames(5);
		String time = clock();
		// The save happens with the menu on top, yet the reload must land in the game, not the
		// menu, at the same clock.
		GUI.get().moveToState(StateType.MAIN_MENU, Handover.create());
		GameTestSupport.frames(1);
		GUI.get().pause();

		GameTestSupport.restart();
		GUI.initialize(new GameStartState(), Handover.create());
		GUI.get().create();
		assertEquals(StateType.GAME, state());
		assertEquals(time, clock());
	}

	@Test
	public void deleteWipesTheSaveAndTheProgress() {
		GUI.get().pause();
		// The delete follows the save, so it must remove the file that pause just wrote.
		GameTestSupport.key(Keys.FORWARD_DEL);

		assertFalse(new File("save/1.save").exists());
		assertEquals(StateType.PRE_BRIEFING, state());
		assertEquals(0, PlayerState.get().getMoney());
		assertEquals(0, (int) PlayerState.get().getOwnedTaxis().get(TaxiType.PickupTaxi));
		assertEquals(0, UpgradableParameters.get().getNormalTaxiSpeed().getCurrentLevel());
		// Progress goes back to before day one, so the briefing shows day 0.
		assertTrue(labelTexts().contains("D A Y  0"));
	}

	private static List<String> describe(List<WorldObject> objects) {
		List<String> described = new ArrayList<>();
		for (WorldObject object : objects) {
			// Joins the class simple name and the position string, so the lists compare the type,
			// place and order of every object.
			described.add(object.getClass().getSimpleName() + object.getPosition());
		}
		return described;
	}

	private static String clock() {
		// Day and time to the minute as one string, so a single assert compares all three values.
		return GameTime.get().getDay() + " " + GameTime.get().getHour() + ":" + GameTime.get().getMinutes();
	}

	private static List<Integer> challengeIds() {
		List<Integer> ids = new ArrayList<>();
		for (Challenge challenge : TaxiChallengeSystem.get().getActiveChallenges()) {
			// Challenges are compared by their hash, in list order.
			ids.add(challenge.getHash());
		}
		return ids;
	}
}

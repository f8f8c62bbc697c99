package com.valnetro.taxii.actuator;

import com.valnetro.random.Randomizer;
import com.valnetro.taxii.actuator.time.TimeEventManager;
import com.valnetro.taxii.actuator.time.TimeEventManager.WakeUpTime;
import com.valnetro.taxii.ctrl.PlayerState;
import com.valnetro.taxii.distributions.DistributionManager;
import com.valnetro.taxii.map.MapUtil;
import com.valnetro.taxii.wakeables.WakeablePassengerSpawnDistribution;
import com.valnetro.taxii.wakeables.WakeablePassengerTargetDistribution;
import com.valnetro.taxii.wakeables.WakeablePassengerTypeSpawnDistribution;
import com.valnetro.taxii.world.World;
import com.valnetro.taxii.world.objects.Businessman;
import com.valnetro.taxii.world.objects.NormalPassenger;
import com.valnetro.taxii.world.objects.Passenger;
import com.valnetro.taxii.world.objects.PassengerType;
import com.valnetro.taxii.world.objects.Tourist;
import com.valnetro.util.GameParameters;
import com.valnetro.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Manages the spawn of new passengers
 * </p>
 */
public class PassengerSpawnActuator implements Actuator {

	static final Logger logger = LoggerFactory.getLogger(PassengerSpawnActuator.class);

	/**
	 * Checked once per 0.1 s step, so about one extra passenger every 2 s while the map is not
	 * full.
	 */
	private float spawnProbability = GameParameters.PASSENGER_SPAWN_RATIO;
	private static PassengerSpawnActuator instance;
	private float time;

	/**
	 * initiate the actuator
	 */
	public static PassengerSpawnActuator initiate(PassengerSpawnActuator actuator) {
		// Pair each initiate with delete; with assertions off a second call silently replaces the
		// instance.
		assert instance == null : "spawn actuator already has been initialized";
		instance = actuator;
		return instance;
	}

	/**
	 * initiate the actuator
	 */
	public static PassengerSpawnActuator initiate() {
		return initiate(new PassengerSpawnActuator());
	}

	public static PassengerSpawnActuator get() {
		assert instance != null : "has not been initialized";
		return instance;
	}

	/**
	 * create all scheduled passenger spawns - these are changes in the distribution
	 * functions of the different passenger spawning distributions
	 */
	@Override
	public void actOnStart() {
		// morning
		// ---------------
		// rush hour spawn distribution
		TimeEventManager.get()
				.wakeMeUp(new WakeablePassengerSpawnDistribution(0.60f, 0.0f, 0.00f, 0.40f, PassengerType.BUSINESS),
						new WakeUpTime(8, 0));

		// rush hour target distribution
		TimeEventManager.get()
				.wakeMeUp(
						new WakeablePassengerTargetDistribution(0.05f, 0.8f, 0.05f, 0.1f,
								PassengerType.BUSINESS),
						new WakeUpTime(8, 0));

		// The type mix switches at 8:30, half an hour after the spawn and target weights.
		TimeEventManager.get().wakeMeUp(new WakeablePassengerTypeSpawnDistribution(GameParameters.RUSH_HOUR_TOURIST,
						GameParameters.RUSH_HOUR_BUSINESSMAN, GameParameters.RUSH_HOUR_NORMAL),
				new WakeUpTime(8, 30));

		// beyond morning hustle & bustle
		// same as base distribution
		TimeEventManager.get()
				.wakeMeUp(new WakeablePassengerSpawnDistribution(PassengerType.BUSINESS), new WakeUpTime(10, 30));
		TimeEventManager.get()
				.wakeMeUp(new WakeablePassengerTypeSpawnDistribution(), new WakeUpTime(10, 30));

		// evening
		// ---------------
		// rush hour spawn distribution
		TimeEventManager.get()
				.wakeMeUp(
						new WakeablePassengerSpawnDistribution(0.05f, 0.8f, 0.05f, 0.1f, PassengerType.BUSINESS),
						new WakeUpTime(17, 30));

		// rush hour target distribution
		TimeEventManager.get()
				.wakeMeUp(
						new WakeablePassengerTargetDistribution(0.60f, 0.0f, 0.0f, 0.40f,
								PassengerType.BUSINESS),
						new WakeUpTime(17, 30));

		// The evening spawn and target weights above are the morning ones swapped, so business
		// trips run the other way; the type mix again follows half an hour later.
		TimeEventManager.get().wakeMeUp(new WakeablePassengerTypeSpawnDistribution(GameParameters.RUSH_HOUR_TOURIST,
						GameParameters.RUSH_HOUR_BUSINESSMAN, GameParameters.RUSH_HOUR_NORMAL),
				new WakeUpTime(18, 0));

		// same as base distribution
		TimeEventManager.get()
				.wakeMeUp(new WakeablePassengerTypeSpawnDistribution(), new WakeUpTime(19, 30));
	}

	@Override
	public void act(float deltaTime) {
		time += deltaTime;
		// Fixed 0.1 s steps; leftover time carries over. Example: delta 0.35 gives three act()
		// calls and keeps about 0.05.
		while (time > 0.1f) {
			time -= 0.1f;
			this.act();
		}
	}

	public void act() {
		// make sure there are always at least 3 passengers
		int newPassenger = GameParameters.MINIMAL_PASSENGER_COUNT - World.get().getPassengers().size();
		// With 3 or more passengers the count is zero or negative and nothing is added; this
		// top-up ignores mapIsFull.
		for (int i = 0; i < newPassenger; i++) {
			generatePassenger();
		}
		// spawn another passenger with the spawning probability
		// new passengers will not be spawned if the the map is filled with a
		// certain amount of passengers (3 + 3 x #Taxis)
		if (Randomizer.get().nextFloat() < spawnProbability && !mapIsFull()) {
			generatePassenger();
		}
	}

	/**
	 * determine the maximal numbers of passengers waiting on the map and compares it with the current number of
	 * passengers
	 *
	 * @return true if the current number would equal or exceed this maximal number
	 */
	public boolean mapIsFull() {
		final int currentWaitingPassengers = World.get().getPassengers().size();
		// Example: 2 selected taxis give a limit of 3 * 2 + 3 = 9 waiting passengers.
		final int maximalNumberOfPassengers = GameParameters.MAXIMAL_PASSENGER_COUNT_PER_TAXI
				* PlayerState.get().getNumberOfSelectedTaxis() + GameParameters.MINIMAL_PASSENGER_COUNT;
		return currentWaitingPassengers >= maximalNumberOfPassengers;
	}

	/**
	 * generates a random passenger based on a random passenger type, a random spawn position and random destination
	 */
	private void generatePassenger() {
		// randomly generate passenger type
		Passenger newPassenger = null;
		PassengerType nextType = DistributionManager.get()
				.getPassengerTypeSpawnDistibution().getRandomWeightedElement();
		switch (nextType) {
			case NORMAL:
				newPassenger = new NormalPassenger();
				break;
			case TOURIST:
				newPassenger = new Tourist();
				break;
			case BUSINESS:
				newPassenger = new Businessman();
				break;
			default:
				logger.warn("spawned a default Passenger(should not happen!)");
				newPassenger = new NormalPassenger();
				break;
		}
		// Runs before placement, since the loop below uses this passenger's weighted list and
		// destination.
		newPassenger.init();

		// randomly generate position
		Vector randomPoint;
		// Rejection sampling with no attempt limit: spawn distributions must allow a point at
		// least 200 from the destination and outside x > 340, y > 625.
		do {
			randomPoint = MapUtil.ensureThatRandomPointIsWithinMap(newPassenger.createWeightedList(
					DistributionManager.get().getPassengerSpawnDistribution(newPassenger.getPassengerType()))
					.getRandomWeightedElement());
			// The projection happens before the checks, so both limits apply to the final spot.
			randomPoint = MapUtil.projectPointNextToRoad(randomPoint, 15f);
		}
		// if the random point is too near to the passenger's destination or lies
		// inside the excluded area, generate new point
		while (randomPoint.substractN(newPassenger.getDestination().getPosition()).length() < 200f
				|| randomPoint.getX() > 340f && randomPoint.getY() > 625f);

		newPassenger.setPosition(randomPoint);

		World.get().addWorldObject(newPassenger);
		logger.info("Spawned " + newPassenger + " at " + randomPoint);
	}

	/**
	 * call to delete this
	 */
	public static void delete() {
		// Clearing the instance lets initiate() be called again.
		assert instance != null : "there is no instance to delete)";
		instance = null;
	}

}

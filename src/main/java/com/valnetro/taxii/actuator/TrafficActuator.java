package com.valnetro.taxii.actuator;

import com.valnetro.random.Randomizer;
import com.valnetro.random.Util;
import com.valnetro.taxii.actuator.time.TimeEventManager;
import com.valnetro.taxii.actuator.time.TimeEventManager.WakeUpTime;
import com.valnetro.taxii.ctrl.PlayerState;
import com.valnetro.taxii.map.ShortestWayAlgorithm;
import com.valnetro.taxii.map.StreetID;
import com.valnetro.taxii.map.StreetSegmentStatus;
import com.valnetro.taxii.wakeables.WakeableAccident;
import com.valnetro.taxii.wakeables.WakeableConstructionSite;
import com.valnetro.taxii.wakeables.WakeableRandomAccident;
import com.valnetro.taxii.wakeables.WakeableRandomConstructionSite;
import com.valnetro.taxii.world.World;
import com.valnetro.taxii.world.objects.Accident;
import com.valnetro.taxii.world.objects.ConstructionSite;
import com.valnetro.taxii.world.objects.TrafficObject;
import com.valnetro.taxii.world.objects.TrafficObjectStatus;
import com.valnetro.util.GameParameters;
import com.valnetro.util.Vector;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * creates and manages the different traffic obstacles in the game
 * </p>
 */
public class TrafficActuator implements Actuator {

	static final Logger logger = LoggerFactory.getLogger(TrafficActuator.class);

	/**
	 * Holds all live traffic objects; the creation methods append here and act() drops finished
	 * ones.
	 */
	private List<TrafficObject> trafficObjects = new ArrayList<TrafficObject>();
	private static TrafficActuator instance;
	private float time;

	/**
	 * initiate the actuator
	 */
	public static TrafficActuator initiate(TrafficActuator actuator) {
		assert instance == null : "actuator has already been initiated";
		instance = actuator;
		return instance;
	}

	/**
	 * initiate the actuator
	 */
	public static TrafficActuator initiate() {
		return initiate(new TrafficActuator());
	}

	public static TrafficActuator get() {
		assert instance != null : "actuator has not been initiated";
		return instance;
	}

	@Override
	public void actOnStart() {
		// Start: one construction site and one random accident now, then a site at 12:00, a random
		// accident at 15:00 and an accident at 18:30.
		ShortestWayAlgorithm algo = new ShortestWayAlgorithm();
		createConstructionSite(algo.getHeatpoint(100));

		createRandomAccident();

		// The street nearest the fixed point (235, 450), taken from the result's second element.
		StreetID bridge = World.get().getMap().getStreetGraph()
				.getNextPositionOnStreet(new Vector(235f, 450f)).second;

		createScheduledConstructionSite(bridge, 12, 0);
		createScheduledRandomAccident(15, 0);
		createScheduledAccident(algo.getHeatpoint(100), 18, 30);
	}

	/**
	 * simulate the pass of time and call the act() method every 0.02 simulated seconds
	 *
	 * @param deltaTime
	 * 		the passed time
	 */
	@Override
	public void act(float deltaTime) {
		time += deltaTime;
		// 0.02 s steps give 50 updates per simulated second; delta 0.05 yields two calls with
		// about 0.01 left.
		while (time > 0.02) {
			time -= 0.02;
			this.act();
		}
	}

	/**
	 * updates all current TrafficObjects (permanently and randomly created obstacles/instances of traffic problems)
	 * if there are less instances on the map than 3 + the number of selected taxis and none at all, a new
	 * TrafficObject is created
	 */
	public void act() {
		// generate new traffic object
		if (trafficObjects.size() < (GameParameters.MAX_TRAFFIC_OBJECTS + PlayerState.get().getNumberOfSelectedTaxis())
				&& (Randomizer.get().nextFloat() < 0f || trafficObjects.size() < GameParameters.MIN_TRAFFIC_OBJECTS)) {
			// Even split between construction sites and accidents for the new object.
			if (Randomizer.get().nextBoolean()) {
				createRandomConstructionSite();
			} else {
				createRandomAccident();
			}
		}

		// update traffic objects
		for (int i = 0; i < trafficObjects.size(); i++) {
			if (trafficObjects.get(i).getStatus() == TrafficObjectStatus.FINISHED) {
				trafficObjects.remove(i--);
			} else {
				trafficObjects.get(i).update();
			}
		}
	}

	/**
	 * tries to create a new construction site on the given Street
	 *
	 * @param id the StreetID, representing the direction, on which the construction site should be placed
	 * @return true, if the construction site has been successfully initialized and is thus on the map
	 */
	public boolean createConstructionSite(StreetID id) {
		// Hard cap of 3 shared by all traffic objects, regardless of the 3 + taxis limit in act().
		if (trafficObjects.size() >= GameParameters.MAX_TRAFFIC_OBJECTS) {
			return false;
		}

		// the obstacle would be directly next to another obstacle, don't place it
		for (TrafficObject trafficObject : trafficObjects) {
			// Minimum spacing of 175 between the street's position and every existing object.
			if (id.getStreet().getPosition()
					.substractN(trafficObject.getPosition()).length() < 175) {
				return false;
			}
		}

		StreetSegmentStatus status;
		// Given a nextFloat in [0, 1), about one site in four blocks like an accident, the rest as
		// heavy traffic.
		if (Randomizer.get().nextFloat() > 0.75) {
			status = StreetSegmentStatus.ACCIDENT;
		} else {
			status = StreetSegmentStatus.HEAVY_TRAFFIC;
		}

		ConstructionSite site = new ConstructionSite();
		site.init(id, 0.5f, 100, status);
		trafficObjects.add(site);
		return true;
	}

	/**
	 * creates a random construction site at a random position on the map and afterward searches for the next Street
	 */
	public void createRandomConstructionSite() {
		if (trafficObjects.size() >= GameParameters.MAX_TRAFFIC_OBJECTS) {
			return;
		}
		Vector position = Util.getRandomVectorInMap();
		StreetID constructionStreet = World.get().getMap().getStreetGraph()
				.getNextPositionOnStreet(position).second;
		// Retries with a fresh random point; ends once a site fits or the cap of 3 is reached.
		if (!createConstructionSite(constructionStreet)) {
			createRandomConstructionSite();
		}
	}

	/**
	 * tries to create a new Accident on the given Street
	 *
	 * @param id the StreetID, representing the direction, on which the Accident should be placed
	 * @return true, if the Accident has been successfully initialized and added to the List of TrafficObjects
	 */
	public boolean createAccident(StreetID id) {
		if (trafficObjects.size() >= GameParameters.MAX_TRAFFIC_OBJECTS) {
			return false;
		}

		// Same spacing rule as construction sites.
		for (TrafficObject trafficObject : trafficObjects) {
			if (id.getStreet().getPosition()
					.substractN(trafficObject.getPosition()).length() < 175) {
				return false;
			}
		}
		// Maps [0, 1) to [0.2, 0.8); e.g. 0.5 gives 0.5 * 0.6 + 0.2 = 0.5.
		float random = Randomizer.get().nextFloat() * 0.6f + 0.2f;
		int randomIntensity = Randomizer.get().nextInt(100) + 100;
		Accident accident = new Accident();
		accident.init(id, random,
				(int) (randomIntensity / 0.01f));
		trafficObjects.add(accident);
		return true;
	}

	/**
	 * creates a random Accident at a random position on the map and afterward searches for the next Street
	 */
	public void createRandomAccident() {
		if (trafficObjects.size() >= GameParameters.MAX_TRAFFIC_OBJECTS) {
			return;
		}
		Vector position = Util.getRandomVectorInMap();
		StreetID accidentStreetID = World.get().getMap().getStreetGraph()
				.getNextPositionOnStreet(position).second;
		if (!createAccident(accidentStreetID)) {
			// Same retry as createRandomConstructionSite; the cap check above ends it once 3
			// objects exist.
			createRandomAccident();
		}
	}

	/**
	 * creates a new WakeableRandomAccident, which calls createAccident at a random position on map after the given
	 * amount of (simulated) time
	 *
	 * @param hours
	 * 		simulated hours (for WakeUpTime)
	 * @param minutes
	 * 		simulated minutes (for WakeUpTime)
	 */
	private void createScheduledRandomAccident(int hours, int minutes) {
		WakeableRandomAccident accident = new WakeableRandomAccident();
		TimeEventManager.get().wakeMeUp(accident, new WakeUpTime(hours, minutes));
	}

	/**
	 * creates a new WakeableAccident, which calls createAccident on a specified Street after the given
	 * amount of (simulated) time
	 *
	 * @param id
	 * 		the StreetID, representing the direction, on which the Accident should be placed
	 * @param hours
	 * 		simulated hours (for WakeUpTime)
	 * @param minutes
	 * 		simulated minutes (for WakeUpTime)
	 */
	private void createScheduledAccident(StreetID id, int hours, int minutes) {
		WakeableAccident accident = new WakeableAccident(id);
		TimeEventManager.get().wakeMeUp(accident, new WakeUpTime(hours, minutes));
	}

	/**
	 * creates a new WakeableRandomConstructionSite, which calls createConstructionSite at a random position on
	 * map after the given amount of (simulated) time
	 *
	 * @param hours
	 * 		simulated hours (for WakeUpTime)
	 * @param minutes
	 * 		simulated minutes (for WakeUpTime)
	 */
	private void createScheduledRandomConstructionSite(int hours, int minutes) {
		WakeableRandomConstructionSite site = new WakeableRandomConstructionSite();
		TimeEventManager.get().wakeMeUp(site, new WakeUpTime(hours, minutes));
	}

	/**
	 * creates a new WakeableConstructionSite, which calls createConstructionSite on a specified Street after the
	 * given amount of (simulated) time
	 *
	 * @param id
	 * 		the StreetID, representing the direction, on which the ConstructionSite should be placed
	 * @param hours
	 * 		simulated hours (for WakeUpTime)
	 * @param minutes
	 * 		simulated minutes (for WakeUpTime)
	 */
	private void createScheduledConstructionSite(StreetID id, int hours, int minutes) {
		WakeableConstructionSite site = new WakeableConstructionSite(id);
		TimeEventManager.get().wakeMeUp(site, new WakeUpTime(hours, minutes));
	}

	/**
	 * call to delete this
	 */
	public static void delete() {
		// Clearing the instance lets initiate() be called again.
		assert instance != null : "there is no instance to delete";
		instance = null;
	}
}

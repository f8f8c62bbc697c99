/*
 * Event holding the probabilities of spawning a tourist, businessman or normal passenger, handed
 * to the DistributionManager each time it wakes.
 */
package com.valnetro.taxii.wakeables;

import com.valnetro.taxii.actuator.time.Day;
import com.valnetro.taxii.actuator.time.TimeEventManager;
import com.valnetro.taxii.distributions.DistributionManager;
import com.valnetro.util.GameParameters;

/**
 * Sets the passenger type-distribution for spawning new passengers.
 * The spawn-probabilities will update when the wakeable wakes up.
 */
public class WakeablePassengerTypeSpawnDistribution implements TimeEventManager.Wakeable {

	/**
	 * Stored as given; no check that they are non-negative or sum to one.
	 */
	private float tourist, business, normal;
	
	/**
	 * Defaults come from GameParameters.
	 */
	public WakeablePassengerTypeSpawnDistribution() {
    	tourist = GameParameters.TOURISTSPAWN;
    	business = GameParameters.BUSINESSMANSPAWN;
    	normal = GameParameters.NORMALSPAWN;
	}
	
	public WakeablePassengerTypeSpawnDistribution(float touristProbability, 
			float businessmanProbability, float normalProbability) {
		tourist = touristProbability;
		business = businessmanProbability;
		normal = normalProbability;
	}
	
	@Override
	public void wakeUp(Day day, int hours, int minutes, int seconds) {
		// Argument order is tourist, businessman, normal, the same order the constructors take.
		DistributionManager.get().setPassengerTypeSpawnDistribution(tourist, business, normal);
	}

}

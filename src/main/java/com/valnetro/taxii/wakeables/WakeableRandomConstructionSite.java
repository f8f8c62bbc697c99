/*
 * Stateless event: each wake-up asks the traffic actuator to create a random construction site,
 * ignoring the day and time it is given.
 */
package com.valnetro.taxii.wakeables;

import com.valnetro.taxii.actuator.TrafficActuator;
import com.valnetro.taxii.actuator.time.Day;
import com.valnetro.taxii.actuator.time.TimeEventManager;

public class WakeableRandomConstructionSite implements TimeEventManager.Wakeable {

	public WakeableRandomConstructionSite() {

	}

	@Override
	public void wakeUp(Day day, int hours, int minutes, int seconds) {
		TrafficActuator.get().createRandomConstructionSite();
	}

}

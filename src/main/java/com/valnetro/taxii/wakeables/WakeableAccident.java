/*
 * Scheduled event that, when the time manager wakes it, asks the traffic actuator to create an
 * accident on one fixed street.
 */
package com.valnetro.taxii.wakeables;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.valnetro.taxii.actuator.TrafficActuator;
import com.valnetro.taxii.actuator.time.Day;
import com.valnetro.taxii.actuator.time.TimeEventManager;
import com.valnetro.taxii.map.StreetID;

public class WakeableAccident implements TimeEventManager.Wakeable {

	private StreetID streetID;
	
	/**
	 * Jackson fills this parameter from the JSON property streetID.
	 */
	public WakeableAccident(@JsonProperty("streetID") StreetID streetID) {
		this.streetID = streetID;
	}

	@Override
	public void wakeUp(Day day, int hours, int minutes, int seconds) {
		TrafficActuator.get().createAccident(streetID);
	}

}

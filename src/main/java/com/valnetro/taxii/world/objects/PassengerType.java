/*
 * Passenger kinds; both statistics switches in Passenger handle each of the three.
 */
package com.valnetro.taxii.world.objects;

public enum PassengerType {
	NORMAL, TOURIST, BUSINESS
}

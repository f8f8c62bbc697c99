/*
 * Lists the stages a traffic object's status can take, from INITIAL to FINISHED.
 */
package com.valnetro.taxii.world.objects;

public enum TrafficObjectStatus {
	INITIAL,
	SPREADING,
	STATIC,
	DECREASE,
	FINISHED
}

/*
 * Lists the three kinds of taxi as named constants.
 */
package com.valnetro.taxii.world.objects;

public enum TaxiType {
	NormalTaxi,
	PickupTaxi,
	LimousineTaxi
}

/*
 * Kinds of POI; NONE gets no graphics and uniform spawning.
 */
package com.valnetro.taxii.map.poi;

public enum POIType {
	MUSEUM, HOTEL, OFFICE, NONE
}

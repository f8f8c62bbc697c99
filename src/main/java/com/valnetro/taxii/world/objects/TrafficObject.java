/*
 * Base for traffic objects placed on a street by a StreetID and a fraction along it. Jackson
 * writes the concrete class into an "@class" property, with Accident and ConstructionSite
 * registered as subtypes. Subclasses implement update and set the fields the getters read.
 */
package com.valnetro.taxii.world.objects;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.valnetro.taxii.map.Street;
import com.valnetro.taxii.map.StreetID;
import com.valnetro.util.Vector;

@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "@class")
@JsonSubTypes({ @JsonSubTypes.Type(Accident.class), @JsonSubTypes.Type(ConstructionSite.class), })
public abstract class TrafficObject {

	public static enum Type {
		ACCIDENT, CONSTRUCTION_SITE, NONE
	}

	protected StreetID streetID;
	protected float streetPercentage;
	protected int intensity;
	protected TrafficObjectStatus status;
	protected TrafficObject.Type type;

	public abstract void update();

	public StreetID getStreet() {
		return streetID;
	}

	public float getPercentage() {
		return streetPercentage;
	}

	public TrafficObjectStatus getStatus() {
		return status;
	}

	// Interpolates from endpoint A toward B, so a value of 0.5 gives the street's midpoint.
	public Vector getPosition() {
		Street s = streetID.getStreet();
		return s.getA().getPosition().addN(s.getB().getPosition().substractN(s.getA().getPosition()).multiplyN(streetPercentage));
	}

	public Type getType() {
		return type;
	}
}

/*
 * Defines four traffic levels, each pairing a speed factor from GameParameters, which
 * StreetSegment.getWeight reads, with an RGBA display color. It also gives a random one-step
 * transition between levels.
 */
package com.valnetro.taxii.map;

import com.badlogic.gdx.graphics.Color;
import com.valnetro.random.Randomizer;
import com.valnetro.util.GameParameters;

public enum StreetSegmentStatus {
	NO_TRAFFIC(GameParameters.NO_TRAFFIC_SPEED, new Color(0.91f, 0.91f, 0.91f, 1.0f)),
	LIGHT_TRAFFIC(GameParameters.LIGHT_TRAFFIC_SPEED, new Color(1.0f, 1.0f, 0.3f, 1.0f)),
	HEAVY_TRAFFIC(GameParameters.HEAVY_TRAFFIC_SPEED, new Color(1.0f, 0.67f, 0.3f, 1.0f)),
	ACCIDENT(GameParameters.ACCIDENT_SPEED, new Color(1.0f, 0.34f, 0.3f, 1.0f));
	private float velocityFactor;
	private Color color;
	
	private StreetSegmentStatus(float velocityFactor, Color color) {
		this.velocityFactor = velocityFactor;
		this.color = color;
	}
	
	public float getVelocityFactor() {
		return this.velocityFactor;
	}
	
	public Color getColor() {
		return color;
	}
	
	/**
	 * One draw below 0.25 moves heavy and light traffic down one level; otherwise they move up.
	 * Accident always becomes heavy and no-traffic always becomes light, and since every constant
	 * has a case, the trailing null is not reached.
	 */
	public StreetSegmentStatus changeTrafficSmooth() {
		boolean random = Randomizer.get().nextFloat() < 0.25f;
		switch (this) {
		case ACCIDENT:
			return StreetSegmentStatus.HEAVY_TRAFFIC;
		case HEAVY_TRAFFIC:
			if (random)
				return StreetSegmentStatus.LIGHT_TRAFFIC;
			else
				return StreetSegmentStatus.ACCIDENT;
		case LIGHT_TRAFFIC:
			if (random)
				return StreetSegmentStatus.NO_TRAFFIC;
			else
				return StreetSegmentStatus.HEAVY_TRAFFIC;
		case NO_TRAFFIC:
			return StreetSegmentStatus.LIGHT_TRAFFIC;
		default:
			break;
		}
		return null;
	}
}

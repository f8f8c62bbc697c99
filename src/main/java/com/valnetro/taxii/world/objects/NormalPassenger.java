/*
 * Creates a normal-type passenger with the normal money multiplier and a lifetime spread around
 * the average passenger lifetime.
 */
package com.valnetro.taxii.world.objects;

import com.valnetro.random.Randomizer;
import com.valnetro.util.GameParameters;

public class NormalPassenger extends Passenger {
	public NormalPassenger() {
		super("res/graphics/ingame/passenger/passengerNormal.png", PassengerType.NORMAL);
		setMoneyMultiplicator(GameParameters.NORMAL_MULTIPLICATOR);
		// nextFloat is in [0,1), so the offset is in [-5,5).
		float random = Randomizer.get().nextFloat() * 10 - 5;
		this.setLifeTime(GameParameters.AVERAGE_PASSENGER_LIFE_TIME + random);
	}
}

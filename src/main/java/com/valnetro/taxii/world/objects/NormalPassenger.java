package com.valnetro.taxii.world.objects;

import com.valnetro.random.Randomizer;

public class NormalPassenger extends Passenger {
	public NormalPassenger() {
		super("res/graphics/ingame/passenger/passengerNormal.png", PassengerType.NORMAL);
		setMoneyMultiplicator(1.0f);
		// If nextFloat gives 0 to 1, lifetime falls between 25 and 35.
		float random = Randomizer.get().nextFloat() * 10 - 5;
		this.setLifeTime(30.0f + random);
	}
}

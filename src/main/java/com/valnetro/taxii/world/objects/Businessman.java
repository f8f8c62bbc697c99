/*
 * A business passenger with a shortened, randomized lifetime whose payment is its distance payment
 * scaled by the business multiplier plus a fixed bonus; the delivery text splits that total back
 * into its two parts.
 */
package com.valnetro.taxii.world.objects;

import com.valnetro.random.Randomizer;
import com.valnetro.util.GameParameters;
import com.valnetro.util.TaxiUtil;

public class Businessman extends Passenger {

	public Businessman() {
		super("res/graphics/ingame/passenger/passengerBusiness.png", PassengerType.BUSINESS);

		setMoneyMultiplicator(GameParameters.BUSINESSMAN_MULTIPLICATOR);

		// Offset in [-5, 5) added to the average lifetime before the 0.6 scaling.
		float random = Randomizer.get().nextFloat() * 10 - 5;
		setLifeTime((GameParameters.AVERAGE_PASSENGER_LIFE_TIME + random) * 0.6f);
	}

	public int calculateBonus() {
		return GameParameters.BUSINESSMAN_BONUS_MONEY;
	}

	@Override
	public void calculatePayment() {
		// The cast truncates the scaled distance payment before the bonus is added.
		setPayment((int) (getPaymentForDrivenDistance() * GameParameters.BUSINESSMAN_MULTIPLICATOR) + calculateBonus());
	}

	@Override
	public String getDeliveredString() {
		int moneyTotal = getPayment();
		int moneyBonus = calculateBonus();
		// This assumes getPayment() already contains the bonus added in calculatePayment().
		int moneyNormal = moneyTotal - moneyBonus;

		return "Delivered: +" + TaxiUtil.createMoneyString(moneyNormal) + "\nBusiness Bonus: "
				+ TaxiUtil.createMoneyString(moneyBonus);
	}

}

package com.valnetro.taxii.world.objects;

import com.valnetro.random.Randomizer;
import com.valnetro.util.TaxiUtil;

public class Businessman extends Passenger {

	public Businessman() {
		super("res/graphics/ingame/passenger/passengerBusiness.png", PassengerType.BUSINESS);

		setMoneyMultiplicator(1f);

		// random lies in [-5, 5), so the lifetime is (25..35) * 0.6, which is 15 to 21.
		float random = Randomizer.get().nextFloat() * 10 - 5;
		setLifeTime((30f + random) * 0.6f);
	}

	public int calculateBonus() {
		return 10;
	}

	@Override
	public void calculatePayment() {
		setPayment((int) (getPaymentForDrivenDistance() * 1f) + 10);
	}

	@Override
	public String getDeliveredString() {
		int moneyTotal = getPayment();
		int moneyBonus = calculateBonus();
		// This assumes getPayment() already contains the +10 added in calculatePayment(), so both
		// places must use the same bonus.
		int moneyNormal = moneyTotal - moneyBonus;

		return "Delivered: +" + TaxiUtil.createMoneyString(moneyNormal) + "\nBusiness Bonus: "
				+ TaxiUtil.createMoneyString(moneyBonus);
	}

}

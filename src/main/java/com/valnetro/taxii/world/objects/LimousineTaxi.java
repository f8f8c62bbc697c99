/*
 * A taxi variant that switches between a free and an occupied texture as its load changes and
 * takes its speed from the upgradable limousine speed when init is called. On each successful
 * delivery it adds a luxury bonus on top of the normal payment. The bonus is counted in
 * statistics, paid to the player and appended to the delivery text the superclass builds.
 */
package com.valnetro.taxii.world.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.valnetro.graphics.ResourceManager;
import com.valnetro.graphics.drawable.DrawableElement;
import com.valnetro.graphics.drawable.TextureElement;
import com.valnetro.statistics.StatisticCounterType;
import com.valnetro.statistics.Statistics;
import com.valnetro.taxii.ctrl.PlayerState;
import com.valnetro.util.TaxiUtil;
import com.valnetro.util.UpgradableParameters;
import com.valnetro.util.Vector;

public class LimousineTaxi extends Taxi {
	@JsonIgnore
	private DrawableElement carDrawableFree = new TextureElement(
			ResourceManager.get().getTexture(TEXTURE_PATH_LIMOUSINE_FREE));

	@JsonIgnore
	private DrawableElement carDrawableFull;

	final static String TEXTURE_PATH_LIMOUSINE_FREE = "res/graphics/ingame/cars/limousine.png";
	final static String TEXTURE_PATH_LIMOUSINE_OCCUPIED = "res/graphics/ingame/cars/limousine_occupied.png";

	public LimousineTaxi() {
		// Both textures use layer 199, so swapping them keeps the car at the same draw depth.
		carDrawableFree.layer = 199;

		carDrawableFull = new TextureElement(
				ResourceManager.get().getTexture(TEXTURE_PATH_LIMOUSINE_OCCUPIED));
		carDrawableFull.layer = 199;

		// This 35x16 size is the box containsPoint uses for clicks on the limousine.
		this.setDimension(new Vector(35, 16));
	}

	public void init() {
		this.setVelocity(UpgradableParameters.get().getLimousineTaxiSpeed().get());
	}

	@Override
	public boolean deliverPassenger(Passenger passenger, PassengerTarget target) {
		// The bonus is granted only when the superclass accepted the delivery; a rejected delivery
		// returns false and pays nothing extra.
		if (super.deliverPassenger(passenger, target)) {
			int luxusBonus = getLuxusBonus();
			Statistics.get().increaseCount(StatisticCounterType.EARNED_MONEY_LUXURY_BONUS, luxusBonus);
			PlayerState.get().receiveBonus(luxusBonus);
			// This appends to the text that the superclass delivery has just set, so the luxury
			// line follows the base payment line.
			this.currentDeliveredPassengerText += "\nLuxury Bonus: +" + TaxiUtil.createMoneyString(luxusBonus);
			return true;

		}
		return false;
	}
	
	/**
	 * The bonus is read from the upgrade parameters on every call, so an upgrade applies to the
	 * next delivery.
	 */
	public int getLuxusBonus(){
		return UpgradableParameters.get().getLimousineLuxusBonus().get();
	}

	@Override
	protected void updateEmptyFullGraphics() {
		// When the taxi is now full, the free texture is removed and the occupied one is added;
		// when it is not full, the reverse happens.
		boolean nowFull = isFull();
		DrawableElement oldElement = (nowFull) ? carDrawableFree : carDrawableFull;
		DrawableElement newElement = (nowFull) ? carDrawableFull : carDrawableFree;

		this.getGraphicEntity().removeElement(oldElement);
		this.getGraphicEntity().addElement(newElement);
	}

}

/*
 * A basic taxi that shows a free or an occupied texture depending on whether it is full. It sets
 * its speed from the upgradable normal-taxi speed when init is called. updateEmptyFullGraphics
 * swaps the two textures on the graphic entity, so that entity must already be set.
 */
package com.valnetro.taxii.world.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.valnetro.graphics.ResourceManager;
import com.valnetro.graphics.drawable.DrawableElement;
import com.valnetro.graphics.drawable.TextureElement;
import com.valnetro.util.UpgradableParameters;

public class NormalTaxi extends Taxi {
	@JsonIgnore
	private DrawableElement carDrawableFree = new TextureElement(
			ResourceManager.get().getTexture(TEXTURE_PATH_TAXI_FREE));

	@JsonIgnore
	private DrawableElement carDrawableFull;

	final static String TEXTURE_PATH_TAXI_FREE = "res/graphics/ingame/cars/taxi.png";
	final static String TEXTURE_PATH_TAXI_OCCUPIED = "res/graphics/ingame/cars/taxi_occupied.png";

	public NormalTaxi() {
		carDrawableFree.layer = 199;

		carDrawableFull = new TextureElement(ResourceManager.get().getTexture(TEXTURE_PATH_TAXI_OCCUPIED));
		carDrawableFull.layer = 199;
	}

	/**
	 * The speed is read once here, so a later upgrade affects this taxi only if init runs again.
	 */
	public void init() {
		this.setVelocity(UpgradableParameters.get().getNormalTaxiSpeed().get());
	}

	@Override
	protected void updateEmptyFullGraphics() {
		boolean nowFull = isFull();
		DrawableElement oldElement = (nowFull) ? carDrawableFree : carDrawableFull;
		DrawableElement newElement = (nowFull) ? carDrawableFull : carDrawableFree;

		this.getGraphicEntity().removeElement(oldElement);
		this.getGraphicEntity().addElement(newElement);
	}

}

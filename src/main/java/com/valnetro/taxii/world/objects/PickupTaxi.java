/*
 * Draws a pickup taxi whose seat count and speed come from upgradable parameters and whose sprite
 * shows how many seats are taken. The constructor loads one free sprite and six occupied sprites,
 * all on layer 199. getMaxSlots adds the upgraded extra slots to the base count, and the inherited
 * getAvailableSlots subtracts the passengers aboard.
 */
package com.valnetro.taxii.world.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.valnetro.graphics.ResourceManager;
import com.valnetro.graphics.drawable.DrawableElement;
import com.valnetro.graphics.drawable.TextureElement;
import com.valnetro.util.UpgradableParameters;
import com.valnetro.util.Vector;

public class PickupTaxi extends Taxi {

	@JsonIgnore
	private DrawableElement carDrawableFree = new TextureElement(ResourceManager.get().getTexture("res/graphics/ingame/cars/pickup_free.png"));
	@JsonIgnore
	private DrawableElement carDrawable1;
	@JsonIgnore
	private DrawableElement carDrawable2;
	@JsonIgnore
	private DrawableElement carDrawable3;
	@JsonIgnore
	private DrawableElement carDrawable4;
	@JsonIgnore
	private DrawableElement carDrawable5;
	@JsonIgnore
	private DrawableElement carDrawable6;

	/**
	 * Sprite now in the graphic entity, kept so the next update can remove it before adding its
	 * replacement.
	 */
	@JsonIgnore
	private DrawableElement currentGraphics;

	public PickupTaxi() {
		super();

		carDrawableFree.layer = 199;
		
		carDrawable1 = new TextureElement(ResourceManager.get().getTexture("res/graphics/ingame/cars/pickup_besetzt_1.png"));
		carDrawable1.layer = 199;
		carDrawable2 = new TextureElement(ResourceManager.get().getTexture("res/graphics/ingame/cars/pickup_besetzt_2.png"));
		carDrawable2.layer = 199;
		carDrawable3 = new TextureElement(ResourceManager.get().getTexture("res/graphics/ingame/cars/pickup_besetzt_3.png"));
		carDrawable3.layer = 199;
		carDrawable4 = new TextureElement(ResourceManager.get().getTexture("res/graphics/ingame/cars/pickup_besetzt_4.png"));
		carDrawable4.layer = 199;
		carDrawable5 = new TextureElement(ResourceManager.get().getTexture("res/graphics/ingame/cars/pickup_besetzt_5.png"));
		carDrawable5.layer = 199;
		carDrawable6 = new TextureElement(ResourceManager.get().getTexture("res/graphics/ingame/cars/pickup_besetzt_6.png"));
		carDrawable6.layer = 199;

		setDimension(new Vector(26, 16));
	}

	@Override
	public void init() {
		// Replaces the inherited fixed velocity with the upgraded pickup speed, read at the moment
		// init runs.
		setVelocity(UpgradableParameters.get().getPickupTaxiSpeed().get());
	}

	@Override
	public int getMaxSlots() {
		// Extra slots are read on each call, so an upgrade changes capacity and free-slot counts
		// without rebuilding the taxi.
		return super.getMaxSlots() + getExtraSlots();
	}

	public static int getExtraSlots() {
		return UpgradableParameters.get().getPickupExtraSlots().get();
	}

	@Override
	protected void updateEmptyFullGraphics() {
		logger.debug("\n\n Updating graphics \n\n");
		getGraphicEntity().removeElement(currentGraphics);

		// Fewer free slots pick a fuller sprite: if getMaxSlots gives 6 and two passengers ride, 4
		// slots remain and carDrawable2 is shown. A count outside 0 to 6 leaves currentGraphics
		// unchanged, so the same sprite is re-added.
		switch (getAvailableSlots()) {
		case 0:
			currentGraphics = carDrawable6;
			logger.debug("graphics carDrawable6");
			break;
		case 1:
			currentGraphics = carDrawable5;
			logger.debug("graphics carDrawable5");
			break;
		case 2:
			currentGraphics = carDrawable4;
			logger.debug("graphics carDrawable4");
			break;
		case 3:
			currentGraphics = carDrawable3;
			logger.debug("graphics carDrawable3");
			break;
		case 4:
			currentGraphics = carDrawable2;
			logger.debug("graphics carDrawable2");
			break;
		case 5:
			currentGraphics = carDrawable1;
			logger.debug("graphics carDrawable1");
			break;
		case 6:
			currentGraphics = carDrawableFree;
			logger.debug("graphics carDrawableFree");
			break;
		}

		getGraphicEntity().addElement(currentGraphics);
	}
}

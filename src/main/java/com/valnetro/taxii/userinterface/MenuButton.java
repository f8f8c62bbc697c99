/*
 * Holds one menu button as a static instance, with assert checks on create, delete and get.
 * Clicking the button switches the game to the main menu state, and its hit area is widened by a
 * margin beyond the drawn size.
 */
package com.valnetro.taxii.userinterface;

import com.valnetro.graphics.GraphicEntity;
import com.valnetro.graphics.ResourceManager;
import com.valnetro.graphics.drawable.DrawableElement;
import com.valnetro.graphics.drawable.TextureElement;
import com.valnetro.taxii.states.GUI;
import com.valnetro.taxii.states.Handover;
import com.valnetro.taxii.states.StateType;
import com.valnetro.util.GameParameters;
import com.valnetro.util.Vector;

public class MenuButton extends UIObject {

	private static MenuButton instance;

	public static MenuButton initiate() {
		// The assert checks run only when assertions are enabled. Without them, a second call
		// replaces the stored instance.
		assert (instance == null) : "MenuButton has already been initiated.";
		instance = new MenuButton();
		return instance;
	}

	public static void delete() {
		assert (instance != null) : "Can not delete a MenuButton that has not been initiated, yet.";
		instance = null;
	}

	public static MenuButton get() {
		assert (instance != null) : "MenuButton has not been initiated, yet.";
		return instance;
	}

	public MenuButton() {
		this.setPosition(new Vector(GameParameters.getPercentageOfGameWidth(0.92f), GameParameters.getPercentageOfGameHeight(0.965f)));
		// Both sides are taken from the game width, so the button is square, with each side a
		// tenth of the width.
		this.setDimension(new Vector(GameParameters.getPercentageOfGameWidth(0.1f), GameParameters.getPercentageOfGameWidth(0.1f)));
		DrawableElement pauseIcon = new TextureElement(ResourceManager.get().getTexture("res/graphics/ui/ingame/menu_button.png"));
		pauseIcon.layer = DrawableElement.LAYER_UI;
		this.setGraphicEntity(new GraphicEntity().addElement(pauseIcon));
	}

	public void clickedOn() {
		// A fresh Handover is passed, so no data is carried into the main menu.
		GUI.get().moveToState(StateType.MAIN_MENU, Handover.create());
	}

	@Override
	public boolean containsPoint(Vector point) {
		// The extra margin makes the button easier to hit than its drawn size.
		return super.containsPoint(point, GameParameters.ADDITIONAL_MENU_BUTTON_MARGIN);
	}
}

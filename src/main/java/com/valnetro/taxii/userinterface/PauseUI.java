/*
 * Draws a full-screen pause overlay with an icon and a hint text while it is active. Its sizes and
 * positions are computed once, in the constructor. startPause and endPause only toggle the active
 * flag. A click while active is passed to the owning GameState, which is in charge of ending the
 * pause.
 */
package com.valnetro.taxii.userinterface;

import com.valnetro.graphics.ResourceManager;
import com.valnetro.graphics.drawable.DrawableElement;
import com.valnetro.graphics.drawable.FontElement;
import com.valnetro.graphics.drawable.TextureElement;
import com.valnetro.graphics.drawable.renderer.DrawableRenderer;
import com.valnetro.taxii.states.GameState;
import com.valnetro.util.GameParameters;
import com.valnetro.util.Vector;

public class PauseUI extends UIObject {

	private static PauseUI instance;
	/**
	 * Controls both drawing and hit testing: while false, the overlay is neither drawn nor
	 * clickable.
	 */
	private boolean active = false;

	private GameState gameState;

	private DrawableElement pauseIcon;
	private Vector pauseIconDimension;
	private Vector pauseIconPosition;

	private DrawableElement pauseBackground;
	private Vector pauseBackgroundDimension;
	private Vector pauseBackgroundPosition;

	private DrawableElement infoText;
	private Vector infoTextPosition;

	public static PauseUI initiate(GameState gameState) {
		assert (instance == null) : "PauseUI has already been initiated.";
		instance = new PauseUI(gameState);
		return instance;
	}

	public static void delete() {
		assert (instance != null) : "Can not delete a PauseUI that has not been initiated, yet.";
		instance = null;
	}

	public static PauseUI get() {
		assert (instance != null) : "PauseUI has not been initiated, yet.";
		return instance;
	}

	public PauseUI(GameState gameState) {
		this.gameState = gameState;
		pauseIcon = new TextureElement(ResourceManager.get().getTexture("res/graphics/ui/pause/stop_impact.png"));
		// The icon and the text share layer 501, so they are grouped above the background.
		pauseIcon.setLayer(501);
		float pauseIconSize = GameParameters.getPercentageOfGameWidth(0.4f);
		pauseIconDimension = new Vector(pauseIconSize, pauseIconSize);
		pauseIconPosition = new Vector(GameParameters.getPercentageOfGameWidth(0.5f), GameParameters.getPercentageOfGameHeight(0.5f));

		pauseBackground = new TextureElement(ResourceManager.get().getTexture("res/graphics/ui/pause/pause_background_pixel.png"));
		pauseBackground.setLayer(DrawableElement.LAYER_PAUSE);
		// The background covers the whole game area and is centred at half the width and half the
		// height.
		pauseBackgroundDimension = new Vector(GameParameters.getPercentageOfGameWidth(1.0f), GameParameters.getPercentageOfGameHeight(1.0f));
		pauseBackgroundPosition = new Vector(GameParameters.getPercentageOfGameWidth(0.5f), GameParameters.getPercentageOfGameHeight(0.5f));

		infoText = new FontElement("Tap to continue.", ResourceManager.FONT_ID_SCORE_BAR);
		infoText.setLayer(501);
		// The text is placed by its own position with no dimension, at 37.5% of the width and 35%
		// of the height.
		infoTextPosition = new Vector(GameParameters.getPercentageOfGameWidth(0.375f), GameParameters.getPercentageOfGameHeight(0.35f));
	}

	@Override
	public void queueForDraw(DrawableRenderer renderer) {
		if (active) {
			// The background is queued first, then the icon, then the text, all without rotation.
			pauseBackground.queueForRender(renderer, pauseBackgroundPosition, pauseBackgroundDimension, 0);
			pauseIcon.queueForRender(renderer, pauseIconPosition, pauseIconDimension, 0);
			infoText.queueForRender(renderer, infoTextPosition, null, 0);
		}
	}

	@Override
	public boolean containsPoint(Vector point) {
		// While active, every point counts as a hit, so the overlay catches all input. While
		// inactive it catches none.
		return active;
	}

	public void clickedOn() {
		// This does not clear active itself. The overlay stays up until endPause is called on this
		// object.
		gameState.endPause();
	}

	public void endPause() {
		active = false;
	}

	public void startPause() {
		active = true;
	}
}

/*
 * Builds the header band from a background texture, a money display and a clock. The band itself
 * has no logic, so it forwards drawing and logic steps to both children.
 */
package com.valnetro.taxii.userinterface;

import com.valnetro.graphics.GraphicEntity;
import com.valnetro.graphics.ResourceManager;
import com.valnetro.graphics.drawable.TextureElement;
import com.valnetro.graphics.drawable.renderer.DrawableRenderer;
import com.valnetro.util.GameParameters;
import com.valnetro.util.Vector;

public class HeadUI extends UIObject {

	private ScoreBar scoreBar;
	private GameClock gameClock;
	private TextureElement background = new TextureElement(ResourceManager.get().getTexture("res/graphics/ui/ingame/head_background.png"));

	public HeadUI() {
		// Layer 399 sits just below the ScoreBar text on layer 401.
		background.setLayer(399);
		GraphicEntity graphicEntity = new GraphicEntity().addElement(background);
		this.setGraphicEntity(graphicEntity);
		// 0.9825 is 1 − 0.035 / 2, which is half the band height below the top of the game area.
		this.setPosition(GameParameters.getPercentageOfGameWidth(0.5f), GameParameters.getPercentageOfGameHeight(0.9825f));
		this.setDimension(GameParameters.getPercentageOfGameWidth(1.0f), GameParameters.getPercentageOfGameHeight(0.035f));
		// The children use a fixed y of 695 rather than a share of the game height, so they do not
		// move if the band is rescaled.
		scoreBar = new ScoreBar(new Vector(5, 695));
		gameClock = new GameClock(new Vector(GameParameters.getPercentageOfGameWidth(0.42f), 695));
	}

	@Override
	public void queueForDraw(DrawableRenderer renderer) {
		// The background is queued through the superclass, then each child, because the children
		// are not part of this object's graphic entity.
		super.queueForDraw(renderer);
		scoreBar.queueForDraw(renderer);
		gameClock.queueForDraw(renderer);
	}

	@Override
	public void doLogicStep(float deltaTime) {
		scoreBar.doLogicStep(deltaTime);
		gameClock.doLogicStep(deltaTime);
	}
}

/*
 * Shows the player's money as orange text. The text is filled from PlayerState when the bar is
 * built and refreshed on every logic step.
 */
package com.valnetro.taxii.userinterface;

import com.valnetro.graphics.GraphicEntity;
import com.valnetro.graphics.ResourceManager;
import com.valnetro.graphics.drawable.FontElement;
import com.valnetro.taxii.ctrl.PlayerState;
import com.valnetro.util.TaxiUtil;
import com.valnetro.util.Vector;

public class ScoreBar extends UIObject {

	FontElement textElement = new FontElement("", ResourceManager.FONT_ID_SCORE_BAR_ORANGE);

	public ScoreBar(Vector position) {
		// Layer 401 places the text above the HeadUI background, which is on layer 401 − 2.
		textElement.layer = 401;
		computeScoreBarText();
		GraphicEntity entity = new GraphicEntity().addElement(textElement);
		this.setGraphicEntity(entity);
		this.setPosition(position);
		this.setDimension(new Vector(100, 10));
	}

	private void computeScoreBarText() {
		// The formatting is left to TaxiUtil. This only reads the current amount.
		String text = TaxiUtil.createMoneyString(PlayerState.get().getMoney());
		textElement.setText(text);
	}

	@Override
	public void doLogicStep(float deltaTime) {
		// The value is rebuilt on every step instead of on change, so it always follows
		// PlayerState.
		computeScoreBarText();
	}
}

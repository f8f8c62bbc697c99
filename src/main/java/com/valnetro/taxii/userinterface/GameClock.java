/*
 * Shows the current game day and time as one line of text in the UI layer. The constructor fills
 * the text once, and each logic step rebuilds it from GameTime, so the clock follows game time
 * without holding any time state of its own.
 */
package com.valnetro.taxii.userinterface;

import com.valnetro.graphics.GraphicEntity;
import com.valnetro.graphics.ResourceManager;
import com.valnetro.graphics.drawable.DrawableElement;
import com.valnetro.graphics.drawable.FontElement;
import com.valnetro.taxii.actuator.time.Day;
import com.valnetro.taxii.actuator.time.GameTime;
import com.valnetro.util.Vector;

public class GameClock extends UIObject {

	FontElement textElement = new FontElement("", ResourceManager.FONT_ID_SCORE_BAR);

	public GameClock(Vector position) {
		textElement.layer = DrawableElement.LAYER_UI;
		computeClockText();
		GraphicEntity entity = new GraphicEntity().addElement(textElement);
		this.setGraphicEntity(entity);
		this.setPosition(position);
		this.setDimension(new Vector(100, 10));
	}

	private void computeClockText() {
		// The day comes from dayToStr and the hour and minutes are zero-padded to two digits, so
		// day MON, hour 9 and minute 5 give "MON. 09:05".
		String text = String.format("%s. %02d:%02d", dayToStr(GameTime.get().getDay()), GameTime.get().getHour(), GameTime.get().getMinutes());
		textElement.setText(text);
	}

	@Override
	public void doLogicStep(float deltaTime) {
		computeClockText();
	}

	private String dayToStr(Day d) {
		switch (d) {
		case MON:
			return "MON";
		case TUE:
			return "TUE";
		case WED:
			return "WED";
		case THU:
			return "THU";
		case FRI:
			return "FRI";
		case SAT:
			return "SAT";
		case SUN:
			return "SUN";
		}
		// Reached only when the day matches none of the seven cases above.
		return "NOT";
	}
}

/*
 * Shows an on-screen frames-per-second readout. The constructor puts a font element on the UI
 * layer at (5, 20). Each logic step counts one frame and recomputes the rate once more than
 * refreshRate ms of wall-clock time have passed. The text reads "fps : 60" until the first
 * refresh.
 */
package com.valnetro.util;

import com.valnetro.graphics.GraphicEntity;
import com.valnetro.graphics.ResourceManager;
import com.valnetro.graphics.drawable.DrawableElement;
import com.valnetro.graphics.drawable.FontElement;
import com.valnetro.taxii.userinterface.UIObject;

public class FrameCounter extends UIObject {
	FontElement textElement;
	
	private double fps = 60;
	private long lastCallMs;
	
	/** Refresh interval of the shown fps in ms */
	private long refreshRate = 500;
	
	private int framesCounted;
	
	public FrameCounter() {
		textElement = new FontElement("", ResourceManager.FONT_ID_SCORE_BAR);
		textElement.layer = DrawableElement.LAYER_UI;
		computeFpsText();
		
		GraphicEntity graphicEntity = new GraphicEntity().addElement(textElement);
		
		setGraphicEntity(graphicEntity);
		setPosition(5, 20);
		setDimension(new Vector(100, 10));
		
		framesCounted = 0;
		// Starts the first measuring window, so the first refresh covers the frames since
		// construction.
		lastCallMs = System.currentTimeMillis();
	}
	
	private void computeFpsText() {
		String text = "fps : " + Math.round(fps);
		textElement.setText(text);
	}
	
	@Override
	public void doLogicStep(float elapsedTime) {
		long ms = System.currentTimeMillis();
		long delta = ms - lastCallMs; // in ms
		
		framesCounted++;
		
		// Refresh the fps shown
		if (delta > refreshRate) {
			// Averages the batch using the wall clock rather than elapsedTime: 31 frames over 510
			// ms give 1/510*1000*31 ≈ 60.8, shown as 61.
			fps = 1d / delta * 1000 * framesCounted;
			lastCallMs = ms;
			
			// update and show fps
			computeFpsText();
			
			framesCounted = 0;
		}
	}
}

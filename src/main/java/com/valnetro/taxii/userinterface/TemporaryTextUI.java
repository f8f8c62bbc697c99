/*
 * Shows short-lived text messages that drift and expire. showNewText splits a message into lines
 * and stacks them. Each logic step moves every line, lowers its remaining time and removes it once
 * the time runs out. Drawing queues whatever lines are still in the list.
 */
package com.valnetro.taxii.userinterface;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.valnetro.graphics.ResourceManager;
import com.valnetro.graphics.drawable.DrawableElement;
import com.valnetro.graphics.drawable.FontElement;
import com.valnetro.graphics.drawable.renderer.DrawableRenderer;
import com.valnetro.util.GameParameters;
import com.valnetro.util.Vector;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TemporaryTextUI extends UIObject {

	private static TemporaryTextUI instance;

	public static TemporaryTextUI initiate() {
		assert (instance == null) : "TemporaryTextUI has already been initiated.";
		instance = new TemporaryTextUI();
		return instance;
	}

	public static void delete() {
		assert (instance != null) : "Can not delete a TemporaryTextUI that has not been initiated, yet.";
		instance = null;
	}

	public static TemporaryTextUI get() {
		assert (instance != null) : "TemporaryTextUI has not been initiated, yet.";
		return instance;
	}

	private List<TemporaryText> texts = new ArrayList<>();

	/**
	 * Each line moves 10 units per unit of deltaTime along y.
	 */
	private static final Vector DEFAULT_DIRECTION = new Vector(0, 10);
	/**
	 * Measured in the same units as deltaTime. At a deltaTime of 1/60 it lasts 180 steps.
	 */
	private static final float DEFAULT_TIME_TO_LIVE = 3.0f;
	/**
	 * Each further line starts 20 units lower in y than the one before it, against the drift
	 * direction.
	 */
	private static final int NEW_LINE_SPACE = -20;

	public void showNewText(String text, Vector position) {
		showNewText(text, position, DEFAULT_TIME_TO_LIVE);
	}

	public void showNewText(String text, Vector position, float timeToLive) {
		// The copy keeps the caller's vector separate from the first line's position, which
		// TemporaryText moves in place.
		Vector tempPos = new Vector(position);
		// A message "A\nB" at y 200 gives two lines starting at y 200 and y 180.
		for (String str : text.split("\n")) {
			texts.add(new TemporaryText(str, tempPos, DEFAULT_DIRECTION, timeToLive));
			tempPos = tempPos.addN(new Vector(0, NEW_LINE_SPACE));
		}
	}

	@Override
	public void queueForDraw(DrawableRenderer renderer) {
		for (TemporaryText t : texts) {
			t.queueForDraw(renderer);
		}
	}

	@Override
	public void doLogicStep(float deltaTime) {
		// The iterator's remove allows lines to be dropped while looping, which would fail with a
		// plain for-each loop.
		Iterator<TemporaryText> iter = texts.iterator();
		while (iter.hasNext()) {
			TemporaryText t = iter.next();
			t.update(deltaTime);
			// A line is removed in the same step its time reaches zero or less, so it is never
			// drawn with time left at or below zero.
			if (!t.isAlive()) {
				iter.remove();
			}
		}
	}

	public void clear() {
		texts.clear();
	}

	/**
	 * Holds one line of text with its own position, drift direction and remaining time.
	 */
	class TemporaryText  {
		private FontElement text;
		private Vector position;
		private Vector direction;
		private float timeToLive;

		public TemporaryText(String text, Vector position, Vector direction, float timeToLive) {
			this.text = new FontElement(text, ResourceManager.FONT_ID_TEMP_TEXT);
			this.text.layer = DrawableElement.LAYER_UI;
			this.position = position;
			this.direction = direction;
			this.timeToLive = timeToLive;

			// This runs only once, at creation. Later movement follows the direction alone and is
			// not checked again.
			correctPositionIfOutOfScreen();
		}

		// Shifts the text left so that it ends at the right screen edge
		private void correctPositionIfOutOfScreen() {
			float offscreen = position.getX() + this.text.getWidth() - GameParameters.DESKTOP_WIDTH;
			// If x + width passes DESKTOP_WIDTH by 30, the text moves 30 to the left. Only the
			// right edge is checked.
			if (offscreen > 0) position.substract(new Vector(offscreen, 0));
		}

		public void update(float deltaTime) {
			timeToLive -= deltaTime;
			// The drift is scaled by deltaTime, so the speed does not depend on the frame rate.
			position.add(direction.multiplyN(deltaTime));
		}

		public void queueForDraw(DrawableRenderer renderer) {
			text.queueForRender(renderer, position, null, 0.0f);
		}

		public void draw(SpriteBatch surface) {
			text.render(surface, this.position, null, 0.0f);
		}

		public boolean isAlive() {
			if (this.timeToLive > 0) return true;
			else return false;
		}
	}
}

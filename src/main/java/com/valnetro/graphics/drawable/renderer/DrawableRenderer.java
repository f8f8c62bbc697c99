package com.valnetro.graphics.drawable.renderer;

import com.badlogic.gdx.graphics.Color;
import com.valnetro.graphics.drawable.DrawableElement;
import com.valnetro.util.Vector;

/**
 * Collects drawables to be drawn later, ordered by layer.
 */
public interface DrawableRenderer {

	void queueDrawable(DrawableElement element, int layer, Vector center, Vector dimension, float rotation);

	/**
	 * @param color the batch colour to draw this entry with, e.g. an outline colour
	 */
	void queueDrawable(DrawableElement element, int layer, Vector center, Vector dimension, float rotation,
			Color color);
}

/*
 * Groups drawable elements into one entity and forwards each draw request to every element in
 * insertion order, passing all of them the same center, dimension and rotation. Elements are added
 * and removed through chainable methods that return this entity. The list allows duplicates, so an
 * element added twice is drawn twice.
 */
package com.valnetro.graphics;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.valnetro.graphics.drawable.DrawableElement;
import com.valnetro.graphics.drawable.renderer.DrawableRenderer;
import com.valnetro.util.Vector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GraphicEntity {

	/**
	 * Insertion order is draw order, so later elements render over earlier ones within the same
	 * batch.
	 */
	private List<DrawableElement> elements = new ArrayList<DrawableElement>();
	
	public void renderOutline(SpriteBatch surface, Vector center, Vector dimension, float rotation) {
		for (DrawableElement element : elements) {
			element.renderOutline(surface, center, dimension, rotation);
		}
	}
	
	//TODO entire function needs to be removed.
	@Deprecated
	public void render(SpriteBatch surface, Vector center, Vector dimension, float rotation) {
		for (DrawableElement element : elements) {
			element.render(surface, center, dimension, rotation);
		}
	}
	
	public void queueForRender(DrawableRenderer renderer, Vector center, Vector dimension, float rotation){
		for (DrawableElement element : elements) {
			element.queueForRender(renderer, center, dimension, rotation);
        }
    }

	public GraphicEntity addElement(DrawableElement drawableElement) {
		elements.add(drawableElement);
		return this;
	}
	
	public GraphicEntity addElements(DrawableElement... drawableElements) {
		// The array is wrapped as a fixed-size list view, and addAll then copies its entries into
		// elements.
		addElements(Arrays.asList(drawableElements));
		return this;
	}
	
	public GraphicEntity addElements(List<DrawableElement> drawableElements) {
		elements.addAll(drawableElements);
		return this;
	}
	
	public GraphicEntity removeElement(DrawableElement drawableElement) {
		// Removes only the first equal entry; if the element is absent, the list stays unchanged.
		elements.remove(drawableElement);
		return this;
	}
}

package com.valnetro.graphics.drawable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.valnetro.graphics.drawable.renderer.DrawableRenderer;
import com.valnetro.util.Vector;

/**
 * DrawableElement is the class for the graphical representation part of BaseElement
 *
 * Inherit this class when you want to display something based on BaseElement
 */
public abstract class DrawableElement {
	// Render Layers
	public static final int LAYER_BACKGROUND = 0;
	/**
	 * Layers are 100 apart, which leaves room for offsets such as the layer-1 outlines that
	 * subclasses queue below themselves.
	 */
	public static final int LAYER_MAP = 100;
	public static final int LAYER_MAPOBJECTS = 200;
	public static final int LAYER_DEBUG = 250;
	public static final int LAYER_MAPUI = 300;
	public static final int LAYER_UI = 400;
	public static final int LAYER_PAUSE = 500;

	//Main atributes
	public Color color = Color.WHITE;
	public int layer = LAYER_MAPOBJECTS;

	/**
	* renderOutline draws that element with a outline color
	* @param surface Object to draw on
	* @param center Center position to draw the element into, element has to be centered at it's origin
	* @param dimension Element has to scale with the given dimension
	*
	* Inherit this list when you have element with fancy boders or somthing, otherwise just empty
	*/
	public void renderOutline(SpriteBatch surface, Vector center, Vector dimension,float rotation){}

	/**
	 * By default one drawable is queued at this element's own layer. Subclasses override this to
	 * add outline passes or to skip queuing.
	 */
	public void queueForRender(DrawableRenderer renderer, Vector center, Vector dimension,float rotation)
	{
		renderer.queueDrawable(this, layer, center, dimension,rotation);
	}

	/**
	* Draws the graphics of the Object using a rendere object
	*
	* @param surface Object to draw on
	* @param center Center position to draw the element into, element has to be centered at it's origin
	* @param dimension Element has to scale with the given dimension
	*/
	public abstract void render(SpriteBatch surface, Vector center, Vector dimension,float rotation);

	/**
	* Creates a sister of this drawable element with a clean state
	*	@return the sister DrawableElement, which has the same render parameters as this
	*	@throws UnsupportedOperationException, if this Element doesn't support creation of a clean sister element
	*/
	public abstract DrawableElement createSister() throws UnsupportedOperationException;

	/**
	* Setter for the drawable layer
	* @param layer Layer to set
	*/
	public void setLayer(int layer)
	{
		// Any int is accepted. The layer only decides draw order among queued drawables.
		this.layer = layer;
	}

	/**
	* Getter for the drawable layer
	* @return Layer of this BaseElement
	*/
	public int getLayer()
	{
		return this.layer;
	}
}

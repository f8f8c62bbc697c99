/*
 * Draws a life bar above an element whose length and colour follow timeToLive as a share of the
 * average passenger life time. Callers set timeToLive directly, and clearing enable stops the bar
 * from being queued.
 */
package com.valnetro.graphics.drawable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.valnetro.graphics.ResourceManager;
import com.valnetro.graphics.drawable.renderer.DrawableRenderer;
import com.valnetro.util.GameParameters;
import com.valnetro.util.Vector;

public class LifebarElement extends DrawableElement {
	public float timeToLive;
	public boolean enable = true;
	private Texture white = ResourceManager.get().getTexture("res/graphics/ingame/util/whitePixel.png");
	
	public LifebarElement()
	{

	}
	
	private Color getLifeColor()
	{
		Color color = new Color(0.36078431f, 0.76078431f, 0.40784314f,1);
		// Share of the full time to live of 30
		float lifePercentage = (timeToLive / GameParameters.AVERAGE_PASSENGER_LIFE_TIME);
		// Below a third of the average the bar is red, below two thirds orange, otherwise green;
		// e.g. a share of 0.5 gives orange.
		if(lifePercentage < 0.33)
		{
			color = new Color(1,0.09803922f,0.07843137f,1f);
		} else if(lifePercentage < 0.66)
		{
			color = new Color(1,0.50588235f,0.07843137f,1f);
		}
		return color;
	}

	@Override
	public void queueForRender(DrawableRenderer renderer, Vector center, Vector dimension,float rotation)
	{
		if(enable)
			super.queueForRender(renderer, center, dimension,rotation);
	}
	
	@Override
	public void render(SpriteBatch surface, Vector center, Vector dimension,float rotation) {
		// The tint stays on the batch for whatever it draws next.
		surface.setColor(getLifeColor());
		// The bar starts 7.5 units left of centre at the top edge of the given dimension, and its
		// width scales with the same share, so 0.5 draws half the configured width.
		surface.draw(white,
			     center.getX()-7.5f,center.getY()+dimension.getY()/2.f,
			     timeToLive/GameParameters.AVERAGE_PASSENGER_LIFE_TIME*GameParameters.PASSENGER_LIFE_BAR_WIDTH,GameParameters.PASSENGER_LIFE_BAR_HEIGHT);
	}

	@Override
	public DrawableElement createSister() throws UnsupportedOperationException {
		throw new UnsupportedOperationException("Not implemented yet");
	}

}

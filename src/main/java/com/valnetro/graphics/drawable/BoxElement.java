/*
 * Draws a solid, optionally bordered rectangle by stretching one white texture over the requested
 * size, centred on and rotated about the given centre. Queuing puts the fill on the element's own
 * layer. While drawBorder is set, it also queues a second entry one layer lower, two units larger
 * in each axis and tinted with outlineColor. setColor keeps that outline a darker copy of the
 * fill.
 */
package com.valnetro.graphics.drawable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.valnetro.graphics.ResourceManager;
import com.valnetro.graphics.drawable.renderer.DrawableRenderer;
import com.valnetro.util.Vector;

/**
 * Box element is a basic element to get a box element
 */
public class BoxElement extends DrawableElement{
	protected Color outlineColor;
	private Texture white;
	private Texture circle;
	private boolean drawBorder = true;

	public BoxElement(){
		white = ResourceManager.get().getTexture("res/graphics/ingame/util/whitePixel.png");	
		circle = ResourceManager.get().getTexture("res/graphics/ingame/util/cirlce.png");
		// Going through setColor rather than the field also sets the outline, here to 0.6 grey
		// with full alpha.
		setColor(new Color(0.75f,0.75f,0.75f,1));
	}

	public void setColor(Color color)
	{
		this.color = color;
		// Outline is 80% of each channel with alpha kept, e.g. 0.75 becomes 0.6; assigning the
		// public color field directly leaves outlineColor as it was.
		this.outlineColor = new Color(color.r*0.8f,color.g*0.8f,color.b*0.8f,color.a);
	}

	public void setDrawBorder(boolean draw){
		this.drawBorder = draw;
	}

	public void renderRoundBox(SpriteBatch surface,Vector center, Vector dimension, float rotation,Color color)
	{
		renderTexture(surface, white, center,dimension,rotation);
	}

	/**
	 * The origin is half the size so rotation turns about the centre; e.g. centre (10,10) and size
	 * (4,2) put the lower-left corner at (8,9).
	 */
	private void renderTexture(SpriteBatch surface, Texture texture, Vector center,Vector dimension,float rotation)
	{
		surface.draw(texture,
			  center.getX()-dimension.getX()*0.5f,center.getY()-dimension.getY()*0.5f,
		      dimension.getX()*0.5f,dimension.getY()*0.5f,
		      dimension.getX(),
		      dimension.getY(),
		      1,
		      1,
		      rotation,
		      0, 
		      0, 
		      texture.getWidth(), 
		      texture.getHeight(),
		      false, 
		      false);
	}
	
	@Override
	public void queueForRender(DrawableRenderer renderer, Vector center, Vector dimension,float rotation)
	{	
		renderer.queueDrawable(this, layer, center, dimension,rotation);
		if(drawBorder)
			renderer.queueDrawable(this, layer-1, center, new Vector(dimension.getX()+2,dimension.getY()+2),rotation,outlineColor);
	}

	public void render(SpriteBatch surface, Vector center, Vector dimension,float rotation)
	{
		renderRoundBox(surface, center, dimension, rotation,this.color);
	}

	@Override
	public DrawableElement createSister() throws UnsupportedOperationException {
		return null;
	}
}

/*
 * Draws a texture as a square icon whose size comes from a static value shared by all icons, not
 * from the dimension passed in. Unless drawBox is cleared, a private grey BoxElement two units
 * larger is queued one layer below the icon, and that box queues its own border one layer below
 * itself.
 */
package com.valnetro.graphics.drawable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.valnetro.graphics.drawable.renderer.DrawableRenderer;
import com.valnetro.util.Vector;

public class IconElement extends DrawableElement {
	protected Texture texture;
	/**
	 * Changing it resizes every icon and its backing box on their next queue or render.
	 */
	private static int iconSize = 32;
	public boolean drawBox = true;
	private BoxElement box;

	public IconElement(Texture texture) {
		assert texture != null : "The texture of a IconElement must not be null.";
		this.texture = texture;
		this.box = new BoxElement();
		this.color = Color.GRAY;
	}

	public static int getIconSize()
	{
		return iconSize;
	}
	
	public static void setIconSize(int size)
	{
		iconSize = size;
	}
	
	@Override
	public void queueForRender(DrawableRenderer renderer, Vector center, Vector dimension,float rotation)
	{
		renderer.queueDrawable(this, layer, center, dimension,rotation);
		Vector newDimension = new Vector(iconSize+2,iconSize+2);
		if(drawBox){
			this.box.layer = this.layer-1;
			this.box.queueForRender(renderer, center, newDimension, rotation);
		}
	}

	public void render(SpriteBatch surface, Vector center, Vector dimension,float rotation) {
		surface.draw(texture,
					 center.getX()-iconSize*0.5f,center.getY()-iconSize*0.5f,
				     iconSize*0.5f,iconSize*0.5f,
				     iconSize,
				     iconSize,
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
	public DrawableElement createSister() throws UnsupportedOperationException {
		// The copy shares the texture but starts with drawBox on, GRAY colour and the default
		// layer.
		return new IconElement(texture);
	}
}

/*
 * Draws one texture stretched over the given dimension, centred on and rotated about the given
 * centre, tinted with the element's colour.
 */
package com.valnetro.graphics.drawable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.valnetro.util.Vector;

public class TextureElement extends DrawableElement {
	protected Texture texture;
	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public TextureElement(Texture texture) {
		super();
		assert texture != null : "The texture of a TextureElement must not be null.";
		this.texture = texture;
	}

	public void render(SpriteBatch surface, Vector center, Vector dimension,float rotation) {
		// The tint stays set on the batch for later draws; setting it on every render keeps one
		// element's colour from carrying into the next.
		surface.setColor(this.color);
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
	public DrawableElement createSister() throws UnsupportedOperationException {
		// The copy shares the texture but keeps the default colour and layer.
		return new TextureElement(texture);
	}
}

package com.valnetro.graphics.drawable;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.valnetro.graphics.ResourceManager;
import com.valnetro.util.Vector;

/**
* Drawable element for rendering a string
*/
public class FontElement extends DrawableElement {
	//The font which is used for rendering
	private BitmapFont font;
	//This class calculates the metrics of the string
	private GlyphLayout fontLayout;
	//This is the current string which is represented by this object
	private String text;

	/*Constructor
	*@param text String to represent
	*@param fontIdentifier key to find the corresponding font
	*/
	public FontElement(String text, String fontIdentifier)
	{
		// The font is looked up once here, and every later setText lays out text with this same
		// font.
		this.font = ResourceManager.get().getFont(fontIdentifier);
		this.fontLayout = new GlyphLayout();

		this.setText(text);
	}

    @Override
	public void render(SpriteBatch surface, Vector center, Vector dimension,float rotation)
	{
		// The position is passed to the font as is, and dimension and rotation are not used.
		this.font.draw(surface, this.text,center.getX(),center.getY());
	}

	@Override
	public DrawableElement createSister() throws UnsupportedOperationException {
		throw new UnsupportedOperationException("Not implemented yet");
	}


	/*Setter for the text
	*@param text String to represent
	*/
	public void setText(String text)
	{
		this.text = text;
		// The layout is recomputed on every text change, so getWidth always matches the current
		// text.
		this.fontLayout.setText(this.font, text);
	}

	/*Get the width of that string object
	*@return the width of the string which is currently represented
	*/
	public float getWidth()
	{
		return this.fontLayout.width;
	}

	
}

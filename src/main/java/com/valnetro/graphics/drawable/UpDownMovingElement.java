/*
 * Wraps another element and draws it bobbing vertically by three units along a sine of elapsed
 * time. Time advances by the frame delta on each render call, so rendering it twice in one frame
 * speeds up the bob.
 */
package com.valnetro.graphics.drawable;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.valnetro.util.Vector;

public class UpDownMovingElement extends DrawableElement {
     private DrawableElement element;
     private float time;

     public UpDownMovingElement(DrawableElement element)
     {
	  this.element = element;
     }

	@Override
	public void renderOutline(SpriteBatch surface, Vector center, Vector dimension,float rotation) {
		// The bob has an amplitude of 3 and a period of about 1.57 s. This reads time without
		// advancing it.
		Vector offset = new Vector(0,(float)Math.sin(time*4)*3);
		element.renderOutline(surface,new Vector(center).add(offset), dimension,rotation);
	}
     
     @Override
     public void render(SpriteBatch surface, Vector center, Vector dimension,float rotation) {
	  time += Gdx.graphics.getDeltaTime();
	  // At a time of 0.3927 the sine of 1.5708 is 1, raising the element by 3.
	  Vector offset = new Vector(0,(float)Math.sin(time*4)*3);
	  element.render(surface,new Vector(center).add(offset), dimension,rotation);
     }

	@Override
	public DrawableElement createSister() throws UnsupportedOperationException {
		// The copy wraps the same inner element and restarts its time at zero.
		return new UpDownMovingElement(element);
	}
}

package com.valnetro.graphics.drawable;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.valnetro.util.Vector;

public class UpDownMovingElement extends DrawableElement {
     private DrawableElement d;
     /**
      * This is the accumulated time in seconds, and only render advances it.
      */
     private float t;

     public UpDownMovingElement(DrawableElement d)
     {
	  this.d = d;
     }

	@Override
	public void renderOutline(SpriteBatch surface, Vector center, Vector dimension,float rotation) {
		// The bob has an amplitude of 3 and a period of about 1.57 s. This reads t without
		// advancing it.
		Vector offset = new Vector(0,(float)Math.sin(t*4)*3);
		d.renderOutline(surface,new Vector(center).add(offset), dimension,rotation);
	}
     
     @Override
     public void render(SpriteBatch surface, Vector center, Vector dimension,float rotation) {
	  t += Gdx.graphics.getDeltaTime();
	  Vector offset = new Vector(0,(float)Math.sin(t*4)*3);
	  d.render(surface,new Vector(center).add(offset), dimension,rotation);
     }

	@Override
	public DrawableElement createSister() throws UnsupportedOperationException {
		// The sister wraps the same inner element and starts its time at 0.
		return new UpDownMovingElement(d);
	}
}

/*
 * Adds conversions between world and screen coordinates to the libGDX orthographic camera by
 * wrapping project and unproject with z fixed at 0.
 */
package com.valnetro.graphics;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector3;
import com.valnetro.util.Vector;

public class AdvancedOrthographicCamera extends OrthographicCamera {
	
	public Vector toCameraSpace (Vector p) {
		// A new Vector3 is passed because project overwrites its argument in place before
		// returning it.
		return new Vector(this.project( new Vector3(p.getX(), p.getY(), 0) ));
	}
	
	public Vector toCameraSpace (float x, float y) {
		return new Vector(this.project( new Vector3(x, y, 0) ));
	}
	
	public Vector toWorldSpace (Vector p) {
		// unproject expects screen input with y growing downward from the top edge.
		return new Vector(this.unproject( new Vector3(p.getX(), p.getY(), 0) ));
	}
	
	public Vector toWorldSpace (float x, float y) {
		return new Vector(this.unproject( new Vector3(x, y, 0) ));
	}
}

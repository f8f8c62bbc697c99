/*
 * Draws a path through a collection of points as a thick stroke. A circle texture at every point
 * rounds the joints, and a stretched white texture covers each segment between consecutive points.
 * Queuing adds the stroke at its own layer and a stroke two units wider one layer below with
 * outlineColor, and render reads the stroke width from the queued dimension's x.
 */
package com.valnetro.graphics.drawable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.valnetro.graphics.ResourceManager;
import com.valnetro.graphics.drawable.renderer.DrawableRenderer;
import com.valnetro.util.Vector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
* Drawable element for rendering a path represented by a collection of connect line strips
*/
public class PathElement extends DrawableElement {

	//Collection of points to represent as connected line strips
	private Collection<Vector> path;
	private Texture white;
	private Texture circle;
	private float width;
	/**
	 * Starts white, becomes 70% of each fill channel through setColor and is replaced outright by
	 * setOutlined.
	 */
	private Color outlineColor;
	private boolean outlined;

	public PathElement(Collection<Vector> path)
	{
        this.width = 12;
		this.outlineColor = Color.WHITE;
		this.outlined = true;
		this.path = path;
		this.white = ResourceManager.get().getTexture("res/graphics/ingame/util/whitePixel.png");
		this.circle = ResourceManager.get().getTexture("res/graphics/ingame/util/cirlce.png");
	}

	/*Setter for the path representation
	*@param path collection of points which should be represented by this object
	*Depending on the rendersurface implementation the collection could be buffered, so don't change the structure durring rendering
	*/
	public void setPath(Collection<Vector> path)
	{
		this.path = path;
	}

	public void setColor(Color color)
	{
		this.color = color;
		this.outlineColor = new Color(color.r*0.7f,color.g*0.7f,color.b*0.7f,color.a);
	}

	public void setWidth(float width)
	{
		this.width = width;
	}

	public boolean getOutlined(){return outlined;}

	public void setOutlined(boolean outlined, Color outlineColor)
	{
		this.outlined = outlined;
		this.outlineColor = outlineColor;
	}

	/**
	 * An empty path draws nothing and a single point draws one circle with no segment; the
	 * collection is iterated twice, so it must yield the same order both times.
	 */
	private void drawPath(SpriteBatch surface,float width,Color color)
	{
		boolean first = true;
		Vector predessessor = null;

		//Render circles around points
		Iterator<Vector> iterator = path.iterator();

		while(iterator.hasNext()){
			Vector current = iterator.next();

			surface.draw(circle,
					current.getX()-width*0.5f,
					current.getY()-width*0.5f,
					width,
					width);
		}

		//Render connection lines
		iterator = path.iterator();
		while(iterator.hasNext())
		{
			Vector current = iterator.next();

			if(!first)// draw connection
			{
				float diffX = current.getX()-predessessor.getX();
				float diffY = current.getY()-predessessor.getY();

				// Equals atan2(diffY,diffX) in degrees: a step of (1,0) gives 0 and (0,1) gives
				// 90.
				double angle = -Math.atan2(diffX,diffY) * 180 / Math.PI +90;
				double length = Math.sqrt(diffX*diffX+diffY*diffY);

				// The origin sits on the segment start's centreline, so the quad rotates about the
				// previous point and reaches the current one.
				surface.draw(white,
								predessessor.getX(),
								predessessor.getY()-width*0.5f,
								0,
								width*0.5f,
								(float)length,
								width,
								1,
								1,
								(float)angle,
								0,
								0,
								64,
								64,
								false,
								false
								);
			}
			first = false;
			predessessor = current;
		}
	}

	@Override
	public void queueForRender(DrawableRenderer renderer, Vector center, Vector dimension,float rotation)
	{
		renderer.queueDrawable(this, layer, center, new Vector(width,width),rotation);
		renderer.queueDrawable(this,layer-1,center,new Vector(width+2,width+2),rotation,outlineColor);
	}

	public void render(SpriteBatch surface, Vector center, Vector dimension,float rotation) {
		this.drawPath(surface,dimension.getX(),this.color);
	}

	@Override
	public DrawableElement createSister() throws UnsupportedOperationException {
		ArrayList<Vector> path = new ArrayList<Vector>();
		Iterator<Vector> iterator = this.path.iterator();
		while(iterator.hasNext())
			path.add(iterator.next());
		// The new list holds the same Vector objects. Only colour and width carry over, so the
		// outline is recomputed from the colour, while outlined and layer return to their
		// defaults.
		PathElement pathSister = new PathElement(path);
		pathSister.setColor(this.color);
		pathSister.setWidth(this.width);
		return pathSister;
	}
}

/*
 * Builds a building footprint from a few random rectangles and draws each one as a bordered box.
 * randomize fills fragments with rectangles in unit coordinates, and queueForRender maps them into
 * the centre and dimension it is given. A static seed that grows by 100 per instance gives each
 * new building a different but repeatable shape.
 */
package com.valnetro.graphics.drawable;

import com.valnetro.graphics.drawable.renderer.DrawableRenderer;
import com.valnetro.graphics.drawable.renderer.IngameDrawableRenderer;
import com.valnetro.random.Util;
import com.valnetro.util.Vector;

import java.util.ArrayList;

public class BuildingElement extends BoxElement {
	private static int randomSeed = 7;
	class Fragment
	{
		Vector min;
		Vector max;
		Fragment(float x0,float y0,float x1,float y1){
			min = new Vector(Math.min(x0, x1),Math.min(y0, y1));
			max = new Vector(Math.max(x0, x1),Math.max(y0, y1));
		}
	}
	
	/**
	 * Rectangles after randomize, rescaled so their combined bounding box runs from 0 to 1 on both
	 * axes; randomize appends to this list, it does not clear it.
	 */
	ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	
	public BuildingElement()
	{
		super();
		layer = DrawableElement.LAYER_MAP+3;
		randomize(randomSeed);
		randomSeed+=100;
	}
	
	public void randomize(int seed)
	{
		//Fragment Random Nr 2-5
		int nrFragments = 2+(int)(Util.getSeededRandom(seed)*4);
		float overallMinX = 0, overallMinY = 0;
		float overallMaxX = 0, overallMaxY = 0;
		for(int i=0;i<nrFragments;i++)
		{
			float minX,minY,maxX,maxY;
			do{
				seed++;
				minX = (float) Util.getSeededRandom(seed);
				seed++;
				minY = (float) Util.getSeededRandom(seed);
				seed++;
				maxX = (float) Util.getSeededRandom(seed);
				seed++;
				maxY = (float) Util.getSeededRandom(seed);
			}while(Math.abs(minX - maxX) < 0.2 || Math.abs(minY - maxY) < 0.2);
			fragments.add(new Fragment(minX,minY,maxX,maxY));
		}
		
		//Calculate overall min and max
		{
			int i=0;
			for(Fragment f : fragments)
			{
				if(i == 0){
					overallMinX = f.min.getX();
					overallMinY = f.min.getY();
					
					overallMaxX = f.max.getX();
					overallMaxY = f.max.getY();
				}
				else
				{
					overallMinX = Math.min(overallMinX, f.min.getX());
					overallMinY = Math.min(overallMinY, f.min.getY());
					
					overallMaxX = Math.max(overallMaxX, f.max.getX());
					overallMaxY = Math.max(overallMaxY, f.max.getY());
				}
				i++;
			}
		}
		
		//Normalize all fragments to the unit range
		for(Fragment f : fragments)
		{
			f.min.substract(new Vector(overallMinX,overallMinY));
			f.max.substract(new Vector(overallMinX,overallMinY));
			
			// E.g. an overall x range of 0.2 to 0.7 maps a fragment spanning 0.3 to 0.7 onto 0.2
			// to 1.
			f.min.multiply(1/(overallMaxX-overallMinX),1/(overallMaxY-overallMinY));
			f.max.multiply(1/(overallMaxX-overallMinX),1/(overallMaxY-overallMinY));
		}
	}

	@Override
	public void queueForRender(DrawableRenderer renderer, Vector center, Vector dimension,float rotation)
	{
		// Nothing is queued once an in-game renderer reports its pre-render pass done.
		if(renderer instanceof IngameDrawableRenderer && ((IngameDrawableRenderer)renderer).isPreRenderPassed())
			return;
		
		for(Fragment f : fragments)
		{
			Vector c = new Vector(center);
			c.substract(new Vector(dimension.getX()*0.5f,dimension.getY()*0.5f));
			// Fragment centre in world space: centre (50,50), size (20,10) and fragment
			// (0,0.5)-(0.5,1) give centre (45,52.5) and size (10,5).
			c.add( new Vector ( (f.min.getX()+f.max.getX())*dimension.getX(),(f.min.getY()+f.max.getY())*dimension.getY()).multiply(0.5f) );
			
			Vector d = new Vector(dimension);
			d.multiply(f.max.getX()-f.min.getX(),f.max.getY()-f.min.getY());
			
			renderer.queueDrawable(this, layer, c, d,rotation);
			// Every fragment gets a border entry here, whatever drawBorder is set to.
			renderer.queueDrawable(this, layer-1, c, new Vector(d.getX()+2,d.getY()+2),rotation,outlineColor);
		}
	}
}

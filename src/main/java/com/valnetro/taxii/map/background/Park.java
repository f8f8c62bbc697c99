package com.valnetro.taxii.map.background;

import com.badlogic.gdx.graphics.Color;
import com.valnetro.graphics.GraphicEntity;
import com.valnetro.graphics.drawable.BoxElement;
import com.valnetro.util.Vector;

/**
 * Simple Green box
 * 
 *
 */
public class Park extends EnvironmentObject {

	/**
	 * Creates a park
	 * 
	 * @param position
	 *            Top left corner of the rectangle
	 * @param dimension
	 *            Width and Height
	 */
	public static Park createPark(Vector position, Vector dimension) {
		Park p = new Park();
		p.setPosition(position);
		p.setDimension(dimension);
		return p;
	}

	/**
	 * Only createPark builds a Park; position and dimension are set after the box element exists.
	 */
	private Park() {
		BoxElement element = new BoxElement();

		element.setColor(Color.valueOf("b6d7a8ff"));
		element.setDrawBorder(true);

		// Layer 96 is below the River layer 98 and the POI layers 104 and 105.
		element.layer = 96;

		setGraphicEntity(new GraphicEntity().addElement(element));
	}
}

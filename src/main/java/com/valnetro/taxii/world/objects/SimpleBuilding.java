/*
 * Builds a static world object from the position, dimension and rotation that Jackson passes as
 * JSON properties, and gives it a graphic entity holding a single BuildingElement to draw it.
 */
package com.valnetro.taxii.world.objects;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.valnetro.graphics.GraphicEntity;
import com.valnetro.graphics.drawable.BuildingElement;
import com.valnetro.graphics.drawable.DrawableElement;
import com.valnetro.util.Vector;

public class SimpleBuilding extends WorldObject {

	public SimpleBuilding(@JsonProperty("position") Vector position, @JsonProperty("dimension") Vector dimension,
			@JsonProperty("rotation") float rotation) {
		super();

		setPosition(position);
		setDimension(dimension);
		setRotation(rotation);

		DrawableElement box = new BuildingElement();
		GraphicEntity graphicEntity = new GraphicEntity().addElement(box);
		setGraphicEntity(graphicEntity);
	}
}

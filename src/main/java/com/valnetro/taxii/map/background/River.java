package com.valnetro.taxii.map.background;

import com.badlogic.gdx.graphics.Color;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.collect.Lists;
import com.valnetro.graphics.GraphicEntity;
import com.valnetro.graphics.drawable.PathElement;
import com.valnetro.util.Vector;

public class River extends EnvironmentObject {
	Vector start;
	Vector end;
	float width;

	/**
	 * Simple River renderer using PathElement
	 * 
	 * @param start
	 *            Starting point of the river
	 * @param end
	 *            Ending point of the river
	 * @param width
	 *            Width of the River
	 */
	public River(@JsonProperty("start") Vector start, @JsonProperty("end") Vector end,
			@JsonProperty("width") float width) {

		// Kept only as given; the path built below is not rebuilt if these fields change later.
		this.start = start;
		this.end = end;
		this.width = width;

		// A straight two-point path. Longer rivers are chained segments that share endpoints.
		PathElement element = new PathElement(Lists.newArrayList(start, end));
		// Layer 98 sits above Park (96) and below POI (104, 105).
		element.layer = 98;
		element.setWidth(width);

		element.setColor(new Color(0.45f, 0.65f, 1.00f, 1.0f));

		setGraphicEntity(new GraphicEntity().addElement(element));
	}
}

package com.valnetro.taxii.world.objects;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * Base of everything placed in the World; it can be selected by the player.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "@class")
public class WorldObject extends DrawableObject {

	private boolean selected = false;

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}
}

/*
 * Marker shown at a passenger's destination: a dark red default texture wrapped in an up-and-down
 * moving element on the map UI layer, with a 16x22 hit box. Hit tests also accept points within
 * the margin of the marker's nearest street position. init places it, and the owning passenger
 * adds it to or removes it from the world when it is selected or deselected.
 */
package com.valnetro.taxii.world.objects;

import com.badlogic.gdx.graphics.Color;
import com.google.common.base.MoreObjects;
import com.valnetro.graphics.GraphicEntity;
import com.valnetro.graphics.ResourceManager;
import com.valnetro.graphics.drawable.DrawableElement;
import com.valnetro.graphics.drawable.TextureElement;
import com.valnetro.graphics.drawable.UpDownMovingElement;
import com.valnetro.taxii.world.World;
import com.valnetro.util.Vector;

public class PassengerTarget extends WorldObject {
	protected static final String DEFAULT_TEXTURE = "res/graphics/ingame/destinations/defaultDestination.png";

	public PassengerTarget() {

		TextureElement destinationDrawable = new TextureElement(
				ResourceManager.get().getTexture(DEFAULT_TEXTURE));
		// This RGBA colour is opaque and applies only to the texture inside the moving wrapper.
		destinationDrawable.setColor(new Color(0.6f, 0.1f, 0, 1));
		DrawableElement movingElement = new UpDownMovingElement(destinationDrawable);
		movingElement.layer = DrawableElement.LAYER_MAPUI;

		GraphicEntity graphicEntity = new GraphicEntity().addElement(movingElement);

		this.setGraphicEntity(graphicEntity);
		this.setDimension(new Vector(16, 22));
	}

	public boolean containsPoint(Vector point, float additionalMargin) {
		if (super.containsPoint(point, additionalMargin)) {
			return true;
		}

		// The marker may sit beside the road, so a point near its street projection also counts
		// when the margin is positive.
		Vector projectionOnStreet = World.get().getMap().getNextPositionOnStreet(this.position);
		if (Vector.distance(projectionOnStreet, point) < additionalMargin) {
			return true;
		}

		return false;
	}

	public void init(Vector targetPosition) {
		this.setPosition(targetPosition);
	}

	/**
	 * Position is shown instead of a hash so log lines about destinations can be told apart.
	 */
	public String toString() {
		return MoreObjects.toStringHelper(this).add("Pos", this.getPosition()).toString();
	}
}

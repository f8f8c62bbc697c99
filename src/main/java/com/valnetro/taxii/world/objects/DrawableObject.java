/*
 * Holds an object's position, size and rotation and hands them to its GraphicEntity when drawing
 * an outline or queueing for render. It also tests whether a point lies inside a box centred on
 * the position. Subclasses override doLogicStep for per-frame behaviour. drawOutline and
 * containsPoint use the graphic entity and the dimension without checks, so both must be set
 * before those calls. Only queueForDraw tolerates a missing entity.
 */
package com.valnetro.taxii.world.objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.common.base.MoreObjects;
import com.valnetro.graphics.GraphicEntity;
import com.valnetro.graphics.drawable.renderer.DrawableRenderer;
import com.valnetro.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DrawableObject {
	static final Logger logger = LoggerFactory.getLogger(DrawableObject.class);

	protected Vector position = new Vector(0, 0);

	protected Vector dimension;

	protected float rotation = 0;

	@JsonIgnore
	protected GraphicEntity graphicEntity;

	public void drawOutline(SpriteBatch surface) {
		graphicEntity.renderOutline(surface, position, dimension, rotation);
	}

	public void queueForDraw(DrawableRenderer renderer) {
		if (graphicEntity == null) {
			logger.warn("GraphicEntity of " + this + " is null.");
			// With assertions enabled a missing entity stops here. Otherwise the warning is logged
			// and the object is skipped for this frame instead of throwing.
			assert (false) : "GraphicEntity of " + this + " is null.";
			return;
		}
		graphicEntity.queueForRender(renderer, position, dimension, rotation);
	}

	public String toString() {
		return MoreObjects.toStringHelper(this).add("hash", this.hashCode()).toString();
	}

	public void doLogicStep(float elapsedTime) {
	}

	public Vector getPosition() {
		return position;
	}

	public void setPosition(Vector position) {
		this.position = position;
	}

	public void setPosition(float x, float y) {
		setPosition(new Vector(x, y));
	}

	public float getRotation() {
		return rotation;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public Vector getDimension() {
		return dimension;
	}

	public void setDimension(Vector dimension) {
		this.dimension = dimension;
	}

	public void setDimension(float width, float height) {
		setDimension(new Vector(width, height));
	}

	public GraphicEntity getGraphicEntity() {
		return graphicEntity;
	}

	public void setGraphicEntity(GraphicEntity graphicEntity) {
		this.graphicEntity = graphicEntity;
	}

	/**
	 * Position is treated as the box centre and rotation is ignored. For example, a 35x16 object
	 * at (100,50) and a point at (115,55) give an offset of (15,5); 15 < 17.5 and 5 < 8, so the
	 * result is true. The test is strict, so a point exactly on the edge with margin 0 is outside.
	 */
	public boolean containsPoint(Vector point, float additionalMargin) {
		// Only the local point is reassigned, to the offset from the object's position.
		point = point.substractN(position);
		if (Math.abs(point.getX()) < dimension.getX() / 2.0 + additionalMargin
				&& Math.abs(point.getY()) < dimension.getY() / 2.0 + additionalMargin) {
			return true;
		}
		return false;
	}

	public boolean containsPoint(Vector point) {
		return containsPoint(point, 0);
	}

}

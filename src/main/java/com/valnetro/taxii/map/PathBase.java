package com.valnetro.taxii.map;

import com.badlogic.gdx.graphics.Color;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.common.base.MoreObjects;
import com.valnetro.graphics.drawable.PathElement;
import com.valnetro.graphics.drawable.renderer.DrawableRenderer;
import com.valnetro.util.Vector;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class PathBase {
	static final Logger logger = LoggerFactory.getLogger(PathBase.class);

	// Precondition: List<StreetID> is valid.
	// These are the streets we go on, but not necessarily all parts of them.
	protected List<StreetID> streets;
	// Positions on streets.get(streets.size()-1) and streets.get(0), measured from crossing A
	protected float endPercentage;
	protected float startPercentage;
	protected Color color = Color.RED;

	// Rendering path
	@JsonIgnore
	protected List<Vector> drawPath;
	@JsonIgnore
	protected PathElement drawable;
	// Whether the drawable has to be rebuilt before the next render
	@JsonIgnore
	protected boolean needsRenderUpdate;

	public PathBase() {
		this.drawPath = new ArrayList<>();
		this.streets = new ArrayList<>();
		drawable = new PathElement(drawPath);
		drawable.layer = 198;
		drawable.setColor(color);
		needsRenderUpdate = true;
	}

	/**
	 * An empty path draws nothing. The drawable is rebuilt only after needsRenderUpdate was
	 * called.
	 */
	public void queueForDraw(DrawableRenderer renderer) {
		// No path
		if (streets.size() < 1) return;
		// Add start, follow streets, connect with one, add end
		if (needsRenderUpdate) {
			updateDrawable();
			needsRenderUpdate = false;
		}
		drawable.queueForRender(renderer, Vector.NULL(), Vector.NULL(), 0);
	}

	// Make from a list a drawable path
	public void updateDrawable() {
		// Expects at least one street; queueForDraw checks this, but direct callers must check it
		// themselves.
		drawPath.clear();
		// Step 1: Add begin vector
		// Step 2: Go from street to street and add their shared crossing
		Street startStreet = streets.get(0).getStreet();
		// The coordinate from where to where to render the start street
		Vector startStreetBegin = startStreet.getA().getPosition();
		Vector startStreetEnd = startStreet.getB().getPosition();
		// The start point lies startPercentage of the way from A to B; e.g. A (0,0), B (100,0) and
		// 0.25 give (25,0).
		drawPath.add(startStreetBegin.addN(startStreetEnd.substractN(startStreetBegin).multiply(startPercentage)));

		for (int i = 0; i < streets.size() - 1; i++) {
			Street streetA = streets.get(i).getStreet();
			Street streetB = streets.get(i + 1).getStreet();
			// If the next street does not touch crossing A, crossing B is taken as the shared one
			// without checking.
			if (streetA.getA().getStreets().contains(streetB.getID())) {
				drawPath.add(streetA.getA().getPosition());
			} else {
				drawPath.add(streetA.getB().getPosition());
			}
		}

		Street lastStreet = streets.get(streets.size() - 1).getStreet();
		// The coordinate from where to where to render the end street
		Vector lastStreetBegin = lastStreet.getA().getPosition();
		Vector lastStreetEnd = lastStreet.getB().getPosition();
		drawPath.add(lastStreetBegin.addN(lastStreetEnd.substractN(lastStreetBegin).multiply(endPercentage)));

		drawable.setPath(drawPath);
	}

	// Update display if any change was made to the path
	public void needsRenderUpdate() {
		needsRenderUpdate = true;
	}

	public String toString() {
		return MoreObjects.toStringHelper(this).add("Streets", streets).add("start", startPercentage).add("end", endPercentage).toString();
	}

	/**
	 * A new color also forces the drawable to be rebuilt.
	 */
	public void setColor(Color color) {
		this.color = color;
		drawable.setColor(color);
		needsRenderUpdate();
	}
}

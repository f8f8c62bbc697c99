/*
 * Keeps one optional user input path as a static instance and draws it when one is set. Nothing is
 * drawn while no path has been assigned.
 */
package com.valnetro.taxii.userinterface;

import com.valnetro.graphics.drawable.renderer.DrawableRenderer;
import com.valnetro.taxii.map.UserInputPath;

public class PathUI extends UIObject {

	private static PathUI instance;
	private UserInputPath path;

	public static PathUI initiate() {
		assert (instance == null) : "PathUI has already been initiated.";
		instance = new PathUI();
		return instance;
	}

	public static void delete() {
		assert (instance != null) : "Can not delete a PathUI that has not been initiated, yet.";
		instance = null;
	}

	public static PathUI get() {
		assert (instance != null) : "PathUI has not been initiated, yet.";
		return instance;
	}



	@Override
	public void queueForDraw(DrawableRenderer renderer) {
		// The superclass drawing is skipped, because this object has no graphic entity of its own.
		if (path != null) path.queueForDraw(renderer);
	}

	/**
	 * Passing null clears the path, which stops it from being drawn.
	 */
	public void setPath(UserInputPath path) {
		this.path = path;
	}
}

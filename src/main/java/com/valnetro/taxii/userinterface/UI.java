/*
 * Keeps a single registry of UI objects as a static instance. Other code adds, removes and reads
 * the list through this registry.
 */
package com.valnetro.taxii.userinterface;

import java.util.ArrayList;
import java.util.List;

public class UI {

	private static UI instance;

	public static UI initiate() {
		assert (instance == null) : "UI has already been initiated.";
		instance = new UI();
		return instance;
	}

	public static void delete() {
		assert (instance != null) : "Can not delete a UI that has not been initiated, yet.";
		instance = null;
	}

	public static UI get() {
		assert (instance != null) : "UI has not been initiated";
		return instance;
	}

	/**
	 * Because the constructor is private, initiate is the only way to create the registry.
	 */
	private UI() {}

	private List<UIObject> uiObjects = new ArrayList<>();

	public List<UIObject> getUIObjects() {
		// Returns the live list, not a copy, so callers' changes affect the registry directly.
		return uiObjects;
	}

	public void addUIObject(UIObject newUIObject) {
		// Duplicates are allowed, and the list keeps the order in which objects were added.
		uiObjects.add(newUIObject);
	}

	public void addUIObjects(List<UIObject> newObjects) {
		uiObjects.addAll(newObjects);
	}

	public void removeUIObject(UIObject uiObject) {
		// Only the first matching entry is removed. If the object is absent, nothing happens.
		uiObjects.remove(uiObject);
	}
}

package com.valnetro.taxii.actuator;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * Something that acts on the game once per frame, after being started once.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "@class")
public interface Actuator {

	void actOnStart();

	void act(float deltaTime);
}

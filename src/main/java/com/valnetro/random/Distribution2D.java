/*
 * Saved distributions carry their concrete class under "@class", so Jackson reads them back as
 * that type.
 */
package com.valnetro.random;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.valnetro.util.Vector;

@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "@class")
public interface Distribution2D {

	Vector getRandomPoint();
}

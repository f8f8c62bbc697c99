package com.valnetro.taxii.map.background;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.valnetro.taxii.world.objects.DrawableObject;

/**
 * Base of the static background of a map, such as rivers and parks.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "@class")
public class EnvironmentObject extends DrawableObject {
}

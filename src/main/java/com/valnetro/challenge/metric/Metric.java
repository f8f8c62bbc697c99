/*
 * A typed value source plus the text pieces used to phrase a challenge around it.
 */
package com.valnetro.challenge.metric;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "@class")
public interface Metric<T> {
	T getValue();

	String getValueFomatted();

	String getVerb();

	String getEndString();
}

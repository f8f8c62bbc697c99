/*
 * Declares how a target value is derived from an iteration number.
 */
package com.valnetro.challenge;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.valnetro.challenge.comparator.ComparisonValue;

@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include=JsonTypeInfo.As.PROPERTY, property="@class")
public interface MetricScaling<T> {

    public ComparisonValue<T> calculateValue(int iteration);
}

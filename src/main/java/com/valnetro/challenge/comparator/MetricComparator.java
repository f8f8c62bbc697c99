/*
 * Contract for testing a metric against a target value, plus the connecting word shown in the
 * challenge text.
 */
package com.valnetro.challenge.comparator;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.valnetro.challenge.metric.Metric;

@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "@class")
public interface MetricComparator<T> {

	boolean isTrue(Metric<T> metric, ComparisonValue<T> value);

	String getChallengeMessage();
}

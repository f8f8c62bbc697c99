/*
 * Passes a Float metric only when its value equals the target, and supplies the word used in the
 * challenge text.
 */
package com.valnetro.challenge.comparator;

import com.valnetro.challenge.metric.Metric;

import java.util.Objects;

public class EqualFloatComparator implements MetricComparator<Float> {
	@Override
	public boolean isTrue(Metric<Float> metric, ComparisonValue<Float> value) {
		// Objects.equals counts two nulls as equal, and Float.equals treats NaN as equal to NaN.
		if (Objects.equals(metric.getValue(), value.getValue())) {
			return true;
		}
		return false;
	}

	@Override
	public String getChallengeMessage() {
		return " exactly ";
	}
}

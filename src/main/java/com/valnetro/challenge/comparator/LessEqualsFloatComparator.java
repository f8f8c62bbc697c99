/*
 * Passes a Float metric whose value is at most the target, and supplies the word used in the
 * challenge text.
 */
package com.valnetro.challenge.comparator;

import com.valnetro.challenge.metric.Metric;

public class LessEqualsFloatComparator implements MetricComparator<Float> {
	@Override
	public boolean isTrue(Metric<Float> metric, ComparisonValue<Float> value) {
		// Both sides unbox, so a null from either throws NullPointerException; equal values pass.
		if (metric.getValue() <= value.getValue()) {
			return true;
		}
		return false;
	}

	@Override
	public String getChallengeMessage() {
		return " less than ";
	}
}

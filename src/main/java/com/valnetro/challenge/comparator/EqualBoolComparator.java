/*
 * Passes a Boolean metric when its value matches the target, and supplies the word used in the
 * challenge text.
 */
package com.valnetro.challenge.comparator;

import com.valnetro.challenge.metric.Metric;

public class EqualBoolComparator implements MetricComparator<Boolean> {
	@Override
	public boolean isTrue(Metric<Boolean> metric, ComparisonValue<Boolean> value) {
		if (metric.getValue() == value.getValue()) {
			return true;
		}
		return false;
	}

	@Override
	public String getChallengeMessage() {
		return " exactly ";
	}
}

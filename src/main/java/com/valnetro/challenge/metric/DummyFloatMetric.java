/*
 * Metric with a fixed value of 1 and null for every text part, so only its value is usable.
 */
package com.valnetro.challenge.metric;

public class DummyFloatMetric implements Metric<Float> {
	@Override
	public Float getValue() {
		return 1f;
	}

	@Override
	public String getVerb() {
		return null;
	}

	@Override
	public String getEndString() {
		return null;
	}

	@Override
	public String getValueFomatted() {
		return null;
	}
}

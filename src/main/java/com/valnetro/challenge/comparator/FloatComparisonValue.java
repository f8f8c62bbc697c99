/*
 * Holds a float target and prints whole numbers without a decimal part.
 */
package com.valnetro.challenge.comparator;

public class FloatComparisonValue implements ComparisonValue<Float> {
	final float value;

	public FloatComparisonValue(float value) {
		this.value = value;
	}

	@Override
	public Float getValue() {
		return value;
	}

	@Override
	public String toFormattedString() {
		// A value within 1e-7 of its truncated int counts as whole, so 3.0f prints "3" and 2.5f
		// prints "2.5".
		if (Math.abs(value - (int) value) < 0.0000001) {
			return String.format("%d", (int) value);
		}
		return String.format("%s", value);
	}
}

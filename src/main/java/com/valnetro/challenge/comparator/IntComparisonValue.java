/*
 * Holds an int target value, boxed when read and printed in plain decimal form.
 */
package com.valnetro.challenge.comparator;

public class IntComparisonValue implements ComparisonValue<Integer> {
	final int value;

	public IntComparisonValue(int value) {
		this.value = value;
	}

	@Override
	public Integer getValue() {
		return value;
	}

	@Override
	public String toFormattedString() {
		return String.valueOf(value);
	}
}

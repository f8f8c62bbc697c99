/*
 * Wraps a typed target value and renders it as text for challenge messages.
 */
package com.valnetro.challenge.comparator;

public interface ComparisonValue<T> {
	T getValue();
	String toFormattedString();
}

package com.valnetro.util;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * ! Do NOT use this pair if the contents are mutable ! This pair is only for immutable contents.
 *
 * @param <T> The type of the first element
 * @param <S> The type of the second element
 */
public class FinalPair<T, S> {
	/**
	 * The first is immutable
	 */
	public final T first;

	/**
	 * The second is immutable
	 */
	public final S second;

	/**
	 * Only pass immutable contents; the pair does not protect mutable objects from being changed.
	 * 
	 * @param first
	 *            The first element, immutable
	 * @param second
	 *            The second element, immutable
	 */
	public FinalPair(@JsonProperty("T") T first, @JsonProperty("S") S second) {
		// final only stops the fields from being reassigned; the objects they point to can still
		// change, so the pair stays unchanged only when both contents are immutable.
		this.first = first;
		this.second = second;
	}

}

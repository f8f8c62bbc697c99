package com.valnetro.util;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * ! Do NOT use this triple if the contents are mutable ! Like {@link FinalPair}, with a third
 * element.
 */
public class FinalTriple<T, S, U> {
	public final T first;

	public final S second;

	public final U third;

	public FinalTriple(@JsonProperty("first") T first, @JsonProperty("second") S second,
			@JsonProperty("third") U third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}

}

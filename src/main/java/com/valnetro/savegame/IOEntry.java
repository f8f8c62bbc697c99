/*
 * Envelope pairing an object's runtime class name with its JSON tree; IOData.save(String, T)
 * writes it and load(String) reads it.
 */
package com.valnetro.savegame;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

public class IOEntry {
	final String type;
	final JsonNode data;
	
	public IOEntry(@JsonProperty("type") String type, @JsonProperty("data") JsonNode data) {
		assert IOHelper.checkIdentifierValidity(type) : "invalid type: " + type + " , check that!";
		this.type = type;
		this.data = data;
	}
}

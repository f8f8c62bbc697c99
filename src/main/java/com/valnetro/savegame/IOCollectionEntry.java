/*
 * Envelope written by IOData.saveCollection and read by loadCollection: the collection's runtime
 * class name, the element class name and the collection's JSON tree, from which the full generic
 * type is rebuilt on load.
 */
package com.valnetro.savegame;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

public class IOCollectionEntry {
	final String collectionType;
	final String valueType;

	final JsonNode data;
	
	public IOCollectionEntry(
			@JsonProperty("collectionType") String collectionType, 
			@JsonProperty("valueType") String valueType, 
			@JsonProperty("data") JsonNode data) {
		// Class names such as java.util.ArrayList pass the identifier pattern, because dots and $
		// are allowed.
		assert IOHelper.checkIdentifierValidity(valueType) : "invalid type: " + valueType + " , check that!";
		assert IOHelper.checkIdentifierValidity(collectionType) : "invalid type: " + collectionType + " , check that!";
		this.valueType = valueType;
		this.collectionType = collectionType;
		this.data = data;
	}
}

/*
 * Envelope written by IOData.saveMap and read by loadMap: the runtime map class name, the key and
 * value class names, and the map's JSON tree, from which the full map type is rebuilt with key
 * deserializers applied.
 */
package com.valnetro.savegame;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

public class IOMapEntry {
	final String mapType;
	final String keyType;
	final String valueType;
	
	final JsonNode data;
	
	public IOMapEntry(
			@JsonProperty("mapType") String mapType,
			@JsonProperty("keyType") String keyType,
			@JsonProperty("valueType") String valueType,
			@JsonProperty("data") JsonNode data) {
		assert IOHelper.checkIdentifierValidity(valueType) : "invalid type: " + valueType + " , check that!";
		assert IOHelper.checkIdentifierValidity(mapType) : "invalid type: " + mapType + " , check that!";
		assert IOHelper.checkIdentifierValidity(keyType) : "invalid type: " + keyType + " , check that!";
		this.mapType = mapType;
		this.keyType = keyType;
		this.valueType = valueType;
		this.data = data;
	}
}

/*
 * Identifies a street by an int, with equality and hash on that int, so it serves as a HashMap key
 * and can be written as a JSON map key and parsed back.
 */
package com.valnetro.taxii.map;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.KeyDeserializer;
import com.valnetro.taxii.world.World;

import java.io.IOException;

public class StreetID {
	public static class StreetIDDeserializer extends KeyDeserializer {

		@Override
		public Object deserializeKey(String key, DeserializationContext ctxt)
				throws IOException, JsonProcessingException {
			// Integer.valueOf throws NumberFormatException for a key that is not a number.
			return StreetID.fromString(key);
		}

	}

	private static int nextID = 0;

	private final int id;

	public static StreetID newID() {
		return new StreetID(nextID++);
	}

	private StreetID(@JsonProperty("id") int id) {
		this.id = id;

		// Deserialised IDs push the counter past themselves: loading ID 7 while nextID is 3 sets
		// it to 8, so newID never repeats a loaded ID.
		nextID = Math.max(id + 1, nextID);
	}

	public Street getStreet() {
		// Resolves through the world's current street graph.
		return World.get().getMap().getStreetGraph().getStreet(this);
	}

	public boolean equals(Object other) {
		if (!(other instanceof StreetID)) {
			return false;
		}

		if (id == ((StreetID) other).id) {
			return true;
		} else {
			return false;
		}
	}

	public int hashCode() {
		return id;
	}

	@Override
	public String toString() {
		return "" + id;
	}
	
	public static StreetID fromString(String string) {
		return new StreetID(Integer.valueOf(string));
	}
}

/*
 * SegmentID names one street segment by an integer id together with its StreetID. getSegment looks
 * the segment up through the world's street graph each time it is called. The string form "id
 * street" is read back by fromString, and the nested KeyDeserializer uses it to rebuild map keys
 * from JSON.
 */
package com.valnetro.taxii.map;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.KeyDeserializer;
import com.valnetro.taxii.world.World;

import java.io.IOException;

public class SegmentID {
    public static class SegmentIDDeserializer extends KeyDeserializer {
        @Override
        public Object deserializeKey(String key, DeserializationContext ctxt) throws IOException, JsonProcessingException {
            return SegmentID.fromString(key);
        }

    }

    /**
     * This counter is shared by all instances, and the constructor moves it past every id it sees.
     * Loading id 7 makes nextID at least 8, so later newID calls won't reuse a loaded id.
     */
    private static int nextID = 0;

    private final StreetID streetID;
    private final int id;

    public static SegmentID newID(StreetID streetID) {
        return new SegmentID(nextID++, streetID);
    }

    private SegmentID(@JsonProperty("id") int id, @JsonProperty("streetID") StreetID streetID) {
        this.streetID = streetID;
        this.id = id;
        nextID = Math.max(id + 1, nextID);
    }

    public StreetSegment getSegment() {
        return World.get().getMap().getStreetGraph().getStreet(streetID).getSegment(this);
    }

    public StreetID getStreet() {
        return streetID;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof SegmentID)) {
            return false;
        }
        SegmentID otherSegment = (SegmentID) other;
        // Equality and hashCode use only the id, and the street is checked only by an assertion.
        if (id != otherSegment.id)
            return false;
        assert (streetID.equals(otherSegment.streetID)) : "Segments with same id but different street ... crazy o.0";
        return true;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return id + " " + streetID.toString();
    }

    /**
     * Splits the string at the first space, so "3 x y" gives id 3 and passes "x y" to
     * StreetID.fromString. A string without a space makes substring(0, -1) throw.
     */
    public static SegmentID fromString(String string) {

        int spacePos = string.indexOf(" ");

        int id = Integer.valueOf(string.substring(0, spacePos));
        String remainingString = string.substring(spacePos + 1, string.length());
        StreetID streetID = StreetID.fromString(remainingString);

        return new SegmentID(id, streetID);
    }
}

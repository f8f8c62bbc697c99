/*
 * Crossing is a map node that holds a fixed position and the IDs of the streets meeting there.
 * Streets are linked and unlinked through addStreet and removeStreet.
 */
package com.valnetro.taxii.map;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;
import com.google.common.base.MoreObjects;
import com.valnetro.util.Vector;

import java.util.HashSet;
import java.util.Set;

@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class, property = "@id")
public class Crossing {

    private Vector position;
    // The set of streets at this Crossing
    private Set<StreetID> streets;

    public Crossing(@JsonProperty("position") Vector position) {
        this.position = position;
        streets = new HashSet<>();
    }

    public Vector getPosition() {
        return position;
    }

    /**
     * Returns the live set itself, so changes made by callers alter this crossing's streets.
     */
    public Set<StreetID> getStreets() {
        return streets;
    }

    public void addStreet(StreetID street) {
        streets.add(street);
    }

    public String toString() {
        return MoreObjects.toStringHelper(this).add("Pos", position).add("NumEdges", streets.size()).toString();
    }

    /**
     * Only the street's ID is removed, and an ID that isn't present leaves the set unchanged.
     */
    public void removeStreet(Street street) {
        if (streets.contains(street.getID())) {
            streets.remove(street.getID());
        }
    }
}

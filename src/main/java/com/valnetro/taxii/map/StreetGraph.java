/*
 * Keeps every street of the map in a hash map keyed by its StreetID, plus the set of crossings the
 * streets end at, and answers graph questions over them. Other code resolves a SegmentID or
 * StreetID back to its Street through this map, so a street is only reachable once addStreet has
 * stored it. Adjacency works on segments: inside a street it steps to the neighbouring segment,
 * and at a street end it collects the end segments of every street registered at that crossing.
 */
package com.valnetro.taxii.map;

import com.valnetro.graphics.drawable.renderer.IngameDrawableRenderer;
import com.valnetro.util.FinalTriple;
import com.valnetro.util.Vector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StreetGraph {
	private HashMap<StreetID, Street> streets = new HashMap<>();
	private Set<Crossing> crossings = new HashSet<>();

	/**
	 * The Street constructor registers the new ID with both crossings, and initialize must run
	 * before any segment lookup, since it creates the single segment covering 0 to 1.
	 */
	public Street addStreet(Crossing crossingA, Crossing crossingB, String name) {
		StreetID id = StreetID.newID();
		Street street = new Street(id, crossingA, crossingB, name);
		street.initialize();

		streets.put(id, street);

		crossings.add(crossingA);
		crossings.add(crossingB);

		return street;
	}

	public List<SegmentID> getAdjacentStreetSegments(SegmentID segmentID) {
		List<SegmentID> segmentList = new ArrayList<>();

		StreetSegment segment = segmentID.getSegment();

		float start = segment.getStartDistance();
		float end = segment.getEndDistance();

		Street segmentStreet = segment.getStreet().getStreet();

		// A segment starting at 0 touches crossing A, so its neighbours there are the end segments
		// of all streets at that crossing rather than a previous segment.
		if (start == 0) {
			Crossing c = segmentStreet.getA();
			segmentList.addAll(getAdjacentStreetSegments(c));
			// The segment's own street is registered at the crossing, so its own ID is in the
			// list; remove drops that first occurrence.
			segmentList.remove(segmentID);
		} else {
			segmentList.add(segmentStreet.getPreviousSegment(segmentID));
		}

		if (end == 1) {
			Crossing c = segmentStreet.getB();
			segmentList.addAll(getAdjacentStreetSegments(c));
			segmentList.remove(segmentID);
		} else {
			segmentList.add(segmentStreet.getNextSegment(segmentID));
		}

		return segmentList;
	}

	private List<SegmentID> getAdjacentStreetSegments(Crossing c) {
		List<SegmentID> segmentList = new ArrayList<>();

		for (StreetID streetID : c.getStreets()) {
			Street street = streetID.getStreet();

			// Float.MIN_VALUE is the smallest positive float, so this picks the first segment
			// covering a point just past the start; 1f picks the segment touching crossing B.
			if (street.getA().equals(c)) {
				// We want the next segment at Index 0
				segmentList.add(street.getSegment(Float.MIN_VALUE));
			} else {
				segmentList.add(street.getSegment(1f));
			}
		}

		return segmentList;
	}

	public Collection<StreetID> getStreets() {
		return streets.keySet();
	}

	public Collection<Crossing> getCrossings() {
		return crossings;
	}

	/**
	 * 
	 * @return The FinalTriple might be null, if the Car is not close enough to
	 *         any Street. The final triple contains the position on the new
	 *         Street, the Street (StreetID), the relative position on that
	 *         Street between 0 and 1
	 */
	public FinalTriple<Vector, StreetID, Float> getNextPositionOnStreet(Vector position, float maxDistance) {
		Vector location = Vector.NULL();
		float distance = Float.POSITIVE_INFINITY;
		StreetID streetID = null;
		float factor = -1;

		// Linear scan over all streets; the strict comparison keeps the first street found when
		// distances tie.
		for (StreetID id : streets.keySet()) {
			Street street = streets.get(id);

			FinalTriple<Vector, Float, Float> projection = street.getDistance(position);

			if (projection.second < distance) {
				location = projection.first;
				distance = projection.second;
				streetID = id;
				factor = projection.third;
			}
		}

		// With no streets the distance stays infinite, and infinity < infinity is false, so even
		// the unbounded overload then returns null.
		return distance < maxDistance ? new FinalTriple<>(location, streetID, factor) : null;
	}

	public FinalTriple<Vector, StreetID, Float> getNextPositionOnStreet(Vector position) {
		return getNextPositionOnStreet(position, Float.POSITIVE_INFINITY);
	}

	public void removeStreet(Street street) {
		street.getA().removeStreet(street);
		street.getB().removeStreet(street);

		streets.remove(street.getID());
	}

	public void queueForDraw(IngameDrawableRenderer renderer) {
		// Status is the outer loop, so all streets are queued for one status before any street is
		// queued for the next.
		for (StreetSegmentStatus status : StreetSegmentStatus.values()) {
			for (Street street : streets.values()) {
				street.queueForRender(renderer, status);
			}
		}
	}

	public Street getStreet(StreetID streetID) {
		// Without assertions enabled, an unknown ID makes HashMap.get return null.
		assert streets.containsKey(streetID) : "the requested streetID " + streetID + " doesn't exist.";

		return streets.get(streetID);
	}
}

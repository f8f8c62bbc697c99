package com.valnetro.taxii.map;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.ObjectIdGenerators.IntSequenceGenerator;
import com.google.common.base.MoreObjects;
import com.valnetro.graphics.ResourceManager;
import com.valnetro.graphics.drawable.DrawableElement;
import com.valnetro.graphics.drawable.TextureElement;
import com.valnetro.graphics.drawable.renderer.IngameDrawableRenderer;
import com.valnetro.taxii.world.objects.TrafficObject.Type;
import com.valnetro.util.FinalTriple;
import com.valnetro.util.Vector;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@JsonIdentityInfo(generator = IntSequenceGenerator.class, property = "@id")
public class Street {

	@JsonIgnore
	final static Logger logger = LoggerFactory.getLogger(Street.class);

	private final Crossing crossingA, crossingB;
	private final String name;
	private List<StreetSegment> segments;
	private final StreetID streetID;

	/*
	 * These are present only for drawing of the current traffic object.
	 */
	private Type trafficType;
	private float trafficCenterLocation;

	// Cached vector from crossingA to crossingB and its length
	@JsonIgnore
	private final float length;
	@JsonIgnore
	private final Vector edgeVector;

	@JsonIgnore
	private DrawableElement trafficIconConstruction, trafficIconTrafficJam;

	/**
	 * length and edgeVector are computed once here and not recomputed afterwards. segments stays
	 * null until initialize() runs.
	 */
	public Street(@JsonProperty("streetID") StreetID streetID, @JsonProperty("crossingA") Crossing crossingA,
			@JsonProperty("crossingB") Crossing crossingB, @JsonProperty("name") String name) {
		this.crossingA = crossingA;
		this.crossingB = crossingB;
		this.name = name;

		this.streetID = streetID;

		// Make sure we add this street to its crossings
		crossingA.addStreet(streetID);
		crossingB.addStreet(streetID);

		// Points from A to B. For example, A (0,0) and B (30,40) give the edge (30,40) and a
		// length of 50.
		edgeVector = crossingB.getPosition().substractN(crossingA.getPosition());
		this.length = edgeVector.length();

		trafficIconTrafficJam = new TextureElement(
				ResourceManager.get().getTexture("res/graphics/ingame/events/trafficjam.png"));
		trafficIconTrafficJam.layer = 120;
		trafficIconConstruction = new TextureElement(
				ResourceManager.get().getTexture("res/graphics/ingame/events/construction.png"));
		trafficIconConstruction.layer = 120;
	}

	/**
	 * Must run before any segment, weight or render call. Until then segments and trafficType are
	 * null, and switching on a null trafficType throws a NullPointerException.
	 */
	public void initialize() {
		segments = new ArrayList<>();
		// Add the default StreetSegment
		segments.add(new StreetSegment(SegmentID.newID(streetID), streetID, StreetSegmentStatus.NO_TRAFFIC, 0, 1));

		trafficType = Type.NONE;
	}

	/**
	 * Each segment's weight is scaled by the fraction of the street it covers, not by the street's
	 * length. For example, weight 1 over 0..0.5 and weight 3 over 0.5..1 gives 0.5 + 1.5 = 2.
	 */
	public float getWeight() {
		float weight = 0;
		for (StreetSegment segment : segments) {
			weight += segment.getWeight() * (segment.getEndDistance() - segment.getStartDistance());
		}

		return weight;
	}

	public float getLength() {
		return length;
	}

	/**
	 *
	 * @return The Crossing at the start of this street
	 */
	public Crossing getA() {
		return crossingA;
	}

	/**
	 *
	 * @return The Crossing at the end of this Street
	 */
	public Crossing getB() {
		return crossingB;
	}

	public List<SegmentID> getSegments() {
		List<SegmentID> ids = new ArrayList<>(segments.size());
		for (StreetSegment segment : segments) {
			ids.add(segment.getID());
		}

		return ids;
	}

	/**
	 *
	 * Adds a Segment to this Street. It automatically performs
	 * {@link #splitSegment(float, boolean)} operations on the left and right
	 * side of that given StreetSegement and removes all segments which are
	 * between the left and right border.
	 *
	 * @param newSegment
	 *            A Segment with {@link StreetSegment#getStreet()} equaling
	 *            {@link #getID()}
	 * @return The added Segement.
	 */
	public StreetSegment addSegment(StreetSegment newSegment) {
		// The assert only fires with -ea. Without it, a segment for another street is returned but
		// not added.
		assert newSegment.getStreet().equals(streetID) : "Can't add a Segment which is asigned another street";

		if (newSegment.getStreet().equals(streetID)) {
			// Splitting at the start first and the end second puts both borders on segment
			// boundaries. Existing segments then lie either fully inside or fully outside the new
			// range.
			splitSegment(newSegment.getStartDistance(), true);
			splitSegment(newSegment.getEndDistance(), false);

			// Find segments that need to be removed before adding the new
			// segments.
			List<StreetSegment> removeThis = new ArrayList<>();
			int index = -1;
			// index is the position of the first segment inside the range. Because the list is
			// ordered, the inside segments are contiguous from there.
			for (int i = 0; i < segments.size(); i++) {
				StreetSegment streetSegment = segments.get(i);
				if (streetSegment.getStartDistance() >= newSegment.getStartDistance()
						&& streetSegment.getEndDistance() <= newSegment.getEndDistance()) {
					if (index == -1) {
						index = i;
					}
					removeThis.add(streetSegment);
				}
			}

			// Removal happens after the scan so that indices do not shift while searching.
			for (StreetSegment streetSegment : removeThis) {
				segments.remove(streetSegment);
			}

			// If no existing segment lies inside the range, for example when start equals end, the
			// new segment is printed but not added.
			if (index != -1) {
				segments.add(index, newSegment);
			} else {
				System.out.println("weird addSegment" + newSegment);
			}
		}

		return newSegment;
	}

	/**
	 *
	 * Splits a {@link StreetSegment}. To create a proper split, the given
	 * percentage MUST be part of the desired split.
	 *
	 * @param percentage
	 *            The exact point at which the original segment will be split
	 *            into two new segments
	 * @param keepLeftSide
	 *            Should the left side be kept, or the right side?
	 */
	public void splitSegment(float percentage, boolean keepLeftSide) {
		// Values outside 0..1 are clamped to the first or last segment.
		SegmentID oldSegmentID = getSegment(percentage);
		StreetSegment oldSegment = oldSegmentID.getSegment();
		int index = segments.indexOf(oldSegment);

		// An existing boundary is never split again, so no zero-length segments are created. The
		// old segment keeps its ID and the kept side, and the new piece gets a fresh ID and the
		// same status.
		if (oldSegment.getStartDistance() == percentage || oldSegment.getEndDistance() == percentage) {
			return;
		}

		StreetSegment newSegment;
		if (!keepLeftSide) {
			newSegment = new StreetSegment(SegmentID.newID(streetID), streetID, oldSegment.getStatus(),
					oldSegment.getStartDistance(), percentage);
			oldSegment.setStartDistance(percentage);
		} else {
			newSegment = new StreetSegment(SegmentID.newID(streetID), streetID, oldSegment.getStatus(), percentage,
					oldSegment.getEndDistance());
			oldSegment.setEndDistance(percentage);
			// The right piece goes after the shortened left one, which keeps the list ordered by
			// distance.
			index++;
		}

		segments.add(index, newSegment);
	}

	/**
	 * Ranges are closed and searched in order, so a boundary matches the left segment. With
	 * [0,0.5] and [0.5,1], 0.5 returns the first one. NaN passes both checks, matches nothing and
	 * yields null.
	 */
	public SegmentID getSegment(float percentage) {
		if (percentage < 0) {
			return segments.get(0).getID();
		}

		if (percentage > 1) {
			return segments.get(segments.size() - 1).getID();
		}

		for (StreetSegment segment : segments) {
			if (segment.getStartDistance() <= percentage && percentage <= segment.getEndDistance()) {
				return segment.getID();
			}
		}

		assert false : "This should not happen. Percentage: " + percentage;
		return null;
	}

	/**
	 * Gets the {@link StreetSegment} with the given {@link SegmentID}.
	 *
	 * @return The specified {@link StreetSegment}, if the SegmentID given
	 *         represents this {@link Street}. In any other scenario, this
	 *         Method returns null.
	 */
	public StreetSegment getSegment(SegmentID id) {
		for (StreetSegment segment : segments) {
			if (segment.getID().equals(id)) {
				return segment;
			}
		}

		assert false : "A Segment was requested which does not belong to this street";
		return null;
	}

	/**
	 *
	 * @return the next segment, based on its {@link SegmentID}, or null if
	 *         there is no next segment.
	 */
	public SegmentID getNextSegment(SegmentID currentSegmentID) {
		for (int i = 0; i < segments.size() - 1; i++) {
			StreetSegment segment = segments.get(i);

			if (segment.getID().equals(currentSegmentID)) {

				// Check for connectivity of the segments.
				StreetSegment nextSegment = segments.get(i + 1);
				if (segment.getEndDistance() != nextSegment.getStartDistance()) {
					logger.error("segments are not properly adjacent");
				}

				return nextSegment.getID();
			}
		}

		assert false : "given segment is not a part of this street.";
		return null;
	}

	/**
	 * Starting at 1 means the first segment has no previous one and yields null.
	 */
	public SegmentID getPreviousSegment(SegmentID currentSegmentID) {
		for (int i = 1; i < segments.size(); i++) {
			StreetSegment segment = segments.get(i);

			if (segment.getID().equals(currentSegmentID)) {
				assert i >= 1 : "there is no previous segment";

				// Check for connectivity of the segments.
				StreetSegment previousSegment = segments.get(i - 1);
				if (segment.getStartDistance() != previousSegment.getEndDistance()) {
					logger.error("segments are not properly adjacent");
				}

				return previousSegment.getID();
			}
		}

		assert false : "given segment is not a part of this street.";
		return null;
	}

	public String toString() {
		return MoreObjects.toStringHelper(this).add("name", name).toString();
	}

	/**
	 *
	 * @param position
	 * @return The Point on the line between {@link #crossingA} and
	 *         {@link #crossingB}; The distance from this street; The relative
	 *         distance from {@link #crossingA}, which is between 0 and 1
	 */
	public FinalTriple<Vector, Float, Float> getDistance(Vector position) {
		// factor is (a · unit edge) / length, the relative position along the street. With A
		// (0,0), B (10,0) and position (4,3), the factor is 0.4, the projection (4,0) and the
		// distance 3. For (13,4) the factor 1.3 is clamped to 1, the projection is B and the
		// distance is 5.
		Vector a = position.substractN(crossingA.getPosition());

		float factor = a.scalarProduct(edgeVector.normalizeN()) / edgeVector.length();

		Vector projection = Vector.NULL();

		if (factor <= 1 && factor >= 0) {
			projection = edgeVector.multiplyN(factor).addN(crossingA.getPosition());
		} else if (factor > 1) {
			factor = 1;
			projection = new Vector(crossingB.getPosition());
		} else {
			factor = 0;
			projection = new Vector(crossingA.getPosition());
		}

		float distance = Vector.distance(projection, position);

		return new FinalTriple<>(projection, distance, factor);
	}

	/**
	 * Any crossing other than crossingA, including one not on this street when asserts are off,
	 * returns crossingA.
	 */
	public Crossing getOtherCrossing(Crossing crossing) {
		assert crossing.equals(crossingA) || crossing.equals(crossingB) : "Given crossing is not a crossing of this street.";

		if (crossing.equals(crossingA)) {
			return crossingB;
		} else {
			return crossingA;
		}
	}

	public Crossing getSharedCrossing(StreetID other) {
		return getSharedCrossing(other.getStreet());
	}

	/**
	 *
	 * @param other
	 * @return The first crossing of this street which is shared by the first
	 *         occurrence with the other street. Returns <code>null</code> if no
	 *         crossing is shared
	 */
	public Crossing getSharedCrossing(Street other) {
		// The checks run in order A-A, A-B, B-A, B-B. Two streets sharing both crossings therefore
		// return crossingA.
		if (crossingA.equals(other.crossingA)) {
			return crossingA;
		}

		if (crossingA.equals(other.crossingB)) {
			return crossingA;
		}

		if (crossingB.equals(other.crossingA)) {
			return crossingB;
		}
		if (crossingB.equals(other.crossingB)) {
			return crossingB;
		}

		return null;
	}

	/**
	 * No clamping, so values outside 0..1 extrapolate past the crossings. With A (0,0) and B
	 * (10,0), 0.25 gives (2.5,0).
	 */
	public Vector getGlobalPosition(float percentageOfStreet) {
		return edgeVector.multiplyN(percentageOfStreet).add(crossingA.getPosition());
	}

	public void queueForRender(IngameDrawableRenderer renderer, StreetSegmentStatus status) {
		for (StreetSegment segment : segments) {
			segment.queueForDraw(renderer, status);
			switch (trafficType) {
			case ACCIDENT:
				trafficIconTrafficJam.queueForRender(renderer, getGlobalPosition(trafficCenterLocation),
						new Vector(25, 25), 0);
				break;
			case CONSTRUCTION_SITE:
				trafficIconConstruction.queueForRender(renderer, getGlobalPosition(trafficCenterLocation),
						new Vector(25, 25), 0);
				break;
			default:
				break;

			}
		}
	}

	public String getName() {
		return name;
	}

	/**
	 * A segment that starts at 0 connects to the ends of every other street at crossingA, and
	 * otherwise to its predecessor. A segment that ends at 1 does the same at crossingB or takes
	 * its successor. An other street whose A is not this crossing is taken to end there with its
	 * B.
	 */
	public static List<SegmentID> getAdjacentSegments(SegmentID segmentID) {
		List<SegmentID> segments = new ArrayList<>();

		StreetSegment segment = segmentID.getSegment();
		Street segmentStreet = segmentID.getStreet().getStreet();

		if (segment.getStartDistance() == 0) {
			// For each street connected to crossingA
			for (StreetID streetID : segmentStreet.getA().getStreets()) {
				Street street = streetID.getStreet();

				if (streetID.equals(segment.getStreet())) {
					continue;
				}

				// Add the end of the other street that touches this crossing
				if (street.getA().equals(segmentStreet.getA())) {
					segments.add(street.getSegment(0.0f));
				} else {
					segments.add(street.getSegment(1.0f));
				}
			}
		} else {
			segments.add(segmentStreet.getPreviousSegment(segmentID));
		}

		if (segment.getEndDistance() == 1) {
			// For each street connected to crossingB
			for (StreetID streetID : segmentStreet.getB().getStreets()) {
				Street street = streetID.getStreet();

				if (streetID.equals(segment.getStreet())) {
					continue;
				}

				// Add the end of the other street that touches this crossing
				if (street.getA().equals(segmentStreet.getB())) {
					segments.add(street.getSegment(0.0f));
				} else {
					segments.add(street.getSegment(1.0f));
				}
			}
		} else {
			segments.add(segmentStreet.getNextSegment(segmentID));
		}

		return segments;
	}

	/**
	 * Neighbours are not stretched, so the range this segment covered is left uncovered.
	 */
	public void removeSegment(StreetSegment segment) {
		segments.remove(segment);
	}

	/**
	 * Re-adds all Segements, with matching States to eachother. Only re-adds
	 * one. Think of this Method as <i>uniting all segments with matching
	 * types.</i>
	 *
	 * @return The IDs of the segments of this street after uniting
	 */
	public List<SegmentID> uniteSegments() {
		StreetSegment currentSegment = segments.get(0);
		StreetSegmentStatus currentStatus = currentSegment.getStatus();

		// Squash all Segment which have similar status and distance
		// relationships to their adjacent segments
		int index = 1;
		while (index < segments.size()) {
			// First segment is already handled by the currentStatus = ...
			// expression.

			if (segments.get(index).getStatus() != currentStatus) {
				// Add a new segment with the new values. overlap iff necessary
				currentSegment = new StreetSegment(SegmentID.newID(streetID), streetID, currentStatus,
						currentSegment.getStartDistance(), segments.get(index).getStartDistance());
				addSegment(currentSegment);

				// Set up the currentSegment
				currentSegment = getNextSegment(currentSegment.getID()).getSegment();
				currentStatus = currentSegment.getStatus();
				index = segments.indexOf(currentSegment);
				continue;
			}

			index++;
		}

		// Add the last segment, after the last index has been reached
		currentSegment = new StreetSegment(SegmentID.newID(streetID), streetID, currentStatus,
				currentSegment.getStartDistance(), 1);
		addSegment(currentSegment);

		return getSegments();
	}

	public StreetID getID() {
		return streetID;
	}

	public Vector getPosition() {
		return getA().getPosition().addN(this.edgeVector.multiplyN(0.5f));
	}

	/**
	 * The percentage is not range-checked. Only ACCIDENT and CONSTRUCTION_SITE draw an icon.
	 */
	public void setTraffic(Type type, float percentageOfStreet) {
		trafficType = type;
		trafficCenterLocation = percentageOfStreet;
	}
}

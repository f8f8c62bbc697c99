/*
 * Models one stretch of a street as a fractional interval from startDistance to endDistance, where
 * crossing A is 0 and crossing B is 1. Each segment carries a traffic status that sets its routing
 * weight and its drawn color and layer. Setters that change the interval or the status rebuild the
 * cached PathElement, and an interval pushed past either end asks the owning Street to drop the
 * segment. expand grows a congested segment step by step toward a crossing and spills across it
 * into neighbouring streets. reduceTraffic, guided by the code from reduceable, shrinks the
 * segment, hands freed length to its neighbour or seeds a lower-status one-step segment at a
 * crossing.
 */
package com.valnetro.taxii.map;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;
import com.google.common.collect.Lists;
import com.valnetro.graphics.drawable.DrawableElement;
import com.valnetro.graphics.drawable.PathElement;
import com.valnetro.graphics.drawable.renderer.IngameDrawableRenderer;
import com.valnetro.util.Vector;

import java.util.List;

public class StreetSegment {
	/**
	 * Fraction of the street measured from crossing A, kept in [0, 1] by the setters; a start of 1
	 * or more removes the segment instead.
	 */
	private float startDistance; // relative lengths
	private float endDistance; // relative lengths
	private final StreetID streetID;
	private final SegmentID segmentID;
	private StreetSegmentStatus status;
	
	/**
	 * Cached path rebuilt by createDrawable; it is not serialized, so it is null after
	 * deserialization until queueForDraw creates it.
	 */
	@JsonIgnore
	private PathElement drawable;
	
	public StreetSegment(@JsonProperty("segmentID") SegmentID segmentID, 
						 @JsonProperty("streetID") StreetID streetID,
						 @JsonProperty("status") StreetSegmentStatus status,
						 @JsonProperty("startDistance") float startDistance,
						 @JsonProperty("endDistance") float endDistance) {
		this.segmentID = segmentID;
		this.streetID = streetID;
		this.status = status;
		this.startDistance = startDistance;
		this.endDistance = endDistance;
	}
	
	public float getStartDistance() {
		return startDistance;
	}
	
	public float getEndDistance() {
		return endDistance;
	}
	
	/**
	 * Values below 0 clamp to 0, while 1 or more leaves the segment empty and removes it from its
	 * street without redrawing.
	 */
	public void setStartDistance(float newStart) {
		if (newStart >= 1.0f) {
			startDistance = 1.0f;
			// remove segment
			this.streetID.getStreet().removeSegment(this);
			return;
		}
		else if (newStart < 0.0f) {
			newStart = 0.0f;
		}
		this.startDistance = newStart;
		createDrawable(false);
	}
	
	/**
	 * Mirror of setStartDistance: values above 1 clamp to 1, while 0 or less removes the segment.
	 */
	public void setEndDistance(float newEnd) {
		if (newEnd <= 0.0f) {
			endDistance = 0.0f;
			// remove segment
			this.streetID.getStreet().removeSegment(this);
			return;
		}
		else if (newEnd > 1.0f) {
			newEnd = 1.0f;
		}
		this.endDistance = newEnd;
		createDrawable(false);
	}
	
	/**
	 * Start is applied before end, so each setter's clamp or removal runs while the other bound
	 * still holds its old value.
	 */
	public void setNewDistance(float newStart, float newEnd) {
		this.setStartDistance(newStart);
		this.setEndDistance(newEnd);
	}
	
	@Override
	public String toString() {
		return MoreObjects.toStringHelper(this)
				.add("Start", startDistance)
				.add("End", endDistance)
				.toString();
	}
	
	/**
	 * Draws only when the given status matches this one, so callers can queue one status at a
	 * time. Until the renderer's pre-render pass has passed, the path is rebuilt in the no-traffic
	 * style; it gets the status style back on the next setter call.
	 */
	public void queueForDraw(IngameDrawableRenderer renderer, StreetSegmentStatus status) {
		if (status != this.status)
			return;
		if (drawable == null)
			createDrawable(false);
		
		if (!renderer.isPreRenderPassed()) {
			createDrawable(true);
		}
		
		drawable.queueForRender(renderer, Vector.NULL(), Vector.NULL(), 0.0f);
	}
	
	public StreetID getStreet() {
		return this.streetID;
	}
	
	public StreetSegmentStatus getStatus() {
		return this.status;
	}
	
	public void setStatus(StreetSegmentStatus newStatus) {
		this.status = newStatus;
		createDrawable(false);
	}
	
	/**
	 * Inverse of the speed factor, so slower traffic costs more: a factor of 0.5 gives weight 2,
	 * and a factor of 0 gives float infinity.
	 */
	public float getWeight() {
		return 1.0f / status.getVelocityFactor();
	}
	
	/**
	 * Interpolates both ends along A to B: with A at (0,0), B at (10,0), start 0.2 and end 0.5,
	 * the path runs from (2,0) to (5,0). The layer follows the status, but in pre-render mode the
	 * layer and color are forced to the map layer and the no-traffic color.
	 */
	private void createDrawable(boolean isPreRender) {
		Street street = this.streetID.getStreet();
		Vector direction = Vector.substractN(street.getB().getPosition(), street.getA().getPosition());
		List<Vector> path = Lists.newArrayList(
				street.getA().getPosition().addN(direction.multiplyN(startDistance)),
				street.getA().getPosition().addN(direction.multiplyN(endDistance))
		);
		
		drawable = new PathElement(path);
		switch (status) {
			case NO_TRAFFIC:
				drawable.layer = DrawableElement.LAYER_MAP;
				break;
			case LIGHT_TRAFFIC:
				drawable.layer = 108;
				break;
			case HEAVY_TRAFFIC:
				drawable.layer = 110;
				break;
			case ACCIDENT:
				drawable.layer = 112;
				break;
		}
		
		drawable.setColor(status.getColor());
		if (isPreRender) {
			drawable.layer = DrawableElement.LAYER_MAP;
			drawable.setColor(StreetSegmentStatus.NO_TRAFFIC.getColor());
		}
	}
	
	/**
	 * Grows this segment by one step toward crossing B when direction is true, or toward A when
	 * false. It returns the number of growth steps and new segments this caused, counting
	 * recursive ones; no-traffic segments never grow.
	 */
	public int expand(boolean direction) {
		if (status == StreetSegmentStatus.NO_TRAFFIC)
			return 0;
		
		Street street = this.streetID.getStreet();
		int traffic = 0;
		
		Crossing crossing;
		if (direction)
			crossing = street.getB();
		else
			crossing = street.getA();
		
		
		// Exact float comparison: only a segment sitting exactly on the crossing end spills into
		// the other streets.
		if ((endDistance == 1 && direction) ||
				(startDistance == 0 && !direction)) {
			// expand at crossing
			for (StreetID newStreetID : crossing.getStreets()) {
				Street newStreet = newStreetID.getStreet();
				if (newStreet.equals(street))
					continue;
				
				// A street that starts at this crossing is entered at its distance 0 and grown
				// toward its B; otherwise it is entered at distance 1 and grown toward its A.
				if (crossing.equals(newStreet.getA())) {
					// new start
					SegmentID firstID = newStreet.getSegments().get(0);
					StreetSegment first = firstID.getSegment();
					// If the touching segment already has this status it grows further. Otherwise
					// the segment returned for distance 0 grows first, and a new one-step segment
					// with this status is added; for example, a street of length 4 gets [0,
					// 0.005].
					if (first.getStatus() == status) {
						traffic += first.expand(true);
					}
					else {
						SegmentID expandSegmentID = newStreet.getSegment(0f);
						StreetSegment expandSegment = expandSegmentID.getSegment();
						traffic += expandSegment.expand(true);
						// new segment
						StreetSegment newSegment = new StreetSegment(SegmentID.newID(newStreetID), newStreetID, this.status, 0f, 0.02f / newStreet.getLength());
						newStreet.addSegment(newSegment);
						traffic++;
					}
				}
				else {
					// new end
					SegmentID lastID = newStreet.getSegments().get(newStreet.getSegments().size() - 1);
					StreetSegment last = lastID.getSegment();
					if (last.getStatus() == status) {
						traffic += last.expand(false);
					}
					else {
						SegmentID expandSegmentID = newStreet.getSegment(1f);
						StreetSegment expandSegment = expandSegmentID.getSegment();
						traffic += expandSegment.expand(false);
						// new segment
						StreetSegment newSegment = new StreetSegment(SegmentID.newID(newStreetID), newStreetID, this.status, 1.0f - 0.02f / newStreet.getLength(), 1f);
						newStreet.addSegment(newSegment);
						traffic++;
					}
				}
			}
		}
		else {
			if (direction) {
				// expand segment to next
				SegmentID newSegmentID = street.getNextSegment(this.getID());
				StreetSegment newSegment = newSegmentID.getSegment();
				traffic += newSegment.expand(true);
				traffic += newSegment.expand(true);
				
				if (newSegment.getStartDistance() >= 1.0f - 0.02f / street.getLength()) {
					// remove segment
					street.removeSegment(newSegment);
					this.setEndDistance(1.0f);
				}
				else {
					newSegment.setStartDistance(newSegment.getStartDistance() + 0.02f / street.getLength());
					this.setEndDistance(this.endDistance + 0.02f / street.getLength());
				}
			}
			else {
				// expand segment to prev
				SegmentID newSegmentID = street.getPreviousSegment(this.getID());
				StreetSegment newSegment = newSegmentID.getSegment();
				traffic += newSegment.expand(false);
				traffic += newSegment.expand(false);
				
				// Mirror of the forward case: the previous segment is removed if its end lies
				// within one step of 0.
				if (newSegment.getEndDistance() <= 0.02f / street.getLength()) {
					// remove segment
					street.removeSegment(newSegment);
					this.setStartDistance(0f);
				}
				else {
					newSegment.setEndDistance(newSegment.getEndDistance() - 0.02f / street.getLength());
					this.setStartDistance(this.startDistance - 0.02f / street.getLength());
				}
			}
			// Counts the single step this segment grew along its own street.
			traffic++;
			
		}
		
		return traffic;
	}
	
	/**
	 * Classifies which ends touch a crossing and whether a same-status segment of another street
	 * meets them there. 0 means neither end is at a crossing. 1 or 2 mean only the start is at 0,
	 * with or without a match at A. 5 or 8 mean only the end is at 1, with or without a match at
	 * B. 3, 4, 6 and 7 mean both ends are at crossings, matched at A and B, at B only, at A only,
	 * or at neither.
	 */
	private int reduceable() {
		int i = 0; // 0: both, 1: start, 2: end
		
		Street street = this.streetID.getStreet();
		if (startDistance == 0) {
			// The equals check keeps this segment from matching itself in its adjacent list.
			for (SegmentID adjacentSegmentID : Street.getAdjacentSegments(this.getID())) {
				StreetSegment adjacentSegment = adjacentSegmentID.getSegment();
				if (!adjacentSegment.equals(this) &&
						adjacentSegment.getStatus() == this.status &&
						street.getSharedCrossing(adjacentSegment.getStreet()) == street.getA()) {
					i = 1;
					break;
				}
			}
			if (i == 0)
				i = 2;
		}
		if (endDistance == 1) {
			for (SegmentID adjacentSegmentID : Street.getAdjacentSegments(this.getID())) {
				StreetSegment adjacentSegment = adjacentSegmentID.getSegment();
				if (!adjacentSegment.equals(this) &&
						adjacentSegment.getStatus() == this.status &&
						street.getSharedCrossing(adjacentSegment.getStreet()) == street.getB()) {
					if (i == 1)
						return 3;
					if (i == 2)
						return 4;
					return 5;
				}
			}
			if (i == 1)
				return 6;
			if (i == 2)
				return 7;
			return 8;
		}
		return i;
	}
	
	/**
	 * Adds a one-step segment at crossing A or B with this segment's status lowered by one level;
	 * with street length 4, the segment at B spans [0.995, 1].
	 */
	private void createStartSegment(boolean atCrossingA) { 
		float start, end;
		if (atCrossingA) {
			start = 0.0f;
			end = 0.02f / streetID.getStreet().getLength();
		}
		else {
			start = 1.0f - 0.02f / streetID.getStreet().getLength();
			end = 1.0f;
		}
		StreetSegment newSegment = new StreetSegment(SegmentID.newID(streetID), streetID, status, start, end);
		newSegment.reduceTrafficState();
		streetID.getStreet().addSegment(newSegment);
	}
	
	/**
	 * Moves the boundary shared with the next segment (reduceEnd) or the previous segment inward
	 * by one step, handing that step to the neighbour. If at most one step would remain, this
	 * segment is removed, the neighbour stretches over its span, and the street unites its
	 * segments. Example: length 10 gives a step of 0.002; shrinking the end of [0.4, 0.403] leaves
	 * 0.001, so the neighbour becomes [0.4, its old end].
	 */
	private boolean reduceTrafficSegment(boolean reduceEnd) {
		// returns true if this segment was removed
		float changeDistance = 0.02f / streetID.getStreet().getLength();
		
		StreetSegment adjacentSegment;
		float start, end, adjstart, adjend;
		if (reduceEnd) {
			adjacentSegment = streetID.getStreet().getNextSegment(this.getID()).getSegment();
			start = this.getStartDistance();
			end = this.getEndDistance() - changeDistance;
			if (end - start <= changeDistance)
				adjstart = start;
			else
				adjstart = this.getEndDistance() - changeDistance;
			adjend = adjacentSegment.getEndDistance();
		}
		else {
			adjacentSegment = streetID.getStreet().getPreviousSegment(this.getID()).getSegment();
			start = this.getStartDistance() + changeDistance;
			end = this.getEndDistance();
			adjstart = adjacentSegment.getStartDistance();
			if (end - start <= changeDistance)
				adjend = end;
			else
				adjend = this.getStartDistance() + changeDistance;
		}
		
		
		if (end - start <= changeDistance) {
			this.setNewDistance(0f, 0f);
			// removeSegment
			streetID.getStreet().removeSegment(this);
			adjacentSegment.setNewDistance(adjstart, adjend);
			streetID.getStreet().uniteSegments();
			return true;
		}
		
		assert(start < end && adjstart < adjend) : "segments too small";
		assert(end == adjstart || start == adjend) : "segments not adjacent";
		
		adjacentSegment.setNewDistance(adjstart, adjend);
		this.setNewDistance(start, end);
			
		return false;
	}
	
	/**
	 * Acts on the code from reduceable and returns true only when this segment was removed.
	 * Shrinking happens only at an end that is not on a crossing, case 3 changes nothing, and each
	 * crossing end without a same-status match gets a lower-status one-step segment from
	 * createStartSegment.
	 */
	public boolean reduceTraffic() {
		switch (reduceable()) {
			case 0: // both
				if (reduceTrafficSegment(true))
					return true;
				if (reduceTrafficSegment(false))
					return true;
				break;
			case 1: // start
				return reduceTrafficSegment(true);
			case 2: // end
				createStartSegment(true);
				return reduceTrafficSegment(true);
			case 3:
				break;
			case 4:
				createStartSegment(true);
				break;
			case 5:
				return reduceTrafficSegment(false);
			case 6:
				createStartSegment(false);
				break;
			case 7:
				createStartSegment(true);
				createStartSegment(false);
				break;
			case 8:
				if (reduceTrafficSegment(false))
					return true;
				createStartSegment(false);
				break;
		}
		return false;
	}
	
	/**
	 * Steps the status down one level and redraws; no-traffic stays unchanged.
	 */
	public void reduceTrafficState() {
		switch (this.status) {
		case LIGHT_TRAFFIC:
			setStatus(StreetSegmentStatus.NO_TRAFFIC);
			break;
		case HEAVY_TRAFFIC:
			setStatus(StreetSegmentStatus.LIGHT_TRAFFIC);
			break;
		case ACCIDENT:
			setStatus(StreetSegmentStatus.HEAVY_TRAFFIC);
			break;
		case NO_TRAFFIC:
		default:
			break;
		}
	}

	public SegmentID getID() {
		return this.segmentID;
	}
}

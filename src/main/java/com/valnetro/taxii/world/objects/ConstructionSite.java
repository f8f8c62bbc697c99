package com.valnetro.taxii.world.objects;

import com.valnetro.random.Randomizer;
import com.valnetro.taxii.map.SegmentID;
import com.valnetro.taxii.map.Street;
import com.valnetro.taxii.map.StreetID;
import com.valnetro.taxii.map.StreetSegment;
import com.valnetro.taxii.map.StreetSegmentStatus;

public class ConstructionSite extends TrafficObject {

	/** SegmentID of the contruction site's epicenter */
	SegmentID epicenter;
	/** Defines the speed of the streetSegment inside the construction site */
	StreetSegmentStatus segmentStatus;

	/**
	 * The epicenter spans the percentage ±0.2, clamped to the street. For example, 0.1 gives 0 to
	 * 0.3.
	 */
	public void init(StreetID street, float percentage, int intensity, StreetSegmentStatus segmentStatus) {

		type = Type.CONSTRUCTION_SITE;
		streetID = street;
		this.intensity = intensity;
		streetPercentage = percentage;
		status = TrafficObjectStatus.INITIAL;
		this.segmentStatus = segmentStatus;

		// create initial epicenter segment
		StreetSegment initialEpicenter = new StreetSegment(SegmentID.newID(streetID), streetID,
				segmentStatus, Math.max(0, streetPercentage - 0.2f),
				Math.min(1f, streetPercentage + 0.2f));

		// add epicenter to street
		streetID.getStreet().addSegment(initialEpicenter);

		// set epicenter
		epicenter = initialEpicenter.getID();

		status = TrafficObjectStatus.SPREADING;

		streetID.getStreet().setTraffic(this.type, percentage);
	}

	/**
	 * Updates the segments of the construction site according to the current state
	 */
	@Override
	public void update() {
		// The lifecycle runs SPREADING, then STATIC, then DECREASE, then FINISHED. INITIAL and
		// FINISHED do nothing here.
		switch (status) {
		case SPREADING:
			grow();
			break;
		case STATIC:
			status = TrafficObjectStatus.DECREASE;
			break;
		case DECREASE:
			// finish the construction site once shrinking is complete
			if (!shrink()) {
				status = TrafficObjectStatus.FINISHED;
				streetID.getStreet().setTraffic(Type.NONE, -1f);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * shrink from current epicenter segment
	 * 
	 * @return true if construction site should be continued, false if it is finished
	 */
	private boolean shrink() {
		Street street = streetID.getStreet();
		StreetSegment epicenterSegment = epicenter.getSegment();

		// Each shrink step takes 0.02/length from both ends, so shrinking continues only while
		// more than 0.04/length remains.
		if (epicenterSegment.getEndDistance() - epicenterSegment.getStartDistance() > 0.04f / street.getLength()) {
			StreetSegment newSegment;

			// At the street start there is no previous segment to extend. A new segment one
			// traffic step lighter covers the first 0.02/length instead.
			if (epicenterSegment.getStartDistance() == 0) {
				newSegment = new StreetSegment(SegmentID.newID(streetID), streetID,
						epicenterSegment.getStatus(), 0f, 0.02f / street.getLength());
				newSegment.reduceTrafficState();
				street.addSegment(newSegment);

			} else {
				// The neighbour is extended first and the epicenter moved after, so the two stay
				// adjacent.
				street.getPreviousSegment(epicenter).getSegment()
						.setEndDistance(epicenterSegment.getStartDistance() + 0.02f / street.getLength());
				epicenterSegment
						.setStartDistance(epicenterSegment.getStartDistance() + 0.02f / street.getLength());
			}

			// At the street end, a new segment one traffic step lighter is added the same way.
			if (epicenterSegment.getEndDistance() == 1f) {
				newSegment = new StreetSegment(SegmentID.newID(streetID), streetID,
						epicenterSegment.getStatus(), 1f - 0.02f / street.getLength(), 1f);
				newSegment.reduceTrafficState();
				street.addSegment(newSegment);
			} else {
				street.getNextSegment(epicenter).getSegment()
						.setStartDistance(epicenterSegment.getEndDistance() - 0.02f / street.getLength());
				epicenterSegment
						.setEndDistance(epicenterSegment.getEndDistance() - 0.02f / street.getLength());
			}
		} else {
			// epicenter is at its minimum size, so its traffic state is reduced instead
			epicenterSegment.reduceTrafficState();
			// Equal neighbours may be merged here, so the epicenter is looked up again by its
			// start distance.
			street.uniteSegments();
			epicenter = street.getSegment(epicenterSegment.getStartDistance());
			// The site finishes once the epicenter has dropped to NO_TRAFFIC.
			return epicenterSegment.getStatus() != StreetSegmentStatus.NO_TRAFFIC;
		}
		return true; // Construction site has not finished yet and should go on.
	}

	private void grow() {
		StreetSegment epicenterSegment = epicenter.getSegment();

		boolean hasPrevious = epicenterSegment.getStartDistance() > 0;
		boolean hasNext = epicenterSegment.getEndDistance() < 1;
		// Each direction has a 50% chance. When only one side has room, that side is used
		// regardless.
		boolean growBackward = Randomizer.get().nextFloat() < 0.5f;

		Street street = streetID.getStreet();

		// STATIC is reached only once the site covers the whole street.
		if (!hasPrevious && !hasNext) {
			// construction site covers the whole street and can not grow any further
			status = TrafficObjectStatus.STATIC;
		} else if (hasPrevious && (growBackward || !hasNext)) {
			// Grows by 0.03/length per update. With length 3 that is 0.01 of the street.
			street.getPreviousSegment(epicenter).getSegment()
					.setEndDistance(epicenterSegment.getStartDistance() - 0.03f / street.getLength());
			epicenterSegment
					.setStartDistance(epicenterSegment.getStartDistance() - 0.03f / street.getLength());
		} else if (hasNext && (!growBackward || !hasPrevious)) {
			street.getNextSegment(epicenter).getSegment()
					.setStartDistance(epicenterSegment.getEndDistance() + 0.03f / street.getLength());
			epicenterSegment
					.setEndDistance(epicenterSegment.getEndDistance() + 0.03f / street.getLength());
		} else {
			assert false : "something unexpected happened";
		}
	}

}

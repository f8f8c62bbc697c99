package com.valnetro.taxii.world.objects;

import com.valnetro.taxii.map.SegmentID;
import com.valnetro.taxii.map.Street;
import com.valnetro.taxii.map.StreetID;
import com.valnetro.taxii.map.StreetSegment;
import com.valnetro.taxii.map.StreetSegmentStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Class object representing an accident in the game-world.
 **/
public class Accident extends TrafficObject {
	
	/** SegmentID of the accident's epicenter */
	SegmentID epicenter;
	/** List of Segments representing the traffic created by the Accident */
	List<SegmentID> accidentSegments;
	
	/**
	 * Method to initialize the accident.
	 * @param street
	 * @param percentage
	 * @param intensity
	 */
	public void init(StreetID street, float percentage, int intensity) {
		
		type = Type.ACCIDENT;
		streetID = street;
		streetPercentage = percentage;
		// The epicenter spans the percentage ±0.05, clamped to the street. For example, 0.02 gives
		// 0 to 0.07.
		this.intensity = intensity;
		status = TrafficObjectStatus.INITIAL;
		
		//create initial epicenter segment
		StreetSegment initialEpicenter = new StreetSegment(SegmentID.newID(street), street, StreetSegmentStatus.ACCIDENT, Math.max(streetPercentage-0.05f, 0), Math.min(1f, streetPercentage + 0.05f));
		
		//add epicenter to street
		streetID.getStreet().addSegment(initialEpicenter);	
		
		//set epicenter
		epicenter = initialEpicenter.getID();
		
		//create adjacent traffic segments
		createAdjacentTraffic(initialEpicenter.getID());
		
		// The status becomes SPREADING only after the epicenter and its adjacent segments exist on
		// the street.
		status = TrafficObjectStatus.SPREADING;
		
		streetID.getStreet().setTraffic(this.type, percentage);
	}
	
	/**
	 * Updates the segments of the accident according to the current state
	 */
	@Override
	public void update() {
		
		//update epicenter
		epicenter = streetID.getStreet().getSegment(streetPercentage);
		
		// The epicenter is looked up again from the percentage on each update rather than reused
		// from the previous call.
		StreetSegment epicenterSegment = epicenter.getSegment();
		// An intensity of exactly 0 still takes this branch. The next branch therefore runs only
		// once the expansion costs have pushed intensity below 0.
		if(intensity >= 0 && status == TrafficObjectStatus.SPREADING) {
			
			intensity -= epicenterSegment.expand(true);
			intensity -= epicenterSegment.expand(false);
			return;
		}else if(intensity <= 0 && status == TrafficObjectStatus.SPREADING) {
			findSegments();
			status = TrafficObjectStatus.STATIC;
		}else if(status == TrafficObjectStatus.STATIC) {
			status = TrafficObjectStatus.DECREASE;
			return;
		}else if(status == TrafficObjectStatus.DECREASE){
			
			//recaculate accident segments
			findSegments();
			int segmentCount = accidentSegments.size();
			// No accident segments are left, so the street's traffic marker is reset to NONE with
			// -1.
			if(segmentCount == 0) {
				status = TrafficObjectStatus.FINISHED;
				streetID.getStreet().setTraffic(Type.NONE, -1f);
				return;
			}
			
			// Only border segments are reduced, one step per update, so the jam clears from its
			// edges inward.
			for(int i = 0; i < segmentCount; i++) {
				SegmentID s = accidentSegments.get(i);
				s.getSegment().reduceTraffic();
			}
		}
	}

	/**
	 * Searches for all segments which are part of the accident and stores them in accidentSegments
	 */
	private void findSegments() {
		
		List<SegmentID> allSegments = new ArrayList<SegmentID>();
		
		epicenter = streetID.getStreet().getSegment(streetPercentage);
		StreetSegmentStatus epicenterStatus = epicenter.getSegment().getStatus();
		
		//find the current most heavy traffic segment
		for(SegmentID segmentID : streetID.getStreet().getSegments()) {
			// A lower velocity factor means slower traffic. Only a strictly slower segment
			// replaces the current pick.
			if(segmentID.getSegment().getStatus().getVelocityFactor() < epicenter.getSegment().getStatus().getVelocityFactor()) {
				epicenter = segmentID;
				epicenterStatus = epicenter.getSegment().getStatus();
			}
		}
		
		//if all traffic segments have been cleared
		if(epicenterStatus == StreetSegmentStatus.NO_TRAFFIC) {
			accidentSegments = new ArrayList<SegmentID>();
			return;
		}
		
		//add the epicenter to the list
		allSegments.add(epicenter);
		
		//list for checked segments
		List<SegmentID> surroundedSegments = new ArrayList<SegmentID>();
		
		//add all segments that are not surrounded by different traffic conditions
		for(int i = 0; i < allSegments.size();) {
			boolean touchesOtherStatus = false;
			
			//look for all segments with the epicenter's status that are grouped together as a list
			//(allSegments is a list of neighbouring segments of the same type
			//surroundedSegments contains all segments from allSegments that have only neighbours of the same type)
			for(SegmentID segID : Street.getAdjacentSegments(allSegments.get(i))) {
				StreetSegment segment = segID.getSegment();
				
				if(segment.getStatus().equals(epicenterStatus)) {
					if(!allSegments.contains(segID)) {
						allSegments.add(segID);
					}
				}else {
					touchesOtherStatus = true;
				}
			}
			
			//allSegments.get(i) is surrounded only by segments with the same status
			if(!touchesOtherStatus){
				surroundedSegments.add(allSegments.get(i));
			}
			
			i++;
		}
		
		// Only segments touching a different status remain, i.e. the border of the group.
		allSegments.removeAll(surroundedSegments);
		
		accidentSegments = allSegments;
	}
	
	/**
	 * Creates the segments adjacent to the accident's epicenter that have to be slowed down due to the ripple effect.
	 * @param segmentID specifying the epicenter
	 */
	private void createAdjacentTraffic(SegmentID segmentID) {
		// Requires epicenter to be set already, which init() does before calling this.
		assert epicenter.getStreet().equals(streetID) : "adjacent traffic is not in the same street as epicenter";
		
		//acquire a valid reference to the epicenter segment
		epicenter = streetID.getStreet().getSegment(streetPercentage);
		Street street = streetID.getStreet();
		
		StreetSegment newSegment;
		
		// The bands before and after are left out where the epicenter reaches a crossing.
		if (epicenter.getSegment().getStartDistance() > 0) {
			//create slowed traffic segment before epicenter
			newSegment = new StreetSegment(SegmentID.newID(streetID), streetID, StreetSegmentStatus.HEAVY_TRAFFIC,
					epicenter.getSegment().getStartDistance() - 0.01f / street.getLength(), epicenter.getSegment().getStartDistance());
			// The heavy band reaches 0.01/length before the epicenter start. With length 2 that is
			// 0.005 of the street.
			street.addSegment(newSegment);
		
			//create sped back up traffic segment before slowed traffic segment
			newSegment = new StreetSegment(SegmentID.newID(streetID), streetID, StreetSegmentStatus.LIGHT_TRAFFIC,
					epicenter.getSegment().getStartDistance() - 0.02f / street.getLength(), epicenter.getSegment().getStartDistance() 
					- 0.01f / street.getLength());
			// The light band covers 0.02/length to 0.01/length before the epicenter start, directly
			// ahead of the heavy band.
			street.addSegment(newSegment);
		}

		if (epicenter.getSegment().getEndDistance() < 1) {
			//create slowed traffic segment after epicenter
			newSegment = new StreetSegment(SegmentID.newID(streetID), streetID, StreetSegmentStatus.HEAVY_TRAFFIC,
					epicenter.getSegment().getEndDistance(), epicenter.getSegment().getEndDistance() + 0.01f / street.getLength());
			street.addSegment(newSegment);
		
			//create sped back up traffic segment after slowed traffic segment
			newSegment = new StreetSegment(SegmentID.newID(streetID), streetID, StreetSegmentStatus.LIGHT_TRAFFIC,
					epicenter.getSegment().getEndDistance() + 0.01f / street.getLength(), epicenter.getSegment().getEndDistance()
					+ 0.02f / street.getLength());
			// Mirrors the two bands behind the epicenter end: heavy first, then light out to
			// 0.02/length.
			street.addSegment(newSegment);
		}
	}
}

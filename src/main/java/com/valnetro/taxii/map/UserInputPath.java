package com.valnetro.taxii.map;

import com.valnetro.util.FinalTriple;
import com.valnetro.util.Vector;

public class UserInputPath extends PathBase {
	protected StreetGraph graph;
	private Crossing lastConfirmedCrossing;
	public UserInputPath(StreetGraph graph) {
		this.graph = graph;
		lastConfirmedCrossing = null;
	}
	
	/**
	 * Snaps the position to the nearest street and extends, shortens or re-routes the path. It
	 * returns false only when the new street does not share a crossing with the last one.
	 */
	public boolean addInputPosition(Vector position) {
		// returns if successfully added
		FinalTriple<Vector, StreetID, Float> projectionOnStreet = graph.getNextPositionOnStreet(position);
		StreetID newStreetID = projectionOnStreet.second;
		float factorOfStreet = projectionOnStreet.third;
		// The first point fixes both percentages on a single street.
		if (streets.size() == 0) {
			streets.add(newStreetID);
			startPercentage = factorOfStreet;
			endPercentage = factorOfStreet;
			needsRenderUpdate();
			return true;
		}
		else if (streets.size() == 1) {
			// With one street the path may still leave through either end, so no crossing is fixed
			// yet.
			lastConfirmedCrossing = null;
		}
		
		StreetID lastStreetID = streets.get(streets.size()-1);
		if (lastStreetID.equals(newStreetID)) {
			endPercentage = factorOfStreet;
			needsRenderUpdate();
			return true;
		}
		
		Crossing sharedCrossing = lastStreetID.getStreet().getSharedCrossing(newStreetID);
		if (lastConfirmedCrossing == null) {
			if (sharedCrossing == null) {
				// new StreetID is not at one end
				return false;
			}
			else {
				// end user input on street
				lastConfirmedCrossing = sharedCrossing;
				streets.add(newStreetID);
				endPercentage = factorOfStreet;
				needsRenderUpdate();
				return true;
			}
		}
		else {
			// there is a previous confirmed crossing
			if (sharedCrossing == null) {
				// new StreetID is not adjacent to the last street
				return false;
			}
			else if (!sharedCrossing.equals(lastConfirmedCrossing)) {
				// end streetID adjacent to previous streetID
				lastConfirmedCrossing = sharedCrossing;
				streets.add(newStreetID);
				endPercentage = factorOfStreet;
				needsRenderUpdate();
				return true;
			}
			else {
				// new streetID is on previous crossing
				// we have to check are we going back and if this crossing is the last confirmed crossing
				if (streets.size() > 1 && newStreetID.equals(streets.get(streets.size() - 2))) {
					// going back to previous street
					// last confirmed crossing has to change
					streets.remove(streets.size() - 1);
					lastConfirmedCrossing = newStreetID.getStreet().getOtherCrossing(lastConfirmedCrossing);
					endPercentage = factorOfStreet;
					needsRenderUpdate();
					return true;
				}
				else {
					// remove old streets and take new street
					streets.remove(streets.size() - 1);
					streets.add(newStreetID);
					endPercentage = factorOfStreet;
					needsRenderUpdate();
					return true;
				}
			}
		}
	}
	
	public Path toPath() {
		Path p = new Path();
		p.init(streets, startPercentage, endPercentage);
		return p;
	}
	
	public StreetGraph getGraph() {
		return this.graph;
	}
}

package com.valnetro.taxii.map;

import com.valnetro.util.Vector;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * Represents a list of streets and the start and end position on them (percentage)
 * Used both for drawing and getting coordinates on moving Path
*/
public class Path extends PathBase {
	static final Logger logger = LoggerFactory.getLogger(Path.class);

	// Path state
	protected Vector currentPosition;
	protected float currentRotation;
	protected float totalDrivenDistance = 0;
	protected float slowedTimeLight = 0.0f;
	protected float slowedTimeHeavy = 0.0f;
	protected float slowedTimeAccident = 0.0f;

	/**
	 * Index into streets; the percentage is 0 at crossing A and 1 at crossing B.
	 */
	protected int currentStreetIndex;
	protected float currentStreetPercentage;
	// Whether the current street is driven from crossing A to crossing B or from B to A
	protected boolean currentlyMovingForward;

	// Whether the PathWalker has reached the end of its Path
	protected boolean hasReachedEnd;
	// Whether the PathWalker has not moved since init
	protected boolean isOnStartLocation;

	public Path() {
		super();
	}

	/**
	 * Resets the walk to the start. The path needs at least one street. With one street, equal
	 * start and end percentages count as moving backward.
	 */
	public void init(List<StreetID> path, float startPercentage, float endPercentage) {
		this.streets = path;
		this.startPercentage = startPercentage;
		this.endPercentage = endPercentage;

		this.hasReachedEnd = false;
		this.isOnStartLocation = true;
		currentStreetIndex = 0;
		currentStreetPercentage = startPercentage;

		assert path.size() >= 1 : "path is too small";
		// as only one street is involved, the forward indicator is simple
		if (path.size() == 1) {
			if (endPercentage > startPercentage) currentlyMovingForward = true;
			else currentlyMovingForward = false;
			updatePositionAndDirection();
			needsRenderUpdate();
			return;
		}

		// check the first path part.

		Street currentStreet = path.get(currentStreetIndex).getStreet();
		StreetID nextStreetID = path.get(currentStreetIndex + 1);
		// If the next street meets the first one at crossing A, the first street is left through
		// A, so it is driven from B to A.
		if (currentStreet.getA().getStreets().contains(nextStreetID)) {
			currentlyMovingForward = false;
		} else if (currentStreet.getB().getStreets().contains(nextStreetID)) {
			currentlyMovingForward = true;
		} else {
			assert (false) : "streets are not adjacent";
			logger.error("streets are not adjacent");
			return;
		}
		updatePositionAndDirection();
		needsRenderUpdate();
	}

	/**
	 * Spends deltatime segment by segment, with each segment's traffic status scaling carSpeed.
	 * Stops early once the end is reached.
	 */
	public void update(float deltatime, float carSpeed) {
		float remainingDriveTime = deltatime;
		// If path end reached, return
		if (hasReachedEnd) return;

		// The small threshold stops float leftovers from looping on near-zero time.
		while (remainingDriveTime > 1e-6) {
			isOnStartLocation = false;
			StreetID currentStreetID = streets.get(currentStreetIndex);
			Street currentStreet = currentStreetID.getStreet();

			// Check if path has reached its end. Return if this is the case

			// streets.size()-1 = the last street, i.e. the end
			if (currentStreetID == streets.get(streets.size() - 1)) {
				// check if percentage has been reached
				boolean reachedPercentage = false;
				// If the last street is moved forward, but has reached or exceeded its target percentage
				if (currentlyMovingForward && currentStreetPercentage >= endPercentage) reachedPercentage = true;
				// Also stop if the last street is moved backwards,
				else if (!currentlyMovingForward && currentStreetPercentage <= endPercentage) reachedPercentage = true;
				// If the percentage target has been reached,
				if (reachedPercentage) {
					// Clamp so an overshoot past the target is not shown.
					currentStreetPercentage = endPercentage;
					remainingDriveTime = 0;
					hasReachedEnd = true;
					break;
				}
			}

			// End of the current street reached: switch to the next street
			if ((currentlyMovingForward && currentStreetPercentage >= 1) || ((!currentlyMovingForward) && currentStreetPercentage <= 0)) {
				currentStreetPercentage = 0;
				// switch to other street
				currentStreetIndex++;
				// No bounds check needed: the end check above stops on the last street first, as
				// long as endPercentage lies between 0 and 1.
				StreetID newStreet = streets.get(currentStreetIndex);

				// Moving forward if the new street starts at the crossing shared with the old one
				currentlyMovingForward = newStreet.getStreet().getA().getStreets().contains(currentStreet.getID());
				assert currentlyMovingForward || newStreet.getStreet().getB().getStreets().contains(currentStreet.getID()) : "street not adjacent to any crossing - invalid path";
				// keep the crossing over connect nicely
				currentStreetPercentage = currentlyMovingForward ? 0 : 1;
				// Restart so the end check runs on the new street before any time is spent on it.
				continue;
			}

			SegmentID currentSegment = currentStreet.getSegment(currentStreetPercentage);
			// Move on to the adjacent segment if the current one has already been passed
			if (currentlyMovingForward && currentStreetPercentage >= currentSegment.getSegment().getEndDistance()) {
				currentSegment = currentStreet.getNextSegment(currentSegment);
			} else if (!currentlyMovingForward && currentStreetPercentage < currentSegment.getSegment().getStartDistance()) {
				currentSegment = currentStreet.getPreviousSegment(currentSegment);
			}

			// Relative position of the segment border in driving direction
			float segmentEndRelativePosition;
			if (currentlyMovingForward) {
				segmentEndRelativePosition = currentSegment.getSegment().getEndDistance();
			} else {
				segmentEndRelativePosition = currentSegment.getSegment().getStartDistance();
			}

			// For each segment, the distance a car can travel in this segment
			double remainingSegmentWidth = Math.abs(segmentEndRelativePosition - currentStreetPercentage) * currentStreet.getLength();

			// This value is the maximum time a car takes in the current segment to travel distance d
			double timeToTravelWholeSegment = remainingSegmentWidth / (carSpeed * currentSegment.getSegment().getStatus().getVelocityFactor());

			// Advance car on the street distance d (unless time runs out, which would stop the car in the middle of a segment, where it stops
			double percentualSegmentTravel = Math.min(remainingDriveTime / timeToTravelWholeSegment, 1.0);
			// Example: 50 units left, carSpeed 10 and velocity factor 0.5 take 10 time units. With
			// 4 left, the fraction is 0.4 and all 4 are used. With 20 left, the whole segment is
			// crossed and 10 remain for the next pass.
			double segmentTravelTime = percentualSegmentTravel * timeToTravelWholeSegment;

			remainingDriveTime -= segmentTravelTime;

			// Only slowed segments add to the counters; time in NO_TRAFFIC is not tracked.
			switch (currentSegment.getSegment().getStatus()) {
				case NO_TRAFFIC:
					break;
				case LIGHT_TRAFFIC:
					slowedTimeLight += segmentTravelTime;
					break;
				case HEAVY_TRAFFIC:
					slowedTimeHeavy += segmentTravelTime;
					break;
				case ACCIDENT:
					slowedTimeAccident += segmentTravelTime;
					break;
				default:
					assert false : "add new case for traffic status";
					break;
			}

			// F.e. if the segment travel length is only 10% of the whole street length, and the whole segment was done, then traveledDistance is incremented by 1.0f*0.1
			double traveledDistance = remainingSegmentWidth / currentStreet.getLength() * percentualSegmentTravel;
			// Counted in street fractions, not length: driving two whole streets adds 2.0 whatever
			// their lengths.
			totalDrivenDistance += traveledDistance;

			// May step slightly past 0 or 1; the checks at the top of the next pass catch it.
			if (currentlyMovingForward) currentStreetPercentage += traveledDistance;
			else currentStreetPercentage -= traveledDistance;
		}

		updatePositionAndDirection();
	}

	/**
	 * Only the walk state is reset; totalDrivenDistance and the slowed times keep accumulating.
	 */
	public void reset() {
		init(streets, startPercentage, endPercentage);
	}

	public Vector getPosition() {
		return currentPosition;
	}

	public float getRotation() {
		return currentRotation;
	}

	public float getTotalDrivenDistance() {
		return totalDrivenDistance;
	}
	public float getSlowedTimeLight() {
		return slowedTimeLight;
	}

	public float getSlowedTimeHeavy() {
		return slowedTimeHeavy;
	}

	public float getSlowedTimeAccident() {
		return slowedTimeAccident;
	}

	public boolean hasReachedEnd() {
		return hasReachedEnd;
	}

	public boolean isOnStartLocation() {
		return isOnStartLocation;
	}

	public StreetSegmentStatus getCurrentTraffic() {
		return streets.get(currentStreetIndex).getStreet().getSegment(currentStreetPercentage).getSegment().getStatus();
	}

	protected void updatePositionAndDirection() {
		StreetID currentStreetID = streets.get(currentStreetIndex);
		Street currentStreet = currentStreetID.getStreet();
		// Calculate direction
		Vector directionVector = Vector.normalVector(currentStreet.getB().getPosition().substractN(currentStreet.getA().getPosition()));
		// Taken before the scaling below, which leaves a zero vector at percentage 0.
		currentRotation = directionVector.getRotationDegree();
		// Multiply by the percentage to place the current position onto the street
		directionVector.multiply(currentStreetPercentage * currentStreet.getLength());
		// The position is always measured from crossing A, whatever the driving direction.
		currentPosition = currentStreet.getA().getPosition().addN(directionVector);

		// The vector points from A to B, so driving backward turns it round.
		if (!currentlyMovingForward) {
			currentRotation += 180;
		}

	}

}

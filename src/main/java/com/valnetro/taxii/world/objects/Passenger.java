/*
 * Base for passengers waiting on the map. It builds a sprite with a life bar, counts down the
 * remaining lifetime while despawn is set, and removes itself from the world when time runs out or
 * when it is picked up or delivered. init picks a random destination by weighting the map's points
 * of interest for the passenger's type. Selecting a passenger adds that destination marker to the
 * world, and deselecting removes it. Pickup fixes the payment from the shortest street distance to
 * the destination. Deliveries and misses are counted in statistics per type.
 */
package com.valnetro.taxii.world.objects;

import com.badlogic.gdx.graphics.Texture;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.valnetro.graphics.GraphicEntity;
import com.valnetro.graphics.ResourceManager;
import com.valnetro.graphics.drawable.DrawableElement;
import com.valnetro.graphics.drawable.LifebarElement;
import com.valnetro.graphics.drawable.TextureElement;
import com.valnetro.graphics.drawable.renderer.DrawableRenderer;
import com.valnetro.random.Distribution2D;
import com.valnetro.random.WeightedDistribution;
import com.valnetro.statistics.StatisticCounterType;
import com.valnetro.statistics.Statistics;
import com.valnetro.taxii.distributions.DistributionManager;
import com.valnetro.taxii.map.MapUtil;
import com.valnetro.taxii.map.ShortestWayAlgorithm;
import com.valnetro.taxii.map.StreetID;
import com.valnetro.taxii.map.poi.POI;
import com.valnetro.taxii.map.poi.POIType;
import com.valnetro.taxii.world.World;
import com.valnetro.util.FinalPair;
import com.valnetro.util.FinalTriple;
import com.valnetro.util.GameParameters;
import com.valnetro.util.TaxiUtil;
import com.valnetro.util.Vector;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class Passenger extends WorldObject {
	@JsonIgnore
	final Logger logger = LoggerFactory.getLogger(Passenger.class);

	private PassengerTarget destination = null;
	@JsonIgnore
	private Texture white;
	@JsonIgnore
	private PassengerType type;
	private float timeToLive;
	/**
	 * While false, the lifetime stops counting down and the life bar is hidden.
	 */
	public boolean despawn = true;
	private boolean delivered = false;
	@JsonIgnore
	private boolean destinationVisible = false;

	private Taxi taxi = null;
	@JsonIgnore
	private float moneyMultiplicator;
	private int payment = 0;

	@JsonIgnore
	private LifebarElement lifebar;

	public Passenger(String graphicPath, PassengerType type) {
		white = ResourceManager.get().getTexture("res/graphics/ingame/util/whitePixel.png");
		this.type = type;
		DrawableElement passengerDrawable = new TextureElement(
				ResourceManager.get().getTexture(graphicPath));
		passengerDrawable.layer = 201;

		GraphicEntity graphicEntity = new GraphicEntity().addElement(passengerDrawable);

		lifebar = new LifebarElement();
		lifebar.layer = 398;
		graphicEntity.addElement(lifebar);

		this.setGraphicEntity(graphicEntity);
		this.setDimension(15, 30);
	}

	public void init() {
		this.pickADestination();
	}

	@Override
	public void doLogicStep(float elapsedTime) {
		// The check comes before the decrement, so destruction happens on the first step after the
		// time has reached zero or below.
		if (timeToLive <= 0) {
			this.setToDestroy();
		} else {
			if (despawn) {
				timeToLive -= elapsedTime;
			}
		}
		// The life bar mirrors the countdown state on every step.
		lifebar.enable = despawn;
		lifebar.timeToLive = timeToLive;
	}

	@Override
	public void queueForDraw(DrawableRenderer renderer) {
		// A picked-up passenger is not drawn at all.
		if (!isPickedUp()) {
			super.queueForDraw(renderer);
		}
	}

	/**
	 * Besides the box, points within the margin of the passenger's nearest street position also
	 * count. With margin 0 this second test can never pass.
	 */
	@Override
	public boolean containsPoint(Vector point, float additionalMargin) {
		if (super.containsPoint(point, additionalMargin)) {
			return true;
		}

		Vector projectionOnStreet = World.get().getMap().getNextPositionOnStreet(this.position);
		if (Vector.distance(projectionOnStreet, point) < additionalMargin) {
			return true;
		}

		return false;
	}

	protected void doInsideActions() {

	}

	protected boolean deliver(PassengerTarget target) {
		// This is a reference comparison: only the exact target object assigned to this passenger
		// is accepted.
		if (target != destination) {
			logger.debug("deliver failed: incorrect destination");
			return false;
		}
		this.increaseDeliverStatiscs();
		this.delivered = true;
		this.setToDestroy();
		return true;
	}

	protected void increaseDeliverStatiscs() {
		Statistics.get().increaseCount(StatisticCounterType.DELIVERED_PASSENGERS);
		switch (type) {
		case NORMAL:
			Statistics.get().increaseCount(StatisticCounterType.DELIVERED_PASSENGER_NORMAL);
			break;
		case TOURIST:
			Statistics.get().increaseCount(StatisticCounterType.DELIVERED_PASSENGER_TOURIST);
			break;
		case BUSINESS:
			Statistics.get().increaseCount(StatisticCounterType.DELIVERED_PASSENGER_BUSINESSMAN);
			Statistics.get().increaseCount(StatisticCounterType.EARNED_MONEY_BUSINESSMAN_BONUS,
					((Businessman) this).calculateBonus());
			break;
		default:
			assert (false) : "please add new types to this method!";
			break;
		}
	}

	/**
	 * The order matters. Payment is computed first, then taxi is set so that isPickedUp is true,
	 * and only then is setToDestroy called; because the taxi is already set, the passenger is
	 * removed from the world without being counted as missed.
	 */
	protected void pickUp(Taxi aTaxi) {
		if (!this.isPickedUp()) {
			if (aTaxi.getAvailableSlots() >= 1) {
				calculatePayment();
				taxi = aTaxi;
				this.setToDestroy();
			} else {
				logger.debug("pickup failed: taxi is full");
			}
		} else {
			logger.debug("pickup failed: passenger was already picked up");
		}
	}

	/**
	 * Both ends are snapped to their nearest street position (street id and offset along it), and
	 * the shortest route distance between them is scaled and truncated. For example, a distance of
	 * 250.7 with a multiplier of 0.4 gives (int) 100.28 = 100.
	 */
	public int getPaymentForDrivenDistance() {
		ShortestWayAlgorithm swa = new ShortestWayAlgorithm();
		FinalTriple<Vector, StreetID, Float> passengerLocation = World.get().getMap().getStreetGraph()
				.getNextPositionOnStreet(this.getPosition());
		FinalTriple<Vector, StreetID, Float> passengerTargetLocation = World.get().getMap().getStreetGraph()
				.getNextPositionOnStreet(this.destination.getPosition());
		Float distance = swa
				.shortestListOfStreetsBetweenCrossings(passengerLocation.second, passengerLocation.third,
						passengerTargetLocation.second, passengerTargetLocation.third)
				.first;
		return (int) (distance * GameParameters.STANDART_PASSENGER_MONEY_MULTIPLICATOR);
	}

	public void calculatePayment() {
		setPayment(getPaymentForDrivenDistance());
	}

	public void displayDestination() {
		logger.debug(this + " showing destination; " + destination);
		if (destination == null) {
			logger.debug(this + " has null destination");
			return;
		}
		if (!destinationVisible) {
			destinationVisible = true;
			World.get().addWorldObject(destination);
		}
	}

	public void hideDestination() {
		if (destination == null) {
			logger.debug(this + " has null destination");
			return;
		}
		if (destinationVisible) {
			destinationVisible = false;
			World.get().removeWorldObject(destination);
		}
	}

	/**
	 * Each POI type's weight is split evenly among the map's POIs of that type. For example, SHOP
	 * 0.6 and PARK 0.4 on a map with three shops and no parks gives each shop 0.2 and drops PARK,
	 * before the final normalize.
	 */
	public WeightedDistribution<Distribution2D> createWeightedList(WeightedDistribution<POIType> distribution) {
		WeightedDistribution<Distribution2D> resultList = new WeightedDistribution<Distribution2D>();
		List<POI> mapPointsOfInterest = World.get().getMap().getPOI();
		// iterate over pattern probability distribution
		for (int i = 0; i < distribution.size(); i++) {
			// extract declared POIs from complete list of POIs
			List<POI> pois = new ArrayList<POI>();
			for (POI poimap : mapPointsOfInterest) {
				if (poimap.getType().equals(distribution.get(i).first)) {
					pois.add(poimap);
				}
			}
			// map declared POIs into weighted distribution list
			if (pois.size() != 0) {
				float weight = distribution.get(i).second / pois.size();
				for (POI poi : pois) {
					resultList.add(new FinalPair<Distribution2D, Float>(poi.getDistribution(), weight));
				}
			}
		}
		// An empty result is possible when the map has no POI of any listed type.
		return resultList.normalize();
	}

	protected void pickADestination() {
		Vector targetPosition = Vector.NULL();
		WeightedDistribution<Distribution2D> targetPositionDistribution = createWeightedList(
				DistributionManager.get().getPassengerTargetSpawnDistribution(type));
		// Sampling is repeated only while the point has both x > 340 and y > 625; a point outside
		// either bound is accepted.
		do {
			targetPosition = MapUtil
					.ensureThatRandomPointIsWithinMap(targetPositionDistribution.getRandomWeightedElement());
		} while (targetPosition.getX() > 340 && targetPosition.getY() > 625);

		// The chosen point is moved next to a road with a distance of 15 before the target is
		// created.
		targetPosition = MapUtil.projectPointNextToRoad(targetPosition, 15.0f);
		PassengerTarget target = new PassengerTarget();
		target.init(targetPosition);
		this.setDestination(target);
	}

	public void setLifeTime(float lifetime) {
		timeToLive = lifetime;
	}

	public float getMoneyMultiplicator() {
		return moneyMultiplicator;
	}

	public void setMoneyMultiplicator(float multiplicator) {
		this.moneyMultiplicator = multiplicator;
	}

	public void setDestination(PassengerTarget target) {
		destination = target;
	}

	public PassengerType getPassengerType() {
		return type;
	}

	public PassengerTarget getDestination() {
		return destination;
	}

	public boolean isDelivered() {
		return delivered;
	}

	public boolean isPickedUp() {
		if (taxi != null)
			return true;
		return false;
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		if (selected) {
			displayDestination();
		} else if (!selected) {
			hideDestination();
		}
	}

	/**
	 * The passenger is removed from the world in every case; statistics differ only by whether it
	 * was picked up.
	 */
	protected void setToDestroy() {
		// Hides the destination first so its target does not stay in the world after the passenger
		// goes. Only a passenger that no taxi took counts as missed.
		hideDestination();
		if (!isPickedUp())
			this.increaseMissedStatiscs();
		World.get().removeWorldObject(this);
	}

	protected void increaseMissedStatiscs() {
		Statistics.get().increaseCount(StatisticCounterType.MISSED_PASSENGERS);
		switch (type) {
		case NORMAL:
			Statistics.get().increaseCount(StatisticCounterType.MISSED_PASSENGER_NORMAL);
			break;
		case TOURIST:
			Statistics.get().increaseCount(StatisticCounterType.MISSED_PASSENGER_TOURIST);
			break;
		case BUSINESS:
			Statistics.get().increaseCount(StatisticCounterType.MISSED_PASSENGER_BUSINESSMAN);
			break;
		default:
			assert (false) : "please add new types to this method!";
			break;
		}
	}

	public void setDespawn(boolean despawn) {
		this.despawn = despawn;
	}

	public int getPayment() {
		return payment;
	}

	public void setPayment(int newPayment) {
		this.payment = newPayment;
	}

	/**
	 * calculatePayment overwrites payment, so a bonus added before pickup is lost. Bonuses must be
	 * added after pickup to stay in the total.
	 */
	public void addPayment(int bonus) {
		this.payment += bonus;
	}

	public Taxi getTaxi() {
		return this.taxi;
	}

	public String getDeliveredString() {
		return "Delivered: +" + TaxiUtil.createMoneyString(getPayment());
	}
}

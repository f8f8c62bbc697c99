package com.valnetro.taxii.world.objects;

import com.valnetro.random.Randomizer;
import com.valnetro.statistics.StatisticCounterType;
import com.valnetro.statistics.Statistics;
import com.valnetro.taxii.ctrl.PlayerState;
import com.valnetro.taxii.map.poi.POI;
import com.valnetro.taxii.map.poi.POIType;
import com.valnetro.taxii.userinterface.TemporaryTextUI;
import com.valnetro.taxii.world.World;
import com.valnetro.util.GameParameters;
import com.valnetro.util.TaxiUtil;
import com.valnetro.util.Vector;

import java.util.ArrayList;
import java.util.List;

public class Tourist extends Passenger {

	private List<POI> visitedPOIs;
	private boolean firstPOIVist;

	public Tourist() {
		super("res/graphics/ingame/passenger/passengerTourist.png", PassengerType.TOURIST);

		setMoneyMultiplicator(GameParameters.TOURIST_MULTIPLICATOR);

		final float lifeTimeRandomize = (Randomizer.get().nextFloat() * 10.0f - 5.0f); // -5 to +5
		setLifeTime(GameParameters.AVERAGE_PASSENGER_LIFE_TIME + lifeTimeRandomize);

		visitedPOIs = new ArrayList<POI>();
		firstPOIVist = true;
	}

	@Override
	public void doInsideActions() {
		super.doInsideActions();

		// Get nearby pois that have not been vistited yet
		List<POI> pois = World.get().getMap().getNearbyPOI(getTaxi().getPosition(), POIType.MUSEUM, visitedPOIs);

		// Add them to visitedPOIs and give income. But not in the first iteration when the pois will just be added to the list of visitedPOIs
		if (!firstPOIVist) {
			for (POI poi : pois) {
				if (!visitedPOIs.contains(poi)) {
					logger.debug(this + " payed bonus for museum");
					visitedPOIs.add(poi);
					// TODO: Make the bonus more dynamic, maybe move/add to tourist class?
					int bonus = GameParameters.TOURIST_BONUS_MONEY;
					Statistics.get().increaseCount(StatisticCounterType.EARNED_MONEY_TOURIST_BONUS, bonus);
					PlayerState.get().receiveBonus(bonus);
					
					Vector textPosition = getTaxi().getPosition().substractN(poi.getPosition()).multiply(0.5F).add(poi.getPosition());
					TemporaryTextUI.get().showNewText("Tourist Attraction: +" + TaxiUtil.createMoneyString(bonus), textPosition);
				}
			}
		} else {
			visitedPOIs.addAll(pois);
			firstPOIVist = false;
		}

	}

	public void visitNearbyPOI() {

	}

}

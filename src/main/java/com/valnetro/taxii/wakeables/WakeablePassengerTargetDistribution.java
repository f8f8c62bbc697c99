/*
 * Event carrying four delivery weights (hotel, office, museum, none) for one passenger type; each
 * time the time manager wakes it, the weights are handed to the DistributionManager deliver setter
 * for that type. The day and time passed to wakeUp are not used.
 */
package com.valnetro.taxii.wakeables;

import com.valnetro.taxii.actuator.time.Day;
import com.valnetro.taxii.actuator.time.TimeEventManager;
import com.valnetro.taxii.distributions.DistributionManager;
import com.valnetro.taxii.world.objects.PassengerType;
import com.valnetro.util.GameParameters;

/**
 * Sets the three distributions for where a passenger will deliver. The deliver-probabilities will update when the wakeable wakes up.
 */
public class WakeablePassengerTargetDistribution implements TimeEventManager.Wakeable {

	/**
	 * Weights are passed on unchanged; nothing here checks their range or that they add up to one.
	 */
	private float hotel;
	private float office;
	private float museum;
	private float none;
	
	private PassengerType type;
	
	/**
	 * Leaves every weight at 0.0f and type null.
	 */
	public WakeablePassengerTargetDistribution() {
		
	}
	
	public WakeablePassengerTargetDistribution(float hotel, float office, float museum, float none, PassengerType type) {
		this.hotel = hotel;
		this.office = office;
		this.museum = museum;
		this.none = none;
		this.type = type;
	}
	
	/**
	 * Sets default distribution for the given passenger type
	 * @param type
	 */
	public WakeablePassengerTargetDistribution(PassengerType type) {
		// Each known type copies its four defaults from the matching GameParameters deliver
		// constants.
		switch (type) {
		case NORMAL:
			//default normal
			hotel = GameParameters.NORMAL_HOTEL_DELIVER_PROBABILITY;
			office = GameParameters.NORMAL_OFFICE_DELIVER_PROBABILITY;
			museum = GameParameters.NORMAL_MUSEUM_DELIVER_PROBABILITY;
			none = GameParameters.NORMAL_NONE_DELIVER_PROBABILITY;
			break;
		case TOURIST:
			//default tourist
			hotel = GameParameters.TOURIST_HOTEL_DELIVER_PROBABILITY;
			office = GameParameters.TOURIST_OFFICE_DELIVER_PROBABILITY;
			museum = GameParameters.TOURIST_MUSEUM_DELIVER_PROBABILITY;
			none = GameParameters.TOURIST_NONE_DELIVER_PROBABILITY;
			break;
		case BUSINESS:
			//default business
			hotel = GameParameters.BUSINESSMAN_HOTEL_DELIVER_PROBABILITY;
			office = GameParameters.BUSINESSMAN_OFFICE_DELIVER_PROBABILITY;
			museum = GameParameters.BUSINESSMAN_MUSEUM_DELIVER_PROBABILITY;
			none = GameParameters.BUSINESSMAN_NONE_DELIVER_PROBABILITY;
			break;
		// When assertions are disabled, an unknown type falls back to weights 0, 0, 0, 1, putting
		// all the weight on none.
		default:
			assert(false) :"unexpected passenger type";
			hotel = 0.0f;
	    	office = 0.0f;
	    	museum = 0.0f;
	    	none = 1.0f;
			break;
		}
		// Stored after the switch so that wakeUp later picks the setter by this same type.
		this.type = type;
	}
	
	@Override
	public void wakeUp(Day day, int hours, int minutes, int seconds) {
		// Selects the deliver setter by type; arguments go in the order hotel, office, museum,
		// none, matching the fields.
		switch (type) {
		case NORMAL:
			DistributionManager.get().setNormalDeliver(hotel, office, museum, none);
			break;
		case TOURIST:
			DistributionManager.get().setTouristDeliver(hotel, office, museum, none);
			break;
		case BUSINESS:
			DistributionManager.get().setBusinessmanDeliver(hotel, office, museum, none);
			break;
		default:
			assert(false) :"unexpected passenger type";
		}
	}

}

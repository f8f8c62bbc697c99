/*
 * Event carrying four spawn weights (hotel, office, museum, none) for one passenger type; each
 * time the time manager wakes it, the weights are handed to the DistributionManager setter for
 * that type. The day and time passed to wakeUp are not used.
 */
package com.valnetro.taxii.wakeables;

import com.valnetro.taxii.actuator.time.Day;
import com.valnetro.taxii.actuator.time.TimeEventManager;
import com.valnetro.taxii.distributions.DistributionManager;
import com.valnetro.taxii.world.objects.PassengerType;
import com.valnetro.util.GameParameters;

/**
 * Sets the three distributions for where a passenger will spawn. The spawn-probabilities will update when the wakeable wakes up.
 */
public class WakeablePassengerSpawnDistribution implements TimeEventManager.Wakeable {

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
	public WakeablePassengerSpawnDistribution() {
		
	}
	
	public WakeablePassengerSpawnDistribution(float hotel, float office, float museum, float none, PassengerType type) {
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
	public WakeablePassengerSpawnDistribution(PassengerType type) {
		// Each known type copies its four defaults from the matching GameParameters spawn
		// constants.
		switch (type) {
		case NORMAL:
			//default normal
			hotel = GameParameters.NORMAL_HOTEL_SPAWN_PROBABILITY;
			office = GameParameters.NORMAL_OFFICE_SPAWN_PROBABILITY;
			museum = GameParameters.NORMAL_MUSEUM_SPAWN_PROBABILITY;
			none = GameParameters.NORMAL_NONE_SPAWN_PROBABILITY;
			break;
		case TOURIST:
			//default tourist
			hotel = GameParameters.TOURIST_HOTEL_SPAWN_PROBABILITY;
			office = GameParameters.TOURIST_OFFICE_SPAWN_PROBABILITY;
			museum = GameParameters.TOURIST_MUSEUM_SPAWN_PROBABILITY;
			none = GameParameters.TOURIST_NONE_SPAWN_PROBABILITY;
			break;
		case BUSINESS:
			//default business
			hotel = GameParameters.BUSINESSMAN_HOTEL_SPAWN_PROBABILITY;
			office = GameParameters.BUSINESSMAN_OFFICE_SPAWN_PROBABILITY;
			museum = GameParameters.BUSINESSMAN_MUSEUM_SPAWN_PROBABILITY;
			none = GameParameters.BUSINESSMAN_NONE_SPAWN_PROBABILITY;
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
		// Selects the setter by type; arguments go in the order hotel, office, museum, none,
		// matching the fields.
		switch (type) {
		case NORMAL:
			DistributionManager.get().setNormalSpawn(hotel, office, museum, none);
			break;
		case TOURIST:
			DistributionManager.get().setTouristSpawn(hotel, office, museum, none);
			break;
		case BUSINESS:
			DistributionManager.get().setBusinessmanSpawn(hotel, office, museum, none);
			break;
		default:
			assert(false) :"unexpected passenger type";
		}
	}

}

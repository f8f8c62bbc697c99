/*
 * Holds the weights that decide which kind of passenger appears, and which point-of-interest type
 * it spawns at and is delivered to, starting from GameParameters defaults. One of the initiate
 * methods installs a single shared instance, and get fetches it. The setters overwrite weights in
 * place. Each getter builds a fresh WeightedDistribution from the current values, so a setter call
 * only affects distributions requested after it.
 */
package com.valnetro.taxii.distributions;

import com.valnetro.random.WeightedDistribution;
import com.valnetro.taxii.map.poi.POIType;
import com.valnetro.taxii.world.objects.PassengerType;
import com.valnetro.util.FinalPair;
import com.valnetro.util.GameParameters;

public class DistributionManager {
	/**
	 * Stays null until an initiate method runs; get's assertion only fires when assertions are
	 * enabled, otherwise get returns null.
	 */
	private static DistributionManager instance;
	/**
	 * Relative weights for picking the passenger type, read by getPassengerTypeSpawnDistibution.
	 */
	private float touristTypeSpawn = GameParameters.TOURISTSPAWN;
	private float businessTypeSpawn = GameParameters.BUSINESSMANSPAWN;
	private float normalTypeSpawn = GameParameters.NORMALSPAWN;

	/**
	 * Spawn-location weights, one group of four per passenger type, read by
	 * getPassengerSpawnDistribution.
	 */
	private float touristHotelSpawn = GameParameters.TOURIST_HOTEL_SPAWN_PROBABILITY;
	private float touristOfficeSpawn = GameParameters.TOURIST_OFFICE_SPAWN_PROBABILITY;
	private float touristMuseumSpawn = GameParameters.TOURIST_MUSEUM_SPAWN_PROBABILITY;
	private float touristNoneSpawn = GameParameters.TOURIST_NONE_SPAWN_PROBABILITY;

	private float businessmanHotelSpawn = GameParameters.BUSINESSMAN_HOTEL_SPAWN_PROBABILITY;
	private float businessmanOfficeSpawn = GameParameters.BUSINESSMAN_OFFICE_SPAWN_PROBABILITY;
	private float businessmanMuseumSpawn = GameParameters.BUSINESSMAN_MUSEUM_SPAWN_PROBABILITY;
	private float businessmanNoneSpawn = GameParameters.BUSINESSMAN_NONE_SPAWN_PROBABILITY;

	private float normalHotelSpawn = GameParameters.NORMAL_HOTEL_SPAWN_PROBABILITY;
	private float normalOfficeSpawn = GameParameters.NORMAL_OFFICE_SPAWN_PROBABILITY;
	private float normalMuseumSpawn = GameParameters.NORMAL_MUSEUM_SPAWN_PROBABILITY;
	private float normalNoneSpawn = GameParameters.NORMAL_NONE_SPAWN_PROBABILITY;

	/**
	 * Destination weights, one group of four per passenger type, read by
	 * getPassengerTargetSpawnDistribution.
	 */
	private float touristHotelDeliver = GameParameters.TOURIST_HOTEL_DELIVER_PROBABILITY;
	private float touristOfficeDeliver = GameParameters.TOURIST_OFFICE_DELIVER_PROBABILITY;
	private float touristMuseumDeliver = GameParameters.TOURIST_MUSEUM_DELIVER_PROBABILITY;
	private float touristNoneDeliver = GameParameters.TOURIST_NONE_DELIVER_PROBABILITY;

	private float businessmanHotelDeliver = GameParameters.BUSINESSMAN_HOTEL_DELIVER_PROBABILITY;
	private float businessmanOfficeDeliver = GameParameters.BUSINESSMAN_OFFICE_DELIVER_PROBABILITY;
	private float businessmanMuseumDeliver = GameParameters.BUSINESSMAN_MUSEUM_DELIVER_PROBABILITY;
	private float businessmanNoneDeliver = GameParameters.BUSINESSMAN_NONE_DELIVER_PROBABILITY;

	private float normalHotelDeliver = GameParameters.NORMAL_HOTEL_DELIVER_PROBABILITY;
	private float normalOfficeDeliver = GameParameters.NORMAL_OFFICE_DELIVER_PROBABILITY;
	private float normalMuseumDeliver = GameParameters.NORMAL_MUSEUM_DELIVER_PROBABILITY;
	private float normalNoneDeliver = GameParameters.NORMAL_NONE_DELIVER_PROBABILITY;

	/**
	 * Installs a manager built by the caller; with assertions enabled a second install fails, and
	 * without them it silently replaces the first.
	 */
	public static void initiate(final DistributionManager distributionManager) {
		assert instance == null : "distributionmanager has already been initialized";
		instance = distributionManager;
	}

	public static DistributionManager get() {
		assert instance != null : "distributionmanager was not initialized";
		return instance;
	}

	/**
	 * Unlike the other overload, this one has no assertion: it always replaces any existing
	 * instance with fresh defaults, discarding weights set earlier.
	 */
	public static void initiate() {
		instance = new DistributionManager();
	}

	/**
	 * Replaces all four tourist spawn weights together; the values are neither checked nor
	 * normalised and are used exactly as given.
	 */
	public void setTouristSpawn(final float hotel, final float office, final float museum, final float none) {
		touristHotelSpawn = hotel;
		touristOfficeSpawn = office;
		touristMuseumSpawn = museum;
		touristNoneSpawn = none;
	}

	public void setBusinessmanSpawn(final float hotel, final float office, final float museum, final float none) {
		businessmanHotelSpawn = hotel;
		businessmanOfficeSpawn = office;
		businessmanMuseumSpawn = museum;
		businessmanNoneSpawn = none;
	}

	public void setNormalSpawn(final float hotel, final float office, final float museum, final float none) {
		normalHotelSpawn = hotel;
		normalOfficeSpawn = office;
		normalMuseumSpawn = museum;
		normalNoneSpawn = none;
	}

	/**
	 * The delivery setters mirror the spawn setters but feed the destination distribution instead.
	 */
	public void setTouristDeliver(final float hotel, final float office, final float museum, final float none) {
		touristHotelDeliver = hotel;
		touristOfficeDeliver = office;
		touristMuseumDeliver = museum;
		touristNoneDeliver = none;
	}

	public void setBusinessmanDeliver(final float hotel, final float office, final float museum, final float none) {
		businessmanHotelDeliver = hotel;
		businessmanOfficeDeliver = office;
		businessmanMuseumDeliver = museum;
		businessmanNoneDeliver = none;
	}

	public void setNormalDeliver(final float hotel, final float office, final float museum, final float none) {
		normalHotelDeliver = hotel;
		normalOfficeDeliver = office;
		normalMuseumDeliver = museum;
		normalNoneDeliver = none;
	}

	/**
	 * Selects the four spawn weights for the given passenger type and pairs each one with its POI
	 * type in a new distribution.
	 */
	public WeightedDistribution<POIType> getPassengerSpawnDistribution(final PassengerType type) {
		float gHotelSpawn;
		float gOfficeSpawn;
		float gMuseumSpawn;
		float gNoneSpawn;

		// Switching on a null enum throws a NullPointerException, so type must not be null.
		switch (type) {
		case NORMAL:
			gHotelSpawn = normalHotelSpawn;
			gOfficeSpawn = normalOfficeSpawn;
			gMuseumSpawn = normalMuseumSpawn;
			gNoneSpawn = normalNoneSpawn;
			break;
		case TOURIST:
			gHotelSpawn = touristHotelSpawn;
			gOfficeSpawn = touristOfficeSpawn;
			gMuseumSpawn = touristMuseumSpawn;
			gNoneSpawn = touristNoneSpawn;
			break;
		case BUSINESS:
			gHotelSpawn = businessmanHotelSpawn;
			gOfficeSpawn = businessmanOfficeSpawn;
			gMuseumSpawn = businessmanMuseumSpawn;
			gNoneSpawn = businessmanNoneSpawn;
			break;
		// For any type not matched above, the assertion fails when enabled; otherwise NONE gets
		// weight 1 and the other POI types get 0, so only NONE carries weight.
		default:
			assert false : "unexpected passenger type";
			gHotelSpawn = 0.0f;
			gOfficeSpawn = 0.0f;
			gMuseumSpawn = 0.0f;
			gNoneSpawn = 1.0f;
			break;
		}

		final WeightedDistribution<POIType> poiList = new WeightedDistribution<>();

		final FinalPair<POIType, Float> hotelPair = new FinalPair<>(POIType.HOTEL, gHotelSpawn);
		final FinalPair<POIType, Float> officePair = new FinalPair<>(POIType.OFFICE, gOfficeSpawn);
		final FinalPair<POIType, Float> museumPair = new FinalPair<>(POIType.MUSEUM, gMuseumSpawn);
		final FinalPair<POIType, Float> nonePair = new FinalPair<>(POIType.NONE, gNoneSpawn);
		poiList.add(hotelPair);
		poiList.add(nonePair);
		poiList.add(officePair);
		poiList.add(museumPair);

		return poiList;
	}

	/**
	 * Same selection as getPassengerSpawnDistribution but from the delivery weights, giving the
	 * distribution of destination POI types.
	 */
	public WeightedDistribution<POIType> getPassengerTargetSpawnDistribution(final PassengerType type) {
		float gHotelDeliver;
		float gOfficeDeliver;
		float gMuseumDeliver;
		float gNoneDeliver;

		switch (type) {
		case NORMAL:
			gHotelDeliver = normalHotelDeliver;
			gOfficeDeliver = normalOfficeDeliver;
			gMuseumDeliver = normalMuseumDeliver;
			gNoneDeliver = normalNoneDeliver;
			break;
		case TOURIST:
			gHotelDeliver = touristHotelDeliver;
			gOfficeDeliver = touristOfficeDeliver;
			gMuseumDeliver = touristMuseumDeliver;
			gNoneDeliver = touristNoneDeliver;
			break;
		case BUSINESS:
			gHotelDeliver = businessmanHotelDeliver;
			gOfficeDeliver = businessmanOfficeDeliver;
			gMuseumDeliver = businessmanMuseumDeliver;
			gNoneDeliver = businessmanNoneDeliver;
			break;
		default:
			assert false : "unexpected passenger type";
			gHotelDeliver = 0.0f;
			gOfficeDeliver = 0.0f;
			gMuseumDeliver = 0.0f;
			gNoneDeliver = 1.0f;
			break;
		}

		final WeightedDistribution<POIType> poiList = new WeightedDistribution<>();

		final FinalPair<POIType, Float> hotelPair = new FinalPair<>(POIType.HOTEL, gHotelDeliver);
		final FinalPair<POIType, Float> officePair = new FinalPair<>(POIType.OFFICE, gOfficeDeliver);
		final FinalPair<POIType, Float> museumPair = new FinalPair<>(POIType.MUSEUM, gMuseumDeliver);
		final FinalPair<POIType, Float> nonePair = new FinalPair<>(POIType.NONE, gNoneDeliver);
		poiList.add(hotelPair);
		poiList.add(nonePair);
		poiList.add(officePair);
		poiList.add(museumPair);

		return poiList;
	}

	/**
	 * Tourist and business weights are stored as given; only normal is adjusted. For example,
	 * (0.2, 0.3, 0.5) is stored unchanged, while (0, 0, 0) stores normal as 1.0, so the type
	 * distribution still has a positive weight.
	 */
	public void setPassengerTypeSpawnDistribution(final float tourist, final float business, final float normal) {
		touristTypeSpawn = tourist;
		businessTypeSpawn = business;
		// all-zero weights fall back to spawning only normal passengers
		if (tourist == 0 && business == 0 && normal == 0) {
			normalTypeSpawn = 1.0f;
		} else {
			normalTypeSpawn = normal;
		}
	}

	/**
	 * Builds a new distribution from the current type weights on every call, so changes made
	 * through setPassengerTypeSpawnDistribution show up in the next call.
	 */
	public WeightedDistribution<PassengerType> getPassengerTypeSpawnDistibution() {
		final WeightedDistribution<PassengerType> passengerList = new WeightedDistribution<>();

		final FinalPair<PassengerType, Float> tourist = new FinalPair<>(PassengerType.TOURIST, touristTypeSpawn);
		passengerList.add(tourist);

		final FinalPair<PassengerType, Float> businessman = new FinalPair<>(PassengerType.BUSINESS, businessTypeSpawn);
		passengerList.add(businessman);

		final FinalPair<PassengerType, Float> normal = new FinalPair<>(PassengerType.NORMAL, normalTypeSpawn);
		passengerList.add(normal);

		return passengerList;
	}

}

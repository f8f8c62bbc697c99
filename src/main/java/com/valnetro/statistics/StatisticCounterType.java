/*
 * Lists the counters that Statistics keeps, each with a display name returned by toString, a unit
 * suffix and a flag telling whether it is shown as a highscore. Statistics creates one today entry
 * and one overall entry for every constant, and after each day end keeps the best day's entry per
 * constant.
 */
package com.valnetro.statistics;

public enum StatisticCounterType {

	/**
	 * The money counters use a unit with no leading space, so a value reads directly followed by
	 * the symbol.
	 */
	EARNED_MONEY("Earned Money" , "€", true), 
	EARNED_MONEY_TOURIST_BONUS("Earned Tourist Bonus", "€", true), 
	EARNED_MONEY_BUSINESSMAN_BONUS("Earned Businessmen Tips", "€", true), 
	EARNED_MONEY_LUXURY_BONUS("Earned Luxury Bonus", "€", true), 
	
	/**
	 * Every TAXI_ display name contains "Taxi" or "Driven", so increaseCount never logs any of
	 * these counters.
	 */
	TAXI_DRIVEN_DISTANCE("Distance Driven"," miles", true),
	TAXI_TIME_IDLE("Taxi Idle Time" , " seconds", false), 
	TAXI_TIME_ACTIVE("Taxi Active Time" , " seconds", false),
	TAXI_TIME_SLOWED("Taxi Slowed Time", " seconds", false), 
	TAXI_TIME_SLOWED_LIGHT("Taxi Slowed in light traffic", " seconds", false), 
	TAXI_TIME_SLOWED_HEAVY("Taxi Slowed in medium traffic", " seconds", false),
	TAXI_TIME_SLOWED_ACCIDENT("Taxi Slowed in heavy traffic", " seconds", false), 
	
	/**
	 * Passenger counts are plain numbers and therefore have an empty unit.
	 */
	MISSED_PASSENGERS("Missed Passengers",""	, false), 
	MISSED_PASSENGER_TOURIST("Missed Tourists",""	, false), 
	MISSED_PASSENGER_BUSINESSMAN("Missed Buisnessman",""	, false), 
	MISSED_PASSENGER_NORMAL("Missed Average Joe",""	, false), 
	
	DELIVERED_PASSENGERS("Delivered Passengers",""	, true), 
	DELIVERED_PASSENGER_TOURIST("Delivered Tourists",""	, true), 
	DELIVERED_PASSENGER_BUSINESSMAN("Delivered Buisnessman",""	, true), 
	DELIVERED_PASSENGER_NORMAL("Delivered Average Joe",""	, false) 
	;
	
	
	
	/**
	 * Read through ShowAsHighscore; the statistics code shown here does not consult it.
	 */
	private boolean showAsHighscore;
	private String name;
	private String unit;
	
	/**
	 * name is shown by toString. Statistics.increaseCount skips logging for names containing
	 * "Taxi" or "Driven", so renaming changes logging. unit is appended directly to values, hence
	 * leading spaces like " miles".
	 */
	StatisticCounterType(String name, String unit, boolean showAsHighscore) {
		this.name = name;
		this.unit = unit;
		this.showAsHighscore = showAsHighscore;
	}
	
	@Override
	public String toString() {
	    // Returns the display name, not the constant identifier; name() still gives the
	    // identifier.
	    return this.name;
	}
	
	
	public boolean ShowAsHighscore() {
		return this.showAsHighscore;
	}
	
	public String getUnit() {
		return unit;
	}
	
	

}

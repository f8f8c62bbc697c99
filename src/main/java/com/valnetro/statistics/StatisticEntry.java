/*
 * A float counter for one StatisticCounterType, identified by an integer ID. IDs come from a
 * static counter shared by all entries, so createNew hands out increasing IDs within a run, and
 * Statistics resets that counter after loading a save.
 */
package com.valnetro.statistics;

public class StatisticEntry {
	private static int nextID = 0;
	public static StatisticEntry createNew(StatisticCounterType type){
		// Post-increment hands out the current value and then advances, so the first two entries
		// get IDs 0 and 1.
		return new StatisticEntry(nextID++, type);
	}
	static void setNextID(int nextID){
		StatisticEntry.nextID = nextID;
	}

	private int ID;
	private StatisticCounterType counterType;
	private float value = 0; 

	private StatisticEntry(int ID, StatisticCounterType type) {
		this.ID = ID;
		this.counterType = type;
	}
	private StatisticEntry() {}

	public int getID() {
		return ID;
	}

	public StatisticCounterType getType(){ 
		return counterType; 
	}

	public float getValue() {
		return value;
	} 
	
    public void increase(float amount){ 
    	// Negative amounts are accepted and lower the value.
    	value += amount; 
    }

}

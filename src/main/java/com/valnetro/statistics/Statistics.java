/*
 * Holds the game's statistics as a single instance and saves and loads them through IOData. For
 * every StatisticCounterType there is one entry in today's list and one in the overall list, and
 * further counters can be started by ID; all of these live in activeStatistics, keyed by ID.
 * increaseCount adds to every active entry of a type, so one call raises today's, the overall and
 * any started counter together. onDayEnd records today's values as daily bests, retires today's
 * entries and creates fresh ones.
 */
package com.valnetro.statistics;

import com.valnetro.savegame.IOData;
import com.valnetro.savegame.IOFailedException;
import com.valnetro.savegame.Saveable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Statistics implements Saveable {
	private static Statistics instance;

	/**
	 * With assertions disabled a second call returns the existing instance instead of failing.
	 */
	public static Statistics initiate() {
		assert instance == null : "PlayerState has already been initiated.";
		if (instance == null) {
			instance = new Statistics();
		}
		return instance;
	}

	public static void delete() {
		assert instance != null : "Can not delete a PlayerState that has not been initiated, yet.";
		instance = null;
	}
	public static Statistics get() {
		// Returns null if initiate has not been called and assertions are disabled.
		assert instance != null : "Can not delete a PlayerState that has not been initiated, yet.";
		return instance;
	}
	public static boolean exist(){
		if (instance != null) return true;
		return false;
	}
	//--------------------------------
	static final Logger logger = LoggerFactory.getLogger(Statistics.class);

	/**
	 * Every entry that increaseCount updates, keyed by ID: today's, overall and started counters.
	 * This map is what save writes as the entry store.
	 */
	private Map<Integer, StatisticEntry> activeStatistics;
	private ArrayList<StatisticEntry> overallStatistics;
	private ArrayList<StatisticEntry> todayStatistics;
	/**
	 * Per type, the entry with the highest value seen at a day end; it holds the entry object
	 * itself, which stops changing once onDayEnd removes it from activeStatistics.
	 */
	private Map<StatisticCounterType, StatisticEntry> dailyBestStatistics;

	public static final String OVERALL_STATISTIC_ID_IDENTIFIER = "overallStatisticIDs"; 
	public static final String TODAY_STATISTIC_ID_IDENTIFIER = "todayStatisticIDs"; 
	public static final String STATISTIC_ENTRIES_IDENTIFIER = "statisticEntries"; 
	public static final String DAILY_BEST_IDENTIFIER = "dailyBest"; 

	public Statistics() {
		activeStatistics = new HashMap<>();
		overallStatistics = new ArrayList<>();
		todayStatistics = new ArrayList<>();
		dailyBestStatistics = new HashMap<>();

		// Creates today and overall entries for every type, so the getValue lookups find one from
		// the start.
		ensureStatisticExistence();
	}

    public int startCounter(StatisticCounterType type) {
    	// The new counter starts at 0 and then receives every increaseCount of its type, e.g. two
    	// increases of 3 give getCounterValue 6.
    	StatisticEntry counter = StatisticEntry.createNew(type);
    	activeStatistics.put(counter.getID(), counter);
    	return counter.getID(); 
    }
    
    public float stopCounter(int ID, StatisticCounterType type) {
    	StatisticEntry counter = activeStatistics.get(ID); 
    	assert counter != null : "invalid Id given"; 
    	// With assertions disabled an unknown ID returns -1 instead of failing.
    	if(counter == null) return -1;
    	assert (counter.getType() == type) : "given id does not match the type";

    	// Once removed, the counter gets no further increases; the returned value is its total
    	// since startCounter.
    	activeStatistics.remove(ID);

    	return counter.getValue(); 
    }

    public float getCounterValue(int ID, StatisticCounterType type) {
    	StatisticEntry counter = activeStatistics.get(ID); 
    	assert counter != null : "invalid Id given"; 
    	if(counter == null) return -1;
    	assert (counter.getType() == type) : "given id does not match the type";

    	return counter.getValue();     
    }
 
    public float getValueOverall(StatisticCounterType type) {
    	// Returns the first entry of the type; ensureStatisticExistence keeps one per type in this
    	// list.
    	for(StatisticEntry s :  overallStatistics) {
    		if (s.getType() == type)
    			return s.getValue();   
    	}    	
    	assert false : "error type is not known in global"; 
    	return -1; 
    }
    
    public float getValueToday(StatisticCounterType type) {
    	for(StatisticEntry s :  todayStatistics) {
    		if (s.getType() == type)
    			return s.getValue();   
    	}    	
    	assert false : "error type is not known in today"; 
    	return -1; 
    }
    
    
	
	
    public String getValueFormattedToday(StatisticCounterType type) {
    	float value = getValueToday(type);
    	
    	// Whole numbers print without decimals, e.g. 3.0 gives "3" and 2.5 gives "2.50";
    	// String.format uses the default locale's decimal separator.
    	if(Math.abs(value-(int)value) <  0.0000001)
    		return String.format("%d", (int)value);
    	return String.format("%.2f", value);
    } 
    
    public String getValueFormattedOverall(StatisticCounterType type) {
    	float value = getValueOverall(type); 
    	
    	if(Math.abs(value-(int)value) <  0.0000001)
    		return String.format("%d", (int)value);
    	return String.format("%.2f", value);
    } 
	
    public float getDailyBest(StatisticCounterType type) {
    	if (dailyBestStatistics.containsKey(type))
    		return dailyBestStatistics.get(type).getValue();
    	// Before the first day end there is no best, so 0 is reported.
    	return 0;//no entry means nothing to show; 
    }

	/**
	 * Increase the counter by 1.
	 */
	public void increaseCount(StatisticCounterType type) {
		increaseCount(type,1.0f);
	}

	/**
	 * Increase the counter by a given amount.
	 */
	public void increaseCount(StatisticCounterType type, float increaseAmount) {
		// Today's, the overall and any started counter of this type are all in activeStatistics,
		// so each of them is increased.
		for (StatisticEntry statEntry : activeStatistics.values()) {
			if (statEntry.getType() == type) {
				statEntry.increase(increaseAmount);
			}
		}
		
		if (!type.toString().contains("Taxi") && !type.toString().contains("Driven") ) {
        	// The logged value is today's total after the increase, e.g. 4 raised by 1 logs
        	// "Delivered Passengers : 5.00 (+1.00)".
        	float value =  getValueToday(type);
        	logger.debug(String.format(type.toString() +" : %.2f (%+.2f)", value, increaseAmount));
        }
		
	}

	
	// call manually after every day to sort todays stuff out! -> next day
    public void onDayEnd(){
    	// The comparison is strictly greater, so a tie keeps the earlier day's entry; the first
    	// day end stores every type because no key exists yet.
    	for(StatisticEntry entry : todayStatistics){
        	if(!dailyBestStatistics.containsKey(entry.getType()) || 
        			entry.getValue() > dailyBestStatistics.get((entry.getType())).getValue()){
        		dailyBestStatistics.put(entry.getType(), entry);
        	}
        	// Removing the entry from activeStatistics freezes its value, which keeps a daily best
        	// from changing afterwards.
        	activeStatistics.remove(entry.getID());
        }
        todayStatistics.clear();
         
        // Only today's list is empty now, so new today entries with fresh IDs are created while
        // overall entries carry on.
        ensureStatisticExistence();
    }
    

    protected void ensureStatisticExistence(){ 
        // Both sets start with every type and lose the types already present; whatever remains
        // gets a new entry.
        Set<StatisticCounterType> todayNotExistingTypes = new HashSet<>();
        Set<StatisticCounterType> overallNotExistingTypes = new HashSet<>();
    
        for (StatisticCounterType type : StatisticCounterType.values()) {
        	todayNotExistingTypes.add(type);
        	overallNotExistingTypes.add(type);
        }
        
        for(StatisticEntry stat : todayStatistics) {
        	todayNotExistingTypes.remove(stat.getType());
        }
        
        for(StatisticEntry stat : overallStatistics) {
        	overallNotExistingTypes.remove(stat.getType());
        }
        
        // Walking values() in declaration order assigns new IDs in enum order, with each type's
        // today entry before its overall one.
        for (StatisticCounterType type : StatisticCounterType.values()) {
        	 if (todayNotExistingTypes.contains(type)) {
        		 StatisticEntry todayCounter = StatisticEntry.createNew(type);
        		 todayStatistics.add(todayCounter);
        		 activeStatistics.put(todayCounter.getID(), todayCounter);
        	 } 
        	 if (overallNotExistingTypes.contains(type)) {
        		 StatisticEntry overallCounter = StatisticEntry.createNew(type);
        		 overallStatistics.add(overallCounter);
        		 activeStatistics.put(overallCounter.getID(), overallCounter);
        	 }
        }  
    }
	
	@Override
	public void save(IOData savegame) throws IOFailedException {
		// Only IDs are saved for the two lists; the entries themselves are saved once in the
		// activeStatistics map, and load rebuilds both lists from these IDs.
		List<Integer> overallStatisticIDs = new ArrayList<>(overallStatistics.size());
		for (StatisticEntry statEntry : overallStatistics) {
			overallStatisticIDs.add(statEntry.getID());
		}
		
		List<Integer> todayStatisticIDs = new ArrayList<>(todayStatistics.size());
		for (StatisticEntry statEntry : todayStatistics) {
			todayStatisticIDs.add(statEntry.getID());
		}
		
		savegame.saveCollection(OVERALL_STATISTIC_ID_IDENTIFIER, overallStatisticIDs, Integer.class);
		savegame.saveCollection(TODAY_STATISTIC_ID_IDENTIFIER, todayStatisticIDs, Integer.class);
		savegame.saveMap(STATISTIC_ENTRIES_IDENTIFIER	, activeStatistics, Integer.class, StatisticEntry.class);
		savegame.saveMap(DAILY_BEST_IDENTIFIER, dailyBestStatistics, StatisticCounterType.class, StatisticEntry.class);
	}

	@Override
	public void load(IOData savegame) throws IOFailedException {		
		// If any of the three required keys is missing, load returns early and the current
		// statistics stay as they are; daily bests are optional.
		if (!savegame.contains(OVERALL_STATISTIC_ID_IDENTIFIER)
				|| !savegame.contains(TODAY_STATISTIC_ID_IDENTIFIER)
				|| !savegame.contains(STATISTIC_ENTRIES_IDENTIFIER)) {
			return;
		}
		
		if (savegame.contains(DAILY_BEST_IDENTIFIER)) {
			dailyBestStatistics = savegame.loadMap(DAILY_BEST_IDENTIFIER);
		}						
		// The loaded map replaces the current one, and entries listed in neither ID list remain in
		// it as started counters.
		activeStatistics = savegame.loadMap(STATISTIC_ENTRIES_IDENTIFIER);

		todayStatistics.clear();
		List<Integer> todayStatisticIDs = savegame.loadCollection(TODAY_STATISTIC_ID_IDENTIFIER);
		for (StatisticEntry statEntry : activeStatistics.values()) {
			if (todayStatisticIDs.contains(statEntry.getID())) {
				todayStatistics.add(statEntry);
			}
		}
		
		overallStatistics.clear();
		List<Integer> overallStatisticIDs = savegame.loadCollection(OVERALL_STATISTIC_ID_IDENTIFIER);
		for (StatisticEntry statEntry : activeStatistics.values()) {
			if (overallStatisticIDs.contains(statEntry.getID())) {
				overallStatistics.add(statEntry);
			}
		}		
		 
		// The static ID counter is moved past the highest loaded ID so new entries cannot collide
		// with loaded keys, e.g. loaded IDs 0 to 39 make the next ID 40.
		int maxID = 0;
		for (Integer ID : activeStatistics.keySet()) {
			maxID = Math.max(maxID, ID);
		}
		// Fills in types absent from the save, with IDs after the loaded ones.
		StatisticEntry.setNextID(maxID + 1);
		ensureStatisticExistence();
	}
}

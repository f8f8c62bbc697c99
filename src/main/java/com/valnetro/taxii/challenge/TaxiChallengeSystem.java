/*
 * Holds the game's challenge catalogue and the subset currently active, behind a static instance
 * set by initiate and cleared by delete. createChallenges fills a fresh catalogue with nine
 * challenge templates and then seals it with finishInitialization. Each template is built from
 * statistic-based parts, each checked with greater-or-equal against a LinearFloatScaling.
 * pickNewChallenges draws the active set from the catalogue and asserts that none is active, so
 * callers clear the previous set first. save and load write and read both the catalogue and the
 * active set under fixed keys.
 */
package com.valnetro.taxii.challenge;

import com.valnetro.challenge.Challenge;
import com.valnetro.challenge.ChallengePart;
import com.valnetro.challenge.ChallengeSystem;
import com.valnetro.challenge.LinearFloatScaling;
import com.valnetro.challenge.TaxiPrecondition;
import com.valnetro.challenge.comparator.GreaterEqualsFloatComparator;
import com.valnetro.challenge.metric.StatisticsMetric;
import com.valnetro.savegame.IOData;
import com.valnetro.savegame.IOFailedException;
import com.valnetro.savegame.Saveable;
import com.valnetro.statistics.StatisticCounterType;
import com.valnetro.taxii.world.objects.TaxiType;

import java.util.ArrayList;
import java.util.List;

public class TaxiChallengeSystem implements Saveable
{

	private ChallengeSystem challengeSystem = new ChallengeSystem();
	private List<Challenge> activeChallenges = new ArrayList<Challenge>();
	// static side
	private static TaxiChallengeSystem instance;

	/**
	 * Private, so outside code obtains an instance through initiate() rather than new.
	 */
	private TaxiChallengeSystem()
	{

	}

	public static TaxiChallengeSystem initiate(TaxiChallengeSystem challengeSystem)
	{
		assert instance == null : "TaxiChallengeSystem already has been initialized";
		instance = challengeSystem;
		return instance;
	}

	public static TaxiChallengeSystem initiate()
	{
		return initiate(new TaxiChallengeSystem());
	}

	public static void delete()
	{
		assert instance != null : "Can not delete a TaxiChallengeSystem that has not been initiated, yet.";
		instance = null;
	}

	public static TaxiChallengeSystem get()
	{
		assert instance != null : "TaxiChallengeSystem has not been initialized";
		return instance;
	}

	public void createChallenges()
	{
		// Guards against adding the templates twice. finishInitialization at the end of this
		// method makes hasFinishedInitialization true, and the check runs only when assertions are
		// enabled.
		assert !challengeSystem.hasFinishedInitialization() : "challenge system has already been initialized";

		// earn some amount of money
		Challenge newChallenge = new Challenge();
		ChallengePart<Float>earnMoney = new ChallengePart<Float>(new StatisticsMetric(StatisticCounterType.EARNED_MONEY, true, "earn","€"), new GreaterEqualsFloatComparator(), new LinearFloatScaling(500, 250));
		newChallenge.add(earnMoney);
		// -1 is the iteration limit passed for this template and the next six; the traffic
		// challenge and the combined challenge pass 5 instead.
		newChallenge.setMaxIteration(-1);
		challengeSystem.addChallenge(newChallenge);
		
		// earn some amount of tourist tips
		newChallenge = new Challenge();
		ChallengePart<Float>earnTouristBonus = new ChallengePart<Float>(new StatisticsMetric(StatisticCounterType.EARNED_MONEY_TOURIST_BONUS, true, "earn","€ tourist bonus"), new GreaterEqualsFloatComparator(), new LinearFloatScaling(40, 20));
		newChallenge.add(earnTouristBonus);		
		newChallenge.setMaxIteration(-1);
		challengeSystem.addChallenge(newChallenge);

		// earn some luxury tips as a limousine taxi
		newChallenge = new Challenge();
		ChallengePart<Float>earnLuxuryBonus = new ChallengePart<Float>(new StatisticsMetric(StatisticCounterType.EARNED_MONEY_LUXURY_BONUS, true, "earn","€ luxury bonus with a limousine"), new GreaterEqualsFloatComparator(), new LinearFloatScaling(100, 50));
		newChallenge.add(earnLuxuryBonus);		
		// This is the only template given a precondition, here tied to the limousine taxi type.
		newChallenge.setPrecondition(new TaxiPrecondition(TaxiType.LimousineTaxi));
		newChallenge.setMaxIteration(-1);
		challengeSystem.addChallenge(newChallenge);
		
		// earn some businessman bonus
		newChallenge = new Challenge();
		ChallengePart<Float>earnBusinessmanBonus = new ChallengePart<Float>(new StatisticsMetric(StatisticCounterType.EARNED_MONEY_BUSINESSMAN_BONUS, true, "earn","€ tips from businessmen"), new GreaterEqualsFloatComparator(), new LinearFloatScaling(50, 30));
		newChallenge.add(earnBusinessmanBonus);					
		newChallenge.setMaxIteration(-1);
		challengeSystem.addChallenge(newChallenge);		
				
		// deliver passengers
		newChallenge = new Challenge();
		ChallengePart<Float>deliverPassengers = new ChallengePart<Float>(new StatisticsMetric(StatisticCounterType.DELIVERED_PASSENGERS, true,"deliver", " passengers"), new GreaterEqualsFloatComparator(), new LinearFloatScaling(10, 5));
		newChallenge.add(deliverPassengers);					
		newChallenge.setMaxIteration(-1);
		challengeSystem.addChallenge(newChallenge);		
		
		// deliver tourists
		newChallenge = new Challenge();
		ChallengePart<Float>deliverTourists = new ChallengePart<Float>(new StatisticsMetric(StatisticCounterType.DELIVERED_PASSENGER_TOURIST, true, "deliver", " tourists"), new GreaterEqualsFloatComparator(), new LinearFloatScaling(5, 3));
		newChallenge.add(deliverTourists);					
		newChallenge.setMaxIteration(-1);
		challengeSystem.addChallenge(newChallenge);	

		// deliver businessmen
		newChallenge = new Challenge();
		ChallengePart<Float>deliverBusinessman = new ChallengePart<Float>(new StatisticsMetric(StatisticCounterType.DELIVERED_PASSENGER_BUSINESSMAN, true, "deliver", " businessmen"), new GreaterEqualsFloatComparator(), new LinearFloatScaling(5, 3));
		newChallenge.add(deliverBusinessman);					
		newChallenge.setMaxIteration(-1);
		challengeSystem.addChallenge(newChallenge);	
		
		// drive in traffic
		newChallenge = new Challenge();
		// Uses the slowed-in-traffic counter and passes the same value for both scaling arguments.
		ChallengePart<Float>driveInTraffic = new ChallengePart<Float>(new StatisticsMetric(StatisticCounterType.TAXI_TIME_SLOWED, true, "drive", " seconds in traffic"), new GreaterEqualsFloatComparator(), new LinearFloatScaling(20, 20));
		newChallenge.add(driveInTraffic);					
		newChallenge.setMaxIteration(5);
		challengeSystem.addChallenge(newChallenge);	
				
		// deliver businessmen and tourist
		newChallenge = new Challenge();
		// This challenge carries two parts, one per passenger counter, each with its own
		// comparator and scaling.
		ChallengePart<Float> deliverBusinessman2 = new ChallengePart<Float>(new StatisticsMetric(StatisticCounterType.DELIVERED_PASSENGER_BUSINESSMAN, true, "deliver", " businessmen"), new GreaterEqualsFloatComparator(), new LinearFloatScaling(3, 2));
		ChallengePart<Float> deliverTourist2 = new ChallengePart<Float>(new StatisticsMetric(StatisticCounterType.DELIVERED_PASSENGER_TOURIST, true, "deliver", " tourist"), new GreaterEqualsFloatComparator(), new LinearFloatScaling(3, 2));
		newChallenge.add(deliverBusinessman2);					
		newChallenge.add(deliverTourist2);
		newChallenge.setMaxIteration(5);		
		challengeSystem.addChallenge(newChallenge);
		
		// Must follow every addChallenge call, because it marks the catalogue complete and the
		// assertion at the top then rejects a second call.
		challengeSystem.finishInitialization();
	}

	public ChallengeSystem getChallengeSystem()
	{
		return challengeSystem;
	}

	@Override
	public void save(IOData savegame) throws IOFailedException
	{
		savegame.save("challengeSystem", challengeSystem);
		savegame.saveCollection("activeChallenges", activeChallenges, Challenge.class);
	}

	@Override
	public void load(IOData savegame) throws IOFailedException
	{
		// A save game without the key leaves both fields unchanged. The active list is read only
		// together with the catalogue, matching save, which always writes both.
		if(savegame.contains("challengeSystem"))
		{
			challengeSystem = savegame.load("challengeSystem");
			activeChallenges = savegame.loadCollection("activeChallenges");
		}
	}

	public List<Challenge> getActiveChallenges()
	{
		return activeChallenges;
	}

	public List<Challenge> pickNewChallenges(int amount)
	{
		// Callable only with an empty active set, so clearActiveChallenges comes first. The
		// returned list is the same object stored as the active set, so changes made through it
		// also affect hasActiveChallenges.
		assert !hasActiveChallenges() : "already challenges active";
		activeChallenges = challengeSystem.pickNewChallenges(amount);
		return activeChallenges;
	}

	public void clearActiveChallenges()
	{
		// Empties the list in place, so a list obtained earlier from getActiveChallenges or
		// pickNewChallenges is cleared too.
		activeChallenges.clear();
	}

	public boolean hasActiveChallenges()
	{
		if(activeChallenges.size() != 0)
		{
			return true;
		}
		return false;
	}

	public boolean hasFinishedInitialization()
	{
		return challengeSystem.hasFinishedInitialization();
	}
}

/*
 * Ends day one with three delivered passengers recorded, then taps next. On the day-end state the
 * game must be saved, the day count raised, today's value kept as the best value, today's counters
 * cleared and the active challenges emptied. One frame later the game must be in the pre-briefing
 * with two new challenges.
 */
package com.valnetro.taxii.states;

import static com.valnetro.taxii.GameTestSupport.button;
import static com.valnetro.taxii.GameTestSupport.state;
import static com.valnetro.taxii.GameTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.valnetro.challenge.Challenge;
import com.valnetro.statistics.StatisticCounterType;
import com.valnetro.statistics.Statistics;
import com.valnetro.taxii.GameTestSupport;
import com.valnetro.taxii.challenge.TaxiChallengeSystem;
import com.valnetro.taxii.ctrl.PlayerState;

import java.io.File;
import java.util.List;

import org.junit.Test;

public class DayEndTest {

	@Test
	public void theDayEndSavesClosesTheStatisticsAndCountsTheNextDay() {
		GameTestSupport.reset();
		GameTestSupport.startDayOne();
		Statistics.get().increaseCount(StatisticCounterType.DELIVERED_PASSENGERS, 3);
		List<Challenge> challenges = TaxiChallengeSystem.get().getActiveChallenges();
		GameTestSupport.endTheDay();
		// The save is deleted after the day ends and before next is tapped, so the save file found
		// later must come from the tap.
		GameTestSupport.deleteSave();

		tap(button("next-button"));
		assertEquals(StateType.DAY_END, state());
		assertTrue(new File("save/1.save").exists());
		assertEquals(1, PlayerState.get().getCurrentNumberOfGameDays());
		assertEquals(3, Statistics.get().getDailyBest(StatisticCounterType.DELIVERED_PASSENGERS), 0);
		assertEquals(0, Statistics.get().getValueToday(StatisticCounterType.DELIVERED_PASSENGERS), 0);
		assertTrue(TaxiChallengeSystem.get().getActiveChallenges().isEmpty());

		GameTestSupport.frames(1);
		assertEquals(StateType.PRE_BRIEFING, state());
		assertEquals(2, TaxiChallengeSystem.get().getActiveChallenges().size());
		// assertNotSame compares list objects, so the challenges after the day change must sit in
		// a different list from the one held before.
		assertNotSame(challenges, TaxiChallengeSystem.get().getActiveChallenges());
	}
}

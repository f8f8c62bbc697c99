/*
 * Checks the debriefing at the end of day one. After an idle day both challenges fail and no
 * highscore is shown. After every counter is raised by 10000, both challenges succeed, their
 * rewards are added to the money once, and a highscore appears. Going to the shop and back with
 * the BACK key shows the debriefing again without paying twice, and next leads to the pre-briefing
 * of day two.
 */
package com.valnetro.taxii.states;

import static com.valnetro.taxii.GameTestSupport.button;
import static com.valnetro.taxii.GameTestSupport.labelTexts;
import static com.valnetro.taxii.GameTestSupport.runUntil;
import static com.valnetro.taxii.GameTestSupport.state;
import static com.valnetro.taxii.GameTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.valnetro.challenge.Challenge;
import com.valnetro.statistics.StatisticCounterType;
import com.valnetro.statistics.Statistics;
import com.valnetro.taxii.GameTestSupport;
import com.valnetro.taxii.challenge.TaxiChallengeSystem;
import com.valnetro.taxii.ctrl.PlayerState;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class DeBriefingTest {

	@Before
	public void setUp() {
		GameTestSupport.reset();
		GameTestSupport.startDayOne();
	}

	@Test
	public void failedChallengesAndATipAfterAnIdleDay() {
		GameTestSupport.endTheDay();

		List<String> texts = labelTexts();
		assertTrue(texts.contains("End of Day 1"));
		assertTrue(texts.contains("Earned money today"));
		assertTrue(texts.contains("0\u20ac"));
		// One failure label is expected for each of the two challenges active on day one.
		assertEquals(2, texts.stream().filter(t -> t.startsWith("Challenge Failed!")).count());
		// no record beaten: a tip instead of a highscore
		assertTrue(texts.stream().noneMatch(t -> t.startsWith("New Highscore")));
	}

	@Test
	public void metChallengesPayTheirRewardOnceAndShowAHighscore() {
		for (StatisticCounterType type : StatisticCounterType.values()) {
			// Every counter type is raised by 10000, so each active challenge's target is reached.
			Statistics.get().increaseCount(type, 10000);
		}
		int rewards = 0;
		// The rewards are summed before the day ends, while the challenges are still active.
		for (Challenge challenge : TaxiChallengeSystem.get().getActiveChallenges()) {
			rewards += challenge.getReward();
		}
		int money = PlayerState.get().getMoney();
		GameTestSupport.endTheDay();

		assertEquals(money + rewards, PlayerState.get().getMoney());
		assertEquals(2, labelTexts().stream().filter(t -> t.startsWith("Success: ")).count());
		assertTrue(labelTexts().stream().anyMatch(t -> t.startsWith("New Highscore")));

		// the shop and back: the debriefing is shown again without paying twice
		tap(button("shop-button"));
		assertEquals(StateType.POST_BRIEFING, state());
		// BACK is sent to the stage as a key event, and one frame lets the state change take
		// place.
		GameTestSupport.stage().keyDown(Keys.BACK);
		GameTestSupport.frames(1);
		assertEquals(StateType.DE_BRIEFING, state());
		assertEquals(money + rewards, PlayerState.get().getMoney());

		tap(button("next-button"));
		// The move to the pre-briefing gets a bound of 3 in runUntil instead of a single frame.
		runUntil(() -> state() == StateType.PRE_BRIEFING, 3);
		assertTrue(labelTexts().contains("D A Y  2"));
	}
}

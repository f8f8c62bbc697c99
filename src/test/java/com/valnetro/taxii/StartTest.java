/*
 * Checks that a freshly reset game goes to the pre-briefing state on its first start, with the
 * tutorial manager active.
 */
package com.valnetro.taxii;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valnetro.taxii.states.GUI;
import com.valnetro.taxii.states.StateType;
import com.valnetro.taxii.tutorial.TutorialManager;

import org.junit.Before;
import org.junit.Test;

public class StartTest {

	@Before
	public void setUp() {
		// The reset runs before each test, so the start below counts as a first start.
		GameTestSupport.reset();
	}

	@Test
	public void firstStartHeadsToTheTutorialsPreBriefing() {
		GUI gui = GameTestSupport.startGame();

		assertEquals(StateType.PRE_BRIEFING, gui.getCurrentState().getStateType());
		assertTrue(TutorialManager.get().isActive());
	}
}

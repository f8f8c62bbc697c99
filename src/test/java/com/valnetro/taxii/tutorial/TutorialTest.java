/*
 * Runs the tutorial that a fresh game starts with. Three passengers (a normal one, a businessman
 * and a tourist) each move the tutorial through set phases until it ends and day one's briefing
 * follows. The second test checks that key T ends a running tutorial and starts one from a normal
 * day. Progress is read from the manager's fields and getPhase(), which the tests poll frame by
 * frame.
 */
package com.valnetro.taxii.tutorial;

import static com.valnetro.taxii.GameTestSupport.button;
import static com.valnetro.taxii.GameTestSupport.drag;
import static com.valnetro.taxii.GameTestSupport.labelTexts;
import static com.valnetro.taxii.GameTestSupport.runUntil;
import static com.valnetro.taxii.GameTestSupport.state;
import static com.valnetro.taxii.GameTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.valnetro.taxii.GameTestSupport;
import com.valnetro.taxii.states.StateType;
import com.valnetro.taxii.world.World;
import com.valnetro.taxii.world.objects.Businessman;
import com.valnetro.taxii.world.objects.NormalPassenger;
import com.valnetro.taxii.world.objects.Tourist;
import com.valnetro.util.Vector;

import org.junit.Before;
import org.junit.Test;

public class TutorialTest {

	private TutorialManager tutorial;

	@Before
	public void setUp() {
		GameTestSupport.reset();
		GameTestSupport.startGame();
		tutorial = TutorialManager.get();
	}

	@Test
	public void threePassengersLeadToTheEndOfTutorialAndDayOne() {
		tap(button("go-button"));
		assertEquals(StateType.GAME, state());
		assertEquals(1, tutorial.getPhase());
		assertTrue(tutorial.drawHand);

		assertTrue(tutorial.tutorialPassenger instanceof NormalPassenger);
		deliverTutorialPassenger(3, 5);
		assertTrue(tutorial.tutorialPassenger instanceof Businessman);
		// the construction site on the bridge splits it into segments
		assertTrue(World.get().getMap().getStreetGraph().getNextPositionOnStreet(new Vector(200, 450)).second
				.getStreet().getSegments().size() > 1);
		deliverTutorialPassenger(6, 7);
		assertTrue(tutorial.tutorialPassenger instanceof Tourist);
		// Delivering the tourist ends in phase -2, after which the debriefing must appear within
		// two frames.
		deliverTutorialPassenger(8, -2);

		runUntil(() -> state() == StateType.DE_BRIEFING, 2);
		assertTrue(labelTexts().contains("End of Tutorial"));

		tap(button("next-button"));
		// Next leads back to the briefing within three frames, now for day 1 with the tutorial
		// off.
		runUntil(() -> state() == StateType.PRE_BRIEFING, 3);
		assertFalse(tutorial.isActive());
		assertTrue(labelTexts().contains("D A Y  1"));
	}

	@Test
	public void keyTStartsTheTutorialAndEndsItWhileItRuns() {
		tap(button("go-button"));
		// T during the tutorial stops it at once, and the game returns to the briefing.
		GameTestSupport.key(Keys.T);
		assertFalse(tutorial.isActive());
		runUntil(() -> state() == StateType.PRE_BRIEFING, 3);

		tap(button("go-button"));
		assertEquals(StateType.GAME, state());
		assertFalse(tutorial.isActive());
		GameTestSupport.key(Keys.T);
		assertTrue(tutorial.isActive());
		// Two frames are run for the started tutorial to pull the game back to its own briefing.
		GameTestSupport.frames(2);
		assertEquals(StateType.PRE_BRIEFING, state());
		assertTrue(labelTexts().contains("Tutorial"));
	}

	private void deliverTutorialPassenger(int phaseAfterPickup, int phaseAfterDelivery) {
		drag(tutorial.tutorialTaxi, tutorial.tutorialPassenger.getPosition());
		// Each wait allows 600 frames; the phase, not the passenger, shows that the pickup and the
		// delivery happened.
		runUntil(() -> tutorial.getPhase() == phaseAfterPickup, 600);
		drag(tutorial.tutorialTaxi, tutorial.tutorialPassenger.getDestination().getPosition());
		runUntil(() -> tutorial.getPhase() == phaseAfterDelivery, 600);
	}
}

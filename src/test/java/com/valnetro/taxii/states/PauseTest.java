/*
 * Pauses a running day with the back key and resumes it with a tap, checking that game time stands
 * still in between. Input is a Mockito mock in the harness, so a key press is stubbed for a single
 * frame. The pause overlay is probed with containsPoint on Vector.NULL().
 */
package com.valnetro.taxii.states;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Input.Keys;
import com.valnetro.taxii.GameTestSupport;
import com.valnetro.taxii.actuator.time.GameTime;
import com.valnetro.taxii.userinterface.PauseUI;
import com.valnetro.util.Vector;

import org.junit.Before;
import org.junit.Test;

public class PauseTest {

	@Before
	public void setUp() {
		GameTestSupport.reset();
		GameTestSupport.startDayOne();
	}

	@Test
	public void backPausesTheGameAndATapResumesIt() {
		when(GameTestSupport.input.isKeyPressed(Keys.BACK)).thenReturn(true);
		GameTestSupport.frames(1);
		// The stub is set back to false so that later frames see no press.
		when(GameTestSupport.input.isKeyPressed(Keys.BACK)).thenReturn(false);
		assertTrue(PauseUI.get().containsPoint(Vector.NULL()));

		float time = gameMinutes();
		GameTestSupport.frames(20);
		assertEquals(time, gameMinutes(), 0);

		GameTestSupport.processor().touchDown(200, 350, 0, 0);
		GameTestSupport.processor().touchUp(200, 350, 0, 0);
		assertFalse(PauseUI.get().containsPoint(Vector.NULL()));
		GameTestSupport.frames(20);
		assertNotEquals(time, gameMinutes(), 0);
	}

	private static float gameMinutes() {
		// Gives time in fractional game minutes; the hour term keeps comparisons right across an
		// hour boundary.
		return GameTime.get().getHour() * 60 + GameTime.get().getMinutes() + GameTime.get().getSeconds() / 60;
	}
}

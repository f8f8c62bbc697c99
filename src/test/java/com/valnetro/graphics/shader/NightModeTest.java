/*
 * Runs day one headless. One test checks which shader programs a frame binds, first with shaders
 * on and then after they are turned off from the main menu. The other checks how the night factor
 * follows the game clock.
 */
package com.valnetro.graphics.shader;

import static com.valnetro.taxii.GameTestSupport.gl;
import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.valnetro.taxii.GameTestSupport;
import com.valnetro.taxii.actuator.time.GameTime;
import com.valnetro.taxii.states.GUI;
import com.valnetro.taxii.states.Handover;
import com.valnetro.taxii.states.StateType;

import org.junit.Before;
import org.junit.Test;

public class NightModeTest {

	@Before
	public void setUp() {
		GameTestSupport.reset();
		GameTestSupport.startDayOne();
	}

	@Test
	public void withShadersOnEachFrameGoesThroughTheMultisamplePassAndTheNightFilter() {
		// Only the calls of the next frame count.
		clearInvocations(gl);
		GameTestSupport.frames(1);
		// Programs are told apart by handle, since the test GL gives each its own.
		verify(gl, atLeastOnce()).glUseProgram(PostProcessingRenderer.shaderLibrary.multiSampleShader.getShaderProgram().getHandle());
		verify(gl, atLeastOnce()).glUseProgram(PostProcessingRenderer.shaderLibrary.nightmodeShader.getShaderProgram().getHandle());

		// shaders off in the main menu: the resumed game draws straight to the screen
		GUI.get().moveToState(StateType.MAIN_MENU, Handover.create());
		GameTestSupport.frames(1);
		GameTestSupport.tap(GameTestSupport.buttons().get(0));
		GameTestSupport.tap(GameTestSupport.buttons().get(2));
		clearInvocations(gl);
		GameTestSupport.frames(1);
		verify(gl, never()).glUseProgram(eq(PostProcessingRenderer.shaderLibrary.nightmodeShader.getShaderProgram().getHandle()));
	}

	@Test
	public void theNightComesFromSixInTheEveningToTheDayEnd() {
		GameTime.get().setTime(17, 59);
		// 17:59 lies before 18:00, so the negative value is clamped to 0.
		assertEquals(0, NightModeShader.getNightFactor(), 0);
		GameTime.get().setTime(19, 30);
		// 1.5 hours past 18:00 is half the evening when it ends at 21:00, as the last check
		// expects.
		assertEquals(0.5f, NightModeShader.getNightFactor(), 1e-6);
		GameTime.get().setTime(21, 0);
		assertEquals(1, NightModeShader.getNightFactor(), 0);
	}
}

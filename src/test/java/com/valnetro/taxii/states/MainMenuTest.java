/*
 * Drives the main menu through the shared test harness, reaching it both from a running day and
 * from the day briefing. Each test resets the harness and starts day one. The first test checks
 * that the menu freezes the clock and the passengers and that its first button flips the shader
 * setting. The second walks from the briefing to the menu, to the credits and back. Menu buttons
 * are picked by their index in buttons(), so both tests depend on the order of those buttons.
 */
package com.valnetro.taxii.states;

import static com.valnetro.taxii.GameTestSupport.button;
import static com.valnetro.taxii.GameTestSupport.buttons;
import static com.valnetro.taxii.GameTestSupport.state;
import static com.valnetro.taxii.GameTestSupport.tap;
import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Input.Keys;
import com.valnetro.taxii.GameTestSupport;
import com.valnetro.taxii.actuator.time.GameTime;
import com.valnetro.taxii.ctrl.PlayerState;
import com.valnetro.taxii.world.World;
import com.valnetro.taxii.world.objects.Passenger;
import com.valnetro.util.UpgradableParameters;

import org.junit.Before;
import org.junit.Test;

public class MainMenuTest {

	@Before
	public void setUp() {
		GameTestSupport.reset();
		GameTestSupport.startDayOne();
	}

	@Test
	public void theGamesMenuButtonOpensTheMenuAndContinueResumesTheGameAsItWas() {
		GameTestSupport.frames(30);
		// The clock is taken as minutes since midnight, so the later comparison catches any
		// advance, even one that crosses an hour.
		int minutes = GameTime.get().getHour() * 60 + GameTime.get().getMinutes();
		Passenger passenger = World.get().getPassengers().get(0);
		String passengerAt = passenger.getPosition().toString();

		// the menu button at the top right
		GameTestSupport.processor().touchDown(368, 24, 0, 0);
		GameTestSupport.frames(1);
		assertEquals(StateType.MAIN_MENU, state());

		int shader = UpgradableParameters.get().getSettingShader().get();
		tap(buttons().get(0));
		// The assert expects a flip to 1 - shader, so a stored 0 must read 1 afterward.
		assertEquals(1 - shader, UpgradableParameters.get().getSettingShader().get());

		tap(buttons().get(2));
		assertEquals(StateType.GAME, state());
		assertEquals(minutes, GameTime.get().getHour() * 60 + GameTime.get().getMinutes());
		assertEquals(passengerAt, World.get().getPassengers().get(0).getPosition().toString());
	}

	@Test
	public void theBriefingsMenuButtonLeadsToTheCreditsAndBack() {
		GameTestSupport.key(Keys.FORWARD_DEL);
		assertEquals(StateType.PRE_BRIEFING, state());
		tap(button("main-menu-button"));
		assertEquals(StateType.MAIN_MENU, state());

		tap(buttons().get(1));
		assertEquals(StateType.CREDITS, state());
		// Back is sent to the stage rather than the input processor, and the state switch shows
		// only after one frame.
		GameTestSupport.stage().keyDown(Keys.BACK);
		GameTestSupport.frames(1);
		assertEquals(StateType.MAIN_MENU, state());

		tap(buttons().get(2));
		assertEquals(StateType.PRE_BRIEFING, state());
		assertEquals(0, PlayerState.get().getMoney());
	}
}

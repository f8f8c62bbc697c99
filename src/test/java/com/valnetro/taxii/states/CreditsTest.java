/*
 * Walks through the credits screen from the main menu: it opens credits with the second button,
 * checks for the developers label, watches a car image move over frames, switches to the license
 * text and returns with Back. The helpers find widgets on the current screen either by button text
 * or by the exact Image class.
 */
package com.valnetro.taxii.states;

import static com.valnetro.taxii.GameTestSupport.buttons;
import static com.valnetro.taxii.GameTestSupport.labelTexts;
import static com.valnetro.taxii.GameTestSupport.state;
import static com.valnetro.taxii.GameTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.kotcrab.vis.ui.widget.VisTextButton;
import com.valnetro.taxii.GameTestSupport;

import org.junit.Test;

public class CreditsTest {

	@Test
	public void creditsScrollDriveACarShowTheLicensesAndGoBack() {
		GameTestSupport.reset();
		GameTestSupport.startGame();
		GUI.get().moveToState(StateType.MAIN_MENU, Handover.create());
		GameTestSupport.frames(1);
		// In the main menu's button order, index 1 opens the credits.
		tap(buttons().get(1));
		assertEquals(StateType.CREDITS, state());
		assertTrue(labelTexts().contains("DEVELOPERS"));

		CreditsState credits = (CreditsState) GUI.get().getCurrentState();
		// The car's x position must change within five frames.
		float carX = car().getX();
		GameTestSupport.frames(5);
		assertNotEquals(carX, car().getX(), 0);

		tap(textButton("Licenses"));
		assertTrue(labelTexts().contains(Gdx.files.internal("res/LICENSE").readString()));
		// showsNames is read directly, so the field must stay visible inside this package.
		assertTrue(!credits.showsNames);

		tap(textButton("Back"));
		assertEquals(StateType.MAIN_MENU, state());
	}

	private static Button textButton(String text) {
		for (Button button : buttons()) {
			// Only VisTextButtons are matched, by their full text.
			if (button instanceof VisTextButton && ((VisTextButton) button).getText().toString().equals(text)) {
				return button;
			}
		}
		throw new AssertionError("no button " + text);
	}

	private static Image car() {
		for (Actor actor : GameTestSupport.actors()) {
			// The exact class check skips Image subclasses, so the first plain Image is taken as
			// the car.
			if (actor.getClass() == Image.class) {
				return (Image) actor;
			}
		}
		throw new AssertionError("no car");
	}
}

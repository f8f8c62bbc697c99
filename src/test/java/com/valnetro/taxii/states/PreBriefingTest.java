/*
 * Checks the day briefing: its labels, the slot bar of taxis, and the car picker that a free slot
 * opens. The second test buys another normal taxi and re-enters the briefing so the bar shows a
 * free car slot. It then chooses the taxi in the picker and starts the day with both taxis on the
 * map.
 */
package com.valnetro.taxii.states;

import static com.valnetro.taxii.GameTestSupport.button;
import static com.valnetro.taxii.GameTestSupport.buttons;
import static com.valnetro.taxii.GameTestSupport.labelTexts;
import static com.valnetro.taxii.GameTestSupport.state;
import static com.valnetro.taxii.GameTestSupport.tap;
import static com.valnetro.taxii.GameTestSupport.temporaryTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.valnetro.taxii.GameTestSupport;
import com.valnetro.taxii.ctrl.PlayerState;
import com.valnetro.taxii.scene2d.SelectTaxisWidget;
import com.valnetro.taxii.world.World;
import com.valnetro.taxii.world.objects.Taxi;
import com.valnetro.taxii.world.objects.TaxiType;

import org.junit.Before;
import org.junit.Test;

public class PreBriefingTest {

	@Before
	public void setUp() {
		GameTestSupport.reset();
		GameTestSupport.startDayOneBriefing();
	}

	@Test
	public void theBriefingShowsTheDayChallengesATipAndTheTaxiSlots() {
		assertTrue(labelTexts().contains("D A Y  1"));
		assertEquals(2, labelTexts().stream().filter(t -> t.startsWith("Challenge: ")).count());
		// the slot bar; the hidden car picker holds one button per type
		assertEquals(2, buttons("slot-normal").size());
		assertEquals(1, buttons("slot-empty").size());
		assertEquals(3, buttons("slot-blocked").size());
		// These two buttons are looked up only to show that the shop and menu buttons are present.
		button("shop-button");
		button("main-menu-button");

		tap(button("slot-blocked"));
		assertTrue(temporaryTexts().contains("Hire a new driver in the"));
	}

	@Test
	public void aFreeSlotOpensTheCarPickerAndTheChosenTaxiDrivesToday() {
		PlayerState.get().receiveBonus(600);
		PlayerState.get().buyTaxi(TaxiType.NormalTaxi);
		// The briefing is re-entered after the purchase, and one frame is run, so the screen
		// reflects the new taxi.
		GUI.get().moveToState(StateType.PRE_BRIEFING, Handover.create());
		GameTestSupport.frames(1);

		tap(button("slot-empty-free-car"));
		SelectTaxisWidget picker = picker();
		assertTrue(picker.isVisible());
		// The picker also holds slot-normal buttons, so the one inside it is told apart by its
		// ancestry.
		Button normalTaxi = buttons("slot-normal").stream().filter(b -> b.isDescendantOf(picker)).findFirst().get();
		tap(normalTaxi);
		assertEquals(2, (int) PlayerState.get().getSelectedTaxis().get(TaxiType.NormalTaxi));
		// Outside the picker the bar now shows two normal taxis: the one it already had plus the
		// chosen one.
		assertEquals(2, buttons("slot-normal").stream().filter(b -> !b.isDescendantOf(picker)).count());

		// the picker fades out, then GO is free
		GameTestSupport.frames(3);
		assertTrue(!picker.isVisible());
		tap(button("go-button"));
		GameTestSupport.frames(1);
		assertEquals(StateType.GAME, state());
		assertEquals(2, World.get().getWorldObjects().stream().filter(o -> o instanceof Taxi).count());
	}

	private static SelectTaxisWidget picker() {
		for (Actor actor : GameTestSupport.actors()) {
			if (actor instanceof SelectTaxisWidget) {
				return (SelectTaxisWidget) actor;
			}
		}
		// Fails the test when no picker widget is on the stage.
		throw new AssertionError("no car picker");
	}
}

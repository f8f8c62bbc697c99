/*
 * Exercises the shop reached from the day briefing: buying taxis against money and driver slots,
 * buying upgrades up to their last level, a single offer widget, and navigation. Buttons are
 * picked by style name and caption, so a price text such as 600€ selects both the offer and its
 * expected cost. A refusal is read from the temporary text the shop shows.
 */
package com.valnetro.taxii.states;

import static com.valnetro.taxii.GameTestSupport.button;
import static com.valnetro.taxii.GameTestSupport.state;
import static com.valnetro.taxii.GameTestSupport.tap;
import static com.valnetro.taxii.GameTestSupport.temporaryTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.kotcrab.vis.ui.widget.VisTextButton;
import com.valnetro.taxii.GameTestSupport;
import com.valnetro.taxii.ctrl.PlayerState;
import com.valnetro.taxii.scene2d.BuyTaxiWidget;
import com.valnetro.taxii.scene2d.BuyTaxiWidget.TaxiBuyInformation;
import com.valnetro.taxii.world.objects.TaxiType;
import com.valnetro.util.UpgradableParameters;

import org.junit.Before;
import org.junit.Test;

public class ShopTest {

	@Before
	public void setUp() {
		GameTestSupport.reset();
		GameTestSupport.startDayOneBriefing();
		tap(button("shop-button"));
		assertEquals(StateType.POST_BRIEFING, state());
	}

	@Test
	public void buyingTaxisFollowsThePriceAndDriverRules() {
		tap(button("button-buy", "Buy Taxi\n600\u20ac"));
		// Refused for lack of money, so the normal taxi owned at the start stays the only one.
		assertTrue(temporaryTexts().contains("You don't have enough money to buy "));
		assertEquals(1, owned(TaxiType.NormalTaxi));
		// With frames of 1 s, four frames outlast the temporary text.
		GameTestSupport.deltaTime = 1;
		GameTestSupport.frames(4);
		assertTrue(temporaryTexts().isEmpty());

		PlayerState.get().receiveBonus(20000);
		tap(button("button-buy", "Buy Taxi\n600\u20ac"));
		assertEquals(2, owned(TaxiType.NormalTaxi));
		// The second normal taxi costs 600: 20000 - 600 = 19400.
		assertEquals(19400, PlayerState.get().getMoney());
		tap(button("button-buy", "Buy Taxi\n2400\u20ac"));
		// With two taxis and the starting slots, this further offer is refused.
		assertTrue(temporaryTexts().contains("You have too many taxis and "));
		assertEquals(2, owned(TaxiType.NormalTaxi));

		tap(button("button-buy", "Hire\n3000\u20ac"));
		// Hiring raises the slot count to 3, after which three further purchases go through.
		assertEquals(3, UpgradableParameters.get().getNumTaxiSlots().get());
		tap(button("button-buy", "Buy Taxi\n2400\u20ac"));
		tap(button("button-buy", "Buy Taxi\n5000\u20ac"));
		tap(button("button-buy", "Buy Taxi\n3000\u20ac"));
		assertEquals(3, owned(TaxiType.NormalTaxi));
		assertEquals(1, owned(TaxiType.PickupTaxi));
		assertEquals(1, owned(TaxiType.LimousineTaxi));
		// Money left: 19400 - 3000 for hiring - 2400 - 5000 - 3000 = 6000.
		assertEquals(19400 - 3000 - 2400 - 5000 - 3000, PlayerState.get().getMoney());
	}

	@Test
	public void upgradesNeedATaxiOfTheirTypeAndEndAtTheMaxLevel() {
		openUpgrades(2);
		tap(button("button-buy", "2500\u20ac"));
		// The third widget is the limousine, of which none is owned, so its 2500 upgrade is
		// refused and its level stays 0.
		assertTrue(temporaryTexts().contains("Buy a taxi of this type first!"));
		assertEquals(0, UpgradableParameters.get().getLimousineLuxusBonus().getCurrentLevel());

		PlayerState.get().receiveBonus(30000);
		// Five rising costs of the normal-taxi upgrade add up to 750 + 1500 + 3000 + 6000 + 12500
		// = 23750, and the view is reopened before each tap.
		for (int cost : new int[] { 750, 1500, 3000, 6000, 12500 }) {
			openUpgrades(0);
			tap(button("button-buy", cost + "\u20ac"));
		}
		assertEquals(97, UpgradableParameters.get().getNormalTaxiSpeed().get());
		assertEquals(30000 - 23750, PlayerState.get().getMoney());
		openUpgrades(0);
		// Past the fifth level the price reads N/A, and a tap changes no money.
		tap(button("button-buy", "N/A"));
		assertTrue(temporaryTexts().contains("Max level reached"));
		assertEquals(30000 - 23750, PlayerState.get().getMoney());
	}

	@Test
	public void aTaxiOfferBoughtOnceTheMoneySufficesBuysTheTaxi() {
		TaxiBuyInformation pickup = new TaxiBuyInformation(TaxiType.PickupTaxi,
				"res/graphics/ingame/cars/pickup_free.png", "Pickup", "1-6 Passengers", 5000);
		// Built by hand on the current shop state with a price of 5000, so exactly that much is
		// added before the progress is loaded.
		BuyTaxiWidget offer = new BuyTaxiWidget(pickup, 0, (Shop) GUI.get().getCurrentState());
		offer.setSize(200, 300);
		GameTestSupport.stage().addActor(offer);
		PlayerState.get().receiveBonus(5000);
		offer.loadBuyprogress(PlayerState.get().getMoney(), pickup);
		// Every text button of the widget is tapped; the assert expects one pickup bought.
		for (Actor actor : offer.getChildren()) {
			if (actor instanceof VisTextButton) {
				tap(actor);
			}
		}
		assertEquals(1, owned(TaxiType.PickupTaxi));
	}

	@Test
	public void backLeadsToTheBriefingAndTheMenuButtonToTheMainMenu() {
		tap(button("main-menu-button2"));
		assertEquals(StateType.MAIN_MENU, state());
		// The third menu button returns to the shop that opened the menu.
		tap(GameTestSupport.buttons().get(2));
		assertEquals(StateType.POST_BRIEFING, state());
		tap(button("button-back"));
		assertEquals(StateType.PRE_BRIEFING, state());
	}

	/**
	 * Opens the upgrade view of the n-th taxi widget: normal taxi, pickup, limousine.
	 */
	private static void openUpgrades(int widget) {
		tap(GameTestSupport.buttons("button-upgrade").get(widget));
	}

	private static int owned(TaxiType type) {
		return PlayerState.get().getOwnedTaxis().get(type);
	}
}

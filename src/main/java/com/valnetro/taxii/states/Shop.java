/*
 * A garage menu state that shows the player's money, a driver widget and three taxi widgets
 * (normal, pickup, limousine) over a background image, plus back and main-menu buttons. create
 * builds the whole layout once from the current PlayerState. After a purchase or another change,
 * reloadProgressInfo must be called to refresh the money text and each widget, because the labels
 * hold the text read at creation. Nothing is written to a savegame; loading simply rebuilds the
 * layout.
 */
package com.valnetro.taxii.states;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisImageButton;
import com.kotcrab.vis.ui.widget.VisImageTextButton;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.valnetro.graphics.ResourceManager;
import com.valnetro.savegame.IOData;
import com.valnetro.savegame.IOFailedException;
import com.valnetro.taxii.ctrl.PlayerState;
import com.valnetro.taxii.scene2d.BuyTaxiWidget;
import com.valnetro.taxii.scene2d.DriverWidget;
import com.valnetro.taxii.scene2d.FixedValuesLayout;
import com.valnetro.taxii.scene2d.TaxiWidget;
import com.valnetro.taxii.world.objects.TaxiType;
import com.valnetro.util.GameParameters;
import com.valnetro.util.TaxiUtil;

public class Shop extends MetaMenuState {

	@Override
	public StateType getStateType() {
		// Reports POST_BRIEFING as its type, since StateType has no shop-specific entry.
		return StateType.POST_BRIEFING;
	}

	VisLabel moneyLbl = null;
	VisLabel titleLbl = null;
	BuyTaxiWidget buyTaxiWidget3 = null;
	BuyTaxiWidget buyTaxiWidget1 = null;
	BuyTaxiWidget buyTaxiWidget2 = null;

	/**
	 * Assigned in create and dereferenced in reloadProgressInfo, so reloadProgressInfo is only
	 * valid after create has run.
	 */
	TaxiWidget normalTaxiWidget;
	TaxiWidget pickupTaxiWidget;
	TaxiWidget limousineTaxiWidget;

	DriverWidget driverWidget;

	@Override
	public void create(Handover handover) {
		super.create(handover);

		// Children of a Stack are layered in insertion order, so the background added first sits
		// beneath the fixed layout added next.
		Stack stack = new Stack();
		this.setMainLayout(stack);

		VisImage bgImage = new VisImage(
				ResourceManager.get().getTexture("res/graphics/ui/shop/background-shop.png"));
		stack.add(bgImage);

		FixedValuesLayout fixedLayout = new FixedValuesLayout();
		stack.add(fixedLayout);

		// --------------------------------------------------------------------
		// title
		// --------------------------------------------------------------------

		titleLbl = new VisLabel("Garage", skin.get("shop-title-text", Label.LabelStyle.class));
		// Position and size are given as fractions between 0 and 1 rather than pixels, so the
		// title spans the full width near the top whatever the screen size.
		fixedLayout.addActorWithPercentages(titleLbl, 0f, 0.87f, 1f, 0.1f);
		titleLbl.setAlignment(Align.center);

		// --------------------------------------------------------------------
		// money text
		// --------------------------------------------------------------------
		String text = TaxiUtil.createMoneyString(PlayerState.get().getMoney());
		// The money is read once here; later changes to PlayerState show up only after
		// reloadProgressInfo replaces this text.
		moneyLbl = new VisLabel(text, skin.get("shop-money-text", Label.LabelStyle.class));
		moneyLbl.setWrap(true);
		fixedLayout.addActorWithPercentages(moneyLbl, 0.05f, 0.85f, 0.5f, 0.1f);

		driverWidget = new DriverWidget(this);
		fixedLayout.addActorWithPercentages(driverWidget, 0.05f, 0.70f, 0.8f, 0.1f);

		TaxiWidget.TaxiInformation normTaxiInfo = new TaxiWidget.TaxiInformation(TaxiType.NormalTaxi, "res/graphics/ingame/cars/taxi.png",
				"Normal Taxi", "Just a normal taxi.\n1 Passenger", GameParameters.PRICE_FIRST_NORMAL_TAXI);
		// Each taxi widget receives its type, texture path, display name, description and price,
		// plus this shop and the skin.
		normalTaxiWidget = new TaxiWidget(normTaxiInfo, this, skin);
		fixedLayout.addActorWithPercentages(normalTaxiWidget, 0.05f, 0.60f, 0.8f, 0.1f);

		TaxiWidget.TaxiInformation pickTaxiInfo = new TaxiWidget.TaxiInformation(TaxiType.PickupTaxi,
				"res/graphics/ingame/cars/pickup_besetzt_4.png", "Pickup", "Take more ppl with you.\n1-6 Passengers",
				GameParameters.PRICE_PICKUP_TAXI);
		pickupTaxiWidget = new TaxiWidget(pickTaxiInfo, this, skin);
		fixedLayout.addActorWithPercentages(pickupTaxiWidget, 0.05f, 0.40f, 0.8f, 0.1f);

		TaxiWidget.TaxiInformation limoTaxiInfo = new TaxiWidget.TaxiInformation(TaxiType.LimousineTaxi,
				"res/graphics/ingame/cars/limousine.png", "Limousine", "It's all about glamour.\n1 Passenger", GameParameters.PRICE_LIMOUSINE_TAXI);
		limousineTaxiWidget = new TaxiWidget(limoTaxiInfo, this, skin);
		fixedLayout.addActorWithPercentages(limousineTaxiWidget, 0.05f, 0.50f, 0.8f, 0.1f);

		// ----------------------------------------------
		// Back Button
		// ----------------------------------------------
		VisImageTextButton backButton = new VisImageTextButton("", "button-back");
		backButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Returns to whichever state GUI recorded as previous, passing a new empty
				// Handover rather than forwarding any data.
				GUI.get().moveToState(GUI.get().getPreviousState(), Handover.create());
			}
		});
		fixedLayout.addActorWithPercentages(backButton, 0.1f, 0.02f, 0.18f);

		// ---------------------------------------
		// Main Menu Button
		// ---------------------------------------
		VisImageButton mainMenuButton = new VisImageButton(
				skin.get("main-menu-button2", VisImageButton.VisImageButtonStyle.class));
		mainMenuButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				GUI.get().moveToState(StateType.MAIN_MENU, Handover.create());
			}
		});
		fixedLayout.addActorWithPercentages(mainMenuButton, 0.80f, 0.84f, 0.15f);

	}

	/**
	 * Re-reads the money from PlayerState and asks the driver widget and all three taxi widgets to
	 * reload, keeping the screen consistent after a change.
	 */
	public void reloadProgressInfo() {
		String text = TaxiUtil.createMoneyString(PlayerState.get().getMoney());
		moneyLbl.setText(text);
		driverWidget.reloadMainComponents();
		normalTaxiWidget.reloadMainComponents();
		pickupTaxiWidget.reloadMainComponents();
		limousineTaxiWidget.reloadMainComponents();
	}

	@Override
	public void backKeyAction() {
		goToLastState();
	}

	@Override
	public void save(IOData savegame) throws IOFailedException {
		// not needed
	}

	@Override
	public void load(IOData savegame) throws IOFailedException {
		// Rebuilds the layout from the current PlayerState, passing null as the handover; savegame
		// contents are not read.
		create(null);
	}

}

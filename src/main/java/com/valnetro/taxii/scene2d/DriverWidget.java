/*
 * Shows the shop row for hiring drivers, which sets the number of usable taxi slots. Each actor
 * sits at fixed fractions of the game screen through FixedValuesLayout: a background, an image, an
 * info label, a hire button and a button showing used slots against the maximum. Clicking hire
 * upgrades the slot parameter in UpgradableParameters and asks the Shop to reload.
 * reloadMainComponents then rewrites both button texts from the current values.
 */
package com.valnetro.taxii.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisImageTextButton;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.valnetro.graphics.ResourceManager;
import com.valnetro.taxii.states.Shop;
import com.valnetro.util.GameParameters;
import com.valnetro.util.TaxiUtil;
import com.valnetro.util.UpgradableParameters;

public class DriverWidget extends FixedValuesLayout {

	Shop shop = null;

	/**
	 * Horizontal positions and widths are fractions of the game width; the icon area starts where
	 * the info area ends, at 0.2 + 0.28 = 0.48.
	 */
	private final float infoAreaX = 0.2f;
	private final float infoAreaW = 0.28f;

	private final float iconAreaX = infoAreaX + infoAreaW;
	private final float iconAreaW = 0.07f;

	private final float lvlAreaX = 0.55f;
	private final float lvlAreaW = 0.05f;

	private final float btnArea1X = 0.6f;
	private final float btnArea1W = 0.15f;

	private final float btnArea2X = 0.75f;
	private final float btnArea2W = 0.15f;

	/**
	 * A shared row height, as a fraction of the game height, used by the background, the label and
	 * both buttons.
	 */
	private float heightPercent = 0.09f;

	private VisImage taxiImg, widgetBG;
	private VisLabel taxiInfoLbl;
	private VisImageTextButton buyBtn, upgradeBtn;

	public DriverWidget(Shop shop) {
		this.shop = shop;

		initComponents();
		this.addActorWithPercentages(widgetBG, 0.00f, 0.0f, 0.6f, heightPercent);
		this.addActorWithPercentages(taxiImg, 0.04f, 0.014f, 0.12f, 0.065f);
		this.addActorWithPercentages(taxiInfoLbl, infoAreaX, 0.0f, infoAreaW,
				heightPercent);
		this.addActorWithPercentages(buyBtn, btnArea1X, 0.0f, btnArea1W,
				heightPercent);
		this.addActorWithPercentages(upgradeBtn, btnArea2X, 0.0f, btnArea2W,
				heightPercent);

	}

	private void initComponents() {
		widgetBG = new VisImage(ResourceManager.get().getTexture(
				"res/graphics/ui/postbriefing/taxiWidgetBG.png"));

		// The image file name comes from the slot parameter's style name and is read only here, so
		// reloadMainComponents leaves the image unchanged.
		taxiImg = new VisImage(ResourceManager.get().getTexture(
				"res/graphics/ui/shop/"
						+ UpgradableParameters.get().getNumTaxiSlots()
								.getStyleName() + ".png"));

		taxiInfoLbl = new VisLabel("Driver" + "\nLimits the number of "
				+ "\ncars you can use");
		taxiInfoLbl.setColor(Color.BLACK);

		// A cost of zero or less shows "N/A" instead of a price; reloadMainComponents repeats the
		// same rule.
		buyBtn = new VisImageTextButton("Hire\n"
				+ (UpgradableParameters.get().getNumTaxiSlots().getCost() > 0 ? TaxiUtil
						.createMoneyString(UpgradableParameters.get()
								.getNumTaxiSlots().getCost()) : "N/A"),
				"button-buy");
		buyBtn.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				UpgradableParameters.get().getNumTaxiSlots().upgrade();
				shop.reloadProgressInfo();
			}
		});

		upgradeBtn = new VisImageTextButton(
				UpgradableParameters.get().getNumTaxiSlots().get() + "/"
						+ GameParameters.MAX_TAXI_SLOTS, "button-driver");

	}

	/**
	 * initComponents reads these texts only once, so call this after the slot count or its cost
	 * changes to keep both buttons current.
	 */
	public void reloadMainComponents() {
		buyBtn.setText("Hire\n"
				+ (UpgradableParameters.get().getNumTaxiSlots().getCost() > 0 ? TaxiUtil
						.createMoneyString(UpgradableParameters.get().getNumTaxiSlots()
								.getCost()) : "N/A"));
		upgradeBtn.setText(UpgradableParameters.get().getNumTaxiSlots().get()
				+ "/" + GameParameters.MAX_TAXI_SLOTS);
	}
}

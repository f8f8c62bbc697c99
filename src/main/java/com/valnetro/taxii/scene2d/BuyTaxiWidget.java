/*
 * Builds a shop card for one taxi type. The card holds an image, a title, a description, a
 * progress bar showing how much of the price the player can afford, and a buy button. The
 * constructor creates the widgets, lets loadBuyprogress set the bar value and the button state
 * from the current money, then stacks everything in rows. A purchase goes to PlayerState, which
 * buys and selects the type, and then the Shop is asked to reload its progress info.
 */
package com.valnetro.taxii.scene2d;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisProgressBar;
import com.kotcrab.vis.ui.widget.VisTextButton;
import com.valnetro.graphics.ResourceManager;
import com.valnetro.taxii.ctrl.PlayerState;
import com.valnetro.taxii.states.Shop;
import com.valnetro.taxii.world.objects.TaxiType;
import com.valnetro.util.TaxiUtil;

public class BuyTaxiWidget extends Table {

	/**
	 * Immutable data for one purchasable taxi: the type handed to PlayerState, the texture path
	 * loaded through ResourceManager, the shown texts and the price that
	 * TaxiUtil.createMoneyString formats.
	 */
	public static class TaxiBuyInformation {
		public final String texturePath;
		public final String title;
		public final String description;
		public final int cost;
		public final TaxiType type;

		public TaxiBuyInformation(TaxiType type, String texturePath,
				String title, String description, int cost) {
			this.type = type;
			this.title = title;
			this.texturePath = texturePath;
			this.description = description;
			this.cost = cost;
		}

	}

	private float buyProgress = 0.0f;
	private VisProgressBar progressBar = null;
	private VisTextButton buyButton = null;
	Shop postBriefing = null;

	public BuyTaxiWidget(final TaxiBuyInformation taxiInformation,
			int currentMoney, Shop postBriefing) {

		this.postBriefing = postBriefing;

		Texture buyTextureBackground = ResourceManager.get().getTexture(
				"res/graphics/ui/misc/grey_background_pixel.png");
		TextureRegionDrawable background = new TextureRegionDrawable(
				new TextureRegion(buyTextureBackground));
		this.setBackground(background);

		Image img = new Image(ResourceManager.get().getTexture(
				taxiInformation.texturePath));

		VisLabel title = new VisLabel(taxiInformation.title);

		VisLabel descriptionArea = new VisLabel(taxiInformation.description);

		// The range 0 to 1 matches the clamped ratio from loadBuyprogress, and the bar is disabled
		// so the player cannot drag it.
		progressBar = new VisProgressBar(0.0f, 1.0f, 0.1f, false);
		progressBar.setDisabled(true);

		buyButton = new VisTextButton(
				TaxiUtil.createMoneyString(taxiInformation.cost));
		// Buying and then selecting the same type both happen before the shop reloads, so the
		// reload sees both changes.
		buyButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				PlayerState.get().buyTaxi(taxiInformation.type);
				PlayerState.get().selectTaxi(taxiInformation.type);
				postBriefing.reloadProgressInfo();
			}
		});

		// Runs before the rows are added, so the button is added with its text and state.
		loadBuyprogress(currentMoney, taxiInformation);

		// Widths and heights are fractions of this table's own size, so the card scales with
		// whatever size its parent gives it.
		this.add(img).width(Value.percentWidth(0.8f, this))
				.height(Value.percentHeight(0.2f, this));
		this.row();
		this.add(title).width(Value.percentWidth(0.8f, this))
				.height(Value.percentHeight(0.1f, this));
		this.row();
		this.add(descriptionArea).width(Value.percentWidth(0.8f, this))
				.height(Value.percentHeight(0.2f, this));
		this.row();
		this.add(progressBar).width(Value.percentWidth(0.8f, this))
				.padBottom(3);
		this.row();
		this.add(buyButton).width(Value.percentWidth(0.4f, this))
				.height(Value.percentHeight(0.2f, this)).padBottom(5);
	}

	/**
	 * Divides money by price and caps the result at 1. For example, 100 against a cost of 400
	 * gives 0.25, which leaves the button disabled and showing only the price. 500 against 400
	 * gives 1.25, clamped to 1.0, which enables the button and adds the "Buy" prefix. The method
	 * is public, so it can refresh the card again when the money changes.
	 */
	public void loadBuyprogress(int currentMoney, TaxiBuyInformation info) {
		buyProgress = (float) currentMoney / (float) info.cost;

		buyProgress = Math.min(1.0f, buyProgress);

		progressBar.setValue(buyProgress);

		if (buyProgress == 1.0f) {
			buyButton.setText("Buy ("
					+ TaxiUtil.createMoneyString(info.cost) + ")");
			buyButton.setDisabled(false);
		} else {
			buyButton.setText(TaxiUtil.createMoneyString(info.cost));
			buyButton.setDisabled(true);
		}

	}
}

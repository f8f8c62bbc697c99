/*
 * A popup window where the player picks which owned taxi type goes into a slot of a
 * TaxiSlotWidget. That widget registers itself through setSlotWidget and sets the target with
 * setCurrentSlot before toggling this window. Each time the window is shown, its content is
 * rebuilt with one button per TaxiType and a badge counting the cars of that type not yet in a
 * slot. Picking a type writes the choice back to the slot widget and fades the window out.
 */
package com.valnetro.taxii.scene2d;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTextButton;
import com.valnetro.taxii.ctrl.PlayerState;
import com.valnetro.taxii.userinterface.TemporaryTextUI;
import com.valnetro.taxii.world.objects.TaxiType;
import com.valnetro.util.GameParameters;

public class SelectTaxisWidget extends TaxiiWindow {

	private TaxiSlotWidget slotWidget;
	/**
	 * The index of the slot being filled; it stays -1 until setCurrentSlot is called.
	 */
	private int currentSlot = -1;

	public SelectTaxisWidget() {
		super("                                                                                  Select a car");
		updateLayout();
	}
	
	public void setSlotWidget(TaxiSlotWidget slotWidget) {
		this.slotWidget = slotWidget;
	}

	private void updateLayout() {
		TemporaryTextUI.get().clear();
		clear();

		for (final TaxiType type : TaxiType.values()) {
			Stack buttonStack = new Stack();
			VisTextButton button = new VisTextButton("",
					TaxiSlotWidget.skinIdForType(type));
			buttonStack.add(button);

			// Both maps must hold an entry for every TaxiType, because a missing one fails when
			// unboxed. For example, owning 2 of a type with 2 already in slots gives 0, so the
			// button gets no listener and the badge reads 0.
			int numOwned = PlayerState.get().getOwnedTaxis().get(type);
			int numAlreadyUsed = PlayerState.get().getSelectedTaxis().get(type);
			int numFree = numOwned - numAlreadyUsed;
			if (numFree > 0) {
				button.addListener(new ChangeListener() {
					@Override
					public void changed(ChangeEvent event, Actor actor) {
						slotWidget.setSlot(type,
								currentSlot);
						fadeOut();
					}
				});
			}

			VisLabel numberLabel = new VisLabel(String.valueOf(numFree));
			Container<Actor> numberContainer = new Container<Actor>(
					numberLabel);
			numberContainer.top().right().padLeft(-20f).padRight(GameParameters.getPercentageOfGameWidth(0.04f));
			buttonStack.add(numberContainer);

			add(buttonStack).width(GameParameters.getPercentageOfGameWidth(0.2f))
					.height(GameParameters.getPercentageOfGameWidth(0.2f));
		}
	}

	public void setCurrentSlot(int slot) {
		this.currentSlot = slot;
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Rebuilding on show refreshes the free counts, which change as slots are filled.
		if(visible) {
			updateLayout();
		}
	}
	
	@Override
	public SelectTaxisWidget fadeIn() {
		setVisible(true);
		super.fadeIn(0.3f);
		return this;
	}
	
	@Override
	public void fadeOut() {
		// The hide runs only after the 0.3 s fade, so the window stays drawn while it fades.
		addAction(Actions.sequence(Actions.fadeOut(0.3f), Actions.visible(false)));
	}
	
	public void toggleVisibility() {
		if(!isVisible()) {
			fadeIn();
		} else {
			fadeOut();
		}
	}
}

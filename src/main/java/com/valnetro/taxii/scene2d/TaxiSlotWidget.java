/*
 * Draws a row of taxi slot buttons, one for every possible slot, and shows which taxi type fills
 * each unlocked slot. slotConfiguration lists the filled slots in order; it is built from
 * PlayerState's selected-taxi counts and kept in step with them. The constructor registers this
 * widget with the SelectTaxisWidget. Clicking an unlocked slot hands its index to that widget and
 * toggles it, and the widget then calls setSlot, which updates the list and the counts and
 * rebuilds the row. Clicking a locked slot shows a timed hint about hiring a driver.
 */
package com.valnetro.taxii.scene2d;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.kotcrab.vis.ui.widget.VisTextButton;
import com.valnetro.graphics.ResourceManager;
import com.valnetro.taxii.ctrl.PlayerState;
import com.valnetro.taxii.userinterface.TemporaryTextUI;
import com.valnetro.taxii.world.objects.TaxiType;
import com.valnetro.util.GameParameters;
import com.valnetro.util.UpgradableParameters;
import com.valnetro.util.Vector;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TaxiSlotWidget extends Table {

	private Skin skin;
	/**
	 * Taxi types of the filled slots, in slot order. Filled slots take the first size() indices,
	 * because setSlot only appends at the end or replaces in place.
	 */
	private List<TaxiType> slotConfiguration;
	private int numMaxSlots;
	private int numSlots;
	private SelectTaxisWidget selectWidget;
	
	private final float HIRE_DRIVER_INFO_TEXT_TIME_TO_LIVE = 5;
	
	public TaxiSlotWidget(Skin skin, SelectTaxisWidget selectWidget) {
		this.skin = skin;
		this.selectWidget = selectWidget;
		selectWidget.setSlotWidget(this);
		slotConfiguration = new ArrayList<TaxiType>();
		numMaxSlots = GameParameters.MAX_TAXI_SLOTS;
		numSlots = UpgradableParameters.get().getNumTaxiSlots().get();
		initSlotConfiguration();
		updateLayout();
	}
	
	/**
	 * Types are added in the order TaxiType.values() returns them. For example, two of the first
	 * type and one of the second fill slots 0 and 1 with the first type and slot 2 with the
	 * second. The assert only runs when assertions are enabled.
	 */
	private void initSlotConfiguration() {
		int slotsFilled = 0;
		Map<TaxiType, Integer> selectedTaxis = PlayerState.get().getSelectedTaxis();
		for(TaxiType type: TaxiType.values()) {
			for(int i = 0; i < selectedTaxis.get(type); ++i) {
				slotConfiguration.add(type);
				slotsFilled++;
			}
		}
		assert(slotsFilled <= numSlots) : "More slots filled than available.";
	}
	
	/**
	 * Sums the owned cars of all types and subtracts the filled slots. For example, owning 3 with
	 * 2 in slots gives 1, so empty free slots are highlighted.
	 */
	private boolean isAnotherCarAvailable() {
		int numOwnedTaxis = 0;
		for(int numTaxisOfType : PlayerState.get().getOwnedTaxis().values()) {
			numOwnedTaxis += numTaxisOfType;
		}
		int unselectedTaxis = numOwnedTaxis - slotConfiguration.size();
		if (unselectedTaxis > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	private void updateLayout() {
		assert(slotConfiguration.size() <= numSlots) : 
			"Player can not have more cars in slots than slots";
		clear();
		
		// Each slot gets an equal share of DESKTOP_WIDTH, and 10% of that share becomes right
		// padding. For example, a width of 1280 with 8 slots gives 160, which splits into a square
		// button of 144 and a padding of 16.
		int widthPerSlot = GameParameters.DESKTOP_WIDTH / numMaxSlots;
		int padding = (int)(widthPerSlot * 0.1f);
		widthPerSlot -= padding;
		
		for(int i = 0; i < numMaxSlots; ++i) {
			String skinId;
			
			// Filled slots come first, then free unlocked ones, then locked ones from numSlots up.
			if(i < slotConfiguration.size()) {								// Filled slots
				skinId = skinIdForType(slotConfiguration.get(i));
			} else if (i >= numSlots) {										// Blocked slots
				skinId = "slot-blocked";
			} else {														// Empty free slots
				if(isAnotherCarAvailable()) {								// Highlighted slots
					skinId = "slot-empty-free-car";
				} else {
					skinId = "slot-empty";
				}
			}					
			
			VisTextButton button = new VisTextButton("", 
					skin.get(skinId, 
							VisTextButton.VisTextButtonStyle.class));
			final int slotNumber = i;
			
			if (i < numSlots) {
				button.addListener(new ChangeListener() {			
					@Override
					public void changed(ChangeEvent event, Actor actor) {
						selectWidget.setCurrentSlot(slotNumber);
						selectWidget.toggleVisibility();
					}
				});
			} else {
				button.addListener(new ChangeListener() {			
					@Override
					public void changed(ChangeEvent event, Actor actor) {
						TemporaryTextUI.get()
						.showNewText("Hire a new driver in the\n"
								+ "garage to use this slot.", 
								new Vector(GameParameters
										.getPercentageOfGameWidth(0.4f), 
										GameParameters
										.getPercentageOfGameHeight(0.1f)), 
										HIRE_DRIVER_INFO_TEXT_TIME_TO_LIVE);
					}
				});
			}
			
			add(button).width(widthPerSlot).height(widthPerSlot).padRight(padding);
		}
	}
	
	/**
	 * A slot at or past the end of the filled list is appended, so picking empty slot 5 while 2
	 * slots are filled fills index 2. Replacing a filled slot first lowers the old type's selected
	 * count, which frees that car for another slot.
	 */
	public void setSlot(TaxiType type, int slot) {
		if (slot >= slotConfiguration.size()) {
			slotConfiguration.add(type);
		} else {
			TaxiType oldType = slotConfiguration.remove(slot);
			updateSelectedTaxiMap(oldType, -1);
			slotConfiguration.add(slot, type);
		}
		updateSelectedTaxiMap(type, 1);
		updateLayout();
	}
	
	private void updateSelectedTaxiMap(TaxiType type, int delta) {
		int value = PlayerState.get().getSelectedTaxis().get(type);
		value += delta;
		PlayerState.get().getSelectedTaxis().put(type, value);
	}
	
	public static TextureRegionDrawable imageForType(TaxiType type) {
		String path = "res/graphics/ingame/cars/";
		switch(type) {
		case NormalTaxi: path += "taxi.png";break;
		case PickupTaxi: path += "pickup_free.png";break;
		case LimousineTaxi: path += "limousine.png";break;
		}
		return new TextureRegionDrawable(new TextureRegion(ResourceManager
				.get().getTexture(path)));
	}
	
	/**
	 * SelectTaxisWidget also uses this for its type buttons. An unmapped type fails the assertion
	 * when assertions are enabled and otherwise yields "slot-unknown".
	 */
	public static String skinIdForType(TaxiType type) {
		switch(type) {
		case NormalTaxi: return "slot-normal";
		case PickupTaxi: return "slot-pickup";
		case LimousineTaxi: return "slot-limousine";
		}
		assert(false): "Unknown TaxiType";
		return "slot-unknown";
	}
}

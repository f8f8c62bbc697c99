package com.valnetro.taxii.states;

import com.google.common.base.MoreObjects;
import com.valnetro.savegame.IOData;
import com.valnetro.savegame.IOFailedException;
import com.valnetro.savegame.Saveable;

/**
 * A State is the baseclass for all registered States
 */
public abstract class State implements Saveable {
	/**
	 * Create method
	 * 
	 * @param handover A Handover object, containing data that a previous State wanted
	 * to transfer to this state.
	 */
	public abstract void create(Handover handover);

	public abstract void render();
	
	/**
	 * The returned type need not be unique per class; Shop returns POST_BRIEFING.
	 */
	public abstract StateType getStateType();
	
	/**
	 * Called before switching to another state.
	 */
	public void pause() {
	}

	/**
	 * Called when this state is loaded from being multiple times.
	 */
	public void resume() {
	}

	/**
	 * Called when switchting from this state to a completely new states. Old data
	 * should be disposed here.
	 */
	public void dispose() {
	}

	/**
	 * Restores this state from a savegame.
	 */
	@Override
	public abstract void load(IOData data) throws IOFailedException;
	
	@Override
	public String toString() {
		// No fields are added, so this yields only the simple class name with empty braces, e.g.
		// "Shop{}".
		return MoreObjects.toStringHelper(this).toString();
	}
	
}

package com.valnetro.savegame;

/**
 * save() receives a fresh, empty IOData; load() receives the IOData rebuilt from the JSON stored
 * for the same key.
 */
public interface	Saveable {
	/**
	 * this method is called when the instance should save its state.
	 */
	public void save(IOData saveData) throws IOFailedException;
	
	/**
	 * this method is called when the instance should load its state
	 */
	public void load(IOData saveData) throws IOFailedException;
	
}

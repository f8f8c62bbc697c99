package com.valnetro.taxii.states;

import com.badlogic.gdx.ApplicationListener;
import com.kotcrab.vis.ui.VisUI;
import com.valnetro.graphics.ResourceManager;
import com.valnetro.savegame.IOData;
import com.valnetro.savegame.IOFailedException;
import com.valnetro.savegame.IOHelper;
import com.valnetro.taxii.performance.PerformanceManager;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class controlling the states of the game and thus the graphical interface.
 */
public class GUI implements ApplicationListener{

    final Logger logger = LoggerFactory.getLogger(GUI.class);
    /**
     * null until initialize runs.
     */
    private static GUI instance;
    
    /**
     * Reference to the currently active state. This can be a normal or a MetaMenuState
     */
	private State currentState;
	
	/**
	 * Next state type to switch to -> <br>
	 * only used internally between moveToState and the switching to the next state.
	 */
	private StateType nextStateType;
	
	/**
	 * Argument given to the previous state when moving to the current one.
	 * Will be given to the class when calling create(...);
	 */
	private Handover nextHandover;
	
	
	/**
	 * StateType of the state of the actual game <br>
	 * used for restoring for MetaStates, there we always clear all data to create clean constructs <br>
	 * We cannot store them because of its lifetime. We only store the data. And restore it.
	 */
	private StateType lastGameStateType;

	/**
	 * Data of the state of the actual game <br>
	 * used for restoring for MetaStates, there we always clear all data to create clean constructs <br>
	 * We cannot store them because of its lifetime. We only store the data. And restore it.
	 */
	private IOData lastGameStateData;
	
	
	/**
	 * Saves the last states so that when Back is pressed ggf several states are skipped
	 * ie menu->shop->help->back->we want: menu
	 */
	private Map<StateType, StateType> stateMap = new HashMap<StateType, StateType>();

	
	/**
	 * Construct the state class and give it an initial state.
	 * @param startState the first state which will be set
	 * @param startHandover the arguments to give the initial state when create() is called.
	 */
	public static void initialize(State startState, Handover startHandover)
	{
		instance = new GUI(startState, startHandover);
	}

	public static GUI get() {
		return instance;
	}
	
	
	private GUI(State startState, Handover startHandover)
	{
		currentState = startState;
		nextHandover = startHandover;
		nextStateType = null;
	}	
	
	/**
	 * Notify the State class that it shall move to the next state.
	 * The change will happen on the next frame.
	 * @param state the next state to be displayed
	 * @param handover the bundle to be handed over to the new state
	 */
	public void moveToState(StateType state, Handover handover)
	{
		// Only the last request before the next frame counts, because the switch happens at the
		// start of render.
		nextStateType = state;
		nextHandover = handover;
	}
	
	public void loadState(StateType state, IOData savegame) throws IOFailedException
	{
		assert (state != null) : "state shall not be null";
		assert (savegame != null) : "savegame to load shall not be null";
		logger.info("Loading state " + state );
		
		State newState = getState(state);
		// The new state is loaded instead of created, and the old one is disposed only after
		// loading succeeds.
		savegame.load("stateData", newState);
		currentState.dispose();
		currentState = newState;
	}
	
	public void saveState(IOData savegame) throws IOFailedException
	{
		// Meta states are never stored. The game state's snapshot is written under the same keys
		// instead, so a reload resumes the game state.
		if(currentState instanceof MetaMenuState) {
			//if the current state is a MetaMenuState, we must make sure that we store the last game state
			assert(lastGameStateType != null) : "bad - we will never recover from this data loss o.o";
			savegame.save("gameState", lastGameStateType);
			savegame.merge(lastGameStateData);
		}
		else{
			savegame.save("gameState", currentState.getStateType());
			savegame.save("stateData", currentState);
		}
	}
	
	/**
	 * Private; do the actual switch.
	 */
	private void moveToNextStateNow()
	{
		
		assert(nextStateType != null) : "State to move to must not be null.";
		assert(nextHandover != null) : "Handover must not be null. Use Handover.create() to create an empty handover.";
		logger.info("Moving to state " + nextStateType + " with handover " + nextHandover);

		State nextState = getState(nextStateType);

		//update stateMap
		boolean newStateIsGameState = !(nextState instanceof MetaMenuState);
		if(!newStateIsGameState) {
			//if entering a meta state, save the state where we came from
			if(stateMap.containsKey(nextStateType) == false) {
				stateMap.put(nextStateType, currentState.getStateType());
			}
		}
		else {
			//if in the game state, delete the stateMap
			stateMap.clear();
		}
		
		//remember gamestate if we now enter a Metastate
		if(!(currentState instanceof MetaMenuState) && nextState instanceof MetaMenuState) {
			//store the current gameState
			lastGameStateType = currentState.getStateType();
			lastGameStateData = new IOData();
			try {
				lastGameStateData.save("stateData", currentState);
			} catch (IOFailedException e) {
				logger.error("not able to save last gamestates data .... really bad! Let's crash");
				// Crashing here avoids running a meta state without game data for saveState to
				// write.
				throw new RuntimeException("crash!");
			}
		}
		
		currentState.dispose();
		currentState = nextState;
		// Compared by type because nextState is always a fresh instance. A restored state is
		// loaded from the snapshot and never gets create or the handover. lastGameStateType is
		// null when no snapshot exists, so then this never matches.
		if(currentState.getStateType() == lastGameStateType) {//don't use instance == nextState because that may have been overwritten in case of MetaStates
			//restore gamestate if we now leave a MetaState
			try {
				lastGameStateData.load("stateData", currentState);
			} catch (IOFailedException e) {
				// A failed restore is only printed, and create is not called in its place.
				e.printStackTrace();
			}
			lastGameStateType = null;
			lastGameStateData = new IOData();
		}
		else {
			// A snapshot belongs to the state it was taken from; entering another game state
			// drops it, so a later state of its type is not restored from it.
			if (newStateIsGameState) {
				lastGameStateType = null;
			}
			//otherwise simply go on with create
			currentState.create(nextHandover);
		}

		// Cleared after create or load has run, so a moveToState call made from inside create is
		// dropped. States request switches from render or from listeners instead.
		nextStateType = null;
	}

	@Override
	public void create() {
		logger.debug("Create");
		currentState.create(nextHandover);
	}

	@Override
	public void resize(int p_width, int p_height) {
	}

	@Override
	public void render() {
		PerformanceManager.instance.tick();
		PerformanceManager.instance.startMeasure(PerformanceManager.TIMESECTOR_TICK);

		// Switching before render lets the new state draw in the same frame.
		if(nextStateType != null)
			moveToNextStateNow();
		
		currentState.render();
		PerformanceManager.instance.endMeasure(PerformanceManager.TIMESECTOR_TICK);
	}

	@Override
	public void pause() {
		logger.debug("Pause");
		currentState.pause();
		// Saved on every pause, since the app may not come back from it.
		IOHelper.saveGame();
	}

	@Override
	public void resume() {
		logger.debug("Resume");
		currentState.resume();
	}

	@Override
	public void dispose() {
		logger.info("Disposing");
		currentState.dispose();
		VisUI.dispose();
		ResourceManager.get().disposeManager();
	}
	
	/**
	 * Return the current state. <br>
	 */
	public State getCurrentState() {
		return currentState;
	}
	
	/**
	 * Return the stateType which was active before the curently active MetaState. <br>
	 * This makes only sence if the currently active state is a MetaMenuState. <br>
	 * This returns the place where we came from. <br>
	 * The field is filled if we go in a MetaMenuState, and always cleared if we are in a GameState.
	 */
	public StateType getPreviousState() {
		assert (currentState instanceof MetaMenuState) : "this should only be requested if a MetaState is currently active!";
		return stateMap.get(currentState.getStateType());
	}
	
	
	/**
	 * Return the state belonging to the specifit statetype
	 */
	private State getState(StateType type) {
		// Always returns a new instance. An unknown type returns null when assertions are
		// disabled.
		switch(type) {
			case GAME_START: return new GameStartState();
			case PRE_BRIEFING: return new PreBriefingState();
			case GAME: return new GameState();
			case DE_BRIEFING: return new DeBriefingState();
			case POST_BRIEFING: return new Shop();
			case MAIN_MENU: return new MainMenuState();
			case CREDITS: return new CreditsState();
			case DAY_END: return new DayEndState();
			default: assert (false) : "unknown type";
		}
		return null;
	}

}

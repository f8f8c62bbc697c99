/*
 * Base for menus that are never part of a savegame, so load and save only assert. Subclasses use
 * goToLastState to return to whichever state GUI reports as previous.
 */
package com.valnetro.taxii.states;

import com.valnetro.savegame.IOData;
import com.valnetro.savegame.IOFailedException;

public abstract class MetaMenuState extends MenuState {

    // ---------------------------------------------------------------------------------------------
    @Override
    public void load(IOData savegame) throws IOFailedException {
        // With assertions disabled, which is the JVM default, this returns quietly without loading
        // anything.
        assert false : "this shall never be called!";
    }
    // ---------------------------------------------------------------------------------------------


    // ---------------------------------------------------------------------------------------------
    @Override
    public void save(IOData savegame) throws IOFailedException {
        assert false : "this shall never be called!";
    }
    // ---------------------------------------------------------------------------------------------


    // ---------------------------------------------------------------------------------------------
    protected void goToLastState() {
        // go back to last state
        StateType previousType = GUI.get().getPreviousState();
        // The previous state is opened with an empty handover, so it receives no parameters from
        // the menu.
        GUI.get().moveToState(previousType, Handover.create());
    }
    // ---------------------------------------------------------------------------------------------

}

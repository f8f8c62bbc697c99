/*
 * Bootstraps a session: it starts the global managers, loads the UI skin, and then tries to
 * restore a saved game. If no savegame loads, it creates the challenges once and sends the player
 * either into the tutorial or to the pre-briefing screen. The state exists only to run that
 * startup, so its load and save both refuse with an IOFailedException and it is never persisted.
 */
package com.valnetro.taxii.states;

import com.badlogic.gdx.Gdx;
import com.kotcrab.vis.ui.VisUI;
import com.valnetro.graphics.ResourceManager;
import com.valnetro.random.Randomizer;
import com.valnetro.savegame.IOData;
import com.valnetro.savegame.IOFailedException;
import com.valnetro.savegame.IOHelper;
import com.valnetro.statistics.Statistics;
import com.valnetro.taxii.challenge.TaxiChallengeSystem;
import com.valnetro.taxii.ctrl.PlayerState;
import com.valnetro.taxii.distributions.DistributionManager;
import com.valnetro.taxii.tutorial.TutorialManager;
import com.valnetro.util.UpgradableParameters;

public class GameStartState extends State {

    // ---------------------------------------------------------------------------------------------
    @Override
    public StateType getStateType() {
        return StateType.GAME_START;
    }
    // ---------------------------------------------------------------------------------------------


    // ---------------------------------------------------------------------------------------------
    @Override
    public void create(Handover handover) {
        // init managers
        ResourceManager.initiate();
        // All managers are initiated before IOHelper.loadGame below, so the fallback path can
        // already call TaxiChallengeSystem.get() and PlayerState.get().
        TutorialManager.initiate();
        UpgradableParameters.initiate();
        Randomizer.initiate();
        PlayerState.initiate();
        Statistics.initiate();
        TaxiChallengeSystem.initiate();
        DistributionManager.initiate();

        // VisUI keeps one global skin and refuses to load a second time, so loadVisUI disposes any
        // existing skin first; this lets create run again without failing.
        loadVisUI();

        // catch back click on mobile device
        Gdx.input.setCatchBackKey(true);

        // load or create a new game
        boolean loadingSuccessful = IOHelper.loadGame();
        // When a savegame loads, nothing more happens here. The rest of this block only sets up a
        // fresh game.
        if (!loadingSuccessful) {

            // Challenges are created only while the challenge system reports that its
            // initialization is unfinished, so repeated starts don't create them twice.
            if (!TaxiChallengeSystem.get().hasFinishedInitialization()) {
                TaxiChallengeSystem.get().createChallenges();
            }

            // go to briefings or tutorial
            if (!PlayerState.get().hasPlayedTutorial()) {
                // The tutorial runs only for a player who has never played it. Everyone else goes
                // straight to the pre-briefing with an empty handover.
                TutorialManager.get().startTutorial();

            } else {
                // show pre briefing
                GUI.get().moveToState(StateType.PRE_BRIEFING, Handover.create());
            }
        }
    }
    // ---------------------------------------------------------------------------------------------


    // ---------------------------------------------------------------------------------------------
    @Override
    public void render() {
        // nothing to do here
    }
    // ---------------------------------------------------------------------------------------------


    // ---------------------------------------------------------------------------------------------
    @Override
    public void load(IOData savegame) throws IOFailedException {
        // This state is never restored from a savegame, so any attempt to load it fails.
        throw new IOFailedException("Can't load GameStartState");
    }
    // ---------------------------------------------------------------------------------------------


    // ---------------------------------------------------------------------------------------------
    @Override
    public void save(IOData savegame) throws IOFailedException {
        // Saving fails for the same reason, so a savegame can never record this state.
        throw new IOFailedException("Can't save GameStartState");
    }
    // ---------------------------------------------------------------------------------------------


    // ---------------------------------------------------------------------------------------------
    private void loadVisUI() {
        // Disposing the old skin before loading avoids the library's error on a second load.
        if (VisUI.isLoaded()) {
            VisUI.dispose();
        }
        VisUI.load(Gdx.files.internal("res/graphics/ui/skin/uiskin.json"));
    }
    // ---------------------------------------------------------------------------------------------

}

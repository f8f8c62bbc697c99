/*
 * Pass-through state at the end of a day: create saves, closes the day's statistics, clears active
 * challenges and starts another player day, then the first render moves to the pre-briefing.
 */
package com.valnetro.taxii.states;

import com.valnetro.savegame.IOHelper;
import com.valnetro.statistics.Statistics;
import com.valnetro.taxii.challenge.TaxiChallengeSystem;
import com.valnetro.taxii.ctrl.PlayerState;

public class DayEndState extends MetaMenuState {

    @Override
    public StateType getStateType() {
        return StateType.DAY_END;
    }

    @Override
    public void create(Handover handover) {
        super.create(handover);

        // Runs before the day's counters and challenges are reset.
        IOHelper.saveGame();

        Statistics.get().onDayEnd();
        TaxiChallengeSystem.get().clearActiveChallenges();
        assert TaxiChallengeSystem.get().hasActiveChallenges() == false;
        PlayerState.get().playAnotherDay();
    }

    @Override
    public void render() {
        GUI.get().moveToState(StateType.PRE_BRIEFING, Handover.create());
    }

    /**
     * Ignored, so the day-end steps cannot be skipped.
     */
    @Override
    protected void backKeyAction() {
        // do nothing here!
    }

}

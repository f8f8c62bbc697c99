/*
 * Allows a challenge only while the player owns at least one taxi of the required type.
 */
package com.valnetro.challenge;

import com.valnetro.taxii.ctrl.PlayerState;
import com.valnetro.taxii.world.objects.TaxiType;

public class TaxiPrecondition implements Precondition {

    public TaxiType requiredType;
    
    public TaxiPrecondition() {
        // Empty constructor just for json
    }
    
    public TaxiPrecondition(TaxiType type) {
        this.requiredType = type;
    }
    
    @Override
    public boolean isFulfilled() {
        // The count is read from the global player state on every call, so the result follows any
        // later change in owned taxis.
        if (PlayerState.get().getOwnedTaxis().get(requiredType) > 0) {
            return true;
        } else {
            return false;
        }
    }

}

/*
 * A precondition that always holds; it is the default for new challenges.
 */
package com.valnetro.challenge;

public class NoPrecondition implements Precondition {
    
    @Override
    public boolean isFulfilled() {
        return true;
    }
}

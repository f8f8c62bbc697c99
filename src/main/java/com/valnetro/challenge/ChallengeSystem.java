/*
 * Runs challenges through two phases. During setup, addChallenge registers a challenge in storage,
 * and later addParent calls attach parents to the most recently added one. finishInitialization
 * then moves every challenge without unfinished parents into the pool. After that, challenges are
 * drawn randomly from the pool. A successful check pays the reward, releases into the pool any
 * children whose parents are all finished, and swaps the challenge for its next iteration.
 */
package com.valnetro.challenge;

import com.valnetro.random.Util;
import com.valnetro.taxii.ctrl.PlayerState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChallengeSystem {
    
    /**
     * Holds challenges still blocked by unfinished parents, keyed by id. Entries leave once they
     * are released into the pool.
     */
    private Map<ChallengeId, Challenge> challengeStorage;

    private List<Challenge> challengePool;
    
    /**
     * Target of addParent, so parents must be attached right after the child's addChallenge call.
     */
    private Challenge currentlyAddedChallenge;
    
    boolean finishedInitalization;

    public ChallengeSystem() {
        challengeStorage = new HashMap<>();
        challengePool = new ArrayList<>();
        finishedInitalization = false;
    }
    
    public void addChallenge(Challenge challenge) {
        assert(challenge.unfinishedParentIds.size() == 0) : "Parents must be added using the addParent method.";
        assert(!challengeStorage.containsKey(challenge.getId())) : "Challenge has already been added.";
        currentlyAddedChallenge = challenge;
        challengeStorage.put(challenge.getId(), challenge);
    }
    
    public void addParent(Challenge parent, int iteration) {
        assert(challengeStorage.containsKey(parent.getId())) : "Parent must have been added before.";
        currentlyAddedChallenge.addParent(parent, iteration);
    }
    
    public void finishInitialization() {
        fillThePool();
        finishedInitalization = true;
    }
    
    private void fillThePool() {
        assert(!finishedInitalization);
        Iterator<Challenge> challengeIter = challengeStorage.values().iterator();
        while(challengeIter.hasNext()) {
            Challenge challenge = challengeIter.next();
            if (challenge.areParentsFinished()) {
                // Removing through the iterator avoids a ConcurrentModificationException while the
                // map is being scanned.
                challengeIter.remove();
                challengePool.add(challenge);
            }
        }
    }
    
    public List<Challenge> pickNewChallenges(int numChallenges) {
        assert(finishedInitalization);
        List<Challenge> activeChallenges = new ArrayList<>();
        for (Challenge challenge : challengePool) {
            assert(challenge.areParentsFinished()) : "Challenge in pool with unfinished parents.";
            if (challenge.isPreconditionFulfilled()) {
                activeChallenges.add(challenge);
            }
        }
        List<Challenge> pickedChallenges = new ArrayList<>();
        List<Integer> pickedChallengeId = new ArrayList<>();
        // Draws without replacement: each drawn challenge is removed, so the loop ends after
        // numChallenges draws or once none remain. A draw that shares its prefix with an earlier
        // pick is dropped, so at most one iteration per chain is returned and the result can be
        // shorter than requested.
        for (int i = 0; i < numChallenges && activeChallenges.size() != 0; ++i) {
            Challenge pickedChallenge = Util.getRandomElement(activeChallenges);
            if (!pickedChallengeId.contains(pickedChallenge.getId().prefix)) {
                pickedChallenges.add(pickedChallenge);
                pickedChallengeId.add(pickedChallenge.getId().prefix);
            }
            activeChallenges.remove(pickedChallenge);
        }
        return pickedChallenges;
    }
    
    public Challenge pickANewChallenge() {
        List<Challenge> pickedChallengeList = pickNewChallenges(1);
        return pickedChallengeList.size() > 0 ? pickedChallengeList.get(0) : null;
    }
    
    public boolean checkSuccess(Challenge challenge) {
        assert(finishedInitalization);
        // A challenge already marked successful returns true without paying its reward again.
        if (challenge.wasSuccessful) {
            return true;
        }
        if (challenge.checkSuccess()) {
            PlayerState.get().receiveBonus(challenge.getReward());
            pokeChildren(challenge);
            challengePool.remove(challenge);
            Challenge nextIteration = challenge.createNextIterationChallenge();
            if (nextIteration != null) {
                challengePool.add(nextIteration);
            }
            return true;
        }
        return false;
    }
    
    private void pokeChildren(Challenge challenge) {
        // The child list is the same object for every iteration of the parent, which is why
        // entries are filtered by the parent's id suffix.
        for (Challenge.ChildInformation childInfo : challenge.getChildren()) {
            // Only notify children that wait for this iteration of the parent
            if (childInfo.iteration == challenge.getId().suffix) {
                Challenge childChallenge = challengeStorage.get(childInfo.id);
                childChallenge.parentFinished(challenge.getId());
                if (childChallenge.areParentsFinished()) {
                    // Once all of its parents are done, the child moves from storage into the pool
                    // and becomes eligible for picking.
                    challengePool.add(childChallenge);
                    challengeStorage.remove(childChallenge.getId());
                }
            }
        }
    }
    
    public boolean hasFinishedInitialization() {
        return finishedInitalization;
    }
}

/*
 * Models one iteration of a repeatable challenge. The iteration is a list of parts that must all
 * hold at once, a precondition that decides when it may be offered, and links to parent and child
 * challenges. Each later iteration is built by copying the previous one, which advances both the
 * id suffix and the iteration number, so the scaled targets each part checks grow with it. Parents
 * are tracked as ids still to finish. Children are tracked as id and iteration pairs, consulted
 * when this challenge succeeds.
 */
package com.valnetro.challenge;

import com.valnetro.challenge.comparator.MetricComparator;
import com.valnetro.challenge.metric.Metric;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Challenge {
    
    protected final ChallengeId id;

    protected final List<ChallengePart<?>> challengeParts;

    protected Precondition precondition;

    protected final int iteration;
    
    protected int maxIteration;

    protected boolean wasSuccessful;

    /**
     * Ids of the specific parent iterations still to be completed. They are removed one by one
     * through parentFinished, and the challenge may only enter play once the list is empty.
     */
    protected List<ChallengeId> unfinishedParentIds;

    /**
     * Children waiting on some iteration of this challenge. This list object is handed unchanged
     * to every later iteration by the copy constructor, so each entry records which iteration it
     * waits for.
     */
    protected List<ChildInformation> childInformation;
    
    protected int reward;

    protected Challenge(ChallengeId id, List<ChallengePart<?>> challengeParts,
            Precondition precondition, int iteration, int maxIteration,
            List<ChildInformation> childInformation) {
        this.id = id;
        this.challengeParts = challengeParts;
        this.precondition = precondition;
        this.iteration = iteration;
        this.maxIteration = maxIteration;
        this.wasSuccessful = false;
        this.unfinishedParentIds = new ArrayList<>();
        this.childInformation = childInformation;
    }

    /**
     * Builds the next iteration. The id keeps its prefix and gains one on the suffix, and the
     * iteration rises by one. Parts, precondition and child list are the same objects as the old
     * challenge's, while the success flag and unfinished parents start fresh.
     */
    protected Challenge(Challenge oldChallenge) {
        this(new ChallengeId(oldChallenge.id), oldChallenge.challengeParts, oldChallenge.precondition,
                oldChallenge.iteration+1, oldChallenge.maxIteration, oldChallenge.childInformation);
    }

    /**
     * Starts a new chain with a fresh id prefix, iteration 0 and no precondition. Its maxIteration
     * of 0 allows no further iteration until setMaxIteration is called.
     */
    public Challenge() {
        this(new ChallengeId(), new ArrayList<>(), new NoPrecondition(), 0, 0, new ArrayList<>());
    }

    public Challenge(Collection<ChallengePart<?>> challengeParts) {
        this();
        this.addAll(challengeParts);
    }
    
    @Override
    public String toString() {
        return getId().toString();
    }

    public void add(ChallengePart<?> part) {
        challengeParts.add(part);
    }

    public <T> void add(Metric<T> metric, MetricComparator<T> comparator, MetricScaling<T> scaling) {
        challengeParts.add(new ChallengePart<T>(metric, comparator, scaling));
    }
    
    public void addAll(Collection<ChallengePart<?>> challengeParts) {
        this.challengeParts.addAll(challengeParts);
    }

    /**
     * Ensures this challenge can only start after parentChallenge is fulfilled for the i-th iteration.
     */
    public void addParent(Challenge parentChallenge, int iteration) {
        // The parent's i-th iteration carries the parent prefix and suffix i, because the suffix
        // grows by one per copy from 0; e.g. prefix 3 and iteration 2 give id 3_2.
        this.unfinishedParentIds.add(new ChallengeId(parentChallenge.getId().prefix, iteration));
        // Registers the reverse link so the parent can notify this challenge when that iteration
        // succeeds.
        parentChallenge.addChild(this.getId(), iteration);
    }

    protected void addChild(ChallengeId childId, int iteration) {
        childInformation.add(new ChildInformation(childId, iteration));
    }

    public void setPrecondition(Precondition precondition) {
        this.precondition = precondition;
    }

    public void setMaxIteration(int maxIteration) {
        this.maxIteration = maxIteration;
    }

    public ChallengeId getId() {
        return this.id;
    }

    public boolean isPreconditionFulfilled() {
        return this.precondition.isFulfilled();
    }

    public boolean areParentsFinished() {
        if (unfinishedParentIds.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true if challenge was successful and thus the next challenge should be created
     */
    boolean checkSuccess() {
        // All parts must hold against targets scaled for this iteration. The first failing part
        // ends the check and leaves wasSuccessful unchanged.
        for (ChallengePart<?> part : challengeParts) {
            if (!part.isTrue(iteration)) {
                return false;
            }
        }
        wasSuccessful = true;
        return true;
    }

    public Challenge createNextIterationChallenge() {
        // A maxIteration of -1 means no limit. Otherwise iteration 2 with maxIteration 2 yields
        // null, while maxIteration 3 yields a copy at iteration 3.
        if (iteration >= maxIteration && maxIteration != -1) {
            return null;
        } else {
            return new Challenge(this);
        }
    }

    public void parentFinished(ChallengeId parent) {
        // Removal only takes effect when both prefix and iteration suffix match an awaited id.
        assert(unfinishedParentIds.contains(parent));
        unfinishedParentIds.remove(parent);
    }

    public List<ChildInformation> getChildren() {
        return childInformation;
    }


    class ChildInformation {

        final ChallengeId id;

        final int iteration;

        public ChildInformation(ChallengeId id, int iteration) {
            this.id = id;
            this.iteration = iteration;
        }
    }

    public String getChallengePartMessage(ChallengePart<?> challengePart) {
        StringBuilder challengeMessage = new StringBuilder();
        // Pieces are joined without separators, so the verb, comparator text and end string must
        // supply their own spacing. The target value comes from the scaling at the current
        // iteration.
        challengeMessage.append(challengePart.metric.getVerb())
            .append(challengePart.comparator.getChallengeMessage())
            .append(challengePart.scaling.calculateValue(iteration).toFormattedString())
            .append(challengePart.metric.getEndString());
        return challengeMessage.toString();
    }

    public String getAllChallengePartMessages() {
        StringBuilder message = new StringBuilder();
        // Requires at least one part. Every part but the last is followed by " and ", and the last
        // by a period; e.g. parts "a" and "b" give "A and b." once the first character is
        // upper-cased.
        for (int i = 0; i < challengeParts.size()-1; ++i) {
            message.append(getChallengePartMessage(challengeParts.get(i)))
                .append(" and ");
        }
        message.append(getChallengePartMessage(challengeParts.get(challengeParts.size()-1)))
            .append(".");
        message.replace(0, 1, message.substring(0, 1).toUpperCase());
        return message.toString();
    }
    
    public final List<ChallengePart<?>> getUnfinishedParts() {
        ArrayList<ChallengePart<?>> unfinishedParts = new ArrayList<>();
        for (ChallengePart<?> part : challengeParts) {
            if (!part.isTrue(iteration)) {
                unfinishedParts.add(part);
            }
        }
        return unfinishedParts;
    }

    public int getIteration() {
        return this.iteration;
    }
    
    public List<ChallengePart<?>> getAllChallengeParts() {
        return this.challengeParts;
    }
    
    public int getReward() {
        // Grows with the iteration: iteration 0 pays 25 and iteration 3 pays 100.
        return (25 * (iteration+1));
    }

    public int getHash() {
        // Combines both id halves; e.g. id 2_1 gives 2 + 1 * 1337 = 1339.
        return id.prefix + id.suffix*1337;
    }

    public boolean equals(Challenge other) {
        // This overloads rather than overrides Object.equals, so it is chosen only when the
        // argument's static type is Challenge.
        return this.id.equals(other.id);
    }
}

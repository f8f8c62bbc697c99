/*
 * Identifies a challenge iteration by two numbers: a prefix shared by all iterations of one chain
 * and a suffix counting the iteration. Its text form "prefix_suffix" is parsed back by the string
 * constructor.
 */
package com.valnetro.challenge;

public class ChallengeId {
    
    /**
     * Shared by all instances. Each no-argument construction takes the next value, starting at 0.
     */
    protected static int prefix_counter = 0;

    public final int prefix;

    public final int suffix;

    public ChallengeId() {
        this.prefix = prefix_counter++;
        this.suffix = 0;
    }

    public ChallengeId(ChallengeId oldId) {
        this.prefix = oldId.prefix;
        this.suffix = oldId.suffix + 1;
    }

    public ChallengeId(int prefix, int suffix) {
        this.prefix = prefix;
        this.suffix = suffix;
    }
    
    public ChallengeId(String serializedId) {
        // Expects the toString form; e.g. "4_2" gives prefix 4 and suffix 2.
        String[] parts = serializedId.split("_");
        prefix = Integer.valueOf(parts[0]);
        suffix = Integer.valueOf(parts[1]);
    }
    
    @Override
    public String toString() {
        return new StringBuilder(String.valueOf(prefix)).append("_").append(suffix).toString();
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof ChallengeId) {
            ChallengeId otherId = (ChallengeId) other;
            if (prefix == otherId.prefix && suffix == otherId.suffix) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Equal ids have equal prefix and suffix and therefore equal hashes. Each half is
        // bit-spread by shifts and XORs before the two are summed.
        return hashCode(prefix) + hashCode(suffix);
    }

    private static int hashCode(int hashCode) {
        hashCode ^= (hashCode >>> 20) ^ (hashCode >>> 12);
        return hashCode ^ (hashCode >>> 7) ^ (hashCode >>> 4);
    }
}

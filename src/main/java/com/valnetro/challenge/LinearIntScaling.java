/*
 * Computes an integer target that grows linearly with the iteration number.
 */
package com.valnetro.challenge;

import com.valnetro.challenge.comparator.ComparisonValue;
import com.valnetro.challenge.comparator.IntComparisonValue;

public class LinearIntScaling implements MetricScaling<Integer> {
    
    protected int intercept;

    protected int slope;

    private LinearIntScaling() {
        // Empty constructor just for json
    }
    
    public LinearIntScaling(int intercept, int slope) {
        this.intercept = intercept;
        this.slope = slope;
    }
    
    @Override
    public ComparisonValue<Integer> calculateValue(int iteration) {
        // Uses the same formula in int arithmetic, which wraps on overflow; e.g. intercept 10,
        // slope 5 and iteration 3 give 25.
        return new IntComparisonValue(slope * iteration + intercept);
    }
}

/*
 * Computes a float target that grows linearly with the iteration number.
 */
package com.valnetro.challenge;

import com.valnetro.challenge.comparator.ComparisonValue;
import com.valnetro.challenge.comparator.FloatComparisonValue;

public class LinearFloatScaling implements MetricScaling<Float> {

    protected float intercept;

    protected float slope;

    private LinearFloatScaling() {
        // Empty constructor just for json
    }

    public LinearFloatScaling(float intercept, float slope) {
        this.intercept = intercept;
        this.slope = slope;
    }

    @Override
    public ComparisonValue<Float> calculateValue(int iteration) {
        // The target is slope * iteration + intercept; e.g. intercept 5, slope 2.5 and iteration 2
        // give 10.0.
        return new FloatComparisonValue(slope * iteration + intercept);
    }
}

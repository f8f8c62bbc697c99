/*
 * Draws 2D points whose x and y are independent normal samples, each scaled by its deviation
 * component and shifted by its mean component, using the shared generator from Randomizer.
 */
package com.valnetro.random;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.valnetro.util.Vector;

public class GaussianDistribution2D implements Distribution2D {
	private Vector mean;
	private Vector deviation;
	
	public GaussianDistribution2D(@JsonProperty("mean") Vector mean, @JsonProperty("deviation") Vector deviation) {
		this.mean = mean;
		this.deviation = deviation;
	}
	
	@Override
	public Vector getRandomPoint() {
		double randomX = Randomizer.get().nextGaussian();
		randomX = randomX * deviation.getX() + mean.getX();
		
		double randomY = Randomizer.get().nextGaussian();
		randomY = randomY * deviation.getY() + mean.getY();
		
		// Example: mean (10, 5), deviation (2, 1) and draws 0.5 and -1 give (11, 4); the doubles
		// are narrowed to float only here.
		return new Vector((float) randomX, (float) randomY);
	}
	
}

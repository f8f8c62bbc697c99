/*
 * Draws 2D points uniformly from an axis-aligned rectangle of the given size, centred on the given
 * position.
 */
package com.valnetro.random;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.valnetro.util.Vector;

public class UniformDistribution2D implements Distribution2D {
	private Vector size;
	private Vector offset;
	
	public UniformDistribution2D(@JsonProperty("position") Vector position, @JsonProperty("size") Vector size) {
		this.size = size;
		this.offset = position;
	}
	
	@Override
	public Vector getRandomPoint() {
		float randomX = Randomizer.get().nextFloat();
		randomX *= size.getX();
		
		float randomY = Randomizer.get().nextFloat();
		randomY *= size.getY();
		
		// Subtracting half the size centres the box: position (10, 10) and size (4, 2) give x in
		// [8, 12) and y in [9, 11).
		return new Vector(randomX + offset.getX() -
						  size.getX() / 2.0f, 
						  randomY + offset.getY() -
						  size.getY() / 2.0f);
	}
}

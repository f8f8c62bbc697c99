/*
 * Static helpers for random picks: an element of an array or list, a point in the initial map
 * area, and a repeatable value in [0, 1) derived from an integer seed.
 */
package com.valnetro.random;

import com.valnetro.util.GameParameters;
import com.valnetro.util.Vector;

import java.util.List;

public class Util {
	public static <T> T getRandomElement(T[] array) {
		// nextFloat stays below 1, so the index stays below the length; an empty array or list
		// still throws on index 0.
		int randomIndex = (int)	(Randomizer.get().nextFloat() * array.length);
		return array[randomIndex];
	}
	
	public static <T> T getRandomElement(List<T> list) {
		int randomIndex = (int) (Randomizer.get().nextFloat() * list.size());
		return list.get(randomIndex);
	}
	
	public static Vector getRandomVectorInMap() {
		float x = Randomizer.get().nextFloat() * GameParameters.MAP_INITIAL_WIDTH;
		float y = Randomizer.get().nextFloat() * GameParameters.MAP_INITIAL_HEIGHT;
		return new Vector(x, y);
	}
	
	/**
	 * The same seed always gives the same result; subtracting the floor keeps only the fractional
	 * part, which lies in [0, 1).
	 */
	public static double getSeededRandom(int seed) {
		double x = Math.sin(seed * 12.9898) * 43758.5453;
	    return x - Math.floor(x);
	}
}

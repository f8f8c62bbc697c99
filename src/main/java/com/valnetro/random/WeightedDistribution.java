/*
 * Holds items paired with weights and picks one with probability proportional to its weight; the
 * weights need not sum to 1, because each pick first normalizes a copy.
 */
package com.valnetro.random;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.valnetro.util.FinalPair;

import java.util.ArrayList;
import java.util.List;

public class WeightedDistribution<T> {
	public List<FinalPair<T, Float>> list;
	
	public WeightedDistribution() {
		list = new ArrayList<FinalPair<T, Float>> ();
	}
	
	public WeightedDistribution(@JsonProperty("list") List<FinalPair<T, Float>> list) {
		this.list = list;
	}
	
	/**
	 * Returns a new distribution with new pairs whose weights are divided by their sum, leaving
	 * this one unchanged; if the weights sum to zero the factor is infinite and every weight
	 * becomes NaN.
	 */
	public WeightedDistribution<T>	normalize() {
		WeightedDistribution<T> normalizedList = new WeightedDistribution<T>();
		
		float factor = 1 / getProbability();
		
		for (FinalPair<T, Float> finalPair: this.list) {
			normalizedList.add( new FinalPair<T, Float>( finalPair.first, finalPair.second * factor ) );
		}
		
		return normalizedList;
	}
	
	private float getProbability() {
		float probability = 0;
		
		for (FinalPair<T, Float> finalPair: this.list) {
			probability += finalPair.second;
		}
		
		return probability;
	}
	
	public void add(FinalPair<T, Float> e) {
		this.list.add(e);
	}
	
	public FinalPair<T, Float> get(int i) {
		return this.list.get(i);
	}
	
	public int size() {
		return list.size();
	}
	
	/**
	 * take a random element out of list with given coefficient
	 */
	public T getRandomWeightedElement() {
		WeightedDistribution<T> randomlist = this.normalize();
		
		float random = Randomizer.get().nextFloat();
		
		for (int i=0; i< randomlist.size(); i++) {
			// Walks the cumulative weights: weights 1 and 3 normalize to 0.25 and 0.75, and a draw
			// of 0.6 leaves 0.35 after the first item, then -0.4, so the second item is returned.
			random -= randomlist.get(i).second;
			if (random < 0) {
				return randomlist.get(i).first;
			}
		}
		// Reached when no subtraction goes negative, for example with an empty list or with NaN
		// weights from an all-zero sum.
		throw new RuntimeException("probabilities do not sum up to 1!");
	}

}

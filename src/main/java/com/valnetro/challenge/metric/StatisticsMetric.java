/*
 * Reads a float counter from the shared Statistics singleton and builds challenge wording from
 * stored text. The daily flag chooses between today's value and the all-time total.
 */
package com.valnetro.challenge.metric;

import com.valnetro.statistics.StatisticCounterType;
import com.valnetro.statistics.Statistics;

public class StatisticsMetric implements Metric<Float> {
	public StatisticCounterType type;
	public boolean daily;
	public String verb;
	public String endString;

	/**
	 * Used by deserialization, which fills the public fields directly.
	 */
	private StatisticsMetric() {
		// json-constructor
	}

	public StatisticsMetric(StatisticCounterType statisticType, boolean daily, String verb, String endString) {
		this.type = statisticType;
		this.daily = daily;
		this.verb = verb;
		this.endString = endString;
	}

	@Override
	public Float getValue() {
		// Each call queries Statistics again, so the result tracks the live counter and is never
		// cached here.
		if (daily) {
			return Statistics.get().getValueToday(type);
		} else {
			return Statistics.get().getValueOverall(type);
		}
	}

	@Override
	public String getValueFomatted() {
		if (daily) {
			return Statistics.get().getValueFormattedToday(type);
		} else {
			return Statistics.get().getValueFormattedOverall(type);
		}
	}

	@Override
	public String getVerb() {
		return verb;
	}

	@Override
	public String getEndString() {
		// Daily metrics get " today" appended, so an endString of " jumps" becomes " jumps today".
		String dailyMessage = "";
		if (daily) {
			dailyMessage = " today";
		}

		return endString + dailyMessage;
	}

	public StatisticCounterType getType() {
		return type;
	}
}

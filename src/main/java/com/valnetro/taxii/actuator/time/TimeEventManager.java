/*
 * Schedules callbacks at times of day. wakeMeUp queues a Wakeable with a target hour, minute and
 * second in a priority queue that keeps the earliest target at its head. act, called each frame,
 * compares the head against the current GameTime and, for every due entry, calls the Wakeable and
 * then removes the entry. Only the time of day is compared, never the weekday, so a target that
 * has already passed fires on the next act. GameTime must be initiated before act runs with a
 * non-empty queue. The Jackson annotations let entries be serialized, with each Wakeable tagged by
 * its concrete class.
 */
package com.valnetro.taxii.actuator.time;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.valnetro.taxii.actuator.Actuator;

import java.util.PriorityQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TimeEventManager implements Actuator
{

	public static class WakeUpTime implements Comparable<WakeUpTime>
	{

		public final int hour;
		public final int minute;
		public final int second;

		public WakeUpTime(@JsonProperty("hour")
						  int hour, @JsonProperty("minute")
						  int minute, @JsonProperty("second")
						  int second)
		{
			this.hour = hour;
			this.minute = minute;
			this.second = second;
		}

		public WakeUpTime(int hour, int minute)
		{
			this(hour, minute, 0);
		}

		/**
		 * Orders by hour, then minute, then second, so 17:59:59 sorts before 18:00:00.
		 */
		@Override
		public int compareTo(WakeUpTime o)
		{
			if (hour != o.hour)
			{
				return Integer.compare(hour, o.hour);
			} else if (minute != o.minute)
			{
				return Integer.compare(minute, o.minute);
			} else if (second != o.second)
			{
				return Integer.compare(second, o.second);
			}
			return 0;
		}
	}
	
	@JsonTypeInfo(
			use = JsonTypeInfo.Id.CLASS,
			include = JsonTypeInfo.As.PROPERTY,
			property = "@class"
	)
	public interface Wakeable
	{

		void wakeUp(Day day, int hours, int minutes, int seconds);
	}

	/**
	 * Pairs a callback with its target time and orders by that time alone, which makes the queue
	 * head the earliest pending wake-up.
	 */
	static class WakeUpTuple implements Comparable<WakeUpTuple>
	{

		public final Wakeable wakeable;
		public final WakeUpTime wakeUpTime;

		public WakeUpTuple(@JsonProperty("wakeUpTime")
						   WakeUpTime wakeUpTime, @JsonProperty("wakeable")
						   Wakeable wakeable)
		{
			this.wakeUpTime = wakeUpTime;
			this.wakeable = wakeable;
		}

		@Override
		public int compareTo(WakeUpTuple o)
		{
			return wakeUpTime.compareTo(o.wakeUpTime);
		}
	}
	static final Logger logger = LoggerFactory.getLogger(TimeEventManager.class);
	private static TimeEventManager instance;
	private PriorityQueue<WakeUpTuple> wakeUpTuples;

	public static TimeEventManager initiate()
	{
		return initiate(new TimeEventManager());
	}

	public static TimeEventManager initiate(TimeEventManager manager)
	{
		assert instance == null : "already initiated";
		instance = manager;
		return instance;
	}

	public static TimeEventManager get()
	{
		assert instance != null : "TimeEventManager has not been initiated, yet.";
		return instance;
	}

	private TimeEventManager()
	{

		wakeUpTuples = new PriorityQueue<WakeUpTuple>();
	}

	@Override
	public void actOnStart()
	{
	}

	@Override
	public void act(float deltaTime)
	{

		if (wakeUpTuples.size() == 0)
		{
			return;
		}

		GameTime time = GameTime.get();
		// Fractional seconds are truncated so the comparison uses whole seconds, the same
		// resolution as WakeUpTime.
		WakeUpTime currentTime = new WakeUpTime(time.getHour(), time.getMinutes(), (int) time.getSeconds());

		WakeUpTuple nextElement = wakeUpTuples.peek();

		do
		{
			if (checkElement(nextElement, currentTime))
			{
				// The callback runs before poll, and the loop continues with the new head until it
				// reaches an entry that is not yet due.
				nextElement.wakeable.wakeUp(time.getDay(), time.getHour(), time.getMinutes(), (int) time.getSeconds());
				wakeUpTuples.poll();
				nextElement = wakeUpTuples.peek();
			} else
			{
				// the queue is ordered, so no later element is due yet
				return;
			}
		} while (nextElement != null);
	}

	private boolean checkElement(WakeUpTuple nextElement, WakeUpTime currentTime)
	{
		// An entry is due when its target is at or before the current time. For example, a target
		// of 18:00:00 against a current time of 18:00:03 is due.
		if (nextElement.wakeUpTime.compareTo(currentTime) <= 0)
		{
			logger.info("Waking up " + nextElement.wakeable);
			return true;
		}
		return false;
	}

	public void wakeMeUp(Wakeable wakeable, WakeUpTime wakeUpTime)
	{
		wakeUpTuples.add(new WakeUpTuple(wakeUpTime, wakeable));
	}

	public static void delete()
	{
		assert instance != null : "not initiated yet";
		instance = null;
	}
}

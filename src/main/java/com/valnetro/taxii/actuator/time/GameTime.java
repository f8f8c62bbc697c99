/*
 * Keeps one global game clock of weekday, hour, minute and fractional second. act advances it each
 * frame by scaling real elapsed seconds with a ratio derived from the configured game-day
 * duration. Overflow carries upward: seconds roll into minutes, minutes into hours and hours into
 * days, and the weekday wraps modulo 7. initiate must run before get and only once until delete,
 * and it sets the speed from GameParameters.
 */
package com.valnetro.taxii.actuator.time;

import com.valnetro.taxii.actuator.Actuator;
import com.valnetro.util.GameParameters;

/**
 * <li>The minimal timeunit of this system is the second.
 * <li>Per default one second per real second passes; this relation can be changed.
 */
public class GameTime implements Actuator
{

	private float realToGameSecondsRatio = 1f;
	
	private float   second = 0;
	private int   minute = 0;
	private int    hour   = 0;
	private Day    day    = Day.MON;
	
	// static side 
	private static GameTime instance;
	
	public static GameTime initiate()
	{
		return initiate(new GameTime());
	}
	public static GameTime initiate(GameTime gameTime)
	{
		assert instance == null : "GameTime has already been initiated.";
		instance = gameTime;
		instance.setGameSpeed(GameParameters.GAME_DAY_DURATION);
		return instance;
	}
	
	public static void delete()
	{
		assert instance != null : "Can not delete a GameTime that has not been initiated, yet.";
		instance = null;
	}
	
	public static GameTime get()
	{
		assert instance != null : "GameTime has not been initiated, yet.";
		return instance;
	}
	
    /**
     * <li>Sets the game speed.
     * <li>Sets the relation of real seconds to game seconds.
     * @param gameDayDuration - gameDayDuration in minutes.
     */
	public void setGameSpeed(float gameDayDuration)
	{
		// The ratio is game seconds in a full day divided by real seconds per game day. For
		// example, a duration of 24 minutes gives 86400 / 1440 = 60 game seconds per real second.
		realToGameSecondsRatio = 24f * 60f * 60f / (gameDayDuration * 60f);
	}
	
	@Override
	public void act(float deltaTime)
	{
		addSeconds(deltaTime*realToGameSecondsRatio);
	}

	public Day getDay()
	{
		return day;
	}
	
	public int getHour()
	{
		return hour;
	}
	
	public int getMinutes()
	{
		return minute;
	}

	public float getSeconds()
	{
		return second;
	}
	
	private void setSeconds(float seconds)
	{
		this.second = seconds % 60;
	}
	
	public void setMinutes(int minutes)
	{
		this.minute = minutes % 60;
	}
	
	public void setHour(int hour)
	{
		this.hour = hour % 24;
	}
	
	public void setDay(int day)
	{
		// Wraps any day count onto a weekday, so day 9 becomes 2 (WED). A negative count gives a
		// negative remainder, valueOf returns null, and the current day is left unchanged.
		day = day % 7;
		setDay(Day.valueOf(day));
	}
	
	public void setDay(Day day)
	{
		if(day != null)
		{
			this.day = day;
		}
	}
	
	private void addSeconds(float seconds)
	{
		// The carry is taken from the sum before setSeconds wraps it. For example, second 59.5
		// plus 1.0 carries one minute and leaves 0.5. addMinutes and addHours follow the same
		// pattern.
		addMinutes((int)((this.second + seconds) / 60f));
		setSeconds(this.second + seconds);
	}

	public void addMinutes(int minutes)
	{
		addHours((this.minute + minutes) / 60);
		setMinutes(this.minute + minutes);
	}
	
	public void addHours(int hours)
	{
		addDays((this.hour + hours) / 24);
		setHour(this.hour + hours);
	}

	public void addDays(int days)
	{
		setDay(this.day.getNumber() + days);
	}
	
	public void setTime(Day day, int hour, int minute, float seconds)
	{
		setDay(day);
		setHour(hour);
		setMinutes(minute);
		setSeconds(seconds);
	}
	
	public void setTime(Day day, int hour, int minute)
	{
		setTime(day, hour, minute, 0f);
	}
	
	public void setTime(Day day, int hour)
	{
		setTime(day,hour,0,0f);	
	}
	
	public void setTime(int hour, int minute)
	{
		setTime(day,hour,minute,0f);
	}
	@Override
	public void actOnStart()
	{		
	}
}

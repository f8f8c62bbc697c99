/*
 * Runs one game day by setting the game clock to the configured begin time and scheduling the move
 * to the debriefing state at the configured end time. startDay picks the weekday from the player's
 * day count and registers this object with TimeEventManager. When the end time is reached, wakeUp
 * calls endDay. GameTime and TimeEventManager must both be initiated before startDay runs.
 */
package com.valnetro.taxii.actuator.time;

import com.valnetro.taxii.ctrl.PlayerState;
import com.valnetro.taxii.states.GUI;
import com.valnetro.taxii.states.Handover;
import com.valnetro.taxii.states.StateType;
import com.valnetro.util.GameParameters;

public class GameDay implements TimeEventManager.Wakeable
{
	private int gameDayBeginHour = GameParameters.GAME_DAY_BEGIN_HOUR;
	private int gameDayBeginMinute = GameParameters.GAME_DAY_BEGIN_MINUTE;
	private int gameDayEndHour = GameParameters.GAME_DAY_END_HOUR;
	private int gameDayEndMinute = GameParameters.GAME_DAY_END_MINUTE;
	
	public void startDay()
	{

		// set game time
		GameTime.get().setDay(PlayerState.get().getCurrentNumberOfGameDays());
		// Keeps the weekday set on the line above, and resets seconds to zero.
		GameTime.get().setTime(gameDayBeginHour, gameDayBeginMinute);
		
		// register the end of the day at the time event manager
		TimeEventManager.WakeUpTime wakeUpTime = new TimeEventManager.WakeUpTime(gameDayEndHour,gameDayEndMinute);
		TimeEventManager.get().wakeMeUp(this, wakeUpTime);
	}
	
	public void endDay()
	{
		GUI.get().moveToState(StateType.DE_BRIEFING, Handover.create());
	}

	@Override
	public void wakeUp(Day day, int hours, int minutes, int seconds) {
		endDay();		
	}
}

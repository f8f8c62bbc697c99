/*
 * Lists the seven weekdays, numbered 0 to 6, and maps a number back to its weekday through a table
 * filled once when the class loads.
 */
package com.valnetro.taxii.actuator.time;

import java.util.HashMap;
import java.util.Map;

public enum Day {

	MON(0), TUE(1), WED(2), THU(3), FRI(4), SAT(5), SUN(6);

	private int                   number;
	private static Map<Integer, Day> map = new HashMap<Integer, Day>();
	
	static
	{
		for(Day day : Day.values())
		{
			map.put(day.number, day);
		}
	}
	
	private Day(int number)
	{
		this.number = number;
	}
	
	public static Day valueOf(int day)
	{
		
		// Returns null for any number outside 0 to 6.
		return map.get(day);
	}
	
	public int getNumber()
	{
		return number;
	}
}

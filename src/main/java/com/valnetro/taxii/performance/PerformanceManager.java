package com.valnetro.taxii.performance;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * A Class to monitor performance Data. The PerformanceManager records data every Frame and outputs them as a .csv file in performance/
 * 
 *
 */
public class PerformanceManager {
	/**
	 * Sector indices must stay below TIMESECTOR_COUNT, since they index the first array dimension.
	 */
	public static int TIMESECTOR_TICK = 0;
	public static int TIMESECTOR_TICK_WORLD_LOGIC = 1;
	public static int TIMESECTOR_TICK_WORLD_QUEUE_RENDER = 2;
	public static int TIMESECTOR_TICK_WORLD_DRAW = 3;
	public static int TIMESECTOR_COUNT = 4;

	private static int FRAMES_TO_AVERAGE = 10;
	private boolean full = false;
	private boolean active = false;

	private int frame = 0;
	private long[][] tmpTimes;

	private int averagedIndex = 0;
	/**
	 * Capacity is 10000 averages of 10 frames, so 100000 frames.
	 */
	private static int MAX_AVERAGED_TIMES = 10000;
	private long[][] timesAveraged;
	
	private PerformanceManager() {
		tmpTimes = new long[TIMESECTOR_COUNT][FRAMES_TO_AVERAGE];
		timesAveraged = new long[TIMESECTOR_COUNT][MAX_AVERAGED_TIMES];
		reset();
	}
	
	private void reset() {
		System.out.println("PerformanceManager Reset");
		frame = 0;
		averagedIndex = 0;
		full = false;
	}
	
	/**
	 * Increases the Frame the PerformanceManager is measuring. Needs to be called after every Frame
	 */
	public void tick() {
		if(!active)
			return;
		if(full) {
			System.err.println("PerformanceMonitor arrays are full!");
			return;
		}
		frame++;
		if(frame == FRAMES_TO_AVERAGE) {
			for (int sector = 0; sector < TIMESECTOR_COUNT; sector++) {
				long averagedTime = 0;
				for (int index = 0; index < FRAMES_TO_AVERAGE; index++) {
					// Each frame is divided before summing, so up to 9 ns per frame is dropped by
					// integer division.
					averagedTime += tmpTimes[sector][index] / FRAMES_TO_AVERAGE;
				}
				timesAveraged[sector][averagedIndex] = averagedTime;
			}
			averagedIndex++;
			frame = 0;
			// Once full, ticks and measures are ignored until stop() resets.
			full = averagedIndex >= MAX_AVERAGED_TIMES;
		}
	}

	
	/**
	 * Starts a Measurement for the Sector
	 * @param section
	 * 		Section to measure
	 */
	public void startMeasure(int section) {
		if(!active || full)
			return;
		// Holds the start timestamp; endMeasure must follow in the same frame. A skipped sector
		// keeps its value from 10 frames earlier.
		tmpTimes[section][frame] = System.nanoTime();
	}
	
	/**
	 * Calculates the sectors time from the delta between endMeasure() and startMeasure()
	 * @param section
	 * 		Section to measure
	 */
	public void endMeasure(int section) {
		if(!active || full)
			return;
		tmpTimes[section][frame] = System.nanoTime() - tmpTimes[section][frame];
	}

	/**
	 * Prints the collected Performance Data into a .csv file in the performance folder
	 */
	private void printSnapshot() {
		// The name is precise only to the second.
		String filename = "performance/Performance" + new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss").format(new Date()) + ".csv";
		try {
			FileHandle file = Gdx.files.local(filename);
			for (int index = 0; index < averagedIndex; index++) {
				for (int sector = 0; sector < TIMESECTOR_COUNT; sector++) {
					// One row per averaged group, with sectors separated by ';' in index order.
					if(sector != 0)
						file.writeString(";", true);
					file.writeString(timesAveraged[sector][index] + "", true);
				}
				file.writeString("\n", true);
			}
			System.out.println("PerformanceFile: "+filename+" written");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void start() {
		active = true;
	}

	public void stop() {
		active = false;
		// Writes before reset, because reset sets averagedIndex to 0 and an empty file would
		// follow.
		printSnapshot();
		reset();
	}
	
	/**
	 * Declared last so the static fields above are set first; otherwise TIMESECTOR_COUNT would
	 * still be 0 in the constructor.
	 */
	public static PerformanceManager instance = new PerformanceManager();
	
}

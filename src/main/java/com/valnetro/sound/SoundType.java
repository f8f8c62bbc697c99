package com.valnetro.sound;

/**
 * Each type has its own volume factor in SoundManager.
 */
public enum SoundType {
	BACKGROUND, // Background music
	EFFECT      // e.g. explosions
}

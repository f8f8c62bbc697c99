/*
 * Wraps a libGDX Music object with a pan, a base volume and a volume factor; the volume actually
 * applied is volume times factor. Each setter pushes the new value to the Music at once, and play
 * applies pan, volume and looping before starting. kill stops and disposes the Music and sets the
 * dead flag that SoundManager checks to drop the instance. update does nothing here and is
 * overridden by positional sounds.
 */
package com.valnetro.sound;

import com.badlogic.gdx.audio.Music;
import com.valnetro.util.Vector;

/***
 * An instance of a sound.
 */
public class SoundInstance {

	protected Music music;
	/**
	 * The pan and volume of this sound.
	 */
	protected float pan;
	protected float volume;
	/**
	 * Multiplier set by SoundManager from the per-type volume setting; it scales volume without
	 * changing the stored base volume.
	 */
	protected float volumeFactor;
	protected long instanceID;
	protected SoundType type;
	protected boolean looped;
	protected boolean dead;

	public SoundInstance(Music music, SoundType type) {
		assert music != null : "The music object must not be null";
		this.music = music;
		this.type = type;

		looped = false;
		dead = false;
		pan = 0.0f;
		volume = 0.5f;
		volumeFactor = 1.0f;
	}

	public void play() {
		// Pan and volume are applied again right before starting, so settings made before play
		// take effect, e.g. volume 0.5 with factor 0.4 starts at 0.2.
		music.setPan(pan, getActualVolume());
		music.setLooping(looped);
		music.play();
	}

	/**
	 * Does nothing. For local events etc.
	 * @param microphonePosition
	 */
	public void update(Vector microphonePosition) {}

	public void kill() {
		music.stop();
		// After dispose the Music is released; the dead flag lets SoundManager.update remove this
		// instance from its list.
		music.dispose();
		dead = true;
	}

	public boolean isDead() {
		return dead;
	}

	public SoundType getSoundType() {
		return type;
	}

	public boolean isLooped() {
		return looped;
	}

	public void setLooped(boolean looped) {
		this.looped = looped;
	}

	/**
	 * (must be between -1 and 1).
	 */
	public float getPan() {
		return pan;
	}

	/**
	 * (must be between -1 and 1).
	 */
	public void setPan(float pan) {
		this.pan = pan;
		// libGDX sets pan and volume in one call, so the current effective volume is passed along
		// to keep it unchanged.
		music.setPan(pan, getActualVolume());
	}

	public float getVolume() {
		return volume;
	}

	public void setVolume(float volume) {
		this.volume = volume;
		music.setVolume(getActualVolume());
	}

	public float getVolumeFactor() {
		return volumeFactor;
	}

	/**
	 * volumeFactor = 0 mutes this sound.
	 * 
	 * @param volumeFactor
	 */
	public void setVolumeFactor(float volumeFactor) {
		this.volumeFactor = volumeFactor;
	    music.setVolume(getActualVolume());
	}

	public float getActualVolume() {
		// Example: base volume 0.8 with type factor 0.5 gives 0.4; factor 0 mutes without losing
		// the base volume.
		return volume * volumeFactor;
	}

	public boolean isPlaying() {
		return music.isPlaying();
	}
}

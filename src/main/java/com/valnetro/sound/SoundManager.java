/*
 * Creates, registers and tracks sound instances and holds one volume factor per SoundType. The
 * play methods build an instance, apply its type's factor and looping, add it to the list and
 * start it. update is meant to be called repeatedly: it stores the microphone position, kills
 * instances whose Music has stopped, removes dead ones and lets the rest recompute position-based
 * pan and volume. Changing a type's factor updates the stored setting and every registered
 * instance of that type.
 */
package com.valnetro.sound;

import com.badlogic.gdx.audio.Music;
import com.valnetro.util.Vector;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;

/***
 * The sound-manager class provides a simple interface to play and adjust
 * sounds.
 * 
 * Sounds can be categorised into SoundTypes, e.g. Effect and Background.
 * The volume of a certain type of sound can be adjusted easily.
 * Instances of sounds can still be controlled individually.
 * @see SoundInstance
 * 
 * 
 * @see SoundType 
 *
 */
public class SoundManager {

	protected ArrayList<SoundInstance> soundInstances;
	/**
	 * The position local sounds are heard from.
	 */
	protected Vector microphonePosition;
	
	/**
	 * Filled for every SoundType in the constructor, so the lookup in playSoundInstance finds a
	 * factor for any enum value.
	 */
	protected EnumMap<SoundType, Float> playTypeVolumeSettings;

	public SoundManager() {
		soundInstances = new ArrayList<>();
		microphonePosition = Vector.NULL();
		playTypeVolumeSettings = new EnumMap<>(SoundType.class);
		for (SoundType soundType : SoundType.values()) {
			setSoundTypeVolumeFactor(soundType, 1);
		}
	}

	public SoundInstance playSound(Music music, SoundType type, boolean looped) {
		SoundInstance sound = new SoundInstance(music, type);
		return playSoundInstance(sound, looped);
	}

	public SoundInstance playLocalSound(Music music, SoundType type, boolean looped, Vector soundPosition) {
		// A local sound gets its first pan and volume from the microphone position stored by the
		// last update; before any update that is Vector.NULL().
		SoundInstance sound = new LocalSoundInstance(music, type, soundPosition, microphonePosition);
		return playSoundInstance(sound, looped);
	}

    protected SoundInstance playSoundInstance(SoundInstance soundInstance, boolean looped) {
        Float volumeFactor = playTypeVolumeSettings.get(soundInstance.getSoundType());
        // The factor is set before play so the sound starts at the type's volume instead of the
        // default factor 1.
        soundInstance.setVolumeFactor(volumeFactor);
        soundInstance.setLooped(looped);

        soundInstances.add(soundInstance);
        soundInstance.play();

        return soundInstance;
    }
    
    public void setSoundTypeVolumeFactor(SoundType type, float volumeFactor) {
    	playTypeVolumeSettings.put(type, volumeFactor);
    	// Already playing sounds of the type change volume at once; sounds started later read the
    	// stored factor.
    	for(SoundInstance soundInstance : soundInstances) {
    		if (soundInstance.getSoundType().equals(type)) {
    			soundInstance.setVolumeFactor(volumeFactor);
    		}
    	}
	}
    
    public float getSoundTypeVolumeFactor(SoundType type) {
    	return playTypeVolumeSettings.get(type);
	}

	public void update(Vector microphonePosition) {
		this.microphonePosition = microphonePosition;

		// Dead instances are collected and removed after the loop, since removing from the list
		// inside a for-each loop throws ConcurrentModificationException.
		ArrayList<SoundInstance> deadInstances = new ArrayList<>();
		for (SoundInstance soundInstance : soundInstances) {
			// A Music that is not playing, such as a non-looped track that finished, is killed
			// here; the isDead check right after then removes it in this same pass.
			if (!soundInstance.isPlaying()) {
				soundInstance.kill();
			}
			if (soundInstance.isDead()) {
				deadInstances.add(soundInstance);
			} else {
				// Only live instances are updated, so disposed Music objects are never touched
				// again.
				soundInstance.update(microphonePosition);
			}
		}
		for (SoundInstance deadInstance : deadInstances) {
			soundInstances.remove(deadInstance);
		}
	}

	public void stopAllSounds() {
		// Covers the two current SoundType values by calling the typed overload once for each.
		stopAllSounds(SoundType.BACKGROUND);
		stopAllSounds(SoundType.EFFECT);
	}

	public void stopAllSounds(SoundType type) {
		Iterator<SoundInstance> soundIterator = soundInstances.iterator();
		while (soundIterator.hasNext()) {
			SoundInstance sound = soundIterator.next();
			if (sound.getSoundType().equals(type)) {
				sound.kill();
				// Removing through the iterator allows deletion while scanning the list.
				soundIterator.remove();
			}
		}
	}
}

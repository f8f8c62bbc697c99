/*
 * Plays a sound whose volume and stereo pan follow its position relative to a listener position.
 * Both are recomputed in the constructor and again on every update call, which the sound manager
 * makes with its current microphone position.
 */
package com.valnetro.sound;

import com.badlogic.gdx.audio.Music;
import com.valnetro.util.Vector;

/***
 * An instance of a sound. The sounds pan changes according to the sound-object
 * location and the microphone location of the sound-manager.
 */
public class LocalSoundInstance extends SoundInstance {

	protected Vector soundPosition;

	public LocalSoundInstance(Music sound, SoundType type, Vector soundPosition, Vector microphonePosition) {
		super(sound, type);

		assert microphonePosition != null : "The microphonePosition vector must not be null.";

		this.setSoundPosition(soundPosition);
		adjustPanAndVolume(microphonePosition);
	}

	protected void adjustPanAndVolume(Vector microphonePosition) {
		float diffX = soundPosition.getX() - microphonePosition.getX();
		float diffY = soundPosition.getY() - microphonePosition.getY();
		float d = (float)Math.sqrt(diffX * diffX + diffY * diffY);

		// Volume falls off with distance as 1/(1 + 0.02·d): d = 0 gives 1.0, d = 50 gives 0.5, d =
		// 150 gives 0.25.
		float newVolume = (float)Math.min(1.0 / (1.0 + d * 0.02), 1.0);
		// Pan depends only on horizontal offset, clamped to [-1, 1]: a sound 500 units to the
		// right pans 0.5, one 1500 units left pans -1.
		float newPan = (float)Math.max(-1, Math.min(1, diffX * 0.001));

		setVolume(newVolume);
		setPan(newPan);
	}

	public Vector getSoundPosition() {
		return soundPosition;
	}

	public void setSoundPosition(Vector soundPosition) {
		// A null position becomes Vector.NULL(), so adjustPanAndVolume can always read
		// coordinates.
		if (soundPosition == null) {
			this.soundPosition = Vector.NULL();
		} else {
			this.soundPosition = soundPosition;
		}
	}

	@Override
	public void update(Vector microphonePosition) {
		adjustPanAndVolume(microphonePosition);
	}
}

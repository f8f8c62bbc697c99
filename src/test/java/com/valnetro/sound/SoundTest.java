/*
 * Plays Music objects whose playing state each test sets, through SoundManager and
 * BackgroundMusicDJ. The tests check pan and volume, per-type volume factors and the disposal of
 * finished sounds. They also check how the DJ replays and switches songs.
 */
package com.valnetro.sound;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.audio.Music;
import com.valnetro.random.Randomizer;
import com.valnetro.sound.background.BackgroundMusicDJ;
import com.valnetro.taxii.GameTestSupport;
import com.valnetro.util.Vector;

import org.junit.Test;

public class SoundTest {

	@Test
	public void volumeFactorsApplyPerTypeAndLocalSoundsArePannedByPosition() {
		SoundManager manager = new SoundManager();
		manager.setSoundTypeVolumeFactor(SoundType.EFFECT, 0.5f);
		Music effect = mock(Music.class), background = mock(Music.class);
		when(effect.isPlaying()).thenReturn(true);
		when(background.isPlaying()).thenReturn(true);

		// 500 to the right of the microphone: pan 0.5, volume 1 / (1 + 500 * 0.02), halved
		SoundInstance local = manager.playLocalSound(effect, SoundType.EFFECT, false, new Vector(500, 0));
		manager.playSound(background, SoundType.BACKGROUND, true);
		verify(effect).setPan(0.5f, 0.5f / 11);
		verify(effect).play();
		verify(background).setLooping(true);
		// A sound played without a position is not panned.
		verify(background).setPan(0f, 0.5f);

		// the microphone moves onto the sound
		manager.update(new Vector(500, 0));
		// At distance 0 the volume is 1 / (1 + 0), halved by the effect factor, and the pan is 0.
		assertEquals(0, local.getPan(), 0);
		assertEquals(0.5f, local.getActualVolume(), 1e-6);

		// a new factor changes the running sounds of that type only
		manager.setSoundTypeVolumeFactor(SoundType.BACKGROUND, 0);
		verify(background).setVolume(0);
		// The effect keeps its volume: only sounds of the changed type are updated.
		verify(effect, never()).setVolume(0);

		// a finished sound is disposed of
		when(effect.isPlaying()).thenReturn(false);
		manager.update(Vector.NULL());
		verify(effect).dispose();
	}

	@Test
	public void theDjKeepsBackgroundMusicOfTheStylePlaying() {
		GameTestSupport.reset();
		Randomizer.initiate();
		SoundManager manager = new SoundManager();
		Music song = mock(Music.class), other = mock(Music.class);
		BackgroundMusicDJ dj = new BackgroundMusicDJ(manager);
		dj.setStyle(() -> new Music[] { song });
		// Setting a style starts one of its songs at once.
		verify(song).play();

		when(song.isPlaying()).thenReturn(false);
		dj.update();
		// A song that stopped is started again on update; with one song in the style, that is the
		// same song.
		verify(song, times(2)).play();

		when(song.isPlaying()).thenReturn(true);
		dj.setStyle(() -> new Music[] { other });
		// Changing the style disposes of the song playing and starts one of the new style.
		verify(song).dispose();
		verify(other).play();
	}
}

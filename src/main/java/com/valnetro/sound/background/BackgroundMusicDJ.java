/*
 * Keeps one background track playing by picking a random track from the current style whenever the
 * current one has ended or been killed. setStyle swaps the style, kills the running track and
 * starts a new one, so it must be called before update or nextSong, which both read fields that
 * start out null.
 */
package com.valnetro.sound.background;

import com.badlogic.gdx.audio.Music;
import com.valnetro.random.Util;
import com.valnetro.sound.SoundInstance;
import com.valnetro.sound.SoundManager;
import com.valnetro.sound.SoundType;

/***
 * The {@code BackgroundMusicDJ} restarts background music and detects a change
 * in style. The music selection is provided by the given {@code
 * BackgroundMusicStyle}.
 */
public class BackgroundMusicDJ {

    protected SoundManager soundManager;
    protected BackgroundMusicStyle currentStyle;
    protected SoundInstance currentSong;

    public BackgroundMusicDJ(SoundManager soundManager) {
        this.soundManager = soundManager;
    }

    public void update() {
        // SoundManager.update kills finished songs, so isDead is checked first and isPlaying is
        // then only called on a Music that has not been disposed.
        if (currentSong.isDead() || !currentSong.isPlaying()) {
            nextSong();
        }
    }

    public void setStyle(BackgroundMusicStyle newStyle) {

        // Setting an equal style keeps the current song running; newStyle must not be null because
        // equals is called on it.
        if (newStyle.equals(currentStyle)) {
            return;
        }

        currentStyle = newStyle;
        if (currentSong != null) {
            currentSong.kill();
        }
        nextSong();
    }

    public void nextSong() {
        Music song = Util.getRandomElement(currentStyle.getMusicSelection());
        // Songs are not looped, so their end is what triggers the next pick in update.
        currentSong = soundManager.playSound(song, SoundType.BACKGROUND, false);
    }
}

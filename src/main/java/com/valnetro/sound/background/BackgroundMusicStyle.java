/*
 * Supplies the array of tracks from which BackgroundMusicDJ picks one at random.
 */
package com.valnetro.sound.background;

import com.badlogic.gdx.audio.Music;

public interface BackgroundMusicStyle {
    public Music[] getMusicSelection();
}

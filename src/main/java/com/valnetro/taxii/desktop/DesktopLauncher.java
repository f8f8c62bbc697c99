/*
 * Starts the desktop build of the game: it fills an LWJGL window configuration with the title,
 * icon and size from GameParameters, sets up the GUI singleton with a start state and a handover
 * object, then opens the application around that GUI.
 */
package com.valnetro.taxii.desktop;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.valnetro.taxii.states.GUI;
import com.valnetro.taxii.states.GameStartState;
import com.valnetro.taxii.states.Handover;
import com.valnetro.util.GameParameters;

public class DesktopLauncher {

	public static void main(String[] args) {
		final LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.title = "Tiny Taxis";
		config.addIcon("res/graphics/icon/icon_48.png", Files.FileType.Internal);
		config.width = GameParameters.DESKTOP_WIDTH;
		config.height = GameParameters.DESKTOP_HEIGHT;

		// The GUI must be initialized here, because GUI.get() on the next line hands that same
		// instance to the application.
		GUI.initialize(new GameStartState(), Handover.create());
		new LwjglApplication(GUI.get(), config);
	}
}

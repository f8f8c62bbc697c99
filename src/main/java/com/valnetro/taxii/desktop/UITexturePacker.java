/*
 * Packs the raw UI skin images from a working folder into a texture atlas named uiskin in the
 * game's skin folder. It uses mipmapped linear filtering for minification and linear filtering for
 * magnification, and both folder paths are relative to the working directory.
 */
package com.valnetro.taxii.desktop;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.tools.texturepacker.TexturePacker;

public class UITexturePacker {

	public static void main(String[] args) {
		String inputDirectory = "../../workingFiles/ui-skin/assets-raw/";
		String outputDirectory = "../core/res/graphics/ui/skin/";
		String packName = "uiskin";
		TexturePacker.Settings settings = new TexturePacker.Settings();
		settings.filterMin = Texture.TextureFilter.MipMapLinearLinear;
		settings.filterMag = Texture.TextureFilter.Linear;
		
		TexturePacker.process(settings, inputDirectory, outputDirectory, packName);
		System.out.println("Done!");
	}
}

/*
 * Offline tool that turns a TrueType font into a bitmap font for the UI skin. The work runs inside
 * the create callback of a throwaway LWJGL application, where Gdx.files and the graphics context
 * exist. There FreeType rasterizes the glyphs into pixmap pages, a .fnt descriptor and the page
 * images are written to the skin folder, and the process exits.
 */
package com.valnetro.taxii.desktop;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.tools.bmfont.BitmapFontWriter;
import com.badlogic.gdx.tools.hiero.Hiero;

public class FontCreator {
	public static void main(final String... args) {
		new LwjglApplication(new ApplicationAdapter() {
			@Override
			public void create() {
				// These paths are relative to the working directory even though Gdx.files.absolute
				// is used below, so the tool has to be started from the matching folder.
				final String fontFile = "../core/res/fonts/BebasNeue.ttf";
				final String outputDirectory = "../core/res/graphics/ui/skin/";
				final String outputName = "font14";

				BitmapFontWriter.FontInfo info = new BitmapFontWriter.FontInfo();
				info.padding = new BitmapFontWriter.Padding(1, 1, 1, 1);

				FreeTypeFontGenerator.FreeTypeFontParameter param = new FreeTypeFontGenerator.FreeTypeFontParameter();
				param.size = 14;
				param.spaceX = 1;
				param.gamma = 2f;
				param.shadowOffsetY = 1;
				param.renderCount = 3;
				param.shadowColor = new Color(0, 0, 0, 0);
				param.characters = Hiero.EXTENDED_CHARS;
				// The 512 by 512 page size must agree with the width and height passed to
				// writeFont, since the descriptor records page dimensions.
				param.packer = new PixmapPacker(512, 512, Pixmap.Format.RGBA8888, 2, false, new PixmapPacker.SkylineStrategy());

				FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.absolute(fontFile));
				FreeTypeFontGenerator.FreeTypeBitmapFontData data = generator.generateData(param);
				// Only one page file name is listed, so the descriptor refers to a single page
				// image named after outputName.
				BitmapFontWriter.writeFont(data, new String[] { outputName + ".png" }, Gdx.files.absolute(outputDirectory + outputName + ".fnt"), info, 512, 512);
				BitmapFontWriter.writePixmaps(param.packer.getPages(), Gdx.files.absolute(outputDirectory), outputName);
				// Exits the process directly, because the application would otherwise keep its
				// window open after the files are written.
				System.exit(0);

			}
		});
	}
}

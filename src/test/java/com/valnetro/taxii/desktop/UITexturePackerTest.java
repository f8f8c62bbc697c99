/*
 * Runs the UI texture packer as a separate Java process inside a temporary folder tree and checks
 * that it writes the skin atlas and its PNG. The child process uses the test's own Java home and
 * class path. Its working directory is the desktop folder, and the tool finds core and
 * workingFiles relative to it.
 */
package com.valnetro.taxii.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

public class UITexturePackerTest {

	@Test
	public void packsTheRawSkinImagesIntoTheUiskinAtlas() throws Exception {
		// the folder layout the tool expects: W/X/desktop beside W/X/core and W/workingFiles
		Path root = Files.createTempDirectory("packer");
		Path desktop = Files.createDirectories(root.resolve("x/desktop"));
		Files.createDirectories(root.resolve("x/core/res/graphics/ui/skin"));
		Path raw = Files.createDirectories(root.resolve("workingFiles/ui-skin/assets-raw"));
		// Only one raw image is packed, so the atlas must list a region named white.
		Files.copy(Paths.get("workingFiles/ui-skin/assets-raw/white.png"), raw.resolve("white.png"));

		// Output goes to a log file so the child cannot block on a pipe that nobody reads.
		Process process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				System.getProperty("java.class.path"), UITexturePacker.class.getName()).directory(desktop.toFile())
						.redirectErrorStream(true).redirectOutput(root.resolve("log").toFile()).start();
		// waitFor blocks until the packer exits, and exit code 0 means it finished without error.
		assertEquals(0, process.waitFor());

		File atlas = root.resolve("x/core/res/graphics/ui/skin/uiskin.atlas").toFile();
		String text = new String(Files.readAllBytes(atlas.toPath()), StandardCharsets.UTF_8);
		assertTrue(text.contains("uiskin.png"));
		assertTrue(text.contains("\nwhite\n"));
		assertTrue(root.resolve("x/core/res/graphics/ui/skin/uiskin.png").toFile().exists());
	}
}

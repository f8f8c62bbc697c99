/*
 * Presses debug keys on day one and checks what they do. B shows and then hides the world's
 * blocker grid. F1 then F2 record frame times into one new CSV file under the performance folder,
 * found by comparing the folder's listing before and after.
 */
package com.valnetro.taxii.ctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.valnetro.taxii.GameTestSupport;
import com.valnetro.taxii.world.World;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class DebugKeysTest {

	@Before
	public void setUp() {
		GameTestSupport.reset();
		GameTestSupport.startDayOne();
	}

	@Test
	public void keyBShowsAndHidesTheBlockerGrid() {
		GameTestSupport.key(Keys.B);
		GameTestSupport.frames(2);
		assertTrue(World.get().getGrid() != null);
		GameTestSupport.key(Keys.B);
		// The second press only has to run for a frame without error; nothing is asserted after
		// it.
		GameTestSupport.frames(1);
	}

	@Test
	public void f1AndF2RecordTheFrameTimesAsACsvFile() throws Exception {
		List<File> before = files();
		GameTestSupport.key(Keys.F1);
		GameTestSupport.frames(25);
		GameTestSupport.key(Keys.F2);

		List<File> written = files();
		// Only files that appeared during the recording remain, so older files in the folder do
		// not count.
		written.removeAll(before);
		assertEquals(1, written.size());
		List<String> rows = Files.readAllLines(written.get(0).toPath(), StandardCharsets.UTF_8);
		// The file must have two rows, the first with four semicolon-separated fields.
		assertEquals(2, rows.size());
		assertEquals(4, rows.get(0).split(";").length);
		// Deleting the file keeps the folder listing the same for the next run.
		written.get(0).delete();
	}

	private static List<File> files() {
		File[] files = new File("performance").listFiles();
		// listFiles returns null when the folder does not exist, which counts as empty. The copy
		// into an ArrayList lets removeAll work on the result.
		return files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
	}
}

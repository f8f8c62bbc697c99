/*
 * Generates houses on the day one map and checks where they stand, that their cells are blocked,
 * and that saving writes them as Java source with one constructor call per house.
 */
package com.valnetro.taxii.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.valnetro.taxii.GameTestSupport;
import com.valnetro.taxii.world.objects.SimpleBuilding;
import com.valnetro.util.Vector;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class GenesisTest {

	@Test
	public void housesAreGeneratedOnFreeCellsAndSavedAsJavaSource() {
		GameTestSupport.reset();
		GameTestSupport.startDayOne();
		BlockingGrid grid = World.get().getGrid();

		List<SimpleBuilding> houses = Genesis.generateHouses();

		assertFalse(houses.isEmpty());
		for (SimpleBuilding house : houses) {
			// clear of the streets (12 wide) and of the river strip
			float toStreet = Vector.distance(house.getPosition(), World.get().getMap().getNextPositionOnStreet(house.getPosition()));
			// The allowed gap is half the 12-wide street, plus half the house's smaller side, less
			// 1; a 10 by 20 house needs 6 + 5 - 1 = 10.
			assertTrue(toStreet >= 6 + Math.min(house.getDimension().getX(), house.getDimension().getY()) / 2 - 1);
			assertFalse(Math.abs(house.getPosition().getY() - 455) < 20);
		}
		// each house has blocked its cells: none fits there again
		for (SimpleBuilding house : houses) {
			assertFalse(grid.isRectFree(house.getPosition(), house.getDimension(), house.getRotation()));
		}

		FileHandle folder = Gdx.files.local("generateHouses");
		// The folder is cleared before saving, so the first listed file is the new one, and
		// cleared again after reading so no file stays behind.
		folder.deleteDirectory();
		Genesis.saveHouses(houses);
		String source = folder.list()[0].readString();
		folder.deleteDirectory();
		Matcher matcher = Pattern.compile("\\tnew SimpleBuilding\\(new Vector\\(-?[0-9.E-]+f, -?[0-9.E-]+f\\),"
				+ "new Vector\\([0-9.]+f, [0-9.]+f\\),-?[0-9.E-]+f\\)").matcher(source);
		int count = 0;
		while (matcher.find()) {
			count++;
		}
		// The regex counts the float pairs for position and size plus the rotation, giving one
		// match per house.
		assertEquals(houses.size(), count);
		assertTrue(source.startsWith("SimpleBuilding[] buildings = new SimpleBuilding[]{\n"));
		assertTrue(source.endsWith("};\n return buildings;"));
	}
}

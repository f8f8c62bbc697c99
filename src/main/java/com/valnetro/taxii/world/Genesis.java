/*
 * Builds the game's starting pieces: a world holding a map and its prebuilt houses, the list of
 * running actuators with the first game day started, and the in-game UI. A separate offline path
 * lays houses along every street wherever the world's BlockingGrid reports free space, and can
 * write them out as Java source text. generateHouses reads the grid and map through World.get(),
 * so createWorld must have run first; saveHouses only formats the list it is given.
 */
package com.valnetro.taxii.world;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.valnetro.taxii.actuator.Actuator;
import com.valnetro.taxii.actuator.PassengerSpawnActuator;
import com.valnetro.taxii.actuator.TrafficActuator;
import com.valnetro.taxii.actuator.time.GameDay;
import com.valnetro.taxii.actuator.time.GameTime;
import com.valnetro.taxii.actuator.time.TimeEventManager;
import com.valnetro.taxii.map.Map;
import com.valnetro.taxii.map.MapInterface;
import com.valnetro.taxii.map.Street;
import com.valnetro.taxii.map.StreetGraph;
import com.valnetro.taxii.map.StreetID;
import com.valnetro.taxii.map.data.MapData;
import com.valnetro.taxii.map.data.MapOneData;
import com.valnetro.taxii.map.poi.POI;
import com.valnetro.taxii.map.poi.POIType;
import com.valnetro.taxii.states.GameState;
import com.valnetro.taxii.userinterface.HeadUI;
import com.valnetro.taxii.userinterface.MenuButton;
import com.valnetro.taxii.userinterface.PathUI;
import com.valnetro.taxii.userinterface.PauseUI;
import com.valnetro.taxii.userinterface.TemporaryTextUI;
import com.valnetro.taxii.userinterface.UI;
import com.valnetro.taxii.world.objects.SimpleBuilding;
import com.valnetro.util.Vector;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Genesis {

	public Genesis() {

	}
	
	/**
	 * Initializes a new World-object which is ready for rendering.
	 * @return
	 */
	public static World createWorld() {
		/* create map */
		MapData data = new MapOneData();
		Map map = new Map();
		// The map is filled from MapOneData; the same data object then supplies the prebuilt
		// houses below.
		map.initialize(data);
		
		/* create world */
		World world = World.initiate();
		// The map is attached before any building is added, and generateHouses later reads it back
		// from the world.
		world.setMap(map);
		
		/* build buildings */
		for (SimpleBuilding building : data.buildHouses()) {
			World.get().addWorldObject(building);
		}
		// The flag is false, so the generation and save step is skipped and only the prebuilt
		// houses from the map data are placed.
		boolean generateAndSaveHouses = false;
		if (generateAndSaveHouses) {
			long startMillis = System.currentTimeMillis();
			List<SimpleBuilding> houses = generateHouses();
			saveHouses(houses);
			// Elapsed wall-clock time in milliseconds, printed to standard error.
			System.err.println("generateHouses elapsed: " + (System.currentTimeMillis() - startMillis));
		}
		
		return world;
	}
	
	public static List<Actuator> initActuators() {
		//init actuators
		List<Actuator> actuators = new ArrayList<Actuator>();
		actuators.add(PassengerSpawnActuator.initiate());
		actuators.add(TrafficActuator.initiate());
		actuators.add(GameTime.initiate());
		actuators.add(TimeEventManager.initiate());
		// All four actuators are created before any actOnStart runs, so each start hook runs after
		// every other actuator has been initiated.
		for (Actuator actuator : actuators) {
			actuator.actOnStart();
		}
		
		//start initial gameDay event
		GameDay today = new GameDay();
		// Started after the actuators, so TimeEventManager and GameTime already exist when the day
		// begins.
		today.startDay();
		
		return actuators;
	}
	
	/**
	 * Initializes a user interface and returns it
	 * @param gameState
	 * @return
	 */
	public static UI createUI(GameState gameState) {
		UI userInterface = UI.initiate();
        userInterface.addUIObject(TemporaryTextUI.initiate());
        userInterface.addUIObject(PathUI.initiate());
        userInterface.addUIObject(new HeadUI());
        userInterface.addUIObject(MenuButton.initiate());
        // PauseUI is the only element given the game state.
        userInterface.addUIObject(PauseUI.initiate(gameState));
        return userInterface;
	}
	
	/**
	 * Saves the given list of buildings as java source text into a new file, which contains code returning the list of buildings
	 * @param generatedBuildings
	 */
	public static void saveHouses(List<SimpleBuilding> generatedBuildings) {
		// The timestamp has second precision (year.month.day.hour.minute.second), so runs in
		// different seconds write different files in libGDX local storage.
		String filename = "generateHouses/houses" + new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss").format(new Date()) + ".txt";
		try {
			FileHandle file = Gdx.files.local(filename);
			String buildingPos, buildingDim, buildingRot, lineEndString;
			// Every write appends, building the file piece by piece.
			file.writeString("SimpleBuilding[] buildings = new SimpleBuilding[]{\n", true);
			for (int i = 0; i < generatedBuildings.size(); i++) {
				SimpleBuilding building = generatedBuildings.get(i);
				// Each number gets an f suffix so the output reads as Java float literals.
				buildingPos = "new Vector(" + building.getPosition().getX() + "f, " + building.getPosition().getY() + "f)";
				buildingDim = "new Vector(" + building.getDimension().getX() + "f, " + building.getDimension().getY() + "f)";
				buildingRot = building.getRotation() + "f";
				file.writeString("\t" 
						+ "new SimpleBuilding("
						+ buildingPos + "," 
						+ buildingDim + "," 
						+ buildingRot
						+ ")",
						true);
				lineEndString = "\n";
				// Every entry except the last gets a trailing comma; with three buildings, commas
				// follow the first two.
				if (i != generatedBuildings.size()-1) {
					lineEndString = "," + lineEndString;
				}
				file.writeString(lineEndString, true);
			}
			// Closes the array and adds a return statement, so the text can be pasted into a
			// method body.
			file.writeString("};\n return buildings;", true);
			System.out.println("BuildingFile: " + filename + " written");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Generates a list of buildings along the streets wherever the blocking grid is free
	 * @return 
	 */
	public static List<SimpleBuilding> generateHouses() {
		List<SimpleBuilding> generatedBuildings = new ArrayList<SimpleBuilding>();
		World world = World.get();
		if (world == null) {
			// With no world there is no grid or map, so an empty list is returned.
			return generatedBuildings;
		}
		
		BlockingGrid blockerGrid = world.getGrid();
		// Used both as the width of each blocked street band and as the base offset from a street
		// for house candidates.
		float streetWidth = 12.0f;
		
		/* block automatically by streets */
		MapInterface map = world.getMap();
		StreetGraph streetGraph = map.getStreetGraph();
		for (StreetID streetID : streetGraph.getStreets()) {
			Street street = streetID.getStreet();
			Vector posA = street.getA().getPosition();
			Vector posB = street.getB().getPosition();
			Vector direction = posB.substractN(posA);
			float rotation = direction.getRotationDegree();
			// The rect is centred on the street's midpoint and is longer than the street by
			// streetWidth, reaching half a width past each end; for A(0,0) and B(100,0) it is
			// centred at (50,0) with size 112 by 12.
			blockerGrid.blockRect(posA.addN(direction.divideN(2)), new Vector(direction.length() + streetWidth, streetWidth), rotation);
		}
		
		/* add given pois */
		for (POI poi : map.getPOI()) {
			// POIs of type NONE block no space.
			if (poi.getType() == POIType.NONE) {
				continue;
			}
			blockerGrid.blockRect(poi.getPosition(), poi.getDimension(), poi.getRotation());
		}
		
		/* block manually */
		blockerGrid.blockRect(new Vector(200.0f, 455.0f), new Vector(400.0f, 40.0f), 0);
		
		/* find and block houses */
		float distPerTry;
		// Ordered largest first, so big houses claim free space before smaller ones fill the gaps
		// left over.
		Vector [] dimensions = new Vector[] {
				new Vector(30.0f, 20.0f),
				new Vector(20.0f, 20.0f),
				new Vector(10.0f, 10.0f)
		};
		float [] orthogonalDistances;
		for (Vector dim : dimensions) {
			for (StreetID streetID : streetGraph.getStreets()) {
				Street street = streetID.getStreet();
				Vector posA = street.getA().getPosition();
				Vector posB = street.getB().getPosition();
				// One less than the cell size, so consecutive test points along a street lie less
				// than one cell apart.
				distPerTry = blockerGrid.getCellSize() - 1;
				Vector dir = posB.substractN(posA);
				float dist = dir.length();
				dir.normalize();
				dir.multiply(distPerTry);
				float rotation = dir.getRotationDegree();
				// For a 30 by 20 house this is 10, giving offsets of 22 and 28 from the street
				// line.
				float halfBuildingRadius = dim.getY() / 2;
				orthogonalDistances = new float[] {
						streetWidth + halfBuildingRadius,
						(streetWidth*1.5f) + halfBuildingRadius,
				};
				// Unit vector perpendicular to the street, used to step sideways to both sides of
				// it.
				Vector orthogonal = new Vector(dir);
				orthogonal.rotate(90, Vector.NULL());
				orthogonal.normalize();
				// With cell size 10 the step is 9; on a street of length 100 this tries indices 0
				// to 11, the last point 99 from A.
				for (int tryIndex = 0; tryIndex <= dist / distPerTry; tryIndex++) {
					Vector testPos = posA.addN(dir.multiplyN(tryIndex));
					for (float orthogonalDistance : orthogonalDistances) {
						// Both sides of the street are tried at each offset; each successful
						// placement blocks its cells, so later candidates cannot overlap it.
						findAndAddBuildingPos(generatedBuildings, blockerGrid, world, testPos.addN(orthogonal.multiplyN(orthogonalDistance)), dim, rotation);
						findAndAddBuildingPos(generatedBuildings, blockerGrid, world, testPos.substractN(orthogonal.multiplyN(orthogonalDistance)), dim, rotation);
					}
				}
			}
		}

		return generatedBuildings;
	}
	
	/**
	 * Checks the blocking grid whether the given position is free. if so:
	 *  -> blocks it and adds a building at the given position to the buildingList and the world
	 * @param buildingList
	 * @param grid
	 * @param world
	 * @param centerPos
	 * @param dimensions
	 * @param rotation
	 */
	private static void findAndAddBuildingPos(List<SimpleBuilding> buildingList, BlockingGrid grid, World world, Vector centerPos, Vector dimensions, float rotation) {
		/* test position */
		boolean free = grid.isRectFree(centerPos, dimensions, rotation);
		// Rejected if any covered cell is already blocked or falls outside the grid.
		if (!free) {
			return;
		}
		
		/* building space free (not blocked), so add this point to the generated buildings */
		grid.blockRect(centerPos, dimensions, rotation);
		SimpleBuilding buildingObj = new SimpleBuilding(centerPos, dimensions, rotation);
		buildingList.add(buildingObj);
		// Added to the world right away as well as to the returned list.
		world.addWorldObject(buildingObj);
	}
	
}

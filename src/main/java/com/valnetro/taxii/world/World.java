package com.valnetro.taxii.world;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.valnetro.graphics.drawable.renderer.IngameDrawableRenderer;
import com.valnetro.savegame.IOData;
import com.valnetro.savegame.IOFailedException;
import com.valnetro.savegame.Saveable;
import com.valnetro.taxii.map.MapInterface;
import com.valnetro.taxii.world.objects.Passenger;
import com.valnetro.taxii.world.objects.WorldObject;
import com.valnetro.util.GameParameters;
import com.valnetro.util.Vector;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Consists of a Map and the WorldObjects placed in it.
 *
 */
public class World implements Saveable {
	
	/**
	 * The single shared World. initiate() sets it and delete() clears it, so exactly one instance
	 * is reachable through get() between those two calls.
	 */
	private static World instance;


	/**
	 * Sets the World.
	 *
	 * @param newInstance
	 * @return
	 */
	public static World initiate(World newInstance) {
		// Asserts only run when assertions are enabled. Without them a second initiate() silently
		// replaces the current World.
		assert instance == null : "World has already been initiated.";

		instance = newInstance;
		return instance;
	}

	/**
	 * Helper method to set a new empty Singleton object of World.
	 *
	 * @return
	 */
	public static World initiate() {
		return initiate(new World());
	}

	/**
	 * Checks if the World has already been initiated.
	 *
	 * @return
	 */
	public static boolean isInitiated() {
		if (instance != null) {
			return true;
		}

		return false;
	}

	/**
	 * Before deleting the World the user should make sure there isn't any pending action going on
	 * with this instance!
	 */
	public static void delete() {
		assert instance != null : "Can not delete a World that has not been initiated, yet.";
		instance = null;
	}

	/**
	 * Returns reference to the Singleton object.
	 */
	public static World get() {
		assert instance != null : "World has not been initiated, yet.";

		return instance;
	}
	
	/** Logger */
	static final Logger logger = LoggerFactory.getLogger(World.class);
	
	/**  buffer list for the updater */
	private List<WorldObject> worldObjectsToAdd = new ArrayList<WorldObject>();
	/**
	 * Additions and removals are only queued here and applied in updateInstances(). This keeps
	 * worldObjects from changing while callers are iterating over it.
	 */
	private List<WorldObject> worldObjectsToRemove = new ArrayList<WorldObject>();
	
	/**
   * Created lazily by getGrid()
   */
	@JsonIgnore 
	private BlockingGrid blockingGrid = null;
  
	@JsonIgnore 
	private boolean debugDrawBlockerGrid = false;
	
	/** World Map */
	private MapInterface map;
	/** The world objects */
	private List<WorldObject> worldObjects = new ArrayList<WorldObject>();
	
	/**
	 * Returns the live list, not a copy, so changes a caller makes to it affect the World
	 * directly.
	 */
	public List<WorldObject> getWorldObjects() {
		return worldObjects;
	}
	
	public List<Passenger> getPassengers() {
		List<Passenger> passengers = new ArrayList<Passenger>();
		for(WorldObject object : getWorldObjects()) {
			if(object instanceof Passenger) {
				passengers.add((Passenger) object);
			}
		}
		
		return passengers;
	}
	
	/** 
	 * Queues a WorldObject to the worldObjectsToAdd-List.
	 * @param newWorldObject to be added to the World
	 */
	public void addWorldObject(WorldObject newWorldObject) {
		worldObjectsToAdd.add(newWorldObject);
	}
	

	/**
	 * Queues a list of new WorldObjects to the worldObjectsToAdd-List. 
	 * @param newWorldObjects to be added to the World
	 */
	public void addWorldObjects(List<WorldObject> newWorldObjects) {
		worldObjectsToAdd.addAll(newWorldObjects);
	}

	/**
	 * Queues a WorldObject to the worldObjectsToRemove-List.
	 * @param toRemove to be removed from the World
	 */
	public void removeWorldObject(WorldObject toRemove) {
		worldObjectsToRemove.add(toRemove);
	}
	
	/**
	 * Updates the World instance and adds and removes WorldObjects queued in the
	 * buffer lists: worldObjectsToAdd and worldObjectsToRemove
	 */
	public void updateInstances() {
		// Additions are applied before removals. An object queued for both in the same step
		// therefore ends up absent, and removeAll drops every equal entry.
		worldObjects.addAll(worldObjectsToAdd);
		worldObjects.removeAll(worldObjectsToRemove);
		worldObjectsToAdd.clear();
		worldObjectsToRemove.clear();
	}
	
	/**
	 * Helper method for adding a new map to the World.
	 * @param map to be set
	 */
	public void setMap(MapInterface map) {
		this.map = map;
	}

	/**
	 * Return the current World MapInterface instance
	 * @return 
	 */
	public MapInterface getMap() {
		return map;
	}
	
	public BlockingGrid getGrid() {
    if(blockingGrid == null) {
      // Built on the first call only. It is excluded from JSON, so a loaded World rebuilds it.
      blockingGrid = new BlockingGrid(5, GameParameters.MAP_INITIAL_WIDTH, GameParameters.MAP_INITIAL_HEIGHT);
    }
    
    return blockingGrid;
  }
	
	public WorldObject getObjectAtPosition(Vector position, float additionalMargin, Class<?>[] classList) {
		List<WorldObject> filteredWorldObjects = filterWorldObjectsByClass(classList);
		
		// An exact hit (margin 0) always wins over a merely nearby object. Among exact hits the
		// first in list order is returned.
		WorldObject object = getObjectAtPosition(position, filteredWorldObjects);
		if(object != null) {
			logger.debug("object is " + object);
			return object;
		}
		
		// Returns null when nothing lies within the margin either.
		return getNearestObjectAtPosition(position, additionalMargin, filteredWorldObjects);
	}
	
	private List<WorldObject> filterWorldObjectsByClass(Class<?>[] classList) {
		// A null class list means no filtering, and the live worldObjects list is returned.
		if(classList == null) {
			return worldObjects;
		}
		
		List<WorldObject> filtered = new ArrayList<WorldObject>();
		for(WorldObject worldObject : worldObjects) {
			for(Class<?> clazz : classList) {
				if(clazz.isInstance(worldObject)) {
					filtered.add(worldObject);
					break;
				}
			}
		}
		
		return filtered;
	}
	
	private WorldObject getObjectAtPosition(Vector position, List<WorldObject> objects) {
		for(WorldObject worldObject : objects) {
			if(worldObject.containsPoint(position, 0f)) {
				return worldObject;
			}
		}
		return null;
	}
	
	@Override
	public void save(IOData data) throws IOFailedException {
		// Objects still in the queues would not be written, so updateInstances() must run before
		// saving.
		assert worldObjectsToAdd.isEmpty() : "list of objects to add needs to be processed before saving";
		assert worldObjectsToRemove.isEmpty() : "list of objects to remove needs to be processed before saving";
		
		data.save("map", this.map);
		data.saveCollection("worldObjects", this.worldObjects, WorldObject.class);
		
	}

	@Override
	public void load(IOData data) throws IOFailedException {
		// Replaces the whole object list. The add and remove queues are left as they are.
		this.map = data.load("map");
		this.worldObjects = data.loadCollection("worldObjects");
	}
	
	private WorldObject getNearestObjectAtPosition(Vector position, float additionalMargin, List<WorldObject> objects) {
		WorldObject nearestObject = null;
		float nearestDistance = Float.POSITIVE_INFINITY;
		
		for(WorldObject worldObject : objects) {
			if(worldObject.containsPoint(position, additionalMargin)) {
				float distance = Vector.distance(position, worldObject.getPosition());
				
				// Strict comparison, so on equal distance the object earlier in the list is kept.
				if(distance < nearestDistance) {
					nearestDistance = distance;
					nearestObject = worldObject;
				}
			}
		}
		return nearestObject;
	}

	public void render(IngameDrawableRenderer spriteRenderer) {
    // The grid is only drawn after toggleDebugDrawBlockerGrid() has switched it on.
    if(debugDrawBlockerGrid) {
      getGrid().queueForRender(spriteRenderer);
    }
		for(WorldObject worldObject : getWorldObjects()) {
			worldObject.queueForDraw(spriteRenderer);
		}
	}

  public void toggleDebugDrawBlockerGrid() {
    this.debugDrawBlockerGrid = !this.debugDrawBlockerGrid;
  }

}

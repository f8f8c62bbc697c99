/*
 * A singleton that builds a taxi's route from a drag gesture. startDraggingPath takes the taxi
 * under the pointer, drops any existing path, opens a UserInputPath and shows it in PathUI.
 * addDraggingPathPoint extends that path and colours it by whether a fitting target lies under the
 * pointer. endDraggingPath hands the path and target to the taxi if the end point fits, and
 * otherwise throws the path away. The calls must come in the order start, add, end; currentTaxi
 * and currentPath carry the state between them.
 */
package com.valnetro.taxii.ctrl;

import com.badlogic.gdx.graphics.Color;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.valnetro.taxii.map.MapInterface;
import com.valnetro.taxii.map.UserInputPath;
import com.valnetro.taxii.tutorial.TutorialManager;
import com.valnetro.taxii.userinterface.PathUI;
import com.valnetro.taxii.world.World;
import com.valnetro.taxii.world.objects.Passenger;
import com.valnetro.taxii.world.objects.PassengerTarget;
import com.valnetro.taxii.world.objects.Taxi;
import com.valnetro.taxii.world.objects.WorldObject;
import com.valnetro.util.GameParameters;
import com.valnetro.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TaxiUserCtrl {
  private static TaxiUserCtrl instance;

  public static TaxiUserCtrl initiate(MapInterface map) {
    assert instance == null : "TaxiUserCtrl has already been initiated.";
    instance = new TaxiUserCtrl(map);
    return instance;
  }

  public static void delete() {
    assert instance != null : "Can not delete a TaxiUserCtrl that has not been initiated, yet.";
    instance = null;
  }

  public static TaxiUserCtrl get() {
    assert instance != null : "TaxiUserCtrl has not been initiated, yet.";
    return instance;
  }

  @JsonIgnore
  private final Logger logger = LoggerFactory.getLogger(TaxiUserCtrl.class);
  private UserInputPath currentPath;
  private MapInterface map;
  private Taxi currentTaxi;

  private TaxiUserCtrl(MapInterface map) {
    assert map != null : "Map must not be null.";
    this.map = map;
  }

  public Vector startDraggingPath(Vector position) {
    // A path may only start after the previous one was ended, which clears currentPath.
    assert currentPath == null : "Current path must be null to be started.";
    WorldObject targetObject = World.get().getObjectAtPosition(position, GameParameters.ADDITIONAL_USER_INPUT_MARGIN,
        new Class<?>[] { Taxi.class });
    if (!(targetObject instanceof Taxi)) {
      logger.debug("Start object is not a taxi.");
      return null;
    }
    currentTaxi = (Taxi) targetObject;
    PlayerState.get().setCurrentlySelectedObject(currentTaxi);
    // A taxi that already has a path keeps it during the tutorial; otherwise the old path is
    // dropped and a passenger it was heading for is marked for despawn.
    if (currentTaxi.getPath() != null) {
      logger.debug("Taxi already has a path");
      if (TutorialManager.get().isActive())
        return null;
      currentTaxi.setPath(null);
      if (currentTaxi.getCurrentObjectToInteract() instanceof Passenger) {
        ((Passenger) currentTaxi.getCurrentObjectToInteract()).setDespawn(true);
      }
      currentTaxi.setCurrentObjectToInteract(null);
    }

    currentPath = map.createNewUserInputPath();
    PathUI.get().setPath(currentPath);
    logger.debug("Path started for " + currentTaxi);
    // The taxi's position is returned so the caller begins the path at the taxi.
    return currentTaxi.getPosition();
  }

  public void addDraggingPathPoint(Vector position) {
    if (currentPath != null) {
      // Green means a fitting target is under the point and the path accepted it; any other case
      // is red.
      if (getSuitableObjectAtThisPosition(position) != null && (currentPath.addInputPosition(position)))
        currentPath.setColor(Color.GREEN);
      else
        currentPath.setColor(Color.RED);
      currentPath.addInputPosition(position);
    }
  }

  public void endDraggingPath(Vector position) {
    if (currentPath == null)
      return;

    logger.debug("User did path " + currentPath);

    WorldObject targetObject = getSuitableObjectAtThisPosition(position);
    // The path is only completed if the end point is over a fitting target and the path accepts
    // it; a chosen passenger is then kept from despawning.
    if (targetObject != null && (currentPath.addInputPosition(position))) {
      if (targetObject instanceof Passenger) {
        assert !currentTaxi.isFull() : "getSuitableObject shouldn't have returned passenger for full taxi";
        ((Passenger) targetObject).setDespawn(false);
      }
      currentTaxi.setPath(currentPath.toPath());
      currentTaxi.setCurrentObjectToInteract(targetObject);

      logger.debug("Path created to " + targetObject);
      // Both branches clear currentPath and PathUI, so the next startDraggingPath assertion holds.
      currentPath = null;
      PathUI.get().setPath(null);
    } else {
      logger.debug("Path could not be completed");
      currentPath = null;
      PathUI.get().setPath(null);
    }
  }

  private WorldObject getSuitableObjectAtThisPosition(Vector position) {
    WorldObject targetObject;
    // The target type depends on the load: a full taxi only takes a PassengerTarget, an empty taxi
    // only a Passenger, and a partly filled taxi either.
    if (currentTaxi.isFull())
      targetObject = World.get().getObjectAtPosition(position, GameParameters.ADDITIONAL_USER_INPUT_MARGIN,
          new Class<?>[] { PassengerTarget.class });
    else if (!currentTaxi.hasPassenger())
      targetObject = World.get().getObjectAtPosition(position, GameParameters.ADDITIONAL_USER_INPUT_MARGIN,
          new Class<?>[] { Passenger.class });
    else
      targetObject = World.get().getObjectAtPosition(position, GameParameters.ADDITIONAL_USER_INPUT_MARGIN,
          new Class<?>[] { Passenger.class, PassengerTarget.class });
    return targetObject;
  }
}

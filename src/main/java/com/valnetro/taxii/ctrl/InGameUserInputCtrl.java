/*
 * Static helpers that turn an in-game click position into game effects: picking world objects
 * within an extra input margin, sending the click to the pause overlay or the menu button, placing
 * a debug marker on the nearest street, and setting the game speed. Each helper works through a
 * singleton's get() accessor: World, PlayerState, PauseUI, MenuButton or GameTime.
 */
package com.valnetro.taxii.ctrl;

import com.valnetro.taxii.actuator.time.GameTime;
import com.valnetro.taxii.userinterface.MenuButton;
import com.valnetro.taxii.userinterface.PauseUI;
import com.valnetro.taxii.world.World;
import com.valnetro.taxii.world.objects.Car;
import com.valnetro.taxii.world.objects.Passenger;
import com.valnetro.taxii.world.objects.WorldObject;
import com.valnetro.util.GameParameters;
import com.valnetro.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InGameUserInputCtrl {
  static final Logger logger = LoggerFactory.getLogger(InGameUserInputCtrl.class);

  public static void setDebugPointOnStreet(Vector position) {
    // The marker is only replaced when a street position comes back; on null the previous debug
    // point stays.
    Vector pointOnStreet = World.get().getMap().getNextPositionOnStreet(position);
    if (pointOnStreet != null) {
      PlayerState.get().setDebugPoint(pointOnStreet);
    }
  }

  public static void printClickedOnObject(Vector position) {
    WorldObject object = World.get().getObjectAtPosition(position, GameParameters.ADDITIONAL_USER_INPUT_MARGIN, null);
    logger.debug("Clicked on " + object);

  }

  public static void handleClickedObject(Vector position) {
    // Only passengers and cars can be picked; if the lookup returns null, PlayerState clears the
    // current selection.
    WorldObject wObject = World.get().getObjectAtPosition(position, GameParameters.ADDITIONAL_USER_INPUT_MARGIN,
        new Class<?>[] { Passenger.class, Car.class });
    PlayerState.get().setCurrentlySelectedObject(wObject);
    logger.debug("User selected " + wObject);
  }

  public static boolean clickedOnUIElements(Vector clickPosition) {
    // The pause overlay is checked before the menu button, so a point inside both reaches only the
    // overlay; returning true tells the caller to skip object selection.
    if (PauseUI.get().containsPoint(clickPosition)) {
      PauseUI.get().clickedOn();
      logger.debug("Clicked on PauseUI.");
      return true;
    } else if (MenuButton.get().containsPoint(clickPosition)) {
      MenuButton.get().clickedOn();
      logger.debug("Clicked on Pause button.");
      return true;
    }

    return false;
  }

  public static void setVeryFastGameTime() {
    GameTime.get().setGameSpeed(0.2f);
  }

  public static void setFastGameTime() {
    GameTime.get().setGameSpeed(1f);
  }

  public static void setNormalGameTime() {
    GameTime.get().setGameSpeed(GameParameters.GAME_DAY_DURATION);
  }
}

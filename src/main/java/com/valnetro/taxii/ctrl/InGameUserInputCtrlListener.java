/*
 * A libGDX input processor for the running game that converts screen coordinates to world space
 * through the camera and sends them to InGameUserInputCtrl and TaxiUserCtrl. touchDown sends a
 * click to the UI first and otherwise to object selection. touchDragged runs a three-state machine
 * and only starts a taxi path once the pointer has moved beyond NO_DRAG_INACCURACY_RADIUS. touchUp
 * finishes that path or just logs the click, then resets the state. keyUp maps single keys to
 * speed changes, a progress reset, the tutorial and debug toggles. Every handler returns false, so
 * libGDX never treats the event as consumed.
 */
package com.valnetro.taxii.ctrl;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.valnetro.graphics.AdvancedOrthographicCamera;
import com.valnetro.savegame.IOHelper;
import com.valnetro.statistics.Statistics;
import com.valnetro.taxii.performance.PerformanceManager;
import com.valnetro.taxii.states.GUI;
import com.valnetro.taxii.states.Handover;
import com.valnetro.taxii.states.StateType;
import com.valnetro.taxii.tutorial.TutorialManager;
import com.valnetro.taxii.world.World;
import com.valnetro.util.GameParameters;
import com.valnetro.util.UpgradableParameters;
import com.valnetro.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InGameUserInputCtrlListener implements InputProcessor {
  /**
   * NO_DRAGGING before any drag event, MAYBE_DRAGGING after the first drag event has recorded a
   * start point, DRAGGING once the pointer has left the radius and a path start was attempted.
   */
  private enum DragState {
    NO_DRAGGING, MAYBE_DRAGGING, DRAGGING
  }

  /**
   * JsonIgnore keeps the logger out of Jackson serialization.
   */
  @JsonIgnore
  final Logger logger = LoggerFactory.getLogger(InGameUserInputCtrlListener.class);
  private AdvancedOrthographicCamera camera;
  private DragState currentDragState;
  private Vector dragStartPoint;

  public InGameUserInputCtrlListener(AdvancedOrthographicCamera camera) {
    this.camera = camera;
    currentDragState = DragState.NO_DRAGGING;
  }

  @Override
  public boolean keyDown(int keycode) {
    return false;
  }

  @Override
  public boolean keyUp(int keycode) {
    // Keys act on release, not on press.
    if (keycode == Keys.F)
      InGameUserInputCtrl.setFastGameTime();
    else if (keycode == Keys.G)
      InGameUserInputCtrl.setVeryFastGameTime();
    else if (keycode == Keys.S)
      InGameUserInputCtrl.setNormalGameTime();
    else if (keycode == Keys.FORWARD_DEL) {
      // Resets all progress: the savegame is deleted, then each singleton is deleted before being
      // re-initiated, because initiate asserts that no instance exists yet; the game then returns
      // to the pre-briefing state.
      IOHelper.deleteSavegame();
      UpgradableParameters.delete();
      UpgradableParameters.initiate();
      PlayerState.delete();
      PlayerState.initiate();
      Statistics.delete();
      Statistics.initiate();
      GUI.get().moveToState(StateType.PRE_BRIEFING, new Handover());
    } else if (keycode == Keys.T) {
      // T toggles the tutorial: an active one is ended through the cheat path, otherwise a new one
      // starts.
      if (TutorialManager.get().isActive())
        TutorialManager.get().endTutorialCheat();
      else
        TutorialManager.get().startTutorial();
    } else if (keycode == Keys.F1)
      PerformanceManager.instance.start();
    else if (keycode == Keys.F2)
      PerformanceManager.instance.stop();
    else if (keycode == Keys.B) { // Toggle debug drawing of Blocker grid
      World.get().toggleDebugDrawBlockerGrid();
    }
    return false;
  }

  @Override
  public boolean keyTyped(char character) {
    return false;
  }

  @Override
  public boolean touchDown(int x, int y, int pointer, int button) {
    Vector clickPosition = screenToGraphicCoordinates(x, y);

    // A click on a UI element leaves the current object selection unchanged.
    if (InGameUserInputCtrl.clickedOnUIElements(clickPosition))
      return false;

    InGameUserInputCtrl.handleClickedObject(clickPosition);
    return false;
  }

  @Override
  public boolean touchUp(int x, int y, int pointer, int button) {
    Vector clickPosition = screenToGraphicCoordinates(x, y);
    // Only a real drag ends a path; a release while still MAYBE_DRAGGING, inside the radius,
    // counts as a plain click.
    if (currentDragState == DragState.DRAGGING) {
      logger.debug("User ended dragging");
      TaxiUserCtrl.get().endDraggingPath(clickPosition);
    } else {
      // Only used for logging: the click as a fraction of the initial map size, e.g. x 50 on a map
      // 200 wide gives 0.25.
      Vector relativeClickPos = new Vector(clickPosition.getX() / GameParameters.MAP_INITIAL_WIDTH,
          clickPosition.getY() / GameParameters.MAP_INITIAL_HEIGHT);
      logger.debug("User clicked on " + clickPosition + " (relative: " + relativeClickPos + ")");
    }
    currentDragState = DragState.NO_DRAGGING;
    TutorialManager.get().onTouchUp();
    return false;
  }

  @Override
  public boolean touchDragged(int x, int y, int pointer) {
    Vector position = screenToGraphicCoordinates(x, y);
    // The first drag event only records the start point, so the start is this first drag position
    // and not the touchDown position.
    if (currentDragState == DragState.NO_DRAGGING) {
      currentDragState = DragState.MAYBE_DRAGGING;
      dragStartPoint = position;
    } else if (currentDragState == DragState.MAYBE_DRAGGING) {
      // Example: with a start of (100,100) and a pointer at (103,104) the distance is 5, so
      // dragging only begins if 5 exceeds the radius.
      if (position.substractN(dragStartPoint).length() > GameParameters.NO_DRAG_INACCURACY_RADIUS) {
        currentDragState = DragState.DRAGGING;
        logger.debug("User started dragging");
        // If no taxi is under the pointer, no path is opened, so this and every later point
        // addition does nothing and touchUp's endDraggingPath returns at once.
        Vector startPosition = TaxiUserCtrl.get().startDraggingPath(position);
        TaxiUserCtrl.get().addDraggingPathPoint(startPosition);
      }
    } else if (currentDragState == DragState.DRAGGING) {
      TaxiUserCtrl.get().addDraggingPathPoint(position);
      TutorialManager.get().onTouchDrag();
    }
    return false;
  }

  @Override
  public boolean mouseMoved(int x, int y) {
    return false;
  }

  @Override
  public boolean scrolled(float amountX, float amountY) {
    return false;
  }

  /**
   * Every handler converts through here, so all positions passed on are in camera world space.
   */
  private Vector screenToGraphicCoordinates(int x, int y) {
    return camera.toWorldSpace(x, y);
  }
}

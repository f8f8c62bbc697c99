/*
 * A singleton holding the player's progress: money, the game-day count, per-type counts of owned
 * and selected taxis, the currently selected world object and a debug marker. Buying raises the
 * owned count of a type and selecting draws from owned taxis that are not yet selected; both are
 * capped by the taxi-slot parameter. spawnSelectedTaxis turns the selected counts into initialised
 * taxis placed in a row. save and load persist money, days and both maps, and loading also marks
 * the tutorial as played. initiate, get and delete manage the instance, and delete must come
 * before initiate can create a new one.
 */
package com.valnetro.taxii.ctrl;

import com.badlogic.gdx.graphics.Color;
import com.google.common.collect.Lists;
import com.valnetro.graphics.drawable.DrawableElement;
import com.valnetro.graphics.drawable.PathElement;
import com.valnetro.savegame.IOData;
import com.valnetro.savegame.IOFailedException;
import com.valnetro.savegame.Saveable;
import com.valnetro.statistics.StatisticCounterType;
import com.valnetro.statistics.Statistics;
import com.valnetro.taxii.userinterface.TemporaryTextUI;
import com.valnetro.taxii.world.objects.LimousineTaxi;
import com.valnetro.taxii.world.objects.NormalTaxi;
import com.valnetro.taxii.world.objects.Passenger;
import com.valnetro.taxii.world.objects.PickupTaxi;
import com.valnetro.taxii.world.objects.Taxi;
import com.valnetro.taxii.world.objects.TaxiType;
import com.valnetro.taxii.world.objects.WorldObject;
import com.valnetro.util.GameParameters;
import com.valnetro.util.UpgradableParameters;
import com.valnetro.util.Vector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerState implements Saveable {
  static final Logger logger = LoggerFactory.getLogger(PlayerState.class);

  private static PlayerState instance;
  private PathElement debugPoint = null;
  private WorldObject currentlySelectedObject = null;

  private int money = GameParameters.STARTING_MONEY;
  /**
   * Stays at -1 until playAnotherDay first runs, which brings it to 0.
   */
  private int currentNumberOfGameDays = -1;
  /**
   * Only load sets this to true, so a fresh state reports the tutorial as unplayed.
   */
  private boolean tutorialPlayed = false;

  /**
   * initOwnedTaxis puts a count for each of the three types, so the unboxing get calls below find
   * a value for them.
   */
  private Map<TaxiType, Integer> ownedTaxis = new HashMap<>();
  private Map<TaxiType, Integer> selectedTaxis = new HashMap<>();

  public static PlayerState initiate() {
    // With assertions disabled, a second call returns the existing instance instead of replacing
    // it.
    assert instance == null : "PlayerState has already been initiated.";
    if (instance == null)
      instance = new PlayerState();
    return instance;
  }

  public static void delete() {
    assert instance != null : "Can not delete a PlayerState that has not been initiated, yet.";
    instance = null;
  }

  public static PlayerState get() {
    assert instance != null : "PlayerState has not been initiated, yet.";
    return instance;
  }

  private PlayerState() {
    initOwnedTaxis();
    initSelectedTaxis();
  }

  public WorldObject getCurrentlySelectedObject() {
    return currentlySelectedObject;
  }

  /**
   * Keeps the selected flag on at most the one stored object: null deselects it, a different
   * object moves the flag, and reselecting an equal object does nothing.
   */
  public void setCurrentlySelectedObject(WorldObject wObject) {
    if (wObject == null) {
      if (currentlySelectedObject != null) {
        currentlySelectedObject.setSelected(false);
        currentlySelectedObject = null;
        logger.debug("Selected object is null");
      }
    } else {
      if (currentlySelectedObject != null) {
        // Compares with equals, so an equal but different instance keeps the old object selected.
        if (!(currentlySelectedObject.equals(wObject))) {
          currentlySelectedObject.setSelected(false);
          logger.debug("Switched selection from " + currentlySelectedObject);
          currentlySelectedObject = wObject;
          currentlySelectedObject.setSelected(true);
          logger.debug("to " + currentlySelectedObject);
        }
      } else {
        currentlySelectedObject = wObject;
        currentlySelectedObject.setSelected(true);
        logger.debug("Selected " + currentlySelectedObject);
      }
    }
  }

  private void initOwnedTaxis() {
    ownedTaxis.put(TaxiType.NormalTaxi, 1);
    ownedTaxis.put(TaxiType.LimousineTaxi, 0);
    ownedTaxis.put(TaxiType.PickupTaxi, 0);
  }

  public boolean buyTaxi(TaxiType type) {
    // The cap compares the owned count of this one type, not the total, with the slot count: with
    // 3 slots and 3 normal taxis, a limousine can still be bought.
    if (getOwnedTaxis().get(type) >= UpgradableParameters.get().getNumTaxiSlots().get()) {
      String msg = "You have too many taxis and \nnot enought drivers!";
      logger.info(msg);
      TemporaryTextUI.get().showNewText(msg,
          new Vector(GameParameters.getPercentageOfGameWidth(0.2f), GameParameters.getPercentageOfGameHeight(0.25f)),
          3);
      return false;
    }
    // Example: money 100 and price 80 leaves 20, so the purchase goes through; a price of 120 is
    // refused and money is unchanged.
    if (money - GameParameters.getPriceFor(type) >= 0) {
      money -= GameParameters.getPriceFor(type);
      ownedTaxis.put(type, ownedTaxis.get(type) + 1);
      String msg = type + " bought. You now have " + ownedTaxis.get(type);
      logger.info(msg);

      TemporaryTextUI.get().showNewText(msg,
          new Vector(GameParameters.getPercentageOfGameWidth(0.1f), GameParameters.getPercentageOfGameHeight(0.25f)),
          3);
      return true;
    } else {
      String msg = "You don't have enough money to buy \nthis taxi";
      logger.info(msg);
      TemporaryTextUI.get().showNewText(msg,
          new Vector(GameParameters.getPercentageOfGameWidth(0.1f), GameParameters.getPercentageOfGameHeight(0.25f)),
          3);
      logger.info(msg);

      return false;
    }
  }

  public void sellTaxi(TaxiType type) {
    // The count never goes below zero; only the owned count changes and the selected count for the
    // type is left as it is.
    if (ownedTaxis.get(type) >= 1)
      ownedTaxis.put(type, ownedTaxis.get(type) - 1);
  }

  public Map<TaxiType, Integer> getOwnedTaxis() {
    return ownedTaxis;
  }

  private void initSelectedTaxis() {
    // Selects one of each type owned at least once, so the starting counts select exactly one
    // NormalTaxi.
    for (Entry<TaxiType, Integer> entry : ownedTaxis.entrySet()) {
      selectedTaxis.put(entry.getKey(), 0);
      if (entry.getValue() >= 1)
        selectedTaxis.put(entry.getKey(), 1);
    }
    if (getNumberOfSelectedTaxis() <= 0)
      logger.debug("No taxis have been selected! How are you supposed to play?!?!?!?");
  }

  public boolean selectTaxi(TaxiType type) {
    // Two checks: at least one owned taxi of this type is still unselected, and the total selected
    // is below the slot count. Example: owning 2 normal taxis with 1 selected and 3 slots gives a
    // total of 1, which becomes 2.
    if (ownedTaxis.get(type) - selectedTaxis.get(type) > 0) {
      if (getNumberOfSelectedTaxis() >= UpgradableParameters.get().getNumTaxiSlots().get()) {
        logger.info("The player has already selected the maximum number of taxis");
        return false;
      }
      selectedTaxis.put(type, selectedTaxis.get(type) + 1);
      return true;
    } else {
      logger.info("The player doesn't have available taxis of this type" + type);
      return false;
    }
  }

  public int getNumberOfSelectedTaxis() {
    int numberOfTaxis = 0;
    for (Integer value : selectedTaxis.values())
      numberOfTaxis += value;
    return numberOfTaxis;
  }

  public void unselectTaxi(TaxiType type) {
    if (selectedTaxis.get(type) >= 1)
      selectedTaxis.put(type, selectedTaxis.get(type) - 1);
  }

  public Map<TaxiType, Integer> getSelectedTaxis() {
    return selectedTaxis;
  }

  /**
   * Taxis are lined up at y 205, starting at x 70 and 30 apart, so the third taxi stands at x 130;
   * the type order follows HashMap iteration.
   */
  public List<Taxi> spawnSelectedTaxis() {
    List<Taxi> taxis = new ArrayList<>();

    int posX = 70;
    int posY = 205;

    for (Entry<TaxiType, Integer> entry : selectedTaxis.entrySet()) {
      for (int i = 0; i < entry.getValue(); i++) {
        taxis.add(placeTaxi(entry.getKey(), posX, posY));
        posX = posX + 30;
      }
    }
    return taxis;
  }

  private Taxi placeTaxi(TaxiType type, int posX, int posY) {
    Taxi aTaxi = getTaxiInstanceOfType(type);

    aTaxi.init();
    aTaxi.setPosition(posX, posY);
    aTaxi.setRotation(0);

    return aTaxi;
  }

  private Taxi getTaxiInstanceOfType(TaxiType type) {
    switch (type) {
    case NormalTaxi:
      return new NormalTaxi();
    case PickupTaxi:
      return new PickupTaxi();
    case LimousineTaxi:
      return new LimousineTaxi();
    default:
      logger.debug("The type of Taxi is not known. Returning null");
      return null;
    }
  }

  public int receiveMoney(Passenger passenger) {
    // Precondition: the passenger must already be delivered; the payment amount comes from the
    // passenger.
    assert passenger.isDelivered() : "Passenger can not pay if not already delivered";
    int payment = passenger.getPayment();
    earnMoney(payment);
    logger.debug(passenger + " paid. Money: " + payment);
    return payment;
  }

  public void receiveBonus(int bonus) {
    earnMoney(bonus);
  }

  /**
   * Amounts larger than the current money are refused and leave money untouched; success is
   * reported by the return value.
   */
  public boolean pay(int amount) {
    if (money - amount >= 0) {
      money -= amount;
      return true;
    } else
      return false;
  }

  /**
   * The earning is recorded in the statistics when they exist, then added to money.
   */
  protected void earnMoney(int amount) {
    assert Statistics.exist() : "You shall not earn money without proper Buchhaltung";
    if (Statistics.exist())
      Statistics.get().increaseCount(StatisticCounterType.EARNED_MONEY, amount);
    money += amount;
  }

  public int getCurrentNumberOfGameDays() {
    return currentNumberOfGameDays;
  }

  public void playAnotherDay() {
    currentNumberOfGameDays++;
  }

  public DrawableElement getDebugPoint() {
    return debugPoint;
  }

  public void setDebugPoint(Vector position) {
    // Drawn as a two-point path one unit long in y, so the single position has a visible segment.
    debugPoint = new PathElement(Lists.newArrayList(position, position.addN(new Vector(0f, 1f))));
    debugPoint.setColor(Color.CHARTREUSE);
  }

  public int getMoney() {
    return money;
  }

  public void cleanTemporaryObjects() {
    // Clears the selection and its selected flag.
    setCurrentlySelectedObject(null);
  }

  public boolean hasPlayedTutorial() {
    return tutorialPlayed;
  }

  @Override
  public void save(IOData savegame) throws IOFailedException {
    savegame.save("money", money);
    savegame.save("currentNumberOfGameDays", currentNumberOfGameDays);
    savegame.saveMap("ownedTaxis", ownedTaxis, TaxiType.class, Integer.class);
    savegame.saveMap("selectedTaxis", selectedTaxis, TaxiType.class, Integer.class);
  }

  @Override
  public void load(IOData savegame) throws IOFailedException {
    // Money is required, while the other keys are optional and keep their constructor defaults
    // when absent.
    money = savegame.load("money");
    if (savegame.contains("ownedTaxis"))
      ownedTaxis = savegame.loadMap("ownedTaxis");
    if (savegame.contains("selectedTaxis"))
      selectedTaxis = savegame.loadMap("selectedTaxis");
    if (savegame.contains("currentNumberOfGameDays"))
      currentNumberOfGameDays = savegame.load("currentNumberOfGameDays");
    tutorialPlayed = true;
  }
}

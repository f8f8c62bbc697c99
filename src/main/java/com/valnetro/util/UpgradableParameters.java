/*
 * Holds the game's single set of upgrades behind a static instance. These cover per-taxi speeds,
 * pickup extra slots, the limousine bonus, the number of taxi slots, and two on/off settings
 * stored as two-level upgrades. initiate must precede get, and delete must precede a second
 * initiate. The asserts that check this run only with assertions enabled; without them, get
 * returns null before initiate and initiate replaces any earlier instance. save and load handle
 * the eight upgrade objects under fixed keys.
 */
package com.valnetro.util;

import com.google.common.collect.Lists;
import com.valnetro.savegame.IOData;
import com.valnetro.savegame.IOFailedException;
import com.valnetro.savegame.Saveable;
import com.valnetro.taxii.world.objects.TaxiType;

import java.util.ArrayList;
import java.util.List;

public class UpgradableParameters implements Saveable {

    private static UpgradableParameters instance;

    /**
     * Initiates the upgradable parameters.
     * 
     * @return the instance
     */
    public static UpgradableParameters initiate() {
        // With assertions off, a second call discards the earlier instance and its levels.
        assert (instance == null) : "UpgradableParameters have already been initiated.";
        instance = new UpgradableParameters();
        return instance;
    }

    /**
     * Deletes the UpgradableParameters and allows re-creating it.
     */
    public static void delete() {
        assert (instance != null) : "Can not delete a UpgradableParameters that has not been initiated, yet.";
        instance = null;
    }

    /**
     * Get the current singleton instance.
     * 
     * @return the instance
     */
    public static UpgradableParameters get() {
        assert (instance != null) : "UpgradableParameters have not been initiated, yet.";
        return instance;
    }

    /**
     * Private, so initiate is the only way to create the instance.
     */
    private UpgradableParameters() {

    }

    // List of all taxi upgrades
    private Upgradable normalTaxiSpeed = new Upgradable("Taxi Speed", "The speed of your taxi!", "icon-speed", 
            Lists.newArrayList(60,66,73,80,88,97), 
            Lists.newArrayList(0, 750, 1500, 3000, 6000, 12500));

    /**
     * Each value pairs with the cost at the same index. Going from level 0 to 1 charges 1250 and
     * raises the value from 50 to 55.
     */
    private Upgradable pickupTaxiSpeed = new Upgradable("Pickup Taxi Speed", "The speed of your pickups!", "icon-speed", 
            Lists.newArrayList(50,55,61,67,73,81), 
            Lists.newArrayList(0, 1250, 2500, 5000, 10000, 25000));

    private Upgradable limousineTaxiSpeed = new Upgradable("Limo Taxi Speed", "The speed of your limos!", "icon-speed", 
            Lists.newArrayList(50,55,61,67,73,81), 
            Lists.newArrayList(0, 1000, 2000, 4000, 8000, 17500));

    /**
     * Five entries, so the top level is index 4, with value 5.
     */
    private Upgradable pickupExtraSlots = new Upgradable("Extra Slots", "The amount of extra passengers your pickups can carry", "icon-seats", 
            Lists.newArrayList(1, 2, 3, 4, 5), 
            Lists.newArrayList(0, 5000, 10000, 20000, 30000));

    private Upgradable limousineLuxusBonus = new Upgradable("Limo Luxus", "How much comfort do you offer your passengers?", "icon-luxus", 
            Lists.newArrayList(5, 10, 15, 20, 25), 
            Lists.newArrayList(0, 2500, 5000, 10000, 30000));
    
    /**
     * Starts at 2 taxis, and further slots cost 3000, 4000 and 5000. The last value equals
     * GameParameters.MAX_TAXI_SLOTS.
     */
    private Upgradable numTaxiSlots = new Upgradable("Drivers", "The number of taxis you can drive at the same time.", "icon-driver", 
            Lists.newArrayList(2, 3, 4, 5), 
            Lists.newArrayList(0, 3000, 4000, 5000));
    
    /**
     * Switching off is an upgrade to level 1 at cost 0 and shows the usual "Bought upgrade" text.
     * Switching back on is a downgrade to level 0.
     */
    private Upgradable settingShader = new  Upgradable("SettingShader", "Shader on (value 1/level 0) or off (value 0/level 1)", "", 
            Lists.newArrayList(1, 0), 
            Lists.newArrayList(0, 0));
    
    private Upgradable settingSound = new  Upgradable("SettingSound", "Sound on (value 1/level 0) or off (value 0/level 1)", "", 
            Lists.newArrayList(1, 0), 
            Lists.newArrayList(0, 0));
    
    /**
     * Get a dynamic {@link List} of all possible upgrades for the given {@link TaxiType}.
     * 
     * @param type the taxi type for which the upgrades are wanted
     * @return the {@link List} of upgrades
     */
    public List<Upgradable> getUpgradablesForTaxi(TaxiType type) {
        // A new list is built on each call, so callers may change it freely. A type not matched
        // below yields an empty list.
        List<Upgradable> paramList = new ArrayList<>();
        switch (type) {
            case NormalTaxi:
                paramList.add(getNormalTaxiSpeed());
                break;
            case PickupTaxi:
                paramList.add(getPickupTaxiSpeed());
                paramList.add(pickupExtraSlots);
                break;
            case LimousineTaxi:
                paramList.add(getLimousineTaxiSpeed());
                paramList.add(getLimousineLuxusBonus());
                break;
            default:
                break;
        }
        return paramList;
    }

    public Upgradable getNormalTaxiSpeed() {
        return normalTaxiSpeed;
    }

    public Upgradable getPickupTaxiSpeed() {
        return pickupTaxiSpeed;
    }

    public Upgradable getLimousineTaxiSpeed() {
        return limousineTaxiSpeed;
    }

    public Upgradable getPickupExtraSlots() {
        return pickupExtraSlots;
    }

    public Upgradable getLimousineLuxusBonus() {
        return limousineLuxusBonus;
    }

    public Upgradable getNumTaxiSlots() {
        return numTaxiSlots;
    }
    
    public Upgradable getSettingShader() {
        return settingShader;
    }
    
    public Upgradable getSettingSound() {
        return settingSound;
    }
    
    @Override
    public void save(IOData savegame) throws IOFailedException {
        // Each key here must match the key checked in load, or that upgrade keeps its constructed
        // level after loading.
        savegame.save("normalTaxiSpeed", normalTaxiSpeed);
        savegame.save("pickupTaxiSpeed", pickupTaxiSpeed);
        savegame.save("limousineTaxiSpeed", limousineTaxiSpeed);
        savegame.save("pickupExtraSlots", pickupExtraSlots);
        savegame.save("limousineLuxusBonus", limousineLuxusBonus);
        savegame.save("numTaxiSlots", numTaxiSlots);
        savegame.save("settingShader", settingShader);
        savegame.save("settingSound", settingSound);
    }

    @Override
    public void load(IOData savegame) throws IOFailedException {
        // Missing keys are skipped, so a save written before an upgrade existed leaves that
        // upgrade as constructed, at level 0.
        if (savegame.contains("normalTaxiSpeed"))
            savegame.load("normalTaxiSpeed", normalTaxiSpeed);
        if (savegame.contains("pickupTaxiSpeed"))
            savegame.load("pickupTaxiSpeed", pickupTaxiSpeed);
        if (savegame.contains("limousineTaxiSpeed"))
            savegame.load("limousineTaxiSpeed", limousineTaxiSpeed);
        if (savegame.contains("pickupExtraSlots"))
            savegame.load("pickupExtraSlots", pickupExtraSlots);
        if (savegame.contains("limousineLuxusBonus"))
            savegame.load("limousineLuxusBonus", limousineLuxusBonus);
        if (savegame.contains("numTaxiSlots"))
            savegame.load("numTaxiSlots", numTaxiSlots);
        if (savegame.contains("settingShader"))
            savegame.load("settingShader", settingShader);
        if (savegame.contains("settingSound"))
            savegame.load("settingSound", settingSound);
    }

}

package com.valnetro.util;

import com.valnetro.taxii.ctrl.PlayerState;
import com.valnetro.taxii.world.objects.TaxiType;

public class GameParameters
{
    // Players
    public static final int STARTING_MONEY = 0;
    public static final int MAX_TAXI_SLOTS = 5;

    // Passengers
    public static final float AVERAGE_PASSENGER_LIFE_TIME = 30f;
    public static final float PASSENGER_SPAWN_RATIO = 0.05f;
    public static final float PASSENGER_LIFE_BAR_WIDTH = 15;
    public static final float PASSENGER_LIFE_BAR_HEIGHT = 5;
    public static final float STANDART_PASSENGER_MONEY_MULTIPLICATOR = 0.05f;
    public static final float TOURIST_MULTIPLICATOR = 1f;
    public static final float BUSINESSMAN_MULTIPLICATOR = 1f;
    public static final float NORMAL_MULTIPLICATOR = 1f;

    // Passenger Types
    public static final int TOURIST_BONUS_MONEY = 5;
    public static final int BUSINESSMAN_BONUS_MONEY = 10;
    
    // Spawn probabilities for passenger types
    public static final float TOURISTSPAWN = 0.3f;
    /**
     * The three type shares add up to 1 (0.3 + 0.2 + 0.5).
     */
    public static final float BUSINESSMANSPAWN = 0.2f;
    public static final float NORMALSPAWN = 0.5f;
    
    // Rush Hour ratios
    public static final Float RUSH_HOUR_TOURIST = 0.05f;
    /**
     * These also add up to 1 (0.05 + 0.75 + 0.2); they are boxed Float, unlike the other ratios.
     */
    public static final Float RUSH_HOUR_BUSINESSMAN = 0.75f;
    public static final Float RUSH_HOUR_NORMAL = 0.2f;

    // Probabilities for Passenger SPAWN
    // Tourist
    public static final float TOURIST_HOTEL_SPAWN_PROBABILITY = 0.4f;
    /**
     * Each group of four spawn values adds up to 1, e.g. tourist 0.4 + 0 + 0.5 + 0.1.
     */
    public static final float TOURIST_OFFICE_SPAWN_PROBABILITY = 0f;
    public static final float TOURIST_MUSEUM_SPAWN_PROBABILITY = 0.5f;
    public static final float TOURIST_NONE_SPAWN_PROBABILITY = 0.1f;
    // Businessman
    public static final float BUSINESSMAN_HOTEL_SPAWN_PROBABILITY = 0.3f;
    public static final float BUSINESSMAN_OFFICE_SPAWN_PROBABILITY = 0.5f;
    public static final float BUSINESSMAN_MUSEUM_SPAWN_PROBABILITY = 0f;
    public static final float BUSINESSMAN_NONE_SPAWN_PROBABILITY = 0.2f;
    // Normal
    public static final float NORMAL_HOTEL_SPAWN_PROBABILITY = 0.1f;
    public static final float NORMAL_OFFICE_SPAWN_PROBABILITY = 0f;
    public static final float NORMAL_MUSEUM_SPAWN_PROBABILITY = 0.1f;
    public static final float NORMAL_NONE_SPAWN_PROBABILITY = 0.8f;

    // Probabilities for Passenger DELIVERY
    // Tourist
    public static final float TOURIST_HOTEL_DELIVER_PROBABILITY = 0.5f;
    /**
     * Each group of four delivery values adds up to 1 as well, e.g. businessman 0.4 + 0.3 + 0 +
     * 0.3.
     */
    public static final float TOURIST_OFFICE_DELIVER_PROBABILITY = 0f;
    public static final float TOURIST_MUSEUM_DELIVER_PROBABILITY = 0.4f;
    public static final float TOURIST_NONE_DELIVER_PROBABILITY = 0.1f;
    // Businessman
    public static final float BUSINESSMAN_HOTEL_DELIVER_PROBABILITY = 0.4f;
    public static final float BUSINESSMAN_OFFICE_DELIVER_PROBABILITY = 0.3f;
    public static final float BUSINESSMAN_MUSEUM_DELIVER_PROBABILITY = 0f;
    public static final float BUSINESSMAN_NONE_DELIVER_PROBABILITY = 0.3f;
    // Normal
    public static final float NORMAL_HOTEL_DELIVER_PROBABILITY = 0.1f;
    public static final float NORMAL_OFFICE_DELIVER_PROBABILITY = 0f;
    public static final float NORMAL_MUSEUM_DELIVER_PROBABILITY = 0.1f;
    public static final float NORMAL_NONE_DELIVER_PROBABILITY = 0.8f;
    
    // Taxi
    public static final int PRICE_FIRST_NORMAL_TAXI = 600;
    public static final int PRICE_PICKUP_TAXI = 5000;
    public static final int PRICE_LIMOUSINE_TAXI = 3000;

    public static final float TAXI_VELOCITY = 60f;
    /**
     * All three multipliers are 1, so every taxi type moves at TAXI_VELOCITY of 60.
     */
    public static final float NORAML_TAXI_VELOCITY_MULTIPLIER = 1f;
    public static final float PICKUP_TAXI_VELOCITY_MULTIPLIER = 1f;
    public static final float LIMOUSINE_TAXI_VELOCITY_MULTIPLIER = 1f;

    // Traffic objects
    public static final float TRAFFIC_CHANGE_SPEED = 0.01f; // How many percent do the speed nodes change in one frame. = Speed at which we try to reach the wanted speed level.

    public static final float NO_TRAFFIC_SPEED = 1f;
    public static final float LIGHT_TRAFFIC_SPEED = 0.5f;
    public static final float HEAVY_TRAFFIC_SPEED = 0.3f;
    public static final float ACCIDENT_SPEED = 0.1f;

    // Game time
    public static final int GAME_DAY_DURATION = 8;

    public static final int GAME_DAY_END_HOUR = 21;
    public static final int GAME_DAY_END_MINUTE = 0; // so the level ends a 21:00

    public static final int GAME_DAY_BEGIN_HOUR = 6;
    public static final int GAME_DAY_BEGIN_MINUTE = 0; // so the level has a 06:00 begin

    // Map
    public static final int MAP_INITIAL_WIDTH = 400;
    public static final int MAP_INITIAL_HEIGHT = 700;

    public static final int INITIAL_PASSENGER_COUNT = 4;

    public static final int NO_DRAG_INACCURACY_RADIUS = 5;

    public static final float ADDITIONAL_USER_INPUT_MARGIN = 15f;
    public static final float ADDITIONAL_MENU_BUTTON_MARGIN = 15f;// Zero is no margin but clickable and at one hundred (draggable) the whole menu is off-screen

    public static final int MINIMAL_PASSENGER_COUNT = 3;

    /**
     * From this number on, one taxi can have seveal passenger-slots to take several people at a time
     */
    public static final int MAXIMAL_PASSENGER_COUNT_PER_TAXI = 3;

    /**
     * The amount by which the map must be scaled to look the same way cross-device without being too big or small.
     */
    public static final float MAP_SCALING_FACTOR = 0.9f;
    
    public static final float POI_EFECTIVE_RADIUS = 20;
    
    // Maximum delta time allowed for logical updates
    public static final float MAX_DELTA_TIME = 1f / 10f; // 100 ms
    
    /**
     * The desktop size equals the initial map size, 400 x 700.
     */
    public static final int DESKTOP_WIDTH = MAP_INITIAL_WIDTH;
    public static final int DESKTOP_HEIGHT = MAP_INITIAL_HEIGHT;
    
    /**
     * percentage is a fraction, not 0 to 100: 0.15 gives 0.15 * 400 = 60.
     */
    public static float getPercentageOfGameWidth(float percentage) {
        return percentage * DESKTOP_WIDTH;
    }
    
    /**
     * Same as the width version, e.g. 0.25 gives 0.25 * 700 = 175.
     */
    public static float getPercentageOfGameHeight(float percentage) {
        return percentage * DESKTOP_HEIGHT;
    }

    public static final int MAX_TRAFFIC_OBJECTS = 3;

    public static final int MIN_TRAFFIC_OBJECTS = 1;
    

    /**
     * Return the price for an item in the shop that is of the given specified type.
     * 
     * @param type the {@link TaxiType} for what you would like to get the price
     * @return the price in money, or -1 if the type is unknown.
     */
    public static int getPriceFor(TaxiType type) {
        // A null type throws NullPointerException from the switch itself.
        switch (type) {
            case NormalTaxi:
                // Price is 600 * 4^(owned - 1): with 1 owned the next costs 600, with 2 owned
                // 2400. With 0 owned, Math.pow(4, -1) = 0.25 truncates to 0, so the price is 0.
                return PRICE_FIRST_NORMAL_TAXI * (int) Math.pow(4d, PlayerState.get().getOwnedTaxis().get(TaxiType.NormalTaxi)-1);
            case PickupTaxi:
                // Price is 5000 * 4^owned, so the first pickup costs 5000 and the second 20000;
                // limousines follow the same rule from 3000.
                return PRICE_PICKUP_TAXI * (int) Math.pow(4d, PlayerState.get().getOwnedTaxis().get(TaxiType.PickupTaxi));
            case LimousineTaxi:
                return PRICE_LIMOUSINE_TAXI * (int) Math.pow(4d, PlayerState.get().getOwnedTaxis().get(TaxiType.LimousineTaxi));
            default:
                return -1;
        }
    }
}

/*
 * An upgrade with an ordered list of level values and a parallel list of costs, both indexed by
 * currentLevel. get() returns the value at that level, and upgrade() charges the next level's cost
 * through the player's state before moving up. Only currentLevel is saved and loaded, so a
 * restored level must still fit the lists built by the constructor. Cost index 0 is never charged,
 * because upgrading always targets currentLevel + 1.
 */
package com.valnetro.util;

import com.valnetro.savegame.IOData;
import com.valnetro.savegame.IOFailedException;
import com.valnetro.savegame.Saveable;
import com.valnetro.taxii.ctrl.PlayerState;
import com.valnetro.taxii.userinterface.TemporaryTextUI;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Upgradable implements Saveable {

	static final Logger logger = LoggerFactory.getLogger(Upgradable.class);

	private String name = "";
	private String description = "";
	private int currentLevel = 0;
	private String styleName = "";
	private List<Integer> levels = new ArrayList<Integer>();
	private List<Integer> costs = new ArrayList<Integer>();

	public Upgradable() {
		this("Not Set", "Not Set", "");
	}

	public Upgradable(String name, String description, String styleName) {
		this(name, description, styleName, new ArrayList(), new ArrayList());
	}

	public Upgradable(String name, String description, String styleName, List<Integer> values,
			List<Integer> costs) {
		this.name = name;
		this.description = description;
		this.styleName = styleName;
		addLevels(values, costs);
	}

	/**
	 * Advances only when a next level exists and the player can pay its cost. Each outcome shows a
	 * message positioned relative to the game size, for example x = 0.15 * 400 = 60.
	 */
	public boolean upgrade() {
		if (currentLevel + 1 < levels.size()) {
			if (PlayerState.get().pay(costs.get(currentLevel + 1))) {
				currentLevel += 1;
				String msg = "Bought upgrade for " + name + "\nNew level: " + currentLevel;
				logger.info(msg);
				TemporaryTextUI.get().showNewText(msg,
						new Vector(GameParameters.getPercentageOfGameWidth(0.15f), GameParameters.getPercentageOfGameHeight(0.25f)),
						3);
				return true;
			} else {
				String msg = "Not enough money to buy upgrade";
				logger.info(msg);
				TemporaryTextUI.get().showNewText(msg,
						new Vector(GameParameters.getPercentageOfGameWidth(0.2f), GameParameters.getPercentageOfGameHeight(0.25f)), 3);
			}
		} else {
			String msg = "Max level reached";
			TemporaryTextUI.get().showNewText(msg,
					new Vector(GameParameters.getPercentageOfGameWidth(0.3f), GameParameters.getPercentageOfGameHeight(0.25f)), 3);
			logger.warn(msg);
		}
		return false;
	}

	/**
	 * Only logs: it refunds nothing and shows no message. It stops at level 0.
	 */
	public boolean downgrade() {
		if (currentLevel - 1 >= 0) {
			currentLevel -= 1;
			logger.info("Downgraded " + name + " New level: " + currentLevel);
			return true;
		} else {
			logger.warn("Min level reached");
		}
		return false;
	}

	public void setStyleName(String styleName) {
		this.styleName = styleName;
	}

	public String getStyleName() {
		return styleName;
	}

	public int getCurrentLevel() {
		return currentLevel;
	}

	/**
	 * With empty lists, as left by the default constructors, this throws at level 0.
	 */
	public int get() {
		return levels.get(currentLevel);
	}

	/**
	 * These return the backing lists themselves, so a caller that changes them changes this
	 * upgrade.
	 */
	public List<Integer> getLevels() {
		return levels;
	}

	public List<Integer> getCosts() {
		return costs;
	}

	/**
	 * Returns -1 at the top level, matching the condition upgrade() uses to refuse.
	 */
	public int getCost() {
		if (currentLevel + 1 < levels.size()) {
			return costs.get(currentLevel + 1);
		}
		return -1;
	}

	public void addLevel(int value, int cost) {
		levels.add(value);
		costs.add(cost);
	}

	/**
	 * Index i of levels pairs with index i of costs, so both lists must grow together. The size
	 * check runs only when assertions are enabled.
	 */
	public void addLevels(List<Integer> values, List<Integer> costs) {
		assert (values.size() == costs.size()) : "Bullshit!";
		levels.addAll(values);
		this.costs.addAll(costs);
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String desc) {
		description = desc;
	}

	@Override
	public void save(IOData savegame) throws IOFailedException {
		savegame.save("currentLevel", currentLevel);
	}

	@Override
	public void load(IOData savegame) throws IOFailedException {
		if (savegame.contains("currentLevel")) {
			// A save without the key keeps the current level.
			currentLevel = savegame.load("currentLevel");
		}
	}
}

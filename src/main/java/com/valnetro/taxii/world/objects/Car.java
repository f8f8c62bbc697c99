package com.valnetro.taxii.world.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.valnetro.graphics.GraphicEntity;
import com.valnetro.graphics.drawable.DrawableElement;
import com.valnetro.graphics.drawable.TextureElement;
import com.valnetro.statistics.StatisticCounterType;
import com.valnetro.statistics.Statistics;
import com.valnetro.taxii.map.Path;
import com.valnetro.taxii.map.StreetSegmentStatus;
import com.valnetro.util.Vector;

/**
 * A Taxi Car controlled by the player.
 */
public class Car extends WorldObject {

	/** default texture path */
	protected static final String DEFAULT_TEXTURE = "res/graphics/ingame/cars/taxiDemo.png";

	/** the cars base speed */
	protected float velocity;

	/** path the car is driving along */
	protected Path path = null;

	/**
	 * Initializes the texture, dimension and velocity of the car.
	 */
	public Car() {
		// create needed objects
		DrawableElement carDrawable = new TextureElement(
				new Texture(Gdx.files.internal(DEFAULT_TEXTURE)));
		carDrawable.layer = DrawableElement.LAYER_MAPOBJECTS;
		GraphicEntity graphicEntity = new GraphicEntity().addElement(carDrawable);

		// set up object
		setGraphicEntity(graphicEntity);
		setPosition(0, 0);
		setDimension(new Vector(40f, 16f));
		setVelocity(1);
	}

	/**
	 * Moves the car along its path and updates the driving statistics.
	 */
	@Override
	public void doLogicStep(float elapsedTime) {
		// handle position and rotation
		if (path != null) {
			// Taken before path.update() so the statistics receive only this step's increase.
			float oldDistance = path.getTotalDrivenDistance();

			// Stays 0 for NO_TRAFFIC, which never adds slowed time. The kind of the step's start
			// also picks the counter below, so each kind's time is taken from its own total.
			float oldSlowTime = 0;
			StreetSegmentStatus stepTraffic = path.getCurrentTraffic();
			switch (stepTraffic) {
				case NO_TRAFFIC:
					break;
				case LIGHT_TRAFFIC:
					oldSlowTime = path.getSlowedTimeLight();
					break;
				case HEAVY_TRAFFIC:
					oldSlowTime = path.getSlowedTimeHeavy();
					break;
				case ACCIDENT:
					oldSlowTime = path.getSlowedTimeAccident();
					break;
				default:
					// This only fires with assertions enabled. Otherwise an unknown status adds no
					// slowed time.
					assert false : "add case for new traffic status";
			}

			path.update(elapsedTime, getVelocity());

			// update statistics for driving performance
			Statistics.get().increaseCount(StatisticCounterType.TAXI_DRIVEN_DISTANCE,
					path.getTotalDrivenDistance() - oldDistance);

			// Slowed time is counted twice: in the overall counter and in the counter for its
			// traffic kind.
			switch (stepTraffic) {
				case NO_TRAFFIC:
					break;
				case LIGHT_TRAFFIC:
					Statistics.get().increaseCount(StatisticCounterType.TAXI_TIME_SLOWED,
							path.getSlowedTimeLight() - oldSlowTime);
					Statistics.get().increaseCount(StatisticCounterType.TAXI_TIME_SLOWED_LIGHT,
							path.getSlowedTimeLight() - oldSlowTime);
					break;
				case HEAVY_TRAFFIC:
					Statistics.get().increaseCount(StatisticCounterType.TAXI_TIME_SLOWED,
							path.getSlowedTimeHeavy() - oldSlowTime);
					Statistics.get().increaseCount(StatisticCounterType.TAXI_TIME_SLOWED_HEAVY,
							path.getSlowedTimeHeavy() - oldSlowTime);
					break;
				case ACCIDENT:
					Statistics.get().increaseCount(StatisticCounterType.TAXI_TIME_SLOWED,
							path.getSlowedTimeAccident() - oldSlowTime);
					Statistics.get().increaseCount(StatisticCounterType.TAXI_TIME_SLOWED_ACCIDENT,
							path.getSlowedTimeAccident() - oldSlowTime);
					break;
				default:
					assert false : "add case for new traffic status";
			}

			// Position and rotation follow the path only while one is set. Without a path the car
			// stays where it is.
			position = path.getPosition();
			rotation = path.getRotation();
		}

		// update statistics
		if (path != null && !path.hasReachedEnd()) {
			// A car with no path, or whose path has reached its end, counts as idle.
			Statistics.get().increaseCount(StatisticCounterType.TAXI_TIME_ACTIVE, elapsedTime);
		} else {
			Statistics.get().increaseCount(StatisticCounterType.TAXI_TIME_IDLE, elapsedTime);
		}
	}

	// region: getters and setters

	/**
	 * Getter for the speed.
	 *
	 * @return
	 */
	public float getVelocity() {
		return this.velocity;
	}

	/**
	 * Setter for the speed.
	 *
	 * @param velocity
	 */
	public void setVelocity(float velocity) {
		this.velocity = velocity;
	}

	/**
	 * Getter for the current path.
	 *
	 * @return
	 */
	public Path getPath() {
		return this.path;
	}

	/**
	 * Sets the path the car drives along.
	 *
	 * @param aPath
	 */
	public void setPath(Path aPath) {
		path = aPath;
	}

	// endregion
}

package com.valnetro.taxii.world.objects;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;
import com.valnetro.graphics.GraphicEntity;
import com.valnetro.graphics.drawable.DrawableElement;
import com.valnetro.graphics.drawable.renderer.DrawableRenderer;
import com.valnetro.taxii.ctrl.PlayerState;
import com.valnetro.taxii.userinterface.TemporaryTextUI;
import com.valnetro.util.GameParameters;
import com.valnetro.util.Vector;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class, property = "@id")
public abstract class Taxi extends Car {

	@JsonIgnore
	final Logger logger = LoggerFactory.getLogger(Taxi.class);

	private List<Passenger> passengers;

	/**
	 * Object that will be the target of the next/current path.
	 */
	private WorldObject currentObjectToInteract;
	private int maxSlots;
	@JsonIgnore
	private DrawableElement carDrawableFree;
	@JsonIgnore
	private DrawableElement carDrawableFull;
	@JsonIgnore
	protected String currentDeliveredPassengerText = "";

	public Taxi() {
		super();

		passengers = new ArrayList<>();
		maxSlots = 1;

		setGraphicEntity(null);

		setDimension(new Vector(26, 16));
	}

	/**
	 * Overwrite velocity.
	 */
	public void init() {
		setVelocity(GameParameters.TAXI_VELOCITY);
	}

	@Override
	public void doLogicStep(float elapsedTime) {
		super.doLogicStep(elapsedTime);

		doPassengerInsideActions();

		// Check if path has reached end
		if (path != null && path.hasReachedEnd()) {
			// If current object is pick-up passenger or delivery point
			if (currentObjectToInteract instanceof Passenger) {
				pickUp((Passenger) currentObjectToInteract);
			} else if (currentObjectToInteract instanceof PassengerTarget) {
				deliverPassenger((PassengerTarget) currentObjectToInteract);
			}

			// Reset current object to interact and path
			currentObjectToInteract = null;
			path = null;
		}
	}

	private void initGraphicEntity() {
		if (graphicEntity == null) {
			graphicEntity = new GraphicEntity();

			updateEmptyFullGraphics();
		}
	}

	@Override
	public void queueForDraw(DrawableRenderer renderer) {
		initGraphicEntity();

		super.queueForDraw(renderer);
	}

	public void pickUp(Passenger aPassenger) {
		// Check if taxi is not full
		if (getAvailableSlots() >= 1) {

			// Check if passenger is free
			if (!aPassenger.isPickedUp()) {
				aPassenger.pickUp(this);

				// Add passenger
				passengers.add(aPassenger);

				// Display passenger destination if is shown
				if (isSelected()) {
					displayPassengerDestination();
				}

				// Update graphics; a taxi not drawn yet gets them at its first draw
				if (graphicEntity != null)
					updateEmptyFullGraphics();

				logger.debug("picked up passenger " + aPassenger);
			} else {
				logger.debug("pickup failed: passenger was already pickedup");
			}
		} else {
			logger.debug("pickup failed: taxi is full");
		}
	}

	/**
	 * Only delivers the passenger if in passengers list.
	 * 
	 * @param passenger
	 * @param destination
	 * @return true when a passenger was delivered
	 */
	protected boolean deliverPassenger(Passenger passenger, PassengerTarget destination) {

		// Check if passenger is inside of taxi
		if (passengers.contains(passenger)) {

			// deliver passenger to destination
			if (passenger.deliver(destination)) {

				PlayerState.get().receiveMoney(passenger);

				// Pepare to print the delivery string
				// text will be shown when path has reached end (stops) to not overlap with
				// passengers animations
				currentDeliveredPassengerText = passenger.getDeliveredString();

				// remove passanger
				passengers.remove(passenger);

				// update graphics
				if (graphicEntity != null)
					updateEmptyFullGraphics();

				logger.debug("delivered passenger " + passenger);

				return true;
			}
		} else {
			logger.debug("deliver failed: taxi does not contain passanger " + passenger);
		}

		return false;
	}

	/**
	 * Check if any passenger to deliver.
	 * 
	 * @param destination
	 * @return true when a passenger was delivered
	 */
	public boolean deliverPassenger(PassengerTarget destination) {

		// Check if any passenger in taxi
		if (!passengers.isEmpty()) {

			// Iterate through passengers
			for (Passenger passengerFromTaxi : passengers) {

				// Check if passenger can be delivered
				if (deliverPassenger(passengerFromTaxi, destination)) {
					// Show delivered text on stop
					showDeliveredPassengerText();

					return true;
				}
			}

		}

		return false;
	}

	public void displayPassengerDestination() {
		logger.debug(this + " showing destinations");

		if (passengers.isEmpty()) {
			logger.debug(this + " Taxi is empty");
			return;
		}

		for (Passenger passenger : passengers) {
			passenger.displayDestination();
		}
	}

	public void hidePassengerDestination() {
		logger.debug(this + " hiding destinations");

		if (passengers.isEmpty()) {
			logger.debug(this + " Taxi is empty");
			return;
		}

		for (Passenger passenger : passengers) {
			passenger.hideDestination();
		}
	}

	public void doPassengerInsideActions() {
		if (passengers.isEmpty())
			return;

		for (Passenger passenger : passengers) {
			passenger.doInsideActions();
		}
	}

	public boolean hasPassenger() {
		return !passengers.isEmpty();
	}

	/**
	 * @return Number available slots for passengers.
	 */
	public int getAvailableSlots() {
		return getMaxSlots() - passengers.size();
	}

	/**
	 * @return Number of total slots of this car.
	 */
	public int getMaxSlots() {
		return maxSlots;
	}

	public boolean isFull() {
		if (getAvailableSlots() == 0)
			return true;

		return false;
	}

	public void emptyTaxi() {
		passengers.clear();

		if (graphicEntity != null) {
			updateEmptyFullGraphics();
		}
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);

		if (selected) {
			displayPassengerDestination();
		} else {
			hidePassengerDestination();
		}
	}

	public void setCurrentObjectToInteract(WorldObject objectToInteract) {
		currentObjectToInteract = objectToInteract;
	}

	public WorldObject getCurrentObjectToInteract() {
		return currentObjectToInteract;
	}

	protected void updateEmptyFullGraphics() {
		if (getGraphicEntity() == null)
			return;

		boolean nowFull = isFull();

		// Find out if empty or full graph has to be removed
		DrawableElement oldElement = nowFull ? carDrawableFree : carDrawableFull;
		DrawableElement newElement = nowFull ? carDrawableFull : carDrawableFree;

		// remove graphics
		getGraphicEntity().removeElement(oldElement);

		// ensure new graphics are added
		getGraphicEntity().addElement(newElement);
	}

	protected void showDeliveredPassengerText() {
		TemporaryTextUI.get().showNewText(currentDeliveredPassengerText, getPosition());

		currentDeliveredPassengerText = "";
	}
}

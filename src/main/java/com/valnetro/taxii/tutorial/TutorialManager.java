/*
 * A singleton that runs the scripted tutorial through an integer phase. startTutorial sets phase 0
 * and opens the pre-briefing with a "tutorial" flag; onCreateWorld then places the tutorial taxi
 * and passenger, fixes the clock at 8 and moves to phase 1. Each gameStateTick checks the taxi's
 * route and passenger state and advances phases 1 to 8, spawning the next passenger at set steps,
 * and after the last delivery sets phase -2 and opens the debriefing. A pointing hand animated
 * along a computed street path shows the player where to drag while drawHand is set.
 */
package com.valnetro.taxii.tutorial;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.valnetro.graphics.ResourceManager;
import com.valnetro.graphics.drawable.TextureElement;
import com.valnetro.graphics.drawable.renderer.IngameDrawableRenderer;
import com.valnetro.statistics.Statistics;
import com.valnetro.taxii.actuator.time.GameTime;
import com.valnetro.taxii.ctrl.TaxiUserCtrl;
import com.valnetro.taxii.map.Path;
import com.valnetro.taxii.map.ShortestWayAlgorithm;
import com.valnetro.taxii.map.StreetID;
import com.valnetro.taxii.map.StreetSegmentStatus;
import com.valnetro.taxii.states.GUI;
import com.valnetro.taxii.states.Handover;
import com.valnetro.taxii.states.StateType;
import com.valnetro.taxii.userinterface.MenuButton;
import com.valnetro.taxii.userinterface.PathUI;
import com.valnetro.taxii.userinterface.PauseUI;
import com.valnetro.taxii.userinterface.TemporaryTextUI;
import com.valnetro.taxii.userinterface.UI;
import com.valnetro.taxii.world.World;
import com.valnetro.taxii.world.objects.Businessman;
import com.valnetro.taxii.world.objects.ConstructionSite;
import com.valnetro.taxii.world.objects.NormalPassenger;
import com.valnetro.taxii.world.objects.NormalTaxi;
import com.valnetro.taxii.world.objects.Passenger;
import com.valnetro.taxii.world.objects.PassengerTarget;
import com.valnetro.taxii.world.objects.Taxi;
import com.valnetro.taxii.world.objects.Tourist;
import com.valnetro.taxii.world.objects.WorldObject;
import com.valnetro.util.FinalPair;
import com.valnetro.util.FinalTriple;
import com.valnetro.util.GameParameters;
import com.valnetro.util.UpgradableParameters;
import com.valnetro.util.Vector;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TutorialManager {

	private static TutorialManager instance;
	
	public static TutorialManager initiate() {
		// The assertion only fires with assertions enabled; otherwise a second call silently
		// replaces the instance.
		assert instance == null : "TutorialManager has already been initiated.";
		instance = new TutorialManager();
		return instance;
	}
	
	public static TutorialManager get() {
		assert instance != null : "TutorialManager has not been initiated, yet.";
		return instance;
	}
	
	final static Logger logger = LoggerFactory.getLogger(Statistics.class);
	
	// ------------------------------------------------------------------------
	// non persistent member varaibles
	// ------------------------------------------------------------------------

	protected int phase = -1;
	
	Taxi tutorialTaxi;
	Passenger tutorialPassenger;
	
	boolean drawHand = false;
	Path handPath;
	TextureElement handTexture;
	/**
	 * Fade duration in seconds, matching the units of the frame delta used in drawHand.
	 */
	float fadeTime = 0.6f;
	float remainingFadeTime = fadeTime;
	
	boolean userDragging = false;
	
	
	public boolean isActive() {
		if (phase >= 0) {
			return true;
		}
		return false;
	}
	
	public boolean isTutorialDebriefing() {
		// True for -2 and for phases 1 to 8, but false for 0 (not yet in game) and -1 (no
		// tutorial).
		if (phase == -2 || phase > 0) {
			return true;
		}
		return false;
	}
	
	public int getPhase() {
		return phase;
	}
	
	public void startTutorial() {
		Handover handover = Handover.create();
		handover.putParameter("tutorial", true);
		GUI.get().moveToState(StateType.PRE_BRIEFING, handover);
		
		// Set after requesting the state change, so isActive turns true for the tutorial's
		// briefing screens.
		phase = 0;
	}
	
	public void onCreateWorld() {
		
		World world = World.get();
		
		// Fixed world coordinates are snapped to the nearest street point so the objects sit on
		// the road network.
		Vector taxiPos = world.getMap().getNextPositionOnStreet(new Vector(240, 270 + 100));
		Vector passengerPos = world.getMap().getNextPositionOnStreet(new Vector(0, 250));
		Vector passengerDestination = world.getMap().getNextPositionOnStreet(new Vector(250, 100));
		
		tutorialTaxi = new NormalTaxi();
		tutorialTaxi.init();
		tutorialTaxi.setPosition(taxiPos);
		world.addWorldObject(tutorialTaxi);
	
		tutorialPassenger = new NormalPassenger();
		tutorialPassenger.setPosition(passengerPos);
		PassengerTarget target = new PassengerTarget();
		target.init(passengerDestination);
		tutorialPassenger.setDestination(target);
		// Keeps the passenger in the world so the scripted step cannot lose it.
		tutorialPassenger.setDespawn(false);
		world.addWorldObject(tutorialPassenger);
				
		GameTime.initiate();
		GameTime.get().setHour(8);
	
		FinalTriple<Vector, StreetID, Float> taxiStreetPosition = world.getMap().getStreetGraph().getNextPositionOnStreet(tutorialTaxi.getPosition());						
		FinalTriple<Vector, StreetID, Float> passengerStreetPosition = world.getMap().getStreetGraph().getNextPositionOnStreet(tutorialPassenger.getPosition());		
		
		drawHand = true;				
		// The route runs from the taxi's street and offset to the passenger's street and offset;
		// only the list of streets is used to build the hand's path.
		FinalPair<Float, List<StreetID>> shortestWay = new ShortestWayAlgorithm().shortestListOfStreetsBetweenCrossings(taxiStreetPosition.second,
				taxiStreetPosition.third, 
				passengerStreetPosition.second,
				passengerStreetPosition.third);
		handPath = new Path();
		handPath.init(shortestWay.second,
				taxiStreetPosition.third, 
				passengerStreetPosition.third);
				
		
		handTexture = new TextureElement(ResourceManager.get().getTexture("res/graphics/ingame/pointing_hand.png"));
		handTexture.setLayer(410);
		handTexture.setColor(new Color(1, 1, 1, 1));
		
		// Set last, so gameStateTick only starts checking the taxi once the taxi, passenger and
		// hand path all exist.
		setPhase(1);
	}
	
	public void onGameStateLoad() {
		GameTime.initiate();
		GameTime.get().setHour(8);
		
		// If several passengers or taxis exist, the last one met in iteration order becomes the
		// tutorial object.
		for (WorldObject worldObject: World.get().getWorldObjects()) {
			if (worldObject instanceof Passenger) {
				tutorialPassenger = (Passenger) worldObject;
			} else if (worldObject instanceof Taxi) {
				tutorialTaxi = (Taxi) worldObject;
			}
		}
	}
	
	public void gameStateTick(IngameDrawableRenderer renderer) {
		// nur in der Ingame Phase!
		// Tutorial tick
		switch (phase) {
		case 1:
			// drive to passenger
			if (tutorialTaxi.getPath() != null) {
						setPhase(2);
						drawHand = false;
			}
			break;
		case 2:
			// has passenger.
			if (tutorialTaxi.hasPassenger()) {
				setPhase(3);
				onLoadedNormalPassenger();
			}
			break;
		case 3:
			// drive to passenger destination.
			if (tutorialTaxi.getPath() != null) {
				setPhase(4);
				drawHand = false;
			}
			break;
		case 4:
			// delivered passenger.
			if (!tutorialTaxi.hasPassenger()) {
				// Delivery also spawns the businessman, so phase 5 can wait for him to be picked
				// up.
				setPhase(5);
				onDeliveredNormalPassenger();
			}
			break;
		case 5:
			// has new passenger.
			if (tutorialTaxi.hasPassenger()) {
				// Phases 5 and 7 advance without a new hand hint; only the first two legs show the
				// hand.
				setPhase(6);
			}
			break;
		case 6:
			// delivered passenger.
			if (!tutorialTaxi.hasPassenger()) {
				setPhase(7);
				onDeliveredBusinessman();
			}
			break;
		case 7:
			// has new passenger.
			if (tutorialTaxi.hasPassenger()) {
				setPhase(8);
			}
			break;
		case 8:
			// delivered passenger.
			if (!tutorialTaxi.hasPassenger()) {
				// Set before switching state so isTutorialDebriefing is already true when the
				// debriefing is created.
				setPhase(-2);	
				GUI.get().moveToState(StateType.DE_BRIEFING, Handover.create());
			}
			break;
		default:
			break;
		}
		
		// Runs after the phase switch, so a hint turned off this tick is not drawn in this frame.
		if (drawHand) {
			drawHand(renderer);
		}
	}
	
	/**
	 * Deletes the singletons used by the game state so a later game can initiate fresh ones.
	 */
	public void gameStateDispose() {
		World.delete();
		GameTime.delete();
		TaxiUserCtrl.delete();
		UI.delete();
		TemporaryTextUI.delete();
		PathUI.delete();
		PauseUI.delete();
		MenuButton.delete();
	}
	
	public void onTouchUp() {
		userDragging = false;
	}
	
	/**
	 * While true, drawHand keeps the hand at the path start and skips drawing it.
	 */
	public void onTouchDrag() {
		userDragging = true;
	}
	
	public void endTutorial() {
		// Back at -1, both isActive and isTutorialDebriefing return false.
		setPhase(-1);
	}
	
	public void endTutorialCheat() {
		endGameStateCheat();
	}
	
	// ------------------------------------------------------------------------
	// private methods
	// ------------------------------------------------------------------------
	
	protected void setPhase(int phase) {
		this.phase = phase;
		logger.debug("TutorialManager:setPhase " + phase);
	}
	
	private void drawHand(IngameDrawableRenderer renderer) {	
				
		// Resetting here makes the hand restart with a full fade-in once the player releases.
		if (userDragging) {
			handPath.reset();
			remainingFadeTime = fadeTime;
			return;
		}
		
		// Clamping the delta keeps a long frame from jumping the hand along the path or past the
		// fade.
		float delta = Math.min(Gdx.graphics.getDeltaTime(), GameParameters.MAX_DELTA_TIME);
		
		// update path
		float opacity = 1f;
		if (handPath.isOnStartLocation() && remainingFadeTime > 0) {
			// fade in			
			opacity = 1f - (remainingFadeTime / fadeTime); 
			remainingFadeTime -= delta;
		} else if (handPath.hasReachedEnd() && remainingFadeTime > 0){
			// fade out
			opacity = remainingFadeTime / fadeTime;
			remainingFadeTime -= delta;
		} else {
			// move along the path
			handPath.update(delta, UpgradableParameters.get().getNormalTaxiSpeed().get()*1.2f);
			// Refilled while moving, so the fade-out at the path end starts from full opacity.
			remainingFadeTime = fadeTime;
		}
				
		handTexture.setColor(new Color(1, 1, 1, opacity));				
		Vector dimensions = new Vector(58, 93);		
		// The 58 by 93 hand is drawn at the path point shifted by (29, -46.5), half its width and
		// half its height.
		Vector positionOffset = new Vector(dimensions.getX() / 2.f, -1 * (dimensions.getY() / 2.f));
		handTexture.queueForRender(
				renderer,
				handPath.getPosition().addN(positionOffset),
				dimensions, 0);
		
		// Once the fade-out has run below zero the hand returns to the start and fades in again,
		// looping the hint.
		if (handPath.hasReachedEnd() && remainingFadeTime < 0) {
			handPath.reset();
			remainingFadeTime = fadeTime;
		}
	}
	
	/**
	 * Like the route built in onCreateWorld, but the hand now points from the taxi to the
	 * passenger's destination.
	 */
	private void onLoadedNormalPassenger() {
		World world = World.get();
		
		FinalTriple<Vector, StreetID, Float> taxiStreetPosition = world.getMap().getStreetGraph().getNextPositionOnStreet(tutorialTaxi.getPosition());						
		FinalTriple<Vector, StreetID, Float> passengerTargetPosition = world.getMap().getStreetGraph().getNextPositionOnStreet(tutorialPassenger.getDestination().getPosition());		
		
		drawHand = true;				
		FinalPair<Float, List<StreetID>> shortestWay = new ShortestWayAlgorithm().shortestListOfStreetsBetweenCrossings(taxiStreetPosition.second,
				taxiStreetPosition.third, 
				passengerTargetPosition.second,
				passengerTargetPosition.third);
		handPath = new Path();
		handPath.init(shortestWay.second,
				taxiStreetPosition.third, 
				passengerTargetPosition.third);		
	}
	
	private void onDeliveredNormalPassenger() {
		World world = World.get();
		Vector buisnessmanPos = world.getMap().getNextPositionOnStreet(new Vector(200, 200));
		Vector buisnessmanTargetPos = world.getMap().getNextPositionOnStreet(new Vector(250, 600));
		
		// Replaces the tutorial passenger, so later pickup checks concern the businessman.
		tutorialPassenger = new Businessman();
		tutorialPassenger.setPosition(buisnessmanPos);
		PassengerTarget target = new PassengerTarget();
		target.init(buisnessmanTargetPos);
		tutorialPassenger.setDestination(target);
		tutorialPassenger.setDespawn(false);
		world.addWorldObject(tutorialPassenger);
		
		ConstructionSite tutorialTrafficObject = new ConstructionSite();		
		FinalTriple<Vector, StreetID, Float> bridgeStreetPosition = world.getMap().getStreetGraph().getNextPositionOnStreet(new Vector(200, 450));
		// A ConstructionSite with ACCIDENT status is initialised on the street nearest (200, 450),
		// at 0.5 on it.
		tutorialTrafficObject.init(bridgeStreetPosition.second, 0.5f, 0, StreetSegmentStatus.ACCIDENT);
	}
	
	private void onDeliveredBusinessman() {
		World world = World.get();
		Vector touristPos = world.getMap().getNextPositionOnStreet(new Vector(0, 350));
		// The tourist's destination is the street point nearest (200, 130).
		Vector touristTargetPos = world.getMap().getNextPositionOnStreet(new Vector(200, 200 - 70));
		
		tutorialPassenger = new Tourist();
		tutorialPassenger.setPosition(touristPos);
		PassengerTarget target = new PassengerTarget();
		target.init(touristTargetPos);
		tutorialPassenger.setDestination(target);
		tutorialPassenger.setDespawn(false);
		world.addWorldObject(tutorialPassenger);
	}
	
	private void endGameStateCheat() {
		// The phase is ended before the switch, so the day-end state already sees no active
		// tutorial.
		endTutorial();
		GUI.get().moveToState(StateType.DAY_END, Handover.create());
	}
}

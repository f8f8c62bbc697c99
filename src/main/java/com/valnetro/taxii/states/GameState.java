/*
 * Runs the playable city screen. create builds a new world: outside the tutorial it adds the
 * selected taxis and default actuators, and in the tutorial it hands the world to the tutorial
 * manager. load instead restores the world and actuators from a savegame. Both paths then set up
 * user controls, the UI and the camera, batch and renderer, and render needs all of these. Each
 * frame, render clears the screen, updates the camera and post-processing, ticks the tutorial, and
 * then either steps the logic and draws (running) or only draws (paused). The actuators list is
 * shared by create or load, the logic step and save, and startedInTutorial picks the teardown path
 * in dispose.
 */
package com.valnetro.taxii.states;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.valnetro.graphics.AdvancedOrthographicCamera;
import com.valnetro.graphics.drawable.renderer.IngameDrawableRenderer;
import com.valnetro.graphics.shader.PostProcessingRenderer;
import com.valnetro.savegame.IOData;
import com.valnetro.savegame.IOFailedException;
import com.valnetro.taxii.actuator.Actuator;
import com.valnetro.taxii.actuator.PassengerSpawnActuator;
import com.valnetro.taxii.actuator.TrafficActuator;
import com.valnetro.taxii.actuator.time.GameTime;
import com.valnetro.taxii.actuator.time.TimeEventManager;
import com.valnetro.taxii.ctrl.InGameUserInputCtrlListener;
import com.valnetro.taxii.ctrl.PlayerState;
import com.valnetro.taxii.ctrl.TaxiUserCtrl;
import com.valnetro.taxii.performance.PerformanceManager;
import com.valnetro.taxii.tutorial.TutorialManager;
import com.valnetro.taxii.userinterface.MenuButton;
import com.valnetro.taxii.userinterface.PathUI;
import com.valnetro.taxii.userinterface.PauseUI;
import com.valnetro.taxii.userinterface.TemporaryTextUI;
import com.valnetro.taxii.userinterface.UI;
import com.valnetro.taxii.userinterface.UIObject;
import com.valnetro.taxii.world.Genesis;
import com.valnetro.taxii.world.World;
import com.valnetro.taxii.world.objects.Taxi;
import com.valnetro.taxii.world.objects.WorldObject;
import com.valnetro.util.GameParameters;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GameState extends State {

    static final Logger logger = LoggerFactory.getLogger(GameState.class);

    /**
     * RUNNING advances world, actuator and UI logic and then draws. PAUSE only draws, so the scene
     * stays frozen on screen.
     */
    public static enum Substate {
        RUNNING,
        PAUSE,
        ;
    }

    /**
     * Starts running. The back key switches to PAUSE through startPause, and endPause switches
     * back.
     */
    private Substate currentSubstate = Substate.RUNNING;

    // internal state
    private boolean startedInTutorial = false;

    // gdx related fields
    private AdvancedOrthographicCamera camera;
    /**
     * Created in initGdxSpecifics and released in dispose. It is null before create or load has
     * run.
     */
    private SpriteBatch batch;
    /**
     * Collects what the map, world and UI queue each frame, then draws it all with batch.
     */
    private IngameDrawableRenderer renderer;

    // game related fields
    private List<Actuator> actuators = new ArrayList<>();


    // ---------------------------------------------------------------------------------------------
    @Override
    public StateType getStateType() {
        return StateType.GAME;
    }
    // ---------------------------------------------------------------------------------------------


    // ---------------------------------------------------------------------------------------------
    @Override
    public void create(Handover handover) {

        // check if we started the tutorial
        boolean isTutorial = TutorialManager.get().isActive();
        // Recorded once so that dispose chooses the teardown that matches how this state began,
        // even if the tutorial has ended in the meantime.
        startedInTutorial = isTutorial;

        // create new world
        Genesis.createWorld();

        // In the tutorial branch the actuators field keeps its initial empty list, so
        // logicStepsWorld triggers no actuators and save writes an empty collection.
        if (!isTutorial) {

            // let's get the taxis
            List<WorldObject> worldObjects = new ArrayList<>();
            // With zero selected taxis no taxi is spawned, and an empty list is still passed to
            // addWorldObjects.
            if (PlayerState.get().getNumberOfSelectedTaxis() > 0) {
                List<Taxi> taxis = PlayerState.get().spawnSelectedTaxis();
                worldObjects.addAll(taxis);
            }
            World.get().addWorldObjects(worldObjects);

            // setup some default environment
            actuators = Genesis.initActuators();

        } else {

            // start tutorial
            TutorialManager.get().onCreateWorld();
        }

        // init user controls
        TaxiUserCtrl.initiate(World.get().getMap());

        // create the UI
        Genesis.createUI(this);

        // set up the gdx tools
        initGdxSpecifics();
    }
    // ---------------------------------------------------------------------------------------------


    // ---------------------------------------------------------------------------------------------
    @Override
    public void load(IOData savegame) throws IOFailedException {
        // The world is recreated empty before the savegame fills it under the "world" key used by
        // save.
        World.initiate();
        savegame.load("world", World.get());

        // Each restored actuator of the four known types is passed to that type's static initiate.
        // Any other type stays only in this list, where it is still triggered every running frame.
        actuators = savegame.loadCollection("actuators");
        for (Actuator a : actuators) {
            if (a instanceof GameTime) {
                GameTime.initiate((GameTime) a);
            } else if (a instanceof TrafficActuator) {
                TrafficActuator.initiate((TrafficActuator) a);
            } else if (a instanceof PassengerSpawnActuator) {
                PassengerSpawnActuator.initiate((PassengerSpawnActuator) a);
            } else if (a instanceof TimeEventManager) {
                TimeEventManager.initiate((TimeEventManager) a);
            }
        }

        // init user controls
        TaxiUserCtrl.initiate(World.get().getMap());

        // tutorial stuff
        boolean isTutorial = TutorialManager.get().isActive();
        // Taken from the tutorial manager, as in create, so that dispose picks the right teardown
        // for a loaded game as well.
        startedInTutorial = isTutorial;
        // The tutorial hook runs after the user controls exist and before the UI is created.
        if (isTutorial) {
            TutorialManager.get().onGameStateLoad();
        }

        // The UI is built the same way as in create, for both tutorial and normal games.
        Genesis.createUI(this);

        // set up the gdx tools
        initGdxSpecifics();
    }
    // ---------------------------------------------------------------------------------------------


    // ---------------------------------------------------------------------------------------------
    @Override
    public void save(IOData savegame) throws IOFailedException {
        // clean temporary objects from player inventory and storage
        PlayerState.get().cleanTemporaryObjects();
        // update instances before saving to ensure that the objects go the right place
        World.get().updateInstances();

        // The world is written only after temporary player objects are removed and updateInstances
        // has run, so pending instance changes are included.
        savegame.save("world", World.get());
        // The list is written with the base type Actuator, matching loadCollection("actuators") in
        // load.
        savegame.saveCollection("actuators", actuators, Actuator.class);
    }
    // ---------------------------------------------------------------------------------------------


    // ---------------------------------------------------------------------------------------------
    @Override
    public void render() {

        // This logic measurement is closed after logicStepsWorld in the running branch only.
        PerformanceManager.instance.startMeasure(PerformanceManager.TIMESECTOR_TICK_WORLD_LOGIC);
        // The coverage buffer bit is added only when the buffer format reports coverage sampling.
        // Otherwise 0 leaves the clear mask as colour plus depth.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT | (Gdx.graphics.getBufferFormat().coverageSampling ? GL20.GL_COVERAGE_BUFFER_BIT_NV : 0));

        // The camera is updated before its combined matrix is copied, so changes made to the view
        // by input take effect in this frame's drawing.
        camera.update();
        batch.setProjectionMatrix(camera.combined);

        // update post processing shader
        PostProcessingRenderer.getInstance().update(Gdx.graphics.getDeltaTime());

        // tutorial stuff
        if (TutorialManager.get().isActive()) {
            // The tutorial ticks in both substates and before the world logic, receiving the same
            // renderer used for drawing.
            TutorialManager.get().gameStateTick(renderer);
        }

        // do all the game control and rendering logic
        if (currentSubstate == Substate.RUNNING) {
            // The logic uses this frame's clamped delta time. Drawing follows the logic step, so
            // objects appear at their new positions.
            logicStepsWorld();
            PerformanceManager.instance.endMeasure(PerformanceManager.TIMESECTOR_TICK_WORLD_LOGIC);
            renderWorld();
            // Instances are updated after drawing. save calls the same method before writing the
            // world.
            World.get().updateInstances();

        } else if (currentSubstate == Substate.PAUSE) {
            // While paused, only drawing happens. logicStepsWorld is skipped, so the back key is
            // not polled again; only endPause resumes the game.
            renderWorld();
        }

    }
    // ---------------------------------------------------------------------------------------------


    // ---------------------------------------------------------------------------------------------
    @Override
    public void dispose() {
        // Post processing and the batch are released in both cases.
        PostProcessingRenderer.delete();
        // Post-processing and the batch are created for both tutorial and normal games, so they
        // are always released.
        batch.dispose();
        // When the tutorial is active, the tutorial manager handles teardown.
        if (startedInTutorial) {
            // In the tutorial, teardown of the world and the other singletons is left to the
            // tutorial manager.
            TutorialManager.get().gameStateDispose();

        } else {
            // Deletes each global built for a normal game by create or load: world, time,
            // controls, UI parts and actuators.
            World.delete();
            GameTime.delete();
            TaxiUserCtrl.delete();
            UI.delete();
            TemporaryTextUI.delete();
            PathUI.delete();
            PauseUI.delete();
            MenuButton.delete();
            PassengerSpawnActuator.delete();
            TrafficActuator.delete();
            TimeEventManager.delete();
        }

    }
    // ---------------------------------------------------------------------------------------------


    // ---------------------------------------------------------------------------------------------
    private void initGdxSpecifics() {
        // The view starts at the initial map size. Translating by (0, 0) leaves its position
        // unchanged.
        camera = new AdvancedOrthographicCamera();
        camera.setToOrtho(false, GameParameters.MAP_INITIAL_WIDTH, GameParameters.MAP_INITIAL_HEIGHT);
        camera.translate(0.0f, 0.0f);

        batch = new SpriteBatch();
        // Sets the grey colour that glClear in render fills the screen with every frame.
        Gdx.gl.glClearColor(0.8f, 0.8f, 0.8f, 1);

        // The input listener receives this camera, so input handling can act on the same view that
        // render draws.
        Gdx.input.setInputProcessor(new InGameUserInputCtrlListener(camera));
        // The renderer is created last, after post-processing has been initiated.
        PostProcessingRenderer.initiate();
        renderer = new IngameDrawableRenderer();
    }
    // ---------------------------------------------------------------------------------------------


    // ---------------------------------------------------------------------------------------------
    private void logicStepsWorld() {

        // A frame whose delta exceeds MAX_DELTA_TIME is stepped with MAX_DELTA_TIME instead, so
        // one long stall cannot advance every object by a huge step at once.
        float elapsedTime = Math.min(Gdx.graphics.getDeltaTime(), GameParameters.MAX_DELTA_TIME);

        // make the world tick
        World world = World.get();
        UI ui = UI.get();

        // do world logic step
        for (WorldObject w : world.getWorldObjects()) {
            w.doLogicStep(elapsedTime);
        }

        // trigger actuators
        for (Actuator a : actuators) {
            a.act(elapsedTime);
        }

        // do ui logic step
        for (UIObject u : ui.getUIObjects()) {
            u.doLogicStep(elapsedTime);
        }

        // pause game when back button is pressed
        if (Gdx.input.isKeyPressed(Input.Keys.BACK)) {
            // The back key is polled once per running frame. After startPause the logic no longer
            // runs, so holding the key does not pause again.
            startPause();
        }
    }
    // ---------------------------------------------------------------------------------------------


    // ---------------------------------------------------------------------------------------------
    private void renderWorld() {

        // Queueing is timed separately from the actual draw call further down.
        PerformanceManager.instance.startMeasure(PerformanceManager.TIMESECTOR_TICK_WORLD_QUEUE_RENDER);

        World world = World.get();
        UI ui = UI.get();

        // push world objects and UI objects to renderer
        world.getMap().queueForDraw(renderer);
        // The map is queued first, then the world's objects through world.render, then each UI
        // object.
        world.render(renderer);

        for (UIObject u : ui.getUIObjects()) {
            u.queueForDraw(renderer);
        }

        PerformanceManager.instance.endMeasure(PerformanceManager.TIMESECTOR_TICK_WORLD_QUEUE_RENDER);
        // Nothing is drawn until drawAll, which draws everything queued above with the batch.
        PerformanceManager.instance.startMeasure(PerformanceManager.TIMESECTOR_TICK_WORLD_DRAW);

        // now draw everything
        renderer.drawAll(batch);

        PerformanceManager.instance.endMeasure(PerformanceManager.TIMESECTOR_TICK_WORLD_DRAW);

    }
    // ---------------------------------------------------------------------------------------------


    // ---------------------------------------------------------------------------------------------
    private void startPause() {
        // The substate switch takes effect on the next render call, which then only draws.
        currentSubstate = Substate.PAUSE;
        PauseUI.get().startPause();
    }
    // ---------------------------------------------------------------------------------------------


    // ---------------------------------------------------------------------------------------------
    public void endPause() {
        // Public, unlike startPause, so code outside this state can resume the game.
        currentSubstate = Substate.RUNNING;
        PauseUI.get().endPause();
    }
    // ---------------------------------------------------------------------------------------------

}

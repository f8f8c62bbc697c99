package com.valnetro.taxii;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.math.Vector2;
import com.kotcrab.vis.ui.VisUI;
import com.kotcrab.vis.ui.widget.VisImageTextButton;
import com.kotcrab.vis.ui.widget.VisTextButton;
import com.valnetro.taxii.userinterface.MenuButton;
import com.valnetro.taxii.userinterface.TemporaryTextUI;
import com.valnetro.taxii.states.GUI;
import com.valnetro.taxii.states.GameStartState;
import com.valnetro.taxii.states.Handover;
import com.valnetro.taxii.states.StateType;

import com.valnetro.taxii.map.ShortestWayAlgorithm;
import com.valnetro.taxii.map.StreetGraph;
import com.valnetro.taxii.map.StreetID;
import com.valnetro.taxii.world.World;
import com.valnetro.taxii.world.objects.Passenger;
import com.valnetro.taxii.world.objects.Taxi;
import com.valnetro.taxii.world.objects.TaxiType;
import com.valnetro.taxii.world.objects.WorldObject;
import com.valnetro.util.FinalTriple;
import com.valnetro.util.Vector;

import java.io.File;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the game headless for the tests: libGDX's headless backend with stand-ins for the GL,
 * the graphics (400 x 700, a fixed frame time) and the input, whose processor the tests drive.
 */
public final class GameTestSupport {

	public static GL20 gl;
	public static Input input;
	public static float deltaTime = 0.1f;
	private static InputProcessor processor;

	private static final String[] SINGLETONS = { "com.valnetro.graphics.ResourceManager",
			"com.valnetro.taxii.tutorial.TutorialManager", "com.valnetro.util.UpgradableParameters",
			"com.valnetro.taxii.ctrl.PlayerState", "com.valnetro.statistics.Statistics",
			"com.valnetro.taxii.challenge.TaxiChallengeSystem", "com.valnetro.taxii.distributions.DistributionManager",
			"com.valnetro.taxii.world.World", "com.valnetro.taxii.actuator.time.GameTime",
			"com.valnetro.taxii.ctrl.TaxiUserCtrl", "com.valnetro.taxii.userinterface.UI",
			"com.valnetro.taxii.userinterface.TemporaryTextUI", "com.valnetro.taxii.userinterface.PathUI",
			"com.valnetro.taxii.userinterface.PauseUI", "com.valnetro.taxii.userinterface.MenuButton",
			"com.valnetro.taxii.actuator.PassengerSpawnActuator", "com.valnetro.taxii.actuator.TrafficActuator",
			"com.valnetro.taxii.actuator.time.TimeEventManager", "com.valnetro.graphics.shader.PostProcessingRenderer" };

	private GameTestSupport() {
	}

	/**
	 * Boots libGDX once, forgets every singleton of the game and deletes the save: a first start.
	 */
	public static void reset() {
		restart();
		deleteSave();
	}

	/**
	 * Boots libGDX once and forgets every singleton of the game, as a new start of the program
	 * does; the save stays.
	 */
	public static void restart() {
		if (Gdx.app == null) {
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			config.renderInterval = -1;
			new HeadlessApplication(new ApplicationAdapter() {
			}, config);
			Gdx.gl = Gdx.gl20 = gl = mockGL();
			Graphics graphics = mock(Graphics.class);
			when(graphics.getWidth()).thenReturn(400);
			when(graphics.getHeight()).thenReturn(700);
			when(graphics.getBackBufferWidth()).thenReturn(400);
			when(graphics.getBackBufferHeight()).thenReturn(700);
			when(graphics.getDeltaTime()).thenAnswer(i -> deltaTime);
			when(graphics.getBufferFormat()).thenReturn(new Graphics.BufferFormat(8, 8, 8, 8, 16, 0, 0, false));
			Gdx.graphics = graphics;
			input = mock(Input.class);
			doAnswer(i -> processor = i.getArgument(0)).when(input).setInputProcessor(any());
			when(input.getInputProcessor()).thenAnswer(i -> processor);
			Gdx.input = input;
		}
		for (String name : SINGLETONS) {
			setStatic(name, "instance", null);
		}
		setStatic("com.valnetro.random.Randomizer", "random", null);
		setStatic("com.valnetro.statistics.StatisticEntry", "nextID", 0);
		if (VisUI.isLoaded()) {
			VisUI.dispose();
		}
		deltaTime = 0.1f;
		when(input.isKeyPressed(anyInt())).thenReturn(false);
	}

	public static void deleteSave() {
		new File("save/1.save").delete();
	}

	/**
	 * Starts the game as the desktop launcher does and runs its first frame.
	 */
	public static GUI startGame() {
		GUI.initialize(new GameStartState(), Handover.create());
		GUI.get().create();
		frames(1);
		return GUI.get();
	}

	/**
	 * Starts the game and ends the tutorial with T, which leads to day 1's pre-briefing.
	 */
	public static void startDayOneBriefing() {
		startGame();
		tap(button("go-button"));
		key(com.badlogic.gdx.Input.Keys.T);
		runUntil(() -> state() == StateType.PRE_BRIEFING, 3);
	}

	/**
	 * Starts day 1 with GO from its pre-briefing.
	 */
	public static void startDayOne() {
		startDayOneBriefing();
		tap(button("go-button"));
		frames(1);
	}

	/**
	 * Speeds the game up with G and runs it to the day's end, the debriefing.
	 */
	public static void endTheDay() {
		key(com.badlogic.gdx.Input.Keys.G);
		runUntil(() -> state() == StateType.DE_BRIEFING, 100);
	}

	public static void frames(int count) {
		for (int i = 0; i < count; i++) {
			GUI.get().render();
		}
	}

	/**
	 * Runs frames until the condition holds; fails after the given number of frames.
	 */
	public static void runUntil(BooleanSupplier condition, int maxFrames) {
		for (int i = 0; i < maxFrames && !condition.getAsBoolean(); i++) {
			frames(1);
		}
		if (!condition.getAsBoolean()) {
			throw new AssertionError("condition not reached in " + maxFrames + " frames");
		}
	}

	/**
	 * Drags, through the game's input, a path from the taxi along the streets to the target and
	 * releases it there, as a player does.
	 */
	public static void drag(Taxi taxi, Vector target) {
		StreetGraph graph = World.get().getMap().getStreetGraph();
		FinalTriple<Vector, StreetID, Float> from = graph.getNextPositionOnStreet(taxi.getPosition());
		FinalTriple<Vector, StreetID, Float> to = graph.getNextPositionOnStreet(target);
		List<StreetID> streets = new ShortestWayAlgorithm().shortestListOfStreetsBetweenCrossings(from.second,
				from.third, to.second, to.third).second;
		List<Vector> points = new ArrayList<>();
		points.add(taxi.getPosition());
		points.add(taxi.getPosition().addN(new Vector(6, 0)));
		for (StreetID street : streets.subList(1, streets.size())) {
			points.add(street.getStreet().getPosition());
		}
		points.add(target);
		processor.touchDown(screenX(points.get(0)), screenY(points.get(0)), 0, 0);
		for (Vector point : points) {
			processor.touchDragged(screenX(point), screenY(point), 0);
		}
		processor.touchUp(screenX(target), screenY(target), 0, 0);
	}

	/**
	 * Touches the game at a point of the world, through the game's input.
	 */
	public static void touch(Vector world) {
		processor.touchDown(screenX(world), screenY(world), 0, 0);
		processor.touchUp(screenX(world), screenY(world), 0, 0);
	}

	private static int screenX(Vector world) {
		return Math.round(world.getX());
	}

	private static int screenY(Vector world) {
		return Math.round(Gdx.graphics.getHeight() - world.getY());
	}

	/**
	 * The first taxi in the world.
	 */
	public static Taxi taxi() {
		for (WorldObject object : World.get().getWorldObjects()) {
			if (object instanceof Taxi) {
				return (Taxi) object;
			}
		}
		throw new AssertionError("no taxi");
	}

	/**
	 * The first taxi of the type in the world.
	 */
	public static Taxi taxi(TaxiType type) {
		for (WorldObject object : World.get().getWorldObjects()) {
			if (object instanceof Taxi && TaxiType.valueOf(object.getClass().getSimpleName()) == type) {
				return (Taxi) object;
			}
		}
		throw new AssertionError("no " + type);
	}

	/**
	 * The first waiting passenger away from the menu button: a touch on a taxi that has picked him
	 * up would open the menu there.
	 */
	public static Passenger passengerInReach() {
		for (Passenger passenger : World.get().getPassengers()) {
			if (!MenuButton.get().containsPoint(passenger.getPosition())) {
				return passenger;
			}
		}
		throw new AssertionError("every passenger beside the menu button");
	}

	public static StateType state() {
		return GUI.get().getCurrentState().getStateType();
	}

	public static InputProcessor processor() {
		return processor;
	}

	public static Stage stage() {
		return (Stage) processor;
	}

	/**
	 * The buttons of the current menu, in the order they were added.
	 */
	public static List<Button> buttons() {
		List<Button> buttons = new ArrayList<>();
		for (Actor actor : actors()) {
			if (actor instanceof Button) {
				buttons.add((Button) actor);
			}
		}
		return buttons;
	}

	/**
	 * All actors of the current menu.
	 */
	public static List<Actor> actors() {
		return actors(stage().getRoot(), new ArrayList<>());
	}

	private static List<Actor> actors(Group group, List<Actor> actors) {
		for (Actor actor : group.getChildren()) {
			actors.add(actor);
			if (actor instanceof Group) {
				actors((Group) actor, actors);
			}
		}
		return actors;
	}

	/**
	 * The texts of the current menu's labels.
	 */
	public static List<String> labelTexts() {
		List<String> texts = new ArrayList<>();
		for (Actor actor : actors()) {
			if (actor instanceof Label) {
				texts.add(((Label) actor).getText().toString());
			}
		}
		return texts;
	}

	/**
	 * The buttons of the current menu whose style is the skin's style of that name.
	 */
	public static List<Button> buttons(String styleName) {
		List<Button> buttons = new ArrayList<>();
		for (Button button : buttons()) {
			// compared by drawable: some widgets hold a copy of their skin style
			Button.ButtonStyle style = VisUI.getSkin().optional(styleName, button.getStyle().getClass());
			if (style != null && style.up == button.getStyle().up) {
				buttons.add(button);
			}
		}
		return buttons;
	}

	/**
	 * The first button of the current menu of that style whose text starts with the given one.
	 */
	public static Button button(String styleName, String textStart) {
		for (Button button : buttons(styleName)) {
			String text = button instanceof VisTextButton ? ((VisTextButton) button).getText().toString()
					: ((VisImageTextButton) button).getText().toString();
			if (text.startsWith(textStart)) {
				return button;
			}
		}
		throw new AssertionError("no button " + styleName + " " + textStart);
	}

	/**
	 * The lines of the temporary texts shown now.
	 */
	public static List<String> temporaryTexts() {
		List<String> lines = new ArrayList<>();
		for (Object text : (List<?>) field(TemporaryTextUI.get(), "texts")) {
			lines.add((String) field(field(text, "text"), "text"));
		}
		return lines;
	}

	private static Object field(Object object, String name) {
		try {
			java.lang.reflect.Field f = object.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(object);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The first button of the current menu whose style is the skin's style of that name.
	 */
	public static Button button(String styleName) {
		List<Button> buttons = buttons(styleName);
		if (buttons.isEmpty()) {
			throw new AssertionError("no button of style " + styleName);
		}
		return buttons.get(0);
	}

	/**
	 * Taps the middle of the actor on the screen, through the stage's input, then runs a frame.
	 */
	public static void tap(Actor actor) {
		Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		stage().stageToScreenCoordinates(point);
		stage().touchDown((int) point.x, (int) point.y, 0, 0);
		stage().touchUp((int) point.x, (int) point.y, 0, 0);
		frames(1);
	}

	/**
	 * Presses and releases a key on the current input processor, then runs a frame.
	 */
	public static void key(int keycode) {
		processor.keyDown(keycode);
		processor.keyUp(keycode);
		frames(1);
	}

	private static void setStatic(String className, String field, Object value) {
		try {
			java.lang.reflect.Field f = Class.forName(className).getDeclaredField(field);
			f.setAccessible(true);
			f.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A GL that compiles and links every shader, each program under a handle of its own, and
	 * completes every frame buffer.
	 */
	private static GL20 mockGL() {
		GL20 gl = mock(GL20.class);
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		int[] programs = { 0 };
		when(gl.glCreateProgram()).thenAnswer(i -> ++programs[0]);
		doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(),
				eq(GL20.GL_COMPILE_STATUS), any());
		doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(),
				eq(GL20.GL_LINK_STATUS), any());
		when(gl.glCheckFramebufferStatus(anyInt())).thenReturn(GL20.GL_FRAMEBUFFER_COMPLETE);
		return gl;
	}
}

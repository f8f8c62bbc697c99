/*
 * create builds the stage, sends input to it and starts the temporary texts, so it must run before
 * setMainLayout and render. Each frame clears to black, acts and draws the stage, then advances
 * the texts and draws them with the stage's batch and camera. Subclasses supply the layout and the
 * BACK action.
 */
package com.valnetro.taxii.states;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.kotcrab.vis.ui.VisUI;
import com.valnetro.graphics.drawable.renderer.IngameDrawableRenderer;
import com.valnetro.taxii.userinterface.TemporaryTextUI;
import com.valnetro.util.GameParameters;

/**
 * Base of the scene2d menus. They are laid out in game units (400 x 700) on a stage that receives
 * the input; the temporary texts the menus' widgets show are drawn over it.
 */
public abstract class MenuState extends State {

	protected Skin skin;
	private Stage stage;
	private IngameDrawableRenderer renderer;

	@Override
	public void create(Handover handover) {
		skin = VisUI.getSkin();
		stage = new Stage(new StretchViewport(GameParameters.DESKTOP_WIDTH, GameParameters.DESKTOP_HEIGHT));
		// The third argument centres the camera, so the 400 x 700 game units fill the screen.
		stage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
		stage.addListener(new InputListener() {
			@Override
			public boolean keyDown(InputEvent event, int keycode) {
				if (keycode == Keys.BACK) {
					backKeyAction();
					// Only BACK is consumed; other keys are left unhandled.
					return true;
				}
				return false;
			}
		});
		Gdx.input.setInputProcessor(stage);
		TemporaryTextUI.initiate();
		// Without a map, drawAll skips baking and post processing and draws only the queued texts.
		renderer = new IngameDrawableRenderer(false);
	}

	/**
	 * Lets the given layout fill the screen.
	 */
	protected void setMainLayout(Actor layout) {
		layout.setBounds(0, 0, GameParameters.DESKTOP_WIDTH, GameParameters.DESKTOP_HEIGHT);
		stage.addActor(layout);
	}

	@Override
	public void render() {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		float deltaTime = Gdx.graphics.getDeltaTime();
		stage.act(deltaTime);
		stage.draw();

		TemporaryTextUI.get().doLogicStep(deltaTime);
		TemporaryTextUI.get().queueForDraw(renderer);
		Batch batch = stage.getBatch();
		// drawAll begins and ends the batch itself, after stage.draw has ended it; the projection
		// puts the texts in the stage's units.
		batch.setProjectionMatrix(stage.getCamera().combined);
		renderer.drawAll((SpriteBatch) batch);
	}

	@Override
	public void dispose() {
		stage.dispose();
		TemporaryTextUI.delete();
	}

	/**
	 * Called when the BACK key is pressed.
	 */
	protected abstract void backKeyAction();
}

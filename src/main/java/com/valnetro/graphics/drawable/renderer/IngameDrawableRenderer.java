package com.valnetro.graphics.drawable.renderer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.valnetro.graphics.drawable.DrawableElement;
import com.valnetro.graphics.shader.PostProcessingRenderer;
import com.valnetro.util.GameParameters;
import com.valnetro.util.Vector;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The renderer of the game screen. Queued entries are drawn once per drawAll, lowest layer first.
 * The first drawAll bakes the static map (parks, rivers, plain streets, POIs and buildings: every
 * entry up to {@link #PRE_RENDER_MAX_LAYER}) into an off-screen texture that every later drawAll
 * draws first, under everything queued.
 */
public class IngameDrawableRenderer implements DrawableRenderer {

	/**
	 * The highest layer of the static map; traffic (108 and up), cars and the UI lie above it.
	 */
	public static final int PRE_RENDER_MAX_LAYER = DrawableElement.LAYER_MAP + 5;

	private static class Entry {
		final DrawableElement element;
		final int layer;
		final Vector center, dimension;
		final float rotation;
		final Color color;

		Entry(DrawableElement element, int layer, Vector center, Vector dimension, float rotation, Color color) {
			this.element = element;
			this.layer = layer;
			this.center = center;
			this.dimension = dimension;
			this.rotation = rotation;
			this.color = color;
		}
	}

	/** Shared by all game renderers, so a new game state does not allocate a new buffer. */
	private static FrameBuffer preRenderBuffer;

	private final boolean withMap;
	private boolean preRenderPassed = false;
	private List<Entry> queue = new ArrayList<>();

	/**
	 * A renderer of the game: it bakes the map and draws through the post processing.
	 */
	public IngameDrawableRenderer() {
		this(true);
	}

	/**
	 * @param withMap false for a screen without a map and post processing, such as a menu
	 */
	public IngameDrawableRenderer(boolean withMap) {
		this.withMap = withMap;
	}

	@Override
	public void queueDrawable(DrawableElement element, int layer, Vector center, Vector dimension, float rotation) {
		queueDrawable(element, layer, center, dimension, rotation, null);
	}

	@Override
	public void queueDrawable(DrawableElement element, int layer, Vector center, Vector dimension, float rotation,
			Color color) {
		queue.add(new Entry(element, layer, center, dimension, rotation, color));
	}

	public boolean isPreRenderPassed() {
		return preRenderPassed;
	}

	/**
	 * Draws every queued entry, lowest layer first (same layer: queue order), and empties the
	 * queue. The batch must not be drawing.
	 */
	public void drawAll(SpriteBatch batch) {
		// a stable sort keeps the queue order within a layer
		queue.sort(Comparator.comparingInt(e -> e.layer));
		if (withMap && !preRenderPassed) {
			preRender(batch);
		}

		boolean postProcessing = withMap && PostProcessingRenderer.enablePostProcessing;
		if (postProcessing) {
			PostProcessingRenderer.getInstance().setupRenderToFrameBuffer(batch);
		}
		batch.begin();
		if (withMap) {
			batch.setColor(Color.WHITE);
			// v from 0 to 1 turns the bottom-up buffer rows upright
			batch.draw(preRenderBuffer.getColorBufferTexture(), 0, 0, GameParameters.MAP_INITIAL_WIDTH,
					GameParameters.MAP_INITIAL_HEIGHT, 0, 0, 1, 1);
		}
		draw(batch, Integer.MAX_VALUE);
		batch.end();
		if (postProcessing) {
			PostProcessingRenderer.getInstance().renderFrameBufferToTarget(batch, null);
		}
		queue.clear();
	}

	private void preRender(SpriteBatch batch) {
		if (preRenderBuffer == null || preRenderBuffer.getWidth() != Gdx.graphics.getWidth()
				|| preRenderBuffer.getHeight() != Gdx.graphics.getHeight()) {
			if (preRenderBuffer != null) {
				preRenderBuffer.dispose();
			}
			preRenderBuffer = new FrameBuffer(Format.RGBA8888, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(),
					false);
		}
		preRenderBuffer.begin();
		// the game's clear colour becomes the background of the baked map
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.begin();
		draw(batch, PRE_RENDER_MAX_LAYER);
		batch.end();
		preRenderBuffer.end();
		queue.removeIf(e -> e.layer <= PRE_RENDER_MAX_LAYER);
		preRenderPassed = true;
	}

	/**
	 * Draws the sorted entries up to the given layer.
	 */
	private void draw(SpriteBatch batch, int maxLayer) {
		for (Entry e : queue) {
			if (e.layer > maxLayer) {
				break;
			}
			batch.setColor(e.color != null ? e.color : e.element.color);
			e.element.render(batch, e.center, e.dimension, e.rotation);
		}
	}
}

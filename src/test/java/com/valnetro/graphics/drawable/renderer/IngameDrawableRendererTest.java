/*
 * Checks the renderer's draw order and colours against the calls recorded on a batch, and that
 * drawAll consumes its queue. It also checks that the static map is baked once and its texture is
 * drawn under every later frame. One test checks that font and lifebar elements refuse
 * createSister.
 */
package com.valnetro.graphics.drawable.renderer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.valnetro.graphics.ResourceManager;
import com.valnetro.graphics.drawable.DrawableElement;
import com.valnetro.graphics.drawable.FontElement;
import com.valnetro.graphics.drawable.LifebarElement;
import com.valnetro.graphics.shader.PostProcessingRenderer;
import com.valnetro.taxii.GameTestSupport;
import com.valnetro.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.mockito.InOrder;

public class IngameDrawableRendererTest {

	private SpriteBatch batch = mock(SpriteBatch.class);
	private Vector at = new Vector(10, 10);

	@Before
	public void setUp() {
		GameTestSupport.reset();
		// With post processing off, drawAll of a map renderer works on the batch alone.
		PostProcessingRenderer.enablePostProcessing = false;
	}

	@Test
	public void fontsAndLifebarsOfferNoSister() {
		// The font element is built with one of the manager's font ids, so the manager is
		// initiated first.
		ResourceManager.initiate();
		assertThrows(UnsupportedOperationException.class,
				() -> new FontElement("12", ResourceManager.FONT_ID_TEMP_TEXT).createSister());
		assertThrows(UnsupportedOperationException.class, () -> new LifebarElement().createSister());
	}

	@Test
	public void entriesAreDrawnOnceByLayerEachWithItsColour() {
		DrawableElement car = element(Color.YELLOW), outline = element(Color.WHITE), ui = element(Color.BLACK),
				path = element(Color.GREEN);
		IngameDrawableRenderer renderer = new IngameDrawableRenderer(false);
		// Queued out of order: drawing must go 198, then both 199s in queue order, then 400.
		renderer.queueDrawable(ui, 400, at, at, 0);
		renderer.queueDrawable(car, 199, at, at, 0);
		// The entry's red overrides the element's white.
		renderer.queueDrawable(outline, 198, at, at, 0, Color.RED);
		renderer.queueDrawable(path, 199, at, at, 0);
		renderer.drawAll(batch);
		// The second drawAll finds an empty queue, so each element renders once, as the last check
		// confirms.
		renderer.drawAll(batch);

		InOrder order = inOrder(batch, car, outline, ui, path);
		order.verify(batch).setColor(Color.RED);
		order.verify(outline).render(batch, at, at, 0);
		order.verify(batch).setColor(Color.YELLOW);
		order.verify(car).render(batch, at, at, 0);
		order.verify(batch).setColor(Color.GREEN);
		order.verify(path).render(batch, at, at, 0);
		order.verify(batch).setColor(Color.BLACK);
		order.verify(ui).render(batch, at, at, 0);
		verify(car, times(1)).render(any(), any(), any(), anyFloat());
	}

	@Test
	public void theStaticMapIsBakedOnceAndDrawnUnderLaterFrames() {
		DrawableElement street = element(Color.WHITE), taxi = element(Color.YELLOW);
		IngameDrawableRenderer renderer = new IngameDrawableRenderer();
		assertFalse(renderer.isPreRenderPassed());
		renderer.queueDrawable(taxi, 199, at, at, 0);
		// Layer 100 falls within the baked layers and 199 lies above them, so the street goes into
		// the buffer and the taxi is drawn per frame.
		renderer.queueDrawable(street, 100, at, at, 0);
		renderer.drawAll(batch);
		assertTrue(renderer.isPreRenderPassed());
		verify(street, times(1)).render(batch, at, at, 0);

		renderer.queueDrawable(taxi, 199, at, at, 0);
		renderer.drawAll(batch);
		InOrder order = inOrder(batch, taxi);
		order.verify(batch).draw(any(Texture.class), eq(0f), eq(0f), eq(400f), eq(700f), eq(0f), eq(0f), eq(1f), eq(1f));
		order.verify(taxi).render(batch, at, at, 0);
		// Each drawAll draws the whole 400 x 700 buffer texture first and the taxi over it.
		order.verify(batch).draw(any(Texture.class), eq(0f), eq(0f), eq(400f), eq(700f), eq(0f), eq(0f), eq(1f), eq(1f));
		order.verify(taxi).render(batch, at, at, 0);
		// The street left the queue after baking and is never queued again, so later frames do not
		// draw it.
		verify(street, times(1)).render(any(), any(), any(), anyFloat());
	}

	private static DrawableElement element(Color color) {
		DrawableElement element = mock(DrawableElement.class);
		// drawAll uses this colour when an entry carries none.
		element.color = color;
		return element;
	}
}

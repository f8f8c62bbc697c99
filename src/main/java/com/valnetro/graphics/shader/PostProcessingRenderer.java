/*
 * Renders a frame into offscreen framebuffers, runs it through a chain of shader passes, and draws
 * the result to a given framebuffer or to the screen. initiate() creates the single instance,
 * getInstance() returns it and delete() frees it. Each frame, call setupRenderToFrameBuffer before
 * drawing the scene and renderFrameBufferToTarget afterwards. The scene goes into a supersampled
 * buffer or pingBuffer and is scaled down into pingBuffer. Each filter then draws pingBuffer into
 * pongBuffer, and the two buffers swap roles. The filter list, shader library and flags are static
 * and shared.
 */
package com.valnetro.graphics.shader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.valnetro.util.Upgradable;
import com.valnetro.util.UpgradableParameters;

import java.util.ArrayList;

public class PostProcessingRenderer {

	
	
	/**
	 * Shaders applied in list order, one pass each. create() fills it with the night-mode shader.
	 * It must not be empty while post-processing is on, because the final draw reads its last
	 * element.
	 */
	public static ArrayList<BasicShader> postProcessingFilter;
	public static ShaderLibrary shaderLibrary;
	/**
	 * Scale of multiSampleBuffer relative to the screen. create() sets 2, so an 800x600 screen
	 * gives a 1600x1200 buffer.
	 */
	public static float multiSampling;
	public static boolean enableMultisampling;
	public static boolean enablePostProcessing;


	private FrameBuffer multiSampleBuffer;

	/**
	 * Screen-sized buffers that take turns as source and destination of the filter passes.
	 */
	private FrameBuffer pingBuffer;
	private FrameBuffer pongBuffer;
	private Matrix4 projectionMatrix;


	private static PostProcessingRenderer instance = null;

	private PostProcessingRenderer() {

	}

	public static PostProcessingRenderer getInstance() {
		// Asserts are checked only when the JVM runs with assertions enabled; otherwise this
		// returns null before initiate().
		assert instance != null : "PostProcessingRender has not been initialized, yet.";
		return instance;
	}

	public static void initiate() {
		assert instance == null : "PostProcessingRender has already been initialized.";
		instance = new PostProcessingRenderer();
		instance.create();
	}

	/**
	 * Frees the buffers and shaders and clears the reference, so initiate() may run again
	 * afterwards.
	 */
	public static void delete() {
		assert instance != null : "Can not delete a PostProcessingRender that has not been initiated, yet.";

		instance.pingBuffer.dispose();
		instance.pongBuffer.dispose();
		instance.multiSampleBuffer.dispose();
		shaderLibrary.dispose();
		// The static shaderLibrary and postProcessingFilter still point at the disposed shaders
		// until the next initiate() replaces them.
		instance = null;
	}

	private void create() {
		shaderLibrary = new ShaderLibrary();
		postProcessingFilter = new ArrayList<BasicShader>();


		//default values
		Upgradable settingShader = UpgradableParameters.get().getSettingShader();
		// A stored setting of 0 turns post-processing off, and any other value turns it on.
		if (settingShader.get() == 0)
			PostProcessingRenderer.enablePostProcessing = false;
		else
			PostProcessingRenderer.enablePostProcessing = true;
		multiSampling = 2f;
		enableMultisampling = true;


		// Setup post processing shaders
		postProcessingFilter.clear();
		postProcessingFilter.add(shaderLibrary.nightmodeShader);

		try {
			pingBuffer = new FrameBuffer(Format.RGBA8888, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false);
			pongBuffer = new FrameBuffer(Format.RGBA8888, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false);
			multiSampleBuffer = new FrameBuffer(Format.RGBA8888, (int) (Gdx.graphics.getWidth() * multiSampling), (int) (Gdx.graphics.getHeight() * multiSampling), false);

		}catch (GdxRuntimeException e) { // fall back to RGB565 when the RGBA8888 buffers can not be created
			// Disposes the RGBA8888 buffers made before the failure. multiSampleBuffer is built
			// last, so no RGBA8888 copy of it exists here. The RGB565 replacements have no alpha
			// channel.
			if (pingBuffer != null) pingBuffer.dispose();
			if (pongBuffer != null) pongBuffer.dispose();
			 pingBuffer = new FrameBuffer(Format.RGB565, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false);
			 pongBuffer = new FrameBuffer(Format.RGB565, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false);
			 multiSampleBuffer = new FrameBuffer(Format.RGB565, (int) (Gdx.graphics.getWidth() * multiSampling), (int) (Gdx.graphics.getHeight() * multiSampling), false);
		}

		projectionMatrix = new Matrix4();
		// Orthographic projection in pingBuffer pixels, so the full-size draws below cover a
		// buffer exactly.
		projectionMatrix.setToOrtho2D(0, 0, pingBuffer.getWidth(), pingBuffer.getHeight());

	}

	public void setupRenderToFrameBuffer(SpriteBatch batch) {
		// When disabled, nothing is bound and the batch keeps drawing to whatever target is
		// current.
		if (enablePostProcessing == false)
			return;


		batch.setShader(shaderLibrary.defaultShader.getShaderProgram());
		if(enableMultisampling){
			Gdx.gl.glViewport(0, 0, multiSampleBuffer.getWidth(), multiSampleBuffer.getHeight());
			multiSampleBuffer.begin();
		}else{
			Gdx.gl.glViewport(0, 0, pingBuffer.getWidth(), pingBuffer.getHeight());
			pingBuffer.begin();
		}
		// Clears the color of the newly bound buffer so the previous frame does not show under the
		// scene.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	}

	public void renderFrameBufferToTarget(SpriteBatch batch, FrameBuffer target ){
		if (enablePostProcessing == false)
			return;

		// setupRenderToFrameBuffer must have run this frame, because the buffer it bound is ended
		// here. The caller must also have ended its batch, since begin() is called again below.
		Gdx.gl.glViewport(0, 0, pingBuffer.getWidth(), pingBuffer.getHeight());
		batch.setProjectionMatrix(projectionMatrix);

        if (enableMultisampling) { // update pingBuffer with multisampling filter.
            multiSampleBuffer.end();
            batch.setColor(Color.WHITE);

            pingBuffer.begin();
            batch.begin();
            batch.setShader(shaderLibrary.multiSampleShader.getShaderProgram());

            // Passes the size of one source texel plus the scale. With a 1600-pixel-wide buffer,
            // the first value is 1/1600 = 0.000625.
            shaderLibrary.multiSampleShader.setData(1f/multiSampleBuffer.getWidth(), 1f/multiSampleBuffer.getHeight(), multiSampling);
            shaderLibrary.multiSampleShader.setUniforms();
            batch.draw(multiSampleBuffer.getColorBufferTexture(), 0, 0, pingBuffer.getWidth() , pingBuffer.getHeight() , 0, 0, 1, 1);

            batch.end();
            pingBuffer.end();

        }else{
        	batch.setColor(Color.WHITE);
            // Unbinds pingBuffer, which setupRenderToFrameBuffer bound when multisampling is off.
            pingBuffer.end();
        }

		// update next framebuffer with one of the shader programs, constantly switch buffers
		for(int i = 0; i < postProcessingFilter.size(); i++) {
			BasicShader shader = postProcessingFilter.get(i);

			pongBuffer.begin();
			batch.begin();
			batch.setShader(shader.getShaderProgram());
			shader.setUniforms();
			batch.draw(pingBuffer.getColorBufferTexture(), 0, 0, pingBuffer.getWidth() , pingBuffer.getHeight() , 0, 0, 1, 1);
			batch.end();
			pongBuffer.end();
			FrameBuffer temp = pingBuffer;
			pingBuffer = pongBuffer;
			pongBuffer = temp;
		}

		if (target != null) {

			target.begin();
			batch.begin();
			// Set after target.begin(). The ping-sized projection plus this viewport stretches the
			// draw over the whole target.
			Gdx.gl.glViewport(0, 0, target.getWidth(), target.getHeight());
			batch.setShader(postProcessingFilter.get(postProcessingFilter.size() - 1).program);
			postProcessingFilter.get(postProcessingFilter.size() - 1).setUniforms();
			
			batch.draw(pongBuffer.getColorBufferTexture(), 0, 0, pongBuffer.getWidth(), pongBuffer.getHeight(), 0, 0, 1, 1);
			batch.end();
			target.end();
		}else{
			batch.begin();
			// With no target, this draws to the default framebuffer at screen size.
			Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			batch.setShader(postProcessingFilter.get(postProcessingFilter.size() - 1).program);
			postProcessingFilter.get(postProcessingFilter.size() - 1).setUniforms();
			batch.draw(pongBuffer.getColorBufferTexture(), 0, 0, pongBuffer.getWidth(), pongBuffer.getHeight(), 0, 0, 1, 1);
			batch.end();
		}
	}

	public void update(float deltaTime) {
		// Hands the frame time to the library, which advances its shaders.
		shaderLibrary.update(deltaTime);
	}

}

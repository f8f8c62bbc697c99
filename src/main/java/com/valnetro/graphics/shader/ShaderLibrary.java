/*
 * Creates and initializes the shared shader objects together, advances them each frame and frees
 * their programs together.
 */
package com.valnetro.graphics.shader;

public class ShaderLibrary {

	
	/**
	 * Plain BasicShader. PostProcessingRenderer sets it on the batch while the scene is drawn into
	 * a framebuffer.
	 */
	public BasicShader defaultShader;
	
	public NoAlphaShader noAlphaShader;
	public MultisampleShader multiSampleShader;
	public GreyscaleShader greyscaleShader;
	public ScanlineShader scanlineShader;
	public NightModeShader nightmodeShader;
	
	
	public ShaderLibrary() {
		defaultShader = new BasicShader();
		defaultShader.init();
		
		noAlphaShader = new NoAlphaShader();
		noAlphaShader.init();
		
		greyscaleShader = new GreyscaleShader();
		greyscaleShader.init();
		
		scanlineShader = new ScanlineShader();
		scanlineShader.init();
		
		multiSampleShader = new MultisampleShader();
		multiSampleShader.init();
		
		nightmodeShader = new NightModeShader();
		nightmodeShader.init();
	}
	
	/**
	 * Advances every shader except multiSampleShader, whose values PostProcessingRenderer supplies
	 * through setData each frame.
	 */
	public void update(float deltaTime) {
		defaultShader.update(deltaTime);
		noAlphaShader.update(deltaTime);
		greyscaleShader.update(deltaTime);
		scanlineShader.update(deltaTime);
		nightmodeShader.update(deltaTime);
	}

	/**
	 * Frees the program of every shader.
	 */
	public void dispose() {
		// The fields still reference the freed programs afterwards, so this library must not be
		// used again; PostProcessingRenderer.create builds a new one.
		defaultShader.getShaderProgram().dispose();
		noAlphaShader.getShaderProgram().dispose();
		greyscaleShader.getShaderProgram().dispose();
		scanlineShader.getShaderProgram().dispose();
		multiSampleShader.getShaderProgram().dispose();
		nightmodeShader.getShaderProgram().dispose();
	}
}

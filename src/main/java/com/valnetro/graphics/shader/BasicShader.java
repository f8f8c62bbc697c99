package com.valnetro.graphics.shader;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * The plain sprite shader and the base of every shader: a subclass writes its own sources in
 * setupShaders. A uniform named time gets the seconds since the shader was created.
 */
public class BasicShader {

	protected String GLSLVersion = "120";
	protected String vertexShader;
	protected String fragmentShader;
	protected ShaderProgram program;
	protected float time = 0;

	public void init() {
		setupShaders();
		program = new ShaderProgram(vertexShader, fragmentShader);
		if (!program.isCompiled()) {
			throw new GdxRuntimeException(getClass().getSimpleName() + " does not compile: " + program.getLog());
		}
	}

	protected void setupShaders() {
		vertexShader = "#version " + GLSLVersion + "\n"
				+ "attribute vec4 " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
				+ "attribute vec4 " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
				+ "attribute vec2 " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
				+ "uniform mat4 u_projTrans;\n"
				+ "varying vec4 v_color;\n"
				+ "varying vec2 v_texCoords;\n"
				+ "void main()\n"
				+ "{\n"
				+ " v_color = " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
				+ " v_color.a = v_color.a * (256.0/255.0);\n"
				+ " v_texCoords = " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
				+ " gl_Position = u_projTrans * " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
				+ "}\n";
		fragmentShader = fragmentShader("", "gl_FragColor = v_color * texture2D(u_texture, v_texCoords);");
	}

	/**
	 * A fragment shader with the inputs of the plain vertex shader, the uniforms u_texture and
	 * time, the given declarations and the given body of main.
	 */
	protected String fragmentShader(String declarations, String main) {
		return "#version " + GLSLVersion + "\n"
				+ "varying vec4 v_color;\n"
				+ "varying vec2 v_texCoords;\n"
				+ "uniform sampler2D u_texture;\n"
				+ "uniform float time;\n"
				+ declarations
				+ "void main()\n"
				+ "{\n"
				+ main + "\n"
				+ "}\n";
	}

	public ShaderProgram getShaderProgram() {
		return program;
	}

	/**
	 * Sets this shader's uniforms on its program, which must be bound (the batch is drawing).
	 */
	public void setUniforms() {
		if (program.hasUniform("time")) {
			program.setUniformf("time", time);
		}
	}

	public void update(float deltaTime) {
		time += deltaTime;
	}
}

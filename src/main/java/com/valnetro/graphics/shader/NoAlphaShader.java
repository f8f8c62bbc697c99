/*
 * Reuses the plain vertex shader and keeps tint times texture, dropping only its alpha.
 */
package com.valnetro.graphics.shader;

/**
 * Draws every pixel fully opaque.
 */
public class NoAlphaShader extends BasicShader {

	@Override
	protected void setupShaders() {
		super.setupShaders();
		fragmentShader = fragmentShader("",
				"gl_FragColor = vec4((v_color * texture2D(u_texture, v_texCoords)).rgb, 1.0);");
	}
}

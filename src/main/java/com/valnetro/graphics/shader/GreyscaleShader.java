package com.valnetro.graphics.shader;

/**
 * Draws every pixel in the grey of its luminance.
 */
public class GreyscaleShader extends BasicShader {

	@Override
	protected void setupShaders() {
		super.setupShaders();
		fragmentShader = fragmentShader("",
				" vec4 color = v_color * texture2D(u_texture, v_texCoords);\n"
				+ " float grey = dot(color.rgb, vec3(0.299, 0.587, 0.114));\n"
				+ " gl_FragColor = vec4(grey, grey, grey, color.a);");
	}
}

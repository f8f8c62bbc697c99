/*
 * setData stores a source texel's size in texture coordinates and the block width; setUniforms
 * passes both to the fragment loop, which averages the block around each pixel.
 */
package com.valnetro.graphics.shader;

/**
 * Reduces a larger source: each output pixel averages the factor x factor source texels behind
 * it.
 */
public class MultisampleShader extends BasicShader {

	private float texelWidth, texelHeight, factor = 1;

	public void setData(float texelWidth, float texelHeight, float factor) {
		this.texelWidth = texelWidth;
		this.texelHeight = texelHeight;
		this.factor = factor;
	}

	@Override
	protected void setupShaders() {
		super.setupShaders();
		// With factor 2, n is 2, start lies half a texel back, and four texels are averaged; the
		// default factor 1 samples only v_texCoords.
		fragmentShader = fragmentShader("uniform vec2 texel;\nuniform float factor;\n",
				" int n = int(factor + 0.5);\n"
				+ " vec2 start = v_texCoords - texel * (factor - 1.0) * 0.5;\n"
				+ " vec4 sum = vec4(0.0);\n"
				+ " for (int x = 0; x < n; x++)\n"
				+ "  for (int y = 0; y < n; y++)\n"
				+ "   sum += texture2D(u_texture, start + texel * vec2(float(x), float(y)));\n"
				+ " gl_FragColor = v_color * sum / float(n * n);");
	}

	@Override
	public void setUniforms() {
		super.setUniforms();
		program.setUniformf("texel", texelWidth, texelHeight);
		program.setUniformf("factor", factor);
	}
}

/*
 * Builds a fragment program that curves the image, darkens it with moving horizontal lines and
 * blacks out pixels past the curved border.
 */
package com.valnetro.graphics.shader;

public class ScanlineShader extends BasicShader{

	@Override
	protected void setupShaders() {
		// The plain vertex stage of BasicShader; alpha is scaled by 256/255, about 1.004.
		super.setupShaders();

		// Coordinates shrink by 0.96 around the center and are pushed outward by distance squared
		// times 0.2. The corner (0,0) maps to 0.02 − 0.05 = −0.03, outside the texture, where the
		// edge factor 1 + (−0.03)·100 = −2 gives black. Inside, line darkness peaks at 0.3, scaled
		// by 0.9 to 1.0 through a hash of time.
		fragmentShader =  ("#version " + GLSLVersion + "\n"
				+ "#ifdef GL_ES\n"
				+ "#define LOWP lowp\n"
				+ "precision mediump float;\n"
				+ "#else\n"
				+ "#define LOWP \n"
				+ "#endif\n"
				+ "varying LOWP vec4 v_color;\n"
				+ "varying vec2 v_texCoords;\n"
				+ "uniform sampler2D u_texture;\n"
				+ "uniform float time; \n"
				
				+"vec2 getTextureCoords(vec2 c){\n"
				+" vec2 distort = (vec2(0.5,0.5)-v_texCoords);\n"
				+" float length = length(distort);\n"	
				+"	return c*0.96+vec2(0.02,0.02)-distort*length*length*0.2;\n"
				+"}\n"
				
				+"float rand(vec2 c){\n"
				+"return fract(sin(dot(c ,vec2(12.9898,78.233))) * 43758.5453);\n"
				+"}\n"
				
				+"void main()\n"
				+"{\n"
				+" vec2 t = getTextureCoords(v_texCoords);\n"
				+" float i = (sin(t.y*1400.+time*5.)*0.5+0.5)*0.3*(0.9+rand(vec2(time,time))*0.1);\n"
				+" vec4 col = v_color * texture2D(u_texture, t) * (1.-i)+vec4(0.,0.,0.,1.)*i;\n"
				+" if(t.x<0. || t.x>1. || t.y<0. || t.y>1.){\n"
				+"  float i = 1.+min(min(t.x,1.-t.x),min(t.y,1.-t.y))*100.;\n"
				+"  gl_FragColor = vec4(col.r*i,col.g*i,col.b*i,1);\n"
				+" }else{\n"
				+" gl_FragColor = col;}\n"
				+ "}");

	}
}

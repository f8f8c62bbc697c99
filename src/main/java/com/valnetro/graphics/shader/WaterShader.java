/*
 * Defines a shader pair that brightens wavy, time-driven bands of a sprite's image, placed by
 * where each vertex lies before projection.
 */
package com.valnetro.graphics.shader;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public class WaterShader extends BasicShader {

	@Override
	protected void setupShaders() {

		// Passes the position before u_projTrans to the fragment stage through u_fracPosition. The
		// wave pattern therefore follows coordinates in the batch's space rather than texture
		// coordinates.
		vertexShader = ("#version " + GLSLVersion + "\n" 
				+ "attribute vec4 " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
				+ "attribute vec4 " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
				+ "attribute vec2 " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
				+ "uniform mat4 u_projTrans;\n" 
				+ "varying vec4 v_color;\n"
				+ "varying vec2 v_texCoords;\n" 
				+ "varying vec2 u_fracPosition;\n" + "\n"
				+ "void main()\n" 
				+ "{\n" 
				+ " v_color = " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
				+ " v_color.a = v_color.a * (256.0/255.0);\n" 
				+ " v_texCoords = " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n" 
				+ " gl_Position = u_projTrans * " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
				+ " u_fracPosition = " + ShaderProgram.POSITION_ATTRIBUTE + ".xy;\n" + "}\n");

		// The four sine terms sum to between −2 and 6. Where the sum falls strictly between 1.2
		// and 2.3, each color channel is raised to the power 0.6, which lightens it (0.5 becomes
		// about 0.66). Elsewhere the power is 1, which leaves the color unchanged. Alpha keeps the
		// tinted texture value.
		fragmentShader = ("#version " + GLSLVersion + "\n"
						+ "#ifdef GL_ES\n" 
						+ "#define LOWP lowp\n" 
						+ "precision mediump float;\n"
						+ "#else\n" 
						+ "#define LOWP \n" 
						+ "#endif\n"
						+ "varying LOWP vec4 v_color;\n"
						+ "varying vec2 v_texCoords;\n" 
						+ "varying vec2 u_fracPosition;\n"
						+ "uniform sampler2D u_texture;\n" 
						+ "uniform int time; \n"
						+ "void main()\n" + "{\n" 
						+ " vec4 color = v_color * texture2D(u_texture, v_texCoords);\n"
						+ " float x = u_fracPosition.x*0.7;\n"
						+ " float y = u_fracPosition.y*0.5;\n"
						+ " float exp  = 1.0+sin(time*0.015+x*0.05+sin(y*0.03)+sin(y*0.023+time*0.01));\n"
						+ " exp  += sin(time*0.0125+x*0.0515+sin(y*0.023)+sin(y*0.013+time*0.007));\n"
						+ " exp  += 1.0+sin(time*0.016+y*0.055+sin(x*0.027)+sin(x*0.021+time*0.013));\n"
						+ " exp  += sin(time*0.01275+y*0.0705+sin(x*0.017)+sin(x*0.009+time*0.0053));\n"
						+ " if(exp<2.3 && exp>1.2) exp=0.6;\n"
						+ " else exp=1;\n"
						+ " if(exp<0.1) exp=0.1;\n"
						+ " color.r = pow(color.r,exp);\n"
						+ " color.g = pow(color.g,exp);\n"
						+ " color.b = pow(color.b,exp);\n"
						+ " gl_FragColor = color;\n" + "}");

	}

}

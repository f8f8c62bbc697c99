package com.valnetro.graphics.shader;

import com.valnetro.taxii.actuator.time.GameTime;
import com.valnetro.util.GameParameters;

/**
 * Darkens the picture and tints it blue as the game evening goes on: unchanged before 18:00,
 * strongest at the day's end.
 */
public class NightModeShader extends BasicShader {

	static final int EVENING_HOUR = 18;

	@Override
	protected void setupShaders() {
		super.setupShaders();
		fragmentShader = fragmentShader("uniform float nightFactor;\n",
				" vec4 color = v_color * texture2D(u_texture, v_texCoords);\n"
				+ " vec3 night = color.rgb * vec3(0.45, 0.5, 0.75) + vec3(0.0, 0.0, 0.08);\n"
				+ " gl_FragColor = vec4(mix(color.rgb, night, nightFactor), color.a);");
	}

	@Override
	public void setUniforms() {
		super.setUniforms();
		program.setUniformf("nightFactor", getNightFactor());
	}

	/**
	 * 0 before 18:00, rising to 1 at the day's end hour.
	 */
	static float getNightFactor() {
		GameTime time = GameTime.get();
		float hours = time.getHour() + time.getMinutes() / 60f - EVENING_HOUR;
		return Math.max(0, Math.min(1, hours / (GameParameters.GAME_DAY_END_HOUR - EVENING_HOUR)));
	}
}

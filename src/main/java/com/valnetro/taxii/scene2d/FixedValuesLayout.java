/*
 * Lets a WidgetGroup hold actors at absolute positions and sizes, given either in pixels or as
 * fractions of the game width and height converted through GameParameters. Each overload sets the
 * actor's bounds and then passes it to the inherited single-argument addActor.
 */
package com.valnetro.taxii.scene2d;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.valnetro.util.GameParameters;

public class FixedValuesLayout extends WidgetGroup {

	public FixedValuesLayout() {

	}

	public void addActor(Actor actor, float posX, float posY, float width,
			float height) {
		actor.setPosition(posX, posY);
		actor.setWidth(width);
		actor.setHeight(height);
		addActor(actor);
	}

	public void addActorWithPercentages(Actor actor, float perX, float perY,
			float perWidth, float perHeight) {
		addActor(actor, GameParameters.getPercentageOfGameWidth(perX),
				GameParameters.getPercentageOfGameHeight(perY),
				GameParameters.getPercentageOfGameWidth(perWidth),
				GameParameters.getPercentageOfGameHeight(perHeight));
	}

	/**
	 * The height also comes from the game width, so the actor is square: 0.1 gives a side of one
	 * tenth of the game width.
	 */
	public void addActorWithPercentages(Actor actor, float perX, float perY,
			float perWidth) {
		addActor(actor, GameParameters.getPercentageOfGameWidth(perX),
				GameParameters.getPercentageOfGameHeight(perY),
				GameParameters.getPercentageOfGameWidth(perWidth),
				GameParameters.getPercentageOfGameWidth(perWidth));
	}

	/**
	 * Only the position is set; the actor keeps whatever size it already has.
	 */
	public void addActorWithPercentages(Actor actor, float perX, float perY) {
		addActor(actor, GameParameters.getPercentageOfGameWidth(perX),
				GameParameters.getPercentageOfGameHeight(perY));
	}

	public void addActor(Actor actor, float posX, float posY) {
		actor.setPosition(posX, posY);
		addActor(actor);
	}
}

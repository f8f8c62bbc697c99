package com.valnetro.taxii.scene2d;

import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.kotcrab.vis.ui.VisUI;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.valnetro.util.GameParameters;

/**
 * A table row made of an icon, a main text and an optional right-hand text. Sizes are fractions of
 * the game width and height.
 */
public class TaxiiLabel extends Table {

    // The type of label that defines the icon
    public static enum Type {
        CHALLENGE("briefing-label-icon-challenge"),
        INFO("briefing-label-icon-info"),
        MONEY("briefing-label-icon-money");

        // The unique id of the icon in the skin file
        public final String skinId;

        private Type(final String skinId) {
            this.skinId = skinId;
        }
    }

    // Default height of the label as relativ value between 0.0f and 1.0f
    public static float LABEL_DEFAULT_RELATIVE_HEIGHT = 0.08f;

    private Skin skin;
    private float labelHeight;

    /**
     * Initializes an information label with one informative text
     * 
     * @param text
     *            The text that describes the label
     * @param type
     *            Defines the type of the label and consequently the icon
     */
    public TaxiiLabel(final String text, final TaxiiLabel.Type type) {
        init(text, null, type);
    }

    /**
     * Initializes an information label with a title and additional information
     * 
     * @param textLeft
     *            As the most important text this will be displayed left
     * @param textRight
     *            As additional stuff this will be displayed right
     * @param type
     *            Defines the type of the label and consequently the icon
     */
    public TaxiiLabel(final String textLeft, final String textRight, final TaxiiLabel.Type type) {
        init(textLeft, textRight, type);
    }

    /**
     * The widths add up to 95% of game width either way: 15 + 80 with one text, or 15 + 50 + 30
     * with two.
     */
    private void init(final String textLeft, final String textRight, final TaxiiLabel.Type type) {
        skin = VisUI.getSkin();
        labelHeight = GameParameters.getPercentageOfGameHeight(TaxiiLabel.LABEL_DEFAULT_RELATIVE_HEIGHT);

        left();

        // add icon
        Image icon = new Image(skin.getDrawable(type.skinId));
        add(icon).width(GameParameters.getPercentageOfGameWidth(0.15f)).height(labelHeight);

        // main text label
        VisLabel labelLeft = new VisLabel(textLeft, skin.get("briefing-label", Label.LabelStyle.class));
        labelLeft.setWrap(true);
        labelLeft.setAlignment(Align.center);
        // Only the main text is scaled down. The right label keeps its style's font size.
        labelLeft.setFontScale(.5f);
        Cell<VisLabel> cell = add(labelLeft).height(labelHeight);
        // A null textRight selects the single-text layout, and no right label is added.
        if (textRight == null) {
            cell.width(GameParameters.getPercentageOfGameWidth(0.8f));
        } else {
            cell.width(GameParameters.getPercentageOfGameWidth(0.5f));

            // additional label
            VisLabel labelRight = new VisLabel(
                    textRight, skin.get("briefing-right-label", Label.LabelStyle.class));
            labelRight.setWrap(true);
            labelRight.setAlignment(Align.center);
            add(labelRight).height(labelHeight).width(GameParameters.getPercentageOfGameWidth(0.3f));
        }
    }
}

package com.valnetro.taxii.scene2d;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.valnetro.util.GameParameters;

/**
 * A top-aligned vertical list of TaxiiLabels, each on its own row.
 */
public class TaxiiLabelList extends Table {
    /**
     * Initializes an empty list of labels
     */
    public TaxiiLabelList() {
        top();
    }

    /**
     * Adds information to the list
     * 
     * @param text
     *            The contained text of the information
     * @param type
     *            The type of information (info, challenge, money)
     */
    public void addLabel(final String text, final TaxiiLabel.Type type) {
        TaxiiLabel label = new TaxiiLabel(text, type);
        // Every label gets a padding of 0.5% of game height on all sides.
        add(label).pad(GameParameters.getPercentageOfGameHeight(0.005f));
        // row() after each add puts the next label below this one.
        row();
    }

    /**
     * Adds information to the list
     * 
     * @param textLeft
     *            As the most important text this will be displayed left
     * @param textRight
     *            As additional stuff this will be displayed right
     * @param type
     *            The type of information (info, challenge, money)
     */
    public void addLabel(final String textLeft, final String textRight, final TaxiiLabel.Type type) {
        TaxiiLabel label = new TaxiiLabel(textLeft, textRight, type);
        add(label).pad(GameParameters.getPercentageOfGameHeight(0.005f));
        row();
    }
}

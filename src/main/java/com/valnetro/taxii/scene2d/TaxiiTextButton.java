/*
 * A VisTextButton whose preferred width and height are plain values set by the caller, 10 by 10
 * until changed, instead of being derived from its text and style, so layouts sizing by preference
 * use these numbers.
 */
package com.valnetro.taxii.scene2d;

import com.kotcrab.vis.ui.widget.VisTextButton;

public class TaxiiTextButton extends VisTextButton {
    float prefWidth = 10;
    float prefHeight = 10;

    public TaxiiTextButton(final String s) {
        super(s);
    }

    public TaxiiTextButton(final String s, final VisTextButton.VisTextButtonStyle buttonStyle) {
        super(s, buttonStyle);
    }

    public void setPrefWidth(final float value) {
        prefWidth = value;
    }

    @Override
    public float getPrefWidth() {
        return prefWidth;
    }

    public void setPrefHeight(final float value) {
        prefHeight = value;
    }

    @Override
    public float getPrefHeight() {
        return prefHeight;
    }

}

/*
 * A VisWindow that fades out when a touch-down lands anywhere on its stage outside the window. One
 * listener is built once; setVisible adds it to the stage while the window is visible and removes
 * it when hidden, and the listener also removes itself just before fading out. With no stage yet,
 * as in the constructor, nothing is registered.
 */
package com.valnetro.taxii.scene2d;

import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.kotcrab.vis.ui.widget.VisWindow;

public class TaxiiWindow extends VisWindow {
    EventListener captureOutsideListener;

    public TaxiiWindow(final String title) {
        super(title);
        initListener();
        changeCaptureOutsideListener();
    }

    private void initListener() {
        // Inside the anonymous listener this means the listener, so the window is kept as that for
        // the descendant check and fadeOut.
        final TaxiiWindow that = this;
        captureOutsideListener = new EventListener() {
            @Override
            public boolean handle(final Event event) {
                if (event instanceof InputEvent) {
                    InputEvent inputEvent = (InputEvent) event;
                    if (inputEvent.getType().equals(InputEvent.Type.touchDown)) {
                        // Touches on the window or any of its children are ignored. The fading
                        // window leaves the stage, so the listener leaves it too.
                        if (!inputEvent.getTarget().isDescendantOf(that)) {
                            inputEvent.getStage().removeListener(this);
                            that.fadeOut();
                        }
                    }
                }
                // Returning true for every event, not only outside touch-downs, reports each one
                // as handled to scene2d.
                return true;
            }
        };
    }

    private void changeCaptureOutsideListener() {
        // Without a stage there is nothing to attach to, so setVisible calls made before the
        // window joins a stage register no listener.
        if (getStage() == null) {
            return;
        }
        if (isVisible()) {
            getStage().addListener(captureOutsideListener);
        } else {
            getStage().removeListener(captureOutsideListener);
        }
    }

    @Override
    public void setVisible(final boolean visible) {
        super.setVisible(visible);
        changeCaptureOutsideListener();
    }

}

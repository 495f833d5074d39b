/*
 * Repaints the image panel on every value change of the attached scroll bar, so the drawn cells
 * follow the scroll position.
 */
package com.tf.clipart;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class ScrollRepaintListener implements AdjustmentListener {
    /** The clip art window this listener acts on. */
    private final TFClipArt clipArt;

    ScrollRepaintListener(TFClipArt clipArt) {
        this.clipArt = clipArt;
    }

    public void adjustmentValueChanged(AdjustmentEvent e) {
        clipArt.imagePanel.repaint();
    }
}

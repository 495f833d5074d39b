/*
 * Passes the clip art dialog's window events on. Opening focuses the image panel, closing and
 * closed clear its image, and each event then goes to the registered clip art listeners.
 */
package com.tf.clipart;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ClipArtWindowListener extends WindowAdapter {
    /** The clip art window this listener acts on. */
    private final TFClipArt clipArt;

    ClipArtWindowListener(TFClipArt clipArt) {
        this.clipArt = clipArt;
    }

    public void windowOpened(WindowEvent e) {
        clipArt.imagePanel.requestFocus();
        clipArt.fireOpened();
    }

    public void windowClosed(WindowEvent e) {
        clipArt.imagePanel.clearImage();
        clipArt.fireClosed();
    }

    public void windowClosing(WindowEvent e) {
        clipArt.imagePanel.clearImage();
        clipArt.fireClosing();
    }

}

/*
 * Clears the preview dialog's image when the dialog is closing and again once it is closed,
 * whichever event arrives.
 */
package com.tf.clipart;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogWindowListener extends WindowAdapter {
    /** The dialog this listener acts on. */
    private final PreviewDialog dialog;

    DialogWindowListener(PreviewDialog dialog) {
        this.dialog = dialog;
    }
    
    public void windowClosed(WindowEvent e) {
        dialog.clearImage();
    }

    public void windowClosing(WindowEvent e) {
        dialog.clearImage();
    }
}

/*
 * Disposes the preview dialog on any mouse press on the component this listener is attached to.
 */
package com.tf.clipart;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DialogClickCloser extends MouseAdapter {
    /** The dialog this listener closes. */
    private final PreviewDialog dialog;

    DialogClickCloser(PreviewDialog dialog) {
        this.dialog = dialog;
    }

    public void mousePressed(MouseEvent e) {
        dialog.dispose();
    }
}

package com.tf.clipart;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Shows the hovered tool bar button's description at the left of the status bar and clears it on
 * exit. The source must be a ToolbarButton.
 */
class ButtonHoverListener extends MouseAdapter {
    /** The tool bar this listener acts on. */
    private final Toolbar toolBar;

    ButtonHoverListener(Toolbar toolBar) {
        this.toolBar = toolBar;
    }

    public void mouseEntered(MouseEvent e) {
        // Any source other than a ToolbarButton makes this cast throw ClassCastException.
        ToolbarButton button = (ToolbarButton)e.getSource();
        toolBar.clipArt.infoBar.setLeftText(button.getDescription());
    }
    
    public void mouseExited(MouseEvent e) {
        // Clears the text without checking which button was left.
        toolBar.clipArt.infoBar.setLeftText("");
    }
}

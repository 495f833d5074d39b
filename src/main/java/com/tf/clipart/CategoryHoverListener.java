package com.tf.clipart;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Shows the hovered category button's description at the left of the status bar and clears it on
 * exit. The source must be a CategoryLabel.
 */
class CategoryHoverListener extends MouseAdapter {
    /** The tool bar this listener acts on. */
    private final Toolbar toolBar;

    CategoryHoverListener(Toolbar toolBar) {
        this.toolBar = toolBar;
    }

    public void mouseEntered(MouseEvent e) {
        CategoryLabel label = (CategoryLabel)e.getSource();
        Toolbar.getClipArt(toolBar).infoBar.setLeftText(label.getDescription());
    }
    
    public void mouseExited(MouseEvent e) {
        Toolbar.getClipArt(toolBar).infoBar.setLeftText("");
    }
}

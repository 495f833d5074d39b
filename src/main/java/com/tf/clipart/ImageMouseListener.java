/*
 * Mouse handling for the clip art grid. A press focuses the panel and selects the cell under the
 * pointer. A plain left double click opens the category in that cell when labels are shown, or
 * otherwise inserts the clip art.
 */
package com.tf.clipart;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ImageMouseListener extends MouseAdapter {
    /** The image panel whose mouse events are handled here. */
    private final ImagePanel imagePanel;

    ImageMouseListener(ImagePanel imagePanel) {
        this.imagePanel = imagePanel;
    }

    public void mousePressed(final MouseEvent e) {
        imagePanel.requestFocus();
        final Point p = e.getPoint();
        final int index = imagePanel.cellAt(p);

        // Presses outside any cell, on the cell already selected, or past the last image are
        // ignored.
        if(index == -1 || index == imagePanel.selectedIndex
            || imagePanel.count - 1 < index)
            return;

        imagePanel.selectCell(index);
    }

    public void mouseClicked(final MouseEvent e) {
        // The modifiers must equal the left button mask exactly, so clicks made with Shift or Ctrl
        // held do nothing.
        if(e.getModifiers() != MouseEvent.BUTTON1_MASK)
            return;

        final int index = imagePanel.cellAt(e.getPoint());
        if(index == -1 || imagePanel.count - 1 < index)
            return;

        if(e.getClickCount() == 2) {
            if(imagePanel.showLabels) {
                imagePanel.clipArt.showImage(index + 1, 0);
                imagePanel.clipArt.recordNavigation(new Position(index + 1, 0));
                imagePanel.clipArt.pushBackPosition(0, index);
            }
            else {
            	if (!imagePanel.clipArt.insertClipArt())
            		return;
            	else if(imagePanel.clipArt.closeOnInsert)
                	imagePanel.clipArt.dispose();
            }
        }
    }
}

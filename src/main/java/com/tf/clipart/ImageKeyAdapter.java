/*
 * Keyboard navigation for the clip art grid. The arrows, Home, End, Page Up and Page Down move the
 * panel's selection in rows of five cells, and any move that would leave the range 0 to count-1 is
 * ignored. Enter opens the selected category or inserts the selected clip art. Alt with Left or
 * Right, acted on when the key is released, steps through the window's back and forward history.
 */
package com.tf.clipart;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ImageKeyAdapter extends KeyAdapter {
    /** The image panel whose keys are handled here. */
    private final ImagePanel imagePanel;

    ImageKeyAdapter(ImagePanel imagePanel) {
        this.imagePanel = imagePanel;
    }

    /**
     * Alt combinations are left to keyReleased, so presses made with Alt held do nothing here.
     */
    public void keyPressed(final KeyEvent e) {
        if(e.isAltDown())
            return;

        switch (e.getKeyCode()) {
            case KeyEvent.VK_UP: {
                if(imagePanel.selectedIndex - 5 >= 0)
                    imagePanel.selectCell(imagePanel.selectedIndex - 5);
                break;
            }
            case KeyEvent.VK_RIGHT: {
                if(imagePanel.selectedIndex + 1 < imagePanel.count)
                    imagePanel.selectCell(imagePanel.selectedIndex + 1);
                break;
            }
            case KeyEvent.VK_DOWN: {
                if(imagePanel.selectedIndex + 5 < imagePanel.count)
                    imagePanel.selectCell(imagePanel.selectedIndex + 5);
                break;
            }
            case KeyEvent.VK_LEFT: {
                if(imagePanel.selectedIndex - 1 >= 0)
                    imagePanel.selectCell(imagePanel.selectedIndex - 1);
                break;
            }
            case KeyEvent.VK_HOME: {
                imagePanel.selectCell(0);
                break;
            }
            case KeyEvent.VK_END: {
                imagePanel.selectCell(imagePanel.count - 1);
                break;
            }
            // A page is three rows of five cells, so from cell 20 Page Up selects cell 5, while
            // from cell 10 it does nothing.
            case KeyEvent.VK_PAGE_UP: {
                if(imagePanel.selectedIndex - 15 >= 0)
                    imagePanel.selectCell(imagePanel.selectedIndex - 15);
                break;
            }
            case KeyEvent.VK_PAGE_DOWN: {
                if(imagePanel.selectedIndex + 15 < imagePanel.count)
                    imagePanel.selectCell(imagePanel.selectedIndex + 15);
                break;
            }
        }
		
        // While labels are shown, cell i opens category i+1, and the All Categories position with
        // that cell is pushed on the back history first. Otherwise the clip art is inserted, and
        // the window is disposed only if the insert succeeded.
        if(e.getKeyCode() == KeyEvent.VK_ENTER) {
            if(imagePanel.showLabels) {
                imagePanel.clipArt.pushBackPosition(0, imagePanel.selectedIndex);
                imagePanel.clipArt.showImage(imagePanel.selectedIndex+1, 0);
            } else {
            	if (!imagePanel.clipArt.insertClipArt())
            		return;
                imagePanel.clipArt.dispose();
            }
        }
    }
    
    public void keyReleased(KeyEvent e) {
        if(!e.isAltDown())
            return;

        switch(e.getKeyCode()) {
            case KeyEvent.VK_LEFT: {
                imagePanel.clipArt.goBack();
                break;
            }

            case KeyEvent.VK_RIGHT: {
                imagePanel.clipArt.goForward();
                break;
            }
        }
   }
}

package com.tf.clipart;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * The grid is five cells per row. Arrows move one cell or one row, and page keys move 15 cells
 * (three rows). A move that would leave 0..count−1 is ignored.
 */
class ImageKeyAdapter extends KeyAdapter {
    /** The image panel whose keys are handled here. */
    private final ImagePanel clipArt;

    ImageKeyAdapter(ImagePanel clipArt) {
        this.clipArt = clipArt;
    }

    public void keyPressed(final KeyEvent e) {
        // Alt combinations are left to keyReleased, which maps Alt+Left and Alt+Right to back and
        // forward.
        if(e.isAltDown())
            return;

        switch (e.getKeyCode()) {
            case KeyEvent.VK_UP: {
                if(clipArt.selectedIndex - 5 >= 0)
                    clipArt.selectCell(clipArt.selectedIndex - 5);
                break;
            }
            case KeyEvent.VK_RIGHT: {
                if(clipArt.selectedIndex + 1 < clipArt.count)
                    clipArt.selectCell(clipArt.selectedIndex + 1);
                break;
            }
            case KeyEvent.VK_DOWN: {
                if(clipArt.selectedIndex + 5 < clipArt.count)
                    clipArt.selectCell(clipArt.selectedIndex + 5);
                break;
            }
            case KeyEvent.VK_LEFT: {
                if(clipArt.selectedIndex - 1 >= 0)
                    clipArt.selectCell(clipArt.selectedIndex - 1);
                break;
            }
            case KeyEvent.VK_HOME: {
                clipArt.selectCell(0);
                break;
            }
            case KeyEvent.VK_END: {
                clipArt.selectCell(clipArt.count - 1);
                break;
            }
            case KeyEvent.VK_PAGE_UP: {
                if(clipArt.selectedIndex - 15 >= 0)
                    clipArt.selectCell(clipArt.selectedIndex - 15);
                break;
            }
            case KeyEvent.VK_PAGE_DOWN: {
                if(clipArt.selectedIndex + 15 < clipArt.count)
                    clipArt.selectCell(clipArt.selectedIndex + 15);
                break;
            }
        }
		
        // Enter on the overview opens category selectedIndex + 1 and saves the overview cell so
        // Back returns to it. Elsewhere, Enter inserts and closes on success whatever
        // closeOnInsert is set to.
        if(e.getKeyCode() == KeyEvent.VK_ENTER) {
            if(clipArt.showLabels) {
                clipArt.clipArt.pushBackPosition(0, clipArt.selectedIndex);
                clipArt.clipArt.showImage(clipArt.selectedIndex+1, 0);
            } else {
            	if (!clipArt.clipArt.insertClipArt())
            		return;
                clipArt.clipArt.dispose();
            }
        }
    }
    
    public void keyReleased(KeyEvent e) {
        if(!e.isAltDown())
            return;

        switch(e.getKeyCode()) {
            case KeyEvent.VK_LEFT: {
                clipArt.clipArt.goBack();
                break;
            }

            case KeyEvent.VK_RIGHT: {
                clipArt.clipArt.goForward();
                break;
            }
        }
   }
}

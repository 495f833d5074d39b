/*
 * Copies the format chosen in the tool bar's combo box into the clip art window each time the
 * combo's item state changes.
 */
package com.tf.clipart;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class FormatItemListener implements ItemListener {
    /** The tool bar this listener acts on. */
    private final Toolbar toolBar;

    FormatItemListener(Toolbar toolBar) {
        this.toolBar = toolBar;
    }
    
    public void itemStateChanged(ItemEvent e) {
        toolBar.clipArt.setFormat((String)toolBar.formatCombo.getSelectedItem());
    }
}

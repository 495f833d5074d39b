/*
 * Two-label status bar: the left label takes all spare width, and the right label keeps its
 * preferred width at the right edge. Each label is changed through its own setter. Both start as a
 * single space, so the bar keeps its text height before any text is set.
 */
package com.tf.clipart;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

class StatusPanel extends JPanel {
    
    JLabel leftLabel;
    JLabel rightLabel;
    private final TFClipArt clipArt;

    public StatusPanel(TFClipArt clipArt) {
        this.clipArt = clipArt;
        leftLabel = new JLabel(" ");
        rightLabel = new JLabel(" ");
        setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 20));
        leftLabel.setForeground(Color.black);
        rightLabel.setForeground(Color.black);

        // status panel layout
        setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        add(leftLabel, gridBagConstraints);
        // The same constraints object is reused; only the weight changes, so the right label gets
        // no spare width.
        gridBagConstraints.weightx = 0.0;
        add(rightLabel, gridBagConstraints);
    }

    public void setLeftText(String str) {
        leftLabel.setText(str);
    }

    public void setRightText(String str) {
        rightLabel.setText(str);
    }

}

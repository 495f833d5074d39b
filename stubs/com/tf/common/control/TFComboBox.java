/*
 * Stand-in for the office suite's combo box (common library, not part of this project).
 */
package com.tf.common.control;

import javax.swing.JComboBox;

public class TFComboBox extends JComboBox {

    public TFComboBox(Object[] items) {
        super(items);
    }
}

/*
 * Stand-in for the office suite's tool bar button (common library, not part of this project).
 */
package com.tf.common.control;

import javax.swing.JButton;

public class TFToolBarButton extends JButton {
}

/*
 * Stand-in for the office suite's tool bar (common library, not part of this project).
 */
package com.tf.common.control;

import javax.swing.JToolBar;

public class TFToolBar extends JToolBar {
}

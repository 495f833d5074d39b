/*
 * Stand-in for the office suite's message box (common library, not part of this project).
 */
package com.tf.common.control;

import java.awt.Component;

import javax.swing.JOptionPane;

public class MessageBox {

    /** Shows a modal message; the type is a JOptionPane message type (0: error). */
    public static void showMessage(Component parent, String message, String title, int type) {
        JOptionPane.showMessageDialog(parent, message, title, type);
    }
}

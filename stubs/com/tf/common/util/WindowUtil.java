/*
 * Stand-in for the office suite's window helper (common library, not part of this project).
 */
package com.tf.common.util;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;

public class WindowUtil {

    /** Centres the window on the screen. */
    public static void center(Window window) {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        window.setLocation((screen.width - window.getWidth()) / 2,
                (screen.height - window.getHeight()) / 2);
    }
}

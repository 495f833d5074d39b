/*
 * Stand-in for the office suite's icon loader (common library, not part of this project).
 */
package com.tf.common.swing;

import java.awt.Image;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public class IconLoader {

    /** Normal, rollover and disabled icons of a classpath image, scaled to size x size. */
    public static Icon[] getIcons(String path, int size, Class owner) {
        Image image = new ImageIcon(owner.getClassLoader().getResource(path)).getImage()
                .getScaledInstance(size, size, Image.SCALE_SMOOTH);
        Icon icon = new ImageIcon(image);
        return new Icon[] { icon, icon, new ImageIcon(GrayFilter.createDisabledImage(image)) };
    }
}

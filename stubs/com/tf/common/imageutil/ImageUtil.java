/*
 * Stand-in for the office suite's image decoder (common library, not part of this project).
 * Format codes: 0 GIF, 1 JPEG, 2 WMF, 3 BMP, 4 PNG. WMF is read and painted by Batik, the others
 * by javax.imageio.
 */
package com.tf.common.imageutil;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.apache.batik.transcoder.wmf.tosvg.WMFPainter;
import org.apache.batik.transcoder.wmf.tosvg.WMFRecordStore;

public class ImageUtil {

    private BufferedImage image;
    private WMFRecordStore metafile;

    /** Throws when the data cannot be decoded. */
    public ImageUtil(byte[] data, int format) throws IOException {
        if (format == 2) {
            metafile = new WMFRecordStore();
            metafile.read(new DataInputStream(new ByteArrayInputStream(data)));
        } else {
            image = ImageIO.read(new ByteArrayInputStream(data));
            if (image == null)
                throw new IOException("cannot decode image of format " + format);
        }
    }

    public int getWidth() {
        return image != null ? image.getWidth() : metafile.getWidthPixels();
    }

    public int getHeight() {
        return image != null ? image.getHeight() : metafile.getHeightPixels();
    }

    /** Draws the image scaled into the rectangle x, y, w, h. */
    public void draw(Graphics g, int x, int y, int w, int h, ImageObserver observer) {
        if (image != null) {
            g.drawImage(image, x, y, w, h, observer);
            return;
        }
        Graphics2D g2 = (Graphics2D) g.create();
        g2.translate(x, y);
        g2.scale((double) w / getWidth(), (double) h / getHeight());
        new WMFPainter(metafile, 1f).paint(g2);
        g2.dispose();
    }
}

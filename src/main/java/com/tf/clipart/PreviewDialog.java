/*
 * Shows one clip-art picture in a fixed 400 by 400 modal dialog centred over its owner. The
 * constructor stores the raw bytes and file name, adds the window, mouse and key listeners, then
 * shows the dialog. addNotify runs once the peer exists; it decodes the bytes using the format
 * taken from the file extension and scales the picture into an off-screen image. paint then copies
 * that image to the screen. The owner shows a wait cursor while decoding and drawing.
 */
package com.tf.clipart;

import com.tf.common.debug.Debug;
import com.tf.common.imageutil.ImageUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JDialog;

public class PreviewDialog extends JDialog implements KeyListener {

    final int WIDTH = 400;
    final int HEIGHT = 400;

    Image image = null;

    String fileName = null;

    byte[] data;

    Frame owner = null;

    public PreviewDialog(Frame owner, String title, String fileName, byte[] data) {
        super(owner, title, true);

        this.owner = owner;

        this.fileName = fileName;
        this.data = data;

        getContentPane().setLayout(null);

        // set bounds
        int x = 0;
        int y = 0;
        if (owner != null) {
            int ownerWidth = owner.getSize().width;
            int ownerHeight = owner.getSize().height;
            // Centres the dialog on the owner; an owner smaller than 400 pixels places the dialog
            // left of or above its own origin.
            x = owner.getLocation().x + (ownerWidth - WIDTH) / 2;
            y = owner.getLocation().y + (ownerHeight - HEIGHT) / 2;
            setBounds(x, y, WIDTH, HEIGHT);
        } else {
            setBounds(0, 0, WIDTH, HEIGHT);
        }

        addWindowListener(new DialogWindowListener(this));
        addMouseListener(new DialogClickCloser(this));
        addKeyListeners(this);

        // The dialog is modal, so show blocks here until the dialog is disposed, and the
        // constructor returns only then.
        show();
    }

    /**
     * Registers this dialog as key listener on the container and, recursively, on every nested
     * component, so Enter or Escape closes it whichever component has focus.
     */
    void addKeyListeners(Container container) {
        if (container == null)
            return;

        container.addKeyListener(this);

        Component[] components = container.getComponents();
        if (components == null)
            return;

        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof Container)
                addKeyListeners((Container) components[i]);
            else
                components[i].addKeyListener(this);
        }
    }

    public void keyPressed(KeyEvent e) {
        switch (e.getKeyCode()) {
        case KeyEvent.VK_ENTER:
            dispose();
            break;
        case KeyEvent.VK_ESCAPE:
            dispose();
            break;
        }
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    public void clearImage() {
        if (image != null) {
            image.flush();
            image = null;
        }
    }

    /**
     * The off-screen image is built here because createImage returns null before the peer exists.
     * The owner's cursor shows the wait while the image is drawn; a null owner is skipped.
     */
    public void addNotify() {
        super.addNotify();

        setResizable(false);

        if (owner != null)
            owner.setCursor(new Cursor(Cursor.WAIT_CURSOR));

        image = createImage(WIDTH, HEIGHT);

        if (owner != null)
            owner.setCursor(new Cursor(Cursor.WAIT_CURSOR));

        int format = -1;
        ImageUtil imgUtil;
        try {
            format = ImagePanel.formatOf(fileName);
            imgUtil = new ImageUtil(data, format);
        } catch (Throwable t) {
            if (Debug.DEBUG)
                t.printStackTrace(System.out);
            if (owner != null)
                owner.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            return;
        }
        if (imgUtil == null)
            return;

        // Fits the picture into a 372 by 372 box, keeping its aspect ratio along the longer side.
        // A 200 by 100 picture gets drawH = 186 and y = 4 + 93 = 97, and is drawn at (14, 117)
        // after the extra 10 and 20 offsets; square or taller pictures scale the width instead.
        int w = WIDTH - 28;
        int h = HEIGHT - 28;
        int drawW = w;
        int drawH = h;
        int x = 4; // top left point
        int y = 4;

        // Setting image width ,height
        int imgW = imgUtil.getWidth();
        int imgH = imgUtil.getHeight();
        if (imgW > imgH) {
            drawH = (int) (h * (1.0 * imgH / imgW));
            y += (h - drawH) / 2;
        } else {
            drawW = (int) (w * (1.0 * imgW / imgH));
            x += (w - drawW) / 2;
        }

        Graphics g = image.getGraphics();
        try {
            imgUtil.draw(g, x + 10, y + 20, drawW, drawH, this);
        } catch (Throwable e) {
            g.dispose();
            if (owner != null)
                owner.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            if (Debug.DEBUG)
                e.printStackTrace(System.out);
            return;
        }
        g.dispose();
        if (owner != null)
            owner.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    public void paint(Graphics g) {
        super.paint(g);
        // The image was created at 400 by 400, so drawing it at that size copies it 1:1.
        g.drawImage(image, 0, 0, WIDTH, HEIGHT, this);
    }

}

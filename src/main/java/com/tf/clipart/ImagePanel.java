/*
 * Shows one category's thumbnail sheet as a single picture laid out as a five-column grid, and
 * maps points to grid cells. setContent stores the category path, item count and selection, then
 * render loads the sheet from the classpath and copies it into an off-screen buffer. render also
 * builds the cell rectangles, draws labels when the all-categories entry is shown, keeps an
 * unmarked copy and frames the selected cell. selectCell restores the unmarked copy before framing
 * a new cell, and it updates the status bar text. paint only copies the buffer to the screen, so
 * every visual change goes through the buffer.
 */
package com.tf.clipart;

import com.tf.common.debug.Debug;
import com.tf.common.imageutil.ImageUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JPanel;

class ImagePanel extends JPanel {

    /**
     * Off-screen buffer shown by paint; it holds the sheet plus any labels and the blue selection
     * frame.
     */
    Image image = null;

    /**
     * Copy of the buffer taken before any frame is drawn; selectCell uses it to erase the previous
     * frame.
     */
    Image baseImage = null;

    /**
     * Cell bounds in row-major order, five per row, so index i + 5 * j is column i of row j.
     */
    Rectangle cells[] = null;

    int selectedIndex = 0;

    int imageHeight = 0;

    TFClipArt clipArt;

    int rowCount = 0;

    String path = null; /* category path */

    /**
     * Index into clipArt.getCategories(); 0 is the all-categories entry, which switches labels on.
     */
    int categoryIndex = 0;

    /**
     * Number of cells that hold an item; render reads cells[0] to cells[count - 1], so count must
     * not exceed five times rowCount.
     */
    int count = 0;

    boolean showLabels = false;

    /**
     * One-pixel shift: the sheet is drawn one pixel up, and cell tops and heights are reduced to
     * match.
     */
    private static int OFFSET = 1;

    /**
     * Show images.
     */
    public ImagePanel(TFClipArt clipArt) {
        this.clipArt = clipArt;
        setLayout(null);

        addMouseListener(new ImageMouseListener(this));
        addKeyListener(new ImageKeyAdapter(this));

        setOpaque(true);
        setBackground(Color.white);
    }

    /**
     * render needs createImage, which returns null until the component has a peer, so the stored
     * content is applied again here once the peer exists.
     */
    public void addNotify() {
        super.addNotify();
        setContent(path, count, categoryIndex, selectedIndex);
    }

    public void paint(Graphics g) {
        super.paint(g);

        if (image == null)
            return;

        // Copies the buffer 1:1 with a one-pixel margin: source rows 0 to height - 2 land at
        // (1,1), using the buffer's own width.
        int sx1 = 0;
        int sy1 = 0;
        int sx2 = image.getWidth(this);
        int sy2 = getHeight() - 2;

        int dx1 = 1;
        int dy1 = 1;
        int dx2 = 1 + image.getWidth(this);
        int dy2 = 1 + getHeight() - 2;

        g.drawImage(image, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, this);
    }

    /**
     * Set category path and so on.
     */
    public void setContent(String path, int count, int categoryIndex, int selectedIndex) {

        /* save */
        this.path = path;
        this.categoryIndex = categoryIndex;
        this.count = count;
        this.selectedIndex = selectedIndex;

        showLabels = false;
        if (this.categoryIndex == 0) // all categories entry
            showLabels = true;

        // render leaves image null when the resource is missing or cannot be decoded; the
        // preferred size then keeps its last value.
        render();

        /* update */
        if (image != null)
            setPreferredSize(new Dimension(image.getWidth(this), image.getHeight(this)));
        revalidate();
        repaint();

    }

    public void clearImage() {
        if (image != null) {
            image.flush();
            image = null;
        }
    }

    void render() {
        // Drops the old buffer first, so a failed load leaves nothing to paint instead of the
        // previous category.
        clearImage();

        /* load */
        ImageUtil imgUtil = loadImage(path);
        if (imgUtil == null) {
            return;
        }

        /* create buffer image */
        imageHeight = imgUtil.getHeight();
        image = createImage(imgUtil.getWidth(), imageHeight);
        if (image == null) {
            return;
        }

        /* draw buffer image */
        Graphics g = image.getGraphics();
        try {
            imgUtil.draw(g, 0, 0 - OFFSET, imgUtil.getWidth(), imageHeight, this);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        /* compute cells */
        rowCount = imageHeight / (72 + TFClipArt.ROW_GAP + 3);
        if (imageHeight % (72 + TFClipArt.ROW_GAP + 3) != 0)
            rowCount += 1;
        cells = new Rectangle[rowCount * 5];
        for (int j = 0; j < rowCount; j++) {
            for (int i = 0; i < 5; i++) {
                // Column i starts at i * (CELL_WIDTH + 3) and row j at j * (CELL_WIDTH + 3) -
                // OFFSET; each cell is 82 wide and 82 - OFFSET high.
                cells[i + j * 5] = new Rectangle(3 * (i + 1) + TFClipArt.CELL_WIDTH * i - 3, 3 * (1 + j) + TFClipArt.CELL_WIDTH * j - 3 - OFFSET, 72 + 10, 72 + 10 - OFFSET);
            }
        }
        g.setColor(Color.black);
        for (int index = 0; index < count; index++) {
            /* get info */
            Rectangle cell = cells[index];

            /* label */
            if (showLabels) {
                // Categories are read at index + 1 because entry 0 is the all-categories entry
                // itself; the name is centred and set 10 pixels above the cell bottom.
                String label = ((CategoryInfo) clipArt.getCategories().elementAt(index + 1)).getName();
                int swidth = g.getFontMetrics().stringWidth(label);
                g.drawString(label, cell.x + (cell.width - swidth) / 2, cell.y + (cell.height) - 10);
            }
        }
        g.dispose();

        /* save base image */
        baseImage = createImage(imgUtil.getWidth(), imageHeight);
        baseImage.getGraphics().drawImage(image, 0, 0, this);

        // Draws the first frame; index equals selectedIndex, so no restore happens, which does no
        // harm on a freshly drawn buffer.
        selectCell(selectedIndex);

        clipArt.updateScrollRange();
    }

    void selectCell(int index) {

        /** The image graphics object. */

        Graphics g = null;

        if (image == null)
            return;
        g = image.getGraphics();

        /* update only if not deselect */
        if (index != selectedIndex) {
            // Copying the unmarked image over the whole buffer erases the old frame; when the
            // index is unchanged, the frame is just drawn again in place.
            g.drawImage(baseImage, 0, 0, this);
            selectedIndex = index;
        }

        /* get info */
        Rectangle cell = cells[selectedIndex];

        /* draw */
        g.setColor(Color.blue);
        // Three nested one-pixel rectangles, 3 to 5 pixels inside the cell and each 2 pixels
        // smaller, form a 3-pixel frame.
        g.drawRect(cell.x + 3, cell.y + 3, cell.width - 7, cell.height - 7);
        g.drawRect(cell.x + 4, cell.y + 4, cell.width - 9, cell.height - 9);
        g.drawRect(cell.x + 5, cell.y + 5, cell.width - 11, cell.height - 11);
        scrollRectToVisible(cell);

        /* cleanup */
        g.dispose();
        repaint();

        /* update info */
        Vector categories = clipArt.getCategories();
        CategoryInfo catInfo = null;
        String info;
        // With labels, the text is the selected category's name and item count; otherwise it is
        // "category name : n/total" with n one-based, so index 4 of 20 shows "5/20".
        if (showLabels) {
            info = ((CategoryInfo) categories.elementAt(selectedIndex + 1)).getName() + " : " + ((CategoryInfo) categories.elementAt(selectedIndex + 1)).getCount();
        } else {
            catInfo = ((CategoryInfo) categories.elementAt(categoryIndex));
            info = catInfo.getName() + " : " + (selectedIndex + 1) + "/" + catInfo.getCount();
        }
        clipArt.infoBar.setRightText(info);
    }

    /**
     * Image format code for the extension of a file name.
     */
    public static int formatOf(String path) {
        // Compares everything after the last dot, or the whole name when there is no dot; returns
        // 0 for GIF, 1 for JPEG, 2 for WMF or EMF, 3 for BMP, 4 for PNG and -1 otherwise.
        int format = -1;

        String ext = path.substring(path.lastIndexOf('.') + 1);

        if (ext.equalsIgnoreCase("WMF") || ext.equalsIgnoreCase("EMF")) {
            format = 2;
        } else if (ext.equalsIgnoreCase("GIF")) {
            format = 0;
        } else if (ext.equalsIgnoreCase("JPG") || ext.equalsIgnoreCase("JPEG")) {
            format = 1;
        } else if (ext.equalsIgnoreCase("BMP")) {
            format = 3;
        } else if (ext.equalsIgnoreCase("PNG")) {
            format = 4;
        }

        return format;
    }

    public byte[] readResource(String name) {

        // Backslashes become slashes, and the leading slash makes the name absolute on the
        // classpath. A missing resource gives a null stream, whose failing read is caught below,
        // so the method returns null.
        String resourcesPath = "/" + name.replace('\\', '/');
        InputStream in = getClass().getResourceAsStream(resourcesPath);

        try (in) {
            int available = in.available();
            // The read buffer is at least 4096 bytes; available() only sizes the output buffer at
            // the start.
            int length = Math.max(available, 4096);
            byte[] buf = new byte[length];
            ByteArrayOutputStream out = new ByteArrayOutputStream(available);

            int bytesRead = 0;
            while ((bytesRead = in.read(buf)) != -1) {
                out.write(buf, 0, bytesRead);
            } // while; end

            return out.toByteArray();

        } catch (Exception e) {
            if (Debug.DEBUG)
                System.out.println(e.getMessage());
            return null;
        }
    }

    public ImageUtil loadImage(String path) {
        // Null data or format -1 is passed on to decodeImage, which turns any failure into null.
        byte[] data = readResource(path);
        int format = ImagePanel.formatOf(path);
        return decodeImage(data, format);
    }

    public ImageUtil decodeImage(byte[] data, int format) {
        ImageUtil imgUtil = null;
        // Any error, including running out of memory on a large picture, yields null, so render
        // then draws nothing.
        try {
            imgUtil = new ImageUtil(data, format);
        } catch (OutOfMemoryError t) {
            if (Debug.DEBUG)
                System.out.println(t.getMessage());
            imgUtil = null;
        } catch (Throwable t) {
            if (Debug.DEBUG)
                System.out.println(t.getMessage());
            imgUtil = null;
        }
        return imgUtil;
    }

    public int cellAt(Point pt) {
        // Returns the first cell in row-major order that contains the point, or -1 when no cell
        // does; it scans every row, including empty cells past count.
        int index = -1;
        for (int i = 0; i < 5 * rowCount; i++) {
            if (cells[i].contains(pt)) {
                index = i;
                break;
            }
        }
        return index;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public Position getPosition() {
        return new Position(categoryIndex, selectedIndex);
    }

    public String getImagePath() {
        CategoryInfo catInfo = ((CategoryInfo) clipArt.getCategories().elementAt(categoryIndex));
        String catPath = catInfo.getPath(); // catalog path
        String imageFile = ""; // image file
        // The file name is the zero-based selected index padded to three digits plus the
        // lower-cased format: index 7 with format "GIF" gives "catPath/007.gif". Indexes of 1000
        // or more get no padding.
        String fname = String.valueOf(selectedIndex);
        for (int i = 0, l = 3 - fname.length(); i < l; ++i) {
            imageFile += "0";
        }
        imageFile += fname + "." + clipArt.getFormat().toLowerCase(Locale.US);
        return catPath + "/" + imageFile;
    }
}

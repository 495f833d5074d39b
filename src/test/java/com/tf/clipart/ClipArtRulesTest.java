/*
 * Covers the rules the window's jobs rest on, using the same driving helpers as the job tests. It
 * checks how history treats an overview stored again and restores the overview cell, that moves
 * past the first or last clip art are dropped, the format codes and three-digit entry names, that
 * a local zip is used before the applet's code base, the error when no data can be found, and each
 * way the metafile preview closes.
 */
package com.tf.clipart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.junit.Test;

/** The rules and error paths that the jobs rest on. */
public class ClipArtRulesTest extends ClipArtTestBase {

    @Test
    public void historyStoresNoTargetTwiceAndEnterSavesTheOverviewCell() {
        // Enter opens Animals from the overview; home returns, and back lands on Animals with back
        // off, so history keeps no second, older entry for the overview.
        open(false);
        key(KeyEvent.VK_ENTER, 0);
        click("home");
        click("back");
        assertEquals("Animals : 1/12", status());
        assertFalse(button("back").isEnabled());
        assertTrue(button("forward").isEnabled());
        assertFalse(button("prevCategory").isEnabled());

        // A new home step clears forward; End then Enter opens Symbols, the last category, so
        // nextCategory is off.
        click("home");
        assertFalse(button("forward").isEnabled());
        key(KeyEvent.VK_END, 0);
        key(KeyEvent.VK_ENTER, 0);
        assertEquals("Symbols : 1/6", status());
        assertFalse(button("nextCategory").isEnabled());
        assertTrue(button("prevCategory").isEnabled());
        // Back shows the overview with the cell Enter was pressed on, index 3, still selected.
        click("back");
        assertEquals("Symbols : 6", status());
        assertEquals(3, clipArt.imagePanel.selectedIndex);

        // Forward reopens Symbols; prevCategory and then nextCategory return to it, and
        // nextCategory is off again.
        click("forward");
        click("prevCategory");
        click("nextCategory");
        assertEquals("Symbols : 1/6", status());
        assertFalse(button("nextCategory").isEnabled());
    }

    @Test
    public void movesPastTheItemsAreIgnored() {
        open(false);
        // Nature holds eight clip arts; from the first, up, left and page up all stay put at 1/8.
        mouse(2, 2);
        key(KeyEvent.VK_UP, 0);
        key(KeyEvent.VK_LEFT, 0);
        key(KeyEvent.VK_PAGE_UP, 0);
        assertEquals("Nature : 1/8", status());
        key(KeyEvent.VK_RIGHT, 0);
        key(KeyEvent.VK_RIGHT, 0);
        key(KeyEvent.VK_RIGHT, 0);
        // Down from index 3 would reach 8, past the last index 7, so the selection stays at 4/8
        // rather than moving to the last.
        key(KeyEvent.VK_DOWN, 0);
        assertEquals("Nature : 4/8", status());
        key(KeyEvent.VK_END, 0);
        key(KeyEvent.VK_RIGHT, 0);
        key(KeyEvent.VK_PAGE_DOWN, 0);
        // Cell 8 is on the sheet but holds no Nature clip art, so clicking it changes nothing.
        mouse(8, 1);
        assertEquals("Nature : 8/8", status());
    }

    @Test
    public void formatCodesAndThreeDigitNames() {
        // The extension check ignores case, emf shares the wmf code, and an unknown extension
        // gives -1.
        assertEquals(2, ImagePanel.formatOf("a/000.WMF"));
        assertEquals(2, ImagePanel.formatOf("a/000.emf"));
        assertEquals(0, ImagePanel.formatOf("a/000.gif"));
        assertEquals(1, ImagePanel.formatOf("a/000.jpeg"));
        assertEquals(3, ImagePanel.formatOf("a/000.bmp"));
        assertEquals(4, ImagePanel.formatOf("a/000.png"));
        assertEquals(-1, ImagePanel.formatOf("a/000.txt"));
        open(false);
        mouse(1, 2);
        // Index 12 of People maps to the entry named by its zero-padded three-digit index plus the
        // format's extension, under the category's path.
        mouse(12, 1);
        assertEquals("people/012.wmf", clipArt.imagePanel.getImagePath());
    }

    /** A host component that serves clip art from its code base, and tells whether it was asked. */
    static class Applet extends Component implements AppletStub {
        final URL codeBase;
        /**
         * Set by getCodeBase, so a test can tell whether the window turned to the code base.
         */
        boolean asked;

        Applet(URL codeBase) {
            this.codeBase = codeBase;
        }

        public URL getCodeBase() {
            asked = true;
            return codeBase;
        }

        public boolean isActive() {
            return true;
        }

        public URL getDocumentBase() {
            return codeBase;
        }

        public String getParameter(String name) {
            return null;
        }

        public AppletContext getAppletContext() {
            return null;
        }

        public void appletResize(int width, int height) {
        }
    }

    @Test
    public void theLocalZipComesBeforeTheAppletCodeBase() throws Exception {
        File codeBase = tmp.newFolder("applet");
        new File(codeBase, "data").mkdir();
        zip(new File(codeBase, "data/animals.zip"), "000.wmf");
        // The same entry sits in both the local zip and the code base's zip.
        File local = zip(new File(home, "data/animals.zip"), "000.wmf");
        Applet applet = new Applet(codeBase.toURI().toURL());
        // The window is opened over this new frame, which holds the applet.
        onEdt(() -> {
            frame = new Frame();
            frame.add(applet);
        });
        open(false);
        mouse(0, 2);
        click("insert");
        // The local zip served the first insert, so the code base was never asked for.
        assertFalse(applet.asked);
        // With the local zip deleted, the second insert has to read from the code base's data
        // folder.
        assertTrue(local.delete());
        click("insert");
        assertTrue(applet.asked);
        assertEquals(2, inserts.size());
        assertArrayEquals("000.wmf".getBytes(), inserts.get(1).getData());
    }

    @Test
    public void noDataAnywhereShowsTheDownloadErrorAndInsertsNothing() {
        // Neither the home data folder nor the server path holds a zip for Animals.
        open(true);
        mouse(0, 2);
        clickLater("insert");
        assertEquals("The clip art category could not be downloaded from the server.", answerMessage());
        // Once the progress dialog is gone, the insert goes on on the event thread: let it end.
        waitFor(() -> Arrays.stream(Window.getWindows()).filter(Window::isShowing).count() == 1);
        // An empty task on the event thread runs after what the insert queued, so the checks below
        // see the insert finished.
        onEdt(() -> { });
        assertTrue(inserts.isEmpty());
        // Though closeOnInsert is set, a failed insert leaves the window open.
        assertTrue(clipArt.isShowing());
    }

    /** A metafile of 100 x 100 pixels with a black square from 10 to 90. */
    static byte[] blackSquare() {
        ByteBuffer b = ByteBuffer.allocate(92).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(0x9AC6CDD7).putShort((short) 0).putLong(0x0064_0064_0000_0000L).putShort((short) 96).putInt(0).putShort((short) 0);
        b.putShort((short) 1).putShort((short) 9).putShort((short) 0x300).putInt(0).putShort((short) 1).putInt(7).putShort((short) 0);
        b.putInt(5).putShort((short) 0x020C).putShort((short) 100).putShort((short) 100);
        b.putInt(7).putShort((short) 0x02FC).putShort((short) 0).putInt(0).putShort((short) 0);
        b.putInt(4).putShort((short) 0x012D).putShort((short) 0);
        b.putInt(7).putShort((short) 0x041B).putLong(0x000A_000A_005A_005AL);
        b.putInt(3).putShort((short) 0);
        return b.array();
    }

    @Test
    public void thePreviewDrawsAMetafileAndClosesOnEnterEscapeOrTheCloseBox() throws Exception {
        zip(new File(home, "data/animals.zip"), "000.wmf", blackSquare());
        open(false);
        mouse(0, 2);
        // Each pass opens the preview again and closes it another way: 0 by Enter, 1 by Escape, 2
        // by the close box.
        for (int close = 0; close < 3; close++) {
            clickLater("view");
            PreviewDialog preview = showing(PreviewDialog.class);
            assertEquals(Color.black.getRGB(), ((BufferedImage) preview.image).getRGB(200, 200));
            // The loop counter is copied, because a lambda can capture only effectively final
            // locals.
            int how = close;
            onEdt(() -> {
                if (how == 2)
                    preview.dispatchEvent(new WindowEvent(preview, WindowEvent.WINDOW_CLOSING));
                else
                    preview.dispatchEvent(new KeyEvent(preview, KeyEvent.KEY_PRESSED, 0, 0,
                            how == 0 ? KeyEvent.VK_ENTER : KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
            });
            waitFor(() -> !preview.isShowing());
        }
    }
}

/*
 * Each test opens a clip art window through the base class, drives it with toolbar clicks and
 * synthetic key and mouse events on the sheet, then checks the status text, which buttons are
 * enabled, the drawn sheet pixels and the events the listeners recorded. The status reads
 * "Category : count" on the category overview and "Category : n/total" once a category is open, so
 * most steps trace a one-based cell number through that text. Tests that need clip art bytes first
 * write a zip whose entries hold their own names, so the inserted bytes show which entry was read.
 */
package com.tf.clipart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;

import org.junit.Test;

import com.tf.common.control.TFComboBox;
import com.tf.common.control.TFToolBarButton;
import com.tf.xcom.clipart.event.ClipArtEvent;
import com.tf.xcom.clipart.event.ClipArtListener;

/** One test for each job of the clip art window. */
public class ClipArtJobsTest extends ClipArtTestBase {

    /**
     * Action commands of the toolbar buttons that assertEnabled walks; opensOverTheHostFrame
     * expects exactly this many toolbar buttons.
     */
    static final String[] COMMANDS = { "back", "forward", "home", "prevCategory", "nextCategory", "insert", "view", "exit" };

    /**
     * Every command in COMMANDS is checked, and any not passed in must be disabled, so a call has
     * to list every button expected to be on.
     */
    void assertEnabled(String... commands) {
        List<String> enabled = Arrays.asList(commands);
        for (String command : COMMANDS)
            assertEquals(command, enabled.contains(command), button(command).isEnabled());
    }

    /**
     * The rectangle is clipped to the image bounds, so a cell reaching past an edge cannot make
     * getRGB throw; pixels are compared as full ARGB ints.
     */
    static boolean anyPixel(BufferedImage image, Rectangle r, Color color) {
        for (int x = Math.max(r.x, 0); x < Math.min(r.x + r.width, image.getWidth()); x++)
            for (int y = Math.max(r.y, 0); y < Math.min(r.y + r.height, image.getHeight()); y++)
                if (image.getRGB(x, y) == color.getRGB())
                    return true;
        return false;
    }

    /**
     * On the overview, before anything is chosen, only exit is on, and the status shows the first
     * category with its clip art count.
     */
    @Test
    public void opensOverTheHostFrame() {
        open(false);
        assertEquals("Clip Art", clipArt.getTitle());
        assertEquals(frame, clipArt.getOwner());
        int buttons = 0;
        for (Component c : clipArt.toolBar.getComponents())
            buttons += c instanceof TFToolBarButton ? 1 : 0;
        assertEquals(8, buttons);
        assertEnabled("exit");
        TFComboBox combo = clipArt.toolBar.formatCombo;
        assertEquals(Arrays.asList("WMF", "GIF"), Arrays.asList(combo.getItemAt(0), combo.getItemAt(1)));
        assertEquals("Animals : 12", status());

        BufferedImage sheet = (BufferedImage) clipArt.imagePanel.image;
        Rectangle[] cells = clipArt.imagePanel.cells;
        for (int i = 0; i < 5; i++) {
            // The label band is the 18 pixels starting 25 above each cell's bottom, inset 8 on
            // each side; black text is expected under the first four cells only, so the overview
            // holds four categories.
            Rectangle label = new Rectangle(cells[i].x + 8, cells[i].y + cells[i].height - 25, cells[i].width - 16, 18);
            assertEquals("name under cell " + i, i < 4, anyPixel(sheet, label, Color.black));
        }
        // Blue marks the selection: the first category is selected on open, the second is not.
        assertTrue(anyPixel(sheet, cells[0], Color.blue));
        assertFalse(anyPixel(sheet, cells[1], Color.blue));
        // Focus is polled, because it is granted through the event queue and may come after the
        // opened event.
        waitFor(() -> clipArt.imagePanel.isFocusOwner());
        // Opening raises only the opened event.
        assertEquals(Arrays.asList("opened"), events);
    }

    @Test
    public void doubleClickOpensACategory() {
        open(false);
        // A double click on overview cell 1 opens People, selects its first clip art and turns on
        // every button but forward, as no later history entry exists yet.
        mouse(1, 2);
        assertEquals("People : 1/32", status());
        assertEquals(0, clipArt.imagePanel.selectedIndex);
        assertEnabled("back", "home", "prevCategory", "nextCategory", "insert", "view", "exit");
    }

    @Test
    public void clicksAndKeysSelectAClipArt() {
        open(false);
        // Right moves to People on the overview and Enter opens it; the click then selects index
        // 7, shown as 8/32.
        key(KeyEvent.VK_RIGHT, 0);
        key(KeyEvent.VK_ENTER, 0);
        mouse(7, 1);
        assertEquals("People : 8/32", status());
        assertTrue(anyPixel((BufferedImage) clipArt.imagePanel.image, clipArt.imagePanel.cells[7], Color.blue));
        // From index 7, right gives 8 and down adds a row of five, giving 13, shown as 14/32.
        key(KeyEvent.VK_RIGHT, 0);
        key(KeyEvent.VK_DOWN, 0);
        assertEquals("People : 14/32", status());
        // A page is three rows of five: 13 + 15 = 28, shown as 29/32; a second page down would
        // reach 43, past the 32 clip arts, so it is dropped rather than clamped to the last.
        key(KeyEvent.VK_PAGE_DOWN, 0);
        assertEquals("People : 29/32", status());
        key(KeyEvent.VK_PAGE_DOWN, 0);
        assertEquals("People : 29/32", status());
        // End selects index 31 and scrolls the sheet so that cell is in view.
        key(KeyEvent.VK_END, 0);
        assertEquals("People : 32/32", status());
        assertTrue(clipArt.imagePanel.getVisibleRect().contains(clipArt.imagePanel.cells[31].getLocation()));
        assertTrue(clipArt.scrollBar.getValue() > 0);
        // From 31, page up gives 16, up 11 and left 10, shown as 11/32.
        key(KeyEvent.VK_PAGE_UP, 0);
        key(KeyEvent.VK_UP, 0);
        key(KeyEvent.VK_LEFT, 0);
        assertEquals("People : 11/32", status());
        // Home goes back to the first clip art and scrolls to the top.
        key(KeyEvent.VK_HOME, 0);
        assertEquals("People : 1/32", status());
        assertEquals(0, clipArt.scrollBar.getValue());
        assertTrue(Arrays.stream(clipArt.scrollBar.getAdjustmentListeners()).anyMatch(l -> l instanceof ScrollRepaintListener));
    }

    @Test
    public void historyAndCategoryButtonsMove() {
        open(false);
        // Animals is the first category, so prevCategory stays off while nextCategory is on.
        mouse(0, 2);
        assertEnabled("back", "home", "nextCategory", "insert", "view", "exit");
        click("nextCategory");
        assertEquals("People : 1/32", status());
        click("back");
        assertEquals("Animals : 1/12", status());
        // After one back step, forward turns on.
        assertEnabled("back", "forward", "home", "nextCategory", "insert", "view", "exit");
        // Alt with Right or Left on the sheet acts as forward and back.
        key(KeyEvent.VK_RIGHT, InputEvent.ALT_DOWN_MASK);
        assertEquals("People : 1/32", status());
        key(KeyEvent.VK_LEFT, InputEvent.ALT_DOWN_MASK);
        assertEquals("Animals : 1/12", status());
        // Forward returns to People, and prevCategory then steps to Animals by category order, not
        // by history.
        click("forward");
        click("prevCategory");
        assertEquals("Animals : 1/12", status());
        // Home shows the overview again; with no clip art selected only back and exit stay on.
        click("home");
        assertEquals("Animals : 12", status());
        assertEnabled("back", "exit");
    }

    @Test
    public void formatPicksTheFileForEveryWindow() throws Exception {
        // The zip holds both formats of the same clip art, so the inserted bytes show which format
        // was used.
        zip(new File(home, "data/animals.zip"), "007.wmf", "007.gif");
        TFClipArt first = open(false);
        open(false);
        // The format is picked in the first window while the second window, held in clipArt, does
        // the insert; getting the gif shows the choice is shared by all windows, and closeAll
        // resets it to WMF for the next test.
        onEdt(() -> first.toolBar.formatCombo.setSelectedItem("GIF"));
        mouse(0, 2);
        mouse(7, 1);
        click("insert");
        assertEquals("animals/007.gif", inserts.get(0).getPath());
        // Zero is the gif format code, as formatOf maps it.
        assertEquals(0, inserts.get(0).getType());
        assertArrayEquals("007.gif".getBytes(), inserts.get(0).getData());
    }

    @Test
    public void insertHandsTheBytesToTheListenersAndCloses() throws Exception {
        // With 006.wmf ahead of 007.wmf, an insert that read the zip's first entry instead of cell
        // 7's would fail the byte check.
        zip(new File(home, "data/animals.zip"), "006.wmf", "007.wmf");
        open(true);
        mouse(0, 2);
        mouse(7, 1);
        click("insert");
        assertEquals(1, inserts.size());
        ClipArtEvent e = inserts.get(0);
        // The event's source is the window itself, and 2 is the wmf format code.
        assertEquals(clipArt, e.getSource());
        assertArrayEquals("007.wmf".getBytes(), e.getData());
        assertEquals(2, e.getType());
        assertEquals("animals/007.wmf", e.getPath());
        // With closeOnInsert set, the insert is followed by the closed event and the window is
        // disposed.
        waitFor(() -> events.contains("closed"));
        assertFalse(clipArt.isDisplayable());
        // On Linux each entry of /proc/self/fd links to a file the process holds open; none may
        // resolve to the zip, so the insert must have closed it.
        File zip = new File(home, "data/animals.zip").getCanonicalFile();
        for (File fd : new File("/proc/self/fd").listFiles())
            assertNotEquals("the zip is left open", zip, fd.getCanonicalFile());
    }

    @Test
    public void insertDownloadsAMissingCategoryFromTheServer() throws Exception {
        // Nature has no zip in the home data folder, only under the server path.
        zip(new File(System.getProperty("tfo.server.path"), "nature.zip"), "000.wmf");
        open(false);
        // Two steps right on the overview select Nature, and Enter opens it.
        key(KeyEvent.VK_RIGHT, 0);
        key(KeyEvent.VK_RIGHT, 0);
        key(KeyEvent.VK_ENTER, 0);
        // clickLater, because the download shows a modal progress dialog that would block onEdt;
        // the insert is awaited through the listener.
        clickLater("insert");
        waitFor(() -> inserts.size() == 1);
        assertArrayEquals("000.wmf".getBytes(), inserts.get(0).getData());
        // The downloaded zip is kept in the home data folder, so later inserts can read it there.
        assertTrue(new File(home, "data/nature.zip").isFile());
    }

    @Test
    public void viewShowsThePreviewUntilAClick() throws Exception {
        BufferedImage black = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        ImageIO.write(black, "gif", gif);
        // A 20 by 10 all-black gif is stored as the first clip art of Animals.
        zip(new File(home, "data/animals.zip"), "000.gif", gif.toByteArray());
        open(false);
        onEdt(() -> clipArt.toolBar.formatCombo.setSelectedItem("GIF"));
        mouse(0, 2);
        clickLater("view");
        PreviewDialog preview = showing(PreviewDialog.class);
        // The preview is 400 by 400, and the picture is black at the centre but not at y 60, so it
        // keeps its 2:1 shape rather than being stretched over the whole height.
        assertEquals(400, preview.getWidth());
        assertEquals(400, preview.getHeight());
        assertEquals(Color.black.getRGB(), ((BufferedImage) preview.image).getRGB(200, 200));
        assertNotEquals(Color.black.getRGB(), ((BufferedImage) preview.image).getRGB(200, 60));
        // A single mouse press anywhere on the preview closes it.
        onEdt(() -> preview.dispatchEvent(new MouseEvent(preview, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false)));
        waitFor(() -> !preview.isShowing());
        // The constructor shows the dialog by itself, even with a null owner, so showing finds it.
        EventQueue.invokeLater(() -> new PreviewDialog(null, "", "000.gif", gif.toByteArray()));
        PreviewDialog withoutOwner = showing(PreviewDialog.class);
        onEdt(withoutOwner::dispose);
    }

    @Test
    public void hoverShowsTheButtonDescription() {
        open(false);
        AbstractButton insert = button("insert");
        // Entering the insert button shows its description in the left label; leaving clears it to
        // an empty string.
        onEdt(() -> insert.dispatchEvent(new MouseEvent(insert, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false)));
        assertEquals("Inserts the selected clip art.", clipArt.infoBar.leftLabel.getText());
        onEdt(() -> insert.dispatchEvent(new MouseEvent(insert, MouseEvent.MOUSE_EXITED, 0, 0, 1, 1, 0, false)));
        assertEquals("", clipArt.infoBar.leftLabel.getText());
    }

    @Test
    public void exitEscapeAndTheCloseBoxClose() {
        open(false);
        // The exit button, Escape on the sheet and the close box each close the window.
        click("exit");
        waitFor(() -> events.contains("closed"));
        assertFalse(clipArt.isDisplayable());
        open(false);
        key(KeyEvent.VK_ESCAPE, 0);
        // Each open adds a new opened event, so the closed event from Escape must come after the
        // newest opened.
        waitFor(() -> events.lastIndexOf("closed") > events.lastIndexOf("opened"));
        open(false);
        // The close box is simulated by a WINDOW_CLOSING event; checked right away, the newest
        // event is closing and the window is no longer showing.
        onEdt(() -> clipArt.dispatchEvent(new WindowEvent(clipArt, WindowEvent.WINDOW_CLOSING)));
        assertEquals("closing", events.get(events.size() - 1));
        assertFalse(clipArt.isShowing());
    }

    @Test
    public void helpAsksForBookTwoTopicTwenty() {
        open(false);
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped for a buffer to capture what help prints, and put back in finally
        // so later tests print normally.
        System.setOut(new PrintStream(printed, true));
        try {
            // Help is reached through the window's actionPerformed with the help command, as no
            // toolbar button carries it.
            onEdt(() -> clipArt.actionPerformed(new ActionEvent(clipArt, ActionEvent.ACTION_PERFORMED, "help")));
        } finally {
            System.setOut(out);
        }
        assertEquals("help: book 2, topic 20", printed.toString().trim());
    }

    @Test
    public void everyRegisteredListenerIsCalledInOrder() throws Exception {
        zip(new File(home, "data/animals.zip"), "000.wmf");
        open(false);
        // Removing second and adding it again puts it behind third, so listeners run in the order
        // of their latest registration, after the listener given at open.
        ClipArtListener second = new Recorder("second"), third = new Recorder("third");
        clipArt.addListener(second);
        clipArt.addListener(third);
        clipArt.removeListener(second);
        clipArt.addListener(second);
        mouse(0, 2);
        click("insert");
        // No closed event follows, as this window was opened without closeOnInsert.
        assertEquals(Arrays.asList("opened", "inserted", "third", "second"), events);
    }

    /**
     * Records only inserts, under its own name, in the shared events list, so its place among the
     * listeners shows.
     */
    class Recorder implements ClipArtListener {
        final String name;

        Recorder(String name) {
            this.name = name;
        }

        public void clipArtInserted(ClipArtEvent e) {
            events.add(name);
        }

        public void clipArtOpened(ClipArtEvent e) { }

        public void clipArtClosing(ClipArtEvent e) { }

        public void clipArtClosed(ClipArtEvent e) { }
    }
}

package com.tf.clipart;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import com.tf.xcom.clipart.event.ClipArtEvent;
import com.tf.xcom.clipart.event.ClipArtListener;

/**
 * Opens the clip art window as a host does (non-modal) over a frame, with a home folder of its
 * own, and drives it through its toolbar, its sheet's key and mouse events and its listeners.
 */
public abstract class ClipArtTestBase {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Names of the events the listener got, in order: opened, inserted, closing, closed. */
    protected final List<String> events = Collections.synchronizedList(new ArrayList<>());
    /**
     * Synchronized: the listener adds on the event thread while the test thread reads.
     */
    protected final List<ClipArtEvent> inserts = Collections.synchronizedList(new ArrayList<>());
    /**
     * Windows in the order they opened; open() takes the one at the earlier size.
     */
    private final List<TFClipArt> opened = Collections.synchronizedList(new ArrayList<>());

    protected final ClipArtListener listener = new ClipArtListener() {
        public void clipArtOpened(ClipArtEvent e) {
            events.add("opened");
            opened.add((TFClipArt) e.getSource());
        }

        public void clipArtInserted(ClipArtEvent e) {
            events.add("inserted");
            inserts.add(e);
        }

        public void clipArtClosing(ClipArtEvent e) {
            events.add("closing");
        }

        public void clipArtClosed(ClipArtEvent e) {
            events.add("closed");
        }
    };

    protected File home;
    protected Frame frame;
    protected TFClipArt clipArt;
    /**
     * Copied when each test's instance is made, so closeAll can restore tfo.home and
     * tfo.server.path.
     */
    private final Properties properties = (Properties) System.getProperties().clone();

    @Before
    public void makeHome() throws Exception {
        home = tmp.newFolder("home");
        new File(home, "data").mkdir();
        // Tests put category zips in home/data and the server folder; the window is given both
        // through these properties.
        System.setProperty("tfo.home", home.getPath());
        System.setProperty("tfo.server.path", tmp.newFolder("server").getPath());
        onEdt(() -> frame = new JFrame());
    }

    @After
    public void closeAll() throws Exception {
        // Disposes every window, dialogs left open by a failed test included.
        onEdt(() -> {
            for (Window w : Window.getWindows())
                w.dispose();
        });
        // The format is static and shared by all windows; resetting it keeps a GIF choice from
        // reaching the next test.
        if (clipArt != null)
            clipArt.setFormat("WMF");
        System.setProperties(properties);
    }

    /** Opens a window over the frame and waits for its clipArtOpened. */
    protected TFClipArt open(boolean closeOnInsert) {
        // Size taken before the call, so the new window is found even when others are open.
        int before = opened.size();
        onEdt(() -> TFClipArt.showClipArt(frame, false, listener, closeOnInsert));
        waitFor(() -> opened.size() > before);
        return clipArt = opened.get(before);
    }

    /** Writes a zip of entries whose contents are their own names. */
    protected static File zip(File file, String... entries) throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                out.write(entry.getBytes());
            }
        }
        return file;
    }

    /**
     * One entry holding the given bytes instead of its name.
     */
    protected static void zip(File file, String entry, byte[] data) throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry(entry));
            out.write(data);
        }
    }

    /** Runs on the event thread and waits, failing rather than hanging on a modal dialog. */
    protected static void onEdt(Runnable r) {
        FutureTask<Void> task = new FutureTask<>(r, null);
        EventQueue.invokeLater(task);
        try {
            // Exceptions thrown by r, timeouts and interrupts all come out as AssertionError.
            task.get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Drains events queued so far, so the condition sees their effects.
            onEdt(() -> { });
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                fail("timed out");
            try {
                // Polls every 20 ms for up to 10 s.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected AbstractButton button(String command) {
        // Matched by action command; no match fails the test.
        for (Component c : clipArt.toolBar.getComponents())
            if (c instanceof AbstractButton && command.equals(((AbstractButton) c).getActionCommand()))
                return (AbstractButton) c;
        throw new AssertionError(command);
    }

    protected void click(String command) {
        onEdt(() -> button(command).doClick());
    }

    /** Clicks a toolbar button without waiting, for a button that opens a modal dialog. */
    protected void clickLater(String command) {
        // onEdt would wait on the event thread, held by the modal dialog, and time out.
        EventQueue.invokeLater(() -> button(command).doClick());
    }

    protected void key(int code, int modifiers) {
        ImagePanel panel = clipArt.imagePanel;
        onEdt(() -> {
            // Sent straight to the panel, so focus does not matter; modifiers 0 is a plain key.
            panel.dispatchEvent(new KeyEvent(panel, KeyEvent.KEY_PRESSED, 0, modifiers, code, KeyEvent.CHAR_UNDEFINED));
            panel.dispatchEvent(new KeyEvent(panel, KeyEvent.KEY_RELEASED, 0, modifiers, code, KeyEvent.CHAR_UNDEFINED));
        });
    }

    /** Presses the left button on a cell of the sheet, then clicks it clicks times. */
    protected void mouse(int cell, int clicks) {
        ImagePanel panel = clipArt.imagePanel;
        onEdt(() -> {
            Rectangle r = panel.cells[cell];
            // Centre of the cell.
            int x = r.x + r.width / 2, y = r.y + r.height / 2;
            panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_MASK, x, y, 1, false, MouseEvent.BUTTON1));
            if (clicks > 0)
                panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON1_MASK, x, y, clicks, false, MouseEvent.BUTTON1));
        });
    }

    protected String status() {
        return clipArt.infoBar.rightLabel.getText();
    }

    /** Waits for a showing window of the type, such as a modal dialog opened by clickLater. */
    protected static <T extends Window> T showing(Class<T> type) {
        waitFor(() -> !all(type).isEmpty());
        return all(type).get(0);
    }

    private static <T extends Window> List<T> all(Class<T> type) {
        List<T> found = new ArrayList<>();
        // Showing only, so disposed dialogs of earlier steps are skipped.
        for (Window w : Window.getWindows())
            if (type.isInstance(w) && w.isShowing())
                found.add(type.cast(w));
        return found;
    }

    /** Answers the message box that is showing, and returns its message. */
    protected static Object answerMessage() {
        // An array so the lambda can set it.
        JOptionPane[] pane = new JOptionPane[1];
        waitFor(() -> {
            for (JDialog d : all(JDialog.class))
                for (Component c : d.getContentPane().getComponents())
                    if (c instanceof JOptionPane)
                        pane[0] = (JOptionPane) c;
            return pane[0] != null;
        });
        // Setting the value closes the option pane's dialog, as pressing OK would.
        onEdt(() -> pane[0].setValue(JOptionPane.OK_OPTION));
        return pane[0].getMessage();
    }
}

/*
 * Stand-in for the office suite's progress dialog and its task (common library, not part of this
 * project): a modal dialog with a progress bar and Cancel, and the task run on its own thread.
 */
package com.tf.common.dlgs;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public abstract class ProgressTask implements Runnable {

    /** Set by Cancel; the task stops when it sees it. */
    protected volatile boolean cancelled = false;

    private final JProgressBar bar = new JProgressBar(0, 100);

    private JDialog dialog;

    /** Percent done, shown by the bar at each updateProgress. */
    public abstract int getProgress();

    /**
     * Shows the modal progress dialog over the owner, starts run() on its own thread once the
     * dialog is up, and returns when the dialog closes.
     */
    public void execute(Frame owner, String title) {
        dialog = new JDialog(owner, title, true);
        JButton cancel = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
        cancel.addActionListener(e -> {
            cancelled = true;
            dialog.dispose();
        });
        dialog.getContentPane().add(bar, BorderLayout.CENTER);
        dialog.getContentPane().add(cancel, BorderLayout.SOUTH);
        dialog.addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent e) {
                new Thread(ProgressTask.this).start();
            }
        });
        dialog.pack();
        dialog.setLocationRelativeTo(owner);
        dialog.setVisible(true);
    }

    public void updateProgress() {
        SwingUtilities.invokeLater(() -> bar.setValue(getProgress()));
    }

    /** Closes the dialog. */
    public void finish() {
        dialog.dispose();
    }

    public JDialog getDialog() {
        return dialog;
    }
}

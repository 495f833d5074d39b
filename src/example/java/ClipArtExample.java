import java.awt.EventQueue;

import javax.swing.JFrame;

import com.tf.clipart.TFClipArt;
import com.tf.xcom.clipart.event.ClipArtEvent;
import com.tf.xcom.clipart.event.ClipArtListener;

/**
 * The host's part: a frame, the clip art window opened modal over it, a listener that prints
 * each event it gets, and an exit once the window is closed.
 */
public class ClipArtExample {

    public static void main(String[] args) {
        JFrame frame = new JFrame("Clip art host");
        frame.setSize(800, 600);
        frame.setVisible(true);

        // true opens the window modal; the last argument, false, keeps it open after each insert
        // instead of closing it.
        TFClipArt.showClipArt(frame, true, new ClipArtListener() {
            public void clipArtOpened(ClipArtEvent e) {
                System.out.println("opened");
            }

            public void clipArtInserted(ClipArtEvent e) {
                // Only insert events carry data; on the other events getData() is null.
                System.out.println("inserted " + e.getPath() + ", format " + e.getType() + ", "
                        + e.getData().length + " bytes");
            }

            public void clipArtClosing(ClipArtEvent e) {
                System.out.println("closing");
            }

            public void clipArtClosed(ClipArtEvent e) {
                System.out.println("closed");
            }
        }, false);

        // The modal window has closed: its last events are delivered before the exit.
        EventQueue.invokeLater(() -> System.exit(0));
    }
}

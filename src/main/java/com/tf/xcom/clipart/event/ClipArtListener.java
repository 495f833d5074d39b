package com.tf.xcom.clipart.event;

import java.util.EventListener;

/**
 * Handed in by the host program to hear what the clip art window does.
 */
public interface ClipArtListener extends EventListener {

    void clipArtOpened(ClipArtEvent e);

    /**
     * The only event that carries data, type and path.
     */
    void clipArtInserted(ClipArtEvent e);

    void clipArtClosing(ClipArtEvent e);

    void clipArtClosed(ClipArtEvent e);
}

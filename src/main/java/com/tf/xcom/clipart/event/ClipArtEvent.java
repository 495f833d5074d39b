package com.tf.xcom.clipart.event;

import java.util.EventObject;

/**
 * An event of the clip art window. An insert carries the clip art's bytes, its format code and
 * its path; the other events carry only the source.
 */
public class ClipArtEvent extends EventObject {

    private byte[] data;
    /**
     * -1 when no format is given, the same code formatOf returns for an unknown extension; data
     * and path then stay null.
     */
    private int type = -1;
    private String path;

    public ClipArtEvent(Object source) {
        super(source);
    }

    public ClipArtEvent(Object source, byte[] data, int type, String path) {
        super(source);
        this.data = data;
        this.type = type;
        this.path = path;
    }

    public byte[] getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    public String getPath() {
        return path;
    }
}

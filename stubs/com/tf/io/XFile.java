/*
 * Stand-in for a file of the office suite's server store (not part of this project): the name
 * resolves against the folder that the system property tfo.server.path names (the working
 * directory when it is unset).
 */
package com.tf.io;

import java.io.File;

public class XFile extends File {

    public XFile(String name) {
        super(System.getProperty("tfo.server.path", "."), name);
    }
}

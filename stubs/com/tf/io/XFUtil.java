/*
 * Stand-in for the office suite's server store access (not part of this project).
 */
package com.tf.io;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class XFUtil {

    /** Opens the file; a missing one throws FileNotFoundException. */
    public static InputStream getInputStream(XFile file) throws IOException {
        return new FileInputStream(file);
    }
}

/*
 * Stand-in for the office suite's debug switch (common library, not part of this project).
 */
package com.tf.common.debug;

public class Debug {

    public static final boolean DEBUG = false;
}

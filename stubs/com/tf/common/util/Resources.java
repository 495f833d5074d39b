/*
 * Stand-in for the office suite's resource bundle class (common library, not part of this
 * project): hands on to java.util.ResourceBundle.
 */
package com.tf.common.util;

import java.util.Locale;
import java.util.ResourceBundle;

public class Resources {

    private final ResourceBundle bundle;

    private Resources(ResourceBundle bundle) {
        this.bundle = bundle;
    }

    public static Resources getBundle(String baseName, Locale locale, ClassLoader loader) {
        return new Resources(ResourceBundle.getBundle(baseName, locale, loader));
    }

    public String getString(String key) {
        return bundle.getString(key);
    }
}

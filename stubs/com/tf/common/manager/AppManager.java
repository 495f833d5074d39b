/*
 * Stand-in for the office suite's application manager (common library, not part of this
 * project). The home folder comes from the system property tfo.home (the working directory when
 * it is unset); the suite's help viewer is not rebuilt: showHelp only reports what is asked for.
 */
package com.tf.common.manager;

import java.awt.Component;

public class AppManager {

    private static final AppManager instance = new AppManager();

    public static AppManager getInstance() {
        return instance;
    }

    /** The suite's folder, which holds data/. */
    public String getHomeDirectory() {
        return System.getProperty("tfo.home", System.getProperty("user.dir"));
    }

    public void showHelp(Component parent, int book, int topic) {
        System.out.println("help: book " + book + ", topic " + topic);
    }
}

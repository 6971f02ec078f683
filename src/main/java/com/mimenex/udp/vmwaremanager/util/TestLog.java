/*
 * Sends all root-logger output at INFO and above to a single file named after the given name, with
 * a timestamp, level and logger name on each line.
 */
package com.mimenex.udp.vmwaremanager.util;

import java.io.IOException;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

/**
 * Sends all log4j output to &lt;name&gt;.log in the working directory.
 */
public class TestLog {

    private final String name;

    public TestLog(String name) {
        this.name = name;
    }

    public void initLog() throws IOException {
        Logger root = Logger.getRootLogger();
        // Removing the existing appenders first means each initLog call leaves exactly one
        // appender, so calling it twice does not write each event twice.
        root.removeAllAppenders();
        root.setLevel(Level.INFO);
        root.addAppender(new FileAppender(new PatternLayout("%d %-5p %c - %m%n"), name + ".log"));
    }
}

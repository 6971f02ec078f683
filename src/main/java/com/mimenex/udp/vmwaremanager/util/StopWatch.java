package com.mimenex.udp.vmwaremanager.util;

/**
 * Measures the time between start() and stop().
 */
public class StopWatch {

    protected long startTime = 0;
    protected long stopTime = 0;

    public void start() {
        startTime = System.nanoTime();
    }

    public void stop() {
        stopTime = System.nanoTime();
    }
}

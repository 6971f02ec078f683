package com.mimenex.udp.vmwaremanager.util;

/**
 * A StopWatch that prints a dot every second while it runs, to show that a long call is going on.
 */
public class Ing extends StopWatch {

    private Thread dots = null;

    @Override
    public void start() {
        super.start();
        dots = new Thread(() -> {
            try {
                while (true) {
                    Thread.sleep(1000);
                    System.out.print(".");
                }
            } catch (InterruptedException e) {
                // stopped
            }
        });
        dots.setDaemon(true);
        dots.start();
    }

    @Override
    public void stop() {
        super.stop();
        dots.interrupt();
        try {
            dots.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Callers use the result in a printf format, so it holds no '%'.
     */
    public String getTotalSecondsString() {
        return String.format("in %.3f seconds", (stopTime - startTime) / 1e9);
    }
}

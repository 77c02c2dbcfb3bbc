package com.qihoo.haosou.msearchpublic.util;

/**
 * Measures the time between start() and stop(); print() logs it.
 */
public class PerfTimer {
    private final long startTime = System.nanoTime();
    private long stopTime;

    public static PerfTimer start() {
        return new PerfTimer();
    }

    public void stop() {
        stopTime = System.nanoTime();
    }

    public void print() {
        Logger.debug("PerfTimer", ((stopTime - startTime) / 1000000) + " ms");
    }
}

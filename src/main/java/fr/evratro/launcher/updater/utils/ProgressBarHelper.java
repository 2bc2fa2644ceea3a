/*
 * Holds the byte counts of the current download job in static fields. reset sets them at each
 * job's start, fetch threads add to the atomic counter concurrently, and the volatile total is
 * read by other threads without locking.
 */
package fr.evratro.launcher.updater.utils;

import java.util.concurrent.atomic.AtomicLong;

/**
 * The byte counts of the running download, read by the progress page.
 */
public class ProgressBarHelper {

    private static final AtomicLong downloadedBytes = new AtomicLong();
    private static volatile long totalBytesNeedToDownload;

    public static void reset(long totalBytes) {
        downloadedBytes.set(0L);
        totalBytesNeedToDownload = totalBytes;
    }

    public static void addDownloadedBytes(long bytes) {
        downloadedBytes.addAndGet(bytes);
    }

    public static long getDownloadedBytes() {
        return downloadedBytes.get();
    }

    public static long getTotalBytesNeedToDownload() {
        return totalBytesNeedToDownload;
    }
}

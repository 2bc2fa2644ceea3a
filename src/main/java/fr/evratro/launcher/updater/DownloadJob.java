/*
 * Groups a named download with its listener and a fixed thread pool, and copies single files from
 * URL to disk for the Updater's worker tasks. setExecutorService must be called before the job is
 * run, because getExecutorService returns null until then.
 */
package fr.evratro.launcher.updater;

import fr.evratro.launcher.Launcher;
import fr.evratro.launcher.updater.utils.ProgressBarHelper;
import fr.evratro.launcher.utils.LoggerColor;
import fr.evratro.launcher.utils.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A named download, the listener told of its progress, and the threads that fetch its files.
 */
public class DownloadJob {

    private final String name;
    private final DownloadListener listener;
    private final Launcher launcher;
    private ExecutorService executorService;

    public DownloadJob(String name, DownloadListener listener, Launcher launcher) {
        this.name = name;
        this.listener = listener;
        this.launcher = launcher;
    }

    public void setExecutorService(int threads) {
        this.executorService = Executors.newFixedThreadPool(threads);
    }

    /**
     * Copies url into file, counting the bytes in ProgressBarHelper as they arrive.
     */
    public void fetch(URL url, File file) throws IOException {
        if (launcher.isDevMod()) {
            launcher.getLogger().log("Downloading " + url, LoggerColor.CYAN);
        }
        // Creates missing parent folders. FileOutputStream then truncates any existing file, so a
        // transfer that fails partway leaves a short file that the next size or SHA-1 check
        // reports as out of date.
        Util.checkFolder(file.getParentFile());
        try (InputStream in = url.openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                // Every chunk is added to one shared static counter, so files fetched in parallel
                // all add to the same running total.
                ProgressBarHelper.addDownloadedBytes(read);
            }
        }
    }

    public String getName() {
        return name;
    }

    public DownloadListener getListener() {
        return listener;
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }
}

/*
 * Synchronises local folders with remote instance lists. start drains the queue and, for each
 * manager in turn, reads its list and optionally deletes files the list doesn't name. It then
 * compares each listed file by size and SHA-1, resets the shared progress counts to the bytes
 * still needed, and fetches the rest on the job's pool, waiting for the pool to finish. The
 * listener hears started, one progress call per fetched file, then finished.
 */
package fr.evratro.launcher.updater;

import fr.evratro.launcher.Launcher;
import fr.evratro.launcher.updater.DownloadManager.GameFile;
import fr.evratro.launcher.updater.utils.ProgressBarHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Brings each queued instance file's folder up to date: fetches the files that are missing or
 * differ in size or SHA-1, and tells the job's listener as it goes.
 */
public class Updater {

    private final Launcher launcher;
    private final List<DownloadManager> jobsToDownload = new ArrayList<>();
    /**
     * Copy-on-write because worker threads remove entries while other threads may read the list.
     */
    private final List<File> needToDownload = new CopyOnWriteArrayList<>();
    private boolean fileDeleter;

    public Updater(Launcher launcher) {
        this.launcher = launcher;
    }

    public void setFileDeleter(boolean fileDeleter) {
        this.fileDeleter = fileDeleter;
    }

    public void addJobToDownload(DownloadManager manager) {
        jobsToDownload.add(manager);
    }

    /**
     * Runs the queued jobs one after the other, then empties the queue. A file that fails stays in
     * getNeedToDownload(); an instance file that can't be read is logged and its job not started.
     */
    public void start() {
        // The queue is copied and cleared first, so jobs added while this runs wait for the next
        // start.
        List<DownloadManager> managers = new ArrayList<>(jobsToDownload);
        jobsToDownload.clear();
        // Cleared once per start, not per job, so after a run it holds the failures of every job.
        needToDownload.clear();
        for (DownloadManager manager : managers) {
            DownloadJob job = manager.getJob();
            List<GameFile> files;
            try {
                files = manager.readInstance();
                // Deletion happens before the comparison, and an error while deleting also skips
                // the whole job.
                if (fileDeleter) {
                    deleteUnlisted(manager.getFolder(), files);
                }
            } catch (Exception e) {
                launcher.getLogger().error("Impossible de lire " + manager.getInstanceUrl() + " : " + e);
                continue;
            }

            List<GameFile> missing = new ArrayList<>();
            long totalBytes = 0L;
            for (GameFile file : files) {
                if (!isUpToDate(manager.getFile(file), file)) {
                    missing.add(file);
                    needToDownload.add(manager.getFile(file));
                    // Example: two missing files of 7 and 4 bytes give a total of 11 for the
                    // progress bar.
                    totalBytes += file.size();
                }
            }
            ProgressBarHelper.reset(totalBytes);
            job.getListener().onDownloadJobStarted(job);

            ExecutorService executor = job.getExecutorService();
            for (GameFile file : missing) {
                // These tasks run on pool threads, so progress calls come from there. A failed
                // file is only logged, gets no progress call and stays in needToDownload.
                executor.submit(() -> {
                    try {
                        job.fetch(manager.getUrl(file), manager.getFile(file));
                        needToDownload.remove(manager.getFile(file));
                        job.getListener().onDownloadJobProgressChanged(job);
                    } catch (IOException e) {
                        launcher.getLogger().error("Impossible de télécharger " + file.path() + " : " + e);
                    }
                });
            }
            // Shutting down lets queued tasks finish but closes the pool for good, so a job queued
            // again needs setExecutorService called again.
            executor.shutdown();
            try {
                executor.awaitTermination(Long.MAX_VALUE, TimeUnit.DAYS);
            } catch (InterruptedException e) {
                // An interrupt restores the flag and abandons the run: there is no finished call
                // and no later job runs.
                Thread.currentThread().interrupt();
                return;
            }
            job.getListener().onDownloadJobFinished(job);
        }
    }

    private static boolean isUpToDate(File local, GameFile file) {
        // The size is checked first so only files of the right length are hashed. The hex digest
        // is compared ignoring case, and any read error counts as out of date.
        if (!local.isFile() || local.length() != file.size()) {
            return false;
        }
        try (InputStream in = Files.newInputStream(local.toPath())) {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            return HexFormat.of().formatHex(digest.digest()).equalsIgnoreCase(file.sha1());
        } catch (IOException | NoSuchAlgorithmException e) {
            return false;
        }
    }

    private static void deleteUnlisted(File folder, List<GameFile> files) throws IOException {
        if (!folder.isDirectory()) {
            return;
        }
        // Listed and walked paths are both normalized under the folder so that '.' or '..'
        // segments compare equal. Only regular files are deleted, so empty folders stay.
        Set<Path> listed = files.stream().map(file -> folder.toPath().resolve(file.path()).normalize()).collect(Collectors.toSet());
        try (Stream<Path> paths = Files.walk(folder.toPath())) {
            for (Path path : paths.filter(Files::isRegularFile).toList()) {
                if (!listed.contains(path.normalize())) {
                    Files.delete(path);
                }
            }
        }
    }

    public List<File> getNeedToDownload() {
        return needToDownload;
    }
}

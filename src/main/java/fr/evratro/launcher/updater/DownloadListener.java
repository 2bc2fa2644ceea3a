package fr.evratro.launcher.updater;

/**
 * Told by the Updater when a job starts downloading, moves on, and has finished.
 */
public interface DownloadListener {

    void onDownloadJobStarted(DownloadJob job);

    void onDownloadJobProgressChanged(DownloadJob job);

    void onDownloadJobFinished(DownloadJob job);
}

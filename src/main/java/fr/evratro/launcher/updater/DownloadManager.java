package fr.evratro.launcher.updater;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * One instance file to bring into one folder, for one job.
 */
public class DownloadManager {

    /**
     * An entry of the instance file; path is relative both to the folder and to the instance
     * file's URL.
     */
    public record GameFile(String path, long size, String sha1) {
    }

    private final String instanceUrl;
    private final DownloadJob job;
    private final File folder;

    public DownloadManager(String instanceUrl, DownloadJob job, File folder) {
        this.instanceUrl = instanceUrl;
        this.job = job;
        this.folder = folder;
    }

    /**
     * Reads the instance file: a JSON list of {"path", "size", "sha1"}.
     */
    public List<GameFile> readInstance() throws IOException {
        try (Reader reader = new InputStreamReader(new URL(instanceUrl).openStream(), StandardCharsets.UTF_8)) {
            return List.of(new Gson().fromJson(reader, GameFile[].class));
        }
    }

    public URL getUrl(GameFile file) throws IOException {
        return new URL(new URL(instanceUrl), file.path());
    }

    public File getFile(GameFile file) {
        return new File(folder, file.path());
    }

    public String getInstanceUrl() {
        return instanceUrl;
    }

    public DownloadJob getJob() {
        return job;
    }

    public File getFolder() {
        return folder;
    }
}

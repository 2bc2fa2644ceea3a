/*
 * Runs the Updater against a local HTTP server that lists libs/lib.jar ("library", 7 bytes) and
 * minecraft.jar ("game", 4 bytes). Each update queues one fresh two-thread job into a temp folder
 * and records the listener's calls along with the shared byte counts. The tests check which files
 * were fetched or failed, and what the file deleter removes.
 */
package fr.evratro.launcher.updater;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import fr.evratro.launcher.FxTestSupport;
import fr.evratro.launcher.Launcher;
import fr.evratro.launcher.updater.utils.ProgressBarHelper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UpdaterTest extends FxTestSupport {

    @TempDir
    Path server;
    @TempDir
    Path folder;
    private HttpServer http;
    private Launcher launcher;
    private Updater updater;
    private final List<String> calls = new ArrayList<>();

    /**
     * The started call records the total still needed and the finished call records the bytes
     * received, both read from the shared static counts.
     */
    private final DownloadListener listener = new DownloadListener() {
        @Override
        public void onDownloadJobStarted(DownloadJob job) {
            calls.add("started " + ProgressBarHelper.getTotalBytesNeedToDownload());
        }

        @Override
        public void onDownloadJobProgressChanged(DownloadJob job) {
            calls.add("progress");
        }

        @Override
        public void onDownloadJobFinished(DownloadJob job) {
            calls.add("finished " + ProgressBarHelper.getDownloadedBytes());
        }
    };

    @BeforeEach
    void serveGame() throws Exception {
        Files.createDirectories(server.resolve("libs"));
        Files.writeString(server.resolve("libs/lib.jar"), "library");
        Files.writeString(server.resolve("minecraft.jar"), "game");
        writeInstance(server);
        http = serve(server);
        // The Launcher is built on the FX thread; the updater code only uses it for logging and
        // the dev-mode check.
        launcher = fx(Launcher::new);
        updater = new Updater(launcher);
    }

    @AfterEach
    void stopServer() {
        http.stop(0);
    }

    private void update(boolean fileDeleter) {
        calls.clear();
        // A new job is made for each call, since start shuts each job's pool down.
        DownloadJob job = new DownloadJob("Launcher", listener, launcher);
        job.setExecutorService(2);
        updater.setFileDeleter(fileDeleter);
        updater.addJobToDownload(new DownloadManager(instanceUrl(http), job, folder.toFile()));
        updater.start();
    }

    @Test
    void fetchesWhatIsMissingOrChangedOnly() throws Exception {
        update(false);
        // 7 + 4 = 11 bytes to fetch, one progress call per file, and 11 bytes counted at the end.
        assertEquals(List.of("started 11", "progress", "progress", "finished 11"), calls);
        assertEquals("library", Files.readString(folder.resolve("libs/lib.jar")));
        assertTrue(updater.getNeedToDownload().isEmpty());

        update(false);
        // Both files now match by size and SHA-1, so nothing is fetched.
        assertEquals(List.of("started 0", "finished 0"), calls);

        Files.writeString(server.resolve("minecraft.jar"), "game v2");
        writeInstance(server);
        update(false);
        // Only the changed game jar, now 7 bytes, is fetched again.
        assertEquals(List.of("started 7", "progress", "finished 7"), calls);
        assertEquals("game v2", Files.readString(folder.resolve("minecraft.jar")));
    }

    @Test
    void aFileThatFailsStaysListed() throws Exception {
        // The listing still names lib.jar, but the server now answers 404 for it, so only the
        // 4-byte game jar arrives.
        Files.delete(server.resolve("libs/lib.jar"));
        update(false);
        assertEquals(List.of(folder.resolve("libs/lib.jar").toFile()), updater.getNeedToDownload());
        assertEquals("finished 4", calls.get(calls.size() - 1));
    }

    @Test
    void anUnreadableInstanceStartsNothing() throws Exception {
        // With no listing the job never starts, so the listener hears nothing.
        Files.delete(server.resolve("instance.json"));
        update(false);
        assertEquals(List.of(), calls);
        assertTrue(updater.getNeedToDownload().isEmpty());
    }

    @Test
    void onlyTheFileDeleterRemovesUnlistedFiles() throws Exception {
        File extra = folder.resolve("saves/world.dat").toFile();
        extra.getParentFile().mkdirs();
        Files.writeString(extra.toPath(), "mine");
        update(false);
        assertTrue(extra.exists());
        // With deletion on, the unlisted save file is removed while listed files stay.
        update(true);
        assertFalse(extra.exists());
        assertTrue(folder.resolve("minecraft.jar").toFile().exists());
    }
}

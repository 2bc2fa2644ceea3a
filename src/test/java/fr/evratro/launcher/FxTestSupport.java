/*
 * Base class for the JavaFX tests: it starts the toolkit once, gives each test a fresh temp
 * user.home, and records System.exit statuses instead of exiting. Its helpers run code on the FX
 * thread, poll conditions, find nodes by type, fire clicks, and serve a folder over local HTTP
 * with a generated instance.json.
 */
package fr.evratro.launcher;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.Permission;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/**
 * Starts JavaFX once, gives each test a new user.home (so a new game folder), and turns
 * System.exit into a recorded status while the tests run.
 */
public abstract class FxTestSupport {

    /**
     * Volatile because the exit happens on the FX thread while tests read the status from the test
     * thread. null means no exit has been attempted since the last reset.
     */
    protected static volatile Integer exitStatus;
    protected File home;

    @BeforeAll
    static void startFx() {
        try {
            // Platform.startup may run only once per JVM; later test classes hit
            // IllegalStateException, which is ignored.
            Platform.startup(() -> { });
        } catch (IllegalStateException alreadyStarted) {
            // started by an earlier test class
        }
        // Without this, closing the last window in one test would shut the FX runtime down for the
        // remaining tests.
        Platform.setImplicitExit(false);
        System.setSecurityManager(new SecurityManager() {
            // Every other permission is allowed.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // The exception unwinds the exit call, so the JVM keeps running; inside fx it
                // reaches the test as an ExecutionException.
                exitStatus = status;
                throw new SecurityException("exit " + status);
            }
        });
    }

    @AfterAll
    static void allowExit() {
        System.setSecurityManager(null);
    }

    @BeforeEach
    void newHome() throws Exception {
        home = Files.createTempDirectory("evratro-home").toFile();
        System.setProperty("user.home", home.getPath());
        exitStatus = null;
    }

    protected File gameDir() {
        return new File(home, ".evratro");
    }

    protected static <T> T fx(Callable<T> callable) throws Exception {
        FutureTask<T> task = new FutureTask<>(callable);
        // Blocks the caller for up to 10 seconds. A failure in the callable arrives wrapped in
        // ExecutionException, and a timeout arrives as TimeoutException.
        Platform.runLater(task);
        return task.get(10, TimeUnit.SECONDS);
    }

    protected static void fxRun(Runnable runnable) throws Exception {
        fx(() -> {
            runnable.run();
            return null;
        });
    }

    /** Polls the condition on the FX thread for up to 20 seconds. */
    protected static void waitUntil(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 20_000;
        // Each check itself goes through fx, so the condition reads UI state on the FX thread.
        while (!fx(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("condition not met in time");
            Thread.sleep(50);
        }
    }

    /**
     * Depth-first search that includes the root itself, visits parents before children, and only
     * walks Parent child lists.
     */
    protected static <T> List<T> find(Node root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root))
            found.add(type.cast(root));
        if (root instanceof Parent parent)
            for (Node child : parent.getChildrenUnmodifiable())
                found.addAll(find(child, type));
        return found;
    }

    protected static void click(Node node) {
        // A single primary-button click at (0,0), fired straight along the node's dispatch chain
        // without hit testing.
        Event.fireEvent(node, new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, MouseButton.PRIMARY, 1,
                false, false, false, false, true, false, false, true, false, false, null));
    }

    /** Serves the folder on 127.0.0.1, as the game's file server does; missing files answer 404. */
    protected static HttpServer serve(Path folder) throws Exception {
        // Port 0 lets the system pick a free port; instanceUrl reads the chosen port back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Path file = folder.resolve(exchange.getRequestURI().getPath().substring(1));
            if (!Files.isRegularFile(file)) {
                // A length of -1 sends the headers with no body.
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, Files.size(file));
                try (OutputStream out = exchange.getResponseBody()) {
                    Files.copy(file, out);
                }
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    /** Writes folder/instance.json listing every other file of the folder. */
    protected static void writeInstance(Path folder) throws Exception {
        List<String> entries = new ArrayList<>();
        try (Stream<Path> files = Files.walk(folder)) {
            // The listing leaves out instance.json itself. Paths are made relative with '/'
            // separators so they resolve against the instance URL on every platform.
            for (Path file : files.filter(Files::isRegularFile).filter(f -> !f.endsWith("instance.json")).toList()) {
                String sha1 = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(Files.readAllBytes(file)));
                entries.add(String.format("{\"path\": \"%s\", \"size\": %d, \"sha1\": \"%s\"}",
                        folder.relativize(file).toString().replace(File.separatorChar, '/'), Files.size(file), sha1));
            }
        }
        Files.writeString(folder.resolve("instance.json"), entries.stream().collect(Collectors.joining(",", "[", "]")));
    }

    protected static String instanceUrl(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/instance.json";
    }
}

/*
 * End-to-end tests of the launcher window: each test builds a new Launcher on a new Stage in the
 * fresh home, then finds controls by type and label and clicks them on the FX thread. They cover
 * the login page and flags, saved sign-in and token reuse, failed sign-in, RAM settings, quitting,
 * the Discord link, and a full Play run against a local server.
 */
package fr.evratro.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jfoenix.controls.JFXButton;
import com.jfoenix.controls.JFXPasswordField;
import com.jfoenix.controls.JFXSlider;
import com.jfoenix.controls.JFXTextField;
import com.sun.net.httpserver.HttpServer;

import fr.evratro.launcher.files.LauncherConfiguration;
import fr.evratro.launcher.run.GameRunner;
import fr.evratro.launcher.ui.controls.MaterialButton;
import fr.evratro.launcher.utils.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javafx.scene.Node;
import javafx.scene.image.ImageView;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LauncherTest extends FxTestSupport {

    private Launcher launcher;
    private Stage stage;

    /**
     * Stages must be created on the FX thread, so the whole setup runs there; args go in as the
     * raw argument list.
     */
    private void start(String... args) throws Exception {
        fxRun(() -> {
            launcher = new Launcher();
            stage = new Stage();
            launcher.init(stage, List.of(args));
        });
    }

    private Node root() {
        return stage.getScene().getRoot();
    }

    /**
     * The home page is recognised by having any MaterialButton; the login page has none.
     */
    private boolean onHomePage() {
        return !find(root(), MaterialButton.class).isEmpty();
    }

    private Node menu(String label) {
        return find(root(), MaterialButton.class).stream().filter(b -> b.getLabel().getText().equals(label)).findFirst().orElseThrow();
    }

    private JFXButton button(String text) {
        return find(root(), JFXButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().orElseThrow();
    }

    /**
     * Fills the first text and password fields and clicks Connexion in one FX task; the sign-in
     * result is awaited separately.
     */
    private void signIn(String email, String password) throws Exception {
        fxRun(() -> {
            find(root(), JFXTextField.class).get(0).setText(email);
            find(root(), JFXPasswordField.class).get(0).setText(password);
            click(button("Connexion"));
        });
    }

    private void startSignedIn() throws Exception {
        start();
        signIn("steve@example.com", "secret");
        waitUntil(this::onHomePage);
    }

    @Test
    void startOpensTheLoginPageAndReadsTheFlags() throws Exception {
        // --java=custom is expected to point the game runner at launcher/java/bin/java under the
        // game folder, and --dev turns on dev mode.
        start("--dev", "--java=custom");
        assertEquals("evratro", stage.getTitle());
        assertEquals(1280.0, stage.getWidth());
        assertEquals(720.0, stage.getHeight());
        assertEquals(1, fx(() -> find(root(), JFXPasswordField.class).size()));
        assertFalse(onHomePage());
        assertTrue(launcher.isDevMod());
        assertEquals(new File(gameDir(), "launcher/java/bin/java").getAbsolutePath(), new GameRunner(launcher).getJavaDir());
    }

    @Test
    void signInSavesTheAccountAndTheNextStartUsesItsToken() throws Exception {
        startSignedIn();
        // A new configuration object re-reads the file, which proves the values reached disk.
        LauncherConfiguration saved = new LauncherConfiguration(gameDir());
        assertEquals("steve@example.com", saved.get("username"));
        assertEquals(launcher.getProfile().getRefreshToken(), saved.get("token"));

        // The second start has no sign-in, so reaching the home page shows that the saved token
        // was used.
        start();
        waitUntil(this::onHomePage);
        assertEquals("steve", launcher.getProfile().getProfile().getName());
    }

    @Test
    void aFailedSignInUnlocksTheFormAndStays() throws Exception {
        start();
        // An empty password must fail; the test then waits for the Connexion button to be enabled
        // again.
        signIn("steve@example.com", "");
        waitUntil(() -> !button("Connexion").isDisabled());
        assertFalse(fx(this::onHomePage));
        assertNull(new LauncherConfiguration(gameDir()).get("token"));
    }

    @Test
    void settingsSaveTheRamAndToggleBackToProgress() throws Exception {
        startSignedIn();
        fxRun(() -> {
            // Disabling Play here means the final assertion can only pass if returning from
            // settings enables it again.
            button("Play").setDisable(true);
            click(menu("Paramètres"));
        });
        JFXSlider slider = fx(() -> find(root(), JFXSlider.class).get(0));
        // The expected maximum is the machine's RAM in whole gigabytes: total MB divided by 1024
        // with integer division.
        assertEquals(Util.getMaximumRam() / 1024, slider.getMax());
        fxRun(() -> {
            slider.setValue(2.6);
            button("Sauvegarder").fire();
        });
        // A slider value of 2.6 is expected to be saved as 2.
        assertEquals("2", new LauncherConfiguration(gameDir()).get("ram"));

        fxRun(() -> click(menu("Paramètres")));
        assertTrue(fx(() -> launcher.getPanelManager().isCurrentPanel(launcher.getLauncherPanel())));
        assertFalse(button("Play").isDisabled());
    }

    @Test
    void quitAndClosingTheWindowExit() throws Exception {
        startSignedIn();
        // The exit becomes a SecurityException on the FX thread, which fx reports as
        // ExecutionException, after status 0 has been recorded.
        assertThrows(ExecutionException.class, () -> fxRun(() -> click(menu("Quitter"))));
        assertEquals(0, exitStatus);

        exitStatus = null;
        assertThrows(ExecutionException.class, () -> fxRun(() -> stage.fireEvent(new WindowEvent(stage, WindowEvent.WINDOW_CLOSE_REQUEST))));
        assertEquals(0, exitStatus);
    }

    @Test
    void discordOpensTheInviteInTheBrowser() throws Exception {
        Path browsed = Path.of("target/browsed-url");
        Files.deleteIfExists(browsed);
        startSignedIn();
        // The Discord icon is found as the first ImageView with a fit width of 40. The test then
        // waits until target/browsed-url holds the expected invite address.
        fxRun(() -> click(find(root(), ImageView.class).stream().filter(v -> v.getFitWidth() == 40).findFirst().orElseThrow()));
        waitUntil(() -> Files.exists(browsed));
        waitUntil(() -> {
            try {
                return Files.readString(browsed).trim().equals("https://discord.gg/example");
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    void playDownloadsTheGameThenRunsItAndExits(@TempDir Path server) throws Exception {
        // Builds a served game: an empty library jar, a game jar holding the Launch class copied
        // from test resources, and the instance listing of both.
        Files.createDirectories(server.resolve("libs"));
        writeJar(server.resolve("libs/lib.jar"));
        writeJar(server.resolve("minecraft.jar"), "net/minecraft/launchwrapper/Launch.class");
        writeInstance(server);
        HttpServer http = serve(server);
        // This system property points the launcher at the local server's listing.
        System.setProperty("evratro.instance", instanceUrl(http));
        new LauncherConfiguration(gameDir()).set("ram", "2");
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        PrintStream console = System.out;
        // System.out is captured because the game's output is printed there; autoflush keeps the
        // captured text current for polling.
        System.setOut(new PrintStream(output, true));
        try {
            startSignedIn();
            fxRun(() -> click(button("Play")));
            waitUntil(() -> exitStatus != null && output.toString().contains("minecraft.jar\n"));
        } finally {
            System.setOut(console);
            http.stop(0);
        }
        assertTrue(new File(gameDir(), "libs/lib.jar").isFile());
        String game = output.toString();
        // ram=2 from the configuration must become -Xmx2G.
        assertTrue(game.contains("-Xmx2G"), game);
        assertTrue(game.contains("Arguments: steve " + launcher.getProfile().getAccessToken() + " --uuid=" + launcher.getProfile().getProfile().getId()), game);
        assertTrue(game.contains("VanillaTweaker --gameDir="), game);
        // The library must appear on the classpath before the game jar.
        assertTrue(game.indexOf("Classpath: " + new File(gameDir(), "libs/lib.jar")) < game.indexOf("Classpath: " + new File(gameDir(), "minecraft.jar")), game);
        assertFalse(fx(stage::isShowing));
        assertEquals(0, exitStatus);
    }

    /**
     * Writes a jar with one entry per class name, each copied from the test classpath; with no
     * names the jar is empty.
     */
    private static void writeJar(Path jar, String... classes) throws Exception {
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar))) {
            for (String name : classes) {
                out.putNextEntry(new JarEntry(name));
                try (InputStream in = LauncherTest.class.getResourceAsStream("/" + name)) {
                    in.transferTo(out);
                }
            }
        }
    }
}

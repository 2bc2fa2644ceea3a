/*
 * Central controller of the launcher: it parses startup arguments, opens the login screen, runs
 * the file updater on its own thread and starts the game once every download job is done. The
 * constructor builds the shared helpers (panels, files, logger, updater, game runner), and each
 * gets this instance back so it can reach the others through the getters. As the DownloadListener,
 * its download events drive a progress-refresh thread and the final game launch. When the game
 * process ends, the whole JVM exits.
 */
package fr.evratro.launcher;

import fr.evratro.launcher.files.FileManager;
import fr.evratro.launcher.run.GameRunner;
import fr.evratro.launcher.ui.PanelManager;
import fr.evratro.launcher.ui.panels.launcher.LauncherPanel;
import fr.evratro.launcher.ui.panels.login.LoginPanel;
import fr.evratro.launcher.ui.panels.settings.SettingsPanel;
import fr.evratro.launcher.updater.DownloadJob;
import fr.evratro.launcher.updater.DownloadListener;
import fr.evratro.launcher.updater.DownloadManager;
import fr.evratro.launcher.updater.Updater;
import fr.evratro.launcher.updater.utils.ProgressBarHelper;
import fr.evratro.launcher.utils.Logger;
import fr.evratro.launcher.utils.LoggerColor;
import fr.evratro.launcher.utils.ProcessLogManager;
import fr.evratro.launcher.utils.Util;
import fr.litarvan.openauth.microsoft.MicrosoftAuthResult;

import java.util.List;

import javafx.application.Platform;
import javafx.stage.Stage;

import javax.swing.JOptionPane;

public class Launcher implements DownloadListener {

    private final PanelManager panelmanager;
    private final FileManager fileManager;
    private final Logger logger;
    private final Updater updater;
    private final GameRunner gameRunner;
    private final LauncherPanel launcherPanel;
    private final SettingsPanel settingsPanel;
    /**
     * Set from outside through setProfile, and null until then.
     */
    private MicrosoftAuthResult profile;
    private boolean devMod, useJavaCustom;
    /**
     * Refresh thread created by onDownloadJobStarted and interrupted by onDownloadJobFinished.
     */
    private Thread update_ui_thread;

    public Launcher() {
        this.devMod = false;
        this.useJavaCustom = false;
        this.panelmanager = new PanelManager(this);
        this.fileManager = new FileManager(this);
        this.logger = new Logger("evratro-Launcher");
        this.updater = new Updater(this);
        this.gameRunner = new GameRunner(this);
        this.launcherPanel = new LauncherPanel();
        this.settingsPanel = new SettingsPanel();
    }

    public void init(Stage stage, List<String> args) {
        // Only prefixes are checked. "--java=custom" turns on the custom Java flag, while "--java"
        // with no value or any other value leaves it off. Any argument starting with "--dev" turns
        // on dev mode.
        for(String arg : args) {
            System.out.println(arg);
            if(arg != null) {
                if (arg.startsWith("--java")) {
                    String[] javaUsed = arg.split("=");
                    if(javaUsed.length > 1 && javaUsed[1].equals("custom")) {
                        useJavaCustom = true;
                    }
                }
                if (arg.startsWith("--dev")) {
                    devMod = true;
                    logger.log("Dev mode enable !");
                }
            }
        }

        if(devMod) {
            logger.log("Checking OS type and information's: ");
            logger.log("Operating System : " + System.getProperty("os.name") + "(v" + System.getProperty("os.version") + ", " + System.getProperty("os.arch") + ")");
            // Above 4096 the figure is divided by 1024 and shown with the larger unit, so 8192
            // prints as 8 followed by "Go".
            if(Util.getMaximumRam() > 4096) {
                logger.log("RAM Available : " + (Util.getMaximumRam() / 1024) + "Go");
            } else {
                logger.log("RAM Available : " + Util.getMaximumRam() + "Mo");
            }
        }

        // Any Throwable from building the window is printed and shown in a Swing error dialog, so
        // startup failures are not silent.
        try {
            setup(stage);
        } catch (Throwable t) {
            t.printStackTrace();
            JOptionPane.showMessageDialog(null, t.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void setup(Stage stage) {
        panelmanager.createFrame(stage);
        panelmanager.showPanel(panelmanager.getLayout(), new LoginPanel());
    }


    public void update() {
        if(devMod) {
            logger.log("Updating game...");
        }
        // The file deleter is switched off before the job is queued.
        updater.setFileDeleter(false);
        DownloadJob job = new DownloadJob("Launcher", this, this);
        // The job is given an executor size of 10.
        job.setExecutorService(10);
        updater.addJobToDownload(
                new DownloadManager(
                    System.getProperty("evratro.instance", "https://launcher-files.example/Evratro/download/launcher/instance.json"),
                    job,
                    fileManager.createGameDir()
                )
        );
        if(devMod) {
            logger.log("Adding job " + job.getName() + " to download !", LoggerColor.PURPLE);
        }

        // Running the updater on a separate thread keeps the caller, such as the JavaFX thread,
        // from blocking during downloads.
        Thread updaterThread = new Thread(updater::start);
        updaterThread.setName("Updater Thread");
        updaterThread.start();
        if(devMod) {
            logger.log("Starting updater in " + updaterThread.getName(), LoggerColor.PURPLE);
        }
    }

    public void exitLauncher() {
        if(devMod) {
            logger.log("Exit the launcher safety, good bye =)");
        }
        System.exit(0);
    }

    /**
     * Blocks the calling thread until the game process ends, then exits the JVM with status 0. The
     * process's output stream goes to a ProcessLogManager, which is started before waitFor. On any
     * exception the stack trace is printed and the launcher stays open.
     */
    private void launch(){
        try {
            Process p = gameRunner.launch();
            ProcessLogManager pm = new ProcessLogManager(p.getInputStream());
            pm.start();
            p.waitFor();
            exitLauncher();
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onDownloadJobFinished(DownloadJob job) {
        // Stops the progress-refresh loop before possibly launching.
        if(update_ui_thread != null)
            update_ui_thread.interrupt();
        // The game starts only when the updater reports nothing left to download.
        if (updater.getNeedToDownload().isEmpty()){
            launch();
        }
    }

    @Override
    public void onDownloadJobProgressChanged(DownloadJob job) {

    }

    @Override
    public void onDownloadJobStarted(DownloadJob job) {



        // Samples the downloaded byte count about every 500 ms and pushes the text and progress
        // bar updates to the JavaFX thread with runLater. The delta since the previous sample is
        // doubled to get bytes per second. For example, going from 3,000,000 to 4,500,000 bytes
        // gives 1,500,000, shown as 3,000,000 B/s. The sizes in MB use integer division, so
        // 4,500,000 bytes shows as 4.
        update_ui_thread = new Thread() {
            private long lastDownloaded = 0L;

            @Override
            public void run() {
                while (!isInterrupted()) {
                    if (ProgressBarHelper.getDownloadedBytes() != 0L) {
                        long downloaded = ProgressBarHelper.getDownloadedBytes();
                        long inSecond = downloaded - lastDownloaded;
                        lastDownloaded = downloaded;

                        try {
                            sleep(500L);
                        } catch (InterruptedException ie) {
                            // keep the flag set so the loop stops
                            interrupt();
                        }

                        Platform.runLater(() -> {
                            getLauncherPanel().getProgressBar().setVisible(true);
                            getLauncherPanel().getProgressLabel().setText("Téléchargement " + (downloaded / 1000 / 1000) + " / " + (ProgressBarHelper.getTotalBytesNeedToDownload() / 1000 / 1000) + " MB @ " + Util.convertBytesCount(inSecond * 2L) + "/s");
                            getLauncherPanel().getProgressBar().setProgress(crossMult(downloaded, ProgressBarHelper.getTotalBytesNeedToDownload(), 1));
                        });
                    }
                }
            }
        };
        update_ui_thread.start();


    }

    /**
     * Ratio of value to maximum, scaled by coefficient. With coefficient 1 it gives the 0 to 1
     * fraction the progress bar expects, e.g. 250 of 1000 gives 0.25. A maximum of 0 gives
     * Infinity or NaN instead of throwing.
     */
    public double crossMult(long value, long maximum, int coefficient){
        return ((double) value / maximum) * coefficient;
    }

    public FileManager getFileManager() {
        return fileManager;
    }

    public PanelManager getPanelManager() {
        return panelmanager;
    }

    public LauncherPanel getLauncherPanel() {
        return launcherPanel;
    }

    public SettingsPanel getSettingsPanel() {
        return settingsPanel;
    }

    public Logger getLogger() {
        return logger;
    }

    public boolean isDevMod() {
        return devMod;
    }

    public boolean isUseJavaCustom() {
        return useJavaCustom;
    }

    public MicrosoftAuthResult getProfile() {
        return profile;
    }

    public void setProfile(MicrosoftAuthResult profile) {
        this.profile = profile;
    }
}

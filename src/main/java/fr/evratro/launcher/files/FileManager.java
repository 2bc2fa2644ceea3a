/*
 * Works out the per-OS game directory and the fixed files and subfolders under it, and exposes the
 * launcher configuration stored there. All paths are computed once in the constructor. The folder
 * getters check their directory through Util.checkFolder on each call.
 */
package fr.evratro.launcher.files;

import fr.evratro.launcher.Launcher;
import fr.evratro.launcher.utils.Constants;
import fr.evratro.launcher.utils.OperatingSystem;
import fr.evratro.launcher.utils.Util;

import java.io.File;

public class FileManager {
    private final Launcher launcher;
    private LauncherConfiguration launcherConfiguration;
    private File assetsDir;
    private File nativesDir;
    private File libsDir;
    private File forgeLibsDir;
    private File minecraft;

    public FileManager(Launcher launcher) {
        this.launcher = launcher;
        setupFiles();
    }

    /**
     * The paths are built from the game directory, and the configuration is rooted there too.
     */
    private void setupFiles() {
        this.launcherConfiguration = new LauncherConfiguration(this.createGameDir());
        this.assetsDir = new File(this.createGameDir(), "assets");
        this.nativesDir = new File(this.createGameDir(), "natives");
        this.libsDir = new File(this.createGameDir(), "libs");
        this.minecraft = new File(this.createGameDir(), "minecraft.jar");
        this.forgeLibsDir = new File(this.createGameDir(), "lib");
    }

    /**
     * Builds a new File on each call and does not create the directory itself. On Windows it is
     * under AppData\Roaming with a leading dot, on macOS under Library/Application Support, and
     * elsewhere it is a dot-folder in the home directory.
     */
    public File createGameDir() {
        return switch (OperatingSystem.getCurrentPlatform()) {
            case WINDOWS -> new File(System.getProperty("user.home") + "\\AppData\\Roaming\\." + Constants.APP_NAME);
            case MACOS -> new File(System.getProperty("user.home") + "/Library/Application Support/" + Constants.APP_NAME);
            default -> new File(System.getProperty("user.home") + "/." + Constants.APP_NAME);
        };
    }


    public LauncherConfiguration getLauncherConfiguration() {
        return launcherConfiguration;
    }

    public File getAssetsDir() {
        // A failed check is only logged, and only in dev mode. The path is returned either way, so
        // callers must cope with a missing folder.
        if (!Util.checkFolder(assetsDir)) {
            if(launcher.isDevMod()) {
                launcher.getLogger().error("Impossible de créer " + assetsDir.getName());
            }
        }
        return assetsDir;
    }

    public File getNativesDir() {
        if (!Util.checkFolder(nativesDir)) {
            if(launcher.isDevMod()) {
                launcher.getLogger().error("Impossible de créer " + nativesDir.getName());
            }
        }
        return nativesDir;
    }

    public File getLibsDir() {
        if (!Util.checkFolder(libsDir)) {
            if(launcher.isDevMod()) {
                launcher.getLogger().error("Impossible de créer " + libsDir.getName());
            }
        }
        return libsDir;
    }

    public File getForgeLibsDir() {
        if (!Util.checkFolder(forgeLibsDir)) {
            if(launcher.isDevMod()) {
                launcher.getLogger().error("Impossible de créer " + forgeLibsDir.getName());
            }
        }
        return forgeLibsDir;
    }

    /**
     * Unlike the folder getters, this returns the jar path without any check.
     */
    public File getMinecraft() {
        return minecraft;
    }
}

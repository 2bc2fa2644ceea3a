/*
 * Keeps the launcher's key/value settings in launcher.properties inside the given game folder. The
 * constructor loads the file once if it exists, get reads from memory, and each set rewrites the
 * whole file.
 */
package fr.evratro.launcher.files;

import fr.evratro.launcher.utils.Util;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Properties;

/**
 * The launcher's saved settings (username, token, ram): a properties file in the game folder,
 * written on every change.
 */
public class LauncherConfiguration {
    private final File file;
    private final Properties properties = new Properties();

    public LauncherConfiguration(File gameDir) {
        this.file = new File(gameDir, "launcher.properties");
        // A missing file, or one that fails to load (the error is only printed), leaves the
        // settings empty, so get returns null for every key.
        if (file.isFile()) {
            try (Reader reader = new FileReader(file)) {
                properties.load(reader);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public String get(String key) {
        return properties.getProperty(key);
    }

    public void set(String key, String value) {
        properties.setProperty(key, value);
        Util.checkFolder(file.getParentFile());
        try (Writer writer = new FileWriter(file)) {
            properties.store(writer, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

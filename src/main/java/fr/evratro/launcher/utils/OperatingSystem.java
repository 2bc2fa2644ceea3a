/*
 * Guesses the platform from the lower-cased os.name property. Checks run in order (win, mac, then
 * linux or unix), and anything else is UNKNOWN.
 */
package fr.evratro.launcher.utils;

public enum OperatingSystem {
    WINDOWS,
    MACOS,
    LINUX,
    UNKNOWN;

    public static OperatingSystem getCurrentPlatform() {
        String name = System.getProperty("os.name").toLowerCase();
        if (name.contains("win"))
            return WINDOWS;
        if (name.contains("mac"))
            return MACOS;
        if (name.contains("linux") || name.contains("unix"))
            return LINUX;
        return UNKNOWN;
    }
}

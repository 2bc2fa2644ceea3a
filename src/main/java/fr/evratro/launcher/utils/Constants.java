/*
 * Holds fixed, public static string settings: the application name, the address of a JSON file for
 * updates and a Discord invite address.
 */
package fr.evratro.launcher.utils;

public class Constants {
    public static final String APP_NAME = "evratro";
    public static final String UPDATER_URL = "https://updates.example/download/launcher/instance.json";
    public static final String DISCORD_EVRATRO = "https://discord.gg/example";
}

package fr.evratro.launcher.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger {
    private final String name;

    public Logger(String name) {
        this.name = name;
    }

    /**
     * Log a message in the console.
     *
     * @param message The message to log in the console.
     * @param color   The color of the message.
     */
    public void log(String message, LoggerColor color) {
        String dateFormat = String.format("[%s]", new SimpleDateFormat("HH:mm:ss").format(new Date()));
        // A null color skips the color prefix, but the reset code is still appended.
        System.out.println(color == null
                ? dateFormat + String.format(" [%s] ", name) + message + LoggerColor.RESET.getColor()
                : color.getColor() + dateFormat + String.format(" [%s] ", name) + message + LoggerColor.RESET.getColor());
    }

    public void log(String message) {
        log(message, LoggerColor.GREEN);
    }

    public void warn(String message) {
        log(message, LoggerColor.YELLOW);
    }

    public void error(String message) {
        log(message, LoggerColor.RED);
    }
}

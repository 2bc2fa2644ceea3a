/*
 * Captures standard output while Logger.error runs and checks that the single line is red
 * ANSI-wrapped text: an hh:mm:ss timestamp, the bracketed name, then the message.
 */
package fr.evratro.launcher.utils;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class LoggerTest {

    @Test
    void logsTimestampedColouredLines() {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        PrintStream console = System.out;
        System.setOut(new PrintStream(output, true));
        try {
            new Logger("evratro-Launcher").error("boom");
        } finally {
            // Restored in finally so that a failing call still leaves later tests printing to the
            // real console.
            System.setOut(console);
        }
        String line = output.toString().strip();
        assertTrue(line.matches("\u001B\\[31m\\[\\d\\d:\\d\\d:\\d\\d] \\[evratro-Launcher] boom\u001B\\[0m"), line);
    }
}

/*
 * A thread that copies a stream, such as a started process's output, to System.out line by line.
 * The caller must start it, and it closes the stream and ends at end of input.
 */
package fr.evratro.launcher.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Prints each line of the game's output to the console until the stream ends.
 */
public class ProcessLogManager extends Thread {
    private final InputStream input;

    public ProcessLogManager(InputStream input) {
        this.input = input;
        setName("Process Log Thread");
    }

    @Override
    public void run() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(input))) {
            String line;
            while ((line = reader.readLine()) != null)
                System.out.println(line);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

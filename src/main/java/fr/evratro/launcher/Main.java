/*
 * Hands the command-line arguments to JavaFX, which starts FxApplication.
 */
package fr.evratro.launcher;

import javafx.application.Application;

public class Main {

    public static void main(String[] args) {

        System.out.println("Lancement du launcher");

        Application.launch(FxApplication.class, args);
    }
}

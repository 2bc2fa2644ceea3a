package fr.evratro.launcher;

import javafx.application.Application;
import javafx.stage.Stage;

/**
 * The JavaFX application that Main launches: hands the stage and the raw arguments to the Launcher.
 */
public class FxApplication extends Application {

    @Override
    public void start(Stage stage) {
        new Launcher().init(stage, getParameters().getRaw());
    }
}

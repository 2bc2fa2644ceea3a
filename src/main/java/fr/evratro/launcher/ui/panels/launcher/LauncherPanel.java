/*
 * Center-pane page holding a progress bar and a text label, both created in init and exposed
 * through getters. The bar starts hidden at zero and the label visible but empty, stacked in one
 * cell by vertical offsets.
 */
package fr.evratro.launcher.ui.panels.launcher;

import fr.evratro.launcher.ui.PanelManager;
import fr.evratro.launcher.ui.panel.Panel;

import javafx.geometry.HPos;
import javafx.geometry.VPos;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.paint.Color;

public class LauncherPanel extends Panel
{

    private Label progressLabel;
    private ProgressBar progressBar;
    /**
     * Never assigned in this class, so it keeps its default of 0.0: the check in init passes and
     * the bar starts empty.
     */
    double progress;

        @Override
    public void init(PanelManager panelManager)
    {

        super.init(panelManager);

        // When progress is 1 or more, nothing is added and the getters keep returning what they
        // held before.
        if(progress < 1) {

            progressBar = new ProgressBar();

            GridPane.setHgrow(progressBar, Priority.ALWAYS);
            GridPane.setVgrow(progressBar, Priority.ALWAYS);
            GridPane.setHalignment(progressBar, HPos.CENTER);
            GridPane.setValignment(progressBar, VPos.TOP);

            progressBar.setStyle("-fx-accent: #ff9b00;");
            progressBar.setProgress(progress);
            progressBar.setMaxSize(400, 10);
            progressBar.setVisible(false);
            // Both are top-aligned: the label sits 570 down and the bar 650 down, so the bar lies
            // 80 below the label.
            progressBar.setTranslateY(650);

            layout.getChildren().add(progressBar);

            progressLabel = new Label();
            progressLabel.setTextFill(Color.web("#6d6e71"));

            progressLabel.setStyle("-fx-font-size: 32px; -fx-font-family: 'DeJaVuSansCondensed-Bold';");
            progressLabel.setVisible(true);
            progressLabel.setTranslateY(570);

            GridPane.setHgrow(progressLabel, Priority.ALWAYS);
            GridPane.setVgrow(progressLabel, Priority.ALWAYS);
            GridPane.setHalignment(progressLabel, HPos.CENTER);
            GridPane.setValignment(progressLabel, VPos.TOP);
            layout.getChildren().add(progressLabel);


        }

    }

    /**
     * Both getters return null before init.
     */
    public Label getProgressLabel() {
        return progressLabel;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }
}

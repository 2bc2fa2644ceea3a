/*
 * Builds a settings screen with a translucent dark backdrop, a RAM slider, a label and a save
 * button, all added to the inherited layout grid. The constructor creates the slider and button;
 * `init` adds the label, loads the stored "ram" entry from the launcher configuration into the
 * slider, and sets how the slider's value is displayed. The save handler writes the slider value
 * back under that same "ram" key, using `panelManager`, so it depends on `init` having run.
 */
package fr.evratro.launcher.ui.panels.settings;

import com.jfoenix.controls.JFXButton;
import com.jfoenix.controls.JFXSlider;

import fr.evratro.launcher.ui.PanelManager;
import fr.evratro.launcher.ui.panel.Panel;
import fr.evratro.launcher.utils.Util;

import javafx.beans.binding.StringBinding;
import javafx.geometry.HPos;
import javafx.geometry.VPos;
import javafx.scene.control.Label;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.paint.Color;

public class SettingsPanel extends Panel {

    private final JFXSlider ramSlider = new JFXSlider();

    public SettingsPanel() {
        // Opacité avec la GUI
        GridPane background = new GridPane();
        GridPane.setVgrow(background, Priority.ALWAYS);
        GridPane.setHgrow(background, Priority.ALWAYS);
        // Alpha 0.9 lets the screen behind show through slightly, and the null radii and insets
        // make the fill cover the whole grid.
        background.setBackground(new Background(new BackgroundFill(Color.rgb(32,32,32,0.9),null,null)));
        layout.getChildren().add(background);

        // Tout ce qui est en rapport avec le slider
        GridPane.setVgrow(ramSlider, Priority.ALWAYS);
        GridPane.setHgrow(ramSlider, Priority.ALWAYS);
        GridPane.setHalignment(ramSlider, HPos.LEFT);
        GridPane.setValignment(ramSlider, VPos.TOP);
        ramSlider.setMinSize(400, 20);
        ramSlider.setMaxSize(400, 20);
        ramSlider.setPrefSize(400, 20);
        ramSlider.setTranslateX(50);
        ramSlider.setTranslateY(90);
        ramSlider.setMin(1);
        // The slider runs from 1 up to the reported maximum RAM divided by 1024.
        ramSlider.setMax(Util.getMaximumRam() / 1024);
        layout.getChildren().add(ramSlider);

        // Bouton
        JFXButton saveButton = new JFXButton("Sauvegarder");
        saveButton.setStyle("-fx-background-color: #4CAF50; -fx-text-fill: white;");
        saveButton.setButtonType(JFXButton.ButtonType.RAISED);
        saveButton.setOnAction(event -> {
            // The cast drops the fraction, so a slider at 3.7 is saved as "3".
            panelManager.getLauncher().getFileManager().getLauncherConfiguration().set("ram", String.valueOf((int)ramSlider.getValue()));
            System.out.println("Cliquez sur le bouton Sauvegarder");
        });
        GridPane.setVgrow(saveButton, Priority.ALWAYS);
        GridPane.setHgrow(saveButton, Priority.ALWAYS);
        GridPane.setHalignment(saveButton, HPos.RIGHT);
        GridPane.setValignment(saveButton, VPos.BOTTOM);
        saveButton.setTranslateX(-50);
        saveButton.setTranslateY(-50);
        layout.getChildren().add(saveButton);
    }

    @Override
    public void init(PanelManager panelManager) {
        super.init(panelManager);
        Label ramLabel = new Label("Ram: ");
        GridPane.setVgrow(ramLabel, Priority.ALWAYS);
        GridPane.setHgrow(ramLabel, Priority.ALWAYS);
        GridPane.setHalignment(ramLabel, HPos.LEFT);
        GridPane.setValignment(ramLabel, VPos.TOP);
        ramLabel.setTranslateX(50);
        ramLabel.setTranslateY(50);
        ramLabel.setStyle("-fx-font-family: 'Bahnschrift'; -fx-font-size: 22px; -fx-text-fill: #FFF;");
        layout.getChildren().add(ramLabel);

        // Change la valeur du slider
        ramSlider.setValue((panelManager.getLauncher().getFileManager().getLauncherConfiguration().get("ram") != null ? Double.parseDouble(panelManager.getLauncher().getFileManager().getLauncherConfiguration().get("ram")) : 1D));
        // Each value change installs a new formatter that shows the whole part plus "Go", e.g. 3.7
        // displays as "3Go".
        ramSlider.valueProperty().addListener(observable -> ramSlider.setValueFactory(slider -> new StringBinding() {
            @Override
            protected String computeValue() {
                return (int) ramSlider.getValue() + "Go";
            }
        }));
    }
}

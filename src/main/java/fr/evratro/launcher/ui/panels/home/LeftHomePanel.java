/*
 * Builds the left column of the home screen: a logo, a Play button, settings and quit entries, and
 * an icon that opens an invite link. Every child is added to cell 0,0 of one GridPane, so each is
 * placed only by its alignment and translate offsets. Play and settings swap the page shown in the
 * home screen's center pane through the PanelManager, and Play also asks the launcher to update.
 * The manager is read from the PanelHome passed to the constructor, so it is whatever that panel
 * returns at that moment.
 */
package fr.evratro.launcher.ui.panels.home;

import com.jfoenix.controls.JFXButton;

import de.jensd.fx.glyphs.materialdesignicons.MaterialDesignIcon;
import de.jensd.fx.glyphs.materialdesignicons.MaterialDesignIconView;

import fr.evratro.launcher.Launcher;
import fr.evratro.launcher.Main;
import fr.evratro.launcher.ui.PanelManager;
import fr.evratro.launcher.ui.controls.MaterialButton;
import fr.evratro.launcher.ui.panel.IPanel;
import fr.evratro.launcher.ui.panels.launcher.LauncherPanel;
import fr.evratro.launcher.utils.Constants;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javafx.geometry.HPos;
import javafx.geometry.VPos;
import javafx.scene.Cursor;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;

public class LeftHomePanel implements IPanel
{

    /**
     * Built here and used only by the quit entry; Play and settings reach their launcher through
     * panelManager.getLauncher() instead.
     */
    private final Launcher launcher;
    private final GridPane layout;
    private final PanelManager panelManager;
    private final LauncherPanel launcherPanel;
    private final PanelHome homePanel;

    public LeftHomePanel(PanelHome homePanel)
    {
        this.launcher = new Launcher();
        this.layout = new GridPane();
        this.panelManager = homePanel.getPanelManager();
        this.launcherPanel = new LauncherPanel();
        this.homePanel = homePanel;
    }

    @Override
    public void init(PanelManager panelManager)
    {
        // The logo must be on the classpath: getResource returns null for a missing file and
        // toExternalForm would then throw. It is fitted to 338x169, a 2:1 box, and moved 5 right
        // and 10 down from the top-left corner.
        Image image = new Image(Main.class.getResource("/resources/images/LogoHunterZ.png").toExternalForm());
        ImageView imageView = new ImageView(image);

        GridPane.setHgrow(imageView, Priority.ALWAYS);
        GridPane.setVgrow(imageView, Priority.ALWAYS);
        GridPane.setValignment(imageView, VPos.TOP);
        GridPane.setHalignment(imageView, HPos.LEFT);
        imageView.setFitHeight(169);
        imageView.setFitWidth(338);
        imageView.setTranslateY(10);
        imageView.setTranslateX(5);
        layout.getChildren().add(imageView);


        // A strip 1 pixel high and 150 to 650 wide, pushed 330 down from the top of the column.
        GridPane separator = new GridPane();

        GridPane.setHgrow(separator, Priority.ALWAYS);
        GridPane.setVgrow(separator, Priority.ALWAYS);
        GridPane.setValignment(separator, VPos.TOP);
        GridPane.setHalignment(separator, HPos.LEFT);

        separator.setMaxHeight(1);
        separator.setMinHeight(1);
        separator.setMaxWidth(650);
        separator.setMinWidth(150);
        separator.setTranslateY(330);
        separator.setTranslateX(28);

        layout.getChildren().add(separator);


        JFXButton playButton = new JFXButton("Play");

        GridPane.setHgrow(playButton, Priority.ALWAYS);
        GridPane.setVgrow(playButton, Priority.ALWAYS);
        GridPane.setHalignment(playButton, HPos.LEFT);
        GridPane.setValignment(playButton, VPos.TOP);

        playButton.setTranslateY(290);
        playButton.setTranslateX(68);
        playButton.setMaxSize(200,50);
        playButton.setStyle("-fx-font-size: 24px; -fx-font-family: 'DejaVuSansCondensed-Bold'; -fx-text-fill: #e1e1e1; -fx-border-color: rgb(255,255,255); -fx-border-width: 1px");
        playButton.setCursor(Cursor.HAND);
        // The button stays disabled after a click; in this panel only the settings handler turns
        // it back on.
        playButton.setOnMouseClicked(event -> {
            playButton.setDisable(true);


            // The launcher page is shown in the center only when it is not already current, so
            // showPanel is skipped on repeated clicks, and the update runs either way.
            if (!panelManager.isCurrentPanel(panelManager.getLauncher().getLauncherPanel())) {
                panelManager.showPanel(homePanel.getCenterPanel(), panelManager.getLauncher().getLauncherPanel());
            }
            panelManager.getLauncher().update();
        });


        layout.getChildren().add(playButton);

        MaterialButton settingsButton = new MaterialButton(new MaterialDesignIconView(MaterialDesignIcon.SETTINGS),
                "Paramètres");

        GridPane.setHgrow(settingsButton, Priority.ALWAYS);
        GridPane.setVgrow(settingsButton, Priority.ALWAYS);
        GridPane.setHalignment(settingsButton, HPos.LEFT);
        GridPane.setValignment(settingsButton, VPos.BOTTOM);

        // Bottom-aligned like the quit entry, but 50 above the bottom edge against 10 for quit, so
        // settings sits just above it.
        settingsButton.setTranslateY(-50);
        settingsButton.setTranslateX(28);

        settingsButton.getIcon().setSize("22");
        settingsButton.getLabel().setTranslateX(10);
        // Toggles the center pane: from any page other than settings it opens settings, and from
        // settings it returns to the launcher page. Example: a first click shows settings and a
        // second shows the launcher page again. Each click also re-enables Play.
        settingsButton.setOnMouseClicked(event -> {
            settingsButton.setDisable(false);
            playButton.setDisable(false);
            if(!panelManager.isCurrentPanel(panelManager.getLauncher().getSettingsPanel())) {
                this.panelManager.showPanel(homePanel.getCenterPanel(), this.panelManager.getLauncher().getSettingsPanel());
            } else {
                this.panelManager.showPanel(homePanel.getCenterPanel(), panelManager.getLauncher().getLauncherPanel());
            }
        });

        layout.getChildren().add(settingsButton);

        MaterialButton exitButton = new MaterialButton(
                new MaterialDesignIconView(MaterialDesignIcon.WINDOW_CLOSE), "Quitter");
        GridPane.setHgrow(exitButton, Priority.ALWAYS);
        GridPane.setVgrow(exitButton, Priority.ALWAYS);
        GridPane.setHalignment(exitButton, HPos.LEFT);
        GridPane.setValignment(exitButton, VPos.BOTTOM);
        exitButton.setTranslateY(-10);
        exitButton.setTranslateX(28);

        exitButton.getIcon().setSize("22");
        exitButton.getLabel().setTranslateX(10);

        // Quits through the Launcher created in the constructor.
        exitButton.setOnMouseClicked(event -> {
            launcher.exitLauncher();
        });

        layout.getChildren().add(exitButton);

        // Image resolves a path with no URL scheme against the classpath. The icon is fitted into
        // 40x40 with its ratio kept and raised 100 from the bottom, above the settings entry.
        Image imageDiscord = new Image("/resources/images/logo_discord.png");
        ImageView viewDiscord = new ImageView(imageDiscord);

        GridPane.setHgrow(viewDiscord, Priority.ALWAYS);
        GridPane.setVgrow(viewDiscord, Priority.ALWAYS);
        GridPane.setHalignment(viewDiscord, HPos.LEFT);
        GridPane.setValignment(viewDiscord, VPos.BOTTOM);
        viewDiscord.setFitWidth(40);
        viewDiscord.setFitHeight(40);
        viewDiscord.setPreserveRatio(true);
        viewDiscord.setTranslateY(-100);
        viewDiscord.setTranslateX(28);
        // Opens the invite in the system browser from a thread of its own, since on Linux the call
        // waits for the GTK loop that the FX thread runs; errors are rethrown unchecked there.
        viewDiscord.setOnMouseClicked(event -> new Thread(() -> {
            try {
                Desktop.getDesktop().browse(new URI(Constants.DISCORD_EVRATRO));
            } catch (IOException e) {
                // Both failures are rethrown unchecked inside the worker thread, so they end that
                // thread and not the UI.
                throw new RuntimeException(e);
            } catch (URISyntaxException e) {
                throw new RuntimeException(e);
            }
        }).start());

        layout.getChildren().add(viewDiscord);




    }

    /**
     * Nothing is refreshed on show; all content is built once in init.
     */
    @Override
    public void onShow()
    {

    }

    @Override
    public PanelManager getPanelManager()
    {
        return panelManager;
    }

    @Override
    public GridPane getLayout()
    {
        return layout;
    }
}

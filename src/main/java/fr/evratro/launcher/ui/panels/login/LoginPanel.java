/*
 * Login page: a dimmed full-screen background with a centered card holding Microsoft email and
 * password fields, a Connexion button and a spinner. On init it first tries a token login through
 * AuthManager; on success the profile is stored on the launcher and a new PanelHome replaces this
 * page. Otherwise the form stays, and a click runs the Microsoft login on a worker thread, with UI
 * changes queued through Platform.runLater. On failure it calls disableFields(false) on
 * AuthManager, which also holds the fields, button, spinner and launcher.
 */
package fr.evratro.launcher.ui.panels.login;

import com.jfoenix.controls.JFXButton;
import com.jfoenix.controls.JFXPasswordField;
import com.jfoenix.controls.JFXSpinner;
import com.jfoenix.controls.JFXTextField;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon;
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

import fr.evratro.launcher.Main;
import fr.evratro.launcher.auth.AuthManager;
import fr.evratro.launcher.ui.PanelManager;
import fr.evratro.launcher.ui.panel.Panel;
import fr.evratro.launcher.ui.panels.home.PanelHome;
import fr.litarvan.openauth.microsoft.MicrosoftAuthenticationException;

import javafx.application.Platform;
import javafx.geometry.HPos;
import javafx.geometry.VPos;
import javafx.scene.Cursor;
import javafx.scene.effect.BlurType;
import javafx.scene.effect.DropShadow;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.paint.Color;

public class LoginPanel extends Panel
{

    @Override
    public void init(PanelManager panelManager)
    {

        super.init(panelManager);



        // The resource URL is concatenated into the CSS url(); a missing file would put the text
        // "null" there. "cover" scales the image to fill the page while keeping its ratio.
        layout.setStyle("-fx-background-image: url('" + Main.class.getResource("/resources/images/background.png") + "'); " +
                "-fx-background-repeat: stretch; -fx-background-position: center center; " +
                "-fx-background-size: cover;");


        GridPane background = new GridPane();

        GridPane.setVgrow(background, Priority.ALWAYS);
        GridPane.setHgrow(background, Priority.ALWAYS);
        GridPane.setHalignment(background, HPos.CENTER);
        GridPane.setValignment(background, VPos.CENTER);
        // Color.web accepts hex without a leading '#'; this fill is #202020 at 80% opacity over
        // the image.
        background.setBackground(new Background(new BackgroundFill(Color.web("202020", 0.8), null, null)));

        layout.getChildren().add(background);

        GridPane foreground = new GridPane();

        GridPane.setVgrow(foreground, Priority.ALWAYS);
        GridPane.setHgrow(foreground, Priority.ALWAYS);
        GridPane.setHalignment(foreground, HPos.CENTER);
        GridPane.setValignment(foreground, VPos.CENTER);
        // The card is capped at 700x400 and centered; the fields and button inside it are placed
        // by offsets from its top or bottom edge.
        foreground.setMaxSize(700, 400);
        foreground.setStyle("-fx-background-color: rgba(21, 21, 21, 0.2);");
        layout.getChildren().add(foreground);

        DropShadow dropShadow = new DropShadow();
        dropShadow.setColor(Color.rgb(21, 21, 21));
        dropShadow.setBlurType(BlurType.THREE_PASS_BOX);
        dropShadow.setWidth(100);
        dropShadow.setHeight(100);

        foreground.setEffect(dropShadow);

        // Calls the private overload below to fill the card; it takes a GridPane, so this is not a
        // recursive call.
        init(foreground);

    }

    private void init(GridPane foreground)
    {

        // Prefills the email from the launcher configuration's "username" entry, or an empty
        // string when that entry is null; the configuration is read twice.
        JFXTextField usernameField = new JFXTextField(panelManager.getLauncher().getFileManager()
                .getLauncherConfiguration().get("username") != null ?
                panelManager.getLauncher().getFileManager().getLauncherConfiguration().get("username") : "");
        GridPane.setVgrow(usernameField, Priority.ALWAYS);
        GridPane.setHgrow(usernameField, Priority.ALWAYS);
        GridPane.setHalignment(usernameField, HPos.CENTER);
        GridPane.setValignment(usernameField, VPos.TOP);
        usernameField.setPromptText("Email Microsoft");
        usernameField.setTranslateY(100);
        usernameField.setMaxSize(300, 40);
        usernameField.setStyle("-fx-font-family: 'DejaVuSansCondensed'; -fx-font-size: 18px; -fx-accent: #809BD5; -fx-text-fill: #C3C3C3; -fx-prompt-text-fill: #7e7e7e; -fx-background-color: rgba(0, 0, 0, 0.1); -fx-padding: 3px; -jfx-focus-color: #98e2ef;");
        foreground.getChildren().add(usernameField);

        FontAwesomeIconView userIcon = new FontAwesomeIconView(FontAwesomeIcon.USER);

        GridPane.setVgrow(userIcon, Priority.ALWAYS);
        GridPane.setHgrow(userIcon, Priority.ALWAYS);
        GridPane.setHalignment(userIcon, HPos.LEFT);
        GridPane.setValignment(userIcon, VPos.TOP);
        userIcon.setSize("22");
        userIcon.setFill(Color.WHITE);
        userIcon.setTranslateY(110);
        // Each icon sits 150 from the card's left edge and 10 below its field's top (110 against
        // 100, 190 against 180). A 300-wide field centered in the 700-wide card starts at 200, so
        // the icon lies just left of it.
        userIcon.setTranslateX(150);

        foreground.getChildren().add(userIcon);

        JFXPasswordField jfxPasswordField = new JFXPasswordField();
        GridPane.setVgrow(jfxPasswordField, Priority.ALWAYS);
        GridPane.setHgrow(jfxPasswordField, Priority.ALWAYS);
        GridPane.setHalignment(jfxPasswordField, HPos.CENTER);
        GridPane.setValignment(jfxPasswordField, VPos.TOP);
        jfxPasswordField.setPromptText("Mot de passe microsoft");
        jfxPasswordField.setTranslateY(180);
        jfxPasswordField.setMaxSize(300, 40);
        jfxPasswordField.setStyle("-fx-font-family: 'DejaVuSansCondensed'; -fx-font-size: 18px; -fx-accent: #809BD5; -fx-text-fill: #C3C3C3; -fx-prompt-text-fill: #7e7e7e; -fx-background-color: rgba(0, 0, 0, 0.1); -fx-padding: 3px; -jfx-focus-color: #98e2ef;");
        foreground.getChildren().add(jfxPasswordField);

        FontAwesomeIconView passwordIcon = new FontAwesomeIconView(FontAwesomeIcon.LOCK);

        GridPane.setVgrow(passwordIcon, Priority.ALWAYS);
        GridPane.setHgrow(passwordIcon, Priority.ALWAYS);
        GridPane.setHalignment(passwordIcon, HPos.LEFT);
        GridPane.setValignment(passwordIcon, VPos.TOP);
        passwordIcon.setSize("22");
        passwordIcon.setFill(Color.WHITE);
        passwordIcon.setTranslateY(190);
        passwordIcon.setTranslateX(150);

        foreground.getChildren().add(passwordIcon);

        JFXButton microsoftButton = new JFXButton("Connexion");

        GridPane.setVgrow(microsoftButton, Priority.ALWAYS);
        GridPane.setHgrow(microsoftButton, Priority.ALWAYS);
        GridPane.setHalignment(microsoftButton, HPos.CENTER);
        GridPane.setValignment(microsoftButton, VPos.BOTTOM);
        // The button's bottom edge is 76 above the card's bottom and the spinner's is 15 above, so
        // the spinner appears under the button.
        microsoftButton.setTranslateY(-76);
        microsoftButton.setMaxSize(200, 50);
        microsoftButton.setStyle("-fx-font-size: 14px; -fx-font-family: 'DejaVuSansCondensed'; -fx-text-fill: #e1e1e1; -fx-background-color: rgba(32, 31, 30, 0.7); -fx-border-color: rgb(110, 172, 226); -fx-border-width: 1px");
        microsoftButton.setCursor(Cursor.HAND);
        foreground.getChildren().add(microsoftButton);

        JFXSpinner spinner = new JFXSpinner();
        GridPane.setVgrow(spinner, Priority.ALWAYS);
        GridPane.setHgrow(spinner, Priority.ALWAYS);
        GridPane.setHalignment(spinner, HPos.CENTER);
        GridPane.setValignment(spinner, VPos.BOTTOM);
        spinner.setMaxSize(50, 50);
        spinner.setTranslateZ(-10);
        spinner.setTranslateY(-15);
        spinner.setVisible(false);

        foreground.getChildren().add(spinner);


        AuthManager authManager = new AuthManager(usernameField, jfxPasswordField, microsoftButton, spinner, panelManager.getLauncher());

        // Runs tokenAuth at once, on the thread that calls init. On success the profile is set and
        // the switch to PanelHome is queued; a MicrosoftAuthenticationException only prints its
        // trace and leaves the form up.
        try {
            panelManager.getLauncher().setProfile(authManager.tokenAuth());
            Platform.runLater(() -> {
                // This page's own layout is passed as the container, as PanelHome does with its
                // center pane.
                panelManager.showPanel(layout, new PanelHome());
            });
        } catch (MicrosoftAuthenticationException e1) {
            e1.printStackTrace();
        }


        // The login runs off the FX thread so the window stays responsive while it blocks. JavaFX
        // nodes may be changed only on the FX thread, so the spinner and the page switch go
        // through runLater.
        microsoftButton.setOnMouseClicked(event -> {
            new Thread(() -> {
                // This change is queued, so the spinner may appear only after the login has begun.
                Platform.runLater(() -> spinner.setVisible(true));
                try {
                    panelManager.getLauncher().setProfile(authManager.authMicrosoft());
                    Platform.runLater(() -> {
                        panelManager.showPanel(layout, new PanelHome());
                    });
                } catch (MicrosoftAuthenticationException e) {
                    e.printStackTrace();
                    // Called directly from the worker thread, not through runLater.
                    authManager.disableFields(false);
                }
            }).start();
        });

    }

}

/*
 * Signs a player in with Microsoft, either from the typed email and password or from a refresh
 * token kept in the launcher configuration. It also toggles the login form widgets while a request
 * runs. A successful credential login stores the username and refresh token, so later starts can
 * use tokenAuth instead.
 */
package fr.evratro.launcher.auth;

import com.jfoenix.controls.JFXButton;
import com.jfoenix.controls.JFXPasswordField;
import com.jfoenix.controls.JFXSpinner;
import com.jfoenix.controls.JFXTextField;

import fr.evratro.launcher.Launcher;
import fr.litarvan.openauth.microsoft.MicrosoftAuthResult;
import fr.litarvan.openauth.microsoft.MicrosoftAuthenticationException;
import fr.litarvan.openauth.microsoft.MicrosoftAuthenticator;

public class AuthManager {

    private final JFXTextField usernameField;
    private final JFXPasswordField passwordField;
    private final JFXButton microsoftButton;
    private final JFXSpinner spinner;
    private final Launcher launcher;

    public AuthManager(JFXTextField usernameField, JFXPasswordField passwordField, JFXButton microsoftButton, JFXSpinner spinner, Launcher launcher) {
        this.usernameField = usernameField;
        this.passwordField = passwordField;
        this.microsoftButton = microsoftButton;
        this.spinner = spinner;
        this.launcher = launcher;
    }

    /**
     * The form is disabled before the request. On success the username and refresh token are
     * written to the launcher configuration. A failure is rethrown wrapped in a new
     * MicrosoftAuthenticationException.
     */
    public MicrosoftAuthResult authMicrosoft() throws MicrosoftAuthenticationException {
        final MicrosoftAuthenticator authenticator = new MicrosoftAuthenticator();
        try {
            disableFields(true);
            final MicrosoftAuthResult response = authenticator.loginWithCredentials(usernameField.getText(), passwordField.getText());
            if(launcher.isDevMod()) {
                launcher.getLogger().log("You are connected with " + response.getProfile().getName());
            }
            launcher.getFileManager().getLauncherConfiguration().set("username",usernameField.getText());
            launcher.getFileManager().getLauncherConfiguration().set("token", response.getRefreshToken());
            return response;
        } catch (MicrosoftAuthenticationException e) {
            throw new MicrosoftAuthenticationException(e.fillInStackTrace());
        }
    }

    /**
     * Fails with "empty token" when no token is stored. On any failure the form is re-enabled so
     * the user can fall back to typing credentials.
     */
    public MicrosoftAuthResult tokenAuth() throws MicrosoftAuthenticationException {
        final MicrosoftAuthenticator authenticator = new MicrosoftAuthenticator();
        disableFields(true);
        try {
            if(launcher.getFileManager().getLauncherConfiguration().get("token") == null) {
                throw new MicrosoftAuthenticationException("empty token");
            }
            return authenticator.loginWithRefreshToken(launcher.getFileManager().getLauncherConfiguration().get("token"));
        } catch (MicrosoftAuthenticationException e) {
            disableFields(false);
            throw new MicrosoftAuthenticationException(e.fillInStackTrace());
        }
    }

    /**
     * true disables all three inputs and shows the spinner, and false reverses both.
     */
    public void disableFields(boolean disabled){
        usernameField.setDisable(disabled);
        passwordField.setDisable(disabled);
        microsoftButton.setDisable(disabled);
        spinner.setVisible(disabled);
    }

}

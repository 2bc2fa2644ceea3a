/*
 * Owns the launcher's main window. createFrame configures the stage's title, size, icon and font,
 * makes a close request exit the launcher, and installs an empty GridPane as the root. getStage
 * and getLayout return null until createFrame has run. showPanel puts a panel's layout into a
 * given GridPane and records it as the current panel, which isCurrentPanel checks.
 */
package fr.evratro.launcher.ui;

import fr.evratro.launcher.Launcher;
import fr.evratro.launcher.Main;
import fr.evratro.launcher.ui.panel.IPanel;
import fr.evratro.launcher.ui.panel.Panel;
import fr.evratro.launcher.utils.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.layout.GridPane;
import javafx.scene.text.Font;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

public class PanelManager {

	private final Launcher launcher;

	private Stage stage;
	private GridPane layout;
	private IPanel currentPanel;

	public PanelManager(Launcher launcher)
	{
		this.launcher = launcher;
	}

	public void createFrame(Stage stage)
	{
		this.stage = stage;

		this.stage.setTitle(Constants.APP_NAME);
		this.stage.setMinWidth(1280.0);
		this.stage.setWidth(1280.0);
		this.stage.setMinHeight(720.0);
		this.stage.setHeight(720.0);

		// The icon is optional; if the resource is missing the stage keeps its default icon.
		URL url = Main.class.getResource("/resources/images/LogoHZ.png");
		if (url != null)
			this.stage.getIcons().add(new Image(url.toExternalForm()));

		this.stage.centerOnScreen();

		loadFont();
		this.stage.setOnCloseRequest((WindowEvent event) -> launcher.exitLauncher());
		this.stage.show();

		// The layout field is assigned here, so this is the root that panels are normally shown
		// in.
		this.stage.setScene(new Scene((layout = new GridPane())));
	}


	private void loadFont()
	{
		// Loading the font registers its family so CSS can refer to it by name; the 400 size only
		// affects the returned Font, which is discarded.
		try (InputStream font = Launcher.class.getResourceAsStream("/resources/fonts/DejaVuSansCondensed.ttf"))
		{
			Font.loadFont(font, 400.0D);
		}
		catch (IOException ignored)
		{
			// the font is already loaded when closing fails
		}
	}


	/**
	 * With clear set, the target layout is emptied first. Only Panel instances are initialised:
	 * onShow runs first when animation is requested, then init(this). A plain IPanel is only added
	 * to the layout.
	 */
	public void showPanel(GridPane layout, IPanel iPanel, boolean clear, boolean animation)
	{
		if (clear)
		{
			layout.getChildren().clear();
			layout.getChildren().remove(iPanel.getLayout());
		}
		layout.getChildren().add(iPanel.getLayout());
		currentPanel = iPanel;
		if (iPanel instanceof Panel)
		{
			Panel panel = (Panel)iPanel;
			if (animation)
			{
				panel.onShow();
			}
			panel.init(this);
		}
	}

	public boolean isCurrentPanel(IPanel iPanel)
	{
		// Compares by identity, so an equal but different panel object does not count as current.
		if (currentPanel == iPanel)
			return true;

		return false;
	}

	public void showPanel(GridPane layout, IPanel panel)
	{
		// Shorthand that clears the layout and plays the show animation.
		showPanel(layout, panel, true, true);
	}

	public Launcher getLauncher()
	{
		return launcher;
	}

	public Stage getStage()
	{
		return stage;
	}

	public GridPane getLayout()
	{
		return layout;
	}
}

package fr.evratro.launcher.ui.panel;

import fr.evratro.launcher.ui.PanelManager;

import javafx.scene.layout.GridPane;

/**
 * Interface représentant une page du launcher
 */
public interface IPanel
{

    /**
     * Builds the page's nodes; the panels here call super.init before anything else.
     */
    void init(PanelManager panelManager);

    void onShow();

    PanelManager getPanelManager();

    GridPane getLayout();

}

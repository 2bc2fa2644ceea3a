/*
 * Base for launcher pages: each owns one GridPane, created with the panel and set to grow both
 * ways inside a GridPane parent. It receives its PanelManager through init and fades in when
 * shown.
 */
package fr.evratro.launcher.ui.panel;

import fr.evratro.launcher.ui.PanelManager;

import javafx.animation.FadeTransition;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.util.Duration;

/**
 * A page of the launcher: its layout exists from construction and grows to fill its parent.
 */
public abstract class Panel implements IPanel
{

    protected final GridPane layout = new GridPane();
    protected PanelManager panelManager;

    public Panel()
    {
        GridPane.setHgrow(layout, Priority.ALWAYS);
        GridPane.setVgrow(layout, Priority.ALWAYS);
    }

    @Override
    public void init(PanelManager panelManager)
    {
        // Until init runs, getPanelManager returns null.
        this.panelManager = panelManager;
    }

    @Override
    public void onShow()
    {
        // Fades the layout from fully transparent to opaque over 300 ms each time the page is
        // shown.
        FadeTransition transition = new FadeTransition(Duration.millis(300), layout);
        transition.setFromValue(0);
        transition.setToValue(1);
        transition.play();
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

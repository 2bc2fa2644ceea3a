/*
 * Lays out the home screen as three grid columns: the left menu at 340 wide, a 1-wide dark
 * separator, and a center pane that takes the remaining width. The center pane is the slot where
 * pages are swapped through the PanelManager, starting with the launcher page; LeftHomePanel reads
 * it back through getCenterPanel.
 */
package fr.evratro.launcher.ui.panels.home;

import fr.evratro.launcher.ui.PanelManager;
import fr.evratro.launcher.ui.panel.Panel;

import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.paint.Color;

public class PanelHome extends Panel
{

    private GridPane centerPanel;

    @Override
    public void init(PanelManager panelManager)
    {
        super.init(panelManager);

        // Created after super.init, since its constructor reads getPanelManager() from this panel.
        LeftHomePanel leftHomePanel = new LeftHomePanel(this);

        leftHomePanel.init(panelManager);
        leftHomePanel.getLayout().setStyle("-fx-background-color: rgba(165, 165, 165, 0.1);");

        GridPane separator = new GridPane();
        separator.setBackground(new Background(new BackgroundFill(Color.web("#202020"), null, null)));


        centerPanel = new GridPane();
        centerPanel.setBackground(new Background(new BackgroundFill(Color.web("#202020", 0.2), null, null)));

        GridPane.setHgrow(centerPanel, Priority.ALWAYS);
        GridPane.setVgrow(centerPanel, Priority.ALWAYS);

        ColumnConstraints col1 = new ColumnConstraints();
        col1.setPrefWidth(340);

        ColumnConstraints col2 = new ColumnConstraints();
        col2.setPrefWidth(1);

        // No width is set here; the center pane's horizontal grow lets this column take the rest.
        ColumnConstraints col3 = new ColumnConstraints();

        layout.getColumnConstraints().addAll(col1, col2, col3);

        layout.add(leftHomePanel.getLayout(), 0, 0);
        layout.add(separator, 1, 0);
        layout.add(centerPanel, 2, 0);

        this.panelManager.showPanel(centerPanel, this.panelManager.getLauncher().getLauncherPanel());
    }

    /**
     * Null until init has run.
     */
    public GridPane getCenterPanel() {
        return centerPanel;
    }
}

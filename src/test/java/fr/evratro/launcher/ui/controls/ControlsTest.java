/*
 * Checks two custom controls on the FX thread. For MaterialButton it checks the icon colour on
 * mouse enter and exit. For SProgressBar it checks the two rectangles, the fill width and the fill
 * side once the bar is laid out in a shown stage.
 */
package fr.evratro.launcher.ui.controls;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.jensd.fx.glyphs.materialdesignicons.MaterialDesignIcon;
import de.jensd.fx.glyphs.materialdesignicons.MaterialDesignIconView;

import fr.evratro.launcher.FxTestSupport;

import java.util.List;

import javafx.event.Event;
import javafx.scene.Scene;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

class ControlsTest extends FxTestSupport {

    @Test
    void materialButtonChangesColourOnHover() throws Exception {
        MaterialButton button = fx(() -> new MaterialButton(new MaterialDesignIconView(MaterialDesignIcon.SETTINGS), "Paramètres"));
        // Enter and exit events are fired directly at the button, so no window or pointer is
        // needed.
        fxRun(() -> Event.fireEvent(button, new MouseEvent(MouseEvent.MOUSE_ENTERED, 0, 0, 0, 0, null, 0,
                false, false, false, false, false, false, false, false, false, false, null)));
        assertEquals(Color.web("#9E9E9E"), button.getIcon().getFill());
        fxRun(() -> Event.fireEvent(button, new MouseEvent(MouseEvent.MOUSE_EXITED, 0, 0, 0, 0, null, 0,
                false, false, false, false, false, false, false, false, false, false, null)));
        assertEquals(Color.rgb(200, 200, 200), button.getIcon().getFill());
    }

    /**
     * Builds a 300 by 20 bar at value 45.9, shows it in its own 400 by 100 stage, and forces a
     * layout pass so sizes are final before returning.
     */
    private SProgressBar show(SProgressBar.POSITION position) throws Exception {
        return fx(() -> {
            SProgressBar bar = new SProgressBar(Color.GRAY, Color.ORANGE);
            bar.setSize(300, 20);
            bar.setValue(45.9);
            bar.setProgressPosition(position);
            Stage stage = new Stage();
            stage.setScene(new Scene(new StackPane(bar), 400, 100));
            stage.show();
            bar.layout();
            return bar;
        });
    }

    @Test
    void progressBarKeepsItsRectanglesWhenShown() throws Exception {
        SProgressBar bar = show(SProgressBar.POSITION.LEFT);
        List<Rectangle> rectangles = fx(() -> find(bar, Rectangle.class));
        // The background rectangle comes first and the filled one second.
        assertEquals(List.of(Color.GRAY, Color.ORANGE), rectangles.stream().map(Rectangle::getFill).toList());
        Rectangle fill = rectangles.get(1);
        // 135 is 45 percent of 300, so the fractional part of 45.9 is not expected to widen the
        // fill.
        assertEquals(135.0, fill.getWidth());
        assertEquals(0.0, fill.getBoundsInParent().getMinX());

        SProgressBar right = show(SProgressBar.POSITION.RIGHT);
        // With RIGHT, the fill's right edge is expected at the bar's right edge, 300.
        assertEquals(300.0, fx(() -> find(right, Rectangle.class).get(1).getBoundsInParent().getMaxX()));
    }
}

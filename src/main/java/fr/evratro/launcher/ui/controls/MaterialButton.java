/*
 * A clickable GridPane that draws a Material Design icon and a text label, capped at 140 by 30.
 * Both children are added without a row or column, so they share cell 0,0: the icon is aligned
 * left and the text centred over it. Hovering turns both grey, and leaving restores the light-grey
 * icon and white text.
 */
package fr.evratro.launcher.ui.controls;

import de.jensd.fx.glyphs.materialdesignicons.MaterialDesignIconView;

import javafx.geometry.HPos;
import javafx.geometry.VPos;
import javafx.scene.Cursor;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.paint.Color;

public class MaterialButton extends GridPane {

	private final MaterialDesignIconView icon;
	private final Label label;


	public MaterialButton(MaterialDesignIconView icon, String text)
	{
		this.icon = icon;
		this.label = new Label(text);

		// These constraints apply when the button sits inside a parent GridPane.
		GridPane.setHgrow(this, Priority.ALWAYS);
		GridPane.setVgrow(this, Priority.ALWAYS);
		setMaxSize(140.0, 30.0);

		init();
	}

	private void init()
	{
		setCursor(Cursor.HAND);

		GridPane.setHgrow(icon, Priority.ALWAYS);
		GridPane.setVgrow(icon, Priority.ALWAYS);
		GridPane.setHalignment(icon, HPos.LEFT);
		GridPane.setValignment(icon, VPos.CENTER);
		// The icon library takes its size as a string.
		icon.setSize("32");
		icon.setFill(Color.rgb(200, 200, 200));
		getChildren().add(icon);

		GridPane.setHgrow(label, Priority.ALWAYS);
		GridPane.setVgrow(label, Priority.ALWAYS);
		GridPane.setHalignment(label, HPos.CENTER);
		GridPane.setValignment(label, VPos.CENTER);
		label.setStyle("-fx-text-fill: #FFF; -fx-font-family:  'Bahnschrift'; -fx-font-size: 16px;");
		getChildren().add(label);

		setOnMouseEntered(event -> {
			icon.setFill(Color.web("#9E9E9E"));
			// Each hover style string must keep the same font settings as the normal style,
			// because setStyle replaces the whole inline style.
			label.setStyle("-fx-text-fill: #9E9E9E; -fx-font-family:  'Bahnschrift'; -fx-font-size: 16px;;");
		});

		setOnMouseExited(event -> {
			icon.setFill(Color.rgb(200, 200, 200));
			label.setStyle("-fx-text-fill: #FFF; -fx-font-family:  'Bahnschrift'; -fx-font-size: 16px;");
		});
	}

	public MaterialDesignIconView getIcon()
	{
		return icon;
	}

	public Label getLabel()
	{
		return label;
	}
}

/*
 * A ProgressBar that draws its own bar: a full-width background rectangle and a fill rectangle on
 * top of it. setSize sets the dimensions and setValue sets the fill's width as a percentage of the
 * size. The setIndeterminate overloads instead slide a fixed-width fill back and forth with one
 * shared TranslateTransition. The custom skin keeps both rectangles as children and aligns the
 * fill according to setProgressPosition. setSize must come before setValue, because until then the
 * width is 0 and every value draws an empty fill.
 */
package fr.evratro.launcher.ui.controls;

import javafx.animation.Animation;
import javafx.animation.TranslateTransition;
import javafx.geometry.HPos;
import javafx.geometry.VPos;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.Skin;
import javafx.scene.control.SkinBase;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.util.Duration;

public class SProgressBar extends ProgressBar
{
	public static enum POSITION
	{
		LEFT,
		CENTER,
		RIGHT;
	}

	private Rectangle background = new Rectangle();

	private Rectangle progress = new Rectangle();

	private Color colorBackground;

	private Color colorProgress;

	private POSITION position;

	/**
	 * Width from the last setSize call; setValue scales against it.
	 */
	private double width;

	public SProgressBar(Color colorBackground, Color colorProgress)
	{
		this.colorBackground = colorBackground;
		this.colorProgress = colorProgress;
		this.background.setFill(colorBackground);
		this.progress.setFill(colorProgress);
		getChildren().addAll(this.background, this.progress);
	}

	/**
	 * Keeps the two rectangles as the bar's children, where the stock skin would replace them, and
	 * aligns the fill as setProgressPosition says (left by default).
	 */
	@Override
	protected Skin<?> createDefaultSkin()
	{
		return new SkinBase<>(this)
		{
			@Override
			protected void layoutChildren(double x, double y, double w, double h)
			{
				// setProgressPosition stores the alignment as a GridPane constraint on the fill
				// node. It is read back here even though this skin is not a GridPane, and null
				// means no position was set.
				HPos hpos = GridPane.getHalignment(progress);
				positionInArea(background, 0, 0, getWidth(), getHeight(), 0, HPos.LEFT, VPos.CENTER);
				positionInArea(progress, 0, 0, getWidth(), getHeight(), 0, hpos == null ? HPos.LEFT : hpos, VPos.CENTER);
			}
		};
	}

	/**
	 * Only the horizontal alignment differs between the three cases; the skin reads that value at
	 * the next layout.
	 */
	public void setProgressPosition(POSITION position)
	{
		this.position = position;
		if (this.position == POSITION.LEFT)
		{
			GridPane.setHgrow(this.progress, Priority.ALWAYS);
			GridPane.setVgrow(this.progress, Priority.ALWAYS);
			GridPane.setHalignment(this.progress, HPos.LEFT);
			GridPane.setValignment(this.progress, VPos.CENTER);
		}
		else if (this.position == POSITION.CENTER)
		{
			GridPane.setHgrow(this.progress, Priority.ALWAYS);
			GridPane.setVgrow(this.progress, Priority.ALWAYS);
			GridPane.setHalignment(this.progress, HPos.CENTER);
			GridPane.setValignment(this.progress, VPos.CENTER);
		}
		else if (this.position == POSITION.RIGHT)
		{
			GridPane.setHgrow(this.progress, Priority.ALWAYS);
			GridPane.setVgrow(this.progress, Priority.ALWAYS);
			GridPane.setHalignment(this.progress, HPos.RIGHT);
			GridPane.setValignment(this.progress, VPos.CENTER);
		}
	}

	public void setSize(double width, double height)
	{
		this.width = width;
		setPrefSize(width, height);
		setMaxSize(width, height);
		this.background.setWidth(width);
		this.background.setHeight(height);
		this.progress.setHeight(height);
	}

	public void setArc(double value)
	{
		this.background.setArcWidth(value);
		this.background.setArcHeight(value);
		this.progress.setArcWidth(value);
		this.progress.setArcHeight(value);
	}

	public void setInsets(double value)
	{
		// Shifts the fill right by half the value, so setInsets(4) moves it 2 px. The transition
		// and setIndeterminate(false) also set translateX, so they replace this offset.
		this.progress.setTranslateX(value / 2.0D);
	}

	public int crossMult(int value, int maximum, int coefficient)
	{
		// Divides in floating point and then truncates: crossMult(37, 100, 250) gives 92.5, which
		// becomes 92.
		return (int)((double)value / maximum * coefficient);
	}

	public void setValue(double value)
	{
		// The value is truncated to an int before scaling, so 37.9 counts as 37. Values above 100
		// give a fill wider than the background.
		double fgSize = crossMult((int)value, 100, (int)this.width);
		this.progress.setWidth(fgSize);
	}

	/**
	 * All three setIndeterminate overloads share and reconfigure this single animation, so a later
	 * call changes the running one.
	 */
	private TranslateTransition transition = new TranslateTransition();

	public void setIndeterminate(boolean enabled)
	{
		// Uses half the preferred width both as the fill width and as the target X, so a 300-px
		// bar gets a 150-px fill moving between 0 and 150.
		int width = (int)(getPrefWidth() / 2.0D);
		this.transition.setDuration(Duration.millis(1500.0D));
		this.transition.setNode(this.progress);
		this.transition.setToX(width);
		this.transition.setAutoReverse(true);
		// With auto-reverse it slides back and forth, 1500 ms each way, until stopped.
		this.transition.setCycleCount(Animation.INDEFINITE);
		this.progress.setWidth(width);
		if (enabled)
		{
			this.progress.setWidth(width);
			this.transition.play();
		}
		else
		{
			// Stopping leaves the node wherever it was, so the translation is reset and the fill
			// hidden.
			this.transition.stop();
			this.progress.setWidth(0.0D);
			this.progress.setTranslateX(0.0D);
		}
	}

	public void setIndeterminate(boolean enabled, int width)
	{
		this.transition.setDuration(Duration.millis(1500.0D));
		this.transition.setNode(this.progress);
		// Moving to prefWidth minus the fill width makes the fill's right edge reach the bar's
		// end: a 300-px bar with a 60-px fill travels to X 240.
		this.transition.setToX((getPrefWidth() - width));
		this.transition.setAutoReverse(true);
		this.transition.setCycleCount(Animation.INDEFINITE);
		this.progress.setWidth(width);
		if (enabled)
		{
			this.progress.setWidth(width);
			this.transition.play();
		}
		else
		{
			this.transition.stop();
			this.progress.setWidth(0.0D);
			this.progress.setTranslateX(0.0D);
		}
	}

	public void setIndeterminate(boolean enabled, int width, int timer)
	{
		// timer is the duration in milliseconds of one pass in each direction.
		this.transition.setDuration(Duration.millis(timer));
		this.transition.setNode(this.progress);
		this.transition.setToX(getPrefWidth() - width);
		this.transition.setAutoReverse(true);
		this.transition.setCycleCount(Animation.INDEFINITE);
		this.progress.setWidth(width);
		if (enabled)
		{
			this.progress.setWidth(width);
			this.transition.play();
		}
		else
		{
			this.transition.stop();
			this.progress.setWidth(0.0D);
			this.progress.setTranslateX(0.0D);
		}
	}

	public Color getBackgroundColor()
	{
		return this.colorBackground;
	}

	public Color getProgressColor()
	{
		return this.colorProgress;
	}
}

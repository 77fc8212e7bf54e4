/*
 * Gives the generated R.styleable arrays names in the app package, so the three views obtain their
 * attributes through these fields.
 */
package app;

import org.oganapp.hdcamera.R;

/**
 * The app's styleables as RotateSeekBar, ProModeMenuItemView and PivotSeekbar read them by index.
 */
public final class Styleable {
    public static final int[] RotateSeekBar = R.styleable.RotateSeekBar;
    public static final int[] ProModeMenuItemView = R.styleable.ProModeMenuItemView;
    public static final int[] PivotSeekbar = R.styleable.PivotSeekbar;
}

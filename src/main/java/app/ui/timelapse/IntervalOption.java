/*
 * An immutable value for one interval choice. The two public constructors decide showIcon, so it
 * is true exactly when icon ids are passed and false otherwise, with both ids left at 0.
 */
package app.ui.timelapse;

/**
 * One time-lapse interval choice: its value in seconds, its label and, for some, an icon pair
 * (normal, selected).
 */
public class IntervalOption {
    public final float value;
    public final String label;
    public final int iconRes;
    public final int selectedIconRes;
    public final boolean showIcon;

    public IntervalOption(float value, String label) {
        this(value, label, 0, 0, false);
    }

    public IntervalOption(float value, String label, int iconRes, int selectedIconRes) {
        this(value, label, iconRes, selectedIconRes, true);
    }

    /**
     * Only the public constructors call this, which keeps showIcon consistent with whether icon
     * ids were supplied.
     */
    private IntervalOption(float value, String label, int iconRes, int selectedIconRes, boolean showIcon) {
        this.value = value;
        this.label = label;
        this.iconRes = iconRes;
        this.selectedIconRes = selectedIconRes;
        this.showIcon = showIcon;
    }
}

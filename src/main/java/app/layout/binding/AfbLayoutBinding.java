/*
 * Groups the AFB panel's views so callers reach them through one object. Every field is final and
 * is set once by the constructor.
 */
package app.layout.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmero.opencamera.cammode.promode.RotateSeekBar;

/**
 * Views of the AFB panel: the entry button, the dial container, the two dials and their values.
 */
public final class AfbLayoutBinding {
    public final TextView entry;
    public final LinearLayout container;
    public final RotateSeekBar primaryDial;
    public final RotateSeekBar focusDial;
    public final TextView primaryValue;
    public final TextView focusValue;

    public AfbLayoutBinding(TextView entry, LinearLayout container, RotateSeekBar primaryDial,
                            RotateSeekBar focusDial, TextView primaryValue, TextView focusValue) {
        // Each reference is stored as given and none is checked, so a null view stays null.
        this.entry = entry;
        this.container = container;
        this.primaryDial = primaryDial;
        this.focusDial = focusDial;
        this.primaryValue = primaryValue;
        this.focusValue = focusValue;
    }
}

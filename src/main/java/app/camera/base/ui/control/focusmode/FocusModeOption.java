/*
 * A plain holder for one dial option: an id, an icon resource, and the focus mode string that
 * ShifterCallback hands to updateFocusMode when the option is chosen.
 */
package app.camera.base.ui.control.focusmode;

/**
 * A focus mode offered at one end of the focus dial. An icon of -1 means the option shows no
 * icon (the manual mode the dial itself sets).
 */
public class FocusModeOption {
    public final int id;
    public final int iconRes;
    public final String focusMode;

    public FocusModeOption(int id, int iconRes, String focusMode) {
        this.id = id;
        this.iconRes = iconRes;
        this.focusMode = focusMode;
    }
}

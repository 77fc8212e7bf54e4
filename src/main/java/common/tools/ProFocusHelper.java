/*
 * Reads the pro focus setting from CameraSettings and maps focus mode keys to display strings
 * through the application context. The list field is a shared static that other code fills.
 */
package common.tools;

import com.pelmero.opencamera.CameraApplication;

import app.camera.core.CameraSettings;
import app.camera.modelist.ModeItem;

import java.util.List;

import org.oganapp.hdcamera.R;

/**
 * The pro mode's focus helpers: the focus mode list and the names the focus tab shows.
 */
public class ProFocusHelper {
    /** Built once by ProModeLayout for the focus mode list. */
    public static List<ModeItem> focusModeItems;

    /** True while the stored pro focus mode is automatic focus. */
    public static boolean isAutoOn() {
        // The constant is on the left, so a null stored type gives false rather than an exception.
        return "focus_mode_auto".equals(CameraSettings.getInstance().getProFocusType());
    }

    /**
     * Four known keys map to their own resources. Any other key, auto focus included, falls to the
     * default, and a null key throws in the switch.
     */
    public static String getDisplayName(String focusMode) {
        int res;
        switch (focusMode) {
            case "focus_mode_macro":
                res = R.string.ac;
                break;
            case "focus_mode_locked":
                res = R.string.aa;
                break;
            case "focus_mode_infinity":
                res = R.string.a_;
                break;
            case "focus_mode_continuous_picture":
                res = R.string.q;
                break;
            default:
                res = R.string.d;
                break;
        }
        return CameraApplication.context.getString(res);
    }
}

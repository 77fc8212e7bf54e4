/*
 * Builds a fixed catalog of white balance modes when the class loads and offers static checks on
 * stored white balance settings. allModes lists the standard Camera.Parameters white balance
 * values in a set order with ids 1 to 8, then a manual entry with id 0 and key "manual".
 * subsetModes is the same list minus that last entry. The helpers read the pro and per-function
 * white balance strings from CameraSettings on each call and compare them with the auto or manual
 * key.
 */
package app.camera.whitebalance;

import android.hardware.Camera;
import android.text.TextUtils;

import app.camera.core.CameraSettings;

import java.util.ArrayList;
import java.util.List;

import org.oganapp.hdcamera.R;

public class WhiteBalanceModes {



/**
 * subsetModes is a view over allModes, not a copy; adding to or removing from allModes afterwards
 * makes later use of subsetModes throw ConcurrentModificationException.
 */
public static List<WhiteBalanceMode> subsetModes;

public static List<WhiteBalanceMode> allModes = new ArrayList<>();

    static {

        allModes.add(new WhiteBalanceMode(1, R.drawable.lb,  R.drawable.lb, Camera.Parameters.WHITE_BALANCE_AUTO));


        allModes.add(new WhiteBalanceMode(2, R.drawable.le, R.drawable.le,Camera.Parameters.WHITE_BALANCE_INCANDESCENT));
        allModes.add(new WhiteBalanceMode(3, R.drawable.ld,R.drawable.ld, Camera.Parameters.WHITE_BALANCE_FLUORESCENT));
        allModes.add(new WhiteBalanceMode(4, R.drawable.lj,R.drawable.lj, Camera.Parameters.WHITE_BALANCE_WARM_FLUORESCENT));
        allModes.add(new WhiteBalanceMode(5, R.drawable.li,R.drawable.li, Camera.Parameters.WHITE_BALANCE_DAYLIGHT));
        allModes.add(new WhiteBalanceMode(6, R.drawable.lc,R.drawable.lc, Camera.Parameters.WHITE_BALANCE_CLOUDY_DAYLIGHT));
        allModes.add(new WhiteBalanceMode(7, R.drawable.lh,R.drawable.lh, Camera.Parameters.WHITE_BALANCE_TWILIGHT));
        allModes.add(new WhiteBalanceMode(8, R.drawable.lg,R.drawable.lg, Camera.Parameters.WHITE_BALANCE_SHADE));

        allModes.add(new WhiteBalanceMode(0, R.drawable.lf,R.drawable.lf, "manual"));
        // every mode except the trailing manual one
        subsetModes = allModes.subList(0, allModes.size() - 1);
    }

    /**
     * True only when the pro setting is manual and the one stored for function is not.
     */
    public static boolean isManualOverride(int function){
        String defaultWhiteBalance =CameraSettings.getInstance().getProWhiteBalanceType();
        boolean isManualSelected=isManual(defaultWhiteBalance);

        String newWhiteBalance =CameraSettings.getInstance().getWhiteBalanceType(function);
        boolean isNewManual=isManual(newWhiteBalance);
        // Example: pro setting "manual" with the function's setting "auto" gives true; "manual"
        // for both gives false, as does any pro setting other than "manual".
        return isManualSelected && !isNewManual;

    }

    public static boolean isAuto(String selectedWhiteBalance){
        // TextUtils.equals accepts null, so a null setting simply counts as not auto.
        return TextUtils.equals(selectedWhiteBalance, Camera.Parameters.WHITE_BALANCE_AUTO);
    }

    public static boolean isNotManual() {
        String selectedWhiteBalance =CameraSettings.getInstance().getProWhiteBalanceType();
       return !isManual(selectedWhiteBalance);
    }
    public static boolean isManual(String selectedWhiteBalance) {

       // A null setting counts as not manual.
       return TextUtils.equals( selectedWhiteBalance, "manual");
    }
    /**
     * Gives the same answer as !isNotManual().
     */
    public static boolean isManualSelected() {
        String selectedWhiteBalance =CameraSettings.getInstance().getProWhiteBalanceType();
        return TextUtils.equals(selectedWhiteBalance, "manual");
    }


}

package app.camera.core;

import android.content.Context;

import app.mode.engine.CameraEngine;
import app.camera.core.hardware.DeviceCapabilities;
import app.util.AppUtil;
import app.util.store.PreferenceStore;
import app.util.store.PrefsStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.oganapp.hdcamera.R;

public class FunctionModeManager {

    public final PrefsStore preferences;

    /**
     * Read once from preferences at class load. The default is mode 1 when nothing is saved.
     */
    public static int currentFunction = InstanceHolder.instance.getSavedIndex();
    public static final Map<Integer, Integer> labelResIds = new LinkedHashMap<>();

    public static class InstanceHolder {
        public static final FunctionModeManager instance = new FunctionModeManager();
    }

    private FunctionModeManager() {
        preferences = PreferenceStore.getInstance().getPrefs("function_sp");
    }

    public static FunctionModeManager getInstance() {
        return InstanceHolder.instance;
    }

    public int getSavedIndex() {
        return preferences.mmkv.getInt("KEY_FUNCTION_INDEX", 1);
    }

    /**
     * Updates the static field and persists the value, so both stay in step.
     */
    public void setFunctionIndex(int newIndex) {
        currentFunction = newIndex;
        preferences.mmkv.putInt("KEY_FUNCTION_INDEX", currentFunction);
    }

    /**
     * True for modes 0, 1 and 5, and for mode 3 only while the pro mode is set to photo (default
     * true).
     */
    public boolean isProOrAuto() {
        return isFunctionZero() || (isFunctionThree() && isProPhotoMode()) || isFunctionOne() || isFunctionFive();
    }

    public boolean isFunctionZero() {
        return currentFunction == 0;
    }

    public boolean isFunctionOne() {
        return currentFunction == 1;
    }

    public boolean isFunctionTwo() {
        return currentFunction == 2;
    }

    public boolean isFunctionThree() {
        return currentFunction == 3;
    }

    public boolean isFunctionFour() {
        return currentFunction == 4;
    }

    public boolean isFunctionFive() {
        return currentFunction == 5;
    }

    public boolean isFunctionSix() {
        return currentFunction == 6;
    }

    public boolean isFunctionSeven() {
        return currentFunction == 7;
    }

    public boolean isFunctionEight() {
        return currentFunction == 8;
    }

    public boolean isFunctionNine() {
        return currentFunction == 9;
    }

    public boolean isFunctionTen() {
        return currentFunction == 10;
    }

    public boolean isFunctionEleven() {
        return currentFunction == 11;
    }

    public boolean isProPhotoMode() {
        return preferences.mmkv.getBoolean("KEY_PRO_MODE_IS_PHOTO", true);
    }

    public boolean isVideoFunction() {
        return isFunctionSix() || isFunctionTwo() || isFunctionEleven();
    }

    public boolean isFunctionThreeOrEleven() {
        return isFunctionThree() || isFunctionEleven();
    }

    /**
     * Mode 4 (panorama) needs a gyroscope, mode 8 needs the device check, and modes 9 and 10 are always
     * disabled. Other modes are enabled. If the current mode is disabled, the saved mode falls
     * back to 1 as a side effect.
     */
    public static void addIfEnabled(int mode, List<Integer> modes, Context context) {
        boolean enabled = true;
        switch (mode) {
            case 4:
                enabled = CameraEngine.isPanoramaSupported;
                break;
            case 8:
                enabled = DeviceCapabilities.isSupported(context);
                break;
            case 9:
            case 10:
                AppUtil.isFlagOff();
                enabled = false;
                break;
        }
        if (enabled) {
            modes.add(mode);
        } else if (currentFunction == mode) {
            InstanceHolder.instance.setFunctionIndex(1);
        }
    }

    /**
     * The list follows call order, not numeric order. Modes 9 and 10 are never listed, and a current
     * mode among them is not reset here.
     */
    public static List<Integer> getEnabledFunctions(Context c) {
        List<Integer> functions = new ArrayList<>();
        addIfEnabled(1, functions, c);
        addIfEnabled(2, functions, c);
        addIfEnabled(6, functions, c);

        addIfEnabled(0, functions, c);
        addIfEnabled(3, functions, c);
        addIfEnabled(11, functions, c);

        addIfEnabled(4, functions, c);
        addIfEnabled(5, functions, c);
        addIfEnabled(7, functions, c);
        addIfEnabled(8, functions, c);

        return functions;
    }

    static {
        // Covers modes 0 to 11, including those getEnabledFunctions never lists.
        labelResIds.put(0, R.string.jd);
        labelResIds.put(1, R.string.j9);
        labelResIds.put(2, R.string.jf);
        labelResIds.put(3, R.string.j_);
        labelResIds.put(4, R.string.j8);
        labelResIds.put(5, R.string.j4);
        labelResIds.put(6, R.string.jb);
        labelResIds.put(7, R.string.je);
        labelResIds.put(8, R.string.jc);
        labelResIds.put(9, R.string.j5);
        labelResIds.put(10, R.string.j7);
        labelResIds.put(11, R.string.ja);
    }

    // ---- The members the preview and the filter menu read ----

    /**
     * The current function read as a kind of mode. record: the video-size modes (2, 6, 11 and the
     * time-lapse 7); burst: 5; night (slow shutter): 8; pro: 3 and 11; filter: the modes whose
     * filter panel can be open (not 4, not 9 and not a record mode).
     */
    public static class Mode {
        public boolean isRecordMode() {
            return getInstance().isVideoFunction() || getInstance().isFunctionSeven();
        }

        public boolean isBurstMode() {
            return getInstance().isFunctionFive();
        }

        public boolean isNightMode() {
            return getInstance().isFunctionEight();
        }

        public boolean isProMode() {
            return getInstance().isFunctionThreeOrEleven();
        }

        public boolean isFilterMode() {
            return !getInstance().isFunctionFour() && !getInstance().isFunctionNine() && !isRecordMode();
        }
    }

    public static class Modes {
        public final Mode current = new Mode();
    }

    public static final Modes modes = new Modes();

    /**
     * Modes 7 to 10 (time-lapse, slow shutter, CCD, classic), whose panels are neither the pro nor
     * the filter panel.
     */
    public boolean isSecondaryMode() {
        return currentFunction >= 7 && currentFunction <= 10;
    }

    /**
     * True when the current mode draws the picked filter.
     */
    public boolean isFilterDrawn() {
        return modes.current.isFilterMode();
    }

    public boolean isPhotoMode() {
        return isFunctionOne();
    }

    /**
     * A filter picked in a mode that draws none switches to the photo mode (1), which does.
     */
    public void switchToPhotoMode() {
        setFunctionIndex(1);
    }
}

/*
 * Holds the camera's user settings as static helpers plus a lazily created singleton, reading and
 * writing keyed values through one preference store opened under the name "c_preference". Static
 * tables map small integer modes to photo aspect ratios, video frame sizes, labels and format
 * names. Several instance getters check FunctionModeManager first, so some functions override what
 * is stored, for example forcing scene mode "auto" or flash code 0. Many keys are split by camera
 * side, camera id or the current function number, so a value is only read back under the same
 * split. getSupportedVideoFormats and getCamcorderProfile turn stored choices into codec and
 * recorder settings.
 */
package app.camera.core;

import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.PointF;
import android.media.CamcorderProfile;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.preference.PreferenceManager;

import app.util.store.PreferenceStore;
import app.util.store.PrefsStore;
import app.util.DisplayUtil;
import app.core.AppContext;

import c.t.Helpers;

import com.pelmero.opencamera.CameraApplication;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.oganapp.hdcamera.R;

public class CameraSettings {
    /**
     * Frame size for each video size mode. Only modes 0 to 3 are present, so getVideoSize falls
     * back to mode 1 (1920x1080) for the rest, while getVideoResolution covers modes 0 to 6.
     */
    public static final Map<Integer, PointF> videoSizes;
    public static final PrefsStore preferences;
    /**
     * The four photo ratio modes, matching the keys put into photoSizes below.
     */
    public static final int[] pictureRatioModes;
    /**
     * Aspect ratio per photo ratio mode as a width/height pair. LinkedHashMap keeps the insertion
     * order 0, 1, 2, 3 for iteration.
     */
    public static final Map<Integer, PointF> photoSizes = new LinkedHashMap<>();
    public static final PrefsStore supportVideoSizePrefs;
    /**
     * Video size modes from largest to smallest frame: mode 4 (2560x1440 in getVideoResolution)
     * sits between 0 and 1, so the mode numbers are not in size order.
     */
    public static final int[] videoSizeOrder;
    public static int timerModeCount;
    /**
     * Singleton created by getInstance on first use.
     */
    public static CameraSettings instance;

    static {
        // Opened in the static block, before any instance exists; every getter and setter below
        // reads or writes through this store.
        preferences = PreferenceStore.getInstance().getPrefs("c_preference");

        pictureRatioModes = new int[]{0, 1, 2, 3};
        // Mode 0 follows the screen's own proportions
        photoSizes.put(0, new PointF(DisplayUtil.getRealScreenHeight(), DisplayUtil.getScreenWidth()));
        photoSizes.put(1, new PointF(16.0F, 9.0F));
        photoSizes.put(2, new PointF(4.0F, 3.0F));
        photoSizes.put(3, new PointF(1.0F, 1.0F));
        supportVideoSizePrefs = PreferenceStore.getInstance().getPrefs("support_video_size");

        videoSizeOrder = new int[]{0, 4, 1, 2, 3, 5, 6};
        timerModeCount = 4;
        videoSizes = new LinkedHashMap<>();
        videoSizes.put(0, new PointF(3840.0F, 2160.0F));
        videoSizes.put(1, new PointF(1920.0F, 1080.0F));
        videoSizes.put(2, new PointF(1280.0F, 720.0F));
        videoSizes.put(3, new PointF(720.0F, 480.0F));
    }

    /**
     * Each construction resets the stored scene mode to "auto", so the first getInstance call in a
     * process discards any scene mode saved earlier.
     */
    public CameraSettings() {
        CameraSettings.preferences.mmkv.putString("sceneMode", "auto");
    }

    /**
     * Reads the raw stored string, with none of the function-based overrides the instance getters
     * apply.
     */
    public static String getStringPref(String key, String defaultValue) {
        return preferences.mmkv.getString(key, defaultValue);
    }

    /**
     * Unknown modes such as 4, 5 or 6 get the 1920x1080 entry, so this does not return null.
     */
    public static PointF getVideoSize(int key) {
        PointF res = videoSizes.get(key);
        if (res != null) {
            return res;
        } else {
            return videoSizes.get(1);
        }
    }

    /**
     * Builds the selectable video format codes (named by getVideoFormatName) in the order 0, then
     * 1 if supported, then 2 and 3. Codes 0, 2 and 3 are always listed; 1 (HEVC) only when an
     * encoder exists for the current frame size of the chosen camera side.
     */
    public static List<Integer> getSupportedVideoFormats(boolean front) {
        boolean supportH265;
        List<Integer> supportList = new ArrayList<>();
        supportList.add(0);
        // The encoder is probed at the stored size for this side; an unknown size mode gives a 0x0
        // Point, which is then the size that gets probed.
        Point size = CameraSettings.getVideoResolution(CameraSettings.getInstance().getVideoSizeSetting(front));
        MediaFormat format = MediaFormat.createVideoFormat("video/hevc", size.x, size.y);
        // Flag 0 is REGULAR_CODECS, the codecs meant for normal use on the device.
        MediaCodecList codecList = new MediaCodecList(0);

        try {
            // findEncoderForFormat returns null when no encoder matches; an exception is also
            // treated as no support.
            supportH265 = codecList.findEncoderForFormat(format) != null;
        } catch (Exception e) {
            e.printStackTrace();
            supportH265 = false;
        }

        if (supportH265) {
            supportList.add(1);
        } else if (CameraSettings.getInstance().getVideoFormatSetting() == 1) {
            CameraSettings.getInstance().setVideoFormat(0);
        }

        supportList.add(2);
        supportList.add(3);
        return supportList;
    }

    /**
     * Unlike videoSizes this also covers modes 4, 5 and 6, and any other mode gives a 0x0 point
     * instead of a fallback size.
     */
    public static Point getVideoResolution(int mode) {
        if (mode == 0) {
            return new Point(3840, 2160);
        } else if (mode == 4) {
            return new Point(2560, 1440);
        } else if (mode == 1) {
            return new Point(1920, 1080);
        } else if (mode == 2) {
            return new Point(1280, 720);
        } else if (mode == 3) {
            return new Point(720, 480);
        } else if (mode == 5) {
            return new Point(640, 360);
        } else if (mode == 6) {
            return new Point(320, 240);
        } else {
            return new Point();
        }
    }

    /**
     * Writes by runtime type; a value that is not a String, Boolean or Integer (a Long, Float or
     * null, for example) is not written at all.
     */
    public static <T> void putPref(String key, T value) {
        if (value instanceof String) {
            preferences.mmkv.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            preferences.mmkv.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            preferences.mmkv.putInt(key, (Integer) value);
        }
    }

    // quality is "<profile id>" optionally followed by "_r<width>x<height>"
    public static CamcorderProfile getCamcorderProfile(String quality, int cameraId) {
        // Starts from the best standard profile found, trying HIGH, 1080P, 720P, 480P and QVGA in
        // turn. This fallback is returned only when the leading part of quality is not a number,
        // and it stays null when none exists.
        CamcorderProfile ccp = null;

        try {
            if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_HIGH)) {
                ccp = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_HIGH);
            } else if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_1080P)) {
                ccp = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_1080P);
            } else if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_720P)) {
                ccp = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_720P);
            } else if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_480P)) {
                ccp = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_480P);
            } else if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_QVGA)) {
                ccp = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_QVGA);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while probing the standard profiles ends the whole call with null.
            return null;
        }

        int suffixPos = -1;
        int humanQualityId;
        try {
            // For "6_r1280x720" the underscore is at index 1, so "6" is parsed as the profile id;
            // for "6" with no underscore the whole string is parsed.
            suffixPos = quality.indexOf('_');
            humanQualityId = Integer.parseInt(suffixPos != -1 ? quality.substring(0, suffixPos) : quality);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
            return ccp;
        }

        try {
            // The requested profile replaces the fallback; if this call throws, null is returned
            // instead of the fallback.
            ccp = CamcorderProfile.get(cameraId, humanQualityId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        if (suffixPos == -1) {
            return ccp;
        } else {
            // For "6_r1280x720" startIx is 2 and the suffix is "r1280x720". It must start with 'r'
            // and have at least 4 characters (the shortest form is "r1x1"), otherwise the profile
            // comes back unchanged; a trailing underscore leaves nothing after it and skips the
            // override.
            int startIx = suffixPos + 1;
            try {
                if (startIx < quality.length()) {
                    String suffix = quality.substring(startIx);
                    if (suffix.charAt(0) != 'r' || suffix.length() < 4) {
                        return ccp;
                    }

                    int xIndex = suffix.indexOf('x');
                    if (xIndex == -1) {
                        return ccp;
                    }

                    // In "r1280x720" xIndex is 5, so the width is "1280" and the height "720".
                    // Both are parsed before either field is set, so a bad number in either part
                    // leaves the profile's size unchanged.
                    String widthStr = suffix.substring(1, xIndex);
                    String heightStr = suffix.substring(xIndex + 1);
                    int width = Integer.parseInt(widthStr);
                    int height = Integer.parseInt(heightStr);
                    // Only the frame size is overridden; the other fields keep the values of the
                    // chosen profile.
                    ccp.videoFrameWidth = width;
                    ccp.videoFrameHeight = height;
                }
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }

            return ccp;
        }
    }

    /**
     * The ratio comes from the photo size mode of this camera side, so function overrides in
     * getPhotoSizeMode apply here too; the default mode 2 gives 4/3 ≈ 1.33.
     */
    public static float getVideoAspectRatio(boolean front) {
        int photoSizeMode = CameraSettings.getInstance().getPhotoSizeMode(front);
        return getAspectRatio(photoSizeMode);
    }

    /**
     * The lock only runs while no instance exists, and the second null check inside it means
     * threads racing on first use construct only one instance, and so reset the scene mode once.
     */
    public static CameraSettings getInstance() {
        if (instance != null) {
            return instance;
        } else {
            synchronized (CameraSettings.class) {
                if (instance == null) {
                    instance = new CameraSettings();
                }
            }

            return instance;
        }
    }

    /**
     * Keys 0 and 1 map to app string resources; any other key gives an empty string.
     */
    public static String getModeLabel(int key) {
        if (key == 0) {
            return CameraApplication.context.getString(R.string.a6y);
        } else if (key == 1) {
            return CameraApplication.context.getString(R.string.a71);
        } else {
            return "";
        }
    }

    /**
     * Reads the platform's default SharedPreferences, a different store from preferences, so
     * values written with putPref are not seen here.
     */
    public static String getDefaultPref(String key, String defValue) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(CameraApplication.context);
        return pref.getString(key, defValue);
    }

    /**
     * Width over height of the photo ratio: mode 1 gives 16/9 ≈ 1.78, mode 2 gives 4/3 ≈ 1.33 and
     * mode 3 gives 1.0.
     */
    public static float getAspectRatio(int key) {
        PointF size = getPhotoRatio(key);
        return size.x / size.y;
    }

    /**
     * Unknown modes get the screen proportions measured at call time, so this does not return
     * null.
     */
    public static PointF getPhotoRatio(int key) {
        PointF res = photoSizes.get(key);
        if (res != null) {
            return res;
        } else {
            return new PointF(DisplayUtil.getRealScreenHeight(), DisplayUtil.getScreenWidth());
        }
    }

    /**
     * Labels line up with getSlowShutterSeconds: 0 is unlimited (shown as ∞), and 1 to 4 are 3, 5,
     * 15 and 30 seconds.
     */
    public static String getSlowShutterLabel(int type) {
        if (type == 0) {
            return "∞";
        } else if (type == 1) {
            return "3s";
        } else if (type == 2) {
            return "5s";
        } else if (type == 3) {
            return "15s";
        } else {
            return type == 4 ? "30s" : "";
        }
    }

    /**
     * Names for the codes listed by getSupportedVideoFormats; codes outside 0 to 3 give an empty
     * string.
     */
    public static String getVideoFormatName(int value) {
        if (value == 0) {
            return "H.264";
        } else if (value == 1) {
            return "HEVC";
        } else if (value == 2) {
            return "3GPP";
        } else {
            return value == 3 ? "WebM" : "";
        }
    }

    /**
     * Only codes 2 and 3 (3GPP and WebM) count as container formats.
     */
    public static boolean isContainerFormat(int value) {
        return value == 2 || value == 3;
    }

    /**
     * Flash code to key: 1 is on, 2 torch, 3 auto, and 0 or any other code off.
     */
    public static String getFlashModeKey(int mode) {
        if (mode == 1) {
            return "flash_on";
        } else if (mode == 2) {
            return "flash_torch";
        } else {
            return mode == 3 ? "flash_auto" : "flash_off";
        }
    }

    /**
     * Reads the exact size saved by setPhotoSizeWh under keys such as "photoSizeWHFront_w"; each
     * part is -1 when never saved, so callers get (-1, -1) until the first save.
     */
    public Point getPhotoSize(boolean front) {
        String prefKey = front ? "photoSizeWHFront" : "photoSizeWHBack";
        String wKey = prefKey + "_w";
        String hKey = prefKey + "_h";
        int w = preferences.getInt(wKey, -1);
        int h = preferences.getInt(hKey, -1);
        return new Point(w, h);
    }

    public void setSoundEnabled(boolean enabled) {
        // Sound has separate keys for the video modes and all others, so a value set in one mode
        // is not seen in the other.
        String value = FunctionModeManager.getInstance().isVideoFunction() ? "videoSound" : "photoSound";
        preferences.mmkv.putBoolean(value, enabled);
    }

    public String getProFocusType() {
        return preferences.mmkv.getString("KEY_PRO_MODE_FOCUS_TYPE", "focus_mode_auto");
    }

    public void setStraighten(boolean value) {
        preferences.mmkv.putBoolean("straighten", value);
    }

    /**
     * Functions matched by isFunctionThreeOrEleven or isFunctionFour always report "auto", without
     * reading or changing the stored scene mode.
     */
    public String getSceneMode() {
        if (FunctionModeManager.getInstance().isFunctionThreeOrEleven()) {
            return "auto";
        }
        if (FunctionModeManager.InstanceHolder.instance.isFunctionFour()) {
            return "auto";
        }
        return preferences.mmkv.getString("sceneMode", "auto");
    }

    /**
     * Kept per camera side; getTimeLapseSize reads it back with a default of 1.
     */
    public void setTimeLapseSize(int value, boolean front) {
        String prefKey = front ? "TLSizeFront" : "TLSizeBack";
        preferences.mmkv.putInt(prefKey, value);
    }

    public int getShortVideoTime() {
        return preferences.mmkv.getInt("KEY_SHORT_VIDEO_TIME", 15);
    }

    public void setTimerMode(int value) {
        preferences.mmkv.putInt("timerMode", value);
    }

    /**
     * Defaults to 1, which getSlowShutterSeconds turns into 3 seconds.
     */
    public int getSlowShutterLength() {
        return preferences.mmkv.getInt("slowShutterLength", 1);
    }

    public void setVideoFormat(int value) {
        preferences.mmkv.putInt("videoFormat", value);
    }

    /**
     * Stored as a video size mode (see getVideoResolution) per camera side;
     * getSupportedVideoFormats reads it back to probe for HEVC.
     */
    public void setVideoSizeSetting(int value, boolean front) {
        String prefKey = front ? "videoSizeFront" : "videoSizeBack";
        preferences.mmkv.putInt(prefKey, value);
    }

    public int getSlowShutterMode() {
        return preferences.mmkv.getInt("slowShutterMode", 0);
    }

    public int getTimeLapseSize(boolean front) {
        String prefKey = front ? "TLSizeFront" : "TLSizeBack";
        return preferences.mmkv.getInt(prefKey, 1);
    }

    public int getTimeLapseFps() {
        return preferences.mmkv.getInt("KEY_TIME_LAPSE_FPS", 24);
    }

    public float getTimeLapseInterval() {
        return preferences.mmkv.getFloat("KEY_TIME_LAPSE_INTERVAL", 1.0F);
    }

    public int getTimeLapseTotalTime() {
        return preferences.mmkv.getInt("KEY_TIME_LAPSE_TOTAL_TIME", 600);
    }

    public int getTimerModeSetting() {
        return preferences.mmkv.getInt("timerMode", 0);
    }

    public String getVideoBitRate() {
        return preferences.mmkv.getString("KEY_VIDEO_BIT_RATE", "default");
    }

    /**
     * The key is "KEY_VIDEO_FPS" followed by the camera id, for example "KEY_VIDEO_FPS1" for id 1,
     * the same key that setVideoFps writes.
     */
    public String getVideoFps(int cameraId) {
        return preferences.getString("KEY_VIDEO_FPS" + cameraId, "default");
    }

    public int getVideoFormatSetting() {
        return preferences.mmkv.getInt("videoFormat", 0);
    }

    /**
     * Defaults to mode 1, 1920x1080, for either side.
     */
    public int getVideoSizeSetting(boolean front) {
        String prefKey = front ? "videoSizeFront" : "videoSizeBack";
        return preferences.mmkv.getInt(prefKey, 1);
    }

    /**
     * Uses whichever function FunctionModeManager.currentFunction holds at the moment of the call.
     */
    public String getProWhiteBalanceType() {
        return getWhiteBalanceType(FunctionModeManager.currentFunction);
    }

    /**
     * The function number is put before the name, so function 3 reads "3KEY_PRO_MODE_WB_TYPE" and
     * each function keeps its own white balance.
     */
    public String getWhiteBalanceType(int funcMode) {
        String prefKey = funcMode + "KEY_PRO_MODE_WB_TYPE";
        return preferences.getString(prefKey, "auto");
    }

    /**
     * Colour temperature per function, 5000 when unset.
     */
    public int getWhiteBalanceTemperature() {
        String prefKey = FunctionModeManager.currentFunction + "KEY_PRO_MODE_WB_TEMPERATURE";
        return preferences.getInt(prefKey, 5000);
    }

    public boolean isTimerBeepEnabled() {
        return preferences.mmkv.getBoolean("KEY_TIMER_BEEP", false);
    }

    public boolean isMirrorFront() {
        return preferences.mmkv.getBoolean("KEY_MIRROR_FRONT", true);
    }

    public int getAebCount() {
        return preferences.mmkv.getInt("KEY_AEB_COUNT", 3);
    }

    public String getAebStep() {
        return preferences.mmkv.getString("KEY_AEB_STEP", "1");
    }

    /**
     * Reads the same mode-split key that setSoundEnabled writes; sound is off by default in both.
     */
    public boolean isSoundEnabled() {
        String value = FunctionModeManager.getInstance().isVideoFunction() ? "videoSound" : "photoSound";
        return preferences.mmkv.getBoolean(value, false);
    }

    public int getAfbCount() {
        return preferences.mmkv.getInt("KEY_AFB_COUNT", 3);
    }

    public boolean isStorePosition() {
        return preferences.mmkv.getBoolean("KEY_STORE_POSITION", false);
    }

    public int getBurstTimerMode() {
        return preferences.mmkv.getInt("BurstTimerMode", 0);
    }

    /**
     * Function four always reports straightening off, whatever is stored.
     */
    public boolean isStraightenEnabled() {
        if (FunctionModeManager.getInstance().isFunctionFour()) {
            return false;
        }
        return preferences.mmkv.getBoolean("straighten", false);
    }

    public int getBurstNum() {
        return preferences.mmkv.getInt("BurstNum", 0);
    }

    /**
     * Capture mode 2 is burst, as isTouchCapture's comment notes.
     */
    public boolean isBurstCapture() {
        return getCaptureMode() == 2;
    }

    /**
     * Maps the stored burst index to a shot count: 0 gives 3, 1 gives 5, 2 gives 10, 3 gives 25, 4
     * gives 50, and any other index gives -1.
     */
    public int getBurstCount() {
        int burstNum = getBurstNum();
        if (burstNum == 0) {
            return 3;
        } else if (burstNum == 1) {
            return 5;
        } else if (burstNum == 2) {
            return 10;
        } else if (burstNum == 3) {
            return 25;
        } else {
            return burstNum == 4 ? 50 : -1;
        }
    }

    /**
     * Stores the size as one space-separated string, so 1920 and 1080 become "1920 1080", under
     * the key Helpers.videoSizeKey builds.
     */
    public void setVideoSizeString(int key, int width, int height) {
        String size = width + " " + height;
        String prefKey = Helpers.videoSizeKey(key);
        preferences.mmkv.putString(prefKey, size);
    }

    public int getBurstSpeed() {
        return preferences.mmkv.getInt("BurstSpeed", 0);
    }

    public void setVideoSettingString(int key, String value) {
        // The key depends on the current camera's id, so this needs AppContext.Holder.instance.camera to
        // be set when it is called.
        String prefKey = Helpers.videoSettingKey(key, AppContext.Holder.instance.camera.getCameraId());
        preferences.mmkv.putString(prefKey, value);
    }

    /**
     * Function four forces 0, neither touch nor burst capture, without changing the stored value.
     */
    public int getCaptureMode() {
        if (FunctionModeManager.getInstance().isFunctionFour()) {
            return 0;
        }
        return preferences.mmkv.getInt("capture", 0);
    }

    public void setAebCount(int value) {
        preferences.mmkv.putInt("KEY_AEB_COUNT", value);
    }

    public void setAebStep(String value) {
        preferences.mmkv.putString("KEY_AEB_STEP", value);
    }

    // Length 0 is unlimited and yields -1
    public int getSlowShutterSeconds() {
        // A stored length outside 0 to 4 also yields -1, the same result as unlimited.
        int length = getSlowShutterLength();
        int result = -1;
        if (length == 1) {
            result = 3;
        } else if (length == 2) {
            result = 5;
        } else if (length == 3) {
            result = 15;
        } else if (length == 4) {
            result = 30;
        }

        return result;
    }

    public void setAfbCount(int count) {
        preferences.mmkv.putInt("KEY_AFB_COUNT", count);
    }

    /**
     * Exposure compensation in steps, stored per function with a default of 0.
     */
    public int getProExposureCompensation() {
        String prefKey = FunctionModeManager.currentFunction + "KEY_PRO_MODE_EV";
        return preferences.getInt(prefKey, 0);
    }

    public void setStorePosition(boolean enabled) {
        preferences.mmkv.putBoolean("KEY_STORE_POSITION", enabled);
    }

    /**
     * The default is 33333333, which in the nanoseconds named by setProExposureTime's parameter is
     * 1/30 second.
     */
    public long getProExposureTime() {
        String prefKey = FunctionModeManager.currentFunction + "KEY_PRO_MODE_EXPOSURE_TIME";
        return preferences.getLong(prefKey, 33333333L);
    }

    public void setProIso(String isoValue) {
        String prefKey = FunctionModeManager.currentFunction + "KEY_PRO_MODE_ISO";
        preferences.mmkv.putString(prefKey, isoValue);
    }

    /**
     * Function four forces code 0, which getFlashModeKey turns into "flash_off"; otherwise the
     * stored value for this side, 0 when unset.
     */
    public int getFlashMode(boolean front) {
        if (FunctionModeManager.getInstance().isFunctionFour()) {
            return 0;
        } else {
            String prefKey = front ? "flashModeFront" : "flashModeBack";
            return preferences.mmkv.getInt(prefKey, 0);
        }
    }

    public void setTimeLapseFps(int value) {
        preferences.mmkv.putInt("KEY_TIME_LAPSE_FPS", value);
    }

    public void setVideoFps(int cameraId, String value) {
        String prefKey = "KEY_VIDEO_FPS" + cameraId;
        preferences.mmkv.putString(prefKey, value);
    }

    /**
     * Function four always reports grid mode 0; otherwise the stored value is used.
     */
    public int getGridMode() {
        if (FunctionModeManager.getInstance().isFunctionFour()) {
            return 0;
        }
        return preferences.mmkv.getInt("gridMode", 0);
    }

    public void setProWhiteBalance(String type) {
        String prefKey = FunctionModeManager.currentFunction + "KEY_PRO_MODE_WB_TYPE";
        preferences.mmkv.putString(prefKey, type);
    }

    /**
     * ISO text per function, "auto" when unset.
     */
    public String getProIso() {
        String prefKey = FunctionModeManager.currentFunction + "KEY_PRO_MODE_ISO";
        return preferences.getString(prefKey, "auto");
    }

    public boolean isShowAeb() {
        return preferences.mmkv.getBoolean("KEY_SHOW_AEB", true);
    }

    public int getImageQuality() {
        return preferences.mmkv.getInt("KEY_IMAGE_QUALITY", 100);
    }

    public void setCaptureMode(int mode) {
        preferences.mmkv.putInt("capture", mode);
    }

    public void setFlashModeSetting(int value, boolean front) {
        String prefKey = front ? "flashModeFront" : "flashModeBack";
        preferences.mmkv.putInt(prefKey, value);
    }

    public void setPhotoFormat(int value) {
        preferences.mmkv.putInt("photoFormat", value);
    }

    /**
     * Modes 4 and 5 are kept only under "photoModePro"; "photoMode" gets 0 for them. So
     * setPhotoMode(4) stores photoMode=0 and photoModePro=4, and only getPhotoMode in functions
     * three and eleven sees the 4.
     */
    public void setPhotoMode(int value) {
        if (value != 4 && value != 5) {
            preferences.mmkv.putInt("photoMode", value);
        } else {
            preferences.mmkv.putInt("photoMode", 0);
        }

        preferences.mmkv.putInt("photoModePro", value);
    }

    public int getPhotoFormat() {
        return preferences.mmkv.getInt("photoFormat", 0);
    }

    public void setPhotoSizeSetting(int value, boolean front) {
        String prefKey = front ? "photoSizeFront" : "photoSizeBack";
        preferences.mmkv.putInt(prefKey, value);
    }

    public int getPhotoMode() {
        // Functions three and eleven read the pro key, so they are the ones that can get modes 4
        // and 5.
        String prefKey = FunctionModeManager.getInstance().isFunctionThreeOrEleven() ? "photoModePro" : "photoMode";
        int mode = preferences.mmkv.getInt(prefKey, 0);
        // Stored mode 3 is reset to 0
        if (mode == 3) {
            preferences.mmkv.putInt(prefKey, 0);
            mode = 0;
        }

        return mode;
    }

    /**
     * Counterpart of getPhotoSize; width and height go to separate "_w" and "_h" keys for the
     * chosen side.
     */
    public void setPhotoSizeWh(int width, int height, boolean front) {
        String prefKey = front ? "photoSizeWHFront" : "photoSizeWHBack";
        String wKey = prefKey + "_w";
        String hKey = prefKey + "_h";
        preferences.putInt(wKey, width);
        preferences.putInt(hKey, height);
    }

    /**
     * Function zero forces mode 3 (1:1) and function four mode 0 (screen ratio); otherwise the
     * stored value for this side, which defaults to 2 (4:3).
     */
    public int getPhotoSizeMode(boolean front) {
        if (FunctionModeManager.getInstance().isFunctionZero()) {
            return 3;
        }
        if (FunctionModeManager.InstanceHolder.instance.isFunctionFour()) {
            return 0;
        }

        String prefKey = front ? "photoSizeFront" : "photoSizeBack";
        return preferences.mmkv.getInt(prefKey, 2);
    }

    public void setSceneMode(String mode) {
        preferences.mmkv.putString("sceneMode", mode);
    }

    public void setSlowShutterLength(int length) {
        preferences.mmkv.putInt("slowShutterLength", length);
    }

    public void setSlowShutterMode(int mode) {
        preferences.mmkv.putInt("slowShutterMode", mode);
    }

    // Capture mode 1 takes a picture on a tap (2 is burst).
    public boolean isTouchCapture() {
        return getCaptureMode() == 1;
    }

    // The pro mode values are stored per function, as their getters read them.
    public void setProExposureCompensation(int steps) {
        preferences.mmkv.putInt(FunctionModeManager.currentFunction + "KEY_PRO_MODE_EV", steps);
    }

    public void setProExposureTime(long ns) {
        preferences.mmkv.putLong(FunctionModeManager.currentFunction + "KEY_PRO_MODE_EXPOSURE_TIME", ns);
    }

    public void setWhiteBalanceTemperature(int kelvin) {
        preferences.mmkv.putInt(FunctionModeManager.currentFunction + "KEY_PRO_MODE_WB_TEMPERATURE", kelvin);
    }

    public void setProFocusType(String focusMode) {
        preferences.mmkv.putString("KEY_PRO_MODE_FOCUS_TYPE", focusMode);
    }

    /**
     * Stored under a single key that is not split by function, unlike the exposure, ISO and white
     * balance values above.
     */
    public void setProFocusDistance(float distance) {
        preferences.mmkv.putFloat("KEY_PRO_MODE_FOCUS_DISTANCE", distance);
    }
}

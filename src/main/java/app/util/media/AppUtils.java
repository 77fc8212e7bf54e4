/*
 * Static helpers for the camera app. They read watermark preferences and build cached option lists
 * for them, decode bitmaps upright and downsampled using EXIF rotation, copy, size and delete
 * files, resolve content Uris to paths, scroll RecyclerViews, and set visibility or enabled state
 * on view trees. detectCpuRank picks a CPU resolver, sets the shared support level and reports an
 * unrecognised device once. Shared state is the static detector and the option-list caches, which
 * are filled on first use and never cleared here. The bitmap path runs readImageOptions or
 * getExifRotation for display dimensions, then decodeSampledBitmap picks a sample size,
 * decodeRotatedBitmap decodes and rotates, and the result is scaled to fit. Many file and bitmap
 * helpers catch their failures and return false, null or 0, while ensureFileExists rethrows them
 * unchecked.
 */
package app.util.media;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmero.opencamera.CameraApplication;
import com.utool.device.cpu.CpuBean;

import app.cpu.CpuConfig;
import app.camera.core.CameraSettings;
import app.camera.core.RatePromptStore;
import app.camera.core.SupportLevel;
import app.cpu.CpuUtils;
import app.cpu.DeviceInfoCallback;
import app.cpu.resolver.AllwinnerCpuResolver;
import app.cpu.resolver.AmlogicCpuResolver;
import app.cpu.resolver.BroadcomCpuResolver;
import app.cpu.resolver.CpuDetector;
import app.cpu.resolver.HiSiliconCpuResolver;
import app.cpu.resolver.MarvellCpuResolver;
import app.cpu.resolver.MediaTekCpuResolver;
import app.cpu.resolver.QualcommCpuResolver;
import app.cpu.resolver.RockchipCpuResolver;
import app.cpu.resolver.SamsungCpuResolver;
import app.cpu.resolver.SpreadtrumCpuResolver;
import app.cpu.resolver.TiCpuResolver;
import app.json.JsonUtil;
import app.net.HttpClientHolder;
import app.net.model.DeviceInfo;
import app.camera.core.ui.OptionItem;
import app.util.DisplayUtil;
import app.util.FadeOutListener;
import app.util.MatrixValues;
import app.util.NotchUtil;
import app.util.TransformState;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.MultipartBody;
import okhttp3.Request;

import org.oganapp.hdcamera.R;

public class AppUtils {
    /**
     * Created once by detectCpuRank from the SoC type code and reused on later calls, so its found
     * flag and matched bean carry over between calls; it stays null when the code has no resolver.
     */
    public static CpuDetector cpuDetector;
    /**
     * This and the following list fields are built on first request and then returned as the same
     * shared list; labels are read from resources only at that first build.
     */
    public static List<OptionItem> dateFormatOptions;
    public static List<OptionItem> timeFormatOptions;
    public static List<OptionItem> colorOptions = null;
    public static List<OptionItem> styleOptions = null;
    public static List<OptionItem> gpsFormatOptions = null;

    /**
     * Resource id 0 yields an empty string instead of a resource lookup.
     */
    public static String getStringRes(int resId) {
        if (resId == 0) {
            return "";
        }
        return CameraApplication.context.getString(resId);
    }

    /**
     * Watermark getters read the camera preferences with fixed defaults: white text, size 10,
     * 24-hour time, day-month-year date, no GPS text and plain style.
     */
    public static String getWmTextColor() {
        return CameraSettings.getStringPref("SP_KEY_WM_TEXT_COLOR", "#ffffff");
    }

    /**
     * Reads the int straight from the preference store rather than through getStringPref;
     * setWmTextSize writes the same key.
     */
    public static int getWmTextSize() {
        return CameraSettings.preferences.mmkv.getInt("SP_KEY_WM_TEXT_SIZE", 10);
    }

    public static String getWmTimeFormat() {
        return CameraSettings.getStringPref("SP_KEY_WM_TIME_FORMAT", "preference_stamp_timeformat_24hour");
    }

    public static String getDateFormat() {
        return CameraSettings.getStringPref("SP_KEY_WM_DATE_FORMAT", "preference_stamp_dateformat_ddmmyyyy");
    }

    public static String getGpsStyle() {
        return CameraSettings.getStringPref("SP_KEY_WM_GPS_STYLE", "preference_stamp_gpsformat_none");
    }

    /**
     * True only when the stored value is exactly "preference_stamp_yes"; the default and any other
     * value give false.
     */
    public static boolean isWmTotalEnabled() {
        return TextUtils.equals(CameraSettings.getStringPref("SP_KEY_WM_TOTAL", "preference_stamp_no"), "preference_stamp_yes");
    }

    public static String getWmTextStyle() {
        return CameraSettings.getStringPref("SP_KEY_WM_TEXT_STYLE", "preference_stamp_style_plain");
    }

    /**
     * Splits seconds into hours, minutes and seconds, each padded to two digits; e.g. 3725 gives
     * 01:02:05. Hours are not wrapped, so 360000 gives 100:00:00.
     */
    public static String formatDurationHms(long totalSeconds) {
        int seconds = (int) (totalSeconds % 60);
        long totalMinutes = totalSeconds / 60;
        return String.format(Locale.getDefault(), "%02d", Long.valueOf(totalMinutes / 60)) + ":" + String.format(Locale.getDefault(), "%02d", Integer.valueOf((int) (totalMinutes % 60))) + ":" + String.format(Locale.getDefault(), "%02d", Integer.valueOf(seconds));
    }

    /**
     * Produces the same hh:mm:ss form; e.g. 59 gives 00:00:59 and 3600 gives 01:00:00.
     */
    public static String formatSecondsHms(long totalSeconds) {
        int seconds = (int) (totalSeconds % 60);
        long totalMinutes = totalSeconds / 60;
        return String.format(Locale.getDefault(), "%02d", Long.valueOf(totalMinutes / 60)) + ":" + String.format(Locale.getDefault(), "%02d", Integer.valueOf((int) (totalMinutes % 60))) + ":" + String.format(Locale.getDefault(), "%02d", Integer.valueOf(seconds));
    }

    /**
     * Total device RAM in bytes; if the activity service is unavailable the MemoryInfo is never
     * filled and its default of 0 is returned.
     */
    public static long getTotalMemory() {
        ActivityManager activityManager = (ActivityManager) CameraApplication.context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        if (activityManager != null) {
            activityManager.getMemoryInfo(memoryInfo);
        }
        return memoryInfo.totalMem;
    }

    /**
     * The resource server's address of path. The system property resource.server, when set, takes
     * the place of the server's base URL (a local server for a run).
     */
    public static String getAppUrl(String path) {
        return System.getProperty("resource.server", "http://studio.example/camera_app/") + path;
    }

    /**
     * Uses 1000-based units with integer division, so values are truncated: 1,500,000 gives
     * "1Mbps" and 999 gives "999bps". Zero or a negative value gives "--".
     */
    public static String formatBitrate(long bitrate) {
        if (bitrate <= 0) {
            return "--";
        }
        return bitrate < 1000 ? bitrate + "bps"
                : bitrate < 1000000 ? bitrate / 1000 + "Kbps"
                : bitrate < 1000000000 ? bitrate / 1000000 + "Mbps" : bitrate / 1000000000 + "Gbps";
    }

    // Maps a codec mime type such as "video/avc" to a display name.
    public static String getVideoFormatName(String mimeType) {
        if (TextUtils.isEmpty(mimeType)) {
            return "";
        }
        // Takes everything after the first slash; with no slash indexOf gives -1 and the whole
        // string is used. The first three names match case-insensitively, while the vp8 test is a
        // case-sensitive substring, so "video/x-vnd.on2.vp8" gives WEBM.
        String type = mimeType.substring(mimeType.indexOf("/") + 1);
        if (type.equalsIgnoreCase("avc")) {
            return "H.264";
        }
        if (type.equalsIgnoreCase("hevc")) {
            return "HEVC";
        }
        if (type.equalsIgnoreCase("3gp")) {
            return "3GP";
        }
        if (type.contains("vp8")) {
            return "WEBM";
        }
        return "";
    }

    public static List<OptionItem> getDateFormatOptions() {
        // Built only while the field is null; the order here is the display order, and each item's
        // key is the preference string getDateFormat returns.
        if (dateFormatOptions == null) {
            dateFormatOptions = new ArrayList();
            OptionItem optionItem = new OptionItem("preference_stamp_dateformat_yyyymmdd");
            optionItem.label = getStringRes(R.string.a64);
            dateFormatOptions.add(optionItem);
            OptionItem optionItem2 = new OptionItem("preference_stamp_dateformat_ddmmyyyy");
            optionItem2.label = getStringRes(R.string.a62);
            dateFormatOptions.add(optionItem2);
            OptionItem optionItem3 = new OptionItem("preference_stamp_dateformat_mmddyyyy");
            optionItem3.label = getStringRes(R.string.a63);
            dateFormatOptions.add(optionItem3);
            OptionItem optionItem4 = new OptionItem("preference_stamp_dateformat_none");
            optionItem4.label = getStringRes(R.string.a61);
            dateFormatOptions.add(optionItem4);
        }
        return dateFormatOptions;
    }

    public static List<OptionItem> getColorOptions() {
        // Keys are hex colour strings of the kind getWmTextColor returns; the default white is the
        // last entry.
        if (colorOptions == null) {
            colorOptions = new ArrayList();
            OptionItem optionItem = new OptionItem("#f44336");
            optionItem.label = getStringRes(R.string.a6g);
            colorOptions.add(optionItem);
            OptionItem optionItem2 = new OptionItem("#14e715");
            optionItem2.label = getStringRes(R.string.a6e);
            colorOptions.add(optionItem2);
            OptionItem optionItem3 = new OptionItem("#2196f3");
            optionItem3.label = getStringRes(R.string.a6d);
            colorOptions.add(optionItem3);
            OptionItem optionItem4 = new OptionItem("#ffeb3b");
            optionItem4.label = getStringRes(R.string.a6i);
            colorOptions.add(optionItem4);
            OptionItem optionItem5 = new OptionItem("#9c27b0");
            optionItem5.label = getStringRes(R.string.a6f);
            colorOptions.add(optionItem5);
            OptionItem optionItem6 = new OptionItem("#ffffff");
            optionItem6.label = getStringRes(R.string.a6h);
            colorOptions.add(optionItem6);
        }
        return colorOptions;
    }

    public static List<OptionItem> getStyleOptions() {
        // Keys are the same strings getWmTextStyle returns, with the plain default first.
        if (styleOptions == null) {
            styleOptions = new ArrayList();
            OptionItem optionItem = new OptionItem("preference_stamp_style_plain");
            optionItem.label = getStringRes(R.string.a6k);
            styleOptions.add(optionItem);
            OptionItem optionItem2 = new OptionItem("preference_stamp_style_shadowed");
            optionItem2.label = getStringRes(R.string.a6l);
            styleOptions.add(optionItem2);
            OptionItem optionItem3 = new OptionItem("preference_stamp_style_background");
            optionItem3.label = getStringRes(R.string.a6j);
            styleOptions.add(optionItem3);
        }
        return styleOptions;
    }

    public static List<OptionItem> getTimeFormatOptions() {
        // Keys match getWmTimeFormat's values, so the stored default 24-hour entry is the second
        // item.
        if (timeFormatOptions == null) {
            timeFormatOptions = new ArrayList();
            OptionItem optionItem = new OptionItem("preference_stamp_timeformat_12hour");
            optionItem.label = getStringRes(R.string.a6m);
            timeFormatOptions.add(optionItem);
            OptionItem optionItem2 = new OptionItem("preference_stamp_timeformat_24hour");
            optionItem2.label = getStringRes(R.string.a6n);
            timeFormatOptions.add(optionItem2);
            OptionItem optionItem3 = new OptionItem("preference_stamp_timeformat_none");
            optionItem3.label = getStringRes(R.string.a6o);
            timeFormatOptions.add(optionItem3);
        }
        return timeFormatOptions;
    }

    public static List<OptionItem> getGpsFormatOptions() {
        // The "none" entry uses the key isGpsDisabled compares against, so choosing it switches
        // GPS text off.
        if (gpsFormatOptions == null) {
            gpsFormatOptions = new ArrayList();
            OptionItem optionItem = new OptionItem("WM_TIME_GPS_ADDRESS");
            optionItem.label = getStringRes(R.string.a6a);
            gpsFormatOptions.add(optionItem);
            OptionItem optionItem2 = new OptionItem("preference_stamp_gpsformat_dms");
            optionItem2.label = getStringRes(R.string.a6b);
            gpsFormatOptions.add(optionItem2);
            OptionItem optionItem3 = new OptionItem("preference_stamp_gpsformat_none");
            optionItem3.label = getStringRes(R.string.a6c);
            gpsFormatOptions.add(optionItem3);
        }
        return gpsFormatOptions;
    }

    public static void hideSystemUi(Window window) {
        // A null window is ignored.
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        // Flags are ORed into the current ones so nothing already set is cleared; immersive mode
        // keeps the bars hidden until the user swipes them back in.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Returns on the first VISIBLE view; INVISIBLE and GONE both count as not visible.
     */
    public static boolean anyVisible(View... viewArr) {
        for (View view : viewArr) {
            // No views gives false, and a null element throws.
            if (view.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasTransparentPixels(String path) {
        // A bounds-only read, already swapped for EXIF rotation, decides whether the image needs
        // downsampling.
        BitmapFactory.Options readImageOptions = readImageOptions(path);
        Bitmap bitmap;
        try {
            // Images over 100 px on either side are decoded to fit 100 x 100 with the aspect kept,
            // so the pixel scan below stays small; smaller ones are decoded whole.
            if (readImageOptions.outHeight > 100 || readImageOptions.outWidth > 100) {
                bitmap = decodeSampledBitmap(path, 100, 100);
            } else {
                bitmap = BitmapFactory.decodeFile(path);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            bitmap = null;
        }
        if (bitmap == null) {
            return false;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        boolean hasTransparent = false;
        // Scans column by column and stops at the first pixel whose alpha byte is 0; shifting the
        // ARGB int right by 24 leaves 0 only for fully transparent pixels, so half-transparent
        // ones do not count.
        outer:
        for (int i = 0; i < width; i++) {
            for (int i2 = 0; i2 < height; i2++) {
                if (bitmap.getPixel(i, i2) >> 24 == 0) {
                    hasTransparent = true;
                    break outer;
                }
            }
        }
        // The decoded bitmap is only needed for the scan and is freed before returning.
        recycleBitmap(bitmap);
        return hasTransparent;
    }

    public static boolean isBlank(String text) {
        // Null, empty and whitespace-only strings are all blank.
        return text == null || text.trim().length() <= 0;
    }

    public static boolean isGpsDisabled() {
        // GPS text is off only for the "none" style; any other stored value, including an unknown
        // one, counts as enabled.
        return TextUtils.equals(getGpsStyle(), "preference_stamp_gpsformat_none");
    }

    public static boolean isWmPreviewEnabled() {
        return CameraSettings.preferences.mmkv.getBoolean("SP_KEY_WM_PREVIEW", true);
    }

    public static boolean isSameDay(long firstMillis, long secondMillis) {
        // Compares calendar year and day of year in the default time zone, so two instants a
        // minute apart across local midnight are on different days.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(firstMillis);
        Calendar secondCalendar = Calendar.getInstance();
        secondCalendar.setTimeInMillis(secondMillis);
        if (calendar.get(Calendar.YEAR) == secondCalendar.get(Calendar.YEAR)
                && calendar.get(Calendar.DAY_OF_YEAR) == secondCalendar.get(Calendar.DAY_OF_YEAR)) {
            return true;
        }
        return false;
    }

    @SuppressLint("NewApi")
    public static String getFilePathFromUri(Context context, Uri uri) {
        Uri contentUri = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // External storage document ids look like "primary:DCIM/x.jpg"; only the primary
                // volume becomes a path, and other volumes fall through to null.
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // Download document ids are parsed as a number and appended to the public
                // downloads Uri; a non-numeric id throws NumberFormatException.
                String documentId = DocumentsContract.getDocumentId(uri);
                return queryDataColumn(context,
                        ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId)),
                        null, null);
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Media document ids look like "image:42"; the prefix picks the collection and the
                // number becomes the _id selection argument.
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                String type = split[0];
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                return queryDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
        } else {
            // Plain content Uris are asked for their _data column directly; file Uris already
            // carry the path.
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                return queryDataColumn(context, uri, null, null);
            }
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        }
        return null;
    }

    public static double logScale(double value) {
        // Maps 0..1 onto 0..1 logarithmically with base 100: 0 gives 0, 1 gives 1, and 0.5 gives
        // log(50.5)/log(100), about 0.85. expScale undoes it.
        return Math.log((value * 99.0d) + 1.0d) / Math.log(100.0d);
    }

    public static void reportMemoryOnce() {
        // The memory read happens only when consumeFlag returns true for this key.
        if (RatePromptStore.InstanceHolder.instance.consumeFlag("isFirstSendMemoryGA")) {
            getTotalMemory();
        }
    }

    // Resolves the CPU rank; a device whose CPU is not recognised is reported once.
    public static void detectCpuRank(Runnable runnable) {
        SupportLevel supportLevel = SupportLevel.getInstance();
        CpuConfig.context = CameraApplication.context;
        CpuConfig.firstCpuList = null;
        CpuConfig.secondCpuList = null;
        CpuConfig.thirdCpuList = null;
        List<CpuBean> firstList = CpuConfig.firstCpuList;
        List<CpuBean> secondList = CpuConfig.secondCpuList;
        List<CpuBean> thirdList = CpuConfig.thirdCpuList;
        // The resolver is chosen once from the SoC type code 1 to 11, one resolver per code; any
        // other code leaves the detector null, which later gives level -1.
        if (cpuDetector == null) {
            int i = CpuUtils.getSocType();
            if (i != 1) {
                if (i == 2) {
                    cpuDetector = new RockchipCpuResolver();
                } else if (i != 3) {
                    if (i != 4) {
                        if (i == 5) {
                            cpuDetector = new SamsungCpuResolver();
                        } else if (i == 6) {
                            cpuDetector = new HiSiliconCpuResolver();
                        } else if (i != 7) {
                            if (i != 8) {
                                if (i != 9) {
                                    if (i != 10) {
                                        if (i == 11) {
                                            cpuDetector = new TiCpuResolver();
                                        }
                                    } else {
                                        cpuDetector = new AllwinnerCpuResolver();
                                    }
                                } else {
                                    cpuDetector = new AmlogicCpuResolver();
                                }
                            } else {
                                cpuDetector = new BroadcomCpuResolver();
                            }
                        } else {
                            cpuDetector = new MarvellCpuResolver();
                        }
                    } else {
                        cpuDetector = new SpreadtrumCpuResolver();
                    }
                } else {
                    cpuDetector = new QualcommCpuResolver();
                }
            } else {
                cpuDetector = new MediaTekCpuResolver();
            }
        }
        CpuBean cpuBean;
        if (cpuDetector != null) {
            // Matching runs only until a match is found; an unmatched detector retries on every
            // call.
            if (!cpuDetector.found) {
                List<CpuBean> cpus = cpuDetector.getCpus();
                String modelName = cpuDetector.getModelName();
                // Three name sources are tried in order: the detector's model name,
                // Build.HARDWARE, then the CPU hardware string, each only if the previous one did
                // not match.
                cpuDetector.matchCpu(modelName, cpus);
                if (!cpuDetector.found) {
                    modelName = Build.HARDWARE;
                    cpuDetector.matchCpu(modelName, cpus);
                }
                if (!cpuDetector.found) {
                    modelName = CpuUtils.getCpuHardware();
                    cpuDetector.matchCpu(modelName, cpus);
                }
                cpuDetector.fixCpuName();
                // cpuName ends up as the last name tried, which is the matching one or, if none
                // matched, the CPU hardware string.
                cpuDetector.cpuName = modelName;
                if (!cpuDetector.found) {
                    // The report for an unrecognised CPU is gated by a boolean in the "DeviceInfo"
                    // preferences, and the callback is handed those preferences; until the flag is
                    // true, the report is built again on later calls.
                    SharedPreferences sharedPreferences = CpuConfig.context.getSharedPreferences("DeviceInfo", Context.MODE_PRIVATE);
                    if (!sharedPreferences.getBoolean("SP_DEVICE_INFO", false)) {
                        DeviceInfo deviceInfo = new DeviceInfo();
                        String str = Build.MODEL;
                        deviceInfo.model = str;
                        // The market name falls back to the model when the system property is
                        // absent.
                        deviceInfo.marketName = CpuUtils.getSystemProperty("ro.product.marketname", str);
                        deviceInfo.brand = Build.BRAND;
                        deviceInfo.manufacturer = Build.MANUFACTURER;
                        deviceInfo.product = Build.PRODUCT;
                        deviceInfo.device = Build.DEVICE;
                        deviceInfo.board = Build.BOARD;
                        // Vendor names follow the same code numbering as the resolver choice
                        // above; an unknown code gives null, which is turned into "" below.
                        switch (CpuUtils.getSocType()) {
                            case 1:
                                str = "MediaTek";
                                break;
                            case 2:
                                str = "Rockchip";
                                break;
                            case 3:
                                str = "Qualcomm";
                                break;
                            case 4:
                                str = "Spreadtrum";
                                break;
                            case 5:
                                str = "Samsung";
                                break;
                            case 6:
                                str = "HiSilicon";
                                break;
                            case 7:
                                str = "Marvell";
                                break;
                            case 8:
                                str = "Broadcom";
                                break;
                            case 9:
                                str = "Amlogic";
                                break;
                            case 10:
                                str = "Allwinner";
                                break;
                            case 11:
                                str = "TI";
                                break;
                            default:
                                str = null;
                                break;
                        }
                        deviceInfo.socVendor = str;
                        deviceInfo.cpuArch = CpuUtils.getCpuArch();
                        deviceInfo.hardware = Build.HARDWARE;
                        deviceInfo.cpuHardware = CpuUtils.getCpuHardware();
                        if (cpuDetector != null) {
                            deviceInfo.cpuName = cpuDetector.cpuName;
                        } else {
                            deviceInfo.cpuName = "";
                        }
                        // Every empty or null field is replaced with "" so the JSON carries a
                        // string for every field.
                        if (TextUtils.isEmpty(deviceInfo.model)) {
                            deviceInfo.model = "";
                        }
                        if (TextUtils.isEmpty(deviceInfo.marketName)) {
                            deviceInfo.marketName = "";
                        }
                        if (TextUtils.isEmpty(deviceInfo.brand)) {
                            deviceInfo.brand = "";
                        }
                        if (TextUtils.isEmpty(deviceInfo.manufacturer)) {
                            deviceInfo.manufacturer = "";
                        }
                        if (TextUtils.isEmpty(deviceInfo.product)) {
                            deviceInfo.product = "";
                        }
                        if (TextUtils.isEmpty(deviceInfo.device)) {
                            deviceInfo.device = "";
                        }
                        if (TextUtils.isEmpty(deviceInfo.board)) {
                            deviceInfo.board = "";
                        }
                        if (TextUtils.isEmpty(deviceInfo.socVendor)) {
                            deviceInfo.socVendor = "";
                        }
                        if (TextUtils.isEmpty(deviceInfo.cpuArch)) {
                            deviceInfo.cpuArch = "";
                        }
                        if (TextUtils.isEmpty(deviceInfo.hardware)) {
                            deviceInfo.hardware = "";
                        }
                        if (TextUtils.isEmpty(deviceInfo.cpuHardware)) {
                            deviceInfo.cpuHardware = "";
                        }
                        if (TextUtils.isEmpty(deviceInfo.cpuName)) {
                            deviceInfo.cpuName = "";
                        }
                        HttpClientHolder httpClientHolder = HttpClientHolder.ClientHolder.instance;
                        DeviceInfoCallback callback = new DeviceInfoCallback(sharedPreferences);
                        String json = JsonUtil.toJson(deviceInfo);
                        Log.e("PostMan", "postRequest: " + deviceInfo + " " + json);
                        // The record is posted as the "data" field of a multipart form, with the
                        // base URL taken from the device.report.url system property when set. The
                        // call is enqueued, so the rank below is computed without waiting for the
                        // response.
                        if (!TextUtils.isEmpty(json)) {
                            String url = System.getProperty("device.report.url", "https://apptrace.example/") + "deviceInfo/insertDeviceInfo";
                            MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                                    .addFormDataPart("data", json).build();
                            Request request = new Request.Builder().url(url).header("X-App-Edition", "1")
                                    .header("X-OS", "a").post(body).build();
                            httpClientHolder.httpClient.newCall(request).enqueue(callback);
                        } else {
                            // An empty serialisation is passed to the callback as a failure with
                            // neither a call nor an exception.
                            callback.onFailure(null, null);
                        }
                    }
                }
            }
            // The detector's current bean is used whether or not a match was found.
            cpuBean = cpuDetector.cpuBean;
        } else {
            cpuBean = null;
        }
        CpuBean rankedBean = null;
        if (cpuBean != null && !TextUtils.isEmpty(cpuBean.cpuName)) {
            String cpuName = cpuBean.cpuName;
            // Each lookup is an exact name match, and findCpuBean gives null for a null or empty
            // list; when no list matches, the detector's own bean supplies the rank.
            rankedBean = findCpuBean(cpuName, firstList);
            if (rankedBean == null) {
                rankedBean = findCpuBean(cpuName, secondList);
                if (rankedBean == null) {
                    rankedBean = findCpuBean(cpuName, thirdList);
                    if (rankedBean == null) {
                        rankedBean = cpuBean;
                    }
                }
            }
        }
        // -1 means no rank could be found: no resolver, no bean, or an empty CPU name.
        supportLevel.level = rankedBean != null ? rankedBean.rank : -1;
        // The runnable runs synchronously on the calling thread once the level is set, before any
        // device report completes.
        if (runnable != null) {
            runnable.run();
        }
    }

    public static CpuBean findCpuBean(String cpuName, List<CpuBean> list) {
        // Returns the first bean whose name equals cpuName exactly and case-sensitively; null
        // elements are skipped, and an empty name or a null or empty list gives null.
        if (!TextUtils.isEmpty(cpuName) && list != null && !list.isEmpty()) {
            for (CpuBean cpuBean : list) {
                if (cpuBean != null && cpuName.equals(cpuBean.cpuName)) {
                    return cpuBean;
                }
            }
        }
        return null;
    }

    public static boolean isBitmapValid(Bitmap bitmap) {
        // A recycled bitmap counts as invalid, the same as null.
        return (bitmap == null || bitmap.isRecycled()) ? false : true;
    }

    /**
     * Copies byte for byte, overwriting target and creating its parent folders. Returns true only
     * when the whole copy finished; a missing source or a null target gives false. Both streams
     * are closed on every path.
     */
    public static boolean copyFile(File source, File target) {
        boolean copied = false;
        if (target == null || !source.exists()) {
            return false;
        }
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            fileInputStream = new FileInputStream(source);
            // Creates missing parent folders and an empty target before it is opened for writing.
            ensureFileExists(target);
            fileOutputStream = new FileOutputStream(target);
            // read returns how many bytes it filled, so only that many are written; a final short
            // chunk never carries stale bytes from the previous one.
            byte[] bArr = new byte[1024];
            while (true) {
                int read = fileInputStream.read(bArr);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(bArr, 0, read);
            }
            // Set only after the loop reaches end of input, so any exception leaves the result
            // false.
            copied = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return copied;
    }

    public static boolean copyFileByPath(String sourcePath, String targetPath) {
        // Null paths give false; otherwise this behaves as copyFile.
        if (sourcePath == null || targetPath == null) {
            return false;
        }
        return copyFile(new File(sourcePath), new File(targetPath));
    }

    // Rotation, center translation and scale that take the start matrix to the end matrix.
    public static MatrixValues getImageTransform(TransformState state) {
        Matrix startMatrix = state.matrix;
        Matrix endMatrix = state.inverseMatrix;
        float width = state.width;
        float height = state.height;
        MatrixValues values = new MatrixValues();
        // Without both matrices the MatrixValues is returned as constructed.
        if (startMatrix != null && endMatrix != null) {
            float[] startValues = new float[9];
            startMatrix.getValues(startValues);
            float startScaleX = startValues[0];
            float startScaleY = startValues[4];
            float[] endValues = new float[9];
            endMatrix.getValues(endValues);
            float endScaleX = endValues[0];
            float endScaleY = endValues[4];
            // Three reference points of a width x height rectangle are mapped through both
            // matrices: the origin, the centre and the top-right corner.
            float[] origin = {0.0F, 0.0F};
            float[] center = {width / 2.0F, height / 2.0F};
            float[] topRight = {width, 0.0F};
            float[] startOrigin = new float[2];
            float[] endOrigin = new float[2];
            float[] startCenter = new float[2];
            float[] endCenter = new float[2];
            float[] startTopRight = new float[2];
            float[] endTopRight = new float[2];
            startMatrix.mapPoints(startOrigin, origin);
            endMatrix.mapPoints(endOrigin, origin);
            startMatrix.mapPoints(startCenter, center);
            endMatrix.mapPoints(endCenter, center);
            startMatrix.mapPoints(startTopRight, topRight);
            endMatrix.mapPoints(endTopRight, topRight);
            distance(new PointF(origin[0], origin[1]), new PointF(topRight[0], topRight[1]));
            // Scale is the ratio of the top edge's mapped lengths; e.g. 100 under the start matrix
            // and 200 under the end gives 2. A zero width makes both lengths 0 and the scale NaN.
            double startLength = distance(new PointF(startOrigin[0], startOrigin[1]), new PointF(startTopRight[0], startTopRight[1]));
            values.scale = distance(new PointF(endOrigin[0], endOrigin[1]), new PointF(endTopRight[0], endTopRight[1])) / startLength;
            float topRightX = topRight[0];
            float originX = origin[0];
            float topRightY = topRight[1];
            float originY = origin[1];
            float startDx = startTopRight[0] - startOrigin[0];
            float startDy = startTopRight[1] - startOrigin[1];
            float endDx = endTopRight[0] - endOrigin[0];
            float endDy = endTopRight[1] - endOrigin[1];
            // Rotation is the change in angle of the mapped top edge, in radians and not
            // normalised; given getAngle's range, it can lie anywhere between -2π and 2π.
            double startAngle = getAngle(startDx, startDy);
            values.rotation = getAngle(endDx, endDy) - startAngle;
            // Translation is how far the mapped centre moves from the start matrix to the end one.
            values.translateX = endCenter[0] - startCenter[0];
            values.translateY = endCenter[1] - startCenter[1];
        }
        return values;
    }

    /**
     * Closes both streams on every path, so callers must not use them afterwards; returns true
     * only when end of input was reached.
     */
    public static boolean copyStream(InputStream inputStream, OutputStream outputStream) {
        boolean copied = false;
        try {
            byte[] bArr = new byte[1024];
            while (true) {
                int read = inputStream.read(bArr);
                if (read == -1) {
                    break;
                }
                outputStream.write(bArr, 0, read);
            }
            copied = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return copied;
    }

    public static BitmapFactory.Options readImageOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With a null path the options come back with no bounds filled in.
        if (path == null) {
            return options;
        }
        // With inJustDecodeBounds the decoder fills outWidth and outHeight without allocating
        // pixels, normally returning null.
        options.inJustDecodeBounds = true;
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        if (decoded != null) {
            decoded.recycle();
        }
        // For a 90 or 270 degree EXIF rotation, width and height are swapped to describe the image
        // as displayed; e.g. a 4000 x 3000 file tagged 90 reports 3000 x 4000.
        if (getExifRotation(path) % 180 != 0) {
            int outHeight = options.outHeight;
            int outWidth = options.outWidth;
            options.outWidth = outHeight;
            options.outHeight = outWidth;
        }
        return options;
    }

    /**
     * Decodes with the given options and rotates by the given degrees; multiples of 360 are returned
     * exactly as decoded.
     */
    public static Bitmap decodeRotatedBitmap(String path, BitmapFactory.Options options, int degrees) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(path, options);
            if (degrees % 360 != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                if (createBitmap == null) {
                    createBitmap = bitmap;
                }
                // createBitmap may return the source itself, so the source is recycled only when a
                // distinct rotated copy exists.
                if (bitmap != createBitmap) {
                    bitmap.recycle();
                }
                return createBitmap;
            }
            return bitmap;
        } catch (OutOfMemoryError e) {
            // Each out-of-memory retry raises the sample size by one and decodes again, repeating
            // until a decode fits; starting from 1, the retry asks for 2, halving each side.
            options.inSampleSize++;
            if (bitmap != null) {
                bitmap.recycle();
            }
            return decodeRotatedBitmap(path, options, degrees);
        } catch (Exception e) {
            // Any other failure, such as a null decode reaching getWidth, returns whatever was
            // decoded, possibly null.
            return bitmap;
        }
    }

    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sampleSize = 1;
        // The first pass reads bounds only; the flag is then cleared so the later decode returns
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        int rotation = getExifRotation(path);
        if (rotation % 180 != 0) {
            int outHeight = options.outHeight;
            int outWidth = options.outWidth;
            options.outWidth = outHeight;
            options.outHeight = outWidth;
        }
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        // The sample size is the rounded smaller of the two side ratios and stays 1 when that
        // rounds to 0; e.g. 3000 x 4000 into 100 x 100 gives min(40, 30) = 30, while a side of 40
        // against 100 rounds to 0 and keeps 1.
        if (outHeight > reqHeight || outWidth > reqWidth) {
            int min = Math.min(Math.round((float) outHeight / reqHeight), Math.round((float) outWidth / reqWidth));
            if (min >= 1) {
                sampleSize = min;
            }
        }
        options.inSampleSize = sampleSize;
        // Decodes and applies the EXIF rotation so the bitmap comes out upright.
        Bitmap bitmap = decodeRotatedBitmap(path, options, rotation);
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            // The bitmap is then scaled by the larger side ratio so it fits inside reqWidth x
            // reqHeight with its aspect kept; e.g. 200 x 150 into 100 x 100 gives scale 0.5 and
            // 100 x 75. Smaller bitmaps are scaled up the same way, so 50 x 50 becomes 100 x 100.
            if (bitmap.getWidth() != reqWidth || bitmap.getHeight() != reqHeight) {
                try {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    float widthRatio = width * 1.0F / reqWidth;
                    float heightRatio = height * 1.0F / reqHeight;
                    float scale;
                    if (widthRatio > heightRatio) {
                        scale = 1.0F / widthRatio;
                    } else {
                        scale = 1.0F / heightRatio;
                    }
                    Matrix matrix = new Matrix();
                    matrix.postScale(scale, scale);
                    Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                    if (bitmap != scaled) {
                        bitmap.recycle();
                    }
                    bitmap = scaled;
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    System.gc();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Null or zero-sized decodes give null.
            bitmap = null;
        }
        return bitmap;
    }

    public static String readStreamToString(InputStream inputStream) {
        // Joins lines without their separators, so "a\nb" reads as "ab", using the platform
        // default charset. Closing the reader also closes the given stream, and a read error
        // returns null.
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(inputStream));
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line);
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void scrollToItem(final RecyclerView recyclerView, final int position, final boolean smooth, final int offset) {
        // A null list or a negative position is ignored.
        if (recyclerView == null || position < 0) {
            return;
        }
        if (smooth) {
            recyclerView.smoothScrollToPosition(position);
        } else {
            recyclerView.scrollToPosition(position);
        }
        // Centring is posted so it runs after the first scroll has laid the item out. If no view
        // comes back for that position then, nothing more happens.
        recyclerView.post(() -> centerRecyclerItem(recyclerView, position, offset, smooth));
    }

    /**
     * Rotates by the given degrees; recycleSource says whether the source may be recycled once a
     * new bitmap exists. A null bitmap or a multiple of 360 returns the input unchanged.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees, boolean recycleSource) {
        // The rotated copy is filtered, and its size grows to hold the turned image for angles
        // that are not multiples of 90.
        if (bitmap != null && degrees % 360 != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            Bitmap rotated = null;
            try {
                rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            if (rotated == null) {
                rotated = bitmap;
            }
            if (bitmap != rotated && recycleSource) {
                recycleBitmap(bitmap);
            }
            // The alpha flag is set on whichever bitmap is returned, including the source on the
            // fallback path.
            rotated.setHasAlpha(true);
            return rotated;
        }
        return bitmap;
    }

    public static void cancelAnimator(Animator animator) {
        if (animator != null) {
            animator.cancel();
        }
    }

    public static void recycleBitmap(Bitmap bitmap) {
        // Checking isRecycled first means repeated calls on the same bitmap do nothing.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static int getExifRotation(String path) {
        // Maps the EXIF orientation to clockwise degrees; mirrored orientations, a missing tag and
        // any read failure all give 0.
        int rotation = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                rotation = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                rotation = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                rotation = 270;
            }
        } catch (Throwable e) {
        }
        return rotation;
    }

    public static void deleteRecursively(File file) {
        // Children are deleted before their directory, because a directory must be empty to be
        // removed; a path that does not exist is only logged.
        if (file.exists()) {
            if (file.isFile()) {
                Log.d("FileUtil", "deleteFile: 删除文件成功 " + file.delete());
                return;
            } else if (file.isDirectory()) {
                File[] listFiles = file.listFiles();
                if (listFiles != null) {
                    for (File file2 : listFiles) {
                        deleteRecursively(file2);
                    }
                }
                file.delete();
                return;
            } else {
                return;
            }
        }
        Log.e("Files", "file is not exist！");
    }

    public static void resetTextView(TextView textView) {
        if (textView == null) {
            return;
        }
        NotchUtil.isNotchScreen();
    }

    public static void scrollRecyclerToItem(RecyclerView recyclerView, int position, int itemsBefore, boolean smooth) {
        // Only horizontally scrolling lists move, and only when the item is currently laid out.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        View itemView = layoutManager.findViewByPosition(position);
        if (itemView == null) {
            return;
        }
        int width = itemView.getWidth();
        if (layoutManager.canScrollHorizontally()) {
            // The offset is the item's x minus itemsBefore item widths; e.g. x 600, width 150 and
            // itemsBefore 2 give 300.
            int x = (int) (itemView.getX() - (width * itemsBefore));
            if (smooth) {
                recyclerView.smoothScrollBy(x, 0);
            } else {
                recyclerView.scrollBy(x, 0);
            }
        }
    }

    public static boolean deleteFileAndScan(Context context, String path) {
        boolean deleted = false;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                deleted = file.delete();
                Log.d("FileUtil", "deleteSingleFile: 删除文件成功？ " + deleted);
            } else {
                Log.e("Files", "file is not exist！");
            }
        }
        // The scan broadcast is sent whether or not anything was deleted, so the media index can
        // drop the file's entry.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
        Log.d("FileUtil", "deleteFile: 删除文件成功? " + deleted);
        return deleted;
    }

    public static void setWmTextSize(int size) {
        // Stored under the key getWmTextSize reads.
        CameraSettings.putPref("SP_KEY_WM_TEXT_SIZE", size);
    }

    public static double expScale(double value) {
        // Inverse of logScale, (100^v - 1) / 99: 0 gives 0, 1 gives 1, and about 0.85 gives back
        // about 0.5.
        return (Math.pow(100.0d, value) - 1.0d) / 99.0d;
    }

    public static String formatFloat(float value) {
        int whole = (int) value;
        // Whole values print without decimals, e.g. 3.0 gives "3"; others get two decimals in the
        // default locale, e.g. 2.5 gives "2.50" or "2,50".
        if (value == whole) {
            return Integer.toString(whole);
        }
        return String.format(Locale.getDefault(), "%.2f", Float.valueOf(value));
    }

    public static boolean isImageFile(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // Substring test anywhere in the string and case-sensitive, so "a.JPG" gives false and
        // "jpgs/clip.mp4" gives true.
        return str.contains("jpg") || str.contains("jpeg") || str.contains("png");
    }

    public static File createFile(String path) {
        // Parent folders and an empty file are created if missing; creation failures propagate
        // unchecked.
        File file = new File(path);
        ensureFileExists(file);
        return file;
    }

    public static double getFileSizeInUnit(String path, int unit) {
        File file = new File(path);
        long bytes;
        try {
            // Any failure while sizing is logged and counts as 0 bytes.
            if (file.isDirectory()) {
                bytes = getDirSize(file);
            } else {
                bytes = getFileSize(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("获取文件大小", "获取失败!");
            bytes = 0;
        }
        // Units 1 to 4 select bytes, KiB, MiB or GiB, all 1024-based, and any other unit gives 0.
        // The value is rounded to two decimals by formatting with "#.00" and parsing back, so
        // Locale.ROOT keeps a decimal point that parseDouble reads; e.g. 1536 bytes in unit 2
        // gives 1.5.
        DecimalFormat decimalFormat = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        switch (unit) {
            case 1:
                return Double.parseDouble(decimalFormat.format((double) bytes));
            case 2:
                return Double.parseDouble(decimalFormat.format(bytes / 1024.0d));
            case 3:
                return Double.parseDouble(decimalFormat.format(bytes / 1048576.0d));
            case 4:
                return Double.parseDouble(decimalFormat.format(bytes / 1.073741824E9d));
            default:
                return 0.0d;
        }
    }

    public static void centerRecyclerItem(RecyclerView recyclerView, int position, int offset, boolean smooth) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        View itemView = layoutManager.findViewByPosition(position);
        if (itemView == null) {
            return;
        }
        // Only a laid-out item in a horizontally scrolling list moves; the smooth path scrolls
        // over 200 ms.
        if (layoutManager.canScrollHorizontally()) {
            // x is how far the item's left edge sits from where it would be if centred on the
            // screen; e.g. with a 1080 px screen and an item 200 wide at x 700, this gives 700 -
            // 440 = 260. Centring is against the screen width, so it is exact only when the list
            // spans the screen. offset is subtracted as an extra shift.
            int x = (int) (itemView.getX() - ((DisplayUtil.getScreenWidth() - itemView.getWidth()) / 2.0f));
            if (smooth) {
                recyclerView.smoothScrollBy(x - offset, 0, null, 200);
            } else {
                recyclerView.scrollBy(x - offset, 0);
            }
        }
    }

    public static String formatFileSize(long bytes) {
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        // Picks the largest 1024-based unit the value reaches and prints two decimals with the
        // default locale's symbols; e.g. 1536 gives "1.50KB", 512 gives "512.00B" and 0 gives
        // "0B".
        return bytes == 0 ? "0B" : bytes < 1024 ? decimalFormat.format((double) bytes) + "B" : bytes < 1048576 ? decimalFormat.format(bytes / 1024.0d) + "KB" : bytes < 1073741824 ? decimalFormat.format(bytes / 1048576.0d) + "MB" : decimalFormat.format(bytes / 1.073741824E9d) + "GB";
    }

    public static long getFileSize(File file) throws IOException {
        long size = 0;
        // The size is File.length; a missing file is logged and gives 0.
        if (file.exists()) {
            FileInputStream fileInputStream = new FileInputStream(file);
            long available = file.length();
            fileInputStream.close();
            size = available;
        } else {
            Log.e("获取文件大小", "文件不存在!");
        }
        return size;
    }

    public static void setGroupEnabled(ViewGroup viewGroup, boolean enabled) {
        // Sets the group itself first, then walks every descendant depth first.
        viewGroup.setEnabled(enabled);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt instanceof ViewGroup) {
                setGroupEnabled((ViewGroup) childAt, enabled);
            } else {
                childAt.setEnabled(enabled);
            }
        }
    }

    // A value of -1 keeps the current margin.
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            marginLayoutParams.setMargins(left == -1 ? marginLayoutParams.leftMargin : left,
                    top == -1 ? marginLayoutParams.topMargin : top,
                    right == -1 ? marginLayoutParams.rightMargin : right,
                    bottom == -1 ? marginLayoutParams.bottomMargin : bottom);
            view.setLayoutParams(marginLayoutParams);
        }
    }

    public static void setEnabledRecursive(boolean enabled, View... viewArr) {
        // Null entries are skipped, and each group is handled together with its whole subtree.
        if (viewArr.length < 1) {
            return;
        }
        for (View view : viewArr) {
            if (view != null) {
                if (view instanceof ViewGroup) {
                    setGroupEnabled((ViewGroup) view, enabled);
                } else {
                    view.setEnabled(enabled);
                }
            }
        }
    }

    public static long getDirSize(File file) throws IOException {
        // Sums the sizes of all descendant files recursively; directories themselves add nothing.
        File[] listFiles = file.listFiles();
        long size = 0;
        for (int i = 0; i < listFiles.length; i++) {
            size += listFiles[i].isDirectory() ? getDirSize(listFiles[i]) : getFileSize(listFiles[i]);
        }
        return size;
    }

    public static File ensureFileExists(File file) {
        try {
            // A path with no parent, such as a bare file name, is returned without creating
            // anything. Any failure, including the checked IOException from createNewFile, is
            // rethrown unchecked through sneakyThrow.
            if (file.getParent() != null && !new File(file.getParent()).exists()) {
                new File(file.getParent()).mkdirs();
            }
            if (file.getParent() != null && !file.exists()) {
                file.createNewFile();
            }
            return file;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static void invisibleViews(View... viewArr) {
        // INVISIBLE keeps each view's layout space, unlike hideViews, which uses GONE; a null
        // array and null entries are ignored.
        if (viewArr == null || viewArr.length < 1) {
            return;
        }
        for (View view : viewArr) {
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    public static void hideViews(View... viewArr) {
        if (viewArr == null || viewArr.length < 1) {
            return;
        }
        for (View view : viewArr) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    public static void setVisibilityAll(int visibility, View... viewArr) {
        if (viewArr == null || viewArr.length < 1) {
            return;
        }
        for (View view : viewArr) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    public static void showOrHideViews(boolean show, View... viewArr) {
        // false removes the views from layout with GONE, whereas showOrInvisibleViews keeps their
        // space.
        if (show) {
            setVisibilityAll(View.VISIBLE, viewArr);
        } else {
            hideViews(viewArr);
        }
    }

    public static void showOrInvisibleViews(boolean show, View... viewArr) {
        if (show) {
            setVisibilityAll(View.VISIBLE, viewArr);
        } else {
            invisibleViews(viewArr);
        }
    }

    public static void setSelectedViews(boolean selected, View... viewArr) {
        // Null entries are skipped; children of a group are not changed here, unlike
        // setSelectedGroups.
        if (viewArr.length < 1) {
            return;
        }
        for (View view : viewArr) {
            if (view != null) {
                view.setSelected(selected);
            }
        }
    }

    /**
     * Applies the state to each group and to every descendant, recursing into nested groups.
     */
    public static void setSelectedGroups(boolean selected, ViewGroup... viewGroupArr) {
        if (viewGroupArr.length < 1) {
            return;
        }
        for (ViewGroup viewGroup : viewGroupArr) {
            if (viewGroup != null) {
                viewGroup.setSelected(selected);
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View childAt = viewGroup.getChildAt(i);
                    if (childAt instanceof ViewGroup) {
                        setSelectedGroups(selected, (ViewGroup) childAt);
                    } else {
                        childAt.setSelected(selected);
                    }
                }
            }
        }
    }

    public static void animateFadeIn(View view, long fadeInMs, long fadeOutMs, float alpha) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        // Any running animation is cancelled before alpha is reset to 0, so it cannot overwrite
        // the new fade. The view then fades in to the given alpha over fadeInMs, and the listener
        // receives fadeOutMs.
        view.animate().cancel();
        view.setAlpha(0f);
        view.animate().alpha(alpha).setDuration(fadeInMs).setListener(new FadeOutListener(view, fadeOutMs));
    }

    public static String getCacheFilePath(String fileName) {
        // Prefers the app's external cache folder and falls back to the internal cache when that
        // is unavailable; the file itself is not created.
        if (CameraApplication.context.getExternalCacheDir() != null) {
            return CameraApplication.context.getExternalCacheDir() + File.separator + fileName;
        }
        return CameraApplication.context.getCacheDir() + File.separator + fileName;
    }

    public static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // Reads the _data column of the first row only; a provider without that column makes
        // getColumnIndexOrThrow throw, and the cursor is closed on every path.
        String[] projection = {"_data"};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public static void fadeInView(View view) {
        // Fades in to full opacity over 500 ms and hands 1500 ms to the fade listener.
        animateFadeIn(view, 500L, 1500L, 1.0f);
    }

    public static float hypot(float x, float y) {
        return (float) Math.hypot(x, y);
    }

    public static double distance(PointF first, PointF second) {
        // Euclidean distance, with the squares computed in float before the square root.
        float dx = first.x - second.x;
        float dy = first.y - second.y;
        return Math.sqrt(dy * dy + dx * dx);
    }

    // Angle of the vector (x, y) in radians.
    public static double getAngle(float x, float y) {
        // x > 0 uses atan directly, giving (-π/2, π/2); x < 0 adds π, giving (π/2, 3π/2); x == 0
        // gives ±π/2, with (0, 0) treated as π/2. E.g. (1, 1) gives π/4 and (-1, -1) gives 5π/4.
        return x > 0.0F ? Math.atan(y / x)
                : x < 0.0F ? (y >= 0.0F ? Math.atan(y / x) : Math.atan(y / x)) + Math.PI
                : y >= 0.0F ? 1.5707963267948966 : -1.5707963267948966;
    }

    public static boolean equalsNonBlank(String first, String second) {
        // Two blank strings count as unequal, even when both are null.
        if (!isBlank(first) && !isBlank(second)) {
            return first.equals(second);
        }
        return false;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site and the cast is erased, so the
        // original throwable propagates unchanged. The RuntimeException return type lets callers
        // write throw sneakyThrow(...), though the method never returns.
        throw (T) thrown;
    }
}

/*
 * Builds lists of recordable video sizes with their frame-rate ranges for one camera, kept
 * separately for a primary and a secondary camera, each with a normal and a high-speed list.
 * loadCameraSizes reads the Camera2 characteristics for the camera at a given index and appends
 * entries up to 4096x2160, then sorts each list. The controller field is set from outside and
 * backs the white-balance and manual-focus checks. The single instance is reached through
 * InstanceHolder.
 */
package app.camera.core;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.MediaRecorder;
import android.os.Build;
import android.text.TextUtils;
import android.util.Range;

import com.pelmero.opencamera.CameraApplication;

import app.camera.CameraController;
import app.device.CameraInfo;
import app.device.CameraInfo.SizeEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CameraSizeCatalog {

    /**
     * Assigned from outside; the two support checks below read its supported lists.
     */
    public CameraController controller;
    /**
     * Normal-speed sizes for the primary camera; loadCameraSizes appends to it and sorts it.
     */
    public List<SizeEntry> primarySizes = new ArrayList<>();
    public List<SizeEntry> primaryHighSpeedSizes = new ArrayList<>();
    /**
     * The secondary camera's lists, chosen by passing isPrimary as false.
     */
    public List<SizeEntry> secondarySizes = new ArrayList<>();
    public List<SizeEntry> secondaryHighSpeedSizes = new ArrayList<>();

    // 默认缩放为1.0
    public static float defaultZoom = 1.0f;

    /**
     * Holder idiom: the instance is created when this nested class is first touched, and the JVM's
     * class initialisation makes that thread-safe.
     */
    public static class InstanceHolder {
        // 创建单例
        public static final CameraSizeCatalog instance = new CameraSizeCatalog();
    }

    private CameraSizeCatalog() {
    }

    /**
     * cameraId is an index into the CameraManager id list, not the camera's string id; an index
     * out of range does nothing. Entries are appended to the lists that already exist.
     */
    public final void loadCameraSizes(int cameraId, boolean isPrimary) { // 官方提供获取视频尺寸以及对应帧率的方式
        List<SizeEntry> sizes = isPrimary ? primarySizes : secondarySizes;
        CameraManager manager = (CameraManager) CameraApplication.context.getSystemService(Context.CAMERA_SERVICE);
        String[] cameraIdList;
        try {
            // A cameraId of 2 with only two ids listed fails this check, so the method leaves the
            // lists untouched.
            if (cameraId >= 0 && cameraId < manager.getCameraIdList().length) {
                cameraIdList = manager.getCameraIdList();
                String cameraIdS = cameraIdList[cameraId];
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraIdS);
                StreamConfigurationMap configs = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                // 官方提供获取视频尺寸以及对应帧率的方式
                android.util.Size[] videoSizes = configs.getOutputSizes(MediaRecorder.class);
                // 官方提供获取可用自动曝光调节下的帧率段的方式
                ArrayList<int[]> fpsList = new ArrayList<>();

                Range<Integer>[] fpsRanges = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
                for (Range<Integer> range : fpsRanges) {
                    fpsList.add(new int[]{range.getLower(), range.getUpper()});
                }
                // Sorts the auto-exposure target ranges by CameraInfo.FpsRangeComparator before
                // their lower bounds are scanned.
                Collections.sort(fpsList, new CameraInfo.FpsRangeComparator());

                // The lowest lower bound over all AE ranges becomes every normal size's minimum;
                // for ranges [15,30] and [30,30] it is 15. If no range is listed, 9999 stays.
                int minFps = 9999;
                for (int[] fpsRange : fpsList) {
                    minFps = Math.min(minFps, fpsRange[0]);
                }
                // Sizes larger than 4096x2160 in either dimension are dropped, so 3840x2160 stays
                // but 4000x3000 is skipped.
                int maxWidth = 4096;
                int maxHeight = 2160;

                // 官方提供获取视频尺寸以及对应帧率的方式
                if (videoSizes != null) {
                    for (android.util.Size size : videoSizes) {
                        if (size.getWidth() <= maxWidth && size.getHeight() <= maxHeight) {
                            // 官方提供获取视频尺寸以及对应帧率的方式
                            // 最大帧率=1000000000/最小帧间间隔(纳秒)
                            double minInterval = configs.getOutputMinFrameDuration(MediaRecorder.class, size);
                            // The minimum frame duration is in nanoseconds, so 33,333,333 ns gives
                            // 1e9 / 33,333,333, which truncates to 30 fps.
                            int maxFps = (int) (1000000000 * (1.0 / minInterval));

                            ArrayList<int[]> frameRates = new ArrayList<>();
                            frameRates.add(new int[]{minFps, maxFps});
                            // Each normal entry carries one range, [minFps, maxFps], and false
                            // marks it as not high-speed.
                            sizes.add(new SizeEntry(size.getWidth(), size.getHeight(), frameRates, false));
                        }
                    }
                }

                Collections.sort(sizes, new CameraInfo.SizeComparator());

                // 官方提供获取高帧率能力的方式
                boolean highSpeedVideosSupported = false;
                for (int capability : characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES)) {
                    // High-speed capture needs both the constrained high-speed capability and API
                    // 23 or newer.
                    if (capability == CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_CONSTRAINED_HIGH_SPEED_VIDEO && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        highSpeedVideosSupported = true;
                        break;
                    }
                }
                if (highSpeedVideosSupported) {
                    List<SizeEntry> highSpeedSizes = isPrimary ? primaryHighSpeedSizes : secondaryHighSpeedSizes;
                    // 官方提供获取高帧率视频尺寸的方式
                    android.util.Size[] highSpeedVideoSizes = configs.getHighSpeedVideoSizes();
                    // Unlike the normal list, each high-speed size keeps every fps range the
                    // device reports for it.
                    for (android.util.Size size : highSpeedVideoSizes) {
                        ArrayList<int[]> frameRates = new ArrayList<>();
                        // 官方提供获取最高帧率和最低帧率
                        Range<Integer>[] highSpeedFpsRanges = configs.getHighSpeedVideoFpsRangesFor(size);
                        for (Range<Integer> range : highSpeedFpsRanges) {
                            frameRates.add(new int[]{range.getLower(), range.getUpper()});
                        }
                        if (size.getWidth() <= maxWidth && size.getHeight() <= maxHeight) {
                            highSpeedSizes.add(new SizeEntry(size.getWidth(), size.getHeight(), frameRates, true));
                        }
                    }
                    Collections.sort(highSpeedSizes, new CameraInfo.SizeComparator());
                }
            }
        } catch (Exception | Error e) {
            // Any exception or error lands here, so the lists keep whatever was appended before
            // the failure.
            e.printStackTrace();
        }
    }

    /**
     * Returns false for a null controller, a null or empty key, or a null supportedWhiteBalances.
     */
    public boolean isWhiteBalanceSupported(String key) {
        return controller != null && !TextUtils.isEmpty(key) &&
                controller.supportedWhiteBalances != null && controller.supportedWhiteBalances.contains(key);
    }

    /**
     * controller must be set before this call; unlike isWhiteBalanceSupported, it is not null-checked.
     */
    public boolean supportsManualFocus() {
        return controller.supportedFocusModes != null && controller.supportedFocusModes.contains("focus_mode_manual2");
    }
}

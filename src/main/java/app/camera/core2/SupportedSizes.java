/*
 * Collects photo sizes and video resolutions for the back and front cameras, keyed by integer
 * mode, and carries them across a Parcel. setSizes turns each ratio's SizeEntry list into Points.
 * setResolutions looks up a CamcorderProfile for each quality string and keeps its frame size.
 * Both walk a fixed order from CameraSettings into a LinkedHashMap, so entries keep that order,
 * and both use the front flag to pick the target field. The Parcel constructor reads the four maps
 * in the same order that writeToParcel writes them.
 */
package app.camera.core2;

import android.graphics.Point;
import android.media.CamcorderProfile;
import android.os.Parcel;
import android.os.Parcelable;

import app.camera.core.CameraSettings;
import app.device.CameraInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SupportedSizes implements Parcelable {

    /**
     * Photo sizes per ratio mode, in pictureRatioModes order. Null until setSizes stores a
     * non-empty result or the Parcel constructor assigns it.
     */
    public Map<Integer, List<Point>> backPhotoSizes;
    public Map<Integer, List<Point>> frontPhotoSizes;
    /**
     * One frame size per video mode, taken from the matching CamcorderProfile.
     */
    public Map<Integer, Point> backVideoResolutions;
    public Map<Integer, Point> frontVideoResolutions;

    public SupportedSizes() {

    }

    /**
     * Keys not listed in pictureRatioModes are ignored, and a ratio with a null or empty list gets
     * no entry. If nothing remains, the existing map for that side is kept, not cleared. For
     * example, {A: [4000x3000]} with front=false sets backPhotoSizes to {A: [Point(4000,3000)]}.
     */
    public void setSizes(Map<Integer, List<CameraInfo.SizeEntry>> sizes, boolean front) {
        if (sizes == null || sizes.isEmpty()) {
            return;
        }
        Map<Integer, List<Point>> result = new LinkedHashMap<>();
        for (int ratio : CameraSettings.pictureRatioModes) {
            List<CameraInfo.SizeEntry> list = sizes.get(ratio);
            if (list == null || list.isEmpty()) {
                continue;
            }
            List<Point> newList = new ArrayList<>();
            for (CameraInfo.SizeEntry entry : list) {
                newList.add(new Point(entry.width, entry.height));
            }
            result.put(ratio, newList);
        }
        if (result.isEmpty()) {
            return;
        }
        if (front) {
            frontPhotoSizes = result;
        } else {
            backPhotoSizes = result;
        }
    }

    /**
     * A mode with no string in resolutions is skipped. cameraId only feeds the profile lookup, and
     * front only picks the field that receives the result. If the input is empty or every mode is
     * skipped, the previous map is kept.
     */
    public void setResolutions(Map<Integer, String> resolutions, int cameraId, boolean front) {
        if (resolutions == null || resolutions.isEmpty()) {
            return;
        }
        Map<Integer, Point> result = new LinkedHashMap<>();
        for (int mode : CameraSettings.videoSizeOrder) {
            String quality = resolutions.get(mode);
            if (quality == null) {
                continue;
            }
            // Modes whose string and cameraId give no profile are skipped. The point is the
            // profile's frame width and height.
            CamcorderProfile profile = CameraSettings.getCamcorderProfile(quality, cameraId);
            if (profile == null) {
                continue;
            }
            Point point = new Point(profile.videoFrameWidth, profile.videoFrameHeight);
            result.put(mode, point);
        }
        if (result.isEmpty()) {
            return;
        }
        if (front) {
            frontVideoResolutions = result;

        } else {
            backVideoResolutions = result;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor: backPhotoSizes,
        // frontPhotoSizes, backVideoResolutions, frontVideoResolutions.
        dest.writeMap(backPhotoSizes);
        dest.writeMap(frontPhotoSizes);
        dest.writeMap(backVideoResolutions);
        dest.writeMap(frontVideoResolutions);
    }

    /**
     * Rebuilds an instance through the Parcel constructor. newArray returns an array of the given
     * length filled with nulls.
     */
    public static final Creator<SupportedSizes> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new SupportedSizes(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new SupportedSizes[size];
        }
    };

    /**
     * Each field is assigned a new map before readMap fills it, so this constructor leaves none of
     * the four null. Values are read with this class's class loader.
     */
    public SupportedSizes(Parcel in) {
        backPhotoSizes = new LinkedHashMap<>();
        in.readMap(backPhotoSizes, SupportedSizes.class.getClassLoader());

        frontPhotoSizes = new LinkedHashMap<>();
        in.readMap(frontPhotoSizes, SupportedSizes.class.getClassLoader());

        backVideoResolutions = new LinkedHashMap<>();
        in.readMap(backVideoResolutions, SupportedSizes.class.getClassLoader());

        frontVideoResolutions = new LinkedHashMap<>();
        in.readMap(frontVideoResolutions, SupportedSizes.class.getClassLoader());
    }
}

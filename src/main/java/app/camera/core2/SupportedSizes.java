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

/**
 * Parcelable holder of per-key size lists and resolutions. Each field stays null until a set call
 * produces at least one entry.
 */
public class SupportedSizes implements Parcelable {

    public Map<Integer, List<Point>> photoSizes;
    public Map<Integer, List<Point>> videoSizes;
    public Map<Integer, Point> photoResolutions;
    public Map<Integer, Point> videoResolutions;

    public SupportedSizes() {

    }

    /**
     * Only ratios listed in CameraSettings.pictureRatioModes are copied, in that order. Other keys
     * in sizes are dropped.
     */
    public void setSizes(Map<Integer, List<CameraInfo.SizeEntry>> sizes, boolean isVideo) {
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
        // If no ratio matched, the existing map is kept rather than replaced by an empty one.
        if (result.isEmpty()) {
            return;
        }
        if (isVideo) {
            videoSizes = result;
        } else {
            photoSizes = result;
        }
    }

    public void setResolutions(Map<Integer, String> resolutions, int videoCode, boolean isVideo) {
        if (resolutions == null || resolutions.isEmpty()) {
            return;
        }
        Map<Integer, Point> result = new LinkedHashMap<>();
        // videoSizeOrder sets the order of the result, and the LinkedHashMap keeps it.
        for (int mode : CameraSettings.videoSizeOrder) {
            String white = resolutions.get(mode);
            if (white == null) {
                continue;
            }
            // Modes whose string and videoCode give no profile are skipped. The point is the
            // profile's frame width and height.
            CamcorderProfile profile = CameraSettings.getCamcorderProfile(white, videoCode);
            if (profile == null) {
                continue;
            }
            Point point = new Point(profile.videoFrameWidth, profile.videoFrameHeight);
            result.put(mode, point);
        }
        if (result.isEmpty()) {
            return;
        }
        if (isVideo) {
            videoResolutions = result;

        } else {
            photoResolutions = result;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor: photoSizes,
        // videoSizes, photoResolutions, videoResolutions.
        dest.writeMap(photoSizes);
        dest.writeMap(videoSizes);
        dest.writeMap(photoResolutions);
        dest.writeMap(videoResolutions);
    }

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
     * Each read fills a fresh map. A field written as null therefore comes back as an empty map,
     * not as null.
     */
    public SupportedSizes(Parcel in) {
        photoSizes = new LinkedHashMap<>();
        in.readMap(photoSizes, SupportedSizes.class.getClassLoader());

        videoSizes = new LinkedHashMap<>();
        in.readMap(videoSizes, SupportedSizes.class.getClassLoader());

        photoResolutions = new LinkedHashMap<>();
        in.readMap(photoResolutions, SupportedSizes.class.getClassLoader());

        videoResolutions = new LinkedHashMap<>();
        in.readMap(videoResolutions, SupportedSizes.class.getClassLoader());
    }
}

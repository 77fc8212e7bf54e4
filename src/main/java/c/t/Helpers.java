/*
 * Builds preference key strings, reads asset image bounds without decoding pixels, turns adjust
 * values into labels and creates parent folders.
 */
package c.t;

import android.graphics.BitmapFactory;

import app.util.AppUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Static helpers: preference keys of the video settings, asset image sizes, adjust value labels,
 * output folders.
 */
public class Helpers {
    /** Preference key of the stored "w h" video size for a video size mode. */
    public static String videoSizeKey(int key) {
        // For example, mode 2 gives KEY_VIDEO_SIZE_2.
        return "KEY_VIDEO_SIZE_" + key;
    }

    /** Preference key of a video setting for one camera. */
    public static String videoSettingKey(int key, int cameraId) {
        // For example, setting 3 on camera 1 gives KEY_VIDEO_SETTING_3_1.
        return "KEY_VIDEO_SETTING_" + key + "_" + cameraId;
    }

    /** {width, height} of an asset image decoded with the given sample size; {0, 0} if unreadable. */
    public static int[] readAssetImageSize(String assetPath, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode: BitmapFactory fills outWidth and outHeight, scaled by
        // inSampleSize, without building a bitmap. A failure to open the asset returns {0, 0}.
        options.inJustDecodeBounds = true;
        options.inSampleSize = sampleSize;
        try (InputStream in = AppUtil.appContext.getAssets().open(assetPath)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return new int[]{0, 0};
        }
        return new int[]{options.outWidth, options.outHeight};
    }

    /** An adjust value as its row shows it: truncated, as PivotSeekbar labels the same value. */
    public static int adjustValueLabel(long key, double value) {
        // The cast truncates toward zero: 12.9 gives 12 and -3.7 gives -3; the key does not change
        // the result.
        return (int) value;
    }

    /** Creates the missing parent folders of a file path. */
    public static void createParentDirs(String path) throws IOException {
        File parent = new File(path).getParentFile();
        // An existing folder, or a path with no parent, passes; only a failed mkdirs throws.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
    }
}

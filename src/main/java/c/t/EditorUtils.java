/*
 * Supports the editor's adjust list and image loading. getAdjustParams pairs ADJUST_KEYS with
 * ADJUST_NAMES by index. limitSize and computeSampleSize pick decode sizes, and readRotation turns
 * the Exif orientation into degrees. The two bitmap helpers hand back ARGB_8888 bitmaps, one by
 * converting in place of the input and one by always copying.
 */
package c.t;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import app.edit.param.EditParamItem;
import app.util.AppUtil;

import media.gl.engine.util.geom.Size;

import org.oganapp.hdcamera.R;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Bitmap helpers of the photo editor's image loading.
 */
public class EditorUtils {
    /** The adjust keys AdjustRenderer renders, with their row labels. */
    public static final long[] ADJUST_KEYS = {0, 1, 2, 10, 18, 5, 11, 3, 4, 7, 22, 8, 9, 15, 19, 36};
    /**
     * Must keep the same length and order as ADJUST_KEYS, since getAdjustParams indexes both with
     * one counter; both hold 16 entries.
     */
    public static final int[] ADJUST_NAMES = {R.string.h4_brightness, R.string.h4_contrast, R.string.h4_warmth,
            R.string.h4_tint, R.string.h4_white_balance, R.string.h4_saturation, R.string.h4_vibrance,
            R.string.h4_fade, R.string.h4_gamma, R.string.h4_highlight, R.string.h4_shadow, R.string.h4_blacks,
            R.string.h4_whites, R.string.h4_hue, R.string.h4_vignette, R.string.h4_sharpen};

    /** The editor's parameter strip: one row per adjust key, in a fresh list. */
    public static List<EditParamItem> getAdjustParams() {
        List<EditParamItem> items = new ArrayList<>();
        for (int i = 0; i < ADJUST_KEYS.length; i++) {
            // Labels are looked up again on each call, and every row gets the same drawable.
            items.add(new EditParamItem(ADJUST_KEYS[i], AppUtil.appContext.getString(ADJUST_NAMES[i]), R.drawable.h4_param));
        }
        return items;
    }

    /** The largest whole width x height of the given aspect (width / height) within maxPixels. */
    public static Size limitSize(int maxPixels, float aspect) {
        Size size = new Size();
        // Solves h = √(max / aspect) and then w = h·aspect, truncating both. For example,
        // 1,000,000 pixels at 1.5 gives h 816 and w 1224, which is 998,784 pixels.
        size.height = (int) Math.sqrt(maxPixels / aspect);
        size.width = (int) (size.height * aspect);
        return size;
    }

    /** The largest power of two that keeps the decoded image at least reqWidth x reqHeight. */
    public static int computeSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        // Doubles while both sides would still reach the request. For example, 4000x3000 with a
        // request of 1000x750 tries 2 and 4, both of which fit, then stops at 8 (500 < 1000),
        // giving 4.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /** The Exif orientation of an image in degrees clockwise, 0 if it has none. */
    public static int readRotation(FileDescriptor fd) throws IOException {
        // Mirrored and transposed orientations fall to the default and give 0, as does a missing
        // tag.
        switch (new ExifInterface(fd).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    /** An ARGB_8888 bitmap: the input itself, or a copy when it has another config. */
    public static Bitmap normalizeBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.getConfig() == Bitmap.Config.ARGB_8888) {
            return bitmap;
        }
        // The input is recycled after copying, so the caller must not use it again; the returned
        // copy is mutable.
        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        bitmap.recycle();
        return copy;
    }

    /** A premultiplied ARGB_8888 copy. */
    public static Bitmap clonePremultiplied(Bitmap bitmap) {
        // Unlike normalizeBitmap, this always copies and leaves the input untouched; the copy is
        // mutable.
        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        copy.setPremultiplied(true);
        return copy;
    }
}

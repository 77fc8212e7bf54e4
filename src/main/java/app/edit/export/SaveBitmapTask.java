/*
 * Writes the activity's exported bitmap to its save path and then completes the save. It encodes
 * by file extension, broadcasts a media scan for the path, and copies the shared Exif values into
 * the file when ExifInfoManager has data. Finally it updates the screen on the UI thread, either
 * finishing the activity or showing the result layout and posting a SaveEvent. A write failure
 * shows a toast and finishes instead, skipping every later step.
 */
package app.edit.export;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.exifinterface.media.ExifInterface;

import com.pelmero.opencamera.edit.SaveEvent;
import com.pelmero.opencamera.edit.export.ExportAndResultActivity;

import app.edit.exif.ExifInfoManager;

import app.util.ThreadUtils;

import org.greenrobot.eventbus.EventBus;
import org.oganapp.hdcamera.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveBitmapTask implements Runnable {
    
    public final ExportAndResultActivity activity;

    public SaveBitmapTask(ExportAndResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // save bitmap in the format given by the file extension
        Bitmap bitmap = activity.bitmap;
        String path = activity.savePath;
        // A null or recycled bitmap skips writing entirely.
        if (bitmap != null && !bitmap.isRecycled()) {
            File file = new File(path);
            File parent = file.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
            // A createNewFile failure is only printed; opening the stream below then decides
            // whether the write can go ahead.
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                FileOutputStream fos = new FileOutputStream(file);

                String ext;
                int i;
                // The extension is the text after the last dot, so out/photo.jpeg gives jpeg. With
                // no dot, or with a trailing dot, the whole path is used, which falls through to
                // PNG.
                if (path != null && path.length() > 0 && (i = path.lastIndexOf('.')) > -1 && i < path.length() - 1) {
                    ext = path.substring(i + 1);
                } else {
                    ext = path;
                }
                Bitmap.CompressFormat cf = null;
                // Matching is case-sensitive, so out/photo.JPG is saved as PNG with alpha enabled.
                switch (ext) {
                    case "webp":
                        cf = Bitmap.CompressFormat.WEBP;
                        break;
                    case "jpg":
                    case "jpeg":
                        cf = Bitmap.CompressFormat.JPEG;
                        break;
                    default:
                        bitmap.setHasAlpha(true);
                        cf = Bitmap.CompressFormat.PNG;
                        break;
                }
                // Quality 100 is the highest setting, and PNG ignores it. A false return is turned
                // into an IOException so it takes the failure path.
                boolean written = bitmap.compress(cf, 100, fos);
                fos.close();
                if (!written) {
                    throw new IOException("not written: " + path);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Nothing is scanned or shown as saved: the screen reports the failure and closes.
                activity.runOnUiThread(() -> {
                    Toast.makeText(activity, R.string.h5_export_failed, Toast.LENGTH_SHORT).show();
                    activity.finish();
                });
                return;
            }
        }

        // Runs even if the write was skipped.
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));

        // write the held exif info into the saved file
        ExifInfoManager manager = ExifInfoManager.InstanceHolder.instance;
        ThreadUtils.checkThread();
        // hasData is false when the last read found none of the five tags or failed, so values
        // left from an earlier image are not written.
        if (manager.hasData) {
            try {
                ExifInterface exifInterface = new ExifInterface(path);
                exifInterface.setAttribute(ExifInterface.TAG_FOCAL_LENGTH, manager.info.focalLength);
                exifInterface.setAttribute(ExifInterface.TAG_EXPOSURE_TIME, manager.info.exposureTime);
                exifInterface.setAttribute(ExifInterface.TAG_F_NUMBER, manager.info.fNumber);
                exifInterface.setAttribute(ExifInterface.TAG_PHOTOGRAPHIC_SENSITIVITY, manager.info.iso);
                exifInterface.setAttribute(ExifInterface.TAG_DATETIME, manager.info.dateTime);
                // saveAttributes rewrites the file in place; a failure is only logged and the save
                // still counts as done.
                exifInterface.saveAttributes();
            } catch (IOException e) {
                Log.e("WatermarkExifInfoDataMa", "writeExifInfoToFile: ", e);
            }
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // shouldFinish chooses between closing the screen and showing the result panels.
                if (activity.shouldFinish()) {
                    activity.finish();
                } else {
                    EventBus.getDefault().post(new SaveEvent());
                    activity.binding.loadingIcon.clearAnimation();
                    activity.binding.loadingLayout.setVisibility(View.INVISIBLE);
                    activity.binding.resultLayout.setVisibility(View.VISIBLE);
                    activity.binding.actionLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

}

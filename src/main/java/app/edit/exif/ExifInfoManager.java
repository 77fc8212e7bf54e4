/*
 * Holds one process-wide set of camera Exif values that a later save can copy into an exported
 * image. readExif parses a file on the calling thread and then posts the values to the main
 * handler, where setExifInfo stores them. A read failure posts a ClearFlagTask instead. hasData
 * says whether info may be used, and the save path checks it before writing tags.
 */
package app.edit.exif;

import android.util.Log;

import androidx.exifinterface.media.ExifInterface;

import app.util.ThreadUtils;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 水印数据持有 Exif 照片信息
 */
public class ExifInfoManager {

    public final ExecutorService executor;

    public final ExifInfoBean info = new ExifInfoBean();

    /**
     * Holder idiom: the instance is built when InstanceHolder is first touched, and class
     * initialization happens once per class loader.
     */
    public static class InstanceHolder {
        public static final ExifInfoManager instance = new ExifInfoManager();
    }

    private ExifInfoManager() {
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread thr = new Thread(r);
            thr.setName("WatermarkExifInfoDataMa");
            return thr;
        });
    }

    public boolean hasData;

    public void setExifInfo(String focalLength, String exposure, String fNumber, String iso, String date) {
        // All five null means the file carried none of these tags. The flag is cleared but the old
        // info values are left in place, so hasData, not info, decides whether anything is
        // written.
        if (focalLength == null && exposure == null && fNumber == null && iso == null && date == null) {
            hasData = false;
        } else {
            hasData = true;
            this.info.focalLength = focalLength;
            this.info.exposureTime = exposure;
            this.info.fNumber = fNumber;
            this.info.iso = iso;
            this.info.dateTime = date;
        }
    }

    //----------------------------------------------------------------------
    // 读取 Exif
    //----------------------------------------------------------------------

    /**
     * 从文件中读取
     * @param filePath local file path
     */
    public void readExif(String filePath) {
        try {
            final ExifInterface exifInterface = new ExifInterface(filePath);

            final String focalLength = exifInterface.getAttribute(ExifInterface.TAG_FOCAL_LENGTH);
            final String exposure = exifInterface.getAttribute(ExifInterface.TAG_EXPOSURE_TIME);
            final String fNumber = exifInterface.getAttribute(ExifInterface.TAG_F_NUMBER);
            final String iso = exifInterface.getAttribute(ExifInterface.TAG_PHOTOGRAPHIC_SENSITIVITY);
            final String date = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);

            // Values are handed to the main thread so the shared flag and bean are updated there
            // rather than on the reading thread.
            ThreadUtils.mainHandler.post(() -> setExifInfo(focalLength, exposure, fNumber, iso, date));

        } catch (IOException e) {
            Log.e("WatermarkExifInfoDataMa", "setData: ", e);
            // exif 数据读取失败
            ThreadUtils.mainHandler.post(new ClearFlagTask(this));
        }
    }
}

/*
 * Handles the export outcome of one recording. It clears the queued bitmaps, releases the encoder
 * and returns the recorder to idle, then branches on the result code. For 1000 with at least one
 * frame, it copies the temporary mp4 into the album. Below API 29 it copies the file and
 * broadcasts a media scan; from API 29 it inserts a MediaStore row and copies a stream. It then
 * refreshes the time-lapse panel and either shows the rate prompt or increments the stored save
 * count. Code 1001 shows the error toast, and any other code goes to the recorder's listener.
 */
package app.ui.timelapse;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.pelmero.opencamera.CameraApplication;
import com.pelmero.opencamera.activity.MainActivity;
import com.pelmero.opencamera.dialog.RateStarDialog;

import app.album.StoragePaths;
import app.camera.core.RatePromptStore;
import app.camera.core2.ValueCallback;
import app.core.AppContext;
import app.util.ToastHolder;
import app.util.media.AppUtils;
import videokit.export.ExportConfig;
import videokit.export.ExportListener;
import videokit.export.ExportResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 导出视频的结果回调
 */
public class VideoSaveCallback implements ExportListener {
    /** 最近一次回调的导出进度 */
    public long progress = 0;

    /** 临时视频文件路径 */
    public final String outputPath;
    /**
     * Source of the encoder to release, the frame count and the fallback listener.
     */
    public final VideoRecorder recorder;

    /**
     * tempVideoPath is the file the encoder writes; it is deleted after a 1000 result has been
     * handled, unless its frames could not be copied to the album.
     */
    public VideoSaveCallback(VideoRecorder videoRecorder, String tempVideoPath) {
        recorder = videoRecorder;
        outputPath = tempVideoPath;
    }

    @Override
    public void onProgress(long progressUs, long totalDurationUs) {
        // Only stored; nothing here reads it.
        progress = progressUs;
    }

    /**
     * 导出结果回调
     */
    @Override
    public void onResult(ExportConfig config, ExportResult result, Uri videoPath) {
        // 清空内存队列中的预览图片
        BitmapPool.Holder.instance.bitmapQueue.clear();

        // The recorder is idle again before saving starts, so isIdle is already true while the
        // copy runs.
        recorder.encoder.release();
        recorder.setState(-1);

        // 根据不同的结果码处理结果
        switch (result.code) {
            // Only code 1000 publishes the video. With zero rendered frames nothing is copied to
            // the album, but the temporary file is still deleted below. A failed copy shows the
            // error toast and keeps the temporary file.
            case 1000:
                // 导出完成
                boolean saved = true;
                // With zero frames, saved stays true, so the temporary file is deleted without
                // publishing anything.
                if (recorder.getFrameCount() > 0) {
                    // From here, only a successful copy sets saved back to true.
                    saved = false;
                    // 录制完成, 保存视频, 刷新相册
                    File dir = new File(StoragePaths.albumDirPath);
                    if (!dir.exists()) dir.mkdirs();

                    String fileName = "HDCamera_" + System.currentTimeMillis() + ".mp4";
                    Context context = CameraApplication.context;
                    // This relative album path is placed under the external storage root below API
                    // 29, or passed as MediaStore relative_path from API 29.
                    String relativePath = StoragePaths.getAlbumDirPath();
                    if (relativePath == null) {
                        relativePath = StoragePaths.getAlbumDirPath();
                    }

                    if (Build.VERSION.SDK_INT < 29) {
                        // 复制到外部存储, 再通知媒体扫描
                        try {
                            // If storage is not mounted, saved stays false, so the error toast
                            // shows and the temporary file is kept.
                            if (Environment.getExternalStorageState().equals("mounted")) {
                                String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + relativePath;
                                File file = new File(dirPath, fileName);
                                AppUtils.ensureFileExists(file);
                                // The copy must succeed and the target must exist; otherwise the
                                // partial target file is deleted.
                                if (AppUtils.copyFileByPath(outputPath, file.getAbsolutePath()) && file.exists()) {
                                    saved = true;
                                    if (Build.VERSION.SDK_INT >= 24) {
                                        FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                                    } else {
                                        Uri.fromFile(file);
                                    }
                                    context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                                            Uri.parse("file://" + file)));
                                } else {
                                    file.delete();
                                }
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        // 通过 MediaStore 写入相册
                        Uri collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        ContentValues values = new ContentValues();
                        // datetaken is in milliseconds while date_added and date_modified are in
                        // seconds, so 5,000 ms is stored as 5.
                        values.put("datetaken", Long.valueOf(System.currentTimeMillis()));
                        values.put("_display_name", fileName);
                        values.put("mime_type", "video/mp4");
                        values.put("relative_path", relativePath);
                        values.put("date_added", Long.valueOf(System.currentTimeMillis() / 1000L));
                        values.put("date_modified", Long.valueOf(System.currentTimeMillis() / 1000L));
                        Uri itemUri = null;
                        try {
                            itemUri = context.getContentResolver().insert(collection, values);
                        } catch (Exception e) {
                        }
                        // If the insert throws or returns null, no copy is attempted and nothing
                        // reaches the album. A row whose copy fails is deleted again.
                        if (itemUri != null) {
                            FileInputStream inputStream = null;
                            OutputStream outputStream = null;
                            try {
                                inputStream = new FileInputStream(outputPath);
                                outputStream = context.getContentResolver().openOutputStream(itemUri);
                                // saved takes the copy's result; an exception while opening or
                                // copying leaves it false.
                                saved = AppUtils.copyStream(inputStream, outputStream);
                            } catch (Exception e) {
                            } finally {
                                // Each stream is closed independently, so a failure closing one
                                // does not skip the other.
                                if (inputStream != null) {
                                    try {
                                        inputStream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (outputStream != null) {
                                    try {
                                        outputStream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            if (!saved) {
                                // A row whose copy failed is removed, so no empty entry stays in
                                // the album.
                                context.getContentResolver().delete(itemUri, null, null);
                            }
                        }
                    }
                    if (!saved) {
                        ToastHolder.reportError();
                    }

                    // The panel is refreshed whether or not the save succeeded.
                    AppContext.Holder.instance.activity.refreshTimeLapsePanel();
                    //评论提示
                    MainActivity mainActivity = AppContext.Holder.instance.activity;
                    // The check uses the save count plus one. When the dialog is shown the count
                    // is not stored here; otherwise count + 1 is written under KEY_SAVE_TIME.
                    if (RateStarDialog.shouldShow(RatePromptStore.InstanceHolder.instance.getSaveTime() + 1)) {
                        mainActivity.tryShowRateDialog();
                    } else {
                        RatePromptStore rateStore = RatePromptStore.InstanceHolder.instance;
                        int saveTimes = rateStore.getSaveTime() + 1;
                        rateStore.preferences.mmkv.putInt("KEY_SAVE_TIME", saveTimes);
                    }
                }
                //删除临时视频
                if (saved) {
                    // The temporary file is deleted only when saved is true.
                    AppUtils.deleteRecursively(new File(outputPath));
                }
                break;
            // On failure the temporary file is left in the cache.
            case 1001:
                // fail
                ToastHolder.reportError();
                break;
            default:
                // 其他结果交给外部监听
                ValueCallback<ExportResult> listener = recorder.listener;
                if (listener != null)
                    listener.onValue(result);
        }
    }
}

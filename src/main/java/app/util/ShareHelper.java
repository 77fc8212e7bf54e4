/*
 * Shares a file through the system chooser. shareMedia optionally copies an image into the cache
 * on ThreadPool.executor and then schedules shareFile through ThreadPool.postDelayed; shareFile
 * builds a SEND intent with a content or file Uri and starts the chooser from the activity. The
 * uri field keeps the Uri of the last share.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.pelmero.opencamera.CameraApplication;

import support.helper.MathUtils;
import app.util.media.AppUtils;

import java.io.File;

public class ShareHelper {
    public final Activity activity;
    public Uri uri;
    public String chooserTitle;

    public ShareHelper(Activity activity) {
        AppUtil.isFlagOff();
        this.chooserTitle = "Share";
        this.activity = activity;
    }

    /**
     * 调用系统分享
     *
     * @param mimeType 类型
     * @param filePath 路径
     */
    public void shareFile(final int mimeType, String filePath, String targetPackageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);

        // 1 means image; every other value is shared as video.
        intent.setType(
                mimeType == 1
                        ? "image/*" : "video/*"
        );

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus ".fileprovider", so a provider with that
            // authority must be declared; getUriForFile throws IllegalArgumentException for a file
            // outside its configured paths.
            final String fileProvider = CameraApplication.context.getPackageName() + ".fileprovider";
            uri = FileProvider.getUriForFile(CameraApplication.context, fileProvider, new File(filePath));
        } else {
            uri = Uri.fromFile(new File(filePath));
        }

        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // setFlags replaces all flags, so it has to come before addFlags or the read grant would
        // be lost.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // A null or empty package leaves all matching apps in the chooser.
        if (!TextUtils.isEmpty(targetPackageName)) {
            intent.setPackage(targetPackageName);
        }

        activity.startActivity(Intent.createChooser(intent, chooserTitle));
    }

    /**
     * 分享媒体
     *
     * @param filePath     路径
     * @param mimeType     类型
     * @param convertImage 是否转换图片格式
     */
    public void shareMedia(final String filePath, final int mimeType,
                           String targetPackageName, boolean convertImage) {

        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        try {
            // 转码并保存文件
            Runnable task = () -> {
                String lastPath = filePath;

                if (mimeType == 1) {
                    // Only images that AppUtils.isImageFile rejects are copied, to
                    // cacheShareImage/<millis> under the path from AppUtils.getCacheFilePath, with
                    // .png when the source has transparent pixels and .jpg otherwise.
                    if (convertImage
                            && !AppUtils.isImageFile(lastPath)) {
                        String ext = AppUtils.hasTransparentPixels(lastPath) ? ".png" : ".jpg";
                        String newImagePath = MathUtils.newBuilder("cacheShareImage")
                                .append(File.separator)
                                .append(System.currentTimeMillis())
                                .append(ext).toString();

                        AppUtils.copyFileByPath(
                                lastPath,
                                newImagePath = AppUtils.getCacheFilePath(newImagePath)
                        );
                        lastPath = newImagePath;
                    }
                }

                final String finalPath = lastPath;

                // 分享文件
                ThreadPool.postDelayed(() -> shareFile(mimeType, finalPath, targetPackageName), 0L);
            };

            // The catch covers only handing the task over; an exception thrown inside the task is
            // not caught here.
            ThreadPool.executor.execute(task);
        } catch (Exception e) {
        }
    }
}

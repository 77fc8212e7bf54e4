/*
 * Wraps DownloadHelper with an existence check and chains several downloads through their
 * callbacks, so only one file is fetched at a time.
 */
package com.pelmero.opencamera.util.download;

import com.pelmero.opencamera.bean.DownloadInfo;

import app.camera.core2.ValueCallback;

import java.io.File;
import java.util.Queue;

/**
 * Fetches resources that are not on the device yet and reports one final DownloadState.
 */
public class DownloadManager {

    /**
     * SUCCESS at once, on the calling thread, when localPath exists; otherwise the file is fetched
     * from url and the callback gets SUCCESS or FAIL on the download thread.
     */
    public static void checkAndDownload(String url, String localPath, ValueCallback callback) {
        // Only existence is checked, so any file already at localPath counts as done, whatever its
        // size.
        if (new File(localPath).exists()) {
            callback.onValue(DownloadState.SUCCESS);
            return;
        }
        // localPath doubles as the request key. ING updates are dropped, so the callback sees only
        // the final state.
        DownloadHelper.getInstance().download(localPath, url, localPath, (path, bytesRead, contentLength, state) -> {
            if (state != DownloadState.ING) {
                callback.onValue(state);
            }
        });
    }

    /**
     * Fetches the queue in order, one after the other. The first failure ends it with FAIL; SUCCESS
     * once every file is present.
     */
    public static void downloadRes(Queue<DownloadInfo> queue, ValueCallback callback) {
        // poll removes the item, so after a FAIL the queue holds only the items after the failed
        // one. An empty queue gives SUCCESS at once.
        DownloadInfo info = queue.poll();
        if (info == null) {
            callback.onValue(DownloadState.SUCCESS);
            return;
        }
        checkAndDownload(info.url, info.path, state -> {
            if (state == DownloadState.SUCCESS) {
                // Files already present complete synchronously, so a run of them recurses on the
                // same stack, one frame per file.
                downloadRes(queue, callback);
            } else {
                callback.onValue(state);
            }
        });
    }
}

/*
 * Sends one GET per download on the shared OkHttp client and streams the body to disk on the
 * client's callback thread, reporting through a ProgressListener. The singleton lives in a holder
 * class, so it is built on the first getInstance call. onFailure covers transport errors.
 * onResponse covers everything after the headers arrive, including HTTP error statuses and disk
 * errors. Each path ends in one SUCCESS or FAIL, after any ING updates.
 */
package com.pelmero.opencamera.util.download;

import app.net.HttpClientHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches a resource from the resource server into a local file on the app's HTTP client.
 */
public class DownloadHelper {

    public interface ProgressListener {
        void update(String path, long bytesRead, long contentLength, DownloadState state);
    }

    public static class InstanceHolder {
        public static final DownloadHelper instance = new DownloadHelper();
    }

    public static DownloadHelper getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Runs on the client's threads. The body goes to a temporary file beside savePath that is
     * renamed when complete, so savePath exists only once the whole body arrived. The listener gets
     * ING for each chunk, then SUCCESS, or FAIL on a network error, an HTTP error or a write error.
     */
    public void download(String key, String url, String savePath, ProgressListener listener) {
        // The key is attached as the request tag; nothing in this class reads it back.
        Request request = new Request.Builder().url(url).tag(key).build();
        HttpClientHolder.ClientHolder.instance.httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure reports zero bytes and zero length, and no file has been
                // touched.
                listener.update(savePath, 0, 0, DownloadState.FAIL);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File target = new File(savePath);
                File part = null;
                long read = 0;
                long total = 0;
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful()) {
                        // The parent folder must exist before the temporary file can be created in
                        // it.
                        target.getParentFile().mkdirs();
                        // The temporary name gets a random middle and the .part suffix. It sits in
                        // the target's own folder, so the rename stays within one directory.
                        part = File.createTempFile(target.getName(), ".part", target.getParentFile());
                        // OkHttp gives -1 here when the server sends no length, so total can be -1
                        // in every update.
                        total = body.contentLength();
                        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                            byte[] buffer = new byte[8192];
                            // read returns -1 at the end of the stream, which ends the loop.
                            for (int n; (n = in.read(buffer)) > 0; ) {
                                out.write(buffer, 0, n);
                                read += n;
                                listener.update(savePath, read, total, DownloadState.ING);
                            }
                        }
                        // If the rename fails, the partial file is deleted below and FAIL is
                        // reported even though every byte arrived.
                        if (part.renameTo(target)) {
                            listener.update(savePath, read, total, DownloadState.SUCCESS);
                            return;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Reached on an HTTP error status (part still null, read and total 0), on a read
                // or write error, or on a failed rename. Only the temporary file is removed here,
                // never savePath.
                if (part != null) {
                    part.delete();
                }
                listener.update(savePath, read, total, DownloadState.FAIL);
            }
        });
    }
}

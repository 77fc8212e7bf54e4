/*
 * Base for objects that own a native handle: the constructor takes it from the subclass's
 * nativeInit, and release passes it to nativeDestroy once and then zeroes it, so further release
 * calls do nothing. finalize releases any handle still held. resolveContentPath turns content URIs
 * into a path from nativeCompatPath.
 */
package com.ralvolix.render.audio;

import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import app.util.AppUtil;

import java.io.FileDescriptor;
import java.io.IOException;

public abstract class NativeObject {

    public long nativeHandle;

    public NativeObject() {
        // Calls the subclass's nativeInit before the subclass's own field initializers have run.
        nativeHandle = nativeInit();
    }

    public abstract long nativeInit();
    public abstract void nativeDestroy(long handle);
    public native String nativeCompatPath(long handle, FileDescriptor fileDescriptor);


    public String resolveContentPath(String srcFilePath) {
        String path = srcFilePath;
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        if (path.startsWith("content")) {
            // resolve content path
            ParcelFileDescriptor descriptor;
            try {
                // Opened read-only and closed once nativeCompatPath returns; if opening throws or
                // yields null, the original content string is returned unchanged.
                descriptor = AppUtil.appContext.getContentResolver().openFileDescriptor(Uri.parse(path), "r");
                if (descriptor != null) {
                    try (descriptor) {
                        path = nativeCompatPath(nativeHandle, descriptor.getFileDescriptor());
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return path;
    }

    public synchronized void release() {
        if (nativeHandle == 0) {
            return;
        }
        nativeDestroy(nativeHandle);
        nativeHandle = 0;
    }

    @Override
    public void finalize() throws Throwable {
        if (nativeHandle != 0) {
            release();
        }
        super.finalize();
    }
}

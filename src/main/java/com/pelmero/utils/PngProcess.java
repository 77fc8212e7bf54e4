/*
 * Loads the pngcore native library and keeps one shared instance in a. Every read gathers all
 * bytes from an asset, a file path or a raw resource and passes them through the native ll. The
 * result comes back as bytes, a decoded Bitmap or UTF-8 text. The Context in c must be set through
 * t before any asset or resource read. Byte and Bitmap readers return null on any exception, ue
 * returns an empty string, and uc does so only on IOException.
 */
package com.pelmero.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PngProcess {

    static {
        // This runs before the static instance below is created, so the native ll can resolve
        // before any use of a.
        System.loadLibrary("pngcore");
    }

    /**
     * Context for asset and resource reads. It is null until t sets it, and asset reads made
     * before then end in the catch.
     */
    public Context c;
    /**
     * Shared instance, created once when the class is initialised.
     */
    public static PngProcess a;

    static {
        a = new PngProcess();
    }

    // 读取 assets 文件的字节数组并经本地库变换
    private byte[] getAssetBytes(String rawPath) {
        InputStream is = null;
        byte[] bytes = null;
        try {
            is = c.getAssets().open(rawPath);
            // Reads in 1000-byte chunks until read returns -1, so ll always receives the whole
            // content, never a partial buffer.
            ByteArrayOutputStream baos = new ByteArrayOutputStream(1000);
            byte[] data = new byte[1000];
            int len = 0;
            while ((len = is.read(data)) != -1) {
                baos.write(data, 0, len);
            }
            is.close();
            baos.close();
            bytes = baos.toByteArray();

            bytes = ll(bytes);
        } catch (Exception e) {
            // Any exception, including one from ll, yields null rather than a partial array.
            bytes = null;
        }
        return bytes;
    }

    // 获取文件的字节数组
    private byte[] getFileBytes(String path) {
        InputStream is = null;
        byte[] bytes = null;
        try {
            is = new FileInputStream(path);
            ByteArrayOutputStream baos = new ByteArrayOutputStream(1000);
            byte[] data = new byte[1000];
            int len = 0;
            while ((len = is.read(data)) != -1) {
                baos.write(data, 0, len);
            }
            is.close();
            baos.close();
            bytes = baos.toByteArray();

            bytes = ll(bytes);
        } catch (Exception e) {
            bytes = null;
        }
        return bytes;
    }

    // 读取资源图片
    public Bitmap b(String path) {
        InputStream is = null;
        try {
            is = c.getAssets().open(path);
            ByteArrayOutputStream baos = new ByteArrayOutputStream(1000);
            byte[] data = new byte[1000];
            int len = 0;
            while ((len = is.read(data)) != -1) {
                baos.write(data, 0, len);
            }
            is.close();
            baos.close();
            data = baos.toByteArray();

            data = ll(data);

            // decodeByteArray returns null when the bytes are not a decodable image, so null here
            // means a failed read or undecodable data.
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {}
        return null;
    }

    // 从文件读取图片
    public Bitmap bp(String path) {
        InputStream is = null;
        try {
            is = new FileInputStream(path);
            ByteArrayOutputStream baos = new ByteArrayOutputStream(1000);
            byte[] data = new byte[1000];
            int len = 0;
            while ((len = is.read(data)) != -1) {
                baos.write(data, 0, len);
            }
            is.close();
            baos.close();
            data = baos.toByteArray();

            data = ll(data);

            // Same flow as b, but the data comes from a filesystem path instead of the assets.
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {}
        return null;
    }

    /**
     * Public entry points: c reads from the assets and p reads from a filesystem path, both
     * returning null on failure.
     */
    public byte[] c(String path) {
        return getAssetBytes(path);
    }

    public byte[] p(String path) {
        return getFileBytes(path);
    }

    /**
     * Stores the Context on the shared instance, where every later read uses it.
     */
    public void t(Context c) {
        this.c = c;
    }

    // 由 pngcore 本地库对数据进行变换
    public static synchronized native byte[] ll(byte[]  bytes);

    // 读取 raw 资源并按 utf-8 转为文本
    public String uc(int rid) {
        String content = "";
        try {
            // Only IOException is caught here, so any other exception reaches the caller.
            InputStream inputStream = c.getResources().openRawResource(rid);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
            byte[] data = new byte[1000];
            int len = 0;
            while ((len = inputStream.read(data)) != -1) {
                bos.write(data, 0, len);
            }
            inputStream.close();
            bos.close();

            data = bos.toByteArray();

            data = ll(data);

            // Malformed UTF-8 sequences are replaced rather than rejected. The checked encoding
            // exception is an IOException and yields the empty result.
            content = new String(data, "utf-8");
        } catch (IOException e) {}
        return content;
    }

    // 读取 assets 文件并按 utf-8 转为文本
    public String ue(String strFileName) {
        String strResult = "";
        try {
            // getAssetBytes already maps failures to null, so both a null and an empty array leave
            // the result as the empty string.
            byte[]data = getAssetBytes(strFileName);
            if (data != null && data.length > 0) {
                strResult = new String(data, "utf-8");
            }
        } catch (Exception e) {}
        return strResult;
    }
}

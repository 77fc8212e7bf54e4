/*
 * Checks whether a named asset can be opened, and holds a shared instance carrying the
 * application's AssetManager.
 */
package app.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.pelmero.opencamera.CameraApplication;

import java.io.IOException;
import java.io.InputStream;

public class AssetChecker {
    public static final Context context = CameraApplication.context;
    /**
     * Declared after context, so static initialization has already set context when the instance
     * initializer calls getAssets on it.
     */
    public static final AssetChecker instance = new AssetChecker();
    public AssetManager assetManager;

    {
        assetManager = context.getAssets();
    }

    /**
     * Uses the given context rather than the static fields; any IOException from open, including a
     * missing file, yields false.
     */
    public static boolean assetExists(Context context, String assetFileName) {
        try {
            AssetManager assetManager = context.getResources().getAssets();
            // 尝试打开资产
            InputStream inputStream = assetManager.open(assetFileName);

            // 如果成功，关闭输入流
            inputStream.close();
            return true;  // 文件存在

        } catch (IOException e) {
            return false;  // 文件不存在
        }
    }
}

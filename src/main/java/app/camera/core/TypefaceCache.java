/*
 * Singleton shell around one static map from string keys to Typeface objects.
 */
package app.camera.core;

import android.graphics.Typeface;

import java.util.HashMap;

public final class TypefaceCache {

    public static class InstanceHolder {
        // 创建单例
        public static final TypefaceCache instance = new TypefaceCache();
    }

    private TypefaceCache() {
    }

    public static TypefaceCache getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Static, so every caller shares it; a plain HashMap, so concurrent writers need outside
     * synchronization.
     */
    public static final HashMap<String, Typeface> typefaces = new HashMap<>();
}

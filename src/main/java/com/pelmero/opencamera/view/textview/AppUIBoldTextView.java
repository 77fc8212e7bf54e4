/*
 * Shows text in the bundled font/f2.ttf asset, loaded once and shared through
 * TypefaceCache.typefaces under that path as the key, with Typeface.DEFAULT_BOLD set first as the
 * fallback.
 */
package com.pelmero.opencamera.view.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.camera.core.TypefaceCache;

import java.util.Objects;

public class AppUIBoldTextView extends AppCompatTextView {
    public AppUIBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
        // Throws NullPointerException if getInstance returns null, before the shared map is used.
        Objects.requireNonNull(TypefaceCache.getInstance());
        Typeface tf = null;
        // 优先使用缓存中的字体，没有时从 assets 加载并放入缓存
        Typeface cached = TypefaceCache.typefaces.get("font/f2.ttf");
        if (cached == null) {
            try {
                tf = Typeface.createFromAsset(context.getAssets(), "font/f2.ttf");
                TypefaceCache.typefaces.put("font/f2.ttf", tf);
            } catch (Exception e) {
                // 加载失败时保留粗体默认字体
            }
        } else {
            tf = cached;
        }
        // tf is still null only when loading the asset failed, and then the bold default set
        // earlier stays in place.
        if (tf != null) {
            setTypeface(tf);
        }
    }
}

/*
 * A see-through TextureView that builds its VideoRenderer and passes itself to a
 * RenderSurfaceListener for surface texture events. setFirstRenderCallback only stores the
 * runnable in a public field.
 */
package com.pelmero.opencamera.edit.gl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import app.edit.render2.RenderSurfaceListener;
import app.edit.render2.VideoRenderer;
import f.j.a.preview.PreviewController;

public class GLRenderView extends TextureView {
    public boolean rendered;
    public PreviewController previewController;
    public Runnable firstRenderCallback;
    public Surface surface;

    public final VideoRenderer renderer;

    public GLRenderView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // With the view not opaque, whatever sits behind it shows through where rendered frames
        // are transparent.
        setOpaque(false);
        renderer = new VideoRenderer();
        setSurfaceTextureListener(new RenderSurfaceListener(this));
    }

    public void setFirstRenderCallback(Runnable r) {
        firstRenderCallback = r;
    }
}

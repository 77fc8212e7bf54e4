package app.edit.render;

import android.opengl.EGLContext;

import app.gl.EglCore;

import app.edit.render2.AdjustState;
import app.main.camera.edit.history.EditHistory;

public class EditSession {
    /**
     * One shared holder for the current edit's path, state and renderers. Every caller sees the
     * same fields.
     */
    public static final EditSession instance = new EditSession();

    /** The context of {@link #eglCore}, the share group the exporter's context joins. */
    public static EGLContext sharedContext;

    public String filePath;
    public AdjustState adjustHolder;

    public ImageLoader imageLoader;

    public EglCore eglCore;

    /** The photo's width / height, which the drawer fits into the view. */
    public float aspectRatio;
    public AdjustController adjustController;

    public EditHistory history;

    /** Reaches the preview's controller (EditActivity.requestRender); null without a preview. */
    public Runnable renderRequest;
}

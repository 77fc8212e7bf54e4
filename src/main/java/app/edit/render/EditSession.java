package app.edit.render;

import com.ralvolix.render.utils.file.FileLocation;

import app.gl.EglCore;
import f.j.a.g.f.AudioTrackConfig;

import app.edit.overlay.Overlay;
import app.edit.render2.AdjustState;

public class EditSession {
    /**
     * One shared holder for the current edit's path, state and renderers. Every caller sees the
     * same fields.
     */
    public static final EditSession instance = new EditSession();

    public String filePath;
    public AdjustState adjustHolder;

    public Overlay overlay;

    public AudioTrackConfig effect;

    public FileLocation fileLocation;

    public ImageLoader imageLoader;

    public EglCore eglCore;

    public float zoom;
    public AdjustController adjustController;
}

package videokit.egl.surface;

import app.gl.EglCore;

/**
 * Stand-in for the video SDK's encoder input surface. With no encoder here it is a pbuffer of the
 * output size, which the export reads its frames back from.
 */
public class WindowSurface extends EglSurfaceBase {
    public WindowSurface(EglCore eglCore, int width, int height) {
        super(eglCore);
        eglSurface = eglCore.createOffscreenSurface(width, height);
    }
}

package videokit.export;

import app.gl.EglCore;
import videokit.egl.surface.EglSurfaceBase;

/** Stand-in for the video SDK's frame source: draws each frame into the encoder's surface. */
public interface FrameDrawer {
    void setup(EglCore eglCore, ExportConfig config, int videoWidth, int videoHeight);

    void draw(ExportConfig config, EglSurfaceBase surface, long timeUs);

    void release();
}

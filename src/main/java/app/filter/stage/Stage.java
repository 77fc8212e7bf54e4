/*
 * Base for render stages that take a frame and camera size and return a frame, drawing through one
 * shared offscreen context.
 */
package app.filter.stage;

import app.gl.OffscreenTargets;
import app.gl.RenderFrame;

public abstract class Stage {
    public OffscreenTargets context;

    public Stage(OffscreenTargets context) {
        this.context = context;
    }

    public abstract RenderFrame process(RenderFrame input, int camW, int camH);
}

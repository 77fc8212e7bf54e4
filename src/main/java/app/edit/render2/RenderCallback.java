/*
 * Adapts a GLRenderView to the preview controller's host interface. Attach and detach initialise
 * and release the view's VideoRenderer. Each renderFrame draws the renderer's current params over
 * the whole surface target, then runs the view's first-render callback once.
 */
package app.edit.render2;

import com.pelmero.opencamera.edit.gl.GLRenderView;

import app.gl.EglCore;
import media.gl.engine.egl.resource.RenderTarget;
import media.gl.engine.egl.resource.SurfaceTarget;
import f.j.a.preview.PreviewController;

public class RenderCallback implements PreviewController.PreviewHost {
    public final GLRenderView view;

    public RenderCallback(GLRenderView view) {
        this.view = view;
    }

    @Override
    public void onAttach(EglCore eglcore) {
        view.renderer.init();
    }

    @Override
    public void onDetach(EglCore eglcore) {
        view.renderer.release();
    }

    @Override
    public void setAudioSource(PreviewController.PreviewHost.HostCallback callback) {
    }

    @Override
    public boolean isReady() {
        return view.renderer.ready;
    }

    @Override
    public void renderFrame(EglCore eglcore, RenderTarget target, long timestamp, boolean eos) {
        VideoRenderer renderer = view.renderer;
        // Until params is set nothing is drawn, and the first-render callback waits too.
        if(renderer.params == null) return;
        // The target is assumed to be a SurfaceTarget, whose width and height give the draw area.
        renderer.render(target, 0, 0, ((SurfaceTarget) target).width, ((SurfaceTarget) target).height);
        if (!view.rendered) {
            Runnable runnable = view.firstRenderCallback;
            if (runnable != null) {
                runnable.run();
                // rendered is set only when a callback existed, so a callback assigned later still
                // runs on a later frame.
                view.rendered = true;
            }
        }
    }
}

/*
 * Ties the TextureView's surface lifetime to a PreviewController. When the texture becomes
 * available, a Surface and a controller with a RenderCallback for this view are created. On size
 * change the surface is passed in again. On destroy the surface is detached and the controller
 * destroyed and cleared.
 */
package app.edit.render2;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import com.pelmero.opencamera.edit.gl.GLRenderView;

import app.edit.render.EditSession;

import f.j.a.preview.PreviewController;

public class RenderSurfaceListener implements TextureView.SurfaceTextureListener {
    public final GLRenderView view;

    public RenderSurfaceListener(GLRenderView view) {
        this.view = view;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        view.surface = new Surface(surface);
        view.previewController = new PreviewController(EditSession.instance.eglCore, new RenderCallback(view), null);
        // The view's own size is used rather than the width and height passed to the callback.
        view.previewController.setPreviewSurface(view.surface, view.getWidth(), view.getHeight());
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        view.previewController.setPreviewSurface(view.surface, view.getWidth(), view.getHeight());
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        view.previewController.setPreviewSurface(null, 0, 0);
        view.previewController.destroy();
        view.previewController = null;
        // Returning false tells TextureView not to release the SurfaceTexture itself.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}

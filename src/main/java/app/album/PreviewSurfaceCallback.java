/*
 * Connects the video surface's lifecycle to the preview: creating or resizing the surface runs
 * setupSurface, and destroying it stops the preview.
 */
package app.album;

import android.util.Log;
import android.view.SurfaceHolder;

import com.pelmero.opencamera.album.VideoPreviewViewNew;

public class PreviewSurfaceCallback implements SurfaceHolder.Callback {
    public final VideoPreviewViewNew preview;

    public PreviewSurfaceCallback(VideoPreviewViewNew preview) {
        this.preview = preview;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d("VideoPreviewView", "surfaceCreated: ");
        VideoPreviewViewNew.setupSurface(preview);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d("VideoPreviewView", "surfaceChanged: ");
        // A size or format change repeats the same setup as creation.
        VideoPreviewViewNew.setupSurface(preview);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d("VideoPreviewView", "surfaceDestroyed: ");
        // Destruction pauses first and then releases the preview.
        preview.pause();
        preview.release();
    }
}

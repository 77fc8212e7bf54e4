package app.album;

import com.pelmero.opencamera.album.AlbumPreviewActivity;

import app.camera.core2.ValueCallback;

public class PreviewScaleCallback implements ValueCallback {

    public final AlbumPreviewActivity activity;
    public final float scale;
    public final int position;
    public final boolean animate;
    public boolean done;

    public PreviewScaleCallback(AlbumPreviewActivity activity, float scale, int position, boolean animate) {
        this.activity = activity;
        this.scale = scale;
        this.position = position;
        this.animate = animate;
    }

    @Override
    public void onValue(Object arg) {
        boolean success = (Boolean) arg;
        // Clicks are re-enabled on every result, including failure.
        activity.clickEnabled = true;
        // done keeps the transform and playback to once per instance, even if the callback fires
        // again.
        if (success && !done) {
            done = true;
            // Posted to the UI thread because it changes views.
            activity.runOnUiThread(() -> {
                activity.binding.videoPreview.setTransform(scale, scale, 0, position);
                if (animate) {
                    activity.binding.videoPreview.play();
                }
            });
        }
    }
}

/*
 * Receives the result of loading media into videoPreview and, on the first success, scales and
 * shifts that view and may start playback.
 */
package app.album;

import com.pelmero.opencamera.album.AlbumPreviewActivity;

import app.camera.core2.ValueCallback;

public class PreviewScaleCallback implements ValueCallback {

    public final AlbumPreviewActivity activity;
    public final float scale;
    public final int offsetY;
    public final boolean autoPlay;
    public boolean done;

    public PreviewScaleCallback(AlbumPreviewActivity activity, float scale, int offsetY, boolean autoPlay) {
        this.activity = activity;
        this.scale = scale;
        this.offsetY = offsetY;
        this.autoPlay = autoPlay;
    }

    @Override
    public void onValue(Object arg) {
        boolean success = (Boolean) arg;
        // Clicks are enabled again after every result, success or failure.
        activity.clickEnabled = true;
        // done lets only the first success apply; arg must be a Boolean, because a null would fail
        // unboxing.
        if (success && !done) {
            done = true;
            activity.runOnUiThread(() -> {
                // Runs on the UI thread with the same scale on both axes, no x shift, and offsetY
                // down.
                activity.binding.videoPreview.setTransform(scale, scale, 0, offsetY);
                if (autoPlay) {
                    activity.binding.videoPreview.play();
                }
            });
        }
    }
}

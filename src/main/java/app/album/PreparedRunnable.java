/*
 * Marks the view reached through preview.preparedListener.this$0 as prepared, then passes true to
 * its onPreparedCallback, so the flag is already set when the callback runs.
 */
package app.album;

import android.util.Log;

import com.pelmero.opencamera.album.VideoPreviewViewNew;

public class PreparedRunnable implements Runnable {
    public final VideoPreviewViewNew preview;

    public PreparedRunnable(VideoPreviewViewNew preview) {
        this.preview = preview;
    }

    @Override
    public void run() {
        VideoPreviewViewNew view = preview.preparedListener.this$0;
        view.prepared = true;
        view.onPreparedCallback.onValue(true);
        Log.d("VideoPreviewView", "prepared: ");
    }
}

package sdk.media.core.export;

import android.util.Log;

import sdk.media.core.model.track.AudioTrackConfig;

/** Stand-in for the media SDK's reverse-export error listener: logs the track's error. */
public class ReverseErrorListener implements ExportTask.ErrorListener {
    final AudioTrackConfig track;

    public ReverseErrorListener(AudioTrackConfig track) {
        this.track = track;
    }

    @Override
    public void onError(int code, String message) {
        Log.e("ReverseExport", track.path + ": " + code + " " + message);
    }
}

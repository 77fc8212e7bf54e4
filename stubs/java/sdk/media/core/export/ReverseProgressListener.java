package sdk.media.core.export;

import android.util.Log;

import sdk.media.core.model.track.AudioTrackConfig;

/** Stand-in for the media SDK's reverse-export progress listener: logs the track's progress. */
public class ReverseProgressListener implements ExportTask.ProgressListener {
    final AudioTrackConfig track;

    public ReverseProgressListener(AudioTrackConfig track) {
        this.track = track;
    }

    @Override
    public void onProgress(float progress) {
        Log.d("ReverseExport", track.path + ": " + Math.round(progress * 100) + "%");
    }
}

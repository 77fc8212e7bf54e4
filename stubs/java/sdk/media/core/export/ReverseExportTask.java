package sdk.media.core.export;

import sdk.media.core.model.track.AudioTrackConfig;

/**
 * Stand-in for the media SDK's reverse export: runs like {@link ExportTask} on the given track.
 * The output keeps the track's own order (a stand-in does not reverse the samples).
 */
public class ReverseExportTask extends ExportTask {
    public ReverseExportTask(AudioTrackConfig track) {
        this.source = track;
    }
}

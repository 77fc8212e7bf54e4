package sdk.media.core.export;

import sdk.media.core.model.track.AudioTrackConfig;

/**
 * Stand-in for the media SDK's export settings: keeps what the stand-in task uses (output path and
 * input track); the encoder settings are not kept since nothing is encoded.
 */
public class ExportConfig {
    public final String outputPath;
    public final AudioTrackConfig track;

    ExportConfig(String outputPath, AudioTrackConfig track) {
        this.outputPath = outputPath;
        this.track = track;
    }

    public static class Builder {
        public static ExportConfig createExport(int quality, float speed, String outputPath, boolean hardware,
                                                String title, String comment, long durationUs, int frameRate,
                                                boolean silent) {
            return new ExportConfig(outputPath, null);
        }

        public static ExportConfig createWithTrack(String outputPath, boolean hardware, String title, String comment,
                                                   AudioTrackConfig track) {
            return new ExportConfig(outputPath, track);
        }

        public static ExportConfig createReverse(int quality, String outputPath, boolean hardware, String title,
                                                 String comment, AudioTrackConfig track) {
            return new ExportConfig(outputPath, track);
        }
    }
}

package videokit.export;

/**
 * Stand-in for the video SDK's export settings (part of the media export stand-in, see
 * sdk.media.core.export): output size, path, duration and frame rate.
 */
public class ExportConfig {
    public final int width;
    public final int height;
    public final String outputPath;
    public final long durationUs;
    public final int frameRate;

    ExportConfig(int width, int height, String outputPath, long durationUs, int frameRate) {
        this.width = width;
        this.height = height;
        this.outputPath = outputPath;
        this.durationUs = durationUs;
        this.frameRate = frameRate;
    }

    public static class Factory {
        /** The flags and texts are encoder settings the stand-in does not use. */
        public static ExportConfig create(int width, int height, String outputPath, boolean hardware, String title,
                                          String comment, long durationUs, int frameRate, boolean silent) {
            return new ExportConfig(width, height, outputPath, durationUs, frameRate);
        }
    }
}

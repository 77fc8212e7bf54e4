package sdk.media.core.model.track;

/** Stand-in for the media SDK's track description: a media file and its type. */
public class AudioTrackConfig {
    public final MediaType type;
    public final String path;
    public final String originalPath;
    public final int index;
    /** Track length in microseconds. */
    public long duration;

    public AudioTrackConfig(MediaType type, String path, String originalPath, int index) {
        this.type = type;
        this.path = path;
        this.originalPath = originalPath;
        this.index = index;
    }

    @Override
    public String toString() {
        return "AudioTrackConfig{type=" + type + ", path=" + path + ", originalPath=" + originalPath
                + ", index=" + index + "}";
    }
}

package sdk.media.core.audio;

/** Stand-in for the media SDK's PCM format: the values an AudioTrack is built with. */
public class AudioFormat {
    public final int encoding;
    public final int sampleRate;
    public final int channelConfig;

    public AudioFormat(int flags, int encoding, int sampleRate, int channelConfig, int frameSize) {
        this.encoding = encoding;
        this.sampleRate = sampleRate;
        this.channelConfig = channelConfig;
    }
}

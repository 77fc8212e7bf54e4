/*
 * Immutable pair: both rates are final, set once in the constructor and not checked.
 */
package app.controller;

/** Bits per second of the recording's video and audio tracks. */
public class BitrateInfo {
    public final int videoBitrate;
    public final int audioBitrate;

    public BitrateInfo(int videoBitrate, int audioBitrate) {
        this.videoBitrate = videoBitrate;
        this.audioBitrate = audioBitrate;
    }
}

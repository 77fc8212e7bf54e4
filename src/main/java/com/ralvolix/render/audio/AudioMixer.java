/*
 * Wraps a native audio mixer whose handle NativeObject creates at construction and frees in
 * release. addSound resolves content paths, converts microsecond times to seconds and forwards
 * them to nativeAddSound. addSound and release lock the same mixer, so a sound is never added
 * while the handle is being freed.
 */
package com.ralvolix.render.audio;

import sdk.media.core.audio.AudioFormat;

public class AudioMixer extends NativeObject {

    /**
     * 44.1 kHz, 16-bit PCM, stereo.
     */
    public static final AudioFormat DEFAULT_FORMAT = new AudioFormat(
            0 | 1 | 4 | 2,
            android.media.AudioFormat.ENCODING_PCM_16BIT,
            44100,
            android.media.AudioFormat.CHANNEL_OUT_STEREO,
            0);

    @Override
    public synchronized void release() {
        super.release();
    }

    public synchronized int addSound(final int soundId, String soundPath, long srcBeginTime, long globalBeginTime, long srcDuration,
                                     float volume, float speed, double[] keyframeSrcTimes, float[] keyframeVolumes,boolean isChangePitchWhenAudioSpeedChanged) {
        // A zero handle means the mixer was released or nativeInit returned 0; -1 reports this to
        // the caller.
        if (nativeHandle == 0) {
            return -1;
        }
        soundPath = resolveContentPath(soundPath);
        // times are passed from microseconds to seconds
        return nativeAddSound(nativeHandle, soundId, soundPath, srcBeginTime * 1.0 / 1000000.0, globalBeginTime * 1.0 / 1000000.0,
                srcDuration * 1.0 / 1000000.0, volume, speed, 0.0, 0.0, null, null,isChangePitchWhenAudioSpeedChanged);
    }

    public final native int nativeAddSound(long handle, int soundId, String soundPath, double srcBeginTime, double globalBeginTime, double srcDuration,
                                      float volume, float speed, double keyframeBeginTimeSrcMs, double keyframeEndTimeSrcMs, double[] keyframeSrcTimes, float[] keyframeVolumes,boolean isChangePitchWhenAudioSpeedChanged);

    public final native void nativePreparePlay(long handle, double timestamp);
    public final native byte[] nativeReadFrame(long handle, double timestampSec);

    @Override
    public native long nativeInit();

    @Override
    public native void nativeDestroy(long handle);
}

/*
 * Holds the arguments of one sound: id, path, source and timeline start times, source duration,
 * volume, speed, keyframe times and volumes, and a pitch flag. The constructor takes the same
 * parameters in the same order as AudioMixer.addSound. It stores the keyframe arrays by reference,
 * so later changes the caller makes to them show up here.
 */
package com.ralvolix.render.audio;

import java.util.Arrays;

public class AudioParam {
    public AudioParam(int id, String path, long srcBeginTime, long globalBeginTime, long srcDuration,
                      float volume, float speed, double[] keyframeSrcTimes, float[] keyframeVolumes,boolean isChangePitchWhenAudioSpeedChanged) {
        this.soundId = id;
        this.soundPath = path;
        this.srcBeginTime = srcBeginTime;
        this.globalBeginTime = globalBeginTime;
        this.srcDuration = srcDuration;
        this.volume = volume;
        this.speed=speed;
        this.keyframeSrcTimes = keyframeSrcTimes;
        this.keyframeVolumes = keyframeVolumes;
        changePitchWhenAudioSpeedChanged=isChangePitchWhenAudioSpeedChanged;
    }

    public int soundId;
    public float speed;
    public String soundPath;
    public long srcBeginTime;
    public long globalBeginTime;
    public long srcDuration;
    public float volume;
    public double[] keyframeSrcTimes;
    public float[] keyframeVolumes;
    public boolean changePitchWhenAudioSpeedChanged;

    @Override
    public String toString() {
        // The arrays print element by element through Arrays.toString, and a null array prints as
        // null.
        return "AudioParam{" +
                "soundId=" + soundId +
                ", soundPath='" + soundPath + '\'' +
                ", srcBeginTime=" + srcBeginTime +
                ", globalBeginTime=" + globalBeginTime +
                ", srcDuration=" + srcDuration +
                ", volume=" + volume +
                ", speed=" + speed +
                ", keyframeSrcTimes=" + Arrays.toString(keyframeSrcTimes) +
                ", keyframeVolumes=" + Arrays.toString(keyframeVolumes) +
                ", changePitchWhenAudioSpeedChanged=" + changePitchWhenAudioSpeedChanged +
                '}';
    }
}

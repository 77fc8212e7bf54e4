/*
 * Pairs one AudioTrackConfig, fixed at construction, with a mutable mixer field. The mixer starts
 * as null and stays null until something assigns it.
 */
package video.editor.core.source.audio;

import com.ralvolix.render.audio.AudioMixer;

import f.j.a.preview.PreviewController;
import sdk.media.core.model.track.AudioTrackConfig;

/**
 * The preview's audio source: one track, mixed by the mixer the controller creates for it.
 */
public class AudioSourceImpl implements PreviewController.AudioSource {
    public final AudioTrackConfig config;
    public AudioMixer mixer;

    public AudioSourceImpl(AudioTrackConfig config) {
        this.config = config;
    }
}

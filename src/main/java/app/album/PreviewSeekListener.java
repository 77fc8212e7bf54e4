/*
 * Connects a SeekBar to the preview's MediaPlayer. Starting a drag remembers whether playback was
 * running, pauses it if so and sets isSeeking; ending the drag resumes only in that case and
 * clears isSeeking.
 */
package app.album;

import android.media.MediaPlayer;
import android.widget.SeekBar;

import com.pelmero.opencamera.album.VideoPreviewViewNew;

public class PreviewSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final VideoPreviewViewNew preview;
    public boolean wasPlaying;

    public PreviewSeekListener(VideoPreviewViewNew preview) {
        this.preview = preview;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress changes seek only during a user drag, so progress set from code does not move
        // playback; progress goes to seekTo as milliseconds and is also kept as seekPosition.
        if (preview.isSeeking) {
            MediaPlayer player = preview.mediaPlayer;
            if (player != null) {
                player.seekTo(progress);
            }
            preview.seekPosition = progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        wasPlaying = preview.mediaPlayer != null && preview.mediaPlayer.isPlaying();
        if (wasPlaying) {
            preview.pause();
        }
        preview.isSeeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if(wasPlaying){
            preview.play();
        }
        preview.isSeeking = false;
    }
}

/*
 * loadMedia releases any earlier player, sizes the SurfaceView to the view's width and the video's
 * shape, and starts an asynchronous MediaPlayer prepare. PreparedListener posts the prepared
 * player's handling to the UI queue, and play does nothing until prepared is true. Once playing,
 * progressTask moves the seek bar every 100 ms and stops itself when the player is released.
 * setTransform and applyScale share baseScale so a pinch scales on top of the placed size, and
 * onClickPreviewCancel pauses, releases and hides the view.
 */
package com.pelmero.opencamera.album;

import android.content.Context;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.pelmero.opencamera.view.TouchMatrixView;

import app.album.PreparedRunnable;
import app.album.PreviewDragListener;
import app.album.PreviewScaleListener;
import app.album.PreviewSeekListener;
import app.album.PreviewSurfaceCallback;
import app.album.model.ImageBean;
import app.camera.core2.TouchZoomController;
import app.camera.core2.ValueCallback;

import org.oganapp.hdcamera.R;

/**
 * Plays one album video inline: a MediaPlayer on a SurfaceView, a seek bar, pinch to zoom and a
 * drag to pan the zoomed video. The cancel button (VideoPreviewView_ViewBinding) closes it.
 */
public class VideoPreviewViewNew extends RelativeLayout {
    public static final class Binding {
        public final SurfaceView videoView;
        public final SeekBar seekBar;
        public final TouchMatrixView touchView;

        public Binding(SurfaceView videoView, SeekBar seekBar, TouchMatrixView touchView) {
            this.videoView = videoView;
            this.seekBar = seekBar;
            this.touchView = touchView;
        }
    }

    /**
     * Hands the prepared player back to the UI thread.
     */
    public static final class PreparedListener implements MediaPlayer.OnPreparedListener {
        public final VideoPreviewViewNew this$0;

        public PreparedListener(VideoPreviewViewNew view) {
            this.this$0 = view;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            this$0.post(new PreparedRunnable(this$0));
        }
    }

    public final Binding binding;
    public final PreparedListener preparedListener = new PreparedListener(this);
    public final VideoPreviewView_ViewBinding unbinder;
    public MediaPlayer mediaPlayer;
    /**
     * Cleared by release; play, pause and progressTask do nothing while it is false.
     */
    public boolean prepared;
    /**
     * While true, progressTask leaves the seek bar alone so the user's drag is not overwritten.
     */
    public boolean isSeeking;
    public int seekPosition;
    /**
     * The scale last set by setTransform; applyScale multiplies a pinch onto it, so a base of 0.5
     * and a pinch of 2 give 1.0.
     */
    public float baseScale = 1.0f;
    public ValueCallback<Boolean> onPreparedCallback;
    /**
     * Re-posts itself every 100 ms; it ends on its own once the player is gone or not prepared,
     * and release also removes it.
     */
    public final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer == null || !prepared) return;
            // Progress is in milliseconds, the same unit play gives setMax from getDuration.
            if (!isSeeking) binding.seekBar.setProgress(mediaPlayer.getCurrentPosition());
            postDelayed(this, 100L);
        }
    };

    public VideoPreviewViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.video_preview_view, this);
        binding = new Binding(findViewById(R.id.video_view), findViewById(R.id.video_seek_bar), findViewById(R.id.video_touch_view));
        binding.videoView.getHolder().addCallback(new PreviewSurfaceCallback(this));
        binding.seekBar.setOnSeekBarChangeListener(new PreviewSeekListener(this));
        binding.touchView.setTouchLimits(4.0f, 1.0f, false, false);
        TouchZoomController controller = binding.touchView.getTouchMatrixController();
        controller.touchListener = new PreviewDragListener(this);
        controller.scaleListener = new PreviewScaleListener(this);
        unbinder = new VideoPreviewView_ViewBinding(this, this);
    }

    /**
     * Opens the media; the callback gets true once the player is prepared, false when it fails.
     */
    public void loadMedia(ImageBean media, ValueCallback<Boolean> callback) {
        // Release first so an earlier player is freed and its progress loop removed before a new
        // one starts.
        release();
        setVisibility(VISIBLE);
        onPreparedCallback = callback;
        seekPosition = 0;
        // The video fills the width, its height follows the video's shape (90/270 swap the sides).
        int width = getWidth();
        // Orientation 90 or 270 leaves a remainder of 90 and counts as rotated; 0 and 180 do not.
        boolean rotated = media.orientation % 180 == 90;
        // Height per unit of width: a 1920x1080 video at orientation 0 gives 1080/1920 = 0.5625,
        // so a 1080 px wide view gets 607 px; Math.max(1, ...) avoids a division by zero for a
        // zero size.
        float ratio = rotated ? media.width * 1.0f / Math.max(1, media.height) : media.height * 1.0f / Math.max(1, media.width);
        ViewGroup.LayoutParams params = binding.videoView.getLayoutParams();
        params.width = width;
        params.height = (int) (width * ratio);
        binding.videoView.setLayoutParams(params);
        // The touch layer zooms from the video's own size, as ScaleImageView's does from a photo's.
        binding.touchView.initMatrices(new Matrix(), params.width, params.height);
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(media.path);
            mediaPlayer.setLooping(true);
            mediaPlayer.setOnPreparedListener(preparedListener);
            // On a playback error the view closes and the caller gets false; returning true marks
            // the error handled, so MediaPlayer does not also report completion.
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                onClickPreviewCancel();
                callback.onValue(false);
                return true;
            });
            // Attaches the display only if the surface is already valid; otherwise this call does
            // nothing.
            setupSurface(this);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e("VideoPreviewView", "loadMedia: ", e);
            onClickPreviewCancel();
            callback.onValue(false);
        }
    }

    public void setTransform(float scaleX, float scaleY, float translateX, int offsetY) {
        // offsetY is how far the media's centre lies above the view's centre.
        baseScale = scaleX;
        binding.videoView.setScaleX(scaleX);
        binding.videoView.setScaleY(scaleY);
        binding.videoView.setTranslationX(translateX);
        // Negated so a positive offset moves the video up: offsetY 40 gives translationY -40.
        binding.videoView.setTranslationY(-offsetY);
    }

    public static void applyScale(VideoPreviewViewNew view, float scale) {
        view.binding.videoView.setScaleX(view.baseScale * scale);
        view.binding.videoView.setScaleY(view.baseScale * scale);
    }

    /**
     * Gives the player the surface once both exist.
     */
    public static void setupSurface(VideoPreviewViewNew view) {
        if (view.mediaPlayer != null && view.binding.videoView.getHolder().getSurface() != null
                && view.binding.videoView.getHolder().getSurface().isValid()) {
            view.mediaPlayer.setDisplay(view.binding.videoView.getHolder());
        }
    }

    public void play() {
        if (mediaPlayer == null || !prepared) return;
        binding.seekBar.setMax(mediaPlayer.getDuration());
        mediaPlayer.start();
        // Removing before posting keeps repeated play calls from running two progress loops.
        removeCallbacks(progressTask);
        post(progressTask);
    }

    public void pause() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void release() {
        // The progress loop is stopped together with the player.
        removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Cleared so later calls see no player and return early.
            mediaPlayer = null;
        }
        prepared = false;
    }

    public void onClickPreviewCancel() {
        pause();
        release();
        // Invisible, not gone: the album reads this view's size and place when a video is clicked.
        setVisibility(INVISIBLE);
    }
}

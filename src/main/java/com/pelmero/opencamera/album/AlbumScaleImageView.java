/*
 * Extends the zoomable image view for the album pager: the constructor replaces the touch
 * controller's touch and scale listeners with album ones that hold this view, and resetMatrix
 * returns the image to its unzoomed state.
 */
package com.pelmero.opencamera.album;

import android.content.Context;
import android.util.AttributeSet;

import com.pelmero.opencamera.view.ScaleImageView;

import app.album.AlbumTouchListener;
import app.album.ScaleListener;

/**
 * The zoomable page image of the album preview: a ScaleImageView whose gestures also lock
 * (zoomCallback) and unlock (resetCallback) the pager.
 */
public class AlbumScaleImageView extends ScaleImageView {
    public Runnable zoomCallback;
    public Runnable resetCallback;

    public AlbumScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // binding is built by super(...), so the listeners can be set only after it returns.
        this.binding.touchView.getTouchMatrixController().touchListener = new AlbumTouchListener(this);
        this.binding.touchView.getTouchMatrixController().scaleListener = new ScaleListener(this);
    }

    /**
     * Back to an unzoomed, empty page before another item is loaded.
     */
    public void resetMatrix() {
        this.baseMatrix.reset();
        this.binding.touchView.getMatrix().reset();
        // The image takes the reset base matrix, which is the identity.
        this.binding.previewImage.setImageMatrix(this.baseMatrix);
    }
}

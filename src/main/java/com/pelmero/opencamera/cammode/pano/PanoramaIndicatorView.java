/*
 * Drives the panorama capture guide: a small thumbnail of the live frame slides across the screen
 * as the device turns, with arrows, tips and a progress bar around it. The constructor binds the
 * child views, places them with layoutViews and creates a PanoramaTracker whose gyroscope callback
 * feeds onAngleChanged. startSensor must run before a sweep, because it clears the tracker and all
 * sweep state and only then registers the listener. onAngleChanged moves the thumbnail, fixes the
 * sweep direction and calls CameraEngine.stop when the sweep reverses, reaches the end or sits
 * idle. Frames reach the thumbnail through the engine's frameSink, which calls postBitmap and then
 * applyBitmap.
 */
package com.pelmero.opencamera.cammode.pano;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelmero.opencamera.CameraApplication;
import com.pelmero.opencamera.view.textview.AppUITextView;

import app.camera.core.CameraSettings;
import app.camera.core.databinding.PanoramaIndicatorLayoutBinding;
import app.util.DisplayUtil;
import app.util.ThreadPool;
import app.util.media.AppUtils;

import app.mode.engine.CameraEngine;
import app.camera.core.mode.panorama.PanoramaTracker;

import org.oganapp.hdcamera.R;

public class PanoramaIndicatorView extends RelativeLayout {
    public static final int indicatorHeight = DisplayUtil.dpToPx(71);
    /**
     * The thumbnail is as high as indicatorHeight and as wide as that height divided by the aspect
     * ratio, so with a ratio of 0.75 a 213 px height gives 284 px.
     */
    public static final int indicatorWidthPx = (int) (indicatorHeight / CameraSettings.getAspectRatio(0));
    public static final int hintOffset = DisplayUtil.dpToPx(24);
    public static final int startOffset = DisplayUtil.dpToPx(28);
    public static final int screenWidth = DisplayUtil.getScreenWidth();
    public static final int containerHeight = DisplayUtil.dpToPx(215);
    public static final int arrowThreshold = DisplayUtil.dpToPx(5);
    public static final int moveThreshold = DisplayUtil.dpToPx(25);

    public final Context context;
    public PanoramaIndicatorLayoutBinding views;
    /**
     * Resting position of the thumbnail, set by layoutViews; every offset computed in
     * onAngleChanged is added to these.
     */
    public int baseX;
    public int baseY;

    public PanoramaTracker tracker;
    /**
     * lastAngle and lastChangeTime together find a device that has stopped turning; a zero
     * lastChangeTime means the idle timer has not started yet.
     */
    public float lastAngle;
    public long lastChangeTime;
    public boolean leftShifting = false;
    public boolean shiftStarted = false;
    public float lastOffset = 0;
    /**
     * The smallest change in angle, as a fraction of the full sweep, that counts as movement;
     * startSensor recomputes it.
     */
    public float shiftThreshold;
    /**
     * Counts the callbacks after the sweep direction is fixed, so the speed check in
     * onAngleChanged runs once every 50 of them.
     */
    public int frameCount = 0;
    /**
     * Set by PanoramaLayout.stopCapture and cleared by startSensor; while it is true
     * onAngleChanged ignores sensor callbacks.
     */
    public boolean stopped = false;
    /**
     * Furthest forward progress accepted so far, from 0 to about 1; falling back from it by
     * shiftThreshold ends the capture.
     */
    public float lastProgress = 0;

    /**
     * The bitmap the thumbnail shows now, kept so that it can be recycled when the next frame
     * replaces it.
     */
    public Bitmap currentBitmap;

    public PanoramaIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.fk, this);

        int id = R.id.iv_arrow_left;

        ImageView mIvArrowLeft = findViewById(R.id.iv_arrow_left);
        if (mIvArrowLeft != null) {

            id = R.id.iv_arrow_right;

            ImageView mIvArrowRight = findViewById(R.id.iv_arrow_right);
            if (mIvArrowRight != null) {

                id = R.id.iv_capture;

                RoundedImageView mIvCapture = findViewById(R.id.iv_capture);
                if (mIvCapture != null) {

                    id = R.id.iv_hint_bottom;

                    ImageView mIvHintBottom = findViewById(R.id.iv_hint_bottom);
                    if (mIvHintBottom != null) {

                        id = R.id.iv_hint_top;

                        ImageView mIvHintTop = findViewById(R.id.iv_hint_top);
                        if (mIvHintTop != null) {

                            id = R.id.panorama_progress_view;

                            PanoramaProgressView panoramaProgressView = findViewById(R.id.panorama_progress_view);
                            if (panoramaProgressView != null) {

                                id = R.id.rl_capture_h;

                                RelativeLayout mRlCaptureH = findViewById(R.id.rl_capture_h);
                                if (mRlCaptureH != null) {

                                    id = R.id.rl_capture_v;

                                    RelativeLayout mRlCaptureV = findViewById(R.id.rl_capture_v);
                                    if (mRlCaptureV != null) {

                                        id = R.id.tv_fast_tips;

                                        AppUITextView mTvFastTips = findViewById(R.id.tv_fast_tips);
                                        if (mTvFastTips != null) {

                                            id = R.id.v_bg;

                                            View mVBg = findViewById(R.id.v_bg);
                                            if (mVBg != null) {

                                                id = R.id.v_hint_frame;

                                                View mVHintFrame = findViewById(R.id.v_hint_frame);
                                                if (mVHintFrame != null) {
                                                    views = new PanoramaIndicatorLayoutBinding(this, mIvArrowLeft, mIvArrowRight, mIvCapture, mIvHintBottom,
                                                            mIvHintTop, panoramaProgressView, mRlCaptureH, mRlCaptureV, mTvFastTips, mVBg, mVHintFrame);

                                                    layoutViews();

                                                    tracker = new PanoramaTracker(this::onAngleChanged);
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Before each lookup, id is set to the view being searched for, so the message names the
        // first view that is missing from the layout.
        throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(id)));
    }

    /**
     * Horizontal distance the thumbnail can travel. A 1080 px screen and a 284 px thumbnail give
     * 796 px.
     */
    private int getMaxMoveSize() {
        return screenWidth - indicatorWidthPx;
    }

    /**
     * The new bitmap goes on the ImageView before the old one is recycled, so the view never draws
     * a recycled bitmap.
     */
    public void applyBitmap(Bitmap bitmap) {
        views.capture.setImageBitmap(bitmap);
        AppUtils.recycleBitmap(PanoramaIndicatorView.this.currentBitmap);
        currentBitmap = bitmap;
    }

    public void postBitmap(Bitmap bitmap) {
        // Hands the swap to ThreadPool.postDelayed with no delay instead of applying it in the
        // caller.
        ThreadPool.postDelayed(() -> PanoramaIndicatorView.this.applyBitmap(bitmap), 0);
    }

    /**
     * Resets the guide to its starting state. stopCapture calls it again, so it also serves as the
     * reset after a capture.
     */
    public final void layoutViews() {
        baseX = -startOffset;
        // Centres the thumbnail vertically in the container, then raises it by hintOffset.
        baseY = (containerHeight - indicatorHeight) / 2 - hintOffset;

        ViewGroup.LayoutParams layoutParams = views.capture.getLayoutParams();
        layoutParams.width = indicatorWidthPx;
        views.capture.setLayoutParams(layoutParams);

        // Centres the horizontal holder on the screen, moved left by startOffset through baseX.
        views.captureH.setX(baseX + (screenWidth - indicatorWidthPx) / 2f);
        views.captureV.setY(baseY);

        views.captureH.invalidate();
        views.captureV.invalidate();

        views.background.setVisibility(INVISIBLE);
        views.hintTop.setVisibility(INVISIBLE);
        views.hintBottom.setVisibility(INVISIBLE);

        views.arrowLeft.setVisibility(VISIBLE);
        views.arrowRight.setVisibility(VISIBLE);

        // Half the thumbnail width plus startOffset, less 10 px, so the gap in the bar lines up
        // with the thumbnail.
        views.progressView.setInterval(indicatorWidthPx / 2 + startOffset - 10);
        views.progressView.setShifting(false);

        // The engine produces frames at the thumbnail size: indicatorWidthPx wide and
        // indicatorHeight high.
        CameraEngine.getInstance().previewWidth = indicatorWidthPx;
        CameraEngine.getInstance().previewHeight = indicatorHeight;

        // Every frame the engine produces goes to postBitmap, which updates the thumbnail.
        CameraEngine.getInstance().frameSink = this::postBitmap;
    }

    public boolean startSensor() {
        boolean registered = false;
        stopped = false;
        leftShifting = false;
        shiftStarted = false;
        // Expresses 3 dp as a fraction of the travel. At 3 px per dp with 796 px of travel that is
        // 9 / 796, about 0.011.
        shiftThreshold = (float) DisplayUtil.dpToPx(3) / getMaxMoveSize();
        lastOffset = 0;
        lastProgress = 0;
        lastChangeTime = 0;
        views.progressView.setShifting(false);

        // The tracker is cleared before registering so that the new sweep starts its integration
        // from zero; awaitingDirection stays true until onAngleChanged picks a direction.
        tracker.lastTimestamp = 0;
        tracker.angleX = 0;
        tracker.angleY = 0;
        tracker.offsetX = 0;
        tracker.offsetY = 0;
        tracker.awaitingDirection = true;
        SensorManager sensorManager = (SensorManager) CameraApplication.context.getSystemService(Context.SENSOR_SERVICE);
        Sensor gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        if (gyroscope != null) {
            sensorManager.registerListener(tracker.listener, gyroscope, SensorManager.SENSOR_DELAY_UI);
            registered = true;
        }
        // False when the device has no gyroscope; in that case no listener is registered and
        // onAngleChanged is never called.
        return registered;
    }

    /**
     * The angle is the turn as a fraction of the full sweep, and the second argument is scaled by
     * indicatorHeight into a vertical offset of the thumbnail.
     */
    public final void onAngleChanged(float angle, float speed) {
        if (stopped) {
            return;
        }
        if (CameraEngine.getInstance().reversed) {
            angle = -angle;
        }

        long now = System.currentTimeMillis();
        // The first callback of a sweep starts the idle timer.
        if (lastChangeTime <= 0) {
            lastChangeTime = now;
        }
        // Stop the capture once the device has not moved for two minutes
        if (Math.abs(angle-lastAngle) < 1e-3) {
            // 120 * 1000 ms is the two minutes; a change in angle of at least 1e-3 restarts the
            // timer.
            if (now-lastChangeTime > 120*1000 && !stopped) {
                CameraEngine.getInstance().stop(false);
                return;
            }
        } else {
            lastAngle = angle;
            lastChangeTime = now;
        }

        // The sweep direction is fixed by the first movement past the threshold
        if (!shiftStarted) {
            // A negative angle means leftShifting is false and a positive one means true; an angle
            // within ±shiftThreshold leaves the direction undecided, and the method returns below.
            if (angle < -shiftThreshold) {
                leftShifting = false;
                shiftStarted = true;
            } else if (angle > shiftThreshold) {
                leftShifting = true;
                shiftStarted = true;
            }
            if (shiftStarted) {
                tracker.awaitingDirection = false;
                views.progressView.setShifting(true);
                views.progressView.setLeftShift(leftShifting);
            }
        }
        if (!shiftStarted) {
            return;
        }

        // The bar gets the raw angle, because setProgress takes its absolute value.
        views.progressView.setProgress(angle);
        // After this flip, forward motion in the chosen direction is always a positive angle.
        if (!leftShifting) {
            angle = -angle;
        }

        // With 796 px of travel, an angle of 0.5 puts the thumbnail 398 px from its start.
        float dx = (screenWidth - indicatorWidthPx) * angle;
        float dy = speed * indicatorHeight;
        float nextOffset = dx;
        // Every 50th callback compares the offset with the one saved 50 callbacks earlier; a jump
        // over moveThreshold shows the tip for one second unless it is already showing.
        if (frameCount%50 == 0) {
            if (Math.abs(nextOffset-lastOffset) > moveThreshold) {
                if (views.fastTips.getVisibility() != VISIBLE) {
                    views.fastTips.setVisibility(VISIBLE);
                    views.fastTips.postDelayed(() -> views.fastTips.setVisibility(INVISIBLE), 1000);
                }
            }
            lastOffset = nextOffset;
        }
        frameCount++;

        float offsetV = baseY + dy;
        float offsetH = baseX + nextOffset;
        // A left sweep mirrors the position so that the thumbnail starts at the right end, and
        // each direction hides the arrow it no longer needs.
        if (!leftShifting) {
            views.arrowLeft.setVisibility(INVISIBLE);
        } else {
            views.arrowRight.setVisibility(INVISIBLE);
            offsetH = baseX + (screenWidth - indicatorWidthPx) - nextOffset;
        }

        views.captureH.setX(offsetH);
        views.captureV.setY(offsetV);

        // All hints are hidden first, so at most one shows, and only when the vertical drift is
        // beyond ±arrowThreshold.
        views.hintTop.setVisibility(INVISIBLE);
        views.hintBottom.setVisibility(INVISIBLE);
        views.background.setVisibility(INVISIBLE);
        if (dy > arrowThreshold) {
            views.hintBottom.setVisibility(VISIBLE);
            views.background.setVisibility(VISIBLE);
        } else if (dy < -arrowThreshold) {
            views.hintTop.setVisibility(VISIBLE);
            views.background.setVisibility(VISIBLE);
        }

        // Until some progress is recorded the step is shiftThreshold; after that lastProgress
        // moves only in steps of half the thumbnail's share of the screen, so 284 / 1080 × 0.5 is
        // about 0.13.
        float threshold = shiftThreshold;
        if (lastProgress > 0) {
            threshold = ((float) indicatorWidthPx / screenWidth) * .5f;
        }

        if (angle-peakProgress >= shiftThreshold) {
            peakProgress = angle;
        }

        // Moving back or reaching the end finishes the capture
        if (angle-lastProgress >= threshold) {
            lastProgress = angle;
        } else if (((lastProgress-angle >= shiftThreshold) || (angle >= .98)) && !stopped) {
            CameraEngine.getInstance().stop(false);
        }
    }

    /**
     * Highest forward angle seen, raised only in steps of at least shiftThreshold.
     */
    public float peakProgress = 0;
}

/*
 * Hosts the panorama screen: it inflates the arrow, the indicator view and the hint container and
 * connects them to the CameraEngine singleton. The constructor registers itself as the engine's
 * layoutHost and configures the engine with the screen width, the real screen height and their
 * ratio. showProgress manages one reused progress dialog, and dismissing that dialog cancels the
 * capture through cancelPanorama. stopCapture halts the indicator's sensor tracking and resets its
 * views.
 */
package com.pelmero.opencamera.cammode.pano;

import android.content.Context;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.pelmero.opencamera.CameraApplication;
import com.pelmero.opencamera.activity.MainActivity;

import app.layout.binding.PanoramaIndicatorBinding;

import app.util.DisplayUtil;
import app.mode.engine.CameraEngine;
import app.camera.core.mode.panorama.PanoramaDialog;
import app.camera.core.mode.panorama.PanoramaTracker;

import org.oganapp.hdcamera.R;

public class PanoramaLayout extends RelativeLayout {
    public PanoramaIndicatorBinding views;
    public PanoramaDialog progressDialog;

    public PanoramaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.cu, this);

        int id = R.id.iv_arrow;

        ImageView mIvArrow = findViewById(R.id.iv_arrow);
        if (mIvArrow != null) {
            id = R.id.panorama_indicator_view;

            PanoramaIndicatorView mPanoramaIndicatorView = findViewById(R.id.panorama_indicator_view);
            if (mPanoramaIndicatorView != null) {
                id = R.id.rl_hint;

                LinearLayout mRlHint = findViewById(R.id.rl_hint);
                if (mRlHint != null) {
                    views = new PanoramaIndicatorBinding(this, mIvArrow, mPanoramaIndicatorView, mRlHint);

                    ButterKnife.bind(this, this);

                    CameraEngine.getInstance().layoutHost = this;

                    CameraEngine.getInstance().configure(DisplayUtil.getScreenWidth(), DisplayUtil.getRealScreenHeight(),
                            (float) DisplayUtil.getScreenWidth() / DisplayUtil.getRealScreenHeight());
                    return;
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + getResources().getResourceName(id));
    }

    /**
     * Does nothing unless the engine is active and has a panoramaSensor; it is also the dialog's
     * dismiss callback.
     */
    public static void cancelPanorama() {
        if (CameraEngine.getInstance().active && CameraEngine.getInstance().panoramaSensor != null) {
            CameraEngine.getInstance().panoramaSensor.captureTask.setCancel(true, true);
        }
    }

    public void showProgress(boolean show) {
        if (show) {
            // The dialog is created once and then reused; later calls only reset and show it.
            if (progressDialog == null) {
                progressDialog = new PanoramaDialog(getContext());
                progressDialog.dismissCallback = PanoramaLayout::cancelPanorama;
            }
            // Each new showing starts the bar at 0 with a 3000 ms duration; the binding fields are
            // touched only when a binding exists.
            if (!progressDialog.isShowing()) {
                if (progressDialog.binding != null) {
                    progressDialog.binding.progress.setProgress(0);
                }
                progressDialog.durationMillis = 3000;
                if (progressDialog.binding != null) {
                    progressDialog.refresh();
                }
                progressDialog.show();
            }
        } else if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void stopCapture() {
        PanoramaIndicatorView mIndicatorView = views.indicatorView;
        // Setting stopped first makes any sensor callbacks still queued return early, and the
        // check keeps a second call from unregistering or resetting again.
        if (!mIndicatorView.stopped) {
            mIndicatorView.stopped = true;
            PanoramaTracker tracker = mIndicatorView.tracker;
            ((SensorManager) CameraApplication.context.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(tracker.listener);
            // Puts the thumbnail back at its start and connects the engine's frameSink to the
            // indicator again.
            mIndicatorView.layoutViews();
            mIndicatorView.views.progressView.setShifting(false);
        }
        // The content area is shown and filter controls are hidden on every call, even when the
        // capture was already stopped.
        views.contentLayout.setVisibility(VISIBLE);
        if (getContext() instanceof MainActivity) {
            ((MainActivity) getContext()).setFilterControlsVisible(false);
        }
    }
}

/*
 * A zoom control, made of a ruler and a label, that drives the camera zoom by index. The
 * constructor inflates the layout and checks that the three required views are present.
 * setZoomProgress moves the ruler and calls applyZoom, which sets the camera's zoom and rewrites
 * the label through setZoomHint. Visibility is handled by scheduleHide, which hides the bar five
 * seconds after the latest release or show, and by the click handler set up in
 * ZoomBarLayout_ViewBinding.
 */
package com.pelmero.opencamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.pelmero.opencamera.cammode.promode.RuleView;
import com.pelmero.opencamera.view.textview.AppUIBoldTextView;

import app.camera.base.databinding.ZoomBarBinding;
import app.camera.CameraController;
import app.util.ThreadPool;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.oganapp.hdcamera.R;

public class ZoomBarLayout extends LinearLayout {
    public ZoomBarBinding binding;
    /**
     * Must be assigned before applyZoom runs, because applyZoom reads it without a null check.
     * setZoomHint on its own returns early when it is null.
     */
    public CameraController cameraController;
    public Timer hideTimer;
    /**
     * Updated only when the camera zoom actually changes, and the label click restores the ruler
     * to this value.
     */
    public int lastZoomIndex = 0;
    public int minZoomIndex = 0;

    public ZoomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.d6, this);
        // The id of the view being looked up, reported if it is missing
        int missingId = R.id.rl_zoom_bar;
        RelativeLayout zoomBar = (RelativeLayout) findViewById(R.id.rl_zoom_bar);
        if (zoomBar != null) {
            // Advancing missingId before each lookup makes the exception name the first view that
            // was not found.
            missingId = R.id.sb_zoom;
            RuleView zoomRuler = (RuleView) findViewById(R.id.sb_zoom);
            if (zoomRuler != null) {
                missingId = R.id.tv_zoom;
                AppUIBoldTextView zoomText = (AppUIBoldTextView) findViewById(R.id.tv_zoom);
                if (zoomText != null) {
                    this.binding = new ZoomBarBinding(this, zoomBar, zoomRuler, zoomText);
                    ButterKnife.bind(this, this);
                    this.binding.zoomText.setShadowLayer(0.5f, 0.0f, 0.0f, -1);
                    return;
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(missingId)));
    }

    public static void dispatchZoom(ZoomBarLayout layout, int index) {
        layout.applyZoom(index);
    }

    private void setZoomHint(int index) {
        CameraController controller = this.cameraController;
        if (controller == null) {
            return;
        }
        List<Integer> zoomRatios = controller.zoomRatios;
        float zoomFactor;
        if (zoomRatios == null) {
            zoomFactor = 1.0f;
        } else {
            // Ratios are stored in hundredths, so 250 becomes 2.5 and the label reads 2.5X. The
            // index must be within the list.
            zoomFactor = ((float) zoomRatios.get(index).intValue()) / 100.0f;
        }
        // Snaps the label of the minimum zoom to a whole number when it is close to one
        if (index == this.minZoomIndex) {
            // A minimum of 0.9 rounds up to 1 because it is within 0.2, so the label shows 1.0X. A
            // minimum of 0.6 stays 0.6X.
            float possibleZoom = (float) Math.ceil((double) zoomFactor);
            if (Math.abs(possibleZoom - zoomFactor) <= 0.2f) {
                zoomFactor = possibleZoom;
            }
        }
        // Locale.ROOT keeps the decimal point whatever the device locale is.
        this.binding.zoomText.setText(String.format(Locale.ROOT, "%.1fX", new Object[]{Float.valueOf(zoomFactor)}));
    }

    public boolean handleTouch(View view, MotionEvent event) {
        // Touching stops the pending hide and releasing restarts it. Returning false leaves the
        // event for other listeners.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Timer timer = this.hideTimer;
            if (timer != null) {
                timer.cancel();
                return false;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            scheduleHide();
        }
        return false;
    }

    public final void scheduleHide() {
        // Each call drops the previous timer, so only the latest release counts down.
        Timer timer = this.hideTimer;
        if (timer != null) {
            timer.cancel();
            this.hideTimer = null;
        }
        this.hideTimer = new Timer();
        this.hideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer fires on its own background thread, so the visibility change is handed
                // to ThreadPool.postDelayed.
                ThreadPool.postDelayed(() -> {
                    if (binding.zoomBarLayout.getVisibility() != View.GONE) {
                        binding.zoomBarLayout.setVisibility(View.GONE);
                    }
                }, 0L);
            }
        }, 5000);
    }

    public final void applyZoom(int index) {
        // The camera is left alone when it is absent or already at this index, but the label is
        // rewritten either way.
        if (this.cameraController.camera != null && this.cameraController.camera.getZoomIndex() != index) {
            this.lastZoomIndex = index;
            this.cameraController.setZoom(index);
        }
        setZoomHint(index);
    }

    public void setZoomProgress(int progress) {
        // Neither the ruler nor the camera gets a value below minZoomIndex.
        int index = progress < this.minZoomIndex ? this.minZoomIndex : progress;
        this.binding.zoomRuler.setValue(index);
        applyZoom(index);
    }
}

/*
 * setLeftModeList and setRightModeList rebuild the two icon rows through fill, and tapping an icon
 * passes its option to shifterCallback. The dial's angle and rotate callback are reached through
 * this view; setPointDegree writes the angle straight into the dial and redraws it.
 */
package com.pelmero.opencamera.cammode.promode.focus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelmero.opencamera.cammode.promode.RotateSeekBar;

import app.camera.base.ui.control.focusmode.FocusModeOption;
import app.camera.core2.ValueCallback;

import java.util.ArrayList;

import org.oganapp.hdcamera.R;

/**
 * Rotary focus panel: a dial for the manual focus distance, with focus mode options at its left
 * and right ends. Options without an icon stand for the dial's own manual mode and are not shown.
 */
public class FocusRsbView extends FrameLayout {
    public final RotateSeekBar dial;
    public final LinearLayout leftOptions;
    public final LinearLayout rightOptions;
    /**
     * Read at tap time, so it may be set before or after the rows are filled; while null, taps do
     * nothing.
     */
    public ValueCallback<FocusModeOption> shifterCallback;

    public FocusRsbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.h6_focus_rsb, this);
        dial = findViewById(R.id.rsb_focus_dial);
        leftOptions = findViewById(R.id.ll_focus_left);
        rightOptions = findViewById(R.id.ll_focus_right);
    }

    public void setLeftModeList(ArrayList<FocusModeOption> options) {
        fill(leftOptions, options);
    }

    public void setRightModeList(ArrayList<FocusModeOption> options) {
        fill(rightOptions, options);
    }

    private void fill(LinearLayout group, ArrayList<FocusModeOption> options) {
        // Old icons are removed so repeated calls replace the row instead of adding to it.
        group.removeAllViews();
        for (FocusModeOption option : options) {
            if (option.iconRes == -1) {
                continue;
            }
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(option.iconRes);
            // Each listener captures its own option, so an icon always reports the mode it was
            // built for.
            icon.setOnClickListener(v -> {
                if (shifterCallback != null) {
                    shifterCallback.onValue(option);
                }
            });
            group.addView(icon);
        }
    }

    public void setPointDegree(float degree) {
        dial.angle = degree;
        // invalidate redraws the dial at the new angle.
        dial.invalidate();
    }

    public float getPointDegree() {
        return dial.angle;
    }

    public void setRotateCallBack(RotateSeekBar.RotateCallback callback) {
        dial.setRotateCallBack(callback);
    }

    public void setShifterCallback(ValueCallback<FocusModeOption> callback) {
        this.shifterCallback = callback;
    }
}

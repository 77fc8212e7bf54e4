/*
 * The entry label and the dial container take turns being visible: show fills the dials from the
 * controller, swaps them in, reports true through showingCallback, shows a short tip and starts
 * the hide timer, while hide reverses all of that and reports false. onAdjustStart cancels the
 * timer and onAdjustEnd restarts it, so a dial in use does not close. Each schedule uses a fresh
 * Timer, and its task runs on that Timer's thread.
 */
package com.pelmero.opencamera.cammode.promode.afb;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.camera.afbcontrols.AfbClickListener;
import app.camera.afbcontrols.AfbFocusSeekListener;
import app.camera.afbcontrols.AfbHideTask;
import app.camera.afbcontrols.AfbSeekListener;
import app.camera.CameraController;
import app.camera.core2.ValueCallback;
import app.camera.sizing.SizeFormatter;
import app.camera.ui.FloatingTipView;
import app.layout.binding.AfbLayoutBinding;

import java.util.Timer;

import org.oganapp.hdcamera.R;

/**
 * Focus bracketing panel of pro photo mode 5: the entry opens two dials, the first setting the
 * bracket's primary focus value and the second the focus value the preview uses. The dials close
 * 5 s after the last turn or on a tap beside them.
 */
public class AFBLayout extends FrameLayout {
    public AfbLayoutBinding binding;
    /**
     * Must be set before show for the dials to get their range and values; refresh does nothing
     * while it is null.
     */
    public CameraController controller;
    public FloatingTipView tipView;
    public ValueCallback<Boolean> showingCallback;
    public Timer hideTimer;
    /**
     * The container's margins from the inflated layout, read once in the constructor.
     */
    public int rightMargin;
    public int bottomMargin;

    public AFBLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.h6_afb, this);
        binding = new AfbLayoutBinding(findViewById(R.id.tv_afb_entry), findViewById(R.id.ll_afb_container),
                findViewById(R.id.rsb_afb_primary), findViewById(R.id.rsb_afb_focus),
                findViewById(R.id.tv_afb_primary_value), findViewById(R.id.tv_afb_focus_value));
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.container.getLayoutParams();
        rightMargin = params.rightMargin;
        bottomMargin = params.bottomMargin;
        binding.container.setOnClickListener(new AfbClickListener(this));
        binding.entry.setOnClickListener(v -> show());
    }

    public static void hide(AFBLayout layout) {
        // Cancelling first means a timer left running cannot fire after this explicit hide.
        layout.cancelHide();
        if (layout.tipView != null) {
            layout.tipView.hide();
        }
        layout.binding.container.setVisibility(View.GONE);
        layout.binding.entry.setVisibility(View.VISIBLE);
        if (layout.showingCallback != null) {
            layout.showingCallback.onValue(false);
        }
    }

    public static void onAdjustStart(AFBLayout layout) {
        layout.cancelHide();
    }

    public static void onAdjustEnd(AFBLayout layout) {
        layout.scheduleHide();
    }

    public void show() {
        refresh();
        binding.entry.setVisibility(View.GONE);
        binding.container.setVisibility(View.VISIBLE);
        if (showingCallback != null) {
            showingCallback.onValue(true);
        }
        // The tip view is made once and reused on later opens.
        if (tipView == null) {
            tipView = new FloatingTipView(getContext(), R.layout.h6_tip);
            tipView.displayDuration = 2000;
        }
        tipView.showMessage(getContext().getString(R.string.h6_afb_tip));
        // Opening starts the 5 s countdown even when no dial is touched.
        scheduleHide();
    }

    /**
     * Gives the dials the controller's focus range and shows the values they last set.
     */
    public void refresh() {
        if (controller == null) {
            return;
        }
        // Both dial listeners are rebuilt with the controller's current maximum focus distance, so
        // a changed range is picked up on each open.
        float range = controller.focusDistanceMax;
        binding.primaryDial.setRotateCallBack(new AfbSeekListener(this, range));
        binding.focusDial.setRotateCallBack(new AfbFocusSeekListener(this, range));
        updateValue(binding.primaryValue, controller.afbPrimaryValue);
        updateValue(binding.focusValue, controller.afbFocusValue);
    }

    public void updateValue(View view, float value) {
        ((TextView) view).setText(SizeFormatter.decimalFormat.format(value));
    }

    public void setAfbShowingCallback(ValueCallback<Boolean> callback) {
        this.showingCallback = callback;
    }

    public final void scheduleHide() {
        cancelHide();
        // A new Timer each time, because a cancelled Timer cannot schedule again.
        hideTimer = new Timer();
        hideTimer.schedule(new AfbHideTask(this), 5000);
    }

    public final void cancelHide() {
        if (hideTimer != null) {
            // cancel also discards the pending hide task.
            hideTimer.cancel();
            hideTimer = null;
        }
    }
}

/*
 * setPanelShowing records whether a panel is open, re-reads the bracketing settings each time,
 * rewrites the label from the stored count and step, and shows it only in pro photo mode 4 with
 * AEB turned on and no panel open.
 */
package com.pelmero.opencamera.cammode.promode.aeb;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import app.camera.core.CameraSettings;
import app.camera.core.FunctionModeManager;

import org.oganapp.hdcamera.R;

/**
 * Exposure bracketing label of pro photo mode 4: the stored shot count and EV step. It makes room
 * while a slider panel of the pro mode is open.
 */
public class AEBLayout extends TextView {
    public boolean panelShowing;

    public AEBLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPanelShowing(boolean showing) {
        panelShowing = showing;
        CameraSettings settings = CameraSettings.getInstance();
        boolean aeb = FunctionModeManager.getInstance().isProPhotoMode() && settings.getPhotoMode() == 4
                && settings.isShowAeb();
        // The text is refreshed even while hidden, so it is current when it shows again.
        setText(getContext().getString(R.string.h6_aeb, settings.getAebCount(), settings.getAebStep()));
        setVisibility(aeb && !showing ? VISIBLE : GONE);
    }
}

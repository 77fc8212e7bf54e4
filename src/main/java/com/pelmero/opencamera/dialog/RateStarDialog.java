/*
 * Static helpers for the rating prompt. shouldShow decides from a save count and the rated flag in
 * RatePromptStore, and show builds and displays the dialog.
 */
package com.pelmero.opencamera.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import app.camera.core.RatePromptStore;
import app.util.AppUtil;

import org.oganapp.hdcamera.R;

/** The rate prompt after a saved time-lapse video; rating opens the store page and ends the prompts. */
public class RateStarDialog {
    /** From the third save on, until the user has rated. */
    public static boolean shouldShow(int saveCount) {
        return saveCount >= 3 && !RatePromptStore.getInstance().hasRated();
    }

    public static AlertDialog show(Activity activity) {
        return new AlertDialog.Builder(activity)
                .setMessage(R.string.h7_rate_message)
                .setPositiveButton(R.string.setting_rate_us, (dialog, which) -> {
                    // The flag is stored before the store page opens, so shouldShow returns false
                    // from then on.
                    RatePromptStore.getInstance().setHasRated(true);
                    AppUtil.openInGooglePlay(activity);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}

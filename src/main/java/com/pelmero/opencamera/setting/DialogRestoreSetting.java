/*
 * Holds the settings screen and an optional onRestore action, and shows a confirmation with a
 * title and message on that screen. Cancel just closes the dialog. The restore itself lives
 * entirely in onRestore.
 */
package com.pelmero.opencamera.setting;

import android.app.AlertDialog;

import com.pelmero.opencamera.activity.SettingActivity;

import org.oganapp.hdcamera.R;

/** Asks before the settings go back to their defaults; confirming runs onRestore. */
public class DialogRestoreSetting {
    public final SettingActivity activity;
    public Runnable onRestore;

    public DialogRestoreSetting(SettingActivity activity) {
        this.activity = activity;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.setting_restore)
                .setMessage(R.string.setting_restore_message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Without onRestore, OK closes the dialog and changes nothing.
                    if (onRestore != null)
                        onRestore.run();
                })
                .show();
    }
}

/*
 * Asks the user to rate before a filter group is used. The title names the filter's category, and
 * the positive button opens the store page and then runs onConfirm.
 */
package com.pelmero.opencamera.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.pelmero.opencamera.bean.filter.Filter;

import app.util.AppUtil;

import org.oganapp.hdcamera.R;

/**
 * The rate-us confirmation in front of a rateUs filter group: confirming opens the store page and
 * runs onConfirm, which unlocks the group; cancelling leaves the filter unselected.
 */
public class FilterIntroduceDialog extends AlertDialog {
    public Runnable onConfirm;

    public FilterIntroduceDialog(Context context, Filter filter) {
        super(context);
        setTitle(context.getString(R.string.h2_filter_rate_title, filter.categoryName));
        setMessage(context.getString(R.string.h2_filter_rate_message));
        setButton(BUTTON_POSITIVE, context.getString(R.string.h2_filter_rate_confirm), (dialog, which) -> {
            AppUtil.openInGooglePlay(context);
            // onConfirm is optional; with none set, confirming just opens the store page.
            if (onConfirm != null) {
                onConfirm.run();
            }
        });
    }
}

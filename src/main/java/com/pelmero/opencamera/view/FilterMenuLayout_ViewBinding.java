/*
 * Attaches a debounced click handler to iv_filter_none. The handler hides the intensity panel,
 * clears the filter row's selection and sets FilterManager's selected filter to null.
 */
package com.pelmero.opencamera.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.camera.core.FilterManager;

import org.oganapp.hdcamera.R;

public class FilterMenuLayout_ViewBinding implements Unbinder {
    public FilterMenuLayout_ViewBinding(FilterMenuLayout target, View source) {
        View view;
        // Utils.findRequiredView throws when the view is absent, and the string only names the
        // handler in that error.
        view = Utils.findRequiredView(source, R.id.iv_filter_none, "method 'onClickIvFilterNone'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.hideIntensity();
                target.filterAdapter.select(null);
                FilterManager.getInstance().selectedFilter = null;
            }
        });
    }

    @Override
    public void unbind() {
    }

}

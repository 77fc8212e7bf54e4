/*
 * A RelativeLayout that adds no behaviour of its own; its one constructor is the two-argument form
 * that layout inflation calls.
 */
package com.pelmero.opencamera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The camera screen's mode tab strip: it holds the tab list (HorizontalUpRecyclerView with
 * HomeTabAdapter), which MainActivity fills and listens to.
 */
public class SelectedTabLayout extends RelativeLayout {
    public SelectedTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * A LinearLayout with no added behaviour; it only has the two-argument constructor that layout
 * inflation calls.
 */
package com.pelmero.opencamera.edit.export;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * One share target on the export result panel: its icon and label are the layout's children.
 */
public class ExportFinishShareView extends LinearLayout {
    public ExportFinishShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

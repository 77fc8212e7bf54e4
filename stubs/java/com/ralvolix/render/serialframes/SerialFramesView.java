package com.ralvolix.render.serialframes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the render engine's serial-frames view: a plain empty view. It renders nothing.
 */
public class SerialFramesView extends View {
    public SerialFramesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

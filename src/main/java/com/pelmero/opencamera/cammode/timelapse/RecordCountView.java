/*
 * A text view whose setCount writes the count as plain text.
 */
package com.pelmero.opencamera.cammode.timelapse;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The counter on the camera screen while a time-lapse records: the frames encoded so far. */
public class RecordCountView extends AppCompatTextView {
    public RecordCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** mode -2 is the time-lapse frame count, the only counter the code shows. */
    public void setCount(int mode, int count) {
        // mode is not used; the text is only the count, so 12 shows "12".
        setText(String.valueOf(count));
    }
}

/*
 * Keeps the text view from a layout of two relative layouts.
 */
package app.layout.binding;

import android.widget.RelativeLayout;

import com.pelmero.opencamera.view.textview.AppUITextView;

public final class TextBinding {
    public final AppUITextView textView;

    public TextBinding(RelativeLayout container, RelativeLayout icon,
                       AppUITextView textView) {
        this.textView = textView;
    }
}

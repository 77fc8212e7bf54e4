/*
 * Keeps the root layout and the small text view, while the card view passed second is not kept.
 * Both references are final, and a null argument is stored as null.
 */
package app.layout.binding;

import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.pelmero.opencamera.view.textview.AppUITextView;

public final class CardTextBinding {
    public final RelativeLayout rootLayout;

    public final AppUITextView labelText;

    public CardTextBinding(
            RelativeLayout p_rootview,
            CardView p0_title,
            AppUITextView p1_smalltext) {
        this.rootLayout = p_rootview;

        this.labelText = p1_smalltext;
    }

}

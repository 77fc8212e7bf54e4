/*
 * Keeps the root layout and the bold text view, while the card view passed second is not kept.
 * Both references are final, and a null argument is stored as null.
 */
package app.layout.binding;

import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.pelmero.opencamera.view.textview.AppUIBoldTextView;

public final class CardTitleBinding {
    public final RelativeLayout rootLayout;

    public final AppUIBoldTextView titleText;

    public CardTitleBinding(
            RelativeLayout p_rootview,
            CardView p0_title,
            AppUIBoldTextView p1_boldtext) {
        this.rootLayout = p_rootview;

        this.titleText = p1_boldtext;
    }

}

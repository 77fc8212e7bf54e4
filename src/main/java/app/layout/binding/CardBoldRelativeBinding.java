/*
 * Wraps a card-based layout with two bold text views, exposing only its relative-layout root as
 * rootLayout.
 */
package app.layout.binding;

import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.pelmero.opencamera.view.textview.AppUIBoldTextView;

public final class CardBoldRelativeBinding {
    public final RelativeLayout rootLayout;

    public CardBoldRelativeBinding(RelativeLayout root, CardView cardView,
                                  AppUIBoldTextView boldTextOne,
                                  AppUIBoldTextView boldTextTwo) {
        this.rootLayout = root;
    }
}

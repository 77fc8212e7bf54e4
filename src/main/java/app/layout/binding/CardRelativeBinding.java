/*
 * Wraps a card-based layout with two book-style text views, exposing its relative-layout root as
 * rootLayout.
 */
package app.layout.binding;

import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.pelmero.opencamera.view.textview.AppUIBookTextView;

public final class CardRelativeBinding {
    public final RelativeLayout rootLayout;

    public CardRelativeBinding(RelativeLayout root, CardView cardView,
                               AppUIBookTextView bookTextView,
                               AppUIBookTextView secondBookTextView) {
        this.rootLayout = root;
    }
}

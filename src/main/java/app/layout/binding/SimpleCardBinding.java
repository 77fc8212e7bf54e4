/*
 * Keeps the root layout and two small text views, the first as titleText and the second as
 * subtitleText. The card view passed second is not kept, and any null argument is stored as null.
 */
package app.layout.binding;

import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.pelmero.opencamera.view.textview.AppUITextView;

public final class SimpleCardBinding {
    public final RelativeLayout rootLayout;

    public final AppUITextView titleText;

    public final AppUITextView subtitleText;

    public SimpleCardBinding(
            RelativeLayout p_rootview,
            CardView p0_title,
            AppUITextView p1_smalltext,
            AppUITextView p1_smalltext2) {
        this.rootLayout = p_rootview;

        this.titleText = p1_smalltext;

        this.subtitleText = p1_smalltext2;
    }

}

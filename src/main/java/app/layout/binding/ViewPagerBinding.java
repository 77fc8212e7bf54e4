/*
 * Inflates the tutorial dialog layout and binds its pager, card, text and linear-layout views
 * under a relative-layout root.
 */
package app.layout.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.viewpager2.widget.ViewPager2;

import com.pelmero.opencamera.view.textview.AppUITextView;

import org.oganapp.hdcamera.R;

public final class ViewPagerBinding {
    public final RelativeLayout rootLayout;
    public final LinearLayout linearLayout;
    public final ViewPager2 viewPager;

    public ViewPagerBinding(RelativeLayout root,
                          AppUITextView textView,
                          CardView cardView,
                          LinearLayout linearLayout,
                          ViewPager2 viewPager) {
        this.rootLayout = root;
        this.linearLayout = linearLayout;
        this.viewPager = viewPager;
    }

    /** Inflates the photo-mode tutorials dialog (R.layout.h3_tutorial_dialog). */
    public static ViewPagerBinding inflate(LayoutInflater inflater) {
        // A null parent means the root gets no layout params from a parent and is returned
        // unattached, for the caller to place.
        View root = inflater.inflate(R.layout.h3_tutorial_dialog, null, false);
        // Unlike the inflate methods that check their ids, these lookups are passed straight
        // through, so a missing id leaves the matching field null, and each result is cast to its
        // parameter type, throwing ClassCastException on a mismatch.
        return new ViewPagerBinding((RelativeLayout) root, root.findViewById(R.id.tv_use_mode),
                root.findViewById(R.id.cv_tutorial), root.findViewById(R.id.ll_use_mode),
                root.findViewById(R.id.vp_tutorial));
    }
}

package app.layout.binding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.viewpager2.widget.ViewPager2;

import com.pelmero.opencamera.view.textview.AppUITextView;

public final class ViewPagerBinding {
    public final RelativeLayout rootLayout;
    public final LinearLayout linearLayout;
    public final ViewPager2 viewPager;

    /**
     * Only the root, the linear layout and the ViewPager2 are held. The text view and card view
     * passed in are not kept.
     */
    public ViewPagerBinding(RelativeLayout root,
                          AppUITextView textView,
                          CardView cardView,
                          LinearLayout linearLayout,
                          ViewPager2 viewPager) {
        this.rootLayout = root;
        this.linearLayout = linearLayout;
        this.viewPager = viewPager;
    }
}

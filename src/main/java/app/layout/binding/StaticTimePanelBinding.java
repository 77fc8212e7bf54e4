/*
 * Holds references to the static time panel's views so code can reach them as fields. The
 * constructor takes thirteen views and keeps ten: besides the card view and the top image,
 * static_time_parent is also dropped. Every field is final and assigned without checks, so a null
 * argument stays null.
 */
package app.layout.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmero.opencamera.view.textview.AppUIBoldTextView;
import com.pelmero.opencamera.view.textview.AppUITextView;

public final class StaticTimePanelBinding {
    /**
     * Holds the root argument under a different name.
     */
    public final RelativeLayout rootLayout;
    public final ImageView imageView;
    public final RelativeLayout panelLayout;
    /**
     * Two LinearLayout arguments come in, and only the second, static_seek_bar_parent, is kept
     * here. Swapping the two at a call site would compile, so the order must match the parameter
     * list.
     */
    public final LinearLayout linearLayout;
    public final RecyclerView recyclerView;
    /**
     * The text views keep their parameter names, and their order alternates plain, bold, plain,
     * bold, bold.
     */
    public final AppUITextView textOne;
    public final AppUIBoldTextView boldOne;
    public final AppUITextView textTwo;
    public final AppUIBoldTextView boldTwo;
    public final AppUIBoldTextView boldThree;

    /**
     * Argument names differ from field names: imageView is imageBottom, panelLayout is
     * static_time, linearLayout is static_seek_bar_parent and recyclerView is
     * static_time_recycler. The bold views map to boldOne to boldThree by order.
     */
    public StaticTimePanelBinding(RelativeLayout root,
                             CardView cardView,
                             ImageView imageTop,
                             ImageView imageBottom,
                             LinearLayout static_time_parent,
                             RelativeLayout static_time,
                             LinearLayout static_seek_bar_parent,
                             RecyclerView static_time_recycler,
                             AppUITextView textOne,
                             AppUIBoldTextView boldOne,
                             AppUITextView textTwo,
                             AppUIBoldTextView boldTwo,
                             AppUIBoldTextView boldThree) {
        this.rootLayout = root;
        // The top image and the card view are not kept, so only imageBottom is reachable, through
        // imageView.
        this.imageView = imageBottom;
        this.panelLayout = static_time;
        this.linearLayout = static_seek_bar_parent;
        this.recyclerView = static_time_recycler;
        this.textOne = textOne;
        this.boldOne = boldOne;
        this.textTwo = textTwo;
        this.boldTwo = boldTwo;
        this.boldThree = boldThree;
    }
}

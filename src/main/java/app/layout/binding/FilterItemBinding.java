/*
 * Holds one strip item's card and its four image views, all final and set once by the constructor.
 */
package app.layout.binding;

import android.widget.ImageView;

import androidx.cardview.widget.CardView;

/**
 * Views of one filter in the strip (layout bz).
 */
public final class FilterItemBinding {
    public final CardView rootLayout;
    public final ImageView downloadIcon;
    public final ImageView loadingIcon;
    public final ImageView selectMask;
    public final ImageView thumbnail;

    public FilterItemBinding(CardView root, ImageView downloadIcon, ImageView loadingIcon,
                             ImageView selectMask, ImageView thumbnail) {
        // The card passed as root becomes rootLayout. No argument is checked for null.
        this.rootLayout = root;
        this.downloadIcon = downloadIcon;
        this.loadingIcon = loadingIcon;
        this.selectMask = selectMask;
        this.thumbnail = thumbnail;
    }
}

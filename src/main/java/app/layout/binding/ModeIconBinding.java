/*
 * Wraps R.layout.mode_icon's root and icon view. inflate builds them from the layout, while the
 * constructor only stores what it is given.
 */
package app.layout.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.oganapp.hdcamera.R;

/**
 * One icon item of the photo-size and video-size lists (R.layout.mode_icon).
 */
public final class ModeIconBinding {
    public final RelativeLayout rootView;
    public final ImageView iconImage;

    public ModeIconBinding(RelativeLayout rootView, ImageView iconImage) {
        this.rootView = rootView;
        this.iconImage = iconImage;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ModeIconBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false, so the parent only supplies layout params, then adds
        // the view itself when asked. parent must not be null when attachToParent is true.
        View root = inflater.inflate(R.layout.mode_icon, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        ImageView iconImage = root.findViewById(R.id.iv_mode_icon);
        if (iconImage == null) {
            // A layout without iv_mode_icon throws with the resource's name in the message.
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.iv_mode_icon)));
        }
        // The layout's root must be a RelativeLayout, or this cast throws ClassCastException.
        return new ModeIconBinding((RelativeLayout) root, iconImage);
    }
}

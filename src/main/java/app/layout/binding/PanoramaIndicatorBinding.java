/*
 * Keeps a panorama indicator view and a content linear layout from a relative-layout screen.
 */
package app.layout.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelmero.opencamera.cammode.pano.PanoramaIndicatorView;

public final class PanoramaIndicatorBinding {
    public final PanoramaIndicatorView indicatorView;
    public final LinearLayout contentLayout;

    public PanoramaIndicatorBinding(RelativeLayout rootLayout, ImageView imageView,
                                    PanoramaIndicatorView indicatorView,
                                    LinearLayout contentLayout) {
        // The indicator and content layout come after the root and image arguments and bind by
        // their own names.
        this.indicatorView = indicatorView;
        this.contentLayout = contentLayout;
    }
}

/*
 * Holds final references to a serial frames screen: the root, two scaling image views, an overlay
 * image view, a bottom panel and the serial frames view. The constructor takes thirteen views by
 * position and keeps six. Neither bold text view is kept, and neither is the banner.
 */
package app.layout.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;

import com.ralvolix.render.serialframes.SerialFramesView;
import com.pelmero.opencamera.ad.BannerAdView;
import com.pelmero.opencamera.view.ScaleImageView;
import com.pelmero.opencamera.view.textview.AppUIBoldTextView;

public final class SerialFramesBinding {
    public final RelativeLayout rootLayout;

    public final ScaleImageView firstImage;

    public final ScaleImageView secondImage;

    /**
     * overlayIcon is the plain image view passed after the two scaling images. The icon view
     * passed third is not kept.
     */
    public final ImageView overlayIcon;

    /**
     * bottomPanel is the third relative layout argument after the root. The extra layout and the
     * first panel passed before it are not kept.
     */
    public final RelativeLayout bottomPanel;

    public final SerialFramesView framesView;

    public SerialFramesBinding(
            RelativeLayout p_rootview,
            BannerAdView p0_adbanner,
            ImageView p0_iconview,
            ScaleImageView p1_scaleimageview,
            ScaleImageView p1_extrascaleimageview,
            ImageView p1_extraimageview,
            Space p1_extraspace,
            RelativeLayout p1_extrarelativelayout,
            RelativeLayout p1_firstpanel,
            RelativeLayout p1_bottompanel,
            SerialFramesView p1_serialframesview,
            AppUIBoldTextView p1_boldtext,
            AppUIBoldTextView p1_boldtext2) {
        this.rootLayout = p_rootview;

        this.firstImage = p1_scaleimageview;

        this.secondImage = p1_extrascaleimageview;

        this.overlayIcon = p1_extraimageview;

        this.bottomPanel = p1_bottompanel;

        this.framesView = p1_serialframesview;
    }

}

/*
 * Every field is final and set only by the constructor, which stores the views as given with no
 * lookups or null checks.
 */
package app.camera.core.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelmero.opencamera.cammode.pano.PanoramaProgressView;
import com.pelmero.opencamera.view.textview.AppUITextView;

/** The views of R.layout.fk that PanoramaIndicatorView moves and shows. */
public final class PanoramaIndicatorLayoutBinding {
    public final RelativeLayout root;
    public final ImageView arrowLeft;
    public final ImageView arrowRight;
    /**
     * capture is typed as the library's RoundedImageView, so its rounding methods can be called
     * here without a cast.
     */
    public final RoundedImageView capture;
    public final ImageView hintBottom;
    public final ImageView hintTop;
    /**
     * progressView is the app's PanoramaProgressView, one of the custom view types held here along
     * with capture and fastTips.
     */
    public final PanoramaProgressView progressView;
    /**
     * captureH and captureV are separate RelativeLayout containers. The binding holds both at
     * once, so which one is visible is decided outside it.
     */
    public final RelativeLayout captureH;
    public final RelativeLayout captureV;
    public final AppUITextView fastTips;
    /**
     * background and hintFrame are typed only as View, so only View methods apply to them.
     */
    public final View background;
    public final View hintFrame;

    public PanoramaIndicatorLayoutBinding(RelativeLayout root, ImageView arrowLeft, ImageView arrowRight,
                                          RoundedImageView capture, ImageView hintBottom, ImageView hintTop,
                                          PanoramaProgressView progressView, RelativeLayout captureH,
                                          RelativeLayout captureV, AppUITextView fastTips, View background,
                                          View hintFrame) {
        this.root = root;
        this.arrowLeft = arrowLeft;
        this.arrowRight = arrowRight;
        this.capture = capture;
        this.hintBottom = hintBottom;
        this.hintTop = hintTop;
        this.progressView = progressView;
        this.captureH = captureH;
        this.captureV = captureV;
        this.fastTips = fastTips;
        this.background = background;
        this.hintFrame = hintFrame;
    }
}

/*
 * Holds the zoom bar's views, stored once by the constructor. zoomRuler is the same RuleView ruler
 * type the pro-mode controls use, and zoomText uses the app's bold text view.
 */
package app.camera.base.databinding;

import android.widget.RelativeLayout;

import com.pelmero.opencamera.cammode.promode.RuleView;
import com.pelmero.opencamera.view.ZoomBarLayout;
import com.pelmero.opencamera.view.textview.AppUIBoldTextView;

/**
 * Views of R.layout.d6 held by ZoomBarLayout: the bar with the ruler, and the zoom label.
 */
public final class ZoomBarBinding {
    /**
     * The root is the ZoomBarLayout itself, so code holding the binding can call that class's own
     * methods on it.
     */
    public final ZoomBarLayout rootView;
    public final RelativeLayout zoomBarLayout;
    public final RuleView zoomRuler;
    public final AppUIBoldTextView zoomText;

    public ZoomBarBinding(ZoomBarLayout rootView, RelativeLayout zoomBarLayout, RuleView zoomRuler,
                          AppUIBoldTextView zoomText) {
        this.rootView = rootView;
        this.zoomBarLayout = zoomBarLayout;
        this.zoomRuler = zoomRuler;
        this.zoomText = zoomText;
    }
}

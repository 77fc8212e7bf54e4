/*
 * Holds final references to the views of an edit screen: a GL render view, three image views, a
 * bottom bar and two text views. The constructor takes fifteen views by position and keeps eight.
 * The gesture view, the banner, the bottom panel view, the pivot seek bar and one relative layout
 * are not kept.
 */
package app.layout.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelmero.opencamera.ad.BannerAdView;
import com.pelmero.opencamera.edit.bottompanel.EditPageBottomPanel;
import com.pelmero.opencamera.edit.gesture.GestureView;
import com.pelmero.opencamera.edit.gl.GLRenderView;
import com.pelmero.opencamera.view.PivotSeekbar;
import com.pelmero.opencamera.view.textview.AppUIBoldTextView;
import com.pelmero.opencamera.view.textview.AppUIMediumTextView;

public final class EditPageBinding {
    public final RelativeLayout rootLayout;

    public final GLRenderView glView;

    public final ImageView toolIcon;

    public final ImageView undoIcon;

    public final ImageView redoIcon;

    public final RelativeLayout bottomBar;

    public final AppUIBoldTextView titleText;

    public final AppUIMediumTextView hintText;

    public EditPageBinding(
            RelativeLayout p_rootview,
            GestureView p0_extragestureview,
            BannerAdView p0_extraadbanner,
            GLRenderView p1_glrenderview,
            ImageView p1_imageview,
            ImageView p1_extraimageview,
            ImageView p1_extraimageview2,
            ImageView p1_extraimageview3,
            ImageView p1_extraimageview4,
            EditPageBottomPanel p1_editpagebottompanel,
            RelativeLayout p1_extrarelativelayout,
            RelativeLayout p1_bottombar,
            PivotSeekbar p1_pivotseekbar,
            AppUIBoldTextView p1_boldtext,
            AppUIMediumTextView p1_hinttext) {
        this.rootLayout = p_rootview;

        this.glView = p1_glrenderview;

        // The tool icon is the first image view argument. The extra image views then alternate:
        // the second and fourth become undo and redo, while the first and third are not kept.
        this.toolIcon = p1_imageview;

        this.undoIcon = p1_extraimageview2;

        this.redoIcon = p1_extraimageview4;

        // The bottom bar field takes the second relative layout argument, not the first extra one
        // before it.
        this.bottomBar = p1_bottombar;

        this.titleText = p1_boldtext;

        this.hintText = p1_hinttext;
    }

}

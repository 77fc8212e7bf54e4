/*
 * Holds final references to a share result screen: a loading icon and layout, a play icon, an
 * action layout, a result layout, a bold title, a rounded thumbnail and four share views. The
 * constructor takes sixteen views by position and keeps twelve.
 */
package app.layout.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelmero.opencamera.ad.BannerAdView;
import com.pelmero.opencamera.edit.export.ExportFinishShareView;
import com.pelmero.opencamera.view.textview.AppUIBoldTextView;

/**
 * Views for the share result screen. The banner, one image, the second extra relative layout and
 * the third share view are not stored.
 */
public final class ShareResultBinding {
    public final RelativeLayout rootLayout;

    /**
     * loadingIcon is the plain image view, the third argument. playIcon is the second extra image
     * view, the sixth argument.
     */
    public final ImageView loadingIcon;

    /**
     * loadingLayout is the first linear layout argument and actionLayout the second.
     */
    public final LinearLayout loadingLayout;

    public final ImageView playIcon;

    public final LinearLayout actionLayout;

    public final RelativeLayout resultLayout;

    public final AppUIBoldTextView titleText;

    public final RoundedImageView thumbnail;

    /**
     * The share fields are numbered one to four, but they take the first, second, fourth and fifth
     * share view arguments. So shareView3 is the fourth argument of that type.
     */
    public final ExportFinishShareView shareView1;

    public final ExportFinishShareView shareView2;

    public final ExportFinishShareView shareView3;

    public final ExportFinishShareView shareView4;

    /**
     * The five share view arguments have one type. Inserting or removing one at the call site
     * shifts shareView3 and shareView4 to other widgets without any compile error.
     */
    public ShareResultBinding(
            RelativeLayout p_rootview,
            BannerAdView p0_extraadbanner,
            ImageView p1_imageview,
            RoundedImageView p1_roundedimageview,
            ImageView p1_extraimageview,
            ImageView p1_extraimageview2,
            LinearLayout p1_linearlayout,
            LinearLayout p1_linearlayout2,
            RelativeLayout p1_extrarelativelayout,
            RelativeLayout p1_extrarelativelayout2,
            ExportFinishShareView p1_exportfinishshareview,
            ExportFinishShareView p1_exportfinishshareview2,
            ExportFinishShareView p1_exportfinishshareview3,
            ExportFinishShareView p1_exportfinishshareview4,
            ExportFinishShareView p1_exportfinishshareview5,
            AppUIBoldTextView p1_boldtext) {
        this.rootLayout = p_rootview;

        this.loadingIcon = p1_imageview;

        this.loadingLayout = p1_linearlayout;

        this.playIcon = p1_extraimageview2;

        this.actionLayout = p1_linearlayout2;

        this.resultLayout = p1_extrarelativelayout;

        this.titleText = p1_boldtext;

        this.thumbnail = p1_roundedimageview;

        this.shareView1 = p1_exportfinishshareview;

        this.shareView2 = p1_exportfinishshareview2;

        this.shareView3 = p1_exportfinishshareview4;

        this.shareView4 = p1_exportfinishshareview5;
    }

}

/*
 * Holds the six views of one tutorial page as public final fields, assigned in the constructor and
 * never changed.
 */
package app.layout.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelmero.opencamera.view.CompareImageView;
import com.pelmero.opencamera.view.textview.AppUIBoldTextView;
import com.pelmero.opencamera.view.textview.AppUITextView;

/** One tutorial page (R.layout.cg): the before/after view in rlCiv, the single image, name and description. */
public final class TutorialPagerItemBinding {
    public final RelativeLayout rootLayout;
    public final CompareImageView civTutorial;
    public final ImageView ivTutorial;
    public final RelativeLayout rlCiv;
    public final AppUITextView tvModeDesc;
    public final AppUIBoldTextView tvModeName;

    /**
     * Each argument goes to the field of the same name, except root, which becomes rootLayout.
     * root and rlCiv are both RelativeLayout, so passing them in the wrong order would still
     * compile.
     */
    public TutorialPagerItemBinding(RelativeLayout root, CompareImageView civTutorial, ImageView ivTutorial,
                                    RelativeLayout rlCiv, AppUITextView tvModeDesc, AppUIBoldTextView tvModeName) {
        this.rootLayout = root;
        this.civTutorial = civTutorial;
        this.ivTutorial = ivTutorial;
        this.rlCiv = rlCiv;
        this.tvModeDesc = tvModeDesc;
        this.tvModeName = tvModeName;
    }
}

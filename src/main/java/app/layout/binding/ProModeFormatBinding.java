/*
 * Holds the pro mode format panel's views as public final fields, so callers reach them directly
 * instead of looking each one up. The constructor only assigns: it does no lookup and no checks,
 * so a null argument becomes a null field and stays null for the life of the binding. Callers use
 * linearFirst to linearThird and relativeRoot for the layout containers, modeItemOne to
 * modeItemThree for the three ProModeMenuItemView items, and viewOne to viewThree for the plain
 * views.
 */
package app.layout.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelmero.opencamera.cammode.promode.ProModeMenuItemView;
import com.pelmero.opencamera.view.textview.AppUIBoldTextView;

/**
 * Exposes only the three linear rows, the relative root, the three menu item views and three plain
 * views. The other views passed in are not kept.
 */
public final class ProModeFormatBinding {
    /**
     * Filled from the third, fourth and fifth constructor arguments. All three share the
     * LinearLayout type, so a swapped pair at a call site still compiles.
     */
    public final LinearLayout linearFirst;
    public final LinearLayout linearSecond;
    public final LinearLayout linearThird;
    public final RelativeLayout relativeRoot;
    /**
     * Filled from the eighth to tenth arguments, in the same order as their names.
     */
    public final ProModeMenuItemView modeItemOne;
    public final ProModeMenuItemView modeItemTwo;
    public final ProModeMenuItemView modeItemThree;
    public final View viewOne;
    public final View viewTwo;
    public final View viewThree;

    /**
     * Most parameters share a type, so the compiler cannot catch swapped arguments, and callers
     * must pass views in exactly this order. The field relativeRoot comes from the second
     * RelativeLayout argument, not the first.
     */
    public ProModeFormatBinding(RelativeLayout root,
                               ConstraintLayout constraintLayout,
                               LinearLayout linearFirst,
                               LinearLayout linearSecond,
                               LinearLayout linearThird,
                               RelativeLayout relativeRoot,
                               RelativeLayout modeMenuView,
                               ProModeMenuItemView modeItemOne,
                               ProModeMenuItemView modeItemTwo,
                               ProModeMenuItemView modeItemThree,
                               Space spaceOne,
                               Space spaceTwo,
                               AppUIBoldTextView formatTextView,
                               AppUIBoldTextView formatEv,
                               AppUIBoldTextView formatSs, AppUIBoldTextView formatIso2,
                               AppUIBoldTextView formatIso, ImageView auditBluetoothIcon,
                               AppUIBoldTextView formatAsa, AppUIBoldTextView formatAudio,
                               AppUIBoldTextView formatAs,
                               AppUIBoldTextView formatAos, AppUIBoldTextView formatAfs,
                               AppUIBoldTextView formatOre,
                               AppUIBoldTextView formatWb, AppUIBoldTextView formatMf,
                               AppUIBoldTextView formatAf,
                               AppUIBoldTextView formatFocus, AppUIBoldTextView formatResolution,
                               View viewOne, View viewTwo, View viewThree) {
        // Each kept argument is stored as is. Nothing is inflated, found or checked here, so the
        // caller must already hold every view.
        this.linearFirst = linearFirst;
        this.linearSecond = linearSecond;
        this.linearThird = linearThird;
        // modeMenuView, the third RelativeLayout argument, is dropped as well, so relativeRoot is
        // the only RelativeLayout the binding exposes.
        this.relativeRoot = relativeRoot;
        this.modeItemOne = modeItemOne;
        this.modeItemTwo = modeItemTwo;
        this.modeItemThree = modeItemThree;
        // viewOne to viewThree are the last three parameters, after all the text views.
        this.viewOne = viewOne;
        this.viewTwo = viewTwo;
        this.viewThree = viewThree;
    }
}

/*
 * Holds two recycler lists, two pro-mode menu items, a rounded view and two layouts of a panel.
 */
package app.layout.binding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelmero.opencamera.cammode.promode.ProModeMenuItemView;
import com.pelmero.opencamera.view.RadiusView;
import com.pelmero.opencamera.view.recycler.NoItemAnimationRecyclerView;

public final class RecyclerPanelBinding {
    public final LinearLayout linearLayout;
    public final RelativeLayout rootLayout;
    public final NoItemAnimationRecyclerView recyclerOne;
    public final NoItemAnimationRecyclerView recyclerTwo;
    public final ProModeMenuItemView modeItemOne;
    public final ProModeMenuItemView modeItemTwo;
    public final RadiusView radiusView;

    public RecyclerPanelBinding(RelativeLayout root,
                              LinearLayout linearLayout,
                              RelativeLayout rootOtherLayout,
                              NoItemAnimationRecyclerView recyclerOne,
                              NoItemAnimationRecyclerView recyclerTwo,
                              ProModeMenuItemView modeItemOne,
                              ProModeMenuItemView modeItemTwo,
                              RadiusView radiusView) {
        this.linearLayout = linearLayout;
        // The rootLayout field takes rootOtherLayout, the third argument, not root, the first;
        // both are RelativeLayout, so swapping them compiles but changes the bound view.
        this.rootLayout = rootOtherLayout;
        // recyclerOne/recyclerTwo and modeItemOne/modeItemTwo each share a type, so they bind in
        // argument order.
        this.recyclerOne = recyclerOne;
        this.recyclerTwo = recyclerTwo;
        this.modeItemOne = modeItemOne;
        this.modeItemTwo = modeItemTwo;
        this.radiusView = radiusView;
    }
}

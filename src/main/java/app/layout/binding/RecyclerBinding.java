/*
 * Keeps only the recycler view. The relative root layout passed first is not kept, so this holder
 * has no root reference.
 */
package app.layout.binding;

import android.widget.RelativeLayout;

import com.pelmero.opencamera.view.recycler.NoItemAnimationRecyclerView;

public final class RecyclerBinding {
    public final NoItemAnimationRecyclerView listView;

    public RecyclerBinding(
            RelativeLayout p_rootview,
            NoItemAnimationRecyclerView p1_noitemanimationrecyclerview) {
        this.listView = p1_noitemanimationrecyclerview;
    }

}

/*
 * Holds a NoItemAnimationRecyclerView as its only field, set once by the constructor and never
 * changed.
 */
package app.layout.binding;

import android.widget.RelativeLayout;

import com.pelmero.opencamera.view.recycler.NoItemAnimationRecyclerView;

public final class NoItemRecyclerBinding {
    public final NoItemAnimationRecyclerView recyclerView;

    /**
     * Both RelativeLayouts are accepted, but only the recycler view is held.
     */
    public NoItemRecyclerBinding(RelativeLayout container, RelativeLayout rootLayout,
                                 NoItemAnimationRecyclerView recyclerView) {
        // Stored as given, with no null check.
        this.recyclerView = recyclerView;
    }
}

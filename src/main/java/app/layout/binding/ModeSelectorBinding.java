/*
 * Holds the mode selector's RecyclerView as its only field, set once by the constructor.
 */
package app.layout.binding;

import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class ModeSelectorBinding {
    public final RecyclerView recyclerView;

    /**
     * Both RelativeLayouts are accepted, but only the RecyclerView is held.
     */
    public ModeSelectorBinding(RelativeLayout container, RelativeLayout rootLayout,
                            RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}

/*
 * Adds horizontal gaps around filter items: 15 dp before the first item, 15 dp after the last and
 * 10 dp after each of the others. Example with three items: position 0 gets left 15 and right 10,
 * position 1 gets right 10, and position 2 gets right 15.
 */
package app.filter.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DisplayUtil;

public
class SpacingDecoration extends RecyclerView.ItemDecoration {
    public final FilterAdapter adapter;

    public SpacingDecoration(FilterAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect,
                  @NonNull View view,
                  RecyclerView parent,
                  @NonNull RecyclerView.State state) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        lp.getViewLayoutPosition();
        // The Rect is reset first because the left edge is set only for position 0.
        outRect.set(0, 0, 0, 0);

        int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
            outRect.left = DisplayUtil.dpToPx(15.0f);
        }
        // The last item gets the same margin as the left edge of the first one
        final float spacing = (position == adapter.getItemCount() - 1) ? 15.0f : 10.0f;
        outRect.right = DisplayUtil.dpToPx(spacing);
    }
}

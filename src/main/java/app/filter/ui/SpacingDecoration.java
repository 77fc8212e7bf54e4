package app.filter.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DisplayUtil;

/**
 * Pads filter items: 15dp before the first, 10dp after each one, and 15dp after the last.
 */
public
class SpacingDecoration extends RecyclerView.l {
    public final FilterAdapter adapter;

    public SpacingDecoration(FilterAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void d(Rect outRect,
                  @NonNull View view,
                  RecyclerView parent,
                  @NonNull RecyclerView.y state) {
        RecyclerView.n lp = (RecyclerView.n) view.getLayoutParams();
        lp.a();
        // Start from zero so only the sides set below carry spacing.
        outRect.set(0, 0, 0, 0);

        int position = parent.J(view);
        if (position == 0) {
            outRect.left = DisplayUtil.dpToPx(15.0f);
        }
        // The last item gets the same margin as the left edge of the first one
        final float spacing = (position == adapter.a() - 1) ? 15.0f : 10.0f;
        // A list with a single item gets 15dp on both sides, since that item is both first and
        // last.
        outRect.right = DisplayUtil.dpToPx(spacing);
    }
}

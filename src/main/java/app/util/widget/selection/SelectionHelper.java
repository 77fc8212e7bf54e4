/*
 * Tracks a drag selection from startPosition to lastPosition and reports changes through Callback
 * as inclusive ranges. startDrag must run first to set active. While active, onInterceptTouchEvent
 * claims the gesture, so RecyclerView sends the moves to onTouchEvent. There, the finger is mapped
 * to an adapter position, and updatePosition diffs the old range against the new one. An up or
 * cancel ends the drag.
 */
package app.util.widget.selection;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag selection over a RecyclerView: after startDrag(position) the items between the start and
 * the item under the finger are selected; items the finger leaves behind are deselected again.
 */
public class SelectionHelper implements RecyclerView.OnItemTouchListener {
    public interface Callback {
        void setRangeSelected(int start, int end, boolean selected, boolean fromStart);
    }

    public final Callback callback;
    public boolean active;
    public int startPosition = RecyclerView.NO_POSITION;
    public int lastPosition = RecyclerView.NO_POSITION;

    public SelectionHelper(Callback callback) {
        this.callback = callback;
    }

    public void startDrag(int position) {
        active = true;
        startPosition = position;
        lastPosition = position;
        // The start item is selected at once; fromStart is true only on this first call.
        callback.setRangeSelected(position, position, true, true);
    }

    public void updatePosition(int position) {
        // Moves over no item or over the same item are ignored, so each crossing is reported once.
        if (!active || position == RecyclerView.NO_POSITION || position == lastPosition) return;
        // For example, start 5, last 9 and the finger now at 3 give an old range of 5..9 and a new
        // one of 3..5, so 6..9 are deselected and then 3..5 selected.
        int oldMin = Math.min(startPosition, lastPosition), oldMax = Math.max(startPosition, lastPosition);
        int newMin = Math.min(startPosition, position), newMax = Math.max(startPosition, position);
        // Positions that left the range are deselected before the new range is selected.
        if (oldMin < newMin) callback.setRangeSelected(oldMin, newMin - 1, false, false);
        if (oldMax > newMax) callback.setRangeSelected(newMax + 1, oldMax, false, false);
        callback.setRangeSelected(newMin, newMax, true, false);
        lastPosition = position;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // active is read before an up clears it, so the final up of a drag is still claimed.
        boolean intercept = active;
        // An up taken here reaches the cell only as a cancel, never onTouchEvent: the drag ends now.
        if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            active = false;
        }
        return intercept;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                // A view being removed can report NO_POSITION, which updatePosition ignores.
                if (child != null) updatePosition(rv.getChildAdapterPosition(child));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                active = false;
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}

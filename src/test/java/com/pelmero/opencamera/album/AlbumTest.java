/*
 * Covers the album grid: loading rows from AlbumFixture's provider, filtering and labels,
 * long-press, tap and drag selection with the title count, and opening the preview with a reload
 * on return. open waits until the activity's images list is filled by the background load. Cells
 * are laid out by hand at 400x800 before their holders are read, and touches go either straight to
 * a cell or through the grid, depending on which path the gesture uses. ClickThrottle's static
 * state is cleared in setUp so an earlier test's taps cannot throttle or pair with this one's.
 */
package com.pelmero.opencamera.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import com.pelmero.opencamera.activity.splash.SplashActivity;

import app.album.AlbumAdapter;
import app.album.model.ImageBean;
import app.util.ClickThrottle;

/** The album grid, its selection and the way into the preview. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    AlbumActivity activity;

    @Before
    public void setUp() {
        // As after the launcher's start; otherwise the tracker sends the screen back to the splash.
        SplashActivity.initialized = true;
        AlbumFixture.reset();
        ClickThrottle.lastTimeByKey.clear();
        // Set to zero so a tap from an earlier test cannot pair with this test's first tap.
        ClickThrottle.lastTapTime = 0;
    }

    AlbumActivity open() throws Exception {
        activity = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        // images stays null until the background load has delivered its list, so a non-null value
        // means the load is done.
        AlbumFixture.waitFor(() -> activity.images != null);
        return activity;
    }

    AlbumAdapter.AlbumViewHolder cell(int position) {
        RecyclerView rv = activity.binding.recyclerView;
        // Measuring and laying out at a fixed size makes the RecyclerView create and bind its
        // visible holders, which findViewHolderForAdapterPosition needs.
        rv.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 400, 800);
        return (AlbumAdapter.AlbumViewHolder) activity.binding.recyclerView.findViewHolderForAdapterPosition(position);
    }

    static void touch(View view, int action, float x) {
        // One pointer at (x, 20), sent straight to the view, bypassing the grid's touch handling.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, 20, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A touch on the cell as the grid hands it on. */
    static void touch(RecyclerView grid, View cell, int action) {
        // Sent to the grid at 20 px inside the cell's top-left corner, so the grid's own touch
        // handling, such as drag selection, sees the gesture.
        MotionEvent event = MotionEvent.obtain(0, 0, action, cell.getLeft() + 20, cell.getTop() + 20, 0);
        grid.dispatchTouchEvent(event);
        event.recycle();
    }

    List<Integer> ids() {
        List<Integer> ids = new ArrayList<>();
        for (ImageBean bean : activity.images) ids.add(bean.id);
        return ids;
    }

    @Test
    public void gridShowsOnlyWritableFilesNewestFirstWithDurations() throws Exception {
        // The 23 row has no file written, so it must not show. Rows are added newest first, as the
        // provider returns them for the requested order.
        AlbumFixture.add(24, "c24.mp4", 3600000, true);
        AlbumFixture.add(23, "b23.jpg", 0, false);
        AlbumFixture.add(22, "a22.mp4", 65000, true);
        AlbumFixture.add(21, "z21.jpg", 0, true);
        open();
        assertEquals("date_added DESC", AlbumFixture.lastSortOrder);
        assertEquals(Arrays.asList(24, 22, 21), ids());
        // 3600000 ms is one hour, shown as hours, minutes and seconds. 65000 ms is 1 min 5 s,
        // shown as "01: 05".
        assertEquals("01: 00: 00", cell(0).binding.titleText.getText().toString());
        assertEquals("01: 05", cell(1).binding.titleText.getText().toString());
        // The duration badge shows on the video cell and is hidden, but keeps its space, on the
        // photo in cell 2.
        assertEquals(View.VISIBLE, cell(1).binding.radiusPanel.getVisibility());
        assertEquals(View.INVISIBLE, cell(2).binding.radiusPanel.getVisibility());
        // The selection overlay is gone outside selection mode.
        assertEquals(View.GONE, cell(1).binding.panelLayout.getVisibility());
    }

    @Test
    public void longPressTapAndDragSelectAndTheTitleCounts() throws Exception {
        for (int i = 31; i <= 34; i++) AlbumFixture.add(i, "p" + i + ".jpg", 0, true);
        open();
        RecyclerView grid = activity.binding.recyclerView;
        View first = cell(0).itemView;
        touch(grid, first, MotionEvent.ACTION_DOWN);
        // 300 ms on the main looper is long enough for the long press to fire and enter selection
        // mode.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(activity.selectMode);
        assertEquals("1 " + activity.getString(org.oganapp.hdcamera.R.string.cr), activity.binding.tvTitle.getText().toString());
        assertEquals(View.VISIBLE, cell(0).binding.panelLayout.getVisibility());

        // Lifting the long press ends it: the very next tap selects.
        touch(grid, first, MotionEvent.ACTION_UP);
        View third = cell(2).itemView;
        touch(grid, third, MotionEvent.ACTION_DOWN);
        touch(grid, third, MotionEvent.ACTION_UP);
        assertEquals(Arrays.asList(0, 2), activity.albumAdapter.selectedPositions);

        // A long press on the last cell starts a drag that runs back over the second one.
        View last = cell(3).itemView;
        // This press goes straight to the cell and starts drag selection.
        touch(last, MotionEvent.ACTION_DOWN, 20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View second = cell(1).itemView;
        float x = second.getLeft() + 5, y = second.getTop() + 5;
        // The second move lets the drag register the new position. The drag covers positions 3
        // back to 1, and with 0 already selected that makes 4, every cell, so allSelected is set.
        for (int i = 0; i < 2; i++) {
            MotionEvent move = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0);
            activity.binding.recyclerView.dispatchTouchEvent(move);
        }
        assertEquals(4, activity.albumAdapter.getSelectedCount());
        assertTrue(activity.allSelected);
        assertTrue(activity.binding.tvTitle.getText().toString().startsWith("4 "));
    }

    @Test
    public void draggingBackDeselectsAndTheCountsFollow() throws Exception {
        for (int i = 41; i <= 44; i++) AlbumFixture.add(i, "p" + i + ".jpg", 0, true);
        open();
        activity.startDragSelect(0);
        // The drag from 0 to 3 covers every cell.
        activity.selectionHelper.updatePosition(3);
        assertTrue(activity.allSelected);
        // Moving back to 1 deselects 2 and 3, which the drag had added.
        activity.selectionHelper.updatePosition(1);
        assertEquals(Arrays.asList(0, 1), activity.albumAdapter.selectedPositions);
        assertFalse(activity.allSelected);
        assertFalse(activity.selectionEmpty);
        // Back leaves selection mode, clears the selection and restores the plain title rather
        // than closing the screen.
        activity.onBackPressed();
        assertFalse(activity.selectMode);
        assertTrue(activity.selectionEmpty);
        assertEquals(activity.getString(org.oganapp.hdcamera.R.string.album_title), activity.binding.tvTitle.getText().toString());
    }

    @Test
    public void tapOpensThePreviewAtTheItemAndTheGridReloadsOnReturn() throws Exception {
        AlbumFixture.add(52, "b52.jpg", 0, true);
        AlbumFixture.add(51, "a51.jpg", 0, true);
        open();
        // A quick swipe to the left is not a tap.
        touch(cell(1).itemView, MotionEvent.ACTION_DOWN, 200);
        // The 100 px move between down and up makes this a swipe, which must not open anything.
        touch(cell(1).itemView, MotionEvent.ACTION_UP, 100);
        ShadowActivity shadow = shadowOf(activity);
        assertNull(shadow.getNextStartedActivityForResult());

        touch(cell(1).itemView, MotionEvent.ACTION_DOWN, 20);
        touch(cell(1).itemView, MotionEvent.ACTION_UP, 20);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        // The preview is started for a result, so that the grid can reload when it closes.
        assertEquals(1001, started.requestCode);
        assertEquals(AlbumPreviewActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1, started.intent.getIntExtra("previewIndex", -1));
        // The item travels as the system hands it on: through a parcel.
        Parcel parcel = Parcel.obtain();
        ((ImageBean) started.intent.getParcelableExtra("toPreviewCameraMediaBean")).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ImageBean sent = ImageBean.CREATOR.createFromParcel(parcel);
        assertEquals(51, sent.id);
        assertEquals("a51.jpg", sent.title);
        // dateModified comes from the last column AlbumFixture writes: 1000 + 51 = 1051.
        assertEquals(1051, sent.dateModified);

        AlbumFixture.add(50, "z50.jpg", 0, true);
        // The new row is added before the result arrives, so the reload on RESULT_OK picks it up.
        // It is the oldest row, so it comes last.
        shadow.receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        AlbumFixture.waitFor(() -> activity.images.size() == 3);
        assertEquals(Arrays.asList(52, 51, 50), ids());
    }
}

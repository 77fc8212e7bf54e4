/*
 * Covers the album's full-screen preview: paging to the tapped item, the edit action, pinch and
 * double tap on a photo, and inline video with zoom, pan, seek and close. open sends only an id
 * and an index, then waits until the activity either loads its list through AlbumFixture's
 * provider or finishes. Touch gestures are built as raw multi-pointer MotionEvents and sent to
 * each view's touch layer. ShadowMediaPlayer registrations decide whether a video's file plays or
 * fails.
 */
package com.pelmero.opencamera.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.pelmero.opencamera.activity.splash.SplashActivity;
import com.pelmero.opencamera.edit.EditActivity;

import app.album.AlbumPreviewAdapter;
import app.album.model.ImageBean;
import app.util.ClickThrottle;

/** The full-screen preview, its zoomable photos and the inline video. */
@RunWith(RobolectricTestRunner.class)
public class AlbumPreviewTest {
    @Before
    public void setUp() {
        // As after the launcher's start; otherwise the tracker sends the screen back to the splash.
        SplashActivity.initialized = true;
        AlbumFixture.reset();
        // Earlier tests' click times would otherwise throttle the first clicks in this one.
        ClickThrottle.lastTimeByKey.clear();
    }

    /**
     * The bean carries only its id; the activity loads the list itself and then finds the item.
     * The wait ends on either outcome, because an empty list makes the activity finish.
     */
    AlbumPreviewActivity open(int id, int index) throws Exception {
        ImageBean bean = new ImageBean();
        bean.id = id;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumPreviewActivity.class)
                .putExtra("toPreviewCameraMediaBean", bean).putExtra("previewIndex", index);
        AlbumPreviewActivity activity = Robolectric.buildActivity(AlbumPreviewActivity.class, intent).setup().get();
        AlbumFixture.waitFor(() -> activity.isFinishing() || !activity.mediaList.isEmpty());
        return activity;
    }

    @Test
    public void opensAtTheTappedItemPagesSwipeAndAnEmptyListCloses() throws Exception {
        AlbumFixture.add(63, "c63.jpg", 0, true);
        AlbumFixture.add(62, "b62.jpg", 0, true);
        AlbumFixture.add(61, "a61.jpg", 0, true);
        // Index 0 is passed, but the pager lands on 1, where id 62 is. The tapped item is found by
        // its id, and the counter is 1-based: "2/3".
        AlbumPreviewActivity activity = open(62, 0);
        assertEquals(1, activity.binding.pager.getCurrentItem());
        assertEquals("2/3", activity.binding.textItem1.getText().toString());
        activity.binding.pager.setCurrentItem(2, false);
        assertEquals(61, activity.currentMedia.id);
        assertEquals("3/3", activity.binding.textItem1.getText().toString());

        AlbumFixture.rows.clear();
        // With no rows the preview has nothing to show and finishes.
        assertTrue(open(62, 1).isFinishing());
    }

    @Test
    public void theEditActionOpensTheShownPhotoInTheEditor() throws Exception {
        String path = AlbumFixture.add(81, "e81.jpg", 0, true);
        AlbumPreviewActivity activity = open(81, 0);
        activity.binding.secondIcon.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(path, next.getStringExtra(EditActivity.EXTRA_PATH));
    }

    /**
     * Builds one event with a pointer for each (x, y) pair, ids 0 upward: event(MOVE, 100, 200,
     * 300, 200) makes two pointers 200 px apart. Times, meta and button state, device, edge flags,
     * source and flags are all 0, and the precision is 1.
     */
    public static MotionEvent event(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void pinchZoomsAPhotoAndLocksThePagerAndADoubleTapResets() {
        // Only created, not resumed, because the test sets its own content view below.
        AlbumPreviewActivity activity = Robolectric.buildActivity(AlbumPreviewActivity.class).create().get();
        AlbumScaleImageView view = new AlbumScaleImageView(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(view, new FrameLayout.LayoutParams(400, 400));
        // Measuring and laying out at a fixed 400x400 gives the view the size it needs to fit the
        // 400x200 bitmap and compute its base matrix.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        boolean[] locked = {false};
        view.zoomCallback = () -> locked[0] = true;
        view.resetCallback = () -> locked[0] = false;
        view.showBitmap(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888), null);
        // Copied because the view may change its own matrix while it zooms.
        Matrix base = new Matrix(view.baseMatrix);

        View touch = view.binding.touchView;
        touch.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 150, 200));
        // The second pointer's index, shifted into the action, makes this a pointer-down for
        // pointer 1, the start of a pinch.
        touch.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150, 200, 250, 200));
        touch.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 150, 200, 250, 200));
        // The fingers spread from 100 px apart to 200 px, which counts as a zoom and fires
        // zoomCallback, locking the pager.
        touch.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 200, 300, 200));
        assertTrue(locked[0]);
        assertNotEquals(base, view.binding.touchView.getMatrix());
        // The touch layer's transform is copied onto the image's matrix, so the picture follows
        // the gesture.
        assertEquals(view.binding.touchView.getMatrix(), view.binding.previewImage.getImageMatrix());

        // Two quick taps in the centre make a double tap. It restores the base matrix and fires
        // resetCallback, unlocking the pager.
        for (int i = 0; i < 2; i++) {
            touch.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 200, 200));
            touch.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 200, 200));
        }
        assertEquals(base, view.binding.touchView.getMatrix());
        assertFalse(locked[0]);
    }

    /**
     * A ViewPager2 holds its pages in a RecyclerView as its first child. Laying it out at 400x600
     * binds the first page, and findViewHolderForAdapterPosition finds holders only after layout.
     */
    static AlbumPreviewAdapter.AlbumViewHolder firstPage(AlbumPreviewActivity activity) {
        RecyclerView pages = (RecyclerView) activity.binding.pager.getChildAt(0);
        pages.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, 400, 600);
        return (AlbumPreviewAdapter.AlbumViewHolder) pages.findViewHolderForAdapterPosition(0);
    }

    @Test
    public void thePlayIconPlaysAVideoInlineCentredWithPinchPanAndSeekAndCancelClosesIt() throws Exception {
        String path = AlbumFixture.add(71, "v71.mp4", 5000, true);
        // Tells the shadow player that this path lasts 5000 ms and prepares with no delay, so
        // playback can start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(5000, 0));
        AlbumPreviewActivity activity = open(71, 0);
        AlbumPreviewAdapter.AlbumViewHolder page = firstPage(activity);
        assertEquals(View.VISIBLE, page.binding.imageView.getVisibility());

        // The play icon; the 100 ms idle lets the posted start run.
        page.binding.imageView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        VideoPreviewViewNew video = activity.binding.videoPreview;
        assertEquals(video, activity.activeVideoView);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertTrue(video.mediaPlayer.isPlaying());
        // Clicks are enabled again once playback has started.
        assertTrue(activity.clickEnabled);
        // On the first play the surface already fills the width, centred in the media area.
        assertEquals(320, video.binding.videoView.getWidth());
        assertEquals(240, video.binding.videoView.getHeight());
        assertEquals(0f, video.binding.videoView.getTranslationY(), 0f);

        // A pinch spreading the fingers from 100 to 200 px doubles the video; a drag pans it.
        View touch = video.binding.touchView;
        float base = video.binding.videoView.getScaleX();
        touch.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 150, 200));
        touch.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150, 200, 250, 200));
        touch.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 150, 200, 250, 200));
        // The spread from 100 px to 200 px sets the scale to twice the fitted one. The pointer-up
        // and up end the gesture, so the next down starts a pan instead of a pinch.
        touch.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 200, 300, 200));
        touch.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200, 300, 200));
        touch.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 100, 200));
        assertEquals(2 * base, video.binding.videoView.getScaleX(), 1e-4);
        touch.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 200));
        // A 30 px drag to the right moves the video by exactly 30 px.
        touch.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 130, 200));
        assertEquals(30f, video.binding.videoView.getTranslationX(), 0f);

        // Seeking pauses while the thumb is held and resumes at the new position once it is
        // released, as the next assertions check.
        ShadowSeek.drag(video, 2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2000, video.mediaPlayer.getCurrentPosition());
        assertTrue(video.mediaPlayer.isPlaying());

        activity.findViewById(org.oganapp.hdcamera.R.id.iv_video_preview_cancel).performClick();
        // The debouncing click listener takes clicks again once the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, video.getVisibility());
        // Closing releases the player as well as hiding the view.
        assertNull(video.mediaPlayer);
    }

    @Test
    public void aVideoThatCannotPlayClosesItsPreview() throws Exception {
        String path = AlbumFixture.add(72, "v72.mp4", 5000, true);
        // setDataSource on this path throws, so the preview must close and enable clicks again
        // rather than wait for playback.
        ShadowMediaPlayer.addException(DataSource.toDataSource(path), new IOException("unsupported"));
        AlbumPreviewActivity activity = open(72, 0);
        firstPage(activity).binding.imageView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, activity.binding.videoPreview.getVisibility());
        assertTrue(activity.clickEnabled);
    }

    /** A user's drag on the seek bar, as SeekBar reports it to its listener. */
    static class ShadowSeek {
        /**
         * Calls the listener in the order a drag does: start tracking, progress change, stop
         * tracking. The player must be paused between start and stop. setProgress from code
         * reports the change with fromUser false.
         */
        static void drag(VideoPreviewViewNew video, int to) {
            android.widget.SeekBar bar = video.binding.seekBar;
            android.widget.SeekBar.OnSeekBarChangeListener listener = Shadow.<org.robolectric.shadows.ShadowSeekBar>extract(bar).getOnSeekBarChangeListener();
            listener.onStartTrackingTouch(bar);
            assertFalse(video.mediaPlayer.isPlaying());
            bar.setProgress(to);
            listener.onStopTrackingTouch(bar);
        }
    }
}

/*
 * Robolectric tests for EditActivity opened on a 40 × 20 JPEG written to the app's files
 * directory. open() sets SplashActivity.initialized, writes the photo, passes its path as
 * EXTRA_PATH and builds the activity. close() first destroys the GL view's surface when a preview
 * controller exists, then destroys the activity. The tests cover four things: the parameter strip
 * and PivotSeekbar against the values and undo history in the shared static EditSession.instance;
 * gestureView's pan and pinch on the session's TransformState; loading the photo through
 * ImageLoader from a content URI.
 */
package com.pelmero.opencamera.edit;

import static com.pelmero.opencamera.album.AlbumPreviewTest.event;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.edit.render.EditSession;
import app.edit.render.ImageLoader;
import app.edit.transform.GestureTransformer;
import app.edit.transform.TransformState;

import com.pelmero.opencamera.activity.splash.SplashActivity;
import com.pelmero.opencamera.album.AlbumFixture;
import com.pelmero.opencamera.view.PivotSeekbar;

import f.j.a.preview.PreviewController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.oganapp.hdcamera.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The editor opened on a photo: the parameter strip, the slider, undo/redo, pan and pinch. */
@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {
    ActivityController<EditActivity> screen;
    EditActivity activity;

    @Before
    public void open() throws Exception {
        SplashActivity.initialized = true;
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "edit.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The blank bitmap is 40 px wide, which the content URI test reads back as the texture
            // width.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putExtra(EditActivity.EXTRA_PATH, photo.getPath());
        screen = Robolectric.buildActivity(EditActivity.class, intent).setup();
        activity = screen.get();
    }

    @After
    public void close() {
        // Only a test that calls onSurfaceTextureAvailable creates a preview controller, so the
        // surface is torn down only in that case.
        if (activity.binding.glView.previewController != null) {
            activity.binding.glView.getSurfaceTextureListener().onSurfaceTextureDestroyed(null);
        }
        screen.destroy();
    }

    /** The strip's row after the list has laid out its latest data. */
    View row(int position) {
        // Idling applies pending adapter updates. The list is then measured at exactly 1000 px
        // wide and at most 200 px tall, and laid out, so a holder exists for the position.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.bottomPanel.paramList;
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 100 × 50 ms, about 5 s, idling the looper each round, and then asserts, so a
        // timeout fails the test.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    void slide(PivotSeekbar bar, float toX) {
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
        // The press starts at the thumb's current progress position, on the row thumbRadius above
        // the bar's bottom. A negative toX sends no MOVE.
        float y = bar.getHeight() - bar.thumbRadius;
        bar.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, bar.getProgressPosition(), y));
        if (toX >= 0) bar.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, toX, y));
        bar.dispatchTouchEvent(event(MotionEvent.ACTION_UP, toX, y));
    }

    @Test
    public void slidingAParameterRendersItAndUndoRedoRestoreIt() throws Exception {
        EditSession session = EditSession.instance;
        // A 320 × 240 surface is handed to the GL view's listener, which creates the preview
        // controller.
        activity.binding.glView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
        PreviewController controller = activity.binding.glView.previewController;
        // The loaded photo reaches the preview: its first frame shows the view.
        waitFor(() -> activity.binding.glView.getAlpha() == 1f);
        // The strip lists 16 parameters. The slider stays INVISIBLE until one is chosen.
        assertEquals(16, activity.bottomPanel.adapter.getItemCount());
        assertEquals(View.INVISIBLE, activity.seekbar.getVisibility());

        row(0).performClick();
        // Row 0 selects the parameter with key 0, whose hint reads Brightness.
        assertEquals(0L, activity.adjustController.target.key);
        assertEquals(View.VISIBLE, activity.seekbar.getVisibility());
        assertEquals("Brightness", activity.binding.hintText.getText().toString());

        // A press that moves nothing records no step.
        slide(activity.seekbar, -1);
        assertTrue(session.history.getUndoList().isEmpty());

        // The 5 ms pause lets a later render record a different lastRenderTime from the one saved
        // here.
        long rendered = controller.lastRenderTime;
        Thread.sleep(5);
        // Releasing 1 px past the track's right end gives the maximum value, 100, and records
        // exactly one undo step.
        slide(activity.seekbar, activity.seekbar.trackRight + 1);
        assertEquals(100.0, activity.adjustController.getAdjustValue(0L), 0.0);
        assertEquals(1, session.history.getUndoList().size());
        waitFor(() -> controller.lastRenderTime != rendered);
        assertEquals("100", ((TextView) row(0).findViewById(R.id.tv_param_value)).getText().toString());

        activity.binding.undoIcon.performClick();
        // Undo restores the starting value of 50 in both the controller and the slider. Redo
        // returns to 100, and with no step left the redo icon is disabled.
        assertEquals(50.0, activity.adjustController.getAdjustValue(0L), 0.0);
        assertEquals(50f, activity.seekbar.getProgress(), 0f);
        activity.binding.redoIcon.performClick();
        assertEquals(100.0, activity.adjustController.getAdjustValue(0L), 0.0);
        assertTrue(!activity.binding.redoIcon.isEnabled());

        // A tap on the photo closes the parameter.
        View touch = activity.gestureView;
        touch.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
        touch.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 100, 100));
        // The tap clears the adjust target.
        assertEquals(null, activity.adjustController.target);
    }

    @Test
    public void dragPansAndPinchZoomsThePhoto() throws Exception {
        TransformState transform = EditSession.instance.adjustHolder.transform;
        View touch = activity.gestureView;
        // A tap before the view's size is read (posted when the editor opens) leaves later drags working.
        activity.gestureView.viewState = new GestureTransformer(transform, activity.gestureView);
        touch.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
        touch.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 100, 100));
        shadowOf(Looper.getMainLooper()).idle();
        // A drag while the photo's aspect is unknown (no bounds yet) moves nothing.
        float aspectRatio = EditSession.instance.aspectRatio;
        // NaN stands for an unknown aspect. The saved value is put back before the second drag, so
        // that drag uses the real aspect.
        EditSession.instance.aspectRatio = Float.NaN;
        touch.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
        Thread.sleep(150);
        touch.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 130, 100));
        assertEquals(0f, transform.offsetY, 0f);
        touch.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 130, 100));
        EditSession.instance.aspectRatio = aspectRatio;
        touch.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
        Thread.sleep(150);
        touch.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 130, 100));
        // The 30 px drag is expected to give an offset strictly between 0 and 1.
        assertTrue(transform.offsetX > 0f && transform.offsetX < 1f);
        // Pointer index 1 is encoded with ACTION_POINTER_INDEX_SHIFT. The fingers start 50 px
        // apart (130 to 180) and move to 100 px apart (105 to 205), so the scale doubles to 2.
        touch.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 130, 100, 180, 100));
        touch.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 130, 100, 180, 100));
        touch.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 105, 100, 205, 100));
        assertEquals(2f, transform.scale, 0.01f);
        // The pinch also moves the photo's horizontal offset away from 0.
        assertNotEquals(0f, transform.offsetX, 0f);
    }

    @Test
    public void aPhotoGivenAsAContentUriLoads() throws Exception {
        // This is the same photo file that open() wrote.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "edit.jpg");
        AlbumFixture.reset();
        ImageLoader loader = new ImageLoader();
        loader.path = "content://media" + photo.getPath();
        assertTrue(loader.loadAndUploadImage());
        // The texture keeps the photo's 40 px width. Resources are released after the check.
        assertEquals(40, loader.sourceTexture.width());
        loader.releaseResources();
    }
}

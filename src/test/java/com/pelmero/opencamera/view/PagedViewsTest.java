package com.pelmero.opencamera.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.pelmero.opencamera.album.AlbumFixture;

/** J23 and issue 17: HDRPreviewView pages, ScaleImageView.requestImage. */
@RunWith(RobolectricTestRunner.class)
public class PagedViewsTest {
    static void layout(View view, int w, int h) {
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
    }

    @Test
    public void hdrPreviewDrawsTheGivenPageAndTurnsThePageOnADrag() {
        HDRPreviewView view = new HDRPreviewView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        layout(view, 100, 100);
        Bitmap page = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.RED);
        Bitmap out = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.drawPage(new Canvas(out), page, true, 60);
        assertEquals(0, out.getPixel(55, 50));
        assertEquals(Color.RED, out.getPixel(65, 50));

        List<Integer> pages = new ArrayList<>();
        view.setOnUpdateListener(pages::add);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 80, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 60, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 40, 50, 0));
        assertEquals(-40f, view.scrollOffset, 0f);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 40, 50, 0));
        assertEquals(1, view.getSelectIndex());
        assertEquals(1, (int) pages.get(0));
    }

    @Test
    public void requestImageBeforeLayoutLoadsOnceLaidOutAndCallsBack() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "request.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScaleImageView view = new ScaleImageView(activity, Robolectric.buildAttributeSet().build());
        List<Boolean> results = new ArrayList<>();
        view.requestImage(file.getPath(), results::add);
        activity.setContentView(view, new FrameLayout.LayoutParams(200, 200));
        layout(view, 200, 200);
        AlbumFixture.waitFor(() -> !results.isEmpty());
        assertEquals(true, results.get(0));
        assertTrue(view.currentBitmap.getWidth() > 0);
    }
}

/*
 * Renders custom views under Robolectric and reads their pixels: layout() forces an exact size,
 * and drawn() paints the view into an ARGB bitmap. drag() sends a down event and then moves along
 * y = 50, leaving the release to the caller so a test can inspect the view mid-swipe. The tests
 * cover HDRPreviewView paging from its bitmapCache, ScaleImageView loading an image requested
 * before layout, and RadiusView and ShadowView redrawing after changes to size, colour, blur and
 * padding.
 */
package com.pelmero.opencamera.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.oganapp.hdcamera.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.pelmero.opencamera.album.AlbumFixture;

/** HDRPreviewView pages, ScaleImageView.requestImage; RadiusView and ShadowView drawing. */
@RunWith(RobolectricTestRunner.class)
public class PagedViewsTest {
    /**
     * EXACTLY specs make the view take w×h whatever its layout params say.
     */
    static void layout(View view, int w, int h) {
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
    }

    /**
     * Public so that TopBarMenuTest can read overlay pixels the same way. ARGB_8888 keeps the
     * alpha that several assertions check.
     */
    public static Bitmap drawn(View view) {
        Bitmap out = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        return out;
    }

    static void drag(View view, float... xs) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, xs[0], 50, 0));
        for (int i = 1; i < xs.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, xs[i], 50, 0));
        }
    }

    @Test
    public void hdrPreviewDrawsTheCachedPagesAndStopsAtTheLastOne() {
        HDRPreviewView view = new HDRPreviewView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        layout(view, 100, 100);
        int[] colours = {Color.RED, Color.BLUE};
        for (int i = 0; i < colours.length; i++) {
            Bitmap page = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
            page.eraseColor(colours[i]);
            // Pages are looked up by their index as a string, so the keys "0" and "1" are pages 0
            // and 1.
            view.bitmapCache.put(String.valueOf(i), page);
        }
        assertEquals(Color.RED, drawn(view).getPixel(50, 50));

        List<Integer> pages = new ArrayList<>();
        view.setOnUpdateListener(pages::add);
        // The finger moves from 80 to 40, a 40 px swipe left, so scrollOffset becomes -40.
        drag(view, 80, 60, 40);
        assertEquals(-40f, view.scrollOffset, 0f);
        Bitmap mid = drawn(view);
        // At offset -40, page 0 spans x -40..60 and page 1 spans 60..160, so x = 30 is red and x =
        // 85 is blue.
        assertEquals(Color.RED, mid.getPixel(30, 50));
        assertEquals(Color.BLUE, mid.getPixel(85, 50));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 40, 50, 0));
        // The release starts the snap to the next page, and one second of looper time lets it
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, view.getSelectIndex());
        assertEquals(Color.BLUE, drawn(view).getPixel(50, 50));

        drag(view, 80, 60, 40);
        // On the last page the same swipe leaves the offset at 0, because there is no page beyond
        // it.
        assertEquals(0f, view.scrollOffset, 0f);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 40, 50, 0));
        assertEquals(1, view.getSelectIndex());
        // Only the completed snap to page 1 reached the listener; the blocked swipe reported
        // nothing.
        assertEquals(List.of(1), pages);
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
        // Requested while the view is detached and has no size, so the load has to wait until a
        // size exists.
        view.requestImage(file.getPath(), results::add);
        activity.setContentView(view, new FrameLayout.LayoutParams(200, 200));
        layout(view, 200, 200);
        // Loading and the callback happen asynchronously, so the test polls for the result.
        AlbumFixture.waitFor(() -> !results.isEmpty());
        assertEquals(true, results.get(0));
        assertTrue(view.currentBitmap.getWidth() > 0);
    }

    @Test
    public void radiusAndShadowViewsDrawTheirNewSizeColourAndBlur() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RadiusView radius = new RadiusView(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.rv_color, "#FFFF0000").build());
        layout(radius, 10, 10);
        // Drawing once at 10×10 first means the red pixel at (30, 30), outside those old bounds,
        // proves the view adopts its new 40×40 size.
        drawn(radius);
        layout(radius, 40, 40);
        assertEquals(Color.RED, drawn(radius).getPixel(30, 30));

        ShadowView shadow = new ShadowView(activity, Robolectric.buildAttributeSet().build());
        layout(shadow, 100, 100);
        shadow.setShadowColor(Color.RED);
        Bitmap sharp = drawn(shadow);
        assertEquals(Color.RED, sharp.getPixel(50, 50));
        // A wider blur spreads further out of the 5 px inset.
        shadow.setShadowDegree(30);
        // Pixel (1, 50) lies in the inset margin, so it gains alpha only from blur that spreads
        // past the inset.
        assertTrue(Color.alpha(drawn(shadow).getPixel(1, 50)) > Color.alpha(sharp.getPixel(1, 50)));
        // New insets are drawn at once too.
        shadowOf(shadow).clearWasInvalidated();
        shadow.setPadding(8);
        assertTrue(shadowOf(shadow).wasInvalidated());
    }
}

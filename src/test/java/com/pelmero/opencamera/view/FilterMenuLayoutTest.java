/*
 * Drives the filter panel of MainActivity under Robolectric, with FilterManager given a temporary
 * cache and a test catalogue, and resource fetches pointed at a local ResourceServer through the
 * "resource.server" system property. setUp resets the FilterManager singleton, builds the activity
 * in function mode 1, waits for the panel's adapter and opens the panel with the top bar's filter
 * button. tearDown undoes the static and preference state the tests change, so no test leaks into
 * the next one. The helpers idle the main looper after clicks, poll until background work lands,
 * and lay out the strip so that item views exist.
 */
package com.pelmero.opencamera.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.pelmero.opencamera.activity.MainActivity;
import com.pelmero.opencamera.bean.FilterGroup;
import com.pelmero.opencamera.bean.filter.CCDFilter;
import com.pelmero.opencamera.bean.filter.Filter;
import com.pelmero.opencamera.util.download.DownloadState;
import com.pelmero.utils.PngProcess;

import app.camera.core.FilterManager;
import app.camera.core.FilterManagerTest;
import app.camera.core.FunctionModeManager;
import app.camera.core.RatePromptStore;
import app.filter.ui.FilterAdapter;
import app.filter.ui.FilterGroupAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.oganapp.hdcamera.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import server.ResourceServer;

/** The filter picker on the camera screen, with the test catalogue and the local resource server. */
@RunWith(RobolectricTestRunner.class)
public class FilterMenuLayoutTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    ResourceServer server;
    File served;
    MainActivity activity;
    FilterMenuLayout menu;

    @Before
    public void setUp() throws Exception {
        // Cleared before the activity is built, so no manager left by an earlier test carries its
        // catalogue or selection into this one.
        FilterManager.instance = null;
        FilterManager.cacheDir = temp.newFolder("filter");
        FilterManagerTest.useAssets(temp.getRoot(), "docs/c.dat", FilterManagerTest.catalogue());
        served = temp.newFolder("served");
        server = ResourceServer.start(0, served.toPath());
        // The Film zip exists only under served, so a fetch can succeed only when the app takes
        // its base URL from this property.
        System.setProperty("resource.server", server.url());
        // Butter Knife's debouncer ignores clicks while this static flag is false. Forcing it to
        // true keeps a re-enable still pending from earlier clicks from swallowing this test's
        // first click.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // Set before the activity is built, so the activity opens in function mode 1.
        FunctionModeManager.getInstance().setFunctionIndex(1);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu = (FilterMenuLayout) activity.filterPanel;
        // The adapter is assigned only after the catalogue loads, so the test waits for it before
        // the filter button opens the panel.
        waitFor(() -> menu.filterAdapter != null);
        click(activity.topBarMenu.bindings.ivFilter);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("resource.server");
        // Puts back the counter that the rate-us test raises to 1, so its extra filter does not
        // show up in later tests.
        RatePromptStore.InstanceHolder.instance.preferences.mmkv.putInt("movieFilterRateUs", -1);
        PngProcess.a.t(RuntimeEnvironment.getApplication());
        FilterManager.instance = null;
        FilterManager.cacheDir = null;
    }

    /**
     * Polls up to 500 times, 10 ms apart (about 5 s), and runs pending main-looper tasks each
     * round so that results posted by background work are delivered. The final assert makes a
     * timeout fail the test.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Idles afterwards, so any work the click posted has run before the caller asserts.
     */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * RecyclerView creates item views only during layout. The strip is therefore measured and laid
     * out at 2000×200 first, wide enough for the positions these tests use; without that,
     * findViewHolderForAdapterPosition returns null.
     */
    View item(int position) {
        menu.binding.recyclerTop.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        menu.binding.recyclerTop.layout(0, 0, 2000, 200);
        return menu.binding.recyclerTop.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Places a one-entry zip at the path the Film CCD filter is fetched from. The test later finds
     * lut/l.png unpacked in the filter's res folder.
     */
    void serveFilmZip() throws Exception {
        File zip = new File(served, "filter/Film/res/f1.zip");
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("lut/l.png"));
            out.write(new byte[] {1});
        }
    }

    @Test
    public void pickingFiltersFetchesSelectsAndSetsTheIntensity() throws Exception {
        serveFilmZip();
        assertEquals(View.VISIBLE, menu.getVisibility());
        FilterGroupAdapter groups = menu.groupAdapter;
        FilterAdapter strip = menu.filterAdapter;
        // The four groups and four filters come from FilterManagerTest's catalogue.
        assertEquals(4, groups.getItemCount());
        assertEquals(4, strip.getItemCount());
        FilterGroup film = groups.dataList.get(1);
        assertTrue(film.isNew());

        // The CCD filter's zip is not on the device: it is fetched from the local server, unpacked and selected.
        CCDFilter f1 = (CCDFilter) strip.dataList.get(1);
        click(item(1));
        // Fetching and unpacking finish asynchronously, so the test waits for the selection
        // instead of asserting right after the click.
        waitFor(() -> FilterManager.getInstance().getCurrentFilter() == f1);
        assertTrue(new File(f1.getResDir(), "lut/l.png").exists());
        assertSame(film, groups.selectedData);
        assertFalse(film.isNew());
        // Film's default intensity, on the slider that opens on first use.
        assertEquals(View.VISIBLE, menu.binding.rootLayout.getVisibility());
        assertEquals(0.6f, FilterManager.getInstance().getIntensity(), 1e-6f);

        // Progress maps to intensity as progress / 100: 30 gives 0.3, while the label shows the
        // raw 30.
        menu.binding.seekBar.setProgress(30);
        assertEquals(0.3f, FilterManager.getInstance().getIntensity(), 1e-6f);
        assertEquals("30", menu.binding.textTwo.getText().toString());

        // A LUT filter is present at once; the group tab follows it.
        Filter b1 = strip.dataList.get(0);
        click(item(0));
        assertSame(b1, FilterManager.getInstance().getCurrentFilter());
        assertSame(groups.dataList.get(0), groups.selectedData);

        // "None" clears the selection and hides the slider.
        click(menu.findViewById(R.id.iv_filter_none));
        assertNull(FilterManager.getInstance().getCurrentFilter());
        assertEquals(View.INVISIBLE, menu.binding.rootLayout.getVisibility());
    }

    @Test
    public void failedFetchShowsTheDownloadIconAndMessageAndAllowsARetry() throws Exception {
        CCDFilter f1 = (CCDFilter) menu.filterAdapter.dataList.get(1);
        click(item(1));
        // The test waits for both the FAIL state and the adapter dropping its pending position to
        // -1, so the UI has finished reacting before the checks run.
        waitFor(() -> f1.downloadState == DownloadState.FAIL && menu.filterAdapter.selectingPosition == -1);
        assertNull(FilterManager.getInstance().getCurrentFilter());
        assertEquals(View.VISIBLE, menu.binding.textOne.getVisibility());
        assertEquals(View.VISIBLE, item(1).findViewById(R.id.iv_download).getVisibility());

        // Serving the zip now lets a second tap on the same item succeed, which shows that FAIL
        // does not block a retry.
        serveFilmZip();
        click(item(1));
        waitFor(() -> FilterManager.getInstance().getCurrentFilter() == f1);
    }

    @Test
    public void rateUsFilterIsSelectedOnlyAfterTheConfirmation() throws Exception {
        RatePromptStore.InstanceHolder.instance.preferences.mmkv.putInt("movieFilterRateUs", 1);
        // With the counter at 1, refresh adds a fifth filter, flagged rateUs, at position 4.
        menu.refresh();
        waitFor(() -> menu.filterAdapter.getItemCount() == 5);
        Filter r1 = menu.filterAdapter.dataList.get(4);
        assertTrue(r1.rateUs);

        click(item(4));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The tap only opens the dialog; nothing is selected until the user confirms.
        assertNull(FilterManager.getInstance().getCurrentFilter());

        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertSame(r1, FilterManager.getInstance().getCurrentFilter());
        // Confirming also records the rated flag under this preference key.
        assertTrue(RatePromptStore.InstanceHolder.instance.preferences.mmkv.getBoolean("hasShowMovieFilterRateUs_Rated", false));
    }
}

/*
 * Robolectric tests of FilterManager's catalogue, its downloads and its intensity. useAssets
 * builds a temporary apk whose assets hold the given files, loads it into an AssetManager and
 * passes PngProcess.a.t a context that returns it; catalogue reads the c.dat test resource. Each
 * test starts with a null FilterManager.instance and a fresh cacheDir in the temporary folder.
 * tearDown gives PngProcess.a.t the real application again, returns to function 1 and clears both
 * statics.
 */
package app.camera.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ApkAssets;
import android.content.res.AssetManager;

import com.pelmero.opencamera.bean.FilterGroup;
import com.pelmero.opencamera.bean.filter.CCDFilter;
import com.pelmero.opencamera.bean.filter.CompositeFilter;
import com.pelmero.opencamera.bean.filter.Filter;
import com.pelmero.opencamera.bean.filter.LutFilter;
import com.pelmero.opencamera.bean.filter.OverlayFilter;
import com.pelmero.opencamera.util.download.DownloadState;
import com.pelmero.utils.PngProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FilterManagerTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** Points PngProcess at assets holding the given files (path, bytes, path, bytes ...). */
    public static void useAssets(File dir, Object... files) throws Exception {
        // The apk is created in dir; the callers here pass the temporary folder, so it is deleted
        // after the test.
        File apk = File.createTempFile("assets", ".apk", dir);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // files alternates path and bytes, so i steps by 2; an odd-length list throws
            // ArrayIndexOutOfBoundsException at files[i + 1].
            for (int i = 0; i < files.length; i += 2) {
                // Entries go under assets/, the folder an apk's AssetManager serves.
                zip.putNextEntry(new ZipEntry("assets/" + files[i]));
                zip.write((byte[]) files[i + 1]);
            }
        }
        AssetManager assets = new AssetManager.Builder().addApkAssets(ApkAssets.loadFromPath(apk.getPath())).build();
        // Only getAssets is overridden; everything else comes from the test application.
        PngProcess.a.t(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        });
    }

    public static byte[] catalogue() throws Exception {
        // Reads the /filter/c.dat resource from the test classpath.
        return Files.readAllBytes(Paths.get(FilterManagerTest.class.getResource("/filter/c.dat").toURI()));
    }

    @Before
    public void setUp() throws Exception {
        // Clearing the singleton makes getInstance build a new manager that reads this test's
        // assets.
        FilterManager.instance = null;
        FilterManager.cacheDir = temp.newFolder("filter");
    }

    @After
    public void tearDown() {
        PngProcess.a.t(RuntimeEnvironment.getApplication());
        FunctionModeManager.getInstance().setFunctionIndex(1);
        FilterManager.instance = null;
        FilterManager.cacheDir = null;
    }

    @Test
    public void catalogueParsesEachTypeAndReloadReadsItAgain() throws Exception {
        // The catalogue is placed at docs/c.dat inside the assets.
        useAssets(temp.getRoot(), "docs/c.dat", catalogue());
        FilterManager manager = FilterManager.getInstance();
        List<String> names = new ArrayList<>();
        for (FilterGroup group : manager.getGroups()) names.add(group.name);
        // No filters: dropped; rateUs: hidden while movieFilterRateUs is unset.
        assertEquals(List.of("Basic", "Film", "Mix", "Light"), names);

        // Basic holds one LUT filter, read from assets under docs/res/<group>/lut/.
        FilterGroup basic = manager.getGroups().get(0);
        assertEquals("Basic", basic.getDisplayName());
        assertEquals(1, basic.filters.size());
        LutFilter lut = (LutFilter) basic.filters.get(0);
        assertEquals("Basic", lut.categoryName);
        assertEquals("docs/res/Basic/lut/b1.png", lut.getResAssetPath());

        // The Film group's CCD filter resolves its LUT and overlay under
        // cacheDir/<group>/res/<res>/, where a download is unpacked, not under assets.
        CCDFilter ccd = (CCDFilter) manager.getGroups().get(1).filters.get(0);
        assertEquals(0.5f, ccd.overlay.opacity, 0f);
        assertEquals("fade", ccd.adjusts.get(0).adjustName);
        assertEquals(FilterManager.cacheDir + "/Film/res/f1/lut/l.png", ccd.getLutFilter().getResPath());
        assertEquals(FilterManager.cacheDir + "/Film/res/f1/overlay/o.png", ccd.getOverlayFilter().getResPath());
        // Not unpacked yet.
        assertEquals(DownloadState.FAIL, ccd.downloadState);

        // Mix's composite filter reads its LUT from assets, as Basic's does.
        CompositeFilter composite = (CompositeFilter) manager.getGroups().get(2).filters.get(0);
        assertEquals("docs/res/Mix/lut/m.png", composite.getLutFilter().getResAssetPath());
        assertEquals(50f, composite.adjusts.get(0).values[0], 0f);

        // The overlay filter's relative path starts at its group, without the docs/res prefix.
        OverlayFilter overlay = (OverlayFilter) manager.getGroups().get(3).filters.get(0);
        assertEquals("screen", overlay.mode);
        assertEquals("Light/overlay/o1.png", overlay.getResRelativePath());

        // The rateUs group shows once the flag is set, but only after a reload.
        RatePromptStore.InstanceHolder.instance.preferences.mmkv.putInt("movieFilterRateUs", 1);
        // getGroups keeps returning the list built earlier until reloadGroups is called.
        assertEquals(4, manager.getGroups().size());
        manager.reloadGroups();
        assertEquals(5, manager.getGroups().size());
        // Leaves the flag at -1 for the tests that follow.
        RatePromptStore.InstanceHolder.instance.preferences.mmkv.putInt("movieFilterRateUs", -1);
    }

    @Test
    public void ccdFilterCountsAsDownloadedOnlyOnceUnpacked() throws Exception {
        // A bare CCDFilter in group Film with res f1; its zip path comes from getResPath.
        CCDFilter ccd = new CCDFilter();
        ccd.categoryName = "Film";
        ccd.res = "f1";
        List<Object> calls = new ArrayList<>();

        // An in-progress update (1 of 2) only records ING on the filter, and the callback is not
        // called.
        FilterManager.onDownloadUpdate(ccd, calls::add, "url", 1, 2, DownloadState.ING);
        assertEquals(DownloadState.ING, ccd.downloadState);
        assertTrue(calls.isEmpty());

        // No zip arrived: the success is a failure.
        FilterManager.onDownloadUpdate(ccd, calls::add, "url", 2, 2, DownloadState.SUCCESS);
        assertEquals(List.of(DownloadState.FAIL), calls);

        // Writes a zip with one entry at the path the manager looks for, so the next SUCCESS finds
        // it.
        File zip = new File(ccd.getResPath());
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("lut/l.png"));
            out.write(new byte[] {1});
        }
        // This time the zip is unpacked into getResDir and then deleted, the callback gets
        // SUCCESS, and updateDownloadState then reports true.
        FilterManager.onDownloadUpdate(ccd, calls::add, "url", 2, 2, DownloadState.SUCCESS);
        assertEquals(List.of(DownloadState.FAIL, DownloadState.SUCCESS), calls);
        assertTrue(new File(ccd.getResDir(), "lut/l.png").exists());
        assertFalse(zip.exists());
        assertTrue(ccd.updateDownloadState());
    }

    @Test
    public void failedAssetCopyReportsFailureAndLeavesNoFile() {
        // Nothing is at this asset path, so the copy fails; the callback must hear only FAIL, and
        // no file may be left at the target.
        File zip = new File(FilterManager.cacheDir, "Film/res/f1.zip");
        List<DownloadState> states = new ArrayList<>();
        // The asset cannot be read (this one is not there).
        FilterManager.downloadFile("docs/res/Film/res/f1.zip", zip.getPath(), (path, read, count, state) -> states.add(state));
        assertEquals(List.of(DownloadState.FAIL), states);
        assertFalse(zip.exists());
    }

    @Test
    public void intensityFollowsTheSliderExceptInModeNine() {
        FilterManager manager = FilterManager.getInstance();
        Filter filter = new LutFilter();
        manager.selectedFilter = filter;
        // A selected filter with no slider change gives an intensity of 0.8.
        assertEquals(0.8f, manager.getIntensity(), 0f);
        // Setting the field directly shows that getIntensity reads it.
        manager.intensity = 0.3f;
        assertEquals(0.3f, manager.getIntensity(), 0f);
        assertSame(filter, manager.getCurrentFilter());

        // Function index 9 forces full intensity and no current filter, whatever is selected;
        // tearDown returns to index 1.
        FunctionModeManager.getInstance().setFunctionIndex(9);
        assertEquals(1.0f, manager.getIntensity(), 0f);
        assertNull(manager.getCurrentFilter());
    }
}

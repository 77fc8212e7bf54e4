/*
 * Drives ExportAndResultActivity end to end under Robolectric. setUp fills the shared EditSession
 * singleton the way the editor leaves it: a GL context, a 40x30 source texture and one adjustment.
 * Each test opens the activity from an Intent and waits until it either finishes or shows its
 * result layout. The saved file is then checked for its size, format signature, copied Exif tags,
 * media-scan broadcast and share chooser. Source Exif reaches the export only through
 * ExifInfoManager's singleton, so readSourceExif, or a read of a missing path, must run before the
 * activity is opened.
 */
package com.pelmero.opencamera.edit.export;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.exifinterface.media.ExifInterface;

import app.album.StoragePaths;
import app.camera.core.CameraSettings;
import app.edit.exif.ExifInfoManager;
import app.edit.export.SaveBitmapTask;
import app.edit.render.EditSession;
import app.edit.render.ImageLoader;
import app.edit.render2.AdjustState;
import app.gl.EglCore;

import com.pelmero.opencamera.activity.splash.SplashActivity;
import com.pelmero.opencamera.edit.EditActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.function.BooleanSupplier;

import media.gl.engine.egl.resource.GlTexture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The edited photo rendered at full size, saved with the source's Exif, scanned and shared. */
@RunWith(RobolectricTestRunner.class)
public class ExportAndResultTest {
    /**
     * TAGS and VALUES are parallel arrays: VALUES[i] is written to the source under TAGS[i], and
     * exif() returns the saved file's values in the same order, so whole arrays can be compared.
     */
    static final String[] TAGS = {ExifInterface.TAG_FOCAL_LENGTH, ExifInterface.TAG_EXPOSURE_TIME,
            ExifInterface.TAG_F_NUMBER, ExifInterface.TAG_PHOTOGRAPHIC_SENSITIVITY, ExifInterface.TAG_DATETIME};
    static final String[] VALUES = {"4/1", "0.01", "1.8", "200", "2024:05:06 07:08:09"};

    @Before
    public void setUp() {
        // A static flag, set before any activity is built in each test.
        SplashActivity.initialized = true;
        // What the editor leaves in the session: the photo on the GPU and its adjustments.
        EditSession session = EditSession.instance;
        session.eglCore = new EglCore(null);
        EditSession.sharedContext = session.eglCore.eglContext;
        session.adjustHolder = new AdjustState();
        // One adjustment under key 0 with value 70, so the export has a non-empty set of
        // adjustments to apply.
        session.adjustHolder.args.getAdjustValuesMap().put(0L, 70.0);
        // 40/30f is about 1.333, matching the 40x30 texture allocated below; the exported bitmap
        // is expected at this texture size.
        session.aspectRatio = 40 / 30f;
        session.imageLoader = new ImageLoader();
        GlTexture source = new GlTexture();
        // Allocated with null data, so the pixel contents are unspecified; the tests check only
        // size, format and metadata, never pixel values.
        source.allocate(40, 30, null, GLES20.GL_RGBA, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE);
        session.imageLoader.sourceTexture = source;
    }

    /**
     * Polls up to 500 times, idling the paused main looper and sleeping 10 ms between polls, which
     * gives background work about 5 seconds. On timeout it returns without failing, and the
     * caller's later assertions report the problem. The final idle runs any main-thread callbacks
     * posted after the condition turned true.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the TAGS in order; a tag the file lacks comes back as null, which the no-Exif case
     * relies on.
     */
    static String[] exif(String path) throws Exception {
        ExifInterface exif = new ExifInterface(path);
        String[] values = new String[TAGS.length];
        for (int i = 0; i < TAGS.length; i++) values[i] = exif.getAttribute(TAGS[i]);
        return values;
    }

    /**
     * Returns the first 12 bytes, enough for the WEBP check, whose marker sits at offset 8; the
     * single read must fill the whole buffer.
     */
    static byte[] head(File file) throws Exception {
        byte[] b = new byte[12];
        try (FileInputStream in = new FileInputStream(file)) {
            assertEquals(12, in.read(b));
        }
        return b;
    }

    /**
     * setup() takes the activity through create, start and resume; the wait then ends on either
     * end state, finishing (after a failure or with shouldFinish) or a visible result layout.
     */
    ExportAndResultActivity open(Intent intent) throws InterruptedException {
        ExportAndResultActivity activity = Robolectric.buildActivity(ExportAndResultActivity.class, intent).setup().get();
        waitFor(() -> activity.isFinishing() || activity.binding.resultLayout.getVisibility() == View.VISIBLE);
        return activity;
    }

    /** The editor's source photo carries VALUES; its Exif is read as the editor reads it. */
    static void readSourceExif() throws Exception {
        // Writes an 8x6 JPEG to the cache dir, then stamps VALUES into its Exif and saves them;
        // its pixel size has no bearing on the 40x30 export, only the tags matter.
        File src = new File(RuntimeEnvironment.getApplication().getCacheDir(), "src.jpg");
        try (FileOutputStream out = new FileOutputStream(src)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface srcExif = new ExifInterface(src.getPath());
        for (int i = 0; i < TAGS.length; i++) srcExif.setAttribute(TAGS[i], VALUES[i]);
        srcExif.saveAttributes();
        // Loads the tags into the singleton as the editor would; the idle lets any main-thread
        // part of that read finish before the activity opens.
        ExifInfoManager.InstanceHolder.instance.readExif(src.getPath());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void exportSavesTheEditWithTheSourceExifScansAndShares() throws Exception {
        readSourceExif();
        File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/HD Camera/edit.jpg");
        ExportAndResultActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), ExportAndResultActivity.class)
                .putExtra("savePath", saved.getPath()));
        // On success the action buttons show and the loading spinner is hidden.
        assertEquals(View.VISIBLE, activity.binding.actionLayout.getVisibility());
        assertEquals(View.INVISIBLE, activity.binding.loadingLayout.getVisibility());
        // The size is the source texture's.
        Bitmap decoded = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(40, decoded.getWidth());
        assertEquals(30, decoded.getHeight());
        assertArrayEquals(VALUES, exif(saved.getPath()));
        // The scan request is expected as the last broadcast sent, with a file: Uri whose path is
        // the saved file.
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals("file", scan.getScheme());
        assertEquals(saved.getPath(), scan.getData().getPath());

        // Sharing is asynchronous, so the started chooser is polled for; the one-element array
        // lets the lambda hand the Intent out.
        activity.binding.shareView1.performClick();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, started[0].getAction());
        Intent send = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        // The stream goes out as a content: Uri under the FileProvider authority checked below,
        // with read permission granted, not as a file: Uri.
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("org.oganapp.hdcamera.fileprovider", uri.getAuthority());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void formatFollowsTheExtensionAndNoExifIsWrittenWithoutSourceData() throws Exception {
        // Reading a path that does not exist leaves the singleton without source tags, so the WEBP
        // export carries none and TAG_FOCAL_LENGTH reads back null.
        ExifInfoManager.InstanceHolder.instance.readExif("/no/such/photo.jpg");
        shadowOf(Looper.getMainLooper()).idle();
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "out");
        ExportAndResultActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), ExportAndResultActivity.class)
                .putExtra("savePath", new File(dir, "a.webp").getPath()));
        // savePath is read back from the activity rather than reused from the Intent.
        byte[] webp = head(new File(activity.savePath));
        // A WEBP file starts with RIFF, then a 4-byte size, then WEBP at offset 8.
        assertEquals("RIFF", new String(webp, 0, 4, "US-ASCII"));
        assertEquals("WEBP", new String(webp, 8, 4, "US-ASCII"));
        assertNull(exif(activity.savePath)[0]);

        // Each case pairs a file name with the two chars its output must start with; the name d
        // has no extension and is expected to start like the .png case.
        String[][] cases = {{"b.jpeg", "\u00ff\u00d8"}, {"c.png", "\u0089P"}, {"d", "\u0089P"}};
        for (String[] c : cases) {
            // The same activity is reused: savePath is overwritten and SaveBitmapTask runs on a
            // fresh thread, which is joined so the file is complete before its head is read.
            activity.savePath = new File(dir, c[0]).getPath();
            Thread worker = new Thread(new SaveBitmapTask(activity));
            worker.start();
            worker.join();
            byte[] b = head(new File(activity.savePath));
            // Bytes are masked with 0xff before the char cast, so values above 127 compare as the
            // unsigned chars in the expected strings; c[0] names the failing case.
            assertEquals(c[0], c[1], new String(new char[]{(char) (b[0] & 0xff), (char) (b[1] & 0xff)}));
        }
    }

    @Test
    public void shouldFinishClosesOnceSavedInTheAlbumAsPngWithTheSourceExif() throws Exception {
        readSourceExif();
        // Photo format 1 is set only around open() and put back to 0 right after, because
        // CameraSettings keeps its value between tests.
        CameraSettings.getInstance().setPhotoFormat(1);
        ExportAndResultActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), ExportAndResultActivity.class)
                .putExtra("shouldFinish", true));
        CameraSettings.getInstance().setPhotoFormat(0);
        assertTrue(activity.isFinishing());
        // Photo format 1 is PNG.
        File out = new File(activity.savePath);
        // The file lands directly in StoragePaths.albumDirPath with the .png extension that format
        // 1 selects, and it still gets the source tags.
        assertEquals(StoragePaths.albumDirPath, out.getParent());
        assertTrue(out.getName().endsWith(".png"));
        assertEquals("\u0089P", new String(head(out), 0, 2, "ISO-8859-1"));
        assertNotNull(BitmapFactory.decodeFile(out.getPath()));
        assertArrayEquals(VALUES, exif(out.getPath()));
        // Closing takes the place of the result screen, so resultLayout stays INVISIBLE.
        assertEquals(View.INVISIBLE, activity.binding.resultLayout.getVisibility());
    }

    @Test
    public void savingAPhotoThatDidNotDecodeReportsTheFailure() throws Exception {
        // Text bytes under a .jpg name fail to decode in the editor; its save button then starts
        // the export, and that started Intent is replayed here.
        File bad = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bad.jpg");
        try (FileOutputStream out = new FileOutputStream(bad)) {
            out.write("not a photo".getBytes("US-ASCII"));
        }
        ActivityController<EditActivity> editor = Robolectric.buildActivity(EditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditActivity.class).putExtra(EditActivity.EXTRA_PATH, bad.getPath())).setup();
        editor.get().findViewById(org.oganapp.hdcamera.R.id.edit_save).performClick();
        ExportAndResultActivity activity = open(shadowOf(editor.get()).getNextStartedActivity());
        assertTrue(activity.isFinishing());
        // The failure is reported with the h5_export_failed toast, and the activity finishes.
        assertEquals(activity.getString(org.oganapp.hdcamera.R.string.h5_export_failed), ShadowToast.getTextOfLatestToast());
        editor.destroy();
    }

    @Test
    public void aPhotoThatCannotBeWrittenIsReportedAndNotScanned() throws Exception {
        // An ordinary file named plain is used as the parent directory, so e.jpg cannot be created
        // under it, and no scan broadcast may follow.
        File notADir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plain");
        new FileOutputStream(notADir).close();
        ExportAndResultActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), ExportAndResultActivity.class)
                .putExtra("savePath", new File(notADir, "e.jpg").getPath()));
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(org.oganapp.hdcamera.R.string.h5_export_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
    }
}

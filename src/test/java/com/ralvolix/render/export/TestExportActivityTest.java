/*
 * Drives TestExportActivity under Robolectric. The export and reverse tasks run on their own
 * threads, and await() joins a task's thread and then idles the main looper so the UI updates the
 * task posted have run. A video is picked by registering PickedVideos under the authority "picked"
 * and feeding its URI to onActivityResult, which lets the activity resolve a real file. The tests
 * check the files that appear in test_export and test_reverse_export, the progress text, playback
 * of the result, and which buttons are enabled through start, finish and destroy.
 */
package com.ralvolix.render.export;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class TestExportActivityTest {
    TestExportActivity activity;

    /** The gallery that answers the video pick with the picked file's path. */
    public static class PickedVideos extends ContentProvider {
        /**
         * Set by pickVideo before the provider is registered. Every query returns this path,
         * whatever URI or projection it asks for.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        // Every media source reports a 1000 ms duration and no prepare delay, so playback of an
        // export starts at once; this also matches the "reverse result 1000" text checked later.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        activity = Robolectric.buildActivity(TestExportActivity.class).setup().get();
    }

    /**
     * join gives up after 10 s without failing; the checks after await catch an unfinished task.
     */
    static void await(Thread task) throws InterruptedException {
        task.join(10000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    File pickVideo(byte[] content) throws Exception {
        File video = new File(Environment.getExternalStorageDirectory(), "picked.mp4");
        Files.write(video.toPath(), content);
        PickedVideos.path = video.getAbsolutePath();
        Robolectric.setupContentProvider(PickedVideos.class, "picked");
        Uri uri = Uri.parse("content://picked/video/1");
        // Calls the result handler directly, the way the gallery's reply would arrive.
        activity.onActivityResult(123, Activity.RESULT_OK, new Intent().setData(uri));
        return video;
    }

    /**
     * Asserts that the folder holds exactly one file, and returns it.
     */
    static File onlyFile(String dir) {
        File[] files = new File(Environment.getExternalStorageDirectory(), dir).listFiles();
        assertNotNull(files);
        assertEquals(1, files.length);
        return files[0];
    }

    @Test
    public void exportsWithoutAndWithAPickedVideoAndPlaysTheResult() throws Exception {
        // Without a picked video the export writes an empty file and reports progress from 10% to
        // 100%, and the result then plays.
        activity.btnExport.performClick();
        await(activity.exportTask.thread);
        File first = onlyFile("test_export");
        assertEquals(0, first.length());
        String progress = activity.exportProgress.getText().toString();
        assertTrue(progress, progress.contains("export 10%") && progress.contains("export 100%"));
        assertTrue(activity.mediaPlayer.isPlaying());

        byte[] content = "frames of the picked video".getBytes();
        File video = pickVideo(content);
        assertTrue(activity.videoInfoText.getText().toString().contains(video.getAbsolutePath()));
        // Export stays disabled after a run until destroy, so the second export needs this click
        // first.
        activity.btnDestroy.performClick();
        activity.btnExport.performClick();
        await(activity.exportTask.thread);
        File[] exports = new File(Environment.getExternalStorageDirectory(), "test_export").listFiles();
        assertEquals(2, exports.length);
        // File names are not fixed, so the new file is whichever one is not the first.
        File second = exports[0].equals(first) ? exports[1] : exports[0];
        // With a picked video, the export holds exactly the picked file's bytes.
        assertArrayEquals(content, Files.readAllBytes(second.toPath()));

        activity.btnReverseExport.performClick();
        await(activity.reverseTask.thread);
        assertArrayEquals(content, Files.readAllBytes(onlyFile("test_reverse_export").toPath()));
        assertTrue(activity.exportProgress.getText().toString().contains("reverse result 1000"));
    }

    @Test
    public void exportButtonsFollowTheTask() throws Exception {
        assertTrue(activity.btnExport.isEnabled());
        assertFalse(activity.btnCancel.isEnabled());
        assertFalse(activity.btnDestroy.isEnabled());

        activity.btnExport.performClick();
        assertFalse(activity.btnExport.isEnabled());
        assertTrue(activity.btnCancel.isEnabled());
        assertFalse(activity.btnDestroy.isEnabled());

        await(activity.exportTask.thread);
        assertFalse(activity.btnExport.isEnabled());
        assertFalse(activity.btnCancel.isEnabled());
        assertTrue(activity.btnDestroy.isEnabled());

        // Destroy discards the task and returns the row to its starting state.
        activity.btnDestroy.performClick();
        assertNull(activity.exportTask);
        assertTrue(activity.btnExport.isEnabled());
        assertFalse(activity.btnCancel.isEnabled());
        assertFalse(activity.btnDestroy.isEnabled());
    }

    @Test
    public void reverseButtonsNeedAVideoAndDestroyReenablesReverseExport() throws Exception {
        // Without a picked video, reverse export starts nothing and stays enabled.
        activity.btnReverseExport.performClick();
        assertNull(activity.reverseTask);
        assertTrue(activity.btnReverseExport.isEnabled());

        pickVideo("video".getBytes());
        activity.btnReverseExport.performClick();
        assertFalse(activity.btnReverseExport.isEnabled());
        assertTrue(activity.btnReverseCancel.isEnabled());
        assertFalse(activity.btnReverseDestroy.isEnabled());

        await(activity.reverseTask.thread);
        assertTrue(activity.btnReverseDestroy.isEnabled());
        assertFalse(activity.btnReverseCancel.isEnabled());

        activity.btnReverseDestroy.performClick();
        assertNull(activity.reverseTask);
        assertTrue(activity.btnReverseExport.isEnabled());
        assertFalse(activity.btnReverseCancel.isEnabled());
        assertFalse(activity.btnReverseDestroy.isEnabled());
        // The normal export row is left as it was.
        assertTrue(activity.btnExport.isEnabled());
    }
}

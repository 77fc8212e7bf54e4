/*
 * Stands in for the system media provider in the album tests: a Robolectric content provider
 * registered under the "media" authority returns the static rows for any query and records the
 * requested sort order. add writes a one-byte file under external storage's DCIM folder, or leaves
 * it unwritten, and appends a row whose columns must follow MediaStoreReader.projection's order.
 * Tests call reset first, then add rows, then open the activity, and poll with waitFor while it
 * loads on the background.
 */
package com.pelmero.opencamera.album;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import app.album.model.MediaStoreReader;

/**
 * A MediaStore for the album tests: rows (newest first) whose files are made under DCIM/HD Camera,
 * unless a row is marked missing (so its file cannot be written).
 */
public class AlbumFixture {
    /**
     * Shared by every test in the process, so reset must run before each test's rows are added.
     * Rows are returned in the order they were added.
     */
    public static final List<Object[]> rows = new ArrayList<>();
    /**
     * The sort order from the latest query, kept so that tests can check what the reader asked
     * for.
     */
    public static String lastSortOrder;

    public static class MediaProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            lastSortOrder = sortOrder;
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) cursor.addRow(row);
            return cursor;
        }

        /** Serves the file at the URI's path, as a gallery serves a picked photo. */
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the file read-only whatever mode is asked for. A missing file throws
            // FileNotFoundException.
            return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    public static void reset() {
        rows.clear();
        // "media" is the MediaStore authority, so queries on MediaStore URIs go to MediaProvider.
        // Registering again in each test replaces the provider from the previous one.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    /** Adds one row in MediaStoreReader.projection's order; durationMs 0 makes a photo. */
    public static String add(int id, String name, long durationMs, boolean exists) throws Exception {
        // mkdirs ensures the album folder exists before the first file is written into it.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/HD Camera");
        dir.mkdirs();
        File file = new File(dir, name);
        // One byte is enough to create the file. When exists is false nothing is written, so the
        // reader must skip that row.
        if (exists) try (FileOutputStream out = new FileOutputStream(file)) { out.write(1); }
        boolean video = durationMs > 0;
        // The last column is 1000 + id, so a higher id is newer: id 51 gets 1051. Width 400 and
        // height 300 are the same for every row.
        rows.add(new Object[]{id, file.getAbsolutePath(), video ? "video/mp4" : "image/jpeg", 400, 300,
                durationMs, 0, name, MediaStoreReader.bucketName, 1000L + id});
        return file.getAbsolutePath();
    }

    /**
     * Polls at most 500 times with 10 ms sleeps, about 5 s, running the main looper's work between
     * polls. It returns without failing on a timeout, and the last idle runs callbacks posted just
     * as the condition became true.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}

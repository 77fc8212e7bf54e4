/*
 * Turns MediaStore cursor rows into ImageBean objects and groups them into albums by parent folder
 * name. The selection matches non-GIF images and videos larger than zero bytes in the bucket named
 * by bucketName. parseCursor checks the bucket again and skips rows with no path or mime type,
 * plus videos whose extension is not mp4, mov, webm or 3gp. Each kept item is added to its album,
 * to the photos or videos list, and to allImages. Albums come back sorted by item count, largest
 * first, and albumIdCounter numbers them for each reader instance.
 */
package app.album.model;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.album.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MediaStoreReader {
    static {
        StoragePaths.getAlbumName();
    }

    public static String bucketName = "HD Camera";
    /**
     * The Files table holds both images and videos, so one query returns both kinds.
     */
    public static final Uri filesUri = MediaStore.Files.getContentUri("external");
    /**
     * parseCursor reads these columns by array position, so reordering this array changes which
     * field each column fills.
     */
    public static final String[] projection = new String[]{
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.DURATION,
            MediaStore.MediaColumns.ORIENTATION,
            MediaStore.MediaColumns.TITLE,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.DATE_MODIFIED
    };

    /**
     * Built once at class load from bucketName's value at that time; later changes to bucketName
     * affect the check in parseCursor but not this string.
     */
    public static final String selection =
            "((" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                    + " AND " + MediaStore.Images.Media.MIME_TYPE + "!='image/gif'" + ")" + " OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + ")" + " AND " + MediaStore.MediaColumns.SIZE + ">0"
                    + " AND " + MediaStore.MediaColumns.BUCKET_DISPLAY_NAME + "='" + bucketName + "'";

    /**
     * Pre-incremented in findOrCreateAlbum, so the first album gets id 1.
     */
    public int albumIdCounter = 0;


    /**
     * A null cursor gives an empty result. An exception inside one row prints and moves on to the
     * next row; an exception outside the row loop returns whatever was collected so far.
     */
    public final QueryResult parseCursor(Cursor cursor) {
        if (cursor == null) return new QueryResult();

        QueryResult queryResult = new QueryResult();
        ArrayList<AlbumBean> allAlbums = new ArrayList<>();

        try {
            while (cursor.moveToNext()) {
                // 单行解析失败时跳过该行
                try {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(projection[1]));
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow(projection[0]));
                    // e.g. id 42 gives the files content uri with "/42" appended.
                    String uri = Uri.withAppendedPath(filesUri, id + "").toString();
                    String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(projection[2]));
                    int width = cursor.getInt(cursor.getColumnIndexOrThrow(projection[3]));
                    int height = cursor.getInt(cursor.getColumnIndexOrThrow(projection[4]));
                    int duration = cursor.getInt(cursor.getColumnIndexOrThrow(projection[5]));
                    int orientation = cursor.getInt(cursor.getColumnIndexOrThrow(projection[6]));
                    String title = cursor.getString(cursor.getColumnIndexOrThrow(projection[7]));


                    String bucket = cursor.getString(cursor.getColumnIndexOrThrow(projection[8]));
                    long dateModified = cursor.getLong(cursor.getColumnIndexOrThrow(projection[9]));

                    if (TextUtils.isEmpty(path)) continue;

                    // The bucket is filtered again here; an empty bucketName turns this check off.
                    if (!TextUtils.isEmpty(bucketName) && !TextUtils.equals(bucket, bucketName)) continue;

                    // Takes the text after the last dot, e.g. "/x/IMG_1.JPG" gives "JPG"; a path
                    // with no dot yields the whole path, because lastIndexOf returns -1.
                    String extension = path.substring(path.lastIndexOf(".") + 1);

                    if (mimeType == null) continue;

                    boolean isVideo = mimeType.startsWith("video/");
                    if (isVideo) {
                        boolean isValidVideo = extension.equalsIgnoreCase("mp4") ||
                                extension.equalsIgnoreCase("mov") ||
                                extension.equalsIgnoreCase("webm") ||
                                extension.equalsIgnoreCase("3gp");
                        if (!isValidVideo) continue;
                    }

                    ImageBean image = new ImageBean(path, uri, duration, mimeType, width, height, orientation, id, extension, title);
                    image.dateModified = dateModified;

                    // A null album means the path had no parent folder, and the row is dropped.
                    AlbumBean album = findOrCreateAlbum(image.path, uri, allAlbums);
                    if (album == null) continue;

                    if (album.images == null) album.images = new ArrayList<>();
                    album.images.add(image);

                    if (image.isVideo()) {
                        queryResult.videos.add(image);
                    } else {
                        queryResult.photos.add(image);
                    }

                    queryResult.allImages.add(image);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            queryResult.albums.addAll(allAlbums);
            // Sorted by item count, descending; e.g. sizes 3, 10 and 5 become 10, 5, 3.
            Collections.sort(queryResult.albums, (o1, o2) -> {
                if (o1.getImages() == null || o2.getImages() == null) return 0;
                return o2.getImages().size() - o1.getImages().size();
            });

            return queryResult;

        } catch (Exception e) {
            e.printStackTrace();
            return queryResult;
        }
    }

    /**
     * Matches on the folder's name, not its full path. A new album takes its path and cover from
     * the first item seen; under the date_added DESC order used by CameraBeanManager, that is the
     * newest item.
     */
    public final AlbumBean findOrCreateAlbum(String path, String uri, List<AlbumBean> allAlbums) {
        File parentFile = new File(path).getParentFile();
        // A bare name such as "a.jpg" has no parent, so null is returned.
        if (parentFile == null) return null;

        for (AlbumBean album : allAlbums) {
            if (album != null && album.name.equals(parentFile.getName())) {
                return album;
            }
        }

        AlbumBean newAlbum = new AlbumBean();
        newAlbum.id = ++albumIdCounter;
        newAlbum.name = parentFile.getName();
        newAlbum.path = parentFile.getAbsolutePath();
        newAlbum.coverPath = path;
        newAlbum.coverUri = uri;
        allAlbums.add(newAlbum);

        return newAlbum;
    }

}

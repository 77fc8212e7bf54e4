/*
 * Builds the album folder path from external storage, DCIM and "HD Camera"; albumDirPath is
 * computed once when the class loads.
 */
package app.album;

import android.os.Environment;

import app.util.AppUtil;

import java.io.File;

public class StoragePaths {
    public static final String albumDirPath =
            Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + getAlbumDirPath();

    public static String getAlbumName() {
        AppUtil.isFlagOn();
        return "HD Camera";
    }

    public static String getAlbumDirPath() {
        return Environment.DIRECTORY_DCIM + File.separator + getAlbumName();
    }
}

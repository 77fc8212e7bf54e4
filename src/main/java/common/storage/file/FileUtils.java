/*
 * Unpacks a zip archive on disk. Each file entry streams through one shared 8 KB buffer into a
 * path built from outDir and the entry's name.
 */
package common.storage.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtils {
    /**
     * Extracts every entry of the zip into outDir, keeping its folders.
     */
    public static boolean unzip(String zipPath, String outDir) throws IOException {
        byte[] buffer = new byte[8192];
        try (ZipFile zip = new ZipFile(zipPath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // The entry name is taken as a path relative to outDir, so slashes in it become
                // subfolders.
                File out = new File(outDir, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // An archive may list a file before its folder entry, or with no folder entry at
                // all, so the parent is created here too.
                out.getParentFile().mkdirs();
                // FileOutputStream truncates, so a file already at that path is overwritten.
                try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        os.write(buffer, 0, read);
                    }
                }
            }
        }
        // Always true; any read or write failure is thrown instead.
        return true;
    }
}

package b.a.a;

public class PathUtils {
    /** True for a content URI, which is opened through the ContentResolver rather than as a file. */
    public static boolean isUri(String path) {
        return path != null && path.startsWith("content://");
    }
}

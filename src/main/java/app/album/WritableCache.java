/*
 * Process-wide map from a file path to whether that file was found writable.
 */
package app.album;

import java.util.HashMap;

public class WritableCache {
    public static HashMap<String, Boolean> writableCache = new HashMap<>();
}

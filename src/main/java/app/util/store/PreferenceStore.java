/*
 * A lazy singleton over MMKV. The first getInstance initialises MMKV with the application context.
 * getPrefs then caches one PrefsStore per id, so repeated calls share one MMKV handle. Every entry
 * point is synchronized, so concurrent first calls still create one instance and one store per id.
 */
package app.util.store;

import com.pelmero.opencamera.CameraApplication;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the app's key-value stores by id ("c_preference", "function_sp", "support_video_size",
 * or the default store), one PrefsStore per id.
 */
public class PreferenceStore {
    private static PreferenceStore instance;
    private final Map<String, PrefsStore> stores = new HashMap<>();
    private PrefsStore defaultStore;

    private PreferenceStore() {
        MMKV.initialize(CameraApplication.context);
    }

    public static synchronized PreferenceStore getInstance() {
        if (instance == null) {
            instance = new PreferenceStore();
        }
        return instance;
    }

    public synchronized PrefsStore getPrefs(String id) {
        PrefsStore store = stores.get(id);
        if (store == null) {
            // An id not seen before gets its MMKV instance opened by that id and kept for later
            // calls.
            store = new PrefsStore(MMKV.mmkvWithID(id));
            stores.put(id, store);
        }
        return store;
    }

    public synchronized PrefsStore getDefaultStore() {
        if (defaultStore == null) {
            // The default store is kept apart from the id map and is likewise created on first
            // use.
            defaultStore = new PrefsStore(MMKV.defaultMMKV());
        }
        return defaultStore;
    }
}

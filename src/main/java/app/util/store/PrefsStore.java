/*
 * Wraps one MMKV handle, as handed out by PreferenceStore, with thin typed accessors. The getters
 * return the given default when a key is missing, and putInt writes straight to MMKV.
 */
package app.util.store;

import com.tencent.mmkv.MMKV;

/**
 * One named key-value store. Callers mostly use the MMKV handle directly; the getters and putInt
 * here pass through to it.
 */
public class PrefsStore {
    public final MMKV mmkv;

    public PrefsStore(MMKV mmkv) {
        this.mmkv = mmkv;
    }

    public int getInt(String key, int defValue) {
        return mmkv.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        mmkv.putInt(key, value);
    }

    public long getLong(String key, long defValue) {
        return mmkv.getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        return mmkv.getString(key, defValue);
    }
}

/*
 * Keeps rating-prompt state in the default preference store: one-shot boolean flags, a has-rated
 * flag and a saved-photo counter.
 */
package app.camera.core;

import app.util.store.PreferenceStore;
import app.util.store.PrefsStore;

public class RatePromptStore {

    public static class InstanceHolder {
        public static final RatePromptStore instance = new RatePromptStore();
    }

    public static RatePromptStore getInstance() {
        return InstanceHolder.instance;
    }

    public final PrefsStore preferences;

    private RatePromptStore() {
        preferences = PreferenceStore.getInstance().getDefaultStore();
    }

    /**
     * Missing keys read as true, so the first call for a key returns true and stores false, and
     * every later call returns false.
     */
    public boolean consumeFlag(String key) {
        boolean result = preferences.mmkv.getBoolean(key, true);
        if (result) {
            preferences.mmkv.putBoolean(key, false);
        }
        return result;
    }

    public void setHasRated(boolean hasRated) {
        preferences.mmkv.putBoolean("KEY_HAS_RATE", hasRated);
    }

    public boolean hasRated() {
        return preferences.mmkv.getBoolean("KEY_HAS_RATE", false);
    }

    /**
     * Reads 0 until addSaveTime first runs.
     */
    public int getSaveTime() {
        return preferences.mmkv.getInt("KEY_SAVE_TIME", 0);
    }

    // Each saved photo counts.
    public void addSaveTime() {
        preferences.mmkv.putInt("KEY_SAVE_TIME", getSaveTime() + 1);
    }
}

package app.camera.core;

import app.camera.core.util.prefs.PreferenceStore;
import app.camera.core.util.prefs.PrefsStore;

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
     * A missing key counts as true. The first call returns true and stores false, so later calls
     * return false.
     */
    public boolean consumeFlag(String key) {
        boolean result = preferences.prefs.getBoolean(key, true);
        if (result) {
            preferences.prefs.putBoolean(key, false);
        }
        return result;
    }

    public void setHasRated(boolean hasRated) {
        preferences.prefs.putBoolean("KEY_HAS_RATE", hasRated);
    }

    public int getSaveTime() {
        // Returns 0 when no save time is stored.
        return preferences.prefs.getInt("KEY_SAVE_TIME", 0);
    }

    // issue 4: each saved photo counts.
    public void addSaveTime() {
        preferences.prefs.putInt("KEY_SAVE_TIME", getSaveTime() + 1);
    }
}

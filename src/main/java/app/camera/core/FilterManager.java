/*
 * Loads filter groups from a bundled JSON config through a shared Jackson mapper, links each
 * filter to its group, and holds the picked filter and its intensity. Mode 9 of
 * FunctionModeManager hides both. Static helpers copy an asset to a file and report one SUCCESS or
 * FAIL update, and turn download updates into a filter's state plus a callback on terminal states.
 * Group loading is synchronized and runs only while the list is null or empty.
 */
package app.camera.core;

import com.pelmero.opencamera.bean.FilterGroup;
import com.pelmero.opencamera.bean.FilterIntro;
import com.pelmero.opencamera.bean.filter.CCDFilter;
import com.pelmero.opencamera.bean.filter.Filter;
import com.pelmero.opencamera.util.download.DownloadHelper;
import com.pelmero.opencamera.util.download.DownloadState;
import com.pelmero.utils.PngProcess;

import app.camera.core2.ValueCallback;
import app.util.media.AppUtils;
import app.util.AppUtil;
import app.util.AssetChecker;
import app.util.DefaultConfig;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FilterManager {
    public static File cacheDir;
    /**
     * Written by the filter menu's slider (0..1); 0.8 until it moves.
     */
    public float intensity = 0.8f;
    public List<FilterGroup> filterGroups;
    public List<FilterIntro> intros;
    public Filter selectedFilter;
    public static class FilterSelection {
        public float intensity;
        public Filter filter;
    }
    /**
     * volatile so the double-checked locking in getInstance never hands out a half-built object.
     */
    public static volatile FilterManager instance;
    /**
     * A LinkedHashMap, so iteration follows insertion order; the map itself is not synchronized.
     */
    public final Map<Long, FilterSelection> downloadTasks = new LinkedHashMap<>();

    public static FilterManager getInstance() {
        if (instance == null) {
            synchronized (FilterManager.class) {
                if (instance == null) {
                    instance = new FilterManager();
                }
            }
        }
        return instance;
    }

    /**
     * loadGroups returns early when groups exist, so clearing the field first is what forces a
     * fresh read. Both methods lock the same monitor, and the lock is reentrant.
     */
    public synchronized void reloadGroups() {
        filterGroups = null;
        loadGroups();
    }

    /**
     * Copies only when the target does not exist yet. The listener is called with 1 of 1: SUCCESS,
     * including when the file already existed, or FAIL when the copy failed (its partial target is
     * removed, so the next call copies again).
     */
    public static void downloadFile(String assetFile, String targetPath, DownloadHelper.ProgressListener updateListener) {
        InputStream is = null;
        FileOutputStream fos = null;
        DownloadState state = DownloadState.SUCCESS;
        AssetChecker assetChecker = AssetChecker.instance;
        File targetFile = new File(targetPath);
        // An existing file counts as done, even a stale or partial one left behind by an earlier
        // run.
        if (!targetFile.exists()) {
            try {
                AppUtils.createFile(targetPath);
                fos = new FileOutputStream(targetFile);
                is = assetChecker.assetManager.open(assetFile);
                byte[] buffer = new byte[1024];
                int len;
                // Copies in 1 KB chunks until read returns -1 at end of stream.
                while ((len = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, len);
                }
            } catch (IOException e) {
                e.printStackTrace();
                state = DownloadState.FAIL;
            } finally {
                try {
                    // The output stream is closed before the delete below, so the partial file is
                    // no longer open when it is removed.
                    if (fos != null) fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (is != null) is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (state == DownloadState.FAIL) {
                targetFile.delete();
            }
        }
        updateListener.update(targetPath, 1, 1, state);
    }

    public static void onDownloadUpdate(Filter filter, ValueCallback callback, String url, long read, long count, DownloadState state) {
        // For a CCDFilter, a finished download counts as SUCCESS only if unpacking it also
        // succeeds; otherwise the state becomes FAIL.
        if (filter instanceof CCDFilter && state == DownloadState.SUCCESS && !((CCDFilter) filter).unZipRes()) {
            state = DownloadState.FAIL;
        }
        // Every update is stored on the filter, but the callback hears only SUCCESS or FAIL, not
        // progress.
        filter.downloadState = state;
        if (state == DownloadState.SUCCESS || state == DownloadState.FAIL) {
            if (callback != null) {
                callback.onValue(state);
            }
        }
    }

    /**
     * Requires group.filters to be non-null; loadGroups skips groups without filters before
     * calling this.
     */
    public static void applyGroupToFilters(FilterGroup group) {
        List<Filter> groupFilters = group.filters;
        for (int idx = 0; idx < groupFilters.size(); idx++) {
            Filter filter = groupFilters.get(idx);
            filter.categoryName = group.name;
            filter.rateUs = group.rateUs;
            filter.updateDownloadState();
        }
    }

    /**
     * Returns a copy that is never null, so callers can change it without touching the cached
     * groups.
     */
    public List<FilterGroup> getGroups() {
        if (filterGroups == null || filterGroups.size() == 0) {
            loadGroups();
        }

        if (filterGroups == null) {
            filterGroups = new ArrayList<>();
        }

        return new ArrayList<>(filterGroups);
    }

    public final synchronized void loadGroups() {
        // An empty result also counts as not loaded, so a config that yields no groups is read
        // again on each call.
        if (filterGroups == null || filterGroups.size() == 0) {
            filterGroups = new ArrayList<>();
            try {
                // 从资源文件中读取滤镜配置json
                String jsonStr = PngProcess.a.ue("docs/" + "c" + ".dat");
                TypeReference<List<FilterGroup>> typeReference = new TypeReference<List<FilterGroup>>() {
                };
                // This changes the shared DefaultConfig.defaults mapper for all its users, not
                // just this read.
                DefaultConfig.defaults.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

                // 按照配置，将每个滤镜关联到对应的分类中
                for (FilterGroup group : DefaultConfig.defaults.readValue(jsonStr, typeReference)) {
                    // A group with no filters is dropped, not added as an empty group.
                    if (null == group.filters) {
                        continue;
                    }
                    AppUtil.isFlagOff();
                    // Groups flagged rateUs are skipped while the preference key is absent, which
                    // reads as -1; once any value is stored, they load.
                    if (group.rateUs && RatePromptStore.InstanceHolder.instance.preferences.mmkv.getInt("movieFilterRateUs", -1) == -1) {
                        continue;
                    }
                    // On an IOException, the groups added before it stay in the list.
                    applyGroupToFilters(group);
                    filterGroups.add(group);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public float getIntensity() {
        // Mode 9 always uses full intensity, ignoring the slider.
        if (FunctionModeManager.getInstance().isFunctionNine()) {
            return 1.0f;
        }

        return intensity;
    }

    /**
     * selectedFilter is not cleared in mode 9, so leaving that mode brings the earlier pick back.
     */
    public Filter getCurrentFilter() {
        if (FunctionModeManager.getInstance().isFunctionNine()) {
            // 该模式下不返回滤镜
            return null;
        }
        return selectedFilter;
    }
}

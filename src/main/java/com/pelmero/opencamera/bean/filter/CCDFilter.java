/*
 * Describes a CCD filter whose LUT and overlay images arrive together in one zip archive. The
 * inherited getResPath points at that archive, cacheDir/category/res/res.zip. unZipRes extracts
 * the archive into the matching directory and then deletes it, and checkResDownloaded treats the
 * filter as ready once that directory exists. getLutFilter and getOverlayFilter lazily wrap the
 * extracted files in subclasses whose getResPath returns the absolute extracted path.
 */
package com.pelmero.opencamera.bean.filter;

import android.text.TextUtils;

import common.storage.file.FileUtils;

import com.pelmero.opencamera.CameraApplication;
import com.pelmero.opencamera.bean.filter.entity.Adjust;
import com.pelmero.opencamera.bean.filter.entity.Overlay;

import com.fasterxml.jackson.annotation.JsonIgnore;
import app.camera.core.FilterManager;
import app.util.media.AppUtils;

import java.io.File;
import java.util.List;

/**
 * CCD 滤镜
 */

public class CCDFilter extends Filter {

    public String display;
    public String res;

    public String lut;
    public Overlay overlay;
    public List<Adjust> adjusts;
    @JsonIgnore
    public LutFilter lutFilter;

    @JsonIgnore
    public OverlayFilter overlayFilter;

    @JsonIgnore
    private String getResRelativeDir() {
        // Example: categoryName ccd and res film1 give ccd/res/film1. The archive path adds .zip,
        // and the extracted directory is this path under the filter cache directory.
        return categoryName + "/" + "res/" + res;
    }

    @Override
    public boolean checkResDownloaded() {
        // Checks the extracted directory, not the zip, so a downloaded archive that has not yet
        // been extracted still counts as missing.
        File resDir = new File(getResDir());
        return resDir.exists();
    }

    @JsonIgnore
    public OverlayFilter getOverlayFilter() {
        // Returns null when there is no overlay picture. The first wrapper built is cached, so
        // later changes to the overlay fields do not reach it.
        if (overlay == null||TextUtils.isEmpty(overlay.pic)) {
            return null;
        }
        if (overlayFilter == null) {
            overlayFilter = new CCDOverlayFilter();
            overlayFilter.name = name;
            overlayFilter.mode = overlay.mode;
            overlayFilter.scaleType = overlay.scaleType;
            ((CCDOverlayFilter) overlayFilter).cOverlayPath = getResDir() + "/overlay/" + overlay.pic;
        }
        return overlayFilter;
    }

    @JsonIgnore
    public LutFilter getLutFilter() {
        // Example: with the film1 directory above and lut a.png, the wrapper's path is the cache
        // dir plus /ccd/res/film1/lut/a.png. This wrapper is also cached after the first call.
        if (TextUtils.isEmpty(lut)) {
            return null;
        }
        if (lutFilter == null) {
            lutFilter = new CCDLutFilter();
            lutFilter.name = name;
            ((CCDLutFilter) lutFilter).cLutPath = getResDir() + "/lut/" + lut;
        }
        return lutFilter;

    }

    @JsonIgnore
    public String getResDir() {
        StringBuilder sb = new StringBuilder();
        // Shares the lazily set static FilterManager.cacheDir with Filter.getResPath. Whichever
        // runs first resolves the app's external filter directory.
        if (FilterManager.cacheDir == null) {
            FilterManager.cacheDir = CameraApplication.context.getExternalFilesDir("filter");
        }
        return sb.append(FilterManager.cacheDir).append("/")
                .append(getResRelativeDir()).toString();
    }

    @Override
    public String getResRelativePath() {
        return getResRelativeDir() + ".zip";
    }

    @JsonIgnore
    public boolean unZipRes() {
        boolean success = false;

        File resZipFile = new File(getResPath());
        if (resZipFile.exists()) {
            String zipFilePath = resZipFile.getPath();
            String outputDirectory = getResDir();
            File zipFile = new File(zipFilePath);
            if (zipFile.exists()) {
                try {
                    success = FileUtils.unzip(zipFilePath, outputDirectory);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The archive is deleted whether or not extraction succeeded, so a failed unzip needs
            // a fresh download. Without an archive the method returns false.
            AppUtils.deleteRecursively(resZipFile);
        }
        return success;
    }

    /**
     * Its lut and categoryName stay unset. getResPath is overridden so it returns the absolute
     * extracted path instead of a relative one.
     */
    public static class CCDLutFilter extends LutFilter {
        public String cLutPath;

        /**
         * The private constructor limits creation to CCDFilter, which fills cLutPath.
         */
        private CCDLutFilter() {}

        @Override
        public String getResPath() {
            return cLutPath;
        }
    }




    public static class CCDOverlayFilter extends OverlayFilter {
        public String cOverlayPath;

        /**
         * The private constructor limits creation to CCDFilter, which fills cOverlayPath, name,
         * mode and scaleType.
         */
        private CCDOverlayFilter() {}

        @Override
        public String getResPath() {
            return cOverlayPath;
        }
    }
}

/*
 * Base for all filter kinds. Each subclass supplies a relative resource path, and the base derives
 * the remote URL, the bundled asset path and the local cache path from it. downloadState starts as
 * FAIL. updateDownloadState moves it according to checkResDownloaded, which defaults to true.
 */
package com.pelmero.opencamera.bean.filter;

import com.pelmero.opencamera.CameraApplication;
import com.pelmero.opencamera.util.download.DownloadState;

import com.fasterxml.jackson.annotation.JsonIgnore;
import app.camera.core.FilterManager;
import app.util.media.AppUtils;

/**
 * 滤镜对象的基础
 */

public abstract class Filter {

    public String name;

    @JsonIgnore
    public String categoryName;

    public String thumbnail;

    @JsonIgnore
    public DownloadState downloadState = DownloadState.FAIL;

    @JsonIgnore
    public abstract String getResRelativePath();

    @JsonIgnore
    public String getResUrl() {
        // Example: relative path retro/lut/a.png is passed to getAppUrl as filter/retro/lut/a.png.
        return AppUtils.getAppUrl("filter/" + getResRelativePath());
    }

    @JsonIgnore
    public boolean rateUs;

    @JsonIgnore
    public String getThumbnailUrl() {
        return AppUtils.getAppUrl("filter/" + categoryName + "/thumbnail/" + thumbnail);
    }

    @JsonIgnore
    public String getThumbnailAssetPath() {
        return "docs/thumb/" + thumbnail;
    }

    @JsonIgnore
    public String getResAssetPath() {
        return "docs/res/" + getResRelativePath();
    }

    @JsonIgnore
    public String getResPath() {
        StringBuilder sb = new StringBuilder();
        if (FilterManager.cacheDir == null) {
            FilterManager.cacheDir = CameraApplication.context.getExternalFilesDir("filter");
        }
        return sb.append(FilterManager.cacheDir).append("/")
                .append(getResRelativePath()).toString();
    }

    /**
     * Returns whether the resources are present. A missing resource only downgrades SUCCESS to
     * FAIL; any other state is left unchanged.
     */
    @JsonIgnore
    public boolean updateDownloadState() {
        if (checkResDownloaded()) {
            downloadState = DownloadState.SUCCESS;
            return true;
        } else if (downloadState == DownloadState.SUCCESS) {
            downloadState = DownloadState.FAIL;
            return false;
        }
        return false;
    }

    /**
     * Because the default is true, subclasses that do not override it, such as LutFilter, always
     * move to SUCCESS.
     */
    @JsonIgnore
    public boolean checkResDownloaded() {
        return true;
    }
}

package com.pelmero.opencamera.bean.filter;

import com.pelmero.opencamera.CameraApplication;
import com.pelmero.opencamera.util.download.DownloadState;

import f.f.a.a.o;
import app.camera.core.FilterManager;
import app.util.media.AppUtils;

/**
 * 滤镜对象的基础
 */

public abstract class Filter {

    public String name;

    @o
    public String categoryName;

    public String thumbnail;

    @o
    public DownloadState downloadState = DownloadState.FAIL;

    @o
    public abstract String getResRelativePath();

    @o
    public String getResUrl() {
        // For example, relative path "c/overlay/o" requests remote "filter/c/overlay/o".
        return AppUtils.getAppUrl("filter/" + getResRelativePath());
    }

    @o
    public boolean rateUs;

    @o
    public String getThumbnailUrl() {
        return AppUtils.getAppUrl("filter/" + categoryName + "/thumbnail/" + thumbnail);
    }

    @o
    public String getThumbnailAssetPath() {
        // Uses the thumbnail name alone, with no category folder.
        return "docs/thumb/" + thumbnail;
    }

    @o
    public String getResAssetPath() {
        return "docs/res/" + getResRelativePath();
    }

    @o
    public String getResPath() {
        StringBuilder sb = new StringBuilder();
        if (FilterManager.cacheDir == null) {
            FilterManager.cacheDir = CameraApplication.context.getExternalFilesDir("filter");
        }
        return sb.append(FilterManager.cacheDir).append("/")
                .append(getResRelativePath()).toString();
    }

    @o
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

    @o
    public boolean checkResDownloaded() {
        return true;
    }
}

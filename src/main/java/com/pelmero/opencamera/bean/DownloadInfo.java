/*
 * Pairs a download source URL with the local path to save it to.
 */
package com.pelmero.opencamera.bean;

/**
 * 文件下载信息
 */

public class DownloadInfo {

    public String url;
    public String path;

    public DownloadInfo(String url, String path) {
        this.url = url;
        this.path = path;
    }
}

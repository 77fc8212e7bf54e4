/*
 * Sent to a ProgressListener many times as ING, then once as SUCCESS or FAIL.
 */
package com.pelmero.opencamera.util.download;

/**
 * State of a resource fetch: ING while bytes arrive, then SUCCESS or FAIL.
 */
public enum DownloadState {
    ING,
    SUCCESS,
    FAIL
}

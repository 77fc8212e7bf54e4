/*
 * Binds one row position and Filter to a holder, so that a reported download state is routed back
 * to FilterAdapter.FilterViewHolder.handleDownloadState.
 */
package app.filter.ui;

import com.pelmero.opencamera.bean.filter.Filter;
import com.pelmero.opencamera.util.download.DownloadState;

import app.camera.core2.ValueCallback;

public final class FilterDownloadCallback implements ValueCallback {
    public final FilterAdapter.FilterViewHolder owner;
    public final int position;
    public final Filter filter;

    public FilterDownloadCallback(FilterAdapter.FilterViewHolder owner, int position, Filter filter) {
        this.owner = owner;
        this.position = position;
        this.filter = filter;
    }

    @Override
    public final void onValue(Object value) {
        // The value must be a DownloadState; any other type throws ClassCastException here.
        owner.handleDownloadState(position, filter, (DownloadState) value);
    }
}

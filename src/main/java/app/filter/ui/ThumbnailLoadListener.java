/*
 * Glide listener for a filter thumbnail that removes the dark placeholder fill once the image is
 * ready.
 */
package app.filter.ui;

import android.graphics.Color;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ThumbnailLoadListener implements RequestListener {
    public final FilterAdapter.FilterViewHolder owner;

    public ThumbnailLoadListener(FilterAdapter.FilterViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public boolean onResourceReady(Object resource,
                     Object model,
                     Target target,
                     DataSource dataSource,
                     boolean isFirstResource) {
        owner.binding.thumbnail.setBackgroundColor(Color.TRANSPARENT);
        // Returning false lets Glide still deliver the image to the target as usual.
        return false;
    }

    @Override
    public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e,
                     Object model,
                     Target target,
                     boolean isFirstResource) {
        // false keeps Glide's normal failure handling, and the dark fill set in bind stays.
        return false;
    }
}

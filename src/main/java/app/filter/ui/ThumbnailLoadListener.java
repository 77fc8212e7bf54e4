package app.filter.ui;

import f.e.a.o.a;
import f.e.a.s.e_2;
import f.e.a.s.j.h_2;

/**
 * Only the success callback does work; it removes the dark placeholder colour that bind() set.
 */
public class ThumbnailLoadListener implements e_2 {
    public final FilterAdapter.FilterViewHolder owner;

    public ThumbnailLoadListener(FilterAdapter.FilterViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public boolean a(Object resource,
                     Object model,
                     h_2 target,
                     a dataSource,
                     boolean isFirstResource) {
        owner.binding.thumbnail.setBackgroundColor(0);
        return false;
    }

    @Override
    public boolean b(f.e.a.o.u.r e,
                     Object model,
                     h_2 target,
                     boolean isFirstResource) {
        // On failure the placeholder background stays and the drawable given in bind() is left as
        // is.
        return false;
    }
}

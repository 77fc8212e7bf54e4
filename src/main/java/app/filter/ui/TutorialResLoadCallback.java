/*
 * Receives a tutorial resource's download state and, on success, shows that resource's before
 * image in the holder's single image view. A result is dropped if the activity is gone or the
 * holder now shows another resource.
 */
package app.filter.ui;

import android.view.View;

import com.pelmero.opencamera.bean.TutorialRes;
import com.pelmero.opencamera.util.download.DownloadState;

import com.bumptech.glide.Glide;

import app.camera.core.TutorialCatalog;
import app.camera.core2.ValueCallback;
import app.util.ThreadPool;

public class TutorialResLoadCallback implements ValueCallback
{
    public final TutorialPagerAdapter.TutorialViewHolder holder;
    public final TutorialRes tutorialRes;

    public TutorialResLoadCallback(TutorialPagerAdapter.TutorialViewHolder holder, TutorialRes tutorialRes) {
        this.holder = holder;
        this.tutorialRes = tutorialRes;
    }

    @Override
    public void onValue(Object value) {
        // The value must be a DownloadState or the cast throws.
        DownloadState state = (DownloadState) value;
        // Checked first, so no view or Glide work happens for a destroyed activity.
        if (holder.adapter.activity.isDestroyed()) {
            return;
        }
        TutorialRes res = tutorialRes;
        // Ignore results for a resource the holder no longer shows
        if (res != holder.currentItem) {
            return;
        }
        if (state == DownloadState.SUCCESS) {
            // The view changes and the Glide load are deferred through ThreadPool.postDelayed with
            // zero delay rather than done on the reporting thread.
            ThreadPool.postDelayed(() -> {
                // The compare view is hidden and the single image receives the before image.
                holder.binding.rlCiv.setVisibility(View.GONE);
                holder.binding.ivTutorial.setVisibility(View.VISIBLE);
                Glide.with(holder.binding.ivTutorial).load(TutorialCatalog.getBeforeImagePath(res)).into(holder.binding.ivTutorial);
            }, 0L);
        }
        else if (state == DownloadState.FAIL) {
        }
    }
}

/*
 * Handles a tutorial resource's unlock result. If the holder still shows the same resource, a task
 * posted through ThreadPool.postDelayed loads the image and then shows the preview through the
 * holder's static helpers.
 */
package app.filter.ui;

import com.pelmero.opencamera.bean.TutorialRes;
import com.pelmero.opencamera.util.download.DownloadState;

import app.camera.core2.ValueCallback;
import app.util.ThreadPool;

public class TutorialUnlockCallback implements ValueCallback
{
    public final TutorialPagerAdapter.TutorialViewHolder holder;
    public final TutorialRes tutorialRes;

    public TutorialUnlockCallback(TutorialPagerAdapter.TutorialViewHolder holder, TutorialRes tutorialRes) {
        this.holder = holder;
        this.tutorialRes = tutorialRes;
    }

    @Override
    public void onValue(Object value) {
        final DownloadState state = (DownloadState) value;
        // Both guards run before posting, so the posted task does not check them again.
        if (holder.adapter.activity.isDestroyed()) {
            return;
        }
        final TutorialRes res = tutorialRes;
        // Ignore results for a resource the holder no longer shows
        if (res != holder.currentItem) {
            return;
        }

        ThreadPool.postDelayed(() -> {
            if (state == DownloadState.SUCCESS) {
                // The image load is started before the preview is shown.
                TutorialPagerAdapter.TutorialViewHolder.loadImageFor(holder, res);
                TutorialPagerAdapter.TutorialViewHolder.showPreview(holder);
            }
            else if (state == DownloadState.FAIL) {

            }
        }, 0L);
    }
}

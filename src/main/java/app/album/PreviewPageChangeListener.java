/*
 * On each page selection it finishes the activity when mediaList is empty, and otherwise shows the
 * new position and then refreshes the activity's views.
 */
package app.album;

import androidx.viewpager2.widget.ViewPager2;

import com.pelmero.opencamera.album.AlbumPreviewActivity;

public class PreviewPageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final AlbumPreviewActivity activity;

    public PreviewPageChangeListener(AlbumPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // 没有媒体时关闭页面
        if (activity.mediaList.size() < 1) {
            activity.finish();
            return;
        }
        activity.showPosition(position);
        activity.refreshViews();
    }
}

/*
 * Handles a tap on a preview page by fitting the current video into the videoPreview view. It acts
 * only when the activity's clickEnabled is set and the "onClickMedia" key is not blocked for 200
 * ms, and it clears clickEnabled at once; PreviewScaleCallback sets it back when loading reports.
 * It fits the media's aspect into the pager as a centre-crop rect, then turns that rect into a
 * scale against the screen width and a vertical offset, which the callback applies.
 */
package app.album;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import com.pelmero.opencamera.album.AlbumPreviewActivity;

import app.album.model.ImageBean;
import app.util.AspectRectUtil;
import app.util.ClickThrottle;
import app.util.DisplayUtil;

public class MediaClickListener implements View.OnClickListener{
    public final AlbumPreviewAdapter.AlbumViewHolder holder;
    public final int position;
    public final ImageBean item;

    public MediaClickListener(AlbumPreviewAdapter.AlbumViewHolder holder, int position, ImageBean item) {
        this.holder = holder;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        AlbumPreviewActivity activity =((PreviewClickBridge) holder.this$0.clickListener).activity;
        if (activity.clickEnabled && !ClickThrottle.isBlocked("onClickMedia", 200L)) {
            activity.clickEnabled = false;
            //转成布局空间坐标
            int pagerWidth = activity.binding.pager.getWidth();
            int pagerHeight = activity.binding.pager.getHeight();
            // A zero height becomes 1000 before either side is read, so the ratio is never zero
            // and never divides by zero.
            if (activity.currentMedia.height == 0) activity.currentMedia.height = 1000;
            // Orientation 90 or 270 swaps the sides: a 1920 by 1080 frame at 90 gives 1080 by
            // 1920, a ratio of 0.5625.
            float outWidth = activity.currentMedia.orientation % 180 == 90 ? activity.currentMedia.height * 1.0F : activity.currentMedia.width * 1.0F;
            float outHeight = activity.currentMedia.orientation % 180 == 90 ? activity.currentMedia.width * 1.0F : activity.currentMedia.height * 1.0F;
            Rect centerCropRect = AspectRectUtil.getCenterCropRect(pagerWidth, pagerHeight, outWidth / outHeight);
            //把rect变换成实景坐标
            Rect showRect = new Rect(centerCropRect);
            // Shifts the rect down by the pager's y so its centre can be compared with
            // videoPreview's y below.
            showRect.offset(0, (int) activity.binding.pager.getY());

            float rectWidth = showRect.width() * 1.0F;
            // A rect 540 px wide on a screen 1080 px wide gives a scale of 0.5.
            float scale = rectWidth / DisplayUtil.getScreenWidth();
            int rectCenterY = showRect.centerY();
            float videoTop = activity.binding.videoPreview.getY();
            float margin = (DisplayUtil.getRealScreenHeight() - activity.binding.videoPreview.getY()) / 2;
            // Target is halfway down the area below videoTop. With y 200 on a 2200 px screen the
            // target is 1200; a rect centred at 900 gives an offset of 300.
            int offsetY = (int) (videoTop + margin - rectCenterY);

            Log.d("AlbumPreviewActivity", "onClickMedia: scale" + scale);
            // Only videos are loaded into videoPreview; the callback gets the scale, the offset
            // and autoPlay true.
            if(activity.isVideo){
                activity.activeVideoView =activity.binding.videoPreview;
                activity.activeVideoView.loadMedia(activity.currentMedia, new PreviewScaleCallback(activity, scale, offsetY, true));
            }
        }
    }
}

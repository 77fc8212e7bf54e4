/*
 * Turns raw touches on an album cell into a tap, a long press or a drag into range selection,
 * judging movement on the x axis only. ACTION_DOWN records x and time and posts a 300 ms check;
 * pressed links that check to later events, since MOVE, UP and CANCEL all clear it. A long press,
 * found by the delayed check or by a still MOVE after 300 ms, and a sideways drag in select mode
 * both call startDragSelect on the activity. A short, still tap toggles the cell in select mode
 * and otherwise opens the preview.
 */
package app.album;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.pelmero.opencamera.CameraApplication;
import com.pelmero.opencamera.album.AlbumActivity;
import com.pelmero.opencamera.album.AlbumPreviewActivity;

import app.album.model.ImageBean;
import app.util.ClickThrottle;
import app.util.ThreadUtils;

public class AlbumItemTouchListener implements View.OnTouchListener{
    public final int position;
    public final ImageBean item;
    public final int touchSlop;
    public final AlbumAdapter.AlbumViewHolder holder;

    /**
     * Shared between the delayed check and the later events of the same gesture.
     */
    public boolean pressed; public float downX; public long downTime;

    public AlbumItemTouchListener(AlbumAdapter.AlbumViewHolder holder, int position, ImageBean item) {
        this.holder = holder;
        this.position = position;
        this.item = item;
        // The device's scaled touch slop in pixels, the distance a finger may travel and still
        // count as not moving.
        touchSlop = ViewConfiguration.get(CameraApplication.context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getActionMasked()){
            case MotionEvent.ACTION_DOWN:
                pressed=true;
                downX = event.getX();
                downTime=System.currentTimeMillis();
                // Runs only if no MOVE, UP or CANCEL has cleared pressed during the 300 ms.
                holder.itemView.postDelayed(() -> {
                    if(pressed){
                        openItem();
                    }
                }, 300L);

                break;
            case MotionEvent.ACTION_MOVE:
                // Clearing pressed first disarms the delayed check, so once a MOVE arrives it
                // decides on a long press itself.
                pressed = false;
                // 长按同时未滑动
                if(System.currentTimeMillis()-downTime >= 300.0F &&
                        Math.abs(event.getX()-downX)<touchSlop){
                    openItem();
                    return true;
                }

                // In select mode, sideways travel beyond the slop starts range selection at this
                // cell.
                if(Math.abs(event.getX()-downX) > touchSlop && AlbumAdapter.isSelectMode(holder.this$0)){
                    // 滑动
                    if (holder.this$0.listener != null) {
                        ((AlbumActivity) holder.this$0.listener).startDragSelect(position);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // 短按未移动
                if(System.currentTimeMillis() - downTime < 300.0F
                        && Math.abs(event.getX()-downX)<touchSlop){
                    // In select mode a tap toggles this position; isFastClick(10L) drops repeated
                    // taps.
                    if(AlbumAdapter.isSelectMode(holder.this$0)){
                        if(!ClickThrottle.isFastClick(10L)) {
                            holder.this$0.updateSelection(!holder.this$0.selectedPositions.contains(position), position );
                        }
                    }else if(holder.this$0.listener != null){
                        // consumeKey with 500 gates opening the preview, which gets the item under
                        // "toPreviewCameraMediaBean" and the position under "previewIndex", with
                        // request code 1001.
                        if(ClickThrottle.consumeKey("clickAlbumItem", 500)){
                            AlbumActivity activity = (AlbumActivity) holder.this$0.listener;
                            Intent intent = new Intent(activity, AlbumPreviewActivity.class);
                            intent.putExtra("toPreviewCameraMediaBean", item);
                            intent.putExtra("previewIndex", position);
                            activity.startActivityForResult(intent, 1001);
                        }
                    }
                }
                // Release clears pressed so a still-pending 300 ms check does nothing.
                pressed=false;
                break;
            case MotionEvent.ACTION_CANCEL:
                pressed=false;
                break;
        }
        // Returning true for every action keeps MOVE and UP events coming to this listener after
        // DOWN.
        return true;
    }

    /**
     * Starts range selection at this cell; outside select mode it calls ThreadUtils.sleep(50L)
     * first.
     */
    public final void openItem() {
        if(!AlbumAdapter.isSelectMode(holder.this$0)){
            ThreadUtils.sleep(50L);
        }
        if(holder.this$0.listener != null){
            ((AlbumActivity) holder.this$0.listener).startDragSelect(position);
        }
    }
}

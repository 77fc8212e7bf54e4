/*
 * Shows album media in a grid and tracks which adapter positions are selected. onCreateViewHolder
 * inflates each cell and checks its views, and bind loads the thumbnail with Glide, shows a
 * video's length, and draws the selection box and mark from selectedPositions. Every cell gets an
 * AlbumItemTouchListener, which calls back into isSelectMode and updateSelection. Within this
 * file, updateSelection is the one method that changes the selection; clearSelection and
 * setRangeSelected both go through it, and it reports the empty and all-selected edges and the
 * count to the listener, which must be an AlbumActivity.
 */
package app.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmero.opencamera.album.AlbumActivity;
import com.pelmero.opencamera.view.RadiusRelativeLayout;
import com.pelmero.opencamera.view.RadiusView;
import com.pelmero.opencamera.view.textview.AppUIBoldTextView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.request.RequestOptions;
import app.album.model.ImageBean;
import app.layout.binding.RadiusPanelBinding;
import app.util.media.AppUtils;
import app.filter.ui.SingleSelectAdapter;
import app.util.widget.selection.SelectionHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.oganapp.hdcamera.R;

public class AlbumAdapter extends SingleSelectAdapter<ImageBean> implements SelectionHelper.Callback {
    /**
     * Set from outside; every use casts it to AlbumActivity, so any other SelectionListener makes
     * those calls fail. While it is null, select mode is off and no activity updates are sent.
     */
    public SelectionListener listener;
    /**
     * When true, updateSelection returns at once, so taps, ranges and clearSelection all leave the
     * selection as it is.
     */
    public boolean locked = false;
    /**
     * Selected adapter positions in the order they were picked; updateSelection keeps out
     * duplicates, and each row looks up its own position here.
     */
    public final List<Integer> selectedPositions = new LinkedList<>();

    public class AlbumViewHolder extends BaseHolder {
        public final RadiusPanelBinding binding;
        // The outer adapter, under the name the item listeners read it by.
        public final AlbumAdapter this$0 = AlbumAdapter.this;

        /**
         * The binding's root layout becomes this holder's itemView.
         */
        public AlbumViewHolder(RadiusPanelBinding binding) {
            super(binding.rootLayout);
            this.binding = binding;
        }

        @Override
        public void bind(int position, ImageBean item) {
            // A null item returns before any view is touched, so the cell keeps whatever it showed
            // last.
            if (item == null) return;

            // Glide's video frame option set to 0 makes a video path decode as its first frame; it
            // is applied as the request manager's default options.
            RequestOptions options = new RequestOptions().set(VideoDecoder.TARGET_FRAME, 0L);
            RequestManager requestManager = com.bumptech.glide.Glide.with(context);
            synchronized (requestManager) {
                requestManager.applyDefaultRequestOptions(options);
            }
            // Loads by path, centre-crops, uses item.uri as the signature so cache entries differ
            // per URI, and shows the result in iconView.
            com.bumptech.glide.request.BaseRequestOptions request = requestManager.load(item.path);
            ((RequestBuilder) ((RequestBuilder) request.centerCrop()).signature(new com.bumptech.glide.signature.ObjectKey(item.uri))).into(binding.iconView);

            if (item.isVideo()) {
                long duration = item.duration;
                String durationText;
                // With a duration of 3,725,000 ms this gives seconds 5, minutes 2, hours 1, shown
                // as "01: 02: 05" because it is at least an hour; 125,000 ms shows as "02: 05".
                int seconds = (int) ((duration / 1000) % 60);
                int minutes = (int) ((duration / (1000 * 60)) % 60);
                int hours = (int) (duration / (1000 * 60 * 60));

                if (duration >= 3600000) {
                    durationText = String.format(Locale.getDefault(), "%02d: %02d: %02d", hours, minutes, seconds);
                } else {
                    durationText = String.format(Locale.getDefault(), "%02d: %02d", minutes, seconds);
                }
                binding.titleText.setText(durationText);
                binding.radiusPanel.setVisibility(View.VISIBLE);
            }else{
                // Non-video cells hide the duration panel but keep its space.
                binding.radiusPanel.setVisibility(View.INVISIBLE);
            }
            // 是否显示选择框
            if(isSelectMode(AlbumAdapter.this)){
                binding.panelLayout.setVisibility(View.VISIBLE);
            }else{
                binding.panelLayout.setVisibility(View.GONE);
            }

            // 是否选中
            if(AlbumAdapter.this.selectedPositions.contains(position)){
                // A selected row shows firstRadius and secondIcon and hides secondRadius; an
                // unselected row shows the reverse.
                binding.firstRadius.setVisibility(View.VISIBLE);
                binding.secondIcon.setVisibility(View.VISIBLE);
                binding.secondRadius.setVisibility(View.INVISIBLE);
            }else{
                binding.firstRadius.setVisibility(View.INVISIBLE);
                binding.secondIcon.setVisibility(View.INVISIBLE);
                binding.secondRadius.setVisibility(View.VISIBLE);
            }
            // 长按，点击
            itemView.setOnTouchListener(new AlbumItemTouchListener(this, position, item));
        }
    }

    /**
     * False when no listener is set; otherwise returns the activity's selectMode flag.
     */
    public static boolean isSelectMode(AlbumAdapter adapter) {
        return adapter.listener != null && ((AlbumActivity) adapter.listener).selectMode;
    }

    public interface SelectionListener {
    }

    public final Context context;
    /**
     * After setData this is the same list as the superclass's dataList; updateSelection compares
     * the selection size with its size.
     */
    public List<ImageBean> items = new ArrayList<>();

    public AlbumAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void setData(List<ImageBean> newData) {
        dataList= newData;
        notifyDataSetChanged();
        items = newData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bv, parent, false);
        // missingId follows the view being looked up, so the exception below names the first
        // absent ID; if iv_pic is found but iv_select_tag is not, the message names iv_select_tag.
        int missingId = R.id.iv_pic;
        ImageView ivPic = view.findViewById(R.id.iv_pic);
        if (ivPic != null) {
            missingId = R.id.iv_select_tag;
            RadiusView ivSelectTag = view.findViewById(R.id.iv_select_tag);
            if (ivSelectTag != null) {
                missingId = R.id.rl_select_border;
                RelativeLayout rlSelectBorder = view.findViewById(R.id.rl_select_border);
                if (rlSelectBorder != null) {
                    missingId = R.id.select_gou;
                    ImageView selectGou = view.findViewById(R.id.select_gou);
                    if (selectGou != null) {
                        missingId = R.id.select_rect;
                        RadiusView selectRect = view.findViewById(R.id.select_rect);
                        if (selectRect != null) {
                            missingId = R.id.tv_duration_container;
                            RadiusRelativeLayout durationContainer = view.findViewById(R.id.tv_duration_container);
                            if (durationContainer != null) {
                                missingId = R.id.tv_video_duration;
                                AppUIBoldTextView tvVideoDuration = view.findViewById(R.id.tv_video_duration);
                                if (tvVideoDuration != null) {
                                    // The inflated root must be a ConstraintLayout for this cast
                                    // to succeed.
                                    RadiusPanelBinding binding = new RadiusPanelBinding((ConstraintLayout) view, ivPic,
                                            ivSelectTag, rlSelectBorder, selectGou, selectRect, durationContainer,
                                            tvVideoDuration);
                                    return new AlbumViewHolder(binding);
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Adds a position when newState is true or removes it when false, then refreshes that one row
     * and sets the title to the count followed by a space and string R.string.cr.
     */
    public final void updateSelection(boolean newState, int position) {
        // SKIP IF SELECTION LOCKED
        if (locked) return;
        // UPDATE SELECTION STATE
        if (newState) {
            if (selectedPositions.size() >= Integer.MAX_VALUE) {
                // CHECK SELECTION LIMIT
                return;
            }
            if(selectedPositions.contains(position)){
                // 不重复记录
                return;
            }
            // The activity hears that the selection is no longer empty before the first position
            // is added.
            if(listener != null && selectedPositions.isEmpty()){
                ((AlbumActivity) listener).setSelectionEmpty(false);
            }
            // ADD TO SELECTION SET
            selectedPositions.add(position);

            // With 3 items and {0, 1} selected, adding 2 makes the size 3 and reports all
            // selected.
            if (selectedPositions.size() == items.size()) {
                // CHECK IF ALL ITEMS ARE SELECTED
                if (listener != null) {
                    // LIST COMPLETELY SELECTED
                    ((AlbumActivity) listener).setAllSelected(true);
                }
            }
        }else {
            // Checked before removal: with all 3 of 3 selected, removing 1 reports not all
            // selected, then leaves {0, 2}.
            if (selectedPositions.size() == items.size()) {
                if (listener != null) {
                    // CHECK IF ALL ITEMS ARE SELECTED
                    ((AlbumActivity) listener).setAllSelected(false);
                }
            }
            // REMOVE FROM SELECTION SET
            selectedPositions.remove(Integer.valueOf(position));
            // Integer.valueOf makes remove drop the matching value rather than the element at that
            // index; once the last one is gone the activity hears that the selection is empty.
            if(listener != null && selectedPositions.isEmpty()){
                ((AlbumActivity) listener).setSelectionEmpty(true);
            }
        }
        // UPDATE VIEW HOLDER UI
        notifyItemRangeChanged(position, 1);
        // UPDATE TITLE TEXT
        if(listener != null) {
            // The count is read through the activity's albumAdapter field.
            AlbumActivity albumActivity = (AlbumActivity) this.listener;
            int selectionCount = albumActivity.albumAdapter.selectedPositions.size();
            String selectedText = AppUtils.getStringRes(R.string.cr);
            albumActivity.binding.tvTitle.setText(selectionCount + " " + selectedText);
        }
    }

    // CLEAR ALL SELECTIONS
    public void clearSelection() {
        // Iterates over a copy because each updateSelection call removes from selectedPositions
        // while the loop runs; when locked, every call returns early and nothing is cleared.
        HashSet<Integer> copy = new HashSet<>(selectedPositions);
        for (Integer position : copy) {
            updateSelection(false, position);
        }
    }

    // GET CURRENT SELECTED COUNT
    public int getSelectedCount() {
        return selectedPositions.size();
    }

    // SET RANGE SELECTED
    public void setRangeSelected(int start, int end, boolean selected, boolean fromStart) {
        // Both ends are included; nothing happens when start is greater than end.
        for (int i = start; i <= end; i++) {
            // Each index passes through updateSelection, so the lock, the duplicate check, the
            // callbacks and the title update apply once per index.
            updateSelection(selected, i);
        }
    }
}

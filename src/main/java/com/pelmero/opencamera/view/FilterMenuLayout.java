/*
 * Builds the camera filter menu: a horizontal row of every filter, a row of group tabs kept in
 * step with it, and an intensity slider that remembers a value per filter. The constructor binds
 * the inflated views, then runs refresh on ThreadPool.executor to reload the groups, and refresh
 * posts initViews to build both adapters and their listeners. Picking a filter updates
 * FilterManager, selects the matching tab and sets the slider. Picking a tab scrolls the filter
 * row to that group's first filter, and scrolling the filter row re-selects the tab of the centred
 * filter.
 */
package com.pelmero.opencamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.pelmero.opencamera.bean.FilterGroup;
import com.pelmero.opencamera.bean.filter.Filter;
import com.pelmero.opencamera.view.textview.AppUITextView;

import app.camera.core.FilterManager;
import app.camera.core.FunctionModeManager;
import app.camera.core.RatePromptStore;
import app.camera.core2.ValueCallback;
import app.filter.ui.FilterAdapter;
import app.filter.ui.FilterGroupAdapter;
import app.filter.ui.SingleSelectAdapter;
import app.filter.ui.SpacingDecoration;
import app.layout.binding.SeekBarRecyclerBinding;
import app.util.DisplayUtil;
import app.util.ThreadPool;
import app.util.media.AppUtils;
import app.util.store.PreferenceStore;
import app.util.store.PrefsStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.oganapp.hdcamera.R;

public class FilterMenuLayout extends RelativeLayout {

    /**
     * Holds a slider fraction from 0 to 1 for each filter name, kept until hideIntensity clears
     * it. After that, filters fall back to their category default.
     */
    public final Map<String, Float> intensityMap = new HashMap<>();

    public ValueCallback<Filter> onSelectListener;
    public SeekBarRecyclerBinding binding;
    public FilterGroupAdapter groupAdapter;
    public FilterAdapter filterAdapter;
    public LinearLayoutManager filterLayoutManager;

    public FilterMenuLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(context).inflate(R.layout.cr, this);
        // Bind the inflated views, failing with the id of the first missing one
        int missingId = R.id.iv_filter_none;
        ImageView filterNoneView = (ImageView) findViewById(R.id.iv_filter_none);
        if (filterNoneView != null) {
            missingId = R.id.ll_filter_group;
            LinearLayout filterGroupLayout = (LinearLayout) findViewById(R.id.ll_filter_group);
            if (filterGroupLayout != null) {
                missingId = R.id.rl_intensity;
                RelativeLayout intensityLayout = (RelativeLayout) findViewById(R.id.rl_intensity);
                if (intensityLayout != null) {
                    missingId = R.id.rv_filter;
                    RecyclerView filterRecycler = (RecyclerView) findViewById(R.id.rv_filter);
                    if (filterRecycler != null) {
                        missingId = R.id.rv_filter_group;
                        RecyclerView groupRecycler = (RecyclerView) findViewById(R.id.rv_filter_group);
                        if (groupRecycler != null) {
                            missingId = R.id.sb_intensity;
                            SeekBar intensitySeekBar = (SeekBar) findViewById(R.id.sb_intensity);
                            if (intensitySeekBar != null) {
                                missingId = R.id.tv_fail_download_toast;
                                AppUITextView failToastText = (AppUITextView) findViewById(R.id.tv_fail_download_toast);
                                if (failToastText != null) {
                                    missingId = R.id.tv_intensity;
                                    AppUITextView intensityText = (AppUITextView) findViewById(R.id.tv_intensity);
                                    if (intensityText != null) {
                                        this.binding = new SeekBarRecyclerBinding(this, filterNoneView, filterGroupLayout,
                                                intensityLayout, filterRecycler, groupRecycler, intensitySeekBar,
                                                failToastText, intensityText);
                                        // ButterKnife.bind attaches the click handler declared in
                                        // FilterMenuLayout_ViewBinding to iv_filter_none.
                                        ButterKnife.bind(this, this);
                                        // groupAdapter, filterAdapter and filterLayoutManager stay
                                        // null until the posted initViews has run.
                                        ThreadPool.executor.execute(this::refresh);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package:type/name form of the missing id.
        String resourceName = getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Hiding also forgets every remembered intensity, so the next selection of any filter starts
     * from its category default.
     */
    public final void hideIntensity() {
        this.binding.rootLayout.setVisibility(INVISIBLE);
        this.intensityMap.clear();
    }

    /**
     * Flattens the filters of every group, in group order, into the single list shown in the top
     * row, skipping groups whose list is null. Positions in this list are what the scroll listener
     * and onGroupSelected work with.
     */
    public final void initViews() {
        List<Filter> filterList = new ArrayList<>();
        for (FilterGroup group : FilterManager.getInstance().getGroups()) {
            List<Filter> filters = group.filters;
            if (filters != null) {
                filterList.addAll(filters);
            }
        }
        List<FilterGroup> groupList = FilterManager.getInstance().getGroups();

        this.filterLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        this.filterAdapter = new FilterAdapter(getContext());
        this.filterAdapter.dataList = filterList;
        this.filterAdapter.notifyDataSetChanged();
        this.filterAdapter.selectListener = this::onFilterSelected;
        // Each time the adapter fires this callback, the intensity panel toggles; showing it also
        // seeds the slider from FilterManager.
        this.filterAdapter.onSelectedCallback = () -> {
            if (this.binding.rootLayout.getVisibility() == VISIBLE) {
                this.hideIntensity();
            } else this.showIntensity();
        };
        // The failure text shows for 2 seconds. A failure while it is already visible neither
        // restarts nor extends that timer.
        this.filterAdapter.onFailedCallback = () -> {
            if (this.binding.textOne.getVisibility() != VISIBLE) {
                this.binding.textOne.setVisibility(VISIBLE);
                this.binding.textOne.postDelayed(() -> this.binding.textOne.setVisibility(INVISIBLE), 2000L);
            }
        };

        this.binding.recyclerTop.setLayoutManager(this.filterLayoutManager);
        this.binding.recyclerTop.setAdapter(this.filterAdapter);
        this.binding.recyclerTop.setItemAnimator(null);
        this.binding.recyclerTop.addItemDecoration(new SpacingDecoration(this.filterAdapter));
        this.binding.recyclerTop.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Remembers the adapter position last found under the centre, so the group tab is
            // re-selected only when the centred filter changes.
            public int lastCenteredIndex = -1;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                View viewAtZeroIndex = filterLayoutManager.getChildAt(0);

                if (viewAtZeroIndex == null) return;

                int firstVisiblePosition = filterLayoutManager.findFirstCompletelyVisibleItemPosition();

                int lastVisiblePosition = filterLayoutManager.findLastCompletelyVisibleItemPosition();

                // This is the adapter position of child 0, and subtracting it turns an adapter
                // position into a child index. For example, if child 0 is position 5 and the first
                // fully visible item is 6, the child index is 1.
                int lastPosition = binding.recyclerTop.getChildAdapterPosition(viewAtZeroIndex);
                int screenCenter = binding.recyclerTop.getWidth() / 2;

                // Find the item that sits under the horizontal center of the list
                int centeredPosition = -1;
                // Only fully visible items are checked, and an item matches when left < centre <=
                // right. If none matches, centeredPosition stays -1 and nothing changes.
                for (int posIndex = firstVisiblePosition; posIndex <= lastVisiblePosition; posIndex++) {
                    View itemView = filterLayoutManager.getChildAt(posIndex - lastPosition);
                    if (itemView != null) {
                        if (itemView.getLeft() < screenCenter && screenCenter <= itemView.getRight()) {
                            centeredPosition = posIndex;
                            break;
                        }
                    }
                }
                if (lastCenteredIndex == centeredPosition) return;
                if (centeredPosition != -1) {
                    lastCenteredIndex = centeredPosition;
                    Filter currentFilter = filterAdapter.dataList.get(centeredPosition);
                    if (currentFilter != null) {
                        // The centred filter's category is mapped to its tab, which is selected
                        // only if it is not already the selected one.
                        FilterGroup group = groupAdapter.findGroupByName(currentFilter.categoryName);
                        if (groupAdapter.selectedData != group) {
                            groupAdapter.setSelected(group, false);
                        }
                    }
                }
            }
        });

        this.groupAdapter = new FilterGroupAdapter(getContext());
        this.groupAdapter.setData(groupList);
        this.groupAdapter.selectListener = this::onGroupSelected;
        // Brings the selected tab into view, first with a plain scroll and then with
        // AppUtils.scrollToItem at a -45 dp offset.
        this.groupAdapter.onChangedCallback = () -> {
            int selectedPosition = groupAdapter.getSelectedPosition();
            this.binding.recyclerBottom.scrollToPosition(selectedPosition);
            int offset = -DisplayUtil.dpToPx(45.0F);
            AppUtils.scrollToItem(this.binding.recyclerBottom, selectedPosition, true, offset);
        };

        this.binding.recyclerBottom.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        this.binding.recyclerBottom.setAdapter(this.groupAdapter);
        this.binding.recyclerBottom.setItemAnimator(null);

        this.binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Filter currentFilter = FilterManager.getInstance().getCurrentFilter();
                if (currentFilter != null) {
                    // For example, progress 60 of max 100 gives 0.6. That fraction goes to
                    // FilterManager and into intensityMap under the current filter's name, while
                    // the label shows the raw 60.
                    float percentage = (float) progress / (float) seekBar.getMax();
                    FilterManager.getInstance().intensity = percentage;
                    binding.textTwo.setText(String.valueOf(progress));
                    intensityMap.put(currentFilter.name, percentage);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public boolean isMenuShowing() {
        return this.getVisibility() == VISIBLE;
    }

    /**
     * Reloads the groups on the calling thread, then rebuilds the menu through a zero-delay post.
     */
    public void refresh() {
        FilterManager.getInstance().reloadGroups();
        ThreadPool.postDelayed(this::initViews, 0L);
    }

    public void onFilterSelected(int position, Filter filter) {
        // The selection is stored even when filter is null, and the listener at the end is told in
        // both cases.
        FilterManager.getInstance().selectedFilter = filter;
        if (filter != null) {
            // Switches to photo mode unless isFilterDrawn() or isPhotoMode() already holds.
            if (!FunctionModeManager.getInstance().isFilterDrawn()
                    && !FunctionModeManager.InstanceHolder.instance.isPhotoMode()) {
                FunctionModeManager.InstanceHolder.instance.switchToPhotoMode();
            }

            String categoryName = filter.categoryName;
            PrefsStore preferenceStore = PreferenceStore.getInstance().getDefaultStore();
            // For example, category Cinematic gives the key Cinematic_used, stored as true in the
            // default preference store.
            String usedKey = categoryName + "_used";
            preferenceStore.mmkv.putBoolean(usedKey, true);

            // Select the group tab that matches the filter's category
            if (this.groupAdapter.getItemCount() > 0) {
                for (int groupIndex = 0; groupIndex < this.groupAdapter.dataList.size(); groupIndex++) {
                    String groupName = this.groupAdapter.dataList.get(groupIndex).name;
                    if (groupName != null && groupName.equals(filter.categoryName)) {
                        this.groupAdapter.setSelected(this.groupAdapter.dataList.get(groupIndex), false);
                        break;
                    }
                }
            }
            float defaultIntensity;
            // Two categories default to 0.8 and all others to 0.6. A value already in intensityMap
            // for this filter name wins over the default.
            if ("ClassicCam".equals(filter.categoryName) || "Cinematic".equals(filter.categoryName)) {
                defaultIntensity = 0.8f;
            } else {
                defaultIntensity = 0.6f;
            }

            if (!this.intensityMap.containsKey(filter.name)) {
                this.intensityMap.put(filter.name, defaultIntensity);
            }

            Float storedIntensity = this.intensityMap.get(filter.name);
            float seekBarIntensity = storedIntensity != null ? storedIntensity : defaultIntensity;
            // For example, 0.6 becomes progress 60. setProgress notifies the seek bar listener
            // when the value changes, which writes the fraction back to FilterManager for the
            // current filter.
            this.binding.seekBar.setProgress((int) (seekBarIntensity * 100.0f));

            int offset = 0;
            AppUtils.scrollToItem(this.binding.recyclerTop, position, true, offset);
            // The tab is selected again through findGroupByName, and onChangedCallback is then run
            // directly to scroll the tab row to it.
            if (this.groupAdapter != null) {
                FilterGroup group = groupAdapter.findGroupByName(filter.categoryName);
                this.groupAdapter.setSelected(group, false);
                Runnable onChangedCallback = this.groupAdapter.onChangedCallback;
                if (onChangedCallback != null) {
                    onChangedCallback.run();
                }
            }

            // The intensity panel opens on its own only when consumeFlag reports the first-use
            // flag.
            if (RatePromptStore.InstanceHolder.instance.consumeFlag("isFirstUseFilter")) {
                showIntensity();
            }
        }

        if (onSelectListener != null) {
            onSelectListener.onValue(filter);
        }
    }

    /**
     * Groups without filters are ignored. The group's first filter is matched by name in the flat
     * list; scrollToPosition brings it into the layout at once, and the posted
     * scrollRecyclerToItem scrolls to it again after the list has laid out.
     */
    public void onGroupSelected(int position, FilterGroup filterGroup) {
        if (filterGroup.filters == null || filterGroup.filters.isEmpty()) {
            return;
        }
        SingleSelectAdapter adapter = this.filterAdapter;
        Filter firstFilter = filterGroup.filters.get(0);
        // Locate the group's first filter in the flat filter list
        int selectedPosition = -1;
        if (firstFilter != null && adapter.dataList != null) {
            for (int filterIndex = 0; filterIndex < adapter.dataList.size(); filterIndex++) {
                if (((Filter) adapter.dataList.get(filterIndex)).name.equals(firstFilter.name)) {
                    selectedPosition = filterIndex;
                    break;
                }
            }
        }
        RecyclerView recyclerView = this.binding.recyclerTop;
        if (selectedPosition != -1 && recyclerView != null) {
            recyclerView.scrollToPosition(selectedPosition);
            int scrollPosition = selectedPosition;
            recyclerView.post(() -> AppUtils.scrollRecyclerToItem(recyclerView, scrollPosition, 0, true));
        }
    }

    /**
     * Seeds both intensityMap and the slider from FilterManager's intensity; for example, 0.8 sets
     * progress 80.
     */
    public final void showIntensity() {
        this.binding.rootLayout.setVisibility(VISIBLE);
        Filter currentFilter = FilterManager.getInstance().getCurrentFilter();
        if (currentFilter != null) {
            this.intensityMap.put(currentFilter.name, FilterManager.getInstance().getIntensity());
        }
        this.binding.seekBar.setProgress((int) (FilterManager.getInstance().getIntensity() * 100f));
    }

    public void setOnSelectListener(ValueCallback<Filter> callback) {
        this.onSelectListener = callback;
    }
}

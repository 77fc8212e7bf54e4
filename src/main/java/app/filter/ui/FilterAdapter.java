/*
 * Drives a list of filter thumbnails where a tap either selects the filter at once or first
 * fetches its resource files. Each FilterViewHolder binds one Filter. Its click path goes through
 * an optional per-category rate prompt, then applySelection, which selects ready filters and
 * starts an asset copy or a network download for the rest. Download results return through
 * FilterDownloadCallback to handleDownloadState and onDownloadFinished. The shared
 * selectingPosition holds the latest tap, so a late result selects its filter only if the user has
 * not moved on.
 */
package app.filter.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.pelmero.opencamera.CameraApplication;
import com.pelmero.opencamera.bean.filter.Filter;
import com.pelmero.opencamera.dialog.FilterIntroduceDialog;
import com.pelmero.opencamera.util.download.DownloadHelper;
import com.pelmero.opencamera.util.download.DownloadState;

import app.activity.CameraActivity;
import app.camera.core.FilterManager;
import app.camera.core.RatePromptStore;
import app.camera.core2.ValueCallback;
import app.layout.binding.FilterItemBinding;
import app.util.AssetChecker;
import app.util.ThreadPool;

import java.util.ArrayList;

import org.oganapp.hdcamera.R;

public class FilterAdapter extends SingleSelectAdapter<Filter> {
    public final Context context;
    public final CameraActivity activity;
    /**
     * Run from applySelection when the tapped filter is already selected or nothing is selected
     * yet, before any download logic.
     */
    public Runnable onSelectedCallback;
    /**
     * Run after a download reports FAIL, once selectingPosition has been cleared for that row.
     */
    public Runnable onFailedCallback;

    /**
     * Position of the last tapped row whose selection is pending or done, or -1 for none. It
     * differs from selectedData because a filter that still needs downloading is recorded here
     * before it becomes selected.
     */
    public int selectingPosition = -1;

    public FilterAdapter(Context context) {
        super(new ArrayList<>());
        this.context = context;
        // The context must be a CameraActivity or this cast throws; bind checks whether this
        // activity is destroyed.
        this.activity = (CameraActivity) context;
    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bz, parent, false);
        // missingId is updated before each lookup, so when a lookup returns null the exception
        // below names that exact view.
        int missingId = R.id.iv_download;
        ImageView downloadIcon = view.findViewById(R.id.iv_download);
        if (downloadIcon != null) {
            missingId = R.id.iv_loading;
            ImageView loadingIcon = view.findViewById(R.id.iv_loading);
            if (loadingIcon != null) {
                missingId = R.id.iv_select_mask;
                ImageView selectMask = view.findViewById(R.id.iv_select_mask);
                if (selectMask != null) {
                    missingId = R.id.iv_thumbnail;
                    ImageView thumbnail = view.findViewById(R.id.iv_thumbnail);
                    if (thumbnail != null) {
                        // The layout root is cast to CardView, so it must be one.
                        FilterItemBinding binding = new FilterItemBinding((CardView) view, downloadIcon, loadingIcon, selectMask, thumbnail);
                        return new FilterViewHolder(binding);
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, final int position) {
        Filter filter = dataList.get(position);
        holder.bind(position, filter);
    }

    @Override
    public void select(Filter filter) {
        // Clearing with null also resets the pending tap, so a later tap on that row is not
        // swallowed by the selectingPosition check in applySelection.
        if (filter == null) {
            this.selectingPosition = -1;
        }
        setSelected(filter, true);
    }

    public class FilterViewHolder extends BaseHolder {
        public final FilterItemBinding binding;

        public FilterViewHolder(FilterItemBinding binding) {
            super(binding.rootLayout);
            this.binding = binding;
        }

        @Override
        public void bind(int position, Filter filter) {
            // Skipped so no image request or view update is made for a destroyed activity.
            if (activity.isDestroyed()) {
                return;
            }
            if (filter == null) {
                return;
            }

            // Width is copied from height to keep every tile square.
            ViewGroup.LayoutParams lp = binding.rootLayout.getLayoutParams();
            lp.width = lp.height;
            binding.rootLayout.setLayoutParams(lp);

            // Refreshed on each bind so the icons below reflect the filter's current download
            // state rather than a stale one.
            filter.updateDownloadState();
            // The dark fill shows while Glide loads; ThumbnailLoadListener clears it when the
            // image is ready, so a failed load keeps the fill.
            binding.thumbnail.setBackgroundColor(Color.parseColor("#333333"));
            String thumbnailPath = "file:///android_asset/" + filter.getThumbnailAssetPath();
            com.bumptech.glide.Glide.with(binding.thumbnail)
                    .load(thumbnailPath)
                    .placeholder(R.drawable.c_)
                    .listener(new ThumbnailLoadListener(this))
                    .into(binding.thumbnail);

            // Selection is an identity compare with selectedData. A FAIL filter shows the download
            // icon and an ING one the spinner, so at most one of the two is visible.
            binding.selectMask.setVisibility(selectedData == filter ? View.VISIBLE : View.INVISIBLE);
            binding.downloadIcon.setVisibility(filter.downloadState == DownloadState.FAIL ? View.VISIBLE : View.INVISIBLE);
            binding.loadingIcon.setVisibility(filter.downloadState == DownloadState.ING ? View.VISIBLE : View.INVISIBLE);
            // The spin starts only if no animation is attached, so rebinding does not restart it.
            if (binding.loadingIcon.getVisibility() == View.VISIBLE) {
                if (binding.loadingIcon.getAnimation() == null) {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.m);
                    animation.setInterpolator(new LinearInterpolator());
                    binding.loadingIcon.startAnimation(animation);
                }
            } else {
                binding.loadingIcon.clearAnimation();
            }

            // The position captured here is the one applySelection compares against
            // selectingPosition.
            binding.rootLayout.setOnClickListener(view -> onItemClick(filter, position, view));
        }

        /**
         * A filter flagged rateUs is gated by a per-category flag. Until the user confirms the
         * introduce dialog for a filter of that category, a tap opens the dialog instead of
         * selecting, and without confirmation nothing is selected.
         */
        public void onItemClick(Filter filter, int position, View view) {
            if (filter.rateUs) {
                boolean acceptRateUs = RatePromptStore.InstanceHolder.instance.preferences.mmkv.getBoolean("hasShowMovieFilterRateUs_" + filter.categoryName, false);
                if (!acceptRateUs) {
                    FilterIntroduceDialog dialog = new FilterIntroduceDialog(context, filter);
                    dialog.onConfirm = () -> onRateUsAccepted(filter, position);
                    dialog.show();
                    return;
                }
            }
            applySelection(position, filter);
        }

        public void onRateUsAccepted(Filter filter, int position) {
            // Stored before selecting, so every later tap in the same category skips the dialog.
            RatePromptStore.InstanceHolder.instance.preferences.mmkv.putBoolean("hasShowMovieFilterRateUs_" + filter.categoryName, true);
            applySelection(position, filter);
        }

        public final void applySelection(int position, Filter filter) {
            // Fires the callback for a tap on the already selected filter or when nothing is
            // selected; the rest of the method still runs.
            if (filter == selectedData || selectedData == null) {
                if (onSelectedCallback != null) {
                    onSelectedCallback.run();
                }
            }

            // A repeated tap on a row that is already pending or selected stops here, so tapping
            // twice during a download does not start a second one.
            if (selectingPosition == position) {
                return;
            }
            selectingPosition = position;

            // Refreshed again because the state seen at bind time may be out of date.
            filter.updateDownloadState();
            DownloadState downloadState = filter.downloadState;
            if (downloadState == DownloadState.SUCCESS) {
                setSelected(filter, true);
            } else if (downloadState == DownloadState.FAIL) {
                // Show the item as loading while its resources are fetched
                filter.downloadState = DownloadState.ING;

                // Refreshes only this row so its icons are redrawn for the new state.
                notifyItemRangeChanged(position, 1);

                ValueCallback downloadCallback = new FilterDownloadCallback(this, position, filter);
                // When updateDownloadState reports true, SUCCESS is delivered at once and no copy
                // or download starts.
                if (filter.updateDownloadState()) {
                    downloadCallback.onValue(DownloadState.SUCCESS);
                } else {
                    // Progress from either source goes to FilterManager.onDownloadUpdate, which is
                    // handed downloadCallback.
                    DownloadHelper.ProgressListener listener = (path, bytesRead, contentLength, done) -> FilterManager.onDownloadUpdate(filter, downloadCallback,
                            path, bytesRead, contentLength, done);

                    final String resPath = filter.getResPath();
                    final String resAssetPath = filter.getResAssetPath();
                    Context appContext = CameraApplication.context;
                    // Resources bundled as assets are copied locally, others are downloaded
                    if (AssetChecker.assetExists(appContext, resAssetPath)) {
                        // The asset copy runs on the ThreadPool executor, not on the calling
                        // thread.
                        ThreadPool.executor.execute(() -> FilterManager.downloadFile(resAssetPath, resPath, listener));
                    } else {
                        String url = filter.getResUrl();
                        // Otherwise the file is fetched from getResUrl into resPath through
                        // DownloadHelper.
                        DownloadHelper.getInstance().download(resPath, url, resPath, listener);
                    }
                }
            }
        }

        /**
         * Applies a final download state. Example: a tap on row 3 (needs download) sets
         * selectingPosition to 3, then a tap on row 5 (ready) sets it to 5 and selects that row.
         * When row 3's SUCCESS arrives the positions differ, so row 3 is only redrawn and row 5
         * stays selected. A FAIL clears selectingPosition only if it still points at this row, so
         * a fresh tap can retry.
         */
        public void onDownloadFinished(DownloadState state, int position, Filter filter) {
            if (state == DownloadState.SUCCESS && selectingPosition == position) {
                if (filter == null) {
                    selectingPosition = -1;
                }
                setSelected(filter, true);
            } else {
                FilterAdapter.this.notifyItemChanged(position);
            }

            if (state == DownloadState.FAIL) {
                if (position == selectingPosition) {
                    selectingPosition = -1;
                }
                if (onFailedCallback != null) {
                    onFailedCallback.run();
                }
            }
        }

        public void handleDownloadState(int position, Filter filter, DownloadState state) {
            // onDownloadFinished is deferred through ThreadPool.postDelayed with zero delay rather
            // than run inline on the reporting thread.
            ThreadPool.postDelayed(() -> onDownloadFinished(state, position, filter), 0L);
        }
    }
}

/*
 * Tutorial pages for a pager that looks endless: a fixed large item count is mapped back onto
 * dataList by taking the position modulo the list size. Each holder shows a mode name and
 * description, plus either the before image alone or a before/after comparison. The comparison is
 * loaded once both image files are on disk. Missing files are fetched through DownloadManager with
 * a callback that is given the holder and the item. Every bind first hides both image areas, and
 * showPreview reveals the comparison once the images are being loaded.
 */
package app.filter.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.activity.CameraActivity;
import app.camera.core.TutorialCatalog;
import app.layout.binding.TutorialPagerItemBinding;
import app.util.ThreadPool;
import app.util.media.AppUtils;

import com.pelmero.opencamera.bean.DownloadInfo;
import com.pelmero.opencamera.bean.TutorialRes;
import com.pelmero.opencamera.util.download.DownloadManager;
import com.pelmero.opencamera.view.CompareImageView;
import com.pelmero.opencamera.view.textview.AppUIBoldTextView;
import com.pelmero.opencamera.view.textview.AppUITextView;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;

import org.oganapp.hdcamera.R;

/**
 * Items live in SingleSelectAdapter's dataList, which starts empty, so the pager reports no pages
 * until data is set.
 */
public class TutorialPagerAdapter extends SingleSelectAdapter<TutorialRes> {
    public final CameraActivity activity;

    public TutorialPagerAdapter(Context context) {
        super(new ArrayList<>());
        // The context must be a CameraActivity, or construction fails with a ClassCastException.
        activity = (CameraActivity) context;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cg, parent, false);
        // The views are looked up one after another, and missingId is advanced before each lookup,
        // so the exception below names the first view that is absent from the layout.
        int missingId = R.id.civ_tutorial;
        CompareImageView civTutorial = rootView.findViewById(R.id.civ_tutorial);
        if (civTutorial != null) {
            missingId = R.id.iv_tutorial;
            ImageView ivTutorial = rootView.findViewById(R.id.iv_tutorial);
            if (ivTutorial != null) {
                missingId = R.id.rl_civ;
                RelativeLayout rlCiv = rootView.findViewById(R.id.rl_civ);
                if (rlCiv != null) {
                    missingId = R.id.tv_mode_desc;
                    AppUITextView tvModeDesc = rootView.findViewById(R.id.tv_mode_desc);
                    if (tvModeDesc != null) {
                        missingId = R.id.tv_mode_name;
                        AppUIBoldTextView tvModeName = rootView.findViewById(R.id.tv_mode_name);
                        if (tvModeName != null) {
                            // The binding is built only when all five views were found.
                            TutorialPagerItemBinding binding = new TutorialPagerItemBinding((RelativeLayout) rootView,
                                    civTutorial, ivTutorial, rlCiv, tvModeDesc, tvModeName);
                            // The text views are reset once when the holder is created, not again
                            // on each bind.
                            AppUtils.resetTextView(binding.tvModeName);
                            AppUtils.resetTextView(binding.tvModeDesc);
                            return new TutorialViewHolder(binding);
                        }
                    }
                }
            }
        }
        // This is reached only when a lookup returned null; missingId still holds that view's id.
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // Fixed large count; positions wrap around the list in onBindViewHolder
    @Override
    public int getItemCount() {
        // Returns 10000 whatever the list size, except none for an empty list.
        return super.getItemCount() == 0 ? 0 : 10000;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        // Maps a page to its item. With 3 items, page 7 gives index 1. An empty dataList has no
        // pages to bind.
        int index = position%dataList.size();
        // The holder receives the raw pager position, while the item comes from the wrapped index.
        holder.bind(position, dataList.get(index));
    }

    public class TutorialViewHolder extends BaseHolder {
        public final TutorialPagerItemBinding binding;
        /**
         * Set at the start of every bind, so on a reused holder it names the item now shown.
         */
        public TutorialRes currentItem;
        // The adapter that owns this holder
        final TutorialPagerAdapter adapter = TutorialPagerAdapter.this;

        public TutorialViewHolder(TutorialPagerItemBinding binding) {
            super(binding.rootLayout);
            this.binding = binding;
        }

        @Override
        public void bind(int position, TutorialRes item) {
            currentItem = item;
            // A reused holder hides its last page's images until this page's are shown.
            binding.rlCiv.setVisibility(View.GONE);
            binding.ivTutorial.setVisibility(View.INVISIBLE);
            // Items with no after image use only the before image, copied from its asset path to
            // its local path by checkAndDownload.
            if (TextUtils.isEmpty(item.afterImage)) {
                DownloadManager.checkAndDownload(
                        TutorialCatalog.getBeforeImageAssetPath(item),
                        TutorialCatalog.getBeforeImagePath(item),
                        new TutorialResLoadCallback(this, item));
            } else {
                // Both local files must exist before loading. If either is absent, both are queued
                // again: the before image from its asset path and the after image from the app URL
                // "tutorial/scene_mode/" plus afterImage.
                boolean downloaded = (new File(TutorialCatalog.getBeforeImagePath(item))).exists()
                        && (new File(TutorialCatalog.getAfterImagePath(item))).exists();
                if (downloaded) {
                    // The load starts first, then the comparison container is shown; the images
                    // may still be loading when it appears.
                    loadImageFor(this, item);
                    showPreview(this);
                } else {
                    DownloadManager.downloadRes(new ArrayDeque<>(Arrays.asList(
                            new DownloadInfo(TutorialCatalog.getBeforeImageAssetPath(item), TutorialCatalog.getBeforeImagePath(item)),
                            new DownloadInfo(AppUtils.getAppUrl("tutorial/scene_mode/") + item.afterImage, TutorialCatalog.getAfterImagePath(item))
                    )), new TutorialUnlockCallback(this, item));
                }
            }
            // The texts are set in every branch, whatever the download state.
            binding.tvModeName.setText(item.modeName);
            binding.tvModeDesc.setText(item.modeDesc);
        }

        /**
         * A static entry point that takes the holder explicitly and forwards to loadImage.
         */
        public static void loadImageFor(TutorialViewHolder holder, TutorialRes item) {
            holder.loadImage(item);
        }

        public final void loadImage(TutorialRes item) {
            CompareImageView compareView = binding.civTutorial;
            String beforePath = TutorialCatalog.getBeforeImagePath(item);
            String afterPath = TutorialCatalog.getAfterImagePath(item);
            // The paths are computed before the task is queued, so setImages runs on
            // ThreadPool.executor with plain strings, and bind returns without waiting for it.
            ThreadPool.executor.execute(() -> compareView.setImages(beforePath, afterPath));
        }

        /**
         * Undoes the hiding done at the start of bind: the comparison area becomes visible and the
         * single image is removed from layout.
         */
        public static void showPreview(TutorialViewHolder holder) {
            holder.binding.rlCiv.setVisibility(View.VISIBLE);
            holder.binding.ivTutorial.setVisibility(View.GONE);
        }
    }
}

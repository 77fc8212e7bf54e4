/*
 * Shows album photos and videos in a RecyclerView. Each item is decoded by Glide into a zoomable
 * AlbumScaleImageView at the size of the view. onCreateViewHolder builds an AlbumScaleBinding by
 * hand for each holder. bind first clears what a recycled holder shows, then posts a load that
 * runs after layout, so the view's real size can be measured. The adapter's zoomCallback and
 * resetCallback are handed to every bound image view, and its context backs every Glide request.
 */
package app.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmero.opencamera.album.AlbumScaleImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import app.album.model.ImageBean;
import app.layout.binding.AlbumScaleBinding;
import app.util.media.AppUtils;
import app.filter.ui.SingleSelectAdapter;

import org.oganapp.hdcamera.R;

/**
 * Pages album photos and videos, one zoomable preview per item. viewWidth and viewHeight are
 * measured once and then shared by every item.
 */
public class AlbumPreviewAdapter extends SingleSelectAdapter {
    public final Context context;
    public ItemClickListener clickListener;
    /**
     * Stays 0 until the first posted load measures a laid-out image view. Every later load decodes
     * to this size instead of measuring its own view.
     */
    public int viewWidth;
    public int viewHeight;
    /**
     * Copied onto the image view on each bind, so a holder always sees the adapter's current
     * callbacks, even after being recycled.
     */
    public Runnable zoomCallback;
    public Runnable resetCallback;
    public interface ItemClickListener{
    }
    public AlbumPreviewAdapter(Context ctx) {
        this.context = ctx;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Views are looked up by hand. Any missing one throws instead of creating a holder with
        // null fields.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bw, parent, false);
        // missingId is updated before each lookup, so the exception names the view that actually
        // failed.
        int missingId = R.id.iv_pause;
        ImageView pauseView = view.findViewById(R.id.iv_pause);
        if (pauseView != null) {
            missingId = R.id.iv_preview;
            AlbumScaleImageView previewView = view.findViewById(R.id.iv_preview);
            if (previewView != null) {
                // The inflated root is cast to RelativeLayout, so layout bw must have a
                // RelativeLayout as its root, or this throws ClassCastException.
                AlbumScaleBinding binding = new AlbumScaleBinding((RelativeLayout) view, pauseView, previewView);
                return new AlbumViewHolder(binding);
            }
        }
        // Reached only when one of the two lookups returned null. missingId then holds the id of
        // the view that was missing.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public class AlbumViewHolder extends SingleSelectAdapter<ImageBean>.BaseHolder {
        public final AlbumScaleBinding binding;
        // The outer adapter, under the name the item listeners read it by.
        public final AlbumPreviewAdapter this$0 = AlbumPreviewAdapter.this;

        public AlbumViewHolder(AlbumScaleBinding binding) {
            super(binding.root);
            this.binding = binding;
        }

        @Override
        public void bind(int position, ImageBean item) {
            if (item != null) {
                binding.albumImage.zoomCallback = zoomCallback;
                binding.albumImage.resetCallback = resetCallback;
                boolean isVideo = item.isVideo();
                // Stops any running matrix animation, clears the old bitmap and zoom state before
                // loading. Otherwise a recycled holder could briefly show the previous item, or
                // keep its zoom.
                AppUtils.cancelAnimator(binding.albumImage.matrixAnimator);
                binding.albumImage.binding.previewImage.setImageBitmap(null);
                binding.albumImage.resetMatrix();
                if (resetCallback != null) {
                    // Runs the adapter's reset callback on every bind, so outside zoom state
                    // follows the newly bound item.
                    resetCallback.run();
                }
                if (isVideo) {
                    // Posted so the view has been laid out and getWidth/getHeight are non-zero.
                    // The size is kept once both are positive, so later items reuse the first
                    // measurement.
                    binding.albumImage.post(() -> {
                        if (viewWidth <= 0 || viewHeight <= 0) {
                            viewWidth = binding.albumImage.getWidth();
                            viewHeight = binding.albumImage.getHeight();
                        }
                        // Skips loading when the context is already destroyed, since the request
                        // is built on that context.
                        if (base.android.util.ContextUtils.isContextDestroyed(context)) return;
                        // 视频取第 0 帧作为预览
                        RequestOptions options = new RequestOptions().frame(0L);
                        // The signature ties the cached decode to the file's dateModified. If a
                        // file is changed at the same path, its new version is loaded instead of
                        // the old cached bitmap.
                        com.bumptech.glide.request.BaseRequestOptions request = (RequestBuilder) com.bumptech.glide.Glide.with(context).applyDefaultRequestOptions(options).asBitmap().load(item.path)
                                .signature(new com.bumptech.glide.signature.ObjectKey(item.dateModified));
                        ((RequestBuilder) ((RequestBuilder) request.override(viewWidth, viewHeight)).fitCenter()).into(new ThumbnailTarget(this));
                    });
                    // INVISIBLE rather than GONE for photos, so the view keeps its place in the
                    // layout.
                    binding.imageView.setVisibility(View.VISIBLE);
                } else {
                    // Same load as the video branch, but without the frame option. The resulting
                    // bitmap goes to a PreviewImageTarget for this holder.
                    binding.albumImage.post(() -> {
                        if (viewWidth <= 0 || viewHeight <= 0) {
                            viewWidth = binding.albumImage.getWidth();
                            viewHeight = binding.albumImage.getHeight();
                        }
                        if (base.android.util.ContextUtils.isContextDestroyed(context)) return;
                        com.bumptech.glide.request.BaseRequestOptions request = (RequestBuilder) com.bumptech.glide.Glide.with(context).asBitmap().load(item.path)
                                .signature(new com.bumptech.glide.signature.ObjectKey(item.dateModified));
                        ((RequestBuilder) ((RequestBuilder) request.override(viewWidth, viewHeight)).fitCenter()).into(new PreviewImageTarget(this));
                    });
                    // The pause overlay is hidden for photos.
                    binding.imageView.setVisibility(View.INVISIBLE);
                }
                // The listener captures this position and item, so it must be reset on every bind.
                binding.imageView.setOnClickListener(new MediaClickListener(
                       AlbumPreviewAdapter.AlbumViewHolder.this,
                        position,
                        item
                ));
            }
        }
    }
}

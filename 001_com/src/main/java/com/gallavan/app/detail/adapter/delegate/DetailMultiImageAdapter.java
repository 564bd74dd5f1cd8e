/*
 * Shows a single row holding a set of images plus an optional presale tag and an optional tip
 * area. setData, setShowImages and setShowMore each store their value and refresh the whole
 * adapter. bindData reads all three at bind time, so the order in which they are set does not
 * matter. An image tap reports its index to the listener, while a tap on the tip area calls
 * onMoreClick2 and then the inherited trackListener.
 */
package com.gallavan.app.detail.adapter.delegate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.databinding.DetailItemMultiimageBinding;
import com.gallavan.app.detail.widget.MultiImagesView;
import com.gallavan.core.adapter.BindingViewHolder;

import java.util.List;

public class DetailMultiImageAdapter extends DetailDelegateAdapter {

    private MultiImageData data;
    private MultiImageClickListener listener;
    /**
     * Both flags start false, so the presale tag and the tip area stay hidden until they are set.
     */
    private boolean showImages, showMore;

    public DetailMultiImageAdapter(MultiImageClickListener listener) {

        this.listener = listener;
    }

    @Override
    public int getItemCount() {

        // Any non-null data gives one row, even when its urls list is null or empty.
        if (data == null) {

            return 0;
        }

        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof MultiImageViewHolder) {

            ((MultiImageViewHolder) holder).bindData(data);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {

        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        DetailItemMultiimageBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.detail_item_multiimage, parent, false);
        return new MultiImageViewHolder(binding);
    }

    private class MultiImageViewHolder extends BindingViewHolder<DetailItemMultiimageBinding, MultiImageData> {

        public MultiImageViewHolder(@NonNull DetailItemMultiimageBinding binding) {

            super(binding);

            DetailMultiImageAdapter.this.initItemView(binding.getRoot());
        }

        @Override
        protected void bindData(MultiImageData data) {
            super.bindData(data);

            binding.setMultiImageItem(data);
            // Visibility is decided by the adapter's flags, not by the data passed in, so a flag
            // change needs a rebind, which the setters trigger.
            binding.presaleTag.setVisibility(showImages ? View.VISIBLE : View.GONE);
            binding.tipLayout.setVisibility(showMore ? View.VISIBLE : View.GONE);
            binding.tipLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (listener != null) {

                        listener.onMoreClick2();
                    }

                    if (trackListener != null) {

                        trackListener.onTrack();
                    }
                }
            });
            // The binding is flushed before the height and urls are applied straight to the view
            // below.
            binding.executePendingBindings();

            // A positive height is written into the view's existing layout params object. A height
            // of 0 or less calls setPagerSize(-1, 0) on the MultiImagesView instead.
            if (data.height > 0) {

                ViewGroup.LayoutParams layoutParams = binding.multiImagesView.getLayoutParams();
                layoutParams.height = data.height;
            } else {

                binding.multiImagesView.setPagerSize(-1, 0);
            }
            binding.multiImagesView.setImageUrls(data.urls);
            // Image taps reach only the listener's onImageClick and do not fire trackListener,
            // unlike taps on the tip area.
            binding.multiImagesView.setCallback(new MultiImagesView.OnImageClickListener() {
                @Override
                public void onImageClick(int index) {

                    if (listener != null) {

                        listener.onImageClick(index);
                    }
                }
            });
        }
    }

    /**
     * Each setter refreshes the whole adapter, so calling all three in a row rebinds the row each
     * time.
     */
    public void setShowImages(boolean showImages) {
        this.showImages = showImages;
        notifyDataSetChanged();
    }

    /**
     * Passing null removes the row on the next refresh.
     */
    public void setData(MultiImageData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
        notifyDataSetChanged();
    }

    public static class MultiImageData {

        public List<String> urls;
        /**
         * Applied as the image view's height only when it is greater than 0.
         */
        public int height;

        public MultiImageData(int height, List<String> urls, boolean isLeft) {

            this.height = height;
            this.urls = urls;
        }
    }

    public interface MultiImageClickListener {

        void onMoreClick2();

        void onImageClick(int index);
    }
}

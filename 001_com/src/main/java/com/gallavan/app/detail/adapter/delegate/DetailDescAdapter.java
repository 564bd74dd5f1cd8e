/*
 * Lists a product's description images as one row per ImagePage, followed by a single footer row
 * with a "view more" action. setItems replaces the list and refreshes. getItemCount adds the
 * footer only when there is at least one image, and getItemViewType marks the last position as the
 * footer (type 2) and the others as images (type 1). Image rows load through Fresco and collapse
 * to zero height when loading fails. A tap on the footer text calls the listener's onViewMoreClick
 * and then the inherited trackListener.
 */
package com.gallavan.app.detail.adapter.delegate;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.databinding.DetailItemDetailFooterLayoutBinding;
import com.gallavan.app.detail.databinding.DetailItemImagepageBinding;
import com.gallavan.app.enty.ImagePage;
import com.gallavan.core.adapter.BindingViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import java.util.ArrayList;
import java.util.List;

public class DetailDescAdapter extends DetailDelegateAdapter {

    private DescClickListener listener;

    /**
     * Starts as an empty list so counting is safe before setItems. setItems may replace it with
     * null, which getItemCount treats as empty.
     */
    private List<ImagePage> items;

    public DetailDescAdapter(DescClickListener listener) {

        this.listener = listener;
        this.items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {

        if (items == null) {

            return 0;
        }

        // An empty list also drops the footer, so the whole section disappears rather than showing
        // a lone "view more" row.
        if (items.isEmpty()) {

            return 0;
        }

        // One extra row for the footer
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {

        // With n images, positions 0 to n-1 are images and position n is the footer. For example,
        // 3 images give a count of 4, and position 3 is type 2. This is called only for positions
        // within a non-zero count, so items is not null here.
        if (position == items.size()) {

            return 2;
        }

        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ImageViewHolder) {

            ((ImageViewHolder) holder).bindData(items.get(position));
        } else if (holder instanceof FooterViewHolder) {

            ((FooterViewHolder) holder).bindData(null);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {

        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The cases must match the 1 and 2 returned by getItemViewType. Any other value reaches
        // the final null return.
        switch (viewType) {
            case 1:
                DetailItemImagepageBinding imagepageBinding = DetailItemImagepageBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                return new ImageViewHolder(imagepageBinding);
            case 2:
                DetailItemDetailFooterLayoutBinding footerLayoutBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.detail_item_detail_footer_layout, parent, false);
                return new FooterViewHolder(footerLayoutBinding);
        }

        return null;
    }

    /**
     * Keeps the caller's list object itself, and notifyDataSetChanged makes the list re-read the
     * count and rebind its rows.
     */
    public void setItems(List<ImagePage> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    private class ImageViewHolder extends RecyclerView.ViewHolder {

        private final DetailItemImagepageBinding binding;

        public ImageViewHolder(@NonNull DetailItemImagepageBinding binding) {

            super(binding.getRoot());
            this.binding = binding;
            // Applies the base adapter's per-row setup to the root view once, when the holder is
            // created.
            DetailDescAdapter.this.initItemView(binding.getRoot());
        }

        void bindData(ImagePage descImageItem) {
            // A null page or url gives a null Uri, so the controller is built with nothing to
            // load.
            String url = descImageItem == null ? null : descImageItem.url;
            binding.image.setController(Fresco.newDraweeControllerBuilder()
                    .setUri(url == null ? null : Uri.parse(url))
                    .setOldController(binding.image.getController())
                    .setControllerListener(new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFailure(String s, Throwable e) {

                    // A failed load collapses the image to zero height, so a broken picture leaves
                    // no gap.
                    ViewGroup.LayoutParams layoutParams = binding.image.getLayoutParams();
                    layoutParams.height = 0;
                    binding.image.setLayoutParams(layoutParams);
                }

                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, android.graphics.drawable.Animatable animatable) {

                    // Restores WRAP_CONTENT on success, which matters when a recycled view
                    // collapsed by an earlier failure now loads an image.
                    ViewGroup.LayoutParams layoutParams = binding.image.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    binding.image.setLayoutParams(layoutParams);
                }
            }).build());
        }
    }

    private class FooterViewHolder extends BindingViewHolder<DetailItemDetailFooterLayoutBinding, Object> {

        public FooterViewHolder(@NonNull DetailItemDetailFooterLayoutBinding binding) {

            super(binding);
            DetailDescAdapter.this.initItemView(binding.getRoot());
        }

        @Override
        protected void bindData(Object o) {
            super.bindData(o);

            // A fixed label is set on every bind, and the click handler is replaced so it reads
            // the current listener.
            binding.setFooterText("查看更多详情");
            binding.footerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (listener != null) {
                        listener.onViewMoreClick();
                    }

                    if (trackListener != null) {

                        trackListener.onTrack();
                    }
                }
            });

            binding.executePendingBindings();
        }
    }

    public interface DescClickListener {

        void onViewMoreClick();
    }
}

package com.gallavan.app.detail.adapter.delegate;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.detail.R;
import com.gallavan.app.detail.databinding.DetailItemDetailBannersLayoutBinding;
import com.gallavan.core.adapter.BindingViewHolder;
import com.gallavan.core.model.BannerItem;
import com.gallavan.core.view.GWDBannerView;

import java.util.List;

/**
 * Single row holding the banner carousel for the current product. The row exists only while the
 * product has at least one detail banner.
 */
public class DetailBannerAdapter extends DetailNeedProductAdapter {

    private BannerClickListener listener;

    public DetailBannerAdapter(BannerClickListener listener) {

        this.listener = listener;
    }

    @Override
    public int getItemCount() {

        // A null product, and a null or empty banner list, both give zero rows, so binding never
        // runs without banners.
        if (product == null) {

            return 0;
        }

        List<BannerItem> bannerItems = product.getDetailBanners();
        if (bannerItems == null || bannerItems.isEmpty()) {

            return 0;
        }

        // One row carries the whole list; the banner view gets all items at once, not one row per
        // banner.
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof BannerViewHolder) {

            ((BannerViewHolder) holder).bindView(product.getDetailBanners());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        DetailItemDetailBannersLayoutBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.detail_item_detail_banners_layout, parent, false);
        return new BannerViewHolder(binding);
    }

    private class BannerViewHolder extends BindingViewHolder<DetailItemDetailBannersLayoutBinding, List<BannerItem>> {

        public BannerViewHolder(@NonNull DetailItemDetailBannersLayoutBinding binding) {

            super(binding);
        }

        @Override
        protected void bindView(List<BannerItem> bannerItems) {
            super.bindView(bannerItems);

            binding.bannerView.setBanners(bannerItems);
            binding.bannerView.setRound(0);
            binding.bannerView.setCallback(new GWDBannerView.Callback() {
                @Override
                public void onItemClick(BannerItem item) {

                    // A null item is ignored, so neither navigation nor tracking fires.
                    if (item == null) {

                        return;
                    }

                    // Navigation is reported first and tracking second; either callback may be
                    // absent.
                    if (listener != null) {

                        listener.onBannerClick(item.url);
                    }

                    if (trackListener != null) {

                        trackListener.onTrack();
                    }
                }
            });

            binding.setBanners(bannerItems);
            binding.executePendingBindings();
        }
    }

    public interface BannerClickListener {

        void onBannerClick(String url);
    }
}

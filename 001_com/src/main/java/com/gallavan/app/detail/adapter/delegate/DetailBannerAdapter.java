/*
 * Shows at most one row holding a banner carousel for the current product, built from a JSON list
 * read from the shared config. detailBannersOf parses that list and keeps only banners whose
 * show() is true and that match the product's market id. getItemCount uses that result to choose
 * between zero and one rows, and onBindViewHolder calls it again to feed the holder. A banner
 * click sends the banner's url to the constructor's listener and then fires the inherited
 * trackListener.
 */
package com.gallavan.app.detail.adapter.delegate;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.detail.R;
import com.gallavan.app.detail.databinding.DetailItemDetailBannersLayoutBinding;
import com.gallavan.core.adapter.BindingViewHolder;
import com.gallavan.core.ConfigManager;
import com.gallavan.core.model.Banner;
import com.gallavan.core.util.gson.GsonManager;
import com.google.gson.reflect.TypeToken;
import com.gallavan.core.view.GWDBannerView;

import java.util.ArrayList;
import java.util.List;

public class DetailBannerAdapter extends DetailNeedProductAdapter {

    /**
     * Supplied once at construction and may be null, in which case a banner click only triggers
     * tracking.
     */
    private BannerClickListener listener;

    public DetailBannerAdapter(BannerClickListener listener) {

        this.listener = listener;
    }

    @Override
    public int getItemCount() {

        // product is inherited from the base adapter, and until it is set there is nothing to
        // match banners against.
        if (product == null) {

            return 0;
        }

        // The config is parsed again on every count, so a changed banner JSON is picked up the
        // next time the list re-counts its rows.
        List<Banner> bannerItems = detailBannersOf(product);
        if (bannerItems == null || bannerItems.isEmpty()) {

            return 0;
        }

        // All matching banners share one carousel row, so the count is 1 whether one banner or ten
        // pass the filter.
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The filtered list is recomputed here rather than cached, so it reflects the config as it
        // is at bind time.
        if (holder instanceof BannerViewHolder) {

            ((BannerViewHolder) holder).bindData(detailBannersOf(product));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        DetailItemDetailBannersLayoutBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.detail_item_detail_banners_layout, parent, false);
        return new BannerViewHolder(binding);
    }

    private class BannerViewHolder extends BindingViewHolder<DetailItemDetailBannersLayoutBinding, List<Banner>> {

        public BannerViewHolder(@NonNull DetailItemDetailBannersLayoutBinding binding) {

            super(binding);
        }

        @Override
        protected void bindData(List<Banner> bannerItems) {
            super.bindData(bannerItems);

            binding.bannerView.setBanners(bannerItems);
            binding.bannerView.setRound(0);
            // The callback is replaced on each bind, so a recycled holder never keeps a handler
            // from its earlier use.
            binding.bannerView.setCallback(new GWDBannerView.Callback() {
                @Override
                public void onClickItemBanner(Banner item) {

                    if (item == null) {

                        return;
                    }

                    if (listener != null) {

                        listener.onBannerClick(item.url);
                    }

                    if (trackListener != null) {

                        trackListener.onTrack();
                    }
                }
            });

            // The binding gets the list for its layout expressions, and executePendingBindings
            // applies them now instead of on the next frame, so a recycled row does not briefly
            // show older banners.
            binding.setBanners(bannerItems);
            binding.executePendingBindings();
        }
    }

    /**
     * The product's detail banners: the configured ones that show now and belong to its mall.
     */
    private static List<Banner> detailBannersOf(com.gallavan.app.enty.Product product) {
        String json = ConfigManager.shared().stringOfConfig(ConfigManager.Config.DetailBanners);
        // A missing or empty config value gives null, which getItemCount treats the same as an
        // empty list.
        if (json == null || json.isEmpty()) {
            return null;
        }
        List<Banner> banners;
        try {
            banners = GsonManager.getGson().fromJson(json, new TypeToken<List<Banner>>() {}.getType());
        } catch (Exception e) {
            return null;
        }
        List<Banner> list = new ArrayList<>();
        if (banners != null) {
            for (Banner banner : banners) {
                // A banner is kept only if show() is true and the product has a market with a
                // non-null id that isCorrectMall accepts, so a product with no market gets an
                // empty list and no row.
                if (banner.show() && product.getMarket() != null && product.getMarket().getId() != null
                        && banner.isCorrectMall(product.getMarket().getId())) {
                    list.add(banner);
                }
            }
        }
        return list;
    }

    public interface BannerClickListener {

        void onBannerClick(String url);
    }
}

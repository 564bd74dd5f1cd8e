/*
 * Builds one summary card for a product sold in several shops: a price, a shop-count caption, a
 * title, and an image pager with an "n/total" page counter. The pager adapter and page listener
 * are created on first bind and kept in the holder. Rebinds therefore reuse them instead of
 * stacking new ones. The counter is visible only when there are at least two images.
 */
package com.gallavan.app.detail.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.vlayout.LayoutHelper;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.databinding.DetailItemShopAroundInfoLayoutNewBinding;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.core.util.DetailViewBindingUtil;
import com.gallavan.core.util.GWDHelper;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gallavan.core.view.vlayout.WGLinearLayoutHelper;

import java.util.ArrayList;
import java.util.List;

public class ShopAroundInfoAdapter extends GWDDelegateAdapter.Adapter {
    private QWProduct product;
    private Callback callback;

    /**
     * Replacing the product rebinds the whole card.
     */
    public void setProduct(QWProduct product) {
        this.product = product;
        notifyDataSetChanged();
    }
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new WGLinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new InfoViewHolderNew(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_item_shop_around_info_layout_new, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof InfoViewHolderNew) {
            ((InfoViewHolderNew) holder).bindView();
        }
    }

    @Override
    public int getItemCount() {
        // The card is a single row, or no row while no product is set.
        return (product == null ? 0 : 1);
    }

    /**
     * Holds the view binding plus a pager adapter and page listener that outlive individual binds.
     */
    private class InfoViewHolderNew extends RecyclerView.ViewHolder {

        private DetailItemShopAroundInfoLayoutNewBinding binding;
        private ImageViewPagerAdapter mViewPagerAdapter;
        private ViewPager.OnPageChangeListener mPageChangeListener;
        public InfoViewHolderNew(View view){
            super(view);
            binding = DetailItemShopAroundInfoLayoutNewBinding.bind(view);
        }
        public void bindView() {
            Double lowPrice = product.getPrice();
            // Shows the product's price with the currency symbol looked up from its site id.
            binding.priceTextView.setPrice(GWDHelper.getSymbol(product.getSiteId()), lowPrice);
            binding.tvDesc.setText(String.format("%d家店铺在售", product.getMarketCount()));
            DetailViewBindingUtil.setProductTitle(binding.tvTitle, product);

            // One pager adapter per holder; later binds only replace its data.
            if (mViewPagerAdapter == null){
                mViewPagerAdapter = new ImageViewPagerAdapter(binding.viewPager.getContext());
            }
            // The image callback is re-set on each bind, but it reads the outer callback field at
            // click time.
            mViewPagerAdapter.setCallback(new ImageViewPagerAdapter.Callback() {
                @Override
                public void onClickItemImage(int index) {

                    if (callback != null){
                        callback.onClickItemImage(index);
                    }
                }
            });
            binding.viewPager.setAdapter(mViewPagerAdapter);

            List<String> imageUrls = product.getImageUrls();
            // Without an image list, a one-element list holding the main image URL is used.
            if (imageUrls == null || imageUrls.isEmpty()){

                imageUrls = new ArrayList<String>();
                imageUrls.add(product.getImageUrl());
            }
            mViewPagerAdapter.setDataSources(imageUrls);
            // The listener is added only once. Without this check, each rebind would attach
            // another listener to the same pager.
            if (mPageChangeListener == null) {
            mPageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                    // Pages are shown 1-based. For example, position 0 of four pages shows "1/4".
                    // With one page, the counter is left as it is.
                    if (mViewPagerAdapter.getCount() > 1) {
                        // 页码从1开始显示
                        binding.tvCount.setText(String.format("%d/%d", position + 1, mViewPagerAdapter.getCount()));
                        binding.tvCount.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };
            binding.viewPager.addOnPageChangeListener(mPageChangeListener);
            }
            // Sets the starting counter from the pager's current item. For example, item 2 with
            // five URLs shows "3/5", and a single image hides the counter.
            if (imageUrls != null && !imageUrls.isEmpty() && imageUrls.size() > 1){
                binding.tvCount.setText(String.format("%d/%d", binding.viewPager.getCurrentItem() + 1, imageUrls.size()));
                binding.tvCount.setVisibility(View.VISIBLE);
            }else {
                binding.tvCount.setVisibility(View.GONE);
            }


        }

    }

    public interface Callback {

        void onClickItemImage(int index);
    }
}

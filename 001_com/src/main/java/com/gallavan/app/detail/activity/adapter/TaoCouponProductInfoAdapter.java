/*
 * Shows one product-info row for a coupon product: a swipeable image pager, a title prefixed with
 * a market icon, a price with any coupon taken off, the original price, the shop name and a
 * same-image tag. getItemCount is 1 only once setProduct has supplied a non-null product, and
 * bindView reads that product field directly. The nested pager adapter builds every page view up
 * front from the URL list. It reports a tapped page's index to the Callback, which also receives
 * clicks on the same-image tag.
 */
package com.gallavan.app.detail.activity.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.chengfenmiao.common.widget.round.RoundImageView;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.databinding.DetailItemLayoutTaocouponProductInfoNewBinding;
import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.TaoCouponProduct;
import com.gallavan.core.util.GWDHelper;
import com.gallavan.core.util.images.ImageUtil;
import com.gallavan.core.view.spans.CenterAlignImageSpan;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gallavan.core.view.vlayout.WGLinearLayoutHelper;

import java.util.ArrayList;
import java.util.List;

public class TaoCouponProductInfoAdapter extends GWDDelegateAdapter.Adapter {

    private TaoCouponProduct product;
    private Callback callback;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A plain linear helper with no margins, since the adapter holds a single row.
        return new WGLinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only one view type exists, so viewType is ignored.
        return new InfoViewHolderNew(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_item_layout_taocoupon_product_info_new, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof InfoViewHolderNew) {
            ((InfoViewHolderNew) holder).bindView();
        }
    }


    /**
     * Replacing the product and notifying rebinds the single row with the new data.
     */
    public void setProduct(TaoCouponProduct product) {
        this.product = product;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (product == null) return 0;
        return 1;
    }

    private class InfoViewHolderNew extends RecyclerView.ViewHolder {
        private DetailItemLayoutTaocouponProductInfoNewBinding binding;
        private ImageViewPagerAdapter mViewPagerAdapter;

        public InfoViewHolderNew(@NonNull View itemView) {
            super(itemView);
            binding = DetailItemLayoutTaocouponProductInfoNewBinding.bind(itemView);
        }


        /**
         * product is non-null here, because getItemCount returns 0 without it.
         */
        private void bindView() {
            List<String> list = new ArrayList<>();
            // When there is no image list, the single image URL is used, so the pager still gets
            // exactly one page even if that URL is null.
            if (product.getImageUrls() != null && !product.getImageUrls().isEmpty()) {
                list.addAll(product.getImageUrls());
            } else {
                list.add(product.getImageUrl());
            }
            // The pager adapter is created once per holder and reused, and setDataSources rebuilds
            // its pages on every bind.
            if (mViewPagerAdapter == null) {
                mViewPagerAdapter = new ImageViewPagerAdapter(binding.viewPager.getContext());
            }
            binding.viewPager.setAdapter(mViewPagerAdapter);

            mViewPagerAdapter.setDataSources(list);
            // Two spaces are prefixed so the image span can cover character 0 while the second
            // space separates the icon from the title. For example, the title "Shoe" becomes "
            // Shoe" with the icon drawn over index 0.
            SpannableString titleSpannableString = new SpannableString("  " + product.getTitle());
            Market market = product.getMarket();
            CenterAlignImageSpan centerAlignImageSpan;
            // A market with id 83 selects the detail_icon_tmall mipmap, and any other market or a
            // null market selects detail_icon_taobao.
            if (market != null && market.getId() == 83) {
                centerAlignImageSpan = new CenterAlignImageSpan(R.mipmap.detail_icon_tmall);
            } else {
                centerAlignImageSpan = new CenterAlignImageSpan(R.mipmap.detail_icon_taobao);
            }
            titleSpannableString.setSpan(centerAlignImageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.tvTitle.setText(titleSpannableString);
            Double original = product.getOriginalPrice();
            Double price = product.getPrice();
            Coupon coupon = product.getCoupon();
            Double couponPrice = coupon == null ? null : coupon.price;
            // The coupon is applied only when the original price is strictly greater than the
            // coupon price. For example, an original of 100 with a coupon of 20 shows 80 through
            // GWDHelper.subtract. Equal values, or a missing coupon or original price, fall back
            // to product.getPrice().
            if (couponPrice != null && original != null && original > couponPrice) {
                binding.priceTextView.setPrice(GWDHelper.getSymbol(product.getSiteId()), GWDHelper.subtract(original, couponPrice));
            } else {
                binding.priceTextView.setPrice(GWDHelper.getSymbol(product.getSiteId()), price);
            }
            binding.tvOrgPrice.setText(GWDHelper.getPrice(product.getSiteId(), original));
            String shopName = market == null ? null : market.getShopNameOnly();
            // A null or empty shop name hides the label instead of showing blank text.
            if (TextUtils.isEmpty(shopName)) {
                binding.marketName.setVisibility(View.GONE);
            } else {
                binding.marketName.setVisibility(View.VISIBLE);
                binding.marketName.setText(shopName);
            }
            // Only the tag's visibility depends on isSearchImageSwitch, while the click listener
            // is attached either way.
            binding.ivSameImageTag.setVisibility(product.isSearchImageSwitch() ? View.VISIBLE : View.GONE);
            binding.ivSameImageTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onClickSameImageSwitch();
                    }
                }
            });
        }

        private class ImageViewPagerAdapter extends PagerAdapter {

            /**
             * Holds one prebuilt page per URL, in URL order, so a page's index in the list equals
             * its pager position.
             */
            private List<ConstraintLayout> layouts = new ArrayList<>();
            private Context context;

            public ImageViewPagerAdapter(@NonNull Context context) {
                this.context = context;
            }

            public void setDataSources(List<String> urls) {
                // Old pages are dropped first, so after notifyDataSetChanged the pager asks
                // getItemPosition about them and removes each one it no longer finds.
                layouts.clear();
                if (urls != null && !urls.isEmpty()) {
                    for (int i = 0; i < urls.size(); i++) {
                        String url = urls.get(i);
                        ConstraintLayout view = new ConstraintLayout(context);
                        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        RoundImageView image = new RoundImageView(context);
                        image.setRadius(context.getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_8));
                        image.setId(R.id.image);
                        // A size of 0 by 0 with all four edges constrained to the parent makes the
                        // image fill its page.
                        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0, 0);
                        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                        layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                        image.setLayoutParams(layoutParams);
                        ImageUtil.shared().load(image, url);
                        // The loop index is copied into a final local so each listener reports its
                        // own page position.
                        final int index = i;
                        image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (callback != null) {
                                    callback.onClickItemImage(index);
                                }
                            }
                        });

                        view.addView(image);
                        layouts.add(view);
                    }
                }
                notifyDataSetChanged();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The prebuilt page is attached and returned, and it also serves as the key object
                // that isViewFromObject compares.
                ConstraintLayout layout = layouts.get(position);
                container.addView(layout);
                return layout;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                View view = (View) object;
                if (view == null) return;
                // Glide is asked to clear any request tied to the page view before the view is
                // detached from the pager.
                Glide.with(view).clear(view);
                container.removeView(view);
            }

            @Override
            public int getCount() {
                if (layouts == null) return 0;
                return layouts.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            /**
             * When there are no pages, every existing page is reported gone, so
             * notifyDataSetChanged removes them. Otherwise a page still in layouts reports its
             * index and any other page is reported gone.
             */
            @Override
            public int getItemPosition(@NonNull Object object) {
                if (layouts == null || layouts.isEmpty()) {
                    return POSITION_NONE;
                }
                int index = layouts.indexOf(object);
                return index >= 0 ? index : POSITION_NONE;
            }
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * onClickSameImageSwitch has an empty default, so an implementer only has to provide
     * onClickItemImage, which receives the tapped page's index.
     */
    public interface Callback {

        default void onClickSameImageSwitch() {
        }

        void onClickItemImage(int position);
    }
}

/*
 * Feeds one linear section with a mixed list in which Promo objects use a hand-filled row (view
 * type 2) and every other object is cast to Product and uses a data-bound row (view type 1).
 * setItems replaces and addItems appends to one owned list that both holders read by position.
 * Promo rows show a name, a highlighted title, two images and a source name. Product rows show a
 * price, a sales or review count, a coupon or tag title, promo tags and a sold-out mask. Taps on
 * either kind go to one OnProductClickListener with the raw item.
 */
package com.gallavan.app.brand.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.app.R;
import com.gallavan.app.databinding.ItemBrandDetailProductLayoutBinding;
import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.Promo;
import com.gallavan.core.adapter.BindingViewHolder;
import com.gallavan.core.adapter.PromoTagAdapter;
import com.gallavan.core.util.images.ImageUtil;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.core.view.flow.FlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Mixed list of Promo rows and Product rows sharing one click listener.
 */
public class DetailProductAdapter extends DelegateAdapter.Adapter {

    /**
     * Owned list mixing Promo and Product objects; getItems returns this same instance, so edits
     * made through it send no change notifications.
     */
    private List<Object> items = new ArrayList<>();
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only Promo maps to type 2; anything else becomes type 1 and is cast to Product when
        // bound, so the list should hold only these two types.
        Object object = items.get(position);
        if (object instanceof Promo) {
            return 2;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class, which follows the view type chosen in getItemViewType.
        if (holder instanceof ProductViewHolder) {
            ((ProductViewHolder) holder).bind(position);
        } else if (holder instanceof ExtraViewHolder) {
            ((ExtraViewHolder) holder).bind(position);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                ItemBrandDetailProductLayoutBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                        R.layout.item_brand_detail_product_layout, parent, false);
                return new ProductViewHolder(binding);
            case 2:
                // Promo rows are inflated without data binding and filled by hand in
                // ExtraViewHolder.
                return new ExtraViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_brand_info_edit_promo_layout, parent, false));
        }
        return null;
    }

    public List<Object> getItems() {
        return items;
    }

    public boolean hasItems() {
        return getItemCount() > 0;
    }

    public void addItems(List<Object> items) {
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
            // The start index is the size before appending: 6 existing items plus 3 new make 9, so
            // 3 items are announced from index 6. Null or empty input sends no notice.
            this.notifyItemRangeInserted(this.items.size() - items.size(), items.size());
        }
    }

    public void setItems(List<Object> items) {
        // Clearing first means null or empty input leaves the section empty.
        this.items.clear();
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Row holder for Promo items; its views are looked up once in the constructor and refilled on
     * each bind.
     */
    private class ExtraViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView imageView;
        private TextView highlightView;
        private View clickArea;

        private ImageView logoView;
        private TextView sourceView;

        public ExtraViewHolder(@NonNull View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.image);
            this.nameView = itemView.findViewById(R.id.name);
            this.highlightView = itemView.findViewById(R.id.title);
            this.clickArea = itemView.findViewById(R.id.item_area);

            this.logoView = itemView.findViewById(R.id.logo);
            this.sourceView = itemView.findViewById(R.id.tv_source);
        }

        public void bind(int index) {
            final Promo item = (Promo) DetailProductAdapter.this.items.get(index);
            this.nameView.setText(item.getName());

            // Hidden by default so that a recycled row whose promo has no title does not keep
            // showing the previous title.
            this.highlightView.setVisibility(View.GONE);
            String highlight = item.getTitle();
            if (!TextUtils.isEmpty(highlight)) {
                this.highlightView.setVisibility(View.VISIBLE);
                SpannableString spannableString = new SpannableString(highlight);
                // The pattern comes from a string resource and is compiled again on every bind.
                Pattern pattern = Pattern.compile(highlightView.getContext().getResources().getString(R.string.brand_highlight_pattern));
                Matcher matcher = pattern.matcher(highlight);
                // Each match gets its own color span; with no match the title is shown uncolored.
                while (matcher.find()) {
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#F24343"));
                    // Inclusive on both ends, so text inserted at a match boundary would also take
                    // the color.
                    spannableString.setSpan(colorSpan, matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                this.highlightView.setText(spannableString);
            }

            ImageUtil.shared().load(imageView, item.getImageUrl());
            ImageUtil.shared().load(this.logoView, item.getLogoUrl());
            this.sourceView.setText(item.getSourceName());
            this.clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onProductClick(item);
                    }
                }
            });
        }
    }

    /**
     * Row holder for Product items, combining data binding for the product with views found by id
     * for the parts that are set by hand.
     */
    private class ProductViewHolder extends BindingViewHolder<ItemBrandDetailProductLayoutBinding, Object> {
        private TextView saleCountView;
        private View clickArea;
        private FlowLayout promoLayout;
        private View stockOutView;
        private TextView soldOutView;
        public ProductViewHolder(@NonNull ItemBrandDetailProductLayoutBinding binding) {
            super(binding);
            View rootView = binding.getRoot();
            saleCountView = rootView.findViewById(R.id.name);
            clickArea = rootView.findViewById(R.id.item_area);
            promoLayout = rootView.findViewById(R.id.promoFlowLayout);
            stockOutView = rootView.findViewById(R.id.mask);
            soldOutView = rootView.findViewById(R.id.soldout_view);
        }

        /**
         * A fresh PromoTagAdapter on each bind drops the tags of a recycled row, and an absent or
         * empty list is passed on as an empty list rather than null.
         */
        private void bindPromoInfos(Product product) {
            PromoTagAdapter adapter = new PromoTagAdapter();
            promoLayout.setAdapter(adapter);
            if (product.getCurrentPromoInfos() != null) {
                if (product.getCurrentPromoInfos() != null &&
                        !product.getCurrentPromoInfos().isEmpty()) {
                    adapter.setPromoInfos(product.getCurrentPromoInfos());
                    promoLayout.requestLayout();
                } else {
                    adapter.setPromoInfos(new ArrayList<>());
                }
            } else {
                adapter.setPromoInfos(new ArrayList<>());
            }
        }

        @Override
        protected void bind(int position) {
            super.bind(position);
            final Product product = (Product) DetailProductAdapter.this.items.get(position);
            binding.setProduct(product);
            // Reset because the title is set below only for a coupon or a promo tag; otherwise a
            // recycled row would keep its old title.
            binding.setTitle(null);
            bindCouponPrice(product);
            if (product != null) {
                // The price text prefers the original price and falls back to the regular price
                // when the original price is null.
                Double originalPrice = product.getOriginalPrice();
                if (originalPrice != null) {
                    binding.priceText.setText(PriceFormatter.formatPrice(product.getSiteId(), originalPrice));
                } else {
                    binding.priceText.setText(PriceFormatter.formatPrice(product.getSiteId(),product.getPrice()));
                }
            } else {
                binding.priceText.setText(null);
            }

            // The sale count string wins over the review count; with neither, the text is cleared.
            if (!TextUtils.isEmpty(product.getSaleCountString())) {
                saleCountView.setText(product.getSaleCountString());
            } else if (!TextUtils.isEmpty(product.getReviewCountString())) {
                saleCountView.setText(product.getReviewCountString());
            } else {
                saleCountView.setText(null);
            }

            clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onProductClick(product);
                    }
                }
            });

            // Set after bindCouponPrice, so a non-empty promo tag replaces a coupon title.
            String title = product.getPromoTag();
            if (!TextUtils.isEmpty(title)) {
                binding.setTitle(title);
            }
            bindPromoInfos(product);

            // One flag drives both the mask and the sold-out label, so they show and hide
            // together.
            boolean isSoldOut = product.isStkOut();
            stockOutView.setVisibility(isSoldOut ? View.VISIBLE : View.GONE);
            soldOutView.setVisibility(isSoldOut ? View.VISIBLE : View.GONE);
            binding.executePendingBindings();
        }

        /**
         * Sets the coupon title only when there is no promotion price, the coupon amount is
         * positive and the regular price is positive; for example, a coupon of 10 with a price of
         * 0 sets nothing.
         */
        private void bindCouponPrice(Product product) {
            Coupon coupon = product.getCoupon();
            if (product.hasPromotionPrice()) {
                return;
            }
            if (coupon != null) {
                if (coupon.price != null && coupon.price > 0) {
                    if (product.getPrice() != null && product.getPrice() > 0) {
                        binding.setTitle(PriceFormatter.format(product.getCoupon().price, "#.##元券"));
                    }
                }
            }
        }
    }

    /**
     * A single listener shared by both row kinds; it is read at tap time, so it can be set after
     * rows are bound.
     */
    private OnProductClickListener listener;
    public interface OnProductClickListener {
        /**
         * The item is either a Promo or a Product, so receivers need to check its type.
         */
        void onProductClick(Object item);
    }

    public void setOnProductClickListener(OnProductClickListener listener) {
        this.listener = listener;
    }
}

/*
 * Lists brands in one linear section of a GWDDelegateAdapter page, each row showing brand data
 * above a three-column grid of at most three of its products. setBrands replaces and addBrands
 * appends to one owned list that bind reads by position, and each bind builds a fresh
 * PromoItemAdapter for that brand's products. Taps on a brand row or on any of its product cells
 * go to the same OnBrandClickListener with the brand, not the product. Each product cell picks its
 * price text from the promotion price, a coupon or the plain price, and may show a title.
 */
package com.gallavan.app.brand.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.app.R;
import com.gallavan.app.databinding.ItemBrandPromosItemProductLayoutBinding;
import com.gallavan.app.databinding.ItemBrandPromosLayoutBinding;
import com.gallavan.app.enty.Brand;
import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Product;
import com.gallavan.core.adapter.BindingViewHolder;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.core.util.ScreenUtil;
import com.gallavan.core.view.decorations.GridSpacingItemDecoration;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;

import java.util.ArrayList;
import java.util.List;

public class DelegateBrandAdapter extends GWDDelegateAdapter.Adapter {

    /**
     * Owned list filled by setBrands and addBrands; getBrands hands out this same instance, so
     * edits made through it send no change notifications.
     */
    private List<Brand> brands = new ArrayList<>();

    @Override
    public int getItemCount() {
        return this.brands == null ? 0 : this.brands.size();
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BrandViewHolder) {
            ((BrandViewHolder) holder).bind(position);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @androidx.annotation.NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {

        ItemBrandPromosLayoutBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.item_brand_promos_layout, parent, false);
        return new BrandViewHolder(binding);
    }

    /**
     * Returns the live list rather than a copy.
     */
    public List<Brand> getBrands() {
        return brands;
    }

    /**
     * Brand ViewHolder
     */
    private class BrandViewHolder extends BindingViewHolder<ItemBrandPromosLayoutBinding, Brand> {
        /**
         * Built with a span count of 3, the same column count as the grid layout manager set in
         * the constructor.
         */
        private GridSpacingItemDecoration spacingDecoration;

        public BrandViewHolder(@androidx.annotation.NonNull ItemBrandPromosLayoutBinding binding) {
            super(binding);
            RecyclerView recyclerView = binding.productList;
            // Three columns match the at most three products PromoItemAdapter shows, so a full
            // brand fills exactly one grid row.
            recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 3));
            if (spacingDecoration == null) {
                spacingDecoration = new GridSpacingItemDecoration(3, ScreenUtil.dpToPx(binding.productList.getContext(), 10.0F), false);
            }
            // Removing before adding keeps the decoration from being attached twice to the same
            // RecyclerView.
            binding.productList.removeItemDecoration(spacingDecoration);
            binding.productList.addItemDecoration(spacingDecoration);
        }

        @Override
        protected void bind(int position) {
            super.bind(position);
            final Brand brand = brands.get(position);

            binding.setBrand(brand);
            // A new nested adapter on each bind ties the grid to this brand, so a recycled row
            // stops showing the previous brand's products.
            PromoItemAdapter brandAdapter = new PromoItemAdapter(brand, brand.getProducts());
            binding.productList.setAdapter(brandAdapter);
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onBrandClick(brand);
                    }
                }
            });
            binding.executePendingBindings();
        }
    }

    /**
     * Adapter for the nested product grid; it keeps the brand only so that cell taps can report
     * it.
     */
    private class PromoItemAdapter extends RecyclerView.Adapter {

        private List<Product> products;
        private Brand brand;

        public PromoItemAdapter(Brand brand, List<Product> products) {
            this.brand = brand;
            this.products = products;
        }

        @Override
        public int getItemCount() {
            // Caps the grid at three cells: 5 products give 3, 2 products give 2, and a null list
            // gives 0.
            int count = 0;
            if (this.products == null) {
                count = 0;
            } else if (this.products.size() <= 3) {
                count = this.products.size();
            } else {
                count = 3;
            }
            return count;
        }

        @Override
        public void onBindViewHolder(@androidx.annotation.NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof PromoProductViewHolder) {
                ((PromoProductViewHolder) holder).bind(position);
            }
        }

        @androidx.annotation.NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
            ItemBrandPromosItemProductLayoutBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.item_brand_promos_item_product_layout, parent, false);
            return new PromoProductViewHolder(binding);
        }

        private class PromoProductViewHolder extends BindingViewHolder<ItemBrandPromosItemProductLayoutBinding, Product> {

            private TextView originalPriceView;
            private TextView priceView;

            public PromoProductViewHolder(@androidx.annotation.NonNull ItemBrandPromosItemProductLayoutBinding binding) {
                super(binding);
                View rootView = binding.getRoot();
                originalPriceView = rootView.findViewById(R.id.item_product_original_price);
                priceView = rootView.findViewById(R.id.item_product_price);
            }

            @Override
            protected void bind(int position) {
                super.bind(position);
                final Product product = products.get(position);
                binding.setProduct(product);
                // Cleared first because bindPrice sets the title only in the coupon or tag case;
                // otherwise a recycled cell would keep the last product's title.
                binding.setTitle(null);

                bindPrice(product);

                binding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // A cell tap reports the enclosing brand, the same as a tap on the
                            // brand row itself.
                            listener.onBrandClick(brand);
                        }
                    }
                });
                binding.executePendingBindings();
            }

            private void bindPrice(Product product) {
                // The original price is shown only when present and positive; otherwise its text
                // is emptied but its visibility is left unchanged.
                if (product.getOriginalPrice() != null && product.getOriginalPrice() > 0)  {
                    originalPriceView.setVisibility(View.VISIBLE);
                    originalPriceView.setText(PriceFormatter.formatPrice(product.getSiteId(), product.getOriginalPrice()));
                } else {
                    originalPriceView.setText(null);
                }
                Coupon coupon = product.getCoupon();
                // Branches in priority order: a promotion price wins; else a positive coupon shows
                // the regular price plus the coupon amount as title; else a positive regular price
                // shows alone and hides the original price; else the price is cleared. For
                // example, no promotion price, a coupon of 5 and a price of 30 take the coupon
                // branch.
                if (product.hasPromotionPrice()) {
                    priceView.setText(PriceFormatter.formatPrice(product.getSiteId(), product.getPromotionPrice()));
                } else if (coupon != null && coupon.price != null && coupon.price > 0) {
                    priceView.setText(PriceFormatter.formatPrice(product.getSiteId(), product.getPrice()));
                    binding.setTitle(PriceFormatter.format(coupon.price, "#.##元券"));
                } else if (product.getPrice() != null && product.getPrice() > 0) {
                    priceView.setText(PriceFormatter.formatPrice(product.getSiteId(), product.getPrice()));
                    originalPriceView.setVisibility(View.GONE);
                }  else {
                    priceView.setText(null);
                }

                // Runs last, so a non-empty promo tag replaces any coupon title set above.
                String tag = product.getPromoTag();
                if (!TextUtils.isEmpty(tag)) {
                    binding.setTitle(tag);
                }
            }
        }
    }

    private OnBrandClickListener listener;

    /**
     * 设置品牌类
     * @param brands 展示品牌集合
     */
    public void setBrands(List<Brand> brands) {
        // Clearing first means a null or empty argument empties the section; the given brands are
        // copied into the owned list.
        this.brands.clear();
        if (brands != null && !brands.isEmpty()) {
            this.brands.addAll(brands);
        }
        this.notifyDataSetChanged();
    }

    /**
     * 加载更多品牌
     * @param brands 展示品牌集合
     */
    public void addBrands(List<Brand> brands) {
        if (brands != null && !brands.isEmpty()) {
            this.brands.addAll(brands);
            // The start index is the size before appending: 10 brands plus 4 new make 14, so 4
            // items are announced from index 10. Null or empty input changes nothing and sends no
            // notice.
            this.notifyItemRangeInserted(this.brands.size() - brands.size(), brands.size());
        }
    }

    /**
     * 设置品牌点击监听
     * @param listener OnBrandClickListener
     */
    public void setOnBrandClickListener(OnBrandClickListener listener) {
        this.listener = listener;
    }

    public interface OnBrandClickListener {
        void onBrandClick(Brand brand);
    }

    //是否有品牌数据
    public boolean hasBrands() {
        return brands != null && !brands.isEmpty();
    }
}

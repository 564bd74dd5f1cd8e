/*
 * Lists recommended products with a data-binding row layout, in a vlayout linear section whose
 * bottom margin equals the brand search bar's height. setProducts keeps the caller's list and
 * refreshes. Each bind sets the product on the binding and works out a final price from the
 * product's price and coupon fields. It then hands that price, with the promotion and member
 * prices, to the row's price view. Tapping a row reports its Product to the optional
 * OnProductClickListener.
 */
package com.gallavan.app.brand.adapter;

import com.gallavan.app.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.MarginLayoutHelper;
import com.gallavan.app.databinding.DefaultProductNormalListLayoutBinding;
import com.gallavan.app.enty.Product;
import com.gallavan.core.AppManager;
import com.gallavan.core.adapter.BindingViewHolder;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;

import java.util.List;

public class BrandRecommendAdapter extends GWDDelegateAdapter.Adapter {

    private OnProductClickListener listener;

    /**
     * Held by reference, not copied. Null means zero rows, and changes the caller makes to the
     * list appear after the next refresh.
     */
    private List<Product> products;

    @Override
    public int getItemCount() {
        return null == products ? 0 : products.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProductViewHolder) {
            ((ProductViewHolder)holder).bind(position);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        MarginLayoutHelper helper = new LinearLayoutHelper();
        // Only the bottom margin is set, using the brand_search_bar_height dimension.
        helper.setMargin(0, 0, 0, AppManager.shared().sharedContext().getResources().getDimensionPixelSize(R.dimen.brand_search_bar_height));
        return helper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        DefaultProductNormalListLayoutBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.default_product_normal_list_layout, parent, false);
        return new ProductViewHolder(binding);
    }

    public void setProducts(List<Product> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    /**
     * Returns -1 when no list is set or the product is null; otherwise List.indexOf returns the
     * first element equal to it, or -1.
     */
    public int indexOfProduct(Product product) {
        if (null == this.products) return -1;
        if (null == product) return -1;

        return this.products.indexOf(product);
    }

    public void setListener(OnProductClickListener listener) {
        this.listener = listener;
    }

    private class ProductViewHolder extends BindingViewHolder<DefaultProductNormalListLayoutBinding, Product> {

        public ProductViewHolder(@NonNull DefaultProductNormalListLayoutBinding binding) {
            super(binding);
        }

        @Override
        protected void bind(int position) {
            super.bind(position);
            Product product = products.get(position);
            this.binding.setProduct(product);
            Double memberPrice = product.getMemberPrice();
            Double promotionPrice = product.getPromotionPrice();
            // Stays null unless both hasPrice and hasCouponPrice are true; a null final price is
            // passed on to the price view as is.
            Double finalPrice = null;
            if (product.hasPrice() && product.hasCouponPrice()) {
                if (!product.hasCoupon() && product.getOriginalPrice() != null && product.getOriginalPrice() > 0) {
                    // Example: an original price of 100 and a coupon price of 30 give 70. A coupon
                    // price of 100 or more gives zero or less, which becomes null.
                    double currentPrice = product.getOriginalPrice() - product.getCoupon().price;
                    finalPrice = currentPrice <= 0 ? null : currentPrice;
                } else {
                    // This branch covers the remaining cases: hasCoupon is true, or the original
                    // price is missing or not above zero.
                    finalPrice = product.getPrice();
                }
            }
            this.binding.priceView.setPricesWithSite(finalPrice, promotionPrice, memberPrice, null);
            // Re-set on every bind so the captured product matches the row; the listener is read
            // at tap time.
            this.binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null == listener) {
                        return;
                    }
                    listener.onProductClick(product);
                }
            });
            // Applies the pending binding changes now rather than on the next frame, so the row is
            // drawn with this product's data.
            this.binding.executePendingBindings();
        }
    }

    public interface OnProductClickListener {

        void onProductClick(Product product);
    }
}

/*
 * Each row is inflated from coupon_adapter_item_product, and a generated binding reaches its
 * views. setProducts replaces the held list with a copy, and addProducts appends a further page in
 * place, telling the list only about the new rows. Taps go through the protected onProductClick,
 * which a subclass can override to send them elsewhere, as CouponProductAdapter does.
 */
package com.gallavan.app.coupon.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.coupon.R;
import com.gallavan.app.coupon.databinding.CouponAdapterItemProductBinding;
import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Product;
import com.gallavan.core.util.GWDHelper;
import com.gallavan.core.util.images.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The coupon products of a list: picture, title, coupon, price after the coupon, original price,
 * shop and sales. A tap on a row goes to the listener.
 */
public class CouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until the first setProducts or addProducts call, and getItemCount counts null as zero
     * rows.
     */
    private List<Product> products;
    private CouponClickListener listener;

    public interface CouponClickListener {
        void onCouponClick(Product product);
    }

    public void setOnCouponClickListener(CouponClickListener listener) {
        this.listener = listener;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        // The copy matters because addProducts appends in place: without it, loading the next page
        // would also grow the caller's list.
        this.products = products == null ? null : new ArrayList<>(products);
        notifyDataSetChanged();
    }

    public void addProducts(List<Product> products) {
        // A null or empty page changes nothing and sends no notify.
        if (products == null || products.isEmpty()) return;
        if (this.products == null) this.products = new ArrayList<>();
        // For example, with 20 rows held and 10 added, the call is notifyItemRangeInserted(20,
        // 10), so only the new rows are bound.
        int start = this.products.size();
        this.products.addAll(products);
        notifyItemRangeInserted(start, products.size());
    }

    /**
     * When a subclass overrides this, the CouponClickListener set here is no longer called.
     */
    protected void onProductClick(Product product) {
        if (listener != null) listener.onCouponClick(product);
    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_adapter_item_product, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ProductViewHolder) holder).bind(products.get(position));
    }

    private final class ProductViewHolder extends RecyclerView.ViewHolder {
        private final CouponAdapterItemProductBinding binding;

        ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            // Views are looked up once per holder and the binding is reused on every bind.
            binding = CouponAdapterItemProductBinding.bind(itemView);
        }

        void bind(final Product product) {
            ImageUtil.shared().load(binding.image, product.getImageUrl());
            binding.title.setText(product.getTitle());
            Coupon coupon = product.getListCoupon();
            // The coupon amount wins over the detail text. A price of 5 shows the amount, a price
            // that is null or zero with a detail shows the detail, and otherwise the label is
            // hidden. Visibility is set in every branch because a recycled row keeps its old
            // state.
            if (coupon != null && coupon.price != null && coupon.price > 0) {
                binding.tvCouponValue.setText("券：" + GWDHelper.formatPriceNum(coupon.price) + "元");
                binding.tvCouponValue.setVisibility(View.VISIBLE);
            } else if (coupon != null && !TextUtils.isEmpty(coupon.detail)) {
                binding.tvCouponValue.setText("券：" + coupon.detail);
                binding.tvCouponValue.setVisibility(View.VISIBLE);
            } else {
                binding.tvCouponValue.setVisibility(View.GONE);
            }
            binding.price.setText(GWDHelper.getPrice(GWDHelper.getSymbol(product.getSiteId()), product.getListPrice()));
            binding.orgPrice.setText(GWDHelper.getPrice(GWDHelper.getSymbol(product.getSiteId()), product.getListOriginalPrice()));
            // A product without a market clears the shop text.
            binding.marketName.setText(product.getMarket() == null ? null : product.getMarket().getSiteName());
            // a product already opened is shown dimmed
            binding.title.setAlpha(product.isLooked() ? 0.5f : 1f);
            // The lambda captures this bind's product, so a recycled row reports the product it
            // now shows.
            itemView.setOnClickListener(v -> onProductClick(product));
        }
    }
}

/*
 * Feeds a RecyclerView from one mixed product list. setItems replaces the list and refreshes every
 * row. getItemViewType tags each entry, onCreateViewHolder builds the holder for that tag, and
 * onBindViewHolder hands the position to the holder's bind. Each bind reads its item from the
 * shared list, chooses which price to show, and attaches a click handler that passes the item to
 * the single ProductClickListener. For both kinds of row, a coupon price beats a promotion price,
 * and with neither only the original price is shown.
 */
package com.gallavan.app.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.R;
import com.gallavan.app.databinding.CopyUrlParityProductDefaultLayoutBinding;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.enty.UrlProduct;
import com.gallavan.app.home.model.RankProduct;
import com.gallavan.core.adapter.BindingViewHolder;
import com.gallavan.core.util.PriceFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists RankProduct items and other QWProduct items. The view type picks the holder, but both
 * holders inflate the same layout.
 */
public class CopyUrlParityProductAdapter extends RecyclerView.Adapter {

    /**
     * The `? super QWProduct` bound lets setItems add a list of any QWProduct subtype.
     */
    private List<? super QWProduct> items = new ArrayList<>();

    /**
     * Read when a row is tapped, not when it is bound, so setting it after binding still reaches
     * existing rows. While null, taps do nothing.
     */
    private ProductClickListener listener;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only RankProduct entries get type 2. Every other entry, null included, gets type 1 and
        // is bound by ProductViewHolder.
        Object o = items.get(position);
        if (o instanceof RankProduct) {
            return 2;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class, which onCreateViewHolder picked from the view type.
        if (holder instanceof ProductViewHolder) {
            ProductViewHolder viewHolder = (ProductViewHolder) holder;
            viewHolder.bind(position);
        } else if (holder instanceof RankProductViewHolder) {
            RankProductViewHolder viewHolder = (RankProductViewHolder) holder;
            viewHolder.bind(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // These cases match the two values returned by getItemViewType.
        switch (viewType) {
            case 1:
                // The view is inflated with attachToParent false because RecyclerView attaches
                // holder views itself.
                CopyUrlParityProductDefaultLayoutBinding binding1 = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.copy_url_parity_product_default_layout, parent, false);
                return new ProductViewHolder(binding1);
            case 2:
                CopyUrlParityProductDefaultLayoutBinding binding3 = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.copy_url_parity_product_default_layout, parent, false);
                return new RankProductViewHolder(binding3);
        }
        return null;
    }

    /**
     * Clears first, so a null or empty list leaves the adapter empty. notifyDataSetChanged then
     * rebinds every visible row.
     */
    public void setItems(List<? extends QWProduct> list) {
        items.clear();
        if (list != null && !list.isEmpty()) {
            this.items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public boolean hasItems() {
        return items != null && !items.isEmpty();
    }

    public void setListener(ProductClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the exact object bound to the tapped row: a UrlProduct for type-1 rows, a
     * RankProduct for type-2 rows.
     */
    public interface ProductClickListener {
        void onProductClick(Product product);
    }

    /**
     * Binds type-1 rows.
     */
    private class ProductViewHolder extends BindingViewHolder<CopyUrlParityProductDefaultLayoutBinding, RankProduct> {

        public ProductViewHolder(@NonNull CopyUrlParityProductDefaultLayoutBinding binding) {
            super(binding);
        }

        @Override
        protected void bind(int position) {
            super.bind(position);
            // Any item that is not a RankProduct is cast to UrlProduct. Any other QWProduct type
            // here throws ClassCastException.
            UrlProduct historyRecord = (UrlProduct) items.get(position);
            binding.setProduct(historyRecord);
            binding.tagText.setText(historyRecord == null ? null : historyRecord.getTitle());
            // Falls back to the current price when no original price is set. For example, an
            // original of null with a price of 12.5 formats 12.5 into originalPrice.
            Double oldEvaluationPrice = historyRecord.getOriginalPrice();
            if (oldEvaluationPrice == null) {
                oldEvaluationPrice = historyRecord.getPrice();
            }
            binding.originalPrice.setText(PriceFormatter.formatSizedPrice(historyRecord.getSiteId(), oldEvaluationPrice, R.dimen.txt_priceFont_medium, R.dimen.dp_8));

            Double coupon = historyRecord.getAfterCouponPrice();
            Double promotion = historyRecord.getPromotionPrice();

            // All three views are hidden first so a recycled row keeps no visibility from the item
            // it showed before. Only the chosen branch below turns views back on.
            binding.favoriteIcon.setVisibility(View.GONE);
            binding.currentPrice.setVisibility(View.GONE);
            binding.originalPrice.setVisibility(View.GONE);
            // Coupon is checked before promotion. With a coupon of 0 and a promotion of 9.9, the
            // promotion price and promotion icon show. With both null or not above 0, only
            // originalPrice is visible.
            if (coupon != null && coupon > 0) {
                binding.currentPrice.setVisibility(View.VISIBLE);
                binding.favoriteIcon.setVisibility(View.VISIBLE);
                binding.currentPrice.setText(PriceFormatter.formatSizedPrice(historyRecord.getSiteId(), coupon, R.dimen.txt_priceFont_medium, R.dimen.dp_8));
                binding.favoriteIcon.setImageResource(R.mipmap.icon_copy_url_coupon);
            } else if (promotion != null && promotion > 0) {
                binding.currentPrice.setVisibility(View.VISIBLE);
                binding.favoriteIcon.setVisibility(View.VISIBLE);
                binding.currentPrice.setText(PriceFormatter.formatSizedPrice(historyRecord.getSiteId(), promotion, R.dimen.txt_priceFont_medium, R.dimen.dp_8));
                binding.favoriteIcon.setImageResource(R.mipmap.icon_copy_url_promotion);
            } else {
                binding.originalPrice.setVisibility(View.VISIBLE);
            }

            // The stock-out flag shows or hides discountText and separator together.
            binding.discountText.setVisibility(historyRecord.isStkOut() ? View.VISIBLE : View.GONE);
            binding.separator.setVisibility(historyRecord.isStkOut() ? View.VISIBLE : View.GONE);


            // A new listener replaces the old one on every bind. It captures this row's record, so
            // a recycled view never reports its previous item.
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onProductClick(historyRecord);
                    }
                }
            });
            // Applies the data-binding variables now instead of on the next frame, so the row is
            // complete before RecyclerView measures it.
            binding.executePendingBindings();
        }
    }


    /**
     * Binds type-2 rows. Its price logic matches ProductViewHolder, and it also sets a title, an
     * in-stock flag and a position number.
     */
    private class RankProductViewHolder extends BindingViewHolder<CopyUrlParityProductDefaultLayoutBinding, RankProduct> {

        public RankProductViewHolder(@NonNull CopyUrlParityProductDefaultLayoutBinding binding) {
            super(binding);
        }

        @Override
        protected void bind(int position) {
            super.bind(position);
            // The cast holds because view type 2 is given only to RankProduct entries.
            RankProduct rankProduct = (RankProduct) items.get(position);
            binding.setProduct(rankProduct);
            binding.tagText.setText(rankProduct == null ? null : rankProduct.getTitle());
            Double oldEvaluationPrice = rankProduct.getOriginalPrice();
            if (oldEvaluationPrice == null) {
                oldEvaluationPrice = rankProduct.getPrice();
            }
            binding.originalPrice.setText(PriceFormatter.formatSizedPrice(rankProduct.getSiteId(), oldEvaluationPrice, R.dimen.txt_priceFont_medium, R.dimen.dp_8));

            Double coupon = rankProduct.getAfterCouponPrice();
            Double promotion = rankProduct.getPromotionPrice();

            binding.currentPrice.setVisibility(View.GONE);
            binding.favoriteIcon.setVisibility(View.GONE);
            binding.originalPrice.setVisibility(View.GONE);
            if (coupon != null && coupon > 0) {
                binding.currentPrice.setVisibility(View.VISIBLE);
                binding.favoriteIcon.setVisibility(View.VISIBLE);
                binding.currentPrice.setText(PriceFormatter.formatSizedPrice(rankProduct.getSiteId(), coupon, R.dimen.txt_priceFont_medium, R.dimen.dp_8));
                binding.favoriteIcon.setImageResource(R.mipmap.icon_copy_url_coupon);
            } else if (promotion != null && promotion > 0) {
                binding.currentPrice.setVisibility(View.VISIBLE);
                binding.favoriteIcon.setVisibility(View.VISIBLE);
                binding.currentPrice.setText(PriceFormatter.formatSizedPrice(rankProduct.getSiteId(), promotion, R.dimen.txt_priceFont_medium, R.dimen.dp_8));
                binding.favoriteIcon.setImageResource(R.mipmap.icon_copy_url_promotion);
            } else {
                binding.originalPrice.setVisibility(View.VISIBLE);
            }

            binding.setTitle(rankProduct.getDesc());
            // Always true for ranked rows. This row type never looks at a stock-out flag.
            binding.setInStock(true);

            // The first three positions get the numbers 1 to 3: position 0 gives 1, and position 2
            // gives 3. Position 3 and later get null.
            if (position < 3) {
                binding.setDiscount(position + 1);
            } else {
                binding.setDiscount(null);
            }
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Refers to the same outer listener field through an explicit qualifier. It is
                    // read when the row is tapped.
                    if (CopyUrlParityProductAdapter.this.listener != null) {
                        CopyUrlParityProductAdapter.this.listener.onProductClick(rankProduct);
                    }
                }
            });
            binding.executePendingBindings();
        }
    }
}

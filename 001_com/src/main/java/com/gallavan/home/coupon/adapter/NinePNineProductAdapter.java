/*
 * Shows coupon products as cards in a two-column vlayout grid section. The product list is either
 * replaced with setProducts or extended with addProducts, and each call notifies the host so it
 * rebinds. onBindViewHolder passes the position to the holder, which reads the shared list and
 * fills in the image, a title with a market icon, the current and original prices, the coupon and
 * the sales count. The constructor flag decides whether the first grid row hides its top
 * background. Clicks go to the listener set by setClickListener, together with a fixed source tag.
 */
package com.gallavan.home.coupon.adapter;

import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.TaoCouponProduct;
import com.gallavan.core.AppManager;
import com.gallavan.core.util.images.ImageUtil;
import com.gallavan.core.util.GWDHelper;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.core.view.CouponView;
import com.gallavan.core.view.spans.CenterAlignImageSpan;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gallavan.home.coupon.R;
import com.gallavan.home.coupon.ProductClickListener;

import java.util.ArrayList;
import java.util.List;

public class NinePNineProductAdapter extends GWDDelegateAdapter.Adapter {

    /**
     * The adapter and its holders share this list. It stays null until the first products arrive,
     * and while it is null the grid has no items.
     */
    private List<TaoCouponProduct> products;
    private ProductClickListener clickListener;
    /**
     * When false, the cards at positions 0 and 1 (the first grid row) hide their top background.
     * The constructor always overwrites this default.
     */
    private boolean showTopBackground = true;

    public NinePNineProductAdapter(boolean showTopBackground) {
        this.showTopBackground = showTopBackground;
    }


    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProductViewHolder) {
            ProductViewHolder viewHolder = (ProductViewHolder) holder;
            viewHolder.bind(position);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // The grid has two columns, so positions 0 and 1 make up the first row. With auto expand
        // off, a single card in the last row keeps the width of one column instead of stretching
        // across the row.
        GridLayoutHelper helper = new GridLayoutHelper(2);
        helper.setAutoExpand(false);
        helper.setGap(AppManager.shared().sharedContext().getResources().getDimensionPixelSize(R.dimen.qb_px_5));
        // The column gap and the left and right padding use the same dimension. There is no top or
        // bottom padding.
        int padding = AppManager.shared().sharedContext().getResources().getDimensionPixelSize(R.dimen.qb_px_5);
        helper.setPadding(padding, 0, padding,0);
        return helper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_item_9p9_product_layout, parent, false));
    }

    public void addProducts(List<TaoCouponProduct> products){
        // Null or empty input returns without notifying, so the list is left as it was.
        if (products == null||products.isEmpty()) return;
        // The old size is read before the append so that the reported range starts at the old end.
        // For example, 10 existing items plus 4 new ones report positions 10 to 13 as inserted.
        int size = this.products == null?0:this.products.size();
        if (this.products == null) this.products = new ArrayList<>();
        this.products.addAll(products);
        notifyItemRangeInserted(size,products.size());
    }

    public void setProducts(List<TaoCouponProduct> productList) {
        // The given list is kept itself, not a copy, so later addProducts calls append into the
        // caller's list. Passing null empties the grid.
        this.products = productList;
        notifyDataSetChanged();
    }

    /**
     * The listener is read at click time, so setting it after cards are bound still takes effect.
     */
    public void setClickListener(ProductClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private final class ProductViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView imageView;
        private TextView titleView;
        private TextView priceView;
        private TextView originalPriceView;
        private CouponView couponView;
        private TextView salesView;
        private View topBackgroundView;
        private View itemView;

        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.image);
            titleView = (TextView) itemView.findViewById(R.id.title);
            priceView = (TextView) itemView.findViewById(R.id.price);
            originalPriceView = (TextView) itemView.findViewById(R.id.org_price);
            couponView = (CouponView) itemView.findViewById(R.id.coupon_view);
            salesView = (TextView) itemView.findViewById(R.id.count);
            topBackgroundView = itemView.findViewById(R.id.top_background);
            this.itemView = itemView;
        }

        public void bind(int position) {
            // The position indexes the adapter's shared list directly.
            final TaoCouponProduct product = products.get(position);

            ImageUtil.shared().load(imageView, product.getImageUrl());

            Market market = product.getMarket();

            // The plain title is kept when the market is null or is neither of the two handled
            // types.
            SpannableString spannableString = new SpannableString(product.getTitle());

            if (market != null) {
                switch (market.getType()) {
                    case TMall:
                        // Two leading spaces are added. The icon span covers the first one, and
                        // the second stays as a gap between the icon and the title text.
                        spannableString = new SpannableString("  " + product.getTitle());
                        CenterAlignImageSpan leadingIcon = new CenterAlignImageSpan(R.drawable.list_coupon_product_tmall_icon, 0, 0);
                        spannableString.setSpan(leadingIcon, 0, 1, 1);
                        break;
                    case TaoBao:
                        spannableString = new SpannableString("  " + product.getTitle());
                        leadingIcon = new CenterAlignImageSpan(R.drawable.list_coupon_product_taobao_icon, 0, 0);
                        spannableString.setSpan(leadingIcon, 0, 1, 1);
                        break;
                    default:
                        break;
                }
            }

            titleView.setText(spannableString);

            // The current price uses a smaller currency symbol than its digits (qb_px_11 against
            // qb_px_18). The original price below uses qb_px_10 against qb_px_12. Both take their
            // symbol from the product's site id.
            int priceSymbolsSize = priceView.getResources().getDimensionPixelSize(R.dimen.qb_px_11);
            int priceTextSize = priceView.getResources().getDimensionPixelSize(R.dimen.qb_px_18);
            priceView.setText(GWDHelper.getPriceForSymbolWithStyle(PriceFormatter.getSymbol(product.getSiteId()), product.getPrice(), priceSymbolsSize, priceTextSize));

            priceSymbolsSize = originalPriceView.getResources().getDimensionPixelSize(R.dimen.qb_px_10);
            priceTextSize = originalPriceView.getResources().getDimensionPixelSize(R.dimen.qb_px_12);
            originalPriceView.setText(GWDHelper.getPriceForSymbolWithStyle(PriceFormatter.getSymbol(product.getSiteId()), product.getOriginalPrice(), priceSymbolsSize, priceTextSize));

            couponView.setCoupon(product.getCoupon());

            // A null sales count is treated as 0, so formatCount always receives a number.
            long salesCount = product.getSalesCount() == null?0:product.getSalesCount();

            String sales = GWDHelper.formatCount(salesCount);

            // The formatted count goes in front of a fixed text label.
            sales = String.format("%s销量",sales);

            salesView.setText(sales);

            // Each branch sets the visibility explicitly because card views are recycled.
            // Otherwise a card hidden at position 0 could be reused further down with its
            // background still gone.
            if (!showTopBackground) {
                if (position == 0 || position == 1) {
                    topBackgroundView.setVisibility(View.GONE);
                }else {
                    topBackgroundView.setVisibility(View.VISIBLE);
                }
            }else {
                topBackgroundView.setVisibility(View.VISIBLE);
            }

            // The listener is replaced on every bind, so a recycled card reports the product it is
            // now showing, which is captured as a final local.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // The "9.9" tag marks clicks coming from this grid.
                        clickListener.onProductClick("9.9",product);
                    }
                }
            });
        }

    }
}

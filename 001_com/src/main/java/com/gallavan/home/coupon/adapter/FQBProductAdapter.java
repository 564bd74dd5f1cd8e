/*
 * Lists ranked products from fourth place onward as a linear block on a shared background.
 * setProducts drops the first three entries of the given list and keeps the rest, or nothing,
 * while appendProducts adds later pages to the end. Both feed the products list that getItemCount
 * and each ProductViewHolder read. Each row shows rank, image, title with a market icon, coupon,
 * current and original price, and a sales line whose time window depends on the tab given to the
 * constructor. Taps go to the listener with the source tag "bang".
 */
package com.gallavan.home.coupon.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.TaoCouponProduct;
import com.gallavan.core.AppManager;
import com.gallavan.core.util.GWDHelper;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.core.util.images.ImageUtil;
import com.gallavan.core.view.CouponView;
import com.gallavan.core.view.spans.CenterAlignImageSpan;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gallavan.home.coupon.ProductClickListener;
import com.gallavan.home.coupon.R;

import java.util.ArrayList;
import java.util.List;

public class FQBProductAdapter extends GWDDelegateAdapter.Adapter {
    /**
     * Null means no rows; it holds the entries after the first three of the last setProducts call,
     * plus anything appended since.
     */
    private List<TaoCouponProduct> products;
    private ProductClickListener productClickListener;
    /**
     * A value of "day" selects the 24-hour wording in the sales line, and any other value the
     * 2-hour wording.
     */
    private String tab;

    public FQBProductAdapter(String tab) {
        this.tab = tab;
    }

    public void appendProducts (List<TaoCouponProduct> products) {
        // Null or empty input is ignored, and no change is signalled.
        if (products != null && !products.isEmpty()) {
            // The old size is captured before adding so the insert notice starts at the right
            // index: with 5 rows and 3 new products, positions 5 to 7 are reported as inserted.
            // Appended lists are not trimmed, unlike those passed to setProducts.
            int count = this.products == null ? 0 : this.products.size();
            if (this.products == null) {
                this.products = new ArrayList<>();
            }
            this.products.addAll(products);
            notifyItemRangeInserted(count, products.size());
        }
    }

    public void setProducts(List<TaoCouponProduct> products) {
        List<TaoCouponProduct> productList = new ArrayList<>();
        // The first three products are left out of this list.
        if (products != null && !products.isEmpty() && products.size() > 3) {
            // Copying into a new ArrayList lets appendProducts add to it later without touching
            // the caller's list. With 5 products, entries 3 and 4 are kept and shown as ranks 4
            // and 5.
            productList.addAll(products.subList(3, products.size()));
        } else {
            // Three or fewer products leave this block with no rows.
            productList = null;
        }
        this.products = productList;
        notifyDataSetChanged();
    }

    public void setProductClickListener(ProductClickListener productClickListener) {
        this.productClickListener = productClickListener;
    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProductViewHolder) {
            ((ProductViewHolder) holder).bind(position);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper helper = new LinearLayoutHelper();
        // Resources come from the app-wide context because no view exists when the helper is
        // built. The block gets a background color, qb_px_10 side padding, qb_px_12 top padding
        // and no bottom padding.
        helper.setBgColor(AppManager.shared().sharedContext().getResources().getColor(R.color.act_background));
        int topPadding = AppManager.shared().sharedContext().getResources().getDimensionPixelSize(R.dimen.qb_px_12);
        int left = AppManager.shared().sharedContext().getResources().getDimensionPixelSize(R.dimen.qb_px_10);
        helper.setPadding(left, topPadding, left, 0);
        return helper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_item_fqb_product_layout, parent, false));
    }

    private final class ProductViewHolder extends RecyclerView.ViewHolder {
        private TextView couponNumView;
        private SimpleDraweeView imageView;
        private TextView titleView;
        private TextView originalPriceView;
        private TextView priceView;
        private CouponView couponView;
        private TextView descView;
        private View rootView;

        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            couponNumView = itemView.findViewById(R.id.coupon_num);
            imageView = itemView.findViewById(R.id.image);
            titleView = itemView.findViewById(R.id.title);
            priceView = itemView.findViewById(R.id.price);
            originalPriceView = itemView.findViewById(R.id.org_price);
            couponView = itemView.findViewById(R.id.coupon_view);
            descView = itemView.findViewById(R.id.desc);
            rootView = itemView;
        }

        public void bind(int postion) {
            // The position indexes the trimmed list, so the rank shown is position plus 4:
            // position 0 shows 4 because three entries were dropped before it.
            TaoCouponProduct product = products.get(postion);
            Market market = product.getMarket();
            couponNumView.setText(String.valueOf(postion + 4));
            couponNumView.setVisibility(View.VISIBLE);
            ImageUtil.shared().load(imageView, product.getImageUrl());

            CharSequence title;
            SpannableString spannableString = new SpannableString(product.getTitle());
            // For Taobao and Tmall products, two spaces go before the title and an icon image span
            // covers the first one, leaving the second as a gap before the text. Other or missing
            // markets show the plain title.
            if (market != null) {
                switch (market.getType()) {
                    case TaoBao:
                        spannableString = new SpannableString("  " + product.getTitle());
                        spannableString.setSpan(new CenterAlignImageSpan(R.drawable.list_coupon_product_taobao_icon, 0, 0), 0, 1, 1);
                        break;
                    case TMall:
                        spannableString = new SpannableString("  " + product.getTitle());
                        spannableString.setSpan(new CenterAlignImageSpan(R.drawable.list_coupon_product_tmall_icon, 0, 0), 0, 1, 1);
                        break;
                }
            }
            title = spannableString;
            titleView.setText(title);

            couponView.setCoupon(product.getCoupon());

            int mainPixel = priceView.getResources().getDimensionPixelSize(R.dimen.qb_px_11);
            int rmbPixel = priceView.getResources().getDimensionPixelSize(R.dimen.qb_px_17);
            // Both prices use the currency symbol for the product's site. Each price gets its own
            // pair of sizes read from dimension resources and passed to the helper.
            priceView.setText(GWDHelper.getPriceForSymbolWithStyle(PriceFormatter.getSymbol(product.getSiteId()), product.getPrice(), mainPixel, rmbPixel));

            mainPixel = originalPriceView.getResources().getDimensionPixelSize(R.dimen.qb_px_10);
            rmbPixel = originalPriceView.getResources().getDimensionPixelSize(R.dimen.qb_px_12);
            originalPriceView.setText(GWDHelper.getPriceForSymbolWithStyle(PriceFormatter.getSymbol(product.getSiteId()), product.getOriginalPrice(), mainPixel, rmbPixel));

            // A null sales count is shown as 0 rather than failing on unboxing.
            long sales = product.getSalesCount() == null ? 0 : product.getSalesCount();
            String salesCountText = GWDHelper.formatCount(sales);

            String tabText = "day".equals(tab) ? "24小时" : "2小时";
            String content = String.format("近%s疯抢 %s 件", tabText, salesCountText);
            SpannableString spannableString1 = new SpannableString(content);
            // Only the formatted count is colored red; its range is found by searching for the
            // count's text inside the finished sentence.
            spannableString1.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3A3A")), content.indexOf(salesCountText), content.indexOf(salesCountText) + salesCountText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            descView.setText(spannableString1);
            // The listener is replaced on every bind so a reused row reports the product it
            // currently shows. productClickListener is read at tap time, so a listener set later
            // still takes effect.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (productClickListener != null) {
                        productClickListener.onProductClick("bang", product);
                    }
                }
            });
        }
    }
}

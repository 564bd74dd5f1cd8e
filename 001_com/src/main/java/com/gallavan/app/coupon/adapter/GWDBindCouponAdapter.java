/*
 * Feeds a two-column vlayout grid from one list of CouponItem, where each entry becomes a product
 * card, a full-width block of filter chips, or a full-width empty placeholder. getItemViewType
 * decides the kind of each entry, the span lookup reuses it to give full-width rows both columns,
 * and onCreateViewHolder inflates the matching layout. The view holders are inner classes that
 * read the shared coupons list by position when they bind. Taps on cards and chips go to the
 * CouponListener, if one is set.
 */
package com.gallavan.app.coupon.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.home.coupon.R;
import com.gallavan.app.coupon.model.CouponItem;
import com.gallavan.app.enty.TaoCouponProduct;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.Product;
import com.gallavan.core.AppManager;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.util.GWDHelper;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.core.util.images.ImageUtil;
import com.gallavan.core.view.CouponView;
import com.gallavan.core.view.decorations.GridSpacingItemDecorationNew;
import com.gallavan.core.view.spans.CenterAlignImageSpan;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;

import java.util.ArrayList;
import java.util.List;

public class GWDBindCouponAdapter extends GWDDelegateAdapter.Adapter {
    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder and in the
     * span lookup.
     */
    private static final int VIEW_TYPE_COUPON = 2001;
    private static final int VIEW_TYPE_SUB_FILTER = 2002;
    private static final int VIEW_TYPE_PLACEHOLDER = 2003;
    /**
     * Null until setCoupons or addCoupons runs; getItemCount and hasCoupons treat null as empty.
     */
    private List<CouponItem> coupons;
    private CouponListener listener;

    @Override
    public int getItemCount() {
        return coupons == null ? 0 : coupons.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An item flagged as both sub-filter and placeholder is shown as a sub-filter, because
        // that check comes first.
        if (coupons.get(position).isSubFilter()) {
            return VIEW_TYPE_SUB_FILTER;
        } else if (coupons.get(position).isPlaceholder()) {
            return VIEW_TYPE_PLACEHOLDER;
        }
        return VIEW_TYPE_COUPON;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CouponViewHolder) {
            ((CouponViewHolder) holder).bindCoupon(position);
        } else if (holder instanceof SubFilterViewHolder) {
            ((SubFilterViewHolder) holder).bindSubFilters(position);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Two columns, with qb_px_5 used for the column gap and for both side margins, and
        // qb_px_10 used for the row gap.
        GridLayoutHelper layoutHelper = new GridLayoutHelper(2);
        int horiSpace = AppManager.shared().sharedContext().getResources().getDimensionPixelSize(R.dimen.qb_px_5);
        int vSpace = AppManager.shared().sharedContext().getResources().getDimensionPixelSize(R.dimen.qb_px_10);
        layoutHelper.setHGap(horiSpace);
        layoutHelper.setVGap(vSpace);
        layoutHelper.setMarginLeft(horiSpace);
        layoutHelper.setMarginRight(horiSpace);
        layoutHelper.setSpanSizeLookup(new GridLayoutHelper.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The lookup receives positions counted across the whole delegate adapter, so the
                // start offset is subtracted first: if this adapter starts at 6, position 8 is
                // local item 2. Sub-filter and placeholder rows take both columns, and cards take
                // one.
                if (getItemViewType(position - getStartPosition()) == VIEW_TYPE_SUB_FILTER
                        || getItemViewType(position - getStartPosition()) == VIEW_TYPE_PLACEHOLDER) {
                    return 2;
                }
                return 1;
            }
        });
        return layoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_COUPON:
                return new CouponViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_item_9p9_product_layout, parent, false));
            case VIEW_TYPE_SUB_FILTER:
                return new SubFilterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_nine_p_nine_item_category_layout, parent, false));
            case VIEW_TYPE_PLACEHOLDER:
                return new PlaceholderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_item_fqb_top_layout, parent, false));
            default:
                return null;
        }
    }

    public boolean hasCoupons() {
        return coupons != null && !coupons.isEmpty();
    }

    public void setCoupons(List<CouponItem> coupons) {
        // The caller's list is kept as is rather than copied, so addCoupons later appends to that
        // same list.
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    /**
     * Refreshes every row whose product equals the given object, using the product's equals.
     * Sub-filter rows and rows without a product are skipped, and several matching rows are each
     * refreshed.
     */
    public void notifyItemsChanged(Object item) {
        if (coupons == null) {
            return;
        }
        if (coupons.isEmpty()) {
            return;
        }
        for (int i = 0; i < coupons.size(); i++) {
            if (coupons.get(i).isSubFilter()) {
                continue;
            }
            if (coupons.get(i).getProduct() == null) {
                continue;
            }
            if (coupons.get(i).getProduct().equals(item)) {
                notifyItemChanged(i);
            }
        }
    }

    public void addCoupons(List<CouponItem> coupons) {
        // The list is created even when there is nothing to add, so later appends have a target.
        if (this.coupons == null) {
            this.coupons = new ArrayList<>();
        }
        if (coupons == null || coupons.isEmpty()) {
            return;
        }
        int oldItemCount = this.coupons.size();
        this.coupons.addAll(coupons);
        // New rows are announced at the old end: with 10 rows and 4 added, positions 10 to 13 are
        // inserted without rebinding the existing rows.
        notifyItemRangeInserted(oldItemCount, coupons.size());
    }

    public void setCouponListener(CouponListener listener) {
        this.listener = listener;
    }

    /**
     * Binds a product card: a title with an optional marketplace icon, the image, the coupon
     * badge, the current and original prices, and the sales count.
     */
    private final class CouponViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private SimpleDraweeView image;
        private CouponView couponView;
        private TextView priceView;
        private TextView originalPriceView;
        private TextView salesView;
        private TextView titleView;

        public CouponViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            couponView = itemView.findViewById(R.id.coupon_view);
            priceView = itemView.findViewById(R.id.price);
            originalPriceView = itemView.findViewById(R.id.org_price);
            salesView = itemView.findViewById(R.id.count);
            titleView = itemView.findViewById(R.id.title);
            rootView = itemView;
        }

        public void bindCoupon(int position) {
            CouponItem couponItem = coupons.get(position);
            TaoCouponProduct coupon = couponItem.getProduct();
            // Returns before touching any view when the item carries no product.
            if (coupon == null) {
                return;
            }

            Market market = coupon.getMarket();

            SpannableString spannableString = new SpannableString(coupon.getTitle());

            if (market != null) {
                switch (market.getType()) {
                    case TMall:
                        // Two spaces are prefixed and the image span covers only index 0, so the
                        // icon replaces the first space and the second keeps a gap before the
                        // title. Other market types and a null market keep the plain title.
                        spannableString = new SpannableString("  " + coupon.getTitle());
                        spannableString.setSpan(new CenterAlignImageSpan(R.drawable.list_coupon_product_tmall_icon, 0, 0), 0, 1, 1);
                        break;
                    case TaoBao:
                        spannableString = new SpannableString("  " + coupon.getTitle());
                        spannableString.setSpan(new CenterAlignImageSpan(R.drawable.list_coupon_product_taobao_icon, 0, 0), 0, 1, 1);
                        break;
                }
            }

            titleView.setText(spannableString);

            ImageUtil.shared().load(image, coupon == null ? null : coupon.getImageUrl());
            couponView.setCoupon(coupon.getCoupon());

            // The price is formatted for the product's site id, with the qb_px_11 and qb_px_17
            // sizes passed to the formatter. The original price gets the site's currency symbol
            // and pixel sizes read from qb_px_10 and qb_px_12.
            priceView.setText(PriceFormatter.formatSizedPrice(coupon.getSiteId(), coupon.getPrice(), R.dimen.qb_px_11, R.dimen.qb_px_17));
            int orgTextSize = originalPriceView.getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_10);
            int orgUnitSize = originalPriceView.getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_12);
            originalPriceView.setText(GWDHelper.getPriceForSymbolWithStyle(PriceFormatter.getSymbol(coupon.getSiteId()), coupon.getOriginalPrice(), orgTextSize, orgUnitSize));
            // The formatted sales count is followed by a fixed Chinese suffix.
            salesView.setText(String.format("%s销量", GWDHelper.formatCount(coupon.getSalesCount())));

            // The click listener is set again on each bind, so a recycled view reports the product
            // it now shows. The adapter's listener is read at click time, so a later
            // setCouponListener still applies.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCouponClick(coupon);
                    }
                }
            });
        }
    }

    /**
     * Shows one item's FilterItem children in a nested four-column grid.
     */
    private final class SubFilterViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        private GridSpacingItemDecorationNew itemDecoration;

        public SubFilterViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.category_recycler_view);
            GridLayoutManager layoutManager = new GridLayoutManager(recyclerView.getContext(), 4);
            recyclerView.setLayoutManager(layoutManager);
        }

        public void bindSubFilters(int position) {
            CouponItem item = coupons.get(position);
            // A new nested adapter is made on every bind, so the grid always shows the item at
            // this position.
            SubFilterAdapter subFilterAdapter = new SubFilterAdapter(item.getFilterItem());
            recyclerView.setAdapter(subFilterAdapter);

            // The decoration is removed before it is added again, so rebinding a recycled holder
            // does not stack spacing. It is created once per holder and then reused.
            if (itemDecoration != null) {
                recyclerView.removeItemDecoration(itemDecoration);
            }
            int vSpace = recyclerView.getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_10);
            int hSpace = recyclerView.getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_10);
            if (itemDecoration == null) {
                itemDecoration = new GridSpacingItemDecorationNew(4, vSpace, hSpace, false);
            }
            recyclerView.addItemDecoration(itemDecoration);
        }

        private class SubFilterAdapter extends RecyclerView.Adapter {
            private FilterItem filterItem;

            public SubFilterAdapter(FilterItem filterItem) {
                this.filterItem = filterItem;
            }

            @Override
            public int getItemCount() {
                int count = 0;
                // Shows at most eight children: 12 children give 8 chips, 5 give 5, and a null
                // item or one without children gives 0.
                if (filterItem != null && filterItem.hasChilds()) {
                    count = 8;
                    if (filterItem.subitems.size() <= 8) {
                        count = filterItem.subitems.size();
                    }
                }
                return count;
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof FilterItemViewHolder) {
                    ((FilterItemViewHolder) holder).bindFilterItem(position);
                }
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new FilterItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_nine_p_nine_item_category_item_layout, parent, false));
            }

            private final class FilterItemViewHolder extends RecyclerView.ViewHolder {
                private TextView nameView;

                public FilterItemViewHolder(@NonNull View itemView) {
                    super(itemView);
                    nameView = itemView.findViewById(R.id.title);
                }

                public void bindFilterItem(int position) {
                    FilterItem subItem = filterItem.subitems.get(position);
                    nameView.setText(subItem.name);
                    // Background and text colour are set on every bind, so a recycled chip always
                    // starts in the normal style.
                    nameView.setBackgroundResource(R.drawable.coupon_9p9_category_item_normal_bg);
                    nameView.setTextColor(Color.parseColor("#444444"));

                    nameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                // Reports the tapped child, not the parent filter item.
                                listener.onFilterClick(subItem);
                            }
                        }
                    });
                }

            }
        }
    }

    /**
     * Full-width row with a fixed layout and no data; onBindViewHolder leaves it untouched.
     */
    private final class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        public PlaceholderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives taps from product cards and filter chips; onCouponClick gets the TaoCouponProduct
     * of the tapped row.
     */
    public interface CouponListener {
        void onCouponClick(Product coupon);

        void onFilterClick(FilterItem filter);
    }
}

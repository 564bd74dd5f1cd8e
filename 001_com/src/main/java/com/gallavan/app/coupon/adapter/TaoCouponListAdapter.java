/*
 * Drives a list that mixes product cards with embedded filter-label grids, all built from one list
 * of CouponProduct entries. getItemViewType sorts each entry into type 2001 (product card) or type
 * 2002 (filter grid) by its isFilter flag, and onCreateViewHolder and onBindViewHolder dispatch on
 * that type to the matching holder. Product cards show the image, title, coupon label, prices,
 * market and sales count. Filter rows host a nested four-column grid of at most eight sub-item
 * labels. Taps on either kind go to the one OnItemClickListener, which is read at click time, so
 * it may be set after binding.
 */
package com.gallavan.app.coupon.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.coupon.model.CouponProduct;
import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.Product2;
import com.gallavan.app.enty.ProductDetail2;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.util.ImageLoaderHelper.ImageLoader;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.core.view.decorations.GridSpacingItemDecorationNew;

import java.util.ArrayList;
import java.util.List;

public class TaoCouponListAdapter extends RecyclerView.Adapter {

    private OnItemClickListener listener;
    /**
     * Each entry is either a filter row that carries a FilterItem or a product row that carries a
     * product. The list is the object handed to setCoupons, not a copy.
     */
    private List<CouponProduct> coupons;

    @Override
    public int getItemCount() {
        return coupons == null ? 0 : coupons.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Null entries and entries with isFilter false both fall back to the product card type,
        // 2001.
        if (coupons == null || coupons.isEmpty())
            return 2001;
        if (coupons.get(position) == null) {
            return 2001;
        }
        if (coupons.get(position).isFilter()) {
            return 2002;
        } else {
            return 2001;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {


        if (holder instanceof CouponViewHolder) {
            ((CouponViewHolder) holder).bind(position);
        } else if (holder instanceof SubItemsViewHolder) {
            ((SubItemsViewHolder) holder).bind(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType returns only 2001 or 2002, so one of these cases always matches this
        // adapter's own codes.
        switch (viewType) {
            case 2001:
                return new CouponViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131427880, parent, false));
            case 2002:
                return new SubItemsViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131427882, parent, false));
        }
        return null;
    }

    /**
     * Returns true only for filter rows (type 2002) and false for product cards.
     */
    public boolean isCouponType(int position) {
        return 2002 == getItemViewType(position);
    }

    public void setCoupons(List<CouponProduct> coupons) {
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    /**
     * With a null or empty argument, nothing is appended and no redraw is requested. When no list
     * exists yet, an empty one is created first. Otherwise the new entries go into the same list
     * object passed to setCoupons.
     */
    public void addCoupons(List<CouponProduct> coupons) {
        if (this.coupons == null) {
            this.coupons = new ArrayList<>();
        }
        if (coupons != null && !coupons.isEmpty()) {
            this.coupons.addAll(coupons);
            notifyDataSetChanged();
        }

    }

    /**
     * Redraws every product row whose product equals tag, using the product's equals. Filter rows
     * and rows without a product are skipped, and when several rows match, each one is notified.
     */
    public void refreshItem(Object tag) {
        if (coupons == null) return;
        if (coupons.isEmpty()) return;
        for (int i = 0; i < coupons.size(); i++) {
            if (!coupons.get(i).isFilter() && coupons.get(i).getProduct() != null) {
                if (coupons.get(i).getProduct().equals(tag))
                    notifyItemChanged(i);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private class CouponViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView imageView;
        private TextView titleView;
        private TextView couponView;
        private TextView priceView;
        private TextView originalPriceView;
        private TextView marketView;
        private TextView salesView;

        public CouponViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(com.mobile.auth.R.id.image);
            titleView = itemView.findViewById(R.id.title);
            couponView = itemView.findViewById(R.id.coupon);
            priceView = itemView.findViewById(R.id.price);
            originalPriceView = itemView.findViewById(R.id.original_price);
            marketView = itemView.findViewById(R.id.market);
            salesView = itemView.findViewById(R.id.sales);
        }

        public void bind(int position) {
            // For a product row, the coupon label takes the first case that applies: a positive
            // amount shows the 券 prefix, the amount and the 元 suffix; otherwise a non-empty
            // description shows after the 券 prefix; otherwise the label is hidden. For example, an
            // amount of 0 with description X shows 券：X.
            ProductDetail2 detail2 = coupons.get(position).getProduct();
            ImageLoader.getInstance().loadImage(imageView, detail2.getImageUrl());
            titleView.setText(detail2.getTitle());
            Coupon coupon = detail2.getListCoupon();
            if (coupon != null) {
                if (coupon.amount != null && coupon.amount > 0) {
                    couponView.setText(String.format("券：%s元", PriceFormatter.formatDecimal(coupon.amount, "0.##")));
                    couponView.setVisibility(View.VISIBLE);
                } else if (!TextUtils.isEmpty(coupon.description)) {
                    couponView.setText(String.format("券：%s", coupon.description));
                    couponView.setVisibility(View.VISIBLE);
                } else {
                    couponView.setVisibility(View.GONE);
                }
            } else {
                couponView.setVisibility(View.GONE);
            }
            // The current and original prices are both formatted against the product's site id,
            // and the current price also gets styling resources.
            priceView.setText(PriceFormatter.formatStyledPrice(detail2.getSiteId(), detail2.getListPrice(), 2131100007, 2131100117, 2131100117));
            originalPriceView.setText(PriceFormatter.formatPrice(detail2.getSiteId(), detail2.getListOriginalPrice()));
            Market market = detail2.getMarket();
            // A missing market clears the label instead of leaving text from a recycled row.
            String marketStr = market == null ? null : market.getName();
            marketView.setText(marketStr);
            salesView.setText(String.format("%s销量", PriceFormatter.formatSalesCount(detail2.getSalesCount())));
            // The detail object is passed where the listener expects a Product2, so ProductDetail2
            // has to be a Product2 type for this to compile.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null)
                        listener.onItemClick(detail2);
                }
            });
        }
    }

    private class SubItemsViewHolder extends RecyclerView.ViewHolder {


        private RecyclerView recyclerView;
        private GridSpacingItemDecorationNew spacingDecoration;

        /**
         * The four-column grid manager is set once per holder. The adapter and the spacing
         * decoration are replaced on each bind.
         */
        public SubItemsViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 4));

        }

        /**
         * A new SubItemAdapter is attached on every bind, so a recycled holder never shows the
         * previous filter's labels.
         */
        public void bind(int position) {
            FilterItem filterItem = coupons.get(position).getFilterItem();
            SubItemAdapter adapter = new SubItemAdapter(filterItem);
            recyclerView.setAdapter(adapter);
            // Removing the decoration before adding it again keeps a recycled holder from holding
            // the same decoration twice, which would double the spacing. The decoration is created
            // only on the first bind of each holder.
            if (spacingDecoration != null) {
                recyclerView.removeItemDecoration(spacingDecoration);
            }
            int space = recyclerView.getContext().getResources().getDimensionPixelSize(2131100229);
            int spaceV = recyclerView.getContext().getResources().getDimensionPixelSize(2131099985);
            if (spacingDecoration == null) {
                spacingDecoration = new GridSpacingItemDecorationNew(4, space, spaceV, false);
            }
            recyclerView.addItemDecoration(spacingDecoration);
        }


        private class SubItemAdapter extends RecyclerView.Adapter {

            private FilterItem filter;

            public SubItemAdapter(FilterItem item) {
                filter = item;
            }

            @Override
            public int getItemCount() {
                // Caps the grid at eight labels, which is two rows of four. With 11 sub-items, 8
                // are shown; with 3, all 3 are shown; with a null filter or hasChilds false, none
                // are shown.
                return filter == null || !filter.hasChilds() ? 0 : filter.subitems.size() > 8 ? 8 : filter.subitems.size();
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof SubItemTextHolder)
                    ((SubItemTextHolder) holder).bind(position);
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

                return new SubItemTextHolder(LayoutInflater.from(parent.getContext()).inflate(2131427705, parent, false));
            }


            private final class SubItemTextHolder extends RecyclerView.ViewHolder {

                private TextView nameView;

                public SubItemTextHolder(@NonNull View itemView) {
                    super(itemView);
                    nameView = itemView.findViewById(R.id.title);
                }

                /**
                 * Every label gets the same background and dark-gray text, with no checked state,
                 * unlike SortAdapter.
                 */
                public void bind(int position) {
                    FilterItem item = filter.subitems.get(position);
                    nameView.setText(item.name);
                    nameView.setBackgroundResource(2131165806);
                    nameView.setTextColor(Color.parseColor("#444444"));
                    nameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The outer adapter's listener is read when the tap happens, and it
                            // receives the tapped sub-item, not the parent filter.
                            if (listener != null) listener.onSubItemClick(item);
                        }
                    });
                }
            }
        }
    }


    /**
     * onItemClick serves product cards, and onSubItemClick serves the labels inside filter rows.
     */
    public interface OnItemClickListener {
        void onItemClick(Product2 product2);

        void onSubItemClick(FilterItem item);
    }
}

/*
 * Feeds a vlayout-based list of HistoryLowestEntry rows as a single linear section, where each row
 * is drawn as a product card, a four-column sub-category grid or a plain footer. The item list is
 * either replaced whole with setItems or grown with appendItems, and the nested view holders read
 * that same list by position when they bind. Product cards and sub-category chips report taps
 * through one shared ProductActionListener, which may be null. Only a product card at the final
 * position shows its badge, so an append also rebinds the old last row.
 */
package com.gallavan.app.lowest.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.app.databinding.LowestItemProductLayoutBinding;
import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Label;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.PriceProduct;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.lowest.R;
import com.gallavan.app.lowest.model.HistoryLowestEntry;
import com.gallavan.core.adapter.BindingViewHolder;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.core.view.decorations.GridSpacingItemDecorationNew;
import com.gallavan.core.view.flow.FlowLayoutAdapter;
import com.gallavan.core.view.flow.FlowLayout;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;

import java.util.ArrayList;
import java.util.List;

public class LowestProductAdapter extends GWDDelegateAdapter.Adapter {

    /**
     * Backing rows. This stays null until setItems or appendItems supplies them, and every view
     * holder reads from it by position.
     */
    private List<HistoryLowestEntry> items;
    /**
     * Receives clicks from product cards, their badge and sub-category chips, and each click
     * checks it for null first.
     */
    private ProductActionListener listener;

    public interface ProductActionListener {
        void onProductClick(Product product);
        void onPriceHistoryClick(PriceProduct product);
        void onTagClick(FilterItem item);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Sub-category is checked before footer, so an entry flagged as both becomes a sub-category
     * row, and anything else is a product card (2001). This assumes items is non-null, which holds
     * whenever getItemCount is above zero.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position).isSubCategory()) {
            return 2002;
        } else if (items.get(position).isFooter()) {
            return 2003;
        } else {
            return 2001;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer holders fall through both checks and get no binding.
        if (holder instanceof ItemProductViewHolder) {
            ((ItemProductViewHolder) holder).bind(position);
        } else if (holder instanceof SubCategoryViewHolder) {
            ((SubCategoryViewHolder) holder).bind(position);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // One LinearLayoutHelper lays out the whole adapter as a single vertical run inside the
        // delegate adapter.
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Product cards are inflated through data binding from the app module's layout, while the
        // other two types use plain inflation from this module's R.
        switch (viewType) {
            case 2001:
                LowestItemProductLayoutBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), com.gallavan.app.R.layout.lowest_item_product_layout, parent, false);
                holder = new ItemProductViewHolder(binding);
                break;
            case 2002:
                View itemCategoryView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lowest_item_sub_category_layout, parent, false);
                holder = new SubCategoryViewHolder(itemCategoryView);
                break;
            case 2003:
                View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lowest_item_footer_layout, parent, false);
                holder = new FooterViewHolder(footerView);
                break;
        }
        return holder;
    }

    /**
     * Unlike setItems, this adds the incoming entries into its own list. It creates that list on
     * first use even when the incoming list is null or empty.
     */
    public void appendItems(List<HistoryLowestEntry> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        if (items == null || items.isEmpty()) {
            return;
        }
        // also rebind the previous last item, whose last-item flag changes
        int index = this.items.size();
        if (index > 0) {
            notifyItemChanged(index - 1);
        }
        this.items.addAll(items);
        // The new entries are inserted after the previous last item. For example, 5 existing plus
        // 3 new rebinds position 4 and inserts positions 5 to 7.
        notifyItemRangeInserted(index, items.size());
    }

    /**
     * Keeps the caller's list object itself, so later changes to it show up here, and redraws
     * every row.
     */
    public void setItems(List<HistoryLowestEntry> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Rebinds the first row whose product equals the given object, and does nothing when none
     * matches.
     */
    public void refreshItem(Object item) {
        int index = indexOfItem(item);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    /**
     * Linear scan that compares each entry's product to item with the product's equals, skipping
     * null entries and entries without a product. It returns the first matching position, or -1
     * for no list, an empty list or no match.
     */
    public int indexOfItem(Object item) {
        if (items == null || items.isEmpty()) {
            return -1;
        }

        for (int i = 0; i < items.size(); i ++) {
            HistoryLowestEntry entry = items.get(i);
            if (entry == null || entry.getProduct() == null) {
                continue;
            }

            if (entry.getProduct().equals(item)) {
                return i;
            }
        }

        return -1;
    }

    public boolean hasItems() {
        return items != null && !items.isEmpty();
    }

    public void setProductListener(ProductActionListener listener) {
        this.listener = listener;
    }

    /**
     * Binds a product card with its title, price line, label chips and two click targets.
     */
    protected class ItemProductViewHolder extends BindingViewHolder<LowestItemProductLayoutBinding, QWProduct> {

        private View rootView;

        public ItemProductViewHolder(@NonNull LowestItemProductLayoutBinding binding) {
            super(binding);
            rootView = binding.getRoot();
        }

        /**
         * Every bind reassigns the click listeners, so a recycled card reports the entry at its
         * new position.
         */
        @Override
        protected void bind(int position) {
            super.bind(position);
            HistoryLowestEntry entry = items.get(position);
            binding.setProduct(entry.getProduct());
            Double originPrice = entry.getProduct().getListPrice();
            // The title view shows the list price formatted for the product's site.
            binding.titleView.setText(PriceFormatter.format(entry.getProduct().getSiteId(), originPrice));
            binding.setShowTag(false);
            // The badge shows only on the final row, which is why appendItems rebinds the former
            // last row so its badge is cleared.
            binding.setShowBadge(position == items.size() - 1);

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onProductClick(entry.getProduct());
                    }
                }
            });

            //价格 优惠券价格
            Double promoPrice = null, cropPromoPrice = null, couponPrice = null;
            promoPrice = entry.getProduct().getMemberPrice();
            cropPromoPrice = entry.getProduct().getListPromoPrice(); //站内促销价

            //站内优惠券
            Coupon crawlCoupon = entry.getProduct().getListCoupon();
            // A coupon counts only when its price is present and above zero and the product has an
            // original price. For example, an original price of 100 with a coupon of 15 gives
            // couponPrice 85. Otherwise couponPrice stays null.
            if (crawlCoupon != null && crawlCoupon.price != null && crawlCoupon.price > 0) {
                if (entry.getProduct().getOriginalPrice() != null) {
                    couponPrice = entry.getProduct().getOriginalPrice() - crawlCoupon.price;
                }
            }

            // The price view is hidden only when all three prices are missing. Otherwise setPricesWithSite
            // receives them in the order coupon, in-site promo, member, and any of them may be
            // null.
            if (promoPrice == null && cropPromoPrice == null && couponPrice == null) {
                binding.priceView.setVisibility(View.GONE);
            } else {
                binding.priceView.setVisibility(View.VISIBLE);
                binding.priceView.setPricesWithSite(couponPrice, cropPromoPrice, promoPrice, entry.getProduct().getSymbol());
            }

            binding.badgeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPriceHistoryClick(entry.getProduct());
                    }
                }
            });

            // Labels start as an empty list and are filled only for QWProduct products. A null or
            // empty result hides the label row.
            List<Label> labels = new ArrayList<>();
            if (entry.getProduct() instanceof QWProduct) {
                labels = entry.getProduct().getLabelsNew();
            }
            if (labels != null && !labels.isEmpty()) {
                binding.labelsLayout.setVisibility(View.VISIBLE);
                // A fresh LabelAdapter is attached on every bind, replacing whatever chips the
                // recycled card showed before.
                FlowLayoutAdapter<Label> adapter = new LabelAdapter();
                binding.labelsLayout.setAdapter(adapter);
                adapter.clearAddAll(labels);
            } else {
                binding.labelsLayout.setVisibility(View.GONE);
            }
            // Applies the data-bound values now, so a recycled view shows the new product right
            // away instead of briefly showing the old one.
            binding.executePendingBindings();
        }

        /**
         * Label chips in a flow layout. getDividerView supplies a 0.5dp-wide grey line view.
         */
        private class LabelAdapter extends FlowLayoutAdapter<Label> {

            public LabelAdapter() {
                super(new ArrayList<>());
            }

            @Override
            public int getItemLayoutID(int position, Label item) {
                return R.layout.lowest_item_label_layout;
            }

            @Override
            public View getDividerView(FlowLayout parent, int position, Label item) {
                View splitLineView = new View(parent.getContext());
                splitLineView.setLayoutParams(new LinearLayout.LayoutParams(LayoutUtils.dpToPx(parent.getContext(), 0.5f), parent.getContext().getResources().getDimensionPixelSize(R.dimen.lowest_label_divider_height)));
                splitLineView.setBackgroundColor(Color.parseColor("#CCCCCC"));
                return splitLineView;
            }

            @Override
            public void bindDataToView(ViewHolder holder, int position, Label item) {
                // Every label uses the same grey text colour.
                TextView tagView = (TextView) holder.getView(R.id.title);
                tagView.setText(item.getText());
                item.getColor();
                tagView.setTextColor(Color.parseColor("#888888"));
            }

            @Override
            public void onItemClick(int position, Label item) {

            }
        }
    }

    /**
     * Shows a category's child items as a grid of tappable chips inside the parent list.
     */
    private class SubCategoryViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView recyclerView;
        private GridSpacingItemDecorationNew itemDecoration;

        public SubCategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recycler_view);
            // The grid has four columns, matching the span count passed to the spacing decoration
            // in bind.
            recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 4));
        }

        public void bind(int position) {
            HistoryLowestEntry entry = items.get(position);
            // Each bind builds a new SubCategoryAdapter for the entry's category.
            SubCategoryAdapter adapter = new SubCategoryAdapter(entry.getCategory());
            recyclerView.setAdapter(adapter);

            // The decoration is removed before it is added again, so rebinding a recycled holder
            // does not stack spacing.
            if (itemDecoration != null) {
                recyclerView.removeItemDecoration(itemDecoration);
            }

            int spacingHorizon = recyclerView.getContext().getResources().getDimensionPixelSize(R.dimen.lowest_sub_category_spacing_horizontal);
            int spacingVertical = recyclerView.getContext().getResources().getDimensionPixelSize(R.dimen.lowest_sub_category_spacing_vertical);
            // The decoration is built once per holder, so only the spacing read on its first bind
            // is used.
            if (itemDecoration == null) {
                itemDecoration = new GridSpacingItemDecorationNew(4, spacingHorizon, spacingVertical, false);
            }
            recyclerView.addItemDecoration(itemDecoration);
        }

        private class SubCategoryAdapter extends RecyclerView.Adapter {

            private FilterItem category;

            public SubCategoryAdapter(FilterItem category) {
                this.category = category;
            }

            @Override
            public int getItemCount() {
                // Shows at most eight chips, two full rows of four. For example, 11 subitems give
                // 8, 3 give 3, and a null category or one whose hasChilds is false gives 0.
                if (category == null || !category.hasChilds()) {
                    return 0;
                } else if (category.subitems.size() > 8) {
                    return 8;
                } else {
                    return category.subitems.size();
                }
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof SubItemViewHolder) {
                    ((SubItemViewHolder) holder).bind(position);
                }
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lowest_item_sub_category_item_layout, parent, false);
                return new SubItemViewHolder(itemView);
            }

            private final class SubItemViewHolder extends RecyclerView.ViewHolder {

                private TextView titleView;

                public SubItemViewHolder(@NonNull View itemView) {
                    super(itemView);
                    titleView = itemView.findViewById(R.id.title);
                }

                public void bind(int position) {
                    // Chips always use the normal background and colour, and a tap passes the
                    // chip's FilterItem to onTagClick.
                    FilterItem item = category.subitems.get(position);
                    titleView.setText(item.name);
                    titleView.setBackgroundResource(R.drawable.lowest_key_item_normal_background);
                    titleView.setTextColor(Color.parseColor("#3D4147"));
                    titleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onTagClick(item);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Footer rows carry no data, so this holder has no bind step.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}

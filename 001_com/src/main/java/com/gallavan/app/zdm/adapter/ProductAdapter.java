/*
 * Shows a mixed list of ZDMData rows inside one vlayout section and sends row actions back to a
 * listener. getItemViewType picks one of five view types, in priority order, from the parts each
 * row carries. onCreateViewHolder inflates the matching holder. onBindViewHolder hands the
 * position to that holder, which reads the shared items list by index. Coupon, lowest-price,
 * "like" and label rows each host a small grid RecyclerView with its own adapter. Callers replace
 * or append rows, or insert, update or remove the "like" row; each change sends the matching
 * notify call so positions stay in step with items.
 */
package com.gallavan.app.zdm.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.enty.Label;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.enty.TaoCouponProduct;
import com.gallavan.app.enty.ZDMProduct;
import com.gallavan.app.home.model.ZDMData;
import com.gallavan.app.zdm.R;
import com.gallavan.core.ConfigManager;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.util.AppUtils;
import com.gallavan.core.util.DateUtils;
import com.gallavan.core.util.GWDHelper;
import com.gallavan.core.util.ListProductManager;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.core.util.images.ImageUtil;
import com.gallavan.core.view.ColorTextView;
import com.gallavan.core.view.decorations.GridSpacingItemDecoration;
import com.gallavan.core.view.decorations.GridSpacingItemDecorationNew;
import com.gallavan.core.view.flow.FlowLayout;
import com.gallavan.core.view.flow.FlowLayoutAdapter;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;


/**
 * Adapter for one vlayout section. Every holder reads items and listener from this outer instance,
 * so a holder's data is only valid for the list that was in place when it was bound.
 */
public class ProductAdapter extends GWDDelegateAdapter.Adapter {

    /**
     * Backing rows, indexed by adapter position. This stays null until setItems, addItems or
     * updateFilterItem provides it, and getItemCount reports 0 while it is null.
     */
    private List<ZDMData> items;
    /**
     * itemView of the product holder last bound at position 0. It changes whenever a recycled
     * holder is bound there again.
     */
    private View topView;

    /**
     * Appends rows and reports them as an inserted range starting at the old size. The row that
     * was last before the append is also rebound. Example: with 10 rows, adding 5 inserts
     * positions 10..14 and changes 9. A null or empty argument does nothing.
     */
    public void addItems(List<ZDMData> items) {
        if (items == null || items.isEmpty()) return;
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        // Read before addAll, so it is both the first new position and the old size.
        int index = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(index, items.size());
        // No earlier row exists to rebind when the list started empty.
        if (index > 0) {
            notifyItemChanged(index - 1);
        }
    }

    /**
     * Skips rows that hold coupon, lowest, "like" or label data and returns the first row's
     * product. Returns null when there is no list or no row has a product.
     */
    public ZDMProduct getFirstProduct() {
        if (items == null) return null;
        for (ZDMData item : items) {
            if (item != null && item.getProduct() != null) {
                return item.getProduct();
            }
        }
        return null;
    }

    public View getTopView() {
        return topView;
    }

    // Only the first 20 items are searched for the "like" filter item.
    public int findFirstCouponIndex() {
        // Looks for a row whose preferWord is set, not a coupon list. Example: with 25 rows and
        // the only such row at 22, the result is -1.
        if (items == null) return -1;
        if (items.isEmpty()) return -1;
        // subList is a view over items, so the indices found here are positions in items too.
        List<ZDMData> itemList = items.subList(0, Math.min(20, items.size()));
        int index;
        for (index = 0; index < itemList.size(); ++index) {
            ZDMData item = itemList.get(index);
            if (item != null && item.getPreferWord() != null) {
                return index;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * The checks run in this order, so a row with a product is always type 1001, even if it also
     * carries coupons or a preferWord. Each value must match a case in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        // Assumes a non-null row, unlike getFirstProduct and findFirstCouponIndex, which skip null
        // entries.
        ZDMData item = items.get(position);
        if (item.getProduct() != null) {
            return 1001;
        } else if (item.getTaoCouponProductList() != null && !item.getTaoCouponProductList().isEmpty()) {
            return 1002;
        } else if (item.getLowestProductList() != null && !item.getLowestProductList().isEmpty()) {
            return 1003;
        } else if (item.getPreferWord() != null) {
            return 1004;
        } else if (item.isLabelType()) {
            return 1005;
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * Matches rows through Product.equals against the given product. Each match is reported as
     * changed, so its product row binds again and reads fresh fields such as isLooked for the
     * title color. Does nothing when the list is null or empty.
     */
    public void refreshProduct(ZDMProduct product) {
        if (items == null) return;
        if (items.isEmpty()) return;

        for (ZDMData item : items) {
            Product p = item.getProduct();
            // A row without a product gives null here and is skipped, so non-product rows never
            // match.
            if (p != null && p.equals(product)) {
                int index = items.indexOf(item);
                if (index < 0) continue;

                notifyItemChanged(index);
            }
        }
    }

    /**
     * Removes only a "like" row found within the first 20 positions. It notifies just that
     * position, so the rows after it move up by one.
     */
    public void removeCouponItem() {
        int index = findFirstCouponIndex();
        if (index < 0) return;
        items.remove(index);
        notifyItemRemoved(index);
    }

    /**
     * A null listener is allowed; every click path checks it before calling.
     */
    public void setListener(ProductActionListener listener) {
        this.listener = listener;
    }

    private ProductActionListener listener;

    /**
     * Keeps the given list itself as the backing list, so later addItems or updateFilterItem calls
     * change that same list. A null argument empties the adapter.
     */
    public void setItems(List<ZDMData> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    // Updates the existing "like" filter item, or inserts a new one at position 6 (at the end of
    // a shorter list).
    public void updateFilterItem(FilterItem item) {
        // A null item leaves the list and the "like" row unchanged.
        if (item == null) return;
        int index = findFirstCouponIndex();
        // The existing row keeps its other fields. If it also holds a product, it still shows as a
        // product row, because getItemViewType checks the product first.
        if (index >= 0) {
            ZDMData productItem = items.get(index);
            productItem.setPreferWord(item);
            notifyItemChanged(index);
        } else {
            ZDMData productItem = new ZDMData();
            productItem.setPreferWord(item);
            // The backing list is created when no rows were set yet, as in addItems. With fewer
            // than six rows the new row goes at the end. Otherwise it becomes position 6 and every
            // later row shifts down by one, so the whole list is notified.
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
            this.items.add(Math.min(6, this.items.size()), productItem);
            notifyDataSetChanged();
        }
    }

    /**
     * Dispatches on the holder's class, which onCreateViewHolder chose from the view type. Any
     * other holder type is left unbound.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProductViewHolder) {
            ((ProductViewHolder) holder).bind(position);
        } else if (holder instanceof TaoCouponViewHolder) {
            ((TaoCouponViewHolder) holder).bind(position);
        } else if (holder instanceof LowestViewHolder) {
            ((LowestViewHolder) holder).bind(position);
        } else if (holder instanceof LikeViewHolder) {
            ((LikeViewHolder) holder).bind(position);
        } else if (holder instanceof LabelViewHolder) {
            ((LabelViewHolder) holder).bind(position);
        }
    }

    /**
     * One vertical column of rows inside the vlayout delegate layout. A new helper is made on each
     * call.
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        return layoutHelper;
    }

    /**
     * Each case inflates a layout whose ids the matching holder's constructor looks up. Adding a
     * type needs a value in getItemViewType, a case here and a branch in onBindViewHolder.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1001:
                return new ProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.zdm_item_zdmproduct_layout, parent, false));
            case 1002:
                return new TaoCouponViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.zdm_item_taocoupon_layout, parent, false));
            case 1003:
                return new LowestViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.zdm_item_lowest_layout, parent, false));
            case 1004:
                return new LikeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.zdm_item_like_layout, parent, false));
            case 1005:
                return new LabelViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.zdm_label_layout, parent, false));
            default:
                return null;
        }
    }

    /**
     * Callbacks raised from the holders' click handlers and from binding position 0. Each call
     * site checks for a null listener first.
     */
    public interface ProductActionListener {

        /**
         * Raised when the container of a product row is tapped, with the product captured at bind
         * time.
         */
        void onProductClick(ZDMProduct product);

        /**
         * Raised from the blank view of a lowest-price row, with that row's whole ZDMData.
         */
        void onLowestClick(ZDMData productItem);

        /**
         * Raised from the blank view of a coupon row, with that row's whole ZDMData.
         */
        void onCouponClick(ZDMData productItem);

        /**
         * Raised each time a product holder binds position 0, after topView has been updated.
         */
        void onTopItemBound();

        /**
         * Raised when a label chip in a label row is tapped, with that chip's sub item.
         */
        void onLabelClick(FilterItem sub);

        /**
         * Raised after a "like" tag is toggled. checked is the state read back from the parent
         * item, not the requested one.
         */
        void onSubTagToggled(FilterItem subItem, boolean checked);

        /**
         * Raised by the submit button of the "like" row.
         */
        void onSubmitClick();

        /**
         * Raised by the "changed" button of the "like" row.
         */
        void onChangedClick();

        /**
         * Raised by the feedback button of the "like" row, with that row's data.
         */
        void onFeedbackClick(ZDMData productItem);

        /**
         * Raised by the close button of the "like" row, whichever text that button shows.
         */
        void onCloseClick();
    }

    /**
     * Row that shows the sub items of getLabel() as a four-column grid of tappable chips.
     */
    private final class LabelViewHolder extends RecyclerView.ViewHolder {

        public LabelViewHolder(@NonNull View itemView) {
            super(itemView);

            labelRecyclerView = itemView.findViewById(R.id.label_recycler_view);
            // The layout manager is set once per holder; bind only swaps the adapter and the
            // decoration.
            labelRecyclerView.setLayoutManager(new GridLayoutManager(labelRecyclerView.getContext(), 4));
        }

        private GridSpacingItemDecorationNew itemDecoration;
        private RecyclerView labelRecyclerView;

        /**
         * Runs on each rebind of a recycled holder, so it must leave exactly one decoration on the
         * grid.
         */
        public void bind(int index) {

            final ZDMData productItem = items.get(index);
            FilterItem filterItem = productItem.getLabel();

            // Without this removal, each rebind would add the same spacing decoration again and
            // the gaps would grow.
            if (itemDecoration != null) {
                labelRecyclerView.removeItemDecoration(itemDecoration);
            }

            int spacing = labelRecyclerView.getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_21);
            int vSpacing = labelRecyclerView.getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_10);
            // The spacing is read on every bind, but only the first bind uses it; later binds
            // reuse the same decoration.
            if (itemDecoration == null)
                itemDecoration = new GridSpacingItemDecorationNew(4, spacing, vSpacing, false);

            labelRecyclerView.addItemDecoration(itemDecoration);

            // A new adapter on each bind, so the chips always reflect the current row's
            // FilterItem.
            LabelTagAdapter tagAdapter = new LabelTagAdapter(filterItem);
            labelRecyclerView.setAdapter(tagAdapter);
        }

        /**
         * Shows at most eight sub items, which is two rows in the four-column grid.
         */
        private final class LabelTagAdapter extends RecyclerView.Adapter {

            private FilterItem filterItem;

            public LabelTagAdapter(FilterItem filterItem) {
                this.filterItem = filterItem;
            }

            @Override
            public int getItemCount() {
                // Example: a null item or one without children gives 0, 5 sub items give 5, and 12
                // give 8.
                if (filterItem == null) {
                    return 0;
                } else if (!filterItem.hasChilds()) {
                    return 0;
                } else if (filterItem.subitems.size() < 8) {
                    return filterItem.subitems.size();
                } else {
                    return 8;
                }
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof LabelItemViewHolder) {
                    ((LabelItemViewHolder) holder).bind(position);
                }
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new LabelItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.zdm_label_item_layout, parent, false));
            }

            /**
             * One chip. It shows no checked state, unlike the tags of the "like" row.
             */
            private final class LabelItemViewHolder extends RecyclerView.ViewHolder {

                private TextView titleView;

                public LabelItemViewHolder(@NonNull View itemView) {
                    super(itemView);

                    titleView = itemView.findViewById(R.id.title);
                }

                public void bind(int position) {
                    final FilterItem subItem = filterItem.subitems.get(position);
                    titleView.setText(subItem.name);

                    // Color and background are set on every bind, so a recycled chip never keeps
                    // an earlier look.
                    titleView.setTextColor(Color.parseColor("#3D4147"));
                    titleView.setBackgroundResource(R.drawable.zdm_label_normal_background);

                    titleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (listener != null) {
                                listener.onLabelClick(subItem);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Row built from getPreferWord(): a grid of up to eight single-choice tags plus feedback,
     * changed, submit and close buttons.
     */
    private class LikeViewHolder extends RecyclerView.ViewHolder {

        public LikeViewHolder(@NonNull View itemView) {
            super(itemView);

            tagRecyclerView = itemView.findViewById(R.id.tag_recycler_view);
            // spanCount already holds 4 here, because field initializers run right after
            // super(itemView) and before the rest of the constructor.
            tagRecyclerView.setLayoutManager(new GridLayoutManager(tagRecyclerView.getContext(), spanCount));

            feedbackView = itemView.findViewById(R.id.feed_back);
            changedView = itemView.findViewById(R.id.changed);
            submitView = itemView.findViewById(R.id.submit);
            closeView = itemView.findViewById(R.id.close);
        }

        private RecyclerView tagRecyclerView;
        private TextView feedbackView;
        private TextView changedView;
        private TextView submitView;
        private TextView closeView;
        private GridSpacingItemDecoration itemDecoration;
        /**
         * Used for both the layout manager and the decoration, so the two always agree on the
         * column count.
         */
        private int spanCount = 4;

        /**
         * The click handlers capture this row's ZDMData. Since they are set again on each bind, a
         * recycled holder reports the row it now shows.
         */
        public void bind(int index) {
            final ZDMData productItem = items.get(index);
            FilterItem filterItem = productItem.getPreferWord();

            // A new adapter per bind drops any tag state from the row this holder showed before.
            LikeTagAdapter tagAdapter = new LikeTagAdapter(filterItem);
            tagRecyclerView.setAdapter(tagAdapter);

            // Same remove-then-add step as the label row, so there is only ever one decoration.
            if (itemDecoration != null) {
                tagRecyclerView.removeItemDecoration(itemDecoration);
            }

            int spacing = tagRecyclerView.getResources().getDimensionPixelSize(R.dimen.qb_px_15);
            int vSpacing = tagRecyclerView.getResources().getDimensionPixelSize(R.dimen.qb_px_16);
            if (itemDecoration == null)
                itemDecoration = new GridSpacingItemDecoration(spanCount, spacing, vSpacing, false);
            tagRecyclerView.addItemDecoration(itemDecoration);

            feedbackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onFeedbackClick(productItem);
                    }
                }
            });

            changedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onChangedClick();
                    }
                }
            });

            submitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSubmitClick();
                    }
                }
            });


            // The close button text depends on the config switch, but the click always raises
            // onCloseClick.
            if (ConfigManager.shared().showPersonalizedPecommendationSwitch()) {
                closeView.setText("关闭推荐");
            } else {
                closeView.setText("关闭");
            }

            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCloseClick();
                    }
                }
            });

        }

        /**
         * Tag grid for one FilterItem. Its toggles change that item's checked sub items directly,
         * so the state stays with the row's data and not with the view.
         */
        private class LikeTagAdapter extends RecyclerView.Adapter {

            public LikeTagAdapter(FilterItem filterItem) {
                this.filterItem = filterItem;
            }

            private FilterItem filterItem;

            /**
             * Same limit as the label chips: zero for a null item or one without children,
             * otherwise at most eight.
             */
            @Override
            public int getItemCount() {
                if (filterItem == null) {
                    return 0;
                } else if (!filterItem.hasChilds()) {
                    return 0;
                } else if (filterItem.subitems.size() < 8) {
                    return filterItem.subitems.size();
                } else {
                    return 8;
                }
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof LikeTagViewHolder) {
                    ((LikeTagViewHolder) holder).bind(position);
                }
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new LikeTagViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.zdm_item_like_tag_layout, parent, false));
            }

            /**
             * One tag cell. Checked tags use the checked background with white text; the others
             * use the normal background with dark text.
             */
            private class LikeTagViewHolder extends RecyclerView.ViewHolder {

                private TextView titleView;

                public LikeTagViewHolder(@NonNull View itemView) {
                    super(itemView);

                    titleView = itemView.findViewById(R.id.title);
                }

                public void bind(final int position) {
                    final FilterItem subItem = filterItem.subitems.get(position);
                    titleView.setText(subItem.name);
                    // checked is captured by the click handler below, so a tap flips the state
                    // this cell was bound with.
                    boolean checked = filterItem.hasCheckedSub(subItem);
                    titleView.setBackgroundResource(checked ? R.drawable.zdm_like_tag_checked_background : R.drawable.zdm_like_tag_normal_background);
                    titleView.setTextColor(Color.parseColor(checked ? "#FFFFFF" : "#111111"));

                    titleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The toggle uses the state captured when this cell was bound. Every
                            // cell is redrawn, as the single choice unchecks the one checked before.
                            // The listener gets the state read back after singleToggleChild, not the
                            // value of !checked.
                            filterItem.singleToggleChild(subItem, !checked);
                            notifyDataSetChanged();
                            if (listener != null) {
                                listener.onSubTagToggled(subItem, filterItem.hasCheckedSub(subItem));
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Row for one ZDMProduct: image, title, price, shop name, a flow of list labels and an update
     * time. The container is the tap target.
     */
    private final class ProductViewHolder extends RecyclerView.ViewHolder {
        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.image);
            titleView = itemView.findViewById(R.id.title);
            priceView = itemView.findViewById(R.id.price);
            descView = itemView.findViewById(R.id.desc);
            marketNameView = itemView.findViewById(R.id.market_name);
            labelFlowLayout = itemView.findViewById(R.id.label_flow_layout);
            containerView = itemView.findViewById(R.id.container);
        }

        private SimpleDraweeView imageView;
        private TextView titleView;
        private TextView priceView;
        private TextView descView;
        private TextView marketNameView;
        private FlowLayout labelFlowLayout;
        private View containerView;

        /**
         * At position 0 it also records topView and raises onTopItemBound. This runs before the
         * product check, so it happens even if the row has no product.
         */
        public void bind(int index) {
            if (index == 0) {
                topView = itemView;
                if (listener != null) {
                    listener.onTopItemBound();
                }
            }
            // Returns early on a null product and leaves the views showing what they showed
            // before.
            final ZDMProduct product = items.get(index).getProduct();
            if (product == null) {
                return;
            }

            ImageUtil.shared().load(imageView, product.getImageUrl());

            titleView.setText(ListProductManager.getProductTitleWithListNew(product));
            // The title color shows whether the product has been looked at.
            titleView.setTextColor(titleView.getResources().getColor(product.isLooked() ? R.color.gwd_product_title_looked_color : R.color.gwd_product_title_normal_color));
            priceView.setText(product.getPriceInfo());

            Market market = product.getMarket();
            // A missing market clears the shop name, so a recycled view shows none.
            marketNameView.setText(market == null ? null : market.getSiteShopName());

            // Only labels whose needShowOnList is true are kept. Example: three labels with one
            // marked for the list give a flow of one. A null list gives an empty flow.
            List<Label> labels = product.getLabelsNew();

            List<Label> labelList = new ArrayList<>();
            if (labels != null) {
                for (Label label : labels) {
                    if (label.needShowOnList()) {
                        labelList.add(label);
                    }
                }
            }

            LabelFlowAdapter labelFlowAdapter = new LabelFlowAdapter(labelList);
            labelFlowLayout.setAdapter(labelFlowAdapter);
            // The flow is hidden when no label passes the filter, so it takes no space.
            labelFlowLayout.setVisibility(labelFlowAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);

            containerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onProductClick(product);
                    }
                }
            });

            // The date is first formatted with a fixed pattern, and that text is passed to
            // DateUtils.formatUpdatetime. A null date clears the text.
            Date date = product.getUpdateDate();
            if (date == null) {
                descView.setText(null);
            } else {
                // A new formatter per bind, using the default locale and time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                descView.setText(DateUtils.formatUpdatetime(sdf.format(date)));
            }
        }

        /**
         * Builds the label flow: each label uses the same item layout with its text in the title
         * view, and thin dividers go between labels.
         */
        private class LabelFlowAdapter extends FlowLayoutAdapter<Label> {

            public LabelFlowAdapter(List<Label> datas) {
                super(datas);
            }

            @Override
            public int getItemLayoutID(int position, Label productLabel) {
                return R.layout.zdm_item_label_item_layout;
            }

            /**
             * The title view is cast to ColorTextView, so the item layout must use that view class
             * for R.id.title.
             */
            @Override
            public void bindDataToView(FlowLayoutAdapter.ViewHolder holder, int position, Label productLabel) {
                ColorTextView labelView = (ColorTextView) holder.getView(R.id.title);
                labelView.setText(productLabel.getText());
            }

            @Override
            public void onItemClick(int position, Label productLabel) {

            }

            // Thin vertical separator placed between labels.
            @Override
            public View getDividerView(FlowLayout parent, int position, Label productLabel) {
                View view = new View(parent.getContext());
                view.setBackgroundColor(Color.parseColor("#DFDFDF"));
                view.setLayoutParams(new ViewGroup.LayoutParams(AppUtils.getDimensionPixelSize(R.dimen.qb_px_0p5), AppUtils.getDimensionPixelSize(R.dimen.qb_px_8p5)));
                return view;
            }
        }
    }

    /**
     * Row that shows getTaoCouponProductList() in a four-column grid. Its blank view raises
     * onCouponClick for the whole row.
     */
    private final class TaoCouponViewHolder extends RecyclerView.ViewHolder {

        public TaoCouponViewHolder(@NonNull View itemView) {
            super(itemView);
            couponRecyclerView = itemView.findViewById(R.id.tao_coupon_recyclerview);
            // spanCount is 4 already, for the same field-initializer reason as in the "like" row.
            couponRecyclerView.setLayoutManager(new GridLayoutManager(couponRecyclerView.getContext(), spanCount));

            blankView = itemView.findViewById(R.id.blank_view);
        }

        private RecyclerView couponRecyclerView;
        private View blankView;
        private GridSpacingItemDecoration itemDecoration;
        private int spanCount = 4;

        /**
         * getItemViewType only picks this type when the coupon list is non-empty, so the nested
         * adapter has at least one item here.
         */
        public void bind(final int index) {

            final ZDMData productItem = items.get(index);
            List<TaoCouponProduct> couponProducts = productItem.getTaoCouponProductList();
            // Every coupon product is shown, with no cap. Example: six products in four columns
            // fill two rows.
            TaoCouponProductAdapter couponProductAdapter = new TaoCouponProductAdapter(couponProducts);
            couponRecyclerView.setAdapter(couponProductAdapter);

            // Keeps a single decoration across rebinds, as in the other grid rows.
            if (itemDecoration != null) {
                couponRecyclerView.removeItemDecoration(itemDecoration);
            }

            int spacing = couponRecyclerView.getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_10);
            if (itemDecoration == null)
                itemDecoration = new GridSpacingItemDecoration(spanCount, spacing, true);

            couponRecyclerView.addItemDecoration(itemDecoration);

            // Only the blank view is wired here; taps on the coupon cells raise no callback from
            // this adapter.
            blankView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCouponClick(productItem);
                    }
                }
            });
        }

        /**
         * Holds the list given at bind time, and reports zero items for a null list.
         */
        private class TaoCouponProductAdapter extends RecyclerView.Adapter {

            private List<TaoCouponProduct> couponProducts;

            public TaoCouponProductAdapter(List<TaoCouponProduct> couponProducts) {
                this.couponProducts = couponProducts;
            }

            @Override
            public int getItemCount() {
                return couponProducts == null ? 0 : couponProducts.size();
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof TaoCouponProductViewHolder) {
                    ((TaoCouponProductViewHolder) holder).bind(position);
                }
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new TaoCouponProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.zdm_item_taocoupon_product_layout, parent, false));
            }

            private class TaoCouponProductViewHolder extends RecyclerView.ViewHolder {
                public TaoCouponProductViewHolder(@NonNull View itemView) {
                    super(itemView);
                    imageView = itemView.findViewById(R.id.image);
                    countView = itemView.findViewById(R.id.count);
                    priceView = itemView.findViewById(R.id.price);
                    originalPriceView = itemView.findViewById(R.id.org_price);
                }

                private SimpleDraweeView imageView;
                private TextView countView;
                private TextView priceView;
                private TextView originalPriceView;

                /**
                 * Shows image, sales count, styled price and original price. Both prices take
                 * their currency from the product's site id.
                 */
                public void bind(final int index) {
                    TaoCouponProduct couponProduct = couponProducts.get(index);
                    ImageUtil.shared().load(imageView, couponProduct.getImageUrl());

                    // The count goes through GWDHelper.formatCount before it is put into the fixed
                    // text.
                    countView.setText(String.format("疯抢%s件", GWDHelper.formatCount(couponProduct.getSalesCount())));
                    int priceSize = priceView.getResources().getDimensionPixelSize(R.dimen.qb_px_10);
                    int currencySize = priceView.getResources().getDimensionPixelSize(R.dimen.qb_px_13);
                    // The symbol and the two pixel sizes are passed to getPriceForSymbolWithStyle,
                    // which builds the styled price text.
                    String currencySign = PriceFormatter.getCurrencySymbol(couponProduct.getSiteId());
                    priceView.setText(GWDHelper.getPriceForSymbolWithStyle(currencySign, couponProduct.getPrice(), priceSize, currencySize));

                    originalPriceView.setText(PriceFormatter.formatPrice(couponProduct.getSiteId(), couponProduct.getOriginalPrice()));
                }
            }
        }
    }

    /**
     * Row that shows getLowestProductList() as one line of three cells. Its blank view raises
     * onLowestClick for the whole row.
     */
    private final class LowestViewHolder extends RecyclerView.ViewHolder {

        public LowestViewHolder(@NonNull View itemView) {
            super(itemView);
            lowestRecyclerView = itemView.findViewById(R.id.lowest_recycler_view);
            lowestRecyclerView.setLayoutManager(new GridLayoutManager(lowestRecyclerView.getContext(), spanCount));

            blankView = itemView.findViewById(R.id.blank_view);
        }

        private RecyclerView lowestRecyclerView;
        private View blankView;
        private GridSpacingItemDecoration itemDecoration;
        /**
         * Three columns, matching the cap in LowestProductAdapter, so the grid never goes past one
         * row.
         */
        private int spanCount = 3;

        /**
         * The decoration is removed and added on each bind so that only one is ever attached, as
         * in the other grid rows.
         */
        public void bind(final int index) {

            final ZDMData productItem = items.get(index);
            List<QWProduct> couponProducts = productItem.getLowestProductList();
            LowestProductAdapter lowestProductAdapter = new LowestProductAdapter(couponProducts);
            lowestRecyclerView.setAdapter(lowestProductAdapter);

            if (itemDecoration != null) {
                lowestRecyclerView.removeItemDecoration(itemDecoration);
            }
            if (itemDecoration == null)
                itemDecoration = new GridSpacingItemDecoration(spanCount, lowestRecyclerView.getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_10), true);

            lowestRecyclerView.addItemDecoration(itemDecoration);

            blankView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onLowestClick(productItem);
                    }
                }
            });
        }

        private class LowestProductAdapter extends RecyclerView.Adapter {

            private List<QWProduct> products;

            public LowestProductAdapter(List<QWProduct> products) {
                this.products = products;
            }

            @Override
            public int getItemCount() {
                if (products == null) return 0;
                // Example: five products show three, and two products show two.
                return products.size() <= 3 ? products.size() : 3;
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof LowestProductViewHolder) {
                    ((LowestProductViewHolder) holder).bind(position);
                }
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new LowestProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.zdm_item_lowest_product_layout, parent, false));
            }

            private class LowestProductViewHolder extends RecyclerView.ViewHolder {

                private SimpleDraweeView imageView;
                private TextView tagView;
                private TextView priceView;

                public LowestProductViewHolder(@NonNull View itemView) {
                    super(itemView);
                    imageView = itemView.findViewById(R.id.image);
                    tagView = itemView.findViewById(R.id.tag);
                    priceView = itemView.findViewById(R.id.price);
                }

                /**
                 * Each cell shows a fixed tag, the image and a price text built from the chosen
                 * price and site id.
                 */
                public void bind(int index) {
                    final Product product = products.get(index);
                    ImageUtil.shared().load(imageView, product.getImageUrl());
                    tagView.setText("历史低价");

                    // Falls back to the regular price when there is no positive promotion price.
                    Double promotionPrice = product.getPromotionPrice();
                    // Example: a null or 0.0 promotion price shows getPrice(), while 59.9 is shown
                    // as it is.
                    Double price = promotionPrice == null || promotionPrice <= 0 ? product.getPrice() : promotionPrice;

                    priceView.setText(String.format("到手价: %s", PriceFormatter.formatPrice(product.getSiteId(), price)));
                }
            }
        }
    }
}

/*
 * Lists products in one vlayout linear section: watched items first, then out-of-stock items, with
 * an optional header row between them that is counted only while outExpanded is true. Data comes
 * in through setItems, setOutItems and the add methods, and each change calls
 * notifyDataSetChanged. Adapter positions are turned into list indexes in getItemViewType and
 * onBindViewHolder. Both row holder types share bindItem for the common fields. In edit mode, row
 * clicks toggle each item's isChecked flag, which the bulk check methods, the selection queries
 * and getCheckedItems all read; outside edit mode, clicks go to the OnGoodsActionListener.
 */
package com.gallavan.app.user.collect.adapters;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.Notify;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.PromoInfo;
import com.gallavan.app.enty.Coupon;
import com.gallavan.app.user.R;
import com.gallavan.app.user.collect.model.CollectionProduct;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.core.util.ScreenUtil;
import com.gallavan.core.util.images.ImageUtil;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.PriceInfoView;
import com.gallavan.core.view.PriceTextView;
import com.gallavan.core.view.flow.FlowLayoutAdapter;
import com.gallavan.core.view.flow.FlowLayout;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.util.ArrayList;
import java.util.List;

public class GoodsAdapter extends GWDDelegateAdapter.Adapter {

    /**
     * Rows shown before the out-of-stock section; null and empty both mean no watched rows, which
     * is what hasItems tests.
     */
    private List<CollectionProduct> watchedItems;
    /**
     * Out-of-stock rows shown after the watched ones; setItems resets this to null, so setOutItems
     * must be called after setItems when both are needed.
     */
    private List<CollectionProduct> outOfStockItems;
    /**
     * When true, one header row sits at index watchedItems.size(), or at 0 with no watched items;
     * it adds to the count only while out-of-stock items exist.
     */
    private boolean outExpanded;

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int ITEM_TYPE_PRICE_WATCH_ONLINE = 6101;
    private static final int ITEM_TYPE_OUT_HEADER = 6102;
    private static final int ITEM_TYPE_OUT_NORMAL = 6103;

    /**
     * Read at bind and click time; while false, bindItem clears isChecked on each item it binds,
     * and the check and selection methods return early or return false.
     */
    private boolean editMode;   //是否是编辑模式

    /**
     * May be null; every callback site checks it before calling.
     */
    private OnGoodsActionListener listener;

    @Override
    public int getItemCount() {
        // Example: 3 watched, 2 out-of-stock and outExpanded true give 3 + 1 + 2 = 6 rows; with
        // outExpanded false the same lists give 5.
        int count = 0;
        if (hasItems()) {
            count = count + watchedItems.size();
        }
        if (hasOutItems()) {
            count = count + (outExpanded ? 1 : 0) + outOfStockItems.size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below watchedItems.size() are watched rows; with 3 watched and outExpanded
        // true, position 3 is the header and 4 onward are out-of-stock rows.
        if (hasItems()) {
            if (position < watchedItems.size()) {
                return ITEM_TYPE_PRICE_WATCH_ONLINE;
            }
            if (position == watchedItems.size() && outExpanded) {
                return ITEM_TYPE_OUT_HEADER;
            }
            return ITEM_TYPE_OUT_NORMAL;

        } else {
            // With no watched rows, the header takes position 0 if expanded; otherwise every
            // position is an out-of-stock row.
            if (position == 0 && outExpanded) {
                return ITEM_TYPE_OUT_HEADER;
            }
            return ITEM_TYPE_OUT_NORMAL;

        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class, which onCreateViewHolder chose from this position's view
        // type.
        if (holder instanceof PriceWatchViewHolder) {
            PriceWatchViewHolder priceWatchViewHolder = (PriceWatchViewHolder) holder;
            priceWatchViewHolder.bindWatchItem(position);
        } else if (holder instanceof OutHeaderViewHolder) {
            OutHeaderViewHolder outHeaderViewHolder = (OutHeaderViewHolder) holder;
            outHeaderViewHolder.bindHeader();
        } else if (holder instanceof NormalViewHolder) {
            NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
            // convert the adapter position to an index in the out-of-stock list
            if (hasItems()) {
                position = position - watchedItems.size();
            }
            // Removes the header slot, then adds it back when collapsed. Example: 3 watched and
            // expanded, position 4 gives 4 - 3 - 1 = 0; collapsed, position 3 gives 3 - 3 - 1 + 1
            // = 0.
            position -= 1;
            if (!outExpanded) {
                position += 1;
            }
            normalViewHolder.bindOutItem(position);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A single linear column, so rows stack in the order getItemViewType defines.
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Price-watch and out-of-stock rows inflate the same layout; each holder then shows or
        // hides its own parts of it.
        switch (viewType) {
            case ITEM_TYPE_PRICE_WATCH_ONLINE:
                return new PriceWatchViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.user_follow_goods_list_normal_layout, parent, false));
            case ITEM_TYPE_OUT_HEADER:
                return new OutHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.user_follow_goods_out_header_layout, parent, false));
            case ITEM_TYPE_OUT_NORMAL:
                return new NormalViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.user_follow_goods_list_normal_layout, parent, false));
        }
        return null;
    }

    private boolean hasOutItems() {
        return outOfStockItems!=null && !outOfStockItems.isEmpty();
    }

    /**
     * Appends to the watched list, creating it when null; null or empty input changes nothing and
     * skips the refresh.
     */
    public void addItems(List<CollectionProduct> items) {
        if (this.watchedItems == null) {
            this.watchedItems = new ArrayList<>();
        }
        if (items!=null && !items.isEmpty()) {
            this.watchedItems.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Only changes whether the header row is counted; the out-of-stock rows are counted either way
     * while any exist.
     */
    public void setOutExpanded(boolean expanded) {
        this.outExpanded = expanded;
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list object itself and drops the out-of-stock list; later addItems,
     * removeItems and moveToWatched calls may change the given list in place.
     */
    public void setItems(List<CollectionProduct> items) {
        this.watchedItems = items;
        this.outOfStockItems = null;
        notifyDataSetChanged();
    }

    /**
     * Keeps the given list object as the out-of-stock section and leaves the watched list as it
     * is.
     */
    public void setOutItems(List<CollectionProduct> items) {
        this.outOfStockItems = items;
        notifyDataSetChanged();
    }

    /**
     * Sets every item in both lists to the given state, whether selectable or not; does nothing
     * outside edit mode.
     */
    public void setAllChecked(boolean check) {
        if (!editMode) {
            return;
        }
        if (watchedItems != null && !watchedItems.isEmpty()) {
            for (CollectionProduct item : watchedItems) {
                item.isChecked = check;
            }
        }
        if (outOfStockItems!=null && !outOfStockItems.isEmpty()) {
            for (CollectionProduct item : outOfStockItems) {
                item.isChecked = check;
            }
        }
        notifyDataSetChanged();
    }

    private boolean hasItems() {
        return watchedItems!= null && !watchedItems.isEmpty();
    }

    // true only when at least one list is non-empty and every selectable item is checked
    private boolean isAllSelectable() {
        // Returns false outside edit mode without scanning either list.
        if (!editMode) {
            return false;
        }
        boolean watchedOk = true;
        if (watchedItems!= null && !watchedItems.isEmpty()) {
            watchedOk = true;
            for (CollectionProduct item : watchedItems) {
                // Items whose isSelectable() is false are skipped, so a list holding only
                // unselectable items passes this check.
                if (item.isSelectable() && !item.isChecked) {
                    watchedOk = false;
                    break;
                }
            }
        }

        boolean outOk = true;
        if (outOfStockItems!= null && !outOfStockItems.isEmpty()) {
            outOk = true;
            for (CollectionProduct item : outOfStockItems) {
                if (item.isSelectable() && !item.isChecked) {
                    outOk = false;
                    break;
                }
            }
        }
        // Example: one unselectable watched item and no out items give true && true && true =
        // true; both lists null give false from the last term.
        return outOk && watchedOk && (hasItems() || hasOutItems());
    }
    /**
     * Same as addItems but for the out-of-stock list; once this list is non-empty, the header is
     * counted if outExpanded is true.
     */
    public void addOutItems(List<CollectionProduct> items) {
        if (this.outOfStockItems == null) {
            this.outOfStockItems = new ArrayList<>();
        }
        if (items != null && !items.isEmpty()) {
            this.outOfStockItems.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Unlike setAllChecked, this leaves unselectable items unchanged; edit mode is required.
     */
    public void setSelectableChecked(boolean check) {
        if (!editMode) {
            return;
        }
        if (watchedItems!= null && !watchedItems.isEmpty()) {
            for (CollectionProduct item : watchedItems) {
                if (!item.isSelectable()) {
                    continue;
                }
                item.isChecked = check;
            }
        }

        if (outOfStockItems!= null && !outOfStockItems.isEmpty()) {
            for (CollectionProduct item : outOfStockItems) {
                if (!item.isSelectable()) {
                    continue;
                }
                item.isChecked = check;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Matching uses List.contains, so the item's equals decides; a match in either list triggers a
     * full refresh, once per list that holds it.
     */
    public void onItemChanged(Product item) {
        if (watchedItems != null && !watchedItems.isEmpty() && watchedItems.contains(item)) {
            notifyDataSetChanged();
        }
        if (outOfStockItems!=null && !outOfStockItems.isEmpty() && outOfStockItems.contains(item)) {
            notifyDataSetChanged();
        }
    }

    /**
     * Returns early when the out-of-stock list is null or empty, and in that case the product is
     * not added to the watched list either.
     */
    public void moveToWatched(Product product) {
        if (outOfStockItems == null) {
            return;
        }
        if (outOfStockItems.isEmpty()) {
            return;
        }
        // Removes the first equal element; if the list becomes empty, hasOutItems turns false and
        // the header drops out of the count.
        outOfStockItems.remove(product);
        // The product goes to the top of the watched list, which is created when null or empty.
        if (product instanceof CollectionProduct) {
            if (watchedItems == null || watchedItems.isEmpty()) {
                watchedItems = new ArrayList<>();
            }
            // Index 0 places the moved product at adapter position 0.
            watchedItems.add(0, (CollectionProduct) product);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes each given item from whichever list holds it, matched by equals; the refresh runs
     * even when nothing was given or removed.
     */
    public void removeItems(List<CollectionProduct> items) {
        if (items!=null && !items.isEmpty()) {
            if (watchedItems!= null && !watchedItems.isEmpty()) {
                for (CollectionProduct item: items) {
                    if (watchedItems.contains(item)) {
                        watchedItems.remove(item);
                    }
                }
            }
            if (outOfStockItems != null && !outOfStockItems.isEmpty()) {
                for (CollectionProduct item: items) {
                    if (outOfStockItems.contains(item)) {
                        outOfStockItems.remove(item);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Rebinding applies the new mode: checkboxes show or hide, and leaving edit mode clears
     * isChecked on each item as bindItem runs for it.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setListener(OnGoodsActionListener listener) {
        this.listener = listener;
    }

    /**
     * Shared row binding for watched and out-of-stock rows; subclasses find their extra views,
     * call bindItem, then adjust the parts that differ, and getItemType tells the listener which
     * kind of row was clicked.
     */
    private abstract class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView checkBox;
        protected View bottomDivider;
        private SimpleDraweeView imageView;
        private TextView titleView;
        private PriceTextView priceView;
        private PriceInfoView priceInfoView;
        private FlowLayout promoFlow;
        protected View container;
        private TextView marketNameView;
        private TextView commentView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = (ImageView) itemView.findViewById(R.id.iv_cb);
            bottomDivider = itemView.findViewById(R.id.bottom_divider);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.image);
            titleView = (TextView) itemView.findViewById(R.id.title);
            priceView = (PriceTextView) itemView.findViewById(R.id.price);
            priceInfoView = (PriceInfoView) itemView.findViewById(R.id.price_info);
            promoFlow = (FlowLayout) itemView.findViewById(R.id.promo_flow_layout);
            container = itemView.findViewById(R.id.container);
            marketNameView = (TextView) itemView.findViewById(R.id.market_name);
            commentView = (TextView) itemView.findViewById(R.id.comment);
        }

        protected void bindItem(final CollectionProduct item) {
            // Outside edit mode the flag is reset during binding, so rows that were rebound start
            // unchecked in the next edit session.
            checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
            if (editMode) {
                checkBox.setImageResource(item.isChecked ? R.drawable.user_collect_select_icon : R.mipmap.user_cb_default);
            } else {
                item.isChecked = false;
                checkBox.setImageResource(R.mipmap.user_cb_default);
            }
            ImageUtil.shared().load(imageView, item.getImageUrl());
            titleView.setText(item.getTitle());
            // The list original price is both the shown price and the base for the coupon price
            // below.
            Double listOriginalPrice = item.getListOriginalPrice();
            priceView.setPrice(PriceFormatter.getSymbol(item.getSiteId()), listOriginalPrice, "0.##");
            Market market = item.getMarket();
            marketNameView.setText(market == null ? null : market.getSiteName());
            commentView.setText(item.getReviewCountString());

            // Coupon price: with a positive coupon amount it is PriceFormatter.subtract(original,
            // amount) when the original is positive and that result is positive, otherwise the
            // list price; with no amount but a non-empty tag it is the list price; with no coupon
            // it stays null.
            Coupon coupon = item.getListCoupon();
            Double couponPrice = null;
            if(coupon!=null){
                if(coupon.price!=null && coupon.price >0){
                    if(listOriginalPrice!=null&& listOriginalPrice>0 && PriceFormatter.subtract(listOriginalPrice, coupon.price) > 0){
                        couponPrice = PriceFormatter.subtract(listOriginalPrice, coupon.price);
                    } else{
                        couponPrice = item.getListPrice();
                    }
                }else if(!TextUtils.isEmpty(coupon.tag)){
                    couponPrice = item.getListPrice();
                }
            }
            Double promoPrice = item.getListPromoPrice();
            // A positive coupon price wins over a positive promo price; if neither is positive,
            // the info view is hidden, which also clears what a recycled row showed before.
            if(couponPrice!=null && couponPrice>0){
                priceInfoView.setPriceInfo(String.format("券后%s%s", PriceFormatter.getSymbol(item.getSiteId()),PriceFormatter.format(couponPrice, "0.##")));
                priceInfoView.setVisibility(View.VISIBLE);
            }else if(promoPrice!=null && promoPrice>0){
                priceInfoView.setPriceInfo(String.format("到手%s%s", PriceFormatter.getSymbol(item.getSiteId()),PriceFormatter.format(promoPrice, "0.##")));
                priceInfoView.setVisibility(View.VISIBLE);
            }else {
                priceInfoView.setVisibility(View.GONE);
            }

            // Each bind gives the flow a new PromoTagAdapter; a null or empty list hides the flow.
            List<PromoInfo> promoInfos = item.getListPromoInfos();
            if (promoInfos != null && !promoInfos.isEmpty()) {
                promoFlow.setAdapter(new PromoTagAdapter(promoInfos));
                promoFlow.setVisibility(View.VISIBLE);
            } else {
                promoFlow.setVisibility(View.GONE);
            }
            // The click listener is replaced on every bind and captures this bind's item, so a
            // recycled holder acts on the item it shows now.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In edit mode a click toggles the check, redraws all rows and reports both
                    // whole-list states to the listener.
                    if (editMode) {
                        item.isChecked = !item.isChecked;
                        notifyDataSetChanged();
                        if (listener != null) {
                            listener.onSelectionChanged(item, isAllSelected(), isAllSelectable());
                        }
                    } else {
                        // Outside edit mode, the item's callback is cleared before the click is
                        // reported with this holder's type: 0 for watched rows, 1 for out-of-stock
                        // rows.
                        item.setCallback(null);
                        if (listener != null) {
                            listener.onItemClick(getItemType(), item);
                        }
                    }
                }
            });
        }

        protected abstract int getItemType();

        /**
         * Renders promo entries as small text tags; coupon tags and other promos differ in their
         * text prefix and background.
         */
        private class PromoTagAdapter extends FlowLayoutAdapter<PromoInfo> {

            public PromoTagAdapter(List<PromoInfo> data) {
                super(data);
            }

            @Override
            public void bindDataToView(ViewHolder holder, int pos, PromoInfo item) {
                // The view with id title is the GWDTextView built in getItemLayout, which sets
                // that id so this lookup finds it.
                if (item.isCouponTag()) {
                    holder.setText(R.id.title, String.format("券：%s", item.getText()));
                    holder.getView(R.id.title).setBackgroundResource(R.drawable.list_product_coupon_value_background);
                } else {
                    holder.setText(R.id.title, String.format("促销：%s", item.getText()));
                    holder.getView(R.id.title).setBackgroundResource(R.drawable.promo_item_tag_background);
                }
            }

            @Override
            public View getItemLayout(View parent, int pos, PromoInfo item) {
                // Each tag is built in code with a fixed height, small centered text in a fixed
                // red, and horizontal padding, all sized from dimension resources.
                GWDTextView textView = new GWDTextView(parent.getContext());
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtil.getDimenPx(R.dimen.qb_px_16));
                textView.setLayoutParams(params);
                textView.setId(R.id.title);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.getDimenPx(R.dimen.qb_px_11));
                textView.setTextColor(Color.parseColor("#FF463D"));
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(ScreenUtil.getDimenPx(R.dimen.qb_px_4), 0, ScreenUtil.getDimenPx(R.dimen.qb_px_4), 0);
                return textView;
            }

            /**
             * Tag clicks are ignored here.
             */
            @Override
            public void onItemClick(int pos, PromoInfo item) {
            }
        }
    }

    /**
     * Watched-row holder that adds the price alert area: the target price line, either the drop
     * info or the alert type text, and their click handlers.
     */
    private class PriceWatchViewHolder extends ItemViewHolder {
        private View dashView;
        private View infoLayout;
        private TextView expectPriceView;
        private TextView downInfoView;
        private TextView descView;

        public PriceWatchViewHolder(@NonNull View itemView) {
            super(itemView);
            dashView = itemView.findViewById(R.id.dash_view);
            infoLayout = itemView.findViewById(R.id.info_layout);
            expectPriceView = (TextView) itemView.findViewById(R.id.expect_price);
            downInfoView = (TextView) itemView.findViewById(R.id.down_info);
            descView = (TextView) itemView.findViewById(R.id.desc);
        }

        public void bindWatchItem(final int position) {
            // The last watched row hides its bottom divider; the position equals the watched index
            // because watched rows come first.
            bottomDivider.setVisibility(position == watchedItems.size() - 1? View.GONE: View.VISIBLE);
            final CollectionProduct item = watchedItems.get(position);
            bindItem(item);
            // These views are set back to visible before the notify check because holders are
            // recycled and an earlier bind may have hidden them.
            dashView.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.VISIBLE);
            Notify notify = item.getNotify();
            if (notify != null) {
                // The texts below are set only when a notify exists. Without one, the info area is
                // hidden.
                String targetDesc = notify.isPriceAlert() ? "提醒价格" : "下次提醒价格";
                String typeStr = notify.isArrivalPrice() ? "到手价" : "";
                // The target price is formatted with the site id; a null result prints as an empty
                // string in the line.
                String targetPrice = PriceFormatter.format(item.getSiteId(), notify.getTargetPrice(), "0.##");
                String priceDesc = String.format("%s：%s低于%s", targetDesc, typeStr, targetPrice == null ? "" : targetPrice);
                SpannableString priceString = new SpannableString(priceDesc);
                expectPriceView.setText(priceString);
                Notify.Tip dropInfo = notify.getDropInfo();
                // With drop info present, it is marked read on every bind and the drop amount is
                // shown in place of the alert type text.
                if (dropInfo != null) {
                    dropInfo.markRead();
                    String dropPrice = PriceFormatter.format(item.getSiteId(), dropInfo.getDropPrice(), "0.##");
                    String dropInfo2 = String.format("%s比收藏时下降%s", "", dropPrice == null ? "" : dropPrice);
                    downInfoView.setText(dropInfo2);
                    descView.setVisibility(View.GONE);
                    downInfoView.setVisibility(View.VISIBLE);
                    // Drop info clicks report dialog type 1; in edit mode they go through
                    // container so they toggle the check instead.
                    downInfoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (editMode) {
                                container.performClick();
                            } else {
                                item.setCallback(null);
                                if (listener != null) {
                                    listener.onPriceInfoClick(1, item);
                                }
                            }
                        }
                    });
                } else {
                    // Without drop info, followMarket 0 selects the first alert type text and any
                    // other value selects the second.
                    int followMarket = item.getFollowMarket();
                    String followDesc = followMarket == 0 ? "当前商品降价" : "全网同款降价";
                    descView.setText(String.format("提醒类型：%s", followDesc));
                    descView.setVisibility(View.VISIBLE);
                    downInfoView.setVisibility(View.GONE);
                }
                // The target price line and the whole info area both report dialog type 0, with
                // the same edit-mode routing through container.
                expectPriceView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (editMode) {
                            container.performClick();
                        } else {
                            item.setCallback(null);
                            if (listener != null) {
                                listener.onPriceInfoClick(0, item);
                            }
                        }
                    }
                });

                infoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (editMode) {
                            container.performClick();
                        } else {
                            item.setCallback(null);
                            if (listener != null) {
                                listener.onPriceInfoClick(0, item);
                            }
                        }
                    }
                });
            } else {
                // With no notify, the dash and the info area are hidden, leaving only the shared
                // fields.
                dashView.setVisibility(View.GONE);
                infoLayout.setVisibility(View.GONE);
            }
        }

        @Override
        protected int getItemType() {
            return 0;
        }
    }

    /**
     * Header row holder; bindHeader sets nothing, so the header shows its inflated layout
     * unchanged.
     */
    private class OutHeaderViewHolder extends RecyclerView.ViewHolder {
        public OutHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bindHeader() {
        }
    }

    /**
     * Out-of-stock row holder: the shared fields plus the out markers, with the price alert area
     * hidden.
     */
    private class NormalViewHolder extends ItemViewHolder {
        private View outView;
        private View openTag1;
        private View openTag2;
        private View infoLayout;

        public NormalViewHolder(@NonNull View itemView) {
            super(itemView);
            outView = itemView.findViewById(R.id.out_view);
            openTag1 = itemView.findViewById(R.id.open_tag1);
            openTag2 = itemView.findViewById(R.id.open_tag2);
            infoLayout = itemView.findViewById(R.id.info_layout);
        }

        public void bindOutItem(int position) {
            // The position is already the out-of-stock index computed in onBindViewHolder.
            final CollectionProduct item = outOfStockItems.get(position);
            bindItem(item);
            infoLayout.setVisibility(View.GONE);
            outView.setVisibility(View.VISIBLE);
            openTag1.setVisibility(View.VISIBLE);
            openTag2.setVisibility(View.VISIBLE);
            // openTag2 reports onOutItemClick outside edit mode; in edit mode it toggles the check
            // through container.
            openTag2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editMode) {
                        container.performClick();
                    } else {
                        item.setCallback(null);
                        if (listener != null) {
                            listener.onOutItemClick(item);
                        }
                    }
                }
            });
        }

        @Override
        protected int getItemType() {
            return 1;
        }
    }

    /**
     * Callbacks from row clicks; each one passes the bound CollectionProduct as a Product.
     */
    public interface OnGoodsActionListener {
        /**
         * dialogType is 0 from the target price line or the info area, and 1 from the drop info
         * line.
         */
        void onPriceInfoClick(int dialogType, Product item);
        void onOutItemClick(Product item);

        /**
         * Sent after each edit-mode toggle with the current results of isAllSelected and
         * isAllSelectable.
         */
        void onSelectionChanged(Product item, boolean isAllSelected, boolean isAllSelectable);

        /**
         * itemType is 0 for watched rows and 1 for out-of-stock rows.
         */
        void onItemClick(int itemType, Product item);
    }


    // an empty list counts as fully selected
    private boolean isAllSelected() {
        // Unlike isAllSelectable, this counts every item whether selectable or not, so one
        // unchecked unselectable item makes it false; outside edit mode it is false.
        if (!editMode) {
            return false;
        }
        boolean watchedOk = true;
        if (watchedItems!= null && !watchedItems.isEmpty()) {
            for (CollectionProduct item : watchedItems) {
                if (!item.isChecked) {
                    watchedOk = false;
                    break;
                }
            }
        }

        boolean outOk = true;
        if (outOfStockItems!= null && !outOfStockItems.isEmpty()) {
            for (CollectionProduct item : outOfStockItems) {
                if (!item.isChecked) {
                    outOk = false;
                    break;
                }
            }
        }
        return outOk && watchedOk;
    }

    /**
     * Returns null when both lists are null or empty; otherwise it returns a new list, possibly
     * empty, with checked watched items first and then checked out-of-stock items.
     */
    public List<CollectionProduct> getCheckedItems() {
        if (!hasItems() && !hasOutItems()) {
            return null;
        }
        List<CollectionProduct> checkedItems = new ArrayList<>();
        if (watchedItems!= null && !watchedItems.isEmpty()) {
            for (CollectionProduct item: watchedItems) {
                if (item.isChecked) {
                    checkedItems.add(item);
                }
            }
        }
        if (outOfStockItems!=null && !outOfStockItems.isEmpty()) {
            for (CollectionProduct item: outOfStockItems) {
                if (item.isChecked) {
                    checkedItems.add(item);
                }
            }
        }
        return checkedItems;
    }

}

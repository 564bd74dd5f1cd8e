/*
 * Drives a RecyclerView list of price-protection products in two sections: worth rows first, then,
 * when out items exist, one out header row followed by out rows. getItemCount, getItemViewType and
 * onBindViewHolder all derive positions from the current sizes of worthList and outList, so the
 * three must stay in step. Each item's checked flag lives on the WorthProduct itself and is shared
 * by the select-all, edit-mode and per-row toggles. Every mutator refreshes the whole list with
 * notifyDataSetChanged. Selection and edit-mode changes are reported through the optional
 * OnWorthSelectListener.
 */
package com.gallavan.price.protection.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.enty.Market;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.core.util.image.ImageLoader;
import com.gallavan.price.protection.R;
import com.gallavan.price.protection.model.WorthProduct;
import com.gallavan.price.protection.span.ColorSizeSpan;

import java.util.ArrayList;
import java.util.List;

public class WorthProductAdapter extends RecyclerView.Adapter {

    /**
     * Products shown first, at positions 0 to size-1; stays null until set or appended.
     */
    private List<WorthProduct> worthList;
    /**
     * Products shown after the header row; setOutItems keeps the caller's list itself, so later
     * appends and removals change that same list.
     */
    private List<WorthProduct> outList;
// 数量
    private int checkedCount;
// 是否全选
    private boolean selectAll;
    /**
     * When true, rows show their checkbox and clicks toggle selection; when false, binding clears
     * each bound row's checked flag.
     */
    private boolean editMode;

    public void appendWorthItems(List<WorthProduct> worthList) {
        if (worthList == null || worthList.isEmpty()) return;
        if (this.worthList == null) {
            this.worthList = new ArrayList<>();
        }
        // Under select-all, incoming items are checked before they join, so the list stays fully
        // selected; this sets the flags on the caller's objects.
        if (selectAll) {
            for (WorthProduct worthProduct : worthList) {
                worthProduct.setChecked(true);
            }
        }
        this.worthList.addAll(worthList);
        notifyDataSetChanged();
    }

    public void appendOutItems(List<WorthProduct> outList) {
        if (outList == null || outList.isEmpty()) return;
        // Same select-all handling as appendWorthItems; the out list is created lazily on the
        // first non-empty append.
        if (selectAll) {
            for (WorthProduct worthProduct : outList) {
                worthProduct.setChecked(true);
            }
        }
        if (this.outList == null) {
            this.outList = new ArrayList<>();
        }
        this.outList.addAll(outList);
        notifyDataSetChanged();
    }

    public boolean hasWorthItems() {
        return worthList != null && !worthList.isEmpty();
    }

    public boolean hasOutItems() {
        return outList != null && !outList.isEmpty();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cases match getItemViewType: 7602 worth row, 7603 out header, 7604 out row. Worth
        // and out rows inflate the same product layout and differ only in holder class.
        switch (viewType) {
            case 7602: { // 可保价商品
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.price_protection_worth_item_default_product, parent, false);
                return new WorthItemViewHolder(view);
            }
            case 7603: { // 不可保价头视图
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.price_protection_worth_item_out_header, parent, false);
                return new OutHeaderViewHolder(view);
            }
            case 7604: { // 不可保价Item
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.price_protection_worth_item_default_product, parent, false);
                return new OutItemViewHolder(view);
            }
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The header holder has nothing to bind.
        if (holder instanceof OutHeaderViewHolder) {
        } else if (holder instanceof WorthItemViewHolder) {
            WorthItemViewHolder worthItemViewHolder = (WorthItemViewHolder) holder;
            worthItemViewHolder.bindItem(position);
        } else if (holder instanceof OutItemViewHolder) {
            // Out rows start after all worth rows plus the header. With 3 worth items, position 5
            // gives index 5 - (3 + 1) = 1, the second out item; with no worth items, index is
            // position - 1.
            int index = 0;
            if (hasWorthItems()) {
            // 可保价索引
                index += worthList.size();
            }
        // 不可保价头视图
            index += 1;
        // 不可保价列表内索引
            index = position - index;
            OutItemViewHolder outItemViewHolder = (OutItemViewHolder) holder;
            outItemViewHolder.bindBlank(index);
        } else if (holder instanceof PlaceholderViewHolder) {
            PlaceholderViewHolder placeholderViewHolder = (PlaceholderViewHolder) holder;
            placeholderViewHolder.bind();
        }
    }

    @Override
    public int getItemCount() {
        // The header row is counted only when out items exist. For example, 3 worth and 2 out
        // items give 3 + 1 + 2 = 6; both lists empty gives 0.
        int count = 0;
        boolean hasWorth = hasWorthItems();
        boolean hasOut = hasOutItems();
        if (hasWorth) {
            count += worthList.size();
        }
        if (hasOut) {
        // 加上不可保价区域视图
            count += 1;
            count += outList.size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        boolean hasWorth = hasWorthItems();
        boolean hasOut = hasOutItems();
        // With 3 worth and 2 out items, positions 0 to 2 are worth rows, 3 is the header and 4 to
        // 5 are out rows.
        if (hasWorth) {
        // 存在保价
            if (position < worthList.size()) {
            // 属于可保价
                return 7602;

            }
            if (hasOut) {
            // 存在不可保价
                if (position == worthList.size()) {
                // 不可保价头视图
                    return 7603;
                } else {
                // 不可保价Item
                    return 7604;
                }
            }
        // 没有不可保价，直接索引于可保以下
            return 7602;
        }
    // 不存在可
    // 那么第一个就是不可存头
        if (position == 0) {
            // With no worth items, the header sits at position 0 and every later position is an
            // out row.
            return 7603;
        }
        return 7604;
    }

    /**
     * Unlike setWorthItems, this leaves the worth list as it is and replaces only the out section,
     * applying select-all to the new items first.
     */
    public void setOutItems(List<WorthProduct> outItems) {
        if (outItems != null && !outItems.isEmpty() && selectAll) {
            for (WorthProduct worthProduct : outItems) {
                worthProduct.setChecked(true);
            }
        }
        this.outList = outItems;
        notifyDataSetChanged();
    }

    /**
     * Matches by WorthProduct.equals through removeAll; checkedCount is not changed here.
     */
    public void removeOutItems(List<WorthProduct> worthProductList) {
        if (worthProductList == null || worthProductList.isEmpty()) return;
        if (hasOutItems()) {
            outList.removeAll(worthProductList);
            notifyDataSetChanged();
        }
    }

    /**
     * Replacing the worth list also drops the out list, so a fresh load sets worth items first and
     * adds out items afterwards. Select-all is not applied to these items.
     */
    public void setWorthItems(List<WorthProduct> worthItems) {
        this.worthList = worthItems;
        this.outList = null;
        notifyDataSetChanged();
    }

    /**
     * Fires the listener after the refresh, with the overall all-selected state and the requested
     * value.
     */
    public void setOutSelected(boolean selected) {
        if (outList != null && !outList.isEmpty()) {
            for (WorthProduct worthProduct : outList) {
                worthProduct.setChecked(selected);
            }
        }
        notifyDataSetChanged();
        if (listener != null) {
            listener.onSelectionChanged(isAllSelected(), selected);
        }
    }

    /**
     * Returns null when there are no out items and an empty list when none is checked.
     */
    public List<WorthProduct> getSelectedOutItems() {
        if (outList == null || outList.isEmpty()) {
            return null;
        }
        List<WorthProduct> selectedOutItems = new ArrayList<>();
        for (WorthProduct worthProduct : outList) {
            if (worthProduct.isChecked()) {
                selectedOutItems.add(worthProduct);
            }
        }
        return selectedOutItems;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public int getCheckedCount() {
        // Reports negative counts as 0.
        return checkedCount < 0 ? 0 : checkedCount;
    }

    /**
     * The flag is stored so later appends join the selection; setOutSelected then applies it to
     * out items and notifies the listener.
     */
    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
        if (worthList != null && !worthList.isEmpty()) {
            for (WorthProduct worthProduct : worthList) {
                worthProduct.setChecked(selectAll);
            }
        }
        setOutSelected(selectAll);
    }

    public void setCheckedCount(int checkedCount) {
        this.checkedCount = checkedCount;
        notifyDataSetChanged();
    }

    /**
     * The listener hears of the change before the rows rebind, and rebinding in non-edit mode
     * clears the checked flags.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (listener != null) {
            listener.onEditModeChanged(editMode);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns false; row clicks pass this as the isSelectEnabled argument.
     */
    private boolean isSelectEnabled() {
        return false;
    }

    public void removeWorthItems(List<WorthProduct> worthProductList) {
        if (worthProductList == null || worthProductList.isEmpty()) return;
        if (hasWorthItems()) {
            worthList.removeAll(worthProductList);
            // The count drops by the size of the argument list and is floored at zero; for example
            // 5 - 7 gives 0.
            checkedCount -= worthProductList.size();
            if (checkedCount < 0) {
                checkedCount = 0;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null when there are no worth items and an empty list when none is checked.
     */
    public List<WorthProduct> getSelectedWorthItems() {
        if (worthList == null || worthList.isEmpty()) {
            return null;
        }
        List<WorthProduct> selectedList = new ArrayList<>();
        for (WorthProduct worthProduct : worthList) {
            if (worthProduct.isChecked()) {
                selectedList.add(worthProduct);
            }
        }
        return selectedList;
    }

    /**
     * Shared binding for worth and out rows, which use the same layout and view ids.
     */
    private abstract class BaseProductViewHolder extends RecyclerView.ViewHolder {

        protected View protectionLayout;
        private View containerView;
        private ImageView checkView;
        private TextView titleView;
        private SimpleDraweeView imageView;
        private TextView orderPriceView;
        private TextView nowPriceView;
        private TextView dateView;
        private TextView linkView;

        public BaseProductViewHolder(@NonNull View itemView) {
            super(itemView);
            checkView = itemView.findViewById(R.id.iv_check);
            titleView = itemView.findViewById(R.id.title);
            imageView = itemView.findViewById(R.id.image);
            orderPriceView = itemView.findViewById(R.id.order_price);
            nowPriceView = itemView.findViewById(R.id.now_price);
            dateView = itemView.findViewById(R.id.tv_date);
            linkView = itemView.findViewById(R.id.to_link);
            protectionLayout = itemView.findViewById(R.id.protection_layout);
            containerView = itemView.findViewById(R.id.container);
        }

        protected void bind(WorthProduct worthProduct) {
            // Leaving edit mode clears selection lazily: each row's flag is reset when that row is
            // next bound.
            if (editMode) {
                checkView.setVisibility(View.VISIBLE);
            } else {
                checkView.setVisibility(View.GONE);
                worthProduct.setChecked(false);
            }
            checkView.setImageResource(
                    worthProduct.isChecked()
                            ? R.mipmap.price_protection_cb_selected
                            : R.mipmap.price_protection_cb_default);
            ImageLoader.getInstance().loadImage(imageView, worthProduct.getImageUrl());
            Market market = worthProduct.getMarket();
            String marketName = market == null ? null : market.getShortName();
            String title = worthProduct.getTitle();
            // A market short name is followed by a space before the title. For example, a
            // two-letter name and "Shoe" give "XY Shoe"; with no market, the text is just the
            // title.
            String formatTitle = String.format("%s%s", marketName == null ? "" : marketName + " ", title == null ? "" : title);
            SpannableString spannableTitle = new SpannableString(formatTitle == null ? "" : formatTitle);
            if (marketName != null) {
                // Both spans cover only the market-name prefix, characters 0 to name length,
                // giving it white colour and a smaller text size than the title.
                spannableTitle.setSpan(new ColorSizeSpan(Color.parseColor("#FFFFFF"), titleView.getResources().getDimensionPixelSize(R.dimen.qb_px_19)), 0, TextUtils.isEmpty(marketName) ? 0 : marketName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableTitle.setSpan(new AbsoluteSizeSpan(titleView.getResources().getDimensionPixelSize(R.dimen.qb_px_11)), 0, TextUtils.isEmpty(marketName) ? 0 : marketName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            titleView.setText(spannableTitle);
            orderPriceView.setText(String.format("订单价：%s", PriceFormatter.formatPrice(worthProduct.getSiteId(), worthProduct.getOrderPrice())));
            nowPriceView.setText(String.format("现价：%s", PriceFormatter.formatPrice(worthProduct.getSiteId(), worthProduct.getPrice())));
            // The protection line shows only when both prices are present and the order price is
            // higher. For example, 19.99 and 15 give an estimate of 4.99; equal prices hide it.
            if (worthProduct.getOrderPrice() != null && worthProduct.getPrice() != null && worthProduct.getOrderPrice() > worthProduct.getPrice()) {
                linkView.setText(String.format("可申请价格保护，预估价保%s元", PriceFormatter.formatDecimal(worthProduct.getOrderPrice() - worthProduct.getPrice(), "0.##")));
                protectionLayout.setVisibility(View.VISIBLE);
                nowPriceView.setVisibility(View.VISIBLE);
            } else {
                linkView.setText(null);
                nowPriceView.setVisibility(View.GONE);
                protectionLayout.setVisibility(View.GONE);
            }
            String date = worthProduct.getOrderTime();
            dateView.setText(String.format("下单时间：%s", date == null ? "" : date));
            // Each bind replaces the listener, so a recycled view acts on its current product. In
            // edit mode a click toggles that product and refreshes the list; otherwise it is
            // forwarded as an item click.
            containerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (editMode) {
                        worthProduct.setChecked(!worthProduct.isChecked());
                        notifyDataSetChanged();
                        if (listener != null) {
                            listener.onSelectionChanged(isAllSelected(), isSelectEnabled());
                        }
                    } else {
                        if (listener != null) {
                            listener.onItemClicked(worthProduct);
                        }
                    }
                }
            });

        }
    }

    /**
     * Out rows reuse the product layout but never show the protection area and show an extra blank
     * view.
     */
    private class OutItemViewHolder extends BaseProductViewHolder {

        private View blankView;

        public OutItemViewHolder(@NonNull View itemView) {
            super(itemView);
            blankView = itemView.findViewById(R.id.blank_view);
        }

        /**
         * The index is already relative to outList; onBindViewHolder subtracts the worth rows and
         * the header.
         */
        public void bindBlank(int position) {
            bind(outList.get(position));
            // Runs after bind, which may have made the protection layout visible.
            protectionLayout.setVisibility(View.GONE);
            blankView.setVisibility(View.VISIBLE);
        }
    }

    private class OutHeaderViewHolder extends RecyclerView.ViewHolder {

        public OutHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    private class WorthItemViewHolder extends BaseProductViewHolder {

        private View bottomDivider;
        private View topDivider;

        public WorthItemViewHolder(@NonNull View itemView) {
            super(itemView);
            bottomDivider = itemView.findViewById(R.id.bottom_divider);
            topDivider = itemView.findViewById(R.id.top_divider);
        }

        public void bindItem(int position) {
            // The top divider appears only on the first worth row and the bottom divider on every
            // worth row except the last.
            topDivider.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            bind(worthList.get(position));
            bottomDivider.setVisibility(position == worthList.size() - 1 ? View.GONE : View.VISIBLE);
        }
    }

    private class PlaceholderViewHolder extends RecyclerView.ViewHolder {

        public void bind() {
        }

        protected PlaceholderViewHolder() {
            super(null);
        }
    }

    /**
     * An empty or null section counts as fully selected, so with both lists empty the result is
     * true.
     */
    private boolean isAllSelected() {
        boolean isWorthAllSelected = true;
        boolean isOutAllSelected = true;
        if (worthList != null && !worthList.isEmpty()) {
            for (WorthProduct worthProduct : worthList) {
                if (!worthProduct.isChecked()) {
                    isWorthAllSelected = false;
                    break;
                }
            }
        }
        if (outList != null && !outList.isEmpty()) {
            for (WorthProduct worthProduct : outList) {
                if (!worthProduct.isChecked()) {
                    isOutAllSelected = false;
                    break;
                }
            }
        }
        return isWorthAllSelected && isOutAllSelected;
    }

    /**
     * Callbacks go to a single listener, which may be null; every call site checks for null first.
     */
    public interface OnWorthSelectListener {
        void onSelectionChanged(boolean isAllSelected, boolean isSelectEnabled);

        void onEditModeChanged(boolean isEditMode);

        void onItemClicked(WorthProduct worthProduct);
    }

    private OnWorthSelectListener listener;

    public void setSelectListener(OnWorthSelectListener listener) {
        this.listener = listener;
    }
}

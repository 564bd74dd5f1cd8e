/*
 * Serves HistoryProduct rows to a vlayout DelegateAdapter as one linear section. setItems replaces
 * the rows and appendItems adds to them. Edit mode lives in the adapter and check marks live on
 * the items, and each change to either calls notifyDataSetChanged so every bound row redraws. The
 * owner reads the selection back from the same list.
 */
package com.gallavan.app.mine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.app.R;
import com.gallavan.app.enty.Product;
import com.gallavan.app.mine.model.HistoryProduct;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.core.util.images.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The older browse-history list: a row a product, the first of each day under the day's title; in
 * edit mode each row shows its check mark, and a tap is handed to the listener either way.
 */
public class HistoryAdapter extends DelegateAdapter.Adapter<HistoryAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(Product item);
    }

    /**
     * getItems returns this list itself, so a caller that changes it must trigger a refresh.
     */
    private final List<HistoryProduct> items = new ArrayList<>();
    private boolean editMode;
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<HistoryProduct> products) {
        items.clear();
        // A null list clears the rows and still refreshes through appendItems.
        appendItems(products);
    }

    public void appendItems(List<HistoryProduct> products) {
        // Null is skipped, but the refresh below runs either way.
        if (products != null) {
            items.addAll(products);
        }
        notifyDataSetChanged();
    }

    public boolean hasItems() {
        return !items.isEmpty();
    }

    public List<HistoryProduct> getItems() {
        return items;
    }

    public HistoryProduct getItem(int position) {
        // There is no bounds check, so a position outside the list throws
        // IndexOutOfBoundsException.
        return items.get(position);
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setAllSelected(boolean selected) {
        for (HistoryProduct item : items) {
            // Check marks are stored on the items, so they outlast edit-mode switches until they
            // are changed again.
            item.setChecked(selected);
        }
        notifyDataSetChanged();
    }

    /** True when there are rows and every one is checked. */
    public boolean isAllSelected() {
        for (HistoryProduct item : items) {
            if (!item.isChecked()) {
                return false;
            }
        }
        // With no rows the loop never runs and the result is false, so select-all is never
        // reported for an empty list.
        return !items.isEmpty();
    }

    public List<HistoryProduct> getSelectedItems() {
        // A new list is built on each call, holding the checked items in list order.
        List<HistoryProduct> selected = new ArrayList<>();
        for (HistoryProduct item : items) {
            if (item.isChecked()) {
                selected.add(item);
            }
        }
        return selected;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // One LinearLayoutHelper stacks every row in a single column.
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_browsing_history_product, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HistoryProduct item = items.get(position);
        // Visibility and text are set on every bind, so a recycled holder never keeps another
        // row's header state.
        holder.groupTitle.setVisibility(item.isGroupHeader() ? View.VISIBLE : View.GONE);
        holder.groupTitle.setText(item.getGroupTitle());
        holder.check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // The icon is set even outside edit mode, so it is already correct when edit mode shows
        // it.
        holder.check.setImageResource(item.isChecked() ? R.mipmap.history_selected : R.mipmap.history_default);
        ImageUtil.shared().load(holder.image, item.getImageUrl());
        holder.title.setText(item.getTitle());
        // The to-hand price wins when present; for example a to-hand price of 89.0 and a price of
        // 99.0 show 89.0, and if both are null the text is cleared.
        Double price = item.getDaoshouPrice() != null ? item.getDaoshouPrice() : item.getPrice();
        holder.price.setText(price == null ? null : PriceFormatter.formatPrice(null, price));
        // Rows without a market show no site name.
        holder.market.setText(item.getMarket() == null ? null : item.getMarket().getSiteName());
        // The listener field is read at tap time, so a listener set after binding still receives
        // taps, and the captured item is the one bound here.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView groupTitle;
        final ImageView check;
        final ImageView image;
        final TextView title;
        final TextView price;
        final TextView market;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The select id is the check-mark image toggled by edit mode.
            groupTitle = itemView.findViewById(R.id.group_title);
            check = itemView.findViewById(R.id.select);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            price = itemView.findViewById(R.id.price);
            market = itemView.findViewById(R.id.market);
        }
    }
}

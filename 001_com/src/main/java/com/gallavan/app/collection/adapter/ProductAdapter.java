/*
 * Shows CollectionProduct rows with an image, a title and a price formatted for the product's
 * site, plus a check box shown only in edit mode. The checked state lives in each product's
 * isChecked field. toggleSelected, setSelectAll and setSelectInvalid change it and then redraw,
 * and getSelectedItems reads it back. Row taps are only forwarded to the ItemClickListener with
 * the current adapter position, so checking a row on tap is left to the caller.
 */
package com.gallavan.app.collection.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.enty.Product;
import com.gallavan.app.user.R;
import com.gallavan.app.user.collect.model.CollectionProduct;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.core.util.images.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The followed goods of a favourites tab, one row each; in edit mode each row carries a check box
 * and the goods can be checked one by one, all at once, or all the failed (sold out) ones.
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductHolder> {

    public interface ItemClickListener {
        void onItemClick(Product product, int position);
    }

    /**
     * setData replaces this with a new list, so a list handed out earlier by getData no longer
     * tracks the adapter.
     */
    private List<CollectionProduct> data = new ArrayList<>();
    private ItemClickListener itemClickListener;
    private boolean editMode;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The items are copied into a fresh list, so later changes to the caller's list do not reach
     * the adapter, and null gives an empty list.
     */
    public void setData(List<CollectionProduct> items) {
        data = new ArrayList<>();
        addData(items);
    }

    /**
     * Appends after the rows already held. A null list adds nothing but still redraws.
     */
    public void addData(List<CollectionProduct> items) {
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Hands out the live list, so changing it changes the rows without any notification.
     */
    public List<CollectionProduct> getData() {
        return data;
    }

    public boolean hasData() {
        return !data.isEmpty();
    }

    public boolean isEmpty() {
        return data.isEmpty();
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Leaving edit mode unchecks every row.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!editMode) {
            // Checks are cleared after editMode is stored, so the rows redrawn by setSelectAll
            // already hide their boxes.
            setSelectAll(false);
        }
        notifyDataSetChanged();
    }

    /**
     * position must be a current index into data, and only that row is redrawn.
     */
    public void toggleSelected(int position) {
        CollectionProduct product = data.get(position);
        product.isChecked = !product.isChecked;
        notifyItemChanged(position);
    }

    public void setSelectAll(boolean selected) {
        for (CollectionProduct product : data) {
            product.isChecked = selected;
        }
        notifyDataSetChanged();
    }

    /**
     * Checks the failed (sold out) goods only, or unchecks them.
     */
    public void setSelectInvalid(boolean selected) {
        for (CollectionProduct product : data) {
            // Only goods reported as stock out are touched, and the other rows keep their check.
            if (product.isStockOut()) {
                product.isChecked = selected;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns a new list in row order, which is empty when nothing is checked.
     */
    public List<CollectionProduct> getSelectedItems() {
        List<CollectionProduct> selected = new ArrayList<>();
        for (CollectionProduct product : data) {
            if (product.isChecked) {
                selected.add(product);
            }
        }
        return selected;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public ProductHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProductHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.user_follow_item_out_product_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ProductHolder holder, int position) {
        final CollectionProduct product = data.get(position);
        ImageUtil.shared().load(holder.image, product.getImageUrl());
        holder.title.setText(product.getTitle());
        holder.price.setText(PriceFormatter.formatPrice(product.getSiteId(), product.getPrice()));
        // The open view is hidden on every row.
        holder.open.setVisibility(View.GONE);
        holder.check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // The icon is set on every bind, even outside edit mode, so the box shows the right state
        // as soon as edit mode is entered.
        holder.check.setImageResource(product.isChecked ? R.mipmap.user_cb_selected : R.mipmap.user_cb_default);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position is read at tap time instead of the bound one, which goes stale
                    // when rows move. It can be RecyclerView.NO_POSITION while the row is being
                    // removed.
                    itemClickListener.onItemClick(product, holder.getAdapterPosition());
                }
            }
        });
    }

    static final class ProductHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView price;
        final View open;
        final ImageView check;

        ProductHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            price = itemView.findViewById(R.id.price);
            open = itemView.findViewById(R.id.open);
            check = itemView.findViewById(R.id.iv_cb);
        }
    }
}

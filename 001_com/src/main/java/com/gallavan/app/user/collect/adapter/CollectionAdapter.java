/*
 * Shows a list of CollectionProduct rows, optionally preceded by one manage row, and tracks which
 * rows are checked in edit mode. The checks live on the CollectionProduct objects themselves.
 * invalidSelected records whether the last bulk action checked all out-of-stock goods, which
 * getSelectedIds turns into a single token. getItemCount, getItemViewType, updateProduct and
 * onBindViewHolder all shift positions by one while showManage is on. Taps go to the
 * SelectionListener, with the all-checked states recomputed after each toggle.
 */
package com.gallavan.app.user.collect.adapter;

import android.text.TextUtils;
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
 * The followed goods of the older favourites lists: one row each (a check box in edit mode), and
 * while asked for a row offering to turn on notifications (the manage row). Tapping a row reports it, or
 * in edit mode checks it and reports the selection.
 */
public class CollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface SelectionListener {
        /**
         * In edit mode (selectMode) the selection changed: whether all and whether all the failed
         * ones are checked; otherwise product was tapped.
         */
        void onItemsChanged(boolean selectMode, boolean allSelected, boolean stockSelected, Product product);

        void onManageClicked();

        default void onCancelManage() {
        }
    }

    /**
     * Only two view types; the manage row takes position 0 when it is shown.
     */
    private static final int TYPE_MANAGE = 1;
    private static final int TYPE_PRODUCT = 2;

    private final List<CollectionProduct> products = new ArrayList<>();
    private SelectionListener listener;
    private boolean showManage;
    private boolean editMode;
    /**
     * Set only by selectAllInvalid(true); selectAll and single toggles clear it.
     */
    private boolean invalidSelected;

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the goods; the check flags they carry are kept as given.
     */
    public void setProducts(List<CollectionProduct> items) {
        products.clear();
        addProducts(items);
    }

    public void addProducts(List<CollectionProduct> items) {
        if (items != null) {
            products.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setShowManage(boolean showManage) {
        this.showManage = showManage;
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Leaving edit mode clears every check and the invalid flag, so a later edit session
        // starts empty.
        if (!editMode) {
            selectAll(false);
        }
        notifyDataSetChanged();
    }

    /** Redraws the rows of the product (after its coupon or price changed). */
    public void updateProduct(Product product) {
        // Each matching entry is redrawn, shifted by one for the manage row: with showManage on,
        // index 2 is position 3.
        for (int i = 0; i < products.size(); i++) {
            if (products.get(i).equals(product)) {
                notifyItemChanged(i + (showManage ? 1 : 0));
            }
        }
    }

    public void selectAll(boolean checked) {
        invalidSelected = false;
        for (CollectionProduct item : products) {
            // Goods that are not selectable are always left unchecked, even when checking all.
            item.isChecked = checked && item.isSelectable();
        }
        notifyDataSetChanged();
    }

    /** Checks the failed (out of stock) goods only, or clears the selection. */
    public void selectAllInvalid(boolean checked) {
        invalidSelected = checked;
        for (CollectionProduct item : products) {
            // Checks only goods that are both selectable and out of stock and unchecks the rest,
            // so this replaces any earlier selection.
            item.isChecked = checked && item.isSelectable() && item.isStockOut();
        }
        notifyDataSetChanged();
    }

    /**
     * The collection ids of the checked goods, comma-joined; "invalid" (all failed goods) when the
     * failed ones were checked together and the list is not filtered.
     */
    public String getSelectedIds(boolean hasFilter) {
        // With hasFilter true the token is not used, and the checked ids are listed one by one:
        // checked ids a and b give "a,b", and none gives "".
        if (invalidSelected && !hasFilter) {
            return "invalid";
        }
        List<String> ids = new ArrayList<>();
        for (CollectionProduct item : products) {
            if (item.isChecked && item.isSelectable()) {
                ids.add(item.getCollectionId());
            }
        }
        return TextUtils.join(",", ids);
    }

    @Override
    public int getItemCount() {
        // Example: 5 goods with the manage row give 6 rows.
        return products.size() + (showManage ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return showManage && position == 0 ? TYPE_MANAGE : TYPE_PRODUCT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_MANAGE) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.user_collect_manage_layout, parent, false)) {
            };
        }
        return new ProductHolder(inflater.inflate(R.layout.user_follow_item_out_product_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only the manage row is not a ProductHolder; its open and close views call
        // onManageClicked and onCancelManage.
        if (!(holder instanceof ProductHolder)) {
            holder.itemView.findViewById(R.id.open).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onManageClicked();
                }
            });
            holder.itemView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onCancelManage();
                }
            });
            return;
        }
        // The position is shifted past the manage row when that row is shown.
        final CollectionProduct product = products.get(position - (showManage ? 1 : 0));
        ProductHolder productHolder = (ProductHolder) holder;
        ImageUtil.shared().load(productHolder.image, product.getImageUrl());
        productHolder.title.setText(product.getTitle());
        productHolder.price.setText(PriceFormatter.formatPrice(product.getSiteId(), product.getPrice()));
        // The open view of the row layout is always hidden in this list.
        productHolder.open.setVisibility(View.GONE);
        // The check box is shown only in edit mode, and its image follows the product's own flag.
        productHolder.check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        productHolder.check.setImageResource(product.isChecked ? R.mipmap.user_cb_selected : R.mipmap.user_cb_default);
        productHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside edit mode a tap only reports the product, with all selection flags
                // false.
                if (!editMode) {
                    if (listener != null) listener.onItemsChanged(false, false, false, product);
                    return;
                }
                // Unselectable goods ignore taps in edit mode.
                if (!product.isSelectable()) {
                    return;
                }
                product.isChecked = !product.isChecked;
                // A single toggle ends the bulk invalid selection, so getSelectedIds lists ids
                // from then on.
                invalidSelected = false;
                notifyDataSetChanged();
                // Both states are recomputed over all goods after the toggle: whether every
                // selectable one is checked, and whether every selectable out-of-stock one is.
                if (listener != null) listener.onItemsChanged(true, allChecked(false), allChecked(true), product);
            }
        });
    }

    /** Whether every selectable (failed only, when invalidOnly) item is checked; false with none. */
    private boolean allChecked(boolean invalidOnly) {
        // any stays false when no item qualifies, so an empty or all-unselectable list reports not
        // all checked. Example: two selectable goods with one checked give false.
        boolean any = false;
        for (CollectionProduct item : products) {
            if (!item.isSelectable() || (invalidOnly && !item.isStockOut())) {
                continue;
            }
            any = true;
            if (!item.isChecked) {
                return false;
            }
        }
        return any;
    }

    /**
     * Views of a product row, looked up once from the inflated layout.
     */
    private static final class ProductHolder extends RecyclerView.ViewHolder {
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

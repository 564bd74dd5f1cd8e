/*
 * Tracks which purchases of an older price-protection tab are checked in edit mode. The checked
 * state is stored in each WorthProduct's selected flag, not in the helper. The constructor
 * registers the helper with its ProtectionItemAdapter. setDataSource then gives both of them the
 * same list. Row taps come back through toggle, which redraws the rows and tells SelectionListener
 * only when the "all checked" state flips. Bulk changes through checkAll do not notify the
 * listener.
 */
package com.gallavan.price.protection.adapter.delegate;

import android.text.TextUtils;

import com.gallavan.price.protection.model.WorthProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * The selection of an older price-protection tab's purchases in edit mode: which are checked, all
 * or none, and the record ids of the checked ones; it tells its listener when checking one by one
 * makes the selection all or no longer all.
 */
public class SelectionHelper {

    public interface SelectionListener {
        void onAllSelectedChanged(boolean isAllSelected);
    }

    private final ProtectionItemAdapter adapter;
    private final SelectionListener listener;
    private List<WorthProduct> items;

    /**
     * Registers itself on the adapter, so that edit-mode row taps reach toggle.
     */
    public SelectionHelper(ProtectionItemAdapter adapter, SelectionListener listener) {
        this.adapter = adapter;
        this.listener = listener;
        adapter.setSelectionHelper(this);
    }

    /**
     * The helper and the adapter hold the same list reference, so selection changes show on the
     * next redraw.
     */
    public void setDataSource(List<WorthProduct> items) {
        this.items = items;
        adapter.setProducts(items);
    }

    public boolean hasItems() {
        return items != null && !items.isEmpty();
    }

    public void setEditMode(boolean editMode) {
        adapter.setEditMode(editMode);
    }

    /**
     * Sets every item and redraws, but never calls the listener, because the caller already knows
     * the new state. A null list just redraws.
     */
    public void checkAll(boolean checked) {
        if (items != null) {
            for (WorthProduct item : items) {
                item.setSelected(checked);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void setAllChecked(boolean checked) {
        checkAll(checked);
    }

    /**
     * Only checked items that have a non-empty protect id are returned. With 3 checked items, one
     * of them with an empty id, the result has 2 ids. The result is never null.
     */
    public List<String> getCheckedIds() {
        List<String> ids = new ArrayList<>();
        if (items == null) {
            return ids;
        }
        for (WorthProduct item : items) {
            if (item.isSelected() && !TextUtils.isEmpty(item.getProtectId())) {
                ids.add(item.getProtectId());
            }
        }
        return ids;
    }

    void toggle(WorthProduct product) {
        // Compares the "all checked" state before and after the flip. With 3 items, 2 of them
        // checked, tapping the third turns it from false to true and calls the listener with true.
        // Tapping the same item again calls it with false.
        boolean wasAll = isAllChecked();
        product.setSelected(!product.isSelected());
        adapter.notifyDataSetChanged();
        boolean all = isAllChecked();
        if (all != wasAll && listener != null) {
            listener.onAllSelectedChanged(all);
        }
    }

    private boolean isAllChecked() {
        // An empty or null list never counts as all checked.
        if (!hasItems()) {
            return false;
        }
        for (WorthProduct item : items) {
            if (!item.isSelected()) {
                return false;
            }
        }
        return true;
    }
}

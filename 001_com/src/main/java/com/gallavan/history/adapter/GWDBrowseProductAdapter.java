/*
 * Backs one vlayout section that lists browsed products as stacked rows, each bound through a
 * data-binding layout that shows the price, a stock-out overlay and an optional group title. Two
 * flags drive the rows: editMode makes a click toggle the item's checked state, and allSelected
 * checks every held entry and also any entry appended later. Callers fill the list with
 * appendItems or replaceItems, switch modes with the setters, and read the result through
 * getSelectedItems, while row clicks go to the registered OnItemActionListener.
 */
package com.gallavan.history.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.app.enty.Product;
import com.gallavan.core.adapter.BindingViewHolder;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.history.R;
import com.gallavan.history.databinding.HistoryItemProductLayoutBinding;
import com.gallavan.history.model.BroweProduct;

import java.util.ArrayList;
import java.util.List;

public class GWDBrowseProductAdapter extends DelegateAdapter.Adapter {
    /**
     * Set only by setAllSelected; checking or unchecking single rows leaves it unchanged, so
     * appendItems keeps checking new entries until setAllSelected(false) is called.
     */
    private boolean allSelected;
    private boolean editMode;
    /**
     * The list accepts any Product supertype, but getItem casts every entry to BroweProduct. A
     * plain Product stored here makes getItem throw ClassCastException.
     */
    private List<? super Product> items = new ArrayList<>();
    private OnItemActionListener listener;

    public BroweProduct getItem(int index) {
        return (BroweProduct) items.get(index);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProductViewHolder) {
            ((ProductViewHolder) holder).bind(position);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProductViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.history_item_product_layout, parent, false));
    }

    /**
     * An empty list counts as not all selected. Entries that are not BroweProduct are skipped,
     * so they never block a true result.
     */
    private boolean isAllSelected() {
        if (items == null || items.isEmpty()) {
            return false;
        }
        for (Object next : items) {
            if ((next instanceof BroweProduct) && !((BroweProduct) next).isChecked()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Null or empty input is ignored and sends no notification. While allSelected is set, each
     * incoming BroweProduct is checked before it is added, so the new rows render already
     * selected.
     */
    public void appendItems(List<? extends Product> items) {
        if (items != null && !items.isEmpty()) {
            for (Product product : items) {
                if (this.allSelected && (product instanceof BroweProduct)) {
                    ((BroweProduct) product).setChecked(true);
                }
            }
            this.items.addAll(items);
            // The start is computed after addAll. For example, 10 existing rows plus 5 new gives
            // size 15 and start 10, so rows 10 to 14 are inserted.
            int start = this.items.size() - items.size();
            notifyItemRangeInserted(start, items.size());
        }
    }

    /**
     * Swaps the whole list and rebinds every row, leaving the checked state of the incoming
     * entries as it is; a null argument makes addAll throw NullPointerException after the old
     * entries are cleared.
     */
    public void replaceItems(List<? extends Product> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return this.editMode;
    }

    public boolean hasItems() {
        return this.items != null && !this.items.isEmpty();
    }

    /**
     * Writes the same checked value into every BroweProduct already held and keeps it for later
     * appends, then rebinds all rows so their check marks update.
     */
    public void setAllSelected(boolean allSelected) {
        this.allSelected = allSelected;
        for (Object next : this.items) {
            if (next instanceof BroweProduct) {
                ((BroweProduct) next).setChecked(allSelected);
            }
        }
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * Builds a new list on each call, in list order, holding only the BroweProduct entries whose
     * checked flag is true; an empty adapter yields an empty list.
     */
    public List<BroweProduct> getSelectedItems() {
        ArrayList<BroweProduct> selectedItems = new ArrayList<>();
        for (Object next : this.items) {
            if (next instanceof BroweProduct) {
                BroweProduct historyProduct = (BroweProduct) next;
                if (historyProduct.isChecked()) {
                    selectedItems.add(historyProduct);
                }
            }
        }
        return selectedItems;
    }

    public void setListener(OnItemActionListener onItemActionListener) {
        this.listener = onItemActionListener;
    }

    private class ProductViewHolder extends BindingViewHolder<HistoryItemProductLayoutBinding, BroweProduct> {
        public ProductViewHolder(@NonNull HistoryItemProductLayoutBinding binding) {
            super(binding);
        }

        @Override
        protected void bind(int position) {
            super.bind(position);
            Object item = GWDBrowseProductAdapter.this.items.get(position);
            if (item instanceof BroweProduct) {
                // The first row never shows a group title: the item's own flag is cleared here,
                // and below the title view is hidden and given a null title.
                if (position == 0) {
                    ((BroweProduct) item).setShowGroupTitle(false);
                }
                this.binding.setProduct((BroweProduct) item);
                // The price text is formatted from the item's site id and price, passing two
                // dimension resources to the formatter.
                this.binding.price.setText(PriceFormatter.formatSizedPrice(((BroweProduct) item).getSiteId(), ((BroweProduct) item).getPrice(), R.dimen.qb_px_12, R.dimen.qb_px_17));
                this.binding.setEditing(GWDBrowseProductAdapter.this.editMode);
                this.binding.titleLayout.setShowTitle(position != 0);
                this.binding.titleLayout.setEditing(GWDBrowseProductAdapter.this.editMode);
                this.binding.titleLayout.setTitle(position == 0 ? null : ((BroweProduct) item).getGroupTitle());
                // The included title layout is flushed at once so its views update in the same
                // pass as the row.
                this.binding.titleLayout.executePendingBindings();
                // The label and the mask share one condition, so both appear for a stock-out item
                // and both are hidden otherwise.
                this.binding.stockOutLabel.setVisibility(((BroweProduct) item).isStkOut() ? View.VISIBLE : View.GONE);
                this.binding.stockOutMask.setVisibility(!((BroweProduct) item).isStkOut() ? View.GONE : View.VISIBLE);
                this.binding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a listener the click is dropped completely, so even in edit mode
                        // the checked state does not toggle.
                        if (GWDBrowseProductAdapter.this.listener == null) {
                            return;
                        }
                        if (GWDBrowseProductAdapter.this.editMode) {
                            ((BroweProduct) item).setChecked(!((BroweProduct) item).isChecked());
                            // Rebinds only this row, using the position captured at bind time, and
                            // then reports the item together with the result of isAllSelected.
                            GWDBrowseProductAdapter.this.notifyItemChanged(position);
                            GWDBrowseProductAdapter.this.listener.onItemChecked((Product) item, GWDBrowseProductAdapter.this.isAllSelected());
                            return;
                        }
                        GWDBrowseProductAdapter.this.listener.onItemClick((Product) item);
                    }
                });
            }
            this.binding.executePendingBindings();
        }
    }

    /**
     * onItemChecked fires in edit mode after a toggle and tells whether every entry is now
     * checked; onItemClick fires for clicks outside edit mode.
     */
    public interface OnItemActionListener {
        void onItemChecked(Product product, boolean allSelected);

        void onItemClick(Product product);
    }
}

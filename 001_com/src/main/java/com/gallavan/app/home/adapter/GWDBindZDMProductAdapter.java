/*
 * Supplies one section of a vlayout DelegateAdapter, drawing each ProductListItem through a
 * data-bound row layout. onCreateLayoutHelper returns a LinearLayoutHelper, so the rows stack one
 * under another inside the combined list. There is a single view type, so onCreateViewHolder
 * always makes the same holder and onBindViewHolder passes the position to its bind. bind reads
 * the item from the list, sets the binding variables, including a last-row flag and an optional
 * highlight, and wires the row's click to the shared listener.
 */
package com.gallavan.app.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.app.R;
import com.gallavan.app.databinding.ZdmItemBindProductLayoutBinding;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.ProductListItem;
import com.gallavan.core.adapter.BindingViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class GWDBindZDMProductAdapter extends DelegateAdapter.Adapter {


    /**
     * When true, the row at position 0 is highlighted. When false, no row is.
     */
    private boolean singleSelection;

    /**
     * Read when a row is tapped. While null, taps are ignored.
     */
    private ZdmItemClickListener listener;

    private List<ProductListItem> items = new ArrayList<>();


    @Override
    public int getItemCount() {
        // The null guard makes the count 0 if the list is ever replaced by null.
        return items == null ? 0 : items.size();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // ZdmProductViewHolder is the only holder type this adapter creates.
        if (holder instanceof ZdmProductViewHolder) {
            ZdmProductViewHolder zdmProductViewHolder = (ZdmProductViewHolder) holder;
            zdmProductViewHolder.bind(position);

        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // The vlayout parent asks for this helper to lay out this adapter's rows as a plain
        // vertical run.
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ZdmItemBindProductLayoutBinding zdmItemBindProductLayoutBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.zdm_item_bind_product_layout, parent, false);
        return new ZdmProductViewHolder(zdmItemBindProductLayoutBinding);
    }

    public interface ZdmItemClickListener {
        void onItemClick(Product product);
    }

    private class ZdmProductViewHolder extends BindingViewHolder<ZdmItemBindProductLayoutBinding, ProductListItem> {

        public ZdmProductViewHolder(@NonNull ZdmItemBindProductLayoutBinding binding) {
            super(binding);
        }

        @Override
        protected void bind(int position) {
            super.bind(position);
            ProductListItem item = items.get(position);
            binding.setItem(item);
            // A new formatter is made on each bind. The pattern gives a four-digit year, month and
            // day, then 24-hour time down to seconds.
            binding.setDateFormat(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
            // True only for the final row. With 4 items, only position 3 gets true, so the layout
            // can treat the last row differently.
            binding.setIsLast(position == items.size() - 1);
            // only the first item is highlighted, and only in single-selection mode
            if (singleSelection) {
                binding.setHighlight(position == 0);
            } else {
                binding.setHighlight(false);
            }
            // The click handler is replaced on every bind and captures this row's item, so a
            // recycled view reports the item it shows now.
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(item);
                    }
                }
            });
            // Forces the binding values to apply now, so the row is correct before it is measured.
            binding.executePendingBindings();
        }
    }
}

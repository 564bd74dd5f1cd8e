/*
 * Shows a single spec row through data binding when a SkuItem is set, and nothing otherwise.
 * setSku stores the item and rebinds; the view holder hands it to the generated binding, and a tap
 * on the row goes to the SkuClickListener passed to the constructor.
 */
package com.gallavan.app.detail.adapter.delegate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.databinding.DetailDefaultItemSkuLayoutBinding;
import com.gallavan.core.adapter.BindingViewHolder;

public class DetailSkuAdapter extends DetailDelegateAdapter {
    private SkuClickListener listener;
    private SkuItem sku;

    public DetailSkuAdapter(SkuClickListener listener) {
        this.listener = listener;
    }

    /**
     * One row when an item is set, none when it is null.
     */
    @Override
    public int getItemCount() {
        return sku == null ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof SkuViewHolder) {
            ((SkuViewHolder) viewHolder).bindData(sku);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new SkuViewHolder(DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()),
                R.layout.detail_default_item_sku_layout, viewGroup, false));
    }

    /**
     * Passing null hides the row.
     */
    public void setSku(SkuItem sku) {
        this.sku = sku;
        notifyDataSetChanged();
    }

    public static class SkuItem {
        public String name;
        public String value;
        public String extra;

        /**
         * Uses a fixed default label as the name, so callers supply only the value and the extra
         * text.
         */
        public SkuItem(String value, String extra) {
            this("规格", value, extra);
        }

        public SkuItem(String name, String value, String extra) {
            this.name = name;
            this.value = value;
            this.extra = extra;
        }
    }

    public interface SkuClickListener {
        void onSkuClicked();
    }

    private class SkuViewHolder extends BindingViewHolder<DetailDefaultItemSkuLayoutBinding, SkuItem> {

        public SkuViewHolder(@NonNull DetailDefaultItemSkuLayoutBinding binding) {
            super(binding);
            initItemView(binding.getRoot());
        }

        @Override
        protected void bindData(SkuItem data) {
            // The superclass bind runs first, then the item is given to the layout's skuOption
            // variable.
            super.bindData(data);
            binding.setSkuOption(data);
            // A tap notifies the constructor listener, then the inherited trackListener, each
            // only when non-null.
            binding.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (listener != null) {
                        listener.onSkuClicked();
                    }

                    if (trackListener != null) {
                        trackListener.onTrack();
                    }
                }
            });
            // Applies the pending bindings now, so the row shows the new item during this bind
            // pass rather than on the next frame.
            binding.executePendingBindings();
        }
    }
}

/*
 * Shows a popup as wide as the screen with a two-column grid of one FilterItem's subitems, and
 * marks the checked subitem with a leading drawable. setDataSource supplies the FilterItem,
 * applies an optional preselection to it and refreshes the grid. Each tap toggles the tapped
 * subitem on that same FilterItem, redraws every row and reports the tap to the Callback together
 * with the caller's tag. The adapter reads the window's tab, tag and callback fields directly, so
 * a change to any of them shows up on the next bind.
 */
package com.gallavan.app.detail.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.detail.R;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.util.LayoutUtils;

/**
 * 排序
 */
public class PopMarketSortWindow extends PopupWindow {

    private RecyclerView recyclerView;

    private PopMarketSortWindow.ItemMarketAdapter mMarketAdapter;

    /**
     * Source of the rows; while it or its subitems list is null, the grid shows nothing.
     */
    private FilterItem tab;

    /**
     * Opaque value from setDataSource, handed back unchanged in every onClickItemMarket call.
     */
    private int tag;

    private Callback callback;

    /**
     * The popup spans the screen width and is maxHeight tall. Being focusable and
     * outside-touchable, with a background set, lets a touch outside the content close it.
     */
    public PopMarketSortWindow(Context mContext, int maxHeight) {
        super(mContext);
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.detail_market_product_pop_layout, null, false);
        setContentView(rootView);
        // A tap on the container view closes the popup.
        rootView.findViewById(R.id.container).setOnClickListener((View v) -> dismiss());
        recyclerView = rootView.findViewById(R.id.recycler_view);
        setWidth(LayoutUtils.screenWidth(mContext));
        setHeight(maxHeight);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#B21D2025")));

        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        mMarketAdapter = new PopMarketSortWindow.ItemMarketAdapter();
        recyclerView.setAdapter(mMarketAdapter);
    }

    /**
     * The preselection is applied to tab itself, so the caller's FilterItem is changed. It is
     * skipped when either argument is null, which leaves tab's checked state as it was.
     */
    public void setDataSource(FilterItem tab, FilterItem selectedItem, int tag) {
        if (tab != null && selectedItem != null)
            tab.singleToggleChild(selectedItem, true);
        this.tab = tab;
        this.tag = tag;
        mMarketAdapter.notifyDataSetChanged();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private class ItemMarketAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_item_market_sort_pop_layout, parent, false);
            return new ItemMarketViewHolder(viewItem);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemMarketViewHolder)
                ((ItemMarketViewHolder) holder).bindView(position);
        }

        @Override
        public int getItemCount() {
            // Returning 0 for a null tab or null subitems means bindView, which reads tab.subitems
            // without checks, is never called in that case.
            if (tab == null) {
                return 0;
            }
            if (tab.subitems == null) {
                return 0;
            }
            return tab.subitems.size();
        }

        private class ItemMarketViewHolder extends RecyclerView.ViewHolder {

            private TextView tvTitle;

            public ItemMarketViewHolder(@NonNull View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.title);
            }

            public void bindView(int position) {
                FilterItem itemTab = tab.subitems.get(position);
                tvTitle.setText(itemTab.name);

                boolean isSelect = tab.hasCheckedSub(itemTab);

                // The drawable is cleared for unchecked rows because a recycled holder may still
                // carry the icon from an earlier checked row.
                Drawable moreDrawable = isSelect ? tvTitle.getResources().getDrawable(R.drawable.detail_market_products_market_sort_drawable) : null;
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(moreDrawable, null, null, null);

                // Runs after the default title and icon are set, so the callback can restyle the
                // row.
                if (callback != null) {
                    callback.bindView(position, itemTab, isSelect, itemView);
                }
                // Redrawing all rows, not just this one, also removes the icon from the row that
                // was checked before. The reported position is the one captured at bind time.
                tvTitle.setOnClickListener(view -> {
                    tab.singleToggleChild(itemTab, true);
                    notifyDataSetChanged();
                    if (callback != null) {
                        callback.onClickItemMarket(position, itemTab, tag);
                    }
                });
            }
        }
    }

    public interface Callback {
        void onClickItemMarket(int position, FilterItem itemTab, int tag);

        default void bindView(int position, FilterItem itemTab, boolean isSelect, View itemView) {

        }
    }
}

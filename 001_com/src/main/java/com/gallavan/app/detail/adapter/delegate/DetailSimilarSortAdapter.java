/*
 * Renders one header row inside a vlayout delegate list. The row holds a horizontal strip of sort
 * options and a horizontal strip of market chips, both driven by the single SortData passed to
 * setSortData. The outer adapter reports that row only when SortData has children to show. Its
 * view holder rebuilds the option strip and refreshes the market strip on every bind, and both
 * inner adapters read the same sortData, color and listener fields from the outer instance. A tap
 * changes the FilterItem selections in place, calls notifyDataSetChanged on the outer adapter so
 * the whole header rebinds, then reports to SortListener with sortData.index; an arrow that
 * appears while the market strip does not fit asks the listener whether it is expanded.
 */
package com.gallavan.app.detail.adapter.delegate;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.app.detail.R;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.view.SortUpDownView;
import com.gallavan.core.view.decorations.LinearSpacingItemDecoration;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;

import java.util.ArrayList;

public class DetailSimilarSortAdapter extends GWDDelegateAdapter.Adapter {
    private SortData sortData;
    private boolean expanded;
    private SortListener listener;
    /**
     * -1 means no scroll is pending; a non-negative value is used by the next header bind, which
     * scrolls the market strip there once and resets this field to -1.
     */
    private int pendingScrollPosition = -1;
    /**
     * 0 means unset: the option and market binders then fall back to their fixed highlight color
     * for checked entries.
     */
    private int selectedTextColor = 0;
    private int upIconColor = 0;
    private int downIconColor = 0;
    /**
     * 0 means unset, so checked market chips use the bundled selected-background drawable instead.
     */
    private int selectedBackground = 0;

    /**
     * At most one row: the header exists only when SortData has sort options under parentItem or
     * market entries under selectedItem, and a null sortData gives an empty section.
     */
    @Override
    public int getItemCount() {
        if (sortData == null) {
            return 0;
        }

        return sortData.hasSubItems()
                ? 1
                : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The header takes no per-position data; its bind reads the adapter fields directly.
        if (viewHolder instanceof SortHeaderViewHolder) {
            ((SortHeaderViewHolder) viewHolder).bind();
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new SortHeaderViewHolder(LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.detail_item_similar_sort_layout, viewGroup, false));
    }

    /**
     * Unlike the other setters this does not call notifyDataSetChanged, so the new background only
     * appears on the next rebind.
     */
    public void setSelectedBackground(int selectedBackground) {
        this.selectedBackground = selectedBackground;
    }

    /**
     * The rebind redraws the pop icon with the down-arrow drawable.
     */
    public void collapse() {
        this.expanded = false;
        notifyDataSetChanged();
    }

    public int getSortIndex() {
        if (sortData == null) {
            return 0;
        }

        return sortData.index;
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        notifyDataSetChanged();
    }

    /**
     * Keeps the target only when it is below the number of entries in selectedItem.subitems,
     * otherwise stores -1; e.g. with 3 market entries, 2 is kept and 3 becomes -1. A negative
     * input passes the size check unchanged, and bind treats it as nothing pending.
     */
    public void setPendingScrollPosition(int pendingScrollPosition) {
        if (sortData == null || sortData.selectedItem == null || !sortData.selectedItem.hasChilds()) {
            this.pendingScrollPosition = -1;
        } else if (pendingScrollPosition < sortData.selectedItem.subitems.size()) {
            this.pendingScrollPosition = pendingScrollPosition;
        } else {
            this.pendingScrollPosition = -1;
        }

        notifyDataSetChanged();
    }

    public void setSortIconColors(int upIconColor, int downIconColor) {
        this.upIconColor = upIconColor;
        this.downIconColor = downIconColor;
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole model; the inner adapters read this field live, so the rebind triggered
     * here refreshes both strips.
     */
    public void setSortData(SortData sortData) {
        this.sortData = sortData;
        notifyDataSetChanged();
    }

    /**
     * Returns the market-level item whose subitems fill the market strip, not the chip inside it;
     * null when no SortData is set.
     */
    public FilterItem getSelectedFilter() {
        return sortData == null
                ? null
                : sortData.selectedItem;
    }

    public void setListener(SortListener listener) {
        this.listener = listener;
    }

    /**
     * Every callback carries the index of the SortData the header was built from as sortIndex.
     */
    public interface SortListener {
        void onItemSelected(int sortIndex, FilterItem filterItem);

        /**
         * direction is 0 for a plain option tap, 1 for up and 2 for down; fieldKey is the tapped
         * option's name, and option is the chosen direction child for up/down or the option itself
         * for a plain tap.
         */
        void onSortSelected(int sortIndex, FilterItem option, String fieldKey, int direction);

        /**
         * Called when the arrow is tapped; the return value becomes the adapter's expanded state
         * and picks the arrow drawable.
         */
        boolean onPopToggle(FilterItem selectedItem, View anchorView, DetailSimilarSortAdapter adapter);
    }

    /**
     * Lists parentItem.subitems; an option with two or more children is shown as an up/down
     * toggle, any other as a plain title.
     */
    private class SortOptionAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

            // Type 1 inflates the plain title layout and type 2 the up/down layout, matching the
            // codes getItemViewType returns.
            switch (i) {
                case 1:
                    return new SortOptionViewHolder(LayoutInflater
                            .from(viewGroup.getContext())
                            .inflate(R.layout.detail_item_qw_market_product_sort_normal_layout, viewGroup, false));
                case 2:
                    return new SortUpDownViewHolder(LayoutInflater
                            .from(viewGroup.getContext())
                            .inflate(R.layout.detail_item_qw_market_product_sort_up_down_layout, viewGroup, false));
                default:
                    return null;
            }
        }

        @Override
        public int getItemCount() {
            return sortData == null || sortData.parentItem == null || sortData.parentItem.subitems == null
                    ? 0
                    : sortData.parentItem.subitems.size();
        }


        @Override
        public int getItemViewType(int position) {
            Log.d("SortAdapter", "getItemViewType: " + sortData.parentItem.subitems.get(position).subitems.size() + "," + sortData.parentItem.subitems.get(position).name);

            // e.g. an option with two direction children gets type 2; one with a single child or
            // none gets type 1.
            return sortData.parentItem.subitems.get(position).subitems.size() < 2
                    ? 1
                    : 2;
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof SortOptionViewHolder) {
                ((SortOptionViewHolder)holder).bind(position);
            } else if (holder instanceof SortUpDownViewHolder) {
                ((SortUpDownViewHolder) holder).bind(position);
            }
        }

        private class SortUpDownViewHolder extends RecyclerView.ViewHolder {
            private SortUpDownView sortView;

            public SortUpDownViewHolder(@NonNull View itemView) {
                super(itemView);

                sortView = itemView.findViewById(R.id.sort_up_down_view);
            }

            /**
             * The custom selected color is applied only when set; otherwise SortUpDownView keeps
             * its own.
             */
            public void bind(int position) {
                final FilterItem subItem = sortData.parentItem.subitems.get(position);

                if (selectedTextColor != 0) {
                    sortView.setUdSelectColor(selectedTextColor);
                }

                sortView.setData(subItem);
                sortView.setCallback(new SortUpDownView.Callback() {
                    @Override
                    public void onSortChanged(SortUpDownView.State direction, FilterItem filterItem) {
                        // Both directions clear the selections of every other option, make this
                        // option the parent's single choice and this direction the option's single
                        // choice, rebind the header, then report 1 for Up or 2 for Down; any other
                        // state does nothing.
                        switch (direction) {
                            case Up:
                                for (FilterItem item : sortData.parentItem.subitems) {
                                    if (item.equals(subItem)) {
                                        continue;
                                    }
                                    item.selectedItems.clear();
                                }
                                // Siblings are cleared before this runs, so only this option keeps
                                // a selected direction.
                                sortData.parentItem.singleToggleChild(subItem, true);
                                subItem.singleToggleChild(filterItem, true);
                                DetailSimilarSortAdapter.this.notifyDataSetChanged();

                                if (listener != null) {
                                    listener.onSortSelected(sortData.index, filterItem, subItem.name, 1);
                                }
                                break;
                            case Down:
                                for (FilterItem item : sortData.parentItem.subitems) {
                                    if (item.equals(subItem)) {
                                        continue;
                                    }
                                    item.selectedItems.clear();
                                }
                                sortData.parentItem.singleToggleChild(subItem, true);
                                subItem.singleToggleChild(filterItem, true);
                                DetailSimilarSortAdapter.this.notifyDataSetChanged();

                                if (listener != null) {
                                    listener.onSortSelected(sortData.index, filterItem, subItem.name, 2);
                                }
                                break;
                        }
                    }
                });
            }
        }

        private class SortOptionViewHolder extends RecyclerView.ViewHolder {
            private TextView titleView;

            public SortOptionViewHolder(@NonNull View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.title);
            }

            public void bind(int position) {
                final FilterItem subItem = sortData.parentItem.subitems.get(position);
                // Whether this option is the parent's checked child, which decides the title color
                // below.
                final boolean hasCheckedSub = sortData.parentItem.hasCheckedSub(subItem);


                titleView.setText(subItem.name);
                titleView.setVisibility(View.VISIBLE);

                if (selectedTextColor != 0) {
                    titleView.setTextColor(hasCheckedSub ?
                            selectedTextColor :
                            titleView.getContext().getResources().getColor(R.color.color_111111));
                } else {
                    titleView.setTextColor(hasCheckedSub ? Color.parseColor("#00B29D") : titleView.getContext().getResources().getColor(R.color.color_111111));
                }
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Gives every option, this one included, a fresh empty selection list so
                        // no up/down direction stays selected, then makes this option the parent's
                        // only choice.
                        for (FilterItem item : sortData.parentItem.subitems) {
                            item.selectedItems = new ArrayList<>();
                        }
                        sortData.parentItem.singleToggleChild(subItem, true);
                        DetailSimilarSortAdapter.this.notifyDataSetChanged();

                        if (listener != null) {
                            // A plain option reports itself as the chosen option with direction 0.
                            listener.onSortSelected(sortData.index, subItem, subItem.name, 0);
                        }
                    }
                });
            }
        }
    }

    /**
     * Lists selectedItem.subitems as chips; checked chips are highlighted, and tapping an
     * unchecked one makes it the single choice.
     */
    private class MarketAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new MarketItemViewHolder(LayoutInflater
                    .from(viewGroup.getContext())
                    .inflate(R.layout.detail_market_product_item_market_layout, viewGroup, false));
        }

        @Override
        public int getItemCount() {
            return sortData == null || sortData.selectedItem == null || sortData.selectedItem.subitems == null
                    ? 0
                    : sortData.selectedItem.subitems.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof MarketItemViewHolder) {
                ((MarketItemViewHolder) holder).bind(position);
            }
        }

        private class MarketItemViewHolder extends RecyclerView.ViewHolder {
            private TextView titleView;

            public MarketItemViewHolder(@NonNull View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.title);
            }

            private void bind(int position) {
                final FilterItem item = sortData.selectedItem.subitems.get(position);

                titleView.setText(item.name);
                final boolean hasChecked = sortData.selectedItem.hasCheckedSub(item);

                // Text color and background each use the custom value when it is non-zero,
                // otherwise fixed defaults.
                if (selectedTextColor != 0) {
                    titleView.setTextColor(hasChecked
                            ? selectedTextColor
                            : Color.parseColor("#444444"));
                } else {
                    titleView.setTextColor(Color.parseColor(hasChecked
                            ? "#00B29D"
                            : "#444444"));
                }

                if (selectedBackground != 0) {
                    titleView.setBackgroundResource(hasChecked
                            ? selectedBackground
                            : R.drawable.detail_market_product_sort_market_background1);
                } else {
                    titleView.setBackgroundResource(hasChecked
                            ? R.drawable.detail_market_product_sort_market_select_background1
                            : R.drawable.detail_market_product_sort_market_background1);
                }

                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // hasChecked is captured at bind time, and every selection triggers a full
                        // rebind, so it matches the state shown; tapping the checked chip again is
                        // ignored and sends no callback.
                        if (hasChecked) {
                            return;
                        }

                        sortData.selectedItem.singleToggleChild(item, true);
                        DetailSimilarSortAdapter.this.notifyDataSetChanged();

                        if (listener != null) {
                            listener.onItemSelected(sortData.index, item);
                        }
                    }
                });
            }
        }
    }

    /**
     * Passed to setSortData: index identifies this header to the listener, parentItem holds the
     * sort options and selectedItem holds the market entries.
     */
    public static class SortData {
        private int index;
        private FilterItem parentItem;
        private FilterItem selectedItem;

        public SortData(int index, FilterItem parentItem, FilterItem selectedItem) {
            this.index = index;
            this.parentItem = parentItem;
            this.selectedItem = selectedItem;
        }

        /**
         * True if either strip has something to show; either item may be null.
         */
        public boolean hasSubItems() {
            return (parentItem != null && parentItem.hasChilds()) ||
                    (selectedItem != null && selectedItem.hasChilds());
        }
    }

    /**
     * Keeps its decorations, scroll listener and market adapter across binds and creates a new
     * sort adapter on each bind.
     */
    private final class SortHeaderViewHolder extends RecyclerView.ViewHolder {
        private View divider;
        private RecyclerView marketRecycler;
        private RecyclerView sortRecycler;
        private ImageView popIcon;
        private int popIconWidth;
        private MarketAdapter categoryAdapter;
        private FadeDecoration marketDecoration;
        private ArrowScrollListener arrowScrollListener;
        private LinearSpacingItemDecoration marketSpacing;
        private LinearSpacingItemDecoration sortSpacing;

        public SortHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.line);
            popIcon = itemView.findViewById(R.id.pop_iv);
            // Width from the inflated layout, kept so bind can restore it after the arrow has been
            // hidden with width 0.
            popIconWidth = popIcon.getLayoutParams().width;
            marketRecycler = itemView.findViewById(R.id.market_recycler_view);
            sortRecycler = itemView.findViewById(R.id.sort_recycler_view);

            sortRecycler.setLayoutManager(new LinearLayoutManager(sortRecycler.getContext(), LinearLayoutManager.HORIZONTAL, false));
            marketRecycler.setLayoutManager(new LinearLayoutManager(marketRecycler.getContext(), LinearLayoutManager.HORIZONTAL, false));
        }

        public void bind() {
            // The divider shows only when there are market entries.
            boolean hasSubitems = ((sortData != null) && (sortData.selectedItem != null))
                    ? sortData.selectedItem.hasChilds()
                    : false;

            divider.setVisibility(hasSubitems ? View.VISIBLE : View.GONE);

            // Market recycler
            {
                // Each decoration and the scroll listener is removed before being added again, so
                // repeated binds on the same holder never register it twice; each is created once
                // per holder.
                if (marketDecoration != null) {
                    marketRecycler.removeItemDecoration(marketDecoration);
                }

                if (marketDecoration == null) {
                    marketDecoration = new FadeDecoration();
                }
                marketRecycler.addItemDecoration(marketDecoration);

                if (marketSpacing != null) {
                    marketRecycler.removeItemDecoration(marketSpacing);
                }

                if (marketSpacing == null) {
                    // e.g. a 20px dimension gives 10 as the first spacing argument and 20 as the
                    // last.
                    int spacing = marketRecycler.getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_10);
                    marketSpacing = new LinearSpacingItemDecoration(spacing / 2, 0, true, spacing);
                }

                marketRecycler.addItemDecoration(marketSpacing);
                // The market adapter is created once and afterwards only notified, so later binds
                // do not call setAdapter on the market strip.
                if (categoryAdapter == null) {
                    categoryAdapter = new MarketAdapter();
                    marketRecycler.setAdapter(categoryAdapter);
                } else {
                    categoryAdapter.notifyDataSetChanged();
                }

                // scroll to pending position, then clear it
                if (pendingScrollPosition >= 0) {
                    marketRecycler.smoothScrollToPosition(pendingScrollPosition);
                    pendingScrollPosition = -1;
                }

                {
                    if (arrowScrollListener != null) {
                        marketRecycler.removeOnScrollListener(arrowScrollListener);
                    }

                    if (arrowScrollListener == null) {
                        // The listener is tied to this holder's popIcon and reads categoryAdapter,
                        // so one instance per holder is enough.
                        arrowScrollListener = new ArrowScrollListener(popIcon);
                    }

                    marketRecycler.addOnScrollListener(arrowScrollListener);
                    marketRecycler.scrollBy(0, 0);
                }
            }

            // Sort Recycler
            {
                if (sortSpacing != null) {
                    sortRecycler.removeItemDecoration(sortSpacing);
                }

                if (sortSpacing == null) {
                    sortSpacing = new LinearSpacingItemDecoration(
                            sortRecycler.getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_7),
                            0,
                            false,
                            sortRecycler.getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_15));
                }

                sortRecycler.addItemDecoration(sortSpacing);

                // A new adapter on each bind makes the option strip create all its rows again from
                // the current sortData.
                SortOptionAdapter sortAdapter = new SortOptionAdapter();
                sortRecycler.setAdapter(sortAdapter);
            }

            {
                popIcon.setImageResource(expanded
                        ? R.drawable.detail_market_products_icon_up
                        : R.drawable.detail_market_products_icon_down);
                popIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (listener != null) {
                            FilterItem selectedItem = null;
                            // Passes the first checked market entry, or null when nothing is
                            // checked or there is no SortData.
                            if (sortData != null && sortData.selectedItem != null && sortData.selectedItem.hasSelected()) {
                                selectedItem = sortData.selectedItem.selectedItems.get(0);
                            }

                            // The listener decides the new expanded state; with no listener set,
                            // taps change nothing.
                            expanded = listener.onPopToggle(selectedItem, v, DetailSimilarSortAdapter.this);
                            popIcon.setImageResource(expanded
                                    ? R.drawable.detail_market_products_icon_up
                                    : R.drawable.detail_market_products_icon_down);
                        }
                    }
                });

                ViewGroup.LayoutParams params = popIcon.getLayoutParams();
                // The arrow shows while the market strip is not completely visible at both ends:
                // e.g. with 5 chips, first=0 and last=4 hides it, while last=3 shows it. Before
                // layout both positions are -1, so it shows; with no chips its width is also set
                // to 0.
                if (!(categoryAdapter == null || categoryAdapter.getItemCount() <= 0)) {
                    params.width = popIconWidth;
                    LinearLayoutManager layoutManager = (LinearLayoutManager) marketRecycler.getLayoutManager();
                    int first = layoutManager.findFirstCompletelyVisibleItemPosition();
                    int end = layoutManager.findLastCompletelyVisibleItemPosition();
                    if (first != 0 || end != categoryAdapter.getItemCount() - 1) {
                        popIcon.setVisibility(View.VISIBLE);
                    } else {
                        popIcon.setVisibility(View.GONE);
                    }
                } else {
                    params.width = 0;
                    popIcon.setVisibility(View.GONE);
                }
                popIcon.setLayoutParams(params);
            }
        }

        /**
         * Applies the same arrow rule as bind each time the market strip scrolls.
         */
        private class ArrowScrollListener extends RecyclerView.OnScrollListener {
            private ImageView arrowView;

            public ArrowScrollListener(ImageView arrowView) {
                this.arrowView = arrowView;
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                ViewGroup.LayoutParams params = arrowView.getLayoutParams();

                if (categoryAdapter == null || categoryAdapter.getItemCount() <= 0) {
                    arrowView.setVisibility(View.GONE);
                } else {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int first = layoutManager.findFirstCompletelyVisibleItemPosition();
                    int end = layoutManager.findLastCompletelyVisibleItemPosition();
                    if (first != 0 || end != categoryAdapter.getItemCount() - 1) {
                        arrowView.setVisibility(View.VISIBLE);
                    } else {
                        arrowView.setVisibility(View.GONE);
                    }
                }

                arrowView.setLayoutParams(params);
            }
        }

        /**
         * Fades the strip's content toward transparent across shadowWidth pixels at each edge by
         * masking it with gradients.
         */
        private class FadeDecoration extends RecyclerView.ItemDecoration {
            private LinearGradient leftGradient;
            private LinearGradient rightGradient;
            private int rightGradientWidth;
            private int saveLayerLeft;
            private int saveLayerRight;

            public FadeDecoration() {
            }

            @SuppressLint("NewApi")
            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.onDraw(c, parent, state);
                // Two layers are pushed before the children draw, so the children land in the
                // inner layer; onDrawOver masks and pops them in reverse order.
                saveLayerLeft = c.saveLayer(0, 0, parent.getWidth(), parent.getHeight(), layerPaint, Canvas.ALL_SAVE_FLAG);
                saveLayerRight = c.saveLayer(0, 0, parent.getWidth(), parent.getHeight(), layerPaint, Canvas.ALL_SAVE_FLAG);
            }

            @Override
            public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.onDrawOver(c, parent, state);

                // Each gradient goes from transparent at the edge to opaque shadowWidth pixels
                // inward; CLAMP keeps everything beyond that opaque.
                final int colors[] = {Color.TRANSPARENT, Color.BLACK};
                // shadowWidth is a holder field, set again on every draw before either gradient
                // uses it.
                shadowWidth = parent.getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_20);
                // The left gradient is built once and reused. The right one is rebuilt whenever
                // the list width changes.
                if (this.rightGradient == null || this.rightGradientWidth != parent.getWidth()) {
                    this.rightGradientWidth = parent.getWidth();
                    this.rightGradient = new LinearGradient(
                            parent.getWidth(),
                            parent.getHeight(),
                            parent.getWidth() - shadowWidth,
                            parent.getHeight(),
                            colors,
                            null,
                            Shader.TileMode.CLAMP);
                }

                if (this.leftGradient == null) {
                    this.leftGradient = new LinearGradient(
                            0,
                            parent.getHeight(),
                            shadowWidth,
                            parent.getHeight(),
                            colors,
                            null,
                            Shader.TileMode.CLAMP);
                }

                // DST_IN keeps existing pixels scaled by the gradient's alpha, so the inner
                // layer's leftmost shadowWidth pixels fade out; restoring to saveLayerRight
                // composites that layer onto the outer one.
                leftFadePaint.setXfermode(dstInMode);
                leftFadePaint.setShader(leftGradient);
                c.drawRect(0, 0, shadowWidth, parent.getHeight(), leftFadePaint);
                leftFadePaint.setXfermode(null);
                c.restoreToCount(saveLayerRight);

                // The right mask covers the full width: CLAMP makes everything left of width minus
                // shadowWidth opaque, so only the right edge fades, and the final restore
                // composites the result onto the canvas.
                layerPaint.setXfermode(dstInMode);
                layerPaint.setShader(rightGradient);
                c.drawRect(0, 0, parent.getRight(), parent.getHeight(), layerPaint);
                layerPaint.setXfermode(null);
                c.restoreToCount(saveLayerLeft);
            }
        }

        /**
         * Used by FadeDecoration; the paints and the DST_IN mode are created once per holder in
         * the initializer below.
         */
        private Paint leftFadePaint;
        private Paint layerPaint;
        private int shadowWidth;
        private Xfermode dstInMode;
        {
            leftFadePaint = new Paint();
            layerPaint = new Paint();
            dstInMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        }
    }
}

/*
 * Renders one header row for a similar-products section: a title, a description, a horizontally
 * scrolling row of market chips and a row of sort options, all taken from one SimilarHeaderData.
 * setData stores the data, and every notifyDataSetChanged re-runs HeaderViewHolder.bind, which
 * lays out both inner lists, attaches spacing and an edge-fade decoration, and wires the click
 * handlers. The inner MarketItemAdapter and SortItemAdapter read the outer data field directly. On
 * a tap they update the FilterItem selection, rebind the whole header and report through
 * FilterSelectListener. The outer fields expanded and scrollPosition, and the shared paints, carry
 * state between the public setters, the holder and its decoration.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.app.detail.R;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.view.SortUpDownView;
import com.gallavan.core.view.decorations.LinearSpacingItemDecoration;

import java.util.ArrayList;

public class DetailSimilarHeaderAdapter extends DetailDelegateAdapter{
    /**
     * Whether the market list is shown expanded. It is set from the listener's answer to
     * onExpandToggle, cleared by resetExpanded, and picks the up or down pop icon on each bind.
     */
    private boolean expanded;
    /**
     * Fade width in pixels. It is re-read from resources on every onDrawOver and used for both
     * edge gradients.
     */
    private int gradientWidth;
    /**
     * Created with DST_IN in the holder constructor, so drawing a gradient keeps the existing
     * pixels scaled by the gradient's alpha.
     */
    private Xfermode xfermode;
    /**
     * Market index to scroll to on the next bind. A value of -1 means no pending scroll. bind
     * consumes it once and resets it.
     */
    private int scrollPosition = -1;

    private SimilarHeaderData data;
    private FilterSelectListener listener;
    /**
     * Both paints are created in the HeaderViewHolder constructor and shared with
     * EdgeFadeDecoration. The decoration is only added in bind, so the paints exist before it
     * draws.
     */
    private Paint layerPaint;
    private Paint clearPaint;

    public DetailSimilarHeaderAdapter(FilterSelectListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        return layoutHelper;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only HeaderViewHolder is ever created here, and getItemCount is 1 only when data is
        // non-null, so bind can read data without a null check.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bind();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_item_market_products_header_new, parent, false);
        return new HeaderViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // The header appears as one row once setData has supplied data, and disappears when data
        // is null.
        return data == null ? 0 : 1;
    }

    /**
     * Clearing the flag and rebinding makes bind show the down icon again.
     */
    public void resetExpanded() {
        this.expanded = false;
        notifyDataSetChanged();
    }

    /**
     * Returns the section position stored in the data, or 0 when no data has been set.
     */
    public int getDataPosition() {
        return this.data == null ? 0 : this.data.position;
    }

    /**
     * Accepts the index only when it falls inside the market subitems. For example, with 4
     * subitems a position of 6 becomes -1. A negative position passes the size check, but bind
     * ignores it because it only scrolls for values of 0 or more.
     */
    public void setScrollPosition(int position) {
        if (this.data != null && this.data.marketFilter != null && this.data.marketFilter.hasChilds()) {
            if (position < this.data.marketFilter.subitems.size()) {
                this.scrollPosition = position;
            } else {
                this.scrollPosition = -1;
            }
        } else {
            this.scrollPosition = -1;
        }
        notifyDataSetChanged();
    }

    /**
     * Replacing the data rebinds the header. The inner adapters pick up the new filters because
     * they read this field directly.
     */
    public void setData(SimilarHeaderData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Returns the same FilterItem held by the data, so selection changes made on it show on the
     * next rebind.
     */
    public FilterItem getMarketFilter() {
        return this.data == null ? null : this.data.marketFilter;
    }

    /**
     * Holds the views of the single header row. The same instance is rebound each time the outer
     * adapter notifies.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        private ImageView popIcon;
        private TextView titleText;
        private TextView descText;
        private RecyclerView marketRecyclerView;
        private LinearSpacingItemDecoration marketSpacing;
        private EdgeFadeDecoration edgeDecoration;
        private MarketItemAdapter marketAdapter;
        private RecyclerView sortRecyclerView;
        private LinearSpacingItemDecoration sortSpacing;
        private SortItemAdapter sortAdapter;
        private View sortLayout;
        private View lineView;
        private ScrollListener scrollListener;

        /**
         * The inner lists start as horizontal linear lists. bind may swap the sort list to a grid.
         */
        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            this.marketRecyclerView = itemView.findViewById(R.id.market_recycler_view);
            this.sortRecyclerView = itemView.findViewById(R.id.sort_recycler_view);
            itemView.findViewById(R.id.space);
            this.popIcon = itemView.findViewById(R.id.pop_iv);
            this.descText = itemView.findViewById(R.id.desc);
            this.titleText = itemView.findViewById(R.id.title);
            this.sortLayout = itemView.findViewById(R.id.sort_layout);
            this.lineView = itemView.findViewById(R.id.line);

            sortRecyclerView.setLayoutManager(new LinearLayoutManager(sortRecyclerView.getContext(), RecyclerView.HORIZONTAL, false));
            marketRecyclerView.setLayoutManager(new LinearLayoutManager(marketRecyclerView.getContext(), RecyclerView.HORIZONTAL, false));

            clearPaint = new Paint();
            layerPaint = new Paint();
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        }

        /**
         * Shows the pop icon only when the market chips do not all fit. With 5 chips and fully
         * visible positions 0..4 the icon is hidden; with 0..3 it is shown. RecyclerView also
         * calls onScrolled with zero deltas after a layout changes the visible range, so the icon
         * updates without user scrolling.
         */
        private class ScrollListener extends RecyclerView.OnScrollListener {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // When there are no chips there is nothing to expand, so the icon is hidden and
                // the layout manager is not queried.
                if (marketAdapter == null || marketAdapter.getItemCount() <= 0) {
                    popIcon.setVisibility(View.GONE);
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition();
                int lastVisible = layoutManager.findLastCompletelyVisibleItemPosition();
                if (firstVisible == 0 && lastVisible == marketAdapter.getItemCount() - 1) {
                    popIcon.setVisibility(View.GONE);
                } else {
                    popIcon.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Rebuilds the whole header from data on every call. The order matters: decorations and
         * the scroll listener are removed before being re-added, so repeated binds never stack
         * them.
         */
        public void bind() {
            // A null description is shown as empty text rather than being passed through.
            String desc = String.format("%s", data.description == null ? "" : data.description);

            descText.setText(desc);
            titleText.setText(data.title);

            sortLayout.setVisibility(data.hasAnyChildren() ? View.VISIBLE : View.GONE);

            // With sort options but no market chips, the sort list spans the full width as a grid
            // with one column per sort option, so each option gets an equal cell. For example, 3
            // options give a 3-column grid. Otherwise the list wraps its content horizontally
            // beside the visible market list.
            if (data.hasSortChildren() && !data.hasMarketChildren()) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sortRecyclerView.getLayoutParams();
                layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                sortRecyclerView.setLayoutParams(layoutParams);
                sortRecyclerView.setLayoutManager(new GridLayoutManager(sortRecyclerView.getContext(), data.sortFilter.subitems.size()));
                marketRecyclerView.setVisibility(View.GONE);
            } else {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sortRecyclerView.getLayoutParams();
                layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                sortRecyclerView.setLayoutParams(layoutParams);
                sortRecyclerView.setLayoutManager(new LinearLayoutManager(sortRecyclerView.getContext(), RecyclerView.HORIZONTAL, false));
                marketRecyclerView.setVisibility(View.VISIBLE);
            }


            // 店铺的selection
            if (marketSpacing != null) {
                marketRecyclerView.removeItemDecoration(marketSpacing);
            }
            if (edgeDecoration != null) {
                marketRecyclerView.removeItemDecoration(edgeDecoration);
            }
            // The spacing decoration is built once from the dimension resource and reused on later
            // binds.
            if (marketSpacing == null) {
                int spacing = marketRecyclerView.getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_10);
                marketSpacing = new LinearSpacingItemDecoration(spacing / 2, 0, true, spacing);
            }
            // The divider line shows only when the market filter has children.
            final boolean hasData = data != null && data.marketFilter != null && data.marketFilter.hasChilds();

            lineView.setVisibility(hasData ? View.VISIBLE : View.GONE);

            marketRecyclerView.addItemDecoration(marketSpacing);
            if (edgeDecoration == null) {
                edgeDecoration = new EdgeFadeDecoration();
            }
            marketRecyclerView.addItemDecoration(edgeDecoration);
            // The market adapter is created once. Later binds just notify it, because it reads
            // data.marketFilter live.
            if (marketAdapter == null) {
                marketAdapter = new MarketItemAdapter();
                marketRecyclerView.setAdapter(marketAdapter);
            } else {
                marketAdapter.notifyDataSetChanged();
            }
            // A pending scroll from setScrollPosition runs once and is then cleared, so later
            // rebinds do not scroll again.
            if (scrollPosition >= 0) {
                marketRecyclerView.smoothScrollToPosition(scrollPosition);
                scrollPosition = -1;
            }

            // Removing the old listener first keeps exactly one ScrollListener registered across
            // rebinds.
            if (scrollListener != null) {
                marketRecyclerView.removeOnScrollListener(scrollListener);
            }
            if (scrollListener == null) {
                scrollListener = new ScrollListener();
            }
            marketRecyclerView.addOnScrollListener(scrollListener);

            if (sortSpacing != null) {
                sortRecyclerView.removeItemDecoration(sortSpacing);
            }
            if (sortSpacing == null) {
                int size = sortRecyclerView.getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_7);
                int spacing = sortRecyclerView.getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_15);
                sortSpacing = new LinearSpacingItemDecoration(size, 0, false, spacing);
            }
            sortRecyclerView.addItemDecoration(sortSpacing);
            // A fresh SortItemAdapter is set on every bind, so the sort rows and view types are
            // rebuilt from data.sortFilter each time.
            sortAdapter = new SortItemAdapter();
            sortRecyclerView.setAdapter(sortAdapter);

            this.popIcon.setImageResource(expanded ? R.drawable.detail_market_products_icon_up :R.drawable.detail_market_products_icon_down);
            this.popIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Passes the first selected market item, or null when the data, the market
                        // filter or its selection is missing. The listener's return value becomes
                        // the new expanded state, and the icon is updated right away without a
                        // rebind.
                        FilterItem filterItem = data == null || data.marketFilter == null || !data.marketFilter.hasSelected() ? null :  data.marketFilter.selectedItems.get(0);
                        expanded = listener.onExpandToggle(filterItem, v,
                                DetailSimilarHeaderAdapter.this);
                        popIcon.setImageResource(expanded ? R.drawable.detail_market_products_icon_up :R.drawable.detail_market_products_icon_down);
                    }
                }
            });

        }
    }

    /**
     * Lists the market filter's subitems as selectable chips. Its count is 0 when the data, the
     * filter or its subitems are null.
     */
    private class MarketItemAdapter extends RecyclerView.Adapter {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_market_product_item_market_layout,
                    parent, false);
            return new MarketItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof MarketItemViewHolder) {
                ((MarketItemViewHolder) holder).bind(position);
            }
        }

        @Override
        public int getItemCount() {
            return data == null || data.marketFilter == null || data.marketFilter.subitems == null ? 0 :
                    data.marketFilter.subitems.size();
        }

        private class MarketItemViewHolder extends RecyclerView.ViewHolder {

            private TextView titleText;

            public MarketItemViewHolder(@NonNull View itemView) {
                super(itemView);

                this.titleText = itemView.findViewById(R.id.title);
            }

            /**
             * Colours and backgrounds depend on whether the market filter currently reports this
             * item as checked.
             */
            private void bind(int position) {
                FilterItem item = data.marketFilter.subitems.get(position);
                this.titleText.setText(item.name);

                final boolean selected = data.marketFilter.hasCheckedSub(item);
                this.titleText.setTextColor(Color.parseColor(selected ? "#00B29D" : "#444444"));
                this.titleText.setBackgroundResource(selected ?
                        R.drawable.detail_market_product_sort_market_select_background1 :
                        R.drawable.detail_market_product_sort_market_background1);

                // The captured selected flag is refreshed on every rebind. Tapping an
                // already-selected chip does nothing. Otherwise the item is passed to
                // singleToggleChild, the whole header is rebound so the highlight moves, and the
                // listener gets the section position and the item.
                this.titleText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selected) {
                            return;
                        }
                        data.marketFilter.singleToggleChild(item, true);
                        DetailSimilarHeaderAdapter.this.notifyDataSetChanged();
                        if (listener != null) {
                            listener.onItemSelected(data.position, item);
                        }
                    }
                });
            }
        }
    }

    /**
     * Lists the sort filter's subitems, choosing a plain row or an up/down row for each.
     */
    private class SortItemAdapter extends RecyclerView.Adapter {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 1) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_item_qw_market_product_sort_normal_layout,
                        parent, false);
                return new SortItemAdapter.NormalSortViewHolder(itemView);
            } else if (viewType == 2) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_item_qw_market_product_sort_up_down_layout,
                        parent, false);
                return new SortItemAdapter.SortUpDownViewHolder(itemView);
            }
            return null;
        }

        @Override
        public int getItemViewType(int position) {
            // An option with more than one child option uses the up/down control (type 2). For
            // example, an option with two child orders returns 2, while one with a single child,
            // or none, returns 1.
            if (data.sortFilter.subitems.get(position).hasChilds() &&
                    data.sortFilter.subitems.get(position).subitems.size() > 1) {
                return 2;
            }
            return 1;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof NormalSortViewHolder) {
                ((NormalSortViewHolder) holder).bind(position);
            } else if (holder instanceof SortUpDownViewHolder) {
                ((SortUpDownViewHolder) holder).bind(position);
            }
        }

        @Override
        public int getItemCount() {
            return data == null || data.sortFilter == null || data.sortFilter.subitems == null ? 0 :
                    data.sortFilter.subitems.size();
        }

        private class NormalSortViewHolder extends RecyclerView.ViewHolder {
            private TextView titleText;
            private View container;

            public NormalSortViewHolder(@NonNull View itemView) {
                super(itemView);

                this.titleText = itemView.findViewById(R.id.title);
                this.container = itemView.findViewById(R.id.container);
            }

            /**
             * Without market chips the row fills its grid cell. Next to a market list it wraps its
             * content.
             */
            public void bind(int position) {
                ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                if (!data.hasMarketChildren()) {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                container.setLayoutParams(layoutParams);

                FilterItem item = data.sortFilter.subitems.get(position);
                final boolean selected = data.sortFilter.hasCheckedSub(item);

                this.titleText.setText(item.name);
                this.titleText.setVisibility(View.VISIBLE);

                this.titleText.setTextColor(selected ?
                        Color.parseColor("#00B29D") :titleText.getContext().getResources().getColor(R.color.color_111111));

                // Before selecting, every sort option's selectedItems is replaced with an empty
                // list, which clears any up/down choice held inside those options. The tapped item
                // is then toggled in the sort filter, the header rebinds, and the listener gets
                // type 0.
                this.titleText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (FilterItem sortFilter : data.sortFilter.subitems) {
                            sortFilter.selectedItems = new ArrayList<>();
                        }
                        data.sortFilter.singleToggleChild(item, true);
                        DetailSimilarHeaderAdapter.this.notifyDataSetChanged();
                        if (listener != null) {
                            listener.onItemSelected(data.position, item, item.name, 0);
                        }
                    }
                });
            }
        }

        private class SortUpDownViewHolder extends RecyclerView.ViewHolder {
            private SortUpDownView sortUpDownView;
            private View container;
            public SortUpDownViewHolder(@NonNull View itemView) {
                super(itemView);
                this.sortUpDownView = itemView.findViewById(R.id.sort_up_down_view);
                this.container = itemView.findViewById(R.id.container);
            }

            /**
             * Uses the same width rule as the plain rows, then hands the option to SortUpDownView,
             * which reports the chosen direction and child option.
             */
            public void bind(final int position) {
                ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                if (!data.hasMarketChildren()) {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                container.setLayoutParams(layoutParams);

                final FilterItem item = data.sortFilter.subitems.get(position);

                this.sortUpDownView.setData(item);
                this.sortUpDownView.setCallback(new SortUpDownView.Callback() {
                    @Override
                    public void onSortChanged(SortUpDownView.State direction, FilterItem option) {
                        // Up and Down both select this option in the sort filter and the chosen
                        // child inside it, then rebind. They differ only in the type sent to the
                        // listener: 1 for Up, 2 for Down. Any other state is ignored.
                        switch (direction) {
                            case Up:
                                data.sortFilter.singleToggleChild(item, true);
                                item.singleToggleChild(option, true);
                                DetailSimilarHeaderAdapter.this.notifyDataSetChanged();
                                if (listener != null) {
                                    listener.onItemSelected(data.position, option, item.name, 1);
                                }
                                break;
                            case Down:
                                data.sortFilter.singleToggleChild(item, true);
                                item.singleToggleChild(option, true);
                                DetailSimilarHeaderAdapter.this.notifyDataSetChanged();
                                if (listener != null) {
                                    listener.onItemSelected(data.position, option, item.name, 2);
                                }
                                break;
                            default:
                        }
                    }
                });
            }
        }
    }

    /**
     * Fades the market list's left and right edges. onDraw opens two offscreen layers before the
     * items draw into them, and onDrawOver masks them and restores both, so the two methods must
     * always run as a pair.
     */
    private class EdgeFadeDecoration extends RecyclerView.ItemDecoration {

        private LinearGradient rightFade;
        private int rightFadeWidth;
        private LinearGradient leftFade;

        private int marketSaveCount;
        private int sortSaveCount;

        @Override
        @SuppressLint("NewApi")
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.onDraw(c, parent, state);
            // The two save counts are kept so that onDrawOver can restore each layer by its own
            // count.
            marketSaveCount = c.saveLayer(0, 0, parent.getWidth(), parent.getHeight(), layerPaint, Canvas.ALL_SAVE_FLAG);
            sortSaveCount = c.saveLayer(0, 0, parent.getWidth(), parent.getHeight(), layerPaint, Canvas.ALL_SAVE_FLAG);
        }

        @Override
        public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.onDrawOver(c, parent, state);

            int[] colors = new int[]{Color.TRANSPARENT, Color.BLACK};
            gradientWidth = parent.getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_20);

            // The left gradient is built once and reused. The right gradient is rebuilt whenever
            // the parent width changes. The fade width, however, is re-read on every draw.
            if (rightFade == null || rightFadeWidth != parent.getWidth()) {
                rightFadeWidth = parent.getWidth();
                rightFade = new LinearGradient(parent.getWidth(), parent.getHeight(), parent.getWidth() - gradientWidth, parent.getHeight(), colors, null, Shader.TileMode.CLAMP);
            }
            if (leftFade == null) {
                leftFade = new LinearGradient(0, parent.getHeight(), gradientWidth, parent.getHeight(), colors, null, Shader.TileMode.CLAMP);
            }

            // With DST_IN, the left gradient runs from transparent at x=0 to opaque at
            // gradientWidth, so content at the left edge fades out. The xfermode is cleared
            // afterwards because the paint is shared.
            clearPaint.setXfermode(xfermode);
            clearPaint.setShader(leftFade);
            c.drawRect(0, 0, gradientWidth, parent.getHeight(), clearPaint);
            clearPaint.setXfermode(null);

            // Restoring the inner layer composites the left-faded content into the outer layer
            // before the right fade is applied.
            c.restoreToCount(sortSaveCount);

            // The right gradient runs from transparent at the right edge to opaque gradientWidth
            // pixels to the left. For example, with a width of 300 and a fade of 20 it spans x=300
            // to x=280. CLAMP keeps everything left of 280 opaque, so DST_IN leaves that content
            // unchanged.
            layerPaint.setXfermode(xfermode);
            layerPaint.setShader(rightFade);
            c.drawRect(0, 0, parent.getRight(), parent.getHeight(), layerPaint);
            layerPaint.setXfermode(null);

            // Restoring the outer layer draws the result with both edges faded onto the list's
            // canvas.
            c.restoreToCount(marketSaveCount);
        }
    }

    /**
     * Receives header events. The two-argument onItemSelected is used for market chips. The
     * four-argument form is used for sort options, with type 0 for a plain option, 1 for Up and 2
     * for Down. onExpandToggle returns the new expanded state.
     */
    public interface FilterSelectListener  {
        void onItemSelected(int pos, FilterItem item);

        void onItemSelected(int pos, FilterItem item, String title, int type);

        boolean onExpandToggle(FilterItem item, View v, DetailSimilarHeaderAdapter adapter);
    }

    /**
     * Holds everything one header needs. position is echoed back to the listener as pos, and the
     * two FilterItems hold the selection state that the inner adapters change in place.
     */
    public static class SimilarHeaderData {
        private int position;
        public String title;
        public int count;
        private String description;
        private FilterItem sortFilter;
        private FilterItem marketFilter;
        public boolean showMarket = false;
        public boolean showSort = false;
        public boolean compact;


        public SimilarHeaderData(int position, String title, int count, String description, FilterItem sortFilter,
                                 FilterItem marketFilter) {
            this.position = position;
            this.title = title;
            this.count = count;
            this.description = description;
            this.sortFilter = sortFilter;
            this.marketFilter = marketFilter;
        }

        /**
         * True when a sort filter exists and has children. This decides between the grid layout
         * and the wrapped layout.
         */
        public boolean hasSortChildren() {
            return this.sortFilter != null && this.sortFilter.hasChilds();
        }

        /**
         * Controls whether the sort layout is shown at all.
         */
        public boolean hasAnyChildren() {
            return this.hasSortChildren() || this.hasMarketChildren();
        }

        /**
         * When false, the market list is hidden and the sort rows widen to fill the row.
         */
        public boolean hasMarketChildren() {
            return this.marketFilter != null && this.marketFilter.hasChilds();
        }
    }
}

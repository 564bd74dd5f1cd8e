/*
 * Shows one price-history row in the product detail list: a data-bound chart layout when the
 * product has price histories, otherwise a zero-sized placeholder view. The static binding adapter
 * turns the product's price histories, paired by index with promo price histories, into chart
 * entries and pushes them into the chart with the currency symbol, market and default selected
 * index. The view holder routes the chart's callbacks to a PriceHistoryListener, forwarding each
 * event only when a listener was supplied. It also keeps the bound chart so that resetChart can
 * reload it later.
 */
package com.gallavan.app.detail.adapter.delegate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.BindingAdapter;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.detail.R;
import com.gallavan.app.detail.databinding.DetailItemProductPriceHistoryBinding;
import com.gallavan.app.enty.PriceHistory;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.core.adapter.BindingViewHolder;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.core.view.chart.NewPriceHistoryView;

import java.util.ArrayList;
import java.util.List;

/**
 * 价格曲线
 */
@Deprecated
public class DetailPriceHistoryAdapter extends DetailNeedProductAdapter<QWProduct> {

    /**
     * Receives the forwarded chart events; the boolean of onRangeChanged tells the trend-analysis
     * range (true) from the expanded-line-chart range (false).
     */
    public interface PriceHistoryListener {
        void onTabSelected(int type);

        void onRangeChanged(boolean normal, int range);

        void onRefresh();

        void onTrendToggled(boolean on);

        void onAlarmToggled(boolean on);

        void onFollowToggled(boolean on);

        void onPointClicked(int index);

        void onMoreClicked();
    }

    /**
     * Chart from the most recent bindData call; it stays null until a chart row is bound, so
     * resetChart does nothing before then.
     */
    private NewPriceHistoryView priceHistoryView;
    /**
     * Passed to the chart's setLastBuDianLabel at each bind, so it must be set before binding to
     * appear on that bind.
     */
    private String lastLabel;
    private PriceHistoryListener listener;
    /**
     * When true, the row's divider is GONE instead of VISIBLE.
     */
    private boolean hideDivider;

    /**
     * Keeps the divider visible by delegating with hideDivider set to false.
     */
    public DetailPriceHistoryAdapter(PriceHistoryListener listener) {
        this(listener, false);
    }

    public DetailPriceHistoryAdapter(PriceHistoryListener listener, boolean hideDivider) {
        super();
        this.listener = listener;
        this.hideDivider = hideDivider;
    }

    private boolean hasPriceHistory() {
        // A null product counts as having no history, so the placeholder type is chosen.
        if (product == null) {
            return false;
        }
        return product.hasPriceHistories();
    }

    @Override
    public int getItemCount() {
        // The section always has exactly one row; whether it takes any space depends on the view
        // type, not on the count.
        return 1;
    }

    // 1: chart, 2: empty placeholder
    @Override
    public int getItemViewType(int position) {
        return hasPriceHistory() ? 1 : 2;
    }

    public void setLastLabel(String lastLabel) {
        this.lastLabel = lastLabel;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The placeholder holder is not a PriceHistoryViewHolder, so nothing is bound to it.
        if (holder instanceof PriceHistoryViewHolder) {
            ((PriceHistoryViewHolder) holder).bindData(product);
        }
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 inflates the data-bound chart layout; any other type gets a bare View with 0 by 0
        // layout params, so the row takes no space.
        if (viewType == 1) {
            DetailItemProductPriceHistoryBinding binding =
                    DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.detail_item_product_price_history, parent, false);
            return new PriceHistoryViewHolder(binding);
        } else {
            View emptyView = new View(parent.getContext());
            emptyView.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
            return new RecyclerView.ViewHolder(emptyView) {
            };
        }
    }

    /**
     * Data binding calls this for the productChartLine attribute whenever the bound product
     * changes; views that are not a NewPriceHistoryView are ignored.
     */
    @BindingAdapter("productChartLine")
    public static void bindPriceHistoryChart(View view, QWProduct product) {
        if (view == null) return;
        if (product == null) return;
        if (view instanceof NewPriceHistoryView) {
            // One chart entry per price history, so the chart's length follows getPriceHistorys
            // and not the promo list.
            List<NewPriceHistoryView.Data> histories = new ArrayList<>(product.getPriceHistorys().size());
            for (int i = 0; i < product.getPriceHistorys().size(); i++) {
                PriceHistory priceHistory = product.getPriceHistorys().get(i);
                PriceHistory appendHistory = null;
                // Promo histories are paired by index: with 5 price histories and 3 promo entries,
                // entries 3 and 4 get a null append history.
                if (product.getPromoPriceHistories() != null && !product.getPromoPriceHistories().isEmpty()) {
                    if (i < product.getPromoPriceHistories().size()) {
                        appendHistory = product.getPromoPriceHistories().get(i);
                    }
                }
                NewPriceHistoryView.Data item = new NewPriceHistoryView.Data(priceHistory, appendHistory, product.getPromoHistories(),product.getPriceAnalysis(),product.getPriceTrend());
                histories.add(item);
            }
            NewPriceHistoryView priceHistoryView = (NewPriceHistoryView) view;
            priceHistoryView.setCurrentSymbol(PriceFormatter.getSymbol(product.getSiteId()));
            priceHistoryView.setMarket(product.getMarket());
            // The data source is set before reloadData, and the default index is selected only
            // after the reload, so that index refers to the new data.
            priceHistoryView.setDataSource(histories);
            priceHistoryView.reloadData();
            priceHistoryView.setSelectedIndex(product.getIndexOfPriceHistoryShowDefault());
        }
    }

    private class PriceHistoryViewHolder extends BindingViewHolder<DetailItemProductPriceHistoryBinding, QWProduct> {

        public PriceHistoryViewHolder(@NonNull DetailItemProductPriceHistoryBinding binding) {
            super(binding);
        }

        @Override
        protected void bindData(QWProduct item) {
            super.bindData(item);
            // Feeds the productChartLine adapter; executePendingBindings at the end applies it now
            // instead of on the next frame.
            binding.setPriceHistory(item);
            binding.divider.setVisibility(hideDivider ? View.GONE : View.VISIBLE);
            binding.chart.setLastBuDianLabel(lastLabel);
            // Kept for resetChart; if several holders are bound, only the last one is kept.
            priceHistoryView = binding.chart;
            binding.chart.setIsFollowed(item.isFollowed());
            binding.chart.setCallBack(new NewPriceHistoryView.Callback() {
                @Override
                public void onInfoTrendAnalysis(int range) {
                    if (listener != null) {
                        listener.onRangeChanged(true, range);
                    }
                }

                @Override
                public void onExpandLineChart(int range) {
                    if (listener != null) {
                        listener.onRangeChanged(false, range);
                    }
                }

                @Override
                public void onClickFollowTag() {
                    // A tap on the follow tag is reported as a refresh request, not as a follow
                    // toggle.
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }

                @Override
                public void onSelectedIndex(int type) {
                    if (listener != null) {
                        listener.onTabSelected(type);
                    }
                }

                public void onTrendToggled(boolean on) {
                    if (listener != null) {
                        listener.onTrendToggled(on);
                    }
                }

                public void onAlarmToggled(boolean on) {
                    if (listener != null) {
                        listener.onAlarmToggled(on);
                    }
                }

                public void onFollowToggled(boolean on) {
                    if (listener != null) {
                        listener.onFollowToggled(on);
                    }
                }

                @Override
                public void onLineChartTouchAction(int index) {
                    if (listener != null) {
                        listener.onPointClicked(index);
                    }
                }

                @Override
                public void onClickPriceLayout() {
                    if (listener != null) {
                        listener.onMoreClicked();
                    }
                }
            });
            binding.executePendingBindings();
        }
    }

    /**
     * Reloads the last bound chart's data without binding again.
     */
    public void resetChart() {
        if (priceHistoryView != null) {
            priceHistoryView.reloadData();
        }
    }
}

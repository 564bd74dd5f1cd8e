/*
 * Backs a vlayout delegate section that shows at most one row: a loading placeholder while
 * loading, otherwise a price-history chart for the current product, drawn by one of two layouts
 * picked by isZDM. setProduct and reset raise the one-shot isChanged flag, and the next content
 * bind uses it to push the product into the chart view. Other binds only re-attach listeners and
 * refresh the lowest-same product. Each view holder stores its chart view in an adapter field so
 * that cancelTouch can clear a touch from outside. All chart events go to one Callback that the
 * host sets.
 */
package com.gallavan.app.detail.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.activity.view.PriceChartDetailView;
import com.gallavan.app.detail.activity.view.PriceChartView;
import com.gallavan.app.detail.activity.view.PriceHistoryTrendLayout;
import com.gallavan.app.detail.databinding.DetailLayoutPriceHistoryBinding;
import com.gallavan.app.detail.databinding.DetailLayoutPriceHistoryOfZdmBinding;
import com.gallavan.app.enty.PriceHistory;
import com.gallavan.app.enty.PriceTrend;
import com.gallavan.app.enty.Product;
import com.gallavan.core.util.GWDHelper;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gallavan.core.view.vlayout.WGLinearLayoutHelper;

import java.util.ArrayList;
import java.util.List;

public class PriceHistoryAdapter extends GWDDelegateAdapter.Adapter {

    /**
     * Set by the PriceHistoryViewHolder constructor, while priceChartView is set by the ZDM
     * holder. Both stay null until a holder of that kind has been created, which is why
     * cancelTouch null-checks each.
     */
    private PriceChartDetailView mPriceChartView;
    private PriceChartView priceChartView;
    private Product product;
    /**
     * Picks the top divider height in PriceHistoryViewHolder.bindView: qb_px_12 when true (the
     * default), qb_px_4 when false.
     */
    private boolean needShowTopDivider = true;
    private Callback callback;
    /**
     * Makes cancelTouch(true) act at most once per touch. Chart touch callbacks set it to
     * !isTouch, and setProduct and reset clear it.
     */
    private boolean cancelTouch = false;
    /**
     * Read only in onCreateViewHolder, so it affects holders created later. setZDM does not
     * notify, so an existing row keeps its layout.
     */
    private boolean isZDM;
    private boolean showPriceLayout = true;
    private boolean isLoading = false;
    /**
     * This flag and showImageSameTag are written by the trend layout's onTipStateGetDone callback
     * and cleared by reset.
     */
    private boolean showLowestProduct = false;
    private Product lowestSameProduct;
    private boolean showImageSameTag = false;

    public boolean isShowLowestProduct() {
        return showLowestProduct;
    }

    public boolean isShowImageSameTag() {
        return showImageSameTag;
    }

    /**
     * A change here flips the single row between the loading placeholder and the chart, through
     * getItemViewType and getItemCount.
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
        notifyDataSetChanged();
    }

    public Product getLowestSameProduct() {
        return lowestSameProduct;
    }

    /**
     * Takes effect on the next bind even when isChanged is false, because
     * PriceHistoryViewHolder.bindView applies it on every bind.
     */
    public void setLowestSameProduct(Product lowestSameProduct) {
        this.lowestSameProduct = lowestSameProduct;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (isLoading) {
            return LOADING;
        } else {
            return PRICE_HISTORY;
        }
    }

    public void setZDM(boolean ZDM) {
        isZDM = ZDM;
    }

    public void setShowPriceLayout(boolean showPriceLayout) {
        this.showPriceLayout = showPriceLayout;
        notifyDataSetChanged();
    }

    public void setShowPromoFlag(boolean showPromoFlag) {
        this.showPromoFlag = showPromoFlag;
        notifyDataSetChanged();
    }

    private boolean showPromoFlag = true;

    /**
     * Kept distinct so that onCreateViewHolder can tell the placeholder from the chart row.
     */
    private final int LOADING = 1101;
    private final int PRICE_HISTORY = 1102;
    private class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);

        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new WGLinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Checked before isZDM, so while loading the placeholder is used whichever chart layout is
        // configured.
        if (viewType == LOADING) {
            return new LoadingViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.detail_layout_price_history_loading, parent, false));
        }
        if (isZDM) {
            return new ZDMPriceHistoryViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.detail_layout_price_history_of_zdm, parent, false));
        } else {
            return new PriceHistoryViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.detail_layout_price_history, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PriceHistoryViewHolder) {
            ((PriceHistoryViewHolder) holder).bindView();
            return;
        }
        if (holder instanceof ZDMPriceHistoryViewHolder) {
            ((ZDMPriceHistoryViewHolder) holder).bindView();
            return;
        }

    }

    /**
     * Consumed by the first chart bind after setProduct or reset. Later rebinds, such as those
     * from setLoading or setLowestSameProduct, skip reloading the product data.
     */
    private boolean isChanged = false;
    public void setProduct(Product product) {
        this.product = product;
        isChanged = true;
        cancelTouch = false;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Loading wins over everything: one row even when product is null. Otherwise a product
        // with no price histories yields zero rows, so bindView can assume product is non-null.
        if (isLoading) {
            return 1;
        }
        if (product == null) {
            return 0;
        }
        return product.hasPriceHistories() ? 1 : 0;
    }

    /**
     * Acts only when a row exists, a cancel is requested and none has happened yet. Example: touch
     * starts, onPriceHistoryViewTouch(true) sets the field false, and cancelTouch(true) then
     * clears the chart and sets it true, so a second call does nothing. If neither chart view
     * exists yet, the field stays false.
     */
    public void cancelTouch(boolean cancelTouch) {
        if (getItemCount() > 0
                && cancelTouch
                && !this.cancelTouch) {
            if (mPriceChartView != null) {
                mPriceChartView.clearTouchView();
                this.cancelTouch = true;
            }
            if (priceChartView != null) {
                priceChartView.clearTouchView();
                this.cancelTouch = true;
            }
        }
    }

    /**
     * Puts the section back into its loading state and drops all per-product tip state. isChanged
     * is raised so that the next product is fully pushed into the chart.
     */
    public void reset() {
        product = null;
        isLoading = true;
        isChanged = true;
        cancelTouch = false;
        showLowestProduct = false;
        showImageSameTag = false;
        lowestSameProduct = null;
        notifyDataSetChanged();
    }

    /**
     * Null until a PriceHistoryViewHolder has been created. It is not set for the ZDM layout.
     */
    public PriceHistoryTrendLayout getPriceHistoryTrendLayout() {
        return priceHistoryTrendLayout;
    }

    private PriceHistoryTrendLayout priceHistoryTrendLayout;
    private class PriceHistoryViewHolder extends RecyclerView.ViewHolder {

        private DetailLayoutPriceHistoryBinding viewBinding;

        public PriceHistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            viewBinding = DetailLayoutPriceHistoryBinding.bind(itemView);
            // Cached in adapter fields so that cancelTouch and getPriceHistoryTrendLayout can
            // reach the views of the current holder.
            mPriceChartView = viewBinding.priceHistoryTrendLayout.getPriceChartDetailView();
            priceHistoryTrendLayout = viewBinding.priceHistoryTrendLayout;
        }

        public void bindView() {
            // Reapplied on every bind because the layout params live on the recycled view.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewBinding.divider.getLayoutParams();
            lp.height = LayoutUtils.dpToPx(needShowTopDivider ? com.wg.module_core.R.dimen.qb_px_12 : com.wg.module_core.R.dimen.qb_px_4);
            viewBinding.divider.setLayoutParams(lp);

            // A new listener replaces the old one on each bind. Most events are forwarded to
            // callback only when one is set.
            viewBinding.priceHistoryTrendLayout.setCallback(new PriceHistoryTrendLayout.Callback() {
                @Override
                public void onClickAIAnalyzeLayout() {
                    if (callback != null) {
                        callback.onAnalyzeLayoutClickAI();
                    }
                }

                @Override
                public void onTipStateGetDone(int state) {
                    // Each flag is true only when state equals its own constant. Any other state
                    // clears both.
                    showLowestProduct = (state == PriceHistoryTrendLayout.Companion.getSTATE_OF_SHOW_LOWEST());
                    showImageSameTag = (state == PriceHistoryTrendLayout.Companion.getSTATE_OF_IMAGE_SAME());
                }

                @Override
                public void onClickLowestSameTab(@Nullable Product currenProduct) {
                    if (callback != null) {
                        callback.onClickLowestSameTab(currenProduct);
                    }
                }

                @Override
                public void onClickSameImageTab() {
                    if (callback != null) {
                        callback.onClickSameImageTab();
                    }
                }

                @Override
                public void onClickPriceTagLayout() {
                    if (callback != null) {
                        callback.onClickPriceTagLayout();
                    }
                }

                @Override
                public void onPriceHistoryViewSelectedIndex(int selectedIndex) {
                    if (callback != null) {
                        callback.onPriceHistoryViewSelectedIndex(selectedIndex);
                    }
                }

                @Override
                public void onPriceHistoryViewTouch(boolean isTouch) {
                    // When a touch ends the field becomes true, so a later cancelTouch(true) is a
                    // no-op. When a touch starts, it re-arms.
                    cancelTouch = !isTouch;
                    if (callback != null) {
                        callback.onPriceHistoryViewTouch(isTouch);
                    }
                }

                @Override
                public void onPriceHistoryTouchAction(int action) {
                    if (callback != null) {
                        callback.onPriceHistoryTouchAction(action);
                    }
                }

                @Override
                public void onClickFollowTag() {
                    if (callback != null) {
                        callback.onClickFollowTag();
                    }
                }

                @Override
                public void onPriceHistoryViewClickChanged(boolean clicked) {
                    if (callback != null) {
                        callback.onPriceHistoryViewClickChanged(clicked);
                    }
                }

                @Override
                public void onPriceHistoryViewPromoPriceDataDisplay(boolean display) {
                    if (callback != null) {
                        callback.onPriceHistoryViewPromoPriceDataDisplay(display);
                    }
                }

                @Override
                public void onExpandChartLineView(boolean expand, int chartIndex) {
                    if (callback != null) {
                        callback.onExpandChartLineView(expand, chartIndex);
                    }
                }
            });
            // The show, promo and ZDM flags reach the layout only in this one-shot block. Changing
            // them alone updates an already-bound chart only after the next setProduct or reset.
            if (isChanged) {
                isChanged = false;
                viewBinding.priceHistoryTrendLayout.setShowPriceLayout(showPriceLayout);
                viewBinding.priceHistoryTrendLayout.setShowPromoFlag(showPromoFlag);
                viewBinding.priceHistoryTrendLayout.setZDM(isZDM);
                viewBinding.priceHistoryTrendLayout.setProduct(product);
            }

            // Applied outside the isChanged block so that setLowestSameProduct updates the tip
            // without reloading the chart.
            viewBinding.priceHistoryTrendLayout.setLowestSameProduct(lowestSameProduct);

        }
    }

    private class ZDMPriceHistoryViewHolder extends RecyclerView.ViewHolder {

        private DetailLayoutPriceHistoryOfZdmBinding viewBinding;

        public ZDMPriceHistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            viewBinding = DetailLayoutPriceHistoryOfZdmBinding.bind(itemView);
            priceChartView = viewBinding.priceChartView;
        }

        public void bindView() {
            // Maps the ZDM chart's events onto the shared Callback. Both onExpandLineChart and
            // onInfoTrendAnalysis report onExpandChartLineView with true.
            viewBinding.priceChartView.setCallBack(new PriceChartView.Callback() {
                @Override
                public void onLineChartViewTouch(boolean isTouch) {
                    cancelTouch = !isTouch;
                    if (callback != null) {
                        callback.onPriceHistoryViewTouch(isTouch);
                    }
                }

                @Override
                public void onChartViewChangedTouch(boolean clicked) {
                    if (callback != null) {
                        callback.onPriceHistoryViewClickChanged(clicked);
                    }
                }

                @Override
                public void onPromoPriceDataDisplay(boolean display) {
                    if (callback != null) {
                        callback.onPriceHistoryViewPromoPriceDataDisplay(display);
                    }
                }

                @Override
                public void onExpandLineChart(int chartIndex) {
                    if (callback != null) {
                        callback.onExpandChartLineView(true, chartIndex);
                    }
                }

                // Trend changes are not forwarded to the callback.
                @Override
                public void onPriceTrendChanged(PriceTrend trend, String trendStr) {

                }

                @Override
                public void onInfoTrendAnalysis(int chartIndex) {
                    if (callback != null) {
                        callback.onExpandChartLineView(true, chartIndex);
                    }
                }

                @Override
                public void onSelectedIndex(int selectedIndex) {
                    if (callback != null) {
                        callback.onPriceHistoryViewSelectedIndex(selectedIndex);
                    }
                }

                @Override
                public void onLineChartTouchAction(int action) {
                    if (callback != null) {
                        callback.onPriceHistoryTouchAction(action);
                    }
                }

                @Override
                public void onClickPriceLayout() {
                    if (callback != null) {
                        callback.onClickPriceTagLayout();
                    }
                }

                @Override
                public void onClickFollowTag() {
                    if (callback != null) {
                        callback.onClickFollowTag();
                    }
                }
            });

            // Builds one Data per price history and pairs it by index with a promo history when
            // one exists. Example: with 3 price histories and 2 promo histories, entries 0 and 1
            // get a promo series and entry 2 gets null. product is non-null here because a chart
            // row exists only when getItemCount found price histories.
            if (isChanged) {
                isChanged = false;
                List<PriceChartView.Data> priceData = new ArrayList<>(product.getPriceHistorys().size());
                for (int i = 0; i < product.getPriceHistorys().size(); i++) {
                    PriceHistory priceHistory = product.getPriceHistorys().get(i);
                    PriceHistory promoPriceHistory = null;
                    if (product.getPromoPriceHistories() != null
                            && !product.getPromoPriceHistories().isEmpty()
                            && i < product.getPromoPriceHistories().size()) {
                        promoPriceHistory = product.getPromoPriceHistories().get(i);
                    }
                    PriceChartView.Data data = new PriceChartView.Data(priceHistory,
                            promoPriceHistory,
                            product.getPromoHistories(),
                            product.getPriceAnalysis(), priceHistory.trend);
                    priceData.add(data);
                }
                viewBinding.priceChartView.setShowPromoPriceFlag(showPromoFlag);
                viewBinding.priceChartView.setShowPirceLayout(showPriceLayout);
                // The currency symbol comes from the product's site id through GWDHelper, and the
                // market is passed as is.
                viewBinding.priceChartView.setCurrentSymbol(GWDHelper.getSymbol(product.getSiteId()));
                viewBinding.priceChartView.setMarket(product.getMarket());
                viewBinding.priceChartView.setZDMProduct(isZDM);
                viewBinding.priceChartView.setDataSource(priceData);
                viewBinding.priceChartView.reloadData();
                // Runs after setDataSource and reloadData so that the product's default index
                // selects among the data just loaded.
                viewBinding.priceChartView.setSelectedIndex(product.getIndexOfPriceHistoryShowDefault());
                viewBinding.priceChartView.setShowPirceLayout(showPriceLayout);
                viewBinding.priceChartView.setShowPromoPriceFlag(showPromoFlag);
                viewBinding.priceChartView.setZDMProduct(isZDM);
            }
        }
    }

    /**
     * May be left null. Every forwarding method checks for it before calling.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }
    /**
     * Receives chart events from either layout. The first seven methods must be implemented, while
     * the last four default to no-ops, so a host can ignore AI, price-tag, same-image and
     * lowest-same clicks.
     */
    public interface Callback {
        public void onPriceHistoryViewPromoPriceDataDisplay(boolean display);

        public void onPriceHistoryViewClickChanged(boolean clicked);

        public void onPriceHistoryViewTouch(boolean isTouch);

        public void onPriceHistoryViewSelectedIndex(int selectedIdex);

        public void onPriceHistoryTouchAction(int action);

        /**
         * The ZDM layout always passes true for the first argument, while the trend layout passes
         * its own expand flag.
         */
        public void onExpandChartLineView(boolean isFromTouch, int chartIndex);

        public void onClickFollowTag();

        default public void onAnalyzeLayoutClickAI() {};

        default public void onClickPriceTagLayout() {};

        default public void onClickSameImageTab() {};

        default public void onClickLowestSameTab(@Nullable Product currenProduct) {};

    }


}

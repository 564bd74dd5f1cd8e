/*
 * A container that shows either a price-history chart or an empty-state page for one product.
 * setProduct clears the chart, then adds back just one of the two child views. The chart is shown
 * only when the product has price history. Trend values reported by the chart are passed on to an
 * optional outer Callback.
 */
package com.gallavan.app.floatball.detail.contents;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.gallavan.app.R;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.PriceHistory;
import com.gallavan.app.enty.PriceTrend;
import com.gallavan.app.enty.PromoHistory;
import com.gallavan.app.enty.UrlProduct;
import com.gallavan.app.floatball.detail.PriceChartView;
import com.gallavan.core.util.GWDHelper;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.view.StatePageView;

import java.util.ArrayList;
import java.util.List;

public class HistoryPriceContentView extends FrameLayout {
    private PriceChartView chartView;
    private StatePageView statePageView;

    public HistoryPriceContentView(@NonNull Context context) {
        super(context);

        chartView = new PriceChartView(context);
        // Forwards the chart's trend result outward; if no callback is set yet, the value is
        // dropped.
        chartView.setCallBack(new PriceChartView.Callback() {
            @Override
            public void onPriceTrend(PriceTrend priceTrend) {
                if (callback != null) {
                    callback.onPriceTrend(priceTrend);
                }
            }
        });
        addView(chartView);

        statePageView = new StatePageView(context);
        statePageView.isPageWhite();
        statePageView.isPageWhiteLoading();
        // The empty page gets a fixed height of 255 dp, converted to pixels. The chart keeps its
        // default frame params.
        statePageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 255)));
        statePageView.getEmptyPage().imageView.setImageResource(R.mipmap.detail_icon_urlproduct_notfound);
        statePageView.getEmptyPage().text1.setText("抱歉，暂无价格历史哦~");
    }

    public interface Callback {
        /**
         * The method has a default no-op body, so a caller can set a Callback without implementing
         * it.
         */
        default void onPriceTrend(PriceTrend priceTrend) {}
    }

    private Callback callback;
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setProduct(UrlProduct product) {
        // Every call begins by detaching both children and clearing the chart's data and state.
        // This ensures that only the view added below is shown, and that no points from a previous
        // product remain.
        removeAllViews();
        chartView.getLineChartView().removeData();
        chartView.getLineChartView().invalidate();
        chartView.reset();

        // A null product shows the empty page without setting any chart properties.
        if (product == null) {
            statePageView.show(StatePageView.State.empty);
            addView(statePageView);
            return;
        }
        List<PriceHistory> priceHistorys = product.getPriceHistorys();
        Market market = product.getMarket();
        // The market id is set only when a market is present; otherwise the chart keeps the value
        // it had before.
        if (market != null) chartView.setMarketId(market.getId());
        chartView.setRecommend(product.getRecommend());

        if (priceHistorys == null || priceHistorys.isEmpty()) { // 折线图数据为空显示空页面
            statePageView.show(StatePageView.State.empty);
            addView(statePageView);
            return;
        }

        List<PriceHistory> promoPriceHistories = product.getPromoPriceHistories();
        List<PromoHistory> promoHistories = product.getPromoHistories();

        List<PriceChartView.Data> adapter = new ArrayList<>(priceHistorys.size());
        for (int i = 0 ; i < priceHistorys.size(); i ++) {
            PriceHistory priceHistory = priceHistorys.get(i);
            // Promo points are paired with price points by index. For example, with 5 price points
            // and 3 promo points, indices 0 to 2 get a promo point and indices 3 and 4 get null.
            PriceHistory prHistory = (promoPriceHistories != null && !promoPriceHistories.isEmpty() &&
                    i < promoPriceHistories.size()) ? promoPriceHistories.get(i) : null;
            // Every data item gets the same promo history list and the same overall price trend of
            // the product.
            adapter.add(new PriceChartView.Data(priceHistory, prHistory, promoHistories, null, product.getPriceTrend()));
        }

        // The currency symbol is chosen from the product's site id before the data is loaded.
        chartView.getLineChartView().setCurrencySymbol(GWDHelper.getSymbol(product.getSiteId()));
        chartView.setDataSource(adapter);
        chartView.reloadData();
        // The default selection is applied after reloadData, so the index refers to the list just
        // loaded.
        chartView.setSelectedIndex(product.getIndexOfPriceHistoryShowDefault());
        addView(chartView);
    }

}

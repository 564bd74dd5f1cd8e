/*
 * Renders one product's price-history card: a trend title with its icon, a row of period tabs, a
 * max/min/bundle-min summary, an optional analysis banner, a line chart, and a legend whose
 * bundle-price label toggles the orange line. initView builds every child in the constructor, so
 * setters such as setMarket and the overridden hooks can touch those children once the view
 * exists. The base class's overridden hooks feed this view: onDataChanged redraws the chart for a
 * selected entry, onPointTouched fills the summary, and the touch callbacks fill TouchPriceLayout,
 * which sits over the summary while a chart point is picked. historyList, dateViews and
 * selectedIndex are index-aligned, so refreshDates has to run after historyList changes and before
 * a tab is selected. The selected state of promoPriceLabel is shared state that decides whether
 * bundle-price lines, points and labels are drawn.
 */
package com.gallavan.app.detail.widget.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Constraints;
import android.support.v4.view.ViewCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallavan.app.detail.R;
import com.gallavan.app.detail.chart.BaseChartView;
import com.gallavan.app.detail.chart.BasePriceHistoryView;
import com.gallavan.app.detail.chart.ChartStyle;
import com.gallavan.app.enty.PriceTrend;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.Platform;
import com.gallavan.app.enty.PriceData;
import com.gallavan.app.enty.Promotion;
import com.gallavan.core.SettingsManager;
import com.gallavan.core.util.DateUtil;
import com.gallavan.core.util.NumberUtil;
import com.gallavan.core.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Extends the base price-history view and is itself the click listener for the period tabs that
 * refreshDateViews creates; each tab carries its list index as its tag.
 */
public class NewPriceHistoryView extends BasePriceHistoryView implements View.OnClickListener {

    private ImageView trendIcon;
    private TextView titleText;
    private LinearLayout dateLayout;
    /**
     * The chart that onDataChanged clears and refills and that onPointTouched adds marker points
     * to; it is also handed to the base class through setLineChartView.
     */
    private BaseChartView lineChart;
    private ImageView expandIcon;
    private PriceSummaryView summaryView;
    private TrendAnalysisView trendAnalysisView;
    /**
     * Overlay that shows the touched date and prices; it shares the summary's 45dp top margin so
     * that it sits exactly over the summary while visible.
     */
    private TouchPriceLayout touchPriceLayout;

    /**
     * Legend row under the chart: a flag line and a label for the page price, then for the bundle
     * price; setPromoLineFlagHidden shows or hides all four together.
     */
    private View promoPriceFlag;
    private View pagePriceFlag;
    /**
     * Its selected state is the bundle-price toggle: it starts selected, flips on click, and gates
     * the orange line, the orange minimum point and the "当前凑单价" label.
     */
    private TextView promoPriceLabel;
    private TextView pagePriceLabel;
    /**
     * Mirrors whether the touch overlay is showing; onTouchStateChanged sets it to true when it
     * shows the overlay and to false when it hides it, and hideTouchInfo clears it.
     */
    private boolean isTouching;

    /**
     * One tab per historyList entry, in the same order, so an index into historyList is also an
     * index here; refreshDateViews rebuilds the whole list.
     */
    private List<TextView> dateViews = new ArrayList<>();
    /**
     * When false, onPointTouched still shows the bundle minimum row but leaves out the page-price
     * and promotion detail line beneath it.
     */
    private boolean showPromoInfo = true;     // "最低价、历史最高价" 下面文案
    /**
     * Label put on pagePriceLabel by setMarket; it depends on the market's site id.
     */
    private String priceTypeLabel;
    /**
     * Compared with TouchEvent.tag so that a broadcast touch event only reaches the view instance
     * with the same tag; a null tag here never matches.
     */
    private String tag;

    /**
     * Concrete entry type for historyList; refreshDateViews and onDataChanged cast entries to it,
     * so every entry put in the list has to be one.
     */
    public static class PriceHistoryPoint extends PriceHistoryData {

        public PriceHistoryPoint(PriceData currentPrice, PriceData historyPrice, List<Promotion> promotions, Platform platform, PriceTrend trend) {
            super(currentPrice, historyPrice, promotions, platform, trend);
        }
    }

    /**
     * Every callback has an empty default, so an implementer overrides only what it needs;
     * onPromoFilterOn, called from the toggle, comes from BaseListener.
     */
    public interface PriceHistoryListener extends BaseListener {
        default void onIndexChanged(int selectedIndex) {}
        default void onTouchStateChanged(boolean isTouching) {}
        default void onExpandClicked(int selectedIndex) {}
        default void onTrendClicked(int selectedIndex) {}
        default void onTouchIndexChanged(int selectedIndex){}
    }

    /**
     * Returns the base listener only when it also implements PriceHistoryListener; a listener of
     * any other BaseListener type gets null, and every caller checks for null before notifying.
     */
    private PriceHistoryListener getListener() {
        if (listener == null) return null;
        return listener instanceof PriceHistoryListener ? (PriceHistoryListener) listener : null;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * One-way latch for setCanTouch: once true, later calls return early and the chart's touch
     * setting is not changed again.
     */
    private boolean canTouch;

    /**
     * After the base class stores the market, site ids 83 and 123, or a null market, get the "页面价"
     * label and every other site gets "到手价(单件)". pagePriceLabel already exists because initView
     * ran in the constructor.
     */
    @Override
    public void setMarket(Market market) {
        super.setMarket(market);
        if(market == null){
            priceTypeLabel = "页面价";
        }else{
            int source = market.getSiteId();
            if(source == 83 || source == 123){
                priceTypeLabel = "页面价";
            }else{
                priceTypeLabel = "到手价(单件)";
            }
        }
        pagePriceLabel.setText(priceTypeLabel);
    }

    public NewPriceHistoryView(Context context) {
        this(context, null);
    }

    public NewPriceHistoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, and initView has to follow super so that every child view
     * and its constraints exist before any setter or hook runs.
     */
    public NewPriceHistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Subscribes to EventBus while attached; the isRegistered check keeps a second attach from
     * registering again, which EventBus rejects with an exception.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 聚焦数据变化监听
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Unregisters on detach so that the bus no longer holds this view and no events reach it once
     * it is off screen.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so it can change the chart directly; a null event, or one with
     * no tag, is dropped before any field is read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTouchDataChanged(TouchEvent event) {

        if (event == null)
            return;

        if (event.tag == null)
            return;

        // Acts only when the tag matches this view's tag and the message is
        // "msg_touch_data_changed"; data is unboxed as a Boolean and handed to setCanTouch.
        if (event.tag.equals(tag) && event.message.equals("msg_touch_data_changed"))
            setCanTouch((Boolean) event.data);
    }

    /**
     * Public entry that rebuilds the tabs from historyList; call it after the list changes and
     * before setSelectedIndex, because the tabs are index-aligned with the list.
     */
    public void refreshDates() {
        refreshDateViews();
    }

    /**
     * Null checks let this run safely before the children exist; it hides the overlay, removes the
     * chart's touch highlight and clears the touching flag, without notifying the listener.
     */
    public void hideTouchInfo() {
        if (touchPriceLayout != null) {
            touchPriceLayout.setVisibility(GONE);
        }
        if (lineChart != null) {
            lineChart.clearTouch();
        }
        isTouching = false;
    }

    public boolean isTouching() {
        return isTouching;
    }

    /**
     * Event posted on the default EventBus and read by onTouchDataChanged; tag picks the target
     * view, message names the event, and data carries the Boolean for setCanTouch.
     */
    public static class TouchEvent {
        public Object data;
        private String tag;
        private String message;
    }

    /**
     * Restyles the tabs after the base update: the tab at the stored index goes back to grey with
     * the unselected underline, and the requested tab turns dark with the selected underline. The
     * touch overlay and chart highlight are dropped first, because they belong to the previous
     * period.
     */
    @Override
    public void setSelectedIndex(int selectedIndex) {
        super.setSelectedIndex(selectedIndex);

        touchPriceLayout.setVisibility(GONE);
        lineChart.clearTouch();

        // The bounds check keeps an empty or stale dateViews list from throwing; with no tabs,
        // nothing is restyled.
        if (this.selectedIndex >= 0 && this.selectedIndex < dateViews.size()) {
            dateViews.get(this.selectedIndex).setTextColor(Color.parseColor("#C7C7C7"));
            Drawable drawable = getResources().getDrawable(R.drawable.detail_item_price_date_unselected_drawable);
            dateViews.get(this.selectedIndex).setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
        }

        // The new index is checked against historyList but used on dateViews, which holds because
        // refreshDateViews makes one tab per entry. An index outside the range leaves the stored
        // index as it was.
        if (selectedIndex >= 0 && selectedIndex < historyList.size()) {
            dateViews.get(selectedIndex).setTextColor(Color.parseColor("#3D4147"));
            Drawable drawable = getResources().getDrawable(R.drawable.detail_item_price_date_selected_drawable);
            dateViews.get(selectedIndex).setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
            this.selectedIndex = selectedIndex;
        }

        // The listener gets the stored index, so after an out-of-range request it receives the
        // previous selection rather than the requested one.
        if (getListener() != null) {
            getListener().onIndexChanged(this.selectedIndex);
        }
    }

    /**
     * The touched time comes in milliseconds and is shown as year.month.day in the overlay's top
     * line.
     */
    @Override
    protected void onTouchTimeChanged(long time) {
        super.onTouchTimeChanged(time);
        String text = DateUtil.format(time, "yyyy.MM.dd");
        touchPriceLayout.dateText.setText(text);
    }

    /**
     * isShown is true only when the bundle legend label and all its ancestors are visible, so this
     * follows setPromoLineFlagHidden and the card's own visibility.
     */
    @Override
    protected boolean isPriceShown() {
        return promoPriceLabel.isShown();
    }

    /**
     * Each value hook forwards to the matching overlay row; a null value hides that row and its
     * dot.
     */
    @Override
    protected void onPageValueChanged(Double value, String priceType, String date) {
        super.onPageValueChanged(value, priceType, date);
        touchPriceLayout.showPagePrice(value, date);
    }

    /**
     * priceType is passed as the prefix that goes before the number in the overlay's final-price
     * row.
     */
    @Override
    protected void onTouchValueChanged(Double value, String priceType, String date) {
        super.onTouchValueChanged(value, priceType, date);
        touchPriceLayout.setTouchPrice(value, priceType, date);
    }

    /**
     * Fills the bundle-price row; it is hidden when the base class sends a null value.
     */
    @Override
    protected void onPromoValueChanged(Double value, String priceType, String date) {
        super.onPromoValueChanged(value, priceType, date);
        touchPriceLayout.setPromoPrice(value, priceType, date);
    }

    @Override
    protected void onFlagChanged(boolean isTouching) {
        super.onFlagChanged(isTouching);
    }

    /**
     * With false, the overlay is shown and its minimum height is set to the summary's current
     * height, so it fully covers the summary. With true, the call toggles: a visible overlay is
     * hidden with the chart highlight cleared, a hidden one is shown. The listener then gets the
     * resulting flag.
     */
    @Override
    protected void onTouchStateChanged(boolean isTouching) {
        super.onTouchStateChanged(isTouching);
        Log.d("NewPriceHistoryView", "onLineChartViewTouchState: -----------");
        if (!isTouching) {
            this.isTouching = true;
            touchPriceLayout.setVisibility(VISIBLE);
            // The summary's height is only known after layout, so this reads its current measured
            // height each time the overlay is opened.
            touchPriceLayout.setMinHeight(summaryView.getHeight());
        } else {
            if (touchPriceLayout.getVisibility() == VISIBLE) {
                lineChart.clearTouch();
                touchPriceLayout.setVisibility(GONE);
                this.isTouching = false;
            } else {
                this.isTouching = true;
                touchPriceLayout.setVisibility(VISIBLE);
            }
        }
        if (getListener() != null) {
            getListener().onTouchStateChanged(this.isTouching);
        }
    }

    /**
     * When a gesture ends and no overlay is showing, the chart highlight is removed so that no
     * marker stays on screen without its price panel.
     */
    @Override
    protected void onTouchEnded() {
        super.onTouchEnded();
        if (touchPriceLayout.getVisibility() != VISIBLE) {
            lineChart.clearTouch();
        }
    }

    /**
     * Passes the touched chart index straight through to the listener after the base handling.
     */
    @Override
    protected void onTouchIndexChanged(int touchChartIndex) {
        super.onTouchIndexChanged(touchChartIndex);
        if(getListener() != null) {
            getListener().onTouchIndexChanged(touchChartIndex);
        }
    }

    /**
     * Handles tab clicks only; the tag is the Integer index stored by refreshDateViews, unboxed
     * here and passed to setSelectedIndex.
     */
    @Override
    public void onClick(View v) {
        int index = (int) v.getTag();
        setSelectedIndex(index);
    }

    /**
     * Picks the icon for UP, DOWN, LOWEST and NOCHANGE and always sets the title text.
     */
    @Override
    protected void onTrendChanged(PriceTrend trend, String trendText) {
        super.onTrendChanged(trend, trendText);
        switch (trend) {
            case UP: {
                trendIcon.setImageResource(R.mipmap.icon_price_up);
            }
                break;
            case DOWN: {
                trendIcon.setImageResource(R.mipmap.icon_price_down);
            }
                break;
            case LOWEST: {
                trendIcon.setImageResource(R.mipmap.icon_price_lowest);
            }
                break;
            case NOCHANGE: {
                trendIcon.setImageResource(R.mipmap.icon_price_no_change);
            }
                break;
            // Any other trend value leaves the previous icon in place while the title text still
            // changes.
            default:
                break;
        }
        titleText.setText(trendText);
    }


    /**
     * Rebuilds the chart for one entry in a fixed order: clear it, add the marker points, reset
     * the summary, set the analysis banner, add the orange bundle line when the toggle is on, add
     * the main curve, refresh, and finally show or hide the legend.
     */
    @Override
    protected void onDataChanged(PriceHistoryData data) {
        super.onDataChanged(data);

        // 清空 chart 内容
        lineChart.clear();

        // 绘制标记点
        if (data.linePoints != null && !data.linePoints.isEmpty()) {
            for (PointF point : data.linePoints) {
                // The last argument differs from the 0 used for the max, min and bundle-min
                // markers in onPointTouched; every point here gets the same color.
                BaseChartView.ChartPoint chartPoint = new BaseChartView.ChartPoint(point, Color.parseColor("#31C3B2"), false, 1);
                lineChart.addPoint(chartPoint);
            }
        }

        // 重置数据总览
        summaryView.hideAll();

        // The banner is hidden first so that an entry with an empty dateLabel does not keep the
        // text from the previous entry.
        trendAnalysisView.setVisibility(GONE);
        // 文案不为空时，显示到手价/当前价等文案
        if (!TextUtils.isEmpty(data.dateLabel)) {
            trendAnalysisView.setVisibility(VISIBLE);
            // The cast requires historyList entries to be PriceHistoryPoint; the "%s" format just
            // turns the text into a plain String.
            String text = buildCurrentPriceText((PriceHistoryPoint) data);
            trendAnalysisView.setAnalysisText(String.format("%s", text));
        }

        // 绘制促销价
        if (promoPriceLabel.isSelected() && data.promoPoints != null && !data.promoPoints.isEmpty()) {
            // The bundle line is drawn before the main curve and is solid in the same color used
            // for the bundle minimum point and the legend flag.
            ChartStyle.LineStyle promoLineStyle = new ChartStyle.LineStyle();
            promoLineStyle.dashed = false;
            promoLineStyle.color = Color.parseColor("#FF9F22");
            lineChart.addLine(data.promoPoints, promoLineStyle);
        }

        // 绘制价格曲线
        if (data.curvePoints != null && !data.curvePoints.isEmpty()) {
            // A null style leaves the main curve to BaseChartView's default look.
            lineChart.addLine(data.curvePoints, null);
        }

        // Nothing shows until refresh, so every addLine and addPoint above has to come before it.
        lineChart.refresh();

        // The legend depends on whether bundle data exists, not on the toggle; an entry without
        // promo points hides the whole legend, and with it the toggle.
        setPromoLineFlagHidden(!(data.promoPoints != null && !data.promoPoints.isEmpty()));
    }

    /**
     * Banner text is the current price phrase followed by dateLabel. Any non-empty
     * currentPrice.text wins, as "当前" plus that text. Otherwise the phrase defaults to "当前到手价" and
     * becomes "当前凑单价" only when the toggle is on and the last curve point is not to the right of
     * the last promo point. For example, a curve ending at x=30 with promo points ending at x=30
     * picks the bundle phrase, while promo points ending at x=25 do not.
     */
    private String buildCurrentPriceText(PriceHistoryPoint data) {
        String priceLabel = "当前到手价";
        if (data.currentPrice != null && !TextUtils.isEmpty(data.currentPrice.text)) {
            String price = String.format("当前%s", data.currentPrice.text);
            return String.format("%s%s", price, data.dateLabel);
        } else {
            // Without curve points there is no latest point to compare, so the default phrase is
            // kept.
            if (data.curvePoints != null && !data.curvePoints.isEmpty()) {
                PointF currentPoint = data.curvePoints.get(data.curvePoints.size() - 1);
                List<PointF> promoPoints = data.promoPoints;
                if (promoPoints != null && !promoPoints.isEmpty() && promoPriceLabel.isSelected()) {
                    PointF lastPromoPoint = promoPoints.get(promoPoints.size() - 1);
                    // Compares only x positions, meaning the promo line reaches at least as far
                    // along the chart as the price curve.
                    if (currentPoint.x <= lastPromoPoint.x) {
                        priceLabel = "当前凑单价";
                    }
                }
            }
            return String.format("%s%s", priceLabel, data.dateLabel);
        }
    }

    /**
     * Fills the summary for the chosen entry and adds highlight points to the chart; times arrive
     * in seconds and are multiplied by 1000 to give the milliseconds that DateUtil formats as
     * month-day.
     */
    @Override
    protected void onPointTouched(PriceHistoryData selectedData, PointF maxPoint, PointF minPoint, PointF promoMinPoint) {
        super.onPointTouched(selectedData, maxPoint, minPoint, promoMinPoint);

        // 最高/最低价
        if (selectedData.minPrice == selectedData.maxPrice) {
            // When max and min are equal, a single orange current-price row is shown in the min
            // slot, using the min time, and only one orange point is drawn.
            String maxPriceText = String.format("%s%s", currencySymbol, NumberUtil.format(selectedData.minPrice, "0.00"));
            String maxPriceDate = DateUtil.format(selectedData.minTime * 1000L, "MM-dd");
            summaryView.showCurrent(maxPriceText, maxPriceDate);

            BaseChartView.ChartPoint maxChartPoint = new BaseChartView.ChartPoint(maxPoint, Color.parseColor("#FF9F22"), false, 0);
            lineChart.addPoint(maxChartPoint);
        } else {
            // Otherwise the max goes in the first slot and the min in the second. maxPoint is
            // marked with the same color as the main line markers and minPoint with the same color
            // as the max label.
            String maxPriceText = String.format("%s%s", currencySymbol, NumberUtil.format(selectedData.maxPrice, "0.00"));
            String maxPriceDate = DateUtil.format(selectedData.maxTime * 1000L, "MM-dd");
            summaryView.showMax(maxPriceText, maxPriceDate);

            String minPriceText = String.format("%s%s", currencySymbol, NumberUtil.format(selectedData.minPrice, "0.00"));
            String minPriceDate = DateUtil.format(selectedData.minTime * 1000L, "MM-dd");
            summaryView.showMin(minPriceText, minPriceDate);

            BaseChartView.ChartPoint maxChartPoint = new BaseChartView.ChartPoint(maxPoint, Color.parseColor("#31C3B2"), false, 0);
            lineChart.addPoint(maxChartPoint);

            BaseChartView.ChartPoint minChartPoint = new BaseChartView.ChartPoint(minPoint, Color.parseColor("#F24343"), false, 0);
            lineChart.addPoint(minChartPoint);
        }

        // 凑单最低价
        if (selectedData.promoMinPrice > 0 && selectedData.promoMinPrice < selectedData.minPrice) {
            // The bundle row appears only when promoMinPrice is positive and strictly below the
            // regular minimum: with a minimum of 99, a value of 89 is shown, while 0 counts as
            // absent and 99 is hidden.
            String promoMinPriceText = String.format("%s%s", currencySymbol, NumberUtil.format(selectedData.promoMinPrice, "0.00"));
            String promoMinPriceDate = DateUtil.format(selectedData.promoMinTime * 1000L, "MM-dd");
            summaryView.showPromoMin(promoMinPriceText, promoMinPriceDate);

            // The detail line is built only when the entry's promotion has at least one info item;
            // otherwise only the bundle price and date show.
            if (selectedData.promotion != null && selectedData.promotion.promoInfos != null && !selectedData.promotion.promoInfos.isEmpty()) {
                List<String> promoInfoList = new ArrayList<>();
                for (Promotion.PromotionInfo promotionInfo : selectedData.promotion.promoInfos) {
                    promoInfoList.add(promotionInfo.desc);
                }
                // Gives "页面价" plus the symbol and price, then two spaces, then the descriptions
                // joined with "；". With no page price, the line starts with the two spaces and the
                // descriptions.
                String pagePriceText = "";
                Double pagePrice = selectedData.promotion.pagePrice;
                if (pagePrice != null) {
                    pagePriceText = String.format("页面价%s%s", currencySymbol, NumberUtil.format(pagePrice, "0.00"));
                }
                if (!promoInfoList.isEmpty()) {
                    pagePriceText = String.format("%s  %s", pagePriceText, TextUtils.join("；", promoInfoList));
                }
                // The text is built either way, but is only shown when setShowPromoInfo has not
                // turned promo detail off.
                if (this.showPromoInfo) {
                    summaryView.showPromoDetail(pagePriceText);
                }
            }

            // 绘制点
            if (promoPriceLabel.isSelected()) {
                // The orange bundle-minimum point is drawn only while the toggle is on, matching
                // the bundle line that onDataChanged draws.
                BaseChartView.ChartPoint chartPoint = new BaseChartView.ChartPoint(promoMinPoint, Color.parseColor("#FF9F22"), false, 0);
                lineChart.addPoint(chartPoint);
            }
        }
    }

    /**
     * Only read during the next onPointTouched, so changing it does not alter text that is already
     * shown.
     */
    public void setShowPromoInfo(boolean showPromoInfo) {
        this.showPromoInfo = showPromoInfo;
    }

    /**
     * Hides or shows the four legend views as a group and changes the chart's bottom constraint to
     * match, since the legend row otherwise ties the chart to the card's bottom.
     */
    private void setPromoLineFlagHidden(boolean hidden) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) lineChart.getLayoutParams();
        if (hidden) {
            pagePriceFlag.setVisibility(GONE);
            pagePriceLabel.setVisibility(GONE);
            promoPriceFlag.setVisibility(GONE);
            promoPriceLabel.setVisibility(GONE);
            // 0 is ConstraintLayout's PARENT_ID, so with the legend gone the chart's own bottom is
            // tied to the parent's bottom.
            layoutParams.bottomToBottom = 0;
        } else {
            pagePriceFlag.setVisibility(VISIBLE);
            pagePriceLabel.setVisibility(VISIBLE);
            promoPriceFlag.setVisibility(VISIBLE);
            promoPriceLabel.setVisibility(VISIBLE);
            // -1 is ConstraintLayout's UNSET; the legend label, constrained below the chart and to
            // the parent's bottom, sets the card's bottom again.
            layoutParams.bottomToBottom = -1;
        }
    }

    /**
     * Fully rebuilds the tab row: the old tabs are removed from the layout and from dateViews,
     * then one grey TextView is made per historyList entry, with the unselected underline, the
     * entry's label, its index as tag and this view as click listener.
     */
    private void refreshDateViews() {
        // Only views tracked in dateViews are removed, so other children of dateLayout, if any,
        // stay.
        for (View subView : dateViews) {
            dateLayout.removeView(subView);
        }
        dateViews.clear();

        // An empty or null history leaves no tabs, which setSelectedIndex's bounds checks allow
        // for.
        if (this.historyList == null || this.historyList.isEmpty()) return;

        // One drawable instance is shared as the underline of every new tab; setSelectedIndex
        // later swaps in separate drawables per tab.
        Drawable drawable = getResources().getDrawable(R.drawable.detail_item_price_date_unselected_drawable);
        for (int i = 0; i < this.historyList.size(); i++) {
            PriceHistoryPoint historyPoint = (PriceHistoryPoint) this.historyList.get(i);
            TextView dateItem = new TextView(getContext());
            ViewGroup.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dateItem.setLayoutParams(itemLayoutParams);
            dateItem.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
            dateItem.setCompoundDrawablePadding(DensityUtil.dp2px(getContext(), 3));
            dateItem.setGravity(Gravity.CENTER);
            dateItem.setTextSize(12);
            dateItem.setTextColor(Color.parseColor("#C7C7C7"));
            dateItem.setText(historyPoint.label);
            // The Integer tag is how onClick turns a tapped tab back into its index.
            dateItem.setTag(i);
            dateItem.setOnClickListener(this);
            dateItem.setPadding(DensityUtil.dp2px(getContext(), 9), DensityUtil.dp2px(getContext(), 12), DensityUtil.dp2px(getContext(), 9), DensityUtil.dp2px(getContext(), 12));

            dateLayout.addView(dateItem);
            dateViews.add(dateItem);
        }
    }

    /**
     * Two-row summary: the first row holds the min slot on the left and the first (max) slot to
     * its right, and the second row holds the bundle-min label with its price and date aligned
     * under the min price and date columns. Every show method sets text and makes only its own
     * slot visible.
     */
    public static class PriceSummaryView extends ConstraintLayout {

        private TextView firstLabel;
        private TextView firstPrice;
        private TextView firstDate;

        private TextView minLabel;
        private TextView minPrice;
        private TextView minDate;

        private TextView promoMinLabel;
        private TextView promoPrice;
        private TextView promoDate;

        private TextView detailText;

        public PriceSummaryView(Context context) {
            super(context);
            initView();
        }

        /**
         * Fills the first slot, which is only used for the maximum; label style and background are
         * set here because initView leaves that label unstyled.
         */
        public void showMax(String price, String date) {
            firstLabel.setText("最   高");
            firstLabel.setTextColor(Color.parseColor("#F24343"));
            firstLabel.setBackgroundResource(R.drawable.detail_bg_pricehistoryview_maxtext);
            firstPrice.setText(price);
            firstDate.setText(date);
            firstLabel.setVisibility(VISIBLE);
            firstPrice.setVisibility(VISIBLE);
            firstDate.setVisibility(VISIBLE);
        }

        /**
         * Reuses the min slot for the equal-max-and-min case, recoloring the label and price
         * orange with the bundle background; showMin restores the min look the next time it is
         * used.
         */
        public void showCurrent(String price, String date) {
            minLabel.setText("现   价");
            minLabel.setTextColor(Color.parseColor("#FF9F22"));
            minPrice.setTextColor(Color.parseColor("#FF9F22"));
            minLabel.setBackgroundResource(R.drawable.detail_bg_pricehistoryview_promotext);
            minPrice.setText(price);
            minDate.setText(date);
            minLabel.setVisibility(VISIBLE);
            minPrice.setVisibility(VISIBLE);
            minDate.setVisibility(VISIBLE);
        }

        /**
         * Sets the text and colors again on every call, since showCurrent may have changed this
         * same slot.
         */
        public void showMin(String price, String date) {
            minLabel.setText("最    低");
            minLabel.setTextColor(Color.parseColor("#31C3B2"));
            minPrice.setTextColor(Color.parseColor("#31C3B2"));
            minLabel.setBackgroundResource(R.drawable.detail_bg_pricehistoryview_mintext);
            minPrice.setText(price);
            minDate.setText(date);
            minLabel.setVisibility(VISIBLE);
            minPrice.setVisibility(VISIBLE);
            minDate.setVisibility(VISIBLE);
        }

        /**
         * The label keeps the text and style set in initView; only price and date change before
         * the three views are shown.
         */
        public void showPromoMin(String price, String date) {
            promoPrice.setText(price);
            promoDate.setText(date);
            promoMinLabel.setVisibility(VISIBLE);
            promoPrice.setVisibility(VISIBLE);
            promoDate.setVisibility(VISIBLE);
        }

        /**
         * Indents the first line of the detail text past the bundle row's label, price and date,
         * so the text starts beside them on the same line and later lines wrap to the left edge.
         */
        public void showPromoDetail(String text) {
            // measure(0, 0) passes UNSPECIFIED specs, giving each view's natural text width even
            // before layout has run.
            promoPrice.measure(0, 0);
            promoDate.measure(0, 0);
            // 102dp in total (the 58dp label width plus 14, 15 and 15dp of spacing) is added to
            // the two measured widths; the result is in pixels.
            int indentation = DensityUtil.dp2px(getContext(), 58 + 14 + 15 + 15) + promoPrice.getMeasuredWidth() + promoDate.getMeasuredWidth();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
            // A first-line margin of indentation and a rest margin of 0 only push the first line,
            // and the span covers the whole text.
            LeadingMarginSpan.Standard standard = new LeadingMarginSpan.Standard(indentation, 0);
            spannableStringBuilder.setSpan(standard, 0, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            detailText.setText(spannableStringBuilder);
            detailText.setVisibility(VISIBLE);
        }

        /**
         * Called at the start of every onDataChanged so that slots from the previous entry do not
         * stay visible.
         */
        public void hideAll() {
            firstLabel.setVisibility(GONE);
            firstPrice.setVisibility(GONE);
            firstDate.setVisibility(GONE);

            minLabel.setVisibility(GONE);
            minPrice.setVisibility(GONE);
            minDate.setVisibility(GONE);

            promoMinLabel.setVisibility(GONE);
            promoPrice.setVisibility(GONE);
            promoDate.setVisibility(GONE);

            detailText.setVisibility(GONE);
        }

        /**
         * Views are created in order and constrained by id: min label, price and date, then the
         * first (max) label, price and date to their right, then the bundle row under the min
         * label, and the detail text last.
         */
        private void initView() {
            // 创建最低价视图
            TextView minText = new TextView(getContext());
            minText.setId(R.id.detail_min_text);
            LayoutParams minTextLayoutParams = new LayoutParams(DensityUtil.dp2px(getContext(), 58), DensityUtil.dp2px(getContext(), 18));
            minTextLayoutParams.startToStart = LayoutParams.PARENT_ID;
            minTextLayoutParams.topToTop = LayoutParams.PARENT_ID;
            minTextLayoutParams.topMargin = DensityUtil.dp2px(getContext(), 5);
            minText.setLayoutParams(minTextLayoutParams);
            minText.setGravity(Gravity.CENTER);
            minText.setTextSize(12);
            minText.setTextColor(Color.parseColor("#31C3B2"));
            minText.setText("最   低");
            minText.setBackgroundResource(R.drawable.detail_bg_pricehistoryview_mintext);
            addView(minText);
            minLabel = minText;

            TextView minPriceText = new TextView(getContext());
            minPriceText.setId(R.id.detail_min_price);
            minPriceText.setTextColor(Color.parseColor("#31C3B2"));
            LayoutParams minPriceTextLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Price and date are centered vertically on the label's top and bottom and chained to
            // its end, so the row keeps the fixed 58x18dp label height.
            minPriceTextLayoutParams.topToTop = minText.getId();
            minPriceTextLayoutParams.bottomToBottom = minText.getId();
            minPriceTextLayoutParams.startToEnd = minText.getId();
            minPriceTextLayoutParams.leftMargin = DensityUtil.dp2px(getContext(), 12);
            minPriceText.setLayoutParams(minPriceTextLayoutParams);
            minPriceText.setTextSize(13);
            addView(minPriceText);
            this.minPrice = minPriceText;

            TextView minDateText = new TextView(getContext());
            minDateText.setId(R.id.detail_min_date);
            LayoutParams minDateTextLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            minDateTextLayoutParams.topToTop = minText.getId();
            minDateTextLayoutParams.bottomToBottom = minText.getId();
            minDateTextLayoutParams.startToEnd = minPriceText.getId();
            minDateTextLayoutParams.leftMargin = DensityUtil.dp2px(getContext(), 8);
            minDateText.setLayoutParams(minDateTextLayoutParams);
            minDateText.setTextSize(12);
            minDateText.setTextColor(Color.parseColor("#6F6F70"));
            addView(minDateText);
            this.minDate = minDateText;

            TextView maxText = new TextView(getContext());
            maxText.setId(R.id.detail_first_text);
            LayoutParams maxTextLayoutParams = new LayoutParams(DensityUtil.dp2px(getContext(), 58), DensityUtil.dp2px(getContext(), 18));
            // The first (max) slot starts after the min date, so a longer min price or date pushes
            // the max slot to the right.
            maxTextLayoutParams.startToEnd = minDateText.getId();
            maxTextLayoutParams.topToTop = minText.getId();
            maxTextLayoutParams.bottomToBottom = minText.getId();
            maxTextLayoutParams.leftMargin = DensityUtil.dp2px(getContext(), 21);
            maxText.setGravity(Gravity.CENTER);
            maxText.setLayoutParams(maxTextLayoutParams);
            maxText.setTextSize(12);
            addView(maxText);
            this.firstLabel = maxText;

            TextView maxPriceText = new TextView(getContext());
            maxPriceText.setId(R.id.detail_first_price_text);
            LayoutParams maxPriceTextLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            maxPriceTextLayoutParams.topToTop = maxText.getId();
            maxPriceTextLayoutParams.bottomToBottom = maxText.getId();
            maxPriceTextLayoutParams.startToEnd = maxText.getId();
            maxPriceTextLayoutParams.leftMargin = DensityUtil.dp2px(getContext(), 12);
            maxPriceText.setLayoutParams(maxPriceTextLayoutParams);
            maxPriceText.setTextSize(13);
            maxPriceText.setTextColor(Color.parseColor("#F24343"));
            addView(maxPriceText);
            this.firstPrice = maxPriceText;

            TextView maxDateText = new TextView(getContext());
            maxDateText.setId(R.id.detail_first_date_text);
            LayoutParams maxDateTextLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            maxDateTextLayoutParams.topToTop = maxText.getId();
            maxDateTextLayoutParams.bottomToBottom = maxText.getId();
            maxDateTextLayoutParams.startToEnd = maxPriceText.getId();
            maxDateTextLayoutParams.leftMargin = DensityUtil.dp2px(getContext(), 25);
            maxDateText.setLayoutParams(maxDateTextLayoutParams);
            maxDateText.setTextSize(12);
            maxDateText.setTextColor(Color.parseColor("#6F6F70"));
            addView(maxDateText);
            this.firstDate = maxDateText;

            TextView promoMinText = new TextView(getContext());
            promoMinText.setId(R.id.detail_promo_min_text);
            LayoutParams promoMinTextLayoutParams = new LayoutParams(DensityUtil.dp2px(getContext(), 58), DensityUtil.dp2px(getContext(), 18));
            promoMinTextLayoutParams.startToStart = LayoutParams.PARENT_ID;
            // Placed 8dp below the min label; it starts at the parent's start, so both row labels
            // line up in one column.
            promoMinTextLayoutParams.topToBottom = minText.getId();
            promoMinTextLayoutParams.topMargin = DensityUtil.dp2px(getContext(), 8);
            promoMinText.setLayoutParams(promoMinTextLayoutParams);
            promoMinText.setGravity(Gravity.CENTER);
            promoMinText.setTextSize(12);
            promoMinText.setTextColor(Color.parseColor("#FF9F22"));
            promoMinText.setText("凑单最低");
            promoMinText.setBackgroundResource(R.drawable.detail_bg_pricehistoryview_promotext);
            addView(promoMinText);
            this.promoMinLabel = promoMinText;

            TextView promoPriceText = new TextView(getContext());
            LayoutParams promoPriceTextLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            promoPriceTextLayoutParams.topToTop = promoMinText.getId();
            promoPriceTextLayoutParams.bottomToBottom = promoMinText.getId();
            // Aligned by start with the min price and min date, so the bundle values line up as
            // columns under the min row.
            promoPriceTextLayoutParams.startToStart = minPriceText.getId();
            promoPriceText.setLayoutParams(promoPriceTextLayoutParams);
            promoPriceText.setTextSize(13);
            promoPriceText.setTextColor(Color.parseColor("#FF9000"));
            addView(promoPriceText);
            this.promoPrice = promoPriceText;

            TextView promoDateText = new TextView(getContext());
            promoDateText.setId(ViewCompat.generateViewId());
            LayoutParams promoDateTextLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            promoDateTextLayoutParams.topToTop = promoMinText.getId();
            promoDateTextLayoutParams.bottomToBottom = promoMinText.getId();
            promoDateTextLayoutParams.startToStart = minDateText.getId();
            promoDateText.setLayoutParams(promoDateTextLayoutParams);
            promoDateText.setTextSize(12);
            promoDateText.setTextColor(Color.parseColor("#6F6F70"));
            addView(promoDateText);
            this.promoDate = promoDateText;

            // Width 0 with start and end tied to the parent spans the full summary width; its top
            // matches the bundle date's top, which the leading-margin indent in showPromoDetail
            // relies on.
            TextView promoDetailText = new TextView(getContext());
            LayoutParams promoDetailTextLayoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            promoDetailTextLayoutParams.startToStart = LayoutParams.PARENT_ID;
            promoDetailTextLayoutParams.endToEnd = LayoutParams.PARENT_ID;
            promoDetailTextLayoutParams.topToTop = promoDateText.getId();
            promoDetailText.setLayoutParams(promoDetailTextLayoutParams);
            promoDetailText.setTextSize(12);
            promoDetailText.setTextColor(Color.parseColor("#6F6F70"));
            promoDetailText.setLineSpacing(DensityUtil.dp2px(getContext(), 10), 1);
            addView(promoDetailText);
            this.detailText = promoDetailText;
        }
    }

    /**
     * Stacked overlay rows (date, page price, final price, bundle price), each with a 4dp dot to
     * its left. It is an inner class so that it can read the outer view's legend toggle, platform
     * and currency symbol.
     */
    public class TouchPriceLayout extends ConstraintLayout {

        public TextView dateText;
        private TextView touchPriceText;
        private View touchFlag;
        private TextView pagePriceText;
        private View pageFlag;
        private TextView promoPriceText;
        private View promoFlag;

        public TouchPriceLayout(Context context) {
            super(context);
            initView();
        }

        /**
         * Passes whether the bundle legend is showing, so the page-price row can say it also
         * stands for the final price when no bundle line is shown.
         */
        public void showPagePrice(Double value, String date) {
            setPagePrice(NewPriceHistoryView.this.promoPriceLabel.isShown(), value, date);
        }

        /**
         * Builds the label, then the prefix and two-decimal value in bold dark text, then two
         * spaces and the date when present; a null value hides the row and its dot.
         */
        public void setPromoPrice(Double value, String priceType, String date) {
            if (value == null) {
                promoPriceText.setVisibility(GONE);
                promoFlag.setVisibility(GONE);
            } else {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                String labelText = "凑单到手价：";
                spannableStringBuilder.append(labelText);
                // priceType comes first here, so a caller passing a currency symbol gets it
                // printed before the number.
                String priceText = String.format("%s%s", priceType, NumberUtil.format(value, "0.00"));
                SpannableString spannableString = new SpannableString(priceText);
                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#3d4147"));
                spannableString.setSpan(boldSpan, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(colorSpan, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(spannableString);
                if (!TextUtils.isEmpty(date)) {
                    spannableStringBuilder.append(String.format("  %s", date));
                }
                promoPriceText.setText(spannableStringBuilder);

                promoPriceText.setVisibility(VISIBLE);
                promoFlag.setVisibility(VISIBLE);
            }
        }

        /**
         * Same layout as the bundle row, with the plain final-price label.
         */
        public void setTouchPrice(Double value, String priceType, String date) {
            if (value == null) {
                touchPriceText.setVisibility(GONE);
                touchFlag.setVisibility(GONE);
            } else {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                String labelText = "到手价：";
                spannableStringBuilder.append(labelText);

                String priceText = String.format("%s%s", priceType, NumberUtil.format(value, "0.00"));
                SpannableString spannableString = new SpannableString(priceText);
                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#3d4147"));
                spannableString.setSpan(boldSpan, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(colorSpan, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(spannableString);

                if (!TextUtils.isEmpty(date)) {
                    spannableStringBuilder.append(String.format("  %s", date));
                }
                touchPriceText.setText(spannableStringBuilder);

                touchPriceText.setVisibility(VISIBLE);
                touchFlag.setVisibility(VISIBLE);
            }
        }

        /**
         * A null value hides the row. Otherwise the label is picked per site, and the price uses
         * the outer view's currency symbol rather than a passed prefix.
         */
        public void setPagePrice(boolean isTouchChecked, Double value, String date) {
            if (value == null) {
                pagePriceText.setVisibility(GONE);
                pageFlag.setVisibility(GONE);
            } else {
                String title = "页面价";
                // With a null platform or site ids 123 or 83 the row always says "页面价", matching
                // setMarket's rule for pagePriceLabel.
                if (platform == null || platform.getSiteId() == 123 || platform.getSiteId() == 83) {
                    title = "页面价";
                } else {
                    // For other sites, "到手价/页面价" is used while the bundle legend is hidden, since
                    // the single curve then covers both prices; with the legend visible it says
                    // "页面价".
                    title = !isTouchChecked ? "到手价/页面价" : "页面价";
                }
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                String labelText = title + "：";
                spannableStringBuilder.append(labelText);
                String priceText = String.format("%s%s", currencySymbol, NumberUtil.format(value, "0.00"));
                SpannableString spannableString = new SpannableString(priceText);
                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#3d4147"));
                spannableString.setSpan(boldSpan, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(colorSpan, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(spannableString);
                pagePriceText.setText(spannableStringBuilder);

                pagePriceText.setVisibility(VISIBLE);
                pageFlag.setVisibility(VISIBLE);
            }
        }

        /**
         * Builds the rows top to bottom, each constrained below the previous one; the three price
         * rows start hidden and appear only when their setter gets a non-null value.
         */
        private void initView() {
            setBackgroundColor(Color.parseColor("#F7F7F7"));
            setPadding(0, 0, 0, DensityUtil.dp2px(getContext(), 10));

            TextView dateText = new TextView(getContext());
            dateText.setId(R.id.detail_date_text);
            LayoutParams dateTextLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            dateTextLayoutParams.startToStart = LayoutParams.PARENT_ID;
            dateTextLayoutParams.topToTop = LayoutParams.PARENT_ID;
            dateTextLayoutParams.leftMargin = DensityUtil.dp2px(getContext(), 15);
            dateTextLayoutParams.topMargin = DensityUtil.dp2px(getContext(), 9);
            dateText.setLayoutParams(dateTextLayoutParams);
            dateText.setTextSize(12);
            dateText.setTextColor(Color.parseColor("#6F6F70"));
            addView(dateText);
            this.dateText = dateText;

            TextView pagePriceText = new TextView(getContext());
            pagePriceText.setId(R.id.detail_page_price_text);
            pagePriceText.setVisibility(GONE);
            LayoutParams pagePriceTextLayoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            pagePriceTextLayoutParams.startToStart = LayoutParams.PARENT_ID;
            pagePriceTextLayoutParams.endToEnd = LayoutParams.PARENT_ID;
            pagePriceTextLayoutParams.topToBottom = dateText.getId();
            pagePriceTextLayoutParams.leftMargin = DensityUtil.dp2px(getContext(), 23);
            pagePriceTextLayoutParams.topMargin = DensityUtil.dp2px(getContext(), 8);
            pagePriceTextLayoutParams.rightMargin = DensityUtil.dp2px(getContext(), 15);
            pagePriceText.setLayoutParams(pagePriceTextLayoutParams);
            pagePriceText.setTextSize(12);
            pagePriceText.setTextColor(Color.parseColor("#6F6F70"));
            addView(pagePriceText);
            this.pagePriceText = pagePriceText;

            View pageFlag = new View(getContext());
            pageFlag.setVisibility(GONE);
            LayoutParams pageLabelLayoutParams = new LayoutParams(DensityUtil.dp2px(getContext(), 4), DensityUtil.dp2px(getContext(), 4));
            pageLabelLayoutParams.topToTop = pagePriceText.getId();
            // Each dot is anchored to its row's top and end-to-start of the text; the text's 23dp
            // left margin leaves room for the 4dp dot plus its 4dp right margin.
            pageLabelLayoutParams.endToStart = pagePriceText.getId();
            pageLabelLayoutParams.topMargin = DensityUtil.dp2px(getContext(), 6);
            pageLabelLayoutParams.rightMargin = DensityUtil.dp2px(getContext(), 4);
            pageFlag.setLayoutParams(pageLabelLayoutParams);
            pageFlag.setBackgroundResource(R.drawable.detail_bg_pricehistoryview_touchpricelayout_pageprice_flag);
            addView(pageFlag);
            this.pageFlag = pageFlag;

            TextView touchPriceText = new TextView(getContext());
            touchPriceText.setId(R.id.detail_price_text);
            touchPriceText.setVisibility(GONE);
            LayoutParams touchPriceTextLayoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            touchPriceTextLayoutParams.startToStart = LayoutParams.PARENT_ID;
            touchPriceTextLayoutParams.endToEnd = LayoutParams.PARENT_ID;
            touchPriceTextLayoutParams.topToBottom = pagePriceText.getId();
            touchPriceTextLayoutParams.leftMargin = DensityUtil.dp2px(getContext(), 23);
            touchPriceTextLayoutParams.topMargin = DensityUtil.dp2px(getContext(), 7);
            touchPriceTextLayoutParams.rightMargin = DensityUtil.dp2px(getContext(), 15);
            touchPriceText.setLayoutParams(touchPriceTextLayoutParams);
            touchPriceText.setTextSize(12);
            touchPriceText.setTextColor(Color.parseColor("#6F6F70"));
            addView(touchPriceText);
            this.touchPriceText = touchPriceText;

            View touchFlag = new View(getContext());
            touchFlag.setVisibility(GONE);
            LayoutParams touchLabelLayoutParams = new LayoutParams(DensityUtil.dp2px(getContext(), 4), DensityUtil.dp2px(getContext(), 4));
            touchLabelLayoutParams.topToTop = touchPriceText.getId();
            touchLabelLayoutParams.endToStart = touchPriceText.getId();
            touchLabelLayoutParams.topMargin = DensityUtil.dp2px(getContext(), 6);
            touchLabelLayoutParams.rightMargin = DensityUtil.dp2px(getContext(), 4);
            touchFlag.setLayoutParams(touchLabelLayoutParams);
            touchFlag.setBackgroundResource(R.drawable.detail_bg_pricehistoryview_touchpricelayout_price_flag);
            addView(touchFlag);
            this.touchFlag = touchFlag;

            TextView promoPriceText = new TextView(getContext());
            promoPriceText.setId(R.id.detail_promo_price_text);
            promoPriceText.setVisibility(GONE);
            LayoutParams promoPriceTextLayoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            promoPriceTextLayoutParams.startToStart = LayoutParams.PARENT_ID;
            promoPriceTextLayoutParams.endToEnd = LayoutParams.PARENT_ID;
            promoPriceTextLayoutParams.topToBottom = touchPriceText.getId();
            promoPriceTextLayoutParams.leftMargin = DensityUtil.dp2px(getContext(), 23);
            promoPriceTextLayoutParams.topMargin = DensityUtil.dp2px(getContext(), 7);
            promoPriceTextLayoutParams.rightMargin = DensityUtil.dp2px(getContext(), 15);
            promoPriceText.setLayoutParams(promoPriceTextLayoutParams);
            promoPriceText.setTextSize(12);
            promoPriceText.setTextColor(Color.parseColor("#6F6F70"));
            addView(promoPriceText);
            this.promoPriceText = promoPriceText;

            // This 4dp view is the bundle row's dot, stored as promoFlag and shown or hidden with
            // promoPriceText.
            View promoMarkerLayout = new View(getContext());
            promoMarkerLayout.setVisibility(GONE);
            LayoutParams promoMarkerLayoutParams = new LayoutParams(DensityUtil.dp2px(getContext(), 4), DensityUtil.dp2px(getContext(), 4));
            promoMarkerLayoutParams.topToTop = promoPriceText.getId();
            promoMarkerLayoutParams.endToStart = promoPriceText.getId();
            promoMarkerLayoutParams.topMargin = DensityUtil.dp2px(getContext(), 6);
            promoMarkerLayoutParams.rightMargin = DensityUtil.dp2px(getContext(), 4);
            promoMarkerLayout.setLayoutParams(promoMarkerLayoutParams);
            promoMarkerLayout.setBackgroundResource(R.drawable.detail_bg_pricehistoryview_touchpricelayout_promoprice_flag);
            addView(promoMarkerLayout);
            this.promoFlag = promoMarkerLayout;
        }
    }

    /**
     * Banner built in code: a weighted text that takes the remaining width, a fixed "查看走势分析" link
     * whose click the outer initView wires to onTrendClicked, and an arrow icon.
     */
    private class TrendAnalysisView extends LinearLayout {

        private TextView linkText;
        private TextView trendText;

        public TrendAnalysisView(Context context) {
            super(context);
            setBackgroundResource(R.drawable.detail_trend_analysis_background);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);

            TextView trend = new TextView(context);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = DensityUtil.dp2px(context, 10);
            layoutParams.leftMargin = DensityUtil.dp2px(context, 10);
            // Weight 1 lets the analysis text shrink or grow so that the link and arrow always
            // keep their natural width on the right.
            layoutParams.weight = 1;
            trend.setLayoutParams(layoutParams);
            trend.setTextSize(11);
            trend.setTextColor(Color.parseColor("#6B6761"));
            addView(trend);
            this.trendText = trend;

            TextView trendAnalysis = new TextView(context);
            trendAnalysis.setText("查看走势分析");
            trendAnalysis.setTextSize(11);
            trendAnalysis.setIncludeFontPadding(false);
            trendAnalysis.setTextColor(Color.parseColor("#6B6761"));
            trendAnalysis.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            addView(trendAnalysis);
            this.linkText = trendAnalysis;

            ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.mipmap.detail_historical_price_back_white);
            LayoutParams imageViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            imageViewLayoutParams.leftMargin = getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_1);
            imageViewLayoutParams.rightMargin = getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_10);
            imageView.setLayoutParams(imageViewLayoutParams);
            addView(imageView);
        }

        /**
         * Empty text clears the banner text; otherwise the first percentage found is colored and
         * the rest keeps the default color.
         */
        public void setAnalysisText(String text) {
            if (TextUtils.isEmpty(text)) {
                this.trendText.setText(null);
                return;
            }
            SpannableString spannableString = new SpannableString(text);
            // Matches a number with at least one non-zero digit followed by "%": in "降12.5%" it
            // colors "12.5%", "0.05%" also matches, but "0%" or "0.0%" stays uncolored.
            Pattern pattern = Pattern.compile("([1-9]\\d*\\.?\\d*|0\\.\\d*[1-9]\\d*)%");
            Matcher matcher = pattern.matcher(text);
            if (matcher.find()) {
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9000")), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            this.trendText.setText(spannableString);
        }
    }


    /**
     * Creates the whole card in code, in order: title and trend icon, tab row, summary, banner,
     * chart, expand icon, touch overlay, then the legend chain and the click handlers.
     */
    private void initView() {

        // A tap on the card outside any clickable child closes the touch overlay and clears the
        // chart highlight, without changing isTouching or notifying the listener.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                touchPriceLayout.setVisibility(GONE);
                lineChart.clearTouch();
            }
        });

        setBackgroundColor(Color.WHITE);
        // Lets children draw outside their own bounds instead of being clipped by this layout.
        setClipChildren(false);
        // 创建标题视图
        TextView titleView = new TextView(getContext());
        titleView.setId(R.id.detail_title_text);

        ImageView trendIcon = new ImageView(getContext());
        trendIcon.setId(R.id.detail_icon_view);

        LayoutParams titleViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleViewLayoutParams.topToTop = LayoutParams.PARENT_ID;
        // The title constrains to the icon's id before the icon is added; ConstraintLayout
        // resolves ids at layout time, so the order of addView does not matter.
        titleViewLayoutParams.startToEnd = trendIcon.getId();
        titleViewLayoutParams.topMargin = DensityUtil.dp2px(getContext(), 15);
        titleViewLayoutParams.leftMargin = DensityUtil.dp2px(getContext(), 6);
        titleView.setLayoutParams(titleViewLayoutParams);
        titleView.setTextSize(15);
        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
        titleView.setTextColor(Color.parseColor("#3d4147"));
        addView(titleView);
        this.titleText = titleView;

        // 创建波动图标
        LayoutParams iconLayoutParams = new LayoutParams(DensityUtil.dp2px(getContext(), 19), DensityUtil.dp2px(getContext(), 12));
        iconLayoutParams.startToStart = LayoutParams.PARENT_ID;
        iconLayoutParams.topToTop = titleView.getId();
        iconLayoutParams.bottomToBottom = titleView.getId();
        iconLayoutParams.leftMargin = DensityUtil.dp2px(getContext(), 15);
        trendIcon.setLayoutParams(iconLayoutParams);
        addView(trendIcon);
        this.trendIcon = trendIcon;

        // 创建时间切换布局
        LinearLayout layout = new LinearLayout(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topToTop = titleView.getId();
        layoutParams.bottomToBottom = titleView.getId();
        layoutParams.endToEnd = LayoutParams.PARENT_ID;
        layoutParams.rightMargin = DensityUtil.dp2px(getContext(), 11);
        layout.setLayoutParams(layoutParams);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        addView(layout);
        this.dateLayout = layout;

        // 创建最高/最低/现价视图
        PriceSummaryView priceLayout = new PriceSummaryView(getContext());
        priceLayout.setId(R.id.detail_price_layout);
        LayoutParams priceLayoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        priceLayoutParams.startToStart = LayoutParams.PARENT_ID;
        priceLayoutParams.endToEnd = LayoutParams.PARENT_ID;
        priceLayoutParams.topToTop = LayoutParams.PARENT_ID;
        priceLayoutParams.leftMargin = DensityUtil.dp2px(getContext(), 15);
        priceLayoutParams.rightMargin = DensityUtil.dp2px(getContext(), 15);
        // The 45dp top margin puts the summary below the title row; the touch overlay uses the
        // same margin so that it lines up over it.
        priceLayoutParams.topMargin = DensityUtil.dp2px(getContext(), 45);
        priceLayout.setLayoutParams(priceLayoutParams);
        addView(priceLayout);
        this.summaryView = priceLayout;

        // 创建走势分析文案
        TrendAnalysisView trendAnalysisView = new TrendAnalysisView(getContext());
        trendAnalysisView.setId(R.id.detail_trend_analysis_view);
        // Fixed 25dp height, starting hidden; onDataChanged shows it only for entries with a
        // dateLabel.
        LayoutParams layoutParams2 = new LayoutParams(0, DensityUtil.dp2px(getContext(), 25));
        layoutParams2.startToStart = LayoutParams.PARENT_ID;
        layoutParams2.endToEnd = LayoutParams.PARENT_ID;
        layoutParams2.topToBottom = priceLayout.getId();
        layoutParams2.leftMargin = DensityUtil.dp2px(getContext(), 15);
        layoutParams2.rightMargin = DensityUtil.dp2px(getContext(), 15);
        layoutParams2.topMargin = DensityUtil.dp2px(getContext(), 12);
        trendAnalysisView.setLayoutParams(layoutParams2);
        trendAnalysisView.setVisibility(GONE);
        addView(trendAnalysisView);
        this.trendAnalysisView = trendAnalysisView;

        // 创建折线图视图
        BaseChartView lineView = new BaseChartView(getContext());
        lineView.setId(R.id.detail_line_chart_view);
        // The chart has a fixed 194dp height and sits below the banner; its bottom constraint is
        // changed later by setPromoLineFlagHidden.
        LayoutParams lineViewParams = new LayoutParams(0, DensityUtil.dp2px(getContext(), 194));
        lineViewParams.startToStart = LayoutParams.PARENT_ID;
        lineViewParams.endToEnd = LayoutParams.PARENT_ID;
        lineViewParams.topToBottom = trendAnalysisView.getId();
        lineViewParams.leftMargin = DensityUtil.dp2px(getContext(), 15);
        lineViewParams.rightMargin = DensityUtil.dp2px(getContext(), 15);
        lineViewParams.topMargin = DensityUtil.dp2px(getContext(), 15);
        lineViewParams.bottomMargin = DensityUtil.dp2px(getContext(), 22);
        lineView.setLayoutParams(lineViewParams);
        // Both grid line sets are turned off on the chart's config before it is added.
        lineView.chartConfig.gridConfig.showVerticalLines = false;
        lineView.chartConfig.gridConfig.showHorizontalLines = false;
        addView(lineView);
        // The chart is handed to the base class as well as stored here; both refer to the same
        // instance.
        setLineChartView(lineView);
        this.lineChart = lineView;

        // 创建放大按钮
        ImageView expandView = new ImageView(getContext());
        ConstraintLayout.LayoutParams expandViewLayoutParams = new Constraints.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        expandViewLayoutParams.endToEnd = lineView.getId();
        expandViewLayoutParams.topToTop = lineView.getId();
        expandView.setImageResource(R.mipmap.detail_price_history_expand_icon);
        expandView.setLayoutParams(expandViewLayoutParams);
        addView(expandView);
        this.expandIcon = expandView;

        // 创建触摸价格视图
        TouchPriceLayout touchPriceLayout = new TouchPriceLayout(getContext());
        touchPriceLayout.setVisibility(GONE);
        LayoutParams touchLayoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        touchLayoutParams.startToStart = LayoutParams.PARENT_ID;
        touchLayoutParams.endToEnd = LayoutParams.PARENT_ID;
        touchLayoutParams.topToTop = LayoutParams.PARENT_ID;
        // Added after the summary and chart, so it draws over them when visible.
        touchLayoutParams.topMargin = DensityUtil.dp2px(getContext(), 45);
        touchPriceLayout.setLayoutParams(touchLayoutParams);
        addView(touchPriceLayout);
        this.touchPriceLayout = touchPriceLayout;

        // Ids are set on all four legend views before any constraint refers to them, because their
        // params point at each other in both directions.
        View pagePricedFlag = new View(getContext());
        pagePricedFlag.setId(R.id.detail_page_price_flag);
        TextView pagePriceTextView = new TextView(getContext());
        pagePriceTextView.setId(R.id.detail_page_price_text);

        View promoPriceFlag = new View(getContext());
        promoPriceFlag.setId(R.id.detail_promo_price_flag);
        TextView promoPriceTextView = new TextView(getContext());
        promoPriceTextView.setId(R.id.detail_promo_price_text);

        // Flag, page label, bundle flag and bundle label are linked both ways between parent start
        // and end, forming one horizontal chain; the packed style on its head keeps them grouped
        // and centered.
        LayoutParams pagePricedFlagLayoutParams = new LayoutParams(DensityUtil.dp2px(getContext(), 10), DensityUtil.dp2px(getContext(), 1));
        pagePricedFlagLayoutParams.topToTop = pagePriceTextView.getId();
        pagePricedFlagLayoutParams.bottomToBottom = pagePriceTextView.getId();
        pagePricedFlagLayoutParams.startToStart = LayoutParams.PARENT_ID;
        pagePricedFlagLayoutParams.endToStart = pagePriceTextView.getId();
        pagePricedFlagLayoutParams.horizontalChainStyle = LayoutParams.CHAIN_PACKED;
        pagePricedFlag.setLayoutParams(pagePricedFlagLayoutParams);
        pagePricedFlag.setBackgroundColor(Color.parseColor("#31C3B2"));
        addView(pagePricedFlag);
        this.pagePriceFlag = pagePricedFlag;

        LayoutParams pagePriceTextLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // This label gives the legend row its vertical place: 18dp below the chart and 22dp above
        // the parent's bottom. The other legend views center on it.
        pagePriceTextLayoutParams.topToBottom = lineView.getId();
        pagePriceTextLayoutParams.bottomToBottom = LayoutParams.PARENT_ID;
        pagePriceTextLayoutParams.startToEnd = pagePricedFlag.getId();
        pagePriceTextLayoutParams.endToStart = promoPriceFlag.getId();
        pagePriceTextLayoutParams.topMargin = DensityUtil.dp2px(getContext(), 18);
        pagePriceTextLayoutParams.bottomMargin = DensityUtil.dp2px(getContext(), 22);
        pagePriceTextLayoutParams.leftMargin = DensityUtil.dp2px(getContext(), 5);
        pagePriceTextView.setLayoutParams(pagePriceTextLayoutParams);
        pagePriceTextView.setTextSize(11);
        pagePriceTextView.setTextColor(Color.parseColor("#6F6F70"));
        pagePriceTextView.setText("页面价");
        addView(pagePriceTextView);
        this.pagePriceLabel = pagePriceTextView;

        LayoutParams promoPriceFlagLayoutParams = new LayoutParams(DensityUtil.dp2px(getContext(), 10), DensityUtil.dp2px(getContext(), 1));
        promoPriceFlagLayoutParams.topToTop = pagePriceTextView.getId();
        promoPriceFlagLayoutParams.bottomToBottom = pagePriceTextView.getId();
        promoPriceFlagLayoutParams.startToEnd = pagePriceTextView.getId();
        promoPriceFlagLayoutParams.endToStart = promoPriceTextView.getId();
        // The 40dp gap separates the page-price entry from the bundle entry within the packed
        // chain.
        promoPriceFlagLayoutParams.leftMargin = DensityUtil.dp2px(getContext(), 40);
        promoPriceFlag.setLayoutParams(promoPriceFlagLayoutParams);
        promoPriceFlag.setBackgroundColor(Color.parseColor("#FF9F22"));
        addView(promoPriceFlag);
        this.promoPriceFlag = promoPriceFlag;

        LayoutParams promoPriceTextLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(getContext(), 30));
        promoPriceTextLayoutParams.topToTop = pagePriceTextView.getId();
        promoPriceTextLayoutParams.bottomToBottom = pagePriceTextView.getId();
        promoPriceTextLayoutParams.startToEnd = promoPriceFlag.getId();
        promoPriceTextLayoutParams.endToEnd = LayoutParams.PARENT_ID;
        promoPriceTextLayoutParams.leftMargin = DensityUtil.dp2px(getContext(), 5);
        promoPriceTextView.setLayoutParams(promoPriceTextLayoutParams);
        promoPriceTextView.setTextSize(11);
        promoPriceTextView.setTextColor(Color.parseColor("#6F6F70"));
        promoPriceTextView.setText("凑单到手价");
        // Starts selected, so the bundle line is drawn by default until the user turns it off.
        promoPriceTextView.setSelected(true);
        promoPriceTextView.setGravity(Gravity.CENTER);
        addView(promoPriceTextView);
        this.promoPriceLabel = promoPriceTextView;

        promoPriceTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the toggle and recolors it, grey when off; only turning it on calls
                // onPromoFilterOn.
                boolean selected = !v.isSelected();
                v.setSelected(selected);
                if (selected) {
                    promoPriceTextView.setTextColor(Color.parseColor("#6F6F70"));
                    if (getListener() != null) {
                        getListener().onPromoFilterOn();
                    }
                } else {
                    promoPriceTextView.setTextColor(Color.parseColor("#C7C7C7"));
                }

                // Redraws the current entry through the base class so that the bundle line, points
                // and banner phrase follow the new toggle state; historyList has to hold an entry
                // at selectedIndex.
                NewPriceHistoryView.this.displayData((PriceHistoryData) NewPriceHistoryView.this.historyList.get(NewPriceHistoryView.this.selectedIndex));
                // Once the toggle has been tapped, the new-tip setting is stored as "false" if it
                // still reads true.
                if (SettingsManager.getInstance().getBoolean(SettingsManager.SettingsKey.ShowPriceHistoryViewNewTip, true)) {
                    SettingsManager.getInstance().setValue(SettingsManager.SettingsKey.ShowPriceHistoryViewNewTip, "false");
                }
            }
        });

        // The expand and trend-link clicks do nothing here but report the current selectedIndex to
        // the listener.
        expandView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    getListener().onExpandClicked(NewPriceHistoryView.this.selectedIndex);
                }
            }
        });


        trendAnalysisView.linkText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    getListener().onTrendClicked(NewPriceHistoryView.this.selectedIndex);
                }
            }
        });
    }

    /**
     * Shows or hides the expand icon; the null check allows the call at any time.
     */
    public void setShowScale(boolean showScale) {
        if (this.expandIcon != null) {
            this.expandIcon.setVisibility(showScale ? VISIBLE : GONE);
        }
    }

    /**
     * Returns while there is no chart. The first call after that sets the latch and switches chart
     * touch on, and every later call returns at the latch check without changing the chart.
     */
    public void setCanTouch(boolean canTouch) {
        if (lineChart == null)
            return;

        // 已设置过一次，不再重复设置
        if (this.canTouch)
            return;

        this.canTouch = true;

        lineChart.setCanTouch(true);
    }
}

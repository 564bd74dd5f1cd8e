/*
 * Turns price-history records into chart-ready data and drives a NewLineChartView with it, leaving
 * the text display to subclass hooks. BaseData converts one history record, an optional
 * promotional history and a list of promotion entries into line points, lookup maps keyed by
 * timestamp, and five-step axis ranges and labels. The view holds a list of BaseData;
 * setSelectedIndex picks one entry, and showData pushes its trend, tags and axes to the chart
 * before asking it to reload. An inner callback, registered by setLineChartView, turns each touch
 * position into the page price, normal promotional price and promotional price under the finger
 * and hands them to empty hook methods. setDataSource must come before setSelectedIndex or any
 * touch, since both read the list's size.
 */
package com.gallavan.core.view.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.Point;
import com.gallavan.app.enty.PriceAnalysis;
import com.gallavan.app.enty.PriceHistory;
import com.gallavan.app.enty.PriceTrend;
import com.gallavan.app.enty.PriceTrendManager;
import com.gallavan.app.enty.PromoHistory;
import com.gallavan.core.util.DateUtils;
import com.gallavan.core.util.GWDHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base view that subclasses extend by overriding the empty update and onTouched hooks; it owns no
 * layout of its own and only works through the injected chart view.
 */
public class CommonPriceChartLineView extends ConstraintLayout {
    private static final String TAG = "CommonPriceChartLineVie";

    /**
     * Precomputed state for one chart page; all of it is filled once by initData in the
     * constructor, and times are in epoch seconds (they are multiplied by 1000 before formatting).
     */
    public static class BaseData{
        public List<PointF> points;
        /**
         * Subset of points whose source Point has tag 1, kept in the same order.
         */
        public List<PointF> pricePoints;

        /**
         * Tip texts from the analysis, looked up by the period number as a string to fill tip.
         */
        public Map<String,String> tipMap;
        public String tip;
        public List<String> xLabels;
        public List<String> yLabels;
        public PriceAnalysis analysis;

        /**
         * Highest and lowest prices of the main history; a missing value becomes 0, which addDots
         * and the axis range then treat as a real price.
         */
        public double maxPrice = 0;
        public double minPrice = 0;
        public long maxPriceTime = 0;
        public long minPriceTime = 0;


        //促销价走势
        public double promoMaxPrice = 0;
        public double promoMinPrice = 0;
        public long promoMaxPriceTime = 0;
        public long promoMinPriceTime = 0;
        public List<PointF> promoPoints;

        public PromoHistory promoMinItem;

        /**
         * Promotion entries grouped by their exact time as a string: promoPointMap holds entries
         * where isPromoPrice() is true, pointMap holds the rest; both stay null when there are no
         * entries.
         */
        public Map<String, List<PromoHistory>> promoPointMap;
        public Map<String, List<PromoHistory>> pointMap;


        /**
         * Axis bounds in chart units: x in epoch seconds, y in price, copied into the chart's
         * coordinates by updateLineChartViewWithData.
         */
        public float xStart = 0;
        public float xEnd = 0;
        public float yStart = 0;
        public float yEnd = 0;

        public PriceTrend trend = PriceTrend.NOCHANGE;
        public List<PromoHistory> promoHistories;

        /**
         * Period number and name copied from the history; zero and empty when absent.
         */
        public int period = 0;
        public String periodName = "";
        public BaseData(PriceHistory history, PriceHistory promoHistory, List<PromoHistory> promoHistories, PriceAnalysis analysis, PriceTrend trend){
            initData(history, promoHistory, promoHistories, analysis, trend);
        }


        /**
         * Returns the promotion entries on the same calendar day as time, which is in milliseconds
         * while each entry's time is in seconds; gives null without entries and an empty list when
         * none match.
         */
        public List<PromoHistory> getPromoWidthDate(long time) {

            if (promoHistories == null) {
                return null;
            }

            List<PromoHistory> tmpPromoHistory = new ArrayList<>();
            for (PromoHistory history : promoHistories) {
                String day1 = DateUtils.dateFormat(history.time * 1000, "yyyy-MM-dd");
                String day2 = DateUtils.dateFormat(time, "yyyy-MM-dd");
                if (day2 != null && day2.equals(day1)) {
                    //同一天促销数据
                    tmpPromoHistory.add(history);
                }
            }

            return tmpPromoHistory;
        }

        /**
         * Same day filter as getPromoWidthDate but takes the day already formatted as yyyy-MM-dd;
         * returns null for an empty day string or without entries.
         */
        public List<PromoHistory> toPromoProintsWithDate(String startTime) {
            if (TextUtils.isEmpty(startTime)) {
                return null;
            }

            if (promoHistories == null) {
                return null;
            }


            List<PromoHistory> tmpPromoPoints = new ArrayList<>();
            for (PromoHistory item : promoHistories) {
                if (startTime.equals(DateUtils.dateFormat(item.time * 1000, "yyyy-MM-dd"))) {
                    tmpPromoPoints.add(item);
                }
            }

            return tmpPromoPoints;
        }

        /**
         * With a null history every field keeps its default. Otherwise the steps run in order:
         * prices and tip, line points, promo points, sorting and grouping of entries, the promo
         * minimum entry, then the y axis and the x axis, which both depend on the prices and
         * points found earlier.
         */
        protected void initData(PriceHistory history, PriceHistory promoHistory, List<PromoHistory> promoHistories, PriceAnalysis priceAnalysis, PriceTrend trend) {
            if (history == null) {
                return;
            }

            this.analysis = priceAnalysis;
            if (priceAnalysis != null) {
                tipMap = priceAnalysis.tips;
            }

            maxPrice = history.maxPrice == null ? 0 : history.maxPrice;
            minPrice = history.minPrice == null ? 0 : history.minPrice;
            maxPriceTime = history.maxPriceTime == null ? 0 : history.maxPriceTime;
            minPriceTime = history.minPriceTime == null ? 0 : history.minPriceTime;

            this.trend = trend == null ? PriceTrend.NOCHANGE : trend;

            int priod = history.period == null ? 0 : history.period;
            period = priod;
            if (tipMap != null) {
                // For period 30 the tip is tipMap.get("30"); a missing key leaves tip null.
                tip = tipMap.get(priod + "");
            }
            periodName = history.periodName == null ? "" : history.periodName;

            // Each Point's inner PointF is added as is, so points and pricePoints share the same
            // objects.
            if (history.points != null) {
                points = new ArrayList<>(history.points.size());
                pricePoints = new ArrayList<>(history.points.size());
                for (Point point : history.points) {
                    points.add(point.point);
                    if (point.tag == 1) {
                        pricePoints.add(point.point);
                    }
                }
            }


            // Promo prices stay 0 without a promotional history; later steps read 0 as no
            // promotional price.
            if (promoHistory != null) {
                //促销的数据
                promoMaxPrice = promoHistory.maxPrice == null ? 0 : promoHistory.maxPrice;
                promoMinPrice = promoHistory.minPrice == null ? 0 : promoHistory.minPrice;
                promoMaxPriceTime = promoHistory.maxPriceTime == null ? 0 : promoHistory.maxPriceTime;
                promoMinPriceTime = promoHistory.minPriceTime == null ? 0 : promoHistory.minPriceTime;

            }

            // Promo points are copied with no tag filter, unlike the main line.
            if (promoHistory != null && promoHistory.points != null) {
                promoPoints = new ArrayList<>(promoHistory.points.size());
                for (Point point : promoHistory.points) {
                    promoPoints.add(point.point);
                }
            }
            // The passed list itself is sorted in place by time, so the caller sees the new order
            // too.
            this.promoHistories = promoHistories;
            if (promoHistories != null && promoHistories.isEmpty() == false) {
                Collections.sort(this.promoHistories, new Comparator<PromoHistory>() {
                    @Override
                    public int compare(PromoHistory o1, PromoHistory o2) {
                        return o1.time.compareTo(o2.time);
                    }
                });
            }

            // Several entries can share one time; each key keeps them in time-sorted order.
            if (promoHistories != null && promoHistories.isEmpty() == false) {
                promoPointMap = new HashMap<>();
                pointMap = new HashMap<>();
                for (PromoHistory history1 : promoHistories) {

                    if (history1.isPromoPrice()) {
                        List<PromoHistory> tmpPromoHistories = promoPointMap.get(String.valueOf(history1.time));
                        if (tmpPromoHistories == null) {
                            tmpPromoHistories = new ArrayList<>();
                            tmpPromoHistories.add(history1);
                        } else {
                            tmpPromoHistories.add(history1);
                        }

                        promoPointMap.put(String.valueOf(history1.time), tmpPromoHistories);
                    } else {
                        List<PromoHistory> tmpPromoHistories = pointMap.get(String.valueOf(history1.time));
                        if (tmpPromoHistories == null) {
                            tmpPromoHistories = new ArrayList<>();
                            tmpPromoHistories.add(history1);
                        } else {
                            tmpPromoHistories.add(history1);
                        }

                        pointMap.put(String.valueOf(history1.time), tmpPromoHistories);
                    }
                }
            }

            // Picks, among the promotion entries at the promo minimum time, the first whose price
            // equals promoMinPrice exactly; if none matches, the first entry at that time is used
            // instead.
            if (promoPointMap != null && promoPointMap.containsKey(String.valueOf(promoMinPriceTime))) {
                List<PromoHistory> promoHistoryList = promoPointMap.get(String.valueOf(promoMinPriceTime));
                for (PromoHistory promoHistory1 : promoHistoryList) {
                    if (promoHistory1.price.doubleValue() == promoMinPrice) {
                        this.promoMinItem = promoHistory1;
                        break;
                    }
                }
                if (promoMinItem == null) {
                    promoMinItem = promoHistoryList.get(0);
                }
            }


            // A promo price widens the range only when it is positive and beyond the main price.
            double totalMaxPrice = promoMaxPrice > 0 && promoMaxPrice > maxPrice ? promoMaxPrice : maxPrice;
            double totalMinPrice = promoMinPrice > 0 && promoMinPrice < minPrice ? promoMinPrice : minPrice;

            // Pads the range by 10% below and above. Example: min 80 and max 120 give 72 and 132.
            totalMinPrice = totalMinPrice * 0.9;
            totalMaxPrice = totalMaxPrice * 1.1;


            // Step is rounded up to a whole number: (132 - 72) / 5 = 12, so yStart 72 and yEnd 72
            // + 5 * 12 = 132.
            double div = (totalMaxPrice - totalMinPrice) / 5;
            div = Math.ceil(div);

            double startDiv = Math.floor(totalMinPrice);
            yStart = (float) startDiv;
            yEnd = (float) (startDiv + 5 * div);

            // Five labels from yStart upward, one per step (72, 84, 96, 108, 120 in the example);
            // yEnd gets no label.
            List<String> tmpYLabels = new ArrayList<>(5);
            for (int i = 0; i < 5; i++) {
                double value = startDiv + i * div;
                tmpYLabels.add(GWDHelper.formatPriceNum(value, "0"));
            }
            yLabels = tmpYLabels;


            // The main line sets the x range from its first and last points, so they are assumed
            // to be in ascending x order.
            if (points != null && !points.isEmpty()) {
                xStart = points.get(0).x;
                xEnd = points.get(points.size() - 1).x;
            }

            if (promoPoints != null && !promoPoints.isEmpty()) {
                PointF firstPoint = promoPoints.get(0);
                // The promo line sets xStart when no main points exist or when it starts earlier,
                // and extends xEnd when it ends later. With neither line, both stay 0.
                if (points == null || points.isEmpty() || firstPoint.x < xStart) {
                    xStart = firstPoint.x;
                }

                PointF endPoint = promoPoints.get(promoPoints.size() - 1);
                if (endPoint.x > xEnd) {
                    xEnd = endPoint.x;
                }
            }

            // Six x labels for five equal spans, with the two ends left blank. Example: xStart
            // 1000 and xEnd 6000 give dates for 2000, 3000, 4000 and 5000 seconds.
            float xDiv = (xEnd - xStart) / 5;
            List<String> tmpXLabels = new ArrayList(6);
            tmpXLabels.add("");
            for (int i = 1; i < 5; i++) {
                float value = xStart + i * xDiv;
                tmpXLabels.add(DateUtils.dateFormat((long) value * 1000L, "MM-dd"));
            }
            tmpXLabels.add("");

            xLabels = tmpXLabels;

        }

    }

    /**
     * Listener for the owner of this view; every method has an empty default, so implementers
     * override only what they need.
     */
    public static interface CallBack {
        public default void onLineChartViewTouch(boolean touch){}
        public default void onChartViewChangedTouch(boolean select){}
        public default void onPromoPriceDataDisplay(boolean display){}

    }

    private NewLineChartView lineChartView;

    protected CallBack callBack;

    /**
     * Pages to choose from; setSelectedIndex and the touch callback index into it.
     */
    protected List<? extends BaseData> dataSource;

    protected Market market;

    /**
     * Page used by the touch callback; -1 means none, and the callback then does nothing.
     */
    protected int selectedIndex = -1;

    /**
     * Currency prefix put before every formatted price in tags and touch texts.
     */
    protected String currentSymbol = GWDHelper.rmbSymbol();

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Replaces the chart's callback with the inner handler and enables touch, so touch events
     * reach the onTouched hooks below.
     */
    public void setLineChartView(NewLineChartView lineChartView) {
        this.lineChartView = lineChartView;

        if (this.lineChartView != null) {
            this.lineChartView.setCallback(new WeakNewLineChartViewCallBack());
            this.lineChartView.setCanTouch(true);
        }
    }

    /**
     * Only a DetailLineChartView receives the symbol directly; other chart views get it only
     * through the texts built here.
     */
    public void setCurrentSymbol(String currentSymbol) {
        this.currentSymbol = currentSymbol;
        if (lineChartView != null && lineChartView instanceof DetailLineChartView) {
            ((DetailLineChartView) lineChartView).setCurrencySymbol(currentSymbol);
        }
    }

    public void setMarket(Market market) {
        this.market = market;
    }

    public void setDataSource(List<? extends BaseData> dataSource) {
        this.dataSource = dataSource;
    }

    public CommonPriceChartLineView(Context context) {
        this(context, null);
    }

    public CommonPriceChartLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonPriceChartLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * True when any label contains str as a substring; an empty list gives false.
     */
    protected boolean subContain(List<String> labels, String str) {
        for (String label : labels) {
            if (label.contains(str)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Out of range indexes are ignored. The callback gets true when the index differs from the
     * selectedIndex field, then the page is shown.
     */
    public void setSelectedIndex(int selectedIndex) {
        if (selectedIndex >= 0 && selectedIndex < dataSource.size()) {
            if (callBack != null) {
                callBack.onChartViewChangedTouch(this.selectedIndex != selectedIndex);
            }
            showData(dataSource.get(selectedIndex));
        }
    }

    /**
     * Axes are written before reloadData so the redraw uses the new ranges; the touch line of a
     * DetailLineChartView is hidden after the reload.
     */
    protected void showData(BaseData data) {

        setPriceTrend(data.trend);

        //这里主要是文字显示
        updateCurrentData(data);

        //设置label数据
        addDots(data,
                new PointF(data.minPriceTime, (float) data.minPrice),
                new PointF(data.maxPriceTime, (float) data.maxPrice),
                new PointF(data.promoMinPriceTime, (float) data.promoMinPrice));

        //设置坐标平面数据
        updateLineChartViewWithData(data);

        if (lineChartView != null) {
            lineChartView.reloadData();
            if (lineChartView instanceof DetailLineChartView) {
                DetailLineChartView detailLineChartView = (DetailLineChartView) lineChartView;
                detailLineChartView.hideTouchLine();
            }
        }
    }

    /**
     * Grid counts follow the label counts, six for x and five for y, as built by initData.
     */
    protected void updateLineChartViewWithData(BaseData data) {
        if (lineChartView == null || data == null) {
            return;
        }

        //更新数据源
        lineChartView.xCoordinate.labels.values = data.xLabels;
        lineChartView.xCoordinate.grid.count = data.xLabels.size();
        lineChartView.xCoordinate.value.start = data.xStart;
        lineChartView.xCoordinate.value.end = data.xEnd;

        lineChartView.yCoordinate.labels.values = data.yLabels;
        lineChartView.yCoordinate.grid.count = data.yLabels.size();
        lineChartView.yCoordinate.value.start = data.yStart;
        lineChartView.yCoordinate.value.end = data.yEnd;

    }

    /**
     * Looks up the display text for the trend and passes it to the updatePriceTrend hook; nothing
     * is passed when the manager returns no map.
     */
    private void setPriceTrend(PriceTrend priceTrend) {
        Map<PriceTrend, String> trendMap = PriceTrendManager.shared().getPriceTrendLabel(priceTrend);
        if (trendMap != null) {
            updatePriceTrend(priceTrend, trendMap.get(priceTrend));
        }
    }

    /**
     * Hook for subclasses to show the trend; trendText may be null if the map lacks that trend.
     */
    protected void updatePriceTrend(PriceTrend priceTrend, String trendText) {

    }

    protected void updateCurrentData(BaseData data) {

    }


    /**
     * priceTags holds the low and promotional tags from addDots; priceTagsNew holds tags built
     * from the analysis days.
     */
    private List<Tag> priceTags;
    private List<Tag> priceTagsNew;


    /**
     * Rebuilds priceTags on each call. The low tag appears only when min and max differ, the
     * multi-item tag only when a positive promo minimum is below the main minimum, then one tag
     * for each promo day that has a price.
     */
    protected void addDots(BaseData data, PointF lowPricePoint, PointF highPricePoint, PointF promoLowPricePoint) {
        priceTags = new ArrayList<>();
        if (data.minPrice != data.maxPrice) {
            String lowPrice = String.format("%s%s", currentSymbol, GWDHelper.formatPriceNum(data.minPrice, "0.##"));
            Tag lowTag = new Tag();
            lowTag.priceTagColor = Color.parseColor("#FF00B3BE");
            lowTag.price = lowPrice;
            lowTag.time = DateUtils.dateFormat(data.minPriceTime * 1000, "MM-dd");
            lowTag.label = "单件最低";
            priceTags.add(lowTag);
        }


        // Example: minPrice 100 and promoMinPrice 89.5 add a second tag with 89.5; a promoMinPrice
        // of 0 adds none.
        if (data.promoMinPrice > 0 && data.promoMinPrice < data.minPrice) {
            String promoPrice = String.format("%s%s", currentSymbol, GWDHelper.formatPriceNum(data.promoMinPrice, "0.##"));
            String time = DateUtils.dateFormat(data.promoMinPriceTime * 1000, "MM-dd");
            Tag highTag = new Tag();
            highTag.priceTagColor = Color.parseColor("#FFFF463D");
            highTag.price = promoPrice;
            highTag.time = DateUtils.dateFormat(data.promoMinPriceTime * 1000, "MM-dd");
            highTag.label = "多件最低";
            priceTags.add(highTag);
        }

        if (data.analysis != null) {

            // Promo day tags carry only price and label; their color stays 0 and their time null.
            if (data.analysis.promoDays != null && !data.analysis.promoDays.isEmpty()){
                List<PriceAnalysis.Day> promoDays = data.analysis.promoDays;

                for (PriceAnalysis.Day promoDay : promoDays) {
                    if (promoDay.price == null) {
                        continue;
                    }

                    Tag tag = new Tag();
                    tag.price = String.format("%s%s", currentSymbol, GWDHelper.formatPriceNum(promoDay.price, "0.##"));
                    tag.label = promoDay.show;
                    priceTags.add(tag);
                }
            }


            // When days is null the method returns before touching priceTagsNew, so the list from
            // an earlier call stays in place.
            ArrayList<PriceAnalysis.Day> days = data.analysis.days;
            if (days == null) {
                return;
            }

            this.priceTagsNew = new ArrayList<>();
            for (PriceAnalysis.Day day : days) {
                if (day.price == null) {
                    continue;
                }

                Tag tag = new Tag();
                tag.price = String.format("%s%s", currentSymbol, GWDHelper.formatPriceNum(day.price, "0.##"));
                tag.label = day.show;
                priceTagsNew.add(tag);
            }

        }
    }

    /**
     * Returns 1 only with a market whose id is neither of the two listed ids and when
     * showedPromoFlag() is false; every other case gives 0. The touch handler uses 1 to pick the
     * combined price title.
     */
    private int marketType() {
        if (market == null) {
            return 0;
        }

        if (market.getId().intValue() == 123 ||  market.getId().intValue() == 83) {
            return 0;
        }else if (showedPromoFlag()) {
            return 0;
        }else {
            return 1;
        }
    }


    /**
     * Forwards touch start and end to the external callback, if one is set.
     */
    protected void onLineChartViewTouch(boolean isTouchStart) {
        if (this.callBack != null) {
            this.callBack.onLineChartViewTouch(isTouchStart);
        }
    }

    /**
     * The following empty methods are hooks called from the inner touch handler; overloads with an
     * istoday flag are called right after the ones without, so a subclass may override either
     * form.
     */
    protected void onLineChartViewTouchState(boolean isTouchStart){

    }

    protected void onTouchedDate(long dateTime){

    }

    protected void onTouchedPagePrice(Double price, String titlt,String symtol, boolean istoday){

    }

    protected void onTouchedPagePrice(Double price, String titlt,String symtol){

    }

    protected void onTouchedNormalPromoPrice(Double price,Double summary,String symbol, String info, boolean istoday){

    }

    protected void onTouchedNormalPromoPrice(Double price,String symbol, String info){

    }

    protected void onTouchedIsPromoPrice(Double price,Double summary, String symbol,String info, boolean istoday){

    }

    protected void onTouchedIsPromoPrice(Double price, String symbol,String info){

    }

    protected void onTouchActionCancle(){

    }

    protected void onTouchedAction(int eventAction){

    }

    /**
     * Subclasses return true to force marketType to 0.
     */
    protected boolean showedPromoFlag(){
        return false;
    }


    protected List<Tag> getPriceTags() {
        return priceTags;
    }

    /**
     * May be null until addDots has run with analysis days.
     */
    public List<Tag> getPriceTagsNew() {
        return priceTagsNew;
    }

    /**
     * One price label; priceTagColor is an ARGB int, 0 when unset.
     */
    protected static class Tag {
        public int priceTagColor = 0;

        public String price;
        public String time;
        public String label;
    }

    /**
     * Bridges chart touch events to this view's hooks; as an inner class it reads dataSource,
     * selectedIndex and currentSymbol from the outer view.
     */
    protected class WeakNewLineChartViewCallBack implements NewLineChartView.Callback {

        @Override
        public void onLineChartViewTouchMove(PointF touchPoint, float xValue) {
            // xValue is in epoch seconds, so it is scaled to milliseconds for dates.
            long moveTime = (long) (xValue * 1000);

            onTouchedDate(moveTime);

            // Without a valid page the date hook alone is called.
            if (selectedIndex >= 0 && selectedIndex < dataSource.size()) {
                BaseData data = dataSource.get(selectedIndex);
                //在touch的点寻找点数据
                String promoPriceTitle = "";
                // The page price title depends on marketType: 1 gives the combined title, 0 the
                // page price title only.
                int suitType = marketType();
                if (suitType == 1) {
                    promoPriceTitle = "到手价/页面价";
                }else {
                    promoPriceTitle = "页面价";
                }
                Double originalPrice = null;
                Double nowPrice = null;
                Double normalPromoPrice = null;
                String nowPriceTip = null;
                PromoHistory promoHistory = null;
                PromoHistory promoOriginalHistory = null;
                if (data.points != null) {
                    // Step lookup: a point's price holds until the next point. Example: points at
                    // x 100, 200, 300 with prices 10, 12, 9 give 12 for xValue 250, 9 for 350, and
                    // null for 50.
                    for (int i = 1; i < data.points.size(); i++) {
                        if (xValue >= data.points.get(i - 1).x && xValue < data.points.get(i).x) {
                            double value = data.points.get(i - 1).y;
                            originalPrice = value;
                            if (data.pointMap != null) {
                                // The key is the point's x truncated to long, so it only matches
                                // entries whose time is that same whole number.
                                String key = String.valueOf(((long)data.points.get(i - 1).x));
                                List<PromoHistory> promoHistories = data.pointMap.get(key);
                                if (promoHistories != null && !promoHistories.isEmpty()) {
                                    promoOriginalHistory = promoHistories.get(0);
                                }
                            }
                        }
                    }
                    // At or past the last point, the last price holds.
                    if (!data.points.isEmpty() && xValue >= data.points.get(data.points.size() - 1).x) {
                        double value = data.points.get(data.points.size() - 1).y;
                        originalPrice = value;
                        if (data.pointMap != null) {
                            String key = String.valueOf(((long)data.points.get(data.points.size() -1).x));
                            List<PromoHistory> promoHistories = data.pointMap.get(key);
                            if (promoHistories != null && !promoHistories.isEmpty()) {
                                promoOriginalHistory = promoHistories.get(0);
                            }
                        }
                    }
                }
                //当前时间和当前选择时间是否一致
                String timeKeyNow = DateUtils.dateFormat(Calendar.getInstance().getTime().getTime(), "yyyy-MM-dd");
                // Compares the device's current day with the touched day to set the istoday flag.
                String timeKeyMove = DateUtils.dateFormat(moveTime, "yyyy-MM-dd");
                onTouchedPagePrice(originalPrice,promoPriceTitle,currentSymbol, timeKeyNow.equals(timeKeyMove));
                // Same step lookup on the promo line. Inside a span the price stays even when no
                // entry exists that day; at or past the last promo point it is dropped when that
                // day has no entry.
                if (data.promoPoints != null && !data.promoPoints.isEmpty()) {
                    for (int i = 1; i < data.promoPoints.size(); i++) {
                        if (xValue >= data.promoPoints.get(i - 1).x && xValue < data.promoPoints.get(i).x) {
                            double value = data.promoPoints.get(i - 1).y;
                            nowPrice = value;
                            List<PromoHistory> promoHistoryList = data.getPromoWidthDate((long) data.promoPoints.get(i - 1).x * 1000L);
                            if (promoHistoryList != null && !promoHistoryList.isEmpty()) {
                                promoHistory = promoHistoryList.get(0);
                            }
                        }
                    }
                    if (xValue >= data.promoPoints.get(data.promoPoints.size() - 1).x) {
                        double value = data.promoPoints.get(data.promoPoints.size() - 1).y;
                        nowPrice = value;
                        List<PromoHistory> promoHistoryList = data.getPromoWidthDate((long) data.promoPoints.get(data.promoPoints.size() - 1).x * 1000L);
                        if (promoHistoryList != null && !promoHistoryList.isEmpty()) {
                            promoHistory = promoHistoryList.get(0);
                        } else {
                            nowPrice = null;
                        }
                    }
                }
                // An entry with both prices replaces the line's page price with its originalPrice
                // and reports the page price a second time.
                if (promoOriginalHistory != null) {
                    if (promoOriginalHistory.price != null && promoOriginalHistory.originalPrice != null) {
                        normalPromoPrice = promoOriginalHistory.price;
                        originalPrice = promoOriginalHistory.originalPrice;
                        onTouchedPagePrice(originalPrice,promoPriceTitle,currentSymbol, timeKeyNow.equals(timeKeyMove));
                    }
                    nowPriceTip = promoOriginalHistory.toInfoString();
                }
                // normalPromoPrice and nowPriceTip stay null when no matching entry was found.
                onTouchedNormalPromoPrice(normalPromoPrice,currentSymbol,nowPriceTip);
                onTouchedNormalPromoPrice(normalPromoPrice,originalPrice,currentSymbol,nowPriceTip,timeKeyNow.equals(timeKeyMove));
                String infoTip = null;

                // The info text is prefixed with the entry's page price when it has one.
                if (promoHistory != null) {
                    infoTip = promoHistory.toInfoString();
                    if (promoHistory.originalPrice != null) {
                        infoTip = String.format("页面价%s%s  %s", currentSymbol, GWDHelper.formatPriceNum(promoHistory.originalPrice, "0.##"), infoTip);
                    }
                }

                // Comparison at two decimals: 99.999 and 100 both format as "100", so the
                // promotional price is treated as equal and dropped.
                DecimalFormat decimalFormat = new DecimalFormat("0.##");
                if (originalPrice != null && nowPrice != null && decimalFormat.format(originalPrice).equals(decimalFormat.format(nowPrice))) {
                    nowPrice = null;
                }

                // promo price equal to the normal promo price is not shown twice
                if (normalPromoPrice != null && nowPrice != null && decimalFormat.format(normalPromoPrice).equals(decimalFormat.format(nowPrice))) {
                    nowPrice = null;
                }

                // nowPrice reaches the hooks only when it differs from both the page price and the
                // normal promotional price.
                onTouchedIsPromoPrice(nowPrice,currentSymbol,infoTip);
                onTouchedIsPromoPrice(originalPrice,nowPrice,currentSymbol,infoTip,timeKeyNow.equals(timeKeyMove));
            }
        }

        /**
         * The remaining overrides pass chart events straight to the outer view's hooks.
         */
        @Override
        public void onLineChartViewTouch(boolean isTouchStart) {
            CommonPriceChartLineView.this.onLineChartViewTouch(isTouchStart);
        }

        @Override
        public void onLineChartViewTouchState(boolean isTouchStart) {
            CommonPriceChartLineView.this.onLineChartViewTouchState(isTouchStart);
        }

        @Override
        public void onLineChartViewTouchCancle() {
            CommonPriceChartLineView.this.onTouchActionCancle();
        }

        @Override
        public void onLineChartTouchState(int eventAction) {
            CommonPriceChartLineView.this.onTouchedAction(eventAction);
        }

    }
}

/*
 * Hosts a price-history line chart and turns one selected data set into trend text, price tags,
 * axis settings and touch read-outs. A caller sets the market, the BaseData list and a chart view;
 * setSelectedIndex then picks an entry, and showData pushes its trend, tags and axis ranges into
 * the chart before reloading it. BaseData derives all of this once, at construction, from raw page
 * and promo price histories: point lists, per-day history maps, a padded y range and five-part x
 * labels. While the user drags, the inner callback maps the touched x value back to the page and
 * promo prices in effect at that moment and hands them to overridable hooks, which do nothing
 * here.
 */
package com.gallavan.core.view.chartnew;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses show the results by overriding the empty hooks below; with selectedIndex at -1, a
 * drag reports only the touched date and no prices.
 */
public class CommonPriceChartLineViewNew extends ConstraintLayout {

    private static final String TAG = "CommonPriceChartLineVie";
    protected Market market;
    protected List<? extends BaseData> dataSource;
    protected CallBack callBack;
    private NewLineChartViewNew lineChartView;
    /**
     * Only replaced when the analysis has a day list, so after selecting an entry without one it
     * still holds the previous entry's tags, or null if none was ever built.
     */
    private ArrayList<Tag> priceNewTags;
    /**
     * Rebuilt from scratch on every addDots call.
     */
    private List<Tag> priceTags;

    protected int selectedIndex = -1;
    protected String currentSymbol;

    public CommonPriceChartLineViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Default currency symbol; every price string built later is prefixed with whatever this
        // field holds at that moment.
        this.currentSymbol = GWDHelper.rmbSymbol();
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void setLineChartView(NewLineChartViewNew lineChartView) {
        this.lineChartView = lineChartView;
        if (lineChartView != null) {
            // From here on the chart's touch events reach this view's hooks and the outer CallBack
            // through the inner class.
            lineChartView.setCallback(new WeakNewLineChartViewCallBack());
            lineChartView.setCanTouch(true);
        }
    }

    public void setCurrentSymbol(String currentSymbol) {
        // Tags already built keep the old symbol until showData runs again; only the detail chart
        // type is told about the change directly.
        this.currentSymbol = currentSymbol;
        if (lineChartView != null) {
            if (lineChartView instanceof DetailLineChartViewNew) {
                ((DetailLineChartViewNew)lineChartView).setCurrencySymbol(currentSymbol);
            }
        }
    }

    public void setMarket(Market market) {
        this.market = market;
    }

    public void setDataSource(List<? extends BaseData> dataSource) {
        this.dataSource = dataSource;
    }

    public CommonPriceChartLineViewNew(Context context) {
        this(context, null);
    }

    public CommonPriceChartLineViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Substring match: true when any element contains str, so an empty list gives false.
     */
    protected boolean subContain(List<String> array, String str) {
        for (String a : array) {
            if (a.contains(str)) return true;
        }
        return false;
    }

    public void setSelectedIndex(int selectedIndex) {
        // Requires setDataSource first; an out-of-range index is ignored without notifying the
        // callback.
        if (selectedIndex < 0 || selectedIndex >= this.dataSource.size()) {
            return;
        }
        if (callBack != null) {
            // Called before the field is updated so it can compare old and new; reselecting the
            // same index reports false but still redraws.
            callBack.onChartViewChangedTouch(this.selectedIndex != selectedIndex);
        }
        this.selectedIndex = selectedIndex;
        showData(this.dataSource.get(selectedIndex));
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    protected void showData(BaseData data) {
        // Trend text, then the current-data hook, then tags, then axes; the chart reload comes
        // last so it draws the new axis values.
        this.setPriceTrend(data.trend);
        this.updateCurrentData(data);
        addDots(data, new PointF((float) data.minPriceTime, (float) data.minPrice), new PointF((float) data.maxPriceTime, (float) data.maxPrice), new PointF((float) data.promoMinPriceTime, (float) data.promoMinPrice));

        // 设置折线图
        updateLineChartViewWithData(data);
        if(this.lineChartView != null) {
            lineChartView.reloadData();
            // The touch line is hidden because any read-out on screen belongs to the previously
            // shown data.
            if (lineChartView instanceof DetailLineChartViewNew) {
                ((DetailLineChartViewNew)lineChartView).hideTouchLine();
            }
        }
    }

    protected void updateCurrentData(BaseData data) {

    }

    protected void updatePriceTrend(PriceTrend trend, String tip) {

    }

    /**
     * 填充折线图的数据
     *
     * @param data
     */
    protected void updateLineChartViewWithData(BaseData data) {
        if (lineChartView != null && data != null) {
            lineChartView.xCoordinate.labels.values = data.xLabels;
            // Grid count follows label count; BaseData supplies six x labels and five y labels.
            lineChartView.xCoordinate.grid.count = data.xLabels.size();
            lineChartView.xCoordinate.value.start = data.xStart;
            lineChartView.xCoordinate.value.end = data.xEnd;

            lineChartView.yCoordinate.labels.values = data.yLabels;
            lineChartView.yCoordinate.grid.count = data.yLabels.size();
            lineChartView.yCoordinate.value.start = data.yStart;
            lineChartView.yCoordinate.value.end = data.yEnd;

            // The first and last x labels from BaseData are empty strings, so the grid lines at
            // both ends are hidden too.
            lineChartView.xCoordinate.grid.endVisible = false;
            lineChartView.xCoordinate.grid.headVisible = false;
        }
    }

    private void setPriceTrend(PriceTrend priceTrend) {
        // The hook runs only when the manager returns a map; its label may still be null if the
        // map lacks this trend.
        Map<PriceTrend, String> keyValue = PriceTrendManager.shared().getPriceTrendLabel(priceTrend);
        if (keyValue != null) {
            this.updatePriceTrend(priceTrend, keyValue.get(priceTrend));
        }
    }

    /**
     * 生成价格点的tag
     *
     * @param minItem
     * @param maxItem
     * @param promoMinItem
     */
    protected void addDots(BaseData data, PointF minItem, PointF maxItem, PointF promoMinItem) {
        priceTags = new ArrayList<>();
        // A flat history (minimum equals maximum) gets no minimum tag; stored times are in
        // seconds, hence the multiplication by 1000.
        if (data .minPrice != data.maxPrice) {
            String minPriceText = String.format("%s%s", currentSymbol, GWDHelper.formatPriceNum(data.minPrice, "0.##"));
            Tag tag = new Tag();
            tag.priceTagColor = Color.parseColor("#31C3B2");
            tag.price = minPriceText;
            tag.time = DateUtils.dateFormat(data.minPriceTime * 1000L, "MM-dd");
            tag.label = "单件最低";
            priceTags.add(tag);
        }
        // Needs a real promo price that beats the page minimum: page minimum 99 and promo 89 add
        // the tag, promo 0 or 105 do not.
        if (data.promoMinPrice > 0 && data.promoMinPrice < data.minPrice) {
            String minPriceText = String.format("%s%s", currentSymbol, GWDHelper.formatPriceNum(data.promoMinPrice, "0.##"));
            String promoMinPriceTimeText = DateUtils.dateFormat(data.promoMinPriceTime * 1000L, "MM-dd");
            Tag tag1 = new Tag();
            tag1.priceTagColor = Color.parseColor("#FF463D");
            tag1.price = minPriceText;
            tag1.time = promoMinPriceTimeText;
            tag1.label = "多件最低";

            priceTags.add(tag1);
        }

        if (data.analysis != null) {
            List<PriceAnalysis.Day> days = data.analysis.promoDays;
            if (days != null && !days.isEmpty()) {
                for (PriceAnalysis.Day day : days) {
                    if (day.price == null) continue;
                    // Promo-day tags carry no time and keep the transparent default color.
                    Tag tag = new Tag();
                    tag.price = String.format("%s%s", currentSymbol, GWDHelper.formatPriceNum(day.price, "0.##"));
                    tag.label = day.show;
                    priceTags.add(tag);
                }
            }

            ArrayList<PriceAnalysis.Day> days1 = data.analysis.days;
            if (days1 != null) {
                // A new list only when the analysis has days; see the field comment.
                priceNewTags = new ArrayList<>();
                for (PriceAnalysis.Day item : days1) {
                    if (item.price == null) {
                        continue;
                    }
                    Tag tag = new Tag();
                    tag.price = String.format("%s%s", currentSymbol, GWDHelper.formatPriceNum(item.price, "0.##"));
                    tag.label = item.show;
                    // 日期格式：
                    // 如果时间是今年：显示04.02
                    // 如果时间不是今年：显示2022.04.03
                    Date date = DateUtils.dateFromString(item.date, "yyyy-MM-dd");
                    // Left null when the date string cannot be parsed, so the tag shows no time.
                    tag.time = null;
                    if (date != null) {
                        if (DateUtils.isThisYear(date.getTime())) {
                            tag.time = DateUtils.dateFormat(date.getTime(), "MM.dd");
                        } else {
                            tag.time = DateUtils.dateFormat(date.getTime(), "yyyy.MM.dd");
                        }
                    }
                    priceNewTags.add(tag);
                }
            }
        }
    }

    /**
     * Returns 0 with no market, for two specific market ids, or when a subclass reports a promo
     * flag; otherwise 1, which selects the combined price label during touch.
     */
    private int marketType() {
        if (this.market == null) return 0;
        if (this.market.getId() == 123 || this.market.getId() == 83 || this.showedPromoFlag()) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Hook for subclasses; returning true forces the plain page-price label.
     */
    protected boolean showedPromoFlag() {
        return false;
    }

    /**
     * Forwards drag start and end to the external CallBack, if one is set.
     */
    protected void onLineChartViewTouch(boolean isTouching) {
        if (this.callBack != null) {
            this.callBack.onLineChartViewTouch(isTouching);
        }
    }

    /**
     * These empty hooks receive the inner callback's results; subclasses override them to update
     * their own views.
     */
    protected void onLineChartViewTouchState(boolean state) {

    }

    protected void onTouchedAction(int state) {

    }

    /**
     * price is a non-promo history record's price (or null), originPrice the page price shown
     * beside it.
     */
    protected void onTouchedNormalPromoPrice(Double price, Double originPrice, String symbol, String des, boolean isToday) {

    }

    /**
     * Receives the page price first and the promo price second; the promo price is null when there
     * is none or it matches the normal price.
     */
    protected void onTouchedIsPromoPrice(Double price, Double originPrice, String symbol, String des, boolean isToday) {

    }

    protected void onTouchedPagePrice(Double price, String priceName, String symbol, boolean isToday) {

    }

    /**
     * Receives milliseconds, unlike the second-based times stored in BaseData.
     */
    protected void onTouchedDate(long time) {

    }

    protected void onTouchActionCancle() {

    }

    protected List<Tag> getPriceTags() {
        return priceTags;
    }

    public ArrayList<Tag> getPriceNewTags() {
        return priceNewTags;
    }

    /**
     * Turns a second-based time into the same day key BaseData uses for its history maps.
     */
    private String getTimeString(long time) {
        return DateUtils.dateFormat(time * 1000L, "yyyy-MM-dd");
    }

    protected class WeakNewLineChartViewCallBack implements NewLineChartViewNew.Callback {

        private static final String TAG = "WeakNewLineChartViewCal";

        public WeakNewLineChartViewCallBack() {}

        @Override
        public void onLineChartViewTouchMove(PointF pointF, float value) {
            // The chart's x value is a time in seconds; it is widened to milliseconds for the date
            // hook and the today check.
            long time = (long) (value * 1000L);
            onTouchedDate(time);
            // The date hook above fires even when nothing is selected; price read-outs need a
            // valid selection.
            if (selectedIndex < 0 || selectedIndex >= dataSource.size()) {
                return;
            }
            BaseData data = dataSource.get(selectedIndex);
            String priceName = marketType() != 1 ? "页面价" : "到手价/页面价";

            Double pagePrice = null;
            PromoHistory pageHistory = null;
            if (data.points != null && !data.points.isEmpty()) {
                // Step lookup: each point's price holds until the next point. With x values 10, 20
                // and 30, touching 25 gives the price at 20, touching 5 gives null.
                for (int i = 1; i < data.points.size(); i++) {
                    if (value >= data.points.get(i-1).x && value < data.points.get(i).x) {
                        pagePrice = (double) data.points.get(i - 1).y;
                        if (data.pointMap != null) {
                            long time1 = (long) data.points.get(i - 1).x;
                            // Histories were sorted by time before grouping, so the first entry is
                            // the earliest record of that day.
                            List<PromoHistory> temp = data.pointMap.get(getTimeString(time1));
                            if (temp != null && !temp.isEmpty()) {
                                pageHistory = temp.get(0);
                            }
                        }
                    }
                }
                // Touches at or after the last point take the last price, so the line's final
                // value extends to the right edge.
                if (value >= data.points.get(data.points.size() - 1).x) {
                    pagePrice = (double) data.points.get(data.points.size() - 1).y;
                    if (data.pointMap != null) {
                        long time1 = (long) data.points.get(data.points.size() - 1).x;
                        List<PromoHistory> temp = data.pointMap.get(getTimeString(time1));
                        if (temp != null && !temp.isEmpty()) {
                            pageHistory = temp.get(0);
                        }
                    }
                }
            }
            // isToday compares day strings, so any time of the current day counts as today.
            String todayTimeStr = DateUtils.dateFormat(Calendar.getInstance().getTime().getTime(), "yyyy-MM-dd");
            String currentTimeStr = DateUtils.dateFormat(time, "yyyy-MM-dd");
            // First report uses the chart's page price; it may be reported again below if the
            // day's history holds better data.
            onTouchedPagePrice(pagePrice, priceName, currentSymbol, todayTimeStr.equals(currentTimeStr));

            Double finalPromoPrice = null;
            PromoHistory finalPromoHistory = null;
            // Same step lookup over the promo line and its day map.
            if (data.promoPoints != null && !data.promoPoints.isEmpty()) {
                for (int i = 1; i < data.promoPoints.size(); i++) {
                    if (value >= data.promoPoints.get(i-1).x && value < data.promoPoints.get(i).x) {
                        finalPromoPrice = (double) data.promoPoints.get(i - 1).y;
                        if (data.promoPointMap != null) {
                            long time1 = (long) data.promoPoints.get(i - 1).x;
                            List<PromoHistory> temp = data.promoPointMap.get(getTimeString(time1));
                            if (temp != null && !temp.isEmpty()) {
                                finalPromoHistory = temp.get(0);
                            }
                        }
                    }
                }
                if (value >= data.promoPoints.get(data.promoPoints.size() - 1).x) {
                    finalPromoPrice = (double) data.promoPoints.get(data.promoPoints.size() - 1).y;
                    if (data.promoPointMap != null) {
                        long time1 = (long) data.promoPoints.get(data.promoPoints.size() - 1).x;
                        List<PromoHistory> temp = data.promoPointMap.get(getTimeString(time1));
                        if (temp != null && !temp.isEmpty()) {
                            finalPromoHistory = temp.get(0);
                        } else {
                            // Only at or after the last promo point: with no promo record that day
                            // the promo price is dropped, while earlier segments keep their chart
                            // value.
                            finalPromoPrice = null;
                        }
                    }
                }
            }


            Double normalPrice = null;
            // When the day's non-promo record has both prices, its original price replaces the
            // chart value as the page price and its price becomes the normal price, so the page
            // price is reported a second time.
            if (pageHistory != null) {
                if (pageHistory.price != null && pageHistory.originalPrice != null) {
                    normalPrice = pageHistory.price;
                    pagePrice = pageHistory.originalPrice;

                    onTouchedPagePrice(pagePrice, priceName, currentSymbol, todayTimeStr.equals(currentTimeStr));
                }
            }

            String promoNormalInfo = null;
            if (pageHistory != null) {
                promoNormalInfo = pageHistory.toInfoString();
            }
            onTouchedNormalPromoPrice(normalPrice, pagePrice, currentSymbol, promoNormalInfo, todayTimeStr.equals(currentTimeStr));

            String promoHasPriceInfo = null;
            if (finalPromoHistory != null) {
                promoHasPriceInfo = finalPromoHistory.toInfoString();
                if (finalPromoHistory.originalPrice != null) {
                    // Puts the record's page price in front of its own info text.
                    promoHasPriceInfo = String.format("页面价%s%s  %s", currentSymbol, GWDHelper.formatPriceNum(finalPromoHistory.originalPrice, "0.##"), promoHasPriceInfo);
                }
            }

            DecimalFormat decimalFormat = new DecimalFormat("0.##");
            if (pagePrice != null && finalPromoPrice != null) {
                decimalFormat.format(pagePrice).equals(decimalFormat.format(finalPromoPrice));
            }
            // Compared as two-decimal strings, so 9.999 and 10.0 both print as "10" and the promo
            // price is cleared as a duplicate.
            if (normalPrice != null && finalPromoPrice != null) {
                String normalPriceStr = decimalFormat.format(normalPrice);
                String promoPriceStr = decimalFormat.format(finalPromoPrice);
                if (normalPriceStr.equals(promoPriceStr)) {
                    finalPromoPrice = null;
                }
            }
            onTouchedIsPromoPrice(pagePrice, finalPromoPrice, currentSymbol, promoHasPriceInfo, todayTimeStr.equals(currentTimeStr));
        }

        @Override
        public void onLineChartViewTouch(boolean isTouching) {
            CommonPriceChartLineViewNew.this.onLineChartViewTouch(isTouching);
        }

        @Override
        public void onLineChartViewTouchState(boolean state) {
            CommonPriceChartLineViewNew.this.onLineChartViewTouchState(state);
        }

        @Override
        public void onLineChartViewTouchCancle() {
            CommonPriceChartLineViewNew.this.onTouchActionCancle();
        }

        @Override
        public void onLineChartTouchState(int state) {
            CommonPriceChartLineViewNew.this.onTouchedAction(state);
        }
    }

    /**
     * 价格标签
     */
    public static class Tag {
        /**
         * Only this class, its subclasses and the package create tags.
         */
        protected Tag() {}
        /**
         * Stays transparent for tags built from analysis days.
         */
        public int priceTagColor = Color.TRANSPARENT;
        public String price;
        public String time;
        public String label;
    }

    /**
     * 数据
     */
    public static class BaseData {
        /**
         * Prices from the page history, with their times in seconds; all stay 0 when the source
         * values are null.
         */
        public double maxPrice = 0, minPrice = 0;
        public long maxPriceTime = 0, minPriceTime = 0;
        /**
         * From the promo history; promoMinPrice 0 means there is no promo minimum, which addDots
         * and the y range both check.
         */
        public double promoMaxPrice = 0, promoMinPrice = 0;
        public long promoMaxPriceTime = 0, promoMinPriceTime = 0;
        public float xStart = 0, xEnd = 0;
        public float yStart = 0, yEnd = 0;
        public PriceTrend trend = PriceTrend.NOCHANGE;
        /**
         * Also used, as a string, as the key into tipMap.
         */
        public int period = 0;
        public String periodName = "";
        public PromoHistory promoMinItem;
        /**
         * Keyed by yyyy-MM-dd day string; promo records go to promoPointMap, all others to
         * pointMap.
         */
        public Map<String, List<PromoHistory>> promoPointMap;
        public Map<String, List<PromoHistory>> pointMap;

        /**
         * All derived values are computed once here; changing fields later does not recompute axes
         * or labels.
         */
        public BaseData(PriceHistory page, PriceHistory promo, List<PromoHistory> promoHistories, PriceAnalysis analysis, PriceTrend trend) {
            initData(page, promo, promoHistories, analysis, trend);
        }

        public List<PointF> points;
        public List<PointF> promoPoints;
        /**
         * Subset of points whose source tag equals 1.
         */
        public List<PointF> pricePoints;
        public List<PromoHistory> promoHistories;

        public List<String> xLabels;
        public List<String> yLabels;

        public String tip;

        public Map<String, String> tipMap;
        public PriceAnalysis analysis;


        private String getTimeString(long time) {
            return DateUtils.dateFormat(time * 1000L, "yyyy-MM-dd");
        }

        protected void initData(PriceHistory page, PriceHistory promo, List<PromoHistory> promoHistories, PriceAnalysis analysis, PriceTrend trend) {
            // Without a page history every field keeps its default, including null labels and
            // lists.
            if (page == null) {
                return;
            }
            this.analysis = analysis;
            if (this.analysis != null) {
                this.tipMap = this.analysis.tips;
            }

            this.maxPrice = page.maxPrice == null ? 0 : page.maxPrice;
            this.minPrice = page.minPrice == null ? 0 : page.minPrice;
            this.maxPriceTime = page.maxPriceTime == null ? 0 : page.maxPriceTime;
            this.minPriceTime = page.minPriceTime == null ? 0 : page.minPriceTime;

            this.trend = trend == null ? PriceTrend.NOCHANGE : trend;
            this.period = page.period == null ? 0 : page.period;
            if (tipMap != null && tipMap.containsKey(String.valueOf(this.period))) {
                this.tip = tipMap.get(String.valueOf(this.period));
            }

            this.periodName = page.periodName == null ? "" : page.periodName;

            if (page.points != null) {
                points = new ArrayList<>(page.points.size());
                pricePoints = new ArrayList<>(page.points.size());
                for (Point point : page.points) {
                    points.add(point.point);
                    if (point.tag == 1) {
                        pricePoints.add(point.point);
                    }
                }
            }
            if (promo != null) {
                promoMaxPrice = promo.maxPrice == null ? 0 : promo.maxPrice;
                promoMinPrice = promo.minPrice == null ? 0 : promo.minPrice;
                promoMaxPriceTime = promo.maxPriceTime == null ? 0 : promo.maxPriceTime;
                promoMinPriceTime = promo.minPriceTime == null ? 0 : promo.minPriceTime;
            }

            if (promo != null && promo.points != null) {
                promoPoints = new ArrayList<>(promo.points.size());
                for (Point point : promo.points) {
                    promoPoints.add(point.point);
                }
            }

            // 按时间排序，并按日期分组促销记录
            this.promoHistories = promoHistories;
            // Sorts the passed list itself in place, by ascending time, so every record needs a
            // non-null time.
            if (promoHistories != null && !promoHistories.isEmpty()) {
                Collections.sort(this.promoHistories, new Comparator<PromoHistory>() {
                    @Override
                    public int compare(PromoHistory promoHistory, PromoHistory t1) {
                        return promoHistory.time.compareTo(t1.time);
                    }
                });
            }

            // Because the list is already sorted, each day's group is in time order too.
            if (promoHistories != null && !promoHistories.isEmpty()) {
                promoPointMap = new HashMap<>();
                pointMap = new HashMap<>();
                for (PromoHistory item : promoHistories) {
                    if(item.isPromoPrice()) {
                        List<PromoHistory> temp = promoPointMap.get(getTimeString(item.time));
                        if (temp == null) {
                            temp = new ArrayList<>();
                            temp.add(item);
                        } else {
                            temp.add(item);
                        }
                        promoPointMap.put(getTimeString(item.time), temp);
                    } else {
                        List<PromoHistory> temp = pointMap.get(getTimeString(item.time));
                        if (temp == null) {
                            temp = new ArrayList<>();
                            temp.add(item);
                        } else {
                            temp.add(item);
                        }
                        pointMap.put(getTimeString(item.time), temp);
                    }

                }
            }

            // Picks the record on the promo-minimum day whose price equals promoMinPrice, or that
            // day's first record if none matches.
            if (promoPointMap != null && promoPointMap.containsKey(getTimeString(promoMinPriceTime))) {
                List<PromoHistory> temp = promoPointMap.get(getTimeString(promoMinPriceTime));
                for (PromoHistory item : temp) {
                    if (item.price == promoMinPrice) {
                        promoMinItem = item;
                        break;
                    }
                }
                if (promoMinItem == null) {
                    promoMinItem = temp.get(0);
                }
            }

            // Worked example: max 100, min 80, no promo. min becomes 72, part size ceil((110 - 72)
            // / 5) = 8, yStart 72, yEnd 112, labels 72, 80, 88, 96 and 104.
            double yMaxFactor = 1.1;
            double max = promoMaxPrice > 0 && promoMaxPrice > maxPrice ? promoMaxPrice : maxPrice;
            double yMinFactor = 0.9;
            double min = promoMinPrice > 0 && promoMinPrice < minPrice ? promoMinPrice : minPrice;
            min *= yMinFactor;
            int yPartNum = 5;
            // Rounding the part size up keeps yEnd at or above max times 1.1, so the highest price
            // never touches the top edge.
            double yPartPrice = Math.ceil((max * yMaxFactor - min) / yPartNum);
            double yStart = Math.floor(min);
            this.yStart = (float) yStart;
            this.yEnd = (float) (yStart + yPartPrice * yPartNum);

            List<String> yValues = new ArrayList<>(yPartNum);
            // Five labels for the five part starts; none is added for yEnd.
            for (int i = 0; i < yPartNum; i++) {
                yValues.add(GWDHelper.formatPriceNum(yStart + (i * yPartPrice), "0"));
            }
            this.yLabels = yValues;

            // The x range is taken from the first and last entries of each list. Promo points can
            // only widen it. When the page has no points, the promo points alone set the range.
            if (points != null && !points.isEmpty())  {
                this.xStart = points.get(0).x;
                this.xEnd = points.get(points.size() - 1).x;
            }
            if (promoPoints != null && !promoPoints.isEmpty()) {
                PointF pointF = promoPoints.get(0);
                if (points == null || points.isEmpty() || pointF.x < xStart) {
                    xStart = pointF.x;
                }
                pointF = promoPoints.get(promoPoints.size() - 1);
                if (pointF.x > xEnd) {
                    xEnd = pointF.x;
                }
            }
            // Worked example: xStart 0 and xEnd 500 give an interval of 100 and labels "", then
            // dates for 100, 200, 300 and 400 seconds, then "", six labels in all.
            int xPartCount = 5;
            float xPartInterval = (xEnd - xStart) / xPartCount;
            List<String> xValues = new ArrayList<>(xPartCount + 1);
            // Both ends stay blank; the chart hides the matching grid lines.
            xValues.add("");
            for (int i = 1; i < xPartCount; i++) {
                xValues.add(DateUtils.dateFormat(((long) (xStart + xPartInterval * i)) * 1000L, "MM-dd"));
            }
            xValues.add("");
            this.xLabels = xValues;
        }
    }

    /**
     * Every method has an empty default, so listeners override only the events they need.
     */
    public interface CallBack {
        default void onPromoPriceDataDisplay(boolean isHiddenLowPrice) { }

        /**
         * 折线图触摸状态
         * @param isDraggingChartView
         */
        default void onLineChartViewTouch(boolean isDraggingChartView) { }

        /**
         * 选中的数据是否发生变化
         * @param isChangingSelectedIndex
         */
        default void onChartViewChangedTouch(boolean isChangingSelectedIndex) { }
    }
}

/*
 * Shows a product's price history as a full-screen chart that is rotated into landscape, with
 * period tabs, summary price labels, an optional trend-line card holding a list of price tags, and
 * a floating tooltip that follows touches on the chart. The period data lives in the base class's
 * dataSource and selectedIndex. When updateCurrentData receives the current period, it redraws
 * dots and lines, fills the labels through setData and, through updatePriceAnalysis, draws the
 * trend line and fills the tag list. Touch callbacks from the base class fill both the fixed touch
 * labels and the TouchPriceLayoutNew tooltip, which setTouchedX places beside the touch point.
 * show(Activity) attaches the view to the window's decor view and dismiss detaches it.
 * setShowTrendLine and setAnalysis only take effect on the next data update.
 */
package com.gallavan.core.view.chart;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.Point;
import com.gallavan.app.enty.PriceAnalysis;
import com.gallavan.app.enty.PriceHistory;
import com.gallavan.app.enty.PriceTrend;
import com.gallavan.app.enty.PromoHistory;
import com.gallavan.core.util.DarkModeUtils;
import com.gallavan.core.util.DateUtils;
import com.gallavan.core.util.GWDHelper;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.util.List2String;
import com.gallavan.core.view.GWDTextView;
import com.wg.module_core.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Landscape variant of CommonPriceChartLineView that also acts as the click listener for its own
 * period tabs, receiving each tab's index through the view tag.
 */
public class PirceHistoryLineChartHorizontalView extends CommonPriceChartLineView implements View.OnClickListener {

    /**
     * Serves both as the log tag and as the view tag that show(Activity) uses to find and replace
     * an earlier instance in the decor view.
     */
    private static final String TAG = "PirceHistoryLineChartHo";
    private final int DURATION = 220;

    /**
     * Extends the base callback with a close request; the close button only reaches it when the
     * registered callback implements this narrower type.
     */
    public interface CallBack extends CommonPriceChartLineView.CallBack {
        void closeChartView();

    }

    private View background;
    private View rotateLayout;
    private View content;
    private View root;

    private View priceInfoLayout;
    private View priceLayout;
    private TextView tvCurrentPrice;
    private TextView tvCurrentPriceDate;
    /**
     * 价格趋势：最低，最高，到手价
     */
    private TextView tvMinPriceLabel, tvMinDate, tvMaxLabel, tvMaxDate, tvOtherLabel, tvOtherDate;
    private TextView tvAnalysisTip, tvPromoInfo;
    private View promoExampleView, promoExampleTV,coudanPromoExampleView;
    private TextView coudanPromoExampleTV;
    private TextView tvTouchTime;

    private View pagePriceLayout;
    private TextView tvPagePrice;

    private View priceInfoLayout1;
    private TextView tvDaoShouPriceFlag, tvDaoShouPrice, tvDaoShouPriceInfo;
    private View promoPriceInfoLayout;
    private TextView tvPromoPriceFlag, tvPromoPrice, tvPromoPriceInfo;

    private TextView tvPagePriceFlag;
    private TextView tvPriceTrendTab;
    private Guideline guideline;
    private View cardView;
    private DetailTrendLineChartView lineChartView;
    private TextView tvPriceTrend;
    private LinearLayout itemLayout;

    private RecyclerView recyclerView;
    private PriceTagAdapter adapter;

    /**
     * Floating tooltip added next to the chart at construction; it is hidden, shown and
     * repositioned by the touch callbacks and by clearTouchView.
     */
    private TouchPriceLayoutNew mTouchPriceLayoutNew;
    /**
     * Guards show() and hide(), so repeated calls do not rotate again or clear the touch state
     * twice.
     */
    private boolean show;
    /**
     * Read by updatePriceAnalysis: when false, the trend line is removed and the tag list is not
     * rebuilt.
     */
    private boolean drawTrendLine;
    /**
     * Read by updatePriceAnalysis to decide whether the trend card is laid out and whether the tag
     * list is rebuilt.
     */
    private boolean isAnalysis;

    /**
     * Returns the base callback only when it implements this class's CallBack, otherwise null, so
     * each caller must null-check before calling closeChartView.
     */
    private CallBack toCallBack() {
        if (callBack == null) return null;
        if (callBack instanceof CallBack)
            return (CallBack) callBack;
        return null;
    }

    /**
     * One tab per dataSource entry, in the same order, so a tab's position, its tag and the period
     * index all match.
     */
    private List<ItemView> itemviews = new ArrayList<>();

    public PirceHistoryLineChartHorizontalView(@NonNull Context context) {
        this(context, null);
    }

    public PirceHistoryLineChartHorizontalView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters here: the layout must be inflated before any findViewById, the chart must be
     * handed to the base class before the tooltip is added beside it, and resetData runs last
     * because it touches almost every view found above. The whole view starts GONE until show() is
     * called.
     */
    public PirceHistoryLineChartHorizontalView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleInt) {
        super(context, attrs, defStyleInt);
        setVisibility(GONE);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        inflate(context, R.layout.detail_view_price_history_horizontal_new, this);

        background = findViewById(R.id.background);

        rotateLayout = findViewById(R.id.rotateLayout);
        content = findViewById(R.id.content);
        root = findViewById(R.id.root);

        priceInfoLayout = findViewById(R.id.price_info_layout);
        priceLayout = findViewById(R.id.price_layout);
        tvCurrentPrice = findViewById(R.id.min_price_tv);
        tvCurrentPriceDate = findViewById(R.id.min_price_date_tv);
        tvMinPriceLabel = findViewById(R.id.min_lable);
        tvMinDate = findViewById(R.id.min_date);
        tvMaxLabel = findViewById(R.id.max_lable);
        tvMaxDate = findViewById(R.id.max_date);
        tvOtherLabel = findViewById(R.id.other_lable);
        tvOtherDate = findViewById(R.id.other_date);

        tvAnalysisTip = findViewById(R.id.analysis_tip_tv);
        tvPromoInfo = findViewById(R.id.promo_info_tv);
        promoExampleView = findViewById(R.id.promo_example_view);
        promoExampleTV = findViewById(R.id.promo_example_tv);
        coudanPromoExampleView = findViewById(R.id.coudan_promo_example_view);
        coudanPromoExampleTV = findViewById(R.id.promo_price_text);
        tvTouchTime = findViewById(R.id.tv_touchTime);
        pagePriceLayout = findViewById(R.id.page_price_layout);
        tvPagePrice = findViewById(R.id.tv_page_price);
        priceInfoLayout1 = findViewById(R.id.price_info_layout1);
        tvDaoShouPriceFlag = findViewById(R.id.daoshou_price_flag);
        tvDaoShouPrice = findViewById(R.id.price);
        tvDaoShouPriceInfo = findViewById(R.id.price_info);

        promoPriceInfoLayout = findViewById(R.id.promo_price_info_layout);
        tvPromoPriceFlag = findViewById(R.id.promo_price_flag);
        tvPromoPrice = findViewById(R.id.promo_price);
        tvPromoPriceInfo = findViewById(R.id.promo_price_info);

        tvPagePriceFlag = findViewById(R.id.page_price_flag);
        tvPriceTrendTab = findViewById(R.id.price_trend_tab);

        {
            // Width and height are swapped because show() rotates rotateLayout by 90 degrees; for
            // example, on a 1080x2340 portrait screen the layout becomes 2340 wide and 1080 high,
            // so after rotation it covers the screen.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rotateLayout.getLayoutParams();
            layoutParams.height = LayoutUtils.screenWidth(context);
            layoutParams.width = LayoutUtils.screenHeight(context);
            rotateLayout.setLayoutParams(layoutParams);

            // The params object is changed in place rather than set again; left and right margins
            // equal the status bar height so the rotated content keeps clear of that band.
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) content.getLayoutParams();
            layoutParams2.topMargin = LayoutUtils.dpToPx(context, 24.5f);
            layoutParams2.bottomMargin = LayoutUtils.dpToPx(context, 17.5f);
            layoutParams2.rightMargin = LayoutUtils.statusBarHeight(context);
            layoutParams2.leftMargin = LayoutUtils.statusBarHeight(context);
        }

        // Tapping the empty area around the chart dismisses the tooltip and the touch line.
        root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearTouchView();
            }
        });
        // Close is forwarded only when a callback of this class's CallBack type was registered;
        // otherwise the tap does nothing.
        findViewById(R.id.close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toCallBack() != null)
                    toCallBack().closeChartView();
            }
        });
        guideline = findViewById(R.id.guideline);
        cardView = findViewById(R.id.cardView);
        lineChartView = findViewById(R.id.chart_view);
        tvPriceTrend = findViewById(R.id.price_trend);
        tvPriceTrend.getPaint().setAntiAlias(true);//抗锯齿
        tvPriceTrend.getPaint().setDither(true);//防抖动
        itemLayout = findViewById(R.id.date_layout);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new PriceTagAdapter();
        recyclerView.setAdapter(adapter);
        // Turns off the first and last vertical grid lines of the chart's x axis.
        lineChartView.xCoordinate.grid.headVisible = false;
        lineChartView.xCoordinate.grid.endVisible = false;

        // Each touch position reported by the chart moves the tooltip; the float x is truncated to
        // whole pixels before setTouchedX clamps it.
        lineChartView.setCallback(new DetailLineChartView.Callback() {
            @Override
            public void onTouchedLineLocations1(float x, float y) {
                if (mTouchPriceLayoutNew != null)
                    mTouchPriceLayoutNew.setTouchedX((int) x);
            }
        });

        // Registers the chart with the base class, which then drives the onTouched* and
        // touch-state callbacks overridden below.
        setLineChartView(lineChartView);

        // The tooltip is added to the chart's own parent, so its constraint params can anchor to
        // the chart's id in setTouchedX.
        mTouchPriceLayoutNew = new TouchPriceLayoutNew(getContext());
        mTouchPriceLayoutNew.setVisibility(GONE);
        ((ViewGroup) lineChartView.getParent()).addView(mTouchPriceLayoutNew);

        // Toggles the multi-item price series. The selected state is what addDots and
        // updateCurrentData read to decide whether to draw the promo line and dot, so the current
        // period is redrawn at once through showData. This needs a non-empty dataSource, which
        // holds because setData only shows this toggle when the current data has promo points.
        coudanPromoExampleTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean selected = v.isSelected();
                v.setSelected(!selected);

                if (toCallBack() != null) {
                    toCallBack().onPromoPriceDataDisplay(!selected);
                }
                if (!selected) {
                    coudanPromoExampleTV.setTextColor(Color.parseColor("#6F6F70"));
                } else {
                    coudanPromoExampleTV.setTextColor(Color.parseColor("#C7C7C7"));
                }
                clearTouchView();
                showData(dataSource.get(selectedIndex));
            }
        });
        // 默认显示到手价(多件)曲线
        coudanPromoExampleTV.setSelected(true);
        // Starts in the selected state set just above, so the multi-item curve is drawn by default
        // once data arrives.
        resetData();
    }

    @Override
    public void setMarket(Market market) {
        super.setMarket(market);
    }

    /**
     * Returns every part of the panel to its empty state: no tooltip, trend card collapsed, labels
     * hidden by setData(null), page price cleared and all touch info layouts hidden.
     */
    public void resetData() {
        clearTouchView();
        toggleTrendLine(false);
        tvPriceTrendTab.setText(null);

        setData(null);
        tvPromoInfo.setText(null);
        tvPromoInfo.setVisibility(View.GONE);
        setPagePrice(null);
        tvTouchTime.setText(null);

        priceInfoLayout.setVisibility(View.GONE);
        promoPriceInfoLayout.setVisibility(View.GONE);
        priceInfoLayout1.setVisibility(View.GONE);
    }

    /**
     * Chooses which summary labels show. When min equals max only the current-price label is
     * shown; otherwise the minimum label is shown. The multi-item minimum is shown only when it is
     * positive and below the minimum. For example, min 99, max 129 and promo 89 show the minimum
     * and the multi-item labels; min 99, max 99 and promo 0 show only the current price. The
     * prices are compared exactly, with no tolerance.
     */
    private void setData(Data data) {
        priceLayout.setVisibility(data == null ? View.GONE : View.VISIBLE);

        tvCurrentPrice.setVisibility(data != null && data.minPrice == data.maxPrice ? View.VISIBLE : View.GONE);
        tvCurrentPriceDate.setVisibility(data != null && data.minPrice == data.maxPrice ? View.VISIBLE : View.GONE);

        tvMinPriceLabel.setVisibility(data != null && data.minPrice != data.maxPrice ? View.VISIBLE : View.GONE);
        tvMinDate.setVisibility(data != null && data.minPrice != data.maxPrice ? View.VISIBLE : View.GONE);

        // The highest-price views are hidden in every case, even though their text is filled in
        // below.
        tvMaxDate.setVisibility(View.GONE);
        tvMaxLabel.setVisibility(View.GONE);
        tvOtherLabel.setVisibility(data != null && data.promoMinPrice > 0 && data.promoMinPrice < data.minPrice ? View.VISIBLE : View.GONE);
        tvOtherDate.setVisibility(data != null && data.promoMinPrice > 0 && data.promoMinPrice < data.minPrice ? View.VISIBLE : View.GONE);

        tvAnalysisTip.setVisibility(data == null || TextUtils.isEmpty(data.tip) ? View.GONE : View.VISIBLE);

        // The sample legend is shown whenever data exists; the multi-item toggle only when this
        // period has promo points.
        promoExampleView.setVisibility(data == null ?  View.GONE : View.VISIBLE);
        promoExampleTV.setVisibility(data == null ?  View.GONE : View.VISIBLE);
        coudanPromoExampleView.setVisibility(data == null || data.promoPoints == null || data.promoPoints.isEmpty() ? View.GONE : View.VISIBLE);
        coudanPromoExampleTV.setVisibility(data == null || data.promoPoints == null || data.promoPoints.isEmpty() ? View.GONE : View.VISIBLE);

        if (data != null) {
            // Timestamps are stored in seconds and turned into milliseconds for formatting, e.g.
            // 1700000000 becomes 1700000000000. A zero or negative price leaves the current-price
            // text empty even when min equals max.
            if (data.minPrice == data.maxPrice && data.minPrice > 0) {
                tvCurrentPrice.setText(String.format("现价: %s", GWDHelper.formatPriceNum(Double.valueOf(data.minPrice), currentSymbol + "0.##")));
                tvCurrentPriceDate.setText(DateUtils.dateFormat(data.minPriceTime * 1000L, "MM-dd"));
            }else {
                tvCurrentPrice.setText(null);
            }
            if (data.minPrice != data.maxPrice) {
                tvMinPriceLabel.setText(String.format("最低: %s", GWDHelper.formatPriceNum(Double.valueOf(data.minPrice), currentSymbol + "0.##")));
                tvMinDate.setText(DateUtils.dateFormat(data.minPriceTime * 1000L, "MM-dd"));
            }
            if (data.minPrice != data.maxPrice) {
                tvMaxLabel.setText(String.format("最高: %s", GWDHelper.formatPriceNum(Double.valueOf(data.maxPrice), currentSymbol + "0.##")));
                tvMaxDate.setText(DateUtils.dateFormat(data.maxPriceTime * 1000L, "MM-dd"));
            }
            if (data.promoMinPrice > 0 && data.promoMinPrice < data.minPrice) {
                tvOtherLabel.setText(String.format("到手价(多件)最低: %s", GWDHelper.formatPriceNum(Double.valueOf(data.promoMinPrice), currentSymbol + "0.##")));
                tvOtherDate.setText(DateUtils.dateFormat(data.promoMinPriceTime * 1000L, "MM-dd"));
            }
            if (!TextUtils.isEmpty(data.tip)) {
                tvAnalysisTip.setText(data.tip);
            }
        }
    }

    /**
     * A null price hides the whole page-price row and clears its text; any other value is
     * formatted with the current currency symbol.
     */
    private void setPagePrice(Double pagePrice) {
        pagePriceLayout.setVisibility(pagePrice == null ? View.GONE : View.VISIBLE);
        tvPagePrice.setText(pagePrice == null ? null : GWDHelper.formatPriceNum(pagePrice, currentSymbol + "0.##"));
    }

    /**
     * true shrinks the chart to 70% of the width through the guideline, shows the card in the
     * remaining 30% and offsets the trend line by 44dp and 23.5dp. false gives the chart the full
     * width with a 20dp right margin and no offset. The layout params are changed in place, and
     * invalidate redraws the chart with the new offsets.
     */
    private void toggleTrendLine(boolean toggle) {
        if (toggle) {
            lineChartView.trendLineConfig.xOffset = LayoutUtils.dpToPx(getContext(), 44);
            lineChartView.trendLineConfig.yOffset = LayoutUtils.dpToPx(getContext(), 23.5F);
            guideline.setGuidelinePercent(0.7f);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) (lineChartView.getLayoutParams());
            params.rightMargin = 0;
            cardView.setVisibility(VISIBLE);
        } else {
            lineChartView.trendLineConfig.xOffset = 0;
            lineChartView.trendLineConfig.yOffset = 0;
            guideline.setGuidelinePercent(1.0f);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) (lineChartView.getLayoutParams());
            params.rightMargin = LayoutUtils.dpToPx(getContext(), 20);
            cardView.setVisibility(GONE);

        }
        lineChartView.invalidate();
    }

    /**
     * Rebuilds the period tabs from dataSource; a selection must be applied afterwards with
     * setSelectedIndex, since new tabs start unselected.
     */
    public void reloadData() {
        updateItemViews();
    }

    /**
     * Old tabs are removed from the row before the list is cleared, so no stale tab stays on
     * screen. An empty or null dataSource leaves the row empty. Each new tab carries its index as
     * its tag, which onClick turns back into a selection.
     */
    private void updateItemViews() {
        for (View v : itemviews) {
            itemLayout.removeView(v);
        }
        itemviews.clear();
        if (dataSource == null || dataSource.isEmpty())
            return;
        getResources().getDrawable(R.drawable.detail_item_horizontal_price_date_unselected_drawable);
        for (int i = 0; i < dataSource.size(); i++) {
            Data data = (Data) dataSource.get(i);
            ItemView view = new ItemView(getContext());
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            view.tvTitle.setText(data.periodName);
            view.setTag(i);
            view.setOnClickListener(this);
            view.setPadding(LayoutUtils.dpToPx(getContext(), 9), LayoutUtils.dpToPx(getContext(), 12), LayoutUtils.dpToPx(getContext(), 9), LayoutUtils.dpToPx(getContext(), 12));
            itemLayout.addView(view);
            itemviews.add(view);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the tabs created in updateItemViews register this listener, so the tag is always
        // their Integer index.
        setSelectedIndex((int) (v.getTag()));
    }

    /**
     * All tabs are deselected first and then only an index inside dataSource is selected, so -1 or
     * too large a value leaves no tab highlighted. The bounds check uses dataSource but indexes
     * itemviews, which relies on updateItemViews having built one tab per entry.
     */
    @Override
    public void setSelectedIndex(int selectedIndex) {
        super.setSelectedIndex(selectedIndex);
        clearTouchView();
        if (itemviews != null) {
            for (ItemView itemView : itemviews) {
                itemView.setSelected(false);
            }
            if (selectedIndex >= 0 && selectedIndex < dataSource.size()) {
                itemviews.get(selectedIndex).setSelected(true);
                this.selectedIndex = selectedIndex;
            }
        }
    }

    /**
     * Picks the icon shown to the left of the trend text from the trend value; any value without a
     * case leaves no icon, while the description text is still set.
     */
    @Override
    protected void updatePriceTrend(PriceTrend priceTrend, String priceTrendDesc) {
        super.updatePriceTrend(priceTrend, priceTrendDesc);

        Drawable drawable = null;

        switch (priceTrend) {
            case UP:
                drawable = getResources().getDrawable(R.mipmap.icon_price_up);
                break;

            case DOWN:
                drawable = getResources().getDrawable(R.mipmap.icon_price_down);
                break;

            case LOWEST:
                drawable = getResources().getDrawable(R.mipmap.icon_price_lowest);
                break;

            case NOCHANGE:
                drawable = getResources().getDrawable(R.mipmap.icon_price_no_change);
                break;

            default:
        }
        tvPriceTrend.setText(priceTrendDesc);
        tvPriceTrend.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    /**
     * A dot is always placed at the page price point. When min equals max a second dot of another
     * color marks the same point; otherwise the page and normal promo points are marked. The
     * multi-item dot is added only when that price is positive, lower than the minimum and the
     * multi-item toggle is selected, matching the label rule in setData.
     */
    @Override
    protected void addDots(final BaseData data, PointF pagePoint, PointF normalPromoPoint, PointF promoPoint) {
        super.addDots(data, pagePoint, normalPromoPoint, promoPoint);

        lineChartView.addDot(new DetailLineChartView.Dot(pagePoint, Color.parseColor("#31C3B2"), false, 0));
        if (data.minPrice == data.maxPrice) {
            lineChartView.addDot(new DetailLineChartView.Dot(pagePoint, Color.parseColor("#FF9F22"), false, 0));
        } else {
            lineChartView.addDot(new DetailLineChartView.Dot(pagePoint, Color.parseColor("#31C3B2"), false, 0));
            lineChartView.addDot(new DetailLineChartView.Dot(normalPromoPoint, Color.parseColor("#F24343"), false, 0));
        }
        if (data.promoMinPrice > 0 && data.promoMinPrice < data.minPrice && coudanPromoExampleTV.isSelected()) {
            lineChartView.addDot(new DetailLineChartView.Dot(promoPoint, Color.parseColor("#FF703A"), false, 0));
        }
    }

    /**
     * Clears everything the chart drew for the previous period, marks each raw price point with a
     * small dot, updates the analysis and the labels, and then adds the lines. The multi-item line
     * is added before the main line and only while the toggle is selected. baseData must be a Data
     * instance, since it is cast without a check.
     */
    @Override
    protected void updateCurrentData(CommonPriceChartLineView.BaseData baseData) {
        super.updateCurrentData(baseData);
        lineChartView.setCurrencySymbol(currentSymbol);
        lineChartView.removeData();

        if (baseData.pricePoints != null && !baseData.pricePoints.isEmpty()) {

            for (PointF point : baseData.pricePoints) {
                lineChartView.addDot(new DetailLineChartView.Dot(point, Color.parseColor("#31C3B2"), false, 1));
            }
        }
        Data data = (Data) baseData;

        updatePriceAnalysis(data);
        setData(data);

        if (coudanPromoExampleTV.isSelected() && baseData.promoPoints != null && !baseData.promoPoints.isEmpty()) {
            NewLineChartView.Lines promoLine = new NewLineChartView.Lines();
            promoLine.area = false;
            promoLine.color = Color.parseColor("#FF463D");
            lineChartView.addLine(baseData.promoPoints, promoLine);
        }
        if (baseData.points != null && !baseData.points.isEmpty()) {
            lineChartView.addLine(baseData.points, null);
        }

    }


    /**
     * One row of the analysis tag list. The label is built only when the day has a price, so a
     * missing price leaves label null; a date such as 05-01 becomes (05-01), and an empty date
     * gives null.
     */
    public static class PriceTags {

        public PriceTags(PriceAnalysis.Day day, String info, String symbol) {
            if (day.price != null) {
                label = String.format("%s：%s", day.show, GWDHelper.formatPriceNum(Double.valueOf(day.price == null ? 0.0 : day.price.doubleValue()), symbol + "0.##"));
            }
            date = TextUtils.isEmpty(day.date) ? null : "(" + day.date + ")";
            this.info = info;
        }

        public String label;
        public String date;
        public String info;
    }

    /**
     * Keeps its own list, so updateDatas copies the given values; null or empty input clears the
     * list, and every update redraws all rows.
     */
    private class PriceTagAdapter extends RecyclerView.Adapter {
        private List<PriceTags> datasources = new ArrayList<>();

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PriceTagViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_item_price_history_price_tag_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof PriceTagViewHolder) {
                ((PriceTagViewHolder) holder).bindView(position);
            }
        }

        public void updateDatas(List<PriceTags> values) {
            this.datasources.clear();
            if (values != null && !values.isEmpty()) {
                this.datasources.addAll(values);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return datasources.size();
        }

        private class PriceTagViewHolder extends RecyclerView.ViewHolder {
            private TextView tvLabel, tvDate, tvTagInfo;
            private View divider;

            public PriceTagViewHolder(@NonNull View itemView) {
                super(itemView);
                tvLabel = itemView.findViewById(R.id.label);
                tvDate = itemView.findViewById(R.id.tag_date);
                tvTagInfo = itemView.findViewById(R.id.tag_info);
                divider = itemView.findViewById(R.id.divider);
            }

            /**
             * The divider is hidden only on the last row, so rows are separated but nothing trails
             * the list.
             */
            public void bindView(int position) {
                PriceTags tag = datasources.get(position);
                tvLabel.setText(tag == null ? null : tag.label);
                tvDate.setText(tag == null ? null : tag.date);
                tvTagInfo.setText(tag == null ? null : tag.info);
                divider.setVisibility(position == datasources.size() - 1 ? GONE : VISIBLE);
            }
        }
    }


    /**
     * Lays out the card first, so the chart width is right even when no trend line follows. With
     * drawTrendLine off, it removes the line and returns early, which also skips rebuilding the
     * tag list. Otherwise tipPair gives the tab text and a kind: 0 draws the line at the page
     * price, 1 at the promo price and 2 at the promo price in a second color. Nothing is drawn
     * when the needed price is null, because t stays -1.
     */
    private void updatePriceAnalysis(Data data) {
        toggleTrendLine(isAnalysis);

        if (!drawTrendLine) {
            lineChartView.setTrendLine(null);
            return;
        }

        Pair<String, Integer> pair = tipPair(data);

        if (pair != null) {
            tvPriceTrendTab.setText(pair.first);
            int color = Color.parseColor("#31C3B2");
            float t = -1;
            if (pair.second == 0 && data.analysis.pagePrice != null) {
                // The line position is the y value of a Point built from the price; only
                // non-negative values are accepted below.
                t = new Point(0, data.analysis.pagePrice).point.y;
            } else if (pair.second == 1 && data.analysis.promoPrice != null) {
                t = new Point(0, data.analysis.promoPrice).point.y;
            } else if (pair.second == 2 && data.analysis.promoPrice != null) {
                t = new Point(0, data.analysis.promoPrice).point.y;
                color = Color.parseColor("#FF463D");
            }
            if (t >= 0) {
                lineChartView.setTrendLine(new DetailTrendLineChartView.TrendLine(color, t));
            }
            // Kind 0 always yields null here, which hides the promo info line.
            String promoInfo = getPromoInfoByCurrentDate(pair.second, data);
            tvPromoInfo.setVisibility(TextUtils.isEmpty(promoInfo) ? View.GONE : View.VISIBLE);
            tvPromoInfo.setText(promoInfo);

            tvAnalysisTip.setTextColor(color);
        }else {
            lineChartView.setTrendLine(null);
        }

        // Builds one tag per analysis day that has a date. Its info lists the distinct promo
        // descriptions for that date, joined with a full-width semicolon and prefixed with the
        // page-price text when the history carries an original price. With no days, tags stays
        // null and the list is emptied.
        if (isAnalysis) {

            List<PriceTags> tags = null;
            if (data.days != null && !data.days.isEmpty()) {
                tags = new ArrayList<>();
                for (PriceAnalysis.Day day : data.days) {
                    String info = null;
                    if (TextUtils.isEmpty(day.date)) {
                        continue;
                    }

                    List<PromoHistory> promos = data.toPromoProintsWithDate(day.date);
                    if (promos != null && !promos.isEmpty()) {
                        boolean isPromo;
                        boolean isPromo2;
                        List<String> datas = new ArrayList<>();
                        String original = null;
                        for (PromoHistory historyData : promos) {
                            // Together these two flags cover null, false and true promoPrice, so
                            // entries are filtered here only through the duplicate check below.
                            isPromo = historyData.promoPrice == null || !historyData.promoPrice;
                            isPromo2 = historyData.promoPrice != null && historyData.promoPrice;

                            if (!isPromo && !isPromo2) {
                                continue;
                            }
                            String value = historyData.toInfoString();
                            if (value != null) {
                                // A value is skipped when subContain reports it as already covered
                                // by the collected list, which keeps each day's info from
                                // repeating itself.
                                if (subContain(datas, value)) {
                                    continue;
                                }
                                datas.add(value);
                            }
                            if (historyData.originalPrice != null) {
                                original = String.format("页面价%s%s", currentSymbol, GWDHelper.formatPriceNum(Double.valueOf(historyData.originalPrice == null ? 0.0 : historyData.originalPrice.doubleValue()), "0.##"));
                            }
                            // info is rebuilt on each pass from everything collected so far, so
                            // after the loop it holds all distinct values, and the prefix is the
                            // last original price seen.
                            info = new List2String<String>(datas) {
                                @Override
                                protected boolean canAdd(String value) {
                                    return true;
                                }

                                @Override
                                protected String addText(String value) {
                                    return value;
                                }
                            }.create(new List2String.Separator("；"));
                            if (original != null) {
                                info = String.format("%s  %s", original, info);
                            }
                        }
                    }
                    tags.add(new PriceTags(day, info, currentSymbol));
                }
            }
            adapter.updateDatas(tags);
        }
    }

    /**
     * Returns null when there is no analysis or no tag tip, which makes updatePriceAnalysis drop
     * the trend line. The tag value page gives kind 0 with the page price, single gives kind 1 and
     * any other value kind 2, both with the promo price. A missing price is formatted as 0, and
     * promoPrice is parsed from its string form into a Double.
     */
    private Pair<String, Integer> tipPair(Data data) {
        if (data.analysis == null)
            return null;
        if (data.analysis.tagTip == null)
            return null;

        String tagTip = String.format("当前%s：", data.analysis.tagTip);
        Double promoPrice = data.analysis.promoPrice == null ? null : Double.parseDouble(String.valueOf(data.analysis.promoPrice));
        if (data.analysis.tag.equals("page")) {
            return Pair.create(String.format("%s%s", tagTip, GWDHelper.formatPriceNum(Double.valueOf(data.analysis.pagePrice == null ? 0.0f : data.analysis.pagePrice.floatValue()), currentSymbol + "0.##")), 0);
        } else if (data.analysis.tag.equals("single")) {
            return Pair.create(String.format("%s%s", tagTip, GWDHelper.formatPriceNum(Double.valueOf(promoPrice == null ? 0.0 : promoPrice.doubleValue()), currentSymbol + "0.##")), 1);
        }
        return Pair.create(String.format("%s%s", tagTip, GWDHelper.formatPriceNum(Double.valueOf(promoPrice == null ? 0.0 : promoPrice.doubleValue()), currentSymbol + "0.##")), 2);
    }

    /**
     * Builds the promo text shown under the trend tab. It uses the period's own promo points, or
     * if those are null or empty, the first later-period entry in dataSource that has non-null
     * promo points. It returns null for kind 0, when no promo points are found, or when the
     * chart's last x lies beyond the last promo x. It then keeps the promo histories whose time is
     * at or after that last promo x; both values are in seconds, as the formatting below
     * multiplies them by 1000.
     */
    public String getPromoInfoByCurrentDate(int type, Data data) {
        if (type == 0) {
            return null;
        }
        if (data.points == null || data.points.isEmpty()) {
            return null;
        }

        PointF lastPoint = data.points.get(data.points.size() - 1);
        List<PointF> promos = data.promoPoints;

        // Both branches run the same search for a longer period's promo points, one for a null
        // list and one for an empty list; the search stops at the first match in dataSource order.
        if (promos == null) {
            if (dataSource != null && !dataSource.isEmpty()) {
                for (BaseData pData : dataSource) {
                    if (pData.period > data.period) {
                        if (pData.promoPoints != null) {
                            promos = pData.promoPoints;
                            break;
                        }
                    }
                }
            }
        } else if (promos.isEmpty() && dataSource != null && !dataSource.isEmpty()) {
            for (BaseData pData : dataSource) {
                if (pData.period > data.period) {
                    if (pData.promoPoints != null) {
                        promos = pData.promoPoints;
                        break;
                    }
                }
            }
        }

        if (promos == null || promos.isEmpty()) {
            return null;
        }

        PointF promoLastPoint = promos.get(promos.size() - 1);
        if (lastPoint.x > promoLastPoint.x) {
            return null;
        }
        // The prefix shows the current page price when known; otherwise it is the bare label.
        String original = null;
        if (data.currentPagePrice != null) {
            original = String.format("页面价%s%s", currentSymbol, GWDHelper.formatPriceNum(Double.valueOf(data.currentPagePrice == null ? 0.0f : data.currentPagePrice.floatValue()), "0.##"));
        } else {
            original = "页面价";
        }
        List<PromoHistory> result = new ArrayList<>();
        for (PromoHistory item : data.promoHistories) {
            Log.d(TAG, ": HorizontalView:" + DateUtils.dateFormat(item.time * 1000L, "yyyy-MM-dd") + ", X数据：" + DateUtils.dateFormat((long) promoLastPoint.x * 1000L, "yyyy-MM-dd"));
            if (item.time >= promoLastPoint.x) {
                result.add(item);
            }
        }
        String info = null;
        if (!result.isEmpty()) {
            boolean isPromo, isPromo2;
            List<String> datas = new ArrayList<>();
            for (PromoHistory historyData : result) {
                // Kind 1 also keeps entries whose promoPrice is null or false, while kind 2 keeps
                // only entries flagged true; for example, entries A (true) and B (false) give A
                // for kind 2 and A；B for kind 1.
                isPromo = type == 1 && (historyData.promoPrice == null || !historyData.promoPrice);
                isPromo2 = historyData.promoPrice != null && historyData.promoPrice;
                if (!isPromo && !isPromo2) {
                    continue;
                }
                String value = historyData.toInfoString();
                if (value != null) {
                    // Exact duplicates are dropped, so each description appears once in the joined
                    // text.
                    if (!datas.contains(value)) {
                        datas.add(value);
                    }
                }
            }

            info = new List2String<String>(datas) {
                @Override
                protected boolean canAdd(String value) {
                    return true;
                }

                @Override
                protected String addText(String value) {
                    return value;
                }
            }.create(new List2String.Separator("；"));
            if (!TextUtils.isEmpty(null)) {
                info = String.format("%s %s", null, info);
            }
        }
        // The page-price prefix is added only when some promo text was collected, so an empty
        // result still returns null and hides the view.
        if (!TextUtils.isEmpty(info)) {
            info = String.format("%s  %s", original, info);
        }
        return info;
    }

    /**
     * Period data with two more fields from the analysis, the current page price and the promo
     * days used for the tag list; both stay null when no analysis is given.
     */
    public static class Data extends BaseData {
        public Float currentPagePrice;
        public List<PriceAnalysis.Day> days;

        public Data(PriceHistory priceHistory, PriceHistory promoPriceHistory, List<PromoHistory> promoHistories, PriceAnalysis analysis, PriceTrend priceTrend) {
            super(priceHistory, promoPriceHistory, promoHistories, analysis, priceTrend);
        }

        @Override
        protected void initData(PriceHistory priceHistory, PriceHistory promoPriceHistory, List<PromoHistory> promoHistories, PriceAnalysis analysis, PriceTrend priceTrend) {
            super.initData(priceHistory, promoPriceHistory, promoHistories, analysis, priceTrend);
            if (analysis != null) {
                this.days = analysis.promoDays;
                this.currentPagePrice = analysis.pagePrice;
            }
        }
    }

    /**
     * Uses isShown, which is also false when an ancestor is hidden, so it reports whether the
     * multi-item toggle is actually on screen.
     */
    @Override
    protected boolean showedPromoFlag() {
        return this.coudanPromoExampleTV.isShown();
    }

    /**
     * With false the tooltip is shown. With true, a visible tooltip is hidden together with the
     * touch line, so a tap toggles it off, and a hidden one reappears only once a date has been
     * recorded. The fixed price info block is hidden in every case.
     */
    @Override
    protected void onLineChartViewTouchState(boolean isTouch) {
        super.onLineChartViewTouchState(isTouch);
        if (!isTouch) {
            if (mTouchPriceLayoutNew != null)
                mTouchPriceLayoutNew.setVisibility(VISIBLE);
        } else {
            if (mTouchPriceLayoutNew != null) {
                if (mTouchPriceLayoutNew.getVisibility() == VISIBLE) {
                    lineChartView.hideTouchLine();
                    mTouchPriceLayoutNew.setVisibility(GONE);
                } else {
                    if (mTouchPriceLayoutNew.hasDate())
                        mTouchPriceLayoutNew.setVisibility(VISIBLE);
                }
            }
        }
        priceInfoLayout.setVisibility(GONE);
    }


    /**
     * The time arrives in milliseconds, since it is formatted without the multiply by 1000 used
     * elsewhere for seconds.
     */
    @Override
    protected void onTouchedDate(long time) {
        super.onTouchedDate(time);
        tvTouchTime.setText(DateUtils.dateFormat(time, "yyyy-MM-dd"));

        if (mTouchPriceLayoutNew != null)
            mTouchPriceLayoutNew.showDate(DateUtils.dateFormat(time, "yyyy-MM-dd"));
    }

    /**
     * The base class is told through its three-argument overload; only the tooltip receives
     * isToAnalysis.
     */
    @Override
    protected void onTouchedPagePrice(Double price, String title, String symbol, boolean isToAnalysis) {
        super.onTouchedPagePrice(price, title, symbol);
        setPagePrice(price);
        tvPagePriceFlag.setText(String.format("%s：", title));
        if (mTouchPriceLayoutNew != null)
            mTouchPriceLayoutNew.showPagePrice(symbol, price, isToAnalysis);
    }

    /**
     * Fills the fixed single-item row; a null price hides the row and clears its price text before
     * the info indent is measured.
     */
    @Override
    protected void onTouchedNormalPromoPrice(Double price, String symbol, String info) {
        super.onTouchedNormalPromoPrice(price, symbol, info);
        priceInfoLayout1.setVisibility(price == null ? View.GONE : View.VISIBLE);
        if (price != null) {
            tvDaoShouPrice.setText(String.format("%s%s", currentSymbol, GWDHelper.formatPriceNum(Double.valueOf(price == null ? 0.0 : price.doubleValue()), "0.##")));
        } else {
            tvDaoShouPrice.setText(null);
        }
        setTouchInfo(tvDaoShouPriceFlag, tvDaoShouPrice, tvDaoShouPriceInfo, info);
    }

    @Override
    protected void onTouchedNormalPromoPrice(Double pagePrice, Double promoPrice, String symbol, String info, boolean isToAnalysis) {
        super.onTouchedNormalPromoPrice(pagePrice, promoPrice, symbol, info, isToAnalysis);
        if (mTouchPriceLayoutNew != null)
            mTouchPriceLayoutNew.showDaoShouPrice(pagePrice, promoPrice, symbol, info, isToAnalysis);
    }

    /**
     * A null price hides the row, but its previous price text is kept because only non-null values
     * are written.
     */
    @Override
    protected void onTouchedIsPromoPrice(Double price, String symbol, String info) {
        super.onTouchedIsPromoPrice(price, symbol, info);
        promoPriceInfoLayout.setVisibility(price == null ? View.GONE : View.VISIBLE);
        if (price != null) {
            tvPromoPrice.setText(String.format("%s%s", currentSymbol, GWDHelper.formatPriceNum(Double.valueOf(price == null ? 0.0 : price.doubleValue()), "0.##")));
        }
        setTouchInfo(tvPromoPriceFlag, tvPromoPrice, tvPromoPriceInfo, info);
    }

    @Override
    protected void onTouchedIsPromoPrice(Double pagePrice, Double promoPrice, String symbol, String info, boolean isToAnalysis) {
        super.onTouchedIsPromoPrice(pagePrice, promoPrice, symbol, info, isToAnalysis);
        if (mTouchPriceLayoutNew != null)
            mTouchPriceLayoutNew.showPromoPrice(pagePrice, promoPrice, symbol, info, isToAnalysis);
    }

    /**
     * The touch line stays only while the tooltip is visible, so a cancelled touch without a
     * tooltip leaves no line behind.
     */
    @Override
    protected void onTouchActionCancle() {
        super.onTouchActionCancle();
        if (mTouchPriceLayoutNew != null && mTouchPriceLayoutNew.getVisibility() != VISIBLE) {
            lineChartView.hideTouchLine();
        }
    }

    /**
     * Each view is null-checked, so this can run from any callback; it hides the tooltip, the
     * touch line and the fixed price info block.
     */
    private void clearTouchView() {
        if (mTouchPriceLayoutNew != null)
            mTouchPriceLayoutNew.setVisibility(GONE);
        if (lineChartView != null)
            lineChartView.hideTouchLine();
        if (priceInfoLayout != null) {
            priceInfoLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Indents the first line of the info text past the flag and price views so it starts beside
     * them, while wrapped lines start at the left edge. measure(0, 0) gives their natural widths;
     * for example, 40px and 60px plus 20dp at 3x density (60px) give a 160px indent. Empty info
     * returns early and leaves the previous info text as it was.
     */
    private void setTouchInfo(TextView textView, TextView textView2, TextView tvInfo, String info) {
        if (TextUtils.isEmpty(info)) {
            return;
        }
        textView.measure(0, 0);
        textView2.measure(0, 0);
        int dp = LayoutUtils.dpToPx(getContext(),20);
        int width = textView.getMeasuredWidth() + textView2.getMeasuredWidth() + dp;

        SpannableStringBuilder builder = new SpannableStringBuilder(info);

        LeadingMarginSpan span = new LeadingMarginSpan.Standard(width, 0);
        builder.setSpan(span, 0, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvInfo.setText(builder);
    }

    /**
     * Tooltip built in code as a stack: the date, the page price, the single-item price with its
     * info, and the multi-item price with its info, each anchored under the one before. Small flag
     * views sit to the left of the price labels.
     */
    private class TouchPriceLayoutNew extends ConstraintLayout {

        private TextView tvDate;
        private TextView tvPagePrice;
        private View pagePriceFlag;
        private TextView tvDaoShouPrice;
        private TextView tvDaoShouInfo;
        private View daoShouFlag;
        private TextView tvPromoPrice;
        private View promoFlag;
        private TextView tvPromoInfo;
        private String mDateText;
        private static final String TAG = "TouchPriceLayoutNew";


        /**
         * A date set through showDate is what allows the tooltip to reappear on touch in
         * onLineChartViewTouchState.
         */
        public boolean hasDate() {
            return !TextUtils.isEmpty(mDateText);
        }

        public TouchPriceLayoutNew(Context context) {
            super(context);
            setTouchBackgroundResource(R.drawable.price_trend_touch_in_right);
            setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.qb_px_12), getResources().getDimensionPixelSize(R.dimen.qb_px_5));

            GWDTextView textView = new GWDTextView(context);
            textView.setId(R.id.detail_date_text);
            textView.setText("");
            ConstraintLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_12);
            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_2p5);

            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_10));
            textView.setTextColor(Color.WHITE);
            textView.setLayoutParams(layoutParams);
            addView(textView);

            tvDate = textView;


            GWDTextView textView1 = new GWDTextView(context);
            textView1.setId(R.id.detail_page_price_text);
            textView1.setText("页面价：");
            textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_12));
            textView1.setTextColor(Color.WHITE);
            ConstraintLayout.LayoutParams layoutParams11 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams11.startToStart = textView.getId();
            layoutParams11.topToBottom = textView.getId();
            layoutParams11.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_3);
            textView1.setLayoutParams(layoutParams11);
            addView(textView1);

            this.tvPagePrice = textView1;

            ///页面价前的标记
            View view1 = new View(getContext());
            LayoutParams layoutParams4 = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.qb_px_5), getResources().getDimensionPixelSize(R.dimen.qb_px_5));
            layoutParams4.topToTop = textView1.getId();
            layoutParams4.endToStart = textView1.getId();
            layoutParams4.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
            layoutParams4.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
            view1.setLayoutParams(layoutParams4);
            view1.setBackgroundResource(R.drawable.detail_bg_pricehistoryview_touchpricelayout_pageprice_flag);
            addView(view1);
            pagePriceFlag = view1;

            GWDTextView textView2 = new GWDTextView(context);
            textView2.setId(R.id.daoshou_price);
            textView2.setText("到手价：");
            textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_12));
            textView2.setTextColor(Color.WHITE);
            ConstraintLayout.LayoutParams layoutParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams2.startToStart = textView.getId();
            layoutParams2.topToBottom = textView1.getId();
            layoutParams2.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_3);
            textView2.setLayoutParams(layoutParams2);
            addView(textView2);

            this.tvDaoShouPrice = textView2;

            GWDTextView textView3 = new GWDTextView(context);
            textView3.setId(R.id.detail_daoshou_info);
            textView3.setText("");
            textView3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_9));
            textView3.setTextColor(Color.WHITE);
            ConstraintLayout.LayoutParams layoutParams3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams3.topToBottom = textView2.getId();
            layoutParams3.startToStart = textView.getId();
            textView3.setLayoutParams(layoutParams3);
            addView(textView3);

            this.tvDaoShouInfo = textView3;

            ///到手价前的标记
            View view = new View(getContext());
            view.setVisibility(View.GONE);
            LayoutParams layoutParams3_47 = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.qb_px_5), getResources().getDimensionPixelSize(R.dimen.qb_px_5));
            layoutParams3_47.topToTop = textView2.getId();
            layoutParams3_47.endToStart = textView2.getId();
            layoutParams3_47.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
            layoutParams3_47.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
            view.setLayoutParams(layoutParams3_47);
            view.setBackgroundResource(R.drawable.detail_bg_pricehistoryview_touchpricelayout_price_flag);
            addView(view);
            daoShouFlag = view;

            GWDTextView textView4 = new GWDTextView(context);
            textView4.setId(R.id.common_price_chart_detail_view_promo_price);
            textView4.setText("到手价(多件)：");
            textView4.setTextColor(Color.WHITE);
            textView4.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_12));
            ConstraintLayout.LayoutParams layoutParams6 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams6.startToStart = textView.getId();
            layoutParams6.topToBottom = textView3.getId();
            layoutParams6.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_3);
            textView4.setLayoutParams(layoutParams6);
            addView(textView4);

            this.tvPromoPrice = textView4;

            ///到手价(多件)前的标记
            View view2 = new View(getContext());
            view2.setVisibility(View.GONE);
            LayoutParams layoutParams4_2 = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.qb_px_5), getResources().getDimensionPixelSize(R.dimen.qb_px_5));
            layoutParams4_2.topToTop = textView4.getId();
            layoutParams4_2.endToStart = textView4.getId();
            layoutParams4_2.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
            layoutParams4_2.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
            view2.setLayoutParams(layoutParams4_2);
            view2.setBackgroundResource(R.drawable.detail_bg_pricehistoryview_touchpricelayout_promoprice_flag);
            addView(view2);
            promoFlag = view2;

            GWDTextView textView5 = new GWDTextView(context);
            textView5.setTextColor(Color.WHITE);
            textView5.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_9));
            ConstraintLayout.LayoutParams layoutParams5 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams5.startToStart = textView.getId();
            layoutParams5.topToBottom = textView4.getId();
            textView5.setLayoutParams(layoutParams5);
            addView(textView5);

            this.tvPromoInfo = textView5;

        }

        public void show() {
            setVisibility(VISIBLE);
        }

        public void hide() {
            setVisibility(GONE);
        }

        /**
         * Returns before the chart has been laid out. The x value is clamped to the chart width
         * and turned into parent coordinates by adding the chart's left edge. A touch in the right
         * half puts the tooltip to the left of the finger, otherwise to the right. The info lines
         * are capped at half the chart width minus three spacing units; for example, with a 1000px
         * chart and 14px spacing the cap is 500 - 42 = 458px, and x = 700 puts it on the left.
         */
        public void setTouchedX(int pointX) {
            if (lineChartView.getWidth() <= 0) return;
            pointX = Math.max(0, Math.min(pointX, lineChartView.getWidth()));

            int totalMargin = lineChartView.getLeft() + pointX;
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.topToTop = lineChartView.getId();
            layoutParams.bottomToBottom = lineChartView.getId();
            LayoutParams layoutParams2 = null;
            int spaceWidth = getResources().getDimensionPixelSize(R.dimen.qb_px_14);
            int waste_width = 3 * spaceWidth;
            int maxWidth = lineChartView.getWidth() / 2;
            int maxTextWidth = maxWidth - waste_width;
            maxTextWidth = maxTextWidth <= 0 ? 0 : maxTextWidth;

            if (maxWidth < pointX) {

                layoutParams2 = creatInLeftLayoutParams(totalMargin);
            } else {

                layoutParams2 = creatInRightLayoutParams(totalMargin);
            }

            if (LayoutUtils.measureView(tvPromoInfo)[0] >= maxTextWidth) {
                tvPromoInfo.getLayoutParams().width = maxTextWidth;
            } else {
                tvPromoInfo.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
            }
            if (LayoutUtils.measureView(tvDaoShouInfo)[0] >= maxTextWidth) {
                tvDaoShouInfo.getLayoutParams().width = maxTextWidth;
            } else {
                tvDaoShouInfo.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
            }
            this.setLayoutParams(layoutParams2);
        }

        ///在左边
        private LayoutParams creatInLeftLayoutParams(int totalMargin) {
            int pWidth = ((View) this.getParent()).getWidth();
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.topToTop = lineChartView.getId();
            layoutParams.bottomToBottom = lineChartView.getId();

            setTouchBackgroundResource(R.drawable.price_trend_touch_in_left);

            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.rightMargin = Math.max(0, pWidth - totalMargin);
            setPadding(getResources().getDimensionPixelSize(R.dimen.qb_px_0),
                    getResources().getDimensionPixelSize(R.dimen.qb_px_2p5),
                    getResources().getDimensionPixelSize(R.dimen.qb_px_22),
                    getResources().getDimensionPixelSize(R.dimen.qb_px_6));
            return layoutParams;
        }

        ///在右边
        private LayoutParams creatInRightLayoutParams(int totalMargin) {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            layoutParams.topToTop = lineChartView.getId();
            layoutParams.bottomToBottom = lineChartView.getId();

            setTouchBackgroundResource(R.drawable.price_trend_touch_in_right);

            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.leftMargin = totalMargin;
            setPadding(getResources().getDimensionPixelSize(R.dimen.qb_px_10),
                    getResources().getDimensionPixelSize(R.dimen.qb_px_2p5),
                    getResources().getDimensionPixelSize(R.dimen.qb_px_12),
                    getResources().getDimensionPixelSize(R.dimen.qb_px_6));
            return layoutParams;
        }

        /**
         * mutate() gives this view its own drawable state, so tinting does not change other users
         * of the same resource. Dark mode tints it black at alpha 153 of 255 (60%); otherwise the
         * tint is cleared and full opacity restored, since the same drawable may have been tinted
         * before.
         */
        private void setTouchBackgroundResource(int resid) {
            setBackgroundResource(resid);

            Drawable background = getBackground();

            if (background != null) {

                Drawable mDrawable = background.mutate();

                if(DarkModeUtils.isDarkMode(getContext())) {

                    DrawableCompat.setTint(mDrawable, Color.BLACK);

                    mDrawable.setAlpha(153);
                }
                else {

                    DrawableCompat.setTintList(mDrawable, null);

                    mDrawable.setAlpha(255);
                }
            }
        }

        /**
         * Stores the text as well as showing it, because hasDate checks the stored value.
         */
        public void showDate(String dateStr) {
            this.mDateText = dateStr;

            tvDate.setText(dateStr);
        }

        /**
         * The multi-item row is hidden when there is no promo price, or when it matches the page
         * price after both are formatted to two decimals; for example, 19.999 and 20 both give 20
         * and the row is hidden. Otherwise the label is rebuilt with the price in bold, and the
         * info line shows only when a tag is given.
         */
        public void showPromoPrice(Double pagePrice, Double promoPrice, String symbol, String promoTag, boolean isToAnalysis) {
            DecimalFormat decimalFormat = new DecimalFormat("0.##");
            if (pagePrice != null && promoPrice != null && decimalFormat.format(pagePrice).equals(decimalFormat.format(promoPrice))) {
                promoPrice = null;
            }
            if (promoPrice == null) {
                tvPromoPrice.setVisibility(View.GONE);
                promoFlag.setVisibility(View.GONE);
                tvPromoInfo.setVisibility(View.GONE);
                return;
            }
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append("到手价(多件)：");

            String priceStr = String.format("%s%s", symbol, GWDHelper.formatPriceNum(promoPrice, "0.##"));
            // 创建一个 SpannableString对象
            SpannableString sp = new SpannableString(priceStr);
            // 设置字体(加粗)
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            //设置字体颜色
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
            // 设置加粗
            sp.setSpan(boldSpan, 0, sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            //设置字体颜色
            sp.setSpan(foregroundColorSpan, 0, sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            builder.append(sp);
            tvPromoPrice.setText(builder);
            tvPromoPrice.setVisibility(View.VISIBLE);
            promoFlag.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(promoTag)) {
                tvPromoInfo.setText(promoTag);
                tvPromoInfo.setVisibility(View.VISIBLE);
            } else {
                tvPromoInfo.setVisibility(View.GONE);
            }
        }

        /**
         * Shows pagePrice under the single-item label and hides the whole row, flag and info when
         * it is null; the info line appears only when promoTab is non-empty.
         */
        public void showDaoShouPrice(Double pagePrice, Double promoPrice, String symbol, String promoTab, boolean isToAnalysis) {
            DecimalFormat decimalFormat = new DecimalFormat("0.##");
            if (promoPrice != null && pagePrice != null && decimalFormat.format(promoPrice).equals(decimalFormat.format(pagePrice))) {

            }
            if (pagePrice == null) {
                tvDaoShouPrice.setVisibility(View.GONE);
                daoShouFlag.setVisibility(View.GONE);
                tvDaoShouInfo.setVisibility(View.GONE);
                return;
            }
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append("到手价(单件)：");

            String priceStr = String.format("%s%s", symbol, GWDHelper.formatPriceNum(pagePrice, "0.##"));
            // 创建一个 SpannableString对象
            SpannableString sp = new SpannableString(priceStr);
            // 设置字体(加粗)
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            //设置字体颜色
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
            // 设置加粗
            sp.setSpan(boldSpan, 0, sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            //设置字体颜色
            sp.setSpan(foregroundColorSpan, 0, sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            builder.append(sp);
            tvDaoShouPrice.setText(builder);
            tvDaoShouPrice.setVisibility(View.VISIBLE);
            daoShouFlag.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(promoTab)) {
                tvDaoShouInfo.setText(promoTab);
                tvDaoShouInfo.setVisibility(View.VISIBLE);
            } else {
                tvDaoShouInfo.setVisibility(View.GONE);
            }
        }

        /**
         * Whether a promo price is showing is read from the fixed panel's promo price view, not
         * from this tooltip's.
         */
        public void showPagePrice(String symbol, Double price, boolean isToAnalysis) {
            showPagePrice(symbol, price, PirceHistoryLineChartHorizontalView.this.tvPromoPrice.isShown(), isToAnalysis);
        }

        /**
         * The plain page-price title is used when no market is set, for market ids 123 and 83, or
         * when a promo price is showing; any other case uses the combined title. The price is
         * appended in bold.
         */
        public void showPagePrice(String symbol, Double pagePrice, boolean hasPromoPrice, boolean isToAnalysis) {
            String title;
            if (market == null || market.getId() == 123 || market.getId() == 83 || hasPromoPrice) {
                title = "页面价";
            } else {
                title = "到手价/页面价";
            }
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(title + "：");

            String priceStr = String.format("%s%s", symbol, GWDHelper.formatPriceNum(pagePrice, "0.##"));
            // 创建一个 SpannableString对象
            SpannableString sp = new SpannableString(priceStr);
            // 设置字体(加粗)
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            //设置字体颜色
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
            // 设置加粗
            sp.setSpan(boldSpan, 0, sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            //设置字体颜色
            sp.setSpan(foregroundColorSpan, 0, sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            builder.append(sp);
            tvPagePrice.setText(builder);
            tvPagePrice.setVisibility(View.VISIBLE);
            pagePriceFlag.setVisibility(View.VISIBLE);
        }


    }


    /**
     * Period tab with a centred title and an underline that is shown only while the tab is
     * selected; the line is added before the text, so the text is drawn over it.
     */
    private class ItemView extends ConstraintLayout {

        private boolean selected;
        TextView tvTitle;
        View vLine;

        public ItemView(@NonNull Context context) {
            super(context);
            setPadding(getResources().getDimensionPixelSize(R.dimen.qb_px_10),
                    0,
                    getResources().getDimensionPixelSize(R.dimen.qb_px_10),
                    0);

            GWDTextView textView = new GWDTextView(context);
            textView.setId(R.id.detail_date_text);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_12));
            textView.setTextColor(LayoutUtils.getTabTextColor(getContext(),
                    R.color.detail_price_trend_days_default_text_color,
                    R.color.detail_price_trend_days_selected_text_color));
            ConstraintLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;

            tvTitle = textView;

            View line = new View(context);
            line.setBackgroundResource(R.drawable.detail_price_chart_view_date_item_line_background);
            ConstraintLayout.LayoutParams layoutParams1 = new LayoutParams(0,
                    getResources().getDimensionPixelSize(R.dimen.qb_px_4));
            layoutParams1.startToStart = textView.getId();
            layoutParams1.endToEnd = textView.getId();
            layoutParams1.bottomToBottom = textView.getId();
            layoutParams1.bottomMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_1p5);
            line.setVisibility(GONE);
            vLine = line;
            addView(line,layoutParams1);
            addView(textView, layoutParams);
        }

        /**
         * Re-applies the tab color list and passes the selection to the title so the list picks
         * the selected color, then shows or hides the underline to match.
         */
        @Override
        public void setSelected(boolean selected) {
            this.selected = selected;
            tvTitle.setTextColor(LayoutUtils.getTabTextColor(getContext(),
                    R.color.detail_price_trend_days_default_text_color,
                    R.color.detail_price_trend_days_selected_text_color));
            tvTitle.setSelected(selected);
            vLine.setVisibility(selected? VISIBLE:GONE);
        }
    }

    /**
     * Only stores the flag; the chart changes on the next updatePriceAnalysis.
     */
    public void setShowTrendLine(boolean showTrendLine) {
        drawTrendLine = showTrendLine;
    }

    /**
     * Only stores the flag; the card and the tag list change on the next data update.
     */
    public void setAnalysis(boolean analysis) {
        isAnalysis = analysis;
    }


    public boolean isShowing() {
        return show;
    }

    /**
     * Does nothing when already showing; otherwise makes the view visible and turns the
     * swapped-size layout into landscape.
     */
    public void show() {
        if (show) return;
        setVisibility(VISIBLE);
        rotateLayout.setRotation(90);
        show = true;
    }

    /**
     * Attaches at full size to the activity's decor view. Any view already carrying this tag is
     * removed first, so only one instance is attached; if this same instance is found, removing it
     * first avoids adding a view that already has a parent. show() is then called, which does
     * nothing if the view is already marked as shown.
     */
    public void show(Activity context) {
        FrameLayout decorView = (FrameLayout) context.getWindow().getDecorView();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        if (decorView != null) {
            View _tag = decorView.findViewWithTag(TAG);
            if (_tag != null) {
                decorView.removeView(_tag);
            }
            setTag(TAG);
            decorView.addView(this, layoutParams);
            show();
        }
    }

    /**
     * Hides first, clearing the touch state, then detaches from whatever parent holds the view.
     */
    public void dismiss() {
        hide();
        ViewGroup group = (ViewGroup) getParent();
        if (group != null) {
            group.removeView(this);
        }
    }

    /**
     * Does nothing when already hidden; otherwise clears the tooltip and touch line before hiding
     * so they are gone on the next show.
     */
    public void hide() {
        if (!show) return;
        clearTouchView();

        show = false;
        setVisibility(GONE);
    }

}

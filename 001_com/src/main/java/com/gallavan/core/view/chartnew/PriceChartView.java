/*
 * Builds a price-history panel entirely in code on top of CommonPriceChartLineViewNew: a trend
 * label with icon, a row of period tabs, a summary card with price tags and an analysis sentence,
 * a line chart, a floating touch popup, an expand icon and a legend whose second entry toggles the
 * multi-piece price line. The base class owns the shared state used here (dataSource,
 * selectedIndex, callBack, market) and calls the overridden hooks updateCurrentData, addDots,
 * updatePriceTrend and the onTouched* methods, which fill the child views. Callers first run
 * reloadData to build one tab per Data entry, then setSelectedIndex, which marks the tab and calls
 * showData for that period. Chart touches flow from the chart's callback and the hooks into
 * TouchPriceLayoutNew, which moves itself beside the touched x. Events leave through toCallBack,
 * which only yields a listener implementing this class's Callback.
 */
package com.gallavan.core.view.chartnew;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.PriceAnalysis;
import com.gallavan.app.enty.PriceHistory;
import com.gallavan.app.enty.PriceTrend;
import com.gallavan.app.enty.PromoHistory;
import com.gallavan.app.enty.PromoInfo;
import com.gallavan.core.ConfigManager;
import com.gallavan.core.util.DateUtils;
import com.gallavan.core.util.GWDHelper;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.view.GWDTextView;
import com.wg.module_core.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every child view is created and constrained in the constructor, so the layout depends on the XML
 * attributes read by initAttrs rather than on an inflated layout file.
 */
public class PriceChartView extends CommonPriceChartLineViewNew {

    /**
     * Legend text for the single-piece entry; setMarket writes it and copies it into
     * pagePriceText.
     */
    private String subTitle;
    /**
     * Read by the touch popup: with it set, the page-price row is hidden on the last point, and
     * the single-piece row stays visible even when it equals the multi-piece price.
     */
    private boolean isZDMProduct;


    /**
     * Expand icon overlaid on the chart's top-right corner; hidden when the chart_expand_show
     * attribute is false.
     */
    private final ImageView ivScale;
    /**
     * Floating popup that shows the date and prices of the touched point; it stays GONE until a
     * touch state change or a tap shows it.
     */
    private TouchPriceLayoutNew mTouchPriceLayoutNew;
    private TextView mTVTrend;
    private ImageView mIVTrend;
    /**
     * One tab per Data entry of dataSource, rebuilt by updateItemViews; indexes line up with
     * dataSource only while every entry is a non-null Data, because other entries are skipped.
     */
    private List<ItemView> mItemViews;
    /**
     * Horizontal container at the top-right that holds the period tabs.
     */
    private LinearLayout mDataLayout;

    /**
     * Same chart instance that is handed to the base class through setLineChartView; kept here for
     * hideTouchLine, addDot and addLine calls.
     */
    private DetailLineChartViewNew lineChartView;
    /**
     * Summary card above the chart; its tags are cleared in updateCurrentData and refilled in
     * addDots.
     */
    private PriceLayout priceLayout;

    /**
     * 初始化
     * @param context
     */
    public PriceChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Must run before any child is built, because the steps below read lineChartHeight,
        // showTrendFlag, showTrendDates and showExpand.
        initAttrs(context, attrs);

        // The trend label gets an id so the trend icon and the tab row can constrain themselves to
        // its vertical edges.
        TextView tvTrend = new GWDTextView(context);
        tvTrend.setId(R.id.detail_trend);
        tvTrend.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
        tvTrend.getPaint().setAntiAlias(true);
        tvTrend.setTextColor(getResources().getColor(R.color.detail_price_trend_trend_text_color));
        tvTrend.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_15));
        LayoutParams tvLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvLayoutParams.startToStart = LayoutParams.PARENT_ID;
        tvLayoutParams.topToTop = LayoutParams.PARENT_ID;
        tvLayoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_15);
        addView(tvTrend, tvLayoutParams);
        mTVTrend = tvTrend;
        mTVTrend.setVisibility(showTrendFlag ? VISIBLE : GONE);

        // Trend icon sits right of the label and is centred on it vertically; its image is chosen
        // in updatePriceTrend.
        ImageView ivTrend = new ImageView(context);
        LayoutParams ivLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ivLayoutParams.startToEnd = tvTrend.getId();
        ivLayoutParams.topToTop = tvTrend.getId();
        ivLayoutParams.bottomToBottom = tvTrend.getId();
        ivLayoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_3);
        addView(ivTrend, ivLayoutParams);
        mIVTrend = ivTrend;
        mIVTrend.setVisibility(showTrendFlag ? VISIBLE : GONE);

        /**
         * 设置切换
         */
        LinearLayout daysLayout = new LinearLayout(context);
        // The tab row is pinned to the parent's end and centred on the trend label, so both share
        // one header line.
        daysLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams daysLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.qb_px_20));
        daysLayoutParams.endToEnd = LayoutParams.PARENT_ID;
        daysLayoutParams.topToTop = tvTrend.getId();
        daysLayoutParams.bottomToBottom = tvTrend.getId();
        daysLayoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_6);
        addView(daysLayout, daysLayoutParams);
        mDataLayout = daysLayout;
        daysLayout.setVisibility(showTrendDates?View.VISIBLE:View.GONE);

        // The summary card spans the full width with 8px-dimen side margins and is the anchor the
        // chart hangs below.
        PriceLayout priceLayout1 = new PriceLayout(getContext());
        priceLayout1.setId(R.id.detail_price_layout);
        ConstraintLayout.LayoutParams priceLayoutParams = new ConstraintLayout.LayoutParams( LayoutParams.MATCH_CONSTRAINT, LayoutParams.WRAP_CONTENT);
        priceLayoutParams.startToStart = LayoutParams.PARENT_ID;
        priceLayoutParams.endToEnd = LayoutParams.PARENT_ID;
        priceLayoutParams.topToTop = LayoutParams.PARENT_ID;
        priceLayoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_8);
        priceLayoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_8);
        // The larger top margin leaves room for the header line when either the trend label or the
        // tab row is visible; with both hidden the card moves up to a small margin.
        if(showTrendDates || showTrendFlag){
            priceLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_32);
        }else {
            priceLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_5);
        }
        priceLayout1.setLayoutParams(priceLayoutParams);
        addView(priceLayout1);
        this.priceLayout =priceLayout1;

        /**
         * 走势图
         */
        DetailLineChartViewNew lineChartView = new DetailLineChartViewNew(context);
        // The chart is placed below the summary card; goneTopMargin takes over when
        // setShowPirceLayout(false) makes the card GONE, so the chart keeps clear of the header.
        lineChartView.setId(R.id.chart_view);
        ConstraintLayout.LayoutParams lineChartLayoutParams = new ConstraintLayout.LayoutParams(LayoutParams.MATCH_CONSTRAINT,lineChartHeight);
        lineChartLayoutParams.startToStart = LayoutParams.PARENT_ID;
        lineChartLayoutParams.endToEnd = LayoutParams.PARENT_ID;
        lineChartLayoutParams.topToBottom = priceLayout1.getId();
        lineChartLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_9);
        lineChartLayoutParams.goneTopMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_32);
        lineChartLayoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_12);
        lineChartLayoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_12);
        addView(lineChartView, lineChartLayoutParams);
        // Forwards each touched x coordinate to the popup, which recomputes its side and margins
        // in setTouchedX.
        lineChartView.setCallback(new DetailLineChartViewNew.Callback() {
            @Override
            public void onTouchedLineLocations1(float x, float y) {
                if (mTouchPriceLayoutNew != null) {
                    mTouchPriceLayoutNew.setTouchedX((int) x);
                }
            }
        });
        this.lineChartView = lineChartView;
        // Registers the chart with the base class so its touch handling can reach the onTouched*
        // hooks overridden below.
        setLineChartView(lineChartView);

        /**
         * 选择
         */
        TouchPriceLayoutNew touchPriceLayout = new TouchPriceLayoutNew(getContext());
        touchPriceLayout.setVisibility(GONE);
        addView(touchPriceLayout);
        mTouchPriceLayoutNew = touchPriceLayout;

        /**
         * 点击
         */
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mTouchPriceLayoutNew != null) {
                    mTouchPriceLayoutNew.setVisibility(GONE);
                }
                lineChartView.hideTouchLine();
            }
        });

        /**
         * 扩大
         */
        ImageView ivScale = new ImageView(getContext());
        ConstraintLayout.LayoutParams scaleViewLayoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        scaleViewLayoutParams.endToEnd = lineChartView.getId();
        scaleViewLayoutParams.topToTop = lineChartView.getId();
        ivScale.setImageResource(R.mipmap.detail_price_history_expand_icon);
        addView(ivScale, scaleViewLayoutParams);
        if (!showExpand) {
            ivScale.setVisibility(GONE);
        }
        ivScale.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the current selectedIndex so the listener can open an expanded chart on
                // the same period.
                if (toCallBack() != null) {
                    toCallBack().onExpandLineChart(selectedIndex);
                }
            }
        });
        this.ivScale = ivScale;

        // Legend row under the chart: a short line sample and text for the page price, then a
        // second sample and text for the multi-piece price, chained horizontally.
        View promoPriceFlag = new View(getContext());
        promoPriceFlag.setId(R.id.detail_page_price_flag);

        TextView pagePriceText = new TextView(getContext());
        pagePriceText.setId(R.id.detail_page_price_text);

        View promoFlagView = new View(getContext());
        promoFlagView.setId(R.id.detail_promo_price_flag);

        TextView promoPriceText = new TextView(getContext());
        promoPriceText.setId(R.id.detail_promo_price_text);

        // Each sample is a 10 by 1 dimen line; this one uses #31C3B2, the same colour as the
        // page-price dots drawn in updateCurrentData.
        ConstraintLayout.LayoutParams promoPriceFlagLayoutParams = new ConstraintLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.qb_px_10), getResources().getDimensionPixelSize(R.dimen.qb_px_1));
        promoPriceFlagLayoutParams.topToTop = pagePriceText.getId();
        promoPriceFlagLayoutParams.bottomToBottom = pagePriceText.getId();
        promoPriceFlagLayoutParams.startToStart = LayoutParams.PARENT_ID;
        promoPriceFlagLayoutParams.endToStart = pagePriceText.getId();
        // Packed chain style on the first element of the chain keeps all four legend views grouped
        // together instead of spread over the width.
        promoPriceFlagLayoutParams.horizontalChainStyle  = LayoutParams.CHAIN_PACKED;
        promoPriceFlag.setLayoutParams(promoPriceFlagLayoutParams);
        promoPriceFlag.setBackgroundColor(Color.parseColor("#31C3B2"));
        addView(promoPriceFlag);
        this.pagePriceFlag = promoPriceFlag;

        ConstraintLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topToBottom = lineChartView.getId();
        layoutParams.startToEnd = promoPriceFlag.getId();
        layoutParams.endToStart = promoFlagView.getId();
        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_13);
        layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_5);

        pagePriceText.setLayoutParams(layoutParams);
        pagePriceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_11));
        pagePriceText.setTextColor(Color.parseColor("#6F6F70"));
        // Default text; setMarket replaces it with subTitle.
        pagePriceText.setText("到手价(单件)");
        addView(pagePriceText);
        this.pagePriceText = pagePriceText;


        ConstraintLayout.LayoutParams promoPriceLayoutParams = new ConstraintLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.qb_px_10), getResources().getDimensionPixelSize(R.dimen.qb_px_1));
        promoPriceLayoutParams.topToTop = pagePriceText.getId();
        promoPriceLayoutParams.bottomToBottom = pagePriceText.getId();
        promoPriceLayoutParams.startToEnd = pagePriceText.getId();
        promoPriceLayoutParams.endToStart = promoPriceText.getId();
        // The 40px-dimen start margin separates the two legend entries.
        promoPriceLayoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_40);
        promoFlagView.setLayoutParams(promoPriceLayoutParams);
        // #FF463D matches the colour of the promo line drawn in updateCurrentData and of the promo
        // minimum dot in addDots.
        promoFlagView.setBackgroundColor(Color.parseColor("#FF463D"));
        addView(promoFlagView);
        this.promoPriceFlag = promoFlagView;

        ConstraintLayout.LayoutParams promoPriceTextLayoutParams = new ConstraintLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        promoPriceTextLayoutParams.topToTop = pagePriceText.getId();
        promoPriceTextLayoutParams.bottomToBottom = pagePriceText.getId();
        promoPriceTextLayoutParams.startToEnd = promoFlagView.getId();
        promoPriceTextLayoutParams.endToEnd = LayoutParams.PARENT_ID;
        promoPriceTextLayoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_5);
        promoPriceText.setLayoutParams(promoPriceTextLayoutParams);
        promoPriceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_11));
        promoPriceText.setTextColor(Color.parseColor("#6F6F70"));
        promoPriceText.setText("到手价(多件)");

        // The selected state of this text is the on/off switch for the multi-piece line; it starts
        // selected, so the promo line is drawn by default.
        promoPriceText.setSelected(true);
        promoPriceText.setGravity(Gravity.CENTER);
        addView(promoPriceText);
        this.promoPriceText = promoPriceText;
        promoPriceText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the toggle and reports the new state before redrawing.
                boolean isShow = !view.isSelected();
                view.setSelected(isShow);
                if (toCallBack() != null) {
                    toCallBack().onPromoPriceDataDisplay(isShow);
                }
                // Grey text when the line is switched off, darker text when it is on.
                if (isShow){
                    promoPriceText.setTextColor(Color.parseColor("#6F6F70"));
                }else {
                    promoPriceText.setTextColor(Color.parseColor("#C7C7C7"));
                }
                // Redraws the current period so updateCurrentData and addDots re-read the new
                // selected state; dataSource must hold an entry at selectedIndex or get throws.
                showData(dataSource.get(selectedIndex));
                // The first toggle clears the ShowPriceHistoryViewNewTip flag, which defaults to
                // true; later toggles find it false and skip the write.
                if(ConfigManager.shared().boolOfConfig(ConfigManager.Config.ShowPriceHistoryViewNewTip,true)){
                    ConfigManager.shared().updateConfig(ConfigManager.Config.ShowPriceHistoryViewNewTip,"false");
                }
            }
        });

    }

    /**
     * Legend views created in the constructor and toggled by setPromoLineFlagHidden after each
     * data update.
     */
    private View pagePriceFlag;
    private TextView pagePriceText;
    private View promoPriceFlag;
    private TextView promoPriceText;

    /**
     * Hides or shows the summary card; when hidden the chart falls back to its goneTopMargin.
     */
    public void setShowPirceLayout(boolean isShow){
        if(priceLayout != null){
            priceLayout.setVisibility(isShow?View.VISIBLE :View.GONE);
        }
    }


    public PriceChartView(Context context) {
        // Delegates with null attributes, so initAttrs falls back to every default value.
        this(context, null);
    }

    public PriceChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Reads the NewPriceHistoryView attributes; every value has a default, so a missing attribute
     * set still yields a working view.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NewPriceHistoryView);
        // Chart height in pixels, defaulting to the qb_px_156 dimension.
        lineChartHeight = typedArray.getDimensionPixelSize(R.styleable.NewPriceHistoryView_chart_lineHeight, getResources().getDimensionPixelSize(R.dimen.qb_px_156));
        showExpand = typedArray.getBoolean(R.styleable.NewPriceHistoryView_chart_expand_show, true);
        showTrendFlag = typedArray.getBoolean(R.styleable.NewPriceHistoryView_chart_trend_flag_show, true);
        showTrendDates = typedArray.getBoolean(R.styleable.NewPriceHistoryView_chart_trend_dates_show, true);
        showFollowTag = typedArray.getBoolean(R.styleable.NewPriceHistoryView_chart_follow_tag_show, true);
        showPromoArow = typedArray.getBoolean(R.styleable.NewPriceHistoryView_chart_need_show_promo_arow, true);
        // Attribute value 0 maps to Center and 1 to Left; any other value also falls back to
        // Center.
        analysisLocation = AanlysisLocation.getFromInt(typedArray.getInt(R.styleable.NewPriceHistoryView_chart_analysis_location, 0));
        showAnalysisMore = typedArray.getBoolean(R.styleable.NewPriceHistoryView_chart_show_analysis_more, true);
        // The TypedArray is recycled only after all reads, since reading after recycle is not
        // allowed.
        typedArray.recycle();
    }

    /**
     * Fields written by initAttrs; initializers here run right after super() returns, before
     * initAttrs, so the attribute values are the ones that remain.
     */
    private int lineChartHeight;
    private boolean showExpand;
    private boolean showTrendFlag;
    private boolean showTrendDates;
    private boolean showFollowTag = true;
    private boolean showPromoArow = true;
    private boolean showAnalysisMore = true;
    /**
     * Decides in PriceLayout.initView whether the analysis text is centred or start-aligned.
     */
    private AanlysisLocation analysisLocation = AanlysisLocation.Center;

    @Override
    public void setMarket(Market market) {
        // The base class stores the market; the touch popup reads it later to choose the
        // page-price title.
        super.setMarket(market);
        // Every branch, a null market included, yields the same 到手价(单件) label.
        if (market == null){
            subTitle = "到手价(单件)";
        }else {
            int marketId = market.getId();
            switch (marketId) {
                case 123:
                case 83:
                default:
                    subTitle = "到手价(单件)";
            }
        }

        if(pagePriceText != null){
            pagePriceText.setText(subTitle);
        }

    }

    /**
     * Only stored here; the touch popup reads it when formatting the page-price and single-piece
     * rows.
     */
    public void setZDMProduct(boolean ZDMProduct) {
        isZDMProduct = ZDMProduct;
    }

    @Override
    protected void onLineChartViewTouchState(boolean isTouched) {
        super.onLineChartViewTouchState(isTouched);
        if (!isTouched) {
            // Tracks the visibility this class last gave the popup; clearTouchView resets it.
            touchPriceIsShow = true;
            if (mTouchPriceLayoutNew != null) {
                mTouchPriceLayoutNew.setVisibility(VISIBLE);
            }
        } else {
            if (mTouchPriceLayoutNew != null) {
                if (mTouchPriceLayoutNew.getVisibility() == VISIBLE) {

                    lineChartView.hideTouchLine();

                    mTouchPriceLayoutNew.setVisibility(GONE);
                    touchPriceIsShow = false;
                } else {
                    boolean isHasDate = mTouchPriceLayoutNew.hasDate();
                    if (isHasDate) {
                        touchPriceIsShow = true;
                        mTouchPriceLayoutNew.setVisibility(VISIBLE);
                    }
                }
            }
        }
    }


    @Override
    protected void onTouchedDate(long date) {
        super.onTouchedDate(date);
        String mDate = DateUtils.dateFormat(date, "yyyy-MM-dd");
        if (mTouchPriceLayoutNew != null) {
            mTouchPriceLayoutNew.showDate(mDate);
        }
    }

    @Override
    protected void onTouchedPagePrice(Double price, String priceSymbol, String info,boolean isLast) {
        super.onTouchedPagePrice(price, priceSymbol, info,isLast);
        if (mTouchPriceLayoutNew != null) {
            mTouchPriceLayoutNew.showPagePrice(info, price,isLast);
        }
    }

    @Override
    protected void onTouchedNormalPromoPrice(Double price, Double promoPrice, String priceSymbol, String isPromoPriceInfo,boolean isLast) {
        super.onTouchedNormalPromoPrice(price, promoPrice, priceSymbol, isPromoPriceInfo,isLast);
        if (mTouchPriceLayoutNew != null) {
            mTouchPriceLayoutNew.showDaoShouPrice(price, promoPrice, priceSymbol, isPromoPriceInfo,isLast);
        }

    }

    @Override
    protected void onTouchedIsPromoPrice(Double price, Double promoPrice, String priceSymbol, String isPromoPriceInfo,boolean isLast) {
        super.onTouchedIsPromoPrice(price, promoPrice, priceSymbol, isPromoPriceInfo,isLast);
        if (mTouchPriceLayoutNew != null) {
            mTouchPriceLayoutNew.showPromoPrice(price, promoPrice, priceSymbol, isPromoPriceInfo,isLast);
        }
    }

    @Override
    protected void onTouchActionCancle() {
        super.onTouchActionCancle();
        if (mTouchPriceLayoutNew.getVisibility() != VISIBLE) {
            lineChartView.hideTouchLine();
        }
    }

    @Override
    protected void onTouchedAction(int action) {
        super.onTouchedAction(action);
        if (toCallBack() != null) {
            toCallBack().onLineChartTouchAction(action);
        }
    }

    private boolean touchPriceIsShow;

    /**
     * Public reset for callers: hides the popup and touch line and clears the tracked visibility.
     */
    public void clearTouchView(){
        if(mTouchPriceLayoutNew != null){
            mTouchPriceLayoutNew.setVisibility(View.GONE);
        }
        if(lineChartView != null){
            lineChartView.hideTouchLine();
        }
        touchPriceIsShow = false;
    }


    @Override
    protected void updateCurrentData(BaseData data) {
        super.updateCurrentData(data);

        // Clearing first matters because addDot and addLine append; without it the previous
        // period's points would stay on screen.
        lineChartView.removeData();
        if(data.pricePoints != null && !data.pricePoints.isEmpty()){
            for(PointF pointF_ : data.pricePoints){
                DetailLineChartViewNew.Dot pagePriceDot = new DetailLineChartViewNew.Dot(pointF_, Color.parseColor("#31C3B2"),false,1);
                lineChartView.addDot(pagePriceDot);
            }
        }

        // setPriceTags only appends tag views, so this reset is what removes the previous period's
        // tags.
        if (priceLayout != null) {
            priceLayout.reset();
        }

        // The promo line needs both the legend toggle selected and at least one promo point; area
        // is switched off so it draws as a plain line.
        if(promoPriceText.isSelected() && data.promoPoints != null && !data.promoPoints.isEmpty()){
            NewLineChartViewNew.Lines promoLine = new NewLineChartViewNew.Lines();
            promoLine.area = false;
            promoLine.color = Color.parseColor("#FFFF463D");
            List<PointF> promoPoints = data.promoPoints;
            lineChartView.addLine(promoPoints,promoLine);
        }

        if (data.points != null && !data.points.isEmpty()) {
            // The main line gets no style object, leaving its look to the chart view.
            lineChartView.addLine(data.points, null);
        }
        // Runs after all dots and lines are added so the chart redraws once with the full set.
        lineChartView.reloadData();
        // Legend visibility depends on whether promo points exist, not on the toggle, so a
        // switched-off entry stays visible and can be turned back on.
        setPromoLineFlagHidden(data.promoPoints == null || data.promoPoints.isEmpty());

    }

    /**
     * Extra switch that can suppress the multi-piece legend entry even when promo points exist.
     */
    private boolean showPromoPriceFlag = true;

    public void setShowPromoPriceFlag(boolean showPromoPriceFlag){
        this.showPromoPriceFlag=showPromoPriceFlag;
    }

    /**
     * Forces hidden when the switch is off; for example promo points present but
     * showPromoPriceFlag false gives hidden true, so only the page-price legend entry shows.
     */
    private void setPromoLineFlagHidden(boolean hidden){
        if(!hidden && !showPromoPriceFlag){
            hidden=true;
        }
        // The page-price entry is made visible on every call, whatever the promo state.
        pagePriceFlag.setVisibility(View.VISIBLE);
        pagePriceText.setVisibility(View.VISIBLE);
        if(hidden){
            promoPriceFlag.setVisibility(View.GONE);
            promoPriceText.setVisibility(View.GONE);
        }else {
            promoPriceFlag.setVisibility(View.VISIBLE);
            promoPriceText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void updatePriceTrend(PriceTrend trend, String info) {
        super.updatePriceTrend(trend, info);
        switch (trend) {
            case UP:
                mIVTrend.setImageResource(R.mipmap.icon_price_up);
                break;
            case DOWN:
                mIVTrend.setImageResource(R.mipmap.icon_price_down);
                break;
            case LOWEST:
                mIVTrend.setImageResource(R.mipmap.icon_price_lowest);
                break;
            case NOCHANGE:
                mIVTrend.setImageResource(R.mipmap.icon_price_no_change);
                break;
            default:
                break;
        }
        mTVTrend.setText(info);
        // The listener receives the same trend and text that were just shown.
        if (toCallBack() != null) {
            toCallBack().onPriceTrendChanged(trend, info);
        }
    }

    @Override
    protected void addDots(BaseData data, PointF minPagePricePointF, PointF maxPagePricePointF, PointF minPromoPricePointF) {
        super.addDots(data, minPagePricePointF, maxPagePricePointF, minPromoPricePointF);
        // A promo minimum counts only when it is positive and below the page minimum; with
        // minPrice 99 and promoMinPrice 89 it is true, with promoMinPrice 0 or 99 it is false.
        boolean showMinPromoDot = data.promoMinPrice > 0 && data.promoMinPrice < data.minPrice;
        if (showMinPromoDot) {
             List<String> promoInfos = null;
             if(data.promoMinItem != null && data.promoMinItem.infos != null && !data.promoMinItem.infos.isEmpty()) {
                 promoInfos = new ArrayList<>();
                 for (PromoInfo info : data.promoMinItem.infos) {
                     promoInfos.add(info.getText());
                 }
             }
        }
        // The promo minimum dot is drawn only with the toggle selected; otherwise the flag is
        // cleared so the page minimum dot below takes over the boolean argument.
        if(promoPriceText.isSelected() && showMinPromoDot){
            lineChartView.addDot(new DetailLineChartViewNew.Dot(minPromoPricePointF, Color.parseColor("#FF463D"),true,0));
        } else {
            showMinPromoDot = false;
        }


        // Equal minimum and maximum produce a single #FF9F22 dot at the minimum point; otherwise
        // the minimum and maximum points each get their own two-colour dot.
        if (data.minPrice == data.maxPrice) {
            DetailLineChartViewNew.Dot dot = new DetailLineChartViewNew.Dot(minPagePricePointF, Color.parseColor("#FF9F22"),false,0);
            lineChartView.addDot(dot);
        } else {
            // The boolean argument is the inverse of showMinPromoDot, so this dot gets it set only
            // when no promo minimum dot was drawn.
            DetailLineChartViewNew.Dot dot = new DetailLineChartViewNew.Dot(minPagePricePointF, Color.parseColor("#31C3B2"),Color.parseColor("#B5FFF7"),!showMinPromoDot,0);
            lineChartView.addDot(dot);
            dot = new DetailLineChartViewNew.Dot(maxPagePricePointF, Color.parseColor("#F24343"),Color.parseColor("#FF8888"),false,0);
            lineChartView.addDot(dot);
        }

        List<PromoHistory> promoHistories = data.promoHistories;
        boolean hasPromoHistory = promoHistories != null && !promoHistories.isEmpty();
        // The card's click reports onClickPriceLayout only when promo history exists and the
        // showPromoArow attribute is true.
        if(showPromoArow){
            priceLayout.setHasPromoHistory(hasPromoHistory);
        }else {
            priceLayout.setHasPromoHistory(false);
        }

        // Tags come from the base class and are appended to the row cleared earlier in
        // updateCurrentData.
        priceLayout.setPriceTags(getPriceTags());
        // The analysis sentence is built only when the period has a tip; the cast requires data to
        // be a Data instance and throws ClassCastException otherwise.
        if (!TextUtils.isEmpty(data.tip)) {
            String text = updatePriceAnalysis(((Data) data));
            text = String.format("%s", text);
            boolean hasTag = getPriceTags() != null && !getPriceTags().isEmpty();
            priceLayout.setAnalysis(text, hasTag);
        }else {
            priceLayout.setAnalysis(null, false);
        }

    }

    /**
     * Prefixes the tip with a subject: 当前 plus the analysis tagTip when one exists, else a label
     * that names which price line ends later on the chart.
     */
    private String updatePriceAnalysis(Data data) {
        String tip;
        String tempName;

        if (data.analysis != null && !TextUtils.isEmpty(data.analysis.tagTip)) {
            // For example a tagTip of X and a tip of Y produce 当前XY.
            tempName = String.format("当前%s", data.analysis.tagTip);
            tip = String.format("%s%s", tempName, data.tip);
        } else {
            boolean isPromoPriceSelected = promoPriceText.isSelected();
            if((data.points != null && !data.points.isEmpty())){
                PointF lastPagePoint = data.points.get(data.points.size()-1);
                List<PointF> promoPoints = data.promoPoints;
                // The multi-piece label is possible only with promo points and the toggle
                // selected; otherwise the single-piece label is used.
                if((promoPoints != null && !promoPoints.isEmpty()) && isPromoPriceSelected){
                    PointF lastPromoPoint = promoPoints.get(promoPoints.size()-1);
                    // Compares the x of the last points; with lastPage.x 300 and lastPromo.x 280
                    // the single-piece label wins, while equal x values pick the multi-piece
                    // label.
                    if(lastPagePoint.x > lastPromoPoint.x){
                        tempName = "当前到手价(单件)";
                    }else {
                        tempName = "当前到手价(多件)";
                    }
                }else {
                        tempName = "当前到手价(单件)";
                }
            }else {
                tempName = "当前到手价(单件)";
            }
            tip = String.format("%s%s", tempName, data.tip);
        }
        return tip;
    }

    /**
     * Rebuilds the tabs from the current dataSource; it does not redraw the chart, which waits for
     * setSelectedIndex.
     */
    public void reloadData() {
        updateItemViews();
    }


    /**
     * Creates one tab per Data entry, tags each tab with its entry and replaces all children of
     * the tab row.
     */
    private void updateItemViews() {
        if (mItemViews == null) {
            mItemViews = new ArrayList<>();
        }
        mItemViews.clear();

        // instanceof is false for null, so this check alone skips null entries and any non-Data
        // items.
        for (BaseData data : dataSource) {
            if (data != null && data instanceof Data) {
                ItemView itemView = new ItemView(getContext());
                itemView.tvTitle.setText(data.periodName);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                itemView.setLayoutParams(layoutParams);
                // The entry stored as the tag is how the click listener finds the tab's position
                // in dataSource.
                itemView.setTag(data);
                itemView.setOnClickListener(new OnItemViewClickListener());
                mItemViews.add(itemView);
            }
        }
        mDataLayout.removeAllViews();
        for (ItemView itemView : mItemViews) {
            mDataLayout.addView(itemView);
        }
    }


    @Override
    public void setSelectedIndex(int selectedIndex) {
        super.setSelectedIndex(selectedIndex);
        selectDateIndex(selectedIndex);
        // For example with three tabs and index 5, selectDateIndex returns early and the listener
        // receives this.selectedIndex, whatever the base class left in it.
        if (toCallBack() != null && (selectedIndex < 0 || mItemViews == null || mItemViews.size() <= selectedIndex)) {
            toCallBack().onSelectedIndex(this.selectedIndex);
        }
    }

    /**
     * Ignores negative indexes and an empty tab list; an in-range index updates selectedIndex,
     * hides the popup, marks exactly one tab, redraws via showData and reports the index.
     */
    private void selectDateIndex(int index) {
        if (index < 0) {
            return;
        }
        if (mItemViews == null || mItemViews.isEmpty()) {
            return;
        }
        if (mItemViews.size() > index) {
            this.selectedIndex = index;

            if (mTouchPriceLayoutNew != null) {
                mTouchPriceLayoutNew.setVisibility(GONE);
            }

            // All tabs are cleared before one is set, so exactly one tab carries the selected
            // look.
            for (int i = 0; i < mItemViews.size(); i++) {
                ItemView itemView = mItemViews.get(i);
                itemView.setSelected(false);
            }
            ItemView selectedItemView = mItemViews.get(index);
            selectedItemView.setSelected(true);
            showData(dataSource.get(index));

            if (toCallBack() != null) {
                toCallBack().onSelectedIndex(index);
            }
        }

    }

    /**
     * Returns the base callBack only when it implements this class's Callback; any other listener
     * type yields null, so every call site checks for null first.
     */
    private Callback toCallBack() {
        if (callBack == null) {
            return null;
        }
        if (callBack instanceof Callback) {
            return (Callback) callBack;
        }
        return null;
    }

    /**
     * Resolves the clicked tab's entry through indexOf, which uses equals and returns the first
     * match; an index of -1 is ignored by selectDateIndex.
     */
    private class OnItemViewClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            Object tag = view.getTag();
            if (tag != null && tag instanceof Data) {
                int index = dataSource.indexOf(tag);
                selectDateIndex(index);
            }
        }
    }

    /**
     * A tab: centred title text with an underline that is visible only while selected.
     */
    private class ItemView extends ConstraintLayout {

        private TextView tvTitle;
        private View vLine;
        private boolean selected;

        public ItemView(Context context) {
            super(context);
            setPadding(getResources().getDimensionPixelSize(R.dimen.qb_px_10), 0
                    , getResources().getDimensionPixelSize(R.dimen.qb_px_10), 0);

            // This id is unique only within the tab, which is enough because constraints resolve
            // among the tab's own children.
            TextView tvTitle = new GWDTextView(context);
            tvTitle.setId(R.id.detail_date_text);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_11));

            LayoutParams tvLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tvLayoutParams.startToStart = LayoutParams.PARENT_ID;
            tvLayoutParams.endToEnd = LayoutParams.PARENT_ID;
            tvLayoutParams.topToTop = LayoutParams.PARENT_ID;
            tvLayoutParams.bottomToBottom = LayoutParams.PARENT_ID;
            this.tvTitle = tvTitle;

            // The underline spans the title's width and sits near its bottom; it is added before
            // the title so the title draws over it.
            View vLine = new View(context);
            vLine.setBackgroundResource(R.drawable.detail_price_chart_view_date_item_line_background);
            LayoutParams vLineLayoutParams = new LayoutParams(LayoutParams.MATCH_CONSTRAINT, getResources().getDimensionPixelSize(R.dimen.qb_px_4));
            vLineLayoutParams.startToStart = tvTitle.getId();
            vLineLayoutParams.endToEnd = tvTitle.getId();
            vLineLayoutParams.bottomToBottom = tvTitle.getId();
            vLineLayoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_1p5);
            vLine.setVisibility(View.GONE);
            this.vLine = vLine;

            addView(vLine, vLineLayoutParams);

            addView(tvTitle, tvLayoutParams);
        }

        @Override
        public void setSelected(boolean selected) {
            this.selected = selected;
            tvTitle.setTextColor(LayoutUtils.getTabTextColor(getContext(), R.color.detail_price_trend_days_default_text_color, R.color.detail_price_trend_days_selected_text_color));
            tvTitle.setSelected(selected);

            vLine.setVisibility(selected ? VISIBLE : GONE);
        }
    }

    /**
     * Popup with a date line and three price rows (page price, single-piece, multi-piece), each
     * with a small flag to its left; the two lower rows also have a smaller info line.
     */
    private class TouchPriceLayoutNew extends ConstraintLayout {


        private static final String TAG = "TouchPriceLayoutNew";
        private TextView tvDate;
        private String mDateText;
        private TextView tvPagePrice;
        private View pagePriceFlag;
        private TextView tvDaoShouPrice;
        private TextView tvDaoShouInfo;
        private View daoShouFlag;
        private TextView tvPromoPrice;
        private View promoFlag;
        private TextView tvPromoInfo;


        /**
         * True once showDate has supplied a non-empty date; onLineChartViewTouchState uses it
         * before showing the popup.
         */
        public boolean hasDate() {
            return !TextUtils.isEmpty(mDateText);
        }

        public TouchPriceLayoutNew(Context context) {
            super(context);
            // Starts with the right-side background; setTouchedX swaps background and padding
            // depending on the touch position.
            setBackgroundResource(R.drawable.price_trend_touch_in_right);
            setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.qb_px_12), getResources().getDimensionPixelSize(R.dimen.qb_px_5));
            TextView tvDate = new GWDTextView(context);
            tvDate.setId(R.id.detail_date_text);
            // Placeholder text shown until showDate replaces it.
            tvDate.setText("yyyy-MM-dd");
            LayoutParams tvDateLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tvDateLayoutParams.startToStart = LayoutParams.PARENT_ID;
            tvDateLayoutParams.topToTop = LayoutParams.PARENT_ID;
            tvDateLayoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_12);
            tvDateLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_2p5);
            tvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_10));
            tvDate.setTextColor(Color.WHITE);
            tvDate.setLayoutParams(tvDateLayoutParams);
            addView(tvDate);
            this.tvDate = tvDate;

            /********************************************页面价 STARt**************************************************************/
            TextView tvPagePrice = new GWDTextView(context);
            tvPagePrice.setId(R.id.detail_page_price_text);
            tvPagePrice.setText("页面价：");
            tvPagePrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_12));
            tvPagePrice.setTextColor(Color.WHITE);
            LayoutParams tvPagePriceLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tvPagePriceLayoutParams.startToStart = tvDate.getId();
            tvPagePriceLayoutParams.topToBottom = tvDate.getId();
            tvPagePriceLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_3);
            tvPagePrice.setLayoutParams(tvPagePriceLayoutParams);

            addView(tvPagePrice);
            this.tvPagePrice = tvPagePrice;

            // Each flag is pinned end-to-start of its label with a 4px-dimen gap, so it sits just
            // left of the text.
            View pagePriceFlag = new View(getContext());
            LayoutParams pagePriceFlagLayoutParams = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.qb_px_5), getResources().getDimensionPixelSize(R.dimen.qb_px_5));
            pagePriceFlagLayoutParams.topToTop = tvPagePrice.getId();
            pagePriceFlagLayoutParams.endToStart = tvPagePrice.getId();
            pagePriceFlagLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
            pagePriceFlagLayoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
            pagePriceFlag.setLayoutParams(pagePriceFlagLayoutParams);
            pagePriceFlag.setBackgroundResource(R.drawable.detail_bg_pricehistoryview_touchpricelayout_pageprice_flag);
            addView(pagePriceFlag);
            this.pagePriceFlag = pagePriceFlag;
            /********************************************页面价 ENd**************************************************************/

            /********************************************到手价 STARt**************************************************************/
            TextView tvDaoShouPrice = new GWDTextView(context);
            tvDaoShouPrice.setId(R.id.daoshou_price);
            tvDaoShouPrice.setText("到手价：");
            tvDaoShouPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_12));
            tvDaoShouPrice.setTextColor(Color.WHITE);
            LayoutParams tvDaoShouPriceLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tvDaoShouPriceLayoutParams.startToStart = tvDate.getId();
            tvDaoShouPriceLayoutParams.topToBottom = tvPagePrice.getId();
            tvDaoShouPriceLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_3);
            tvDaoShouPrice.setLayoutParams(tvDaoShouPriceLayoutParams);
            addView(tvDaoShouPrice);
            this.tvDaoShouPrice = tvDaoShouPrice;

            GWDTextView tvDaoShouInfo = new GWDTextView(context);
            tvDaoShouInfo.setId(R.id.detail_daoshou_info);
            tvDaoShouInfo.setText("");
            tvDaoShouInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_9));
            tvDaoShouInfo.setTextColor(Color.WHITE);
            LayoutParams tvDaoShouInfoLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tvDaoShouInfoLayoutParams.topToBottom = tvDaoShouPrice.getId();
            tvDaoShouInfoLayoutParams.startToStart = tvDate.getId();
            tvDaoShouInfo.setLayoutParams(tvDaoShouInfoLayoutParams);
            addView(tvDaoShouInfo);
            this.tvDaoShouInfo = tvDaoShouInfo;

            View daoshouFlag = new View(getContext());
            // The single-piece and multi-piece flags start GONE and appear only when their row has
            // a price to show.
            daoshouFlag.setVisibility(View.GONE);
            LayoutParams flagLayoutParams = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.qb_px_5), getResources().getDimensionPixelSize(R.dimen.qb_px_5));
            flagLayoutParams.topToTop = tvDaoShouPrice.getId();
            flagLayoutParams.endToStart = tvDaoShouPrice.getId();
            flagLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
            flagLayoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
            daoshouFlag.setLayoutParams(flagLayoutParams);
            daoshouFlag.setBackgroundResource(R.drawable.detail_bg_pricehistoryview_touchpricelayout_price_flag);
            addView(daoshouFlag);
            this.daoShouFlag = daoshouFlag;
            /********************************************到手价 ENd**************************************************************/

            /********************************************促销价 STARt**************************************************************/
            TextView tvPromoPrice = new GWDTextView(context);
            tvPromoPrice.setId(R.id.promo_price);
            tvPromoPrice.setText("到手价(多件)：");
            tvPromoPrice.setTextColor(Color.WHITE);
            tvPromoPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_12));
            LayoutParams tvPromoPriceLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tvPromoPriceLayoutParams.startToStart = tvDate.getId();
            tvPromoPriceLayoutParams.topToBottom = tvDaoShouInfo.getId();
            tvPromoPriceLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_3);
            tvPromoPrice.setLayoutParams(tvPromoPriceLayoutParams);
            addView(tvPromoPrice);
            this.tvPromoPrice = tvPromoPrice;

            View promoFlag = new View(getContext());
            promoFlag.setVisibility(View.GONE);
            LayoutParams promoFlagLayoutParams = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.qb_px_5), getResources().getDimensionPixelSize(R.dimen.qb_px_5));
            promoFlagLayoutParams.topToTop = tvPromoPrice.getId();
            promoFlagLayoutParams.endToStart = tvPromoPrice.getId();
            promoFlagLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
            promoFlagLayoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
            promoFlag.setLayoutParams(promoFlagLayoutParams);
            promoFlag.setBackgroundResource(R.drawable.detail_bg_pricehistoryview_touchpricelayout_promoprice_flag);
            addView(promoFlag);
            this.promoFlag = promoFlag;

            TextView tvPromoInfo = new GWDTextView(context);
            tvPromoInfo.setTextColor(Color.WHITE);
            tvPromoInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_9));
            LayoutParams tvPromoInfoLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tvPromoInfoLayoutParams.startToStart = tvDate.getId();
            tvPromoInfoLayoutParams.topToBottom = tvPromoPrice.getId();
            tvPromoInfo.setLayoutParams(tvPromoInfoLayoutParams);
            addView(tvPromoInfo);
            this.tvPromoInfo = tvPromoInfo;
            /********************************************促销价 ENd**************************************************************/

        }


        public void show() {
            setVisibility(VISIBLE);

        }

        public void hide() {
            setVisibility(GONE);
        }

        /**
         * Places the popup beside the touched x: past half the width it goes left of the point,
         * otherwise right of it, and the two info lines are capped to a maximum width.
         */
        public void setTouchedX(int x) {

            int containerWidth = PriceChartView.this.getWidth();
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.topToTop = lineChartView.getId();
            layoutParams.bottomToBottom = lineChartView.getId();
            int margin = getResources().getDimensionPixelSize(R.dimen.qb_px_14);
            //info布局最大宽度
            int maxTextWidth = containerWidth / 2 - margin * 3;
            // For example x 700 in a width of 1000 is past the middle and picks the left-side
            // layout.
            if (containerWidth / 2 < x) {
                layoutParams = creatInLeftLayoutParams(x);
            } else {
                layoutParams = creatInRightLayoutParams(x);
            }
            // Element 0 of each measured size is compared with the cap; text at or above it gets
            // the fixed cap width, shorter text keeps WRAP_CONTENT.
            int[] daoshouInfoSize = LayoutUtils.measureView(tvPromoInfo);
            if (daoshouInfoSize[0] >= maxTextWidth) {
                tvPromoInfo.getLayoutParams().width = maxTextWidth;
            } else {
                tvPromoInfo.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
            }

            int[] promoInfoSize = LayoutUtils.measureView(tvDaoShouInfo);
            if (promoInfoSize[0] >= maxTextWidth) {
                tvDaoShouInfo.getLayoutParams().width = maxTextWidth;
            } else {
                tvDaoShouInfo.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
            }

            // Applies the params built for the chosen side, which also ties the popup vertically
            // to the chart.
            setLayoutParams(layoutParams);
            setLayoutParams(layoutParams);
        }

        /**
         * Besides building params this sets the left-side background and padding on the popup; the
         * popup's end edge lands at x plus margin, so with width 1000, x 700 and margin 14 the
         * right margin is 1000 minus 714, that is 286.
         */
        private LayoutParams creatInLeftLayoutParams(int x) {
            int containerWidth = PriceChartView.this.getWidth();
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            int margin = getResources().getDimensionPixelSize(R.dimen.qb_px_14);
            layoutParams.topToTop = lineChartView.getId();
            layoutParams.bottomToBottom = lineChartView.getId();


            setBackgroundResource(R.drawable.price_trend_touch_in_left);
            layoutParams.endToEnd = LayoutParams.PARENT_ID;
            layoutParams.rightMargin = containerWidth - (x + margin);
            setPadding(getResources().getDimensionPixelSize(R.dimen.qb_px_0),
                    getResources().getDimensionPixelSize(R.dimen.qb_px_2p5),
                    getResources().getDimensionPixelSize(R.dimen.qb_px_22), getResources().getDimensionPixelSize(R.dimen.qb_px_6));
            return layoutParams;
        }

        /**
         * Also sets the right-side background and padding; the popup starts at x plus margin, so x
         * 200 with margin 14 gives a left margin of 214.
         */
        private LayoutParams creatInRightLayoutParams(int x) {
            int margin = getResources().getDimensionPixelSize(R.dimen.qb_px_14);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.topToTop = lineChartView.getId();
            layoutParams.bottomToBottom = lineChartView.getId();


            setBackgroundResource(R.drawable.price_trend_touch_in_right);
            layoutParams.startToStart = LayoutParams.PARENT_ID;
            layoutParams.leftMargin = x + margin;
            setPadding(getResources().getDimensionPixelSize(R.dimen.qb_px_10),
                    getResources().getDimensionPixelSize(R.dimen.qb_px_2p5),
                    getResources().getDimensionPixelSize(R.dimen.qb_px_12), getResources().getDimensionPixelSize(R.dimen.qb_px_6));
            return layoutParams;
        }

        /**
         * 显示日期
         *
         * @param date
         */
        public void showDate(String date) {
            // Stored as well as shown, because hasDate reads the stored text.
            mDateText = date;
            tvDate.setText(date);
        }

        /**
         * 显示促销价格
         *
         * @param isPromoFirst  单件价格，与促销价相同时不显示促销价
         * @param promoPrice    促销价格
         * @param priceSymbol   价格符号 ¥
         * @param promoTextTips 促销文案提示
         */
        public void showPromoPrice(Double isPromoFirst, Double promoPrice, String priceSymbol, String promoTextTips, boolean isLast) {

            DecimalFormat decimalFormat = new DecimalFormat("0.##");

            if(isPromoFirst!= null && promoPrice != null){
                // Formatting before comparing treats near-equal values as equal; 59.999 and 60
                // both format to 60, so the row is hidden.
                if (decimalFormat.format(isPromoFirst).equals(decimalFormat.format(promoPrice))){
                    promoPrice = null;
                }
            }

            if(promoPrice == null){
                tvPromoPrice.setVisibility(GONE);
                promoFlag.setVisibility(GONE);
                tvPromoInfo.setVisibility(GONE);
                return;
            }
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append("到手价(多件)：");
            String promoPriceContent;

            promoPriceContent = String.format("%s%s", priceSymbol, GWDHelper.formatPriceNum(promoPrice, "0.##"));

            SpannableString spannableString = new SpannableString(promoPriceContent);
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            int colorInt = Color.parseColor("#FFFFFF");
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(colorInt);
            spannableString.setSpan(styleSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(foregroundColorSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.append(spannableString);
            tvPromoPrice.setText(ssb);
            tvPromoPrice.setVisibility(VISIBLE);
            promoFlag.setVisibility(VISIBLE);

            if (!TextUtils.isEmpty(promoTextTips)) {
                tvPromoInfo.setText(promoTextTips);
                tvPromoInfo.setVisibility(VISIBLE);
            } else {
                tvPromoInfo.setVisibility(GONE);
            }
        }

        /**
         * 显示到手价
         *
         * @param daoshouPrice   到手价
         * @param promoPrice     促销价
         * @param priceSymbol    价格符号 ￥
         * @param daoShouTipText 到手价提示文案
         */
        public void showDaoShouPrice(Double daoshouPrice, Double promoPrice, String priceSymbol, String daoShouTipText, boolean isLast) {
            // Same rule as the multi-piece row, except that with isZDMProduct set a price equal to
            // the promo price stays visible.
            DecimalFormat decimalFormat = new DecimalFormat("0.##");
            if (promoPrice != null && daoshouPrice != null) {
                if (decimalFormat.format(promoPrice).equals(decimalFormat.format(daoshouPrice))) {
                    if(PriceChartView.this.isZDMProduct){

                    }else {
                        daoshouPrice = null;
                    }
                }
            }
            if(daoshouPrice == null){
                tvDaoShouPrice.setVisibility(GONE);
                daoShouFlag.setVisibility(GONE);
                tvDaoShouInfo.setVisibility(GONE);
                return;
            }
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append("到手价(单件)：");
            String daoshouPriceContent;

            daoshouPriceContent = String.format("%s%s", priceSymbol, GWDHelper.formatPriceNum(daoshouPrice, "0.##"));
            SpannableString daoshouPriceContentSpan = new SpannableString(daoshouPriceContent);

            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            int colorInt = Color.parseColor("#FFFFFF");
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(colorInt);

            daoshouPriceContentSpan.setSpan(styleSpan, 0, daoshouPriceContentSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            daoshouPriceContentSpan.setSpan(foregroundColorSpan, 0, daoshouPriceContentSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.append(daoshouPriceContentSpan);

            tvDaoShouPrice.setText(ssb);
            tvDaoShouPrice.setVisibility(VISIBLE);
            daoShouFlag.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(daoShouTipText)) {
                tvDaoShouInfo.setText(daoShouTipText);
                tvDaoShouInfo.setVisibility(VISIBLE);
            } else {
                tvDaoShouInfo.setVisibility(GONE);
            }
        }

        /**
         * 显示页面价
         *
         * @param priceSymbol  页面价符号
         * @param pagePrice    页面价
         * @param isLast       是否是最后一个点
         */
        public void showPagePrice(String priceSymbol, Double pagePrice, boolean isLast) {
            // The title choice depends on whether the multi-piece legend text is currently shown
            // on screen, which isShown reports only when it and all its ancestors are visible.
            showPagePrice(priceSymbol,pagePrice,PriceChartView.this.promoPriceText.isShown(),isLast);
        }

        public void showPagePrice(String priceSymbol, Double pagePrice, boolean isTitleDecid, boolean isLast) {
            // Writes a debug log line on every touch update.
            Log.d(TAG, "isLast: "+isLast+","+PriceChartView.this.isZDMProduct);
            // On the last point with isZDMProduct set, the page-price row and its flag are hidden
            // and nothing else changes.
            if(isLast && PriceChartView.this.isZDMProduct){
                tvPagePrice.setVisibility(View.GONE);
                pagePriceFlag.setVisibility(View.GONE);
                return;
            }

            String pageTitleTips;
            // A null market or a market id of 123 or 83 always gets the plain 页面价 title; other
            // markets get it only while the multi-piece legend is shown, else the combined 到手价/页面价
            // title.
            if (PriceChartView.this.market == null || PriceChartView.this.market.getId() == 123 || PriceChartView.this.market.getId() == 83) {
                pageTitleTips = "页面价";
            } else {
                //判断是否有多件价格
                if (isTitleDecid) {
                    pageTitleTips = "页面价";
                } else {
                    pageTitleTips = "到手价/页面价";
                }
            }

            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(pageTitleTips.concat("："));
            String pagePriceContent;
            pagePriceContent = String.format("%s%s", priceSymbol, GWDHelper.formatPriceNum(pagePrice, "0.##"));
            SpannableString spannableString = new SpannableString(pagePriceContent);
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            int colorInt = Color.parseColor("#FFFFFF");
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(colorInt);
            spannableString.setSpan(styleSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(foregroundColorSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.append(spannableString);
            tvPagePrice.setText(ssb);
            tvPagePrice.setVisibility(VISIBLE);
            pagePriceFlag.setVisibility(VISIBLE);
        }
    }

    /**
     * Listener for panel events; every method has an empty default, so implementers override only
     * what they need, and it must be set as the base callBack to be reached.
     */
    public interface Callback extends CommonPriceChartLineViewNew.CallBack {

        default void onPriceTrendChanged(PriceTrend trend, String trendInfo) {
        }

        default void onExpandLineChart(int selectedIndex) {
        }

        default void onLineChartTouchAction(int action) {
        }

        default void onClickPriceLayout() {
        }

        default void onClickFollowTag() {
        }

        default void onInfoTrendAnalysis(int selectedIndex) {
        }

        default void onSelectedIndex(int index) {
        }

    }

    /**
     * Concrete period type; updateItemViews builds tabs only for this type and addDots casts to
     * it.
     */
    public static class Data extends BaseData {

        public Data(PriceHistory history, PriceHistory period, List<PromoHistory> promos, PriceAnalysis analysis, PriceTrend trend) {
            super(history, period, promos, analysis, trend);
        }
    }

    /**
     * 分析定位坐标
     */
    private enum AanlysisLocation {
        Center(0), Left(1);

        private int mValue;

        AanlysisLocation(int value) {
            mValue = value;
        }

        /**
         * Linear search over the constants; an unmatched value returns Center.
         */
        private static AanlysisLocation getFromInt(int value) {
            AanlysisLocation[] locations = AanlysisLocation.values();
            for (AanlysisLocation type : locations) {
                if (type.mValue == value) {
                    return type;
                }
            }
            return Center;
        }
    }
    /**
     * Summary card: an analysis sentence on top and a horizontal row of price tags below, all
     * inside a content layout that stays GONE until setPriceTags receives tags.
     */
    public class PriceLayout extends ConstraintLayout{
        private TextView mAnalysisTextView;
        private View mAnalysisLayout;

        private ConstraintLayout pricelayoutContent;
        private LinearLayout priceTagLayout; // 价签容器

        public PriceLayout(Context context) {
            super(context);
            initView();
        }

        /**
         * Removes all tag views and dividers; the content layout's visibility is left as it was.
         */
        public void reset() {
            priceTagLayout.removeAllViews();
        }

        /**
         * A non-empty list shows the card and appends one equal-weight TagView per non-null tag,
         * with a divider after each entry that is not last in the list; a null or empty list hides
         * the card.
         */
        public void setPriceTags(List<Tag> priceTags) {
            //添加价签
            if (priceTags != null && !priceTags.isEmpty()) {
                pricelayoutContent.setVisibility(View.VISIBLE);
                for (int i = 0; i < priceTags.size(); i++) {
                    Tag tag = priceTags.get(i);
                    if (tag != null) {
                        TagView tagView = new TagView(getContext());

                        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                        linearLayoutParams.weight = 1;
                        tagView.setLayoutParams(linearLayoutParams);
                        int priceTagColor = 0;
                        // A tag colour of 0, which is also fully transparent black, is treated as
                        // unset and replaced by the default tag colour.
                        if (tag.priceTagColor == 0) {
                            priceTagColor = getResources().getColor(R.color.detail_analysis_tag_text_default_color);
                        } else {
                            priceTagColor = tag.priceTagColor;
                        }
                        // A null time becomes an empty date line so the TagView keeps its height.
                        tagView.setPrice(tag.price).setPriceColor(priceTagColor).setDate(tag.time == null ? "" : tag.time).setLabel(tag.label);
                        priceTagLayout.addView(tagView);
                        if (i < priceTags.size() - 1) {
                            View divider = new View(getContext());
                            divider.setBackgroundResource(R.drawable.detail_chart_line_prices_view_divider);
                            LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.qb_px_1), getResources().getDimensionPixelSize(R.dimen.qb_px_23));
                            dividerLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                            divider.setLayoutParams(dividerLayoutParams);
                            priceTagLayout.addView(divider);
                        }
                    }
                }
            } else {
                pricelayoutContent.setVisibility(View.GONE);
            }
        }

        public void setAnalysis(String analysis,boolean hasTag){
            // A non-empty sentence shows the analysis area and tag row and colours up to two
            // parts; an empty or null one hides both.
            if (!TextUtils.isEmpty(analysis)) {
                mAnalysisLayout.setVisibility(VISIBLE);
                priceTagLayout.setVisibility(VISIBLE);
                SpannableString spanAnalysis = new SpannableString(analysis);
                // Colours only the first percentage found, so "12.5%" in "下降12.5%" is coloured.
                Pattern patternStr = Pattern.compile("([1-9]\\d*\\.?\\d*|0\\.\\d*[1-9]\\d*)%");
                Matcher matcherStr = patternStr.matcher(analysis);
                if (matcherStr.find()) {
                    ForegroundColorSpan numSpan = new ForegroundColorSpan(getResources().getColor(R.color.price_view_analysis_tip_percent_text_color));
                    spanAnalysis.setSpan(numSpan, matcherStr.start(), matcherStr.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Anchored to the end, so 最低价 is coloured only when it closes the sentence.
                Pattern patternLowest = Pattern.compile("最低价$");
                Matcher matcherLowest = patternLowest.matcher(analysis);
                if (matcherLowest.find()) {
                    ForegroundColorSpan numSpan = new ForegroundColorSpan(Color.parseColor("#31C4B3"));
                    spanAnalysis.setSpan(numSpan, matcherLowest.start(), matcherLowest.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                mAnalysisTextView.setText(spanAnalysis);
            } else {
                priceTagLayout.setVisibility(GONE);
                mAnalysisLayout.setVisibility(GONE);
            }
        }


        public void setHasPromoHistory(boolean hasPromoHistory) {
            // Each call replaces the previous listener; the click reaches onClickPriceLayout only
            // when this call passed true and a listener exists.
            pricelayoutContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hasPromoHistory && toCallBack() != null) {
                        toCallBack().onClickPriceLayout();
                    }
                }
            });
        }
        /**
         * Builds the nested layout: the outer content layout with its background, the analysis
         * area pinned at the top and the tag row below it with 4px-dimen margins.
         */
        private void initView() {
            ConstraintLayout layout = new ConstraintLayout(getContext());
            layout.setBackgroundResource(R.drawable.price_chart_fenxi_background);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.WRAP_CONTENT);

            layoutParams.startToStart = LayoutParams.PARENT_ID;
            layoutParams.endToEnd = LayoutParams.PARENT_ID;
            layoutParams.topToTop = LayoutParams.PARENT_ID;
            layoutParams.bottomToBottom = LayoutParams.PARENT_ID;

            layout.setLayoutParams(layoutParams);
            addView(layout);
            // Kept GONE until setPriceTags gets a non-empty list, so an empty card takes no space.
            layout.setVisibility(GONE);
            pricelayoutContent = layout;


            ConstraintLayout analysisLayout = new ConstraintLayout(getContext());
            analysisLayout.setId(R.id.analysis_layout);
            LayoutParams analysisLayoutLayoutParams1 = new LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.WRAP_CONTENT);
            analysisLayoutLayoutParams1.startToStart = LayoutParams.PARENT_ID;
            analysisLayoutLayoutParams1.endToEnd = LayoutParams.PARENT_ID;
            analysisLayoutLayoutParams1.topToTop = LayoutParams.PARENT_ID;
            analysisLayout.setLayoutParams(analysisLayoutLayoutParams1);
            layout.addView(analysisLayout);
            analysisLayout.setVisibility(GONE);
            this.mAnalysisLayout = analysisLayout;

            TextView tvTip = new GWDTextView(getContext());
            tvTip.setId(R.id.analysis_tip_tv);
            tvTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_13));
            tvTip.setTextColor(getResources().getColor(R.color.price_view_analysis_tip_text_color));
            LayoutParams tvTipLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tvTipLayoutParams.startToStart = LayoutParams.PARENT_ID;
            // Center constrains both start and end so the text is centred; Left constrains only
            // the start and adds an 8px-dimen margin.
            if (analysisLocation == AanlysisLocation.Center) {
                tvTipLayoutParams.endToEnd = LayoutParams.PARENT_ID;
            } else {
                tvTipLayoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_8);
            }
            tvTipLayoutParams.topToTop = LayoutParams.PARENT_ID;
            tvTipLayoutParams.bottomToBottom = LayoutParams.PARENT_ID;
            tvTipLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_8);
            tvTipLayoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_8);

            tvTip.setLayoutParams(tvTipLayoutParams);
            analysisLayout.addView(tvTip);
            mAnalysisTextView = tvTip;

            View vLine = new View(getContext());
            LayoutParams vLineLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.qb_px_1));
            vLineLayoutParams.startToStart = LayoutParams.PARENT_ID;
            vLineLayoutParams.endToEnd = LayoutParams.PARENT_ID;
            vLineLayoutParams.bottomToBottom = LayoutParams.PARENT_ID;
            vLine.setLayoutParams(vLineLayoutParams);
            vLine.setBackgroundColor(getResources().getColor(R.color.price_view_analysis_tip_line_color));
            vLine.setVisibility(GONE);

            analysisLayout.setVisibility(GONE);
            // A click listener makes the analysis area clickable, so taps on it are consumed there
            // and do not trigger the content layout's onClickPriceLayout listener.
            mAnalysisLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // Tag row with horizontal orientation; the 0-width, weight-1 params in setPriceTags
            // split its width evenly between tags.
            LinearLayout layout1 = new LinearLayout(getContext());
            layout1.setId(R.id.content_layout);
            layout1.setOrientation(LinearLayout.HORIZONTAL);
            layout1.setBackgroundResource(R.drawable.detail_price_chart_view_analysis_layout_background);
            LayoutParams layoutParams2 = new LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.WRAP_CONTENT);
            layoutParams2.startToStart = LayoutParams.PARENT_ID;
            layoutParams2.topToBottom = analysisLayout.getId();
            layoutParams2.endToEnd = LayoutParams.PARENT_ID;
            layoutParams2.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
            layoutParams2.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
            layoutParams2.bottomToBottom = LayoutParams.PARENT_ID;
            layoutParams2.bottomMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
            layout1.setLayoutParams(layoutParams2);
            layout.addView(layout1);
            this.priceTagLayout = layout1;

        }

        /**
         * 价签
         */
        private class TagView extends ConstraintLayout {
            private TextView tvPrice;
            private TextView tvDate;
            private TextView tvLabel;

            public TagView(Context context) {
                super(context);
                setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.qb_px_5));

                TextView tvPrice = new GWDTextView(context);
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
                layoutParams.topToTop = LayoutParams.PARENT_ID;
                layoutParams.startToStart = LayoutParams.PARENT_ID;
                layoutParams.endToEnd = LayoutParams.PARENT_ID;

                tvPrice.setLayoutParams(layoutParams);
                tvPrice.setText("");
                tvPrice.getPaint().setFakeBoldText(true);
                tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_14));
                addView(tvPrice);
                this.tvPrice = tvPrice;

                GWDTextView tvDate = new GWDTextView(context);
                tvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_11));
                tvDate.setTextColor(ContextCompat.getColor(getContext(), R.color.detail_analysis_tag_date_text_color));
                LayoutParams layoutParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams1.topToTop = LayoutParams.PARENT_ID;
                layoutParams1.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_21);
                layoutParams1.startToStart = LayoutParams.PARENT_ID;
                layoutParams1.endToEnd = LayoutParams.PARENT_ID;
                tvDate.setLayoutParams(layoutParams1);
                addView(tvDate);
                this.tvDate = tvDate;


                TextView tvLabel = new GWDTextView(context);

                LayoutParams labelLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                labelLayoutParams.startToStart = LayoutParams.PARENT_ID;
                labelLayoutParams.endToEnd = LayoutParams.PARENT_ID;
                labelLayoutParams.topToTop = LayoutParams.PARENT_ID;
                labelLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_36);
                tvLabel.setLayoutParams(labelLayoutParams);
                tvLabel.setText("");
                tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_11));
                tvLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.detail_analysis_tag_label_text_color));
                addView(tvLabel);
                this.tvLabel = tvLabel;


            }

            /**
             * Setters return the TagView so setPriceTags can chain them in one statement.
             */
            public TagView setPrice(String price) {
                tvPrice.setText(price);
                return this;
            }

            public TagView setPriceColor(@ColorInt int color) {
                tvPrice.setTextColor(color);
                return this;
            }

            public TagView setDate(String date) {
                tvDate.setText(date);
                return this;
            }

            public TagView setLabel(String label) {
                tvLabel.setText(label);
                return this;
            }

        }


    }

}

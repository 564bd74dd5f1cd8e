/*
 * Draws a product's price history as an interactive line chart with a trend headline, a row of
 * period tabs, a summary card and a colour legend, all built in code inside one ConstraintLayout.
 * The constructor creates the child views and wires them together by id. The overridden base-class
 * hooks fill the chart from the period data: updateCurrentData adds lines, addDots adds extreme
 * points and the summary card, updatePriceTrend sets the headline, and the onTouched* hooks fill a
 * floating tooltip. The promo legend's selected state is shared by several methods: it decides
 * whether the multi-item line and its minimum dot are drawn and which label the analysis sentence
 * uses. Tabs are rebuilt from dataSource by reloadData, and every tab selection ends in showData
 * for that index.
 */
package com.gallavan.app.detail.activity.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.drawable.DrawableCompat;

import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.PriceAnalysis;
import com.gallavan.app.enty.PriceHistory;
import com.gallavan.app.enty.PriceTrend;
import com.gallavan.app.enty.PromoHistory;
import com.gallavan.app.enty.PromoInfo;
import com.gallavan.core.ConfigManager;
import com.gallavan.core.util.DarkModeUtils;
import com.gallavan.core.util.DateUtils;
import com.gallavan.core.util.GWDHelper;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.chartnew.CommonPriceChartLineViewNew;
import com.gallavan.core.view.chartnew.DetailLineChartViewNew;
import com.gallavan.core.view.chartnew.NewLineChartViewNew;
import com.wg.module_core.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PriceChartView extends CommonPriceChartLineViewNew {
    /**
     * Read from attributes in initAttrs, which runs before PriceLayout is built, so
     * PriceLayout.initView sees the configured value when it places the analysis text.
     */
    private AanlysisLocation analysisLocation = AanlysisLocation.Center;
    /**
     * These three flags come from initAttrs and are read only while the constructor builds views,
     * so changing them later has no effect on what is shown.
     */
    private boolean showTrendFlag;
    private boolean showTrendDates;
    private boolean showExpand;
    /**
     * Pixel height of the line chart, taken from the chart_lineHeight attribute with qb_px_156 as
     * the default.
     */
    private int lineChartHeight;
    /**
     * One tab per non-null Data entry in dataSource, rebuilt by updateItemViews. selectDateIndex
     * uses a tab position directly as a dataSource index, so positions match only while every
     * dataSource entry is a non-null Data.
     */
    private List<ItemView> mItemViews;
    private TextView mTVTrend;
    private ImageView mIVTrend;
    private LinearLayout mDataLayout;
    private DetailLineChartViewNew lineChartView;
    /**
     * Holds the expand icon created in the constructor; it is assigned exactly once there, which
     * the final modifier requires.
     */
    private final ImageView ivScale;
    private PriceLayout priceLayout;
    /**
     * When false, setPromoLineFlagHidden hides the multi-item legend even when the period has
     * promo points.
     */
    private boolean showPromoPriceFlag = true;
    /**
     * When false, addDots always tells the summary card it has no promo history, so tapping the
     * card never reaches onClickPriceLayout.
     */
    private boolean showPromoArow = true;
    /**
     * Legend views: a short colour bar and a label for the page price, then the same pair for the
     * multi-item price; the multi-item label doubles as a toggle through its selected state.
     */
    private View pagePriceFlag;
    private TextView pagePriceText;
    private View promoPriceFlag;
    private TextView promoPriceText;
    private boolean showFollowTag = true;
    private boolean showAnalysisMore = true;
    /**
     * The chart is constrained below the summary card and has a goneTopMargin of qb_px_32, so
     * hiding the card with GONE moves the chart up to that margin instead of its usual qb_px_9 gap
     * below the card.
     */
    public void setShowPirceLayout(boolean showPirceLayout) {
        if (priceLayout != null) {
            priceLayout.setVisibility(showPirceLayout ? VISIBLE : GONE);
        }
    }
    /**
     * Floating tooltip over the chart; it is shown or hidden by the touch-state hook, by clicks on
     * this view, by clearTouchView and whenever a new tab is selected.
     */
    private TouchPriceLayoutNew mTouchPriceLayoutNew;

    /**
     * Order matters here: initAttrs must run first because the visibilities, margins and chart
     * height set below all read the values it loads.
     */
    public PriceChartView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttrs(context, attrs);

        // Trend headline at the top-left; its id is needed because the trend icon and the period
        // tab row both align to it.
        GWDTextView tvTrend = new GWDTextView(context);
        tvTrend.setId(R.id.detail_trend);
        tvTrend.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
        tvTrend.getPaint().setAntiAlias(true);
        tvTrend.setTextColor(getResources().getColor(R.color.detail_price_trend_trend_text_color));
        tvTrend.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_15));
        ConstraintLayout.LayoutParams trendLp = new ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        trendLp.startToStart = LayoutParams.PARENT_ID;
        trendLp.topToTop = LayoutParams.PARENT_ID;
        trendLp.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_15);
        addView(tvTrend, trendLp);
        mTVTrend = tvTrend;
        mTVTrend.setVisibility(showTrendFlag ? VISIBLE : GONE);

        ImageView ivTrend = new ImageView(context);
        ConstraintLayout.LayoutParams ivTrendLp = new ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ivTrendLp.startToEnd = tvTrend.getId();
        ivTrendLp.topToTop = tvTrend.getId();
        ivTrendLp.bottomToBottom = tvTrend.getId();
        ivTrendLp.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_3);
        addView(ivTrend, ivTrendLp);
        mIVTrend = ivTrend;
        mIVTrend.setVisibility(showTrendFlag ? VISIBLE : GONE);

        // Period tabs sit at the top-right, vertically centred on the trend headline;
        // updateItemViews fills this row later.
        LinearLayout dataLayout = new LinearLayout(context);
        dataLayout.setOrientation(LinearLayout.HORIZONTAL);
        ConstraintLayout.LayoutParams itemsLp = new ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.qb_px_20));
        itemsLp.endToEnd = LayoutParams.PARENT_ID;
        itemsLp.topToTop = tvTrend.getId();
        itemsLp.bottomToBottom = tvTrend.getId();
        itemsLp.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_6);
        addView(dataLayout, itemsLp);
        mDataLayout = dataLayout;
        mDataLayout.setVisibility(showTrendDates ? VISIBLE : GONE);

        // The summary card spans the full width between 8px-style margins; it gets a larger top
        // margin (qb_px_32) when the trend row or the tabs are shown so it clears them, and a
        // small one (qb_px_5) otherwise.
        PriceLayout priceLayout = new PriceLayout(getContext());
        priceLayout.setId(R.id.detail_price_layout);
        LayoutParams priceLayoutLp = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        priceLayoutLp.startToStart = LayoutParams.PARENT_ID;
        priceLayoutLp.endToEnd = LayoutParams.PARENT_ID;
        priceLayoutLp.topToTop = LayoutParams.PARENT_ID;
        priceLayoutLp.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_8);
        priceLayoutLp.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_8);
        if(showTrendDates || showTrendFlag){
            priceLayoutLp.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_32);
        }else {
            priceLayoutLp.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_5);
        }

        priceLayout.setLayoutParams(priceLayoutLp);
        addView(priceLayout);
        this.priceLayout = priceLayout;

        // Width is MATCH_CONSTRAINT between the parent edges, so the chart stretches to the parent
        // minus the qb_px_12 margins on each side.
        DetailLineChartViewNew lineChartView = new DetailLineChartViewNew(context);
        lineChartView.setId(R.id.chart_view);
        ConstraintLayout.LayoutParams lineChartLp = new ConstraintLayout.LayoutParams(LayoutParams.MATCH_CONSTRAINT, lineChartHeight);
        lineChartLp.startToStart = LayoutParams.PARENT_ID;
        lineChartLp.endToEnd = LayoutParams.PARENT_ID;
        lineChartLp.topToBottom = priceLayout.getId();
        lineChartLp.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_9);
        lineChartLp.goneTopMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_32);

        lineChartLp.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_12);
        lineChartLp.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_12);
        addView(lineChartView, lineChartLp);
        // Forwards the first touch coordinate to the tooltip so it can place itself beside the
        // touched point; the second coordinate is not used.
        lineChartView.setCallback(new DetailLineChartViewNew.Callback() {
            @Override
            public void onTouchedLineLocations1(float v, float v1) {
                if (mTouchPriceLayoutNew != null) mTouchPriceLayoutNew.setTouchedX((int) v);
            }
        });
        this.lineChartView = lineChartView;
        // Hands the chart to the base class, which owns dataSource and selectedIndex and calls the
        // hooks overridden below.
        setLineChartView(lineChartView);

        // Added without constraints and kept GONE; setTouchedX gives it real layout params the
        // first time a point is touched.
        final TouchPriceLayoutNew touchPriceLayoutNew = new TouchPriceLayoutNew(getContext());
        touchPriceLayoutNew.setVisibility(GONE);
        addView(touchPriceLayoutNew);
        mTouchPriceLayoutNew = touchPriceLayoutNew;
        // A tap on this view outside any child hides both the tooltip and the chart's touch line
        // so they disappear together.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTouchPriceLayoutNew != null) mTouchPriceLayoutNew.setVisibility(GONE);
                lineChartView.hideTouchLine();
            }
        });

        // Pinned to the chart's top-end corner; tapping it reports the current selectedIndex
        // through onExpandLineChart, and attributes can hide it through showExpand.
        ImageView ivExpand = new ImageView(getContext());

        ConstraintLayout.LayoutParams expandLp = new ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        expandLp.endToEnd = lineChartView.getId();
        expandLp.topToTop = lineChartView.getId();
        ivExpand.setImageResource(R.mipmap.detail_price_history_expand_icon);
        addView(ivExpand, expandLp);
        if (!showExpand) ivExpand.setVisibility(GONE);
        ivExpand.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toCallBack() != null) {
                    toCallBack().onExpandLineChart(selectedIndex);
                }
            }
        });
        ivScale = ivExpand;


        // All four legend views are created and given ids before any params are built, because
        // each view's params refer to the ids of its neighbours, including ones added later.
        final View pageFlagView = new View(getContext());
        pageFlagView.setId(R.id.detail_page_price_flag);
        final TextView pagePrice = new TextView(getContext());
        pagePrice.setId(R.id.detail_page_price_text);
        final View promoFlagView = new View(getContext());
        promoFlagView.setId(R.id.detail_promo_price_flag);
        final TextView promoPrice = new TextView(getContext());
        promoPrice.setId(R.id.detail_promo_price_text);
        LayoutParams pageFlagLp = new LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.qb_px_10),
                getResources().getDimensionPixelSize(R.dimen.qb_px_1));
        pageFlagLp.topToTop = pagePrice.getId();
        pageFlagLp.bottomToBottom = pagePrice.getId();
        pageFlagLp.startToStart = LayoutParams.PARENT_ID;
        pageFlagLp.endToStart = pagePrice.getId();
        // The four legend views form one horizontal chain from parent start to parent end;
        // CHAIN_PACKED on the head keeps them side by side and centred as a group.
        pageFlagLp.horizontalChainStyle = LayoutParams.CHAIN_PACKED;
        pageFlagView.setLayoutParams(pageFlagLp);
        pageFlagView.setBackgroundColor(Color.parseColor("#31C3B2"));
        addView(pageFlagView);
        pagePriceFlag = pageFlagView;

        LayoutParams pagePriceLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Only this label is placed vertically, below the chart; the other three legend views
        // align their tops and bottoms to it.
        pagePriceLp.topToBottom = lineChartView.getId();
        pagePriceLp.startToEnd = pageFlagView.getId();
        pagePriceLp.endToStart = promoFlagView.getId();
        pagePriceLp.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_13);
        pagePriceLp.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_5);
        pagePrice.setLayoutParams(pagePriceLp);
        pagePrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_11));
        pagePrice.setTextColor(Color.parseColor("#6F6F70"));

        pagePrice.setText("到手价(单件)");
        addView(pagePrice);
        pagePriceText = pagePrice;

        LayoutParams promoFlagLp = new LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.qb_px_10),
                getResources().getDimensionPixelSize(R.dimen.qb_px_1));
        promoFlagLp.topToTop = pagePrice.getId();
        promoFlagLp.bottomToBottom = pagePrice.getId();
        promoFlagLp.startToEnd = pagePrice.getId();
        promoFlagLp.endToStart = promoPrice.getId();
        promoFlagLp.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_40);
        promoFlagView.setLayoutParams(promoFlagLp);
        promoFlagView.setBackgroundColor(Color.parseColor("#FF463D"));
        addView(promoFlagView);
        promoPriceFlag = promoFlagView;

        LayoutParams promoPriceLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        promoPriceLp.topToTop = pagePrice.getId();
        promoPriceLp.bottomToBottom = pagePrice.getId();
        promoPriceLp.startToEnd = promoFlagView.getId();
        promoPriceLp.endToEnd = LayoutParams.PARENT_ID;
        promoPriceLp.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_5);
        promoPrice.setLayoutParams(promoPriceLp);
        promoPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_11));
        promoPrice.setTextColor(Color.parseColor("#6F6F70"));
        promoPrice.setText("到手价(多件)");
        // Starts selected, so the multi-item line and its minimum dot are drawn by default until
        // the user turns them off.
        promoPrice.setSelected(true);
        promoPrice.setGravity(Gravity.CENTER);
        addView(promoPrice);
        promoPriceText = promoPrice;


        // Toggles the multi-item series. For example, while selected: select is true, the view
        // becomes unselected, the callback gets false, the label takes the second text colour, and
        // the current period is redrawn without the promo line.
        // showData(dataSource.get(selectedIndex)) assumes dataSource is non-empty and
        // selectedIndex is in range. The ShowPriceHistoryViewNewTip config is switched to false
        // the first time the toggle is used.
        promoPriceText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean select = v.isSelected();
                v.setSelected(!select);

                if (toCallBack() != null) {
                    toCallBack().onPromoPriceDataDisplay(!select);
                }

                if (!select) { //显示
                    promoPriceText.setTextColor(Color.parseColor("#6F6F70"));
                } else {
                    promoPriceText.setTextColor(Color.parseColor("#C7C7C7"));
                }
                showData(dataSource.get(selectedIndex));
                if(ConfigManager.shared().boolOfConfig(ConfigManager.Config.ShowPriceHistoryViewNewTip, true)){
                    ConfigManager.shared().updateConfig(ConfigManager.Config.ShowPriceHistoryViewNewTip, "false");
                }
            }
        });
    }

    public PriceChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PriceChartView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Reads the NewPriceHistoryView styleable. With no attributes set, every boolean defaults to
     * true, the chart height to qb_px_156 and the analysis location to 0, which getFromInt maps to
     * Center. The TypedArray must be recycled once read.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NewPriceHistoryView);
        lineChartHeight = ta.getDimensionPixelSize(R.styleable.NewPriceHistoryView_chart_lineHeight, getResources().getDimensionPixelSize(R.dimen.qb_px_156));
        showExpand = ta.getBoolean(R.styleable.NewPriceHistoryView_chart_expand_show, true);
        showTrendFlag = ta.getBoolean(R.styleable.NewPriceHistoryView_chart_trend_flag_show, true);
        showTrendDates = ta.getBoolean(R.styleable.NewPriceHistoryView_chart_trend_dates_show, true);
        showFollowTag = ta.getBoolean(R.styleable.NewPriceHistoryView_chart_follow_tag_show, true);
        showPromoArow = ta.getBoolean(R.styleable.NewPriceHistoryView_chart_need_show_promo_arow, true);
        analysisLocation = AanlysisLocation.getFromInt(ta.getInt(R.styleable.NewPriceHistoryView_chart_analysis_location, 0));
        showAnalysisMore = ta.getBoolean(R.styleable.NewPriceHistoryView_chart_show_analysis_more, true);
        ta.recycle();
    }

    /**
     * Set by setMarket; all three of its branches assign the same single-item label, so the
     * page-price legend reads the same for any market, including none.
     */
    private String subTitle;
    /**
     * Read by the tooltip: for these products the page-price row is hidden on the last point, and
     * the single-item row may fall back to the multi-item value.
     */
    private boolean isZDMProduct;
    @Override
    public void setMarket(Market market) {
        // The base call runs first so the stored market is in place;
        // TouchPriceLayoutNew.showPagePrice later reads PriceChartView.this.market to choose its
        // label.
        super.setMarket(market);

        if (market == null) {
            subTitle = "到手价(单件)";
        } else {
            int marketId = market.getId();
            if (marketId == 83 || marketId == 123) {
                subTitle = "到手价(单件)";
            } else {
                subTitle = "到手价(单件)";
            }
        }

        // The null check covers a call that arrives before the constructor has built the legend.
        if (pagePriceText != null) {
            pagePriceText.setText(subTitle);
        }
    }

    public void setZDMProduct(boolean ZDMProduct) {
        isZDMProduct = ZDMProduct;
    }

    /**
     * A false touch state always shows the tooltip. A true state toggles it: a visible tooltip is
     * hidden together with the touch line, and a hidden one is shown again only if a date has
     * already been set. For example, tapping twice with a date set shows the tooltip, then hides
     * it.
     */
    @Override
    protected void onLineChartViewTouchState(boolean touchstate) {
        super.onLineChartViewTouchState(touchstate);
        if (!touchstate) {
            touchPriceIsShow = true;
            if (mTouchPriceLayoutNew != null)
                mTouchPriceLayoutNew.setVisibility(VISIBLE);
        } else {
            if (mTouchPriceLayoutNew != null) {
                if (mTouchPriceLayoutNew.getVisibility() == VISIBLE) {
                    lineChartView.hideTouchLine();
                    mTouchPriceLayoutNew.setVisibility(GONE);
                    touchPriceIsShow = false;
                } else {
                    if (mTouchPriceLayoutNew.hasDate()) {
                        touchPriceIsShow = true;
                        mTouchPriceLayoutNew.setVisibility(VISIBLE);
                    }
                }
            }
        }
    }


    /**
     * The tooltip keeps this date text, and hasDate depends on it being set before the touch-state
     * hook tries to show the tooltip again.
     */
    @Override
    protected void onTouchedDate(long timestamp) {
        super.onTouchedDate(timestamp);
        String date = DateUtils.dateFormat(timestamp, "yyyy-MM-dd");
        if (mTouchPriceLayoutNew != null) mTouchPriceLayoutNew.showDate(date);
    }

    /**
     * The extra text becomes the prefix before the formatted number in the tooltip, and unit is
     * not passed on.
     */
    @Override
    protected void onTouchedPagePrice(Double price, String unit, String extra, boolean isLast) {
        super.onTouchedPagePrice(price, unit, extra, isLast);
        if (mTouchPriceLayoutNew != null)
            mTouchPriceLayoutNew.showPagePrice(extra, price, isLast);
    }

    /**
     * Unlike the page-price hook, this one passes unit as the number prefix and extra as the small
     * info line under the price.
     */
    @Override
    protected void onTouchedNormalPromoPrice(Double promoPrice, Double daoshouPrice, String unit, String extra, boolean isLast) {
        super.onTouchedNormalPromoPrice(promoPrice, daoshouPrice, unit, extra, isLast);

        if (mTouchPriceLayoutNew != null)
            mTouchPriceLayoutNew.showDaoShouPrice(promoPrice, daoshouPrice, unit, extra, isLast);
    }

    @Override
    protected void onTouchedIsPromoPrice(Double promoPrice, Double daoshouPrice, String unit, String extra, boolean isLast) {
        super.onTouchedIsPromoPrice(promoPrice, daoshouPrice, unit, extra, isLast);

        if (mTouchPriceLayoutNew != null) {
            mTouchPriceLayoutNew.showPromoPrice(promoPrice, daoshouPrice, unit, extra, isLast);
        }
    }

    /**
     * If the tooltip is still visible, the touch line is left in place so the line and the tooltip
     * stay paired.
     */
    @Override
    protected void onTouchActionCancle() {
        super.onTouchActionCancle();
        if (mTouchPriceLayoutNew.getVisibility() != VISIBLE)
            lineChartView.hideTouchLine();
    }

    @Override
    protected void onTouchedAction(int action) {
        super.onTouchedAction(action);

        if (toCallBack() != null) {
            toCallBack().onLineChartTouchAction(action);
        }
    }


    /**
     * Public reset for callers, such as a host list, that need the chart back to its untouched
     * state.
     */
    public void clearTouchView() {
        if (mTouchPriceLayoutNew != null) mTouchPriceLayoutNew.setVisibility(GONE);
        if (lineChartView != null) lineChartView.hideTouchLine();
        touchPriceIsShow = false;
    }

    /**
     * Rebuilds the chart for one period: clear it, add a small dot for each price point, clear the
     * tag row, add the promo line only while the legend toggle is selected, add the main line with
     * the chart's default style (null), then reload. The tag row is cleared here because
     * PriceLayout.setPriceTags only appends.
     */
    @Override
    protected void updateCurrentData(BaseData data) {
        super.updateCurrentData(data);

        this.lineChartView.removeData();
        if (data.pricePoints != null && !data.pricePoints.isEmpty()) {

            for (PointF p : data.pricePoints) {
                lineChartView.addDot(new DetailLineChartViewNew.Dot(p, Color.parseColor("#31C3B2"), false, 1));
            }
        }
        if (this.priceLayout != null) {
            priceLayout.reset();
        }
        if (promoPriceText.isSelected()) {
            if (data.promoPoints != null && !data.promoPoints.isEmpty()) {
                NewLineChartViewNew.Lines promoLines = new NewLineChartViewNew.Lines();
                promoLines.area = false;
                promoLines.color = Color.parseColor("#FFFF463D");
                lineChartView.addLine(data.promoPoints, promoLines);
            }
        }

        if (data.points != null && !data.points.isEmpty()) {
            lineChartView.addLine(data.points, null);
        }
        lineChartView.reloadData();

        // A period without promo points hides the multi-item legend, and that also deselects it.
        boolean isPromoEmpty = data.promoPoints == null || data.promoPoints.isEmpty() ? true : false;
        setPromoLineFlagHidden(isPromoEmpty);
    }

    /**
     * Takes effect only on the next setPromoLineFlagHidden call, which runs at the end of
     * updateCurrentData.
     */
    public void setShowPromoPriceFlag(boolean showPromoPriceFlag) {
        this.showPromoPriceFlag = showPromoPriceFlag;
    }

    /**
     * The page legend is always shown. The multi-item legend is hidden when there is no promo
     * data, or when promo data exists but showPromoPriceFlag is false. Hiding it also clears its
     * selected state, so later redraws omit the promo line and its minimum dot until the user
     * selects it again.
     */
    private void setPromoLineFlagHidden(boolean hidden) {
        boolean hiddenPromoFlag = hidden;
        if (!showPromoPriceFlag && !hidden) hiddenPromoFlag = true;
        pagePriceFlag.setVisibility(View.VISIBLE);
        pagePriceText.setVisibility(View.VISIBLE);
        if (hiddenPromoFlag) {
            promoPriceFlag.setVisibility(View.GONE);
            promoPriceText.setVisibility(View.GONE);
            promoPriceText.setSelected(false);
        } else {
            promoPriceFlag.setVisibility(View.VISIBLE);
            promoPriceText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Records whether the tooltip was last shown or hidden by touch handling; clearTouchView sets
     * it back to false.
     */
    private boolean touchPriceIsShow;

    @Override
    protected void updatePriceTrend(@NonNull PriceTrend trend, @Nullable String trendText) {
        super.updatePriceTrend(trend, trendText);
        // Only the four listed trends change the icon; any other value leaves the previous icon in
        // place.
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
        }
        // The text is set even when it is null, which empties the headline.
        mTVTrend.setText(trendText);
        if (toCallBack() != null) {
            toCallBack().onPriceTrendChanged(trend, trendText);
        }
    }

    @Override
    protected void addDots(BaseData data, PointF minPoint, PointF maxPoint, PointF minPromoPoint) {
        // The base call runs first, then this override adds the highlighted points and refreshes
        // the summary card. minPromoPoint is drawn only when the promo minimum is positive, lower
        // than the regular minimum, and the legend is selected.
        super.addDots(data, minPoint, maxPoint, minPromoPoint);

        boolean hasAddMinPoint = false;
        if (data.promoMinPrice > 0 && data.promoMinPrice < data.minPrice) {//表示有多件历史
            if (data.promoMinItem != null && data.promoMinItem.infos != null && !data.promoMinItem.infos.isEmpty()) {
                List<String> infos = new ArrayList<>();
                for (PromoInfo info : data.promoMinItem.infos) {
                    infos.add(info.getText());
                }
            }
            // hasAddMinPoint makes sure only one minimum dot gets the true flag. For example, with
            // minPrice 99, maxPrice 129, promoMinPrice 89 and the legend selected, the promo dot
            // is added with true and the regular minimum dot below gets false.
            if (promoPriceText.isSelected()) {
                lineChartView.addDot(new DetailLineChartViewNew.Dot(minPromoPoint, Color.parseColor("#FF463D"), true, 0));
                hasAddMinPoint = true;
            }
        }
        // Equal minimum and maximum mean a flat line, so a single dot marks it instead of a
        // separate minimum and maximum.
        if (data.minPrice == data.maxPrice) {
            DetailLineChartViewNew.Dot dot = new DetailLineChartViewNew.Dot(minPoint, Color.parseColor("#FF9F22"), false, 0);
            lineChartView.addDot(dot);
        } else {
            lineChartView.addDot(new DetailLineChartViewNew.Dot(minPoint, Color.parseColor("#31C3B2"), Color.parseColor("#B5FFF7"), !hasAddMinPoint, 0));
            lineChartView.addDot(new DetailLineChartViewNew.Dot(maxPoint, Color.parseColor("#F24343"), Color.parseColor("#FF8888"), false, 0));
        }

        // The card's tap is live only when the period has promo history and showPromoArow allows
        // it.
        boolean hasPromoHitory = data.promoHistories != null && !data.promoHistories.isEmpty();
        if (showPromoArow) {
            priceLayout.setHasPromoHistory(hasPromoHitory);
        } else {
            priceLayout.setHasPromoHistory(false);
        }
        // Tags are appended to a row that updateCurrentData has just cleared; an empty or null
        // list hides the whole card, analysis included.
        priceLayout.setPriceTags(getPriceTags());
        // The cast requires each period in dataSource to be a Data instance; a period with an
        // empty tip hides the analysis row and the tag row.
        if (!TextUtils.isEmpty(data.tip)) {
            String analysis = updatePriceAnalysis((Data) data);
            priceLayout.setAnalysis(String.format("%s", analysis), !(getPriceTags() == null || getPriceTags().isEmpty()));
        } else {
            priceLayout.setAnalysis(null, false);
        }
    }

    /**
     * Builds the analysis sentence as a prefix plus data.tip. A non-empty analysis tagTip wins and
     * gives a prefix of 当前 followed by that tip. Otherwise the label is the multi-item one only
     * when the promo legend is selected and the last promo point is not to the left of the last
     * main point. For example, both last x values of 30 give the multi-item label, and a main x of
     * 31 against a promo x of 30 gives the single-item label.
     */
    private String updatePriceAnalysis(Data data) {
        if (data.analysis != null && !TextUtils.isEmpty(data.analysis.tagTip)) {
            return String.format("%s%s", String.format("当前%s", data.analysis.tagTip), data.tip);
        } else {
            String priceType = "当前到手价(单件)";
            if (data.points != null && !data.points.isEmpty()) {
                PointF lastPoint = data.points.get(data.points.size() - 1);
                if (data.promoPoints != null && !data.promoPoints.isEmpty() && promoPriceText.isSelected()) {
                    PointF lastIsPoint = data.promoPoints.get(data.promoPoints.size() - 1);
                    if (lastPoint.x > lastIsPoint.x) {
                        priceType = "当前到手价(单件)";
                    } else {
                        priceType = "当前到手价(多件)";
                    }
                } else {
                    priceType = "当前到手价(单件)";
                }
            }

            return String.format("%s%s", priceType, data.tip);
        }
    }


    /**
     * Rebuilds only the tab row; it does not select a tab, so callers still call setSelectedIndex
     * to show a period.
     */
    public void reloadData() {
        updateItemViews();
    }

    private void updateItemViews() {
        if (mItemViews == null) mItemViews = new ArrayList<>();
        mItemViews.clear();
        // Entries that are null or not Data get no tab. Each tab carries its Data as the view tag
        // so the click listener can find its index again.
        for (BaseData data : dataSource) {
            if (data == null) continue;
            if (!(data instanceof Data)) continue;
            ItemView lineDateView = new ItemView(getContext());
            lineDateView.tvTitle.setText(data.periodName);
            lineDateView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            lineDateView.setTag(data);
            lineDateView.setOnClickListener(new OnItemViewClickListener());
            mItemViews.add(lineDateView);
        }
        // All old tabs are removed before the new ones are added, so calling this again never
        // leaves duplicate tabs.
        mDataLayout.removeAllViews();
        for (ItemView view : mItemViews) {
            mDataLayout.addView(view);
        }
    }

    /**
     * The base class stores the index first, then selectDateIndex redraws the tabs and the chart;
     * the callback gets the field value after both, which is unchanged when selectDateIndex
     * rejected the index.
     */
    @Override
    public void setSelectedIndex(int selectedIndex) {
        super.setSelectedIndex(selectedIndex);
        selectDateIndex(selectedIndex);

        if (toCallBack() != null) {
            toCallBack().onSelectedIndex(this.selectedIndex);
        }

    }

    private void selectDateIndex(int index) {
        // Out-of-range input is ignored: a negative index (such as -1 from indexOf), an empty tab
        // list, or an index at or past the tab count.
        if (index < 0 || mItemViews == null || mItemViews.isEmpty()) return;
        if (this.mItemViews.size() <= index) return;
        this.selectedIndex = index;

        // Any open tooltip belongs to the old period, so it is hidden before the switch.
        if (this.mTouchPriceLayoutNew != null) {
            this.mTouchPriceLayoutNew.setVisibility(GONE);
        }
        // Clearing every tab and then selecting one keeps exactly one tab selected.
        for (int i = 0; i < this.mItemViews.size(); i++) {
            this.mItemViews.get(i).setSelected(false);
        }
        this.mItemViews.get(index).setSelected(true);

        showData((BaseData) dataSource.get(index));

    }

    /**
     * A period tab made of a centred title and an underline shown only while the tab is selected.
     * The underline is added before the title so the title is drawn on top of it.
     */
    private class ItemView extends ConstraintLayout {
        private TextView tvTitle;
        private View vLine;
        private boolean selected;

        public ItemView(Context context) {
            super(context);
            setPadding(getResources().getDimensionPixelSize(R.dimen.qb_px_10), 0, getResources().getDimensionPixelSize(R.dimen.qb_px_10), 0);
            // tv-title;
            GWDTextView tvName = new GWDTextView(context);
            tvName.setId(R.id.detail_date_text);
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_11));
            ConstraintLayout.LayoutParams nameLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            nameLp.startToStart = LayoutParams.PARENT_ID;
            nameLp.endToEnd = LayoutParams.PARENT_ID;
            nameLp.topToTop = LayoutParams.PARENT_ID;
            nameLp.bottomToBottom = LayoutParams.PARENT_ID;
            this.tvTitle = tvName;

            // line bottom
            View lineBottom = new View(context);
            lineBottom.setBackgroundResource(R.drawable.detail_price_chart_view_date_item_line_background);
            ConstraintLayout.LayoutParams lineBottomLp = new LayoutParams(0, getResources().getDimensionPixelSize(R.dimen.qb_px_4));
            lineBottomLp.startToStart = tvName.getId();
            lineBottomLp.endToEnd = tvName.getId();
            lineBottomLp.bottomToBottom = tvName.getId();
            lineBottomLp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_1p5);
            this.vLine = lineBottom;
            this.vLine.setVisibility(GONE);
            addView(lineBottom, lineBottomLp);
            addView(tvTitle, nameLp);
        }

        /**
         * The title's own selected state picks its colour from the default/selected colour list,
         * and the underline follows the same flag.
         */
        @Override
        public void setSelected(boolean selected) {
            this.selected = selected;
            ColorStateList colorStateList = LayoutUtils.getTabTextColor(getContext(), R.color.detail_price_trend_days_default_text_color, R.color.detail_price_trend_days_selected_text_color);
            tvTitle.setTextColor(colorStateList);
            tvTitle.setSelected(selected);
            vLine.setVisibility(selected ? VISIBLE : GONE);
        }
    }

    /**
     * Finds the tab's period by looking up its Data tag in dataSource; a tag not found gives -1,
     * which selectDateIndex ignores.
     */
    private class OnItemViewClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag == null || !(tag instanceof Data)) return;
            int index = dataSource.indexOf(tag);
            selectDateIndex(index);
        }
    }

    /**
     * The concrete period type. Tabs are built only for Data entries, and the analysis sentence
     * casts each period to it.
     */
    public static class Data extends BaseData {
        public Data(PriceHistory priceHistory, PriceHistory extPriceHistory, List<PromoHistory> promoHistories, PriceAnalysis analysis, PriceTrend priceTrend) {
            super(priceHistory, extPriceHistory, promoHistories, analysis, priceTrend);
        }
    }

    /**
     * Every method has an empty default, so hosts override only the events they need.
     */
    public interface Callback extends CommonPriceChartLineViewNew.CallBack {
        default void onPriceTrendChanged(PriceTrend trend, String trendInfo) {
        }

        default void onExpandLineChart(int index) {
        }

        default void onSelectedIndex(int index) {
        }

        default void onInfoTrendAnalysis(int index) {
        }

        default void onClickFollowTag() {
        }

        default void onClickPriceLayout() {
        }

        default void onLineChartTouchAction(int action) {

        }
    }

    /**
     * Events reach callBack only if it implements this Callback; a listener that implements only
     * the base CallBack gets none of them, and no cast error is thrown.
     */
    private Callback toCallBack() {
        if (callBack == null) return null;
        if (callBack instanceof Callback)
            return (Callback) callBack;
        else return null;
    }

    /**
     * Maps the chart_analysis_location attribute; 1 gives Left, and 0 or any unknown value such as
     * 5 gives Center.
     */
    private enum AanlysisLocation {
        Center(0), Left(1);
        private int mValue;

        AanlysisLocation(int value) {
            this.mValue = value;
        }

        private static AanlysisLocation getFromInt(int value) {
            for (AanlysisLocation location : values()) {
                if (location.mValue == value) return location;
            }
            return Center;
        }
    }

    /**
     * Summary card above the chart: a rounded container holding an analysis sentence on top and a
     * row of equal-width price tags below. It is an inner class because it reads the outer
     * analysisLocation and toCallBack.
     */
    public class PriceLayout extends ConstraintLayout {
        private View mAnalysisLayout;
        private TextView mAnalysisTextView;
        private LinearLayout priceTagLayout;
        private ConstraintLayout pricelayoutContent;

        public PriceLayout(Context context) {
            super(context);
            initView();
        }

        /**
         * Clears only the tags; the analysis text and the card's visibility stay as they are until
         * the next setters run.
         */
        public void reset() {
            priceTagLayout.removeAllViews();
        }

        /**
         * Appends one weighted view per non-null tag and does not clear existing ones, so callers
         * clear first with reset. A divider follows each non-null tag that is not last in the
         * list; for example, tags A, B, C give A | B | C.
         */
        public void setPriceTags(List<Tag> priceTags) {
            if (priceTags == null || priceTags.isEmpty()) {
                pricelayoutContent.setVisibility(GONE);
                return;
            }
            pricelayoutContent.setVisibility(VISIBLE);
            for (int i = 0; i < priceTags.size(); i++) {
                Tag tag = priceTags.get(i);
                if (tag == null) continue;
                TagView tagView = new TagView(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
                lp.weight = 1;
                tagView.setLayoutParams(lp);
                // A tag colour of 0 means unset and is replaced by the default tag text colour.
                int tagPriceColor = tag.priceTagColor == 0 ? getResources().getColor(R.color.detail_analysis_tag_text_default_color) : tag.priceTagColor;
                tagView.setPrice(tag.price).setPriceColor(tagPriceColor)
                        .setDate(tag.time == null ? "" : tag.time).setLabel(tag.label);
                priceTagLayout.addView(tagView);
                if (i < priceTags.size() - 1) {
                    View divider = new View(getContext());
                    divider.setBackgroundResource(R.drawable.detail_chart_line_prices_view_divider);
                    LinearLayout.LayoutParams dividerLp = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.qb_px_1), getResources().getDimensionPixelSize(R.dimen.qb_px_23));
                    dividerLp.gravity = Gravity.CENTER_VERTICAL;
                    divider.setLayoutParams(dividerLp);
                    priceTagLayout.addView(divider);
                }
            }
        }

        /**
         * A non-empty sentence shows the analysis row and the tag row, then colours two parts: the
         * first positive percentage (for example 12.5% or 0.5%, but not 0%) and the lowest-price
         * suffix when the sentence ends with it. An empty sentence hides both rows but leaves the
         * card container as it was.
         */
        public void setAnalysis(String analysis, boolean hasPrice) {
            if (!TextUtils.isEmpty(analysis)) {
                mAnalysisLayout.setVisibility(View.VISIBLE);
                priceTagLayout.setVisibility(VISIBLE);
                SpannableString string = new SpannableString(analysis);
                String PERCENT_REGEX = "([1-9]\\d*\\.?\\d*|0\\.\\d*[1-9]\\d*)%";
                Pattern pattern = Pattern.compile(PERCENT_REGEX);
                Matcher match = pattern.matcher(analysis);
                if (match.find()) {
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.price_view_analysis_tip_percent_text_color));
                    string.setSpan(foregroundColorSpan, match.start(), match.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                Pattern pattern2 = Pattern.compile("最低价$");
                Matcher pattern2Ma = pattern2.matcher(analysis);
                if (pattern2Ma.find()) {
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#31C4B3"));
                    string.setSpan(foregroundColorSpan, pattern2Ma.start(), pattern2Ma.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                mAnalysisTextView.setText(string);

            } else {
                priceTagLayout.setVisibility(GONE);
                this.mAnalysisLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Each call replaces the container's click listener; the captured flag decides whether a
         * tap reaches onClickPriceLayout.
         */
        public void setHasPromoHistory(boolean hasPromoHistory) {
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
         * Builds the card's view tree once: the container, then the analysis row and its text,
         * then the tag row constrained below the analysis row.
         */
        private void initView() {
            ConstraintLayout priceInfoLayout = new ConstraintLayout(getContext());
            priceInfoLayout.setBackgroundResource(R.drawable.price_chart_fenxi_background);
            ConstraintLayout.LayoutParams priceInfoLayoutLp = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            priceInfoLayoutLp.startToStart = LayoutParams.PARENT_ID;
            priceInfoLayoutLp.endToEnd = LayoutParams.PARENT_ID;
            priceInfoLayoutLp.topToTop = LayoutParams.PARENT_ID;
            priceInfoLayoutLp.bottomToBottom = LayoutParams.PARENT_ID;
            priceInfoLayout.setLayoutParams(priceInfoLayoutLp);
            addView(priceInfoLayout);
            // The container stays hidden until setPriceTags gets a non-empty list.
            priceInfoLayout.setVisibility(GONE);
            pricelayoutContent = priceInfoLayout;

            // analysis layout
            ConstraintLayout analysisLayout = new ConstraintLayout(getContext());
            analysisLayout.setId(R.id.analysis_layout);
            ConstraintLayout.LayoutParams analysisLayoutLp = new ConstraintLayout.LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.WRAP_CONTENT);
            analysisLayoutLp.startToStart = LayoutParams.PARENT_ID;
            analysisLayoutLp.endToEnd = LayoutParams.PARENT_ID;
            analysisLayoutLp.topToTop = LayoutParams.PARENT_ID;
            analysisLayout.setLayoutParams(analysisLayoutLp);
            priceInfoLayout.addView(analysisLayout);
            analysisLayout.setVisibility(GONE);
            mAnalysisLayout = analysisLayout;

            GWDTextView priceTrendAnalysisTV = new GWDTextView(getContext());
            priceTrendAnalysisTV.setId(R.id.analysis_tip_tv);
            priceTrendAnalysisTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_13));
            priceTrendAnalysisTV.setTextColor(getResources().getColor(R.color.price_view_analysis_tip_text_color));
            LayoutParams analysisTipLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Center mode constrains the text to both parent edges; Left mode uses only the start
            // edge plus a qb_px_8 margin.
            analysisTipLp.startToStart = LayoutParams.PARENT_ID;
            if (analysisLocation == AanlysisLocation.Center) {//居中展示
                analysisTipLp.endToEnd = LayoutParams.PARENT_ID;
            } else {//靠左展示
                analysisTipLp.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_8);
            }

            analysisTipLp.topToTop = LayoutParams.PARENT_ID;
            analysisTipLp.bottomToBottom = LayoutParams.PARENT_ID;
            analysisTipLp.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_8);
            analysisTipLp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_8);
            priceTrendAnalysisTV.setLayoutParams(analysisTipLp);
            analysisLayout.addView(priceTrendAnalysisTV);
            mAnalysisTextView = priceTrendAnalysisTV;

            View analysisTipLine = new View(getContext());
            ConstraintLayout.LayoutParams lineLp = new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.qb_px_1));
            lineLp.startToStart = LayoutParams.PARENT_ID;
            lineLp.endToEnd = LayoutParams.PARENT_ID;
            lineLp.bottomToBottom = LayoutParams.PARENT_ID;
            analysisTipLine.setLayoutParams(lineLp);
            analysisTipLine.setBackgroundColor(getResources().getColor(R.color.price_view_analysis_tip_line_color));
            analysisTipLine.setVisibility(GONE);
            analysisLayout.setVisibility(View.GONE);
            // Setting a listener makes the analysis row clickable, so taps on it are consumed
            // there and do not reach the container's onClickPriceLayout handler.
            mAnalysisLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Stretches between the container edges below the analysis row with qb_px_4 insets on
            // the sides and bottom; tag views and dividers are added to it by setPriceTags.
            LinearLayout tagLayout = new LinearLayout(getContext());
            tagLayout.setId(com.gallavan.app.detail.R.id.content_layout);
            tagLayout.setOrientation(LinearLayout.HORIZONTAL);
            tagLayout.setBackgroundResource(R.drawable.detail_price_chart_view_analysis_layout_background);
            LayoutParams tagLayoutLp = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            tagLayoutLp.startToStart = LayoutParams.PARENT_ID;
            tagLayoutLp.topToBottom = analysisLayout.getId();
            tagLayoutLp.endToEnd = LayoutParams.PARENT_ID;
            tagLayoutLp.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
            tagLayoutLp.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
            tagLayoutLp.bottomToBottom = LayoutParams.PARENT_ID;
            tagLayoutLp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
            tagLayout.setLayoutParams(tagLayoutLp);
            priceInfoLayout.addView(tagLayout);
            priceTagLayout = tagLayout;

        }

        /**
         * One price tag: price, date and label stacked in the centre at fixed top offsets
         * (qb_px_4, qb_px_21, qb_px_36). The setters return this so calls can be chained.
         */
        private class TagView extends ConstraintLayout {
            private TextView tvPrice;
            private TextView tvDate;
            private TextView tvLabel;

            public TagView(Context context) {
                super(context);
                setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.qb_px_5));
                // tv-price view ;
                GWDTextView priceView = new GWDTextView(context);
                LayoutParams priceViewLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                priceViewLp.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
                priceViewLp.topToTop = LayoutParams.PARENT_ID;
                priceViewLp.startToStart = LayoutParams.PARENT_ID;
                priceViewLp.endToEnd = LayoutParams.PARENT_ID;
                priceView.setLayoutParams(priceViewLp);
                priceView.setText("");
                priceView.getPaint().setFakeBoldText(true);
                priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_14));
                addView(priceView);
                tvPrice = priceView;
                // tv-date-item-1
                GWDTextView dateView = new GWDTextView(context);
                dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_11));
                dateView.setTextColor(getResources().getColor(R.color.detail_analysis_tag_date_text_color));
                LayoutParams dateViewLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                dateViewLp.topToTop = LayoutParams.PARENT_ID;
                dateViewLp.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_21);
                dateViewLp.startToStart = LayoutParams.PARENT_ID;
                dateViewLp.endToEnd = LayoutParams.PARENT_ID;
                dateView.setLayoutParams(dateViewLp);
                addView(dateView);
                tvDate = dateView;
                // tv-label;
                GWDTextView label = new GWDTextView(context);
                LayoutParams labelLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                labelLp.startToStart = LayoutParams.PARENT_ID;
                labelLp.endToEnd = LayoutParams.PARENT_ID;
                labelLp.topToTop = LayoutParams.PARENT_ID;
                labelLp.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_36);
                label.setLayoutParams(labelLp);
                label.setText("");
                label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_11));
                label.setTextColor(getResources().getColor(R.color.detail_analysis_tag_label_text_color));
                addView(label);
                tvLabel = label;
            }

            public TagView setPrice(String price) {
                tvPrice.setText(price);
                return this;
            }

            public TagView setPriceColor(int priceColor) {
                tvPrice.setTextColor(priceColor);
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

    /**
     * Floating tooltip beside the touched point, with rows for date, page price, single-item price
     * with its info line, and multi-item price with its info line. Each price row has a small flag
     * dot and can be hidden independently by its show method.
     */
    private class TouchPriceLayoutNew extends ConstraintLayout {
        private static final String TAG = "TouchPriceLayoutNew";
        private TextView tvDate;

        private TextView tvPagePrice;
        private View pagePriceFlag;

        private TextView tvDaoShouPrice;
        private TextView tvDaoShouInfo;
        private View daoShouFlag;

        private TextView tvPromoPrice;
        private View promoFlag;
        private TextView tvPromoInfo;
        /**
         * The last date given to showDate; hasDate reads this rather than the text view, so the
         * placeholder text set in the constructor does not count as a date.
         */
        private String mDateText;

        public boolean hasDate() {
            return !TextUtils.isEmpty(mDateText);
        }

        /**
         * Starts with the right-pointing background and its padding; setTouchedX later switches
         * background and padding by side.
         */
        public TouchPriceLayoutNew(Context context) {
            super(context);
            setTouchBackgroundResource(R.drawable.price_trend_touch_in_right);
            setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.qb_px_12), getResources().getDimensionPixelSize(R.dimen.qb_px_5));
            // date;
            GWDTextView dateTV = new GWDTextView(context);
            dateTV.setId(R.id.detail_date_text);
            dateTV.setText("yyyy-MM-dd");
            LayoutParams dateLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            dateLp.startToStart = LayoutParams.PARENT_ID;
            dateLp.topToTop = LayoutParams.PARENT_ID;
            dateLp.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_12);
            dateLp.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_2p5);
            dateTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_10));
            dateTV.setTextColor(Color.WHITE);
            dateTV.setLayoutParams(dateLp);
            addView(dateTV);
            tvDate = dateTV;

            GWDTextView tvPagePrice = new GWDTextView(context);
            tvPagePrice.setId(R.id.detail_page_price_text);
            tvPagePrice.setText("页面价：");
            tvPagePrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_12));
            tvPagePrice.setTextColor(Color.WHITE);
            LayoutParams pagePriceLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            pagePriceLp.startToStart = dateTV.getId();
            pagePriceLp.topToBottom = dateTV.getId();
            pagePriceLp.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_3);
            tvPagePrice.setLayoutParams(pagePriceLp);
            addView(tvPagePrice);
            this.tvPagePrice = tvPagePrice;

            View pagePriceFlag = new View(getContext());
            LayoutParams pagePriceFlagLp = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.qb_px_5), getResources().getDimensionPixelSize(R.dimen.qb_px_5));
            pagePriceFlagLp.topToTop = tvPagePrice.getId();
            pagePriceFlagLp.endToStart = tvPagePrice.getId();
            pagePriceFlagLp.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
            pagePriceFlagLp.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
            pagePriceFlag.setLayoutParams(pagePriceFlagLp);
            pagePriceFlag.setBackgroundResource(R.drawable.detail_bg_pricehistoryview_touchpricelayout_pageprice_flag);
            addView(pagePriceFlag);
            this.pagePriceFlag = pagePriceFlag;

            GWDTextView daoshouPriceTV = new GWDTextView(context);
            daoshouPriceTV.setId(R.id.daoshou_price);
            daoshouPriceTV.setText("到手价：");
            daoshouPriceTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_12));
            daoshouPriceTV.setTextColor(Color.WHITE);
            LayoutParams daoShouLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            daoShouLp.startToStart = dateTV.getId();
            daoShouLp.topToBottom = tvPagePrice.getId();
            daoShouLp.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_3);
            daoshouPriceTV.setLayoutParams(daoShouLp);
            addView(daoshouPriceTV);
            tvDaoShouPrice = daoshouPriceTV;

            GWDTextView daoshouInfoTV = new GWDTextView(context);
            daoshouInfoTV.setId(R.id.detail_daoshou_info);
            daoshouInfoTV.setText("");
            daoshouInfoTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_9));
            daoshouInfoTV.setTextColor(Color.WHITE);
            LayoutParams daoshouInfoLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            daoshouInfoLp.topToBottom = daoshouPriceTV.getId();
            daoshouInfoLp.startToStart = dateTV.getId();
            daoshouInfoTV.setLayoutParams(daoshouInfoLp);
            addView(daoshouInfoTV);
            tvDaoShouInfo = daoshouInfoTV;

            View daoshouPriceFlag = new View(getContext());
            daoshouPriceFlag.setVisibility(GONE);
            LayoutParams daoShouFlagLp = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.qb_px_5), getResources().getDimensionPixelSize(R.dimen.qb_px_5));
            daoShouFlagLp.topToTop = daoshouPriceTV.getId();
            daoShouFlagLp.endToStart = daoshouPriceTV.getId();
            daoShouFlagLp.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
            daoShouFlagLp.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
            daoshouPriceFlag.setLayoutParams(daoShouFlagLp);
            daoshouPriceFlag.setBackgroundResource(R.drawable.detail_bg_pricehistoryview_touchpricelayout_price_flag);
            addView(daoshouPriceFlag);
            daoShouFlag = daoshouPriceFlag;

            GWDTextView promoPriceTv = new GWDTextView(context);
            promoPriceTv.setId(com.gallavan.app.detail.R.id.promo_price);
            promoPriceTv.setText("到手价(多件)：");
            promoPriceTv.setTextColor(Color.WHITE);
            promoPriceTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_12));

            LayoutParams promoPriceLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            promoPriceLp.startToStart = dateTV.getId();
            promoPriceLp.topToBottom = daoshouInfoTV.getId();
            promoPriceLp.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_3);
            promoPriceTv.setLayoutParams(promoPriceLp);
            addView(promoPriceTv);
            tvPromoPrice = promoPriceTv;

            View promoFlagView = new View(getContext());
            promoFlagView.setVisibility(GONE);
            LayoutParams promoFlagLp = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.qb_px_5), getResources().getDimensionPixelSize(R.dimen.qb_px_5));
            promoFlagLp.topToTop = promoPriceTv.getId();
            promoFlagLp.endToStart = promoPriceTv.getId();
            promoFlagLp.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
            promoFlagLp.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
            promoFlagView.setLayoutParams(promoFlagLp);
            promoFlagView.setBackgroundResource(R.drawable.detail_bg_pricehistoryview_touchpricelayout_promoprice_flag);
            addView(promoFlagView);
            promoFlag = promoFlagView;

            GWDTextView promoInfo = new GWDTextView(context);
            promoInfo.setTextColor(Color.WHITE);
            promoInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_9));
            LayoutParams promoInfoLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            promoInfoLp.startToStart = dateTV.getId();
            promoInfoLp.topToBottom = promoPriceTv.getId();
            promoInfo.setLayoutParams(promoInfoLp);
            addView(promoInfo);
            tvPromoInfo = promoInfo;
        }

        public void show() {
            setVisibility(VISIBLE);
        }

        public void hide() {
            setVisibility(GONE);
        }

        /**
         * Places the tooltip on whichever side of the touch has more room and caps the two info
         * lines at outWidth. For instance, with a width of 1080 and pointWidth of 42, outWidth is
         * 540 - 126 = 414; a touch at x = 700 is past the middle, so the tooltip goes to the left,
         * and an info line measured at 500 is capped to 414.
         */
        public void setTouchedX(int x) {
            int lineChartWidth = PriceChartView.this.getWidth();
            ConstraintLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.topToTop = lineChartView.getId();
            lp.bottomToBottom = lineChartView.getId();

            int pointWidth = getResources().getDimensionPixelSize(R.dimen.qb_px_14);
            int outWidth = (lineChartWidth / 2) - pointWidth * 3;
            // The params built above are replaced by the ones from the chosen branch, which also
            // sets the matching background and padding.
            if ((lineChartWidth / 2) < x) { //靠右
                lp = creatInLeftLayoutParams(x);
            } else {//靠左
                lp = creatInRightLayoutParams(x);
            }
            if (LayoutUtils.measureView(tvPromoInfo)[0] >= outWidth) {
                tvPromoInfo.getLayoutParams().width = outWidth;
            } else {
                tvPromoInfo.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
            }
            if (LayoutUtils.measureView(tvDaoShouInfo)[0] >= outWidth) {
                tvDaoShouInfo.getLayoutParams().width = outWidth;
            } else {
                tvDaoShouInfo.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
            }
            setLayoutParams(lp);
            setLayoutParams(lp);
        }

        /**
         * Anchors the tooltip's end to the parent so its right edge sits flagPadding past the
         * touch. For example, width 1080, x 700 and flagPadding 42 give rightMargin 338, a right
         * edge at 742.
         */
        private LayoutParams creatInLeftLayoutParams(int x) {
            int lineChartWidth = PriceChartView.this.getWidth();
            int flagPadding = getResources().getDimensionPixelSize(R.dimen.qb_px_14);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.topToTop = lineChartView.getId();
            lp.bottomToBottom = lineChartView.getId();
            setTouchBackgroundResource(R.drawable.price_trend_touch_in_left);
            lp.endToEnd = LayoutParams.PARENT_ID;
            lp.rightMargin = lineChartWidth - (x + flagPadding);
            setPadding(getResources().getDimensionPixelSize(R.dimen.qb_px_0), getResources().getDimensionPixelSize(R.dimen.qb_px_2p5), getResources().getDimensionPixelSize(R.dimen.qb_px_22), getResources().getDimensionPixelSize(R.dimen.qb_px_6));
            return lp;
        }

        /**
         * Anchors the tooltip's start to the parent so its left edge sits flagPadding past the
         * touch; for example, x 200 with flagPadding 42 gives leftMargin 242.
         */
        private LayoutParams creatInRightLayoutParams(int x) {
            int flagPadding = getResources().getDimensionPixelSize(R.dimen.qb_px_14);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.topToTop = lineChartView.getId();
            lp.bottomToBottom = lineChartView.getId();
            setTouchBackgroundResource(R.drawable.price_trend_touch_in_right);
            lp.startToStart = LayoutParams.PARENT_ID;
            lp.leftMargin = x + flagPadding;
            setPadding(getResources().getDimensionPixelSize(R.dimen.qb_px_10), getResources().getDimensionPixelSize(R.dimen.qb_px_2p5), getResources().getDimensionPixelSize(R.dimen.qb_px_12), getResources().getDimensionPixelSize(R.dimen.qb_px_6));
            return lp;
        }

        /**
         * mutate gives this view its own drawable state, so the tint and alpha do not change other
         * users of the same resource. Dark mode tints it black with alpha 153, and light mode
         * clears the tint and restores full alpha 255.
         */
        private void setTouchBackgroundResource(int resid) {
            setBackgroundResource(resid);
            Drawable bg = getBackground();
            if (bg != null) {
                Drawable mutate = bg.mutate();
                if (DarkModeUtils.isDarkMode(getContext())) {
                    DrawableCompat.setTint(mutate, Color.BLACK);
                    mutate.setAlpha(153);
                } else {
                    DrawableCompat.setTintList(mutate, null);
                    mutate.setAlpha(255);
                }
            }
        }

        public void showDate(String date) {
            mDateText = date;
            tvDate.setText(date);
        }

        /**
         * Hides the multi-item row when there is no multi-item value or it matches the single-item
         * value to two decimals. For example, 99.00 and 99 both format to 99, so the row is
         * hidden; 99 and 89.5 show the label, then strPrice, then 89.5 in bold.
         */
        public void showPromoPrice(Double price, Double laxinPrice, String strPrice, String strXiazai, boolean isLast) {
            DecimalFormat f = new DecimalFormat("0.##");

            if (price != null && laxinPrice != null && f.format(price).equals(f.format(laxinPrice))) {
                laxinPrice = null;
            }

            if (laxinPrice == null) {
                tvPromoPrice.setVisibility(GONE);
                promoFlag.setVisibility(GONE);
                tvPromoInfo.setVisibility(GONE);
            } else {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append("到手价(多件)：");
                String laxinStr = String.format("%s%s", strPrice, GWDHelper.formatPriceNum(laxinPrice, "0.##"));
                SpannableString spannableString = new SpannableString(laxinStr);
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
                spannableString.setSpan(styleSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(foregroundColorSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.append(spannableString);
                tvPromoPrice.setText(builder);
                tvPromoPrice.setVisibility(VISIBLE);
                promoFlag.setVisibility(VISIBLE);

                // The info line appears only when there is text, so an empty value leaves no blank
                // line in the tooltip.
                if (!TextUtils.isEmpty(strXiazai)) {
                    tvPromoInfo.setText(strXiazai);
                    tvPromoInfo.setVisibility(VISIBLE);
                } else {
                    tvPromoInfo.setVisibility(GONE);
                }
            }
        }


        /**
         * A single-item value equal to the multi-item value (to two decimals) is dropped unless
         * the product is a ZDM one. On a ZDM product's last point, a missing single-item value
         * falls back to the multi-item one. For example, a ZDM product with a null price and
         * laxinPrice 59 on the last point shows 59.
         */
        public void showDaoShouPrice(Double price, Double laxinPrice, String strPrice, String strXiazai, boolean isLast) {
            DecimalFormat f = new DecimalFormat("0.##");

            if (laxinPrice != null && price != null && f.format(laxinPrice).equals(f.format(price)) && !isZDMProduct) {
                price = null;
            }
            if (isZDMProduct && price == null && isLast) {
                price = laxinPrice;
            }

            if (price == null) {
                tvDaoShouPrice.setVisibility(GONE);
                daoShouFlag.setVisibility(GONE);
                tvDaoShouInfo.setVisibility(GONE);
            } else {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                String subTitle = "到手价(单件)：";

                builder.append(subTitle);
                String laxinStr = String.format("%s%s", strPrice, GWDHelper.formatPriceNum(price, "0.##"));
                SpannableString spannableString = new SpannableString(laxinStr);
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
                spannableString.setSpan(styleSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(foregroundColorSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.append(spannableString);
                tvDaoShouPrice.setText(builder);
                tvDaoShouPrice.setVisibility(VISIBLE);
                daoShouFlag.setVisibility(VISIBLE);

                if (!TextUtils.isEmpty(strXiazai)) {
                    tvDaoShouInfo.setText(strXiazai);
                    tvDaoShouInfo.setVisibility(VISIBLE);
                } else {
                    tvDaoShouInfo.setVisibility(GONE);
                }
            }
        }

        /**
         * The combined label is used only when the multi-item legend is not on screen; isShown is
         * false if the view or any of its ancestors is not visible.
         */
        public void showPagePrice(String strPrice, Double price, boolean isLast) {
            showPagePrice(strPrice, price, promoPriceText.isShown(), isLast);
        }

        public void showPagePrice(String strPrice, Double price, boolean showDouble, boolean isLast) {
            Log.d(TAG, "isLast: " + isLast + "," + isZDMProduct);
            // On a ZDM product's last point the page-price row is hidden entirely and none of its
            // text is updated.
            if (isLast && isZDMProduct) {
                tvPagePrice.setVisibility(GONE);
                pagePriceFlag.setVisibility(GONE);
                return;
            }
            String  subtitle = "页面价";
            // A null market, market id 123 or 83, or a visible multi-item legend keeps the plain
            // page-price label; only other markets with the legend hidden get the combined label.
            if(PriceChartView.this.market != null && PriceChartView.this.market.getId() != 123 && PriceChartView.this.market.getId() != 83 && !showDouble){
                subtitle = "到手价/页面价";
            }

            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(subtitle + "：");
            String laxinStr = String.format("%s%s", strPrice, GWDHelper.formatPriceNum(price, "0.##"));
            SpannableString spannableString = new SpannableString(laxinStr);
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
            spannableString.setSpan(styleSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(foregroundColorSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(spannableString);
            tvPagePrice.setText(builder);
            tvPagePrice.setVisibility(VISIBLE);
            pagePriceFlag.setVisibility(VISIBLE);
        }
    }
}

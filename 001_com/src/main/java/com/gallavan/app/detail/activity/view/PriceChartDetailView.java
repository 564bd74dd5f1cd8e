/*
 * Builds a price-history panel on top of the shared chart base view. It holds a trend headline
 * with an icon, a row of analysis and AI tiles, a card of price tags, period tabs, the line chart,
 * a legend whose multi-item entry toggles the promo line, and a popup that follows touches. The
 * base class drives it through overridden hooks: updateCurrentData redraws lines and dots, addDots
 * marks the extremes and fills the price card, updatePriceTrend sets the headline, and the
 * onTouched* hooks fill the popup. Most of these hooks branch on the selected flag of
 * promoPriceText, which stands for the promo-line toggle. Clicks are reported only when callBack
 * implements the nested Callback.
 */
package com.gallavan.app.detail.activity.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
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

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.PriceAnalysis;
import com.gallavan.app.enty.PriceHistory;
import com.gallavan.app.enty.PriceTrend;
import com.gallavan.app.enty.Product;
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

public class PriceChartDetailView extends CommonPriceChartLineViewNew {



    public PriceChartDetailView(Context context) {
        this(context, null);
    }

    public PriceChartDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds every child in code and wires it with ConstraintLayout params, where 0 means the
     * parent and -2/-1 mean wrap/match. Children are chained by id, so each view's id must be set
     * before a later view's params refer to it. initAttrs runs first because showTrendDates,
     * showExpand and analysisLocation (read inside PriceLayout.initView) must already hold the XML
     * values when their views are created; the field initializers have run by then, and initAttrs
     * overwrites them.
     */
    public PriceChartDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttrs(context, attrs);

        // Trend headline text, pinned to the top-start corner; updatePriceTrend fills it later.
        GWDTextView mTVTrendTmp = new GWDTextView(context);
        mTVTrendTmp.setId(R.id.detail_trend);
        mTVTrendTmp.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
        mTVTrendTmp.getPaint().setAntiAlias(true);
        mTVTrendTmp.setTextColor(getResources().getColor(R.color.detail_price_trend_trend_text_color));
        mTVTrendTmp.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_15));
        LayoutParams mTVTrendLP = new LayoutParams(-2, -2);
        mTVTrendLP.startToStart = 0;
        mTVTrendLP.topToTop = 0;
        mTVTrendLP.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_15);
        addView(mTVTrendTmp, mTVTrendLP);
        mTVTrend = mTVTrendTmp;

        // Trend icon sits just after the headline text and is vertically centred on it;
        // updatePriceTrend picks its image.
        ImageView mIVTrendTmp = new ImageView(context);
        LayoutParams mIVTrendLP = new LayoutParams(-2, -2);
        mIVTrendLP.startToEnd = mTVTrendTmp.getId();
        mIVTrendLP.topToTop = mTVTrendTmp.getId();
        mIVTrendLP.bottomToBottom = mTVTrendTmp.getId();
        mIVTrendLP.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_3);
        addView(mIVTrendTmp, mIVTrendLP);
        mIVTrend = mIVTrendTmp;

        // The analysis/AI tile row spans the full width below the headline at a fixed height, with
        // 12px-dimension side margins.
        analyzeAndAILayout = new AnalyzeAndAILayout(getContext());
        analyzeAndAILayout.setId(R.id.detail_analyze_layout);
        LayoutParams analyzeLP = new LayoutParams(0, getResources().getDimensionPixelSize(R.dimen.qb_px_32));
        analyzeLP.startToStart = 0;
        analyzeLP.topToBottom = mTVTrendTmp.getId();
        analyzeLP.endToEnd = 0;
        analyzeLP.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_12);
        analyzeLP.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_12);
        analyzeLP.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_12);
        addView(analyzeAndAILayout, analyzeLP);

        // The price summary card goes under the tile row; the chart below is anchored to it, so
        // hiding this card moves the chart up.
        PriceLayout pricelayout = new PriceLayout(getContext());
        pricelayout.setId(R.id.detail_price_layout);
        LayoutParams pricelayoutLP = new LayoutParams(0, -2);
        pricelayoutLP.startToStart = 0;
        pricelayoutLP.endToEnd = 0;
        pricelayoutLP.topToBottom = analyzeAndAILayout.getId();
        pricelayoutLP.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_12);
        pricelayoutLP.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_12);
        pricelayoutLP.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_10);
        pricelayout.setLayoutParams(pricelayoutLP);
        addView(pricelayout);
        this.priceLayout = pricelayout;

        // The period tab strip sits on the headline's row at the end edge; updateItemViews fills
        // it, and the XML flag can hide it.
        LinearLayout mDateLayoutTmp = new LinearLayout(context);
        mDateLayoutTmp.setId(R.id.detail_price_date_layout);
        mDateLayoutTmp.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams mDateLayoutLP = new LayoutParams(-2, getResources().getDimensionPixelSize(R.dimen.qb_px_20));
        mDateLayoutLP.endToEnd = 0;
        mDateLayoutLP.topToTop = mTVTrendTmp.getId();
        mDateLayoutLP.bottomToBottom = mTVTrendTmp.getId();
        addView(mDateLayoutTmp, mDateLayoutLP);
        mDateLayout = mDateLayoutTmp;
        mDateLayout.setVisibility(showTrendDates ? VISIBLE : GONE);

        // Line chart with a fixed height under the price card; goneTopMargin is the larger gap
        // used when the price card is GONE, so the chart keeps roughly the same vertical position.
        DetailLineChartViewNew mLineChartView = new DetailLineChartViewNew(context);
        mLineChartView.setId(R.id.chart_view);
        LayoutParams mLineChartViewLP = new LayoutParams(0, getResources().getDimensionPixelSize(R.dimen.qb_px_156));
        mLineChartViewLP.startToStart = 0;
        mLineChartViewLP.endToEnd = 0;
        mLineChartViewLP.topToBottom = pricelayout.getId();
        mLineChartViewLP.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_9);
        mLineChartViewLP.goneTopMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_47);
        mLineChartViewLP.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_12);
        mLineChartViewLP.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_12);
        addView(mLineChartView, mLineChartViewLP);
        // Each touch position reported by the chart re-anchors the popup horizontally to the
        // touched x.
        mLineChartView.setCallback(new DetailLineChartViewNew.Callback() {
            @Override
            public void onTouchedLineLocations1(float x, float y) {
                if (mTouchPriceLayoutNew != null) {
                    mTouchPriceLayoutNew.setTouchedX((int) x);
                }
            }
        });
        this.lineChartView = mLineChartView;
        // Hands the chart to the base class, which then calls back into the overridden touch and
        // data hooks here.
        setLineChartView(lineChartView);

        // The touch popup is added without constraints; setTouchedX gives it real LayoutParams the
        // first time the chart reports a touch.
        TouchPriceLayoutNew mTouchPriceLayout = new TouchPriceLayoutNew(getContext());
        mTouchPriceLayout.setVisibility(GONE);
        addView(mTouchPriceLayout);
        mTouchPriceLayoutNew = mTouchPriceLayout;

        // Tapping anywhere else on the panel dismisses the popup and the chart's touch line
        // together.
        PriceChartDetailView.this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTouchPriceLayoutNew != null) {
                    mTouchPriceLayoutNew.setVisibility(GONE);
                }
                lineChartView.hideTouchLine();
            }
        });

        // Expand icon sits at the chart's top-end corner, centred on the chart's top edge because
        // topToTop and bottomToTop both point at the chart.
        ImageView scaleImageView = new ImageView(getContext());
        LayoutParams scaleImageViewLP = new LayoutParams(-2, -2);
        scaleImageViewLP.endToEnd = mLineChartView.getId();
        scaleImageViewLP.topToTop = mLineChartView.getId();
        scaleImageViewLP.bottomToTop = mLineChartView.getId();
        scaleImageView.setImageResource(R.mipmap.detail_price_history_expand_icon);
        this.scaleImageView = scaleImageView;
        addView(scaleImageView, scaleImageViewLP);
        if (!showExpand) {
            scaleImageView.setVisibility(GONE);
        }
        scaleImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host gets the current period index so an enlarged chart can open on the same
                // period.
                if (toCallBack() != null) {
                    toCallBack().onExpandLineChart(selectedIndex);
                }
            }
        });

        // Legend row: a 1px colour bar and a label for the page price, then a bar and a label for
        // the multi-item price. The chain from parent start to parent end is CHAIN_PACKED, so the
        // four items stay grouped and centred.
        View pagePriceFlag = new View(getContext());
        pagePriceFlag.setId(R.id.detail_page_price_flag);
        TextView pagePriceText = new TextView(getContext());
        pagePriceText.setId(R.id.detail_page_price_text);
        View promoPriceFlag = new View(getContext());
        promoPriceFlag.setId(R.id.detail_promo_price_flag);
        TextView promoPriceText = new TextView(getContext());
        promoPriceText.setId(R.id.detail_promo_price_text);

        LayoutParams pagePriceFlagLP = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.qb_px_10), getResources().getDimensionPixelSize(R.dimen.qb_px_1));
        pagePriceFlagLP.topToTop = pagePriceText.getId();
        pagePriceFlagLP.bottomToBottom = pagePriceText.getId();
        pagePriceFlagLP.startToStart = 0;
        pagePriceFlagLP.endToStart = pagePriceText.getId();
        pagePriceFlagLP.horizontalChainStyle = LayoutParams.CHAIN_PACKED;
        pagePriceFlag.setLayoutParams(pagePriceFlagLP);
        pagePriceFlag.setBackgroundColor(Color.parseColor("#31C3B2"));
        addView(pagePriceFlag);
        this.pagePriceFlag = pagePriceFlag;

        LayoutParams pagePriceTextLP = new LayoutParams(-2, -2);
        pagePriceTextLP.topToBottom = lineChartView.getId();
        pagePriceTextLP.startToEnd = pagePriceFlag.getId();
        pagePriceTextLP.endToStart = promoPriceFlag.getId();
        pagePriceTextLP.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_13);
        pagePriceTextLP.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_5);
        pagePriceText.setLayoutParams(pagePriceTextLP);
        pagePriceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_11));
        pagePriceText.setTextColor(Color.parseColor("#6F6F70"));
        // Default single-item label; setMarket may overwrite it.
        pagePriceText.setText("到手价(单件)");
        addView(pagePriceText);
        this.pagePriceText = pagePriceText;

        LayoutParams promoPriceFlagLP = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.qb_px_10), getResources().getDimensionPixelSize(R.dimen.qb_px_1));
        promoPriceFlagLP.topToTop = pagePriceText.getId();
        promoPriceFlagLP.bottomToBottom = pagePriceText.getId();
        promoPriceFlagLP.startToEnd = pagePriceText.getId();
        promoPriceFlagLP.endToStart = promoPriceText.getId();
        // The wide left margin separates the two legend pairs.
        promoPriceFlagLP.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_40);
        promoPriceFlag.setLayoutParams(promoPriceFlagLP);
        promoPriceFlag.setBackgroundColor(Color.parseColor("#FF463D"));
        addView(promoPriceFlag);
        this.promoPriceFlag = promoPriceFlag;

        LayoutParams promoPriceTextLP = new LayoutParams(-2, -2);
        promoPriceTextLP.topToTop = pagePriceText.getId();
        promoPriceTextLP.bottomToBottom = pagePriceText.getId();
        promoPriceTextLP.startToEnd = promoPriceFlag.getId();
        promoPriceTextLP.endToEnd = 0;
        promoPriceTextLP.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_5);
        promoPriceText.setLayoutParams(promoPriceTextLP);
        promoPriceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_11));
        promoPriceText.setTextColor(Color.parseColor("#6F6F70"));
        promoPriceText.setText("到手价(多件)");
        // The multi-item legend starts selected, so promo lines and promo dots are drawn until the
        // user toggles it off.
        promoPriceText.setSelected(true);
        promoPriceText.setGravity(Gravity.CENTER);
        addView(promoPriceText);
        this.promoPriceText = promoPriceText;

        // Tapping the multi-item legend toggles promo drawing for the whole panel.
        promoPriceText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean selected = v.isSelected();
                selected = !selected;
                v.setSelected(selected);
                if (toCallBack() != null) {
                    toCallBack().onPromoPriceDataDisplay(selected);
                }

                // The label turns grey while promo drawing is off, so the legend shows the toggle
                // state.
                if (selected) {
                    promoPriceText.setTextColor(Color.parseColor("#6F6F70"));
                } else {
                    promoPriceText.setTextColor(Color.parseColor("#C7C7C7"));
                }
                // Redraws the current period so updateCurrentData and addDots run again with the
                // new selected state. dataSource must already hold an entry at selectedIndex.
                showData(dataSource.get(selectedIndex));

                // The config flag is written to "false" only while it still reads true (true being
                // the default when unset), so the new-feature tip is cleared once.
                if (ConfigManager.shared().boolOfConfig(ConfigManager.Config.ShowPriceHistoryViewNewTip, true)) {
                    ConfigManager.shared().updateConfig(ConfigManager.Config.ShowPriceHistoryViewNewTip, "false");
                }
            }
        });

    }

    /**
     * Shows or hides the price summary card; when it is hidden the chart falls back to its
     * goneTopMargin.
     */
    public void setShowPirceLayout(boolean show) {
        if (priceLayout != null) {
            priceLayout.setVisibility(show ? VISIBLE : GONE);
        }
    }

    /**
     * Runtime override of the XML expand flag. Callers must wait until the constructor has run,
     * because scaleImageView is dereferenced without a null check.
     */
    public void setShowExpand(boolean showExpand) {
        this.showExpand = showExpand;
        this.scaleImageView.setVisibility(showExpand ? VISIBLE : GONE);
    }

    /**
     * The display flags below default to true (showExpand, showTrendFlag and showTrendDates have
     * no initializer) and take their real values in initAttrs.
     */
    private boolean showExpand;
    private boolean showTrendFlag;
    private boolean showTrendDates;
    private boolean showFollowTag = true;
    private boolean showPromoArow = true;
    //分析文案位置
    private AanlysisLocation analysisLocation = AanlysisLocation.Center;
    private boolean showAnalysisMore = true;

    /**
     * 分析文案的位置
     */
    private enum AanlysisLocation {
        /**
         * Center：分析文案居中显示
         * Left：分析文案靠左显示
         */
        Center(0), Left(1);

        private AanlysisLocation(int value) {
            mValue = value;
        }

        private int mValue;

        /**
         * Maps the XML integer onto a constant; 1 gives Left, and 0 or any unknown value such as 5
         * falls back to Center.
         */
        private static AanlysisLocation getFromInt(int value) {
            for (AanlysisLocation item : AanlysisLocation.values()) {
                if (item.mValue == value) {
                    return item;
                }
            }
            return AanlysisLocation.Center;
        }
    }

    private static final String TAG = "PriceChartDetailView";

    private TextView mTVTrend;
    private ImageView mIVTrend;
    /**
     * Floating popup that shows the date and prices at the touched point; touchPriceIsShow tracks
     * whether it is meant to be showing.
     */
    private TouchPriceLayoutNew mTouchPriceLayoutNew;
    private LinearLayout mDateLayout;
    private AnalyzeAndAILayout analyzeAndAILayout;
    private PriceLayout priceLayout;
    //展开按钮
    private ImageView scaleImageView;
    private DetailLineChartViewNew lineChartView;

    private View pagePriceFlag;
    private TextView pagePriceText;
    private View promoPriceFlag;
    private TextView promoPriceText;

    private String subTitle;

    /**
     * Set when the popup is shown and cleared when it is dismissed.
     */
    private boolean touchPriceIsShow;

    /**
     * Lets the host suppress the multi-item legend even when promo data exists; applied in
     * setPromoLineFlagHidden.
     */
    private boolean showPromoPriceFlag = true;

    /**
     * Reads the XML attributes, defaulting every flag to true and the analysis location to 0,
     * which is Center. The TypedArray is recycled before returning.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NewPriceHistoryView);
        showExpand = typedArray.getBoolean(R.styleable.NewPriceHistoryView_chart_expand_show, true);
        showTrendFlag = typedArray.getBoolean(R.styleable.NewPriceHistoryView_chart_trend_flag_show, true);
        showTrendDates = typedArray.getBoolean(R.styleable.NewPriceHistoryView_chart_trend_dates_show, true);
        showFollowTag = typedArray.getBoolean(R.styleable.NewPriceHistoryView_chart_follow_tag_show, true);
        showPromoArow = typedArray.getBoolean(R.styleable.NewPriceHistoryView_chart_need_show_promo_arow, true);
        analysisLocation = AanlysisLocation.getFromInt(typedArray.getInt(R.styleable.NewPriceHistoryView_chart_analysis_location, 0));
        showAnalysisMore = typedArray.getBoolean(R.styleable.NewPriceHistoryView_chart_show_analysis_more, true);
        typedArray.recycle();
    }

    /**
     * Picks which tiles the analysis row shows. A null product leaves the row untouched, keeping
     * its earlier state.
     */
    public void initAnalyzeAndAILayout(Product product, Product lowestProduct) {
        //设置折扣跟AI layout
        if (product != null) {
            analyzeAndAILayout.init();
            PriceAnalysis priceAnalysis = product.getPriceAnalysis();
            // b is true only when a price analysis exists and does not ask for the default tip.
            boolean b = priceAnalysis != null ? !priceAnalysis.showDefaultTip : false;
            if (b) {
                // A cheaper same product wins over image search. When b is false, the
                // price-analysis tile is shown with the tip of the product's default period.
                if (lowestProduct != null) {
                    analyzeAndAILayout.showSameList(product, lowestProduct);
                } else {
                    if (product.isSearchImageSwitch()) {
                        analyzeAndAILayout.showSameImage(product);
                    } else {
                        int s = product.getIndexOfPriceHistoryShowDefault();
                        // The tip comes from dataSource, so it is null when the data has not been
                        // set or the index is past the end.
                        String tip = getAnalysisTipOfIndex(s);
                        analyzeAndAILayout.showPriceAnalyze(product, tip);
                    }
                }
            } else {
                int s = product.getIndexOfPriceHistoryShowDefault();
                String tip = getAnalysisTipOfIndex(s);
                analyzeAndAILayout.showPriceAnalyze(product, tip);
            }
        }
    }

    /**
     * Keeps the base market and refreshes the legend's page-price label. All three paths currently
     * assign the same single-item label, so the market id does not change the text.
     */
    @Override
    public void setMarket(Market market) {
        super.setMarket(market);
        if (market == null) {
            subTitle = "到手价(单件)";
        } else {
            switch (market.getId()) {
                case 83:
                case 123:
                    subTitle = "到手价(单件)";
                    break;
                default:
                    subTitle = "到手价(单件)";
                    break;
            }

        }
        // Null check because setMarket may run before the constructor has built the legend.
        if (pagePriceText != null) {
            pagePriceText.setText(subTitle);
        }

    }

    private boolean isZDMProduct;

    /**
     * Flag read by the popup: it hides the page price for the main product and changes how the
     * single-item price is chosen.
     */
    public void setZDMProduct(boolean ZDMProduct) {
        isZDMProduct = ZDMProduct;
    }

    /**
     * touch is false when the chart reports a release: the popup is shown. When touch is true it
     * acts as a toggle: a visible popup is hidden together with the touch line, and a hidden popup
     * is shown again only if it already has a date, so an empty popup never appears.
     */
    @Override
    protected void onLineChartViewTouchState(boolean touch) {
        super.onLineChartViewTouchState(touch);

        if (!touch) {
            touchPriceIsShow = true;
            if (mTouchPriceLayoutNew != null) {
                mTouchPriceLayoutNew.setVisibility(VISIBLE);
            }
        } else if (mTouchPriceLayoutNew != null) {
            if (mTouchPriceLayoutNew.getVisibility() == VISIBLE) {
                this.lineChartView.hideTouchLine();
                mTouchPriceLayoutNew.setVisibility(GONE);
                touchPriceIsShow = false;
            } else if (mTouchPriceLayoutNew.hasDate()) {
                touchPriceIsShow = true;
                mTouchPriceLayoutNew.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    protected void onTouchedDate(long date) {
        super.onTouchedDate(date);
        String s = DateUtils.dateFormat(date, "yyyy-MM-dd");
        if ("2024-04-24".equals(s)) {
            Log.d(TAG, "onTouchedDate: ");
        }
        if (mTouchPriceLayoutNew != null) {
            mTouchPriceLayoutNew.showDate(s);
        }
    }

    @Override
    protected void onTouchedPagePrice(Double price, String date, String currency, boolean isMultiPrice) {
        super.onTouchedPagePrice(price, date, currency, isMultiPrice);
        if (mTouchPriceLayoutNew != null) {
            mTouchPriceLayoutNew.showPagePrice(currency, price, isMultiPrice);
        }
    }

    @Override
    protected void onTouchedNormalPromoPrice(Double promoPrice, Double daoshouPrice, String daoShouInfo, String currency, boolean isMultiPrice) {
        super.onTouchedNormalPromoPrice(promoPrice, daoshouPrice, daoShouInfo, currency, isMultiPrice);
        if (mTouchPriceLayoutNew != null) {
            mTouchPriceLayoutNew.showDaoShouPrice(promoPrice, daoshouPrice, daoShouInfo, currency, isMultiPrice);
        }
    }

    @Override
    protected void onTouchedIsPromoPrice(Double promoPrice, Double daoshouPrice, String daoShouInfo, String currency, boolean isMultiPrice) {
        super.onTouchedIsPromoPrice(promoPrice, daoshouPrice, daoShouInfo, currency, isMultiPrice);
        if (mTouchPriceLayoutNew != null) {
            mTouchPriceLayoutNew.showPromoPrice(promoPrice, daoshouPrice, daoShouInfo, currency, isMultiPrice);
        }
    }

    @Override
    protected void onTouchActionCancle() {
        super.onTouchActionCancle();
        if (mTouchPriceLayoutNew.getVisibility() != VISIBLE) {
            this.lineChartView.hideTouchLine();
        }
    }

    @Override
    protected void onTouchedAction(int action) {
        super.onTouchedAction(action);
        if (toCallBack() != null) {
            toCallBack().onLineChartTouchAction(action);
        }
    }

    /**
     * Dismisses the popup and the touch line from outside, such as when the page scrolls or the
     * data changes.
     */
    public void clearTouchView() {
        if (mTouchPriceLayoutNew != null) {
            mTouchPriceLayoutNew.setVisibility(GONE);
        }
        if (this.lineChartView != null) {
            this.lineChartView.hideTouchLine();
        }
        touchPriceIsShow = false;
    }

    @Override
    protected void updateCurrentData(BaseData data) {
        super.updateCurrentData(data);
        lineChartView.removeData();
        if (data.pricePoints != null && !data.pricePoints.isEmpty()) {
            for (PointF point : data.pricePoints) {
                DetailLineChartViewNew.Dot dot = new DetailLineChartViewNew.Dot(point, Color.parseColor("#31C3B2"), false, 1);
                lineChartView.addDot(dot);
            }
        }
        // The tag row must be emptied here, because PriceLayout.setAnalysis appends to it on every
        // call.
        if (priceLayout != null) {
            priceLayout.reset();
        }
        if (promoPriceText.isSelected()) {
            if (data.promoPoints != null && !data.promoPoints.isEmpty()) {
                NewLineChartViewNew.Lines lines2 = new NewLineChartViewNew.Lines();
                lines2.area = false;
                lines2.color = Color.parseColor("#FFFF463D");
                lineChartView.addLine(data.promoPoints, lines2);
            }
        }
        if (data.points != null && !data.points.isEmpty()) {
            lineChartView.addLine(data.points, null);
        }
        lineChartView.reloadData();
        // Whether the multi-item legend is shown depends only on promo points existing, not on the
        // toggle, so the user can still turn promo drawing back on.
        boolean hidden = true;
        if (data.promoPoints != null && !data.promoPoints.isEmpty()) {
            hidden = false;
        }
        setPromoLineFlagHidden(hidden);
    }


    /**
     * 设置是否展示促销价标记
     *
     * @param showPromoPriceFlag 是否展示促销价标记
     */
    public void setShowPromoPriceFlag(boolean showPromoPriceFlag) {
        this.showPromoPriceFlag = showPromoPriceFlag;
    }

    /**
     * A true hidden wins. A false one is overridden by the host flag: with promo points present
     * but showPromoPriceFlag false, hidden becomes true and the multi-item pair is removed. The
     * page-price pair is always made visible.
     */
    private void setPromoLineFlagHidden(boolean hidden) {
        if (!hidden) hidden = !showPromoPriceFlag;

        this.pagePriceFlag.setVisibility(VISIBLE);
        this.pagePriceText.setVisibility(VISIBLE);
        if (hidden) {
            this.promoPriceFlag.setVisibility(GONE);
            this.promoPriceText.setVisibility(GONE);
        } else {
            this.promoPriceFlag.setVisibility(VISIBLE);
            this.promoPriceText.setVisibility(VISIBLE);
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
        }

        mTVTrend.setText(info);

        if (toCallBack() != null) {
            toCallBack().onPriceTrendChanged(trend, info);
        }
    }

    @Override
    protected void addDots(BaseData data, PointF minPoint, PointF maxPoint, PointF minPromoPoint) {
        super.addDots(data, minPoint, maxPoint, minPromoPoint);
        boolean hidePromoMinFlag = false;
        if (data.promoMinPrice > 0 && data.promoMinPrice < data.minPrice) {

            List<String> promoNameList = new ArrayList<>();
            // Collects the promo texts of the lowest promo item; empty or null infos leave the
            // list empty.
            if (data.promoMinItem != null && data.promoMinItem.infos != null && !data.promoMinItem.infos.isEmpty()) {
                for (PromoInfo pinfo : data.promoMinItem.infos) {
                    promoNameList.add(pinfo.getText());
                }
            }

            if (promoPriceText.isSelected()) {
                hidePromoMinFlag = true;
                DetailLineChartViewNew.Dot dot = new DetailLineChartViewNew.Dot(minPromoPoint, Color.parseColor("#FF463D"), true, 0);
                lineChartView.addDot(dot);
            }
        }

        // When min equals max, minPoint and maxPoint mark the same level, so a single orange dot
        // is drawn instead of two.
        if (data.minPrice == data.maxPrice) {
            DetailLineChartViewNew.Dot maxDot = new DetailLineChartViewNew.Dot(minPoint, Color.parseColor("#FF9F22"), false, 0);
            lineChartView.addDot(maxDot);
        } else {
            // Teal minimum dot. Its fourth argument turns false when the red promo-min dot was
            // added above, so the two minimum markers differ.
            DetailLineChartViewNew.Dot minDot = new DetailLineChartViewNew.Dot(minPoint, Color.parseColor("#31C3B2"), Color.parseColor("#B5FFF7"), !hidePromoMinFlag, 0);
            lineChartView.addDot(minDot);

            DetailLineChartViewNew.Dot maxDot = new DetailLineChartViewNew.Dot(maxPoint, Color.parseColor("#F24343"), Color.parseColor("#FF8888"), false, 0);
            lineChartView.addDot(maxDot);
        }

        boolean hasPromo = data.promoHistories != null && !data.promoHistories.isEmpty();
        // The host flag can force no promo history regardless of the data.
        if (this.showPromoArow) {
            priceLayout.setHasPromoHistory(hasPromo);
        } else {
            priceLayout.setHasPromoHistory(false);
        }
        String priceAnalysis = null;
        // An analysis sentence is built only when the period has a tip. The cast requires every
        // entry in dataSource to be a Data.
        if (!TextUtils.isEmpty(data.tip)) {
            priceAnalysis = this.updatePriceAnalysis((Data) data);
        }
        // A null text together with no tags hides the whole card in setAnalysis.
        priceLayout.setAnalysis(priceAnalysis != null ? String.format("%s", priceAnalysis) : null, getPriceNewTags());
    }

    /**
     * Prefixes the period tip with what the current price is. A tag tip from the analysis wins:
     * tagTip "A" with tip "B" gives "当前A" + "B". Otherwise the single-item prefix is used, unless
     * promo drawing is on and both series exist. Then the last points are compared: a price x of
     * 300 against a promo x of 280 keeps single-item, while equal or later promo x switches to the
     * multi-item prefix.
     */
    private String updatePriceAnalysis(Data data) {
        if (data.analysis != null && !TextUtils.isEmpty(data.analysis.tagTip)) {
            return String.format("%s%s", String.format("当前%s", data.analysis.tagTip), data.tip);
        } else {
            String tagPrefix = "当前到手价(单件)";
            if (data.points != null && !data.points.isEmpty()) {
                PointF p = data.points.get(data.points.size() - 1);
                if (data.promoPoints != null && !data.promoPoints.isEmpty() && promoPriceText.isSelected()) {
                    PointF p2 = data.promoPoints.get(data.promoPoints.size() - 1);
                    if (p.x > p2.x) {
                        tagPrefix = "当前到手价(单件)";
                    } else {
                        tagPrefix = "当前到手价(多件)";
                    }
                }
            }
            return String.format("%s%s", tagPrefix, data.tip);
        }
    }

    /**
     * Returns the analysis sentence for a period, or the empty tip as is, or null when there is no
     * data or index is not below its size. Negative indexes are outside the accepted range.
     */
    public String getAnalysisTipOfIndex(int index) {


        if (this.dataSource != null && this.dataSource.size() > index) {
            BaseData dat = this.dataSource.get(index);
            String tip = dat.tip;
            if (!TextUtils.isEmpty(tip)) {
                return this.updatePriceAnalysis((Data) dat);
            }
            return tip;
        }
        return null;
    }

    /**
     * Rebuilds the period tabs from dataSource; call it after the data changes and before
     * setSelectedIndex.
     */
    public void reloadData() {

        updateItemViews();
    }

    private List<ItemView> mItemViews;

    /**
     * Builds one tab per Data entry and skips nulls and other BaseData types. Tab positions match
     * dataSource positions only when no entry is skipped, and selectDateIndex relies on that
     * because it uses one index for both lists.
     */
    private void updateItemViews() {
        if (mItemViews == null) {
            mItemViews = new ArrayList<>();
        }
        mItemViews.clear();
        ItemView itemView;
        for (BaseData data : dataSource) {
            if (data == null) continue;
            if (!(data instanceof Data)) continue;
            itemView = new ItemView(getContext());
            itemView.tvTitle.setText(data.periodName);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -1);
            itemView.setLayoutParams(lp);
            // The Data object is stored as the tag so a click can look up its position in
            // dataSource.
            itemView.setTag(data);
            itemView.setOnClickListener(new OnItemViewClickListener());
            mItemViews.add(itemView);
        }
        mDateLayout.removeAllViews();
        for (ItemView view : mItemViews) {
            mDateLayout.addView(view);
        }
    }

    @Override
    public void setSelectedIndex(int selectedIndex) {
        super.setSelectedIndex(selectedIndex);
        this.selectDateIndex(selectedIndex);
    }

    private void selectDateIndex(int index) {
        // Out-of-range indexes, or having no tabs yet, leave the selection unchanged. For example,
        // with 3 tabs, index 3 returns early.
        if (index < 0 || mItemViews == null || mItemViews.isEmpty() || mItemViews.size() <= index) {
            return;
        }
        selectedIndex = index;
        // Any popup from the previous period is hidden, because its point no longer exists in the
        // new data.
        if (mTouchPriceLayoutNew != null) {
            mTouchPriceLayoutNew.setVisibility(GONE);
        }
        for (int i = 0; i < mItemViews.size(); i++) {
            mItemViews.get(i).setSelected(false);
        }
        mItemViews.get(index).setSelected(true);
        // showData is the base-class entry that ends in updateCurrentData and addDots for this
        // period.
        showData(dataSource.get(index));
    }

    /**
     * Resolves the clicked tab back to its dataSource position. The host hears about the change
     * only when the index actually differs, but the period is reselected either way.
     */
    private class OnItemViewClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag == null || !(tag instanceof Data)) {
                return;
            }
            int i = dataSource.indexOf(tag);
            if (selectedIndex != i && toCallBack() != null) {
                toCallBack().onSelectedIndex(i);
            }
            selectDateIndex(i);
        }
    }

    /**
     * One period tab: a centred title and an underline bar pinned just above the title's bottom
     * edge, shown only while selected.
     */
    private class ItemView extends ConstraintLayout {
        private TextView tvTitle;
        private View vLine;
        private boolean selected;

        public ItemView(Context context) {
            super(context);
            setPadding(getResources().getDimensionPixelSize(R.dimen.qb_px_10), 0, getResources().getDimensionPixelSize(R.dimen.qb_px_10), 0);

            GWDTextView _tvTitle = new GWDTextView(context);
            _tvTitle.setId(R.id.detail_date_text);
            _tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_11));
            ConstraintLayout.LayoutParams _tvTitleLP = new ConstraintLayout.LayoutParams(-2, -2);
            _tvTitleLP.startToStart = 0;
            _tvTitleLP.endToEnd = 0;
            _tvTitleLP.topToTop = 0;
            _tvTitleLP.bottomToBottom = 0;

            this.tvTitle = _tvTitle;

            View _line = new View(context);
            _line.setBackgroundResource(R.drawable.detail_price_chart_view_date_item_line_background);
            LayoutParams _lineLP = new LayoutParams(0, getResources().getDimensionPixelSize(R.dimen.qb_px_4));
            _lineLP.startToStart = _tvTitle.getId();
            _lineLP.endToEnd = _tvTitle.getId();
            _lineLP.bottomToBottom = _tvTitle.getId();
            _lineLP.bottomMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_1p5);

            _line.setVisibility(GONE);
            this.vLine = _line;

            // The line is added before the title so the title text draws over the bar.
            addView(_line, _lineLP);
            addView(_tvTitle, _tvTitleLP);
        }


        @Override
        public void setSelected(boolean selected) {
            this.selected = selected;
            tvTitle.setTextColor(LayoutUtils.getTabTextColor(getContext(), R.color.detail_price_trend_days_default_text_color, R.color.detail_price_trend_days_selected_text_color));
            tvTitle.setSelected(selected);
            vLine.setVisibility(selected ? VISIBLE : GONE);
            tvTitle.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    /**
     * The concrete data type this view expects in dataSource; updatePriceAnalysis, updateItemViews
     * and the tab click listener all look for it.
     */
    public static class Data extends BaseData {
        public Data(PriceHistory price, PriceHistory promoPrice, List<PromoHistory> promoHistories, PriceAnalysis analysis, PriceTrend trend) {
            super(price, promoPrice, promoHistories, analysis, trend);
        }
    }

    /**
     * Host hooks for this panel. Every method has an empty default body, so a host overrides only
     * the events it needs.
     */
    public interface Callback extends CallBack {

        /**
         * 点击分析layout图片找同款
         */
        default void onAnalyzeLayoutClickImageSame() {
        }

        /**
         * AI layout点击
         */
        default void onAnalyzeLayoutClickAI() {
        }

        /**
         * 同款更低价提示callback
         *
         * @param product 更低价商品
         */
        default void onAnalyzeLayoutClickSameList(Product product) {
        }

        /**
         * 扩大尺寸
         */
        default void onExpandLineChart(int idx) {

        }

        default void onInfoTrendAnalysis(int i) {
        }

        /**
         * 收藏点击
         */
        @Deprecated
        default void onClickFollowTag() {
        }

        /**
         * 价格信息提示layout点击
         */
        default void onClickPriceLayout() {
        }

        default void onLineChartTouchAction(int action) {
        }

        default void onSelectedIndex(int index) {
        }

        @Deprecated
        default void onPriceTrendChanged(PriceTrend trend, String text) {
        }
    }

    /**
     * Returns the assigned callBack only when it implements this view's Callback, otherwise null;
     * every caller checks for null first.
     */
    private Callback toCallBack() {
        if (this.callBack == null) {
            return null;
        } else if (this.callBack instanceof Callback) {
            return (Callback) this.callBack;
        } else {
            return null;
        }
    }

    /**
     * Popup that follows touches, holding the date line, a page-price row, a single-item row with
     * an info line, and a multi-item row with an info line. Rows are stacked with topToBottom, so
     * a GONE row collapses and the rows below move up.
     */
    private class TouchPriceLayoutNew extends ConstraintLayout {

        private TextView tvDate;//日期

        private TextView tvPromoPrice;//促销价格
        private TextView tvPromoInfo;
        private View promoFlag;

        private TextView tvDaoShouPrice;//到手价格
        private TextView tvDaoShouInfo;
        private View daoShouFlag;

        private TextView tvPagePrice;//页面价格
        private View pagePriceFlag;//页面价格标记

        private String mDateText;

        /**
         * True once showDate has received a non-empty string; onLineChartViewTouchState uses it to
         * avoid showing an empty popup.
         */
        public boolean hasDate() {
            return !TextUtils.isEmpty(mDateText);
        }

        public TouchPriceLayoutNew(Context context) {
            super(context);
            setTouchBackgroundResource(R.drawable.price_trend_touch_in_right);

            // Initial padding; creatInLeftLayoutParams and creatInRightLayoutParams replace it on
            // the first touch.
            setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.qb_px_12), getResources().getDimensionPixelSize(R.dimen.qb_px_5));

            GWDTextView _val_tv = new GWDTextView(context);
            _val_tv.setId(R.id.detail_date_text);
            _val_tv.setText("");
            LayoutParams _val_tvLP = new LayoutParams(-2, -2);
            _val_tvLP.startToStart = 0;
            _val_tvLP.topToTop = 0;
            _val_tvLP.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_12);
            _val_tvLP.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_2p5);
            _val_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_10));
            _val_tv.setTextColor(Color.WHITE);
            _val_tv.setLayoutParams(_val_tvLP);
            addView(_val_tv);
            tvDate = _val_tv;


            //index 1
            GWDTextView _val_tv_label = new GWDTextView(context);
            _val_tv_label.setId(R.id.detail_page_price_text);
            _val_tv_label.setText("页面价：");
            _val_tv_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_12));
            _val_tv_label.setTextColor(Color.WHITE);
            LayoutParams _val_tv_labelLP = new LayoutParams(-2, -2);
            _val_tv_labelLP.startToStart = _val_tv.getId();
            _val_tv_labelLP.topToBottom = _val_tv.getId();
            _val_tv_labelLP.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_3);
            _val_tv_label.setLayoutParams(_val_tv_labelLP);
            addView(_val_tv_label);
            tvPagePrice = _val_tv_label;


            // Small colour flag pinned to the left of the page-price row; the other rows get
            // matching flags.
            View flag = new View(getContext());
            LayoutParams flagLP = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.qb_px_5), getResources().getDimensionPixelSize(R.dimen.qb_px_5));
            flagLP.topToTop = _val_tv_label.getId();
            flagLP.endToStart = _val_tv_label.getId();
            flagLP.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
            flagLP.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_4);

            flag.setLayoutParams(flagLP);
            flag.setBackgroundResource(R.drawable.detail_bg_pricehistoryview_touchpricelayout_pageprice_flag);
            addView(flag);
            this.pagePriceFlag = flag;


            //index 2
            GWDTextView _val_tv_value = new GWDTextView(context);
            _val_tv_value.setId(R.id.daoshou_price);
            _val_tv_value.setText("到手价：");
            _val_tv_value.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_12));
            _val_tv_value.setTextColor(Color.WHITE);
            LayoutParams _val_tv_valueLP = new LayoutParams(-2, -2);
            _val_tv_valueLP.startToStart = _val_tv.getId();
            _val_tv_valueLP.topToBottom = _val_tv_label.getId();
            _val_tv_valueLP.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_3);
            _val_tv_value.setLayoutParams(_val_tv_valueLP);
            addView(_val_tv_value);
            tvDaoShouPrice = _val_tv_value;

            GWDTextView _val_tv_info = new GWDTextView(context);
            _val_tv_info.setId(R.id.detail_daoshou_info);
            _val_tv_info.setText("");
            _val_tv_info.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_9));
            _val_tv_info.setTextColor(Color.WHITE);
            LayoutParams _val_tv_infoLP = new LayoutParams(-2, -2);
            _val_tv_infoLP.topToBottom = _val_tv_value.getId();
            _val_tv_infoLP.startToStart = _val_tv.getId();
            _val_tv_info.setLayoutParams(_val_tv_infoLP);

            addView(_val_tv_info);
            tvDaoShouInfo = _val_tv_info;

            // The single-item and multi-item flags start GONE and appear only when their row is
            // filled.
            View flag2 = new View(getContext());
            flag2.setVisibility(GONE);
            LayoutParams flagLP2 = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.qb_px_5), getResources().getDimensionPixelSize(R.dimen.qb_px_5));
            flagLP2.topToTop = _val_tv_value.getId();
            flagLP2.endToStart = _val_tv_value.getId();
            flagLP2.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
            flagLP2.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
            flag2.setLayoutParams(flagLP2);
            flag2.setBackgroundResource(R.drawable.detail_bg_pricehistoryview_touchpricelayout_price_flag);
            addView(flag2);
            this.daoShouFlag = flag2;

            //index 3
            GWDTextView _val_tv_promolabel = new GWDTextView(context);
            _val_tv_promolabel.setId(com.gallavan.app.detail.R.id.detail_price_chart_detail_view_promo_price);
            _val_tv_promolabel.setText("到手价(多件)：");
            _val_tv_promolabel.setTextColor(Color.WHITE);
            _val_tv_promolabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_12));
            LayoutParams _val_tv_promolabelLP = new LayoutParams(-2, -2);
            _val_tv_promolabelLP.startToStart = _val_tv.getId();
            _val_tv_promolabelLP.topToBottom = _val_tv_info.getId();
            _val_tv_promolabelLP.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_3);

            _val_tv_promolabel.setLayoutParams(_val_tv_promolabelLP);
            addView(_val_tv_promolabel);
            this.tvPromoPrice = _val_tv_promolabel;

            View flag3 = new View(getContext());
            flag3.setVisibility(GONE);
            LayoutParams flagLP3 = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.qb_px_5), getResources().getDimensionPixelSize(R.dimen.qb_px_5));
            flagLP3.topToTop = _val_tv_promolabel.getId();
            flagLP3.endToStart = _val_tv_promolabel.getId();
            flagLP3.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
            flagLP3.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
            flag3.setLayoutParams(flagLP3);
            flag3.setBackgroundResource(R.drawable.detail_bg_pricehistoryview_touchpricelayout_promoprice_flag);
            addView(flag3);
            this.promoFlag = flag3;

            GWDTextView _val_tv_promo_info = new GWDTextView(context);
            _val_tv_promo_info.setTextColor(Color.WHITE);
            _val_tv_promo_info.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_9));
            LayoutParams _val_tv_promo_infoLP = new LayoutParams(-2, -2);
            _val_tv_promo_infoLP.startToStart = _val_tv.getId();
            _val_tv_promo_infoLP.topToBottom = _val_tv_promolabel.getId();

            _val_tv_promo_info.setLayoutParams(_val_tv_promo_infoLP);

            addView(_val_tv_promo_info);
            tvPromoInfo = _val_tv_promo_info;
        }

        public void show() {
            setVisibility(VISIBLE);
        }

        public void hide() {
            setVisibility(GONE);
        }

        /**
         * Places the popup beside the touched x: in the right half it sits to the left of the
         * finger, otherwise to the right. It also caps both info lines at half the panel width
         * minus three 14px-dimension units. For example, with w 1080 and padding 126, an info line
         * measuring 500 is fixed at 414 wide, while one measuring 300 stays wrap_content.
         */
        public void setTouchedX(int x) {
            int w = PriceChartDetailView.this.getWidth();
            LayoutParams lp = new LayoutParams(-2, -2);
            lp.topToTop = PriceChartDetailView.this.lineChartView.getId();
            lp.bottomToBottom = PriceChartDetailView.this.lineChartView.getId();
            int padding = getResources().getDimensionPixelSize(R.dimen.qb_px_14) * 3;

            if (w / 2 < x) {

                lp = creatInLeftLayoutParams(x);
            } else {
                lp = creatInRightLayoutParams(x);
            }
            if (LayoutUtils.measureView(tvPromoInfo)[0] >= (w / 2 - padding)) {
                tvPromoInfo.getLayoutParams().width = w / 2 - padding;
            } else {
                tvPromoInfo.getLayoutParams().width = -2;
            }

            if (LayoutUtils.measureView(tvDaoShouInfo)[0] >= (w / 2 - padding)) {
                tvDaoShouInfo.getLayoutParams().width = w / 2 - padding;
            } else {
                tvDaoShouInfo.getLayoutParams().width = -2;
            }

            setLayoutParams(lp);
        }

        /**
         * Anchors the popup's end to the panel's end. For example, with w 1000, x 700 and offset
         * 42, rightMargin is 258, so the popup's right edge lands 42 px past the touch. It also
         * switches to the left-pointing background and its padding.
         */
        private LayoutParams creatInLeftLayoutParams(int x) {
            int w = PriceChartDetailView.this.getWidth();
            int offset = getResources().getDimensionPixelSize(R.dimen.qb_px_14);
            LayoutParams lp = new LayoutParams(-2, -2);
            lp.topToTop = PriceChartDetailView.this.lineChartView.getId();
            lp.bottomToBottom = PriceChartDetailView.this.lineChartView.getId();
            setTouchBackgroundResource(R.drawable.price_trend_touch_in_left);
            lp.endToEnd = 0;
            lp.rightMargin = w - (x + offset);
            setPadding(getResources().getDimensionPixelSize(R.dimen.qb_px_0)
                    , getResources().getDimensionPixelSize(R.dimen.qb_px_2p5)
                    , getResources().getDimensionPixelSize(R.dimen.qb_px_22)
                    , getResources().getDimensionPixelSize(R.dimen.qb_px_6));
            return lp;
        }

        /**
         * Anchors the popup's start at x plus the offset. For example, x 200 and offset 42 put its
         * left edge at 242. It also uses the right-pointing background and its padding.
         */
        private LayoutParams creatInRightLayoutParams(int x) {

            int offset = getResources().getDimensionPixelSize(R.dimen.qb_px_14);
            LayoutParams lp = new LayoutParams(-2, -2);
            lp.topToTop = PriceChartDetailView.this.lineChartView.getId();
            lp.bottomToBottom = PriceChartDetailView.this.lineChartView.getId();
            setTouchBackgroundResource(R.drawable.price_trend_touch_in_right);

            lp.startToStart = 0;
            lp.leftMargin = x + offset;
            setPadding(getResources().getDimensionPixelSize(R.dimen.qb_px_10)
                    , getResources().getDimensionPixelSize(R.dimen.qb_px_2p5)
                    , getResources().getDimensionPixelSize(R.dimen.qb_px_12)
                    , getResources().getDimensionPixelSize(R.dimen.qb_px_6));
            return lp;
        }

        /**
         * Applies the background, then mutates it so the tint and alpha do not change other users
         * of the same drawable resource. Dark mode tints it black at alpha 153 of 255; light mode
         * clears the tint and restores full opacity.
         */
        private void setTouchBackgroundResource(int resId) {
            setBackgroundResource(resId);

            Drawable nd = getBackground();
            if (nd != null) {
                nd = nd.mutate();
                if (DarkModeUtils.isDarkMode(getContext())) {
                    DrawableCompat.setTint(nd, 0xFF000000);
                    nd.setAlpha(153);
                } else {
                    DrawableCompat.setTintList(nd, null);
                    nd.setAlpha(255);
                }
            }
        }

        public void showDate(String date) {
            this.mDateText = date;
            tvDate.setText(date);
        }

        /**
         * The multi-item row shows daoShouPrice, and is hidden when daoShouPrice is null or prints
         * the same as promoPrice with up to two decimals. For example, 19.9 and 19.90 both print
         * "19.9", so the row is dropped to avoid repeating the same price.
         */
        public void showPromoPrice(Double promoPrice, Double daoShouPrice, String info, String mm, boolean isPromoPrice) {
            DecimalFormat decimalFormat = new DecimalFormat("0.##");
            if (daoShouPrice != null && promoPrice != null && decimalFormat.format(daoShouPrice).equals(decimalFormat.format(promoPrice))) {
                daoShouPrice = null;
            }
            showPromoPrice(daoShouPrice, info, mm);
        }

        /**
         * A null price hides the row, its flag and its info line together. Otherwise it renders
         * the label followed by the currency and amount in bold white, and shows the info line
         * only when it has text.
         */
        private void showPromoPrice(Double promoPrice, String info, String mm) {
            if (promoPrice == null) {
                tvPromoPrice.setVisibility(GONE);
                promoFlag.setVisibility(GONE);
                tvPromoInfo.setVisibility(GONE);
                return;
            }

            SpannableStringBuilder sb_promo = new SpannableStringBuilder();
            sb_promo.append(String.format("到手价(多件)："));
            String temStr = String.format("%s%s", mm, GWDHelper.formatPriceNum(promoPrice, "0.##"));
            SpannableString sp = new SpannableString(temStr);
            StyleSpan bold = new StyleSpan(Typeface.BOLD);
            int textColor = Color.parseColor("#FFFFFF");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(textColor);
            sp.setSpan(bold, 0, sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            sp.setSpan(colorSpan, 0, sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            sb_promo.append(sp);
            tvPromoPrice.setText(sb_promo);

            tvPromoPrice.setVisibility(VISIBLE);
            promoFlag.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(info)) {
                tvPromoInfo.setText(info);
                tvPromoInfo.setVisibility(VISIBLE);
            } else {
                tvPromoInfo.setVisibility(GONE);
            }

        }

        /**
         * The single-item row. Outside ZDM products, a promoPrice equal to daoShouPrice is
         * dropped. For a ZDM product with no promoPrice but isPromoPrice set, daoShouPrice is
         * shown instead, so the row is not left empty.
         */
        public void showDaoShouPrice(Double promoPrice, Double daoShouPrice, String info, String mm, boolean isPromoPrice) {
            DecimalFormat decimalFormat = new DecimalFormat("0.##");
            if (daoShouPrice != null && promoPrice != null && decimalFormat.format(daoShouPrice).equals(decimalFormat.format(promoPrice)) && !isZDMProduct) {
                promoPrice = null;
            }
            if (isZDMProduct && (promoPrice == null && isPromoPrice)) {
                promoPrice = daoShouPrice;
            }
            showDaoShouPrice(promoPrice, info, mm);
        }

        /**
         * Same rendering as the multi-item row, but with the single-item label, its own flag and
         * its own info line.
         */
        private void showDaoShouPrice(Double promoPrice, String info, String mm) {
            if (promoPrice == null) {
                tvDaoShouPrice.setVisibility(GONE);
                daoShouFlag.setVisibility(GONE);
                tvDaoShouInfo.setVisibility(GONE);
                return;
            }

            SpannableStringBuilder sb_promo = new SpannableStringBuilder();
            sb_promo.append(String.format("到手价(单件)："));
            String temStr = String.format("%s%s", mm, GWDHelper.formatPriceNum(promoPrice, "0.##"));
            SpannableString sp = new SpannableString(temStr);
            StyleSpan bold = new StyleSpan(Typeface.BOLD);
            int textColor = Color.parseColor("#FFFFFF");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(textColor);
            sp.setSpan(bold, 0, sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            sp.setSpan(colorSpan, 0, sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            sb_promo.append(sp);
            tvDaoShouPrice.setText(sb_promo);

            tvDaoShouPrice.setVisibility(VISIBLE);
            daoShouFlag.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(info)) {
                tvDaoShouInfo.setText(info);
                tvDaoShouInfo.setVisibility(VISIBLE);
            } else {
                tvDaoShouInfo.setVisibility(GONE);
            }
        }

        /**
         * isShown is true only when the multi-item legend and all its ancestors are visible, so
         * the label depends on whether the legend is on screen; multi is passed on as mainProduct.
         */
        public void showPagePrice(String currency, Double price, boolean multi) {
            showPagePrice(currency, price, PriceChartDetailView.this.promoPriceText.isShown(), multi);
        }

        /**
         * A ZDM main product hides the page-price row. Otherwise the label is the plain page-price
         * text when there is no market, when the market id is 123 or 83, or when isPromoPrice is
         * set; in other cases it is the combined final/page label.
         */
        public void showPagePrice(String currency, Double price, boolean isPromoPrice, boolean mainProduct) {
            if (mainProduct && isZDMProduct) {
                tvPagePrice.setVisibility(GONE);
                pagePriceFlag.setVisibility(GONE);
                return;
            }

            String mark = market == null || market.getId().intValue() == 123 || market.getId().intValue() == 83 || isPromoPrice ? "页面价" : "到手价/页面价";

            SpannableStringBuilder sb_promo = new SpannableStringBuilder();
            sb_promo.append(String.format(mark + "："));
            String temStr = String.format("%s%s", currency, GWDHelper.formatPriceNum(price, "0.##"));
            SpannableString sp = new SpannableString(temStr);
            StyleSpan bold = new StyleSpan(Typeface.BOLD);
            int textColor = Color.parseColor("#FFFFFF");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(textColor);
            sp.setSpan(bold, 0, sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            sp.setSpan(colorSpan, 0, sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            sb_promo.append(sp);

            tvPagePrice.setText(sb_promo);
            tvPagePrice.setVisibility(VISIBLE);
            pagePriceFlag.setVisibility(View.VISIBLE);
        }
    }


    //分析或AI Layout，左右布局有可能是ai 图片找同款 ai价格预测
    private class AnalyzeAndAILayout extends LinearLayout {

        private ConstraintLayout aiDefault;
        private GWDTextView aiDefaultTitle;

        private ConstraintLayout imageSameLayout;

        private ConstraintLayout sameListLayout;
        private GWDTextView sameListTitle;

        private LinearLayout aiPriceAnaylzeLayout;
        private AppCompatImageView aiIconOfPriceAnalyze;
        private GWDTextView aiPriceAnaylzeTitle;
        private GWDTextView tvAIPriceAnaylzeDesc;

        /**
         * Target of the same-list tile click; it is set only by showSameList and cleared by init.
         */
        private Product lowestProduct;

        public AnalyzeAndAILayout(Context context) {
            super(context);
            setOrientation(LinearLayout.HORIZONTAL);
            setDividerDrawable(ContextCompat.getDrawable(getContext(), com.gallavan.app.detail.R.drawable.detail_price_chart_analyze_linearlayout_divider));
            setShowDividers(SHOW_DIVIDER_MIDDLE);

            //AI
            aiDefault = new ConstraintLayout(getContext());
            aiDefault.setBackgroundResource(com.gallavan.app.detail.R.drawable.detail_price_chart_analyze_ai_background);

            aiDefaultTitle = new GWDTextView(getContext());
            aiDefaultTitle.setText("价格预测");
            aiDefaultTitle.setTypeface(Typeface.DEFAULT_BOLD);
            aiDefaultTitle.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(),
                    com.gallavan.app.detail.R.mipmap.detail_ai_forecast_icon), null, null, null);
            aiDefaultTitle.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.qb_px_6));
            aiDefaultTitle.setGravity(Gravity.CENTER_VERTICAL);
            // The gradient is computed from the text already set, so it must follow setText;
            // changing the text later leaves the gradient sized for the old width.
            setTextGradient(aiDefaultTitle, Color.parseColor("#FF50BDFE"), Color.parseColor("#FF8680FB"));
            aiDefaultTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_14));
            ConstraintLayout.LayoutParams aiDefaultTitleParams = new ConstraintLayout.LayoutParams(-2, -2);
            aiDefaultTitleParams.startToStart = 0;
            aiDefaultTitleParams.endToEnd = 0;
            aiDefaultTitleParams.topToTop = 0;
            aiDefaultTitleParams.bottomToBottom = 0;

            aiDefault.addView(aiDefaultTitle, aiDefaultTitleParams);

            //图片找同款
            imageSameLayout = new ConstraintLayout(getContext());
            imageSameLayout.setBackgroundResource(com.gallavan.app.detail.R.drawable.detail_price_chart_analyze_default_item_background);

            GWDTextView imageSameTitle = new GWDTextView(getContext());
            imageSameTitle.setText("图片找同款");
            imageSameTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_12));
            imageSameTitle.setTextColor(ContextCompat.getColor(getContext(), com.gallavan.app.detail.R.color.detail_price_trend_layout_right_top_text_color));
            imageSameTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), com.gallavan.app.detail.R.mipmap.detail_price_chart_analyze_ai_of_default_arrow), null);
            ConstraintLayout.LayoutParams imageSameTitleParams = new ConstraintLayout.LayoutParams(-2, -2);
            imageSameTitleParams.startToStart = 0;
            imageSameTitleParams.endToEnd = 0;
            imageSameTitleParams.topToTop = 0;
            imageSameTitleParams.bottomToBottom = 0;
            imageSameLayout.addView(imageSameTitle, imageSameTitleParams);

            //同款更低价
            sameListLayout = new ConstraintLayout(getContext());
            sameListLayout.setBackgroundResource(com.gallavan.app.detail.R.drawable.detail_price_chart_analyze_default_item_background);

            sameListTitle = new GWDTextView(getContext());
            sameListTitle.setText("同款更低价：xxx");
            sameListTitle.setGravity(Gravity.CENTER_VERTICAL);
            sameListTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_12));
            sameListTitle.setTextColor(ContextCompat.getColor(getContext(), com.gallavan.app.detail.R.color.detail_price_trend_layout_right_top_text_color));
            sameListTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), com.gallavan.app.detail.R.mipmap.detail_price_chart_analyze_ai_of_default_arrow), null);
            ConstraintLayout.LayoutParams sameListTitleParams = new ConstraintLayout.LayoutParams(-2, -2);
            sameListTitleParams.startToStart = 0;
            sameListTitleParams.endToEnd = 0;
            sameListTitleParams.topToTop = 0;
            sameListTitleParams.bottomToBottom = 0;
            sameListLayout.addView(sameListTitle, sameListTitleParams);

            //AI 价格预测
            aiPriceAnaylzeLayout = new LinearLayout(getContext());
            aiPriceAnaylzeLayout.setBackgroundResource(com.gallavan.app.detail.R.drawable.detail_price_chart_analyze_ai_background);
            aiPriceAnaylzeLayout.setOrientation(LinearLayout.HORIZONTAL);
            aiPriceAnaylzeLayout.setGravity(Gravity.CENTER_VERTICAL);

            aiIconOfPriceAnalyze = new AppCompatImageView(getContext());
            aiIconOfPriceAnalyze.setImageResource(com.gallavan.app.detail.R.mipmap.detail_ai_forecast_icon);
            LinearLayout.LayoutParams aiIconOfPriceAnalyzeParams = new LinearLayout.LayoutParams(-2, -2);
            aiIconOfPriceAnalyzeParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_10);
            aiPriceAnaylzeLayout.addView(aiIconOfPriceAnalyze, aiIconOfPriceAnalyzeParams);

            aiPriceAnaylzeTitle = new GWDTextView(getContext());
            aiPriceAnaylzeTitle.setText("价格预测");
            aiPriceAnaylzeTitle.setTypeface(Typeface.DEFAULT_BOLD);
            aiPriceAnaylzeTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_14));
            setTextGradient(aiPriceAnaylzeTitle, Color.parseColor("#FF50BDFE"), Color.parseColor("#FF8680FB"));
            LinearLayout.LayoutParams aiPriceAnaylzeTitleParams = new LinearLayout.LayoutParams(-2, -2);
            aiPriceAnaylzeTitleParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_6);
            aiPriceAnaylzeLayout.addView(aiPriceAnaylzeTitle, aiPriceAnaylzeTitleParams);

            tvAIPriceAnaylzeDesc = new GWDTextView(getContext());
            tvAIPriceAnaylzeDesc.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            tvAIPriceAnaylzeDesc.setTextColor(Color.parseColor("#FF8680FB"));
            tvAIPriceAnaylzeDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_12));
            Drawable descArrowDrawable = ContextCompat.getDrawable(getContext(), com.gallavan.app.detail.R.mipmap.detail_price_chart_detail_view_price_anaylze_desc_arrow);
            tvAIPriceAnaylzeDesc.setCompoundDrawablesWithIntrinsicBounds(null, null, descArrowDrawable, null);
            LinearLayout.LayoutParams aiPriceAnaylzeDescParams = new LinearLayout.LayoutParams(0, -2);
            aiPriceAnaylzeDescParams.weight = 1;
            aiPriceAnaylzeDescParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_7);
            aiPriceAnaylzeDescParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_5);
            aiPriceAnaylzeLayout.addView(tvAIPriceAnaylzeDesc, aiPriceAnaylzeDescParams);

            //AI、图片找同款、同款更低价、AI价格预测
            LinearLayout.LayoutParams aiLayoutParams = new LinearLayout.LayoutParams(0, -1);
            aiLayoutParams.weight = 1;
            addView(aiDefault, aiLayoutParams);

            LinearLayout.LayoutParams imageSameLayoutParams = new LinearLayout.LayoutParams(0, -1);
            imageSameLayoutParams.weight = 1;
            addView(imageSameLayout, imageSameLayoutParams);

            LinearLayout.LayoutParams sameListLayoutParams = new LinearLayout.LayoutParams(0, -1);
            sameListLayoutParams.weight = 1;
            addView(sameListLayout, sameListLayoutParams);

            LinearLayout.LayoutParams aiPriceAnaylzeLayoutParams = new LinearLayout.LayoutParams(0, -1);
            aiPriceAnaylzeLayoutParams.weight = 1;
            addView(aiPriceAnaylzeLayout, aiPriceAnaylzeLayoutParams);

            //定义好外部都是控制显隐跟数据更新
            imageSameLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The image-search tile has a fixed click target; the show* methods only
                    // change which tiles are visible.
                    if (callBack != null && callBack instanceof Callback) {
                        ((Callback) callBack).onAnalyzeLayoutClickImageSame();
                    }
                }
            });

            sameListLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the cheaper product only while one is held, that is after
                    // showSameList.
                    if (callBack != null && callBack instanceof Callback && lowestProduct != null) {
                        ((Callback) callBack).onAnalyzeLayoutClickSameList(lowestProduct);
                    }
                }
            });
        }

        /**
         * Shades the text from fromColor to toColor across its measured width and height, and
         * clamps beyond that.
         */
        private void setTextGradient(TextView textView, int fromColor, int toColor) {
            String str = textView.getText().toString();
            LinearGradient linearGradient = new LinearGradient(0f, 0f, textView.getPaint().measureText(str), textView.getTextSize(),
                    fromColor, toColor, Shader.TileMode.CLAMP);
            textView.getPaint().setShader(linearGradient);
            textView.invalidate();
        }

        /**
         * Resets the row to all tiles hidden and forgets the cheaper product; every show* method
         * starts with it.
         */
        private void init() {
            lowestProduct = null;
            aiDefault.setVisibility(GONE);
            imageSameLayout.setVisibility(GONE);
            sameListLayout.setVisibility(GONE);
            aiPriceAnaylzeLayout.setVisibility(GONE);
        }

        /**
         * Image-search case: the AI tile is added beside it only for products with AI analysis,
         * dimmed to 0.8 alpha in dark mode.
         */
        public void showSameImage(Product product) {
            init();
            if (product.isAiAnalysis()) {
                if (DarkModeUtils.isDarkMode(getContext())) {
                    aiDefaultTitle.setAlpha(0.8f);
                } else {
                    aiDefaultTitle.setAlpha(1f);
                }
                aiDefault.setVisibility(VISIBLE);
                aiDefault.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (product.isAiAnalysis()) {
                            if (callBack != null && callBack instanceof Callback) {
                                ((Callback) callBack).onAnalyzeLayoutClickAI();
                            }
                        }
                    }
                });
            }
            imageSameLayout.setVisibility(VISIBLE);
        }

        /**
         * Cheaper-same-product case. lowLine must be non-null because its site id and list minimum
         * are read to build the price text.
         */
        public void showSameList(Product product, Product lowLine) {
            init();
            this.lowestProduct = lowLine;
            if (product.isAiAnalysis()) {
                if (DarkModeUtils.isDarkMode(getContext())) {
                    aiDefaultTitle.setAlpha(0.8f);
                } else {
                    aiDefaultTitle.setAlpha(1f);
                }
                aiDefault.setVisibility(VISIBLE);
                aiDefault.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (product.isAiAnalysis() && callBack != null && callBack instanceof Callback) {
                            ((Callback) callBack).onAnalyzeLayoutClickAI();
                        }
                    }
                });
            }
            sameListLayout.setVisibility(VISIBLE);
            sameListTitle.setText("同款更低价：" + GWDHelper.getPrice(lowLine.getSiteId(), lowLine.getMinPriceOfList()));
        }

        /**
         * Price-analysis tile showing tip. With AI analysis it shows the icon, title,
         * right-aligned text and arrow; otherwise the text alone is centred with no arrow. Clicks
         * reach the host only for AI products.
         */
        public void showPriceAnalyze(Product product, String tip) {
            init();
            if (product.isAiAnalysis()) {
                aiPriceAnaylzeTitle.setVisibility(VISIBLE);
                if (DarkModeUtils.isDarkMode(getContext())) {
                    aiPriceAnaylzeTitle.setAlpha(0.8f);
                } else {
                    aiPriceAnaylzeTitle.setAlpha(1f);
                }

                aiIconOfPriceAnalyze.setVisibility(VISIBLE);
                tvAIPriceAnaylzeDesc.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                Drawable descArrowDrawable = ContextCompat.getDrawable(getContext(), com.gallavan.app.detail.R.mipmap.detail_price_chart_detail_view_price_anaylze_desc_arrow);
                tvAIPriceAnaylzeDesc.setCompoundDrawablesWithIntrinsicBounds(null, null, descArrowDrawable, null);
            } else {
                aiPriceAnaylzeTitle.setVisibility(GONE);
                aiIconOfPriceAnalyze.setVisibility(GONE);
                tvAIPriceAnaylzeDesc.setGravity(Gravity.CENTER);
                tvAIPriceAnaylzeDesc.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            aiPriceAnaylzeLayout.setVisibility(VISIBLE);
            tvAIPriceAnaylzeDesc.setText(tip);

            aiPriceAnaylzeLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (product.isAiAnalysis() && callBack != null && callBack instanceof Callback) {
                        ((Callback) callBack).onAnalyzeLayoutClickAI();
                    }
                }
            });
        }
    }

    //价格信息layout
    public class PriceLayout extends ConstraintLayout {

        private ConstraintLayout pricelayoutContent;
        // 分析存在的情况
        private View mAnalysisLayout;
        private TextView mAnalysisTextView;
        private LinearLayout priceTagLayout;

        public PriceLayout(Context context) {
            super(context);
            initView();

        }

        public void reset() {
            priceTagLayout.removeAllViews();
        }

        /**
         * Hides the whole card when there is neither text nor tags. With text, it colours the
         * first percentage such as "12.5%" and a trailing lowest-price word. The pattern needs a
         * non-zero number before "%", so "0.5%" matches and "0%" does not. Without tags it hides
         * the content container and stops; otherwise it appends one weighted TagView per non-null
         * tag.
         */
        public void setAnalysis(String text, List<Tag> tags) {
            if (TextUtils.isEmpty(text) && (tags == null || tags.isEmpty())) {
                setVisibility(GONE);
                return;
            } else {
                setVisibility(VISIBLE);
            }
            if (!TextUtils.isEmpty(text)) {
                mAnalysisLayout.setVisibility(GONE);
                SpannableString mAnalysisTextViewString = new SpannableString(text);
                Pattern pattern = Pattern.compile("([1-9]\\d*\\.?\\d*|0\\.\\d*[1-9]\\d*)%");
                Matcher matcher = pattern.matcher(text);
                if (matcher.find()) {
                    mAnalysisTextViewString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.price_view_analysis_tip_percent_text_color)), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                Pattern pattern2 = Pattern.compile("最低价$");
                Matcher matcher2 = pattern2.matcher(text);
                if (matcher2.find()) {
                    mAnalysisTextViewString.setSpan(new ForegroundColorSpan(Color.parseColor("#31C4B3")), matcher2.start(), matcher2.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                mAnalysisTextView.setText(mAnalysisTextViewString);
            } else {
                priceTagLayout.setVisibility(GONE);
                mAnalysisLayout.setVisibility(GONE);
            }

            if (tags == null || tags.isEmpty()) {
                pricelayoutContent.setVisibility(GONE);
                return;
            } else {
                pricelayoutContent.setVisibility(VISIBLE);
                priceTagLayout.setVisibility(VISIBLE);
            }


            Tag tag;
            for (int i = 0; i < tags.size(); i++) {
                tag = tags.get(i);
                if (tag == null) continue;
                TagView layout = new TagView(getContext());
                LinearLayout.LayoutParams lp_cl = new LinearLayout.LayoutParams(0, -2);
                lp_cl.weight = 1;
                layout.setLayoutParams(lp_cl);
                layout.setPrice(tag.price)
                        .setDate(tag.time == null ? "" : tag.time)
                        .setLabel(tag.label);
                priceTagLayout.addView(layout);

                // A divider follows every tag except the last position, so a null final tag still
                // leaves a divider after the one before it.
                if (i < tags.size() - 1) {
                    View _view = new View(getContext());
                    _view.setBackgroundResource(R.drawable.detail_chart_line_prices_view_divider);
                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.qb_px_1), getResources().getDimensionPixelSize(R.dimen.qb_px_23));
                    llp.gravity = Gravity.CENTER_VERTICAL;
                    _view.setLayoutParams(llp);
                    priceTagLayout.addView(_view);
                }
            }
        }

        /**
         * Replaces the content container's click listener with an empty one so taps on the card
         * are consumed and do not reach the panel's dismiss listener.
         */
        public void setHasPromoHistory(boolean has) {
            // 只消费点击事件，不做处理
            pricelayoutContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        /**
         * Builds the rounded content container, which starts GONE until setAnalysis has tags.
         * Inside it the analysis block sits at the top and the tag row is constrained below it.
         */
        private void initView() {
            ConstraintLayout mPriceTagLayout = new ConstraintLayout(getContext());
            mPriceTagLayout.setBackgroundResource(R.drawable.price_chart_fenxi_background);
            LayoutParams mPriceTagLayoutLP = new LayoutParams(0, -2);
            mPriceTagLayoutLP.startToStart = 0;
            mPriceTagLayoutLP.endToEnd = 0;
            mPriceTagLayoutLP.topToTop = 0;
            mPriceTagLayoutLP.bottomToBottom = 0;
            mPriceTagLayout.setLayoutParams(mPriceTagLayoutLP);
            addView(mPriceTagLayout);
            mPriceTagLayout.setVisibility(GONE);
            pricelayoutContent = mPriceTagLayout;
//           ---------------Analysis----------------
            ConstraintLayout analysisTipLayout = new ConstraintLayout(getContext());
            analysisTipLayout.setId(R.id.analysis_layout);
            LayoutParams analysisTipLayoutLP = new LayoutParams(0, -2);
            analysisTipLayoutLP.startToStart = 0;
            analysisTipLayoutLP.endToEnd = 0;
            analysisTipLayoutLP.topToTop = 0;
            analysisTipLayout.setLayoutParams(analysisTipLayoutLP);
            mPriceTagLayout.addView(analysisTipLayout);
            analysisTipLayout.setVisibility(GONE);
            mAnalysisLayout = analysisTipLayout;

            GWDTextView analysisTipTextView = new GWDTextView(getContext());
            analysisTipTextView.setId(R.id.analysis_tip_tv);
            analysisTipTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_13));
            analysisTipTextView.setTextColor(getResources().getColor(R.color.price_view_analysis_tip_text_color));
            LayoutParams analysisTipTextViewLP = new LayoutParams(-2, -2);
            analysisTipTextViewLP.startToStart = 0;
            // Center pins both edges so the tip is centred; Left pins only the start edge and adds
            // a left margin.
            if (analysisLocation == AanlysisLocation.Center) {
                analysisTipTextViewLP.endToEnd = 0;
            } else {
                analysisTipTextViewLP.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_8);
            }
            analysisTipTextViewLP.topToTop = 0;
            analysisTipTextViewLP.bottomToBottom = 0;
            analysisTipTextViewLP.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_8);
            analysisTipTextViewLP.bottomMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_8);
            analysisTipTextView.setLayoutParams(analysisTipTextViewLP);
            analysisTipLayout.addView(analysisTipTextView);
            analysisTipTextView.setVisibility(GONE);
            mAnalysisTextView = analysisTipTextView;

            View seperator = new View(getContext());
            LayoutParams seperatorLP = new LayoutParams(-1, getResources().getDimensionPixelSize(R.dimen.qb_px_1));
            seperatorLP.startToStart = 0;
            seperatorLP.endToEnd = 0;
            seperatorLP.bottomToBottom = 0;
            seperator.setLayoutParams(seperatorLP);
            seperator.setBackgroundColor(getResources().getColor(R.color.price_view_analysis_tip_line_color));
            seperator.setVisibility(GONE);

            analysisTipLayout.setVisibility(GONE);
            // An empty listener that consumes taps on the analysis block.
            mAnalysisLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            //------------------------------- init tag layout
            LinearLayout tagLayout = new LinearLayout(getContext());
            tagLayout.setId(com.gallavan.app.detail.R.id.content_layout);
            tagLayout.setOrientation(LinearLayout.HORIZONTAL);
            LayoutParams tagLayoutLP = new LayoutParams(0, -2);
            tagLayoutLP.startToStart = 0;
            tagLayoutLP.topToBottom = analysisTipLayout.getId();
            tagLayoutLP.endToEnd = 0;
            tagLayoutLP.bottomToBottom = 0;
            tagLayout.setLayoutParams(tagLayoutLP);
            mPriceTagLayout.addView(tagLayout);
            priceTagLayout = tagLayout;
        }


        /**
         * One price tag cell in which label, date and price are stacked by top margins from the
         * cell's top (6, 24 and 41 dimension units) rather than chained, all centred horizontally.
         */
        private class TagView extends ConstraintLayout {

            private TextView tvPrice, tvDate, tvLabel;

            public TagView(Context context) {
                super(context);

                setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.qb_px_5));

                GWDTextView price_tv = new GWDTextView(context);
                price_tv.setPriceTTF(true);
                LayoutParams price_tvLP = new LayoutParams(-2, -2);
                price_tvLP.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_41);
                price_tvLP.topToTop = 0;
                price_tvLP.startToStart = 0;
                price_tvLP.endToEnd = 0;
                price_tv.setLayoutParams(price_tvLP);
                price_tv.setText("");
                price_tv.setTextColor(ContextCompat.getColor(context, com.gallavan.app.detail.R.color.detail_price_chart_detail_view_price_view_tag_of_price_text_color));
                price_tv.getPaint().setFakeBoldText(true);
                price_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_14));
                this.addView(price_tv);
                this.tvPrice = price_tv;

                GWDTextView date_tv = new GWDTextView(context);
                date_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_11));
                date_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.detail_analysis_tag_date_text_color));
                LayoutParams date_tvLP = new LayoutParams(-2, -2);
                date_tvLP.topToTop = 0;
                date_tvLP.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_24);
                date_tvLP.startToStart = 0;
                date_tvLP.endToEnd = 0;
                date_tv.setLayoutParams(date_tvLP);
                addView(date_tv);
                this.tvDate = date_tv;

                GWDTextView label_tv = new GWDTextView(context);
                LayoutParams label_tvLP = new LayoutParams(-2, -2);
                label_tvLP.startToStart = 0;
                label_tvLP.endToEnd = 0;
                label_tvLP.topToTop = 0;
                label_tvLP.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_6);
                label_tv.setLayoutParams(label_tvLP);
                label_tv.setText("");
                label_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_12));
                label_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.detail_analysis_tag_label_text_color));
                addView(label_tv);
                this.tvLabel = label_tv;
            }

            /**
             * The setters return this so that setAnalysis can chain price, date and label in one
             * expression.
             */
            public TagView setPrice(String price) {
                this.tvPrice.setText(price);
                return this;
            }

            public TagView setPriceColor(@ColorInt int color) {
                this.tvPrice.setTextColor(color);
                return this;
            }

            public TagView setDate(String date) {
                this.tvDate.setText(date);
                return this;
            }

            public TagView setLabel(String label) {
                this.tvLabel.setText(label);
                return this;
            }
        }
    }
}

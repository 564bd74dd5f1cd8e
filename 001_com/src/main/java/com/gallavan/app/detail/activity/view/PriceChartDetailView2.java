/*
 * Builds a product price-history card entirely in code. From top to bottom it holds a row of
 * summary price tags, a row of period tabs, a line chart with an expand icon, a legend with a
 * toggle for the multi-item promo line, and a floating readout that follows touches on the chart.
 * reloadData makes one tab per Data in dataSource. Selecting a tab sets selectedIndex and calls
 * showData. The base class then drives updateCurrentData and addDots, which redraw the chart,
 * markers, analysis text and tags. The selected state of promoPriceText is shared across drawing,
 * analysis wording and the readout's page-price label. Every callback goes through toCallBack, so
 * only a listener implementing this class's Callback is told anything.
 */
package com.gallavan.app.detail.activity.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

/// 详情里的历史价格曲线
public class PriceChartDetailView2 extends CommonPriceChartLineViewNew {

    private static final String TAG = "PriceChartDetailView";

    /**
     * The chart built in the constructor; it is also handed to the base class through
     * setLineChartView, so both sides draw on the same instance.
     */
    private DetailLineChartViewNew lineChartView;
    /**
     * Row of period tabs, rebuilt by updateItemViews; dividers appear only between tabs.
     */
    private LinearLayout mDateLayout;

    /**
     * Expand icon pinned above the chart's end edge; its visibility follows showExpand.
     */
    private ImageView scaleImageView;

    /**
     * One ItemView per Data entry of dataSource. Index i here matches dataSource index i only when
     * every entry is a non-null Data, because other entries get no tab; selectDateIndex relies on
     * that match.
     */
    private List<ItemView> mItemViews;

    private boolean touchPriceIsShow;
    /**
     * Floating touch readout; it starts GONE and is positioned by setTouchedX on each touch move.
     */
    private TouchPriceLayoutNew mTouchPriceLayoutNew;

    /**
     * This and the following flags come from XML attributes in initAttrs, each defaulting to true
     * when the attribute is absent.
     */
    private boolean showExpand;
    private boolean showTrendFlag;
    /**
     * Decides whether the tab row is shown; it is read only while the constructor builds the row.
     */
    private boolean showTrendDates;

    private boolean showFollowTag = true;
    private boolean showAnalysisMore = true;
    private AanlysisLocation analysisLocation = AanlysisLocation.Center;

    /**
     * Top row of summary price tags, refilled by addDots on each redraw.
     */
    private PriceLayout priceLayout;
    /**
     * Legend: a short bar plus a label for the single-item line, then a bar plus a toggle label
     * for the multi-item promo line.
     */
    private TextView pagePriceText;
    private View pagePriceFlag;
    private View promoPriceFlag;
    private TextView promoPriceText;
    /**
     * When false, the price tags never get a click listener, even for periods with promo history.
     */
    private boolean showPromoArow = true;
    /**
     * Label chosen in setMarket and copied to pagePriceText.
     */
    private String subTitle;
    /**
     * Changes how the readout treats prices at the lowest point; see showDaoShouPrice and
     * showPagePrice.
     */
    private boolean isZDMProduct;

    /**
     * Callable only after construction, since scaleImageView is created in the constructor; it
     * updates both the stored flag and the icon at once.
     */
    public void setShowExpand(boolean showExpand) {
        this.showExpand = showExpand;
        scaleImageView.setVisibility(showExpand ? View.VISIBLE : View.GONE);
    }

    public PriceChartDetailView2(Context context) {
        this(context, null);
    }

    public PriceChartDetailView2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds every child view in a fixed order, because each constraint refers to ids of views set
     * up earlier (price layout, then date row, then chart, then icon and legend).
     */
    public PriceChartDetailView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes must be read before the views below, because the date row and expand icon
        // visibility are decided from showTrendDates and showExpand during construction.
        initAttrs(context, attrs);

        this.priceLayout = new PriceLayout(getContext());
        priceLayout.setId(R.id.detail_price_layout);
        // A width of 0 with start and end tied to the parent makes the tag row span the full width
        // at the top.
        ConstraintLayout.LayoutParams priceLayoutParams = new ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        priceLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        priceLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        priceLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        priceLayout.setLayoutParams(priceLayoutParams);
        this.addView(priceLayout);

        LinearLayout dateLayout = new LinearLayout(context);
        dateLayout.setId(R.id.detail_price_date_layout);
        dateLayout.setOrientation(LinearLayout.HORIZONTAL);
        Drawable dividerDrawable = ContextCompat.getDrawable(getContext(), com.gallavan.app.detail.R.drawable.detail_price_history_date_divider);
        dateLayout.setDividerDrawable(dividerDrawable);
        dateLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // Fixed-height row sized by content width, placed under the price layout at the start
        // edge.
        ConstraintLayout.LayoutParams dateLayoutLayoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.qb_px_20));
        dateLayoutLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        dateLayoutLayoutParams.topToBottom = priceLayout.getId();
        dateLayoutLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_12);
        this.addView(dateLayout, dateLayoutLayoutParams);
        this.mDateLayout = dateLayout;
        // With the row GONE, ConstraintLayout collapses it, and the chart's goneTopMargin applies
        // instead of its normal margin.
        dateLayout.setVisibility(showTrendDates ? View.VISIBLE : View.GONE);

        DetailLineChartViewNew lineChartView = new DetailLineChartViewNew(context);
        lineChartView.setId(R.id.chart_view);

        ConstraintLayout.LayoutParams lineChartViewLayoutParams = new ConstraintLayout.LayoutParams(0, getResources().getDimensionPixelSize(R.dimen.qb_px_156));
        lineChartViewLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        lineChartViewLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        lineChartViewLayoutParams.topToBottom = dateLayout.getId();
        // goneTopMargin replaces topMargin only while dateLayout is GONE, keeping a larger gap
        // under the tag row when no tabs are shown.
        lineChartViewLayoutParams.goneTopMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_47);
        lineChartViewLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_9);

        this.addView(lineChartView, lineChartViewLayoutParams);
        // Each touch position on the chart moves the readout; the float x is truncated to int
        // pixels.
        lineChartView.setCallback(new DetailLineChartViewNew.Callback() {
            @Override
            public void onTouchedLineLocations1(float curentX, float y) {
                if (mTouchPriceLayoutNew != null) {
                    mTouchPriceLayoutNew.setTouchedX((int) curentX);
                }
            }
        });
        this.lineChartView = lineChartView;

        this.setLineChartView(lineChartView);

        // Added without layout params because setTouchedX replaces them on every touch; until a
        // touch arrives it stays GONE.
        TouchPriceLayoutNew touchPriceLayoutNew = new TouchPriceLayoutNew(getContext());
        touchPriceLayoutNew.setVisibility(View.GONE);
        this.addView(touchPriceLayoutNew);
        this.mTouchPriceLayoutNew = touchPriceLayoutNew;

        // Tapping the card outside the chart dismisses both the readout and the chart's touch line
        // together, so neither is left behind alone.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTouchPriceLayoutNew != null) {
                    mTouchPriceLayoutNew.setVisibility(View.GONE);
                }
                lineChartView.hideTouchLine();
            }
        });


        ImageView scaleImageView = new ImageView(getContext());
        // endToEnd plus bottomToTop on the chart puts the icon just above the chart's top-right
        // corner, lifted by bottomMargin.
        ConstraintLayout.LayoutParams scaleImageViewLayoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scaleImageViewLayoutParams.endToEnd = lineChartView.getId();
        scaleImageViewLayoutParams.bottomToTop = lineChartView.getId();
        scaleImageViewLayoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_8);
        scaleImageView.setImageResource(R.mipmap.detail_price_history_expand_icon);
        this.scaleImageView = scaleImageView;
        this.addView(scaleImageView, scaleImageViewLayoutParams);
        // Set again here because initAttrs may have turned showExpand off before the icon existed.
        if (!this.showExpand) {
            scaleImageView.setVisibility(View.GONE);
        }

        // Passes the current selectedIndex so the listener can open an expanded chart on the same
        // period.
        scaleImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toCallBack() != null) {
                    toCallBack().onExpandLineChart(selectedIndex);
                }
            }
        });

        // Ids are set on all four legend views first, because their layout params below refer to
        // one another's ids.
        View pagePriceFlag = new View(getContext());
        pagePriceFlag.setId(R.id.detail_page_price_flag);
        TextView pagePriceText = new TextView(getContext());
        pagePriceText.setId(R.id.detail_page_price_text);

        View promoPriceFlag = new View(getContext());
        promoPriceFlag.setId(R.id.detail_promo_price_flag);
        TextView promoPriceText = new TextView(getContext());
        promoPriceText.setId(R.id.detail_promo_price_text);

        // The four legend views form one horizontal chain from parent start to parent end.
        // CHAIN_PACKED on the head (this bar) keeps them together, centered as a group. Each bar
        // is 10 by 1 and vertically centered on its label.
        ConstraintLayout.LayoutParams flagLayoutParams = new ConstraintLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.qb_px_10), getResources().getDimensionPixelSize(R.dimen.qb_px_1));
        flagLayoutParams.topToTop = pagePriceText.getId();
        flagLayoutParams.bottomToBottom = pagePriceText.getId();
        flagLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        flagLayoutParams.endToStart = pagePriceText.getId();
        flagLayoutParams.horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED;
        pagePriceFlag.setLayoutParams(flagLayoutParams);
        pagePriceFlag.setBackgroundColor(Color.parseColor("#31C3B2"));
        this.addView(pagePriceFlag);
        this.pagePriceFlag = pagePriceFlag;

        ConstraintLayout.LayoutParams pagePriceTextLayoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only this label is tied vertically to the chart; the other three legend views align
        // their top and bottom to it, so moving this one moves the whole legend.
        pagePriceTextLayoutParams.topToBottom = lineChartView.getId();
        pagePriceTextLayoutParams.startToEnd = pagePriceFlag.getId();
        pagePriceTextLayoutParams.endToStart = promoPriceFlag.getId();
        pagePriceTextLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_13);
        pagePriceTextLayoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_5);
        pagePriceText.setLayoutParams(pagePriceTextLayoutParams);
        pagePriceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_11));
        pagePriceText.setTextColor(Color.parseColor("#6F6F70"));
        pagePriceText.setText("到手价(单件)");
        this.addView(pagePriceText);
        this.pagePriceText = pagePriceText;

        ConstraintLayout.LayoutParams promoPriceFlagLayoutParams = new ConstraintLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.qb_px_10), getResources().getDimensionPixelSize(R.dimen.qb_px_1));
        promoPriceFlagLayoutParams.topToTop = pagePriceText.getId();
        promoPriceFlagLayoutParams.bottomToBottom = pagePriceText.getId();
        promoPriceFlagLayoutParams.startToEnd = pagePriceText.getId();
        promoPriceFlagLayoutParams.endToStart = promoPriceText.getId();
        // The wider start margin separates the single-item group from the multi-item group inside
        // the packed chain.
        promoPriceFlagLayoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_40);
        promoPriceFlag.setLayoutParams(promoPriceFlagLayoutParams);
        promoPriceFlag.setBackgroundColor(Color.parseColor("#FF463D"));
        this.addView(promoPriceFlag);
        this.promoPriceFlag = promoPriceFlag;

        ConstraintLayout.LayoutParams promoPriceTextLayoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        promoPriceTextLayoutParams.topToTop = pagePriceText.getId();
        promoPriceTextLayoutParams.bottomToBottom = pagePriceText.getId();
        promoPriceTextLayoutParams.startToEnd = promoPriceFlag.getId();
        promoPriceTextLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        promoPriceTextLayoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_5);
        promoPriceText.setLayoutParams(promoPriceTextLayoutParams);
        promoPriceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_11));
        promoPriceText.setTextColor(Color.parseColor("#6F6F70"));
        promoPriceText.setText("到手价(多件)");
        // Starts selected, so the promo line and promo minimum dot are drawn until the user
        // toggles it off.
        promoPriceText.setSelected(true);
        promoPriceText.setGravity(Gravity.CENTER);
        this.addView(promoPriceText);
        this.promoPriceText = promoPriceText;

        // Flips the toggle and notifies the listener. It greys the label when off and redraws the
        // current period through showData, so updateCurrentData and addDots see the new selected
        // state. dataSource must already hold an entry at selectedIndex when the legend is tapped.
        // The tip config is then cleared.
        this.promoPriceText.setOnClickListener(v -> {
            boolean selected = !v.isSelected();
            v.setSelected(selected);
            if (PriceChartDetailView2.this.toCallBack() != null) {
                toCallBack().onPromoPriceDataDisplay(selected);
            }
            if (selected) {
                promoPriceText.setTextColor(Color.parseColor("#6F6F70"));
            } else {
                promoPriceText.setTextColor(Color.parseColor("#C7C7C7"));
            }
            PriceChartDetailView2.this.showData(PriceChartDetailView2.this.dataSource.get(PriceChartDetailView2.this.selectedIndex));

            // Written only while still true, so the stored value flips to the string "false" once
            // and later taps leave it untouched.
            if (ConfigManager.shared().boolOfConfig(ConfigManager.Config.ShowPriceHistoryViewNewTip, true)) {
                ConfigManager.shared().updateConfig(ConfigManager.Config.ShowPriceHistoryViewNewTip, "false");
            }
        });
    }

    /**
     * Every boolean defaults to true and the location to Center, so a view inflated without these
     * attributes shows all optional parts; the TypedArray is recycled right after reading.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NewPriceHistoryView);
        this.showExpand = typedArray.getBoolean(R.styleable.NewPriceHistoryView_chart_expand_show, true);
        this.showTrendFlag = typedArray.getBoolean(R.styleable.NewPriceHistoryView_chart_trend_flag_show, true);
        this.showTrendDates = typedArray.getBoolean(R.styleable.NewPriceHistoryView_chart_trend_dates_show, true);
        this.showFollowTag = typedArray.getBoolean(R.styleable.NewPriceHistoryView_chart_follow_tag_show, true);
        this.showPromoArow = typedArray.getBoolean(R.styleable.NewPriceHistoryView_chart_need_show_promo_arow, true);
        // Unknown integers fall back to Center through getFromInt, so a bad attribute value cannot
        // leave the field null.
        this.analysisLocation = AanlysisLocation.getFromInt(typedArray.getInt(R.styleable.NewPriceHistoryView_chart_analysis_location, 0));
        this.showAnalysisMore = typedArray.getBoolean(R.styleable.NewPriceHistoryView_chart_show_analysis_more, true);
        typedArray.recycle();
    }

    @Override
    public void setMarket(Market market) {
        // Every branch below, including a null market and ids 83 and 123, assigns the single-item
        // label, so the legend text is the same for any market.
        super.setMarket(market);
        if (market == null) {
            subTitle = "到手价(单件)";
        } else {
            switch (market.getId()) {
                case 83:
                    subTitle = "到手价(单件)";
                    break;
                case 123:
                    subTitle = "到手价(单件)";
                    break;
                default:
                    subTitle = "到手价(单件)";
                    break;
            }
        }
        // Skips the text update when the legend label has not been created yet; subTitle still
        // keeps the value.
        if (pagePriceText != null) {
            pagePriceText.setText(subTitle);
        }
    }

    /**
     * Read by the readout on each touch, so a change applies from the next touched point.
     */
    public void setZDMProduct(boolean ZDMProduct) {
        isZDMProduct = ZDMProduct;
    }

    /**
     * Maps the integer attribute chart_analysis_location to a constant: 0 is Center, 1 is Left.
     */
    private enum AanlysisLocation {
        Center(0), Left(1);

        private int mValue;

        AanlysisLocation(int value) {
            this.mValue = value;
        }

        /**
         * Linear scan over the constants; any value without a match, such as 5, returns Center.
         */
        private static AanlysisLocation getFromInt(int value) {
            for (AanlysisLocation action : values()) {
                if (action.mValue == value) {
                    return action;
                }
            }
            return Center;
        }
    }

    /**
     * Summary tag row: a full-width horizontal LinearLayout with its own background, holding
     * equal-width TagViews separated by thin vertical dividers.
     */
    public class PriceLayout extends ConstraintLayout {

        private LinearLayout priceTagLayout;

        public PriceLayout(@NonNull Context context) {
            super(context);
            initView();
        }

        private void initView() {
            LinearLayout layout = new LinearLayout(getContext());
            layout.setBackgroundResource(com.gallavan.app.detail.R.drawable.detail_adapter_price_history_pric_tag_layout_background);
            layout.setId(com.gallavan.app.detail.R.id.content_layout);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            // Width 0 with start and end tied to the parent stretches the tag strip to the
            // layout's full width.
            LayoutParams contentParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            contentParams.startToStart = LayoutParams.PARENT_ID;
            contentParams.endToEnd = LayoutParams.PARENT_ID;
            layout.setLayoutParams(contentParams);
            this.addView(layout);
            this.priceTagLayout = layout;
        }

        /**
         * Removes the tags but leaves visibility unchanged; setAnalysis decides visibility on the
         * next fill.
         */
        public void reset() {
            priceTagLayout.removeAllViews();
        }

        /**
         * Null or empty input hides the whole row, so no empty background strip is left. Otherwise
         * it shows the row and rebuilds every tag from scratch, skipping null entries.
         */
        public void setAnalysis(List<Tag> analysis) {
            if (analysis == null || analysis.isEmpty()) {
                this.setVisibility(GONE);
                return;
            }
            this.setVisibility(VISIBLE);

            if (analysis != null && !analysis.isEmpty()) {
                this.priceTagLayout.removeAllViews();
                for (int i = 0; i < analysis.size(); i++) {
                    Tag tag = analysis.get(i);
                    if (tag == null)
                        continue;

                    TagView tagView = new TagView(getContext());
                    // Width 0 with weight 1 gives each tag an equal share, so three tags each take
                    // a third of the strip minus the dividers.
                    LinearLayout.LayoutParams tagLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                    tagLayoutParams.weight = 1;
                    tagView.setLayoutParams(tagLayoutParams);
                    // A null time becomes an empty string; price and label are passed through
                    // unchanged.
                    tagView.setPrice(tag.price)
                            .setDate(tag.time == null ? "" : tag.time)
                            .setLabel(tag.label);
                    this.priceTagLayout.addView(tagView);

                    // Adds a divider after every position except the last one in the list, 1 wide
                    // by 23 high and vertically centered.
                    if (i < analysis.size() - 1) {
                        View view = new View(getContext());
                        view.setBackgroundResource(R.drawable.detail_chart_line_prices_view_divider);
                        LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.qb_px_1), getResources().getDimensionPixelSize(R.dimen.qb_px_23));
                        dividerLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                        view.setLayoutParams(dividerLayoutParams);
                        this.priceTagLayout.addView(view);
                    }
                }
            } else {
                this.setVisibility(View.GONE);
            }
        }

        /**
         * One summary tag: label, date and price stacked from the top by fixed top margins (6, 24
         * and 41 units) and centered horizontally, with no chain between them.
         */
        private class TagView extends ConstraintLayout {

            private TextView tvPrice;
            private TextView tvDate;
            private TextView tvLabel;

            public TagView(@NonNull Context context) {
                super(context);
                // Bottom padding leaves room under the price, which is the lowest child.
                this.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.qb_px_5));
                GWDTextView tvPrice = new GWDTextView(context);
                tvPrice.setTypeface(Typeface.DEFAULT_BOLD);
                tvPrice.setPriceTTF(true);
                LayoutParams priceLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                priceLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_41);
                priceLayoutParams.topToTop = LayoutParams.PARENT_ID;
                priceLayoutParams.startToStart = LayoutParams.PARENT_ID;
                priceLayoutParams.endToEnd = LayoutParams.PARENT_ID;
                tvPrice.setLayoutParams(priceLayoutParams);
                tvPrice.setText("");
                tvPrice.setTextColor(ContextCompat.getColor(context, com.gallavan.app.detail.R.color.detail_price_chart_detail_view_price_view_tag_of_price_text_color2));
                tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_14));
                this.addView(tvPrice);
                this.tvPrice = tvPrice;

                GWDTextView tvDate = new GWDTextView(context);
                tvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_11));
                tvDate.setTextColor(ContextCompat.getColor(getContext(), R.color.detail_analysis_tag_date_text_color2));
                LayoutParams dateLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                dateLayoutParams.topToTop = LayoutParams.PARENT_ID;
                dateLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_24);
                dateLayoutParams.startToStart = LayoutParams.PARENT_ID;
                dateLayoutParams.endToEnd = LayoutParams.PARENT_ID;
                tvDate.setLayoutParams(dateLayoutParams);
                this.addView(tvDate);
                this.tvDate = tvDate;

                GWDTextView tvLabel = new GWDTextView(context);
                LayoutParams labelLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                labelLayoutParams.startToStart = LayoutParams.PARENT_ID;
                labelLayoutParams.endToEnd = LayoutParams.PARENT_ID;
                labelLayoutParams.topToTop = LayoutParams.PARENT_ID;
                labelLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_6);
                tvLabel.setLayoutParams(labelLayoutParams);
                tvLabel.setText("");
                tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_12));
                tvLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.detail_analysis_tag_label_text_color2));
                this.addView(tvLabel);
                this.tvLabel = tvLabel;
            }

            /**
             * Setters return this so setAnalysis can chain price, date and label in one statement.
             */
            public TagView setPrice(String price) {
                this.tvPrice.setText(price);
                return this;
            }

            public TagView setPriceColor(int color) {
                this.tvPrice.setTextColor(color);
                return this;
            }

            public TagView setDate(String date) {
                this.tvDate.setText(date);
                return this;
            }

            public TagView setLabel(String labelString) {
                this.tvLabel.setText(labelString);
                return this;
            }
        }
    }

    /**
     * Floating readout for the touched point. Rows stack under the date, each tied to the date's
     * start: page price, single-item price and its info line, multi-item price and its info line.
     * A small flag sits to the left of each price row. The side on which the readout opens flips
     * with the touch position.
     */
    private class TouchPriceLayoutNew extends ConstraintLayout {

        private static final String TAG = "TouchPriceLayoutNew";
        private TextView tvDate;

        private View promoFlag;
        private View daoShouFlag;

        private TextView tvPromoInfo;
        private TextView tvDaoShouInfo;

        private TextView tvPagePrice;
        private TextView tvPromoPrice;
        private TextView tvDaoShouPrice;

        /**
         * Last date shown; hasDate uses it to decide whether the readout has anything to show when
         * a touch begins.
         */
        private String mDateText;
        private View pagePriceFlag;

        public boolean hasDate() {
            return !TextUtils.isEmpty(mDateText);
        }

        public TouchPriceLayoutNew(@NonNull Context context) {
            super(context);
            // Starts with the right-side background; setTouchedX swaps backgrounds and padding per
            // touch.
            setTouchBackgroundResource(R.drawable.price_trend_touch_in_right);
            this.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.qb_px_12), getResources().getDimensionPixelSize(R.dimen.qb_px_5));

            GWDTextView tvDate = new GWDTextView(context);
            tvDate.setId(R.id.detail_date_text);
            tvDate.setText("");
            LayoutParams dateLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dateLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            dateLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            // The date's start margin leaves the space where the flag dots of the rows below are
            // drawn.
            dateLayoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_12);
            dateLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_2p5);
            tvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_10));
            tvDate.setTextColor(Color.WHITE);
            tvDate.setLayoutParams(dateLayoutParams);
            this.addView(tvDate);
            this.tvDate = tvDate;

            GWDTextView tvPagePrice = new GWDTextView(context);
            tvPagePrice.setId(R.id.detail_page_price_text);
            tvPagePrice.setText("页面价：");
            tvPagePrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_12));
            tvPagePrice.setTextColor(Color.WHITE);
            LayoutParams tvPagePriceLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tvPagePriceLayoutParams.startToStart = tvDate.getId();
            tvPagePriceLayoutParams.topToBottom = tvDate.getId();
            tvPagePriceLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_3);
            tvPagePrice.setLayoutParams(tvPagePriceLayoutParams);
            this.addView(tvPagePrice);
            this.tvPagePrice = tvPagePrice;

            // Flag dot drawn left of the page-price text (endToStart) and nudged down to line up
            // with the first text line. It starts visible, unlike the two price flags below, which
            // start GONE.
            View pagePriceFlag = new View(getContext());
            LayoutParams pagePriceFlagLayoutParams = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.qb_px_5), getResources().getDimensionPixelSize(R.dimen.qb_px_5));
            pagePriceFlagLayoutParams.topToTop = tvPagePrice.getId();
            pagePriceFlagLayoutParams.endToStart = tvPagePrice.getId();
            pagePriceFlagLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
            pagePriceFlagLayoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
            pagePriceFlag.setLayoutParams(pagePriceFlagLayoutParams);
            pagePriceFlag.setBackgroundResource(R.drawable.detail_bg_pricehistoryview_touchpricelayout_pageprice_flag);
            this.addView(pagePriceFlag);
            this.pagePriceFlag = pagePriceFlag;

            GWDTextView tvDaoshouPrice = new GWDTextView(context);
            tvDaoshouPrice.setId(R.id.daoshou_price);
            tvDaoshouPrice.setText("到手价：");
            tvDaoshouPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_12));
            tvDaoshouPrice.setTextColor(Color.WHITE);
            LayoutParams tvDaoshouPriceLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tvDaoshouPriceLayoutParams.startToStart = tvDate.getId();
            tvDaoshouPriceLayoutParams.topToBottom = tvPagePrice.getId();
            tvDaoshouPriceLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_3);
            tvDaoshouPrice.setLayoutParams(tvDaoshouPriceLayoutParams);
            this.addView(tvDaoshouPrice);
            this.tvDaoShouPrice = tvDaoshouPrice;

            GWDTextView tvDaoshouInfo = new GWDTextView(context);
            tvDaoshouInfo.setId(R.id.detail_daoshou_info);
            tvDaoshouInfo.setText("");
            tvDaoshouInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_9));
            tvDaoshouInfo.setTextColor(Color.WHITE);
            LayoutParams tvDaoshouInfoLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tvDaoshouInfoLayoutParams.topToBottom = tvDaoshouPrice.getId();
            tvDaoshouInfoLayoutParams.startToStart = tvDate.getId();
            tvDaoshouInfo.setLayoutParams(tvDaoshouInfoLayoutParams);
            this.addView(tvDaoshouInfo);
            this.tvDaoShouInfo = tvDaoshouInfo;

            View daoShouFlag = new View(getContext());
            // Hidden until showDaoShouPrice has a price to show.
            daoShouFlag.setVisibility(GONE);
            LayoutParams daoshouFlagLayoutParams = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.qb_px_5), getResources().getDimensionPixelSize(R.dimen.qb_px_5));
            daoshouFlagLayoutParams.topToTop = tvDaoshouPrice.getId();
            daoshouFlagLayoutParams.endToStart = tvDaoshouPrice.getId();
            daoshouFlagLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
            daoshouFlagLayoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
            daoShouFlag.setLayoutParams(daoshouFlagLayoutParams);
            daoShouFlag.setBackgroundResource(R.drawable.detail_bg_pricehistoryview_touchpricelayout_price_flag);
            this.addView(daoShouFlag);
            this.daoShouFlag = daoShouFlag;

            GWDTextView tvPromoPrice = new GWDTextView(context);
            tvPromoPrice.setId(com.gallavan.app.detail.R.id.detail_price_chart_detail_view_promo_price);
            tvPromoPrice.setText("到手价(多件)：");
            tvPromoPrice.setTextColor(Color.WHITE);
            tvPromoPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_12));
            LayoutParams tvPromoPriceLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tvPromoPriceLayoutParams.startToStart = tvDate.getId();
            // Tied below the single-item info line; when that line is GONE, ConstraintLayout
            // collapses it and this row moves up under the single-item price.
            tvPromoPriceLayoutParams.topToBottom = tvDaoshouInfo.getId();
            tvPromoPriceLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_3);
            tvPromoPrice.setLayoutParams(tvPromoPriceLayoutParams);
            this.addView(tvPromoPrice);
            this.tvPromoPrice = tvPromoPrice;

            View promoFlag = new View(getContext());
            promoFlag.setVisibility(GONE);
            LayoutParams promoFlagLayoutParams = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.qb_px_5), getResources().getDimensionPixelSize(R.dimen.qb_px_5));
            promoFlagLayoutParams.topToTop = tvPromoPrice.getId();
            promoFlagLayoutParams.endToStart = tvPromoPrice.getId();
            promoFlagLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
            promoFlagLayoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
            promoFlag.setLayoutParams(promoFlagLayoutParams);
            promoFlag.setBackgroundResource(R.drawable.detail_bg_pricehistoryview_touchpricelayout_promoprice_flag);
            this.addView(promoFlag);
            this.promoFlag = promoFlag;

            // Last row; it has no id because nothing is constrained to it.
            GWDTextView tvPromotipText = new GWDTextView(context);
            tvPromotipText.setTextColor(Color.WHITE);
            tvPromotipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_9));
            LayoutParams tvPromojLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tvPromojLayoutParams.startToStart = tvDate.getId();
            tvPromojLayoutParams.topToBottom = tvPromoPrice.getId();
            tvPromotipText.setLayoutParams(tvPromojLayoutParams);
            this.addView(tvPromotipText);
            this.tvPromoInfo = tvPromotipText;
        }

        public void show() {
            setVisibility(VISIBLE);
        }

        public void hide() {
            setVisibility(GONE);
        }

        /**
         * Positions the readout beside the touch x, measured in this card's coordinates. With a
         * width of 1000 the midpoint is 500: a touch at 700 gives the left layout with rightMargin
         * 300, so the readout ends at x 700. A touch at 300 gives leftMargin 300. Ties at 500 go
         * right.
         */
        public void setTouchedX(int curentX) {
            int width = PriceChartDetailView2.this.getWidth();
            int midX = width / 2;
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topToTop = lineChartView.getId();
            layoutParams.bottomToBottom = lineChartView.getId();

            int padding = getResources().getDimensionPixelSize(R.dimen.qb_px_14);
            // Cap for the info lines: half the width minus three paddings. With width 1000 and
            // padding 14 px this is 500 - 42 = 458, so a longer info line gets a fixed width of
            // 458 and wraps.
            int switchWidth = (width / 2) - (padding * 3);

            // 触摸点在右半边时浮层放在左侧
            if (midX < curentX) {
                layoutParams = creatInLeftLayoutParams(curentX);
            } else {
                layoutParams = creatInRightLayoutParams(curentX);
            }
            // The first element of the measured result is compared as the width. The text widths
            // are changed before setLayoutParams below, so the layout pass it requests picks up
            // both changes.
            int[] based = LayoutUtils.measureView(tvPromoInfo);
            if (based[0] >= switchWidth) {
                tvPromoInfo.getLayoutParams().width = switchWidth;
            } else {
                tvPromoInfo.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            // 重置宽度
            based = LayoutUtils.measureView(tvDaoShouInfo);
            if (based[0] >= switchWidth) {
                tvDaoShouInfo.getLayoutParams().width = switchWidth;
            } else {
                tvDaoShouInfo.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            setLayoutParams(layoutParams);
        }

        /**
         * Opens the readout to the left of the touch. Its end is tied to the card's end with
         * rightMargin width minus x, and the left-pointing background gets a larger end padding.
         */
        private LayoutParams creatInLeftLayoutParams(int curentX) {
            int width = PriceChartDetailView2.this.getWidth();

            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topToTop = PriceChartDetailView2.this.lineChartView.getId();
            layoutParams.bottomToBottom = PriceChartDetailView2.this.lineChartView.getId();

            setTouchBackgroundResource(R.drawable.price_trend_touch_in_left);
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.rightMargin = width - curentX;
            this.setPadding(getResources().getDimensionPixelSize(R.dimen.qb_px_0), getResources().getDimensionPixelSize(R.dimen.qb_px_2p5),
                    getResources().getDimensionPixelSize(R.dimen.qb_px_22), getResources().getDimensionPixelSize(R.dimen.qb_px_6));
            return layoutParams;
        }

        /**
         * Opens the readout to the right of the touch, with its start at x through leftMargin from
         * the parent start, and switches to the right-side background and padding.
         */
        private LayoutParams creatInRightLayoutParams(int curentX) {
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topToTop = PriceChartDetailView2.this.lineChartView.getId();
            layoutParams.bottomToBottom = PriceChartDetailView2.this.lineChartView.getId();

            setTouchBackgroundResource(R.drawable.price_trend_touch_in_right);
            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.leftMargin = curentX;
            this.setPadding(getResources().getDimensionPixelSize(R.dimen.qb_px_10), getResources().getDimensionPixelSize(R.dimen.qb_px_2p5),
                    getResources().getDimensionPixelSize(R.dimen.qb_px_12), getResources().getDimensionPixelSize(R.dimen.qb_px_6));
            return layoutParams;
        }

        /**
         * mutate gives this view its own drawable state, so tint and alpha changes stay off other
         * users of the same resource. In dark mode the drawable is tinted black at alpha 153 (255
         * × 0.6). Otherwise the tint is cleared and alpha reset to 255, because each swap loads a
         * fresh background that must be set again.
         */
        private void setTouchBackgroundResource(int resId) {
            setBackgroundResource(resId);
            Drawable drawable = getBackground();
            if (drawable != null) {
                drawable = drawable.mutate();
                if (DarkModeUtils.isDarkMode(getContext())) {
                    DrawableCompat.setTint(drawable, Color.BLACK);
                    drawable.setAlpha((int) (255 * 0.6));
                } else {
                    DrawableCompat.setTintList(drawable, null);
                    drawable.setAlpha(255);
                }
            }
        }

        /**
         * Stores the text as well as showing it, so hasDate can report whether a date has arrived.
         */
        public void showDate(String text) {
            this.mDateText = text;
            this.tvDate.setText(text);
        }

        /**
         * Prices are compared after formatting with "0.##" (at most two decimals, half-even
         * rounding). If both show the same text, the multi-item row is hidden. Example: 19.999 and
         * 20.0 both format to "20", so promoPrice becomes null and the row, its flag and its info
         * disappear.
         */
        public void showPromoPrice(Double normalPrice, Double promoPrice, String priceSymbol, String promoInfo, boolean isLow) {

            DecimalFormat formatter = new DecimalFormat("0.##");
            if (normalPrice != null && promoPrice != null && formatter.format(normalPrice).equals(formatter.format(promoPrice))) {
                promoPrice = null;
            }
            if (promoPrice == null) {
                tvPromoPrice.setVisibility(GONE);
                promoFlag.setVisibility(GONE);
                tvPromoInfo.setVisibility(GONE);
            } else {
                // Label text followed by the symbol and formatted price in bold white; a null
                // priceSymbol would be written as the text "null" by %s.
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                String str1 = "到手价(多件)：";
                stringBuilder.append(str1);

                String str2 = String.format("%s%s", priceSymbol, GWDHelper.formatPriceNum(promoPrice, "0.##"));
                SpannableString priceSpannableString = new SpannableString(str2);
                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
                priceSpannableString.setSpan(boldSpan, 0, priceSpannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                priceSpannableString.setSpan(colorSpan, 0, priceSpannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                stringBuilder.append(priceSpannableString);

                tvPromoPrice.setText(stringBuilder);
                tvPromoPrice.setVisibility(VISIBLE);
                promoFlag.setVisibility(VISIBLE);
                // The info line appears only for non-empty text and is hidden otherwise, so stale
                // info from an earlier touch is not left visible.
                if (!TextUtils.isEmpty(promoInfo)) {
                    tvPromoInfo.setText(promoInfo);
                    tvPromoInfo.setVisibility(VISIBLE);
                } else {
                    tvPromoInfo.setVisibility(GONE);
                }
            }
        }

        /**
         * Same rounding test as showPromoPrice. When both prices format alike, the single-item row
         * is dropped, except for ZDM products. For a ZDM product at the low point with no single
         * price, the promo price is used instead. For example, normal null, promo 59.9, isLow true
         * gives a single-item row of 59.9.
         */
        public void showDaoShouPrice(Double normalPrice, Double promoPrice, String priceSymbol, String daoshouInfo, boolean isLow) {
            DecimalFormat formatter = new DecimalFormat("0.##");
            if (promoPrice != null && normalPrice != null && formatter.format(promoPrice).equals(formatter.format(normalPrice))) {
                if (!isZDMProduct) {
                    normalPrice = null;
                }
            }
            if (isZDMProduct && normalPrice == null && isLow) {
                normalPrice = promoPrice;
            }
            if (normalPrice == null) {
                tvDaoShouPrice.setVisibility(GONE);
                daoShouFlag.setVisibility(GONE);
                tvDaoShouInfo.setVisibility(GONE);
            } else {
                // Built the same way as the multi-item row: fixed label, then the symbol and
                // formatted price in a bold white span.
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                String str1 = "到手价(单件)：";
                stringBuilder.append(str1);

                String str2 = String.format("%s%s", priceSymbol, GWDHelper.formatPriceNum(normalPrice, "0.##"));
                SpannableString priceSpannableString = new SpannableString(str2);
                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
                priceSpannableString.setSpan(boldSpan, 0, priceSpannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                priceSpannableString.setSpan(colorSpan, 0, priceSpannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                stringBuilder.append(priceSpannableString);

                tvDaoShouPrice.setText(stringBuilder);
                tvDaoShouPrice.setVisibility(VISIBLE);
                daoShouFlag.setVisibility(VISIBLE);
                if (!TextUtils.isEmpty(daoshouInfo)) {
                    tvDaoShouInfo.setText(daoshouInfo);
                    tvDaoShouInfo.setVisibility(VISIBLE);
                } else {
                    tvDaoShouInfo.setVisibility(GONE);
                }
            }
        }

        /**
         * Uses whether the legend's multi-item toggle is actually on screen; isShown also checks
         * parent visibility, so a hidden legend counts as not shown.
         */
        public void showPagePrice(String priceSymbol, Double pagePrice, boolean isLow) {
            showPagePrice(priceSymbol, pagePrice, promoPriceText.isShown(), isLow);
        }

        /**
         * @param priceSymbol 符号
         * @param current_price 显示的金额
         * @param promoShow 是否显示 到手价（多件按钮）
         * @param isLow 是否是历史最低点
         */
        public void showPagePrice(String priceSymbol, Double current_price, boolean promoShow, boolean isLow) {
            // A ZDM product at its lowest point hides the page-price row. Otherwise the label
            // depends on the market and the legend. A non-null market whose id is neither 123 nor
            // 83, with the promo toggle not shown, gets the combined label; every other case gets
            // the plain page-price label.
            if (isLow && isZDMProduct) {
                tvPagePrice.setVisibility(GONE);
                pagePriceFlag.setVisibility(GONE);
            } else {
                String cur_Sub_Title;
                if (market != null && market.getId().intValue() != 123 && market.getId().intValue() != 83 && !promoShow) {
                    cur_Sub_Title = "到手价/页面价";
                } else {
                    cur_Sub_Title = "页面价";
                }
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                String str1 = cur_Sub_Title + "：";
                stringBuilder.append(str1);

                String str2 = String.format("%s%s", priceSymbol, GWDHelper.formatPriceNum(current_price, "0.##"));
                SpannableString pageSpannableString = new SpannableString(str2);
                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
                pageSpannableString.setSpan(boldSpan, 0, pageSpannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                pageSpannableString.setSpan(colorSpan, 0, pageSpannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                stringBuilder.append(pageSpannableString);

                tvPagePrice.setText(stringBuilder);
                tvPagePrice.setVisibility(VISIBLE);
                pagePriceFlag.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Only instances of this type get a tab, are accepted by the tab click listener, and can be
     * passed to updatePriceAnalysis.
     */
    public static class Data extends CommonPriceChartLineViewNew.BaseData {

        public Data(PriceHistory priceHistory, PriceHistory normalPriceHistory, List<PromoHistory> promoHistories, PriceAnalysis analysis, PriceTrend priceTrend) {
            super(priceHistory, normalPriceHistory, promoHistories, analysis, priceTrend);
        }
    }


    /**
     * One period tab: a centered title with an underline bar whose width follows the title through
     * start and end constraints. The bar is added before the title, so the title draws over it.
     */
    private class ItemView extends ConstraintLayout {

        private TextView tvTitle;
        private View vLine;
        private boolean selected;

        public ItemView(Context context) {
            super(context);

            GWDTextView tvTitle = new GWDTextView(context);
            tvTitle.setId(R.id.detail_date_text);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_11));
            LayoutParams tvTitleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tvTitleParams.startToStart = LayoutParams.PARENT_ID;
            tvTitleParams.endToEnd = LayoutParams.PARENT_ID;
            tvTitleParams.topToTop = LayoutParams.PARENT_ID;
            tvTitleParams.bottomToBottom = LayoutParams.PARENT_ID;
            this.tvTitle = tvTitle;

            View vLine = new View(context);
            vLine.setBackgroundResource(R.drawable.detail_price_chart_view_date_item_line_background);
            LayoutParams vLineParams = new LayoutParams(0, getResources().getDimensionPixelSize(R.dimen.qb_px_4));
            vLineParams.startToStart = tvTitle.getId();
            vLineParams.endToEnd = tvTitle.getId();
            vLineParams.bottomToBottom = tvTitle.getId();
            vLineParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_1p5);
            vLine.setVisibility(View.GONE);
            this.vLine = vLine;

            this.addView(vLine, vLineParams);
            this.addView(tvTitle, tvTitleParams);
        }

        /**
         * The title's color is a state list, so setting the title's selected state picks the
         * color. The underline shows and the text turns bold only for the selected tab.
         */
        @Override
        public void setSelected(boolean selected) {
            this.selected = selected;
            this.tvTitle.setTextColor(LayoutUtils.getTabTextColor(getContext(), R.color.detail_price_trend_days_default_text_color, R.color.detail_price_trend_days_selected_text_color));
            this.tvTitle.setSelected(selected);
            this.vLine.setVisibility(selected ? View.VISIBLE : View.GONE);
            this.tvTitle.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    /**
     * Returns the base class's callBack only when it implements this Callback. A null listener or
     * one that only implements the base interface yields null, so every caller checks before use.
     */
    private Callback toCallBack() {
        if (this.callBack == null) {
            return null;
        } else {
            return this.callBack instanceof Callback ? (Callback) this.callBack : null;
        }
    }

    /**
     * Tab clicks read the Data stored as the view's tag and look up its index in dataSource. A tag
     * missing from dataSource gives -1, which selectDateIndex ignores.
     */
    private class OnItemViewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag == null || !(tag instanceof Data)) {
                return;
            }
            int indexOf = dataSource.indexOf(tag);
            // The listener is told only when the period changes, but selectDateIndex still runs on
            // a repeat tap, which redraws and hides the readout.
            if (selectedIndex != indexOf) {
                if (toCallBack() != null) {
                    toCallBack().onSelectedIndex(indexOf);
                }
            }
            selectDateIndex(indexOf);
        }
    }

    /**
     * Adds events for this card to the base callback. onUpdatePriceAnalysis is the only method
     * without a default, so every implementer must supply it.
     */
    public interface Callback extends CommonPriceChartLineViewNew.CallBack {

        /**
         * 选中时间段
         *
         * @param index 哪个
         */
        default void onSelectedIndex(int index) {
        }

        /**
         * 展开图表
         *
         * @param index 当前选中的时间段
         */
        default void onExpandLineChart(int index) {
        }

        /**
         * 点击了价格区域
         */
        default void onClickPriceLayout() {
        }

        /**
         * 点击了关注按钮
         */
        @Deprecated
        default void onClickFollowTag() {
        }

        /**
         * 更新趋势关键字、展示位置
         *
         * @param priceTrend 价格走势关键字
         * @param location   展示位置
         */
        @Deprecated
        default void onPriceTrendChanged(PriceTrend priceTrend, String location) {
        }

        /**
         * 更新价格描述
         *
         * @param analysisKey 要显示的内容
         */
        void onUpdatePriceAnalysis(String analysisKey);

        /**
         * Receives every touch action forwarded from onTouchedAction.
         */
        default void onLineChartTouchAction(int action) {
        }

        default void onAnalyzeLayoutClickSameList(Product similarProduct) {
        }

        default void onAnalyzeLayoutClickImageSame() {
        }

        default void onAnalyzeLayoutClickAI() {
        }

        default void onInfoTrendAnalysis(int index) {

        }
    }

    /**
     * Calls the base first, then manages the readout. When a touch begins while the readout is
     * visible, it dismisses the readout and touch line and stops there, so a second tap acts as a
     * toggle. Otherwise it opens the readout only once a date has been received. When the touch
     * ends, it always shows the readout.
     */
    @Override
    protected void onLineChartViewTouchState(boolean begin) {
        super.onLineChartViewTouchState(begin);

        if (begin) {
            if (mTouchPriceLayoutNew != null) {
                if (mTouchPriceLayoutNew.getVisibility() == View.VISIBLE) {
                    lineChartView.hideTouchLine();
                    mTouchPriceLayoutNew.setVisibility(View.GONE);
                    touchPriceIsShow = false;
                    return;
                }
                if (mTouchPriceLayoutNew.hasDate()) {
                    touchPriceIsShow = true;
                    mTouchPriceLayoutNew.setVisibility(View.VISIBLE);
                }
            }
        } else {
            touchPriceIsShow = true;
            if (mTouchPriceLayoutNew != null) {
                mTouchPriceLayoutNew.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    protected void onTouchedDate(long timestamp) {
        // The timestamp is formatted as year-month-day and stored, which also makes hasDate true
        // for later touches.
        super.onTouchedDate(timestamp);
        String dateText = DateUtils.dateFormat(timestamp, "yyyy-MM-dd");
        if (mTouchPriceLayoutNew != null) {
            mTouchPriceLayoutNew.showDate(dateText);
        }
    }

    @Override
    protected void onTouchedPagePrice(Double pagePrice, String tip, String priceSymbol, boolean isLow) {
        super.onTouchedPagePrice(pagePrice, tip, priceSymbol, isLow);
        if (mTouchPriceLayoutNew != null) {
            // The three-argument overload decides the label from whether the legend's promo toggle
            // is on screen.
            mTouchPriceLayoutNew.showPagePrice(priceSymbol, pagePrice, isLow);
        }

    }

    @Override
    protected void onTouchedNormalPromoPrice(Double normalPrice, Double promoPrice, String priceSymbol, String promoTip, boolean isLow) {
        super.onTouchedNormalPromoPrice(normalPrice, promoPrice, priceSymbol, promoTip, isLow);
        if (mTouchPriceLayoutNew != null) {
            // Normal and promo prices go to the single-item row.
            mTouchPriceLayoutNew.showDaoShouPrice(normalPrice, promoPrice, priceSymbol, promoTip, isLow);
        }
    }

    @Override
    protected void onTouchedIsPromoPrice(Double normalPrice, Double promoPrice, String priceSymbol, String promoTip, boolean isLow) {
        super.onTouchedIsPromoPrice(normalPrice, promoPrice, priceSymbol, promoTip, isLow);
        if (mTouchPriceLayoutNew != null) {
            // The same pair goes to the multi-item row, which hides itself when the two prices
            // round alike.
            mTouchPriceLayoutNew.showPromoPrice(normalPrice, promoPrice, priceSymbol, promoTip, isLow);
        }
    }

    @Override
    protected void onTouchActionCancle() {
        super.onTouchActionCancle();
        // The touch line is cleared only while the readout is hidden, so a readout left open keeps
        // its line.
        if (mTouchPriceLayoutNew.getVisibility() != View.VISIBLE) {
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

    /**
     * Public reset that hides the readout and the chart's touch line together.
     */
    public void clearTouchView() {
        if (mTouchPriceLayoutNew != null) {
            mTouchPriceLayoutNew.setVisibility(View.GONE);
        }
        if (lineChartView != null) {
            lineChartView.hideTouchLine();
        }
        touchPriceIsShow = false;
    }

    @Override
    protected void updateCurrentData(BaseData data) {
        // Clears the chart, then adds dots and lines, then reloads; anything added outside that
        // window would be lost or not drawn. Each price point gets a small dot in the page-price
        // legend color.
        super.updateCurrentData(data);
        lineChartView.removeData();
        if (data.pricePoints != null && !data.pricePoints.isEmpty()) {
            for (PointF point : data.pricePoints) {
                lineChartView.addDot(new DetailLineChartViewNew.Dot(point, Color.parseColor("#31C3B2"), false, 1));
            }
        }
        // The promo line is drawn in the promo legend color only while the toggle is selected and
        // the period has promo points.
        if (promoPriceText.isSelected() && data.promoPoints != null && !data.promoPoints.isEmpty()) {
            NewLineChartViewNew.Lines lines = new NewLineChartViewNew.Lines();
            lines.area = false;
            lines.color = Color.parseColor("#FFFF463D");
            lineChartView.addLine(data.promoPoints, lines);
        }
        // The main line is passed with null style options.
        if (data.points != null && !data.points.isEmpty()) {
            lineChartView.addLine(data.points, null);
        }
        lineChartView.reloadData();
        // The promo legend hides for periods without promo points, which in turn changes the
        // page-price label chosen by showPagePrice.
        boolean promoFlagHidden = data.promoPoints == null || data.promoPoints.isEmpty();
        setPromoLineFlagHidden(promoFlagHidden);
    }

    /**
     * When false, the promo legend stays hidden for every period; the change applies at the next
     * updateCurrentData.
     */
    private boolean showPromoPriceFlag = true;

    public void setShowPromoPriceFlag(boolean showPromoPriceFlag) {
        this.showPromoPriceFlag = showPromoPriceFlag;
    }

    /**
     * The page-price legend is always made visible; the promo legend shows only when the period
     * has promo points and showPromoPriceFlag is on.
     */
    private void setPromoLineFlagHidden(boolean promoFlagHidden) {
        promoFlagHidden = promoFlagHidden || !showPromoPriceFlag;

        pagePriceFlag.setVisibility(View.VISIBLE);
        pagePriceText.setVisibility(View.VISIBLE);
        if (promoFlagHidden) {
            promoPriceFlag.setVisibility(View.GONE);
            promoPriceText.setVisibility(View.GONE);
        } else {
            promoPriceFlag.setVisibility(View.VISIBLE);
            promoPriceText.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void updatePriceTrend(PriceTrend priceTrend, String location) {
        super.updatePriceTrend(priceTrend, location);
        if (toCallBack() != null) {
            toCallBack().onPriceTrendChanged(priceTrend, location);
        }
    }

    @Override
    protected void addDots(BaseData cur, PointF nowPoint, PointF curMaxPoint, PointF curPromoMinPoint) {
        // Runs after the base. A promo minimum dot is drawn only when promoMinPrice is above 0,
        // below minPrice, and the toggle is selected. For example, min 99 and promo 89 qualifies;
        // promo 0 or 99 does not.
        super.addDots(cur, nowPoint, curMaxPoint, curPromoMinPoint);
        boolean hasPromoPoint = false;
        if (cur.promoMinPrice > 0 && cur.promoMinPrice < cur.minPrice) {
            List<String> matchPromos = new ArrayList<>();

            if (cur.promoMinItem != null &&
                    cur.promoMinItem.infos != null &&
                    !cur.promoMinItem.infos.isEmpty()) {
                for (PromoInfo promoInfo : cur.promoMinItem.infos) {
                    matchPromos.add(promoInfo.getText());
                }
            }

            if (promoPriceText.isSelected()) {
                hasPromoPoint = true;
                lineChartView.addDot(new DetailLineChartViewNew.Dot(curPromoMinPoint, Color.parseColor("#FFFF463D"), true, 0));
            }
        }
        // A flat period (min equal to max) gets a single dot at the current point in its own color
        // and no max dot. Otherwise the current point and the max point each get a dot. The
        // current dot's flag is off when the promo dot carries it, so only one of the two has it
        // set.
        if (cur.minPrice == cur.maxPrice) {
            lineChartView.addDot(new DetailLineChartViewNew.Dot(nowPoint, Color.parseColor("#FFFF9F22"), false, 0));
        } else {
            lineChartView.addDot(new DetailLineChartViewNew.Dot(nowPoint, Color.parseColor("#FF31C3B2"), Color.parseColor("#FFB5FFF7"), !hasPromoPoint, 0));
            lineChartView.addDot(new DetailLineChartViewNew.Dot(curMaxPoint, Color.parseColor("#FFF24343"), Color.parseColor("#FFFF8888"), false, 0));
        }
        boolean cutPagePriceStat;
        // Records whether the period has promo history; with none, the price tags get no click
        // listener below.
        if (cur.promoHistories != null && !cur.promoHistories.isEmpty()) {
            cutPagePriceStat = false;
        } else {
            cutPagePriceStat = true;
        }

        // Analysis text is built only when tip is non-empty, and cur must then be a Data for the
        // cast. With no tip, the listener receives null.
        boolean hasTips = !TextUtils.isEmpty(cur.tip);

        String priceAnalysis = null;
        if (hasTips) {
            priceAnalysis = updatePriceAnalysis(((Data) cur));
        }
        if (toCallBack() != null) {
            String cut_priceDesc = priceAnalysis != null ? String.format("%s", priceAnalysis) : null;
            toCallBack().onUpdatePriceAnalysis(cut_priceDesc);
        }

        // Refreshes the tag row from the base's current tags; an empty or null list hides the row.
        priceLayout.setAnalysis(this.getPriceNewTags());
        // As in the other chart views, the price tags open the promotion history when the period has one and the arrow is shown.
        priceLayout.setOnClickListener(showPromoArow && !cutPagePriceStat ? v -> {
            if (toCallBack() != null) {
                toCallBack().onClickPriceLayout();
            }
        } : null);
    }

    /**
     * Uses "current" plus the analysis tagTip when present. Otherwise it picks single-item or
     * multi-item by which line ends further right. It compares only when both lines have points
     * and the toggle is selected; otherwise single-item is used. Equal end x goes to multi-item:
     * main line ending at 300 and promo line ending at 300 gives multi-item. The tip is always
     * appended at the end.
     */
    private String updatePriceAnalysis(Data current) {
        String priceDesc;
        if (current.analysis != null && !TextUtils.isEmpty(current.analysis.tagTip)) {
            priceDesc = String.format("当前%s", current.analysis.tagTip);
        } else {
            priceDesc = "当前到手价(单件)";
            if (current.points != null && !current.points.isEmpty()) {
                PointF daoshou_end = current.points.get(current.points.size() - 1);
                if (current.promoPoints == null || current.promoPoints.isEmpty() || !promoPriceText.isSelected()) {

                } else {
                    PointF promoEnd = current.promoPoints.get(current.promoPoints.size() - 1);
                    if (daoshou_end.x > promoEnd.x) {
                        priceDesc = "当前到手价(单件)";
                    } else {
                        priceDesc = "当前到手价(多件)";
                    }
                }
            }
        }
        priceDesc = String.format("%s%s", priceDesc, current.tip);
        return priceDesc;
    }


    /**
     * Rebuilds the tabs only; no tab is highlighted until setSelectedIndex or a tab click runs
     * selectDateIndex.
     */
    public void reloadData() {
        updateItemViews();
    }

    /**
     * Every rebuild makes fresh views, each tagged with its Data and given its own click listener.
     * The old tabs are removed before the new ones are added.
     */
    private void updateItemViews() {
        if (mItemViews == null) {
            mItemViews = new ArrayList<>();
        }
        mItemViews.clear();
        for (BaseData data : dataSource) {
            // Null or non-Data entries are skipped, which shifts later tab indexes against
            // dataSource.
            if (data == null || (!(data instanceof Data))) {
                continue;
            }
            final ItemView itemView = new ItemView(getContext());
            itemView.tvTitle.setText(data.periodName);
            itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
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
        // The base stores the index first; selectDateIndex then highlights the tab and redraws.
        super.setSelectedIndex(selectedIndex);

        selectDateIndex(selectedIndex);
    }

    /**
     * Indexes outside the tab list are ignored: with three tabs, 3 or -1 returns without changing
     * anything. Otherwise it stores the index, hides the readout, clears all highlights before
     * setting one, and shows the dataSource entry at the same index.
     */
    private void selectDateIndex(int selectedIndex) {
        if (selectedIndex < 0 || mItemViews == null || mItemViews.isEmpty() || mItemViews.size() <= selectedIndex) {
            return;
        }
        this.selectedIndex = selectedIndex;

        if (mTouchPriceLayoutNew != null) {
            mTouchPriceLayoutNew.setVisibility(View.GONE);
        }

        for (int i = 0; i < mItemViews.size(); i++) {
            mItemViews.get(i).setSelected(false);
        }
        mItemViews.get(selectedIndex).setSelected(true);

        BaseData data = dataSource.get(selectedIndex);
        showData(data);
    }
}

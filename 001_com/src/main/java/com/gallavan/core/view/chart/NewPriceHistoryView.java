/*
 * Builds and drives a price-history card: a trend title with an icon, a row of period tabs, a
 * summary panel of analysis text and price tags, a line chart with a page-price and promo-price
 * legend, an expand icon, a follow tag, and a floating tooltip that tracks the finger on the
 * chart. The base class CommonPriceChartLineView holds the data list, the selected index, the
 * market and the listener. It calls the protected hooks overridden here (updateCurrentData,
 * addDots, updatePriceTrend and the onTouched* methods), and these push the chosen period's data
 * into the child views. Attributes are read before the children are built, because building them
 * consults those flags. User actions reach the host only through the nested Callback interface,
 * obtained via toCallBack.
 */
package com.gallavan.core.view.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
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
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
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

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every child view is created in code inside initView, with no inflated layout. Ids such as
 * R.id.detail_line_chart_view are assigned only so ConstraintLayout constraints can refer to
 * sibling views.
 */
public class NewPriceHistoryView extends CommonPriceChartLineView implements View.OnClickListener {

    private static final String TAG = "NewPriceHistoryView";

    private TextView titleText;
    private ImageView iconView;
    private LinearLayout itemLayout;
    /**
     * Holds one tab view per dataSource entry, in the same order. setSelectedIndex indexes this
     * list and dataSource with the same value, so updateItemViews (through reloadData) must run
     * again whenever dataSource changes.
     */
    private List<TextView> itemviews = new ArrayList<>();

    private View pagePriceFlag;
    private TextView pagePriceText;
    /**
     * Holds the promo legend pair. The text view also acts as the on/off toggle for drawing the
     * promo line and the promo-minimum dot, through its selected state.
     */
    private View promoPriceFlag;
    private TextView promoPriceText;
    private DetailLineChartView lineChartView;
    private PriceLayout priceLayout;
    /**
     * Holds the chart height in pixels, taken from chart_lineHeight or the qb_px_162 dimension. It
     * must be set before initView, which sizes the chart with it.
     */
    private int lineChartHeight;
    /**
     * Holds the legend label last written by setMarket.
     */
    private String subTitle;

    /**
     * When false, a click on the summary panel never reaches onClickPriceLayout, whatever promo
     * histories the data holds.
     */
    private boolean showPromoArow = true;

    private boolean showFollowTag = true;//是否显示底部关注标签
    private boolean showAnalysisMore = true;

    private TouchPriceLayoutNew mTouchPriceLayoutNew;
    private TextView mTVFollowText;
    private ImageView ivScale;
    /**
     * Holds an optional replacement for the tooltip's page-price label. showPagePrice uses it only
     * when the touched point is flagged isBuDian and this value is non-empty.
     */
    private String lastBuDianLabel;
    /**
     * Stores the label as given, with no check; an empty or null value simply leaves the default
     * label in use.
     */
    public void setLastBuDianLabel(String lastBuDialLabel) {
        this.lastBuDianLabel = lastBuDialLabel;
    }

    public NewPriceHistoryView(Context context) {
        this(context, null);
    }

    public NewPriceHistoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters here. initAttrs fills lineChartHeight, analysisLocation and the show*
     * flags, and initView reads them while creating children. Swapping the two calls would build
     * the views with the fields' default values instead.
     */
    public NewPriceHistoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
        initView();
    }

    /**
     * Each boolean flag defaults to true when its attribute is absent. The analysis location
     * integer maps through AanlysisLocation.getFromInt, so 0 or any unknown value gives Center.
     * The TypedArray is recycled only after every value has been copied out.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NewPriceHistoryView);
        lineChartHeight = a.getDimensionPixelSize(R.styleable.NewPriceHistoryView_chart_lineHeight,
                getResources().getDimensionPixelSize(R.dimen.qb_px_162));
        showExpand = a.getBoolean(R.styleable.NewPriceHistoryView_chart_expand_show, true);
        showTrendFlag = a.getBoolean(R.styleable.NewPriceHistoryView_chart_trend_flag_show, true);
        showTrendDates = a.getBoolean(R.styleable.NewPriceHistoryView_chart_trend_dates_show, true);
        showFollowTag = a.getBoolean(R.styleable.NewPriceHistoryView_chart_follow_tag_show, true);
        showPromoArow = a.getBoolean(R.styleable.NewPriceHistoryView_chart_need_show_promo_arow, true);
        analysisLocation = AanlysisLocation.getFromInt(a.getInt(R.styleable.NewPriceHistoryView_chart_analysis_location, 0));
        showAnalysisMore = a.getBoolean(R.styleable.NewPriceHistoryView_chart_show_analysis_more, true);
        a.recycle();
    }

    /**
     * Rebuilds only the period tabs from the current dataSource. Call it after the base class's
     * data list is replaced, so the tab count and the data count stay equal.
     */
    public void reloadData() {
        updateItemViews();
    }

    /**
     * These flags are filled by initAttrs and read once in initView. showExpand is also consulted
     * later by setShowScale.
     */
    private boolean showExpand;
    private boolean showTrendFlag;
    private boolean showTrendDates;

    @Override
    public void setSelectedIndex(int selectedIndex) {
        super.setSelectedIndex(selectedIndex);
        if (mTouchPriceLayoutNew != null) {
            mTouchPriceLayoutNew.setVisibility(GONE);
        }
        // This bounds check against itemviews guards against a field value left over from before
        // the tabs were rebuilt.
        if (this.selectedIndex >= 0 && this.selectedIndex < itemviews.size()) {
            itemviews.get(this.selectedIndex).setTextColor(Color.parseColor("#CCCCCC"));
            Drawable drawable = getResources().getDrawable(R.drawable.detail_item_price_date_unselected_drawable);
            itemviews.get(this.selectedIndex).setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
        }
        // The range check uses dataSource but indexes itemviews, so it relies on both lists having
        // the same size.
        if (selectedIndex >= 0 && selectedIndex < dataSource.size()) {
            itemviews.get(selectedIndex).setTextColor(Color.parseColor("#111111"));
            Drawable drawable = getResources().getDrawable(R.drawable.detail_item_price_date_selected_drawable);
            itemviews.get(selectedIndex).setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
            this.selectedIndex = selectedIndex;
        }
        if (toCallBack() != null) {
            toCallBack().onSelectedIndex(this.selectedIndex);
        }
    }

    @Override
    protected void onTouchedDate(long date) {
        super.onTouchedDate(date);
        // The formatted date, such as 2023.05.01 for that day, is stored in the tooltip. That
        // makes hasDate true, which onLineChartViewTouchState requires before showing the tooltip
        // on a touch.
        String s = DateUtils.dateFormat(date, "yyyy.MM.dd");
        mTouchPriceLayoutNew.showDate(s);
    }


    @Override
    protected boolean showedPromoFlag() {
        return promoPriceText.isShown();
    }


    @Override
    protected void onTouchedPagePrice(Double pagePrice, String chbrText, String priceName, boolean isBuDian) {
        super.onTouchedPagePrice(pagePrice, chbrText, priceName);
        mTouchPriceLayoutNew.showPagePrice(priceName, pagePrice, isBuDian);

    }

    @Override
    protected void onTouchedNormalPromoPrice(Double promoPrice, String chbrTextPromo, String priceName) {
        super.onTouchedNormalPromoPrice(promoPrice, chbrTextPromo, priceName);
        mTouchPriceLayoutNew.showDaoShouPrice(promoPrice, chbrTextPromo, priceName);

    }

    @Override
    protected void onTouchedIsPromoPrice(Double promoPrice, String chartText, String promoPriceName) {
        super.onTouchedIsPromoPrice(promoPrice, chartText, promoPriceName);
        mTouchPriceLayoutNew.showPromoPrice(promoPrice, chartText, promoPriceName);

    }



    @Override
    protected void onLineChartViewTouchState(boolean isTouched) {
        super.onLineChartViewTouchState(isTouched);
        if (!isTouched) {
            if (mTouchPriceLayoutNew != null) {
                mTouchPriceLayoutNew.setVisibility(View.VISIBLE);
            }
            return;
        }
        if (mTouchPriceLayoutNew != null) {
            if (mTouchPriceLayoutNew.getVisibility() == VISIBLE) {
                lineChartView.hideTouchLine();
                mTouchPriceLayoutNew.setVisibility(GONE);
                return;
            }
            if (mTouchPriceLayoutNew.hasDate()) {
                mTouchPriceLayoutNew.setVisibility(VISIBLE);
            }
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


    @Override
    public void setMarket(Market market) {
        super.setMarket(market);
        if (market == null) {
            subTitle = "到手价(单件)";
        } else {
            switch (market.getId()) {
                case 123:
                case 83:
                    subTitle = "到手价(单件)";
                    break;
                default:
                    subTitle = "到手价(单件)";
            }
        }
        pagePriceText.setText(subTitle);

    }

    /**
     * Returns the base class's listener only when it implements this view's Callback. Any other
     * listener type, or no listener, yields null, which is why every caller checks for null first.
     */
    private Callback toCallBack() {
        if (this.callBack == null) {
            return null;
        }
        if (!(this.callBack instanceof Callback)) {
            return null;
        }
        return (Callback) this.callBack;
    }

    /**
     * With showExpand true, the expand icon is always hidden, whatever isShow says. With
     * showExpand false, the icon follows isShow; for example, showExpand=false and isShow=true
     * make it visible.
     */
    public void setShowScale(boolean isShow) {
        if (showExpand) {

        } else {
            if (ivScale != null) {
                ivScale.setVisibility(isShow ? VISIBLE : GONE);
            }
            return;
        }
        if (ivScale != null) {
            ivScale.setVisibility(GONE);
        }
    }

    /**
     * Only swaps the follow tag's text between the "reminder set" wording and the "set a reminder"
     * wording. A tap on the tag still goes to onClickFollowTag either way.
     */
    public void setIsFollowed(boolean isFollowed) {
        if (mTVFollowText != null) {
            mTVFollowText.setText(isFollowed ? "已设置降价提醒" : "设置降价提醒");

        }
    }

    @Override
    public void onClick(View view) {
        setSelectedIndex((int) view.getTag());
    }

    @Override
    protected void updatePriceTrend(PriceTrend priceTrend, String subTrend) {
        super.updatePriceTrend(priceTrend, subTrend);
        switch (priceTrend) {
            case DOWN:
                iconView.setImageResource(R.mipmap.icon_price_down);
                break;
            case UP:
                iconView.setImageResource(R.mipmap.icon_price_up);
                break;
            case NOCHANGE:
                iconView.setImageResource(R.mipmap.icon_price_no_change);
                break;
            case LOWEST:
                iconView.setImageResource(R.mipmap.icon_price_lowest);
                break;
        }
        titleText.setText(subTrend);
        if (toCallBack() != null) {
            toCallBack().onPriceTrendChanged(priceTrend, subTrend);
        }
    }

    @Override
    protected void updateCurrentData(BaseData data) {
        super.updateCurrentData(data);

        //刷新线段图
        lineChartView.removeData();
        if (data.pricePoints != null && !data.pricePoints.isEmpty()) {
            for (PointF point : data.pricePoints) {
                lineChartView.addDot(new DetailLineChartView.Dot(
                        point, Color.parseColor("#31C3B2"), false, 1));
            }
        }
        // reset clears the price tags and hides the promo legend text; setPromoLineFlagHidden at
        // the end shows the text again when promo points exist. isSelected still works while the
        // view is hidden, because selection state is independent of visibility.
        priceLayout.reset();
        if (promoPriceText.isSelected() && data.promoPoints != null && !data.promoPoints.isEmpty()) {
            NewLineChartView.Lines lines = new NewLineChartView.Lines();
            lines.area = false;
            lines.color = Color.parseColor("#FF463D");
            lineChartView.addLine(data.promoPoints, lines);
        }
        if (data.points != null && !data.points.isEmpty()) {
            lineChartView.addLine(data.points, null);
        }
        lineChartView.reloadData();

        //刷新显示到手价的小图标
        if (data.promoPoints != null) {
            setPromoLineFlagHidden(data.promoPoints.isEmpty());
        } else {
            setPromoLineFlagHidden(true);
        }

    }

    /**
     * Builds the summary sentence. A non-empty tagTip wins: tagTip "X" and tip "Y" give "当前XY".
     * Otherwise the label is single-item unless the promo toggle is on and the last promo point's
     * x is not before the last page-price point's x. For example, last page x 29 against last
     * promo x 29 gives "当前到手价(多件)" followed by the tip, while 30 against 28 keeps "单件". With no
     * page points, it stays single-item.
     */
    private String updatePriceAnalysis(Data data) {
        if (data.analysis != null && !TextUtils.isEmpty(data.analysis.tagTip)) {
            return String.format("%s%s", String.format("当前%s", data.analysis.tagTip), data.tip);
        }
        String titleSuf = "单件";
        if (data.points != null && !data.points.isEmpty()) {
            PointF pagePrice = data.points.get(data.points.size() - 1);
            if (data.promoPoints != null && !data.promoPoints.isEmpty()
                    && promoPriceText.isSelected()) {
                PointF promoPrice = data.promoPoints.get(data.promoPoints.size() - 1);
                if (pagePrice.x <= promoPrice.x) {
                    titleSuf = "多件";
                } else {
                    titleSuf = "单件";
                }
            } else {
                titleSuf = "单件";
            }
        }
        titleSuf = String.format("当前到手价(%s)", titleSuf);
        return String.format("%s%s", titleSuf, data.tip);

    }

    @Override
    protected void addDots(BaseData data, PointF minPoint, PointF maxPoint, PointF promoMinPoint) {
        super.addDots(data, minPoint, maxPoint, promoMinPoint);
        boolean addMinPoint = false;
        if (data.promoMinPrice > 0 && data.promoMinPrice < data.minPrice) {
            if (data.promoMinItem != null && data.promoMinItem.infos != null && !data.promoMinItem.infos.isEmpty()) {
                List<String> promoInfos = new ArrayList<>();
                for (PromoInfo promoInfo : data.promoMinItem.infos) {
                    promoInfos.add(promoInfo.getText());
                }
            }
            if (promoPriceText.isSelected()) {
                lineChartView.addDot(new DetailLineChartView.Dot(promoMinPoint,
                        Color.parseColor("#FF463D"), true, 0));
                addMinPoint = true;
            }
        }
        // When the minimum equals the maximum, for example a flat price of 99 across the period,
        // one dot is drawn at minPoint in its own colour instead of separate min and max dots at
        // coinciding prices.
        if (data.minPrice == data.maxPrice) {
            lineChartView.addDot(new DetailLineChartView.Dot(minPoint,
                    Color.parseColor("#FF9F22"), false, 0));
        } else {
            lineChartView.addDot(new DetailLineChartView.Dot(minPoint,
                    Color.parseColor("#31C3B2"), !addMinPoint, 0));
            lineChartView.addDot(new DetailLineChartView.Dot(maxPoint,
                    Color.parseColor("#F24343"), false, 0));
        }

        boolean hasPromoInfos = data.promoHistories != null && !data.promoHistories.isEmpty();
        // A click on the summary panel is forwarded only when the attribute allows it and the
        // period has at least one promo history.
        if (showPromoArow) {
            priceLayout.setHasPromoHistory(hasPromoInfos);
        }else {
            priceLayout.setHasPromoHistory(false);
        }

        priceLayout.setPriceTags(getPriceTags());
        // An empty tip hides both the analysis row and the tag row. Otherwise the text comes from
        // updatePriceAnalysis, which casts to Data, so every entry handed to this view must be a
        // NewPriceHistoryView.Data.
        if (TextUtils.isEmpty(data.tip)) {//当前价格描述
            priceLayout.setAnalysis(null, false);
        } else {
            String tip = updatePriceAnalysis((Data) data);
            priceLayout.setAnalysis(String.format("%s", tip), getPriceTags() != null && !getPriceTags().isEmpty());
        }
    }

    /**
     * The summary panel: a content box, hidden until setPriceTags receives tags, with the analysis
     * text on top and a row of equal-width price tags below. It is an inner class so its listeners
     * can reach the outer view's callback, selectedIndex, promo legend and analysisLocation.
     */
    public class PriceLayout extends ConstraintLayout {

        private View analysisLine;
        private LinearLayout priceTagLayout;
        private View mAnalysisLayout;
        private TextView mAnalysisTextView;
        private ConstraintLayout pricelayoutContent;

        public PriceLayout(Context context) {
            super(context);
            initView();
        }

        /**
         * Called at the start of each redraw so tags from the previous period do not pile up. It
         * also hides the outer promo legend text, which updateCurrentData then restores.
         */
        public void reset() {
            priceTagLayout.removeAllViews();
            promoPriceText.setVisibility(GONE);
        }

        /**
         * Each non-null tag becomes a TagView with zero width and weight 1, so n tags split the
         * row into n equal columns. A divider sized by qb_px_1 follows every index except the
         * last. A priceTagColor of 0 falls back to the default colour resource, and a null time
         * becomes an empty string. Null or empty input hides the whole content box.
         */
        public void setPriceTags(List<Tag> tags) {
            if (tags != null && !tags.isEmpty()) {
                pricelayoutContent.setVisibility(VISIBLE);
                for (int i = 0; i < tags.size(); i++) {
                    Tag tag = tags.get(i);
                    if (tag != null) {
                        TagView tagView = new TagView(getContext());
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.weight = 1;
                        tagView.setLayoutParams(layoutParams);
                        tagView.setPrice(tag.price).setPriceColor(tag.priceTagColor == 0 ?
                                getResources().getColor(R.color.detail_analysis_tag_text_default_color)
                                : tag.priceTagColor)
                                .setDate(tag.time == null ? "" : tag.time)
                                .setLabel(tag.label);
                        priceTagLayout.addView(tagView);

                        if (i < tags.size() - 1) {
                            View view = new View(getContext());
                            view.setBackgroundResource(R.drawable.detail_chart_line_prices_view_divider);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.qb_px_1),
                                    ViewGroup.LayoutParams.MATCH_PARENT
                            );
                            lp.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_15);
                            lp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_15);
                            view.setLayoutParams(lp);
                            priceTagLayout.addView(view);
                        }
                    }
                }
            } else {
                pricelayoutContent.setVisibility(GONE);
            }
        }

        /**
         * Non-empty text shows the analysis row and the tag row and colours at most two spans: the
         * first positive percentage, and "最低价" when the text ends with it. The click listener
         * reads selectedIndex at click time, not at the moment it was attached. Empty or null text
         * hides both rows and removes the listener.
         */
        public void setAnalysis(String analysis, boolean showLine) {
            if (!TextUtils.isEmpty(analysis)) {
                mAnalysisLayout.setVisibility(VISIBLE);
                priceTagLayout.setVisibility(VISIBLE);
                SpannableString span = new SpannableString(analysis);
                // The first alternative matches numbers that start with 1-9, such as "15", "15."
                // or "15.5". The second matches zero-led decimals with a non-zero digit, such as
                // "0.05". So "0%" is never coloured, and only the first match is coloured, because
                // find is called once.
                Pattern pattern = Pattern.compile("([1-9]\\d*\\.?\\d*|0\\.\\d*[1-9]\\d*)%");
                Matcher matcher = pattern.matcher(analysis);
                if (matcher.find()) {
                    span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF463D")), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                Matcher matcher2 = Pattern.compile("最低价$").matcher(analysis);
                if (matcher2.find()) {
                    span.setSpan(new ForegroundColorSpan(Color.parseColor("#31C4B3")), matcher2.start(), matcher2.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                mAnalysisTextView.setText(span);
                mAnalysisLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (toCallBack() != null) {
                            toCallBack().onInfoTrendAnalysis(NewPriceHistoryView.this.selectedIndex);
                        }
                    }
                });
            } else {
                priceTagLayout.setVisibility(GONE);
                mAnalysisLayout.setVisibility(GONE);
                mAnalysisLayout.setOnClickListener(null);
            }
        }

        /**
         * Each call replaces the earlier listener with a fresh one that captures the flag, so the
         * latest period's promo-history state decides whether a click is forwarded.
         */
        public void setHasPromoHistory(boolean hasPromoHistory) {
            pricelayoutContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (hasPromoHistory && toCallBack() != null) {
                        toCallBack().onClickPriceLayout();
                    }
                }
            });
        }


        /**
         * The hierarchy is: this PriceLayout holds contentLayout, which holds the analysis row
         * pinned to the top and the tag row constrained below it. The tag row's bottom is tied to
         * the parent's bottom, so the box wraps both rows.
         */
        private void initView() {
            ConstraintLayout contentLayout = new ConstraintLayout(getContext());
            contentLayout.setBackgroundColor(Color.TRANSPARENT);
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            contentLayout.setLayoutParams(lp);
            addView(contentLayout);

            contentLayout.setBackgroundResource(R.drawable.detail_chart_line_prices_view_layout);
            // Starts hidden; setPriceTags makes it visible once tags arrive.
            contentLayout.setVisibility(GONE);
            pricelayoutContent = contentLayout;

            ConstraintLayout mAnalysisLayout = new ConstraintLayout(getContext());
            mAnalysisLayout.setId(R.id.analysis_layout);
            ConstraintLayout.LayoutParams lp2 = new ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp2.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            lp2.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            lp2.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            mAnalysisLayout.setLayoutParams(lp2);
            contentLayout.addView(mAnalysisLayout);
            // The local variable shadows the field of the same name, so the field is assigned
            // explicitly through PriceLayout.this.
            PriceLayout.this.mAnalysisLayout = mAnalysisLayout;

            TextView analysisTip = new GWDTextView(getContext());
            analysisTip.setId(R.id.analysis_tip_tv);
            analysisTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_13));
            analysisTip.setTextColor(getResources().getColor(R.color.detail_dialog_price_trend_analysis_text_color));

            ConstraintLayout.LayoutParams lp3 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp3.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            // Center constrains both start and end, so the text is centred. Left leaves the end
            // unconstrained, so the text sits at the start edge.
            if (analysisLocation == AanlysisLocation.Center)
                lp3.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            lp3.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            lp3.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            lp3.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_8);
            lp3.bottomMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_8);
            mAnalysisLayout.addView(analysisTip, lp3);
            mAnalysisTextView = analysisTip;


            analysisLine = new View(getContext());
            ConstraintLayout.LayoutParams lp5 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.qb_px_1));
            lp5.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            lp5.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            lp5.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            analysisLine.setBackgroundColor(Color.WHITE);
            analysisLine.setVisibility(GONE);


            // Despite its local name, this LinearLayout is the tag row stored in priceTagLayout,
            // not the outer view's priceLayout field.
            LinearLayout priceLayout = new LinearLayout(getContext());
            priceLayout.setId(R.id.content_layout);
            priceLayout.setOrientation(LinearLayout.HORIZONTAL);
            priceLayout.setBackgroundResource(R.drawable.detail_price_chart_view_analysis_layout_background);
            ConstraintLayout.LayoutParams cl = new ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            cl.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            cl.topToBottom = mAnalysisLayout.getId();
            cl.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            cl.topMargin = 0;
            cl.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
            cl.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
            cl.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            cl.bottomMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
            priceLayout.setLayoutParams(cl);

            contentLayout.addView(priceLayout);
            priceTagLayout = priceLayout;
        }

        /**
         * A single price tag. Price, date and label are placed by fixed top margins from the
         * parent top (qb_px_4, qb_px_21, qb_px_36) rather than chained to each other, and each is
         * centred horizontally.
         */
        private class TagView extends ConstraintLayout {

            private TextView tvPrice;
            private TextView tvDate;
            private TextView tvLabel;

            public TagView(Context context) {
                super(context);
                setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.qb_px_5));

                TextView price = new GWDTextView(context);
                ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
                lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                price.setLayoutParams(lp);
                price.setText("");
                price.getPaint().setFakeBoldText(true);
                price.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_14));
                addView(price);
                tvPrice = price;

                GWDTextView date = new GWDTextView(context);
                ConstraintLayout.LayoutParams lp2 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp2.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                lp2.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_21);
                lp2.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                lp2.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                date.setLayoutParams(lp2);
                date.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_11));
                date.setTextColor(ContextCompat.getColor(getContext(), R.color.detail_analysis_tag_date_text_color));
                addView(date);
                tvDate = date;

                GWDTextView label = new GWDTextView(context);
                ConstraintLayout.LayoutParams lp3 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp3.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                lp3.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                lp3.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                lp3.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_36);
                label.setLayoutParams(lp3);
                label.setText("");
                label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_11));
                label.setTextColor(ContextCompat.getColor(getContext(), R.color.detail_analysis_tag_label_text_color));
                addView(label);
                tvLabel = label;
            }

            /**
             * These setters each write one text view and return this, so setPriceTags can chain
             * them.
             */
            public TagView setPrice(String price) {
                tvPrice.setText(price);
                return this;
            }

            public TagView setPriceColor(int color) {
                tvPrice.setTextColor(color);
                return this;
            }

            public TagView setLabel(String label) {
                tvLabel.setText(label);
                return this;
            }

            public TagView setDate(String date) {
                tvDate.setText(date);
                return this;
            }
        }
    }

    /**
     * The page-price legend pair is always made visible; only the promo pair follows the flag.
     * With hidden=false, the packed chain centres all four legend views; with true, it centres
     * just the two page-price views.
     */
    private void setPromoLineFlagHidden(boolean hidden) {
        pagePriceFlag.setVisibility(VISIBLE);
        pagePriceText.setVisibility(VISIBLE);
        if (hidden) {
            promoPriceFlag.setVisibility(GONE);
            promoPriceText.setVisibility(GONE);
        } else {
            promoPriceFlag.setVisibility(VISIBLE);
            promoPriceText.setVisibility(VISIBLE);
        }
    }

    /**
     * The previous tabs are removed from itemLayout before the list is cleared, so no stale views
     * remain; a null or empty dataSource leaves no tabs. Each new tab starts in unselected styling
     * and carries its index as tag. The selected style is not reapplied here, so call
     * setSelectedIndex afterwards to highlight a tab.
     */
    private void updateItemViews() {
        for (View view : itemviews) {
            itemLayout.removeView(view);
        }
        itemviews.clear();

        if (dataSource == null || dataSource.isEmpty()) {
            return;
        }
        // A single drawable instance serves as the bottom compound drawable for every new tab.
        Drawable drawable = getResources().getDrawable(R.drawable.detail_item_price_date_unselected_drawable);
        for (int i = 0; i < dataSource.size(); i++) {
            Data data = (Data) dataSource.get(i);
            TextView textView = new TextView(getContext());
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(params);
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
            textView.setCompoundDrawablePadding(LayoutUtils.dpToPx(getContext(), 3));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_12));
            textView.setTextColor(Color.parseColor("#C7C7C7"));
            textView.setText(data.periodName);
            textView.setTag(i);
            textView.setOnClickListener(this);
            textView.setPadding(LayoutUtils.dpToPx(getContext(), 9),
                    LayoutUtils.dpToPx(getContext(), 12),
                    LayoutUtils.dpToPx(getContext(), 9),
                    LayoutUtils.dpToPx(getContext(), 12)
            );
            itemLayout.addView(textView);
            itemviews.add(textView);
        }
    }

    /**
     * Creates the children from top to bottom: header, tabs, summary panel, chart, expand icon,
     * tooltip, legend and follow tag. Each id is set before any constraint refers to it, since
     * ConstraintLayout resolves constraints by id.
     */
    private void initView() {
        // A tap on the card that no child consumes dismisses the tooltip and the chart's touch
        // line.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTouchPriceLayoutNew != null) {
                    mTouchPriceLayoutNew.setVisibility(GONE);
                }
                lineChartView.hideTouchLine();
            }
        });
        // Lets children such as the tooltip draw beyond their own bounds instead of being clipped
        // to them.
        setClipChildren(false);

        TextView title = new TextView(getContext());
        int titleId = R.id.detail_title_text;
        title.setId(titleId);

        ImageView icon = new ImageView(getContext());
        int iconId = R.id.detail_icon_view;
        icon.setId(iconId);

        //标题
        ConstraintLayout.LayoutParams lp1 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp1.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        lp1.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        lp1.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_15);
        lp1.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_15);
        title.setLayoutParams(lp1);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_14));
        title.setTextColor(Color.parseColor("#111111"));
        addView(title);
        titleText = title;

        //标题图标
        ConstraintLayout.LayoutParams lp2 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.startToEnd = titleId;
        lp2.topToTop = titleId;
        lp2.bottomToBottom = titleId;
        lp2.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_2);
        icon.setLayoutParams(lp2);
        addView(icon);
        iconView = icon;
        // With showTrendFlag false, the title and its icon are both removed from the layout.
        if (!showTrendFlag) {
            titleText.setVisibility(GONE);
            iconView.setVisibility(GONE);
        }

        LinearLayout items = new LinearLayout(getContext());
        ConstraintLayout.LayoutParams lp3 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp3.topToTop = titleId;
        lp3.bottomToBottom = titleId;
        lp3.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        lp3.rightMargin = LayoutUtils.dpToPx(getContext(), 11);
        // The tab row is aligned to the title. When the title is GONE, goneTopMargin keeps the row
        // qb_px_15 below the top edge.
        lp3.goneTopMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_15);
        items.setLayoutParams(lp3);
        items.setOrientation(LinearLayout.HORIZONTAL);
        addView(items);
        itemLayout = items;
        if (!showTrendDates) {
            itemLayout.setVisibility(GONE);
        }

        PriceLayout priceLayout = new PriceLayout(getContext());
        priceLayout.setId(R.id.detail_price_layout);
        ConstraintLayout.LayoutParams lp5 = new ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp5.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        lp5.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        lp5.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        lp5.leftMargin = LayoutUtils.dpToPx(getContext(), 15);
        lp5.rightMargin = LayoutUtils.dpToPx(getContext(), 15);
        // The summary panel leaves room for the header row (qb_px_45) unless both header parts are
        // hidden, in which case a small qb_px_5 margin is used.
        if (!showTrendDates && !showTrendFlag) {
            lp5.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_5);
        } else {
            lp5.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_45);
        }
        priceLayout.setLayoutParams(lp5);
        addView(priceLayout);
        this.priceLayout = priceLayout;

        DetailLineChartView lineChartView = new DetailLineChartView(getContext());
        int lineChartViewId = R.id.detail_line_chart_view;
        lineChartView.setId(lineChartViewId);
        // A width of 0 with start and end constraints stretches the chart between the parent's
        // edges, less its 15dp margins. The height comes from lineChartHeight.
        ConstraintLayout.LayoutParams lp6 = new ConstraintLayout.LayoutParams(0, lineChartHeight);
        lp6.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        lp6.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        lp6.topToBottom = priceLayout.getId();
        lp6.leftMargin = LayoutUtils.dpToPx(getContext(), 15);
        lp6.rightMargin = LayoutUtils.dpToPx(getContext(), 15);
        lp6.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_13);
        lp6.bottomMargin = LayoutUtils.dpToPx(getContext(), 22);
        lineChartView.setLayoutParams(lp6);
        lineChartView.xCoordinate.grid.headVisible = false;
        lineChartView.xCoordinate.grid.endVisible = false;
        // Each touch position the chart reports moves the tooltip beside that x.
        // mTouchPriceLayoutNew is assigned further down in this method, which still happens before
        // construction ends and any touch can arrive.
        lineChartView.setCallback(new DetailLineChartView.Callback() {
            @Override
            public void onTouchedLineLocations1(float x1, float y1) {
                mTouchPriceLayoutNew.setTouchedX((int) x1);
            }
        });
        addView(lineChartView);
        setLineChartView(lineChartView);
        this.lineChartView = lineChartView;

        ImageView ivScale1 = new ImageView(getContext());
        ConstraintLayout.LayoutParams lpScale = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpScale.endToEnd = lineChartViewId;
        lpScale.topToTop = lineChartViewId;
        ivScale1.setImageResource(R.mipmap.detail_price_history_expand_icon);
        ivScale1.setLayoutParams(lpScale);
        addView(ivScale1);
        // Initial visibility follows showExpand; setShowScale can change it later.
        if (!showExpand) {
            ivScale1.setVisibility(GONE);
        }
        ivScale = ivScale1;

        // The tooltip is added hidden and without constraints. setTouchedX supplies its layout
        // params when a touch position arrives.
        TouchPriceLayoutNew touchPriceLayout = new TouchPriceLayoutNew(getContext());
        touchPriceLayout.setVisibility(GONE);
        addView(touchPriceLayout);
        mTouchPriceLayoutNew = touchPriceLayout;

        View flagLine = new View(getContext());
        int pagePriceFlagId = R.id.detail_page_price_flag;
        flagLine.setId(pagePriceFlagId);

        TextView flagText = new TextView(getContext());
        int pagePriceTextId = R.id.detail_page_price_text;
        flagText.setId(pagePriceTextId);

        View flagLine2 = new View(getContext());
        int promoPriceFlagId = R.id.detail_promo_price_flag;
        flagLine2.setId(promoPriceFlagId);

        TextView flagText2 = new TextView(getContext());
        int promoPriceTextId = R.id.detail_promo_price_text;
        flagText2.setId(promoPriceTextId);


        // The legend forms one horizontal chain from parent start to parent end: page flag, page
        // text, promo flag, promo text. CHAIN_PACKED on the chain's head keeps the items together
        // and centred, and when the promo pair is GONE the chain shrinks to the page pair.
        ConstraintLayout.LayoutParams lp7 = new ConstraintLayout.LayoutParams(LayoutUtils.dpToPx(getContext(), 10),
                LayoutUtils.dpToPx(getContext(), 1));
        lp7.topToTop = pagePriceTextId;
        lp7.bottomToBottom = pagePriceTextId;
        lp7.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        lp7.endToStart = pagePriceTextId;
        lp7.horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED;
        flagLine.setLayoutParams(lp7);
        flagLine.setBackgroundColor(Color.parseColor("#31C3B2"));
        addView(flagLine);
        pagePriceFlag = flagLine;

        // The page legend text sits below the chart and fixes the legend row's vertical position;
        // both flags and the promo text align to its top and bottom.
        ConstraintLayout.LayoutParams lp8 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp8.topToBottom = lineChartViewId;
        lp8.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        lp8.startToEnd = pagePriceFlagId;
        lp8.endToStart = promoPriceFlagId;
        lp8.topMargin = LayoutUtils.dpToPx(getContext(), 18);
        lp8.bottomMargin = LayoutUtils.dpToPx(getContext(), 22);
        lp8.leftMargin = LayoutUtils.dpToPx(getContext(), 5);
        flagText.setLayoutParams(lp8);
        flagText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_11));
        flagText.setTextColor(Color.parseColor("#6F6F70"));
        flagText.setText("到手价(单件)");
        addView(flagText);
        pagePriceText = flagText;

        GWDTextView tvFollowTag = new GWDTextView(getContext());
        tvFollowTag.setBackgroundResource(R.drawable.detail_price_trend_follow_tag_bakground);
        int tVerSpace = getResources().getDimensionPixelSize(R.dimen.qb_px_0);
        int tHorSpacePre = getResources().getDimensionPixelSize(R.dimen.qb_px_7);
        int tHorSpaceSuf = getResources().getDimensionPixelSize(R.dimen.qb_px_9);
        tvFollowTag.setPadding(tHorSpacePre, tVerSpace, tHorSpaceSuf, tVerSpace);
        tvFollowTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_10));
        tvFollowTag.setTextColor(Color.parseColor("#31C3B2"));
        tvFollowTag.setId(R.id.detail_follow_tag);
        tvFollowTag.setGravity(Gravity.CENTER);
        ConstraintLayout.LayoutParams lpTag = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpTag.topToBottom = lineChartViewId;
        lpTag.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        lpTag.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        lpTag.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_6);
        // Integer division truncates half of qb_px_1, so a qb_px_1 of 3 px adds 1 px to the
        // qb_px_8 margin.
        lpTag.bottomMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_8) + getResources().getDimensionPixelSize(R.dimen.qb_px_1) / 2;
        tvFollowTag.setLayoutParams(lpTag);
        addView(tvFollowTag);
        // Visibility is set once here from the attribute; setIsFollowed later changes only the
        // text.
        tvFollowTag.setVisibility(showFollowTag ? VISIBLE : GONE);
        tvFollowTag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (toCallBack() != null) {
                    toCallBack().onClickFollowTag();
                }
            }
        });
        mTVFollowText = tvFollowTag;

        ConstraintLayout.LayoutParams lp9 = new ConstraintLayout.LayoutParams(LayoutUtils.dpToPx(getContext(), 10),
                LayoutUtils.dpToPx(getContext(), 1));
        lp9.topToTop = pagePriceTextId;
        lp9.bottomToBottom = pagePriceTextId;
        lp9.startToEnd = pagePriceTextId;
        lp9.endToStart = promoPriceTextId;
        lp9.leftMargin = LayoutUtils.dpToPx(getContext(), 40);
        flagLine2.setLayoutParams(lp9);
        flagLine2.setBackgroundColor(Color.parseColor("#FF463D"));
        addView(flagLine2);
        promoPriceFlag = flagLine2;

        ConstraintLayout.LayoutParams lp10 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutUtils.dpToPx(getContext(), 30));
        lp10.topToTop = pagePriceTextId;
        lp10.bottomToBottom = pagePriceTextId;
        lp10.startToEnd = promoPriceFlagId;
        lp10.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        lp10.leftMargin = LayoutUtils.dpToPx(getContext(), 5);
        flagText2.setLayoutParams(lp10);
        flagText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_11));
        flagText2.setTextColor(Color.parseColor("#6F6F70"));
        flagText2.setText("到手价(多件)");
        // Starts selected, so the promo line and the promo-minimum dot are drawn by default.
        flagText2.setSelected(true);
        flagText2.setGravity(Gravity.CENTER);
        addView(flagText2);
        promoPriceText = flagText2;
        // Flips the selected state, tells the host, restyles the text, then redraws by passing
        // dataSource.get(selectedIndex) to the base class's showData. That read needs a non-null
        // dataSource and a valid selectedIndex whenever the legend is tapped. The
        // ShowPriceHistoryViewNewTip config entry is written as "false" only while it still reads
        // as true.
        promoPriceText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean selected = v.isSelected();
                boolean newSelected = !selected;
                v.setSelected(newSelected);
                if (toCallBack() != null) {
                    toCallBack().onPromoPriceDataDisplay(newSelected);
                }
                // selected holds the state before the flip. Turning the toggle on restores the
                // normal legend colour; turning it off uses a lighter grey.
                if (!selected) {
                    flagText2.setTextColor(Color.parseColor("#6F6F70"));
                } else {
                    flagText2.setTextColor(Color.parseColor("#C7C7C7"));
                }
                showData(dataSource.get(selectedIndex));

                if (ConfigManager.shared().boolOfConfig(ConfigManager.Config.ShowPriceHistoryViewNewTip, true)) {
                    ConfigManager.shared().updateConfig(ConfigManager.Config.ShowPriceHistoryViewNewTip, "false");
                }
            }
        });
        // The expand icon only reports the current period index to the host.
        ivScale1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toCallBack() != null) {
                    toCallBack().onExpandLineChart(selectedIndex);
                }
            }
        });
    }

    /**
     * Defaults to Center. initAttrs overwrites it from chart_analysis_location before PriceLayout
     * reads it while being built in initView.
     */
    private AanlysisLocation analysisLocation = AanlysisLocation.Center;

    /**
     * Where the analysis text sits inside the summary panel; each constant's integer matches the
     * attribute value.
     */
    private enum AanlysisLocation {
        Center(0), Left(1);
        private int mValue;

        AanlysisLocation(int value) {
            this.mValue = value;
        }

        /**
         * A linear search over the two constants. Any value other than 0 or 1 falls back to
         * Center; for example, 5 gives Center.
         */
        private static AanlysisLocation getFromInt(int value) {
            AanlysisLocation[] array = AanlysisLocation.values();
            for (AanlysisLocation m : array) {
                if (m.mValue == value) {
                    return m;
                }
            }
            return Center;
        }
    }


    /**
     * The floating tooltip over the chart. It shows the touched date, the page price, and
     * single-item and multi-item prices, each price row with a small marker to its left. Rows are
     * constrained under one another, so a row set to GONE collapses and the rows below it move up.
     */
    private class TouchPriceLayoutNew extends ConstraintLayout {

        private static final String TAG = "TouchPriceLayoutNew";
        private TextView tvDate;
        /**
         * Holds the last date passed to showDate. hasDate depends on this, not on the text view,
         * which starts with a placeholder.
         */
        private String mDateText;
        private TextView tvPagePrice;
        private TextView tvDaoShouPrice;
        private TextView tvDaoShouInfo;
        private View daoShouFlag;
        private TextView tvPromoPrice;
        private View promoFlag;
        private TextView tvPromoInfo;

        public boolean hasDate() {
            return !TextUtils.isEmpty(mDateText);
        }

        /**
         * Starts with the price_trend_touch_in_right background and its padding. setTouchedX later
         * swaps both, depending on which half of the card was touched.
         */
        public TouchPriceLayoutNew(Context context) {
            super(context);
            setBackgroundResource(R.drawable.price_trend_touch_in_right);

            setPadding(
                    0, 0,
                    getResources().getDimensionPixelSize(R.dimen.qb_px_12),
                    getResources().getDimensionPixelSize(R.dimen.qb_px_5)
            );

            GWDTextView tv2 = new GWDTextView(context);
            tv2.setId(R.id.detail_date_text);
            // This placeholder stays until showDate runs.
            tv2.setText("yyyy-MM-dd");
            ConstraintLayout.LayoutParams lp2 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp2.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            lp2.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            lp2.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_12);
            lp2.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_2p5);
            tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_10));
            tv2.setTextColor(Color.WHITE);
            tv2.setLayoutParams(lp2);
            addView(tv2);
            tvDate = tv2;

            GWDTextView tv3 = new GWDTextView(context);
            tv3.setId(R.id.detail_page_price_text);
            tv3.setText("页面价：");
            tv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_12));
            tv3.setTextColor(Color.WHITE);
            ConstraintLayout.LayoutParams lp3 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp3.startToStart = tv2.getId();
            lp3.topToBottom = tv2.getId();
            lp3.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_3);
            tv3.setLayoutParams(lp3);
            addView(tv3);
            tvPagePrice = tv3;

            View view = new View(getContext());
            ConstraintLayout.LayoutParams lp3_2 = new ConstraintLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.qb_px_5),
                    getResources().getDimensionPixelSize(R.dimen.qb_px_5)
            );
            lp3_2.topToTop = tv3.getId();
            lp3_2.endToStart = tv3.getId();
            lp3_2.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
            lp3_2.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
            view.setLayoutParams(lp3_2);
            view.setBackgroundResource(R.drawable.detail_bg_pricehistoryview_touchpricelayout_pageprice_flag);
            addView(view);

            GWDTextView tv4 = new GWDTextView(context);
            tv4.setId(R.id.daoshou_price);
            tv4.setText("到手价(单件)：");
            tv4.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_12));
            tv4.setTextColor(Color.WHITE);
            ConstraintLayout.LayoutParams lp4 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp4.startToStart = tv2.getId();
            lp4.topToBottom = tv3.getId();
            lp4.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_3);
            tv4.setLayoutParams(lp4);
            addView(tv4);
            tvDaoShouPrice = tv4;

            GWDTextView tv5 = new GWDTextView(context);
            tv5.setId(R.id.detail_daoshou_info);
            tv5.setText("");
            tv5.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_9));
            tv5.setTextColor(Color.WHITE);
            ConstraintLayout.LayoutParams lp5 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp5.topToBottom = tv4.getId();
            lp5.startToStart = tv2.getId();
            tv5.setLayoutParams(lp5);
            addView(tv5);
            tvDaoShouInfo = tv5;

            View view2 = new View(getContext());
            // The single-item and multi-item markers start hidden and appear together with their
            // rows. The page-price marker has no visibility change in this class.
            view2.setVisibility(GONE);
            ConstraintLayout.LayoutParams lp5_2 = new ConstraintLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.qb_px_5),
                    getResources().getDimensionPixelSize(R.dimen.qb_px_5)
            );
            lp5_2.topToTop = tv4.getId();
            lp5_2.endToStart = tv4.getId();
            lp5_2.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
            lp5_2.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
            view2.setLayoutParams(lp5_2);
            view2.setBackgroundResource(R.drawable.detail_bg_pricehistoryview_touchpricelayout_price_flag);
            addView(view2);
            daoShouFlag = view2;

            GWDTextView tv6 = new GWDTextView(context);
            tv6.setId(R.id.promo_price);
            tv6.setText("到手价(多件)：");
            tv6.setTextColor(Color.WHITE);
            tv6.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_12));
            ConstraintLayout.LayoutParams lp6 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp6.startToStart = tv2.getId();
            lp6.topToBottom = tv5.getId();
            lp6.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_3);
            tv6.setLayoutParams(lp6);
            addView(tv6);
            tvPromoPrice = tv6;

            View view3 = new View(getContext());
            view3.setVisibility(GONE);
            ConstraintLayout.LayoutParams lp6_2 = new ConstraintLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.qb_px_5),
                    getResources().getDimensionPixelSize(R.dimen.qb_px_5)
            );
            lp6_2.topToTop = tv6.getId();
            lp6_2.endToStart = tv6.getId();
            lp6_2.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
            lp6_2.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
            view3.setLayoutParams(lp6_2);
            view3.setBackgroundResource(R.drawable.detail_bg_pricehistoryview_touchpricelayout_promoprice_flag);
            addView(view3);
            promoFlag = view3;

            GWDTextView tv7 = new GWDTextView(context);
            tv7.setTextColor(Color.WHITE);
            tv7.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_9));
            ConstraintLayout.LayoutParams lp7 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp7.startToStart = tv2.getId();
            lp7.topToBottom = tv6.getId();
            tv7.setLayoutParams(lp7);
            addView(tv7);
            tvPromoInfo = tv7;

        }

        public void show() {
            setVisibility(VISIBLE);
        }

        public void hide() {
            setVisibility(GONE);
        }

        /**
         * Places the tooltip beside the touched x, centred vertically on the chart. Past the
         * midpoint, it is anchored to the parent's end with rightMargin = width - (x + dy);
         * otherwise it is anchored to the start with leftMargin = x + dy. For a 1000 px card with
         * dy of 40 px, x = 700 gives rightMargin 260, so the right edge sits at 740, and x = 300
         * gives leftMargin 340.
         */
        public void setTouchedX(int x) {
            int totalWidth = NewPriceHistoryView.this.getWidth();
            ViewGroup.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            ((ConstraintLayout.LayoutParams) layoutParams).topToTop = lineChartView.getId();
            ((ConstraintLayout.LayoutParams) layoutParams).bottomToBottom = lineChartView.getId();
            int dy = getResources().getDimensionPixelSize(R.dimen.qb_px_14);
            // With the same 1000 px and dy of 40 px, contentW is 500 - 120 = 380 px.
            int contentW = totalWidth / 2 - dy * 3;//通过到手价框的左边距和中间边距计算出内容的最大值
            if (totalWidth / 2 < x) {
                ConstraintLayout.LayoutParams outParams = creatInLeftLayoutParams(x);
                layoutParams = outParams;
            } else {
                layoutParams = creatInRightLayoutParams(x);
            }
            // Each tip line is measured with its current text. A line at least contentW wide is
            // fixed to contentW so it wraps instead of widening the box; narrower lines return to
            // WRAP_CONTENT.
            if (LayoutUtils.measureView(tvPromoInfo)[0] >= contentW) {
                tvPromoInfo.getLayoutParams().width = contentW;
            } else {
                tvPromoInfo.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            if (LayoutUtils.measureView(tvDaoShouInfo)[0] >= contentW) {
                tvDaoShouInfo.getLayoutParams().width = contentW;
            } else {
                tvDaoShouInfo.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            setLayoutParams(layoutParams);
            setLayoutParams(layoutParams);
        }

        /**
         * Placement to the left of the touch point. It switches to the price_trend_touch_in_left
         * background and puts the larger qb_px_22 padding on the end side, with no start padding.
         */
        private ConstraintLayout.LayoutParams creatInLeftLayoutParams(int x) {
            int totalWidth = NewPriceHistoryView.this.getWidth();
            int dy = getResources().getDimensionPixelSize(R.dimen.qb_px_14);
            ConstraintLayout.LayoutParams layoutParams1 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams1.topToTop = lineChartView.getId();
            layoutParams1.bottomToBottom = lineChartView.getId();
            setBackgroundResource(R.drawable.price_trend_touch_in_left);
            layoutParams1.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams1.rightMargin = totalWidth - (x + dy);
            setPadding(
                    getResources().getDimensionPixelSize(R.dimen.qb_px_0),
                    getResources().getDimensionPixelSize(R.dimen.qb_px_2p5),
                    getResources().getDimensionPixelSize(R.dimen.qb_px_22),
                    getResources().getDimensionPixelSize(R.dimen.qb_px_6)
            );
            return layoutParams1;
        }

        /**
         * Placement to the right of the touch point. It uses the price_trend_touch_in_right
         * background, anchors to the start, and applies qb_px_10 start and qb_px_12 end padding.
         */
        private ConstraintLayout.LayoutParams creatInRightLayoutParams(int x) {
            int dy = getResources().getDimensionPixelSize(R.dimen.qb_px_14);
            ConstraintLayout.LayoutParams layoutParams2 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams2.topToTop = lineChartView.getId();
            layoutParams2.bottomToBottom = lineChartView.getId();
            setBackgroundResource(R.drawable.price_trend_touch_in_right);
            layoutParams2.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams2.leftMargin = x + dy;
            setPadding(
                    getResources().getDimensionPixelSize(R.dimen.qb_px_10),
                    getResources().getDimensionPixelSize(R.dimen.qb_px_2p5),
                    getResources().getDimensionPixelSize(R.dimen.qb_px_12),
                    getResources().getDimensionPixelSize(R.dimen.qb_px_6)
            );
            return layoutParams2;
        }

        public void showDate(String date) {
            mDateText = date;
            tvDate.setText(date);
        }


        /**
         * A null price hides the multi-item row, its marker and its tip line. Otherwise the row
         * shows a fixed label followed by chbrText and the formatted price. The tip line is shown
         * only for non-empty tips.
         */
        public void showPromoPrice(Double promoPrice, String chbrText, String tips) {
            if (promoPrice == null) {
                tvPromoPrice.setVisibility(View.GONE);
                promoFlag.setVisibility(GONE);
                tvPromoInfo.setVisibility(GONE);
            } else {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append("到手价(多件)：");
                // Both spans cover the whole prefix, so chbrText and the number are bold and
                // white, while the label before them keeps the view's own styling.
                String prefix = String.format("%s%s", chbrText, GWDHelper.formatPriceNum(promoPrice, "0.##"));
                SpannableString spannableString = new SpannableString(prefix);
                StyleSpan bold = new StyleSpan(Typeface.BOLD);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
                spannableString.setSpan(bold, 0, spannableString.length(), Spanned.SPAN_MARK_MARK);
                spannableString.setSpan(foregroundColorSpan, 0, spannableString.length(), Spanned.SPAN_MARK_MARK);
                builder.append(spannableString);

                tvPromoPrice.setText(builder);
                tvPromoPrice.setVisibility(View.VISIBLE);
                promoFlag.setVisibility(VISIBLE);
                if (!TextUtils.isEmpty(tips)) {
                    tvPromoInfo.setText(tips);
                    tvPromoInfo.setVisibility(View.VISIBLE);
                } else {
                    tvPromoInfo.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Mirrors showPromoPrice for the single-item row and its marker, with its own label text.
         */
        public void showDaoShouPrice(Double promoPrice, String chbrText, String tips) {
            if (promoPrice == null) {
                tvDaoShouPrice.setVisibility(View.GONE);
                daoShouFlag.setVisibility(GONE);
                tvDaoShouInfo.setVisibility(GONE);
            } else {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append("到手价(单价)：");
                String prefix = String.format("%s%s", chbrText, GWDHelper.formatPriceNum(promoPrice, "0.##"));
                SpannableString spannableString = new SpannableString(prefix);
                StyleSpan bold = new StyleSpan(Typeface.BOLD);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
                spannableString.setSpan(bold, 0, spannableString.length(), Spanned.SPAN_MARK_MARK);
                spannableString.setSpan(foregroundColorSpan, 0, spannableString.length(), Spanned.SPAN_MARK_MARK);
                builder.append(spannableString);

                tvDaoShouPrice.setText(builder);
                tvDaoShouPrice.setVisibility(View.VISIBLE);
                daoShouFlag.setVisibility(VISIBLE);
                if (!TextUtils.isEmpty(tips)) {
                    tvDaoShouInfo.setText(tips);
                    tvDaoShouInfo.setVisibility(View.VISIBLE);
                } else {
                    tvDaoShouInfo.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Reads promoPriceText.isShown() at the moment of the call, so the label choice depends on
         * whether the legend's promo text is currently on screen.
         */
        public void showPagePrice(String chbrText, Double promoPrice, boolean isBuDian) {
            showPagePrice(chbrText, promoPrice, promoPriceText.isShown(), isBuDian);
        }

        /**
         * The label is "页面价" by default, for a null market and for the two listed market ids.
         * Other markets get "到手价/页面价" when the promo legend text is not shown. When isBuDian is
         * true, a non-empty lastBuDianLabel overrides all of these. This row is only ever made
         * visible, never hidden.
         */
        public void showPagePrice(String chbrText, Double promoPrice, boolean promoPriceTextIsShown, boolean isBuDian) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            String subTitle = "页面价";
            // market is the field stored by the outer view's setMarket, read here from the inner
            // class.
            if (market != null) {
                switch (market.getId()) {
                    case 123:
                    case 83:
                        subTitle = "页面价";
                        break;
                    default:
                        if (promoPriceTextIsShown) {
                            subTitle = "页面价";
                        }else {
                            subTitle = "到手价/页面价";
                        }
                }
            }

            if (isBuDian && !TextUtils.isEmpty(lastBuDianLabel)) {
                subTitle = lastBuDianLabel;
            }
            builder.append(subTitle + "：");
            String prefix = String.format("%s%s", chbrText, GWDHelper.formatPriceNum(promoPrice, "0.##"));
            SpannableString spannableString = new SpannableString(prefix);
            StyleSpan bold = new StyleSpan(Typeface.BOLD);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
            spannableString.setSpan(bold, 0, spannableString.length(), Spanned.SPAN_MARK_MARK);
            spannableString.setSpan(foregroundColorSpan, 0, spannableString.length(), Spanned.SPAN_MARK_MARK);

            builder.append(spannableString);
            tvPagePrice.setText(builder);
            tvPagePrice.setVisibility(View.VISIBLE);
        }

    }

    /**
     * A typed entry for this view's dataSource. It adds no fields, but updateItemViews and addDots
     * cast entries to it, so any other BaseData subtype there would raise ClassCastException.
     */
    public static class Data extends BaseData {

        public Data(PriceHistory allPrice, PriceHistory promoPrice, @Nullable List<PromoHistory> promoHistories, @Nullable PriceAnalysis analysis, PriceTrend maxMinAnalysis) {
            super(allPrice, promoPrice, promoHistories, analysis, maxMinAnalysis);
        }

    }


    /**
     * Events sent to the host. Every method has an empty default, so a host overrides only what it
     * needs. toCallBack passes these on only to listeners that implement this interface.
     */
    public interface Callback extends CallBack {

        /**
         * Sent by the expand icon with the current period index.
         */
        default void onExpandLineChart(int selectedIndex) {
        }

        /**
         * Sent by a tap on the analysis row, with the index read at tap time.
         */
        default void onInfoTrendAnalysis(int selectedIndex) {
        }

        /**
         * Sent after each trend update with the same trend and text shown in the header.
         */
        default void onPriceTrendChanged(PriceTrend trend, String subTitle) {
        }

        /**
         * Sent by the follow tag, whatever text setIsFollowed last gave it.
         */
        default void onClickFollowTag() {
        }

        /**
         * Sent only when the summary panel is tapped and the latest setHasPromoHistory call passed
         * true.
         */
        default void onClickPriceLayout() {
        }

        /**
         * Sent at the end of every setSelectedIndex call with the index the view ends up holding.
         */
        default void onSelectedIndex(int selectedIndex) {
        }

        /**
         * Carries the action code from onTouchedAction unchanged.
         */
        default void onLineChartTouchAction(int type) {
        }
    }

}

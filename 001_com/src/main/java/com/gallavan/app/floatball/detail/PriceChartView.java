/*
 * Builds a price-history panel with four parts: a recommendation banner, a title row with a trend
 * icon and period tabs, a touchable line chart, and a legend whose multi-item price entry turns
 * the promo line on and off. reloadData rebuilds the tabs from dataSource, and setSelectedIndex
 * highlights one of them. The drawing hooks overridden here (updateCurrentData, addDots,
 * updateLineChartViewWithData) read the legend's selected state to decide whether promo lines and
 * dots are drawn. Touch callbacks from the chart fill a TouchPriceView overlay with the touched
 * date and prices. Taps on this view, or a second chart touch, hide the overlay again.
 */
package com.gallavan.app.floatball.detail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gallavan.app.R;
import com.gallavan.app.enty.PriceAnalysis;
import com.gallavan.app.enty.PriceHistory;
import com.gallavan.app.enty.PriceTrend;
import com.gallavan.app.enty.PromoHistory;
import com.gallavan.core.util.DateUtils;
import com.gallavan.core.util.GWDHelper;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.view.chart.CommonPriceChartLineView;
import com.gallavan.core.view.chart.DetailLineChartView;
import com.gallavan.core.view.chart.NewLineChartView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Implements NewLineChartView.Callback so that chart touch-state changes arrive in
 * onLineChartViewTouchState, where they show or hide the overlay.
 */
public class PriceChartView extends CommonPriceChartLineView implements NewLineChartView.Callback {

    /**
     * Title label; updatePriceTrend replaces both its text and its left icon.
     */
    private TextView trend;
    private DetailLineChartView lineChartView;
    /**
     * Period tabs built by updateItemViews: the tab at position i carries tag i and shows
     * dataSource.get(i).periodName.
     */
    private List<TextView> itemviews;
    private LinearLayout itemLayout;
    /**
     * Holds the header column and the touch overlay together, both bottom-aligned, so the overlay
     * sits on top of the header when visible.
     */
    private ConstraintLayout topParentLayout;

    /**
     * Legend row under the chart; setPromoLineFlagHidden toggles it, and its isShown() result
     * feeds showedPromoFlag and the overlay's page-price title.
     */
    private ConstraintLayout tagLayout;
    private TextView pagePriceText;
    /**
     * Its selected flag is the switch the drawing hooks read to include the promo line and promo
     * dot.
     */
    private TextView promoPriceText;

    /**
     * Page-price legend label chosen by setMarketId.
     */
    private String subTitle;
    private TextView tvRecommend;

    public DetailLineChartView getLineChartView() {
        return lineChartView;
    }

    public PriceChartView(Context context) {
        super(context);

        // Lets children draw past this view's bounds instead of being clipped.
        setClipChildren(false);
        LinearLayout rootLayout = new LinearLayout(context);
        ConstraintLayout.LayoutParams rootLayoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        rootLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        rootLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        rootLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        rootLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        rootLayout.setLayoutParams(rootLayoutParams);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        addView(rootLayout);

        itemviews = new ArrayList<>();

        // The overlay added by initTouch goes into this same layout after the header column, so it
        // stacks above the header.
        ConstraintLayout topParentLayout = new ConstraintLayout(context);
        ViewGroup.LayoutParams topParentLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        topParentLayout.setLayoutParams(topParentLayoutParams);
        rootLayout.addView(topParentLayout);
        this.topParentLayout = topParentLayout;

        LinearLayout linearLayout = new LinearLayout(context);
        ConstraintLayout.LayoutParams tlayoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        // Bottom-aligned like the overlay, so both line up just above the chart.
        tlayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        linearLayout.setLayoutParams(tlayoutParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        topParentLayout.addView(linearLayout);

        //推荐语
        TextView recommendTV = new TextView(context);
        // Empty until setRecommend fills it or hides it.
        recommendTV.setId(R.id.recommend_view);
        LinearLayout.LayoutParams recommendTVlayoutParams=new LinearLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        recommendTV.setLayoutParams(recommendTVlayoutParams);
        linearLayout.addView(recommendTV);
        recommendTV.setPadding(LayoutUtils.dpToPx(context, 12), LayoutUtils.dpToPx(context,10), LayoutUtils.dpToPx(context,12), LayoutUtils.dpToPx(context,10));
        recommendTV.setBackgroundColor(Color.parseColor("#FFF6EA"));
        tvRecommend = recommendTV;

        //价格趋势
        LinearLayout tlinearLayout = new LinearLayout(context);
        tlinearLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams tlinearLayoutParams = new LinearLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT);
        // Vertical spacing around the title row: 23dp above and 17dp below.
        tlinearLayoutParams.topMargin=LayoutUtils.dpToPx(context,23);
        tlinearLayoutParams.bottomMargin=LayoutUtils.dpToPx(context,17);
        tlinearLayout.setLayoutParams(tlinearLayoutParams);
        tlinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.addView(tlinearLayout);

        TextView textView = new TextView(context);
        textView.setId(R.id.trend);
        textView.setText("价格趋势");
        textView.getPaint().setFakeBoldText(true);
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(-2, -2);
        textViewParams.leftMargin = LayoutUtils.dpToPx(context,16);
        textView.setLayoutParams(textViewParams);
        // The size uses COMPLEX_UNIT_PX because getDimensionPixelSize already returns pixels, so
        // no second density scaling is applied.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_15));
        textView.setTextColor(Color.parseColor("#3D4147"));
        textView.getPaint().setFakeBoldText(true);
        tlinearLayout.addView(textView);
        textView.setCompoundDrawablePadding(LayoutUtils.dpToPx(context,5));
        this.trend = textView;

        //占位，把日期选项推到右侧
        View smoothView = new View(context);
        LinearLayout.LayoutParams smoothViewParams = new LinearLayout.LayoutParams(0, 0);
        smoothViewParams.weight = 1;
        smoothView.setLayoutParams(smoothViewParams);
        tlinearLayout.addView(smoothView);

        // Holds the period tabs; updateItemViews removes and re-adds its children on every
        // reloadData.
        LinearLayout itemLayout = new LinearLayout(context);
        itemLayout.setOrientation(LinearLayout.HORIZONTAL);
        itemLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Fixed 30dp height; the 40dp-tall tabs added later are centered inside it by
        // CENTER_VERTICAL.
        LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(-2, LayoutUtils.dpToPx(context,30));
        itemLayoutParams.rightMargin = LayoutUtils.dpToPx(context,10);
        itemLayout.setLayoutParams(itemLayoutParams);
        tlinearLayout.addView(itemLayout);
        itemLayout.setId(R.id.price_chart_date_layout);
        this.itemLayout = itemLayout;

        DetailLineChartView detailLineChartView = new DetailLineChartView(context);
        detailLineChartView.setId(R.id.line_chart_view);
        LinearLayout.LayoutParams chartlayoutParams = new LinearLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context,194));
        chartlayoutParams.leftMargin=LayoutUtils.dpToPx(context, 16);
        chartlayoutParams.rightMargin=LayoutUtils.dpToPx(context, 16);
        detailLineChartView.setLayoutParams(chartlayoutParams);
        detailLineChartView.xCoordinate.grid.headVisible = false;
        detailLineChartView.xCoordinate.grid.endVisible = false;
        // Enables touch on the chart, which leads to the onTouched* callbacks that fill the
        // overlay.
        detailLineChartView.setCanTouch(true);
        // Hands the chart to the base class; the lineChartView field keeps the typed reference
        // used for the addDot, addLine and hideTouchLine calls here.
        setLineChartView(detailLineChartView);
        rootLayout.addView(detailLineChartView);
        lineChartView = detailLineChartView;

        // Order matters: initTags reads lineChartView's id and installs click handlers that use
        // lineChartView, and initTouch adds to topParentLayout, so both must run after those
        // fields are set.
        initTags(rootLayout, context);
        initTouch(context);
    }

    /**
     * Builds the legend under the chart as one packed horizontal chain: page flag, page text,
     * promo flag, promo text. The promo text doubles as a toggle button.
     */
    private void initTags(LinearLayout rootLayout, Context context) {
        ConstraintLayout linearLayout = new ConstraintLayout(context);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rootLayout.addView(linearLayout);
        this.tagLayout = linearLayout;

        View pageFlag = new View(context);
        pageFlag.setId(R.id.page_price_flag);

        TextView pagePriceText = new TextView(context);
        pagePriceText.setId(R.id.page_price_text);

        View promoFlag = new View(context);
        promoFlag.setId(R.id.promo_price_flag);

        TextView promoPriceText = new TextView(context);
        promoPriceText.setId(R.id.promo_price_text);

        // A 10x1dp colored bar serves as the line sample; startToStart 0 is ConstraintLayout's
        // PARENT_ID, which anchors the chain's head to the parent.
        ConstraintLayout.LayoutParams flagParams = new ConstraintLayout.LayoutParams(LayoutUtils.dpToPx(context,10), LayoutUtils.dpToPx(context,1));
        flagParams.topToTop = pagePriceText.getId();
        flagParams.bottomToBottom = pagePriceText.getId();
        flagParams.startToStart = 0;
        flagParams.endToStart = pagePriceText.getId();
        // CHAIN_PACKED keeps the four legend views together as one group instead of spreading them
        // across the width.
        flagParams.horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED;
        pageFlag.setLayoutParams(flagParams);
        // The same color as the main price dots drawn in updateCurrentData, so the legend sample
        // matches the page-price line.
        pageFlag.setBackgroundColor(Color.parseColor("#31C3B2"));
        linearLayout.addView(pageFlag);

        // Gap in dp between the page-price entry and the promo entry, applied as promoFlag's left
        // margin.
        int block = 40;

        ConstraintLayout.LayoutParams textParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        textParams.topToBottom = lineChartView.getId();
        textParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        textParams.startToEnd = pageFlag.getId();
        textParams.endToStart = promoFlag.getId();
        // The 22dp bottom margin sets the legend's distance from the panel's bottom edge.
        textParams.bottomMargin = LayoutUtils.dpToPx(getContext(), 22);
        textParams.leftMargin = LayoutUtils.dpToPx(getContext(), 5);
        pagePriceText.setLayoutParams(textParams);
        pagePriceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_11));
        pagePriceText.setTextColor(Color.parseColor("#6F6F70"));
        pagePriceText.setText("页面价");
        linearLayout.addView(pagePriceText);
        this.pagePriceText = pagePriceText;

        ConstraintLayout.LayoutParams promoFlagParams = new ConstraintLayout.LayoutParams(LayoutUtils.dpToPx(getContext(), 10), LayoutUtils.dpToPx(getContext(), 1));
        promoFlagParams.topToTop = pagePriceText.getId();
        promoFlagParams.bottomToBottom = pagePriceText.getId();
        promoFlagParams.startToEnd = pagePriceText.getId();
        promoFlagParams.endToStart = promoPriceText.getId();
        // Separates the two legend entries by block (40) dp.
        promoFlagParams.leftMargin = LayoutUtils.dpToPx(getContext(), block);
        promoFlag.setLayoutParams(promoFlagParams);
        promoFlag.setBackgroundColor(Color.parseColor("#FF703A"));
        linearLayout.addView(promoFlag);

        ConstraintLayout.LayoutParams promoParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, LayoutUtils.dpToPx(getContext(), 30));
        promoParams.topToTop = pagePriceText.getId();
        promoParams.bottomToBottom = pagePriceText.getId();
        promoParams.startToEnd = promoFlag.getId();
        promoParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        promoParams.leftMargin = LayoutUtils.dpToPx(getContext(), 5);
        promoPriceText.setLayoutParams(promoParams);
        promoPriceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_11));
        promoPriceText.setTextColor(Color.parseColor("#6F6F70"));
        promoPriceText.setText("到手价(多件)");
        // Starts selected, so the promo line is drawn by default; reset() restores this state.
        promoPriceText.setSelected(true);
        promoPriceText.setGravity(Gravity.CENTER);
        linearLayout.addView(promoPriceText);
        this.promoPriceText = promoPriceText;

        promoPriceText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击切换是否显示多件到手价
                boolean temp = !v.isSelected();
                // v is promoPriceText itself, so these two calls write the same flag.
                v.setSelected(temp);
                promoPriceText.setSelected(temp);
                // Listeners are told the new on/off state before the chart is redrawn.
                if (toCallBack() != null) {
                    toCallBack().onPromoPriceDataDisplay(temp);
                }
                // A selected entry uses the normal gray text; a deselected one uses the lighter
                // gray that unselected period tabs also use.
                if (temp) {
                    promoPriceText.setTextColor(Color.parseColor("#6F6F70"));
                } else {
                    promoPriceText.setTextColor(Color.parseColor("#C7C7C7"));
                }

                // The touch marker and overlay are hidden because their prices may refer to a line
                // that is about to change. The current period is then redrawn; this must follow
                // the flag flip because addDots and updateLineChartViewWithData read
                // promoPriceText.isSelected(). dataSource must contain selectedIndex here, or get
                // throws.
                lineChartView.hideTouchLine();
                touchPriceView.setVisibility(GONE);
                showData(dataSource.get(selectedIndex));
            }
        });

        // A tap anywhere on the panel outside a clickable child dismisses the touch marker and
        // overlay.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                lineChartView.hideTouchLine();
                touchPriceView.setVisibility(GONE);
            }
        });
    }

    /**
     * Returns the base class's callBack only when it implements this class's Callback, which adds
     * onPriceTrend. Otherwise it returns null, so callers must null-check.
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
     * Market ids 83 and 123 label the first legend entry as page price, and every other id as
     * single-item final price. For example, 83 gives "页面价" and 5 gives "到手价(单件)". The id is also
     * passed to the overlay, which uses the same two ids for its title.
     */
    public void setMarketId(int marketId) {
        if (marketId == 83 || marketId == 123) {
            subTitle = "页面价";
        } else {
            subTitle = "到手价(单件)";
        }

        pagePriceText.setText(subTitle);

        if (touchPriceView != null) {
            touchPriceView.setMarket(marketId);
        }
    }

    private TouchPriceView touchPriceView;

    /**
     * Creates the overlay hidden and bottom-aligned in topParentLayout, so it covers the header
     * area only while a touch reading is shown.
     */
    private void initTouch(Context context) {
        touchPriceView = new TouchPriceView(context);
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        touchPriceView.setLayoutParams(layoutParams);
        topParentLayout.addView(touchPriceView);
        touchPriceView.setVisibility(GONE);
    }

    @Override
    public void onLineChartViewTouch(boolean canTouch) {
        // Adds nothing beyond the interface's default behavior.
        NewLineChartView.Callback.super.onLineChartViewTouch(canTouch);
    }

    @Override
    public void onLineChartViewTouchState(boolean touching) {

        if (!touching) {
            touchPriceView.setVisibility(VISIBLE);
        } else {
            if (touchPriceView.getVisibility() == VISIBLE) {
                lineChartView.hideTouchLine();
                touchPriceView.setVisibility(GONE);
            } else {
                touchPriceView.setVisibility(VISIBLE);
            }
        }

    }

    @Override
    protected void onTouchedDate(long time) {
        super.onTouchedDate(time);

        // Shows the touched timestamp as a day-level date such as 2020-01-31 in the overlay.
        touchPriceView.showDate(DateUtils.dateFormat(time, "yyyy-MM-dd"));
    }

    @Override
    protected boolean showedPromoFlag() {
        // isShown() is true only while the legend and all its ancestors are visible and attached,
        // so a hidden legend reports no promo flag.
        return tagLayout.isShown();
    }

    @Override
    protected void onTouchedPagePrice(Double price, String data, String unit, boolean isShow) {
        // The base receives the call without isShown; the overlay works out its title on its own
        // from tagLayout.isShown().
        super.onTouchedPagePrice(price, data, unit);
        touchPriceView.showPagePrice(price, unit);
    }

    @Override
    protected void onTouchedNormalPromoPrice(Double price, String promoUrl, String content) {
        super.onTouchedNormalPromoPrice(price, promoUrl, content);
        // The normal promo price fills the overlay's single-item row.
        touchPriceView.showPrice(price, promoUrl, content);
    }

    @Override
    protected void onTouchedIsPromoPrice(Double price, String promoUrl, String content) {
        super.onTouchedIsPromoPrice(price, promoUrl, content);
        // The multi-item promo price fills the overlay's multi-item row.
        touchPriceView.showPromoPrice(price, promoUrl, content);
    }


    /**
     * Empty or null text clears and collapses the banner, so it takes no space; otherwise the
     * banner gets the styled text from setContent.
     */
    public void setRecommend(String recommend) {
        if (TextUtils.isEmpty(recommend)) {
            tvRecommend.setText(null);
            tvRecommend.setVisibility(GONE);
        } else {
            tvRecommend.setVisibility(VISIBLE);
            tvRecommend.setText(setContent(recommend));
        }
    }

    /**
     * Turns raw recommendation text into styled text in three steps. First it finds a leading
     * segment containing "到手价" and highlights it, enlarging the price inside it. Next it turns
     * each "[text;target]" into " text " and records text to target. Last it recolors each
     * recorded text. Full-width semicolons become spaces, so the output keeps their positions.
     */
    private SpannableString setContent(String reco) {
        String recostr = reco;
        Map<String, String> linkMap = new HashMap<>();
        String[] str = {};
        int startPric = -1;
        int endPric = -1;
        int priceFrontNumber = -1;
        int priceBackNumber = -1;
        int decimalPoint = -1;
        // Segments come from ASCII ";" first, with the first piece split again on full-width "；".
        // Only full-width "；" is tried when no ASCII ";" exists. Only str[0] is used afterwards.
        if (reco.contains(";")) {
            String subs0 = ";";
            str = reco.split(subs0);
            if (str.length > 0 && str[0].contains("；")) {
                String subs1 = "；";
                str = str[0].split(subs1);
            }
        }
        if (str.length == 0 && reco.contains("；")) {
            String subs2 = "；";
            str = reco.split(subs2);
        }

        // The highlighted range is the first segment's position and length within the original
        // text, recorded before the link rewriting below changes the text.
        if (str.length > 0 && str[0].contains("到手价")) {
            int indexOfSubStr = reco.indexOf(str[0]);
            startPric = indexOfSubStr;
            int indexOfSubStr2 = reco.indexOf(str[0]);

            endPric = indexOfSubStr2 + str[0].length();
            //金额正则
            String regex2 = ".\\w([0-9]+|[0-9]{1,3}(,[0-9]{3})*)(.[0-9]{1,2})?";
            Pattern pattern = Pattern.compile(regex2);
            // 进行匹配
            Matcher matcher = pattern.matcher(str[0]);
            while (matcher.find()) {
                priceFrontNumber = matcher.start();
                priceBackNumber = matcher.end();
                // decimalPoint is the first "." anywhere in the segment, not necessarily inside
                // the match. In the example above it is 6.
                if (str[0].contains(".")) {
                    int point2 = str[0].indexOf(".");
                    decimalPoint = point2;

                    // If the match starts right at the dot, the start moves back one so that the
                    // leading small-size character precedes the dot.
                    if (decimalPoint == priceFrontNumber) {
                        priceFrontNumber--;
                    }
                }
                // Only the first price match is used.
                break;
            }

        }

        // 把 [文字;链接] 替换成 " 文字 "，并记录文字对应的链接
        Pattern pattern = Pattern.compile("\\[{1}.+?;.+?\\]{1}");
        // 进行匹配
        while (true) {
            // The loop rewrites one bracket per pass. The second find on this pre-rewrite matcher
            // keeps the loop going only while the old text still held another bracket. For
            // example, "看[详情;x]吧" becomes "看 详情 吧" with the entry 详情 -> x.
            Matcher matcher = pattern.matcher(recostr);

            if (matcher.find()) {
                int begin = matcher.start();
                int end = matcher.end();
                String color = recostr.substring(begin, end);
                String color1 = color.replace("[", "").replace("]", "");
                String[] color2 = color1.split(";");
                if (color2.length >= 2) {
                    // A later bracket with the same text overwrites the earlier target in the map.
                    linkMap.put(color2[0], color2[1]);
                }
                recostr = recostr.replace(color, " " + color2[0] + " ");
            }
            if (!matcher.find()) {
                break;
            }
        }


        // One space replaces each "；", so the string length, and with it every computed offset,
        // stays the same.
        if (recostr.contains("；")) {
            recostr = recostr.replaceAll("；", " ");

        }

        SpannableString spannableString = new SpannableString(recostr);
        if (str.length > 0 && str[0].contains("到手价")) {
            // With the example "到手价¥99.9；比上月低", the range 0..8 gets the highlight color and bold.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6F00")), startPric, endPric, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), startPric, endPric, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // A price is sized only when its match starts after index 0. The example then gets
            // 11dp for "¥" (3..4), 17dp for "99" (4..6) and 11dp for ".9" (6..8). Without a dot,
            // the 17dp span runs to the match end.
            if (priceFrontNumber > 0 && priceBackNumber > 0) {
                spannableString.setSpan(new AbsoluteSizeSpan(LayoutUtils.dpToPx(getContext(), 11)), priceFrontNumber, priceFrontNumber + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(LayoutUtils.dpToPx(getContext(), 17)), priceFrontNumber + 1, decimalPoint > 0 ? decimalPoint : priceBackNumber, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                if (decimalPoint > 0) {
                    spannableString.setSpan(new AbsoluteSizeSpan(LayoutUtils.dpToPx(getContext(), 11)), decimalPoint, priceBackNumber, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }

            }
            // Everything after the highlighted segment, here from 8 on, gets the muted color at
            // 13dp.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#9C8B7B")), endPric, recostr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(LayoutUtils.dpToPx(getContext(), 13)), endPric, recostr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            // Without a leading final-price segment, the whole text is muted at 13dp.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#9C8B7B")), 0, recostr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(LayoutUtils.dpToPx(getContext(), 13)), 0, recostr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        Iterator<String> iterator = linkMap.keySet().iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            if (Uri.parse(linkMap.get(next)) != null) {
                // Lookarounds require whitespace on both sides, which the " text " rewrite above
                // provides. Only the first occurrence is recolored.
                String regex = "(?<=\\s)" + next + "(?=\\s)";
                try {
                    Pattern compile = Pattern.compile(regex);
                    Matcher matcher = compile.matcher(recostr);
                    if (matcher.find()) {
                        // This span only recolors the link text when drawn.
                        spannableString.setSpan(new ClickableSpan() {
                            @Override
                            public void updateDrawState(TextPaint paint) {
                                super.updateDrawState(paint);
                                paint.setColor(Color.parseColor("#FF3434"));
                            }

                            @Override
                            public void onClick(View widget) {

                            }
                        }, matcher.start(), matcher.end(), 0);
                    }
                } catch (PatternSyntaxException e) {
                    e.printStackTrace();
                }

            }
        }

        return spannableString;

    }


    @Override
    public void setSelectedIndex(int selectedIndex) {
        super.setSelectedIndex(selectedIndex);
        if (this.selectedIndex >= 0 && this.selectedIndex < itemviews.size()) {
            itemviews.get(this.selectedIndex).setTextColor(Color.parseColor("#C7C7C7"));
        }
        if (selectedIndex >= 0 && selectedIndex < dataSource.size()) {
            itemviews.get(selectedIndex).setTextColor(Color.parseColor("#6F6F70"));
            this.selectedIndex = selectedIndex;
        }
    }

    /**
     * Click handler for period tabs that reads the tab's index from its tag. It does nothing once
     * the weakly held view has been collected.
     */
    private class WeakDateClickListener implements OnClickListener {
        private WeakReference<PriceChartView> weakThis;

        public WeakDateClickListener(PriceChartView thiz) {
            weakThis = new WeakReference<>(thiz);
        }

        @Override
        public void onClick(View v) {
            if (weakThis.get() == null) {
                return;
            }
            // The tag is the Integer set in updateItemViews, so the unboxing cast matches.
            int index = (int) v.getTag();
            PriceChartView.this.setSelectedIndex(index);
        }
    }

    @Override
    protected void updatePriceTrend(PriceTrend trend, String priceTrend) {
        super.updatePriceTrend(trend, priceTrend);

        Drawable drawable = null;
        switch (trend) {
            case UP:
                drawable = getResources().getDrawable(com.wg.module_core.R.mipmap.icon_price_up);
                break;
            case DOWN:
                drawable = getResources().getDrawable(com.wg.module_core.R.mipmap.icon_price_down);
                break;
            case LOWEST:
                drawable = getResources().getDrawable(com.wg.module_core.R.mipmap.icon_price_lowest);
                break;
            case NOCHANGE:
                drawable = getResources().getDrawable(com.wg.module_core.R.mipmap.icon_price_no_change);
                break;
            default:
                break;
        }

        this.trend.setText(priceTrend);
        this.trend.setCompoundDrawablesWithIntrinsicBounds(drawable,
                null,
                null,
                null);

        if (toCallBack() != null) {
            toCallBack().onPriceTrend(trend);
        }
    }

    @Override
    protected void updateCurrentData(BaseData data) {
        super.updateCurrentData(data);

        lineChartView.removeData();
        if (data.pricePoints != null && !data.pricePoints.isEmpty()) {
            for (PointF center : data.pricePoints) {
                lineChartView.addDot(
                        new DetailLineChartView.Dot(
                                center,
                                Color.parseColor("#31C3B2"),
                                false,
                                1
                        )
                );
            }
        }
    }

    @Override
    protected void addDots(BaseData data, PointF minPoint, PointF maxPoint, PointF pricePoint) {
        super.addDots(data, minPoint, maxPoint, pricePoint);

        if (data.minPrice == data.maxPrice) {
            lineChartView.addDot(new DetailLineChartView.Dot(
                    minPoint,
                    Color.parseColor("#FF9F22")
                    , false
                    , 0
            ));
        } else {
            lineChartView.addDot(new DetailLineChartView.Dot(
                    minPoint,
                    Color.parseColor("#31C3B2"),
                    true,
                    0
            ));
            lineChartView.addDot(new DetailLineChartView.Dot(
                    maxPoint,
                    Color.parseColor("#F24343"),
                    true,
                    0
            ));
        }
        // A promo dot is added at pricePoint only when the promo minimum is positive, below the
        // page minimum, and the promo legend entry is selected. For example, promo 89 against a
        // minimum of 99 adds it.
        if (data.promoMinPrice > 0 && data.promoMinPrice < data.minPrice && promoPriceText.isSelected()) {
            lineChartView.addDot(new DetailLineChartView.Dot(
                    pricePoint,
                    Color.parseColor("#FF970F"),
                    true,
                    0
            ));
        }
    }

    @Override
    protected void updateLineChartViewWithData(BaseData data) {
        super.updateLineChartViewWithData(data);
        if (promoPriceText.isSelected() && data.promoPoints != null && !data.promoPoints.isEmpty()) {
            NewLineChartView.Lines promoLines = new NewLineChartView.Lines();
            promoLines.area = false;
            promoLines.color = Color.parseColor("#FFFF463D");
            lineChartView.addLine(data.promoPoints, promoLines);
        }
        if (data.points != null && !data.points.isEmpty()) {
            lineChartView.addLine(data.points, null);
        }

        lineChartView.reloadData();

        // Legend visibility follows whether promo data exists, not the toggle state, so a user who
        // switched the promo line off can still switch it back on.
        setPromoLineFlagHidden(data.promoPoints == null || data.promoPoints.isEmpty());
    }

    /**
     * Restores the promo toggle to on with its normal color; it does not redraw, so the next
     * drawing pass picks it up.
     */
    public void reset() {
        promoPriceText.setSelected(true);
        promoPriceText.setTextColor(Color.parseColor("#6F6F70"));
    }

    /**
     * The chart's bottom margin grows from 16.5dp to 35.5dp when the legend is hidden, which keeps
     * spacing below the chart.
     */
    private void setPromoLineFlagHidden(boolean hidden) {
        LinearLayout.LayoutParams lineChartViewLayoutParams = (LinearLayout.LayoutParams) lineChartView.getLayoutParams();
        if (hidden) {
            tagLayout.setVisibility(GONE);
            lineChartViewLayoutParams.bottomMargin = LayoutUtils.dpToPx(getContext(), 35.5f);
        } else {
            lineChartViewLayoutParams.bottomMargin = LayoutUtils.dpToPx(getContext(), 16.5f);
            tagLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Passes all five inputs unchanged to BaseData, which holds the per-period data that the
     * drawing hooks read.
     */
    public static class Data extends BaseData {
        public Data(PriceHistory currentPriceHistory, PriceHistory last5DaysPriceHistory, List<PromoHistory> promoHistories, PriceAnalysis priceAnalysis, PriceTrend trend) {
            super(currentPriceHistory, last5DaysPriceHistory, promoHistories, priceAnalysis, trend);
        }
    }

    /**
     * Adds a price-trend notification to the base callback; the default is a no-op, so
     * implementers override only what they need.
     */
    public interface Callback extends CommonPriceChartLineView.CallBack {
        default void onPriceTrend(PriceTrend trend) {

        }
    }


    /**
     * Rebuilds the period tabs and clears any touch reading. It does not select a tab, so callers
     * still need setSelectedIndex to highlight one.
     */
    public void reloadData() {
        updateItemViews();
        if (lineChartView != null) {
            lineChartView.hideTouchLine();
        }
        if (touchPriceView != null) {
            touchPriceView.setVisibility(GONE);
        }
    }

    /**
     * Removes the previous tabs, then creates one gray tab per dataSource entry, tagged with its
     * index. For three periods the tags are 0, 1 and 2. Null or empty data leaves no tabs.
     */
    private void updateItemViews() {

        for (View view : itemviews) {
            itemLayout.removeView(view);
        }
        itemviews.clear();
        if (dataSource == null || dataSource.isEmpty()) {
            return;
        }
        for (int i = 0; i < dataSource.size(); i++) {
            BaseData data = dataSource.get(i);
            TextView viewIndex = new TextView(getContext());
            viewIndex.setLayoutParams(new LinearLayout.LayoutParams(-2, LayoutUtils.dpToPx(getContext(), 40)));
            viewIndex.setGravity(Gravity.CENTER);
            viewIndex.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12));
            viewIndex.setTextColor(Color.parseColor("#C7C7C7"));
            viewIndex.setText(data.periodName);
            viewIndex.setTag(i);
            viewIndex.setOnClickListener(new PriceChartView.WeakDateClickListener(PriceChartView.this));
            viewIndex.setPadding(LayoutUtils.dpToPx(getContext(), 9), 0, LayoutUtils.dpToPx(getContext(), 9), 0);
            itemLayout.addView(viewIndex);
            itemviews.add(viewIndex);
        }
    }

    /**
     * Overlay that shows the touched date and up to three price rows (page, single-item and
     * multi-item). A row is hidden when its price is null.
     */
    private class TouchPriceView extends LinearLayout {

        public TouchPriceView(Context context) {
            super(context);
            inflate(context, R.layout.touch_price_view_layout, this);
            dateTV = findViewById(R.id.price_touch_date);
            pagePriceTV = findViewById(R.id.page_price);
            priceTV = findViewById(R.id.price);
            promoPriceTV = findViewById(R.id.promo_price);
            pagePriceLayout = findViewById(R.id.page_price_layout);
            priceLayout = findViewById(R.id.price_layout);
            promoPriceLayout = findViewById(R.id.promo_price_layout);
        }

        /**
         * Defaults to 0 until setMarketId forwards an id; it only affects the page-price title.
         */
        private int market;

        public void setMarket(int market) {
            this.market = market;
        }

        private TextView dateTV;
        private TextView pagePriceTV;
        private TextView priceTV;
        private TextView promoPriceTV;

        private ConstraintLayout pagePriceLayout;
        private ConstraintLayout priceLayout;
        private ConstraintLayout promoPriceLayout;

        public void showDate(String date) {
            dateTV.setText(date);
        }

        public void showPagePrice(Double price, String unit) {
            // Uses the legend's current visibility as isShow.
            showPagePrice(tagLayout.isShown(), price, unit);
        }

        /**
         * Market 83 or 123 always shows "页面价". Other markets show "到手价/页面价" while the legend is
         * hidden, because no separate promo line is then shown, and "页面价" otherwise. The price,
         * prefixed by unit, is appended in bold dark text after "：".
         */
        public void showPagePrice(boolean isShow, Double price, String unit) {
            if (price == null) {
                pagePriceTV.setVisibility(GONE);
                pagePriceLayout.setVisibility(GONE);
            } else {
                String title;
                if (market == 83 || market == 123) {
                    title = "页面价";
                } else {
                    if (!isShow) {
                        title = "到手价/页面价";
                    } else {
                        title = "页面价";
                    }
                }
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append(title.concat("："));
                String priceStr = String.format("%s%s", unit, GWDHelper.formatPriceNum(price, "0.##"));
                SpannableString spannableString = new SpannableString(priceStr);
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#3d4147"));
                spannableString.setSpan(styleSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(foregroundColorSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(spannableString);
                pagePriceTV.setText(spannableStringBuilder);
                pagePriceTV.setVisibility(VISIBLE);
                pagePriceLayout.setVisibility(VISIBLE);
            }
        }

        /**
         * Single-item row: a bold price after the label, with optional content appended after two
         * spaces. A null price collapses the row and clears its text.
         */
        public void showPrice(Double price, String unit, String content) {
            if (price == null) {
                priceLayout.setVisibility(GONE);
                priceTV.setText(null);
            } else {
                priceLayout.setVisibility(VISIBLE);

                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append("到手价(单件)：");
                String priceStr = String.format("%s%s", unit, GWDHelper.formatPriceNum(price, "0.##"));
                SpannableString spannableString = new SpannableString(priceStr);
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#3d4147"));
                spannableString.setSpan(styleSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(foregroundColorSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(spannableString);
                if (!TextUtils.isEmpty(content)) {
                    spannableStringBuilder.append(String.format("  %s", content));
                }
                priceTV.setText(spannableStringBuilder);
            }
        }

        /**
         * Multi-item row, built the same way as showPrice under its own label.
         */
        public void showPromoPrice(Double price, String unit, String content) {
            if (price == null) {
                promoPriceLayout.setVisibility(GONE);
                promoPriceTV.setText(null);
            } else {
                promoPriceLayout.setVisibility(VISIBLE);

                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append("到手价(多件)：");
                String priceStr = String.format("%s%s", unit, GWDHelper.formatPriceNum(price, "0.##"));
                SpannableString spannableString = new SpannableString(priceStr);
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#3d4147"));
                spannableString.setSpan(styleSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(foregroundColorSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(spannableString);

                if (!TextUtils.isEmpty(content)) {
                    spannableStringBuilder.append(String.format("  %s", content));
                }
                promoPriceTV.setText(spannableStringBuilder);
            }
        }

    }

}

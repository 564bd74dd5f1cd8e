/*
 * Shows a product's recommendation block: a promo label icon beside a price line, a spacer, and a
 * row with a small dot and a text of offer tips whose keywords are highlighted and can be tapped.
 * The child views are built once in the constructor and kept in fields. setData only stores a
 * RecommendData, and the views change only when refreshPrice reads it. refreshPrice may pull a 到手价
 * amount out of the text into the price line and strip that prefix, then colours each keyword it
 * finds and reports taps to the OnKeywordClickListener set with setCallBack.
 */
package com.gallavan.app.detail.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.gallavan.app.detail.R;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.core.util.ScreenUtil;
import com.gallavan.core.view.GWDTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Children are placed only through ConstraintLayout constraints built in code, so each child gets
 * an id before another child's constraints refer to it.
 */
public class DefaultRecommendView extends ConstraintLayout {

    /**
     * Text view inside the tip row; refreshPrice replaces its text with the spanned tip text.
     */
    private TextView keywordView;
    /**
     * Row holding the dot and keywordView; it stays hidden until refreshPrice sees non-empty text.
     */
    private LinearLayout tipLayout;
    private TextView priceView;

    /**
     * Last value passed to setData; refreshPrice returns at once while it is null.
     */
    private RecommendData data;
    /**
     * May be null, in which case keyword taps do nothing.
     */
    private OnKeywordClickListener callBack;

    public interface OnKeywordClickListener {
        /**
         * originText is the keyword's key in keywordMap, not the highlighted text; allTexts holds
         * the keys of every level in keywordMap.
         */
        void onKeywordClick(String originText, List<String> allTexts);
    }

    /**
     * keywordMap maps a level to a map from keyword key to the text to look for in the tip;
     * refreshPrice highlights that text and reports the key.
     */
    public static class RecommendData {
        // 商品价格
        public Double price;
        // 商品推荐内容
        public String text;
        // 关键词
        public Map<Integer, Map<String, String>> keywordMap;


        public RecommendData(Double price, String text, Map<Integer, Map<String, String>> keywordMap, Boolean g_vip, int source, String msg) {
            this.price = price;
            this.text = text;
            this.keywordMap = keywordMap;
        }
    }

    public DefaultRecommendView(Context context) {
        this(context, null);
    }

    public DefaultRecommendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.setBackgroundColor(Color.WHITE);

        GWDTextView priceView = new GWDTextView(context);
        priceView.setId(R.id.price);
        ImageView labelView = new ImageView(context);
        labelView.setId(R.id.label);
        labelView.setImageResource(R.drawable.detail_zdm_promo_label_icon);

        ConstraintLayout.LayoutParams labelLayoutParams = new LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        // Top and bottom are both tied to the price view, so the label is centred vertically on
        // the price line; startToStart 0 is the parent id.
        labelLayoutParams.topToTop = priceView.getId();
        labelLayoutParams.bottomToBottom = priceView.getId();
        labelLayoutParams.startToStart = 0;
        labelLayoutParams.leftMargin = this.getResources().getDimensionPixelSize(R.dimen.qb_px_15);
        labelLayoutParams.bottomMargin = this.getResources().getDimensionPixelSize(R.dimen.qb_px_1);
        labelView.setLayoutParams(labelLayoutParams);

        this.addView(labelView);

        priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelSize(R.dimen.qb_px_13));
        priceView.setTextColor(Color.parseColor("#FF463D"));
        priceView.setPadding(0, this.getResources().getDimensionPixelSize(R.dimen.qb_px_1), 0, 0);
        priceView.setGravity(Gravity.CENTER);
        priceView.setGravity(Gravity.CENTER);
        LayoutParams priceViewLayoutParams = new LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        priceViewLayoutParams.startToEnd = labelView.getId();
        priceViewLayoutParams.topToTop = 0;
        priceViewLayoutParams.rightMargin = this.getResources().getDimensionPixelSize(R.dimen.qb_px_15);
        priceViewLayoutParams.goneRightMargin = this.getResources().getDimensionPixelSize(R.dimen.qb_px_15);
        priceViewLayoutParams.leftMargin = this.getResources().getDimensionPixelSize(R.dimen.qb_px_3);
        priceViewLayoutParams.topMargin = this.getResources().getDimensionPixelSize(R.dimen.qb_px_12);
        priceView.setLayoutParams(priceViewLayoutParams);

        // Initial text; refreshPrice only overwrites it when it extracts an amount from a 到手价
        // text.
        priceView.setText("优惠详情");

        this.addView(priceView);


        this.priceView = priceView;

        View blankView = new View(context);
        blankView.setId(R.id.blank_view);

        // Fixed-height spacer so the tip row sits a set distance below the price line.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, this.getResources().getDimensionPixelSize(R.dimen.qb_px_5p5));
        layoutParams.topToBottom = this.priceView.getId();
        blankView.setLayoutParams(layoutParams);
        this.addView(blankView);

        LinearLayout llLayout = new LinearLayout(context);
        llLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams tipLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tipLayoutParams.topToBottom = blankView.getId();
        tipLayoutParams.rightMargin = this.getResources().getDimensionPixelSize(R.dimen.qb_px_15);
        tipLayoutParams.leftMargin = this.getResources().getDimensionPixelSize(R.dimen.qb_px_15);
        llLayout.setLayoutParams(tipLayoutParams);

        this.addView(llLayout);

        this.tipLayout = llLayout;

        View tipView = new View(context);
        tipView.setBackgroundResource(R.drawable.detail_recommend_tip_background);
        // 3dp square dot, offset by margins to line up with the first line of tip text.
        LinearLayout.LayoutParams tipViewParams = new LinearLayout.LayoutParams(ScreenUtil.dpToPx(context, 3.0F), ScreenUtil.dpToPx(context, 3.0F));
        tipViewParams.leftMargin = this.getResources().getDimensionPixelSize(R.dimen.qb_px_7);
        tipViewParams.topMargin = this.getResources().getDimensionPixelSize(R.dimen.qb_px_7);
        tipView.setLayoutParams(tipViewParams);
        this.tipLayout.addView(tipView);

        TextView tipTextView = new TextView(context);
        tipTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelSize(R.dimen.qb_px_12));
        tipTextView.setTextColor(Color.parseColor("#6F6F70"));
        // Zero width with weight 1 lets the text fill the space left after the dot and wrap inside
        // the row.
        LinearLayout.LayoutParams keywordLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        keywordLayoutParams.weight = 1;
        keywordLayoutParams.leftMargin = this.getResources().getDimensionPixelSize(R.dimen.qb_px_6);
        tipTextView.setLayoutParams(keywordLayoutParams);

        this.tipLayout.addView(tipTextView);
        // Needed so the ClickableSpans set in refreshPrice receive taps.
        tipTextView.setMovementMethod(LinkMovementMethod.getInstance());
        this.keywordView = tipTextView;

        this.tipLayout.setVisibility(GONE);

    }

    /**
     * Call this after setData, because setData alone does not touch the views. Null or empty text
     * hides the tip row and leaves the price line as it was.
     */
    public void refreshPrice() {
        if (data == null) {
            return;
        }
        if (TextUtils.isEmpty(data.text)) {
            this.tipLayout.setVisibility(GONE);
            return;
        } else {
            this.tipLayout.setVisibility(VISIBLE);
        }
        String text = data.text;

        if (text.startsWith("到手价")) {
            // Finds the first currency symbol followed by a number with up to two decimals. In
            // '到手价：¥199.5；满减' it matches '¥199.5', so the price line becomes '到手价: ¥199.5'. The
            // extra symbol comes from PriceFormatter.
            String regEx = "[¥|￥|" + PriceFormatter.getCurrencySymbol(null) + "][1-9]([0-9]+)?(\\.[0-9]{1,2})?|(^(0){1})|[0-9]\\.[0-9]([0-9])?";

            // 编译正则表达式
            Pattern pat = Pattern.compile(regEx);
            Matcher mat = pat.matcher(data.text);
            if (mat.find()) {//寻找第一个子序列与该匹配器的模式相匹配的子序列的搜索操作
                // 获取子字符串中间的过程：mat.start()：起始角标、mat.end()：结束角标
                String myPrice = String.format("到手价: %s", data.text.substring(mat.start(), mat.end()));//可获取到手价
                this.priceView.setText(myPrice);
                this.priceView.setVisibility(VISIBLE);

                // 清洗：去掉开头的到手价及其后第一个分隔符之前的内容
                String myPriceReg = "^到手价[:|：][¥|￥|" + PriceFormatter.getCurrencySymbol(null) + "]([1-9]([0-9]+)?(\\.[0-9]{1,2})?|(^(0){1})|[0-9]\\.[0-9]([0-9])?)";
                // 编译正则表达式
                Pattern myPricePat = Pattern.compile(myPriceReg);
                Matcher myPriceMat = myPricePat.matcher(text);
                if (myPriceMat.find()) {
                    // In the example, removing "到手价：¥199.5" leaves "；满减", and the next line cuts
                    // through the first "；", leaving "满减"; later "；" stay between their items. With
                    // no "；", indexOf gives -1 and the text is kept whole.
                    text = text.replace(text.substring(myPriceMat.start(), myPriceMat.end()), "");
                    text = text.substring(text.indexOf("；") + 1);
                }
            } else {
                // No amount found: the price line is hidden only when there is no price either;
                // otherwise it keeps its current text and visibility.
                if (data.price == null) {
                    this.priceView.setVisibility(GONE);
                }
            }
        } else {
            // The same rule applies when the text has no 到手价 prefix.
            if (data.price == null) {
                this.priceView.setVisibility(GONE);
            }
        }
        // 去掉末尾的分隔符
        if (text.endsWith("；")) {
            // For example, '满减；' becomes '满减', so no trailing separator is shown.
            text = text.substring(0, text.length() - 1);
        }

        SpannableString ssb = new SpannableString(text);
        if (data.keywordMap != null && !data.keywordMap.isEmpty()) {
            // Collected first so that every tap reports the full set of keys, whichever keyword
            // was tapped.
            List<String> allKeywords = new ArrayList<>();
            for (Integer level : data.keywordMap.keySet()) {
                List<String> currentLevel = new ArrayList<>();
                Map<String, String> currentMap = data.keywordMap.get(level);
                for (String keywordKey : currentMap.keySet()) {
                    currentLevel.add(keywordKey);
                }
                allKeywords.addAll(currentLevel);
            }

            for (Integer level : data.keywordMap.keySet()) {
                Map<String, String> currentMap = data.keywordMap.get(level);
                for (String keywordKey : currentMap.keySet()) {
                    // Only the first occurrence of each value is marked; later repeats stay plain
                    // text.
                    if (text.contains(currentMap.get(keywordKey))) {
                        int start = text.indexOf(currentMap.get(keywordKey));
                        int end = text.indexOf(currentMap.get(keywordKey)) + currentMap.get(keywordKey).length();
                        // keywordKey is captured for each iteration, so each span reports its own
                        // key.
                        ClickableSpan clickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                if (callBack != null) {
                                    callBack.onKeywordClick(keywordKey, allKeywords);
                                }
                            }
                        };
                        ssb.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF463D"));
                        // Same red as the price text, marking the keyword as tappable.
                        ssb.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        this.keywordView.setText(ssb);
    }


    public void setCallBack(OnKeywordClickListener callBack) {
        this.callBack = callBack;
    }

    public void setData(RecommendData data) {
        this.data = data;
    }
}

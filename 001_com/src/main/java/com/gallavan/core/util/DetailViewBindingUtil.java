/*
 * Builds product titles as SpannableStrings that put a rounded, colored label before the title
 * text. The label is the market's pretle text when non-empty, otherwise "自营" when the market is
 * self-run, otherwise "旗舰店" when it is pro. With no market, or none of these cases, the plain
 * title is used. The two TextView setters run the same builder and differ only in their intended
 * screens. The Pair-returning overload also reports where the title begins after the label, so
 * callers can style or measure the title part.
 */
package com.gallavan.core.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.Product;
import com.gallavan.core.AppManager;
import com.wg.module_core.R;

public class DetailViewBindingUtil {

    /**
     * 适用列表页,设置title
     */
    public static void setProductTitle(TextView textView, Product product){

        // A null view is ignored, so callers can pass unbound or optional views without checking.
        if (null == textView){
            return;
        }

        SpannableString titleSpannableString = getProductTitleSpanByType(product);
        textView.setText(titleSpannableString);

    }

    /**
     * 适用详情页,设置title
     */
    public static void setDetailProductTitle(TextView textView,Product product){

        if (null == textView){
            return;
        }

        SpannableString titleSpannableString = getProductTitleSpanByType(product);
        textView.setText(titleSpannableString);
    }

    /**
     * 根据不同类型显示title
     */
    public static SpannableString getProductTitleSpanByType(Product product){

        // A null product yields null rather than an empty span, and both setters pass that
        // straight to setText.
        if (null == product){
            return null;
        }

        // A null title becomes "" so the label concatenations below never insert the text "null".
        String titleString = product.getTitle() == null ? "" : product.getTitle();
        SpannableString titleSpannableString = new SpannableString(TextUtils.isEmpty(titleString)? "": titleString);
        Market market = product.getMarket();

        if (market != null){

            // The market's own pretle label takes priority over the self-run and flagship flags,
            // which are consulted only when it is empty.
            if (!TextUtils.isEmpty(market.getPretle())){//有标签
                String pretleString = market.getPretle();
                titleSpannableString = new SpannableString(pretleString + " " + titleString);
                // The span covers only the label characters and not the separating space; colors
                // are resolved against the current top activity, and the dimensions come from
                // dimen resources.
                titleSpannableString.setSpan(new RoundBackgroundColorSpan(
                        LayoutUtils.color(AppManager.shared().getTopActivity(),R.color.list_detail_title_before_label_text_color),
                        LayoutUtils.dpToPx(R.dimen.qb_px_2),
                        LayoutUtils.dpToPx(R.dimen.qb_px_10),
                        LayoutUtils.color(AppManager.shared().getTopActivity(),R.color.list_detail_title_before_label_color1),
                        LayoutUtils.color(AppManager.shared().getTopActivity(),R.color.list_detail_title_before_label_color2)
                ), 0, pretleString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }else {//无标签
                // isSelf is checked before isPro, so a market with both flags gets "自营"; the span
                // end of 2 equals that label's length.
                if (market.isSelf()){ //自营

                    titleSpannableString = new SpannableString("自营" + " " + titleString);
                    titleSpannableString.setSpan(new RoundBackgroundColorSpan(
                            LayoutUtils.color(AppManager.shared().getTopActivity(),R.color.list_detail_title_before_label_text_color),
                            LayoutUtils.dpToPx(R.dimen.qb_px_2),
                            LayoutUtils.dpToPx(R.dimen.qb_px_10),
                            LayoutUtils.color(AppManager.shared().getTopActivity(),R.color.list_detail_title_before_label_color1),
                            LayoutUtils.color(AppManager.shared().getTopActivity(),R.color.list_detail_title_before_label_color2)
                    ), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }else if (market.isPro()){//旗舰店

                    // The span end of 3 matches the three characters of "旗舰店".
                    titleSpannableString = new SpannableString("旗舰店" + " " + titleString);
                    titleSpannableString.setSpan(new RoundBackgroundColorSpan(
                            LayoutUtils.color(AppManager.shared().getTopActivity(),R.color.list_detail_title_before_label_text_color),
                            LayoutUtils.dpToPx(R.dimen.qb_px_2),
                            LayoutUtils.dpToPx(R.dimen.qb_px_10),
                            LayoutUtils.color(AppManager.shared().getTopActivity(),R.color.list_detail_title_before_label_color1),
                            LayoutUtils.color(AppManager.shared().getTopActivity(),R.color.list_detail_title_before_label_color2)
                    ), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

        }

        // When the market is null or matches no label case, the unlabeled title built above is
        // returned unchanged.
        return titleSpannableString;

    }

    /**
     * 适用列表页及详情页标题
     */
    public static Pair<Integer,SpannableString> getProductTitleSpanByType(CharSequence titleCharSequence, Market market){

        // The span is built before the null check on the next line, relying on TextUtils.isEmpty
        // treating null as empty; the reassignment afterwards only protects the label
        // concatenations.
        SpannableString titleSpannableString = new SpannableString(TextUtils.isEmpty(titleCharSequence)? "": titleCharSequence);
        if (titleCharSequence == null){ titleCharSequence = ""; }
        // titleRank is the index where the title starts inside the returned text; it stays 0 when
        // no label is prepended.
        int titleRank = 0;

        if (market != null){

            if (!TextUtils.isEmpty(market.getPretle())){//有标签

                String pretleString = market.getPretle();
                // The label length plus one for the space; for a two-character pretle the span
                // covers 0..2 and the title starts at 3.
                titleRank = pretleString.length() + 1;
                titleSpannableString = new SpannableString(pretleString + " " + titleCharSequence);
                titleSpannableString.setSpan(new RoundBackgroundColorSpan(
                        LayoutUtils.color(AppManager.shared().getTopActivity(),R.color.list_detail_title_before_label_text_color),
                        LayoutUtils.dpToPx(R.dimen.qb_px_2),
                        LayoutUtils.dpToPx(R.dimen.qb_px_10),
                        LayoutUtils.color(AppManager.shared().getTopActivity(),R.color.list_detail_title_before_label_color1),
                        LayoutUtils.color(AppManager.shared().getTopActivity(),R.color.list_detail_title_before_label_color2)
                ), 0, pretleString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }else {//无标签

                if (market.isSelf()){ //自营

                    // "自营" is 2 characters plus the space, so the title starts at 3.
                    titleRank = 3;
                    titleSpannableString = new SpannableString("自营" + " " + titleCharSequence);
                    titleSpannableString.setSpan(new RoundBackgroundColorSpan(
                            LayoutUtils.color(AppManager.shared().getTopActivity(),R.color.list_detail_title_before_label_text_color),
                            LayoutUtils.dpToPx(R.dimen.qb_px_2),
                            LayoutUtils.dpToPx(R.dimen.qb_px_10),
                            LayoutUtils.color(AppManager.shared().getTopActivity(),R.color.list_detail_title_before_label_color1),
                            LayoutUtils.color(AppManager.shared().getTopActivity(),R.color.list_detail_title_before_label_color2)
                    ), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }else if (market.isPro()){//旗舰店

                    // "旗舰店" is 3 characters plus the space, so the title starts at 4.
                    titleRank = 4;
                    titleSpannableString = new SpannableString("旗舰店" + " " + titleCharSequence);
                    titleSpannableString.setSpan(new RoundBackgroundColorSpan(
                            LayoutUtils.color(AppManager.shared().getTopActivity(),R.color.list_detail_title_before_label_text_color),
                            LayoutUtils.dpToPx(R.dimen.qb_px_2),
                            LayoutUtils.dpToPx(R.dimen.qb_px_10),
                            LayoutUtils.color(AppManager.shared().getTopActivity(),R.color.list_detail_title_before_label_color1),
                            LayoutUtils.color(AppManager.shared().getTopActivity(),R.color.list_detail_title_before_label_color2)
                    ), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

            }

        }

        // first is the title's start offset, second is the full styled text.
        return Pair.create(titleRank,titleSpannableString);

    }

}

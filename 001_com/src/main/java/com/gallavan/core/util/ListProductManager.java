/*
 * Builds list-item product titles as SpannableStrings with a leading badge. An out-of-stock
 * QWProduct gets an image icon and returns at once. Otherwise the market supplies a text label
 * drawn with RoundBackgroundColorSpan: its own pretle text first, then "自营" for self markets, then
 * "旗舰店" for pro markets. The newer variant prefers getListTitle and can additionally prepend an
 * HJXBProduct icon. Colours come from the top activity and icon spacing from the shared context.
 */
package com.gallavan.core.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;

import com.gallavan.app.enty.HJXBProduct;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.core.AppManager;
import com.gallavan.core.view.spans.CenterAlignImageSpan;
import com.wg.module_core.R;

/**
 *列表数据
 */

public class ListProductManager {


    /**
     * Passes type 0, which selects the stk_icon drawable for the out-of-stock case.
     */
    public static SpannableString getProductTitleWithList(Product product) {
        return getProductTitleSpanByType(product, 0);
    }
    private static SpannableString getProductTitleSpanByType(Product product, int type) {
        if (product == null) {
            return null;
        }
        String title = product.getTitle();
        SpannableString span = new SpannableString(title);
        // Stock state is consulted only for QWProduct; other product types never get this icon.
        boolean isStkOut = product instanceof QWProduct ? product.isStkOut() : false;
        if (isStkOut) {
            // The leading space is the placeholder character the image span draws over, covering
            // range 0 to 1.
            SpannableString spannable = new SpannableString(" " + title);
            if (type == 1) {
                spannable.setSpan(new CenterAlignImageSpan(R.mipmap.detail_stk_icon, 0, LayoutUtils.dpToPx(AppManager.shared().sharedContext(), 4.0f)), 0, 1, 1);
            } else {
                spannable.setSpan(new CenterAlignImageSpan(R.mipmap.stk_icon, 0, LayoutUtils.dpToPx(AppManager.shared().sharedContext(), 4.0f)), 0, 1, 1);
            }
            return spannable;
        }

        Market market = product.getMarket();

        // Without a market, the plain title is returned unlabelled.
        if (market == null) {
            return span;
        }
        // The label span covers only the label characters, not the joining space. Example: pretle
        // "ABC" with title "Tea" gives "ABC Tea", spanned over 0 to 3; the fixed labels use 2 and
        // 3 to match their character counts.
        if (!TextUtils.isEmpty(market.getPretle())) {
            String pretle = market.getPretle();
            SpannableString spannable = new SpannableString(pretle + " " + title);
            RoundBackgroundColorSpan span2 = new RoundBackgroundColorSpan(LayoutUtils.color(AppManager.shared().getTopActivity(), R.color.list_detail_title_before_label_text_color), LayoutUtils.dpToPx(R.dimen.qb_px_2), LayoutUtils.dpToPx(R.dimen.qb_px_10), LayoutUtils.color(AppManager.shared().getTopActivity(), R.color.list_detail_title_before_label_color1), LayoutUtils.color(AppManager.shared().getTopActivity(), R.color.list_detail_title_before_label_color2));
            spannable.setSpan(span2, 0, pretle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannable;
        } else if (market.isSelf()) {
            SpannableString spannable = new SpannableString("自营" + " " + title);
            RoundBackgroundColorSpan span2 = new RoundBackgroundColorSpan(LayoutUtils.color(AppManager.shared().getTopActivity(), R.color.list_detail_title_before_label_text_color), LayoutUtils.dpToPx(R.dimen.qb_px_2), LayoutUtils.dpToPx(R.dimen.qb_px_10), LayoutUtils.color(AppManager.shared().getTopActivity(), R.color.list_detail_title_before_label_color1), LayoutUtils.color(AppManager.shared().getTopActivity(), R.color.list_detail_title_before_label_color2));
            spannable.setSpan(span2, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannable;
        } else if (market.isPro()) {
            SpannableString spannable = new SpannableString("旗舰店" + " " + title);
            RoundBackgroundColorSpan span2 = new RoundBackgroundColorSpan(LayoutUtils.color(AppManager.shared().getTopActivity(), R.color.list_detail_title_before_label_text_color), LayoutUtils.dpToPx(R.dimen.qb_px_2), LayoutUtils.dpToPx(R.dimen.qb_px_10), LayoutUtils.color(AppManager.shared().getTopActivity(), R.color.list_detail_title_before_label_color1), LayoutUtils.color(AppManager.shared().getTopActivity(), R.color.list_detail_title_before_label_color2));
            spannable.setSpan(span2, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannable;
        }
        // A market with no pretle and neither flag set leaves the title plain.
        return span;
    }


    public static SpannableString getProductTitleWithListNew(Product product) {
        return getProductTitleSpanByTypeNew(product, 0);
    }

    private static SpannableString getProductTitleSpanByTypeNew(Product product, int type) {
        if (product == null) {
            return null;
        }
        // An empty list title falls back to the regular title.
        String title = product.getListTitle();
        if (TextUtils.isEmpty(title)){
            title=product.getTitle();
        }
        SpannableString span = new SpannableString(title);
        boolean isStkOut = product instanceof QWProduct ? product.isStkOut() : false;
        if (isStkOut) {
            SpannableString spannable = new SpannableString(" " + title);
            if (type == 1) {
                spannable.setSpan(new CenterAlignImageSpan(R.mipmap.detail_stk_icon, 0, LayoutUtils.dpToPx(AppManager.shared().sharedContext(), 4.0f)), 0, 1, 1);
            } else {
                spannable.setSpan(new CenterAlignImageSpan(R.mipmap.stk_icon, 0, LayoutUtils.dpToPx(AppManager.shared().sharedContext(), 4.0f)), 0, 1, 1);
            }
            return spannable;
        }

        Market market = product.getMarket();

        // Unlike the older variant, the labelled result is kept in span instead of being returned,
        // so the HJXBProduct step below can still prepend its icon.
        if (market != null) {
            if (!TextUtils.isEmpty(market.getPretle())) {
                String pretle = market.getPretle();
                SpannableString spannable = new SpannableString(pretle + " " + title);
                RoundBackgroundColorSpan span2 = new RoundBackgroundColorSpan(LayoutUtils.color(AppManager.shared().getTopActivity(), R.color.list_detail_title_before_label_text_color), LayoutUtils.dpToPx(R.dimen.qb_px_2), LayoutUtils.dpToPx(R.dimen.qb_px_10), LayoutUtils.color(AppManager.shared().getTopActivity(), R.color.list_detail_title_before_label_color1), LayoutUtils.color(AppManager.shared().getTopActivity(), R.color.list_detail_title_before_label_color2));
                spannable.setSpan(span2, 0, pretle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span = spannable;
            } else if (market.isSelf()) {
                SpannableString spannable = new SpannableString("自营" + " " + title);
                RoundBackgroundColorSpan span2 = new RoundBackgroundColorSpan(LayoutUtils.color(AppManager.shared().getTopActivity(), R.color.list_detail_title_before_label_text_color), LayoutUtils.dpToPx(R.dimen.qb_px_2), LayoutUtils.dpToPx(R.dimen.qb_px_10), LayoutUtils.color(AppManager.shared().getTopActivity(), R.color.list_detail_title_before_label_color1), LayoutUtils.color(AppManager.shared().getTopActivity(), R.color.list_detail_title_before_label_color2));
                spannable.setSpan(span2, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span = spannable;
            } else if (market.isPro()) {
                SpannableString spannable = new SpannableString("旗舰店" + " " + title);
                RoundBackgroundColorSpan span2 = new RoundBackgroundColorSpan(LayoutUtils.color(AppManager.shared().getTopActivity(), R.color.list_detail_title_before_label_text_color), LayoutUtils.dpToPx(R.dimen.qb_px_2), LayoutUtils.dpToPx(R.dimen.qb_px_10), LayoutUtils.color(AppManager.shared().getTopActivity(), R.color.list_detail_title_before_label_color1), LayoutUtils.color(AppManager.shared().getTopActivity(), R.color.list_detail_title_before_label_color2));
                spannable.setSpan(span2, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span = spannable;
            }
        }

        // The icon span covers a leading space placeholder inserted before the current text, which
        // is either the label or the title. The new-lowest icon takes precedence over the shenJia icon.
        if (product instanceof HJXBProduct) {
            HJXBProduct hjxbProduct = (HJXBProduct) product;
            if (hjxbProduct.isNewLowest()) {
                // TextUtils.concat keeps the spans of its Spanned inputs, so after prepending,
                // label "ABC" on "Tea" becomes " ABC Tea" with the icon at 0 to 1 and the label
                // background shifted to 1 to 4.
                span = new SpannableString(TextUtils.concat(" ", span));
                span.setSpan(new CenterAlignImageSpan(R.drawable.hjxb_list_title_newlowest_icon,0, LayoutUtils.dpToPx(AppManager.shared().sharedContext(), 4.0f)), 0, 1, 1);
            } else if (hjxbProduct.isShenJia()) {
                span = new SpannableString(TextUtils.concat(" ", span));
                span.setSpan(new CenterAlignImageSpan(R.drawable.hjxb_list_title_shenjia_icon,0, LayoutUtils.dpToPx(AppManager.shared().sharedContext(), 4.0f)), 0, 1, 1);
            }
        }

        // Because the out-of-stock case returned earlier, the stock icon and the HJXBProduct icons
        // never appear together.
        return span;
    }

}

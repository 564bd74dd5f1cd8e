/*
 * Builds a promotions section: a 1px divider across the top, a title from a string resource, and
 * beneath it a vertical stack with one JDPromotionView per list entry, in list order. The title
 * carries an id only so that the stack can be placed BELOW it. The divider and the title both sit
 * at the top-left with no rules, and the title is pushed down 12dp by its margin.
 */
package com.gallavan.app.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavan.app.R;
import com.gallavan.app.model.PriceTrendDataModel;
import com.gallavan.app.tool.GWDUI;

import java.util.List;

/**
 * 京东促销信息
 */
public class JDPromotionLayout extends RelativeLayout {

    public JDPromotionLayout(Context context, List<PriceTrendDataModel.JDPromotion> jdPromotions) {
        super(context);
        init(jdPromotions);
    }

    private void init(List<PriceTrendDataModel.JDPromotion> jdPromotions) {

        View topLineView = new View(getContext());
        // A height of 1 is one raw pixel, giving a hairline on any density.
        RelativeLayout.LayoutParams topLineViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        topLineView.setLayoutParams(topLineViewLayoutParams);
        topLineView.setBackgroundColor(Color.parseColor("#EDEDED"));
        addView(topLineView);

        TextView titleView = new TextView(getContext());
        titleView.setId(R.id.jd_promotion_layout_title);
        RelativeLayout.LayoutParams titleViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleViewLayoutParams.topMargin = GWDUI.dpToPx(getContext(), 12);
        titleView.setLayoutParams(titleViewLayoutParams);
        titleView.setTextSize(16);
        titleView.setTextColor(Color.parseColor("#5A5A5A"));
        titleView.setText(R.string.promotion_info);
        addView(titleView);

        LinearLayout linearLayout = new LinearLayout(getContext());
        RelativeLayout.LayoutParams llLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llLayoutParams.addRule(RelativeLayout.BELOW, titleView.getId());
        llLayoutParams.topMargin = GWDUI.dpToPx(getContext(), 12);
        linearLayout.setLayoutParams(llLayoutParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundColor(Color.parseColor("#FDFDFD"));
        addView(linearLayout);

        // Each row after the first gets 5dp above it, and only the last is built with end set to
        // true, so its bottom divider stays blank. With three entries, index 0 has no margin, 1
        // and 2 get 5dp, and 2 is the end row. An empty list leaves the title over an empty stack.
        for (int i = 0; i < jdPromotions.size(); i++) {
            PriceTrendDataModel.JDPromotion jdPromotion = jdPromotions.get(i);
            JDPromotionView jdPromotionView = new JDPromotionView(getContext(), jdPromotion, i == jdPromotions.size() - 1);
            LinearLayout.LayoutParams jdLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i != 0) {
                jdLayoutParams.topMargin = GWDUI.dpToPx(getContext(), 5);
            }
            jdPromotionView.setLayoutParams(jdLayoutParams);
            linearLayout.addView(jdPromotionView);
        }
    }
}

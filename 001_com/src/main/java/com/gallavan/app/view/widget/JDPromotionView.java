/*
 * Draws one promotion row: a short red tag in a bordered badge at the top-left, the description to
 * its right, and a 1px divider along the bottom. The description's 48dp left margin reserves a
 * fixed column for the badge, and the text is padded when the tag is longer than that column
 * holds.
 */
package com.gallavan.app.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavan.app.R;
import com.gallavan.app.model.PriceTrendDataModel;
import com.gallavan.app.tool.GWDUI;

/**
 * 京东促销信息
 */
public class JDPromotionView extends RelativeLayout {

    public JDPromotionView(Context context, PriceTrendDataModel.JDPromotion jdPromotion, boolean end) {
        super(context);
        init(jdPromotion, end);
    }

    private void init(PriceTrendDataModel.JDPromotion jdPromotion, boolean end) {
        TextView wordView = new TextView(getContext());
        // The badge is fixed at 17dp tall with 5dp side padding, so its width grows with the tag's
        // length.
        RelativeLayout.LayoutParams wordLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, GWDUI.dpToPx(getContext(), 17));
        wordLayoutParams.leftMargin = GWDUI.dpToPx(getContext(), 3);
        wordLayoutParams.topMargin = GWDUI.dpToPx(getContext(), 5);
        wordView.setLayoutParams(wordLayoutParams);
        wordView.setPadding(GWDUI.dpToPx(getContext(), 5), 0, GWDUI.dpToPx(getContext(), 5), 0);
        wordView.setGravity(Gravity.CENTER);
        wordView.setBackgroundResource(R.drawable.border_jd_promotion_type_word);
        wordView.setTextSize(13);
        wordView.setTextColor(Color.parseColor("#F23030"));
        wordView.setText(jdPromotion.word);
        addView(wordView);

        TextView descView = new TextView(getContext());
        RelativeLayout.LayoutParams descLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        descLayoutParams.leftMargin = GWDUI.dpToPx(getContext(), 48);
        descLayoutParams.topMargin = GWDUI.dpToPx(getContext(), 5);
        descLayoutParams.rightMargin = GWDUI.dpToPx(getContext(), 3);
        descLayoutParams.bottomMargin = GWDUI.dpToPx(getContext(), 12);
        descView.setLayoutParams(descLayoutParams);
        descView.setTextSize(14);
        descView.setTextColor(Color.parseColor("#888888"));
        // Adds 14 pixels between description lines on top of the normal line height.
        descView.setLineSpacing(14f, 1f);
        String desc = jdPromotion.desc;
        // Prepends one ideographic (full-width) space for each tag character past the second, so
        // the first line starts after a badge that spills past the 48dp column. A four-character
        // tag gets two spaces; tags of one or two characters leave the text unchanged.
        if (jdPromotion.word.length() > 2) {
            for (int i = 0; i < jdPromotion.word.length() - 2; i++) {
                desc = "\u3000" + desc;
            }
        }
        descView.setText(desc);
        addView(descView);

        View borderView = new View(getContext());
        RelativeLayout.LayoutParams borderViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        // Only rows that are not last get a colored divider, inset 48dp to line up with the
        // description; the last row's line is still added but has no background, so it draws
        // nothing.
        if (!end) {
            borderViewLayoutParams.leftMargin = GWDUI.dpToPx(getContext(), 48);
            borderView.setBackgroundColor(Color.parseColor("#E8E8E8"));
        }
        borderViewLayoutParams.addRule(ALIGN_PARENT_BOTTOM, -1);
        borderView.setLayoutParams(borderViewLayoutParams);
        addView(borderView);
    }
}

/*
 * A two-part bottom-bar item: a bold orange coupon title on a cream background and a fixed "get it
 * now" label on the buy background, placed side by side in one horizontal row. The caller fills
 * the title through setText and can change how the row is split between the two parts through
 * setWeight.
 */
package com.gallavan.app.floatball.detail.bottom;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wg.module_core.R;

public class CouponItemView extends ItemBottomView {
    /**
     * Set once in the constructor; the setters use it to reach the coupon text and its layout
     * weight.
     */
    private TextView title;
    /**
     * The action label, kept only so setWeight can change its share of the row.
     */
    private TextView link;

    public CouponItemView(Context context) {
        super(context);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(linearLayout);

        TextView textView;
        LinearLayout.LayoutParams layoutParams;

        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Both children are MATCH_PARENT wide, so the row is divided by the weights 135 and 110
        // and not by text length.
        layoutParams.weight = 135;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_13));
        textView.setBackgroundColor(Color.parseColor("#FFF9EC"));
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(Color.parseColor("#FF970F"));
        textView.getPaint().setFakeBoldText(true);
        linearLayout.addView(textView);
        title = textView;

        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 110;
        textView.setText(context.getResources().getString(com.gallavan.app.R.string.gwd_get_it_right_now));
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_13));
        textView.setLayoutParams(layoutParams);
        textView.setBackgroundResource(com.gallavan.app.R.drawable.float_ball_buy_background);
        linearLayout.addView(textView);
        link = textView;
    }

    /**
     * Overloads the inherited single-argument setWeight. It edits the children's existing
     * LinearLayout params in place, which the constructor created, so the casts hold.
     */
    public void setWeight(int titleWeight, int linkWeight) {
        // Returns with no change if the title was never set, which leaves both weights as they
        // were.
        if (title == null) return;
        LinearLayout.LayoutParams layoutParams;

        layoutParams = (LinearLayout.LayoutParams) title.getLayoutParams();
        layoutParams.weight = titleWeight;
        title.setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) link.getLayoutParams();
        layoutParams.weight = linkWeight;
        link.setLayoutParams(layoutParams);

        // Asks for a new layout pass so the new weights take effect on screen.
        requestLayout();
    }

    /**
     * Only the title is caller-supplied; the action label keeps the string resource set in the
     * constructor.
     */
    public void setText(String text) {
        if (title == null) return;
        title.setText(text);
    }
}

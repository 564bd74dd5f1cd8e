/*
 * A bottom-bar item that shows a centered white "buy now" label over the buy background drawable,
 * with a fixed look that does not change with its checked state.
 */
package com.gallavan.app.floatball.detail.bottom;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallavan.app.R;

public class BuyItemView extends ItemBottomView {
    public BuyItemView(Context context) {
        super(context);

        setBackgroundResource(R.drawable.float_ball_buy_background);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(linearLayout);

        TextView textView = new TextView(context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.addView(textView);
        textView.setGravity(Gravity.CENTER);
        textView.setText(context.getResources().getString(R.string.gwd_buy_now));
        // The size is read as a pixel dimension and applied with COMPLEX_UNIT_PX, so the resource
        // value is used as-is and not scaled a second time as sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_13));
        textView.setTextColor(Color.WHITE);

        // This class does not override setChecked, so this call only clears the inherited flag and
        // changes nothing visible.
        setChecked(false);
    }
}

/*
 * A bottom-bar item that shows one bold orange text line and switches its background between white
 * (checked) and cream (unchecked) through its setChecked override.
 */
package com.gallavan.app.floatball.detail.bottom;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.wg.module_core.R;

public class SamesItemView extends ItemBottomView {
    private TextView title;
    public SamesItemView(@NonNull Context context) {
        super(context);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(linearLayout);

        TextView textView = new TextView(context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.addView(textView);
        textView.setTextColor(Color.parseColor("#FF970F"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_13));
        textView.getPaint().setFakeBoldText(true);
        title = textView;

        // Unlike the base class, this class overrides setChecked. The call therefore runs that
        // override and gives the item its cream unchecked background from the start.
        setChecked(false);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // The flag is stored through super first, so isChecked() matches the colour chosen here.
        setBackgroundColor(checked ? Color.parseColor("#FFFFFF") : Color.parseColor("#FFF9EC"));
    }

    /**
     * The title is always assigned in the constructor, so no null check is needed here, unlike
     * CouponItemView.
     */
    public void setText(String text) {
        title.setText(text);
    }
}

/*
 * Builds in code a vertical panel with a centered message above a "确定" button, and shows it as an
 * XToast window over a dimmed background. One pixel size drives the panel padding, the button
 * padding (halved top and bottom) and the gap above the button. Clicking the button cancels the
 * window.
 */
package com.gallavan.price.protection.widget;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallavan.core.view.GWDTextView;
import com.gallavan.price.protection.R;
import com.hjq.xtoast.XToast;

/**
 * The older add-a-purchase screens' prompt that the entered link or product can't be put under
 * price protection; its button closes it.
 */
public class PriceProtectDialog extends XToast {

    public PriceProtectDialog(Activity activity) {
        super(activity);
        // Everything is spaced from this one value. With a value of 36 px, the panel gets 36 px on
        // each side, the button 36 px left and right and 18 px top and bottom, and the button sits
        // 36 px below the message.
        int padding = activity.getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_18);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundResource(R.drawable.price_protection_inval_tip_background);
        content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView message = new GWDTextView(activity);
        message.setText("暂不支持该商品的价格保护，换个商品试试");
        message.setTextColor(Color.parseColor("#333333"));
        message.setGravity(Gravity.CENTER);
        content.addView(message);

        TextView submit = new GWDTextView(activity);
        submit.setText("确定");
        submit.setTextColor(Color.WHITE);
        submit.setGravity(Gravity.CENTER);
        submit.setPadding(padding, padding / 2, padding, padding / 2);
        submit.setBackgroundResource(R.drawable.price_protection_inval_submit_background);
        // LinearLayout params are needed because the top margin only takes effect for a child of
        // the LinearLayout.
        LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        submitParams.topMargin = padding;
        content.addView(submit, submitParams);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is done through the window's own cancel, so the click listener holds no
                // other reference to manage.
                cancel();
            }
        });

        setBackgroundDimAmount(0.2f);
        setOutsideTouchable(false);
        // The panel is made the window's content only after its children and click listener are in
        // place.
        setContentView(content);
    }
}

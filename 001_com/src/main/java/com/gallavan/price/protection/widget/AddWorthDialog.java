/*
 * Shows a modal tip, built entirely in code, telling the user that the product cannot use price
 * protection and offering a button to try another link. The constructor installs a ContentLayout
 * as the XToast content view and sets the dim and touch behaviour. ContentLayout stacks a title, a
 * close icon, a description and a button inside a centred card. Both the close icon and the button
 * dismiss the dialog through cancel.
 */
package com.gallavan.price.protection.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.gallavan.core.view.GWDTextView;
import com.gallavan.price.protection.R;
import com.hjq.xtoast.XToast;

/**
 * 不支持价格保护的提示弹窗
 */
@Deprecated
public class AddWorthDialog extends XToast {

    /**
     * Full-width, wrap-height root view; the card it holds is what the user actually sees.
     */
    private ContentLayout mContentLayout;

    public AddWorthDialog(Activity activity) {
        super(activity);
        mContentLayout = new ContentLayout(getContext());
        mContentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(mContentLayout);
        // Passes 0 as the animation style and dims the window behind by 0.2, so the screen stays
        // visible under the tip.
        setAnimStyle(0);
        setBackgroundDimAmount(0.2f);
        // With outside touches off, the two click listeners below are the only dismissal this
        // class wires up.
        setOutsideTouchable(false);
    }

    private class ContentLayout extends ConstraintLayout {
        ContentLayout(Context context) {
            super(context);
            // This inner layout is the visible card and carries the dialog background, while the
            // outer ContentLayout only positions it.
            ConstraintLayout constraintLayout = new ConstraintLayout(context);
            constraintLayout.setBackgroundResource(R.drawable.price_protection_add_dialog_background);
            ConstraintLayout.LayoutParams constraintLayoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            constraintLayoutParams.startToStart = ConstraintSet.PARENT_ID;
            constraintLayoutParams.endToEnd = ConstraintSet.PARENT_ID;
            constraintLayoutParams.topToTop = ConstraintSet.PARENT_ID;
            constraintLayoutParams.bottomToBottom = ConstraintSet.PARENT_ID;
            // A MATCH_CONSTRAINT width with a percent of 0.85 makes the card 85% of the parent's
            // width, e.g. 918px on a 1080px-wide parent, centred by the start and end constraints.
            constraintLayoutParams.matchConstraintPercentWidth = 0.85f;
            addView(constraintLayout, constraintLayoutParams);

            GWDTextView title = new GWDTextView(context);
            // The id is required because the description anchors its top to the title's bottom.
            title.setId(R.id.title);
            title.setText("提示");
            title.setTextColor(Color.parseColor("#3D4147"));
            // getDimensionPixelSize already returns pixels, so the size is applied with
            // COMPLEX_UNIT_PX to avoid scaling it a second time.
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_17));
            ConstraintLayout.LayoutParams titleParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            titleParams.startToStart = ConstraintSet.PARENT_ID;
            titleParams.endToEnd = ConstraintSet.PARENT_ID;
            titleParams.topToTop = ConstraintSet.PARENT_ID;
            titleParams.topMargin = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_16);
            constraintLayout.addView(title, titleParams);

            ImageView closeBtn = new ImageView(context);
            closeBtn.setImageResource(com.wg.module_core.R.drawable.dialog_right_top_close_icon);
            ConstraintLayout.LayoutParams closeBtnParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            closeBtnParams.endToEnd = ConstraintSet.PARENT_ID;
            closeBtnParams.topToTop = ConstraintSet.PARENT_ID;
            int closeBtnPadding = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_15);
            // Equal padding on all sides widens the tap area around the icon without moving its
            // top-end anchor.
            closeBtn.setPadding(closeBtnPadding, closeBtnPadding, closeBtnPadding, closeBtnPadding);
            constraintLayout.addView(closeBtn, closeBtnParams);
            closeBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddWorthDialog.this.cancel();
                }
            });

            GWDTextView desc = new GWDTextView(context);
            // The button below anchors to this id, which forms the vertical chain of title,
            // description and button.
            desc.setId(com.wg.module_core.R.id.desc);
            desc.setText("此商品非京东自营商品，不支持价格保护功能 ");
            desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_13));
            desc.setTextColor(Color.parseColor("#333333"));
            ConstraintLayout.LayoutParams descParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            descParams.startToStart = ConstraintSet.PARENT_ID;
            descParams.endToEnd = ConstraintSet.PARENT_ID;
            descParams.topToBottom = title.getId();
            descParams.leftMargin = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_23);
            descParams.rightMargin = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_23);
            descParams.topMargin = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12);
            constraintLayout.addView(desc, descParams);

            GWDTextView submit = new GWDTextView(context);
            submit.setBackgroundResource(R.drawable.price_protection_add_dialog_submit_background);
            submit.setGravity(Gravity.CENTER);
            submit.setText("换个链接试试");
            submit.setTextColor(Color.WHITE);
            submit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_16));
            ConstraintLayout.LayoutParams submitParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_35));
            submitParams.startToStart = ConstraintSet.PARENT_ID;
            submitParams.endToEnd = ConstraintSet.PARENT_ID;
            submitParams.leftMargin = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_24);
            submitParams.rightMargin = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_24);
            submitParams.topToBottom = desc.getId();
            submitParams.topMargin = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12);
            // Tying the button's bottom to the card closes the vertical chain, so the wrap-content
            // card grows to fit the title, the text and the button plus their margins.
            submitParams.bottomToBottom = ConstraintSet.PARENT_ID;
            submitParams.bottomMargin = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_24);
            constraintLayout.addView(submit, submitParams);
            submit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddWorthDialog.this.cancel();
                }
            });
        }
    }

    /**
     * Both click listeners route here, and it only forwards to XToast's cancel.
     */
    @Override
    public void cancel() {
        super.cancel();
    }
}

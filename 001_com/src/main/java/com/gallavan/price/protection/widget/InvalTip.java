/*
 * Builds a dimmed popup card in code that shows a bold title, a fixed message, a confirm button
 * and a close icon, with a tip icon overlapping the card's top-left corner. The constructor
 * creates the inner TipLayout, sets the window's dimming and touch behaviour, and sets the layout
 * as the popup's content. Both buttons close the popup through the outer XToast's cancel.
 * show(title, content) rewrites the title before showing.
 */
package com.gallavan.price.protection.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.gallavan.core.view.GWDTextView;
import com.gallavan.price.protection.R;
import com.hjq.xtoast.XToast;

/**
 * Extends XToast, so window handling and cancel come from that library class.
 */
public class InvalTip extends XToast {


    /**
     * Builds the layout before passing it to setContentView. Dim amount 0.2 darkens the screen
     * behind the popup slightly, and touches outside the popup are not delivered to it.
     */
    public InvalTip(Activity activity) {
        super(activity);
        mTipLayout = new TipLayout(activity);
        mTipLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundDimAmount(0.2f);
        setOutsideTouchable(false);
        setContentView(mTipLayout);
    }

    /**
     * Declared after the constructor but assigned in it, so show(title, content) relies on the
     * constructor having run first.
     */
    private TipLayout mTipLayout;

    /**
     * Inner, non-static class, so the cancel() calls in its click listeners close the outer popup.
     */
    private class TipLayout extends ConstraintLayout {

        public TextView tvTitle;

        public TipLayout(@NonNull Context context) {
            super(context);

            ConstraintLayout content = new ConstraintLayout(context);
            content.setId(R.id.content);
            content.setPadding(0, 0, 0, getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_15));
            // Width 0 with start and end constraints plus a percent width of 0.7 makes the card
            // 70% of the container's width, centred.
            ConstraintLayout.LayoutParams contentLayoutParams = new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            // A constraint target of 0 is ConstraintLayout's parent id, so the card is pinned on
            // all four sides to this TipLayout.
            contentLayoutParams.startToStart = 0;
            contentLayoutParams.endToEnd = 0;
            contentLayoutParams.topToTop = 0;
            contentLayoutParams.bottomToBottom = 0;
            contentLayoutParams.matchConstraintPercentWidth = 0.7f;

            content.setBackgroundResource(R.drawable.price_protection_inval_tip_background);
            addView(content, contentLayoutParams);


            // Invisible 1-pixel-tall anchor as wide as the card. It sits qb_px_9 above the card's
            // top edge so the tip icon can start above the card.
            View guideLine1 = new View(context);
            guideLine1.setId(com.wg.module_core.R.id.guideline1);
            ConstraintLayout.LayoutParams guideLine1LayoutParams = new ConstraintLayout.LayoutParams(0, 1);
            guideLine1LayoutParams.startToStart = content.getId();
            guideLine1LayoutParams.endToEnd = content.getId();
            guideLine1LayoutParams.bottomToTop = content.getId();
            guideLine1LayoutParams.bottomMargin = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_9);
            addView(guideLine1, guideLine1LayoutParams);

            // Invisible 1-pixel-wide anchor as tall as the card, placed qb_px_7 to the left of the
            // card's start edge.
            View guideLine2 = new View(context);
            guideLine2.setId(R.id.guideline2);
            ConstraintLayout.LayoutParams guideLine2LayoutParams = new ConstraintLayout.LayoutParams(1, 0);
            guideLine2LayoutParams.topToTop = content.getId();
            guideLine2LayoutParams.bottomToBottom = content.getId();
            guideLine2LayoutParams.endToStart = content.getId();
            guideLine2LayoutParams.rightMargin = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_7);
            addView(guideLine2, guideLine2LayoutParams);

            ImageView ivTip = new ImageView(context);
            ivTip.setImageResource(R.drawable.price_protection_inval_tip);
            ConstraintLayout.LayoutParams ivTipLayoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            ivTipLayoutParams.startToEnd = guideLine2.getId();
            ivTipLayoutParams.topToTop = guideLine1.getId();
            // Anchoring to the end of guideLine2 and the top of guideLine1 puts the icon's
            // top-left corner about qb_px_7 left of and qb_px_9 above the card's corner, so it
            // overlaps that corner.
            addView(ivTip, ivTipLayoutParams);


            // Kept as a field so show(title, content) can replace its text. Its id lets the
            // message below anchor to its bottom.
            tvTitle = new GWDTextView(context);
            tvTitle.setId(R.id.title);
            tvTitle.setText("提示");
            tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_17));
            tvTitle.setTextColor(Color.parseColor("#3D4147"));
            ConstraintLayout.LayoutParams titleLayoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleLayoutParams.startToStart = 0;
            titleLayoutParams.endToEnd = 0;
            titleLayoutParams.topToTop = 0;
            titleLayoutParams.topMargin = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_13);
            content.addView(tvTitle, titleLayoutParams);

            // The id is required because the confirm button anchors its top to this view's bottom.
            GWDTextView tvContent = new GWDTextView(context);
            tvContent.setId(com.wg.module_core.R.id.desc);
            tvContent.setText("当前商品已经超过价格保护周期，不支持价保，换个商品试试");
            tvContent.setTextColor(Color.parseColor("#333333"));
            tvContent.setGravity(Gravity.CENTER);
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_13));
            // Width 0 between the card's edges, with qb_px_18 margins on each side, lets the
            // centred message wrap inside the card.
            ConstraintLayout.LayoutParams contentLayout = new ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentLayout.startToStart = 0;
            contentLayout.endToEnd = 0;
            contentLayout.leftMargin = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_18);
            contentLayout.rightMargin = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_18);
            contentLayout.topToBottom = tvTitle.getId();
            contentLayout.topMargin = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_11);
            content.addView(tvContent, contentLayout);



            // Nothing anchors to this button, so it needs no id. It is qb_px_28 tall and spans the
            // card less qb_px_20 on each side.
            GWDTextView tvSubmit = new GWDTextView(context);
            tvSubmit.setText("确定");
            tvSubmit.setBackgroundResource(R.drawable.price_protection_inval_submit_background);
            tvSubmit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_16));
            tvSubmit.setTextColor(Color.WHITE);
            tvSubmit.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvSubmit.setGravity(Gravity.CENTER);
            ConstraintLayout.LayoutParams submitLayoutParams = new ConstraintLayout.LayoutParams(0, getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_28));
            submitLayoutParams.startToStart = 0;
            submitLayoutParams.endToEnd = 0;
            submitLayoutParams.topToBottom = tvContent.getId();
            submitLayoutParams.rightMargin = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_20);
            submitLayoutParams.leftMargin = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_20);
            submitLayoutParams.topMargin = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_19);
            content.addView(tvSubmit, submitLayoutParams);
            tvSubmit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                }
            });

            ImageView ivClose = new ImageView(context);
            ivClose.setImageResource(R.drawable.price_protection_close_icon);
            int padding = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_15);
            // Padding enlarges the close icon's touch area without changing the drawable.
            ivClose.setPadding(padding, padding, padding, padding);

            ConstraintLayout.LayoutParams ivCloseLayout = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            ivCloseLayout.topToTop = 0;
            ivCloseLayout.endToEnd = 0;
            // Pinned to the card's top and end, so it sits in the top-right corner.
            content.addView(ivClose, ivCloseLayout);
            ivClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                }
            });

        }
    }
    /**
     * Puts both strings into the title view joined by a hyphen, for example "A" and "B" give
     * "A-B". The fixed message text is left unchanged.
     */
    public void show(String title, String content) {
        mTipLayout.tvTitle.setText(title + "-" + content);
        show();
    }


    @Override
    public void show() {
        // Only delegates to XToast. show(title, content) is the path that rewrites the title
        // first.
        super.show();
    }
}

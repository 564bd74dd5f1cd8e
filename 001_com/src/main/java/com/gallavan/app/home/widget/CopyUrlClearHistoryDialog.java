/*
 * Shows a dimmed, centered confirmation card in an XToast window whose content is built entirely
 * in code: a title, a cancel button and a confirm button, laid out in nested ConstraintLayouts.
 * The constructor creates the inner ContentLayout, which wires both buttons. The callback field is
 * read only when confirm is tapped, so setCallback may be called at any time before that. Confirm
 * notifies the callback and then closes the window, while cancel only closes it.
 */
package com.gallavan.app.home.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.gallavan.app.R;
import com.gallavan.core.view.GWDTextView;
import com.hjq.xtoast.XToast;

/**
 * 清空历史记录确认弹窗
 */
public class CopyUrlClearHistoryDialog extends XToast {
    
    public interface Callback {
        void onClickNeedClear();
    }
    
    /**
     * Read at click time; when it is null, confirm just closes the window.
     */
    private Callback callback;
    private ContentLayout mContentLayout;
    
    public CopyUrlClearHistoryDialog(Activity activity) {
        super(activity);
        // ContentLayout is an inner class so its click handlers can reach callback and the
        // enclosing XToast's cancel().
        mContentLayout = new ContentLayout(activity);
        // Full width and wrap-content height; the card inside does its own horizontal sizing and
        // centering.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mContentLayout.setLayoutParams(layoutParams);
        setContentView(mContentLayout);
        setAnimStyle(0);
        setBackgroundDimAmount(0.2f);
        setOutsideTouchable(false);
    }
    
    public void setCallback(Callback callback) {
        this.callback = callback;
    }
    
    /**
     * Outer container holding a single card; the title, guideline and buttons are all children of
     * the card, not of this layout.
     */
    private class ContentLayout extends ConstraintLayout {
        public ContentLayout(@NonNull Context context) {
            super(context);
            
            ConstraintLayout mConstraintLayout = new ConstraintLayout(context);
            mConstraintLayout.setBackgroundResource(R.drawable.copy_url_clear_history_dialog_background);
            // Bottom padding only: the buttons have no bottom constraint, so this padding is what
            // leaves space below them in the wrap-content card.
            mConstraintLayout.setPadding(0,0,0,getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_24));
            // Width 0 means match-constraint, so with both horizontal parent constraints and the
            // 0.8 percent the card takes 80% of the container width, e.g. 360 px of a 450 px
            // container; the four parent constraints also center it.
            LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            layoutParams.startToStart = LayoutParams.PARENT_ID;
            layoutParams.endToEnd = LayoutParams.PARENT_ID;
            layoutParams.topToTop = LayoutParams.PARENT_ID;
            layoutParams.bottomToBottom = LayoutParams.PARENT_ID;
            layoutParams.matchConstraintPercentWidth = 0.8f;
            addView(mConstraintLayout,layoutParams);
            
            GWDTextView title = new GWDTextView(context);
            // The id is required because both buttons constrain topToBottom to it; a view without
            // an id cannot be referenced by those constraints.
            title.setId(R.id.title);
            title.setText("确认清空历史记录");
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_17));
            title.setTextColor(Color.parseColor("#3D4147"));
            LayoutParams layoutParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams1.startToStart = LayoutParams.PARENT_ID;
            layoutParams1.endToEnd = LayoutParams.PARENT_ID;
            layoutParams1.topToTop = LayoutParams.PARENT_ID;
            layoutParams1.topMargin = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_21p5);
            mConstraintLayout.addView(title,layoutParams1);
    
            // A vertical guideline at 50% of the card width; each button spans from one card edge
            // to it, so the row splits into two halves.
            Guideline guideline = new Guideline(context);
            guideline.setId(R.id.guideline);
            LayoutParams layoutParams3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams3.orientation = LayoutParams.VERTICAL;
            layoutParams3.guidePercent = 0.5f;
            mConstraintLayout.addView(guideline,layoutParams3);
            
            GWDTextView cancel = new GWDTextView(context);
            cancel.setBackgroundResource(R.drawable.copy_url_clear_history_cancel_background);
            cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_16));
            cancel.setText("取消");
            cancel.setTextColor(Color.WHITE);
            cancel.setGravity(Gravity.CENTER);
            LayoutParams layoutParams2 = new LayoutParams(0, getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_35));
            layoutParams2.startToStart = LayoutParams.PARENT_ID;
            layoutParams2.endToStart = guideline.getId();
            layoutParams2.topToBottom = title.getId();
            layoutParams2.topMargin = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_21);
            // The outer margin is qb_px_24 and the inner margin is qb_px_5, mirrored on the
            // confirm button, so both buttons keep equal width and the gap between them is twice
            // qb_px_5.
            layoutParams2.leftMargin = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_24);
            layoutParams2.rightMargin = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_5);
            mConstraintLayout.addView(cancel,layoutParams2);
            cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closes the window without touching the callback.
                    cancel();
                }
            });
    
            GWDTextView submit = new GWDTextView(context);
            submit.setBackgroundResource(R.drawable.copy_url_clear_history_submit_background);
            submit.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_16));
            submit.setText("确定");
            submit.setTextColor(Color.parseColor("#111111"));
            submit.setGravity(Gravity.CENTER);
            LayoutParams layoutParams4 = new LayoutParams(0, getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_35));
            layoutParams4.startToEnd = guideline.getId();
            layoutParams4.endToEnd = LayoutParams.PARENT_ID;
            layoutParams4.topToBottom = title.getId();
            layoutParams4.topMargin = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_21);
            layoutParams4.leftMargin = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_5);
            layoutParams4.rightMargin = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_24);
            mConstraintLayout.addView(submit,layoutParams4);
            submit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The callback runs before the window is closed.
                    if (callback!=null){
                        callback.onClickNeedClear();
                    }
                    cancel();
                }
            });
            
        }
    }
    
}

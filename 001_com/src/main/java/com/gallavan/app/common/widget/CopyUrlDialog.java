/*
 * Shows a centered popup over a dimmed screen, built on XToast, that asks whether to query content
 * taken from the clipboard and offers cancel and confirm buttons. The constructor builds the whole
 * view tree. setText then picks the title and message by a type code and stores the text, and
 * setCallback registers who receives that text. Confirm passes the stored text to the callback, if
 * one is set, and closes the popup; cancel only closes it. The inner layout reads the outer fields
 * at click time, so setText and setCallback may be called any time before the user taps.
 */
package com.gallavan.app.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gallavan.core.view.GWDTextView;
import com.hjq.xtoast.XToast;
import com.wg.module_core.R;

/**
 * 粘贴版弹窗
 */



public class CopyUrlDialog extends XToast {

    /**
     * Created in the constructor, so setText can be called right after construction.
     */
    public ContentLayout mContentLayout;
    /**
     * The type code from setText. 0 and Integer.MAX_VALUE select fixed titles and messages, and
     * any other value shows the text itself as the message.
     */
    private int type;
    private  CopyUrlDialog.Callback callback;
    /**
     * Handed to Callback.onClickSubmit when confirm is tapped. It is stored as given, so a null
     * text reaches the callback as null.
     */
    private String text;
    public CopyUrlDialog(Activity activity) {
        super(activity);
        // Touches outside the popup don't dismiss it, so the user must tap a button. The 0.4 dim
        // darkens the window behind.
        setOutsideTouchable(false);
        setBackgroundDimAmount(0.4f);
        setGravity(Gravity.CENTER);
        ConstraintLayout layout = new ConstraintLayout(activity);
        // The root is full width and a fixed qb_px_194 tall, and the card inside fills that
        // height.
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, activity.getResources().getDimensionPixelSize(R.dimen.qb_px_194)));
        mContentLayout = new ContentLayout(activity);
        ConstraintLayout.LayoutParams containLayoutParam =
                new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                        ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
        // With MATCH_CONSTRAINT width and all four sides pinned to the parent, the card takes
        // 75.6% of the root's width, centered, and the full root height. For example, a 1080 px
        // root gives a card about 816 px wide (1080 × 0.756 = 816.48).
        containLayoutParam.matchConstraintPercentWidth = 0.756f;
        containLayoutParam.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        containLayoutParam.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        containLayoutParam.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        containLayoutParam.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        layout.addView(mContentLayout, containLayoutParam);
        setContentView(layout);
    }
    public CopyUrlDialog setText(String text,int type) {
        this.text = text;
        this.type = type;
        // Example: setText(url, 0) uses the query_history_price string as the title and asks about
        // a link. setText(s, 5) falls to the last branch and shows s itself as the message.
        if(type == 0){
            mContentLayout.setTitle(getContext().getResources().getString(com.gallavan.app.R.string.query_history_price));
            mContentLayout.setSubText("您是否要查询剪贴板中的链接");
        }else if(type == Integer.MAX_VALUE){
            mContentLayout.setTitle(getContext().getResources().getString(com.gallavan.app.R.string.query_product_same));
            mContentLayout.setSubText("您是否要查询剪贴板中的口令");
        }else{
            mContentLayout.setTitle("商品优惠券查询");
            // Here the caller's text is shown. The subtitle wraps to at most two lines and ends in
            // an ellipsis if it is longer.
            mContentLayout.setSubText(text);
        }
        return this;
    }
    public void setCallback(CopyUrlDialog.Callback callback) {
        this.callback = callback;
    }
    /**
     * Non-static, so its click handlers can read the outer callback and text fields and close the
     * enclosing popup.
     */
    private class ContentLayout extends ConstraintLayout {
        private GWDTextView mTVSubTitle;
        private GWDTextView mTVTitle;
        public void setSubText(String subText){
            mTVSubTitle.setText(subText);
        }

        public void setTitle(String title) {
            mTVTitle.setText(title);
        }

        public ContentLayout(Context context) {
            super(context);
           ImageView background =  new ImageView(context);
           // Ids are set on the background and the title so other views can be constrained to
           // them; the subtitle is placed below the title by id.
           background.setId(com.gallavan.app.R.id.background);
           background.setImageResource(com.gallavan.app.R.drawable.copy_url_dialog_background);
            ConstraintLayout.LayoutParams backgroundLayout =
                    new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
            backgroundLayout.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            backgroundLayout.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            backgroundLayout.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            backgroundLayout.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            addView(background,backgroundLayout);
           GWDTextView title =  new GWDTextView(context);
            title.setId(com.gallavan.app.R.id.title);
            // These default texts stay if setText is never called.
            title.setText("历史价格查询");
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_16));
            // setFlags replaces every paint flag with FAKE_BOLD_TEXT_FLAG, so anti-aliasing has to
            // be switched back on right after.
            title.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
            title.getPaint().setAntiAlias(true);
            title.setTextColor(Color.parseColor("#111111"));
            ConstraintLayout.LayoutParams titleLayout =
                    new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                            ConstraintLayout.LayoutParams.WRAP_CONTENT);
            titleLayout.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            titleLayout.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            titleLayout.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            titleLayout.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_13);
            addView(title,titleLayout);
            mTVTitle = title;
            GWDTextView subTitle =  new GWDTextView(context);
            subTitle.setText("您是否要查询剪贴板中的链接");
            subTitle.setMaxLines(2);
            subTitle.setEllipsize(TextUtils.TruncateAt.END);
            subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_14));
            subTitle.setTextColor(Color.parseColor("#444444"));
            subTitle.setGravity(Gravity.CENTER);
            ConstraintLayout.LayoutParams subTitleLayout =
                    new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                            ConstraintLayout.LayoutParams.WRAP_CONTENT);
            subTitleLayout.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            subTitleLayout.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            subTitleLayout.leftMargin =  getResources().getDimensionPixelSize(R.dimen.qb_px_16);
            subTitleLayout.rightMargin =  getResources().getDimensionPixelSize(R.dimen.qb_px_16);
            // The subtitle is positioned only from the title's bottom plus a qb_px_44 margin,
            // while the button row is pinned to the card's bottom independently.
            subTitleLayout.topToBottom = title.getId();
            subTitleLayout.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_44);
            addView(subTitle,subTitleLayout);
            mTVSubTitle = subTitle;
            LinearLayout handleLayout = new LinearLayout(context);
            handleLayout.setOrientation(LinearLayout.HORIZONTAL);
            handleLayout.setGravity(Gravity.CENTER_VERTICAL);
            ConstraintLayout.LayoutParams handleLayoutParams =
                    new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                            getResources().getDimensionPixelSize(R.dimen.qb_px_40));
            handleLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            handleLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            handleLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            // The button row is qb_px_40 tall and pinned to the bottom, inset qb_px_24 on the
            // bottom, left and right.
            handleLayoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_24);
            handleLayoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_24);
            handleLayoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_24);
            addView(handleLayout,handleLayoutParams);
            GWDTextView cancelButton =  new GWDTextView(context);
            cancelButton.setGravity(Gravity.CENTER);
            cancelButton.setText("取消");
            cancelButton.setBackgroundResource(com.gallavan.app.R.drawable.copy_url_dialog_cancel_background);
            cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_16));
            cancelButton.setTextColor(Color.parseColor("#888888"));
            // A zero width with weight 1 on both buttons splits the row's leftover width equally
            // between them, after the fixed qb_px_16 spacer.
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            linearLayoutParams.weight = 1;
            handleLayout.addView(cancelButton,linearLayoutParams);
            cancelButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Cancel only closes the popup and never informs the callback.
                    cancel();
                }

            });
            View space = new View(context);
            space.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.qb_px_16),0));
            handleLayout.addView(space);
            GWDTextView submitButton = new GWDTextView(context);
            submitButton.setGravity(Gravity.CENTER);
            submitButton.setText("确定");
            submitButton.setBackgroundResource(com.gallavan.app.R.drawable.copy_url_dialog_submit_background);
            submitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_16));
            submitButton.setTextColor(Color.parseColor("#FFFFFF"));
            linearLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            linearLayoutParams.weight = 1;
            handleLayout.addView(submitButton,linearLayoutParams);
            submitButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no callback set, confirm just closes the popup.
                    if(callback != null){
                        callback.onClickSubmit(text);
                    }
                    // The popup closes only after the callback has returned.
                    cancel();
                }
            });
        }
    }
    /**
     * Receives the stored text when the user confirms.
     */
    public interface Callback{
        void onClickSubmit(String text);
    }
}

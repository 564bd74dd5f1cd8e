/*
 * Runs an account-cancellation popup with two panels built in code: a confirmation panel and a
 * phone-plus-code panel, swapped in one window through setContentView. The constructor picks the
 * starting panel from showLogoutTip and whether bindPhone is empty; from the confirmation panel
 * the destructive button either moves to the code panel or, with no bound phone, reports straight
 * to the Callback. Tapping the get-code label disables it and asks the callback for a code, and
 * the owner reports the outcome through setRequestMsgCodeSuccess, which starts a countdown on that
 * label or re-enables it. cancel disposes any running countdown.
 */
package com.gallavan.app.user.person.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;

import com.gallavan.core.view.GWDTextView;
import com.hjq.xtoast.XToast;
import com.wg.module_core.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class WebLogoutDialog extends XToast {
    /**
     * Every call site checks this for null, so with none set the clicks only change the dialog's
     * own views.
     */
    private Callback callback;
    /**
     * Phone passed to onGetMsgCode; starts as the constructor argument and is replaced by
     * showGetMsg.
     */
    private String bindPhone;
    public WebLogoutDialog(Activity activity,String bindPhone,boolean showLogoutTip) {
        super(activity);
        this.bindPhone = bindPhone;
        // Removing these two window flags lets the popup window take focus and bring up the soft
        // keyboard, which the code input needs.
        this.clearWindowFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE));
        // When showLogoutTip is true and bindPhone is non-empty the code panel is shown at once;
        // every other combination, such as true with an empty bindPhone, starts on the
        // confirmation panel.
        if (showLogoutTip &&!TextUtils.isEmpty(bindPhone)){
            mLogoutLayout = new LogoutLayout(getContext());
            mLogoutLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mLogoutLayout.tvBindPhone.setText(bindPhone);
            this.setContentView(mLogoutLayout);
        }else {
            mTipLayout = new TipLayout(getContext());
            mTipLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            this.setContentView(mTipLayout);
            // The code panel is built ahead of time so the submit click can swap to it without
            // rebuilding, and so mLogoutLayout is non-null whichever branch runs.
            mLogoutLayout = new LogoutLayout(getContext());
            mLogoutLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mLogoutLayout.tvBindPhone.setText(bindPhone);
            mTipLayout.submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // bindPhone here is the constructor parameter captured by the listener, not
                    // the field, so a later showGetMsg call does not change which way this click
                    // goes. With no phone the dialog stays open and the callback gets the
                    // one-argument overload.
                    if (!TextUtils.isEmpty(bindPhone)){
                        WebLogoutDialog.this.setContentView(mLogoutLayout);
                    }else {
                        if (callback != null){
                            callback.onSubmitLogout(WebLogoutDialog.this);
                        }
                    }
                }
            });
        }

        setBackgroundDimAmount(0.2f);
        setAnimStyle(0);
        // Touches outside do not dismiss the popup; it closes through the close icons, the left
        // tip button, or a cancel call from the owner.
        setOutsideTouchable(false);

    }

    /**
     * Replaces the code panel with a fresh one for a new phone and shows it; the new panel has its
     * get-code label enabled and its submit disabled. A countdown already running is not stopped
     * here, and its ticks read mLogoutLayout each time, so they continue on the new panel's label.
     */
    public void showGetMsg(String bindPhone){
        this.bindPhone = bindPhone;
        mLogoutLayout = new LogoutLayout(getContext());
        mLogoutLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mLogoutLayout.tvBindPhone.setText(bindPhone);
        this.setContentView(mLogoutLayout);
    }

    /**
     * Handle of the current countdown, kept so a new countdown or cancel can stop the previous
     * one.
     */
    private Disposable countDownDisposable;
    /**
     * Number of ticks emitted, which gives label values from 60 down to 0.
     */
    private int mCountDownAll = 61;
    /**
     * Called by the owner once the request started from onGetMsgCode finishes. On success it
     * restarts the countdown; on failure it only re-enables the label that the click disabled.
     */
    public void setRequestMsgCodeSuccess(boolean success){
        if (success){
            // Disposing first keeps two countdowns from writing alternately to the same label when
            // a code is requested again.
            if (countDownDisposable != null){
                countDownDisposable.dispose();
            }
            // interval emits 0, 1, 2, and so on, starting immediately, and take stops after 61
            // items, so the label updates about once a second for roughly a minute and then
            // completes; observeOn delivers each update on the main thread, where views may be
            // touched.
            Observable.interval(0, 1,TimeUnit.SECONDS)
                    .take(mCountDownAll)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            countDownDisposable = d;
                        }

                        @Override
                        public void onNext(Long aLong) {
                            // Maps tick index to seconds left: tick 0 gives 61 - 0 - 1 = 60, tick
                            // 60 gives 0, after which onComplete restores the label.
                            int countdown = (int) (mCountDownAll - aLong - 1);
                            // The label stays unclickable during the countdown because the click
                            // handler disabled it and no tick re-enables it.
                            mLogoutLayout.tvGetMsgCode.setText(String.format("%ds后重新获取", countdown));
                        }

                        @Override
                        public void onError(Throwable e) {
                            // An error ends the countdown early, so the label is made tappable
                            // again with its starting text.
                            mLogoutLayout.tvGetMsgCode.setClickable(true);
                            mLogoutLayout.tvGetMsgCode.setText("获取验证码");
                        }

                        @Override
                        public void onComplete() {
                            mLogoutLayout.tvGetMsgCode.setClickable(true);
                            mLogoutLayout.tvGetMsgCode.setText("获取验证码");
                        }
                    });
        }else {
            // mLogoutLayout is created in both constructor branches, so it is non-null here even
            // while the confirmation panel is showing.
            mLogoutLayout.tvGetMsgCode.setClickable(true);
            mLogoutLayout.tvGetMsgCode.setText("获取验证码");
        }
    }

    private TipLayout mTipLayout;
    private LogoutLayout mLogoutLayout;

    @Override
    public void show() {
        // Each show resets the get-code label to its tappable starting state after the superclass
        // shows the window.
        super.show();
        if (mLogoutLayout != null){
            mLogoutLayout.tvGetMsgCode.setClickable(true);
            mLogoutLayout.tvGetMsgCode.setText("获取验证码");
        }
    }

    /**
     * Code panel built entirely in code: a card holding a title, a phone row, a code row with an
     * input and a get-code label, and a submit button. The public fields are the views the outer
     * dialog updates.
     */
    private class LogoutLayout extends ConstraintLayout {
        public GWDTextView tvGetMsgCode;
        public EditText etMsgCode;
        private TextView tvSubmit;
        public GWDTextView tvBindPhone;
        @SuppressLint("SetTextI18n")
        public LogoutLayout(@NonNull Context context) {
            super(context);
            // Inner card with width 0, start and end tied to the parent and a 0.8 width percent,
            // centered vertically by its top and bottom constraints; its bottom padding leaves
            // space below the submit button.
            ConstraintLayout tvLogoutDialogContentLayout = new ConstraintLayout(context);
            tvLogoutDialogContentLayout.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.qb_px_20));
            LayoutParams p = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            p.startToStart = ConstraintSet.PARENT_ID;
            p.topToTop = ConstraintSet.PARENT_ID;
            p.endToEnd = ConstraintSet.PARENT_ID;
            p.bottomToBottom = ConstraintSet.PARENT_ID;
            p.matchConstraintPercentWidth = 0.8f;
            tvLogoutDialogContentLayout.setBackgroundResource(com.gallavan.app.user.R.drawable.user_dispose_web_dialog_background);
            addView(tvLogoutDialogContentLayout, p);

            {
                // Close icon pinned to the card's top end; its padding enlarges the touch area,
                // and a tap cancels the whole dialog, which also stops the countdown.
                ImageView tvLogoutDialogClose = new ImageView(context);
                tvLogoutDialogClose.setImageResource(R.drawable.dialog_right_top_close_icon);
                int padding = getResources().getDimensionPixelSize(R.dimen.qb_px_15);
                tvLogoutDialogClose.setPadding(padding, padding, padding, padding);
                LayoutParams p1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                p1.endToEnd = ConstraintSet.PARENT_ID;
                p1.topToTop = ConstraintSet.PARENT_ID;
                tvLogoutDialogContentLayout.addView(tvLogoutDialogClose, p1);
                tvLogoutDialogClose.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebLogoutDialog.this.cancel();
                    }
                });

            }

            {
                GWDTextView tvLogoutDialogTitle = new GWDTextView(context);
                // Ids are set on the views that other views use as constraint targets; views
                // without an id are never referenced by another view's constraints.
                tvLogoutDialogTitle.setId(com.gallavan.app.user.R.id.title);
                tvLogoutDialogTitle.setText("账户注销");
                tvLogoutDialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_17));
                tvLogoutDialogTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvLogoutDialogTitle.setTextColor(Color.parseColor("#111111"));
                LayoutParams p1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                p1.startToStart = ConstraintSet.PARENT_ID;
                p1.endToEnd = ConstraintSet.PARENT_ID;
                p1.topToTop = ConstraintSet.PARENT_ID;
                p1.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_20);
                tvLogoutDialogContentLayout.addView(tvLogoutDialogTitle, p1);

                View tvLineView = new View(context);
                tvLineView.setId(com.gallavan.app.user.R.id.line);
                tvLineView.setBackgroundColor(Color.parseColor("#E7E9EA"));
                LayoutParams p10 = new LayoutParams(0, getResources().getDimensionPixelSize(R.dimen.qb_px_0p5));
                p10.startToStart = ConstraintSet.PARENT_ID;
                p10.endToEnd = ConstraintSet.PARENT_ID;
                p10.topToBottom = tvLogoutDialogTitle.getId();
                // The first divider sits a fixed margin below the title, and the phone label hangs
                // above it, so the row rests on the line rather than directly under the title.
                p10.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_54p5);
                p10.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_15);
                p10.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_15);
                tvLogoutDialogContentLayout.addView(tvLineView, p10);

                GWDTextView tvLabel = new GWDTextView(context);
                tvLabel.setId(R.id.label);
                tvLabel.setText("手机号");
                tvLabel.setTextColor(Color.parseColor("#111111"));
                tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_15));
                LayoutParams p11 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // Aligned with the divider's start, so the label shares the divider's side inset.
                p11.startToStart = tvLineView.getId();
                p11.bottomToTop = tvLineView.getId();
                p11.bottomMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_8);
                tvLogoutDialogContentLayout.addView(tvLabel, p11);

                GWDTextView tvPhone = new GWDTextView(context);
                tvPhone.setText("138xxxx0000");
                tvPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_13));
                tvPhone.setTextColor(Color.parseColor("#111111"));
                LayoutParams p12 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                p12.startToEnd = tvLabel.getId();
                p12.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_32);
                p12.topToTop = tvLabel.getId();
                p12.bottomToBottom = tvLabel.getId();
                tvLogoutDialogContentLayout.addView(tvPhone, p12);
                // Exposed as tvBindPhone; the outer dialog writes the phone into it, and the
                // submit click reads its text back as the mobile argument.
                tvBindPhone = tvPhone;

                View tvLineSecView = new View(context);
                tvLineSecView.setId(com.gallavan.app.user.R.id.line1);
                tvLineSecView.setBackgroundColor(Color.parseColor("#E7E9EA"));
                LayoutParams p13 = new LayoutParams(0,getResources().getDimensionPixelSize(R.dimen.qb_px_0p5));
                p13.startToStart = ConstraintSet.PARENT_ID;
                p13.endToEnd = ConstraintSet.PARENT_ID;
                // The second divider hangs below the first, so the two rows keep a fixed spacing
                // whatever the title height.
                p13.topToBottom = tvLineView.getId();
                p13.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_52);
                p13.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_15);
                p13.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_15);
                tvLogoutDialogContentLayout.addView(tvLineSecView, p13);

                GWDTextView tvLabel1 = new GWDTextView(context);
                tvLabel1.setId(com.gallavan.app.user.R.id.label1);
                tvLabel1.setText("验证码");
                tvLabel1.setTextColor(Color.parseColor("#111111"));
                tvLabel1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_15));
                LayoutParams p14 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                p14.startToStart = tvLineSecView.getId();
                p14.bottomToTop = tvLineSecView.getId();
                p14.bottomMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_8);
                tvLogoutDialogContentLayout.addView(tvLabel1, p14);

                GWDTextView tvGetMsgCode = new GWDTextView(context);
                tvGetMsgCode.setId(com.gallavan.app.user.R.id.get_code);
                tvGetMsgCode.setText("获取验证码");
                tvGetMsgCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_13));
                tvGetMsgCode.setTextColor(Color.parseColor("#31C3B2"));
                LayoutParams p15 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // End-aligned with the second divider and centered on the code label's row.
                p15.endToEnd = tvLineSecView.getId();
                p15.topToTop = tvLabel1.getId();
                p15.bottomToBottom = tvLabel1.getId();
                tvLogoutDialogContentLayout.addView(tvGetMsgCode, p15);
                // Disabling before the callback stops repeated requests; only
                // setRequestMsgCodeSuccess, show, or the end of the countdown make it tappable
                // again.
                tvGetMsgCode.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvGetMsgCode.setClickable(false);
                        if (callback != null){
                            // bindPhone here is the outer dialog's field, so it reflects the
                            // latest showGetMsg value.
                            callback.onGetMsgCode(bindPhone);
                        }
                    }
                });
                this.tvGetMsgCode = tvGetMsgCode;

                EditText etMsgCode = new EditText(context);
                // Caps input at 4 characters, matching the length check that enables submit.
                etMsgCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                etMsgCode.setFocusable(true);
                etMsgCode.setFocusableInTouchMode(true);
                etMsgCode.setGravity(Gravity.CENTER_VERTICAL);
                etMsgCode.setHint("请输入验证码");
                etMsgCode.setBackgroundColor(Color.TRANSPARENT);
                etMsgCode.setHintTextColor(Color.parseColor("#888888"));
                etMsgCode.setTextColor(Color.parseColor("#111111"));
                etMsgCode.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.qb_px_13));
                // Width 0 between the code label and the get-code label lets the input take all
                // the space left between them.
                LayoutParams p16 = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
                p16.startToEnd = tvLabel1.getId();
                p16.endToStart = tvGetMsgCode.getId();
                p16.topToTop = tvLabel1.getId();
                p16.bottomToBottom = tvLabel1.getId();
                p16.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_32);
                p16.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_10);
                tvLogoutDialogContentLayout.addView(etMsgCode, p16);
                etMsgCode.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Runs on every edit; for example, typing a 4th character enables the
                        // button with the active background, and deleting back to 3 disables it
                        // again.
                        String msgCode = etMsgCode.getText().toString();
                        // tvSubmit here is the panel field, which is assigned only at the end of
                        // the constructor, so the check covers edits made before then.
                        if (tvSubmit != null){
                            boolean isEle = !TextUtils.isEmpty(msgCode);
                            boolean availableCode = isEle && msgCode.length() == 4;
                            tvSubmit.setBackgroundResource(availableCode ? com.gallavan.app.user.R.drawable.user_dispose_web_dialog_button_background : com.gallavan.app.user.R.drawable.user_dispose_web_dialog_button_unclickable_background);
                            tvSubmit.setClickable(availableCode);
                        }

                    }
                });

                this.etMsgCode = etMsgCode;
                GWDTextView tvSubmit = new GWDTextView(context);
                // Starts disabled with the inactive background; the text watcher is the only place
                // that enables it.
                tvSubmit.setClickable(false);
                tvSubmit.setBackgroundResource(com.gallavan.app.user.R.drawable.user_dispose_web_dialog_button_unclickable_background);
                tvSubmit.setGravity(Gravity.CENTER);
                tvSubmit.setText("确定注销");
                tvSubmit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_16));
                tvSubmit.setTextColor(Color.parseColor("#FFFFFF"));
                tvSubmit.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                LayoutParams p17 = new LayoutParams(0, getResources().getDimensionPixelSize(R.dimen.qb_px_35));
                p17.startToStart = ConstraintSet.PARENT_ID;
                p17.endToEnd = ConstraintSet.PARENT_ID;
                p17.topToBottom = tvLineSecView.getId();
                p17.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_20);
                p17.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_45);
                p17.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_45);
                tvLogoutDialogContentLayout.addView(tvSubmit, p17);
                // Sends the phone text currently shown and the typed code; the dialog is passed
                // along so the receiver can close it, and it stays open otherwise.
                tvSubmit.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null){
                            callback.onSubmitLogout(tvBindPhone.getText().toString(), etMsgCode.getText().toString(), WebLogoutDialog.this);
                        }
                    }
                });
                tvSubmit.setClickable(false);
                this.tvSubmit = tvSubmit;
            }
        }
    }

    /**
     * Confirmation panel: a card with a title, a question, and two side-by-side buttons split at a
     * vertical guideline, plus a close icon. Its destructive button is exposed as submit, and the
     * outer constructor attaches its click.
     */
    private class TipLayout extends ConstraintLayout {
        public GWDTextView submit;
        public TipLayout(@NonNull Context context) {
            super(context);
            ConstraintLayout webTipLayout = new ConstraintLayout(context);
            webTipLayout.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.qb_px_20));
            LayoutParams tvLayoutParam = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            tvLayoutParam.startToStart = ConstraintSet.PARENT_ID;
            tvLayoutParam.topToTop = ConstraintSet.PARENT_ID;
            tvLayoutParam.endToEnd = ConstraintSet.PARENT_ID;
            tvLayoutParam.bottomToBottom = ConstraintSet.PARENT_ID;
            tvLayoutParam.matchConstraintPercentWidth = 0.8f;
            webTipLayout.setBackgroundResource(com.gallavan.app.user.R.drawable.user_dispose_web_dialog_background);
            addView(webTipLayout, tvLayoutParam);

            GWDTextView tvTitle = new GWDTextView(context);
            tvTitle.setId(com.gallavan.app.user.R.id.title);
            tvTitle.setText("温馨提示");
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_17));
            tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvTitle.setTextColor(Color.parseColor("#111111"));
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.startToStart = ConstraintSet.PARENT_ID;
            params.endToEnd = ConstraintSet.PARENT_ID;
            params.topToTop = ConstraintSet.PARENT_ID;
            params.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_20);
            tvTitle.setLayoutParams(params);
            webTipLayout.addView(tvTitle);

            GWDTextView tvSubTitle = new GWDTextView(context);
            tvSubTitle.setId(com.gallavan.app.user.R.id.desc);
            tvSubTitle.setText("确定要注销账户吗？");
            tvSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_14));
            tvSubTitle.setTextColor(Color.parseColor("#111111"));
            LayoutParams p2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            p2.startToStart = ConstraintSet.PARENT_ID;
            p2.endToEnd = ConstraintSet.PARENT_ID;
            p2.topToBottom = tvTitle.getId();
            p2.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_20);
            webTipLayout.addView(tvSubTitle, p2);

            // Vertical guideline at 50% of the card width; the left button ends at it and the
            // right one starts at it, so each takes half the width minus its margins.
            Guideline guideline = new Guideline(context);
            guideline.setId(com.gallavan.app.user.R.id.guideline);
            LayoutParams p3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            p3.orientation = ConstraintSet.VERTICAL;
            p3.guidePercent = 0.5f;
            webTipLayout.addView(guideline, p3);

            {
                GWDTextView tvConfirm = new GWDTextView(context);
                tvConfirm.setId(com.gallavan.app.user.R.id.cancel);
                tvConfirm.setGravity(Gravity.CENTER);
                tvConfirm.setBackgroundResource(com.gallavan.app.user.R.drawable.user_dispose_web_dialog_button_background);
                tvConfirm.setText("再想一想");
                tvConfirm.setTextColor(Color.WHITE);
                tvConfirm.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_16));
                LayoutParams p4 = new LayoutParams(0, getResources().getDimensionPixelSize(R.dimen.qb_px_35));
                p4.startToStart = ConstraintSet.PARENT_ID;
                p4.endToStart = guideline.getId();
                p4.topToBottom = tvSubTitle.getId();
                p4.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_23);
                p4.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_25);
                p4.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_5);
                webTipLayout.addView(tvConfirm, p4);
                // The left button only dismisses the dialog and does not call the callback.
                tvConfirm.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebLogoutDialog.this.cancel();
                    }
                });

                GWDTextView tvLogout = new GWDTextView(context);
                tvLogout.setBackgroundResource(com.gallavan.app.user.R.drawable.user_dispose_web_dialog_button_stroke_background);
                tvLogout.setGravity(Gravity.CENTER);
                tvLogout.setText("确定注销");
                tvLogout.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_16));
                tvLogout.setTextColor(Color.parseColor("#111111"));
                // Width and height 0, with top and bottom tied to the left button, make this
                // button match that button's height and fill the right half.
                LayoutParams p5 = new LayoutParams(0, 0);
                p5.topToTop = tvConfirm.getId();
                p5.bottomToBottom = tvConfirm.getId();
                p5.startToEnd = guideline.getId();
                p5.endToEnd = ConstraintSet.PARENT_ID;
                p5.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_5);
                p5.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_25);
                webTipLayout.addView(tvLogout, p5);
                // No listener is set here; the outer constructor attaches one to submit after
                // creating this panel.
                submit = tvLogout;
            }

            // Added last, so it is drawn over the title; a tap cancels the dialog.
            ImageView rightTopClose = new ImageView(context);
            rightTopClose.setImageResource(com.wg.module_core.R.drawable.dialog_right_top_close_icon);
            int padding = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_15);
            rightTopClose.setPadding(padding, padding, padding, padding);
            LayoutParams p1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            p1.endToEnd = ConstraintSet.PARENT_ID;
            p1.topToTop = ConstraintSet.PARENT_ID;
            webTipLayout.addView(rightTopClose, p1);
            rightTopClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebLogoutDialog.this.cancel();
                }
            });
        }
    }
    /**
     * Can be set after construction, because every listener reads the field at click time.
     */
    public void setCallback(Callback callback){
        this.callback = callback;
    }

    @Override
    public void cancel() {
        // Besides closing, this disposes the countdown so no further ticks update the label after
        // the dialog is gone.
        super.cancel();
        if (countDownDisposable != null){
            countDownDisposable.dispose();
        }
    }

    /**
     * Owner-side hooks: the one-argument onSubmitLogout is used when no phone is bound and
     * confirmation alone is enough, onGetMsgCode asks for a code for a phone, and the
     * three-argument onSubmitLogout carries the phone and the typed code from the code panel.
     */
    public interface Callback {
        void onSubmitLogout(XToast dialog);
        void onGetMsgCode(String mobile);
        void onSubmitLogout(String mobile,String code,XToast dialog);
    }
}

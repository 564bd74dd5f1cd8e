/*
 * Builds an account-deletion dialog on top of XToast, with two screens created entirely in code: a
 * confirmation prompt (TipLayout) and a form (LogoutLayout) that shows the bound phone number,
 * requests an SMS code and submits it. The constructor picks which screen appears first. The
 * prompt's confirm button either swaps to the form or, when no phone is bound, reports straight to
 * the Callback. The form's get-code label disables itself and calls Callback.onGetMsgCode, and the
 * host then reports the outcome through setRequestMsgCodeSuccess, which runs a 60-second countdown
 * on that label. cancel disposes the countdown, and show resets the label each time the dialog
 * appears.
 */
package com.gallavan.app.mine.widget;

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
     * Implemented by the host to do the actual requests; the dialog only gathers input and passes
     * itself as the XToast so the host can close it afterwards. The single-argument onSubmitLogout
     * is called only from the prompt when no phone is bound. The three-argument form carries the
     * phone text and the typed code from the form.
     */
    public interface Callback {
        void onGetMsgCode(String bindPhone);
        void onSubmitLogout(String bindPhone, String msgCode, XToast toast);
        void onSubmitLogout(XToast toast);
    }

    /**
     * Prompt screen; it stays null when the constructor opens the form directly.
     */
    private TipLayout mTipLayout;
    /**
     * Form screen, rebuilt by showGetMsg. The countdown reads this field on every tick, so it
     * always writes to whichever form is current.
     */
    private LogoutLayout mLogoutLayout;
    private Callback callback;
    /**
     * Handle of the running countdown, kept so that a new countdown or cancel can stop the old
     * one.
     */
    private Disposable countDownDisposable;
    /**
     * Number of interval values taken: 61 values, 0 through 60, display 60 down to 0 seconds.
     */
    private int mCountDownAll = 60 + 1;
    /**
     * Read by the form's get-code click when it calls onGetMsgCode; showGetMsg replaces it.
     */
    private String bindPhone;

    /**
     * showLogoutDirectly takes effect only with a non-empty phone. Otherwise the prompt appears
     * first, and the form is built in advance so the confirm click only has to swap content.
     */
    public WebLogoutDialog(Activity activity, String bindPhone, boolean showLogoutDirectly) {
        super(activity);
        this.bindPhone = bindPhone;

        // Clearing these window flags lets the dialog window take focus and work with the input
        // method, so the code field can receive keyboard input.
        clearWindowFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        if (showLogoutDirectly && !TextUtils.isEmpty(bindPhone)) {
            mLogoutLayout = new LogoutLayout(getContext());
            mLogoutLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Overwrites the placeholder number that LogoutLayout sets on its phone view.
            mLogoutLayout.tvBindPhone.setText(bindPhone);
            setContentView(mLogoutLayout);
        } else {

            mTipLayout = new TipLayout(getContext());
            mTipLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setContentView(mTipLayout);

            mLogoutLayout = new LogoutLayout(getContext());
            mLogoutLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mLogoutLayout.tvBindPhone.setText(bindPhone);

            // Inside this listener, bindPhone is the constructor parameter, not the field, so a
            // later showGetMsg call does not change which branch a click takes.
            mTipLayout.submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a bound phone, the form replaces the prompt in the same window. Without
                    // one, the host is told to go ahead with no SMS step.
                    if (!TextUtils.isEmpty(bindPhone)) {
                        setContentView(mLogoutLayout);
                    } else if (callback != null) {
                        callback.onSubmitLogout(WebLogoutDialog.this);
                    }
                }
            });
        }

        // Sets a light dim behind the card and no window animation, and makes touches outside the
        // card not close the dialog.
        this.setBackgroundDimAmount(0.2f);
        this.setAnimStyle(0);
        setOutsideTouchable(false);
    }

    /**
     * Replaces the form with a fresh one for a new phone number, so any typed code is lost. A
     * countdown that is still running keeps going and, from its next tick, writes to the new
     * form's label.
     */
    public void showGetMsg(String bindPhone) {
        this.bindPhone = bindPhone;
        mLogoutLayout = new LogoutLayout(getContext());
        mLogoutLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mLogoutLayout.tvBindPhone.setText(bindPhone);
        setContentView(mLogoutLayout);

    }

    /**
     * Called by the host after onGetMsgCode. On success, a countdown rewrites the label once a
     * second while the label stays unclickable from the earlier tap. On failure, the label is
     * enabled again at once so the user can retry.
     */
    public void setRequestMsgCodeSuccess(boolean success) {
        if (success) {
            // Stops any earlier countdown so two timers never write to the same label.
            if (countDownDisposable != null) countDownDisposable.dispose();
            // An initial delay of 0 makes the first value arrive immediately, so 60 shows without
            // a one-second gap. Results are observed on the main thread because the callbacks
            // touch views.
            Observable.interval(0, 1, TimeUnit.SECONDS)
                    .take(mCountDownAll)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            countDownDisposable = d;
                        }

                        @Override
                        public void onNext(@NonNull Long value) {
                            // Example: value 0 gives 61 - 0 - 1 = 60, and value 60 gives 61 - 60 -
                            // 1 = 0. After the 61st value, take completes the stream.
                            int second = (int) (mCountDownAll - value - 1);
                            mLogoutLayout.tvGetMsgCode.setText(String.format("%ds后重新获取", second));
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            // On an error, the label is enabled again with its default text, the
                            // same as on normal completion.
                            mLogoutLayout.tvGetMsgCode.setClickable(true);
                            mLogoutLayout.tvGetMsgCode.setText("获取验证码");
                        }

                        @Override
                        public void onComplete() {
                            // Completion comes after the value that shows 0, and it restores the
                            // label so a new code can be requested.
                            mLogoutLayout.tvGetMsgCode.setClickable(true);
                            mLogoutLayout.tvGetMsgCode.setText("获取验证码");
                        }
                    });


        } else {
            mLogoutLayout.tvGetMsgCode.setClickable(true);
            mLogoutLayout.tvGetMsgCode.setText("获取验证码");
        }
    }

    /**
     * Resets the get-code label every time the dialog is shown, so a reopened dialog starts with
     * the label enabled. The null check skips this only when no form exists.
     */
    @Override
    public void show() {
        super.show();
        if (mLogoutLayout != null) {
            mLogoutLayout.tvGetMsgCode.setClickable(true);
            mLogoutLayout.tvGetMsgCode.setText("获取验证码");
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Disposing here stops the interval, so no further ticks update the views of a dismissed
     * dialog.
     */
    @Override
    public void cancel() {
        super.cancel();
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
        }
    }

    /**
     * Form screen: a centred card 80% of the width, holding a title, a phone row, a code row and a
     * submit button, all placed by ConstraintLayout constraints built in code. Each row hangs on a
     * thin divider. The row label sits just above its divider, and the row's other views align to
     * that label's top and bottom.
     */
    private class LogoutLayout extends ConstraintLayout {
        public GWDTextView tvGetMsgCode;
        public EditText etMsgCode;
        public GWDTextView tvBindPhone;
        private TextView tvSubmit;

        public LogoutLayout(@NonNull Context context) {
            super(context);

            // A width of 0 with start and end constrained makes the card match its constraints,
            // and matchConstraintPercentWidth 0.8 sizes it to 80% of this layout. The bottom
            // padding leaves room under the submit button.
            ConstraintLayout bg = new ConstraintLayout(context);
            bg.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.qb_px_20));
            LayoutParams bgParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            bgParams.startToStart = LayoutParams.PARENT_ID;
            bgParams.topToTop = LayoutParams.PARENT_ID;
            bgParams.endToEnd = LayoutParams.PARENT_ID;
            bgParams.bottomToBottom = LayoutParams.PARENT_ID;
            bgParams.matchConstraintPercentWidth = .8f;
            bg.setBackgroundResource(com.gallavan.app.R.drawable.app_center_logout_web_dialog_background);
            addView(bg, bgParams);

            ImageView ivClose = new ImageView(context);
            ivClose.setImageResource(R.drawable.dialog_right_top_close_icon);
            int p = getResources().getDimensionPixelSize(R.dimen.qb_px_15);
            // The padding enlarges the icon's touch area without moving it from the top-end
            // corner.
            ivClose.setPadding(p, p, p, p);
            LayoutParams closeParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            closeParams.endToEnd = LayoutParams.PARENT_ID;
            closeParams.topToTop = LayoutParams.PARENT_ID;
            bg.addView(ivClose, closeParams);
            ivClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    WebLogoutDialog.this.cancel();
                }
            });

            GWDTextView titleTv = new GWDTextView(context);
            // Ids are set on each view that another view constrains to, because constraints
            // resolve views by id.
            titleTv.setId(com.gallavan.app.R.id.title);
            titleTv.setText("账户注销");
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_17));
            titleTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            titleTv.setTextColor(Color.parseColor("#111111"));
            LayoutParams titleLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleLp.startToStart = LayoutParams.PARENT_ID;
            titleLp.endToEnd = LayoutParams.PARENT_ID;
            titleLp.topToTop = LayoutParams.PARENT_ID;
            titleLp.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_20);
            bg.addView(titleTv, titleLp);

            View line = new View(context);
            line.setId(com.gallavan.app.R.id.line);
            line.setBackgroundColor(Color.parseColor("#E7E9EA"));
            LayoutParams lineLp = new LayoutParams(0, getResources().getDimensionPixelSize(R.dimen.qb_px_0p5));
            lineLp.startToStart = LayoutParams.PARENT_ID;
            lineLp.endToEnd = LayoutParams.PARENT_ID;
            // The first divider sits below the title, and the phone label is placed above it, so
            // this top margin sets the height of the title-to-phone band.
            lineLp.topToBottom = titleTv.getId();
            lineLp.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_54p5);
            lineLp.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_15);
            lineLp.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_15);
            bg.addView(line, lineLp);

            GWDTextView labelPhone = new GWDTextView(context);
            labelPhone.setId(com.gallavan.app.R.id.label);
            labelPhone.setText("手机号");
            labelPhone.setTextColor(Color.parseColor("#111111"));
            labelPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_15));
            LayoutParams labelLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            labelLp.startToStart = line.getId();
            labelLp.bottomToTop = line.getId();
            labelLp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_8);
            bg.addView(labelPhone, labelLp);

            GWDTextView tvBindPhone = new GWDTextView(context);
            // Placeholder text, shown until the dialog sets the real number after construction.
            tvBindPhone.setText("130xxxx0000");
            tvBindPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_13));
            LayoutParams phoneLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            phoneLp.startToEnd = labelPhone.getId();
            phoneLp.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_32);
            phoneLp.topToTop = labelPhone.getId();
            phoneLp.bottomToBottom = labelPhone.getId();
            bg.addView(tvBindPhone, phoneLp);
            // Exposed so the dialog can set the number. The submit click reads the text back from
            // this view rather than from the field.
            this.tvBindPhone = tvBindPhone;

            View line1 = new View(context);
            line1.setId(com.gallavan.app.R.id.line1);
            line1.setBackgroundColor(Color.parseColor("#E7E9EA"));
            LayoutParams line1Lp = new LayoutParams(0, getResources().getDimensionPixelSize(R.dimen.qb_px_0p5));
            line1Lp.startToStart = LayoutParams.PARENT_ID;
            line1Lp.endToEnd = LayoutParams.PARENT_ID;
            // The second divider is measured from the first, which gives the code row its own band
            // of equal structure.
            line1Lp.topToBottom = line.getId();
            line1Lp.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_52);
            line1Lp.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_15);
            line1Lp.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_15);
            bg.addView(line1, line1Lp);

            GWDTextView label1 = new GWDTextView(context);
            label1.setId(com.gallavan.app.R.id.label1);
            label1.setText("验证码");
            label1.setTextColor(Color.parseColor("#111111"));
            label1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_15));
            LayoutParams label1Lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            label1Lp.startToStart = line1.getId();
            label1Lp.bottomToTop = line1.getId();
            label1Lp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_8);
            bg.addView(label1, label1Lp);

            GWDTextView getMsgCode = new GWDTextView(context);
            getMsgCode.setId(com.gallavan.app.R.id.get_code);
            getMsgCode.setText("获取验证码");
            getMsgCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_13));
            getMsgCode.setTextColor(Color.parseColor("#31C3B2"));
            LayoutParams getLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The get-code label is aligned to the end of the second divider and centred
            // vertically on the code label.
            getLp.endToEnd = line1.getId();
            getLp.topToTop = label1.getId();
            getLp.bottomToBottom = label1.getId();
            bg.addView(getMsgCode, getLp);
            getMsgCode.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Disabling comes first so repeated taps are ignored until the host answers
                    // through setRequestMsgCodeSuccess or show resets the label. The phone passed
                    // is the dialog's bindPhone field at the moment of the click.
                    getMsgCode.setClickable(false);
                    if (callback != null) {
                        callback.onGetMsgCode(bindPhone);
                    }
                }
            });
            this.tvGetMsgCode = getMsgCode;

            EditText editText = new EditText(context);
            // Limits input to 4 characters; the watcher below enables submit only at exactly that
            // length.
            editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.setGravity(Gravity.CENTER_VERTICAL);
            editText.setHint("请输入验证码");
            editText.setBackgroundColor(Color.TRANSPARENT);
            editText.setHintTextColor(Color.parseColor("#888888"));
            editText.setTextColor(Color.parseColor("#111111"));
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_13));
            LayoutParams etLp = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Match-constraint width stretches the field between the code label and the get-code
            // label, with margins on both sides.
            etLp.startToEnd = label1.getId();
            etLp.endToStart = getMsgCode.getId();
            etLp.topToTop = label1.getId();
            etLp.bottomToBottom = label1.getId();
            etLp.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_32);
            etLp.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_10);
            bg.addView(editText, etLp);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Runs after every edit, including deletions, so submit is disabled again as
                    // soon as a digit is removed.
                    String text = editText.getText().toString();
                    // tvSubmit is assigned only after the submit button is built further down, so
                    // this check skips text changes that happen before then.
                    if (tvSubmit != null) {
                        // Example: "12" keeps submit unclickable with the unclickable background,
                        // while "1234" enables it and switches to the active background.
                        boolean clickable = !TextUtils.isEmpty(text) && text.length() == 4;
                        tvSubmit.setBackgroundResource(clickable ? com.gallavan.app.R.drawable.app_center_logout_web_dialog_button_background :
                                com.gallavan.app.R.drawable.app_center_logout_web_dialog_button_unclickable_background);
                        tvSubmit.setClickable(clickable);
                    }
                }
            });
            this.etMsgCode = editText;

            GWDTextView submit = new GWDTextView(context);
            submit.setClickable(false);
            submit.setBackgroundResource(com.gallavan.app.R.drawable.app_center_logout_web_dialog_button_unclickable_background);
            submit.setGravity(Gravity.CENTER);
            submit.setText("确定注销");
            submit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_16));
            submit.setTextColor(Color.parseColor("#FFFFFF"));
            submit.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // Fixed height, and 45-unit side margins narrow the button inside the card.
            LayoutParams submitLp = new LayoutParams(0, getResources().getDimensionPixelSize(R.dimen.qb_px_35));
            submitLp.startToStart = LayoutParams.PARENT_ID;
            submitLp.endToEnd = LayoutParams.PARENT_ID;
            submitLp.topToBottom = line1.getId();
            submitLp.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_20);
            submitLp.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_45);
            submitLp.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_45);
            bg.addView(submit, submitLp);
            submit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callback != null) {
                        // Sends the displayed phone text, the typed code and this dialog to the
                        // host. The dialog stays open until the host closes it.
                        callback.onSubmitLogout(tvBindPhone.getText().toString(), etMsgCode.getText().toString(), WebLogoutDialog.this);
                    }
                }
            });
            // setOnClickListener makes a view clickable, so the disabled state has to be applied
            // again here, after the listener is set, until four characters are entered.
            submit.setClickable(false);
            this.tvSubmit = submit;
        }
    }

    /**
     * Prompt screen in the same card style: a title, a question, and two buttons split by a
     * vertical guideline at half the card width. The left button closes the dialog. The right one
     * is exposed so the dialog constructor can attach the confirm behaviour.
     */
    private class TipLayout extends ConstraintLayout {
        public GWDTextView submit;

        public TipLayout(@NonNull Context context) {
            super(context);

            ConstraintLayout bg = new ConstraintLayout(context);
            bg.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.qb_px_20));
            LayoutParams bgParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            bgParams.startToStart = LayoutParams.PARENT_ID;
            bgParams.topToTop = LayoutParams.PARENT_ID;
            bgParams.endToEnd = LayoutParams.PARENT_ID;
            bgParams.bottomToBottom = LayoutParams.PARENT_ID;
            bgParams.matchConstraintPercentWidth = .8f;
            bg.setBackgroundResource(com.gallavan.app.R.drawable.app_center_logout_web_dialog_background);
            addView(bg, bgParams);

            GWDTextView titleTv = new GWDTextView(context);
            titleTv.setId(com.gallavan.app.R.id.title);
            titleTv.setText("温馨提示");
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_17));
            titleTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            titleTv.setTextColor(Color.parseColor("#111111"));
            LayoutParams titleLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleLp.startToStart = LayoutParams.PARENT_ID;
            titleLp.endToEnd = LayoutParams.PARENT_ID;
            titleLp.topToTop = LayoutParams.PARENT_ID;
            titleLp.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_20);
            // Unlike the other views, the title gets its params through setLayoutParams and is
            // then added without params, which ends up with the same constraints.
            titleTv.setLayoutParams(titleLp);
            bg.addView(titleTv);

            GWDTextView contentTv = new GWDTextView(context);
            contentTv.setId(com.gallavan.app.R.id.desc);
            contentTv.setText("确定要注销账户吗？");
            contentTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_14));
            contentTv.setTextColor(Color.parseColor("#111111"));
            LayoutParams contentLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentLp.startToStart = LayoutParams.PARENT_ID;
            contentLp.endToEnd = LayoutParams.PARENT_ID;
            contentLp.topToBottom = titleTv.getId();
            contentLp.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_20);
            bg.addView(contentTv, contentLp);

            Guideline guideline = new Guideline(context);
            guideline.setId(com.gallavan.app.R.id.guideline);
            LayoutParams guidelineLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            guidelineLp.orientation = ConstraintLayout.LayoutParams.VERTICAL;
            // guidePercent 0.5 places the guideline at half the card width. The cancel button ends
            // at it and the submit button starts at it.
            guidelineLp.guidePercent = 0.5f;
            bg.addView(guideline, guidelineLp);

            GWDTextView cancel = new GWDTextView(context);
            cancel.setId(com.gallavan.app.R.id.cancel);
            cancel.setGravity(Gravity.CENTER);
            cancel.setBackgroundResource(com.gallavan.app.R.drawable.app_center_logout_web_dialog_button_background);
            cancel.setText("再想一想");
            cancel.setTextColor(Color.WHITE);
            cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_16));
            // The cancel button has a fixed height. The submit button below uses height 0 with its
            // top and bottom pinned to this button, so both buttons match.
            LayoutParams cancelLp = new LayoutParams(0, getResources().getDimensionPixelSize(R.dimen.qb_px_35));
            cancelLp.startToStart = LayoutParams.PARENT_ID;
            cancelLp.endToStart = guideline.getId();
            cancelLp.topToBottom = contentTv.getId();
            cancelLp.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_23);
            cancelLp.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_25);
            // The margins of 25 outside and 5 next to the guideline mirror those on submit, so the
            // two buttons are equal in width.
            cancelLp.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_5);
            bg.addView(cancel, cancelLp);
            cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Goes through the dialog's cancel, which also disposes any countdown.
                    WebLogoutDialog.this.cancel();
                }
            });

            GWDTextView submit = new GWDTextView(context);
            submit.setBackgroundResource(com.gallavan.app.R.drawable.app_center_logout_web_dialog_button_stroke_background);
            submit.setGravity(Gravity.CENTER);
            submit.setText("确定注销");
            submit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_16));
            submit.setTextColor(Color.parseColor("#111111"));
            LayoutParams submitLp = new LayoutParams(0, 0);
            submitLp.topToTop = cancel.getId();
            submitLp.bottomToBottom = cancel.getId();
            submitLp.startToEnd = guideline.getId();
            submitLp.endToEnd = LayoutParams.PARENT_ID;
            submitLp.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_5);
            submitLp.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_25);
            bg.addView(submit, submitLp);
            // No listener is set here; the dialog constructor attaches the confirm click to this
            // button.
            this.submit = submit;

            // Added last, so it is drawn above the other views in the card's top-end corner and
            // receives touches there first.
            ImageView ivClose = new ImageView(context);
            ivClose.setImageResource(R.drawable.dialog_right_top_close_icon);
            int p = getResources().getDimensionPixelSize(R.dimen.qb_px_15);
            ivClose.setPadding(p, p, p, p);
            LayoutParams closeParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            closeParams.endToEnd = LayoutParams.PARENT_ID;
            closeParams.topToTop = LayoutParams.PARENT_ID;
            bg.addView(ivClose, closeParams);
            ivClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    WebLogoutDialog.this.cancel();
                }
            });
        }
    }

}

/*
 * Builds a privacy consent window anchored to the bottom of the screen on top of XToast, entirely
 * in code. The constructor stacks a transparent spacer above a ContentLayout panel. The panel
 * holds a title, a tip whose two agreement names are tappable links that open PrivacyWebActivity,
 * and an agree button. Tapping the button or the spacer first cancels the window and then reports
 * submit or dismiss to the Callback set through setCallback. The callback is read at tap time, so
 * it can be set any time before the user taps.
 */
package com.gallavan.app.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.gallavan.core.ui.PrivacyWebActivity;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.view.GWDTextView;
import com.hjq.xtoast.XToast;

public class PrivacyDialog extends XToast {

    /**
     * This may stay null; taps then still close the window but report nothing.
     */
    private Callback callback;

    public PrivacyDialog(Activity activity) {
        super(activity);

        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Transparent area above the content; tapping it dismisses the dialog
        View view = new View(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // With weight 1 the spacer absorbs whatever height the WRAP_CONTENT panel below leaves
        // free, which pushes the panel to the bottom edge.
        layoutParams.weight = 1;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window is cancelled before the callback runs, so it is already gone when,
                // for example, PrivacyActivity finishes in response.
                cancel();
                if (callback != null) {
                    callback.onClickPrivacyDismiss();
                }
            }
        });
        linearLayout.addView(view, layoutParams);

        ContentLayout contentLayout = new ContentLayout(activity);
        contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // mTVSubmit is assigned at the end of the ContentLayout constructor, so it is non-null
        // here.
        contentLayout.mTVSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                if (callback != null) {
                    callback.onClickPrivacySubmit();
                }
            }
        });
        linearLayout.addView(contentLayout);

        setContentView(linearLayout);
        setGravity(Gravity.BOTTOM);
        setOutsideTouchable(false);

        // Anchored to the bottom, with the content behind it dimmed by a factor of 0.2.
        setBackgroundDimAmount(0.2F);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Panel holding the title, the linked tip and the agree button. The enclosing dialog wires up
     * the button through mTVSubmit.
     */
    private class ContentLayout extends LinearLayout {

        public TextView mTVSubmit;

        public ContentLayout(Context context) {
            this(context, null);
        }

        public ContentLayout(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public ContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            setBackgroundResource(R.drawable.one_key_privacy_dialog_background);
            setOrientation(LinearLayout.VERTICAL);
            setGravity(Gravity.CENTER_HORIZONTAL);

            GWDTextView labelTitle = new GWDTextView(context);
            labelTitle.setText("温馨提示");
            labelTitle.setTextColor(LayoutUtils.color(getContext(), R.color.one_key_privacy_tip_title_text_color));
            labelTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_15));
            LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_16);
            addView(labelTitle, layoutParams);

            GWDTextView labelTip = new GWDTextView(context);
            // Plain text placeholder; it is replaced further down by the styled spannable built
            // from the same words.
            labelTip.setText("登录即代表同意《用户协议》、《隐私协议》");
            labelTip.setTextColor(LayoutUtils.color(getContext(), R.color.one_key_privacy_tip_desc_text_color));
            labelTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_14));
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_40);
            layoutParams.rightMargin = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_40);
            layoutParams.topMargin = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_37);
            addView(labelTip, layoutParams);

            // Worked offsets: the prefix before the first name is 7 characters and each bracketed
            // name is 6. The first link therefore spans 7 to 13, the separator sits at 13, and the
            // second link spans 14 to 20. End indices are exclusive.
            String text = String.format("登录即代表同意%s、%s", "《用户协议》", "《隐私协议》");
            int userProtocol = text.indexOf("《用户协议》");
            int userProtocolEnd = userProtocol + "《用户协议》".length();
            int privacyAgreement = text.indexOf("《隐私协议》");
            int privacyAgreementEnd = privacyAgreement + "《隐私协议》".length();
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent(getContext(), PrivacyWebActivity.class);
                    // Both links start the same activity and differ only in the boolean extra they
                    // set. getContext() is the Activity passed to the dialog, so startActivity
                    // needs no new-task flag.
                    intent.putExtra("_open_user_protocol", true).putExtra("_interceptorClipDialog", true);
                    getContext().startActivity(intent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Overriding without calling super drops both the default underline and the
                    // default link color; the color comes from the separate ForegroundColorSpan
                    // instead.
                    ds.setUnderlineText(false);
                }
            }, userProtocol, userProtocolEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent(getContext(), PrivacyWebActivity.class);
                    intent.putExtra("_open_privacy_agreement", true).putExtra("_interceptorClipDialog", true);
                    getContext().startActivity(intent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, privacyAgreement, privacyAgreementEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Gives both link ranges the same fixed color, since the overridden updateDrawState no
            // longer applies a link color.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00B3BE")), userProtocol, userProtocolEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00B3BE")), privacyAgreement, privacyAgreementEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            labelTip.setText(spannableString);
            // Without LinkMovementMethod the ClickableSpans would not receive taps.
            labelTip.setMovementMethod(LinkMovementMethod.getInstance());

            GWDTextView labelButton = new GWDTextView(context);
            labelButton.setText("同意并继续");
            labelButton.setTextColor(LayoutUtils.color(getContext(), R.color.one_key_privacy_agree_button_text_color));
            labelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_16));
            labelButton.setBackgroundResource(R.drawable.one_key_login_btn_shape);
            labelButton.setGravity(Gravity.CENTER);
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_40));
            layoutParams.leftMargin = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_40);
            layoutParams.rightMargin = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_40);
            layoutParams.topMargin = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_38);
            layoutParams.bottomMargin = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_16);
            addView(labelButton, layoutParams);
            // Exposed so the enclosing dialog can attach the submit listener once the panel is
            // constructed.
            mTVSubmit = labelButton;
        }

    }

    public interface Callback {
        void onClickPrivacySubmit();

        /**
         * Default no-op, so callers that only care about agreement need to implement only
         * onClickPrivacySubmit.
         */
        default void onClickPrivacyDismiss() {
        }
    }

}

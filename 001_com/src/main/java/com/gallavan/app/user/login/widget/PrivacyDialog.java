/*
 * Shows a privacy-consent popup pinned to the bottom of an XToast window. The full-screen vertical
 * layout holds a weighted blank view above a content panel: tapping the blank area dismisses the
 * popup, and tapping the panel's agree button accepts it. The panel shows a title, then an
 * agreement sentence whose two bracketed agreement names are coloured, underline-free clickable
 * spans. Each span opens PrivacyWebActivity with a different boolean extra. Both dismissal paths
 * call cancel() first and then notify the optional Callback.
 */
package com.gallavan.app.user.login.widget;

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

import com.gallavan.app.user.R;
import com.gallavan.core.ui.PrivacyWebActivity;
import com.gallavan.core.view.GWDTextView;
import com.hjq.xtoast.XToast;

public class PrivacyDialog extends XToast {

    /**
     * Optional listener, read when a tap happens rather than at construction, so setting it after
     * the constructor still works; while it is null, taps only close the popup.
     */
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Builds the whole view tree in code and configures the window; nothing is shown until the
     * caller shows this toast.
     */
    public PrivacyDialog(Activity activity) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // With weight 1 and MATCH_PARENT height, this empty view takes all the vertical space the
        // wrap-content panel leaves free, so it covers everything above the panel and acts as the
        // tap-to-dismiss area.
        View bottomView = new View(activity);
        LinearLayout.LayoutParams bottomViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        bottomViewParams.weight = 1;
        bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the popup before notifying, so the callback runs after dismissal has
                // already started, and a null callback still dismisses.
                cancel();
                if (callback != null) {
                    callback.onClickPrivacyDismiss();
                }
            }
        });

        layout.addView(bottomView, bottomViewParams);

        // WRAP_CONTENT height lets the panel size to its children, and the weighted blank view
        // above absorbs the rest.
        ContentLayout contentLayout = new ContentLayout(activity);
        contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // mTVSubmit is assigned at the end of the ContentLayout constructor, so it is already
        // non-null here.
        contentLayout.mTVSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                if (callback != null) {
                    callback.onClickPrivacySubmit();
                }
            }
        });
        layout.addView(contentLayout);

        setContentView(layout);
        // Anchors the window to the bottom edge and dims whatever lies behind it by a factor of
        // 0.2.
        setGravity(Gravity.BOTTOM);
        setOutsideTouchable(false);
        setBackgroundDimAmount(0.2f);
    }


    /**
     * Inner panel that builds its title, agreement text and agree button in code, and exposes only
     * the button so the outer class can attach the accept listener.
     */
    private class ContentLayout extends LinearLayout {

        public TextView mTVSubmit;

        /**
         * Both shorter constructors chain to the three-argument one, so building always runs in a
         * single place.
         */
        public ContentLayout(Context context) {
            this(context, null);
        }

        public ContentLayout(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public ContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            setBackgroundResource(R.drawable.user_privacy_dialog_background);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER_HORIZONTAL);

            GWDTextView titleTextView = new GWDTextView(context);
            titleTextView.setText("温馨提示");
            titleTextView.setTextColor(getResources().getColor(R.color.user_login_privacy_title_text_color));
            // Dimension resources are read as pixels and applied with COMPLEX_UNIT_PX, so the size
            // is not scaled a second time.
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_15));
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            titleParams.topMargin = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_16);
            addView(titleTextView, titleParams);


            GWDTextView desTextView = new GWDTextView(context);
            // This plain text is temporary; it is replaced by the styled SpannableString further
            // down.
            desTextView.setText("登录即代表同意《用户协议》、《隐私协议》");
            desTextView.setTextColor(getResources().getColor(R.color.user_login_privacy_desc_normal_text_color));
            desTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_14));
            LinearLayout.LayoutParams desParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            desParams.leftMargin = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_40);
            desParams.rightMargin = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_40);
            desParams.topMargin = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_37);
            addView(desTextView, desParams);

            // The span positions are found with indexOf on the built string. The prefix is 7
            // characters, so the first bracketed name covers indices 7 to 13, the separator sits
            // at 13 and the second name covers 14 to 20. If a name is ever missing from the text,
            // indexOf returns -1 and setSpan throws.
            String content = String.format("登录即代表同意%s、%s", "《用户协议》", "《隐私协议》");
            int userAgreementIndex = content.indexOf("《用户协议》");
            int userAgreementLength = "《用户协议》".length();

            int privacyAgreementIndex = content.indexOf("《隐私协议》");
            int privacyAgreementLength = "《隐私协议》".length();

            SpannableString spannableString = new SpannableString(content);

            // Both clickable spans start the same activity; only the boolean extra differs,
            // choosing which agreement it opens, and both also set _interceptorClipDialog.
            spannableString.setSpan(new ClickableSpan() {

                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent(getContext(), PrivacyWebActivity.class);
                    intent.putExtra("_open_user_protocol", true).putExtra("_interceptorClipDialog", true);
                    getContext().startActivity(intent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Not calling super skips the default link colour and underline; the colour
                    // comes from the ForegroundColorSpan added below instead.
                    ds.setUnderlineText(false);
                }
            }, userAgreementIndex, userAgreementIndex + userAgreementLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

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
            }, privacyAgreementIndex, privacyAgreementIndex + privacyAgreementLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Colours exactly the same ranges as the clickable spans, because the overridden
            // updateDrawState no longer colours them.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.user_login_privacy_desc_url_text_color)), userAgreementIndex, userAgreementIndex + userAgreementLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.user_login_privacy_desc_url_text_color)), privacyAgreementIndex, privacyAgreementIndex + privacyAgreementLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            desTextView.setText(spannableString);
            // Without LinkMovementMethod, the TextView would not route touches to the
            // ClickableSpans and the agreement links would not respond.
            desTextView.setMovementMethod(LinkMovementMethod.getInstance());

            // This local shares its name with the field; the field is only filled at the end,
            // after the button has been added to the panel.
            GWDTextView  mTVSubmit = new GWDTextView(context);
            mTVSubmit.setText("同意并继续");
            mTVSubmit.setTextColor(Color.WHITE);
            mTVSubmit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_16));
            mTVSubmit.setBackgroundResource(R.drawable.user_login_btn_shape);
            mTVSubmit.setGravity(Gravity.CENTER);
            // The button height is the qb_px_40 dimension, with 40-pixel-dimension side margins
            // matching the agreement text.
            LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_40));
            submitParams.leftMargin = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_40);
            submitParams.rightMargin = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_40);
            submitParams.topMargin = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_38);
            submitParams.bottomMargin = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_16);
            addView(mTVSubmit, submitParams);
            this.mTVSubmit = mTVSubmit;
        }

    }

    /**
     * Only the accept event is required; onClickPrivacyDismiss defaults to a no-op, so
     * implementers may ignore taps on the blank area.
     */
    public interface Callback {
        void onClickPrivacySubmit();

        default void onClickPrivacyDismiss() {
        }
    }
}

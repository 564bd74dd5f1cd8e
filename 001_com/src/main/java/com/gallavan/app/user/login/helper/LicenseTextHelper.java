/*
 * Builds the agreement sentence as one SpannableString and puts a clickable span over each
 * bracketed title. The TextView is then set to pass taps on the text to those spans.
 */
package com.gallavan.app.user.login.helper;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalrarix.router.GoRouter;
import com.gallavan.core.router.RouterManager;

/**
 * The agreement line of the login pages: the user agreement and the privacy policy open the web page.
 */
public class LicenseTextHelper {
    public static void setupLicenseText(TextView textView) {
        String user = "《用户协议》";
        String privacy = "《隐私协议》";
        String text = "我已阅读并同意" + user + "、" + privacy;
        SpannableString spannable = new SpannableString(text);
        // indexOf finds each title's first occurrence. Each title appears once, so the span covers
        // exactly that title, from start up to start + length.
        link(spannable, text.indexOf(user), user.length(), "_open_user_protocol");
        link(spannable, text.indexOf(privacy), privacy.length(), "_open_privacy_agreement");
        // Keeps a tapped link from being painted with a highlight background.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setText(spannable);
        // Without LinkMovementMethod, the TextView would not route taps to the ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * flag is put on the /web/webclient route as a true boolean, and that flag is the only
     * difference between the two links.
     */
    private static void link(SpannableString spannable, int start, int length, final String flag) {
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                RouterManager.shared().startActivity(widget.getContext(),
                        GoRouter.getInstance().build("/web/webclient").withBoolean(flag, true), null);
            }
        }, start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}

/*
 * Shows a centered privacy-consent dialog from a layout resource whose description text embeds two
 * tappable agreement titles. The two buttons only report agree or decline through
 * OnAgreeDialogCallback and leave dismissing to the caller. Tapping a title opens
 * PrivacyWebActivity on the matching page and reports that through onIntoAgreeActivity. Back
 * presses and outside touches do not close it.
 */
package com.gallavan.app.home.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.gallavan.app.R;
import com.gallavan.core.ui.PrivacyWebActivity;
import com.gallavan.core.view.GWDDialog;

public class GWDAgreeDialog extends GWDDialog {

    public interface OnAgreeDialogCallback {
        void onPrivacyAgree(boolean agree);
        void onIntoAgreeActivity();
    }

    private TextView mTVDesc;

    /**
     * Read at click time; when it is null, the buttons do nothing and title taps only open the
     * page.
     */
    private OnAgreeDialogCallback callback;

    public GWDAgreeDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gwd_agree_layout);
        mTVDesc = findViewById(R.id.desc);
        findViewById(R.id.cancel_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither button dismisses the dialog; the callback decides what happens next.
                if (callback != null) {
                    callback.onPrivacyAgree(false);
                }
            }
        });

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onPrivacyAgree(true);
                }
            }
        });

        // The two titles are inserted at the %s positions. The span code below finds them again
        // with indexOf, so they must stay in the text: a -1 index would make setSpan throw.
        String desc = String.format("1.安全可靠：我们竭尽全力通过合理有效的信息安全技术及管理流程，防止您的信息泄露、损毁、丢失。\n" +
                "2.自主选择：我们为您提供便利的信息管理选项，以便您做出合适的选择，管理您的个人信息。\n" +
                "3.保护通信秘密：我们严格遵照%s和%s，保护您的通信秘密，为您提供安全的通信服务。\n" +
                "4.合理必要：为了向您和其他用户提供更好的服务，我们仅收集必要的信息。\n" +
                "5.清晰透明：我们努力使用简明易懂的表述，向您介绍隐私政策，以便您清晰地了解我们的信息处理方式。\n" +
                "6.将隐私保护融入产品设计：我们在产品或服务开发的各个环节，综合法律、产品、设计等多方因素，融入隐私保护的理念。",
                "《用户使用协议》", "《用户隐私协议》");
        SpannableString spannableString = new SpannableString(desc);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(getContext(), PrivacyWebActivity.class);
                // This extra selects the user-agreement page, while the privacy span below sets
                // _open_privacy_agreement instead; both pass _interceptorClipDialog.
                intent.putExtra("_open_user_protocol", true).putExtra("_interceptorClipDialog", true);
                getContext().startActivity(intent);
                if (callback != null) {
                    callback.onIntoAgreeActivity();
                }
            }

            // Overriding without calling super drops ClickableSpan's default link color and
            // underline, so the color comes from the ForegroundColorSpan added below and no
            // underline is drawn.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, desc.indexOf("《用户使用协议》"), desc.indexOf("《用户使用协议》") + "《用户使用协议》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(getContext(), PrivacyWebActivity.class);
                intent.putExtra("_open_privacy_agreement", true).putExtra("_interceptorClipDialog", true);
                getContext().startActivity(intent);
                if (callback != null) {
                    callback.onIntoAgreeActivity();
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, desc.indexOf("《用户隐私协议》"), desc.indexOf("《用户隐私协议》") + "《用户隐私协议》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Gives both titles the same link color, since the clickable spans no longer set one.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4E92E3")),
                desc.indexOf("《用户使用协议》"), desc.indexOf("《用户使用协议》") + "《用户使用协议》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4E92E3")),
                desc.indexOf("《用户隐私协议》"), desc.indexOf("《用户隐私协议》") + "《用户隐私协议》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTVDesc.setText(spannableString);
        mTVDesc.setVerticalScrollBarEnabled(true);
        // LinkMovementMethod is what lets the ClickableSpans receive taps; it also lets the long
        // text scroll.
        mTVDesc.setMovementMethod(LinkMovementMethod.getInstance());
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void setCallback(OnAgreeDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }
}

/*
 * Builds a privacy-agreement overlay in code: a translucent full-screen backdrop with a centred,
 * rounded white card. The card holds a title, a height-capped scrolling body with two clickable
 * agreement titles, and a confirm button. Tapping either title opens a web page through the router
 * and reports onPrivacyClick(true) while the overlay stays up. The confirm button detaches the
 * overlay and reports false. Window attach and detach follow the same isAdded-guarded
 * WindowManagerCompat pattern as the other overlays.
 */
package com.gallavan.app.home.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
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
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.gallavan.core.router.RouterManager;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.util.WindowManagerCompat;
import com.gallavan.core.view.RoundAngleFrameLayout;
import com.wg.module_core.R;
import com.dalrarix.router.GoRouter;
import com.dalrarix.router.model.Card;

/**
 * 同意隐私协议
 */
public class PrivacyAgreementDialog extends RelativeLayout {

    private CallBack callBack;
    private WindowManager manager;
    private boolean isAdded;

    public PrivacyAgreementDialog(Context context) {
        this(context, null);
    }

    public PrivacyAgreementDialog(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrivacyAgreementDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        // ARGB colour with alpha 0x66, so the full-screen backdrop is a partly see-through black.
        setBackgroundColor(Color.parseColor("#66000000"));

        // The card spans the width minus 37.5dp on each side, is centred both ways, and has a 15dp
        // corner radius.
        RoundAngleFrameLayout frameLayout = new RoundAngleFrameLayout(context);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = LayoutUtils.dpToPx(context, 37.5f);
        params.rightMargin = LayoutUtils.dpToPx(context, 37.5f);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        frameLayout.setRadius(LayoutUtils.dpToPx(context, 15f));
        frameLayout.setLayoutParams(params);
        addView(frameLayout);

        // This white LinearLayout fills the card and stacks the title, body and button vertically.
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setBackgroundColor(Color.WHITE);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        frameLayout.addView(linearLayout);

        TextView title = new TextView(context);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = LayoutUtils.dpToPx(context, 15f);
        title.setLayoutParams(titleParams);
        title.setText("隐私协议");
        title.getPaint().setFakeBoldText(true);
        // The dimension is read in pixels and passed with COMPLEX_UNIT_PX, so it is not scaled a
        // second time as sp.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_17));
        title.setTextColor(Color.parseColor("#3D4147"));
        linearLayout.addView(title);

        TextView text = new TextView(context);
        // The two %s slots take the bracketed titles, and the span ranges below find them again
        // with indexOf on the formatted string. Both titles must be present, or indexOf returns -1
        // and setSpan rejects the range. The first match is the one marked.
        String str = String.format("1.安全可靠：我们竭尽全力通过合理有效的信息安全技术及管理流程，防止您的信息泄露、损毁、丢失。\n" +
                "2.自主选择：我们为您提供便利的信息管理选项，以便您做出合适的选择，管理您的个人信息。\n" +
                "3.保护通信秘密：我们严格遵照%s和%s，保护您的通信秘密，为您提供安全的通信服务。\n" +
                "4.合理必要：为了向您和其他用户提供更好的服务，我们仅收集必要的信息。\n" +
                "5.清晰透明：我们努力使用简明易懂的表述，向您介绍隐私政策，以便您清晰地了解我们的信息处理方式。\n" +
                "6.将隐私保护融入产品设计：我们在产品或服务开发的各个环节，综合法律、产品、设计等多方因素，融入隐私保护的理念。", "《用户使用协议》", "《用户隐私协议》");
        SpannableString ss = new SpannableString(str);
        // The end offset +8 is the title's length: 《, six characters and 》. A different title text
        // would need a matching number. A tap routes to /web/webclient with _open_user_protocol
        // set, then reports true to the callback.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Card card =
                        GoRouter.getInstance()
                                .build("/web/webclient")
                                .withBoolean("_open_user_protocol", true);
                RouterManager.shared().startActivity(getContext(), card, null);
                if (callBack != null) {
                    callBack.onPrivacyClick(true);
                }
            }

            // super is not called, so the default link colour and underline are not applied. The
            // colour comes from the ForegroundColorSpan added below.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, str.indexOf("《用户使用协议》"), str.indexOf("《用户使用协议》") + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Same as the first link, but it marks the second title and sets _open_privacy_agreement
        // instead.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Card card =
                        GoRouter.getInstance()
                                .build("/web/webclient")
                                .withBoolean("_open_privacy_agreement", true);
                RouterManager.shared().startActivity(getContext(), card, null);
                if (callBack != null) {
                    callBack.onPrivacyClick(true);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, str.indexOf("《用户隐私协议》"), str.indexOf("《用户隐私协议》") + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Both title ranges get the same blue colour, since the click spans no longer draw a link
        // colour.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#4E92E3")), str.indexOf("《用户使用协议》"), str.indexOf("《用户使用协议》") + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#4E92E3")), str.indexOf("《用户隐私协议》"), str.indexOf("《用户隐私协议》") + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setText(ss);
        // The body's height is capped at 294dp. LinkMovementMethod both scrolls text past that cap
        // and delivers taps to the ClickableSpans; without it the titles would not respond.
        text.setVerticalScrollBarEnabled(true);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_13));
        text.setLineSpacing(0, 1.2f);
        text.setTextColor(Color.parseColor("#3D4147"));
        text.setMaxHeight(LayoutUtils.dpToPx(context, 294f));
        text.setMovementMethod(LinkMovementMethod.getInstance());
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = LayoutUtils.dpToPx(context, 12f);
        textParams.leftMargin = LayoutUtils.dpToPx(context, 15f);
        textParams.rightMargin = LayoutUtils.dpToPx(context, 15f);
        text.setLayoutParams(textParams);
        linearLayout.addView(text);

        TextView bottomText = new TextView(context);
        // Fixed 40dp-high confirm button with 15dp side margins, 20dp above and 15dp below.
        LinearLayout.LayoutParams bottomTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 40f));
        bottomTextParams.leftMargin = LayoutUtils.dpToPx(context, 15f);
        bottomTextParams.rightMargin = LayoutUtils.dpToPx(context, 15f);
        bottomTextParams.topMargin = LayoutUtils.dpToPx(context, 20f);
        bottomTextParams.bottomMargin = LayoutUtils.dpToPx(context, 15f);
        bottomText.setLayoutParams(bottomTextParams);
        bottomText.setText("确定");
        bottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_16));
        bottomText.setTextColor(Color.WHITE);
        bottomText.setBackgroundResource(com.gallavan.app.R.drawable.privacy_agreement_bottom_button_shape);
        bottomText.setGravity(Gravity.CENTER);
        linearLayout.addView(bottomText);

        // Confirm detaches first, then reports false, which sets it apart from the link taps that
        // report true.
        bottomText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                detachFromWindow();
                if (callBack != null) {
                    callBack.onPrivacyClick(false);
                }
            }
        });
    }

    /**
     * No-op when already added or with no window manager. Otherwise it adds a full-screen,
     * non-focusable transparent window and stores addViewSafely's result.
     */
    public void attachToWindow() {
        if (isAdded || manager == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.LAST_APPLICATION_WINDOW,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                PixelFormat.TRANSPARENT);
        isAdded = WindowManagerCompat.addViewSafely(manager, this, layoutParams);
    }

    public boolean isAdded() {
        return isAdded;
    }

    /**
     * isAdded is cleared only when a window manager exists to remove the view.
     */
    public void detachFromWindow() {
        if (isAdded) {
            if (manager != null) {
                WindowManagerCompat.removeViewImmediateSafely(manager, this);
                isAdded = false;
            }
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * isAgreement is true from either title link and false from the confirm button; the empty
     * default lets implementers ignore it.
     */
    public interface CallBack {
        default void onPrivacyClick(boolean isAgreement) {
        }
    }

}

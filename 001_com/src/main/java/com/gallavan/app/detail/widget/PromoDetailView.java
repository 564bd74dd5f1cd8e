/*
 * A LinearLayout holding one full-width TextView with a pixel-based text size, dark grey colour
 * and link movement. setCallBack and setData accept their arguments without storing or applying
 * them.
 */
package com.gallavan.app.detail.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.gallavan.app.detail.R;

/**
 * 优惠详情视图
 */
public class PromoDetailView extends LinearLayout {

    public static class PromoData {}

    public interface Callback {

    }

    public PromoDetailView(Context context) {
        this(context, null);
    }

    public PromoDetailView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PromoDetailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TextView textView = new TextView(context);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.qb_px_12));
        textView.setTextColor(Color.parseColor("#333333"));
        addView(textView);
        // LinkMovementMethod lets clickable spans in the text react to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());



    }

    public void setCallBack(Callback callBack) {

    }

    public void setData(PromoData promoData) {

    }
}

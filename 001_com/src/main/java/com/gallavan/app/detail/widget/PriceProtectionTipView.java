/*
 * Shows a full-screen overlay that points at a price-protection icon. show(Activity, l, t)
 * attaches the view to the activity's decor view, and show(int, int) moves its three images to
 * match the point (l, t) and makes it visible. The overlay starts GONE; hide() makes it GONE again
 * and tells the CallBack through onClickHideMask, and hide(Activity) also detaches it. The "known"
 * button only hides the overlay, while "sure" hides it and then calls onClickIntoInfo, so that
 * button fires both callbacks in that order.
 */
package com.gallavan.app.detail.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.gallavan.app.detail.R;
import com.gallavan.core.util.LayoutUtils;

/**
 * 价格保护弹窗
 */
public class PriceProtectionTipView extends ConstraintLayout {


    public PriceProtectionTipView(@NonNull Context context) {
        this(context, null);
    }

    public PriceProtectionTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PriceProtectionTipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.detail_price_protection_tip_view_layout, this);
        ivPriceProtection = findViewById(R.id.price_protection);
        ivArrow = findViewById(R.id.arrow);
        ivText = findViewById(R.id.text);
        findViewById(R.id.known).setOnClickListener(v -> hide());
        findViewById(R.id.sure).setOnClickListener(v -> {
            hide();
            if (callBack != null) {
                callBack.onClickIntoInfo();
            }
        });

        setVisibility(GONE);
        // An empty listener still makes the overlay clickable, so taps on its empty area are
        // consumed instead of reaching the views under it.
        setOnClickListener(v -> {
            // 控制点击范围
        });
    }

    private ImageView ivPriceProtection;
    private ImageView ivArrow;
    private ImageView ivText;


    public void show(Activity context, int l, int t) {
        FrameLayout decoderView = (FrameLayout) context.getWindow().getDecorView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        if (decoderView != null) {
            // Removing the first view that carries the same tag means a repeated show replaces the
            // earlier overlay instead of stacking copies. This includes this same view when it is
            // already attached.
            View tagView = decoderView.findViewWithTag(TAG);
            if (tagView != null) {
                decoderView.removeView(tagView);
            }

            setTag(TAG);
            decoderView.addView(this, params);
            show(l, t);
        }

    }

    public void hide(Activity context) {
        ViewGroup view = (ViewGroup) getParent();
        if (view != null) {
            try {
                view.removeView(this);
            } catch (Exception e) {
                Log.e(TAG, "dismiss: ", e);
            }
        }
        hide();
    }

    public void show(int l, int t) {
        // 移动价格保护图标
        LayoutParams lp1 = (LayoutParams) ivPriceProtection.getLayoutParams();
        // The icon's top-left margins are set exactly to (l, t).
        lp1.topMargin = t;
        lp1.leftMargin = l;
        ivPriceProtection.setLayoutParams(lp1);


        // 移动箭头
        int at = getResources().getDimensionPixelOffset(com.wg.module_core.R.dimen.qb_px_10);
        // The arrow follows the icon horizontally, at a fixed offset to its right; its top margin
        // keeps its laid-out value.
        int al = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_29) + l;
        LayoutParams lp = (LayoutParams) ivArrow.getLayoutParams();
        lp.leftMargin = al;
        ivArrow.setLayoutParams(lp);


        // The text image starts qb_px_40 to the left of l, or at 0 when l is not larger. For
        // example, if that dimension resolves to 40 px and l is 100, ol is 60.
        int ol = l > getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_40) ? l - getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_40) : 0;
        int maxW = LayoutUtils.screenWidth(getContext()) - getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_10) - getResources().getDrawable(R.mipmap.detail_price_protection_text).getIntrinsicWidth();
        // ol is then raised to at least the qb_px_10 offset. If it would push the text past the
        // screen width minus qb_px_10, it is reset so the text's right edge meets the screen edge.
        if (ol < at) {
            ol = at;
        }
        if (ol > maxW) {
            ol = LayoutUtils.screenWidth(getContext()) - getResources().getDrawable(R.mipmap.detail_price_protection_text).getIntrinsicWidth();
        }

        LayoutParams lp2 = (LayoutParams) ivText.getLayoutParams();
        lp2.leftMargin = ol;
        ivText.setLayoutParams(lp2);

        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
        if (callBack != null) {
            callBack.onClickHideMask();
        }
    }

    private CallBack callBack;
    private final String TAG = "PriceProtectionTipView";

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void onClickHideMask();

        void onClickIntoInfo();
    }
}

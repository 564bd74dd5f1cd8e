/*
 * Builds a bottom bar in code that prompts the user to log in, and attaches it straight onto an
 * activity window's decor view instead of into a layout. The constructor lays out a close icon, a
 * one-line description and a login link. The close icon calls dismiss, and the login link forwards
 * to whatever Callback was given to setCallback. show adds the bar to the decor view and sets
 * isShow, and dismiss removes it from its parent and clears isShow, so a repeated show without
 * isRefrain does nothing while the bar is up.
 */
package com.gallavan.app.detail.activity.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.chengfenmiao.common.util.StatusBarUtil;
import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;

/**
 * 商品详情页底部登录布局
 */
public class DetailBottomLoginLayout extends ConstraintLayout {

    /**
     * Also set as this view's tag, so show can find and remove an earlier bar still attached to
     * the same decor view.
     */
    private final static String TAG = "DetailBottomLoginLayout";
    /**
     * True between a successful show and the next dismiss; it stops re-adding for this instance
     * only.
     */
    private boolean isShow;
    private Callback callback;

    public DetailBottomLoginLayout(Context context) {
        this(context, null);
    }

    public DetailBottomLoginLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailBottomLoginLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.parseColor("#FFFFF6F0"));

        // Close icon: height 0 with top and bottom tied to the parent makes it fill the bar's
        // height, pinned to the start with a qb_px_3 margin.
        ImageView close = new ImageView(context);
        close.setId(R.id.close);
        close.setImageResource(R.mipmap.detail_bottom_login_close_icon);
        close.setPadding(getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_9), 0, getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_9), 0);
        LayoutParams params1 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        params1.startToStart = LayoutParams.PARENT_ID;
        params1.topToTop = LayoutParams.PARENT_ID;
        params1.bottomToBottom = LayoutParams.PARENT_ID;
        params1.leftMargin = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_3);
        addView(close, params1);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Login link pinned to the end; its id has to be set before the description's endToStart
        // constraint reads it through getId.
        GWDTextView loginBtn = new GWDTextView(context);
        loginBtn.setId(R.id.login);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loginBtn.setGravity(Gravity.CENTER_VERTICAL);
        loginBtn.setText("去登录");
        loginBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12));
        loginBtn.setTextColor(Color.parseColor("#FF419FFF"));
        loginBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.mipmap.detail_bottom_login_layout_login_icon), null);
        loginBtn.setCompoundDrawablePadding(getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_4));
        params.endToEnd = LayoutParams.PARENT_ID;
        params.topToTop = LayoutParams.PARENT_ID;
        params.bottomToBottom = LayoutParams.PARENT_ID;
        params.rightMargin = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12);
        addView(loginBtn, params);
        loginBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClickLoginBtn();
                }
            }
        });

        GWDTextView desc = new GWDTextView(context);
        // Width 0 means match constraints, so the description stretches from the parent start
        // (after the qb_px_36 margin) up to the login link's start, and setLines(1) holds it to a
        // single line.
        LayoutParams params2 = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        desc.setText("下单前请先登录，以获得价保提醒");
        desc.setLines(1);
        desc.setTextColor(Color.parseColor("#FFF58A38"));
        desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12));
        params2.topToTop = LayoutParams.PARENT_ID;
        params2.bottomToBottom = LayoutParams.PARENT_ID;
        params2.startToStart = LayoutParams.PARENT_ID;
        params2.endToStart = loginBtn.getId();
        params2.rightMargin = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_10);
        params2.leftMargin = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_36);
        addView(desc, params2);
    }

    /**
     * With isRefrain true the bar is removed instead of shown. Otherwise it is added full width
     * and qb_px_32 high at the bottom of the decor view, lifted by qb_px_54 plus the navigation
     * bar height; for example, a 48 px navigation bar with qb_px_54 resolving to 100 px gives a
     * bottomMargin of 148.
     */
    public void show(Activity activity, boolean isRefrain) {
        if (isRefrain) {
            dismiss();
            return;
        }
        if (isShow) {
            return;
        }
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_32));
        p.gravity = Gravity.BOTTOM;

        // If the navigation bar lookup throws, the height stays 0 and the bar sits only qb_px_54
        // above the bottom.
        int navigationBarHeight = 0;
        try {
            navigationBarHeight = StatusBarUtil.getNavigationBarHeight(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        p.bottomMargin = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_54) + navigationBarHeight;
        if (decorView != null) {
            // Any view already carrying TAG, for example one added by another instance, is removed
            // before this one is tagged and added.
            View view = decorView.findViewWithTag(TAG);
            if (view != null) {
                decorView.removeView(view);
            }
            setTag(TAG);
            decorView.addView(this, p);
            isShow = true;
        }
    }

    /**
     * Same refrain guard, isShow check and tag swap as the other overload, but the layout params
     * set no gravity and no bottom margin, and no navigation bar height is read.
     */
    public void show(Activity activity, int globalCurrencyId, boolean isRefrain) {
        if (isRefrain) {
            dismiss();
            return;
        }
        if (isShow) {
            return;
        }
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_32));
        if (decorView != null) {
            View view = decorView.findViewWithTag(TAG);
            if (view != null) {
                decorView.removeView(view);
            }
            setTag(TAG);
            decorView.addView(this, p);
            isShow = true;
        }
    }

    /**
     * Works whether or not the bar is attached: with no parent it only clears isShow, so a later
     * show can add it again.
     */
    public void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        isShow = false;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onClickLoginBtn();
    }
}

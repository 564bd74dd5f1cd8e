/*
 * Provides a pull-down header for SmartRefreshLayout, made of a logo view and a fixed hint line
 * stacked vertically. Pull distance drives the logo's progress in onMoving, onStartAnimator starts
 * the logo animation, and onFinish stops and resets it. The remaining RefreshHeader callbacks are
 * empty or return fixed values.
 */
package com.gallavan.app.detail.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.view.GWDLogoView;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.wg.module_core.R;

public class DetailRefreshHeader extends LinearLayout implements RefreshHeader {

    private GWDLogoView logoView;

    public DetailRefreshHeader(Context context) {
        this(context, null);
    }

    public DetailRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(VERTICAL);

        logoView = new GWDLogoView(context);
        // The size is copied from the layout params that GWDLogoView already carries, so those
        // params must exist at this point.
        LayoutParams params = new LayoutParams(logoView.getLayoutParams().width, logoView.getLayoutParams().height);
        params.topMargin = LayoutUtils.dpToPx(context, 17);
        logoView.setLayoutParams(params);
        addView(logoView);

        TextView tip = new TextView(context);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = LayoutUtils.dpToPx(context, 7);
        params.bottomMargin = LayoutUtils.dpToPx(context, 18);
        tip.setLayoutParams(params);
        tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_11));
        tip.setTextColor(Color.parseColor("#999A9D"));
        tip.setText("释放查看更多");
        addView(tip);
    }


    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate moves the header together with the content as it is pulled.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onMoving(boolean isDragging, float v, int offset, int headerHeight, int maxDragHeight) {
        // The pull offset is scaled by 1.2. Progress stays 0 until the scaled offset passes 70 dp,
        // then rises linearly and reaches 1 at 90 dp. At a density of 1, an offset of 66 scales to
        // 79, giving (79 - 70) / 20 = 0.45, and progress keeps growing past 1 beyond 90 dp.
        int newOffset = (int) (offset * 1.2f);
        int releaseOffset = LayoutUtils.dpToPx(getContext(), 70);
        if (newOffset > releaseOffset) {
            float progress = (newOffset - releaseOffset) * 1.0f / (LayoutUtils.dpToPx(getContext(), 90) - releaseOffset) * 1.0f;
            logoView.setProgress(progress);
        } else {
            logoView.setProgress(0);
        }
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        logoView.startAnimating();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // The logo is stopped, recycled and set back to zero progress so the next pull starts
        // clean. Returning 0 asks the layout for no extra delay before it closes.
        logoView.endAnimating();
        logoView.recycle();
        logoView.setProgress(0);
        return 0;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }

    @Override
    public boolean autoOpen(int offset, float headerHeight, boolean extendHeight) {
        // Returning false leaves automatic opening to the layout's default handling.
        return false;
    }
}

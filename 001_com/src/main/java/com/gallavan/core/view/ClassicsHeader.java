/*
 * A pull-to-refresh header: a vertical LinearLayout holding a GWDLogoView above a one-line title,
 * driven by the refresh layout's RefreshHeader callbacks. While the user drags, onMoving maps the
 * pull offset to a progress value on the logo, and on release the progress is set to 90.
 * onStartAnimator starts the logo's animation and onFinish ends it. setPrimaryColors tints both
 * the logo and the title with the first color. initView runs in the constructor, and the callbacks
 * use gwdLogoView and tvTitle without null checks.
 */
package com.gallavan.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.wg.module_core.R;

public class ClassicsHeader extends LinearLayout implements RefreshHeader{
    private static final String TAG = "ClassicsHeader";
    private GWDLogoView gwdLogoView;
    private TextView tvTitle;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicsHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context,  attrs, defStyleAttr);
        // Fixed height of qb_px_82, full parent width; children are stacked vertically and
        // centered horizontally.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.qb_px_82));
        setLayoutParams(layoutParams);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        initView(context);
    }

    private void initView(Context context){
        //GWDLogoView
        gwdLogoView = new GWDLogoView(context);
        // Reads the size from the logo's own layout params, so those have to be set once the logo
        // view is constructed or this line throws; only a top margin is added.
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(gwdLogoView.getLayoutParams().width,gwdLogoView.getLayoutParams().height);
        imgParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.qb_px_5);
        gwdLogoView.setLayoutParams(imgParams);
        addView(gwdLogoView);
        //TextView
        TextView textView = new TextView(context);
        // The title wraps its content, sits between a qb_px_9 top and qb_px_10 bottom margin, and
        // is limited to one line.
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewParams.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_9);
        textViewParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_10);
        textView.setLayoutParams(textViewParams);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.qb_px_12 ));
        textView.setMaxLines(1);
        textView.setText(R.string.gwd_main);
        addView(textView);
        tvTitle = textView;
    }


    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
    }

    /**
     * Scales the offset by 1.2, and progress stays 0 until the scaled value passes qb_px_85. From
     * there it grows linearly, reaching 1 when the scaled offset equals qb_px_110 and going past 1
     * beyond it. For example, with qb_px_85 = 85 and qb_px_110 = 110 pixels, an offset of 90 gives
     * stand 108, so progress = (108 − 85) / 25 = 0.92. An offset of 60 gives stand 72 and progress
     * 0.
     */
    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        int stand = (int) (offset * 1.2F);
        int px_85 = getResources().getDimensionPixelSize(R.dimen.qb_px_85);
        if (stand > px_85) {
            int total = getResources().getDimensionPixelSize(R.dimen.qb_px_110);
            float sp = stand - px_85;
            float progress = sp * 1.0f / (total - px_85) * 1.0f;
            gwdLogoView.setProgress(progress);
        }else {
            gwdLogoView.setProgress(0);
        }

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // A fixed value of 90 rather than the fraction onMoving computes, which is near 1 around
        // the qb_px_110 point.
        gwdLogoView.setProgress(90F);
        Log.d(TAG, ": ---");
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        gwdLogoView.startAnimating();
    }

    /**
     * Stops the logo's animation and returns 0, so the refresh layout closes the header with no
     * extra delay.
     */
    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        gwdLogoView.endAnimating();
        return 0;
    }
    
    /**
     * Only the first color is used; a null or empty array leaves both logo and title unchanged.
     */
    @Override
    public void setPrimaryColors(int... colors) {
        if (colors != null && colors.length > 0){
            gwdLogoView.setImageColor(colors[0]);
            tvTitle.setTextColor(colors[0]);
        }
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        Log.d(TAG, ": " + newState);
    }
}

/*
 * Pull-to-refresh header for SmartRefreshLayout. The constructor sizes the header and initViews
 * builds its two views, which every callback then uses without null checks. As the user drags,
 * onMoving turns the pull distance into the logo's fill progress. onStartAnimator starts the logo
 * animation after release and onFinish stops it. setPrimaryColors tints the logo and the title
 * with the same color.
 */
package com.gallavan.app.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallavan.app.R;
import com.gallavan.core.view.GWDLogoView;
import com.gallavan.core.util.ScreenUtil;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Pull-to-refresh header, 82dp tall, with a GWDLogoView above a single-line title. The spinner
 * fills in as the user pulls.
 */
public class ClassicsHeader extends LinearLayout implements RefreshHeader {

    /**
     * Both are set in initViews during construction and never cleared afterwards.
     */
    private TextView titleView;
    private GWDLogoView progressView;


    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicsHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The header asks for 82dp. This covers the logo plus its 5dp top margin and the title
        // with 9dp and 10dp margins.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtil.dp2px(getContext(), 82)));
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        initViews(context);
    }

    private void initViews(Context context) {
        progressView = new GWDLogoView(context);
        // Copies the size GWDLogoView sets on itself, so GWDLogoView must have layout params right
        // after construction or this throws a NullPointerException.
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(progressView.getLayoutParams().width,
                progressView.getLayoutParams().height);
        // The 5dp top margin is added on top of the logo's own size.
        progressParams.topMargin = ScreenUtil.dp2px(context, 5);
        progressView.setLayoutParams(progressParams);
        this.addView(progressView);

        TextView title = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = ScreenUtil.dp2px(context, 9);
        layoutParams.bottomMargin = ScreenUtil.dp2px(context, 10);
        title.setLayoutParams(layoutParams);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(12);
        // The text is kept to one line so it cannot grow the header beyond its fixed height.
        title.setMaxLines(1);
        title.setText(R.string.gwd_main);
        this.addView(title);
        titleView = title;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate moves the header down together with the content as it is pulled.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        // A null or empty array leaves the current colors unchanged, and only the first color is
        // used, for both views.
        if (colors == null) {
            return;
        }
        if (colors.length > 0) {
            progressView.setImageColor(colors[0]);
            titleView.setTextColor(colors[0]);
        }
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int headerHeight, int extendHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
        // The offset is scaled by 1.2, so less pulling is needed: a raw pull of about 58dp already
        // counts as 70dp, and 75dp counts as 90dp.
        offset = (int) (offset * (1 + 0.2f));
        int lowOffsetPx = ScreenUtil.dp2px(getContext(), 70);
        if (offset > lowOffsetPx) {
            // 下拉超过 70dp 后，按 70dp 到 90dp 之间的位置计算进度
            float progress = (offset - lowOffsetPx) * 1.f / (ScreenUtil.dp2px(getContext(), 90) - lowOffsetPx) * 1.f;
            progressView.setProgress(progress);
        } else {
            // Below the threshold the logo stays empty, so small pulls show no fill.
            progressView.setProgress(0);
        }
    }

    // 松手后开始加载动画
    @Override
    public void onStartAnimator(RefreshLayout layout, int headerHeight, int extendHeight) {
        // Called once the user releases past the refresh point, so the logo animates for the whole
        // refresh.
        progressView.startAnimating();
    }

    @Override
    public void onReleased(RefreshLayout layout, int headerHeight, int extendHeight) {

    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int headerHeight) {
    }

    // 刷新结束，停止动画
    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        progressView.endAnimating();
        // Returning 0 asks the layout for no extra delay before it closes the header.
        return 0;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }
}

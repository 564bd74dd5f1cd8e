package com.gallavan.app.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallavan.app.R;
import com.gallavan.app.common.util.DensityUtil;

/**
 * Pull-to-refresh header, 82dp tall, with a LoadingView above a single-line title. The spinner
 * fills in as the user pulls.
 */
public class ClassicsHeader extends LinearLayout implements com.scwang.smartrefresh.layout.a.f {

    private TextView titleView;
    private LoadingView progressView;


    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicsHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dp2px(getContext(), 82)));
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        initViews(context);
    }

    private void initViews(Context context) {
        progressView = new LoadingView(context);
        // Copies the size LoadingView sets on itself, so LoadingView must have layout params right
        // after construction or this throws a NullPointerException.
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(progressView.getLayoutParams().width,
                progressView.getLayoutParams().height);
        progressParams.topMargin = DensityUtil.dp2px(context, 5);
        progressView.setLayoutParams(progressParams);
        this.addView(progressView);

        TextView title = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtil.dp2px(context, 9);
        layoutParams.bottomMargin = DensityUtil.dp2px(context, 10);
        title.setLayoutParams(layoutParams);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(12);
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
    public com.scwang.smartrefresh.layout.b.c_2 getSpinnerStyle() {
        return com.scwang.smartrefresh.layout.b.c_2.a;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        // Only the first color is used, for both spinner and title. Null or empty input leaves the
        // colors unchanged.
        if (colors == null) {
            return;
        }
        if (colors.length > 0) {
            progressView.setImageColor(colors[0]);
            titleView.setTextColor(colors[0]);
        }
    }

    @Override
    public void a(com.scwang.smartrefresh.layout.a.h kernel, int headerHeight, int extendHeight) {

    }

    @Override
    public void a(boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
        // The pull offset is scaled by 1.2, so the 70dp and 90dp thresholds below are reached at a
        // raw pull of about 58dp and 75dp.
        offset = (int) (offset * (1 + 0.2f));
        int lowOffsetPx = DensityUtil.dp2px(getContext(), 70);
        if (offset > lowOffsetPx) {
            // 下拉超过 70dp 后，按 70dp 到 90dp 之间的位置计算进度
            float progress = (offset - lowOffsetPx) * 1.f / (DensityUtil.dp2px(getContext(), 90) - lowOffsetPx) * 1.f;
            progressView.setProgress(progress);
        } else {
            progressView.setProgress(0);
        }
    }

    // 松手后开始加载动画
    @Override
    public void b(com.scwang.smartrefresh.layout.a.i layout, int headerHeight, int extendHeight) {
        progressView.start();
    }

    @Override
    public void a(com.scwang.smartrefresh.layout.a.i layout, int headerHeight, int extendHeight) {

    }

    @Override
    public void a(float percent, int offset, int headerHeight) {
    }

    // 刷新结束，停止动画
    @Override
    public int a(com.scwang.smartrefresh.layout.a.i layout, boolean success) {
        progressView.stop();
        return 0;
    }

    @Override
    public void a(com.scwang.smartrefresh.layout.a.i refreshLayout, com.scwang.smartrefresh.layout.b.b_2 oldState,
            com.scwang.smartrefresh.layout.b.b_2 newState) {

    }

    @Override
    public boolean a() {
        return false;
    }
}

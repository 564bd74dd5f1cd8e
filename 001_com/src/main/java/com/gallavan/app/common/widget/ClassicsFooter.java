package com.gallavan.app.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallavan.app.common.util.DensityUtil;

/**
 * Load-more footer. It shows a 54dp loading view while more data can load, and an optional tip
 * once there is none.
 */
public class ClassicsFooter extends LinearLayout implements com.scwang.smartrefresh.layout.a.e {


    private FooterLoadingView loadingView;
    private boolean needNoMoreData;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    /**
     * The loading view is added at once. The tip view is only built here and is added later, by
     * a(true), and only when setNeedNoMoreData(true) was called.
     */
    public ClassicsFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        loadingView = new FooterLoadingView(context);
        LinearLayout.LayoutParams loadingParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dp2px(context, 54));
        loadingView.setLayoutParams(loadingParams);
        this.addView(loadingView);

        // 无更多数据时显示的提示
        TextView textView = new TextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dp2px(getContext(), 54));
        textView.setLayoutParams(params);
        textView.setText("暂无更多内容~");
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(12);
        textView.setTextColor(Color.parseColor("#999A9D"));
        textView.setGravity(Gravity.CENTER);
        noMoreDataView = textView;
    }

    private TextView noMoreDataView;

    public ClassicsFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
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
    }

    @Override
    public void a(com.scwang.smartrefresh.layout.a.h kernel, int footerHeight, int maxDragHeight) {

    }

    @Override
    public void a(float percent, int offset, int bottomHeight) {

    }

    @Override
    public void a(boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {

    }

    // 松手后开始加载动画
    @Override
    public void b(com.scwang.smartrefresh.layout.a.i layout, int footerHeight, int maxDragHeight) {
        if (loadingView != null) {
            loadingView.start();
        }
    }

    @Override
    public void a(com.scwang.smartrefresh.layout.a.i layout, int footerHeight, int maxDragHeight) {

    }

    // 加载结束，停止动画
    @Override
    public int a(com.scwang.smartrefresh.layout.a.i layout, boolean success) {
        if (loadingView != null) {
            loadingView.stop();
        }
        return 0;
    }

    // 切换加载视图与无更多数据提示
    @Override
    public boolean a(boolean noMoreData) {
        // Children are cleared first so that only one of the two states is ever shown.
        this.removeAllViews();
        if (!noMoreData) {
            if (loadingView == null) {
                loadingView = new FooterLoadingView(getContext());
            }
            LinearLayout.LayoutParams loadingParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dp2px(getContext(), 54));
            loadingView.setLayoutParams(loadingParams);
            this.addView(loadingView);

            // Every switch back to the loadable state restarts the animation.
            loadingView.start();
        } else {
            // Without setNeedNoMoreData(true), the footer stays empty once data runs out.
            if (this.needNoMoreData && noMoreDataView != null) {
                this.addView(noMoreDataView);
            }
        }

        return true;
    }

    public void setNeedNoMoreData(boolean need) {
        this.needNoMoreData = need;
    }

    /**
     * The same tip view is reused, so new text also applies while the tip is showing.
     */
    public void setNoMoreDataTip(String tip) {
        if (noMoreDataView == null) {
            return;
        }
        noMoreDataView.setText(tip);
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

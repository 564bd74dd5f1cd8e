/*
 * Load-more footer for SmartRefreshLayout. While loading it shows an animated LoadMoreFooterView,
 * and once there is no more data it can show a text tip instead. The refresh layout drives it:
 * onStartAnimator starts the animation, onFinish stops it, and setNoMoreData swaps which child is
 * shown. The loading view, the tip view and the needNoMoreData flag are shared state.
 * setNeedNoMoreData(true) must be called before setNoMoreData(true), or the footer is left empty.
 */
package com.gallavan.app.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallavan.core.util.ScreenUtil;
import com.gallavan.core.view.LoadMoreFooterView;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class ClassicsFooter extends LinearLayout implements RefreshFooter {


    private LoadMoreFooterView loadingView;
    /**
     * False by default, so reaching the end of the list shows nothing unless a caller opts in.
     */
    private boolean needNoMoreData;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    /**
     * The loading view is added at once. The tip view is only built here and is added later, by
     * setNoMoreData(true), and only when setNeedNoMoreData(true) was called.
     */
    public ClassicsFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        loadingView = new LoadMoreFooterView(context);
        // The loading view is 54dp tall, the same height as the tip, so switching between the two
        // keeps the footer's height unchanged.
        LinearLayout.LayoutParams loadingParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtil.dp2px(context, 54));
        loadingView.setLayoutParams(loadingParams);
        this.addView(loadingView);

        // 无更多数据时显示的提示
        TextView textView = new TextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtil.dp2px(getContext(), 54));
        textView.setLayoutParams(params);
        // This is the default tip, and setNoMoreDataTip can replace it.
        textView.setText("暂无更多内容~");
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(12);
        textView.setTextColor(Color.parseColor("#999A9D"));
        textView.setGravity(Gravity.CENTER);
        noMoreDataView = textView;
    }

    /**
     * Assigned once, in the constructor, and a child of this layout only while the no-more-data
     * state is shown.
     */
    private TextView noMoreDataView;

    public ClassicsFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the footer move together with the list content rather than staying fixed
        // behind it.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int footerHeight, int maxDragHeight) {

    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int bottomHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {

    }

    // 松手后开始加载动画
    @Override
    public void onStartAnimator(RefreshLayout layout, int footerHeight, int maxDragHeight) {
        // setNoMoreData(false) also restarts the animation when it re-adds this view.
        if (loadingView != null) {
            loadingView.animating();
        }
    }

    @Override
    public void onReleased(RefreshLayout layout, int footerHeight, int maxDragHeight) {

    }

    // 加载结束，停止动画
    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        if (loadingView != null) {
            loadingView.onComplete();
        }
        // Returning 0 asks the layout for no extra delay before it closes the footer.
        return 0;
    }

    // 切换加载视图与无更多数据提示
    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Clearing first leaves at most one of the two views as a child after each call, so
        // repeated calls never add a view that already has a parent, which would throw.
        this.removeAllViews();
        if (!noMoreData) {
            if (loadingView == null) {
                loadingView = new LoadMoreFooterView(getContext());
            }
            LinearLayout.LayoutParams loadingParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtil.dp2px(getContext(), 54));
            loadingView.setLayoutParams(loadingParams);
            this.addView(loadingView);

            // The view has just been re-attached, so its animation is started again here.
            loadingView.animating();
        } else {
            // When needNoMoreData is false this branch adds nothing, and the footer stays empty.
            if (this.needNoMoreData && noMoreDataView != null) {
                this.addView(noMoreDataView);
            }
        }

        // Returning true tells the layout that this footer handles the no-more-data state itself.
        return true;
    }

    /**
     * The flag is read only by later setNoMoreData(true) calls, so it does not change what is
     * currently shown.
     */
    public void setNeedNoMoreData(boolean need) {
        this.needNoMoreData = need;
    }

    /**
     * The text is changed in place, so the change takes effect whether or not the tip is currently
     * a child.
     */
    public void setNoMoreDataTip(String tip) {
        if (noMoreDataView == null) {
            return;
        }
        noMoreDataView.setText(tip);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }
}

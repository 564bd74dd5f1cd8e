/*
 * Acts as a SmartRefreshLayout footer that shows either a LoadMoreFooterView while more data
 * loads, or a line of text once all data has loaded. The refresh layout drives it: onStartAnimator
 * starts the loading view's animation, onFinish tells that view loading completed, and
 * setNoMoreData swaps which child is attached. The no-more text appears only after
 * setNeedNoMoreData(true); otherwise the footer is left empty when no data remains.
 */
package com.gallavan.core.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.wg.module_core.R;

public class ClassicsFooter extends LinearLayout implements RefreshFooter {

    private TextView noMoreDataTv;

    /**
     * Must be true before setNoMoreData(true) is called, or the no-more text is not attached.
     */
    private boolean needNoMoreData;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicsFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Only the loading view is attached at first. The no-more text is built here but added
        // later by setNoMoreData.
        loadMoreFooterView = new LoadMoreFooterView(context);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.qb_px_54));
        loadMoreFooterView.setLayoutParams(layoutParams);
        addView(loadMoreFooterView);

        TextView noMoreDataTextView = new TextView(getContext());
        noMoreDataTextView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.qb_px_54)));
        noMoreDataTextView.setText("暂无更多内容~");
        noMoreDataTextView.setGravity(Gravity.CENTER);
        // The size is given in raw pixels from the dimension resource, so no further sp scaling is
        // applied.
        noMoreDataTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_12));
        noMoreDataTextView.setTextColor(Color.parseColor("#999A9D"));
        noMoreDataTextView.setGravity(Gravity.CENTER);
        noMoreDataTv = noMoreDataTextView;
    }

    private LoadMoreFooterView loadMoreFooterView;

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the footer move together with the content as it is pulled up.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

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
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        animating();
    }

    public void animating() {
        if (loadMoreFooterView != null) {
            loadMoreFooterView.animating();
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        if (loadMoreFooterView != null) {
            loadMoreFooterView.onComplete();
        }
        // 0 is the delay the refresh layout waits after finishing before it closes the footer.
        return 0;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }

    @Override
    public boolean autoOpen(int delayed, float dragRate, boolean animationOnly) {
        return false;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    public void setNeedNoMoreData(boolean needNoMoreData) {
        this.needNoMoreData = needNoMoreData;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Every call clears the footer and attaches at most one child, so toggling never stacks
        // views; the result is true in every case.
        removeAllViews();
        if (!noMoreData) {
            // The loading view is recreated if missing and restarted, so it animates again once
            // more data can load.
            if (loadMoreFooterView == null) {
                loadMoreFooterView = new LoadMoreFooterView(getContext());
            }
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.qb_px_54));
            loadMoreFooterView.setLayoutParams(layoutParams);
            addView(loadMoreFooterView);
            loadMoreFooterView.animating();
        } else if (needNoMoreData && noMoreDataTv != null) {
            addView(noMoreDataTv);
        }
        return true;
    }

    /**
     * Changes the no-more text, which only shows while setNoMoreData has it attached.
     */
    public void setNoMoreDataTip(String content) {
        if (noMoreDataTv == null) {
            return;
        }
        noMoreDataTv.setText(content);
    }

}

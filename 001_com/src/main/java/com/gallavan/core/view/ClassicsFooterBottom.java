/*
 * A load-more footer for the refresh layout: a LinearLayout that hosts a LoadMoreFooterView,
 * returns itself as its view and uses the Translate spinner style. The refresh layout drives it
 * through its callbacks. onStartAnimator starts the footer's animation through animating, and
 * onFinish tells the footer view to complete. setNoMoreData swaps the children between the loading
 * footer and a thin blank strip. The drag, release, state and color callbacks are empty, so
 * dragging and state changes have no visual effect here.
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
import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.wg.module_core.R;

public class ClassicsFooterBottom extends LinearLayout implements RefreshFooter {

    /**
     * Created in the constructor, so setNoMoreDataTip can change its text at any point after
     * construction.
     */
    private TextView noMoreDataTv;
    private boolean needNoMoreData;

    /**
     * Kept across setNoMoreData calls and re-added each time; a new one is built only if the field
     * is null.
     */
    private LoadMoreFooterView loadMoreFooterView;

    public ClassicsFooterBottom(Context context) {
        this(context, null);
    }

    public ClassicsFooterBottom(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicsFooterBottom(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The footer starts in its loading form: the footer view is qb_px_54 tall with a bottom
        // margin of the same size.
        loadMoreFooterView = new LoadMoreFooterView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.qb_px_54));
        lp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_54);
        loadMoreFooterView.setLayoutParams(lp);
        addView(loadMoreFooterView);

        TextView noMoreDataTv = new TextView(getContext());
        noMoreDataTv.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,getResources().getDimensionPixelSize(R.dimen.qb_px_54)));
        noMoreDataTv.setText("暂无更多内容~");
        noMoreDataTv.setGravity(Gravity.CENTER);
        noMoreDataTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.qb_px_12 ));
        noMoreDataTv.setTextColor(Color.parseColor("#999A9D"));
        noMoreDataTv.setGravity(Gravity.CENTER);
        this.noMoreDataTv = noMoreDataTv;
    }

    @Override
    public boolean autoOpen(int pullOut, float percentDragging, boolean dragUp) {
        return false;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    /**
     * Clears every child first, so each call leaves exactly one child. When noMoreData is false,
     * that child is the loading footer with fresh params (no bottom margin) and its animation
     * restarted. When it is true, the child is a new qb_px_1-high empty View. The method always
     * returns true.
     */
    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        removeAllViews();
        if (!noMoreData) {
            if (loadMoreFooterView == null) {
                loadMoreFooterView = new LoadMoreFooterView(getContext());
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.qb_px_54));
            loadMoreFooterView.setLayoutParams(lp);
            addView(loadMoreFooterView);
            loadMoreFooterView.animating();
        }else {
            // A new blank strip is created on every call that reports no more data; the previous
            // one was removed by removeAllViews above.
            View view = new View(getContext());
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.qb_px_1)));
            addView(view);
        }
        return true;
    }

    public void setNeedNoMoreData(boolean needNoMoreData) {
        this.needNoMoreData = needNoMoreData;
    }

    public void setNoMoreDataTip(String tip) {
        TextView noMoreDataTv = this.noMoreDataTv;
        if (noMoreDataTv == null) return;
        noMoreDataTv.setText(tip);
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
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int headerHeight, int maxDragHeight) {
        animating();
    }

    /**
     * The null check lets this run whatever the footer field holds; it only forwards to the footer
     * view.
     */
    public void animating() {
        if (this.loadMoreFooterView != null){
            this.loadMoreFooterView.animating();
        }
    }

    /**
     * Returning 0 asks the refresh layout for no extra delay after the footer view is told to
     * complete.
     */
    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        if (loadMoreFooterView != null){
            this.loadMoreFooterView.onComplete();
        }
        return 0;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }


    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }

    @Override
    public void setPrimaryColors(int... colors) {

    }


}

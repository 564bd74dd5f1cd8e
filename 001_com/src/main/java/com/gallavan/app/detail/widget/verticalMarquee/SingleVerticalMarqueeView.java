/*
 * Shows one adapter item at a time and, on a timer, slides it up while the next item slides in
 * from below, wrapping to the first item after the last. setAdapter builds a single child for
 * currentPosition, and start posts scrollRunnable. startScroll then adds the next item as a second
 * child and animates both children up by itemHeight. When the incoming animation ends, a delayed
 * settle step drops the old child, advances currentPosition and schedules the next slide;
 * isScrolling and isPaused decide when a new slide may begin. notifyDataSetChanged and
 * jumpToPosition tear everything down and rebuild from a single child.
 */
package com.gallavan.app.detail.widget.verticalMarquee;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.List;

public class SingleVerticalMarqueeView extends ViewGroup {

    public interface SingleVerticalMarqueeAdapter<VH extends SingleVerticalMarqueeAdapter.ViewHolder> {

        VH onCreateViewHolder(ViewGroup parent);

        void onBindViewHolder(VH holder, int position);

        int getItemCount();

        abstract class ViewHolder {
            public final View itemView;

            public ViewHolder(View itemView) {
                this.itemView = itemView;
            }
            public abstract void bind(int data);
        }

    }
    private SingleVerticalMarqueeAdapter adapter;

    /**
     * Used both as the slide length and as the wait between slides, in milliseconds.
     */
    private long scrollDuration = 700;
    private int currentPosition = 0;
    private boolean isScrolling = false;
    private boolean isPaused = false;

    /**
     * Bound to the main looper, so the slide and settle runnables change the views on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            startScroll();
        }
    };

    private final List<SingleVerticalMarqueeAdapter.ViewHolder> viewHolders = new ArrayList<>();
    /**
     * Height of the tallest child from the last measure. It sets both the slide distance and the
     * layout slot of the second child.
     */
    private int itemHeight = 0;

    public SingleVerticalMarqueeView(Context context) {
        super(context);
        init();
    }

    public SingleVerticalMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SingleVerticalMarqueeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    public void setAdapter(SingleVerticalMarqueeAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        viewHolders.clear();
        currentPosition = 0;
        initView();
    }

    public void setScrollDuration(long duration) {
        this.scrollDuration = duration;
    }

    public void start() {
        // Nothing is posted when there is no adapter or no items. Nothing is posted during a slide
        // either, because the settle step schedules the next run itself. Removing before posting
        // keeps a single pending run.
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        isPaused = false;
        if (!isScrolling) {
            handler.removeCallbacks(scrollRunnable);
            handler.postDelayed(scrollRunnable, scrollDuration);
        }
    }

    /**
     * Leaves isPaused true, so resume() can restart the loop later. Only scrollRunnable is removed
     * here; a settle step that is already posted still runs.
     */
    public void stop() {
        isPaused = true;
        handler.removeCallbacks(scrollRunnable);
        isScrolling = false;

        // 清除所有动画
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != null) {
                child.clearAnimation();
            }
        }
    }

    /**
     * Only sets the flag. A pending startScroll run then returns without rescheduling, and a slide
     * in progress still settles but schedules no next slide.
     */
    public void pause() {
        isPaused = true;
    }

    public void resume() {
        if (isPaused) {
            isPaused = false;
            start();
        }
    }

    private void startScroll() {
        if (adapter == null || adapter.getItemCount() == 0 || isScrolling || isPaused) {
            return;
        }
        // With one item there is nothing to slide to, so the run re-posts itself every
        // scrollDuration. This lets the loop pick up a second item once getItemCount grows.
        if (adapter.getItemCount() <= 1) {
            handler.postDelayed(scrollRunnable, scrollDuration);
            return;
        }


        // For example, with 3 items and currentPosition 2, nextPosition is 0. A new holder is
        // created for every slide; none is reused.
        int nextPosition = (currentPosition + 1) % adapter.getItemCount();
        SingleVerticalMarqueeAdapter.ViewHolder newViewHolder = adapter.onCreateViewHolder(this);
        adapter.onBindViewHolder(newViewHolder, nextPosition);
        viewHolders.add(newViewHolder);
        addView(newViewHolder.itemView);
        // Keeps at most two children. The oldest child and its holder are dropped together, so
        // viewHolders stays in the same order as the children.
        if (getChildCount() > 2){
            removeViewAt(0);
            viewHolders.remove(0);
        }
        requestLayout();

        startAnimation();
    }

    private void startAnimation() {
        if (getChildCount() < 2) return;

        View outView = getChildAt(0);
        View inView = getChildAt(1);

        if (outView != null && inView != null) {
            // Both views move up by one item height: the outgoing view leaves the top slot, and
            // the incoming view moves from the slot below into the top slot. fillAfter keeps the
            // outgoing view shifted until it is removed.
            TranslateAnimation outAnim = new TranslateAnimation(0, 0, 0, -itemHeight);
            outAnim.setDuration(scrollDuration);
            outAnim.setFillAfter(true);


            TranslateAnimation inAnim = new TranslateAnimation(0, 0, 0, -itemHeight);
            inAnim.setDuration(scrollDuration);
            // Kept at the top until the settle step lays it out there and clears it.
            inAnim.setFillAfter(true);
            // Only the incoming animation has the listener, so isScrolling follows that view's
            // animation.
            inAnim.setAnimationListener(animationListener);


            outView.startAnimation(outAnim);
            inView.startAnimation(inAnim);
        }
    }

    private final Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            isScrolling = true;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            isScrolling = false;
            // A slide cut short by jumpToPosition or notifyDataSetChanged reports its end after
            // the rebuild, which leaves one child; the rebuilt position stays.
            if (getChildCount() < 2) {
                return;
            }



            // 小延迟确保UI更新完成
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Removing the old child leaves the incoming view as the only child, which
                    // onLayout places at the top. Its animation can then be cleared without the
                    // view moving back down.
                    if (getChildCount() > 1) {
                        removeViewAt(0);
                        viewHolders.remove(0);
                        getChildAt(0).clearAnimation();
                    }
                    // For example, with 3 items, currentPosition 2 becomes 0. This is the only
                    // place where the scroll advances currentPosition, so getCurrentPosition
                    // reports the outgoing item until the settle step runs.
                    currentPosition = (currentPosition + 1) % adapter.getItemCount();
                    requestLayout();

                    // 不直接启动下一次滚动，而是设置一个延迟
                    if (!isPaused) {
                        handler.removeCallbacks(scrollRunnable);
                        handler.postDelayed(scrollRunnable, scrollDuration);
                    }
                }
            }, 100);


        }

        @Override
        public void onAnimationRepeat(Animation animation) {}
    };

    private void initView() {
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }

        //在初始化View的时候，提前创建完毕要显示的View。
        SingleVerticalMarqueeAdapter.ViewHolder viewHolder = adapter.onCreateViewHolder(this);
        adapter.onBindViewHolder(viewHolder, currentPosition);


        viewHolders.add(viewHolder);
        addView(viewHolder.itemView);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int maxWidth = 0;
        int maxHeight = 0;

        // 测量所有子View
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }

        // For example, children 80 and 96 px tall under an AT_MOST 90 spec give itemHeight 96 but
        // a measured height of 90. Under UNSPECIFIED, the view takes its children's largest size.
        itemHeight = maxHeight;

        // 处理自身的测量模式
        if (widthMode == MeasureSpec.EXACTLY) {
            maxWidth = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            maxWidth = Math.min(maxWidth, widthSize);
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            maxHeight = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            maxHeight = Math.min(maxHeight, heightSize);
        }

        setMeasuredDimension(maxWidth, maxHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }




        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            //默认展示的是List第一个item 顶部对齐
            if (getChildCount() == 1) {

                child.layout(0, 0, getMeasuredWidth(), itemHeight);
            } else {
                // 动画中布局，第一个view是动画过程中显示的是顶部要移出的view，第二个则是底部要展示的view
                if (i == 0) {

                    child.layout(0, 0, getMeasuredWidth(), itemHeight);
                } else if (i == 1) {
                    // 底部view就要展示在第一个view的底部。
                    child.layout(0, itemHeight, getMeasuredWidth(), itemHeight * 2);
                }
            }

        }
    }

    // 添加动态数据的方法
    public void addData(Object newData) {
        if (adapter != null) {
            // newData 未被使用，仅刷新视图
            notifyDataSetChanged();
        }
    }

    // 通知数据集变化
    public void notifyDataSetChanged() {
        if (adapter != null) {
            // 暂停动画，重新初始化
            boolean wasRunning = isScrolling;
            boolean wasPaused = isPaused;

            stop();
            // Also drops a pending settle step, which stop leaves in place.
            handler.removeCallbacksAndMessages(null);
            removeAllViews();
            viewHolders.clear();
            currentPosition = 0;
            initView();

            // 恢复动画状态
            if (!wasPaused && wasRunning) {
                start();
            }
        }
    }

    // 获取当前位置
    public int getCurrentPosition() {
        return currentPosition;
    }

    // 跳转到指定位置
    public void jumpToPosition(int position) {
        // A missing adapter or an out-of-range position is ignored. Otherwise the view is rebuilt
        // showing that position, with the same restart rule as notifyDataSetChanged.
        if (adapter != null && position >= 0 && position < adapter.getItemCount()) {
            boolean wasRunning = isScrolling;
            boolean wasPaused = isPaused;

            stop();
            handler.removeCallbacksAndMessages(null);
            removeAllViews();
            viewHolders.clear();
            currentPosition = position;
            initView();

            if (!wasPaused && wasRunning) {
                start();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending scrollRunnable and clears the animations when the view leaves the
        // window.
        stop();
    }
}

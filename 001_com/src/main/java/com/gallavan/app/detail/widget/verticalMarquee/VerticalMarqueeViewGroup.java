/*
 * Shows an adapter's items one row at a time and slides the top row up to reveal the next. The
 * first layout pass inflates views for the first two items, and onMeasure sizes the group to the
 * tallest child and stores that as itemHeight. startNextScroll animates both children up by
 * itemHeight. After scrollDuration the swap runnable drops the top child and appends a newly bound
 * view for the item after it. The animation listener posts the next slide 300 ms after each slide
 * ends. All timing runs on one main-thread Handler, and stopScroll, setAdapter,
 * notifyDataSetChanged and detaching each cancel some of its pending callbacks.
 */
package com.gallavan.app.detail.widget.verticalMarquee;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.gallavan.app.detail.R;
import com.gallavan.app.detail.databinding.DetailDemoOfMarqueeLayoutBinding;

import java.util.ArrayList;
import java.util.List;

public class VerticalMarqueeViewGroup extends ViewGroup {
    private long scrollDuration = 700; // 默认滚动时间
    /**
     * Adapter position of the item that is on top once the current slide finishes; startNextScroll
     * advances it before the swap, and the swap then appends the view for currentIndex + 1.
     */
    private int currentIndex = 0; // 当前显示的item索引
    /**
     * Written only by the animation listener: true from a slide's start to its end. startScroll
     * refuses to post while it is true, and notifyDataSetChanged restarts only when it is true.
     */
    private boolean isScrolling = false; // 是否正在滚动
    /**
     * Bound to the main looper so both runnables run on the UI thread, where adding, removing and
     * animating children is allowed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One shared instance, so removeCallbacks can cancel whichever run is pending.
     */
    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            startNextScroll();
        }
    };
    /**
     * Drops the top view and appends a view for the item after the new top. A single shared
     * instance, so a queued swap can be cancelled.
     */
    private final Runnable swapRunnable = new Runnable() {
        @Override
        public void run() {
            // 移除当前顶部的View
            removeViewAt(0);
            // viewHolders is kept parallel to the children, so index 0 in both always refers to
            // the same item.
            viewHolders.remove(0);
            // Example with 3 items: after the slide that moved currentIndex from 1 to 2, the old
            // top is removed and the view for (2 + 1) % 3 = 0 is appended, so the rows wrap back
            // to the first item.
            int newNextIndex = (currentIndex + 1) % adapter.getItemCount();
            addNextView(newNextIndex);
            // 重新布局
            requestLayout();
        }
    };

    private VerticalMarqueeAdapter adapter = null; // 适配器对象
    /**
     * Holders for the current children in child order; they are added and removed together with
     * their views.
     */
    private final List<VerticalMarqueeAdapter.ViewHolder> viewHolders = new ArrayList<>();

    /**
     * Tallest child height from the latest measure pass; it sets each child's slot height, each
     * child's vertical offset and the distance of every slide.
     */
    private int itemHeight = 0; // 每个item的高度

    public VerticalMarqueeViewGroup(Context context) {
        super(context);
        // 设置默认适配器
        setAdapter(new DemoAdapter());
        startScroll();
    }

    public VerticalMarqueeViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 设置默认适配器
        setAdapter(new DemoAdapter());
        startScroll();
    }

    public VerticalMarqueeViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 设置默认适配器
        setAdapter(new DemoAdapter());
        startScroll();
    }

    /**
     * Cancelling a pending swap first stops it from removing a child that belongs to the new
     * adapter's views. After the children are emptied, the next layout pass rebuilds the first two
     * views from the new adapter and resets currentIndex.
     */
    public void setAdapter(VerticalMarqueeAdapter adapter) {
        this.adapter = adapter;
        handler.removeCallbacks(swapRunnable);
        // 清空子View并重新初始化
        removeAllViews();
        viewHolders.clear();
        requestLayout();
    }

    public void setScrollDuration(long scrollDuration){
        this.scrollDuration = scrollDuration;
    }

    /**
     * Removing before posting keeps at most one pending scrollRunnable, so repeated calls do not
     * stack slides. The posted run returns without reposting if it finds fewer than two children,
     * so it only starts the loop when layout has already created the views.
     */
    public void startScroll() {
        if (adapter == null || adapter.getItemCount() == 0 || isScrolling) return;
        handler.removeCallbacks(scrollRunnable);
        handler.post(scrollRunnable);
    }

    public void stopScroll() {
        handler.removeCallbacks(scrollRunnable);
        isScrolling = false;
        // 清除所有子View的动画
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != null) {
                // The animation does not fill after, so clearing it returns the view to its
                // laid-out position. Its end is reported only after this returns, so the listener
                // is dropped first and does not queue the next slide.
                if (child.getAnimation() != null) {
                    child.getAnimation().setAnimationListener(null);
                }
                child.clearAnimation();
            }
        }
    }

    /**
     * 启动滚动动画并更新View顺序
     */
    private void startNextScroll() {
        // Two children are needed: the visible row and the one laid out below it. With a single
        // item, initViews creates only one child, so such a list never slides.
        if (adapter == null || adapter.getItemCount() == 0 || getChildCount() < 2) return;

        View topView = getChildAt(0); // 获取当前顶部的View
        View nextView = getChildAt(1); // 获取即将出现的下一个View
        if (topView == null || nextView == null) return;

        // 创建上移动画
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -itemHeight);
        // Example: with itemHeight 40, the top child moves from 0..40 to -40..0 and the second
        // child moves from 40..80 to 0..40.
        animation.setDuration(scrollDuration);
        animation.setAnimationListener(animationListener);
        // Without fillAfter, both views snap back to their laid-out positions at the end. By then
        // the swap removes the old top, and relayout puts the former second child in slot 0, so
        // the row does not jump back.
        animation.setFillAfter(false);

        topView.startAnimation(animation);
        nextView.startAnimation(animation);

        // 切换索引
        currentIndex = (currentIndex + 1) % adapter.getItemCount();

        // Delayed by the same duration as the animation, so the children are reordered when the
        // slide has finished.
        handler.postDelayed(swapRunnable, scrollDuration);
    }

    /**
     * A fresh holder is created for every swap, not reused; the holder and its view are appended
     * together to keep the two lists aligned.
     */
    private void addNextView(int position) {
        if (adapter == null) return;

        VerticalMarqueeAdapter.ViewHolder viewHolder = adapter.onCreateViewHolder(this);
        adapter.onBindViewHolder(viewHolder, position); // 绑定数据
        viewHolders.add(viewHolder);
        addView(viewHolder.itemView);
    }

    /**
     * The end callback keeps the loop going: each slide schedules the next one 300 ms after it
     * ends. With the default 700 ms duration, a slide starts about every 1000 ms.
     */
    private final Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            isScrolling = true;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            isScrolling = false;
            // 动画结束后等待下次滚动
            handler.postDelayed(scrollRunnable, 300);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size set by super is replaced below by setMeasuredDimension.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width = 0;
        int height = 0;

        // 测量所有子View以获取最大宽高
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = Math.max(width, child.getMeasuredWidth());
            height = Math.max(height, child.getMeasuredHeight());
        }
        itemHeight = height;

        // Example with a tallest child of 40: AT_MOST 100 gives 40, UNSPECIFIED gives 40, and
        // EXACTLY keeps the size from the spec.
        if (widthMode != MeasureSpec.EXACTLY) {
            widthSize = widthMode == MeasureSpec.AT_MOST ? Math.min(width, widthSize) : width;
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            heightSize = heightMode == MeasureSpec.AT_MOST ? Math.min(height, heightSize) : height;
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (adapter == null || adapter.getItemCount() == 0) return;
        // 只有在第一次布局时需要初始化视图
        if (getChildCount() == 0 && adapter.getItemCount() > 0) {
            initViews();
        }
        // 布局所有的 child view
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            // Children stack one slot apart, with index 0 at 0 and index 1 at itemHeight, using
            // the itemHeight from the most recent measure pass.
            int childTop = itemHeight * index;
            child.layout(0, childTop, getMeasuredWidth(), childTop + itemHeight);
        }
    }

    /**
     * Binds positions 0 and 1, or only 0 when there is one item, and resets currentIndex to match
     * the rule that child 0 shows currentIndex.
     */
    private void initViews() {
        if (adapter == null || adapter.getItemCount() == 0) return;

        // 初始化前两个View
        for (int i = 0; i < Math.min(2, adapter.getItemCount()); i++) {
            VerticalMarqueeAdapter.ViewHolder viewHolder = adapter.onCreateViewHolder(this);
            adapter.onBindViewHolder(viewHolder, i); // 绑定数据
            viewHolders.add(viewHolder);
            addView(viewHolder.itemView);
        }
        currentIndex = 0; // 重置索引
    }

    /**
     * stopScroll clears isScrolling, and that is what lets the following startScroll get past its
     * guard.
     */
    public void notifyDataSetChanged() {
        // 清空现有视图并重新初始化
        handler.removeCallbacks(swapRunnable);
        removeAllViews();
        viewHolders.clear();
        requestLayout();

        if (isScrolling) {
            stopScroll();
            startScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // stopScroll handles scrollRunnable, and the next line removes swapRunnable, so nothing
        // this view posted runs after it leaves the window.
        stopScroll();
        handler.removeCallbacks(swapRunnable);
    }

    /**
     * 适配器接口，用于绑定数据到View
     */
    public interface VerticalMarqueeAdapter<VH extends VerticalMarqueeAdapter.ViewHolder> {

        /**
         * 创建新的ViewHolder
         */
        VH onCreateViewHolder(ViewGroup parent);

        /**
         * 绑定数据到ViewHolder
         */
        void onBindViewHolder(VH holder, int position);

        /**
         * 获取item总数
         */
        int getItemCount();

        /**
         * ViewHolder类，用于缓存视图
         */
        abstract class ViewHolder {
            /**
             * The view that the group adds as a child and then sizes to the full width and to
             * itemHeight.
             */
            public final View itemView;
            public ViewHolder(View itemView) {
                this.itemView = itemView;
            }
            /**
             * 数据绑定回调，由Adapter调用
             */
            public abstract void bind(int position);
        }
    }

    // 默认的演示适配器
    private class DemoAdapter implements VerticalMarqueeAdapter<VerticalMarqueeAdapter.ViewHolder> {
        /**
         * Three fixed strings, so the default view cycles through three rows.
         */
        ArrayList<String> list = new ArrayList<>();
        public DemoAdapter() {
            list.add("测试1");
            list.add("测试2");
            list.add("测试3");
        }
        @Override
        public VerticalMarqueeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.detail_demo_of_marquee_layout, parent, false);
            return new DemoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(VerticalMarqueeAdapter.ViewHolder holder, int position) {
            // Only DemoViewHolder instances are bound; any other holder keeps its inflated
            // content.
            if (holder instanceof DemoViewHolder) {
                holder.bind(position);
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
        private class DemoViewHolder extends VerticalMarqueeAdapter.ViewHolder {
            private DetailDemoOfMarqueeLayoutBinding viewBinding;

            public DemoViewHolder(View itemView) {
                super(itemView);
                viewBinding = DetailDemoOfMarqueeLayoutBinding.bind(itemView);
            }

            public void bind(int position) {
                // The position always comes from initViews or the modulo in the swap, so it stays
                // within 0..getItemCount() - 1.
                String item = list.get(position);
                viewBinding.tvTitle.setText("测试-" + item);
            }
        }
    }
}

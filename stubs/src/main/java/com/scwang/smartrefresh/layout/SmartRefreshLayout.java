/* Stand-in: SmartRefreshLayout 1.x (not served by any registry; the served 2.x kernel has another package).
 * A layout with one content view and an optional header and footer child (the views that implement
 * RefreshHeader / RefreshFooter). Pulling down where the content is at its top, or autoRefresh(), calls the
 * refresh listener; pulling up at its end, scrolling to its end, or autoLoadMore(), calls the load-more
 * listener; finishRefresh / finishLoadMore close them. The header follows a pull down and shows above the
 * content while refreshing, the footer follows a pull up and shows below it while loading, and stays there
 * once load more finishes with no more data if the footer takes that state (setNoMoreData returns true). */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private View content;
    private RefreshHeader header;
    private RefreshFooter footer;
    private RefreshState state = RefreshState.None;
    private boolean enableRefresh = true;
    private boolean enableLoadMore;
    private boolean manualLoadMore;
    private boolean enableAutoLoadMore = true;
    private boolean noMoreData;
    private boolean footerNoMoreData;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private final int touchSlop;
    private float downY;
    private int dragOffset;
    private int spinner;
    private final RefreshKernel kernel = () -> this;
    private final ViewTreeObserver.OnScrollChangedListener scrollListener = this::loadMoreAtEnd;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RefreshHeader && header == null) {
            header = (RefreshHeader) child;
            // The height comes from the layout params, so wrap_content and match_parent give 0.
            // The library passes the height it has measured.
            header.onInitialized(kernel, Math.max(0, child.getLayoutParams().height), 0);
        } else if (child instanceof RefreshFooter && footer == null) {
            footer = (RefreshFooter) child;
            footer.onInitialized(kernel, Math.max(0, child.getLayoutParams().height), 0);
        } else if (content == null) {
            content = child;
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == content) {
            content = null;
        } else if (header != null && child == header.getView()) {
            header = null;
        } else if (footer != null && child == footer.getView()) {
            footer = null;
        }
    }

    private int height(RefreshInternal part) {
        return part == null ? 0 : part.getView().getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (header != null) {
            measureChild(header.getView(), widthMeasureSpec, unspecified);
        }
        if (footer != null) {
            measureChild(footer.getView(), widthMeasureSpec, unspecified);
        }
        int shown = (state == RefreshState.Refreshing ? height(header) : 0) + (footerShown() ? height(footer) : 0);
        int contentWidth = 0;
        int contentHeight = 0;
        if (content != null) {
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            int spec = mode == MeasureSpec.UNSPECIFIED ? heightMeasureSpec
                    : MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(heightMeasureSpec) - shown), mode);
            measureChild(content, widthMeasureSpec, spec);
            contentWidth = content.getMeasuredWidth();
            contentHeight = content.getMeasuredHeight();
        }
        setMeasuredDimension(resolveSize(contentWidth, widthMeasureSpec), resolveSize(contentHeight + shown, heightMeasureSpec));
    }

    private boolean footerShown() {
        return state == RefreshState.Loading || (footerNoMoreData && state != RefreshState.Refreshing);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        // the content moves with a pull (spinner) and makes room for the header or footer that shows
        int top = state == RefreshState.Refreshing ? height(header)
                : state == RefreshState.PullDownToRefresh ? spinner : state == RefreshState.PullUpToLoad ? -spinner : 0;
        int bottom = top + (content == null ? b - t - (footerShown() ? height(footer) : 0) : content.getMeasuredHeight());
        if (content != null) {
            content.layout(0, top, width, bottom);
        }
        if (header != null) {
            header.getView().layout(0, top - height(header), width, top);
        }
        if (footer != null) {
            footer.getView().layout(0, bottom, width, bottom + height(footer));
        }
    }

    private static boolean canScroll(View view, int direction) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean canLoadMore() {
        return enableLoadMore && !noMoreData && state == RefreshState.None;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragOffset = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && state == RefreshState.None) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop && enableRefresh && !canScroll(content, -1)) {
                setState(RefreshState.PullDownToRefresh);
                return true;
            }
            if (dy < -touchSlop && canLoadMore() && !canScroll(content, 1)) {
                setState(RefreshState.PullUpToLoad);
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean down = state == RefreshState.PullDownToRefresh;
        if (!down && state != RefreshState.PullUpToLoad) {
            return super.onTouchEvent(ev);
        }
        RefreshInternal part = down ? header : footer;
        int partHeight = part != null && height(part) > 0 ? height(part) : (int) (60 * getResources().getDisplayMetrics().density);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                dragOffset = (int) Math.abs(ev.getY() - downY);
                spinner = Math.min(dragOffset, partHeight * 2);
                if (part != null) {
                    part.onMoving(true, dragOffset / (float) partHeight, dragOffset, partHeight, partHeight * 2);
                }
                requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean far = ev.getActionMasked() == MotionEvent.ACTION_UP && dragOffset >= partHeight;
                // The pull snaps back at once here; the library animates the content back to where
                // it rests.
                spinner = 0;
                if (far && part != null) {
                    part.onReleased(this, partHeight, partHeight * 2);
                }
                setState(RefreshState.None);
                if (far) {
                    if (down) {
                        autoRefresh();
                    } else {
                        autoLoadMore();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void loadMoreAtEnd() {
        if (enableAutoLoadMore && loadMoreListener != null && canLoadMore() && canScroll(content, -1) && !canScroll(content, 1)) {
            autoLoadMore();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDetachedFromWindow();
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        if (old == newState) {
            return;
        }
        state = newState;
        if (header != null) {
            header.onStateChanged(this, old, newState);
        }
        if (footer != null) {
            footer.onStateChanged(this, old, newState);
        }
        requestLayout();
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        footerNoMoreData = footer != null && footer.setNoMoreData(noMoreData) && noMoreData;
        requestLayout();
        return this;
    }

    @Override
    public RefreshLayout resetNoMoreData() {
        return setNoMoreData(false);
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        enableLoadMore = enableLoadMore || (!manualLoadMore && listener != null);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0, true);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        return finishRefresh(delayed, true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0, success);
    }

    private RefreshLayout finishRefresh(int delayed, boolean success) {
        later(delayed, () -> {
            if (state == RefreshState.Refreshing) {
                if (header != null) {
                    // The int that onFinish returns is the time the header wants to keep showing
                    // its finished state. It is ignored here and the header closes at once,
                    // whereas the library waits that long.
                    header.onFinish(this, success);
                }
                setState(RefreshState.None);
            }
        });
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0, true, false);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        return finishLoadMore(delayed, true, false);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0, success, false);
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(0, true, true);
    }

    private RefreshLayout finishLoadMore(int delayed, boolean success, boolean noMore) {
        later(delayed, () -> {
            if (state == RefreshState.Loading) {
                if (footer != null) {
                    // As in finishRefresh, the delay the footer returns is not waited for here.
                    footer.onFinish(this, success);
                }
                setState(RefreshState.None);
            }
            if (noMore) {
                setNoMoreData(true);
            }
        });
        return this;
    }

    private void later(int delayed, Runnable action) {
        if (delayed <= 0) {
            action.run();
        } else {
            postDelayed(action, delayed);
        }
    }

    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || state != RefreshState.None) {
            return false;
        }
        // The header appears at its full height on the next layout, without the library's opening
        // animation.
        setState(RefreshState.Refreshing);
        if (header != null) {
            header.onStartAnimator(this, height(header), height(header) * 2);
        }
        post(() -> {
            if (state == RefreshState.Refreshing && refreshListener != null) {
                refreshListener.onRefresh(this);
            }
        });
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (!canLoadMore()) {
            return false;
        }
        setState(RefreshState.Loading);
        if (footer != null) {
            footer.onStartAnimator(this, height(footer), height(footer) * 2);
        }
        post(() -> {
            if (state == RefreshState.Loading && loadMoreListener != null) {
                loadMoreListener.onLoadMore(this);
            }
        });
        return true;
    }
}

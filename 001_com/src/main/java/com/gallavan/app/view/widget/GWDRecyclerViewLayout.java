/*
 * Wraps a RecyclerView child in a RelativeLayout that adds a pull-down header and a pull-up
 * footer. Each is a LinearLayout container whose height starts at 0 and grows as the user drags
 * past the top or bottom of the list. Touches on the RecyclerView arrive at onTouch, which turns
 * vertical finger steps into container height changes and moves a single status field through the
 * swiping, release and refreshing/loading phases. Lifting the finger, or calling
 * setRefreshing/setLoading, starts a ValueAnimator. Its end listener settles the status, forwards
 * events to header or footer views that implement RefreshEvent/LoadMoreEvent, and, for
 * drag-started runs, calls the refresh or load-more listener. Setup runs in onFinishInflate, so
 * the header, footer and offset setters must be called after inflation.
 */
package com.gallavan.app.view.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gallavan.app.R;
import com.gallavan.app.tool.GWDLog;

/**
 * Registers itself as the OnTouchListener of its RecyclerView child. mStatus holds the visual
 * phase, while mRefreshing and mLoading record whether work is under way. The two can differ:
 * after setRefreshing(true), for example, the flag is true while the status is still
 * RELEASE_TO_REFRESH until the animation ends.
 */
public class GWDRecyclerViewLayout extends RelativeLayout implements View.OnTouchListener {

    // scroll
    private static final int MINI_DY = 10;

    /**
     * 刷新
     */
    private boolean mEnabled = true;
    /**
     * Set to true by setRefreshReleaseOffset or setRefreshEnable; while false, drags never open
     * the header and setRefreshing returns at once. mLoadMoreEnabled plays the same role for the
     * footer.
     */
    private boolean mRefreshEnabled = false;
    private boolean mLoadMoreEnabled = false;
    /**
     * Checked by shouldLoadMore and setLoading, and mLoading by shouldRefresh and setRefreshing,
     * so neither can be started while the other flag is set.
     */
    private boolean mRefreshing = false;
    private boolean mLoading = false;

    /**
     * Set to three times the release offset; 0 means it was never set, and fingerMoveOfRefresh
     * then applies no upper limit.
     */
    private int mRefreshFinalMoveOffset; // 下拉最大距离
    private int mLoadMoreFinalMoveOffset; // 上拉最大距离

    /**
     * Compared against the footer height measured before each move is applied.
     */
    private int mLoadMoreReleaseOffset; // 松手加载的距离
    private int mRefreshReleaseOffset; // 松手刷新的距离

    private static final String TAG = GWDRecyclerViewLayout.class.getSimpleName();

    private RecyclerView mRecyclerView;
    private LinearLayout mFooterLayout; // 上拉 view
    private LinearLayout mHeaderLayout; // 下拉 view
    private View mFooterView;
    private View mHeaderView;

    private OnRefreshListener mOnRefreshListener;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Dispatchers built in setup that forward each event to the header or footer view when that
     * view implements the matching interface.
     */
    private RefreshEvent mRefreshEvent;
    private LoadMoreEvent mLoadMoreEvent;

    /**
     * Fed every touch event from onTouch; only its onFling callback is used, to report swipes
     * through mCallback.
     */
    private GestureDetectorCompat mGestureDetector;

    /**
     * One reusable animator per container, reconfigured by each start call, so a new animation
     * replaces any one still running.
     */
    private ValueAnimator mRefreshScrollAnimator; // 刷新滑动动画
    private ValueAnimator mLoadMoreScrollAnimator;


    /**
     * Id of the first finger down; extra pointers are only logged, so the pull follows this
     * finger.
     */
    private int mActivePointerId = MotionEvent.INVALID_POINTER_ID;
    private int mLastTouchX = 0;
    private int mLastTouchY = 0;

    /**
     * Typical drag refresh: DEFAULT, then SWIPING_TO_REFRESH on the first downward step, then
     * RELEASE_TO_REFRESH once the header reaches mRefreshReleaseOffset. The release animation's
     * end sets REFRESHING, and setRefreshing(false) collapses the header back to DEFAULT. Load
     * more follows the same path through the LOADMORE and LOADING values.
     */
    private int mStatus;
    private static final int STATUS_DEFAULT = 0;
    private static final int STATUS_SWIPING_TO_REFRESH = 1;
    private static final int STATUS_RELEASE_TO_REFRESH = 2;
    private static final int STATUS_REFRESHING = 3;
    private static final int STATUS_SWIPING_TO_LOADMORE = 4;
    private static final int STATUS_RELEASE_TO_LOADMORE = 5;
    private static final int STATUS_LOADING = 6;


    public GWDRecyclerViewLayout(Context context) {
        super(context);
    }

    public GWDRecyclerViewLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GWDRecyclerViewLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starting from DEFAULT opens the footer over 400 ms. The animation end then enters LOADING
     * but does not call mOnLoadMoreListener, because mLoading is already true. Ending from LOADING
     * animates to 0, and the end listener resets to DEFAULT.
     */
    public void setLoading(boolean loading) {
        if (!mLoadMoreEnabled || mRefreshing || loading == mLoading) {
            return;
        }
        // The flag changes even if the status matches neither branch below; the animation end
        // listeners read it later to decide between calling the listener and collapsing.
        mLoading = loading;
        if (mStatus == STATUS_DEFAULT && loading) {
            mLoadMoreEvent.onStart();
            setStatus(STATUS_RELEASE_TO_LOADMORE);
            startScrollDefaultStatusToLoadingStatus();
        } else if (mStatus == STATUS_LOADING && !loading) {
            mLoadMoreEvent.onComplete();
            startScrollLoadingStatusToDefaultStatus();
        }
    }

    /**
     * Header counterpart of setLoading. True from DEFAULT opens the header to mHeaderView's height
     * without calling mOnRefreshListener. False from REFRESHING sends onComplete and collapses the
     * header, and onReset follows at the animation end.
     */
    public void setRefreshing(boolean refreshing) {
        if (!mRefreshEnabled || mLoading || refreshing == mRefreshing) {
            return;
        }
        mRefreshing = refreshing;
        if (mStatus == STATUS_DEFAULT && refreshing) {
            mRefreshEvent.onStart();
            setStatus(STATUS_RELEASE_TO_REFRESH);
            startScrollDefaultStatusToRefreshingStatus();
        } else if (mStatus == STATUS_REFRESHING && !refreshing) {
            mRefreshEvent.onComplete();
            startScrollRefreshingStatusToDefaultStatus();
        }
    }

    /**
     * Returning true from a move consumes it, so the list does not scroll while a container is
     * resized. Every other path returns false and lets the RecyclerView handle the event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector sees every event, consumed moves included, so swipe reporting does not
        // depend on the refresh logic.
        mGestureDetector.onTouchEvent(event);
        final int action = MotionEventCompat.getActionMasked(event);

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                GWDLog.i(TAG, "onTouch: ACTION_DOWN");
                final int index = MotionEventCompat.getActionIndex(event);
                // For ACTION_DOWN the action index is 0, so the tracked id and the coordinates
                // belong to the same finger.
                mActivePointerId = MotionEventCompat.getPointerId(event, 0);

                mLastTouchX = getMotionEventX(event, index);
                mLastTouchY = getMotionEventY(event, index);

                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // The finger is looked up by id because its index can shift as other pointers go
                // down or up.
                final int index = MotionEventCompat.findPointerIndex(event, mActivePointerId);
                // A negative index means the tracked pointer is absent from this event, and the
                // move is left to the RecyclerView.
                if (index < 0) {
                    GWDLog.i(TAG, "Error processing scroll; pointer index for id "
                            + index + " not found. Did any MotionEvents get skipped?");
                    return false;
                }

                final int x = getMotionEventX(event, index);
                final int y = getMotionEventY(event, index);
                // A positive dy means the finger moved down. The last position is stored before
                // any branch, so each event measures only its own step.
                int dx = x - mLastTouchX;
                int dy = y - mLastTouchY;

                mLastTouchX = x;
                mLastTouchY = y;

                GWDLog.i(TAG, "onTouch: ACTION_MOVE dy: " + dy);

                // 1、控件刷新事件(下拉)
                final boolean refresh_condition = mEnabled && mRefreshEnabled && mHeaderView != null &&
                        shouldRefresh(dy) && isFingerDragging();
                GWDLog.i(TAG, "refreshCondition -> " + refresh_condition +
                        " :: refresh_enable -> " + mRefreshEnabled +
                        " should_refresh -> " + shouldRefresh(dy) +
                        " is_finger_dragging -> " + isFingerDragging());
                // Runs only while the list is being dragged and either its first item is fully
                // visible or it is moving up while REFRESHING. Refresh must also be enabled and a
                // header view set.
                if (refresh_condition) {

                    int header_layout_height = mHeaderLayout.getMeasuredHeight();
                    int header_view_height = mHeaderView.getMeasuredHeight();

                    // A downward step from rest starts a pull. An upward step with the container
                    // already at 0 ends it. Example: at 4 px, a -10 step scales to -4 and lands on
                    // 0; the next upward step then resets to DEFAULT.
                    if (dy > 0 && mStatus == STATUS_DEFAULT) {
                        // 向下滑动
                        mRefreshEvent.onStart();
                        setStatus(STATUS_SWIPING_TO_REFRESH);
                    } else if (dy < 0) {
                        // 向上滑动
                        if (mStatus == STATUS_SWIPING_TO_REFRESH && header_layout_height <= 0) {
                            setStatus(STATUS_DEFAULT);
                        }
                        // break leaves the whole switch, so onTouch returns false without trying
                        // the load-more branch, and the list scrolls normally.
                        if (mStatus == STATUS_DEFAULT) break;
                    }
                    // While refreshing with the header scrolled away, a firm downward step
                    // animates it back to its resting height instead of tracking the finger.
                    if (dy > MINI_DY && mStatus == STATUS_REFRESHING && header_layout_height <= 0) {
                        startScrollDefaultStatusToRefreshingStatus();
                        break;
                    } else if (dy < 0 && mStatus == STATUS_REFRESHING && header_layout_height <= header_view_height &&
                            mRecyclerView.getAdapter().getItemCount() != 0) {
                        // The header collapses to 0 while the status stays REFRESHING and
                        // mRefreshing stays true. The end listener therefore changes nothing, and
                        // the branch above can reopen the header.
                        startScrollRefreshingStatusToDefaultStatus();
                        break;
                    }
                    // Only the two drag phases resize the header; other REFRESHING moves fall
                    // through to the RecyclerView.
                    if (mStatus != STATUS_SWIPING_TO_REFRESH && mStatus != STATUS_RELEASE_TO_REFRESH) {
                        break;
                    }
                    // The phase comes from the height before this step. With an offset of 100, a
                    // header at 98 stays SWIPING even though a 10 px step lifts it to 103; the
                    // next move sees 103 and switches to RELEASE.
                    if (header_layout_height >= mRefreshReleaseOffset) {
                        setStatus(STATUS_RELEASE_TO_REFRESH);
                    } else {
                        setStatus(STATUS_SWIPING_TO_REFRESH);
                    }
                    fingerMoveOfRefresh(dy);
                    // Consuming the move keeps the list from scrolling by the same step.
                    return true;
                }

                // 2、控件加载事件(上拉)
                final boolean loadmore_condition = mEnabled && mLoadMoreEnabled && mFooterView != null &&
                        shouldLoadMore(-dy) && isFingerDragging();
                GWDLog.i(TAG, "loadMoreCondition -> " + loadmore_condition +
                        " :: loadmore_enable -> " + mLoadMoreEnabled +
                        " should_loadmore -> " + shouldLoadMore(-dy) +
                        " is_finger_dragging -> " + isFingerDragging());
                // Mirrors the refresh branch with the sign of dy flipped, so -dy > 0 means the
                // finger moved up.
                if (loadmore_condition) {

                    int footer_layout_height = mFooterLayout.getMeasuredHeight();
                    int footer_view_height = mFooterView.getMeasuredHeight();

                    if (-dy > 0 && mStatus == STATUS_DEFAULT) {
                        mLoadMoreEvent.onStart();
                        setStatus(STATUS_SWIPING_TO_LOADMORE);
                    } else if (-dy < 0) {
                        if (mStatus == STATUS_SWIPING_TO_LOADMORE && footer_layout_height <= 0) {
                            setStatus(STATUS_DEFAULT);
                        }
                        if (mStatus == STATUS_DEFAULT) break;
                    }

                    // While loading with the footer hidden, an upward step over MINI_DY reopens
                    // it. A downward step with the footer at or below its resting height collapses
                    // it without leaving LOADING. No empty-list check is needed here, because
                    // shouldLoadMore already returns false for zero items.
                    if (-dy > MINI_DY && mStatus == STATUS_LOADING && footer_layout_height <= 0) {
                        startScrollDefaultStatusToLoadingStatus();
                        break;
                    } else if (-dy < 0 && mStatus == STATUS_LOADING && footer_layout_height <= footer_view_height) {
                        startScrollLoadingStatusToDefaultStatus();
                        break;
                    }
                    if (mStatus != STATUS_SWIPING_TO_LOADMORE && mStatus != STATUS_RELEASE_TO_LOADMORE) {
                        break;
                    }

                    // Same height-before-step test as for the header, against
                    // mLoadMoreReleaseOffset.
                    if (footer_layout_height >= mLoadMoreReleaseOffset) {
                        setStatus(STATUS_RELEASE_TO_LOADMORE);
                    } else {
                        setStatus(STATUS_SWIPING_TO_LOADMORE);
                    }
                    // The footer follows the finger one to one, whereas the header moves at half
                    // speed.
                    fingerMoveOfLoadMore(-dy);
                    return true;
                }

                // No branch claimed the move, so the RecyclerView scrolls it.
                break;
            }
            // Extra fingers leave mActivePointerId unchanged.
            case MotionEvent.ACTION_POINTER_DOWN:
                GWDLog.i(TAG, "onTouch: ACTION_POINTER_DOWN");
                break;
            case MotionEvent.ACTION_POINTER_UP:
                GWDLog.i(TAG, "onTouch: ACTION_POINTER_UP");
                break;
            // Settles the header or footer according to the status at the moment of lift.
            case MotionEvent.ACTION_UP: {
                GWDLog.i(TAG, "onTouch: ACTION_UP");
                onFingerUpStartAnimating();
                break;
            }
            // A cancelled gesture, such as one intercepted by a parent, settles like a lift, so a
            // half-pulled container does not stay open.
            case MotionEvent.ACTION_CANCEL:
                GWDLog.i(TAG, "onTouch: ACTION_CANCEL");
                onFingerUpStartAnimating();
                break;
        }
        return false;
    }

    /**
     * Listeners are removed before cancel because cancelling a running Animator also calls
     * onAnimationEnd, which would apply the old run's status change. Both listeners are attached
     * again for the new run.
     */
    private void startLoadMoreScrollAnimation(int time, Interpolator interpolator, int value, int toValue) {
        if (mLoadMoreScrollAnimator == null) {
            mLoadMoreScrollAnimator = new ValueAnimator();
        }
        mLoadMoreScrollAnimator.removeAllUpdateListeners();
        mLoadMoreScrollAnimator.removeAllListeners();
        mLoadMoreScrollAnimator.cancel();
        mLoadMoreScrollAnimator.setIntValues(value, toValue);
        mLoadMoreScrollAnimator.setDuration(time);
        mLoadMoreScrollAnimator.setInterpolator(interpolator);
        mLoadMoreScrollAnimator.addUpdateListener(mLoadMoreAnimatorUpdateListener);
        mLoadMoreScrollAnimator.addListener(mLoadMoreAnimationListener);
        mLoadMoreScrollAnimator.start();
    }

    /**
     * Header counterpart of startLoadMoreScrollAnimation, with the same removal of listeners
     * before cancel.
     */
    private void startRefreshScrollAnimation(int time, Interpolator interpolator, int value, int toValue) {
        if (mRefreshScrollAnimator == null) {
            mRefreshScrollAnimator = new ValueAnimator();
        }
        mRefreshScrollAnimator.removeAllUpdateListeners();
        mRefreshScrollAnimator.removeAllListeners();
        mRefreshScrollAnimator.cancel();
        mRefreshScrollAnimator.setIntValues(value, toValue);
        mRefreshScrollAnimator.setDuration(time);
        mRefreshScrollAnimator.setInterpolator(interpolator);
        mRefreshScrollAnimator.addUpdateListener(mRefreshAnimatorUpdateListener);
        mRefreshScrollAnimator.addListener(mRefreshAnimationListener);
        mRefreshScrollAnimator.start();
    }

    /**
     * Used both when loading finishes and when the footer is hidden mid-load by scrolling. The end
     * listener resets to DEFAULT only if mLoading is false.
     */
    private void startScrollLoadingStatusToDefaultStatus() {
        int targetHeight = 0;
        int currentHeight = mFooterLayout.getMeasuredHeight();
        startLoadMoreScrollAnimation(400, new DecelerateInterpolator(), currentHeight, targetHeight);

    }

    /**
     * Header counterpart; ends in DEFAULT only once mRefreshing is false.
     */
    private void startScrollRefreshingStatusToDefaultStatus() {
        int targetHeight = 0;
        int currentHeight = mHeaderLayout.getMeasuredHeight();
        startRefreshScrollAnimation(400, new DecelerateInterpolator(), currentHeight, targetHeight);
    }

    /**
     * Used by setLoading(true) and to re-show a footer hidden while loading.
     */
    private void startScrollDefaultStatusToLoadingStatus() {

        int targetHeight = mFooterView.getMeasuredHeight(); // 加载中的高度
        int currentHeight = mFooterLayout.getMeasuredHeight();
        startLoadMoreScrollAnimation(400, new DecelerateInterpolator(), currentHeight, targetHeight);
    }

    /**
     * Used by setRefreshing(true) and to re-show a header hidden while refreshing.
     */
    private void startScrollDefaultStatusToRefreshingStatus() {

        int targetHeight = mHeaderView.getMeasuredHeight(); // 刷新中的高度
        int currentHeight = mHeaderLayout.getMeasuredHeight();
        startRefreshScrollAnimation(400, new DecelerateInterpolator(), currentHeight, targetHeight);
    }

    /**
     * Released before the offset: the footer slides back in 300 ms, and the end listener, seeing
     * SWIPING_TO_LOADMORE, returns to DEFAULT.
     */
    private void startScrollSwipingToLoadMoreStatusToDefaultStatus() {
        int currentHeight = mFooterLayout.getMeasuredHeight();
        startLoadMoreScrollAnimation(300, new DecelerateInterpolator(), currentHeight, 0);
    }

    /**
     * Header counterpart; the end listener, seeing SWIPING_TO_REFRESH, returns to DEFAULT.
     */
    private void startScrollSwipingToRefreshStatusToDefaultStatus() {
        int currentHeight = mHeaderLayout.getMeasuredHeight();
        startRefreshScrollAnimation(300, new DecelerateInterpolator(), currentHeight, 0);
    }

    /**
     * Released past the offset: on completion the end listener enters LOADING and starts the load.
     */
    private void startScrollReleaseStatusToLoadingStatus() {

        int targetHeight = mFooterView.getMeasuredHeight(); // 加载中的高度
        int currentHeight = mFooterLayout.getMeasuredHeight();
        startLoadMoreScrollAnimation(300, new DecelerateInterpolator(), currentHeight, targetHeight);
    }

    /**
     * On completion the end listener enters REFRESHING and calls the refresh listener.
     */
    private void startScrollReleaseStatusToRefreshingStatus() {

        int targetHeight = mHeaderView.getMeasuredHeight(); // 刷新中的高度
        int currentHeight = mHeaderLayout.getMeasuredHeight();
        startRefreshScrollAnimation(300, new DecelerateInterpolator(), currentHeight, targetHeight);
    }

    /**
     * DEFAULT needs no action. onRelease fires here, before the animation, while the refresh or
     * load itself starts only at the animation end.
     */
    private void onFingerUpStartAnimating() {
        if (mStatus == STATUS_RELEASE_TO_REFRESH) {
            mRefreshEvent.onRelease();
            startScrollReleaseStatusToRefreshingStatus();
        } else if (mStatus == STATUS_SWIPING_TO_REFRESH) {
            startScrollSwipingToRefreshStatusToDefaultStatus();
        } else if (mStatus == STATUS_REFRESHING) {
            // While refreshing, the header stays open if the list is empty or still shows its
            // first item fully; otherwise it collapses and the status stays REFRESHING. Other
            // layout managers leave the header as it is.
            if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                if (mRecyclerView.getAdapter().getItemCount() == 0
                        || linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                } else {
                    startScrollRefreshingStatusToDefaultStatus();
                }
            }
        } else if (mStatus == STATUS_RELEASE_TO_LOADMORE) {
            mLoadMoreEvent.onRelease();
            startScrollReleaseStatusToLoadingStatus();
        } else if (mStatus == STATUS_SWIPING_TO_LOADMORE) {
            startScrollSwipingToLoadMoreStatusToDefaultStatus();
        } else if (mStatus == STATUS_LOADING) {
            // Same rule for the footer: it stays open only when the last item is fully visible.
            if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == mRecyclerView.getAdapter().getItemCount() - 1) {
                } else {
                    startScrollLoadingStatusToDefaultStatus();
                }
            }
        }
    }

    /**
     * The factor 1.0 keeps positive steps unchanged, but the int cast truncates toward zero, so a
     * step of -5 becomes -4.
     */
    private void fingerMoveOfLoadMore(int dy) {
        // 设置阻力，拉拽距离=阻力系数*偏移量
        dy = (int) (dy * 1.0f + 0.5);
        int offset = mFooterLayout.getMeasuredHeight();
        int finalDragOffset = mLoadMoreFinalMoveOffset;
        int targetOffset = offset + dy;
        // Example: with an offset of 50 the cap is 100, so a footer at 95 with a 12 px step
        // targets 107; dy is cut to 5 and the footer stops at 100.
        if (finalDragOffset > 0 && targetOffset > finalDragOffset) {
            dy = finalDragOffset - offset;
        }
        // Landing exactly on 0 matters because layout heights of -1 and -2 mean MATCH_PARENT and
        // WRAP_CONTENT.
        if (targetOffset < 0) {
            dy = -offset;
        }
        moveOfLoadMore(dy);
    }

    /**
     * Header version of fingerMoveOfLoadMore, using half-speed resistance and clamping between 0
     * and mRefreshFinalMoveOffset.
     */
    private void fingerMoveOfRefresh(int dy) {
        // A 7 px step gives (int)(3.5 + 0.5) = 4, and -7 gives (int)(-3.0) = -3.
        dy = (int) (dy * 0.5f + 0.5);
        int offset = mHeaderLayout.getMeasuredHeight();
        int finalDragOffset = mRefreshFinalMoveOffset;
        int targetOffset = offset + dy;
        // Example: with an offset of 100 the cap is 300. A header at 290 with a 30 px step scales
        // to 15 and targets 305, so dy becomes 10 and the header stops at 300.
        if (finalDragOffset > 0 && targetOffset > finalDragOffset) {
            dy = finalDragOffset - offset;
        }
        if (targetOffset < 0) {
            dy = -offset;
        }
        moveOfRefresh(dy);
    }

    /**
     * Adds the step to the last measured height and reports it to the footer view as a finger move
     * (automatic false), along with the current loading flag.
     */
    private void moveOfLoadMore(int dy) {
        if (dy != 0) {
            int height = mFooterLayout.getMeasuredHeight() + dy;
            setFooterLayoutHeight(height);
            mLoadMoreEvent.onMove(height, mLoading, false);
        }
    }

    /**
     * Header counterpart of moveOfLoadMore, reporting the refreshing flag.
     */
    private void moveOfRefresh(int dy) {
        if (dy != 0) {
            int height = mHeaderLayout.getMeasuredHeight() + dy;
            setHeaderLayoutHeight(height);
            mRefreshEvent.onMove(height, mRefreshing, false);
        }
    }

    /**
     * Edits the existing params in place. getMeasuredHeight reflects the new height only after the
     * next measure pass.
     */
    private void setFooterLayoutHeight(int height) {
        ViewGroup.LayoutParams layoutParams = mFooterLayout.getLayoutParams();
        layoutParams.height = height;
        mFooterLayout.requestLayout();
    }

    private void setHeaderLayoutHeight(int height) {
        ViewGroup.LayoutParams layoutParams = mHeaderLayout.getLayoutParams();
        layoutParams.height = height;
        mHeaderLayout.requestLayout();
    }

    /**
     * The single place where mStatus changes, so every transition is logged.
     */
    private void setStatus(int status) {
        mStatus = status;
        GWDLog.i(TAG, "status: " + printStatusLog(status));
    }

    // 是否上拉
    private boolean shouldLoadMore(int dy) {
        // Passes when no refresh is running, the list has items, and either the last item is fully
        // visible or dy is negative during LOADING. Layout managers other than LinearLayoutManager
        // or its subclasses always get false.
        if (!mRefreshing && mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            int itemCount = mRecyclerView.getAdapter().getItemCount();
            if (itemCount == 0) {
                return false;
            } else if ((dy < 0 && mStatus == STATUS_LOADING) ||
                    (linearLayoutManager.findLastCompletelyVisibleItemPosition() == itemCount - 1)) {
                return true;
            }
        }
        return false;
    }

    // 是否下拉
    private boolean shouldRefresh(int dy) {
        // With no items the first position is NO_POSITION, so an empty list passes only through
        // the dy < 0 REFRESHING case.
        if (!mLoading && mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            if ((dy < 0 && mStatus == STATUS_REFRESHING)
                    || linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Moves that arrive while the list is idle or settling do not resize anything.
     */
    private boolean isFingerDragging() {
        return mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING;
    }

    /**
     * Adding 0.5 before the cast rounds non-negative coordinates to the nearest pixel.
     */
    private int getMotionEventX(MotionEvent e, int pointerIndex) {
        return (int) (MotionEventCompat.getX(e, pointerIndex) + 0.5f);
    }

    private int getMotionEventY(MotionEvent e, int pointerIndex) {
        return (int) (MotionEventCompat.getY(e, pointerIndex) + 0.5f);
    }

    /**
     * Called once per drag-started load, at the end of the release animation, but not for
     * setLoading(true).
     */
    public void setOnLoadMoreListener(OnLoadMoreListener l) {
        mOnLoadMoreListener = l;
    }

    /**
     * Called once per drag-started refresh; setRefreshing(true) does not trigger it.
     */
    public void setOnRefreshListener(OnRefreshListener l) {
        mOnRefreshListener = l;
    }

    /**
     * Also enables load-more and caps the footer at twice the offset, for example 60 gives 120.
     */
    public void setLoadMoreReleaseOffset(int offset) {
        mLoadMoreEnabled = true;
        mLoadMoreReleaseOffset = offset;
        mLoadMoreFinalMoveOffset = offset * 2;
    }

    /**
     * Also enables refresh and caps the header at three times the offset, for example 80 gives
     * 240.
     */
    public void setRefreshReleaseOffset(int offset) {
        mRefreshEnabled = true;
        mRefreshReleaseOffset = offset;
        mRefreshFinalMoveOffset = offset * 3;
    }

    /**
     * The view must already carry layout params, whose width and height are copied, and
     * mFooterLayout must exist, which happens after inflation. A footer implementing LoadMoreEvent
     * receives the footer events.
     */
    public void setFooterView(View view) {
        mFooterView = view;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                view.getLayoutParams().width, view.getLayoutParams().height);
        view.setLayoutParams(layoutParams);
        mFooterLayout.addView(view);
    }

    public void setHeaderView(View view) {
        mHeaderView = view;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                view.getLayoutParams().width, view.getLayoutParams().height);
        // Keeps the header view against the bottom of its container, so the edge nearest the list
        // shows first as the container grows.
        layoutParams.gravity = Gravity.BOTTOM;
        view.setLayoutParams(layoutParams);
        mHeaderLayout.addView(view);
    }

    /**
     * Gates drag handling only; setRefreshing and setLoading ignore it.
     */
    public void setEnable(boolean enabled) {
        mEnabled = enabled;
    }

    public void setLoadMoreEnable(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    public void setRefreshEnable(boolean enabled) {
        mRefreshEnabled = enabled;
    }

    /**
     * Sets the footer height each frame and reports it as an automatic move. isLoading is true
     * only in LOADING, and no onMove is sent in DEFAULT.
     */
    ValueAnimator.AnimatorUpdateListener mLoadMoreAnimatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int value = (int) animation.getAnimatedValue();
            setFooterLayoutHeight(value);
            switch (mStatus) {
                case STATUS_SWIPING_TO_LOADMORE: {
                    mLoadMoreEvent.onMove(value, false, true);
                    break;
                }

                case STATUS_RELEASE_TO_LOADMORE: {
                    mLoadMoreEvent.onMove(value, false, true);
                    break;
                }
                case STATUS_LOADING: {
                    mLoadMoreEvent.onMove(value, true, true);
                    break;
                }
            }
        }
    };

    /**
     * Header counterpart of mLoadMoreAnimatorUpdateListener.
     */
    ValueAnimator.AnimatorUpdateListener mRefreshAnimatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int value = (int) animation.getAnimatedValue();
            setHeaderLayoutHeight(value);
            switch (mStatus) {
                case STATUS_SWIPING_TO_REFRESH: {
                    mRefreshEvent.onMove(value, false, true);
                    break;
                }

                case STATUS_RELEASE_TO_REFRESH: {
                    mRefreshEvent.onMove(value, false, true);
                    break;
                }
                case STATUS_REFRESHING: {
                    mRefreshEvent.onMove(value, true, true);
                    break;
                }
            }
        }
    };

    /**
     * Because listeners are detached before each cancel, only runs that finish reach
     * onAnimationEnd, and the status they find picks the outcome.
     */
    Animator.AnimatorListener mRefreshAnimationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

            // Kept only for the log line below.
            int lastStatus = mStatus;
            switch (mStatus) {
                case STATUS_SWIPING_TO_REFRESH: {
                    setHeaderLayoutHeight(0);
                    setStatus(STATUS_DEFAULT);
                    break;
                }
                // The header is pinned at its view's height and refreshing begins. The listener
                // runs only while mRefreshing is still false, so setRefreshing(true), which sets
                // the flag first, does not call it.
                case STATUS_RELEASE_TO_REFRESH: {
                    int headerViewHeight = mHeaderView.getMeasuredHeight();
                    setHeaderLayoutHeight(headerViewHeight);
                    setStatus(STATUS_REFRESHING);
                    mRefreshEvent.onRefresh();
                    if (mOnRefreshListener != null && !mRefreshing) {
                        mOnRefreshListener.onRefresh();
                    }
                    mRefreshing = true;
                    break;
                }
                // Resets only after setRefreshing(false) has cleared the flag; a collapse caused
                // by scrolling while refreshing ends here with nothing changed.
                case STATUS_REFRESHING: {
                    if (!mRefreshing) {
                        setHeaderLayoutHeight(0);
                        setStatus(STATUS_DEFAULT);
                        mRefreshEvent.onReset();
                    }
                    break;
                }
            }

            GWDLog.i(TAG, "onAnimationEnd " + printStatusLog(lastStatus) + " -> " + printStatusLog(mStatus) +
                    " ;header layout height:" + mHeaderLayout.getMeasuredHeight());

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * Footer counterpart of mRefreshAnimationListener, with the same three outcomes.
     */
    Animator.AnimatorListener mLoadMoreAnimationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

            int lastStatus = mStatus;
            switch (mStatus) {
                case STATUS_SWIPING_TO_LOADMORE: {
                    setFooterLayoutHeight(0);
                    setStatus(STATUS_DEFAULT);
                    break;
                }
                case STATUS_RELEASE_TO_LOADMORE: {
                    // Settles the footer container at the footer view's height.
                    int footerLayoutHeight = mFooterView.getMeasuredHeight();
                    setFooterLayoutHeight(footerLayoutHeight);
                    setStatus(STATUS_LOADING);
                    mLoadMoreEvent.onLoadMore();
                    // Guarded by the flag so that setLoading(true) does not call back into its
                    // caller.
                    if (mOnLoadMoreListener != null && !mLoading) {
                        mOnLoadMoreListener.onLoadMore();
                    }
                    mLoading = true;
                    break;
                }
                case STATUS_LOADING: {
                    if (!mLoading) {
                        setFooterLayoutHeight(0);
                        setStatus(STATUS_DEFAULT);
                        mLoadMoreEvent.onReset();
                    }
                    break;
                }
            }
            GWDLog.i(TAG, "onAnimationEnd " + printStatusLog(lastStatus) + " -> " + printStatusLog(mStatus) +
                    " ;footer layout height:" + mFooterLayout.getMeasuredHeight());
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * The RecyclerView must be found first, because the header and footer setup add rules to its
     * layout params. The dispatchers exist before any touch can reach onTouch.
     */
    private void setup() {

        setupRecyclerView();
        setupHeaderLayout();
        setupFooterLayout();
        setupRefreshEvent();
        setupLoadMoreEvent();

        setStatus(STATUS_DEFAULT);
        // Judges swipes by total distance, not speed: more than 320 px up or down with under 360
        // px sideways. Example: y from 100 to 500 with 40 px sideways gives dy 400 and reports 1.
        mGestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

                // The first event can be null when the detector saw an incomplete event stream.
                if (e1 != null && e2 != null) {
                    int dy = (int) (e2.getY() - e1.getY());
                    int dx = (int) (e2.getX() - e1.getX());

                    GWDLog.i(TAG, "y: " + dy + "  x: " + dx);

                    if (dy > 320 && Math.abs(dx) < 360) {

                        if (mCallback != null) {
                            mCallback.onSwipe(1);
                        }

                    } else if (dy < -320 && Math.abs(dx) < 360) {
                        if (mCallback != null) {
                            mCallback.onSwipe(-1);
                        }
                    }
                }

                // onTouch ignores the detector's result, so returning false has no effect on touch
                // handling.
                return false;
            }
        });
    }

    /**
     * Each method reads mFooterView at call time, so a footer set after setup is picked up, and
     * one that does not implement LoadMoreEvent is skipped.
     */
    private void setupLoadMoreEvent() {
        mLoadMoreEvent = new LoadMoreEvent() {
            @Override
            public void onStart() {
                GWDLog.i(TAG, "loading event: onStart");
                if (mFooterView != null && mFooterView instanceof LoadMoreEvent) {
                    LoadMoreEvent loadMoreEvent = (LoadMoreEvent) mFooterView;
                    loadMoreEvent.onStart();
                }
            }

            @Override
            public void onMove(int offset, boolean isLoading, boolean automatic) {
                if (mFooterView != null && mFooterView instanceof LoadMoreEvent) {
                    LoadMoreEvent loadMoreEvent = (LoadMoreEvent) mFooterView;
                    loadMoreEvent.onMove(offset, isLoading, automatic);
                }
            }

            @Override
            public void onLoadMore() {
                GWDLog.i(TAG, "loading event: onLoadMore");
                if (mFooterView != null && mFooterView instanceof LoadMoreEvent) {
                    LoadMoreEvent loadMoreEvent = (LoadMoreEvent) mFooterView;
                    loadMoreEvent.onLoadMore();
                }
            }

            @Override
            public void onRelease() {
                GWDLog.i(TAG, "loading event: onRelease");
                if (mFooterView != null && mFooterView instanceof LoadMoreEvent) {
                    LoadMoreEvent loadMoreEvent = (LoadMoreEvent) mFooterView;
                    loadMoreEvent.onRelease();
                }
            }

            @Override
            public void onComplete() {
                GWDLog.i(TAG, "loading event: onComplete");
                if (mFooterView != null && mFooterView instanceof LoadMoreEvent) {
                    LoadMoreEvent loadMoreEvent = (LoadMoreEvent) mFooterView;
                    loadMoreEvent.onComplete();
                }
            }

            @Override
            public void onReset() {
                GWDLog.i(TAG, "loading event: onReset");
                if (mFooterView != null && mFooterView instanceof LoadMoreEvent) {
                    LoadMoreEvent loadMoreEvent = (LoadMoreEvent) mFooterView;
                    loadMoreEvent.onReset();
                }
            }
        };
    }

    /**
     * Reads mHeaderView at call time, like the footer dispatcher.
     */
    private void setupRefreshEvent() {
        mRefreshEvent = new RefreshEvent() {
            @Override
            public void onStart() {
                GWDLog.i(TAG, "refresh event: onStart");
                if (mHeaderView != null && mHeaderView instanceof RefreshEvent) {
                    RefreshEvent refreshEvent = (RefreshEvent) mHeaderView;
                    refreshEvent.onStart();
                }
            }

            @Override
            public void onMove(int offset, boolean isRefreshing, boolean automatic) {

                if (mHeaderView != null && mHeaderView instanceof RefreshEvent) {
                    RefreshEvent refreshEvent = (RefreshEvent) mHeaderView;
                    refreshEvent.onMove(offset, isRefreshing, automatic);
                }
            }

            @Override
            public void onRefresh() {
                GWDLog.i(TAG, "refresh event: onRefresh");
                if (mHeaderView != null && mHeaderView instanceof RefreshEvent) {
                    RefreshEvent refreshEvent = (RefreshEvent) mHeaderView;
                    refreshEvent.onRefresh();
                }
            }

            @Override
            public void onRelease() {
                GWDLog.i(TAG, "refresh event: onRelease");
                if (mHeaderView != null && mHeaderView instanceof RefreshEvent) {
                    RefreshEvent refreshEvent = (RefreshEvent) mHeaderView;
                    refreshEvent.onRelease();
                }
            }

            @Override
            public void onComplete() {
                GWDLog.i(TAG, "refresh event: onComplete");
                if (mHeaderView != null && mHeaderView instanceof RefreshEvent) {
                    RefreshEvent refreshEvent = (RefreshEvent) mHeaderView;
                    refreshEvent.onComplete();
                }
            }

            @Override
            public void onReset() {
                GWDLog.i(TAG, "refresh event: onReset");
                if (mHeaderView != null && mHeaderView instanceof RefreshEvent) {
                    RefreshEvent refreshEvent = (RefreshEvent) mHeaderView;
                    refreshEvent.onReset();
                }
            }
        };
    }

    /**
     * The footer container starts at height 0, pinned to the bottom, with the RecyclerView placed
     * above it, so a growing footer raises the list's bottom edge. The rule is added only if the
     * RecyclerView has RelativeLayout params, as it does when inflated inside this layout.
     */
    private void setupFooterLayout() {

        LinearLayout footerLayout = new LinearLayout(getContext());
        footerLayout.setId(R.id.recycler_view_footer_layout);

        // The getColor overload that takes a theme exists only from API 23; older versions use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            footerLayout.setBackgroundColor(getResources().getColor(R.color.colorBackground, null));
        } else {
            footerLayout.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        }
        // layout params
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        footerLayout.setLayoutParams(params);
        // add footer layout
        addView(footerLayout);
        mFooterLayout = footerLayout;

        // recycler view footer alignment
        ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) layoutParams;
            params1.addRule(RelativeLayout.ABOVE, footerLayout.getId());
        }
    }

    /**
     * The header container starts at height 0 at the top, with the RecyclerView below it, so a
     * growing header pushes the list down.
     */
    private void setupHeaderLayout() {

        LinearLayout headerLayout = new LinearLayout(getContext());
        headerLayout.setId(R.id.recycler_view_header_layout);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            headerLayout.setBackgroundColor(getResources().getColor(R.color.colorBackground, null));
        } else {
            headerLayout.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        }

        // layout params
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 0);
        // No rule is needed, because a RelativeLayout child without rules sits at the top.
        headerLayout.setLayoutParams(params);
        // add header layout
        addView(headerLayout);
        mHeaderLayout = headerLayout;

        // recycler view header alignment
        ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) layoutParams;
            params1.addRule(RelativeLayout.BELOW, headerLayout.getId());
        }
    }

    /**
     * If several children are RecyclerViews the last one is kept; the layout must contain at least
     * one.
     */
    private void setupRecyclerView() {

        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            GWDLog.i(TAG, "child view: " + view.getClass().getSimpleName());
            if (view instanceof RecyclerView) {
                GWDLog.i(TAG, "get recyclerview success.");
                mRecyclerView = (RecyclerView) view;
            }
        }
        // A later setOnTouchListener call on the RecyclerView would replace this listener.
        mRecyclerView.setOnTouchListener(this);
    }

    /**
     * Runs only when the layout is inflated, once its XML children exist.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setup();
    }

    /**
     * Labels are for logging only; unknown values give status_illegal!.
     */
    private String printStatusLog(int status) {
        String s = "status_illegal!";
        switch (status) {
            case STATUS_DEFAULT:
                s = "status_default";
                break;
            case STATUS_SWIPING_TO_LOADMORE:
                s = "statue_swiping_to_loadmore";
                break;
            case STATUS_SWIPING_TO_REFRESH:
                s = "status_swiping_to_refresh";
                break;
            case STATUS_RELEASE_TO_REFRESH:
                s = "status_release_to_refresh";
                break;
            case STATUS_RELEASE_TO_LOADMORE:
                s = "status_release_to_loadmore";
                break;
            case STATUS_REFRESHING:
                s = "status_refreshing";
                break;
            case STATUS_LOADING:
                s = "status_loading";
                break;
            default:
                break;
        }
        return s;
    }

    /**
     * 下拉刷新事件通知者
     */
    public interface RefreshEvent {

        /**
         * 开始下拉
         */
        public void onStart();

        /**
         * 下拉松开
         */
        public void onRelease();

        /**
         * 手指上下移动
         *
         * @param offset     偏移量
         * @param isRefresh  正在刷新
         * @param automatic  自动
         */
        public void onMove(int offset, boolean isRefresh, boolean automatic);

        /**
         * 刷新
         */
        public void onRefresh();

        /**
         * 刷新完成
         */
        public void onComplete();

        /**
         * 重置
         */
        public void onReset();
    }

    /**
     * 上拉加载更多事件通知者
     */
    public interface LoadMoreEvent {
        /**
         * Order for a drag-started load: onStart, onMove per change, onRelease, onLoadMore, then
         * onComplete and onReset after setLoading(false). setLoading(true) skips onRelease.
         */
        public void onStart();

        /**
         * offset is the footer container height in pixels; automatic is true for animator frames
         * and false for finger moves.
         */
        public void onMove(int offset, boolean isLoadingMore, boolean automatic);

        public void onLoadMore();

        public void onRelease();

        public void onComplete();

        public void onReset();
    }

    /**
     * 刷新监听
     */
    public interface OnRefreshListener {
        /**
         * Ends only when the caller passes false to setRefreshing.
         */
        public void onRefresh();
    }

    /**
     * 加载更多
     */
    public interface OnLoadMoreListener {
        /**
         * Ends only when the caller passes false to setLoading.
         */
        public void onLoadMore();
    }

    /*
     * 手势
     */
    public interface Callback {

        public void onSwipe(int direction); // 1下，-1上
    }

    /**
     * May stay null, in which case swipes are only logged.
     */
    private Callback mCallback;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }
}

package com.gallavan.app.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gallavan.app.R;

/**
 * A list that asks its listener for a refresh when pulled at the top and for more items when
 * scrolled to its end; its first row is the refresh header. Each request stays open until onRefreshComplete / onLoadMoreComplete.
 */
public class RefreshableListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    private OnRefreshListener onRefreshListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = false;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY = -1;
    private ScrollView bottomView;
    private View floatingLayerView;

    private TextView headerView;

    public RefreshableListView(Context context) {
        super(context);
        init(context);
    }

    public RefreshableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** The pull-to-refresh header is the list's first row, so items start at position 1. */
    private void init(Context context) {
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setText(R.string.pull_to_refresh_refreshing_label);
        headerView.setVisibility(View.GONE);
        addHeaderView(headerView, null, false);
        setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    public void onRefreshComplete() {
        refreshing = false;
        headerView.setVisibility(View.GONE);
    }

    public void onLoadMoreComplete() {
        loadingMore = false;
    }

    /** The list sits in a floating layer over a scroll view: the scroll view moves on once the list reaches its top. */
    public void setBottomAndFloatingLayerView(ScrollView bottomView, View floatingLayerView) {
        this.bottomView = bottomView;
        this.floatingLayerView = floatingLayerView;
    }

    /** Banner views that stand for sections of the list; the ones of sections present are shown. */
    public void setBannerView(View top1, View top2, View top3, View bottom1, View bottom2,
                              boolean has1, boolean has2, boolean has3, int position1, int position2, int position3) {
        top1.setVisibility(has1 ? View.VISIBLE : View.GONE);
        top2.setVisibility(has2 ? View.VISIBLE : View.GONE);
        top3.setVisibility(has3 ? View.VISIBLE : View.GONE);
        bottom1.setVisibility(has2 ? View.VISIBLE : View.GONE);
        bottom2.setVisibility(has3 ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent ev) {
        switch (ev.getAction()) {
            case android.view.MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case android.view.MotionEvent.ACTION_UP:
                if (downY >= 0 && ev.getY() - downY > getHeight() / 4f && getFirstVisiblePosition() == 0) {
                    if (floatingLayerView != null) {
                        // pulled down at its top, a list in a floating layer gives the screen back to the scroll view below
                        floatingLayerView.setVisibility(View.GONE);
                        bottomView.setVisibility(View.VISIBLE);
                    } else {
                        startRefresh();
                    }
                }
                downY = -1;
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startRefresh() {
        if (refreshEnabled && !refreshing && onRefreshListener != null) {
            refreshing = true;
            headerView.setVisibility(View.VISIBLE);
            onRefreshListener.onRefresh();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (loadMoreEnabled && !loadingMore && onRefreshListener != null && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadingMore = true;
            onRefreshListener.onLoadMore();
        }
    }
}

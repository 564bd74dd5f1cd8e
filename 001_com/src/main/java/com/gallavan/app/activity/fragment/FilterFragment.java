/*
 * Base screen for a filtered, paged list. It binds a filter bar, a pull-to-refresh layout and a
 * RecyclerView to a FilterModel and reacts to the model's dataDidChanged callback. Subclasses
 * create mAdapter and mModel in onCreate, then extend setupRootView and call loadData, so the
 * model must exist before the view is built. The flags mLoading, mRefreshing and mLoadMoring
 * record which request is in flight. Pull-to-refresh, reaching the footer and filter changes each
 * set flags and call the model, and dataDidChanged clears them and updates the list, loaders,
 * empty tip and refresh time.
 */
package com.gallavan.app.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.gallavan.app.R;
import com.gallavan.app.adapter.FilterAdapter;
import com.gallavan.app.model.FilterModel;
import com.gallavan.app.network.FilterNetwork;
import com.gallavan.app.tool.GWDLog;
import com.gallavan.app.tool.GWDUI;
import com.gallavan.app.view.widget.GWDEmptyLoadingView;
import com.gallavan.app.view.widget.GWDEmptyTipView;
import com.gallavan.core.view.GWDLogoView;
import com.gallavan.app.view.widget.GWDRecyclerViewLayout;
import com.gallavan.app.view.widget.GWDToast;
import com.gallavan.app.view.widget.GWDUpdateTextView;
import com.gallavan.app.view.widget.RefreshHeaderView;
import com.gallavan.app.view.widget.filterview.GWDFilterView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class FilterFragment extends GWDFragment implements FilterModel.Callback
                                                            , GWDFilterView.Callback
                                                            , GWDFilterView.DataSource
                                                            , GWDRecyclerViewLayout.Callback {

    /**
     * Implemented by the host activity, which onAttach picks up. It learns when the filter panel
     * opens or closes, when a swipe is reported, and when an empty tip is shown.
     */
    public interface FilterFragmentCallback {
        void filterViewContentDidShown(boolean show);
        void onChildContentSwipe(int direction);
        void emptyTipViewDidShown();
    }

    /**
     * When false, this class never reloads, hides, shows or collapses mFilterView.
     */
    protected boolean mFilterViewNeedLoaded = true;

    protected FilterModel mModel;
    protected FilterAdapter mAdapter;
    protected GWDRecyclerViewLayout mRLLayout;
    protected RefreshHeaderView mRLHeaderView;
    protected GWDLogoView mLoadingView;
    protected GWDEmptyLoadingView mEmptyLoadingView;
    protected RelativeLayout mContentLayout;
    protected GWDFilterView mFilterView;
    protected RecyclerView mRecyclerView;
    protected FloatingActionButton mFAB;
    protected GWDEmptyTipView mEmptyTipView;
    protected GWDUpdateTextView mUpdateLabel;

    /**
     * Chooses the loader: true shows mEmptyLoadingView for the first load, while false shows the
     * logo loader over existing content.
     */
    protected boolean mFirstLoading = false;
    /**
     * True while a request is in flight. The scroll listener skips load-more, and a tab reselect
     * does nothing, while it is set.
     */
    protected boolean mLoading = false;
    protected boolean mRefreshing = false;
    protected boolean mLoadMoring = false;

    /**
     * Stays null when the host activity does not implement the interface, and every forwarding
     * call checks for that.
     */
    protected FilterFragmentCallback mCallback;

    /*
    * 网络回调事件
    * */
    @Override
    public void dataDidChanged(boolean changed, FilterModel.CallbackType type, Map<String, Object> userInfo) {

        // The callback can arrive after the fragment is detached, and then the views must not be
        // touched.
        if (getActivity() == null) {
            return;
        }

        GWDLog.i(TAG, "dataDidChanged: changed: " + changed + " type: " + type.name());

        // 刚看到网络更新，先把recyclerview恢复到原来位置
        if (!mLoadMoring) {
            // Scrolls back to the top by the current offset. This is skipped after load-more,
            // because the new rows are appended below what the user is reading.
            mRecyclerView.scrollBy(0, -mRecyclerView.computeVerticalScrollOffset());
        }

        // 刚刚正在下拉刷新或loadmoring
        if (mLoading) {
            // Ends either the pull-to-refresh or the load-more state. setRefreshing with animated
            // true also retracts the header in mRLLayout.
            if (mRefreshing) {
                setRefreshing(false, true);
            } else if (mLoadMoring) {
                setLoadMoring(false, true);
            }
        }

        // 不是网络取消请求才更新
        if (type != FilterModel.CallbackType.NetworkCancelled) {

            // Hides whichever loader loadData showed by reusing the same first-load flag, and only
            // then clears it. A cancelled request leaves both as they are.
            setLoading(false, true, mFirstLoading);
            if (mFirstLoading) mFirstLoading = false;

            // 空白显示
            showEmptyTipViewIfNeed(type);

            // 更新时间
            String text = mModel.getLastUpdatetime();
            if (text != null && !text.isEmpty()) {
                mRLHeaderView.setText(text);
            }

            // 是否需要刷新刷选参数内容
            if (mFilterViewNeedLoaded && changed && mModel.filterNeedUpdate()) {
                // mFilterView then asks this fragment again through dataOfFilter and
                // selectedKeyOfFilter.
                mFilterView.reloadData();
            }

            if (changed) {
                // The whole list is handed over again together with dataHasMore, then fully
                // rebound.
                mAdapter.setData(mModel.dataList(), mModel.dataHasMore());
                mAdapter.notifyDataSetChanged();
            }

            // With an empty list the empty tip already reports the network error, so the toast
            // only appears for failures while old rows stay visible.
            if (!changed && !mModel.dataList().isEmpty()) {
                switch (type) {
                    case NetworkNoConnection:
                    case NetworkCannotConnect:
                        GWDToast.make(getContext(), GWDToast.Type.Black, -1, type.msg()).show();
                        break;
                }
            }
        }
    }

    /**
     * Starts one load-more when the footer row is the last visible item. The bounds check skips
     * the case where nothing is laid out and the position is -1. GridLayoutManager extends
     * LinearLayoutManager, so the cast also holds for grid subclasses.
     */
    private void loadMoreIfNeed() {
        LinearLayoutManager manager = (LinearLayoutManager)mRecyclerView.getLayoutManager();
        int lastVisibleItemPos = manager.findLastVisibleItemPosition();
        int totalItemCount = mAdapter.getItemCount();
        if (lastVisibleItemPos >= 0 && lastVisibleItemPos < totalItemCount &&
                mAdapter.getItemViewType(lastVisibleItemPos) == FilterAdapter.ViewType.Footer.ordinal()) {
            // This sets mLoading, which stops the scroll listener from calling here again until
            // dataDidChanged clears it.
            setLoadMoring(true, false);
            mModel.getMoreData();
        }
    }

    /*
    * 筛选参数事件
    * */

    @Override     //从Model取对应筛选项的数据
    public FilterNetwork.FilterData dataOfFilter(String keyPath) {
        return mModel.dataOfFilter(keyPath);
    }

    @Override       //返回当前选中的筛选值
    public String selectedKeyOfFilter(String keyPath) {
        return mModel.selectedValueOfFilter(keyPath);
    }

    @Override       //参数改变 /开始刷新
    public void filterViewParamsDidChanged(String key, String value) {
        mModel.selectFilter(key, value);
        // This is not a first load, so the logo loader shows over the current list.
        loadData(false);

        Map<String,String> params = new HashMap<>();
        // Example page values: "HaoyangmaoFragment", or the class name plus "Search", such as
        // "CouponFragmentSearch", when the model is in search mode.
        String page = getClass().getSimpleName();
        if (mModel.isSearchMode()) page += "Search";
        params.put("page", page);
        params.put("keys", key);
        MobclickAgent.onEvent(getContext(), getString(R.string.umeng_event_filter), params);
    }

    @Override
    public void gwdFilterViewContentDidShown(boolean show) {
        if (mCallback != null) {
            mCallback.filterViewContentDidShown(show);
        }
    }

    @Override
    public void onSwipe(int direction) {
        if (mCallback != null) {
            mCallback.onChildContentSwipe(direction);
        }
    }

    public void onTabbarItemReselected() {

        GWDLog.i(TAG, "onTabbarItemReselected");
        if (mLoading) return;

        // The first reselect on a scrolled list only scrolls to the top. A reselect while already
        // at the top refreshes, but only when no filter is selected.
        if (mRecyclerView.computeVerticalScrollOffset() > 0) {
            mRecyclerView.smoothScrollToPosition(0);
        } else {
            if (!mModel.isFilterSelected()) {
                // This gives the same state as a pull-to-refresh: both flags true and the header
                // shown. dataDidChanged ends it through setRefreshing(false, true).
                mLoading = true;
                mRefreshing = true;
                mRLLayout.setRefreshing(mRefreshing);
                mModel.getData();
            }
        }
    }

    public void onAppBarLayoutOffsetChanged(int offset) {
        if (mFAB != null && mFAB.isShown()) {
            // Moves the FAB with the app bar. If 56dp comes to 168px and the offset is -100,
            // translationY becomes -68.
            mFAB.setTranslationY(-(GWDUI.dpToPx(getContext(), 56) + offset));
        }
    }

    protected void loadData(boolean first) {
        // Must be set before setLoading so the matching loader shows. dataDidChanged reads it
        // again to hide that same loader.
        mFirstLoading = first;
        setLoading(true, true, mFirstLoading);
        mModel.getData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_filter, container, false);

        setupRootView(rootView);
        return rootView;
    }

    private void setupLoadingView(ViewGroup container) {

        // 数据加载中Loading
        mLoadingView = new GWDLogoView(getContext());
        // Reuses the width and height the logo view already has, so it must carry layout params
        // straight after construction.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mLoadingView.getLayoutParams().width
                , mLoadingView.getLayoutParams().height);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mLoadingView.setLayoutParams(lp);
        mLoadingView.setBackgroundResource(R.drawable.logo_view);
        mLoadingView.setVisibility(View.GONE);
        container.addView(mLoadingView);
        // Keeps the loader drawn above the content inflated from the layout.
        container.bringChildToFront(mLoadingView);

        // 空白页加载中Loading
        mEmptyLoadingView = new GWDEmptyLoadingView(getContext());
        // This size is in raw pixels and is not converted from dp.
        RelativeLayout.LayoutParams emptyLp = new RelativeLayout.LayoutParams(147, 117);
        emptyLp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mEmptyLoadingView.setLayoutParams(emptyLp);
        mEmptyLoadingView.setVisibility(View.GONE);
        container.addView(mEmptyLoadingView);
        container.bringChildToFront(mEmptyLoadingView);
    }

    protected void setupRootView(View rootView) {

        setupLoadingView((ViewGroup)rootView);

        mContentLayout = (RelativeLayout)rootView.findViewById(R.id.filter_content);
        mFilterView = (GWDFilterView) rootView.findViewById(R.id.filter_view);
        mUpdateLabel = (GWDUpdateTextView) rootView.findViewById(R.id.update_label);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        mFAB = (FloatingActionButton)rootView.findViewById(R.id.fab_to_top);
        mEmptyTipView = (GWDEmptyTipView)rootView.findViewById(R.id.empty_tip_view);

        mRLLayout = (GWDRecyclerViewLayout)rootView.findViewById(R.id.refresh_and_load_view);
        mRLHeaderView = new RefreshHeaderView(getContext());
        mRLLayout.setCallback(this);
        mRLLayout.setHeaderView(mRLHeaderView);
        mRLLayout.setRefreshReleaseOffset(mRLHeaderView.refreshReleaseOffset());
        mRLLayout.setOnRefreshListener(new GWDRecyclerViewLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The pull has already shown the header, so only the flags are set (animated
                // false).
                setRefreshing(true, false);
                mModel.getData();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The FAB appears once the list has scrolled more than its own height, for example
                // an offset of 1300 on a list 1200 high.
                if (recyclerView.computeVerticalScrollOffset() > recyclerView.getHeight()) {
                    mFAB.show();
                } else {
                    mFAB.hide();
                }

                // Checking mLoading here means a visible footer triggers only one request at a
                // time.
                if (mModel.dataHasMore() && !mLoading) {
                    loadMoreIfNeed();
                }
            }
        });
        mFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.smoothScrollToPosition(0);
            }
        });
    }

    /**
     * Acts only on a real change. It marks load-more as the current request through setLoading
     * without showing any loader, which also disables pull-to-refresh.
     */
    protected void setLoadMoring(boolean loadMoring, boolean animated) {
        if (loadMoring != mLoadMoring) {
            mLoadMoring = loadMoring;
            setLoading(loadMoring, false, false);
        }
    }

    /**
     * Keeps mLoading in step but does not call setLoading, so the refresh layout stays enabled.
     * With animated true the state is also pushed to mRLLayout's header.
     */
    protected void setRefreshing(boolean refreshing, boolean animated) {
        if (refreshing != mRefreshing) {
            mRefreshing = refreshing;
            mLoading = refreshing;
            if (animated) {
                mRLLayout.setRefreshing(refreshing);
            }
        }
    }

    /**
     * Sets mLoading and disables pull-to-refresh while loading. When animated, empty picks the
     * blank-page loader over the logo loader, and the same empty value must be passed again to
     * hide the loader that was shown.
     */
    protected void setLoading(boolean loading, boolean animated, boolean empty) {

        mLoading = loading;
        mRLLayout.setEnable(!loading);

        if (animated) {
            if (loading) {
                if (empty) {
                    mEmptyLoadingView.show();
                } else {
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.startAnimating();
                }
            } else {
                if (empty) {
                    mEmptyLoadingView.hide();
                } else {
                    mLoadingView.endAnimating();
                    mLoadingView.setVisibility(View.GONE);
                }
            }
        }
    }

    protected void showEmptyTipViewIfNeed(FilterModel.CallbackType type) {

        // On a network failure with nothing to show, a reload button calls loadData(false), and
        // both the list and the filter bar are hidden.
        if (mModel.dataList().isEmpty() && (type == FilterModel.CallbackType.NetworkCannotConnect || type == FilterModel.CallbackType.NetworkNoConnection)) {  // 网络连接失败提示
            mEmptyTipView.showContent(R.mipmap.network_error_empty
                    ,getString(R.string.empty_tip_network_error)
                    ,getString(R.string.empty_tip_network_error_suggest)
                    ,getString(R.string.reload)
                    ,new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            loadData(false);
                        }
                    });

            mRecyclerView.setVisibility(View.GONE);
            if (mFilterViewNeedLoaded) {
                mFilterView.setVisibility(View.GONE);
            }

            if (mCallback != null) mCallback.emptyTipViewDidShown();
        } else if (mModel.dataList().isEmpty() && mModel.isFilterSelected()) {  // 筛选为空提示
            // When a filter matched nothing, only the list is hidden, so the filter bar stays and
            // the selection can be changed.
            mEmptyTipView.showContent(R.mipmap.filter_selected_empty
                    ,getString(R.string.empty_tip_filter)
                    ,getString(R.string.empty_tip_filter_suggest));

            mRecyclerView.setVisibility(View.GONE);

            if (mCallback != null) mCallback.emptyTipViewDidShown();
        } else if (mEmptyTipView.isShown()) {
            // Once data is back, the list and the filter bar are restored, but only if a tip was
            // showing.
            mEmptyTipView.hide();
            mRecyclerView.setVisibility(View.VISIBLE);
            if (mFilterViewNeedLoaded && mFilterView.getVisibility() == View.GONE) {
                mFilterView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroyView() {

        // Closes an open filter panel before the view goes away.
        if (mFilterViewNeedLoaded && mFilterView.isContentViewShow()) {
            mFilterView.hideContentViewIfNeed();
        }

        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Host activities that do not implement the interface leave mCallback null.
        if (context instanceof FilterFragmentCallback) {
            mCallback = (FilterFragmentCallback)context;
        }
    }
}

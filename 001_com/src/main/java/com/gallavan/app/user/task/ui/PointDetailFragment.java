/*
 * Shows one tab's point records, loaded page by page with pull-to-refresh and load-more. The tab
 * FilterItem arrives as a parcelable argument, and its key becomes the PointViewModel's tab
 * filter. An empty key switches to the activity-scoped view model with a null filter. Four
 * LiveData streams (refresh results, refresh errors, load-more results, load-more errors) are
 * mapped onto the list adapter, the refresh layout's animation and no-more-data state, and the
 * StatePageView's loading, empty and network-error pages. The first load is started from onResume
 * while the list is empty. Every listener and observer reaches the fragment through a
 * WeakReference.
 */
package com.gallavan.app.user.task.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.gallavan.app.user.databinding.UserFragmentPointDetailBinding;
import com.gallavan.app.user.task.adapter.PointListAdapter;
import com.gallavan.app.user.task.vm.PointViewModel;
import com.gallavan.core.bean.UserPoint;
import com.gallavan.core.exception.ExceptionManager;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.router.UrlRouterManager;
import com.gallavan.core.ui.BaseFragment;
import com.gallavan.core.util.UMengUtil;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.wg.module_core.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class PointDetailFragment extends BaseFragment<UserFragmentPointDetailBinding> {

    /**
     * Bundle key under which newInstance stores the tab and onCreate reads it back.
     */
    private final static String TAB = "_tab";
    private PointViewModel mPointViewModel;
    private PointListAdapter mPointListAdapter;

    public PointDetailFragment() {
    }

    /**
     * Without these arguments onCreate builds no view model and mPointViewModel stays null, so
     * instances are meant to come from here.
     */
    public static PointDetailFragment newInstance(FilterItem tab) {
        PointDetailFragment fragment = new PointDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(TAB, tab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected UserFragmentPointDetailBinding createViewBinding(@Nullable ViewGroup container) {
        return UserFragmentPointDetailBinding.inflate(getLayoutInflater(), container,
                false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A keyed tab gets a view model scoped to this fragment, so each tab holds its own
            // list and paging state. The empty-key tab replaces it with the activity-scoped
            // instance that PointDetailActivity also observes.
            PointViewModel vm = new ViewModelProvider(this).get(PointViewModel.class);
            FilterItem tab = getArguments().getParcelable(TAB);
            String key = null;
            if (tab != null) {
                key = tab.key;
            }
            if (TextUtils.isEmpty(key)){
                vm = new ViewModelProvider(requireActivity()).get(PointViewModel.class);
            }
            vm.setTab(!TextUtils.isEmpty(key) ? key : null);
            // Observers are registered here, before any view exists. Their handlers use
            // getViewBinding, and LiveData delivers only once the owner is at least STARTED, which
            // comes after onViewCreated.
            vm.getRefreshPointsLiveData().observe(this,new WeakRefreshPointsObserver(this));
            vm.getRefreshExceptionLiveData().observe(this,new WeakRefreshExceptionObserver(this));
            vm.getLoadMorePointsLiveData().observe(this,new WeakLoadMorePointsObserver(this));
            vm.getLoadMoreExceptionLiveData().observe(this,new WeakLoadMoreExceptionObserver(this));
            mPointViewModel = vm;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getViewBinding().smartRefreshLayout.setOnRefreshLoadMoreListener(new WeakRefreshLoadMoreListener(this));

        // State Page View
        getViewBinding().statePageView.interceptorClick();
        getViewBinding().statePageView.getEmptyPage().imageView.setImageResource(R.mipmap.empty_icon);
        getViewBinding().statePageView.getEmptyPage().text1.setText("暂无积分明细~");
        // The loading page stays up until the first refresh result or error hides it.
        getViewBinding().statePageView.show(StatePageView.State.loading);
        getViewBinding().statePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the error page shows loading again and re-runs the first-page load.
                getViewBinding().statePageView.show(StatePageView.State.loading);
                if (mPointViewModel != null) {
                    mPointViewModel.refresh();
                }
            }
        });

        // List
        getViewBinding().recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        PointListAdapter listAdapter = new PointListAdapter();
        listAdapter.setCallback(new WeakPointListAdapterCallback(this));
        getViewBinding().recyclerView.setAdapter(listAdapter);
        mPointListAdapter = listAdapter;

    }

    @Override
    public void onResume() {
        super.onResume();

        // Refresh runs on every resume while the list is empty. The first visit loads data, and an
        // empty or failed first load is retried each time the page becomes current again.
        if (mPointListAdapter.getItemCount() == 0) {
            mPointViewModel.refresh();
        }
    }

    // region Observer
    private abstract class WeakObserver<T> implements Observer<T> {
        protected WeakReference<PointDetailFragment> weakReference;
        public WeakObserver(PointDetailFragment object) {
            weakReference = new WeakReference<>(object);
        }
    }

    private class WeakRefreshPointsObserver extends WeakObserver<List<UserPoint>> {
        public WeakRefreshPointsObserver(PointDetailFragment object) {
            super(object);
        }

        @Override
        public void onChanged(List<UserPoint> points) {
            if (weakReference.get() == null) { return; }

            // A refresh result hides the state page, stops both the refresh and load-more
            // animations, and replaces the list content.
            weakReference.get().getViewBinding().statePageView.hide();
            weakReference.get().getViewBinding().smartRefreshLayout.finishRefresh();
            weakReference.get().getViewBinding().smartRefreshLayout.finishLoadMore();
            // Re-enables load-more after an earlier no-more-data state, so a fresh first page can
            // be paged again.
            weakReference.get().getViewBinding().smartRefreshLayout.resetNoMoreData();
            weakReference.get().mPointListAdapter.setPoints(points);

        }
    }

    private class WeakRefreshExceptionObserver extends WeakObserver<Exception> {
        public WeakRefreshExceptionObserver(PointDetailFragment object) {
            super(object);
        }

        @Override
        public void onChanged(Exception exception) {
            if (weakReference.get() == null) { return; }
            if (exception == null) { return; }

            weakReference.get().getViewBinding().statePageView.hide();
            weakReference.get().getViewBinding().smartRefreshLayout.finishRefresh();
            weakReference.get().getViewBinding().smartRefreshLayout.finishLoadMore();

            // A network error shows the net-error page, which retries on click. Any other
            // exception is treated as no data: load-more is closed and the empty page is shown.
            if (ExceptionManager.isNetErr(exception)) {
                weakReference.get().getViewBinding().statePageView.show(StatePageView.State.neterr);
            } else {
                weakReference.get().getViewBinding().smartRefreshLayout.finishLoadMoreWithNoMoreData();
                weakReference.get().getViewBinding().statePageView.show(StatePageView.State.empty);
            }

        }
    }

    private class WeakRefreshLoadMoreListener implements OnRefreshLoadMoreListener {

        private WeakReference<PointDetailFragment> weakReference;
        public WeakRefreshLoadMoreListener(PointDetailFragment object) {
            weakReference = new WeakReference<>(object);
        }

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // Pulling up asks the view model for the next page, and pulling down reloads the first
            // page. Both calls assume onCreate has set mPointViewModel.
            if (weakReference.get() == null) { return; }
            weakReference.get().mPointViewModel.loadMore();
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            if (weakReference.get() == null) { return; }
            weakReference.get().mPointViewModel.refresh();
        }
    }

    private class WeakLoadMorePointsObserver extends WeakObserver<List<UserPoint>> {
        public WeakLoadMorePointsObserver(PointDetailFragment object) {
            super(object);
        }

        @Override
        public void onChanged(List<UserPoint> points) {
            if (weakReference.get() == null) { return; }

            weakReference.get().getViewBinding().statePageView.hide();
            // The next page is appended rather than replacing the list. Both animations are
            // stopped afterwards.
            weakReference.get().mPointListAdapter.addPoints(points);

            weakReference.get().getViewBinding().smartRefreshLayout.finishRefresh();
            weakReference.get().getViewBinding().smartRefreshLayout.finishLoadMore();
        }
    }

    private class WeakLoadMoreExceptionObserver extends WeakObserver<Exception> {
        public WeakLoadMoreExceptionObserver(PointDetailFragment object) {
            super(object);
        }

        @Override
        public void onChanged(Exception exception) {
            if (weakReference.get() == null) { return; }
            if (exception == null) { return; }

            weakReference.get().getViewBinding().statePageView.hide();
            weakReference.get().getViewBinding().smartRefreshLayout.finishRefresh();
            weakReference.get().getViewBinding().smartRefreshLayout.finishLoadMore();

            // A network failure leaves load-more enabled so the user can pull again. Any other
            // failure is taken as end of data, and load-more stays disabled until a refresh result
            // calls resetNoMoreData.
            if (!ExceptionManager.isNetErr(exception)) {
                weakReference.get().getViewBinding().smartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }
    // endregion

    // region List Adapter Delegate
    private class WeakPointListAdapterCallback implements PointListAdapter.Callback {
        private WeakReference<PointDetailFragment> weakReference;
        public WeakPointListAdapterCallback(PointDetailFragment object) {
            weakReference = new WeakReference<>(object);
        }

        @Override
        public void onClickItemProint(UserPoint point) {
            if (weakReference.get() == null) { return; }
            if (point == null) { return; }
            // Only records with a non-empty link react. The link is opened through
            // UrlRouterManager, and an analytics event with a fixed id is committed through
            // UMengUtil.
            if (!TextUtils.isEmpty(point.getLink())) {
                UrlRouterManager.getInstance().openUrl(weakReference.get().getActivity(), point.getLink());
                UMengUtil.getInstance(weakReference.get().getContext()).commit("2600011");
            }
        }
    }
    // endregion

}

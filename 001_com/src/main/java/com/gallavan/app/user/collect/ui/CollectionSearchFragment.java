/*
 * Search page inside the favorites feature. When the user submits a keyword with the keyboard's
 * search action, the keyword goes to a list ViewModel, which then refreshes. Its list and error
 * LiveData drive the adapter, the pull-to-refresh state and a state page (loading, error, empty,
 * no-data). The tab argument picks the ViewModel: a non-empty tab selects CollectionDownViewModel
 * and otherwise CollectionAllViewModel. The tab also chooses which empty state is shown. The
 * header changes from a translucent overlay to a white page once a search starts or results
 * arrive. Tapping a result opens its detail page, and cancel asks a CloseableParent parent to go
 * back.
 */
package com.gallavan.app.user.collect.ui;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.gallavan.app.enty.Product;
import com.gallavan.app.user.R;
import com.gallavan.app.user.R2;
import com.gallavan.app.user.collect.adapter.CollectionAdapter;
import com.gallavan.app.user.collect.vm.CollectionAllViewModel;
import com.gallavan.app.user.collect.vm.CollectionDownViewModel;
import com.gallavan.app.user.collect.vm.CollectionListViewModel;
import com.gallavan.app.user.collect.widget.CollectionStatePageView;
import com.gallavan.core.exception.CollectionUtils;
import com.gallavan.core.router.Router;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.router.param.AppParam;
import com.gallavan.core.router.param.UrlDetailParam;
import com.gallavan.core.ui.CloseableParent;
import com.gallavan.core.ui.base.BaseBindingFragment;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.util.KeyboardUtil;
import com.gallavan.core.view.GWDRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;

public class CollectionSearchFragment extends BaseBindingFragment
        implements CollectionAdapter.SelectionListener, CollectionStatePageView.StateCallback, OnRefreshLoadMoreListener {
    @BindView(R2.id.layout_background)
    View layout_background;
    @BindView(R2.id.et_search)
    EditText etSearch;
    @BindView(R2.id.clear_search_content)
    ImageView clearSearchContent;
    @BindView(R2.id.recycler_view)
    GWDRecyclerView recyclerView;
    @BindView(R2.id.state_page_view)
    CollectionStatePageView statePageView;
    @BindView(R2.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R2.id.root)
    View root;
    @BindView(R2.id.top_blank_divider)
    View topBlankDivider;
    @BindView(R2.id.app_bar)
    ConstraintLayout appBar;

    /**
     * Read from the arguments in onCreate; null or empty means the all-favorites search.
     */
    private String tab;
    /**
     * Created in onCreate only when the fragment has arguments, which newInstance supplies.
     */
    private CollectionListViewModel listViewModel;

    private CollectionAdapter adapter;

    public CollectionSearchFragment() {
        adapter = new CollectionAdapter();
        adapter.setListener(this);
    }

    /**
     * true gives the opaque white header with the top divider shown; false hides the divider and
     * uses the semi-transparent black overlay that initView sets before any search.
     */
    public void setHeaderStyle(boolean isDown) {
        topBlankDivider.setVisibility(isDown ? View.VISIBLE : View.GONE);
        layout_background.setBackgroundColor(Color.parseColor(isDown ? "#FFFFFF" : "#B2000000"));
    }

    public void setListVisible(boolean visible) {
        smartRefreshLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The tab is stored under the "Tab" key that onCreate reads back.
     */
    public static CollectionSearchFragment newInstance(String tab) {
        CollectionSearchFragment fragment = new CollectionSearchFragment();
        Bundle args = new Bundle();
        args.putString("Tab", tab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            this.tab = getArguments().getString("Tab");

            if (!TextUtils.isEmpty(this.tab)) {
                listViewModel = ViewModelProviders.of(this).get(CollectionDownViewModel.class);
            } else {
                listViewModel = ViewModelProviders.of(this).get(CollectionAllViewModel.class);
            }

            // Each list delivery clears the state page, ends any refresh or load-more animation,
            // re-enables loading more and shows the list. Page 1 replaces the adapter's items and
            // later pages append, so pageIndex 2 adds to the first page's results. Every delivery
            // is tracked as having results, including one with no items.
            listViewModel.getListLiveData().observe(this, new Observer<CollectionListViewModel.ListEvent>() {
                @Override
                public void onChanged(CollectionListViewModel.ListEvent listEvent) {
                    if (listEvent == null) {
                        return;
                    }
                    statePageView.reset();
                    smartRefreshLayout.finishRefresh(0);
                    smartRefreshLayout.finishLoadMore(0);
                    smartRefreshLayout.resetNoMoreData();
                    setHeaderStyle(true);
                    setListVisible(true);
                    if (listEvent.pageIndex > 1) {
                        adapter.addProducts(listEvent.items);
                    } else {
                        adapter.setProducts(listEvent.items);
                    }

                    trackResultPosition(true);
                }
            });

            // Errors without an exception are ignored. A network error on a later page is dropped
            // and the loaded list stays; on the first page the list is hidden behind the error
            // page. Any other error means no data. On a later page, loading more is marked as
            // finished. On the first page, a no-result event is tracked and the empty state
            // depends on tab: NO_DATA for the all search and EMPTY for a tab search.
            listViewModel.getErrorLiveData().observe(this, new Observer<CollectionListViewModel.ErrorEvent>() {
                @Override
                public void onChanged(CollectionListViewModel.ErrorEvent errorEvent) {
                    if (errorEvent == null) {
                        return;
                    }
                    if (errorEvent.exception == null) {
                        return;
                    }
                    setHeaderStyle(true);
                    smartRefreshLayout.finishRefresh(0);
                    smartRefreshLayout.finishLoadMore(0);
                    if (CollectionUtils.isNetworkError(errorEvent.exception)) {
                        if (errorEvent.pageIndex > 1) {
                            return;
                        }
                        setListVisible(false);
                        statePageView.showState(CollectionStatePageView.ViewState.ERROR);
                    } else {
                        if (errorEvent.pageIndex > 1) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                            setListVisible(true);
                            return;
                        }

                        //list没有数据
                        trackResultPosition(false);

                        setListVisible(false);
                        if (TextUtils.isEmpty(tab)) {
                            statePageView.showState(CollectionStatePageView.ViewState.NO_DATA);
                        } else {
                            statePageView.showState(CollectionStatePageView.ViewState.EMPTY);
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends the tracking event with a single position entry whose value marks results found or
     * not.
     */
    private void trackResultPosition(boolean position) {
        // 埋点: 有结果/无结果
        HashMap<String, String> map = new HashMap<>(2);
        map.put("position", position ? "有结果" : "无结果");
        Tracker.with(getActivity()).event("1000012", map);
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_fragment_collection_search_layout;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        ButterKnife.bind(this, view);

        // From Lollipop on, the app bar is padded by the status bar height so its content sits
        // below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int statusHeight = LayoutUtils.statusBarHeight();
            appBar.setPadding(0, statusHeight, 0, 0);
        }

        // The page starts as an overlay, with the list hidden until the first result arrives.
        setHeaderStyle(false);
        setListVisible(false);

        // An empty click listener makes the root clickable, so it consumes taps instead of letting
        // them reach views beneath.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(this.adapter);
        statePageView.setCallBack(this);
        // Retrying from the error page shows loading and refreshes with the keyword that is
        // already set.
        statePageView.getStatePageView().getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statePageView.showState(CollectionStatePageView.ViewState.LOADING);
                listViewModel.refresh();
            }
        });
    }

    @OnClick(R2.id.cancel_tv)
    void onClickCancel() {
        // Only a parent that implements CloseableParent is asked to go back; otherwise the tap
        // does nothing.
        if (getParentFragment() != null && getParentFragment() instanceof CloseableParent) {
            CloseableParent parent = (CloseableParent) getParentFragment();
            parent.goBack();
        }
    }

    @OnEditorAction(R2.id.et_search)
    boolean onEditorActionSearch(EditText view, int actionId) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyword = view.getText().toString().trim();
            if (TextUtils.isEmpty(keyword)) {
                return false;
            }
            KeyboardUtil.hideSoftInput(getActivity());

            // 初始化状态
            setHeaderStyle(true);

            statePageView.showState(CollectionStatePageView.ViewState.LOADING);

            listViewModel.setKeyword(keyword);
            listViewModel.refresh();
        }
        return false;
    }

    @OnClick(R2.id.clear_search_content)
    void onClickClearSearch() {
        etSearch.setText(null);
    }

    @OnTextChanged(value = R2.id.et_search, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onAfterTextChanged(Editable s) {
        s.toString();
    }

    @Override
    protected void onUserVisibilityChanged(boolean isVisibleToUser) {
        super.onUserVisibilityChanged(isVisibleToUser);

        if (isVisibleToUser) {
            KeyboardUtil.showKeyboard(etSearch);
        } else {
            KeyboardUtil.hideSoftInput(getActivity());
        }
    }

    @Override
    public void onItemsChanged(boolean selectMode, boolean allSelected, boolean stockSelected, Product product) {

        // 搜索中的商品详情页
        UrlDetailParam param = new UrlDetailParam.Builder()
                .setProduct(product)
                .setFrom("collection")
                .setEventId("1000003", "1000004", "1000005", null)
                .build();
        Router.getInstance().startUrlDetail(getActivity(), param, -1, null);
    }

    @Override
    public void onManageClicked() {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        listViewModel.loadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        listViewModel.refresh();
    }

    @Override
    public void onStateChanged(CollectionStatePageView.ViewState type) {

        switch (type) {
            case EMPTY: // 无结果
                break;
            case NO_DATA:   // 还没有收藏
                AppParam param = new AppParam.Builder().build();
                RouterManager.shared().appHomePage(getActivity(), param, null);
                break;
        }
    }
}

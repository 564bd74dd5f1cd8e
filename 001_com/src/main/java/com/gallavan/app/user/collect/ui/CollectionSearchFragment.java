package com.gallavan.app.user.collect.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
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
import com.gallavan.core.common.CollectionUtil;
import com.gallavan.core.router.Router;
import com.gallavan.core.router.param.AppParam;
import com.gallavan.core.router.param.UrlDetailParam;
import com.gallavan.core.ui.BaseFragment;
import com.gallavan.core.ui.CloseableParent;
import com.gallavan.core.util.DensityUtil;
import com.gallavan.core.util.EventTracker;
import com.gallavan.core.util.KeyboardUtil;
import com.gallavan.core.view.GWDRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.g.e;

import java.util.HashMap;

public class CollectionSearchFragment extends BaseFragment
        implements CollectionAdapter.SelectionListener, CollectionStatePageView.StateCallback, e {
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

    private String tab;
    private CollectionListViewModel listViewModel;

    private CollectionAdapter adapter;

    public CollectionSearchFragment() {
        adapter = new CollectionAdapter();
        adapter.setListener(this);
    }

    public void setHeaderStyle(boolean isDown) {
        topBlankDivider.setVisibility(isDown ? View.VISIBLE : View.GONE);
        layout_background.setBackgroundColor(Color.parseColor(isDown ? "#FFFFFF" : "#B2000000"));
    }

    public void setListVisible(boolean visible) {
        smartRefreshLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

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

            listViewModel.getListLiveData().observe(this, new Observer<CollectionListViewModel.ListEvent>() {
                @Override
                public void onChanged(CollectionListViewModel.ListEvent listEvent) {
                    if (listEvent == null) {
                        return;
                    }
                    statePageView.hide();
                    smartRefreshLayout.c(0);
                    smartRefreshLayout.b(0);
                    smartRefreshLayout.b();
                    setHeaderStyle(true);
                    setListVisible(true);
                    if (listEvent.page > 1) {
                        adapter.addProducts(listEvent.products);
                    } else {
                        adapter.setProducts(listEvent.products);
                    }

                    trackResultPosition(true);
                }
            });

            listViewModel.getErrorLiveData().observe(this, new Observer<CollectionListViewModel.ErrorEvent>() {
                @Override
                public void onChanged(CollectionListViewModel.ErrorEvent errorEvent) {
                    if (errorEvent == null) {
                        return;
                    }
                    if (errorEvent.error == null) {
                        return;
                    }
                    setHeaderStyle(true);
                    smartRefreshLayout.c(0);
                    smartRefreshLayout.b(0);
                    if (CollectionUtil.isError(errorEvent.error)) {
                        if (errorEvent.page > 1) {
                            return;
                        }
                        setListVisible(false);
                        statePageView.show(CollectionStatePageView.StateType.ERROR);
                    } else {
                        if (errorEvent.page > 1) {
                            smartRefreshLayout.f();
                            setListVisible(true);
                            return;
                        }

                        //list没有数据
                        trackResultPosition(false);

                        setListVisible(false);
                        if (TextUtils.isEmpty(tab)) {
                            statePageView.show(CollectionStatePageView.StateType.NO_DATA);
                        } else {
                            statePageView.show(CollectionStatePageView.StateType.EMPTY);
                        }
                    }
                }
            });
        }
    }

    private void trackResultPosition(boolean position) {
        // 埋点: 有结果/无结果
        HashMap<String, String> map = new HashMap<>(2);
        map.put("position", position ? "有结果" : "无结果");
        EventTracker.with(getActivity()).track("1000012", map);
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_fragment_collection_search_layout;
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        ButterKnife.bind(this, view);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int statusHeight = DensityUtil.getStatusBarHeight();
            appBar.setPadding(0, statusHeight, 0, 0);
        }

        setHeaderStyle(false);
        setListVisible(false);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        smartRefreshLayout.a(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(this.adapter);
        statePageView.setCallBack(this);
        statePageView.getStatePageView().getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statePageView.show(CollectionStatePageView.StateType.LOADING);
                listViewModel.refresh();
            }
        });
    }

    @OnClick(R2.id.cancel_tv)
    void onClickCancel() {
        if (getParentFragment() != null && getParentFragment() instanceof CloseableParent) {
            CloseableParent parent = (CloseableParent) getParentFragment();
            parent.close();
        }
    }

    @OnEditorAction(R2.id.et_search)
    boolean onEditorActionSearch(EditText view, int actionId) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyword = view.getText().toString().trim();
            if (TextUtils.isEmpty(keyword)) {
                return false;
            }
            KeyboardUtil.hideKeyboard(getActivity());

            // 初始化状态
            setHeaderStyle(true);

            statePageView.show(CollectionStatePageView.StateType.LOADING);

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
    protected void onVisibleChanged(boolean isVisibleToUser) {
        super.onVisibleChanged(isVisibleToUser);

        if (isVisibleToUser) {
            KeyboardUtil.showKeyboard(etSearch);
        } else {
            KeyboardUtil.hideKeyboard(getActivity());
        }
    }

    @Override
    public void onItemsChanged(boolean selectMode, boolean allSelected, boolean stockSelected, Product product) {

        // 搜索中的商品详情页
        UrlDetailParam param = new UrlDetailParam.Builder()
                .setProduct(product)
                .setFrom("collection")
                .setTrackIds("1000003", "1000004", "1000005")
                .build();
        Router.getInstance().open(getActivity(), param, null);
    }

    @Override
    public void onManageClicked() {

    }

    @Override
    public void b(i refreshLayout) {
        listViewModel.loadMore();
    }

    @Override
    public void a(i refreshLayout) {
        listViewModel.refresh();
    }

    @Override
    public void onStateAction(CollectionStatePageView.StateType type) {

        switch (type) {
            case EMPTY: // 无结果
                break;
            case NO_DATA:   // 还没有收藏
                AppParam param = new AppParam.Builder().build();
                Router.getInstance().open(getActivity(), param, null);
                break;
        }
    }
}

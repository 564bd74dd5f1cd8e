/*
 * Runs a keyword search over followed products and shows the results in two adapter sections.
 * Submitting the search key trims the keyword, passes it to the view model and calls refresh. The
 * view model then reports back through four LiveData streams: the list stream fills the monitor
 * section, the more stream fills the out-products section, and the two error streams pick between
 * the list, a network-error page and an empty page. Pull-to-refresh, load-more, the error-page
 * retry and a return with request code 1001 all call back into the same view model. EventBus
 * product messages then redraw single items or move them between sections. The observers
 * registered in onCreate touch views and the adapter that only exist after initView has run.
 */
package com.gallavan.app.user.collect.ui.follow;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.gallavan.app.enty.Product;
import com.gallavan.app.user.R;
import com.gallavan.app.user.R2;
import com.gallavan.app.user.collect.adapters.follow.FollowProductAdapterNew;
import com.gallavan.app.user.collect.vm.FollowDefaultViewModel;
import com.gallavan.app.user.collect.vm.FollowDownViewModel;
import com.gallavan.app.user.collect.vm.FollowViewModel;
import com.gallavan.app.user.collect.model.CollectionProduct;
import com.gallavan.core.router.Router;
import com.gallavan.core.router.param.UrlDetailParam;
import com.gallavan.core.ui.GWDFragment;
import com.gallavan.core.ui.mvp.CommonBaseMVPFragment;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.util.KeyboardUtil;
import com.gallavan.core.view.GWDDividerDelegateAdapter;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.TipToast;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the adapter's item callbacks and SmartRefreshLayout's refresh and load-more listener,
 * so both call straight back into this fragment.
 */
public class SearchFragment extends CommonBaseMVPFragment implements FollowProductAdapterNew.OnItemActionListener, OnRefreshLoadMoreListener {
    @BindView(R2.id.app_bar)
    ConstraintLayout mAppBar;
    @BindView(R2.id.smartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R2.id.state_page_view)
    StatePageView mStatePageView;
    @BindView(R2.id.clear_search_content)
    ImageView clearSearchContent;
    @BindView(R2.id.et_search)
    EditText etSearch;
    /**
     * The two background views stay hidden until a data page arrives and are hidden again by
     * errors.
     */
    @BindView(R2.id.data_top_background)
    View mDataTopBackground;
    @BindView(R2.id.data_bottom_background)
    View mDataBottomBackground;

    /**
     * Spacer sub-adapter, added ahead of the product adapter so it renders above the products.
     */
    private GWDDividerDelegateAdapter dividerAdapter;

    /**
     * Holds two item groups: monitor items from the list stream and out products from the more
     * stream.
     */
    private FollowProductAdapterNew productAdapter;

    /**
     * Set once in onCreate; its concrete class depends on tabName.
     */
    private FollowViewModel viewModel;

    /**
     * Read from the "Tab" argument; when it is null or empty, the default view model is used and
     * the from-page tag becomes "default".
     */
    private String tabName;

    /**
     * Stores the tab under the "Tab" key that onCreate reads back, so the value lives in the
     * fragment arguments rather than a field.
     */
    public static SearchFragment newInstance(String tab) {
        SearchFragment fragment = new SearchFragment();
        Bundle argument = new Bundle();
        argument.putString("Tab", tab);
        fragment.setArguments(argument);
        return fragment;
    }

    @OnClick(R2.id.cancel_tv)
    void onClickCancel() {
        // Goes back only when the parent is a GWDFragment; with any other parent, or none, the
        // click does nothing.
        if (getParentFragment() != null && getParentFragment() instanceof GWDFragment) {
            ((GWDFragment) getParentFragment()).goBack();
        }
    }

    @OnClick(R2.id.clear_search_content)
    void onClickClearSearch() {
        // Clearing the text also fires onTextChanged, which switches the field back to its
        // empty-state text size.
        etSearch.setText(null);
    }

    /**
     * Registering a listener makes the container clickable, so taps on it are consumed here even
     * though the body is empty.
     */
    @OnClick(R2.id.container)
    void onClickContainer() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tabName = getArguments().getString("Tab");
        }
        // For example, newInstance(null) or newInstance("") gives FollowDefaultViewModel, and
        // newInstance("price") gives FollowDownViewModel; ViewModelProviders scopes either one to
        // this fragment.
        if (TextUtils.isEmpty(tabName)) {
            viewModel = ViewModelProviders.of(this).get(FollowDefaultViewModel.class);
        } else {
            viewModel = ViewModelProviders.of(this).get(FollowDownViewModel.class);
        }
        // Observers are tied to the fragment's lifecycle, not its view's, so they depend on
        // initView having already bound the views and created productAdapter.
        viewModel.getListLiveData().observe(this, new Observer<FollowViewModel.PageResult>() {
            @Override
            public void onChanged(@Nullable FollowViewModel.PageResult pageResult) {
                if (pageResult == null) {
                    return;
                }
                // Any result clears the state page, stops both spinners with no delay and resets
                // no-more-data, so load-more works again after an earlier end of list.
                mStatePageView.hide();
                mSmartRefreshLayout.setVisibility(View.VISIBLE);
                mSmartRefreshLayout.finishLoadMore(0);
                mSmartRefreshLayout.finishRefresh(0);
                mSmartRefreshLayout.resetNoMoreData();
                mDataTopBackground.setVisibility(View.VISIBLE);
                mDataBottomBackground.setVisibility(View.VISIBLE);
                // A first page replaces the monitor items and later pages append to them; the
                // adapter is called even when the items are null.
                if (pageResult.isFirstPage()) {
                    productAdapter.setMonitorItemsOnly(pageResult.getItems());
                } else {
                    productAdapter.addMonitorItems(pageResult.getItems());
                }

                if (pageResult.getItems() == null) return;
                for (CollectionProduct item : pageResult.getItems()) {
                    // Starts a coupon request only for items that carry a coupon tag but have no
                    // coupon yet, labelling each request with the host activity's simple class
                    // name.
                    if (item.getCouponTag() != null && !item.hasCoupon()) {
                        item.setLoadTag(getActivity().getClass().getSimpleName());
                        item.requestCoupon(item.getCouponTag(), null);
                    }
                }
            }
        });
        // Same handling as the list stream, except that pages go to the out-products section.
        viewModel.getMoreListLiveData().observe(this, new Observer<FollowViewModel.PageResult>() {
            @Override
            public void onChanged(@Nullable FollowViewModel.PageResult pageResult) {
                if (pageResult == null) {
                    return;
                }
                mStatePageView.hide();
                mSmartRefreshLayout.setVisibility(View.VISIBLE);
                mSmartRefreshLayout.finishLoadMore(0);
                mSmartRefreshLayout.finishRefresh(0);
                mSmartRefreshLayout.resetNoMoreData();
                mDataTopBackground.setVisibility(View.VISIBLE);
                mDataBottomBackground.setVisibility(View.VISIBLE);
                if (pageResult.isFirstPage()) {
                    productAdapter.setOutProducts(pageResult.getItems());
                } else {
                    productAdapter.addOutItems(pageResult.getItems());
                }

                if (pageResult.getItems() == null) return;
                for (CollectionProduct item : pageResult.getItems()) {
                    if (item.getCouponTag() != null && !item.hasCoupon()) {
                        item.setLoadTag(getActivity().getClass().getSimpleName());
                        item.requestCoupon(item.getCouponTag(), null);
                    }
                }
            }
        });
        // Errors from the list stream stop the spinners and hide the backgrounds; only a
        // first-page network error swaps the list for the network-error page.
        viewModel.getErrorLiveData().observe(this, new Observer<FollowViewModel.PageError>() {
            @Override
            public void onChanged(@Nullable FollowViewModel.PageError pageError) {
                if (pageError == null) {
                    return;
                }
                mSmartRefreshLayout.setVisibility(View.VISIBLE);
                mDataTopBackground.setVisibility(View.GONE);
                mDataBottomBackground.setVisibility(View.GONE);
                mSmartRefreshLayout.finishLoadMore(0);
                mSmartRefreshLayout.finishRefresh(0);
                if (!pageError.isFirstPage()) {
                    return;
                }
                if (!pageError.isNetworkError()) {
                    return;
                }
                mSmartRefreshLayout.setVisibility(View.GONE);
                mStatePageView.show(StatePageView.State.neterr);
            }
        });
        // On a first page, existing monitor items keep the list visible; otherwise it shows the
        // network-error or empty page. On later pages, a network error leaves load-more available,
        // while any other error marks the list as having no more data.
        viewModel.getMoreErrorLiveData().observe(this, new Observer<FollowViewModel.PageError>() {
            @Override
            public void onChanged(@Nullable FollowViewModel.PageError pageError) {
                if (pageError == null) {
                    return;
                }
                mSmartRefreshLayout.setVisibility(View.VISIBLE);
                mSmartRefreshLayout.finishLoadMore(0);
                mSmartRefreshLayout.finishRefresh(0);
                if (pageError.isFirstPage()) {
                    if (productAdapter.hasMonitorItems()) {
                        return;
                    }
                    mDataTopBackground.setVisibility(View.GONE);
                    mDataBottomBackground.setVisibility(View.GONE);
                    if (pageError.isNetworkError()) {
                        mStatePageView.show(StatePageView.State.neterr);
                    } else {
                        mStatePageView.show(StatePageView.State.empty);
                    }
                } else {
                    if (pageError.isNetworkError()) {
                        return;
                    }
                    mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
    }

    /**
     * Returns false on every path, so the editor still does its default handling. A blank or
     * whitespace-only keyword starts nothing. The keyword must be set before refresh so the
     * refresh searches for it.
     */
    @OnEditorAction(R2.id.et_search)
    boolean onEditorActionSearch(EditText editText, int actionId) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyword = editText.getText().toString().trim();
            if (TextUtils.isEmpty(keyword)) {
                return false;
            }
            KeyboardUtil.hideSoftInput(getActivity());
            mStatePageView.show(StatePageView.State.loading);
            viewModel.setKeyword(keyword);
            viewModel.refresh();
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code that onSubItemClick passes when opening product detail, so
        // coming back from that page reloads the results.
        if (requestCode == 1001) {
            if (viewModel != null) {
                viewModel.refresh();
            }
        }
    }

    @Override
    public void onAllEnabledSelectedChanged(boolean allEnabledSelected) {

    }

    @Override
    public void onAllSelectedChanged(boolean allSelected) {
    }

    @Override
    public void onItemClick(Product product) {
        UrlDetailParam.Builder builder = new UrlDetailParam.Builder();
        builder.setProduct(product);
        // For example, an empty tab gives "follow_default" and a tab of "price" gives
        // "follow_price".
        builder.setFromPage("follow_" + (TextUtils.isEmpty(this.tabName) ? "default" : this.tabName));
        UrlDetailParam urlParam = builder.build();
        Router.getInstance().startUrlDetail(getActivity(), urlParam, -1, null);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (viewModel != null) {
            viewModel.refresh();
        }
    }

    /**
     * Follows the product with the "list" tag, which onProductDataChanged then treats as its own.
     * The follow market falls back to 1 when none is set.
     */
    @Override
    public void onOpenClick(Product product) {
        product.follow("list", product.getOriginalPrice().doubleValue(),
                product.getFollowMarket() == null ? 1 : product.getFollowMarket().intValue(), product.isMoreNotify());
        Tracker.with(getActivity()).track("1000014");
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (viewModel != null) {
            viewModel.loadMore();
        }
    }

    /**
     * Opens detail with request code 1001 so that onActivityResult refreshes on return; only
     * positions 0 and 1 send tracking events, each with its own id.
     */
    @Override
    public void onSubItemClick(int position, Product product) {
        Router.getInstance().startProductDetail(getActivity(), product, null, "collect", 1001, null);
        if (position == 0) {
            Tracker.with(getActivity()).track("1000015");
        } else if (position == 1) {
            Tracker.with(getActivity()).track("1000016");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume, which shows the keyboard again.
        KeyboardUtil.hideSoftInput(getActivity());
    }

    //监听商品优惠券变化事件。
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductCouponChanged(com.gallavan.app.enty.Product.ProductMessage productDataEvent) {
        // Both subscribers take the same message type, so each one receives every product message
        // and filters by type; this one only redraws the product whose coupon changed.
        if (productDataEvent == null) return;
        if (productDataEvent.type == null) return;
        if (!"_msg_coupon_did_changed".equals(productDataEvent.type)) return;
        Product product = (Product) productDataEvent.data;
        productAdapter.refreshItem(product);
    }

    //监听商品被【关注/取关】事件。
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductDataChanged(Product.ProductMessage productDataEvent) {
        // follow starts true and need_handle starts false, so a message without params is ignored.
        // An action of "check" or "uncollect" clears follow, and only the "list" tag sets
        // need_handle. For example, params {action: "collect", tag: "list"} moves the product into
        // the monitor section.
        if (productDataEvent == null) return;
        if (!(productDataEvent.data instanceof Product)) return;
        if ("_msg_followed_did_changed".equals(productDataEvent.type)) {
            boolean follow = true, need_handle = false;
            if (productDataEvent.params != null && !productDataEvent.params.isEmpty()) {
                Object action = productDataEvent.params.get("action");
                follow = !("check".equals(action) || "uncollect".equals(action));
                need_handle = "list".equals(productDataEvent.params.get("tag"));
            }

            if (follow && need_handle) {
                // The toast appears only while this fragment is resumed, but the move into the
                // monitor section happens either way.
                if (isResumed()) {
                    TipToast.make(getActivity(), 0, -1, "已成功开启提醒").show();
                }

                //列表刷新
                productAdapter.moveToMonitor((Product) productDataEvent.data);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the keyboard each time the fragment resumes, so the search field is ready for
        // input.
        KeyboardUtil.showKeyboard(etSearch);
    }


    @OnTextChanged(R2.id.et_search)
    void onTextChanged(Editable editable) {
        // Uses the 12 px dimension while the field is empty and the 14 px one once it has text,
        // both applied in raw pixels.
        if (TextUtils.isEmpty(etSearch.getText().toString())) {
            etSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_12));
        } else {
            etSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_14));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_fragment_follow_search_layout;
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        // Fills the bound fields and wires their listeners; all view access below depends on this
        // running first.
        ButterKnife.bind(this, v);


        // Hidden until the first result page makes them visible.
        mDataTopBackground.setVisibility(View.GONE);
        mDataBottomBackground.setVisibility(View.GONE);

        // The delegate adapter stacks its sub-adapters in the order they are added: first the
        // divider, then the products.
        com.alibaba.android.vlayout.VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext());
        GWDDelegateAdapter delegateAdapter = new GWDDelegateAdapter(layoutManager);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(delegateAdapter);
        productAdapter = new FollowProductAdapterNew(false);
        productAdapter.setListener(this);

        {
            dividerAdapter = new GWDDividerDelegateAdapter(getResources().getDimensionPixelSize(R.dimen.qb_px_10),
                    getResources().getColor(R.color.act_background));
            delegateAdapter.addAdapter(dividerAdapter);
        }

        delegateAdapter.addAdapter(productAdapter);
        dividerAdapter.setShow(true);

        // Pull-to-refresh and load-more both come back to onRefresh and onLoadMore.
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);
        // This empty page is shown by the more-error observer when a first page finds no monitor
        // items.
        mStatePageView.getEmptyPage().imageView.setImageResource(R.mipmap.empty_icon);
        mStatePageView.getEmptyPage().text1.setText("暂无搜索结果~");
        // Tapping the error page shows the loading state and reruns the same refresh as a pull.
        mStatePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStatePageView.show(StatePageView.State.loading);
                onRefresh(mSmartRefreshLayout);
            }
        });
    }

    @Override
    protected void marginTopHeight(int topInset) {
        super.marginTopHeight(topInset);
        // Pads only the top of the app bar by the inset; the other sides are set to zero.
        this.mAppBar.setPadding(0, topInset, 0, 0);
    }
}

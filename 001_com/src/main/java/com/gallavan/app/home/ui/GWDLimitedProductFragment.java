/*
 * Shows one limited-time session's product list as a page inside GWDLimitedTimeBuyActivity's
 * pager. Its index argument picks the session from the activity-scoped TimeProductViewModel, and
 * the list is filled each time the page becomes visible, not when data arrives. Pull-to-refresh
 * asks the activity to reload every session. The spinner stops when the activity posts a LoadEvent
 * of type "_msg_limited_load_finished". Tapping a product opens its detail page and, once the page
 * is reached, marks the product as viewed.
 */
package com.gallavan.app.home.ui;

import androidx.lifecycle.ViewModelProviders;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.gallavan.app.R;
import com.gallavan.app.enty.Product;
import com.gallavan.app.home.adapter.ProductAdapter;
import com.gallavan.app.home.model.LimitedTimeData;
import com.gallavan.app.home.vm.TimeProductViewModel;
import com.gallavan.app.model.LookedManager;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.router.Router;
import com.gallavan.core.router.param.DetailParam;
import com.gallavan.app.common.ui.BaseFragment2;
import com.gallavan.core.util.EventTracker;
import com.gallavan.core.view.ClassicsFooter;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public class GWDLimitedProductFragment extends BaseFragment2 implements ProductAdapter.OnProductClickListener, OnRefreshListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.state_page_view)
    StatePageView statePageView;

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * 底部
     */
    @BindView(R.id.classiscFooter)
    ClassicsFooter classicsFooter;

    private ProductAdapter adapter;

    /**
     * Stays -1 when the fragment has no arguments. In that case onCreate returns early, and
     * viewModel and timeData remain null.
     */
    private int index = -1;

    /**
     * TimePagerAdapter passes each page's position, which is also the session's index in the view
     * model's list.
     */
    public static GWDLimitedProductFragment newInstance(int index) {
        GWDLimitedProductFragment fragment = new GWDLimitedProductFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("_index", index);
        fragment.setArguments(arguments);
        return fragment;
    }

    private TimeProductViewModel viewModel;

    private LimitedTimeData timeData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() == null) return;
        index = getArguments().getInt("_index", -1);
        // The view model is scoped to the activity, so every page shares the list that
        // GWDLimitedTimeBuyActivity loads.
        viewModel = ViewModelProviders.of(getActivity()).get(TimeProductViewModel.class);
        // timeData is read only here, so later reloads in the view model do not update this field.
        timeData = viewModel.getItem(index);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        ButterKnife.bind(this, rootView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ProductAdapter();
        adapter.setOnProductClickListener(this);
        recyclerView.setAdapter(adapter);
        // The loading view stays up until the page first becomes visible.
        statePageView.show(StatePageView.State.loading);
        smartRefreshLayout.setOnRefreshListener(this);
        setupRecyclerView(recyclerView);
    }

    /**
     * Acts only on true: it hides the loading view and refills the list from timeData each time
     * the page is shown.
     */
    @Override
    protected void onVisibilityChanged(boolean animated) {
        super.onVisibilityChanged(animated);
        if (!animated) return;
        statePageView.hide();
        // With no session data, including the no-arguments case, the empty page is shown.
        if (timeData == null) {
            showError(new ApiException(ApiException.State.EMPTY, ""));
            return;
        }
        boolean isEmpty = timeData.getProducts() == null || timeData.getProducts().isEmpty();
        // An empty session disables load-more and hides the no-more-data footer. A non-empty
        // session shows the footer with a tip chosen by its state.
        adapter.setEmpty(isEmpty);
        classicsFooter.setNeedNoMoreData(!isEmpty);
        smartRefreshLayout.setEnableLoadMore(!isEmpty);
        adapter.setProducts(timeData.getProducts());
        adapter.setState(timeData.getState());
        LimitedTimeData.State state = timeData.getState();
        // A missing state counts as ING, so it gets the same tip as ED.
        if (state == null) state = LimitedTimeData.State.ING;
        switch (state) {
            case ED:
            case ING:
                classicsFooter.setNoMoreDataTip("(＾∀＾) 都是小编精心挑选的必抢好货哦");
                break;

            case WILL:
                classicsFooter.setNoMoreDataTip("(\u0e07 \u2022\u0300_\u2022\u0301)\u0e07 亲！本场好货还在精心挑选中~");
                break;
        }
        // Marks the list as fully loaded, so load-more never fetches and the footer only shows the
        // tip.
        smartRefreshLayout.setNoMoreData(true);
    }

    /**
     * Any non-null error shows the empty page; the error's details are not used.
     */
    private void showError(ApiException error) {
        if (error == null) return;
        statePageView.show(StatePageView.State.empty);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_gwd_limited_product_layout;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (getActivity() == null) {
            smartRefreshLayout.finishRefresh();
            return;
        }
        if (!(getActivity() instanceof GWDLimitedTimeBuyActivity)) {
            smartRefreshLayout.finishRefresh();
            return;
        }
        GWDLimitedTimeBuyActivity activity = (GWDLimitedTimeBuyActivity) getActivity();
        activity.reload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadDataChanged(GWDLimitedTimeBuyActivity.LoadEvent event) {
        if (event == null) return;
        if ("_msg_limited_load_finished".equals(event.type)) {
            if (smartRefreshLayout == null) return;
            recyclerView.scrollToPosition(0);
            smartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onProductClick(Product product) {
        DetailParam param = new DetailParam.Builder()
                .setProduct(product)
                .setFromPage("限时抢购")
                .setEventId("1300004", "1300004", null)
                .build();
        Router.getInstance().openDetail(getActivity(), param, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                // Marks the product as viewed, redraws its row, stores its id under HOME_LIMITED
                // in LookedManager and logs the event.
                product.setLooked(true);
                adapter.notifyItemChanged(adapter.getProducts().indexOf(product));
                LookedManager.getInstance().saveProductConfig(LookedManager.Config.HOME_LIMITED, product.getId());
                HashMap<String, String> params = new HashMap<>();
                params.put("page", "限时抢购");
                EventTracker.getInstance(getActivity()).onEvent("1300003", params);
            }
        });
    }
}

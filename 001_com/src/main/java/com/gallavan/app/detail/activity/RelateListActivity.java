/*
 * Shows a paged list of products related to a parent product. The start methods store the parent
 * and the origin page in GWDParamManager under one key, and one of them also puts a click event in
 * the intent; parseParam reads both back in onCreate. RelateViewModel does the loading: refresh or
 * loadMore is triggered at start-up, by pull-to-refresh and by the error page. Four LiveData
 * observers fill the adapter and switch the state page between loading, list, empty and network
 * error. Tapping an item logs analytics and the optional event, then opens the product detail
 * through RelateManager.
 */
package com.gallavan.app.detail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chengfenmiao.common.util.StatusBarUtil;
import com.gallavan.app.detail.activity.vm.RelateViewModel;
import com.gallavan.app.detail.adapter.RelateListAdapter;
import com.gallavan.app.detail.databinding.DetailActivityRelateListBinding;
import com.gallavan.app.detail.manager.RelateManager;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.core.common.Event;
import com.gallavan.core.common.UMengCodePush;
import com.gallavan.core.exception.ExceptionManager;
import com.gallavan.core.router.GWDParamManager;
import com.gallavan.core.ui.BaseActivity;
import com.gallavan.core.util.UMengUtil;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.wg.module_core.R;

import java.util.ArrayList;

public class RelateListActivity extends BaseActivity<DetailActivityRelateListBinding> implements OnRefreshLoadMoreListener {
    /**
     * Key shared by both start overloads and parseParam for passing the Param object instead of
     * intent extras.
     */
    private static final String RelateParams = "RelateParams";
    private static final String PUSH_EVENT_CODE_OF_CLICK_ITEM_PRODUCT = "_push_event_code_of_click_item_product";
    /**
     * Optional. It is null when the three-argument start was used, and is then passed to pushEvent
     * as null.
     */
    private Event eventOfClickItemProduct;

    @Override
    public DetailActivityRelateListBinding createViewBinding() {
        return DetailActivityRelateListBinding.inflate(getLayoutInflater());
    }

    private RelateViewModel relateViewModel;
    private RelateListAdapter mAdapter;
    private QWProduct parent;

    private String fromPage;

    /**
     * Puts no extras on the intent, so eventOfClickItemProduct stays null for screens opened this
     * way.
     */
    public static void start(AppCompatActivity context, QWProduct parent, String fromPage) {
        Param param = new Param();
        param.fromPage = fromPage;
        param.parent = parent;
        GWDParamManager.shared().put(RelateParams, param);
        context.startActivity(new Intent(context, RelateListActivity.class));
    }

    public static void start(AppCompatActivity context, QWProduct parent, String fromPage, Event eventOfClickItemProduct) {
        Param param = new Param();
        param.fromPage = fromPage;
        param.parent = parent;
        GWDParamManager.shared().put(RelateParams, param);

        Intent intent = new Intent(context, RelateListActivity.class);
        intent.putExtra(PUSH_EVENT_CODE_OF_CLICK_ITEM_PRODUCT, eventOfClickItemProduct);
        context.startActivity(intent);
    }

    @Override
    protected void marginTopHeight(int topHeight) {
        super.marginTopHeight(topHeight);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getViewBinding().appBar.getLayoutParams();
        layoutParams.topMargin = topHeight;
        getViewBinding().appBar.setLayoutParams(layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.isDarkFont(this, true);
        relateViewModel = new ViewModelProvider(this).get(RelateViewModel.class);
        viewModelObserve();
        // Must run before the initial refresh below, because that refresh reads parent.
        parseParam();
        getViewBinding().smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        getViewBinding().statePageView.interceptorClick();
        getViewBinding().statePageView.getEmptyPage().imageView.setImageResource(R.mipmap.empty_icon);
        getViewBinding().statePageView.getEmptyPage().text1.setText("暂无相关推荐~");
        // Retrying from the error page shows the loader again and reloads from the first page.
        getViewBinding().statePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewBinding().statePageView.show(StatePageView.State.loading);
                relateViewModel.refresh(parent);
            }
        });
        getViewBinding().recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new RelateListAdapter();
        mAdapter.setCallback(new WeakAdapterCallback());
        getViewBinding().recyclerView.setAdapter(mAdapter);
        getViewBinding().statePageView.show(StatePageView.State.loading);
        // Without a parent nothing is requested, and the empty page replaces the loader.
        if (parent != null) {
            relateViewModel.refresh(parent);
        } else {
            getViewBinding().statePageView.show(StatePageView.State.empty);
        }
    }

    private void viewModelObserve() {
        relateViewModel.getRefreshProductListLiveData().observe(this, new Observer<ArrayList<QWProduct>>() {
            @Override
            public void onChanged(ArrayList<QWProduct> relateProducts) {
                // A refresh result replaces the whole list and clears any earlier no-more-data
                // state so paging can resume. Both spinners are stopped because either one may be
                // running.
                if (relateProducts == null) return;
                getViewBinding().statePageView.hide();
                getViewBinding().smartRefreshLayout.resetNoMoreData();
                getViewBinding().smartRefreshLayout.finishRefresh();
                getViewBinding().smartRefreshLayout.finishLoadMore();
                mAdapter.setDataSources(relateProducts);
            }
        });
        relateViewModel.getRefreshProductListErrorLiveData().observe(this, new Observer<Exception>() {
            @Override
            public void onChanged(Exception e) {
                if (e == null) return;
                getViewBinding().statePageView.hide();
                getViewBinding().smartRefreshLayout.finishRefresh();
                getViewBinding().smartRefreshLayout.finishLoadMore();
                // Network errors show the network error page; any other failure shows the empty
                // page.
                if (ExceptionManager.isNetErr(e)) {
                    getViewBinding().statePageView.show(StatePageView.State.neterr);
                } else {
                    getViewBinding().statePageView.show(StatePageView.State.empty);
                }
            }
        });
        relateViewModel.getLoadMoreProductListLiveData().observe(this, new Observer<ArrayList<QWProduct>>() {
            @Override
            public void onChanged(ArrayList<QWProduct> relateProducts) {
                if (relateProducts == null) return;
                getViewBinding().statePageView.hide();
                getViewBinding().smartRefreshLayout.finishRefresh();
                getViewBinding().smartRefreshLayout.finishLoadMore();
                // Appends the page to the current list instead of replacing it.
                mAdapter.addDataSources(relateProducts);
            }
        });
        relateViewModel.getLoadMoreProductListErrorLiveData().observe(this, new Observer<Exception>() {
            @Override
            public void onChanged(Exception e) {
                if (e == null) return;
                getViewBinding().statePageView.hide();
                getViewBinding().smartRefreshLayout.finishRefresh();
                getViewBinding().smartRefreshLayout.finishLoadMore();
                // A load-more failure that is not a network error is treated as the end of the
                // list and disables further loading. Network errors leave load-more enabled so the
                // user can retry.
                if (!ExceptionManager.isNetErr(e)) {
                    getViewBinding().smartRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
    }

    private void parseParam() {
        // Read from the intent; it stays null when the extra is absent.
        eventOfClickItemProduct = (Event) getIntent().getSerializableExtra(PUSH_EVENT_CODE_OF_CLICK_ITEM_PRODUCT);

        Param param = (Param) GWDParamManager.shared().get(RelateParams);
        // With no stored Param, both fields become null and onCreate shows the empty page.
        if (param == null) {
            parent = null;
            fromPage = null;
            return;
        }
        parent = param.parent;
        // A missing fromPage becomes an empty string, so the position text built in the click
        // callback starts with "" rather than "null".
        fromPage = param.fromPage == null ? "" : param.fromPage;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        relateViewModel.refresh(parent);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        relateViewModel.loadMore(parent);
    }

    /**
     * Logs the click with the origin page as the position, pushes the optional event, then opens
     * the product's detail.
     */
    private class WeakAdapterCallback implements RelateListAdapter.Callback {

        @Override
        public void onClickItemRelateProduct(QWProduct product) {
            UMengUtil.getInstance(getContext())
                    .param("position", fromPage + "_相关推荐列表")
                    .commit("900039");
            UMengCodePush.pushEvent(getContext(), eventOfClickItemProduct);

            RelateManager.intoDetail(RelateListActivity.this, product);
        }
    }

    /**
     * Carries the parent and origin page from start to parseParam through GWDParamManager.
     */
    private static class Param {
        QWProduct parent;
        String fromPage;
    }
}

/*
 * Shows one sub-category of products in a pull-to-refresh list, with the category passed as a
 * FilterItem under the "_tab" extra. onCreate binds the views, reads the category and calls
 * loadData, which points GWDZDMViewModel at the category key and starts a refresh. Later pulls
 * call refresh or loadMore on the same view model. Results come back on two streams: ListObserver
 * fills or extends the adapter from product pages, and ProductsObserver turns errors and empty
 * pages into the network-error page, the empty page or the no-more-data footer. Tapping an item
 * opens its detail page and, on arrival, marks it as looked.
 */
package com.gallavan.app.home.ui;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.gallavan.app.R;
import com.gallavan.app.enty.Product;
import com.gallavan.app.home.adapter.ZDMAdapter;
import com.gallavan.app.home.vm.GWDZDMViewModel;
import com.gallavan.app.model.LookedManager;
import com.gallavan.core.exception.CollectionUtils;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.router.Router;
import com.gallavan.core.router.param.ZDMDetailParam;
import com.gallavan.core.ui.activity.BaseActivity;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.util.EventTracker;
import com.gallavan.core.view.StatePageView;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Deprecated
public class ZDMSubCategoryActivity extends BaseActivity
    implements ZDMAdapter.Callback, OnRefreshLoadMoreListener {

  @BindView(R.id.recycler_view) RecyclerView recyclerView;
  @BindView(R.id.appbar) RelativeLayout appBar;
  @BindView(R.id.smartRefreshLayout) SmartRefreshLayout smartRefreshLayout;
  @BindView(R.id.title) TextView title;
  @BindView(R.id.state_page_view) StatePageView statePageView;
  private ZDMAdapter adapter;
  private FilterItem filterItem;
  private GWDZDMViewModel viewModel;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Registers only once, and only a screen with @Subscribe methods, as EventBus refuses one
    // without them. onDestroy unregisters under the isRegistered check.
    for (Method method : getClass().getMethods()) {
      if (method.isAnnotationPresent(Subscribe.class) && !EventBus.getDefault().isRegistered(this)) {
        EventBus.getDefault().register(this);
        break;
      }
    }

    ButterKnife.bind(this);

    ImmersionBar.with(this).statusBarDarkFont(true).init();

    // With a translucent status bar, the app bar is pushed down by the status bar height so it
    // does not sit under the status bar. The cast requires appBar's parent to be a LinearLayout.
    if (isTranslucentStatusBar()) {
      LinearLayout.LayoutParams layoutParams =
          (LinearLayout.LayoutParams) appBar.getLayoutParams();
      layoutParams.topMargin = LayoutUtils.statusBarHeight(getApplication().getApplicationContext());
      appBar.setLayoutParams(layoutParams);
    }

    Bundle extras = getIntent().getExtras();
    // The screen cannot run without a category, so it closes when the intent has no extras or no
    // "_tab" entry; filterItem stays null and loadData is never reached.
    if (extras == null) {
      finish();
      return;
    }

    if (!extras.containsKey("_tab")) {
      finish();
      return;
    }
    filterItem = extras.getParcelable("_tab");

    smartRefreshLayout.setOnRefreshLoadMoreListener(this);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    adapter = new ZDMAdapter();
    adapter.setCallback(this);
    // Right after the adapter is set, change animations are turned off so notifyItemChanged, used
    // when an item is marked looked, redraws the row without a cross-fade.
    recyclerView.setAdapter(adapter);
    ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

    statePageView.getEmptyPage().imageView.setImageResource(R.mipmap.detail_icon_urlproduct_notfound);
    statePageView.getEmptyPage().text1.setText(getString(R.string.search_not_result_tip));
    statePageView.getEmptyPage().text2.setText(getString(R.string.search_not_result_suggest));
    // Tapping the error page retries the current category; viewModel is already set by then,
    // because loadData runs before onCreate returns and any tap can happen.
    statePageView
        .getErrorPage()
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                viewModel.refresh();
                statePageView.show(StatePageView.State.loading);
              }
            });

    loadData();

    setupBackToTop(recyclerView);
  }

  @Override
  public void onItemClick(final Product product) {
    // The detail page is told which page it was opened from, using the same fixed label that the
    // click event below records.
    ZDMDetailParam detailParam =
        new ZDMDetailParam.Builder()
            .setProduct(product)
            .setFromPage("\u503c\u5f97\u4e70\u2014\u2014\u4e8c\u7ea7\u5206\u7c7b")
            .build();
    Router.getInstance()
        .navigate(
            this,
            detailParam,
            new NavCallback() {
              @Override
              public void onArrival(Postcard postcard) {
                // Only once the detail page is reached is the product marked looked, its row
                // redrawn and its ID saved under the ZDM config; then a click event is sent with
                // the page label.
                product.setLooked(true);
                adapter.notifyItemChanged(adapter.getData().indexOf(product));
                LookedManager.getInstance().saveProductConfig(LookedManager.Config.ZDM, product.getId());

                Map<String, String> params = new HashMap<>();
                params.put("page", "\u503c\u5f97\u4e70\u2014\u2014\u4e8c\u7ea7\u5206\u7c7b");
                EventTracker.getInstance(ZDMSubCategoryActivity.this).onEvent("100001", params);
              }
            });
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);

    // An intent without a "_tab" category leaves the current category and list untouched;
    // otherwise the new category replaces the old one and is reloaded on this same screen.
    if (intent.getExtras() == null) {
      return;
    }

    if (!intent.getExtras().containsKey("_tab")) {
      return;
    }

    filterItem = intent.getExtras().getParcelable("_tab");
    loadData();
  }

  /**
   * Requires filterItem to be non-null. The view model is created and observed once and reused on
   * later calls, such as from onNewIntent.
   */
  private void loadData() {
    if (viewModel == null) {
      viewModel = ViewModelProviders.of(this).get(GWDZDMViewModel.class);
      viewModel.getProductsLiveData().observe(this, new ListObserver());
      viewModel.getStateLiveData().observe(this, new ProductsObserver());
    }

    // The key must be set before refresh, as the view model reads it when it builds the request.
    viewModel.setCategoryKey(filterItem.key);
    Map<String, Object> extra = new HashMap<>(1);

    extra.put("obj", this);

    title.setText(filterItem.name);

    statePageView.show(StatePageView.State.loading);

    viewModel.refresh();
  }

  @OnClick(R.id.back)
  void onClickBack() {
    finish();
  }

  @Override
  protected void onDestroy() {
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }

    super.onDestroy();
  }

  @Override
  public void onRefresh(RefreshLayout refreshLayout) {
    viewModel.refresh();
  }

  @Override
  public void onLoadMore(RefreshLayout refreshLayout) {
    viewModel.loadMore();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.gwd_home_sub_activity;
  }

  /**
   * Page 1 replaces the adapter's data and any later page is appended. The view model numbers
   * pages from 1 after each successful response, so a refresh that returns products arrives here
   * with page 1.
   */
  private class ListObserver implements Observer<GWDZDMViewModel.ProductPage> {

    @Override
    public void onChanged(GWDZDMViewModel.ProductPage productPage) {
      statePageView.hide();

      recyclerView.setVisibility(View.VISIBLE);

      // The no-more-data mark left by an earlier empty page is cleared, since a page with products
      // means more may follow, and both spinners stop at once.
      smartRefreshLayout.resetNoMoreData();
      smartRefreshLayout.finishRefresh(0);
      smartRefreshLayout.finishLoadMore(0);
      if (productPage.page == 1) {
        adapter.setData((List) productPage.data);
      } else {
        adapter.addData((List) productPage.data);
      }
    }
  }

  private class ProductsObserver implements Observer<GWDZDMViewModel.LoadState> {
    @Override
    public void onChanged(GWDZDMViewModel.LoadState loadState) {
      // Only product requests are handled here; a state of type Categories is ignored.
      if (loadState == null) {
        return;
      }

      if (loadState.type != GWDZDMViewModel.LoadState.LoadType.Products) {
        return;
      }
      smartRefreshLayout.finishRefresh(0);
      smartRefreshLayout.finishLoadMore(0);

      // A network error while products are shown keeps the list as it is; with nothing shown, the
      // list is hidden and the network-error page takes its place.
      if (CollectionUtils.isNetworkError(loadState.error)) {
        if (adapter.hasData()) {
          return;
        }

        recyclerView.setVisibility(View.GONE);
        statePageView.show(StatePageView.State.neterr);
        return;
      }

      // Any other error, including the DataException the view model sends for an empty page, ends
      // paging when the list has items and shows the empty page otherwise.
      if (adapter.hasData()) {
        smartRefreshLayout.finishLoadMoreWithNoMoreData();
      } else {
        recyclerView.setVisibility(View.GONE);
        statePageView.show(StatePageView.State.empty);
      }
    }
  }
}

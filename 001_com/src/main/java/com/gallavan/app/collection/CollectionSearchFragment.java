/*
 * Shows a search overlay above the saved-products list and presents the matching products. The
 * trimmed query from the search field goes to this fragment's own CollectionDataManager, which is
 * scoped to the tab key passed to newInstance. Results come back on the main thread as
 * CollectionEvent messages; only those sent by that same manager are routed, to onProductsChanged
 * or onProductsError, which fill the adapter and switch the state page. Pull-to-refresh and
 * load-more ask the same manager for more data. Closing is reported to the owner through
 * CancelListener, so setCancelListener must be called for the cancel button to do anything.
 */
package com.gallavan.app.collection;

import android.graphics.Color;
import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.gallavan.app.R;
import com.gallavan.app.collection.adapter.ProductAdapter;
import com.gallavan.app.collection.model.CollectionDataManager;
import com.gallavan.app.user.collect.model.CollectionProduct;
import com.gallavan.app.user.collect.widget.CollectionStatePageView;
import com.gallavan.core.model.FilterItem;
import com.gallavan.app.common.ui.BaseFragment2;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.app.enty.Product;
import com.gallavan.app.detail.ui.GWDUrlProductActivity;
import com.gallavan.core.exception.ApiException;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the adapter's item listener so that tapping a result row opens that product's detail
 * page.
 */
public class CollectionSearchFragment extends BaseFragment2 implements ProductAdapter.ItemClickListener {
  @BindView(R.id.search_app_bar)
  LinearLayout appBar;
  @BindView(R.id.root)
  ConstraintLayout root;
  @BindView(R.id.state_page_view)
  CollectionStatePageView statePageView;
  @BindView(R.id.recycler_view)
  RecyclerView recyclerView;
  @BindView(R.id.search_et)
  EditText etSearch;
  @BindView(R.id.top_divider)
  View topDivider;

  /**
   * Page 1 of a result set replaces this adapter's rows and later pages are appended; resetting
   * the view hides the list but keeps its rows.
   */
  protected ProductAdapter searchAdapter;

  /**
   * Created once per fragment instance in onCreate; events carrying any other manager as sender
   * are ignored.
   */
  private CollectionDataManager presenter;

  private FilterItem filterItem;

  /**
   * The tab is stored under "_current_tab", and onCreate reads the same key back, so both places
   * must change together.
   */
  public static CollectionSearchFragment newInstance(FilterItem item) {
    CollectionSearchFragment fragment = new CollectionSearchFragment();
    Bundle bundle = new Bundle();
    bundle.putParcelable("_current_tab", item);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      filterItem = getArguments().getParcelable("_current_tab");
    }
    // The null check keeps an existing manager, and its query and paging state, if onCreate runs
    // again on the same instance.
    if (presenter == null) {
      presenter = new CollectionDataManager();
    }
    // Without arguments no tab key is set, and the manager runs with its own default.
    if (filterItem != null) {
      presenter.setTabKey(filterItem.key);
    }
  }

  @Override
  protected void initView(View view) {
    super.initView(view);
    ButterKnife.bind(this, view);
    // On API 21 and later the app bar is pushed down by the status bar height so its contents are
    // not drawn under the status bar.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
      int statusBarHeight = LayoutUtils.statusBarHeight(getActivity().getApplicationContext());
      appBar.setPadding(0, statusBarHeight, 0, 0);
    }
    statePageView.getStatePageView().getEmptyPage().text1.setText("没有找到相关的搜索结果");
    // Tapping the error page shows the loading state and asks the manager to load again with its
    // current query.
    statePageView.getStatePageView().getErrorPage().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        statePageView.showState(CollectionStatePageView.ViewState.LOADING);
        presenter.refresh();
      }
    });
  }

  /**
   * Left empty on purpose: the bound click listener makes the root clickable, so taps on the
   * overlay are consumed and do not reach views underneath.
   */
  @OnClick(R.id.root)
  void onClickTopAppBar() {
  }

  @Override
  protected void initViews() {
    super.initViews();
    // This fragment is the refresh and load-more listener; onRefresh and onLoadMore below pass
    // both gestures to the manager.
    refreshLayout.setOnRefreshLoadMoreListener(this);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    searchAdapter = new ProductAdapter();
    searchAdapter.setItemClickListener(this);
    recyclerView.setAdapter(searchAdapter);
    etSearch.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

      }

      // Clearing the field puts the overlay back in its dim, resultless state without sending a
      // request.
      @Override
      public void afterTextChanged(Editable editable) {
        if (TextUtils.isEmpty(etSearch.getText().toString())) {
          resetSearchView();
        }
      }
    });
  }

  /**
   * Each time the fragment becomes visible it starts from the dim backdrop with the result list
   * hidden.
   */
  @Override
  protected void onVisibilityChanged(boolean visibility) {
    super.onVisibilityChanged(visibility);
    if (visibility) {
      topDivider.setVisibility(View.GONE);
      root.setBackgroundColor(Color.parseColor("#b2000000"));
      statePageView.reset();
      refreshLayout.setVisibility(View.GONE);
    }
  }

  @OnEditorAction(R.id.search_et)
  boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
    // A blank or whitespace-only query is ignored. Returning false here, and below, leaves the
    // editor action unconsumed so the default handling still runs.
    if (TextUtils.isEmpty(etSearch.getText().toString().trim())) return false;
    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
      topDivider.setVisibility(View.VISIBLE);
      root.setBackgroundColor(Color.parseColor("#F2F2F2"));
      statePageView.showState(CollectionStatePageView.ViewState.LOADING);
      // search() is given the trimmed query before refresh() starts loading.
      presenter.search(etSearch.getText().toString().trim());
      presenter.refresh();
    }
    return false;
  }

  @OnClick(R.id.tv_search_btn)
  void onClickCancle() {
    if (listener != null) {
      listener.onCancel();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onCollectionDataChanged(CollectionDataManager.CollectionEvent event) {
    // An event whose msg is anything other than "msg_products_did_changed" is treated as an error,
    // so such events must carry "page" and "error" params.
    if (event == null) return;
    if (event.sender != presenter) return;
    if (event.msg == null) return;
    if (event.msg.equals("msg_products_did_changed")) {
      onProductsChanged(event);
    } else {
      onProductsError(event);
    }
  }

  /**
   * Clears the no-more-data flag and stops both spinners with no delay before showing the list.
   * The "page" param must be an Integer: 1 replaces the rows and logs a has-results event, and any
   * other page, such as 2, appends whatever presenter.getProducts() returns.
   */
  private void onProductsChanged(CollectionDataManager.CollectionEvent event) {
    root.setBackgroundColor(Color.parseColor("#F2F2F2"));
    topDivider.setVisibility(View.GONE);
    refreshLayout.resetNoMoreData();
    statePageView.reset();
    refreshLayout.finishLoadMore(0);
    refreshLayout.finishRefresh(0);
    refreshLayout.setVisibility(View.VISIBLE);
    int page = (int) event.params.get("page");
    List<CollectionProduct> collectionList = presenter.getProducts();
    if (page == 1) {
      trackResultState(true);
      searchAdapter.setData(collectionList);
    } else {
      searchAdapter.addData(collectionList);
    }
  }

  /**
   * On UNCONNECTION the error page appears only when nothing is listed yet, so earlier results
   * stay visible. For other errors, page 1 with an empty adapter shows the empty page and logs a
   * no-results event, and page 1 with rows changes nothing further. A later page, for example a
   * failed page 3, marks the list as having no more data, which ends load-more.
   */
  private void onProductsError(CollectionDataManager.CollectionEvent event) {
    root.setBackgroundColor(Color.parseColor("#F2F2F2"));
    topDivider.setVisibility(View.VISIBLE);
    refreshLayout.finishLoadMore(0);
    refreshLayout.finishRefresh(0);
    int page = (int) event.params.get("page");
    ApiException error = (ApiException) event.params.get("error");
    switch (error.getState()) {
      case UNCONNECTION:
        if (searchAdapter.isEmpty()) {
          statePageView.showState(CollectionStatePageView.ViewState.ERROR);
        }
        break;
      default:
        if (page == 1) {
          if (searchAdapter.isEmpty()) {
            statePageView.showState(CollectionStatePageView.ViewState.EMPTY);
            trackResultState(false);
          }
          break;
        }
        refreshLayout.finishLoadMoreWithNoMoreData();
        break;
    }
  }

  /**
   * 搜索结果
   *
   * @param hasResult 是否有结果
   */
  private void trackResultState(boolean hasResult) {
    Map<String, String> params = new HashMap<>(2);
    params.put("position", hasResult ? "有结果" : "无结果");
    Tracker.with(getActivity()).event("1000012", params);
  }

  @Override
  public void onRefresh(RefreshLayout refreshLayout) {
    super.onRefresh(refreshLayout);
    presenter.refresh();
  }

  @Override
  public void onLoadMore(RefreshLayout refreshLayout) {
    super.onLoadMore(refreshLayout);
    presenter.loadMore();
  }

  @Override
  public void onDestroyView() {
    // The views are reset before super.onDestroyView() is called.
    resetSearchView();
    super.onDestroyView();
  }

  /**
   * Puts the views in the same state that onVisibilityChanged sets: divider and list hidden, state
   * page reset, dim backdrop.
   */
  private void resetSearchView() {
    topDivider.setVisibility(View.GONE);
    refreshLayout.setVisibility(View.GONE);
    statePageView.reset();
    root.setBackgroundColor(Color.parseColor("#b2000000"));
  }

  /**
   * Implemented by the owning screen, which hides and removes this fragment when onCancel is
   * called.
   */
  public interface CancelListener {
    void onCancel();
  }

  /**
   * Stays null until setCancelListener is called; until then the cancel button does nothing.
   */
  private CancelListener listener;

  public void setCancelListener(CancelListener listener) {
    this.listener = listener;
  }

  @Override
  public int getLayoutId() {
    return R.layout.gwd_fragment_collection_search_layout;
  }

  @Override
  public void onItemClick(Product product, int position) {
    openProduct(product);
  }

  /**
   * 打开产品详情
   *
   * @param product
   */
  private void openProduct(Product product) {
    Map<String, String> params = new HashMap<>(2);
    params.put("position", "搜索列表");
    Tracker.with(getActivity()).event("1000002", params);
    // The detail screen is told its source is "collection" and is given three event ids to report.
    new GWDUrlProductActivity
        .ProductActivityBuilder(getActivity())
        .setProduct(product)
        .setFrom("collection")
        .setFirstEventId("1000003")
        .setSecondEventId("1000004")
        .setThirdEventId("1000005")
        .start();
  }
}

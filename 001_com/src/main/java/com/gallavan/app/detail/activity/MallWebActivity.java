/*
 * Shows a shopping page in a WebView and, when a visited URL is recognised as a product, fills a
 * bottom bar with price trend, same-item and follow entries. A sticky DetailParam event supplies
 * the starting URL and an optional proxy notice. doUpdateVisitedHistory asks ISearchService about
 * each URL, and requestProductInfo stores the result in qwProduct and asks OverSeaMallViewModel
 * for follow state and price history, whose LiveData observers toggle the bar. Page scripts call
 * AndroidWebView.postMessage; a JSON message carrying a "/dp/" key and a price becomes mFixPoint,
 * and checkFixPoint applies it to qwProduct when the paths match. Menu, share, login and follow
 * actions go through RouterManager, with results handled in onActivityResult.
 */
package com.gallavan.app.detail.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.chengfenmiao.common.util.StatusBarUtil;
import com.gallavan.app.detail.activity.view.PriceChartView;
import com.gallavan.app.detail.activity.vm.OverSeaMallViewModel;
import com.gallavan.app.detail.databinding.DetailActivityMallWebBinding;
import com.gallavan.app.enty.PriceHistory;
import com.gallavan.app.enty.PriceTrendManager;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.UrlProduct;
import com.gallavan.core.adapter.OverMenuAdapter;
import com.gallavan.core.bean.JSInject;
import com.gallavan.core.model.ShareModel;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.router.param.AppParam;
import com.gallavan.core.router.param.DetailParam;
import com.gallavan.core.ui.WebBaseActivity;
import com.gallavan.core.util.DarkModeUtils;
import com.gallavan.core.util.GWDHelper;
import com.gallavan.core.util.UMengUtil;
import com.gallavan.core.view.GWDMenu;
import com.gallavan.core.view.GWDShareViewNew;
import com.gallavan.core.view.GWDToast;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.webview.GWDConsoleMessage;
import com.gallavan.router.search.ISearchService;
import com.gallavan.router.user.IUserService;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.dalrarix.router.GoRouter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on WebBaseActivity for mWebView, TAG, the overridden web callbacks and the
 * shareByWeChart, shareByQQ and shareByWeiBo helpers; the type parameter ties getViewBinding() to
 * the mall web layout.
 */
@Deprecated
public class MallWebActivity extends WebBaseActivity<DetailActivityMallWebBinding> {

    /**
     * Request code for the login screen opened by onClickFollow; onActivityResult retries the
     * follow when it returns RESULT_OK.
     */
    public static final int COLL_LOGIN_REQUEST_CODE = 12302;
    /**
     * Request code for the follow screen; on RESULT_OK onActivityResult shows a toast and rechecks
     * follow state.
     */
    private final int FOLLOW_REQUEST_CODE = 144;
    /**
     * Set by onReceivedError and consumed by the next onPageFinished, so that finish keeps the
     * error page up and skips script injection.
     */
    private boolean isError;
    private GWDShareViewNew gwdShareView;
    private GWDMenu mGWDMenu;
    /**
     * Page titles keyed by URL, filled by onReceivedTitle and read by onProgressChanged; one entry
     * is added per distinct URL and none are removed.
     */
    private Map<String, String> mTitleMap;

    /**
     * Subscription of the latest message parse started by create; create disposes it before
     * starting another.
     */
    private Disposable disposable;
    /**
     * Product URL key and price parsed from a page message. While it is non-null, create ignores
     * new messages; the product data observer clears it.
     */
    private Pair<String, Double> mFixPoint;
    /**
     * Last URL that reached 100% progress, so a repeated 100% report for the same URL returns
     * early.
     */
    private String mFinishedUrl;

    /**
     * Product URL reported by the search service, kept so reloadNetData can repeat the product
     * request.
     */
    private String mCurrentProductUrl;

    /**
     * Product from the last successful requestProductInfo; null after a failure or a null result,
     * which makes the click handlers return early.
     */
    private Product qwProduct;
    /**
     * Subscription of the proxy notice countdown; disposed before a new countdown and in
     * onDestroy.
     */
    private Disposable mCountDownDisposable;
    private OverSeaMallViewModel mViewModel;

    /**
     * 加载View
     */
    @Override
    public DetailActivityMallWebBinding createViewBinding() {
        // Inflates the layout; the base class uses this binding for getViewBinding().
        DetailActivityMallWebBinding binding = DetailActivityMallWebBinding.inflate(getLayoutInflater());
        return binding;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any web callback can run, because onReceivedTitle and onProgressChanged
        // read and write it.
        mTitleMap = new HashMap<>();

        StatusBarUtil.isDarkFont(this, true);

        // 右上角弹出菜单
        setupPopupMenu();
        // 分享
        gwdShareView = new GWDShareViewNew(this);
        // The callback only reads the activity through a WeakReference.
        gwdShareView.setCallback(new WeakShareViewCallback(this));
        mWebView.setUA();
        // Page scripts reach SyncJsInterface.postMessage as window.AndroidWebView.postMessage.
        mWebView.addJavascriptInterface(new SyncJsInterface(), "AndroidWebView");

        getViewBinding().statePageView.interceptorClick();
        // Tapping the network error page shows the loading state, then reloads the WebView 500 ms
        // later.
        getViewBinding().statePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewBinding().statePageView.show(StatePageView.State.loading);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.reload();
                    }
                }, 500);
            }
        });

        // Sticky observation delivers the latest DetailParam even if it was posted before this
        // activity subscribed; it carries the URL to load first.
        LiveEventBus.get("_OverseasDetailParam", DetailParam.class)
                .observeSticky(this, new WeakEventOfDetailParam(this));

        // The view model is scoped to this activity and built with the application context by
        // AndroidViewModelFactory.
        ViewModelProvider viewModelProvider = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getApplication()));
        OverSeaMallViewModel viewModel = viewModelProvider.get(OverSeaMallViewModel.class);
        // Price history updates redraw the bottom bar; follow state updates only redraw the follow
        // row.
        viewModel.getPriceHistoryLiveData().observe(this, new WeakProductDataChangedObserver(this));
        viewModel.getFollowStateLiveData().observe(this, new WeakFollowStateObserver(this));

        mViewModel = viewModel;

        getViewBinding().tvPriceTrend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickPriceTrend();
            }
        });

        getViewBinding().tvSames.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickSames();
            }
        });

        getViewBinding().tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickFollow();
            }
        });

        getViewBinding().ivDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickDialogClose();
            }
        });
        getViewBinding().blankView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickBlankView();
            }
        });

        getViewBinding().ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickIVClose();
            }
        });

        // 拦截点击，避免穿透到下层
        getViewBinding().proxyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The confirm button hides the proxy notice at once, before the countdown ends.
        getViewBinding().proxySubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickProxySubmit();
            }
        });
        getViewBinding().ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickMenu(v);
            }
        });

    }

    @Override
    protected void marginTopHeight(int height) {
        super.marginTopHeight(height);
        // Moves the app bar down by the top height the base class passes in.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) getViewBinding().appBar.getLayoutParams();
        params.topMargin = height;
        getViewBinding().appBar.setLayoutParams(params);
    }

    /**
     * 切换模式
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Checked on each resume so a dark mode change made while the page was away is applied to
        // the overlay.
        boolean isDark = DarkModeUtils.isDarkMode(this);
        getViewBinding().viewDark.setVisibility(isDark ? View.VISIBLE : View.GONE);
    }

    // 设置弹出菜单
    private void setupPopupMenu() {
        // Order matters: the positions 0 to 4 of these items are what the switch in
        // WeakMenuAdapterCallback.onMenuItemClick dispatches on.
        List<OverMenuAdapter.Menu> menuList = new ArrayList<OverMenuAdapter.Menu>();
        menuList.add(new OverMenuAdapter.Menu(this.getString(com.wg.module_core.R.string.home), com.wg.module_core.R.mipmap.over_menu_home));
        menuList.add(new OverMenuAdapter.Menu(this.getString(com.wg.module_core.R.string.share), com.wg.module_core.R.mipmap.over_menu_share));
        menuList.add(new OverMenuAdapter.Menu(this.getString(com.wg.module_core.R.string.feedback), com.wg.module_core.R.mipmap.over_menu_feedback));
        menuList.add(new OverMenuAdapter.Menu(this.getString(com.wg.module_core.R.string.look_histories), com.wg.module_core.R.mipmap.over_menu_look_history));
        menuList.add(new OverMenuAdapter.Menu(this.getString(com.wg.module_core.R.string.open_with_browser), com.wg.module_core.R.mipmap.over_menu_open_with_browser));
        mGWDMenu = new GWDMenu(this, menuList.size());
        OverMenuAdapter menuAdapter = new OverMenuAdapter(menuList);
        menuAdapter.setCallback(new WeakMenuAdapterCallback(this));
        mGWDMenu.setAdapter(menuAdapter);
    }

    // 分享界面
    private void showSharePanel() {
        gwdShareView.show();
    }

    @Override
    protected void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Remembers the title per URL so a later progress update for the same URL can show it.
        mTitleMap.put(view.getUrl(), title);
        // 设置标题
        getViewBinding().title.setText(title);
    }

    @Override
    protected void onProgressChanged(int newProgress) {
        getViewBinding().progressbar.setProgress(newProgress);

        // At 100% the first report for a URL records it and goes on to refresh the title; a second
        // 100% for the same URL returns. A null URL always takes the first branch.
        if (newProgress == 100) {
            String currentUrl = mWebView.getUrl();
            if (currentUrl == null || !currentUrl.equals(mFinishedUrl)) {
                mFinishedUrl = currentUrl;
                Log.d(TAG, "onProgressChanged: postMessage:" + currentUrl);
            } else {
                return;
            }
        }

        String currentUrl = mWebView.getUrl();
        String title = mTitleMap.get(currentUrl);

        // Falls back to the WebView's own title when no title was received for this URL.
        String currentTitle = TextUtils.isEmpty(title) ? mWebView.getTitle() : title;
        getViewBinding().title.setText(currentTitle);
    }

    @Override
    protected void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);

        // Without a search service nothing happens and the bottom bar keeps its state.
        ISearchService service = GoRouter.getInstance().getService(ISearchService.class);
        if (service != null) {
            // A null pair hides the bar. Only a pair with second equal to 0 and a non-empty first
            // is treated as a product: for example ("u", 0) requests info for "u", while ("u", 1)
            // hides the bar.
            service.containsUrlNew(url, new ISearchService.ContainCallback() {
                @Override
                public void onContainCallback(Pair<String, Integer> pair) {
                    if (pair == null) {
                        getViewBinding().bottomLayout.setVisibility(View.GONE);
                    } else {
                        if (pair.second == 0 && !TextUtils.isEmpty(pair.first)) {
                            mCurrentProductUrl = pair.first;
                            requestProductInfo(null, pair.first);
                        } else {
                            getViewBinding().bottomLayout.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    private void requestProductInfo(String markId, String productUrl) {
        if (mViewModel != null) {
            // The product URL and markId are passed in the second and third positions; the first
            // argument is always null here.
            mViewModel.requestProductInfo(null, productUrl, markId, new Function1<UrlProduct, Unit>() {
                @Override
                public Unit invoke(UrlProduct product) {
                    // A null product hides the bar; otherwise the steps below reset the fixed flag
                    // so checkFixPoint can apply a point again, then load follow state and price
                    // history, whose LiveData drives the observers.
                    qwProduct = product;
                    // 更新数据
                    if (qwProduct != null) {
                        // 设置为未固定价格
                        mViewModel.setFixed(qwProduct, false);
                        // 更新收藏与否
                        mViewModel.checkFollowState(qwProduct, qwProduct.getFrom());
                        // 请求 PriceHistory
                        mViewModel.requestPriceHistory(qwProduct);
                    } else {
                        getViewBinding().bottomLayout.setVisibility(View.GONE);
                    }
                    return null;
                }
            }, new Function1<Exception, Unit>() {
                @Override
                public Unit invoke(Exception e) {
                    // Clearing the product makes every click handler that reads it return early.
                    qwProduct = null;
                    getViewBinding().bottomLayout.setVisibility(View.GONE);
                    return null;
                }
            });
        }
    }

    @Override
    protected boolean shouldOverrideUrlLoading(String url) {
        Log.d(TAG, "MallWebLog: ShouldOverrideUrl:" + url);
        // Returning false lets the WebView load every URL itself; the URL is only logged.
        return false;
    }

    @Override
    protected void onPageStarted(String url) {
        Log.d(TAG, "MallWebLog: Start:" + url);
        getViewBinding().progressbar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onConsoleMessage(GWDConsoleMessage consoleMessage) {
        super.onConsoleMessage(consoleMessage);
        Log.d(TAG, "MallWebLog: " + consoleMessage.message());
    }

    @Override
    protected void onPageFinished(String url) {
        super.onPageFinished(url);
        getViewBinding().progressbar.setVisibility(View.GONE);
        // After an error the flag is reset and the error page stays, with no scripts injected.
        if (isError) {
            isError = false;
            return;
        }

        getViewBinding().statePageView.hide();
        loadJs();
    }

    private void loadJs() {
        // Scripts come from the JSInject singleton; only the second value of each pair is run,
        // after every page finish that had no error, and results are ignored.
        List<Pair<String, String>> jsArrPairs = JSInject.instance().getJsArrPairs();

        if (jsArrPairs == null || jsArrPairs.isEmpty()) {
            return;
        }

        for (Pair<String, String> pair : jsArrPairs) {
            String jsString = pair.second;
            mWebView.evaluateJavascript(jsString, null);
        }
    }

    @Override
    protected void onReceivedError() {
        super.onReceivedError();
        isError = true;
        // Marks the load as failed so the following onPageFinished leaves this error page visible.
        getViewBinding().statePageView.show(StatePageView.State.neterr);
    }

    private void togglePriceTrend(Product product) {
        // The trend row is shown only when histories exist and a label exists for the trend; with
        // histories but no label its visibility is left as it was.
        if (product.hasPriceHistories()) {
            if (PriceTrendManager.shared().getPriceTrendLabel(product.getPriceTrend()) != null) {
                getViewBinding().llPriceTrend.setVisibility(View.VISIBLE);
            }
        } else {
            getViewBinding().llPriceTrend.setVisibility(View.GONE);
        }
    }

    private void toggleSameProducts(Product product) {
        Product.Amazon amazon = product.getAmazon();
        if (amazon != null) {
            // The same-item row needs an Amazon price above zero; GWDHelper.getPrice formats that
            // price into the label.
            if (amazon.getPrice() != null && amazon.getPrice() > 0) {
                getViewBinding().llSames.setVisibility(View.VISIBLE);
                getViewBinding().tvSames.setText(String.format("海外购同款：%s", GWDHelper.getPrice(null, amazon.getPrice())));
            } else {
                getViewBinding().llSames.setVisibility(View.GONE);
            }

        } else {
            getViewBinding().llSames.setVisibility(View.GONE);
        }
    }

    private void toggleFollowed(Product product) {
        // The follow row needs a price above zero; its text follows isCollected.
        if (product.getPrice() != null && product.getPrice() > 0) {
            getViewBinding().llFollow.setVisibility(View.VISIBLE);
            if (product.isCollected()) {
                getViewBinding().tvFollow.setText("已收藏");
            } else {
                getViewBinding().tvFollow.setText("降价提醒");
            }
        } else {
            getViewBinding().llFollow.setVisibility(View.GONE);
        }
    }

    // 显示价格走势图
    private void onClickPriceTrend() {
        Product product = qwProduct;
        if (product == null || !product.hasPriceHistories()) {
            return;
        }

        // Builds one chart point per price history. Promo histories are paired by index: with 5
        // histories and 3 promo entries, points 3 and 4 get a null promo history.
        List<PriceChartView.Data> priceChartDatas = new ArrayList<>(product.getPriceHistorys().size());
        for (int i = 0; i < product.getPriceHistorys().size(); i++) {
            PriceHistory history = product.getPriceHistorys().get(i);
            PriceHistory promoHistory = null;
            if (product.getPromoPriceHistories() != null && !product.getPromoPriceHistories().isEmpty()) {
                if (i < product.getPromoPriceHistories().size()) {
                    promoHistory = product.getPromoPriceHistories().get(i);
                }
            }
            PriceChartView.Data data = new PriceChartView.Data(history,
                    promoHistory,
                    product.getPromoHistories(),
                    product.getPriceAnalysis(),
                    history.trend);

            priceChartDatas.add(data);
        }

        // Settings and data are applied before reloadData, and the default selection is set after
        // it.
        getViewBinding().priceChartView.setShowPirceLayout(false);
        getViewBinding().priceChartView.setCurrentSymbol(GWDHelper.getSymbol(product.getSiteId()));
        getViewBinding().priceChartView.setMarket(product.getMarket());
        getViewBinding().priceChartView.setDataSource(priceChartDatas);
        getViewBinding().priceChartView.reloadData();
        getViewBinding().priceChartView.setSelectedIndex(product.getIndexOfPriceHistoryShowDefault());

        // The blank view acts as a backdrop; tapping it or the close icon hides both views.
        getViewBinding().priceChartViewLayout.setVisibility(View.VISIBLE);
        getViewBinding().blankView.setVisibility(View.VISIBLE);

        // 监测数据
        UMengUtil.getInstance(this).commit("3200005");
    }

    // 海外购同款
    private void onClickSames() {
        if (qwProduct == null) {
            return;
        }
        Product.Amazon amazon = qwProduct.getAmazon();
        if (amazon == null) {
            return;
        }
        // The Amazon link opens in this same WebView, so doUpdateVisitedHistory checks it like any
        // other URL.
        String link = amazon.getLink();
        if (!TextUtils.isEmpty(link)) {
            mWebView.loadUrl(link);
            // 监测数据
            UMengUtil.getInstance(this).commit("3200006");
        }

    }

    private void onClickFollow() {
        if (qwProduct == null) {
            return;
        }

        IUserService userService = GoRouter.getInstance().getService(IUserService.class);
        // A missing user service counts as logged out; the login screen returns through
        // onActivityResult with COLL_LOGIN_REQUEST_CODE.
        if (userService == null || !userService.hasLogin()) {
            RouterManager.shared().login(this, COLL_LOGIN_REQUEST_CODE, null);
            return;
        }

        RouterManager.shared().updateFollow(this, qwProduct, null, null, FOLLOW_REQUEST_CODE, null);
        // 监测数据
        UMengUtil.getInstance(this).commit("3200004");
    }

    private void onClickDialogClose() {
        getViewBinding().blankView.setVisibility(View.GONE);
        getViewBinding().priceChartViewLayout.setVisibility(View.GONE);
    }

    private void onClickBlankView() {
        getViewBinding().blankView.setVisibility(View.GONE);
        getViewBinding().priceChartViewLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onClickBack() {
        // The chart dialog is closed first; onBackPressed then closes an open share panel before
        // leaving.
        onClickDialogClose();
        onBackPressed();
    }

    private void onClickIVClose() {
        onClickDialogClose();
        finish();
    }

    private void onClickProxySubmit() {
        getViewBinding().proxyLayout.setVisibility(View.GONE);
    }

    private void onClickMenu(View v) {
        mGWDMenu.show(this, v);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissed on pause so the popup menu does not stay over another screen.
        if (mGWDMenu != null) {
            mGWDMenu.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open share panel instead of leaving the page.
        if (gwdShareView != null && gwdShareView.isShowing()) {
            gwdShareView.dismiss();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == COLL_LOGIN_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // A successful login repeats the follow action.
                onClickFollow();
            }
        } else if (requestCode == FOLLOW_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK && mViewModel != null) {
                GWDToast.make(this, Toast.LENGTH_SHORT, -1, "降价提醒设置成功").show();
                // A product whose source is "url" is rechecked with "default" as its source; other
                // sources are passed as they are.
                String from = "url".equals(qwProduct.getFrom()) ? "default" : qwProduct.getFrom();
                mViewModel.checkFollowState(qwProduct, from);
            }
        }
    }

    private void countDown() {
        if (mCountDownDisposable != null) {
            mCountDownDisposable.dispose();
        }
        // Emits ticks 0, 1 and 2 one second apart. remaining is 2 minus the tick: 2 and 1 update
        // the button label with the seconds left, and 0 hides the notice, so it closes after about
        // three seconds.
        Observable.interval(1000, TimeUnit.MILLISECONDS)
                .take(3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so a later countdown or onDestroy can stop this one.
                        mCountDownDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        int remaining = (int) (2 - aLong);
                        if (remaining == 0) {
                            getViewBinding().proxyLayout.setVisibility(View.GONE);
                        } else {
                            getViewBinding().proxySubmit.setText(String.format("知道了（%ds后关闭）", remaining));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 重新下载网络必要信息
     */
    @Override
    protected void reloadNetData(String data) {
        super.reloadNetData(data);
        // Nothing to refresh until the search service has reported a product URL.
        if (mCurrentProductUrl == null) {
            return;
        }
        requestProductInfo(null, mCurrentProductUrl);
    }

    private void create(final String msg) {
        // Only the latest message is processed: the previous parse is disposed, and a point
        // already held blocks new ones.
        if (disposable != null) {
            disposable.dispose();
        }
        if (mFixPoint != null) {
            return;
        }
        // With no subscribeOn, parsing runs on the thread that called create, the JavaScript
        // bridge thread, and results are delivered on the main thread.
        Observable.create(new ObservableOnSubscribe<Pair<String, Double>>() {
            @Override
            public void subscribe(ObservableEmitter<Pair<String, Double>> emitter) throws Exception {
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    String gaction = jsonObject.optString("gaction", "");
                    // Only messages whose gaction is "amazon_add_point" are read; each key must
                    // contain "/dp/" followed by word characters, and its value must hold a price.
                    if ("amazon_add_point".equals(gaction)) {
                        Iterator<String> iterator = jsonObject.keys();
                        if (iterator == null) {
                            return;
                        }
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            if (TextUtils.isEmpty(key)) {
                                continue;
                            }
                            Matcher matcher = Pattern.compile("/dp/\\w+").matcher(key);
                            if (!matcher.find()) {
                                continue;
                            }
                            String value = jsonObject.getString(key);
                            if (TextUtils.isEmpty(value)) {
                                continue;
                            }
                            // matcher1 checks that the value ends in a price; matcher2 extracts
                            // it. For "$12.99" matcher2 finds "12.99", giving the point (key,
                            // 12.99); "0" gives 0.0, which checkFixPoint later rejects.
                            Matcher matcher1 = Pattern.compile("[^\\w+]?([1-9]([0-9]+)?(\\.[0-9]{1,2})?$)|(^(0){1}$)|(^[0-9]\\.[0-9]([0-9])?$)").matcher(value);
                            if (matcher1.find()) {
                                Matcher matcher2 = Pattern.compile("([1-9]([0-9]+)?(\\.[0-9]{1,2})?$)|(^(0){1}$)|(^[0-9]\\.[0-9]([0-9])?$)").matcher(value);
                                if (matcher2.find()) {
                                    emitter.onNext(Pair.create(key, Double.parseDouble(value.substring(matcher2.start(), matcher2.end()))));
                                    // Completing after the first point means any later matching
                                    // keys are not delivered, since the emitter ignores values
                                    // after completion.
                                    emitter.onComplete();
                                }
                            }
                        }
                    }

                } catch (JSONException e) {
                    // Malformed JSON is only printed; the stream then neither emits nor completes.
                    e.printStackTrace();
                }
            }

        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Pair<String, Double>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(Pair<String, Double> point) {
                // Stores the point, then tries to apply it to the current product.
                mFixPoint = point;
                checkFixPoint();
            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "onNext: onError: postMessage:" + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void checkFixPoint() {
        // Needs a price above zero. Both URLs are reduced to their "/dp/" path: "…/dp/B01ABC?x=1"
        // and "…/dp/B01ABC/ref" both give "/dp/B01ABC", because the word characters stop at "?" or
        // "/".
        if (mFixPoint == null || mFixPoint.second == null || mFixPoint.second <= 0) {
            return;
        }

        String fixedUrl = mFixPoint.first;
        String fixedPath = "";
        Matcher matcher = Pattern.compile("/dp/\\w+").matcher(fixedUrl);
        if (matcher.find()) {
            fixedPath = fixedUrl.substring(matcher.start(), matcher.end());
        }
        // Skips products without a URL and those already fixed, so a point is applied at most once
        // per product request.
        if (qwProduct == null || TextUtils.isEmpty(qwProduct.getUrl()) || qwProduct.isFixed()) {
            return;
        }

        String qwUrl = qwProduct.getUrl();
        String qwPath = "";
        Matcher matcher1 = Pattern.compile("/dp/\\w+").matcher(qwUrl);
        if (matcher1.find()) {
            qwPath = qwUrl.substring(matcher1.start(), matcher1.end());
        }

        // Applies only when the paths match and histories are already loaded; the product is
        // marked fixed with the point's price as promotion type 1, and price history is requested
        // again with it.
        if (!TextUtils.isEmpty(fixedPath)
                && fixedPath.equals(qwPath)
                && qwProduct.isPriceHistoriesLoaded()) {
            qwProduct.setFixed(true);
            qwProduct.setPromotionPrice(mFixPoint.second);
            qwProduct.setCurrentPromotionType(1);
            mViewModel.requestPriceHistory(qwProduct);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it cannot touch views after the activity is destroyed.
        if (mCountDownDisposable != null) {
            mCountDownDisposable.dispose();
        }

        super.onDestroy();
    }

    /**
     * Bridge object exposed to page scripts; its method runs on a WebView background thread, not
     * the main thread.
     */
    private class SyncJsInterface {

        @JavascriptInterface
        public void postMessage(String msg) {
            if (TextUtils.isEmpty(msg)) {
                return;
            }

            // Only strings starting with "{" are treated as JSON and passed to create.
            if (Pattern.compile("^\\{").matcher(msg).find()) {
                create(msg);
            }

        }
    }

    /**
     * Maps menu positions, in the order of setupPopupMenu, to actions: home then finish, share
     * panel, feedback, product history, and opening the current URL outside the app.
     */
    private class WeakMenuAdapterCallback implements OverMenuAdapter.Callback {

        private WeakReference<MallWebActivity> weakReference;

        public WeakMenuAdapterCallback(MallWebActivity mallWebActivity) {
            this.weakReference = new WeakReference<>(mallWebActivity);
        }

        @Override
        public void onMenuItemClick(int position) {
            // The menu is dismissed before any action runs.
            weakReference.get().mGWDMenu.dismiss();
            switch (position) {

                // 首页
                case 0: {
                    AppParam param = new AppParam.Builder().build();
                    RouterManager.shared().appHomePage(weakReference.get(), param, null);
                    MallWebActivity.this.finish();
                }
                break;

                // 分享
                case 1: {
                    weakReference.get().showSharePanel();
                }
                break;

                // 意见反馈
                case 2: {
                    // getClass() here is this callback's class, since the call runs inside it, and
                    // it is sent as "_from_page".
                    RouterManager.shared().startActivity(weakReference.get(), GoRouter.getInstance().build("/app/feedback").withString("_from_page",getClass().getName()), null);
                }
                break;

                // 历史
                case 3: {
                    RouterManager.shared().startActivity(weakReference.get(), GoRouter.getInstance().build("/history/product/list"), null);
                }
                break;

                // Open With Browser
                case 4: {
                    String open_url = MallWebActivity.this.mWebView.getUrl();
                    // Opens the current page URL in whatever app handles ACTION_VIEW;
                    // resolveActivity guards against having no such app, which would make
                    // startActivity throw.
                    Intent intent= new Intent(Intent.ACTION_VIEW,Uri.parse(open_url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (intent.resolveActivity(MallWebActivity.this.getPackageManager()) != null) {
                        MallWebActivity.this.startActivity(intent);
                    }
                }
                break;

                default:
                    break;
            }
        }

        @Override
        public void onShareLayoutShowed(View view) {

        }
    }

    /**
     * Builds share content from qwProduct, falling back to the page URL when there is no share
     * URL, and sends it to the chosen channel.
     */
    private class WeakShareViewCallback implements GWDShareViewNew.Callback {

        private WeakReference<MallWebActivity> weakReference;

        public WeakShareViewCallback(MallWebActivity mallWebActivity) {
            this.weakReference = new WeakReference<>(mallWebActivity);
        }

        @Override
        public void shareActionDidSelected(ShareModel.ShareAction action) {
            if (weakReference.get() == null) {
                return;
            }
            String shareUrl = qwProduct == null ? null : qwProduct.getShareUrl();
            String imageUrl = qwProduct == null ? null : qwProduct.getImageUrl();
            String title = mWebView.getTitle();
            // WeChat falls through to Moments: both convert the image to bytes first and pass 0
            // for a friend or 1 for Moments.
            switch (action) {
                // 微信好友
                case WeChat:
                    // 微信朋友圈
                case Moments: {
                    mViewModel.transitionImageUrlToBytes(imageUrl, new OverSeaMallViewModel.Callback() {
                        @Override
                        public void onImageUrlToBytes(byte[] bytes) {
                            shareByWeChart("【分享一个好物给你】", shareUrl == null ? mWebView.getUrl() : shareUrl, bytes, title, action == ShareModel.ShareAction.WeChat ? 0 : 1);
                        }
                    });
                }
                break;

                // QQ
                case QQ: {
                    // QQ always shares the page URL, even when a product share URL exists.
                    shareByQQ("【分享一个好物给你】", mWebView.getUrl(), imageUrl, title);
                }
                break;

                // 微博
                case Weibo: {
                    shareByWeiBo(mWebView.getTitle(), shareUrl == null ? mWebView.getUrl() : shareUrl, imageUrl, title);
                }
                break;

                default:
                    break;
            }
        }
    }

    /**
     * Handles each price history result: refreshes the three rows, clears mFixPoint so create
     * accepts the next message, shows or hides the bar, and calls checkFixPoint.
     */
    private class WeakProductDataChangedObserver implements androidx.lifecycle.Observer<Product> {

        private WeakReference<MallWebActivity> weakReference;

        public WeakProductDataChangedObserver(MallWebActivity mallWebActivity) {
            this.weakReference = new WeakReference<>(mallWebActivity);
        }

        @Override
        public void onChanged(Product product) {
            if (weakReference.get() == null || product == null) {
                return;
            }
            weakReference.get().togglePriceTrend(product);
            weakReference.get().toggleSameProducts(product);
            weakReference.get().toggleFollowed(product);

            weakReference.get().mFixPoint = null;

            boolean hasPriceHistories = product.hasPriceHistories();
            boolean hasAmazon = product.getAmazon() != null && product.getAmazon().getPrice() != null && product.getAmazon().getPrice() > 0;
            boolean hasPrice = product.getPrice() != null && product.getPrice() > 0;
            // The bar hides only when all three checks fail: for example, no histories, an Amazon
            // price of 0 and a null price.
            if (!hasPriceHistories && !hasAmazon && !hasPrice) {
                getViewBinding().bottomLayout.setVisibility(View.GONE);
            } else {
                getViewBinding().bottomLayout.setVisibility(View.VISIBLE);
                UMengUtil.getInstance(weakReference.get()).commit("3200003");
            }
            checkFixPoint();
        }
    }

    /**
     * Refreshes only the follow row when follow state changes.
     */
    private class WeakFollowStateObserver implements androidx.lifecycle.Observer<Product> {

        private WeakReference<MallWebActivity> weakReference;

        public WeakFollowStateObserver(MallWebActivity mallWebActivity) {
            this.weakReference = new WeakReference<>(mallWebActivity);
        }
        @Override
        public void onChanged(Product product) {
            toggleFollowed(product);
        }
    }

    /**
     * Handles the start parameter: shows the proxy notice and starts the countdown when isProxy is
     * set, then loads the parameter's URL.
     */
    private class WeakEventOfDetailParam implements androidx.lifecycle.Observer<DetailParam> {

        private WeakReference<MallWebActivity> weakReference;

        public WeakEventOfDetailParam(MallWebActivity mallWebActivity) {
            this.weakReference = new WeakReference<>(mallWebActivity);
        }

        @Override
        public void onChanged(DetailParam detailParam) {
            if (weakReference.get() == null || detailParam == null) {
                return;
            }
            boolean isProxy = detailParam.isProxy();
            getViewBinding().proxyLayout.setVisibility(isProxy ? View.VISIBLE : View.GONE);
            String proxyDesc = detailParam.getProxyDesc();
            if (isProxy) {
                // The description is added on its own line only when it is non-empty.
                getViewBinding().proxyDesc.setText(String.format("建议使用【科学上网】方式访问%s", TextUtils.isEmpty(proxyDesc) ? "" : "\n" + proxyDesc));
                countDown();
            }
            (weakReference.get()).mWebView.loadUrl(detailParam.getUrl());
        }
    }
}

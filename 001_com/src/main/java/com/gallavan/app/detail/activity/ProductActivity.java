package com.gallavan.app.detail.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.R2;
import com.gallavan.app.detail.activity.adapter.CouponAdapter;
import com.gallavan.app.detail.activity.adapter.PriceHistoryAdapter;
import com.gallavan.app.detail.activity.adapter.RebateAdapter;
import com.gallavan.app.detail.activity.view.DetailBottomLoginLayout;
import com.gallavan.app.detail.activity.view.SKUView;
import com.gallavan.app.detail.activity.vm.FollowLoginCallback;
import com.gallavan.app.detail.activity.vm.ProductViewModel;
import com.gallavan.app.detail.widget.FollowPopupView;
import com.gallavan.app.detail.widget.HistoryView;
import com.gallavan.app.detail.widget.PriceProtectionTipView;
import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.DealItem;
import com.gallavan.app.enty.FollowSettings;
import com.gallavan.app.enty.LinkSearchResult;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.PriceHistory;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.ProductDetailResult;
import com.gallavan.app.enty.PromoHistory;
import com.gallavan.app.enty.PromoPlan;
import com.gallavan.app.enty.Rebate;
import com.gallavan.app.router.ICollectService;
import com.gallavan.app.router.IPriceProtectionSevice;
import com.gallavan.core.adapter.OverMenuAdapter;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.model.ShareChannel;
import com.gallavan.core.router.ParamCache;
import com.gallavan.core.router.ProductRouter;
import com.gallavan.core.router.UrlRouterManager;
import com.gallavan.core.router.param.AppParam;
import com.gallavan.core.router.param.DetailBaseParam;
import com.gallavan.core.router.param.ImageSameDetailParam;
import com.gallavan.core.router.param.UrlDetailParam;
import com.gallavan.core.router.task.ITaskService;
import com.gallavan.core.ui.GWDBaseActivity;
import com.gallavan.core.ui.mvp.CommonBaseMVPActivity;
import com.gallavan.core.util.IParamManager;
import com.gallavan.core.util.RecyclerViewUtil;
import com.gallavan.core.util.Analytics;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.core.util.AppUtils;
import com.gallavan.core.util.ListJoiner;
import com.gallavan.core.util.HashUtil;
import com.gallavan.core.util.DebugLog;
import com.gallavan.core.view.GWDLoadingLayout;
import com.gallavan.core.view.GWDMenu;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.VerificationView;
import com.gallavan.core.view.ShareDialog;
import com.gallavan.core.view.ToastView;
import com.gallavan.core.view.chart.PirceHistoryLineChartHorizontalView;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gallavan.core.vm.UploadLogViewModel;
import com.gallavan.router.history.IHistoryProductService;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import refresh.RefreshView;

import refreshlistener.RefreshListener;

import network.ErrorChecker;
import network.VerificationData;

import selection.SelectionHandler;

import tasks.TaskHelper;

import verify.VerifyModel;

import coupon.FollowRouter;

/**
 * Abstract base for product detail screens. Subclasses supply the layout, the view model, its
 * bindings and their own views. The nested listeners and observers hold the activity through a
 * WeakReference and return early once it is gone.
 */
@Deprecated
public abstract class ProductActivity<VM extends ProductViewModel>
        extends CommonBaseMVPActivity
        implements OverMenuAdapter.ShareListener,
        ShareDialog.ShareLayoutListener,
        FollowPopupView.Callback {

    @Nullable
    @BindView(R2.id.mSmartRefreshLayout) SmartRefreshLayout mSmartRefreshLayout;
    @Nullable
    @BindView(R2.id.detail_bottom_menu_bt) TextView mTVFollow;
    @Nullable
    @BindView(R2.id.detail_bottom_buy_bt) TextView mTVBuy;
    @Nullable
    @BindView(R2.id.detail_bottom_login_layout) DetailBottomLoginLayout mBottomLoginLayout;

    @Nullable
    @BindView(R2.id.recyclerview) GWDRecyclerView recyclerView;
    @Nullable
    @BindView(R2.id.detail_appbar) View mAppBar;

    protected GWDMenu overMenu;
    protected PirceHistoryLineChartHorizontalView priceHistoryChart;

    private GWDDelegateAdapter delegateAdapter;
    private List<GWDDelegateAdapter.Adapter> delegateAdapters;
    private PriceHistoryAdapter priceHistoryAdapter;
    private CouponAdapter couponAdapter;
    private RebateAdapter rebateAdapter;

    private Product product;
    private GWDLoadingLayout loadingLayout;
    private SKUView skuView;
    private VirtualLayoutManager layoutManager;

    private PriceProtectionTipView priceTipView;

    protected String fromPage;
    protected String buyEventId;
    protected String couponEventId;
    protected String marketEventId;
    protected String showCouponEventId;

    private VM viewModel;
    protected String jdRebateEventId;
    protected String taobaoRebateEventId;
    protected String taobaoRebateClickEventId;
    protected String jdRebateClickEventId;
    /**
     * True until the coupon "shown" event has fired for the current product. applyDetailParam sets
     * it back to true, so the event fires at most once per product.
     */
    private boolean couponEventPending = true;
    /**
     * Same rule as couponEventPending, for the rebate-only "shown" event.
     */
    private boolean rebateEventPending = true;

    private HistoryView historyView;
    private ShareDialog shareDialog;
    private boolean taskMode;
    private boolean searchImageLogged = false;
    /**
     * Number of price-history expands so far for this product. The expand event fires only when
     * this is already above zero, so the first expand is never logged.
     */
    private int rebateClickCount;
    /**
     * -1 means no status has been reported yet. Any first status then counts as a change and is
     * logged.
     */
    protected int rebateStatus = -1;
    protected int secondaryRebateStatus = -1;
    private boolean analysisLogged = false;
    private boolean recyclerScrolling;
    /**
     * Hash of product id or fromPage plus the current time, made fresh in applyDetailParam. Every
     * upload log for the session carries it.
     */
    protected String sessionId = null;
    private FollowPopupView followPopup;

    //跳转登录标识
    private boolean followAfterLogin = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Adapters are built before super.onCreate and again after the recycler view is set up. On
        // the second call the first set is emptied with setProduct(null) before it is replaced.
        initAdapters();
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        // Every bound field is @Nullable. A subclass layout may leave any of these views out.
        ButterKnife.bind(this);
        if (mBottomLoginLayout != null) {
            mBottomLoginLayout.setCallback(new LoginCallback(this));
        }
        if (isImmersive()) {
            // Immersive screens draw under the status bar, so content is pushed down by its
            // height.
            setTopPadding(AppUtils.getStatusBarHeight());
        }
        loadingLayout = new GWDLoadingLayout(this);
        //刷新屏幕
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.G(new HistoryRefreshListener(this));
        }
        priceTipView = new PriceProtectionTipView(this);
        priceTipView.setCallBack(new PriceProtectionTipListener(this));

        historyView = new HistoryView(this);
        historyView.setCallBack(new HistoryListener(this));
        if (isImmersive()) {
            historyView.fitStatusBar();
        }
        List<OverMenuAdapter.MenuItem> menuItems = buildOverMenuItems();
        OverMenuAdapter overMenuAdapter = new OverMenuAdapter(menuItems);
        overMenuAdapter.setListener(this);
        // The menu is sized from the item count, so an overridden buildOverMenuItems sets both the
        // entries and the menu size.
        GWDMenu gwdMenu = new GWDMenu(this, menuItems.size());
        gwdMenu.setAdapter(overMenuAdapter);
        overMenu = gwdMenu;

        shareDialog = new ShareDialog(this);
        shareDialog.setListener(this);

        priceHistoryChart = new PirceHistoryLineChartHorizontalView(this);
        priceHistoryChart.setCallBack(new PriceChartListener(this));

        followPopup = new FollowPopupView(this);
        followPopup.setCallback(this);

        // The view model may be null. All observers and bindViewModel are registered only when it
        // exists.
        viewModel = createViewModel();
        if (viewModel != null) {
            // set activity.
            viewModel.attach(this, false);
            viewModel.getPriceHistoryData().observe(this, new PriceHistoryDataObserver(this));
            viewModel.getCouponProduct().observe(this, new CouponLoadedObserver(this));
            viewModel.getRebateProduct().observe(this, new RebateObserver(this));
            viewModel.getRefreshState().observe(this, new RefreshStateObserver(this));
            viewModel.getCollectState().observe(this, new CollectObserver(this));
            viewModel.getError().observe(this, new ErrorObserver(this));
            viewModel.getReloadState().observe(this, new ReloadObserver(this));
            viewModel.getPriceProtectionState().observe(this, new PriceProtectionObserver(this));
            viewModel.getVerification().observe(this, new VerificationObserver(this));
            viewModel.getLoadedProduct().observe(this, new ProductLoadedObserver(this));
            // Seeds price protection with false after its observer is attached. The observer acts
            // on it once the activity is started and then resets the value to null.
            viewModel.getPriceProtectionState().setValue(false);
            viewModel.getNoticePoints().observe(this, new PriceDropNoticeObserver(this));
            // The posted product must not be null, because hasDefaultSku is called on it directly.
            // The first event fires whenever there is no default SKU and the promo plan list
            // exists. The second event fires only when that list has more than one plan.
            viewModel.getSkuProduct().observe(this, new Observer<Product>() {
                @Override
                public void onChanged(Product product) {
                    onProductChanged(product);
                    if (!product.hasDefaultSku()) {
                        List<PromoPlan> list = product.getPromoPlansCouponRebate();
                        if (list != null) {
                            Analytics.create(ProductActivity.this).param("position", fromPage).event("900045");
                            if (list.size() > 1) {
                                Analytics.create(ProductActivity.this).param("position", fromPage).event("900046");
                            }
                        }
                    }
                }
            });
            this.bindViewModel();
        }
        // One VirtualLayoutManager is shared by the delegate adapter and the recycler view.
        // getLayoutManager returns it to initDelegateAdapter.
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext());
        delegateAdapter = new GWDDelegateAdapter(layoutManager);
        if (recyclerView != null) {
            delegateAdapters = new ArrayList<>();
            recyclerView.setup();
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(delegateAdapter);
        }
        this.layoutManager = layoutManager;
        // initDelegateAdapter replaces the delegate adapter and list made just above. It calls
        // recyclerView.setAdapter without a null check, so this path needs the recycler view in
        // the layout.
        this.initDelegateAdapter();
        this.initAdapters();
        this.initViews();
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (!recyclerScrolling) {
                        getPriceHistoryAdapter().setScrolled(true);
                        recyclerScrolling = false;
                    }
                }
            });
        }
        // getDetailParamKey returns null in this class. A subclass must override it for any cached
        // param to be found. Only DetailBaseParam values are applied.
        Object object = ParamCache.getInstance().get(this.getDetailParamKey());
        if (object instanceof DetailBaseParam) {
            this.applyDetailParam((DetailBaseParam) object);
        }
        // skuView is created after applyDetailParam has run. On first launch, the skuView reset
        // and dismiss steps inside it are therefore skipped.
        skuView = new SKUView(this);
        skuView.setCallback(new SkuSelectListener(this));
        if (getNoticeButton() != null) {
            getNoticeButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request code 12303 is the price-notice result that onActivityResult reads
                    // back.
                    ProductRouter.getInstance().openPriceNotice(ProductActivity.this, product, null, fromPage, 12303, null);
                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent rebuilds the delegate adapter, the adapters and the views, then applies the
        // cached param again. Subclasses must add their adapters again in initViews.
        this.initDelegateAdapter();
        this.initAdapters();
        this.initViews();
        Object object = ParamCache.getInstance().get(this.getDetailParamKey());
        if (object instanceof DetailBaseParam) {
            this.applyDetailParam((DetailBaseParam) object);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the product and its extras on every resume once a product is set. On first
        // launch this comes after the load already started by applyDetailParam.
        if (product != null && getViewModel() != null)  {
            getViewModel().loadProduct();
            getViewModel().loadExtras();
        }
        if (isFromTask()) {
            // Task "9" shows a guide on the menu icon while the ShareDp guide is still pending.
            // Dismissing the guide removes it for good.
            if ("9".equals(getTaskId())) {
                ITaskService taskService = (ITaskService) ARouter.getInstance().build("/task/service").navigation();
                if (taskService != null && taskService.hasGuide(LinkSearchResult.TaskType.ShareDp.getKey())) {
                    View menuView = findViewById(R.id.menu_icon);
                    showTaskGuide(menuView, 1, -getResources().getDimensionPixelSize(R.dimen.qb_px_20) , getResources().getDimensionPixelSize(R.dimen.qb_px_22), new GWDBaseActivity.TipCallback() {
                        @Override
                        public void onDismiss() {
                            taskService.removeGuide(LinkSearchResult.TaskType.ShareDp.getKey());
                        }

                        @Override
                        public void onTipClick() {
                            // Tapping the tip acts like tapping the menu icon.
                            onClickMenu(menuView);
                        }
                    });
                }
            }
            // Matches only the whole ids "6" and "8". For example, "6" matches, while "16" and
            // "68" do not.
            if (!TextUtils.isEmpty(getTaskId()) && Pattern.compile("^(6|8)$").matcher(getTaskId()).find()) {
                ITaskService taskService = (ITaskService) ARouter.getInstance().build("/task/service").navigation();
                if (taskService != null) {
                    if (taskService.hasGuide(LinkSearchResult.TaskType.SetDpNotice.getKey()) || taskService.hasGuide(LinkSearchResult.TaskType.CollectDp.getKey())) {
                        showTaskTip(findViewById(R.id.collection), getResources().getDimensionPixelSize(R.dimen.qb_px_23) , -getResources().getDimensionPixelSize(R.dimen.qb_px_5), new GWDBaseActivity.TipCallback() {
                            @Override
                            public void onDismiss() {
                                taskService.removeGuide(LinkSearchResult.TaskType.SetDpNotice.getKey());
                                taskService.removeGuide(LinkSearchResult.TaskType.CollectDp.getKey());
                            }

                            @Override
                            public void onTipClick() {
                                // Relies on a product having been set by the time the tip is
                                // tapped.
                                if (product.isCollected()) {
                                    updateFollowState();
                                } else {
                                    //跳转完登录需要打开弹框标识
                                    followAfterLogin = true;
                                    onClickFollowLayout();
                                }
                                taskService.removeGuide(LinkSearchResult.TaskType.SetDpNotice.getKey());
                                taskService.removeGuide(LinkSearchResult.TaskType.CollectDp.getKey());
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public void onShareLayoutShowed(View view) {
        // The share guide on the share layout uses the same task id and ShareDp guide check as the
        // menu guide in onResume.
        if ("9".equals(getTaskId()) && isFromTask()) {
            ITaskService taskService = (ITaskService) ARouter.getInstance().build("/task/service").navigation();
            if (taskService != null && taskService.hasGuide(LinkSearchResult.TaskType.ShareDp.getKey())) {
                showTaskTip(view, 0, 0, new GWDBaseActivity.TipCallback() {
                    @Override
                    public void onDismiss() {
                        taskService.removeGuide(LinkSearchResult.TaskType.ShareDp.getKey());
                    }

                    @Override
                    public void onTipClick() {
                        taskService.removeGuide(LinkSearchResult.TaskType.ShareDp.getKey());
                        if (overMenu != null) {
                            overMenu.dismiss();
                        }
                        showShareDialog();
                    }
                });
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(getViewModel() != null){
            // The view model is told the screen is visible only between onStart and onStop.
            getViewModel().setVisible(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(getViewModel() != null){
            getViewModel().setVisible(false);
        }
    }

    @Override
    protected void onShareSuccess() {
        super.onShareSuccess();
        ITaskService taskService = (ITaskService) ARouter.getInstance().build("/task/service").navigation();
        if (taskService != null) {
            String simpleName = getClass().getSimpleName();
            LinkSearchResult.TaskType taskType = LinkSearchResult.TaskType.ShareDp;
            Product current = product;
            // Reports the share for the current product id, or null when none is set.
            taskService.requestTasks(simpleName, taskType, null, current == null ? null : current.getId(), null,
                    new ITaskService.TaskListCallback() {
                        @Override
                        public void onResult(List<LinkSearchResult> results, int errCode, Exception error) {
                            // The guide is removed even when the request fails.
                            taskService.removeGuide(LinkSearchResult.TaskType.ShareDp.getKey());
                            if (error != null) {
                                return;
                            }
                            if (isFromTask() && "9".equals(getTaskId()) && results != null && !results.isEmpty()) {
                                new HashMap<String, String>().put("fromPage", getPageName());
                            }
                            if (results != null && !results.isEmpty()) {
                                // The reward toast shows the points of the first result only.
                                int points = results.get(0).getPoints();
                                taskService.showRewardToast(ProductActivity.this, "商品分享成功", points);
                            }
                        }
                    });
        }
        // The share event is logged whether or not the task service is available.
        Analytics.create(this).event("900005");
    }

    /**
     * Key for the DetailBaseParam in ParamCache. Subclasses override this. The null returned here
     * means no param is applied.
     */
    protected String getDetailParamKey() {
        return null;
    }

    /**
     * Drops the previous adapter list. Anything shown afterwards must be added again through
     * addDelegateAdapter. Requires the recycler view to be bound.
     */
    protected void initDelegateAdapter() {
        delegateAdapters = new ArrayList<>();
        delegateAdapter = new GWDDelegateAdapter(getLayoutManager());
        recyclerView.setAdapter(delegateAdapter);
    }

    protected abstract void initViews();

    /**
     * Old adapters are given a null product before they are replaced. The new ones get fresh
     * listeners bound to this activity.
     */
    protected void initAdapters() {
        if (priceHistoryAdapter != null) {
            priceHistoryAdapter.setProduct(null);
        }
        priceHistoryAdapter = new PriceHistoryAdapter();
        priceHistoryAdapter.setListener(new PriceHistoryListener(this));

        if (couponAdapter != null) {
            couponAdapter.setProduct(null);
        }
        couponAdapter = new CouponAdapter();
        couponAdapter.setListener(new CouponClickListener(this));

        if (rebateAdapter != null) {
            rebateAdapter.setProduct(null);
        }
        rebateAdapter = new RebateAdapter();
        rebateAdapter.setListener(new RebateListener(this));
    }

    protected boolean isTaskInProgress() {
        return taskMode;
    }

    protected void onRebateExchanged(String event) {

    }

    /**
     * Order of precedence: a forced URL routes to the product page; exchange runs if it is enabled
     * and allowed; a non-empty rebate URL is opened and price protection is requested with the
     * rebate pid; otherwise the product page is opened. Returns false only when there is no
     * product or no rebate.
     */
    protected boolean handleRebate(boolean forceShowURL) {
        Product display = product;
        if (display == null) {
            return false;
        }
        Rebate rebate = display.getRebate();
        if (rebate == null) {
            return false;
        }
        if (forceShowURL) {
            this.routeProductUrl();
            return true;
        }
        if (rebate.isExchangeEnabled() && rebate.canExchange()) {
            this.exchangeRebate();
            return true;
        }
        String rebateUrl = rebate.getRebateUrl();
        if (!TextUtils.isEmpty(rebateUrl)) {
            UrlRouterManager.getInstance().open(this, rebateUrl);
            if (product != null) {
                requestPriceProtection(product.getId(), product.getTitle(), product.getImageUrl(), product.getUrl(), rebate.getPid(), null);
            }
            return true;
        }
        this.routeProductUrl();
        return true;
    }

    /**
     * Position of an adapter's first item in the combined list, found by adding up the item counts
     * of the adapters before it. For counts [2, 3, 1], the third adapter starts at 5. An adapter
     * not in the list gives 0. Requires delegateAdapters to be set.
     */
    protected int getDelegateAdapterOffset(GWDDelegateAdapter.Adapter adapter) {
        int idx = delegateAdapters.indexOf(adapter);
        int offset = 0;
        if (idx >= 0) {
            for (int i = 0; i < idx; i++) {
                offset += delegateAdapters.get(i).getItemCount();
            }
        }
        return offset;
    }

    protected void requestRebateAction() {
        this.handleRebate(false);
    }

    private void exchangeRebate() {
        // TaskHelper.attach runs before the taskService null check. Nothing is exchanged when the
        // product, the rebate or taskService is missing.
        TaskHelper.attach(this);
        if (getProduct() == null) {
            return;
        }
        Rebate rebate = getProduct().getRebate();
        if (rebate == null || taskService == null) {
            return;
        }
        taskService.exchangeRebate(
                String.valueOf(rebate.getRebateId()),
                getProduct().getId(),
                rebate.getExchangeType(),
                rebate.getExchangeValue(),
                null,
                null,
                getProduct().getParamMap(),
                new ITaskService.RebateCallback() {
                    @Override
                    public void onResult(ITaskService.RebateResult result, Exception error) {
                        if (error != null) {
                            // Network failures and other failures get different toasts. No state
                            // changes in either case.
                            if (ErrorChecker.isNetworkError(error)) {
                                Toast.makeText(ProductActivity.this, "请检查您的网络~", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(ProductActivity.this, "积分兑换失败~", Toast.LENGTH_SHORT).show();
                            }
                            return;
                        }
                        // Storing the returned URL means a later handleRebate takes the URL
                        // branch, unless exchange is still enabled and allowed.
                        getProduct().getRebate().setExchangeId(result.getExchangeId());
                        getProduct().getRebate().setState(0);
                        getProduct().getRebate().setRebateUrl(result.getRebateUrl());
                        if (couponAdapter != null) {
                            couponAdapter.notifyDataSetChanged();
                        }
                        if (rebateAdapter != null) {
                            rebateAdapter.notifyDataSetChanged();
                        }
                        // Subclasses receive the new rebate URL after both adapters have been
                        // refreshed.
                        onRebateExchanged(result.getRebateUrl());
                    }
                }
        );
    }

    protected void onRebateRefresh() {

    }

    protected int indexOfDelegateAdapter(GWDDelegateAdapter.Adapter adapter) {
        return delegateAdapters.indexOf(adapter);
    }

    /**
     * Does nothing until a delegate adapter exists. The whole list is passed on each call, so the
     * order of calls is the display order.
     */
    protected void addDelegateAdapter(GWDDelegateAdapter.Adapter adapter) {
        if (delegateAdapter == null) {
            return;
        }
        if (delegateAdapters == null) {
            delegateAdapters = new ArrayList<>();
        }
        delegateAdapters.add(adapter);
        delegateAdapter.setAdapters(delegateAdapters);
    }

    protected void scrollToPosition(int position) {
        // The layoutManager is the one created in onCreate.
        RecyclerViewUtil.scrollTo(this, position, 0, false, layoutManager);
    }

    protected void setTaskMode(boolean taskMode) {
        this.taskMode = taskMode;
    }

    /**
     * Sets the product and records it in browsing history. The ItemDp task is requested only while
     * task mode is off.
     */
    public void setProduct(Product product) {
        this.product = product;

        // [ITEM DETAIL]：APP 商品详情页面
        ITaskService taskService = (ITaskService) ARouter.getInstance().build("/task/service").navigation();
        if (product != null && taskService != null && !this.isTaskInProgress()) {
            taskService.requestTasks(this.getClass().getSimpleName(),
                    LinkSearchResult.TaskType.ItemDp,
                    null, product.getId(), null,
                    new ITaskService.TaskListCallback() {
                        @Override
                        public void onResult(List<LinkSearchResult> results, int errCode, Exception error) {
                            // The ItemDp guide is removed even when the request fails.
                            taskService.removeGuide(LinkSearchResult.TaskType.ItemDp.getKey());
                            if (error != null) {
                                return;
                            }
                            if (isFromTask() && results != null && !results.isEmpty()) {
                                if (taskService != null) {
                                    Map<String, String> params = new HashMap<>();
                                    params.put("fromPage", getPageName());
                                    taskService.showTaskDialog(ProductActivity.this, params);
                                }
                            }
                            if (results != null && !results.isEmpty()) {
                                LinkSearchResult obj = results.get(0);
                                // Done and target counts drive the toast. For example, done 3 of
                                // target 10 with no reward gives a progress toast for 10 and 3.
                                // With a positive reward state it shows "今日已浏览3个商品详情页" and the
                                // points.
                                int total = obj.getDoneCount();
                                int day = obj.getTargetCount();
                                if (obj.getRewardState() > 0) {
                                    taskService.showRewardToast(ProductActivity.this, String.format("今日已浏览%d个商品详情页", total), obj.getPoints());
                                    if (isFromTask()) {
                                        Map<String, String> params = new HashMap<>();
                                        params.put("fromPage", getPageName());
                                        taskService.showTaskDialog(ProductActivity.this, params);
                                    }
                                } else {
                                    taskService.showProgressToast(ProductActivity.this, "浏览", day, total);
                                }
                            }
                        }
                    });
            // Task mode is turned on right after the request, so later setProduct calls for this
            // session do not request again. applyDetailParam turns it back off.
            this.setTaskMode(true);
        }

        if (product != null) {
            product.setTaskCallback(new Product.TaskCallback() {
            });
        }
        IHistoryProductService service = (IHistoryProductService) ARouter.getInstance().build("/history/product/list/service").navigation();
        if (service != null && product != null){
            // History is added on every call that has a product, including the one from the
            // price-notice result.
            service.addHistory(product.getId(),product.getImageUrl(),product.getTitle(),product.getPrice(), product.hasCoupon());
        }
    }

    /**
     * Called for each SKU product update, before the promo-plan events are logged.
     */
    protected void onProductChanged(Product product) {
    }

    protected Product getProduct() {
        return product;
    }

    protected void onSkuSelected(String sku, String event) {
    }
    public VM getViewModel() {
        return viewModel;
    }

    public RebateAdapter getRebateAdapter() {
        return rebateAdapter;
    }

    public CouponAdapter getCouponAdapter() {
        return couponAdapter;
    }

    public PriceHistoryAdapter getPriceHistoryAdapter() {
        return priceHistoryAdapter;
    }

    public SKUView getSkuView() {
        return skuView;
    }

    public VirtualLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public GWDDelegateAdapter getDelegateAdapter() {
        return delegateAdapter;
    }


    public List<GWDDelegateAdapter.Adapter> getDelegateAdapters() {
        return delegateAdapters;
    }

    public PriceProtectionTipView getPriceTipView() {
        return priceTipView;
    }

    @Override
    public String getPageName() {
        return "detail_product";
    }

    protected abstract int getLayoutResId();

    protected abstract VM createViewModel();

    protected abstract void bindViewModel();

    protected HistoryView getHistoryView() {
        return historyView;
    }

    /**
     * Called with each non-null refresh state, just before the follow button is updated.
     */
    protected void onRefreshStateChanged(Boolean refreshing) {
    }

    protected void onCollectionChanged(Boolean collection) {
    }

    protected void dismissLoading() {
        if (loadingLayout != null) {
            loadingLayout.dismiss();
        }
    }

    protected void showLoading() {
        if (loadingLayout != null) {
            loadingLayout.show(this);
        }
    }

    /**
     * False in this class. This leaves the protection dialog and the reload hook switched off
     * until a subclass overrides it.
     */
    protected boolean isPriceProtectionEnabled() {
        return false;
    }

    protected void onReloadRequested() {
    }
    private void showShareDialog() {
        if (shareDialog != null) {
            shareDialog.show();
        }
    }

    /**
     * False in this class. While false, the bottom login layout stays hidden.
     */
    protected boolean isBottomLoginVisible() {
        return false;
    }

    /**
     * Starts a new session for a param. All once-per-product flags and counters are reset, and
     * task mode is turned off so setProduct can request the ItemDp task again.
     */
    protected void applyDetailParam(DetailBaseParam param) {
        if (param == null) {
            return;
        }
        sessionId = null;
        this.searchImageLogged = false;
        this.analysisLogged = false;
        if (skuView != null) {
            skuView.reset();
        }
        setTaskMode(false);
        setFromTask(param.isFromTask());
        setTaskId(param.getTaskId());
        rebateClickCount = 0;
        // A product passed in the intent extra "product" takes priority over the one in the param.
        Product display = getIntent().getParcelableExtra("product");
        if (display == null) {
            display = param.getProduct();
        }
        if (display != null) {
            // The session hash input is "<id>:<millis>". Without a product, fromPage is used, and
            // it still holds the previous param's value here because it is assigned further down.
            sessionId = HashUtil.hash(display.getId() + ":" + Calendar.getInstance().getTime().getTime());
        } else {
            sessionId = HashUtil.hash(fromPage + ":" + Calendar.getInstance().getTime().getTime());
        }
        setProduct(display);
        this.fromPage = param.getFromPage();
        if (TextUtils.isEmpty(this.fromPage)) {
            // An empty fromPage falls back to "应用内", so every event carries a page.
            this.fromPage = "应用内";
        }
        this.buyEventId = param.getBuyEventId();
        this.couponEventId = param.getCouponEvenId();
        this.marketEventId = param.getMarketEventId();
        this.showCouponEventId = param.getShowCouponEventId();

        // Re-arms the one-time coupon and rebate events and clears the rebate status history for
        // the new product.
        this.rebateEventPending = true;
        this.couponEventPending = true;
        rebateClickCount = 0;
        rebateStatus = -1;
        secondaryRebateStatus = -1;
        if (getViewModel() != null) {
            getViewModel().setProduct(product);
        }
        refreshProductViews();
        // A chart left open from the previous product is closed.
        if (priceHistoryChart != null) {
            priceHistoryChart.dismiss();
        }
    }

    /**
     * Updates the follow button, closes the SKU picker and reloads the product and extras through
     * the view model.
     */
    protected void refreshProductViews() {
        if (product == null) {
            updateFollowState();
        } else {
            updateFollowState();
        }
        if (skuView != null) {
            skuView.dismiss();
        }
        if (getViewModel() != null) {
            getViewModel().setProduct(this.product);
            getViewModel().loadProduct();
            getViewModel().loadExtras();
        }
    }

    /**
     * Returns None when there is no product or no market, so callers can switch on it without null
     * checks.
     */
    protected Market.Type getMarketType() {
        Product product = this.product;
        if (product == null) {
            return Market.Type.None;
        }
        Market market = product.getMarket();
        if (market == null) {
            return Market.Type.None;
        }
        return market.getType();
    }

    @Override
    public void onBackPressed() {
        // Back closes one overlay per press, in this order: history, price chart, SKU picker. Only
        // when none is open does it leave the screen.
        if (historyView != null && historyView.isShown()) {
            historyView.hide();
        } else if (priceHistoryChart != null && priceHistoryChart.isShowing()) {
            priceHistoryChart.dismiss();
        } else if (skuView != null && skuView.isShowing()) {
            skuView.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The keys must match the cases in onOverMenuItemClick. A key without a case only dismisses
     * the menu.
     */
    protected List<OverMenuAdapter.MenuItem> buildOverMenuItems() {
        List<OverMenuAdapter.MenuItem> items = new ArrayList<>();
        items.add(new OverMenuAdapter.MenuItem("home", getString(R.string.home), R.mipmap.over_menu_home));
        items.add(new OverMenuAdapter.MenuItem("search", getString(R.string.search), R.mipmap.over_menu_search));
        items.add(new OverMenuAdapter.MenuItem("share", getString(R.string.share), R.mipmap.over_menu_share));
        items.add(new OverMenuAdapter.MenuItem("collect", getString(R.string.collection), R.mipmap.over_menu_collection));
        items.add(new OverMenuAdapter.MenuItem("feedback", getString(R.string.feedback), R.mipmap.over_menu_feedback));
        items.add(new OverMenuAdapter.MenuItem("histories", getString(R.string.look_histories), R.mipmap.over_menu_look_history));
        return items;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 12302 is the login started for a follow. After a successful login the follow is tried
        // again.
        if (requestCode == 12302 && resultCode == Activity.RESULT_OK) {
            onClickFollowLayout();
        }

        // Bottom login visibility is refreshed after any result, because login state may have
        // changed.
        if (isBottomLoginVisible() && mBottomLoginLayout != null) {
            mBottomLoginLayout.setVisibility(isLogin() ? View.GONE : View.VISIBLE);
        }

        // 12303 is the price-notice screen. The updated product is read from the config service
        // under "PRODUCT", not from the returned intent.
        if (requestCode == 12303 && resultCode == Activity.RESULT_OK && data != null) {
            IParamManager iParamManager = (IParamManager) ARouter.getInstance().build("/core/config/service").navigation();
            Product product = null;
            if (iParamManager != null) {
                product = iParamManager.getParam("PRODUCT", Product.class);
            }
            if (product == null) {
                return;
            }
            Double priceThreshold = product.getNotify() == null ? null : product.getNotify().getNotifyPrice();
            // Only a positive notify price counts as a set reminder. A missing, zero or negative
            // price leaves the screen unchanged.
            if (priceThreshold == null || priceThreshold <= 0) {
                return;
            }
            // A set reminder also marks the product as collected before it replaces the current
            // product.
            product.setCollected(true);
            product.setFollowMarket(product.getFollowMarket());
            this.setProduct(product);
            Map<String, String> params = new HashMap<>();
            params.put("action", "collect");
            Analytics.create(this).param("page", this.fromPage).event("900007");
            ToastView.make(this, 0, -1, "设置降价提醒成功").show();
            updateFollowState();
        }
    }

    @Override
    public void openPriceAlert() {
        // Logged-out users are sent to login with request code 12304 instead. The event is logged
        // in both cases.
        if (isLogin()) {
            ProductRouter.getInstance().openPriceNotice(this, product, null,fromPage, 12303, null);
        } else {
            ProductRouter.getInstance().startLogin(this, 12304, -1, null);
        }
        Analytics.create(this).param("page", fromPage).event("1000019");
    }

    @OnClick(R2.id.detail_menu_button) @Optional void onClickMenu(View view) {
        // The menu click is logged for the session before the menu opens.
        if (product != null) {
            new UploadLogViewModel.UploadLogBuilder(sessionId, product.getId(), product.getFrom()).clickMenu().upload();
        }
        if (overMenu != null) {
            overMenu.show(this, view);
        }
    }

    /**
     * couponAdapter must not be null. The product is always passed to it, even when null, which
     * clears the adapter.
     */
    protected void showProductCoupons(Product product) {
        couponAdapter.setProduct(product);
        if (product != null) {
            // The coupon show event needs a coupon, a pending flag and a configured event id. If
            // the event id is empty, the flag stays armed.
            if (product.getCoupon() != null && couponEventPending && !TextUtils.isEmpty(showCouponEventId)) {
                String market = product.getMarketName();
                int marketId = product.getMarketId();
                // It counts either when a coupon is present, or for PDD products that have only a
                // coupon price.
                if (product.hasCoupon()) {
                    Analytics.create(this).param("page", fromPage).param("market", market).param("marketId", String.valueOf(marketId)).event(showCouponEventId);
                    couponEventPending = false;
                } else if (product.hasCouponPrice() && this.getProduct().isPDDProduct()) {
                    Analytics.create(this).param("page", fromPage).param("market", market).param("marketId", String.valueOf(marketId)).event(showCouponEventId);
                    couponEventPending = false;
                }
            }
            // The rebate-only event is chosen by market. Markets other than Taobao, Tmall and JD,
            // or an empty event id, leave the flag armed.
            if (product.hasRebateOnly() && rebateEventPending) {
                Market market = product.getMarket();
                if (market != null) {
                    Market.Type marketType = market.getType();
                    switch (marketType) {
                        case TaoBao:
                        case TMall:
                            if (!TextUtils.isEmpty(taobaoRebateEventId)) {
                                Analytics.create(this).event(taobaoRebateEventId);
                                rebateEventPending = false;
                            }
                            break;
                        case JD:
                            if (!TextUtils.isEmpty(jdRebateEventId)) {
                                Analytics.create(this).event(jdRebateEventId);
                                rebateEventPending = false;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void onOverMenuItemClick(OverMenuAdapter.MenuItem item) {
        // The menu is closed before any action runs, including the actions that finish this
        // activity.
        overMenu.dismiss();
        switch (item.key) {
            case "search": {
                this.openSearch();
                break;
            }
            case "home": {
                this.openHome();
                break;
            }
            case "feedback": {
                this.openFeedback();
                break;
            }
            case "share": {
                this.showShareDialog();
                break;
            }
            case "collect": {
                openCollection();
                break;
            }
            case "histories": {
                this.openHistoryList();
                break;
            }
        }
    }

    @Override
    public void onShareChannelSelected(ShareChannel.Channel channel) {
        // Without a product nothing is shared.
        if (product == null) {
            return;
        }
        switch (channel) {
            case QQ:
                shareToQQ(product.getTitle(), product.getShareUrl(), product.getImageUrl(), getShareDescription());
                break;
            case WeChat:
            case Moments:
                shareToWeChat(
                        product.getTitle(),
                        product.getShareUrl(),
                        product.getImageUrl(),
                        getShareDescription(),
                        channel == ShareChannel.Channel.WeChat ? 0 : 1
                );
                break;
            case Weibo:
                shareToWeibo(product.getTitle(), product.getShareUrl(), product.getImageUrl(), getShareDescription());
                break;
        }
    }

    /**
     * Each later rule replaces the earlier text: the current price, then the coupon label, then a
     * non-empty DealItem share text. Returns "" when no rule applies.
     */
    private String getShareDescription() {
        if (product == null) {
            return "";
        }
        String desc = "";
        if (product.getPrice() != null && product.getPrice() > 0) {
            desc = String.format("当前价格%s", PriceFormatter.format(product.getSiteId(), product.getPrice()));
        }
        Coupon coupon = product.getCoupon();
        if (coupon != null) {
            Double couponPrice = coupon.discount;
            if (couponPrice != null && couponPrice > 0 && product.getPrice() != null && product.getPrice() > 0) {
                desc = String.format("券后价%s", PriceFormatter.format(product.getSiteId(), product.getPrice()));
            }
        }
        if (product instanceof DealItem) {
            String x = ((DealItem) product).getShareText();
            if (!TextUtils.isEmpty(x)) {
                desc = x;
            }
        }
        return desc;

    }

    /**
     * Resolves the product URL through the router. A from value of "url" is sent as "default".
     */
    private void routeProductUrl() {
        if (product == null) {
            return;
        }
        UrlRouterManager
                .getInstance()
                .transform(
                        this,
                        product.getId(),
                        product.getUrl(),
                        "url".equals(product.getFrom()) ? "default" : product.getFrom(),
                        new UrlRouterManager.TransformCallback() {
                            @Override
                            public void onTransformFinished(String protocol, String uri, String from, String pid, int errorCode, String errorMessage) {
                                // The product may have changed or been cleared while the transform
                                // was running.
                                if (product == null) {
                                    return;
                                }
                                // Price protection is requested only for price-protected products,
                                // using the pid the transform returned.
                                if (!product.isPriceProtected()) {
                                    return;
                                }
                                // 价格保护
                                DebugLog.log(TAG, "onTransformFinished: Pid is " + pid);
                                requestPriceProtection(product.getId(), product.getTitle(),
                                        product.getImageUrl(), product.getUrl(), pid, null);
                            }
                        }
                );
    }

    /**
     * Does nothing when logged out or when the price protection service is not available.
     */
    private void requestPriceProtection(
            String productId,
            String productTitle,
            String productImage,
            String productURL,
            String pid,
            Map<String, String> paramsMap) {
        if (!isLogin()) {
            return;
        }

        IPriceProtectionSevice mPriceService = (IPriceProtectionSevice) ARouter.getInstance().
                build("/price/protection/service").navigation();
        if (mPriceService != null) {
            mPriceService.requestProtection(productId, productTitle, productImage, productURL, pid, paramsMap, null);
        }
    }

    protected void openImageSearch(String imagePath) {
        if (getProduct() == null) {
            return;
        }
        // Both events are logged before navigation. The search uses the product image, id and
        // from, with from set to "detail".
        Analytics.create(this).event("900021");
        Analytics.create(this).param("page",fromPage).event("2500002");
        ImageSameDetailParam param = new ImageSameDetailParam();
        param.imagePath = getProduct() == null ? null : getProduct().getImageUrl();
        param.dpId = getProduct() == null ? null : getProduct().getId();
        param.position = getProduct() == null ? null : getProduct().getFrom();
        param.from = "detail";
        ProductRouter.getInstance().openImageSame(this, param,null);
    }

    // [USER FEEDBACK VIEW]: APP 进入应用的反馈界面
    private void openFeedback() {

        Postcard postcard = ARouter.getInstance()
                .build("/app/feedback")
                .withString("_dp_id", product == null ? null : (product.getId() == null ? null : product.getId()))
                .withString("_from_page", getClass().getName());

        ProductRouter.getInstance().navigate(this, postcard, null);
    }

    // [SCAN HISTORY VIEW]: APP
    private void openHistoryList() {

        Postcard postcard = ARouter.getInstance()
                .build("/history/product/list");
        ProductRouter.getInstance().navigate(this, postcard, null);
    }

    /**
     * Opens the app on its collection tab and closes this screen.
     */
    private void openCollection() {
        AppParam param = new AppParam.Builder().tab("collection").build();
        ProductRouter.getInstance().openApp(this, param, null);
        finish();
    }

    /**
     * Opens the app on its default tab and closes this screen.
     */
    protected void openHome() {
        AppParam param = new AppParam.Builder().build();
        ProductRouter.getInstance().openApp(this, param, null);
        finish();
    }

    private void openSearch(){
        Postcard postcard = ARouter.getInstance().build("/search/home");
        ProductRouter.getInstance().navigate(this, postcard, null);
    }

    @Override
    public void onItemSelected(int index) {
        SelectionHandler.onSelected(this, index);
    }

    /**
     * 刷新界面
     */
    private class HistoryRefreshListener implements RefreshListener {
        private WeakReference<ProductActivity> activityRef;
        public HistoryRefreshListener(ProductActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onRefresh(@NonNull RefreshView refreshView) {
            if (activityRef.get() == null) {
                return;
            }
            IHistoryProductService historyService = (IHistoryProductService) ARouter.getInstance().build("/history/product/list/service").navigation();
            if (historyService != null){
                historyService.setPageSize(10);
            }
            if (historyService != null) {
                historyService.loadHistories(getProduct() == null ? null : getProduct().getId(), new IHistoryProductService.PageCallback() {
                    @Override
                    public void onError(IHistoryProductService.ErrorResult result) {
                        if (result == null) {
                            return;
                        }
                        mSmartRefreshLayout.r(0);
                        // An error on the first page still opens the overlay, with an empty list.
                        if (result.pageNo == 1) {
                            historyView.setUrlProducts(null);
                            historyView.show(activityRef.get());
                        }
                    }
                    @Override
                    public void onSuccess(IHistoryProductService.ListResult obj) {
                        if (obj == null) {
                            return;
                        }
                        mSmartRefreshLayout.r(0);
                        List<ProductDetailResult> list = obj.items;
                        historyView.setUrlProducts(list);
                        historyView.show(activityRef.get());
                        // The history-shown event is logged only when a page loads successfully.
                        Analytics.create(activityRef.get()).event("900014");
                    }
                });
            }
        }
    }

    /**
     * Handles taps in the history overlay. Either way the overlay is hidden before navigating.
     */
    private class HistoryListener implements HistoryView.Listener {
        private WeakReference<ProductActivity> activityRef;
        public HistoryListener(ProductActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onItemClick(ProductDetailResult result) {
            if (activityRef.get() == null) {
                return;
            }
            if (activityRef.get().historyView == null) {
                return;
            }
            Analytics.create(activityRef.get().getContext()).event("900015");
            activityRef.get().historyView.reset();
            activityRef.get().historyView.hide();
            // The chosen product is marked as coming from history and opened with fromPage "浏览历史".
            result.setFrom("history");
            UrlDetailParam param = new UrlDetailParam.Builder().product(result).fromPage("浏览历史").build();
            ProductRouter.getInstance().openUrlDetail(activityRef.get(), param, null);
        }

        @Override
        public void onMoreClick() {
            if (activityRef.get() == null) {
                return;
            }
            if (activityRef.get().historyView == null) {
                return;
            }
            activityRef.get().historyView.hide();
            Postcard postcard = ARouter.getInstance().build("/history/product/list");
            ProductRouter.getInstance().navigate(activityRef.get(), postcard, null);
        }
    }

    /**
     * Help opens the price protection guide. Close is forwarded to the service even if the
     * activity is gone.
     */
    private class PriceProtectionTipListener implements PriceProtectionTipView.Callback {
        private WeakReference<ProductActivity> activityRef;
        public PriceProtectionTipListener(ProductActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onHelpClick() {
            if (activityRef.get() == null) {
                return;
            }
            Postcard postcard = ARouter.getInstance()
                    .build("/price/protection/helper");
            ProductRouter.getInstance().navigate(activityRef.get(), postcard, null);
        }

        @Override
        public void onClose() {
            IPriceProtectionSevice mPriceService = (IPriceProtectionSevice) ARouter.getInstance().
                    build("/price/protection/service").navigation();
            if (mPriceService != null) {
                mPriceService.closeTip();
            }
        }
    }

    /**
     * Rebate clicks and status reports from the rebate adapter.
     */
    private class RebateListener implements RebateAdapter.Listener{
        private WeakReference<ProductActivity> activityRef;
        public RebateListener(ProductActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onTaskCenterClick(int taskCenterTab) {
            if (activityRef.get() == null) {
                return;
            }
            Postcard postcard = ARouter.getInstance()
                    .build("/task/daka/ui");
            ProductRouter.getInstance().navigate(activityRef.get(), postcard, null);
        }

        /**
         * The subclass refresh hook runs first. Click events are logged only if handleRebate
         * acted, which means a product and a rebate both exist.
         */
        @Override
        public void onRebateButtonClick() {

            if (activityRef.get() == null) {
                return;
            }
            activityRef.get().onRebateRefresh();
            boolean handled = activityRef.get().handleRebate(false);

            if (handled) {
                switch (getMarketType()) {
                    case TaoBao:
                    case TMall:
                        if (!TextUtils.isEmpty(taobaoRebateClickEventId)) {
                            Analytics.create(activityRef.get()).event(taobaoRebateClickEventId);
                        }
                        break;
                    case JD:
                        if (!TextUtils.isEmpty(jdRebateClickEventId)) {
                            Analytics.create(activityRef.get()).event(jdRebateClickEventId);
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onRebateClick() {
            if (activityRef.get() == null) {
                return;
            }
            if (activityRef.get().product == null) {
                return;
            }

            Rebate rebate = activityRef.get().product.getRebate();
            String rebateUrl = rebate == null ? null : rebate.getRebateUrl();
            // An empty rebate URL forces the product URL route. For example, a rebate with no URL
            // gives handleRebate(true), which goes to routeProductUrl. Here the market click event
            // is logged even when handleRebate returned false.
            activityRef.get().handleRebate(TextUtils.isEmpty(rebateUrl));
            switch (getMarketType()) {
                case TaoBao:
                case TMall:
                    if (!TextUtils.isEmpty(taobaoRebateClickEventId)) {
                        Analytics.create(activityRef.get()).event(taobaoRebateClickEventId);
                    }
                    break;
                case JD:
                    if (!TextUtils.isEmpty(jdRebateClickEventId)) {
                        Analytics.create(activityRef.get()).event(jdRebateClickEventId);
                    }
                    break;
                default:
                    break;
            }
            // Reads the outer product directly. It was checked for null through the reference
            // above.
            new UploadLogViewModel.UploadLogBuilder(sessionId, product.getId(), product.getFrom()).clickRebate().upload();
        }

        @Override
        public void onSecondaryStatusShown(int status) {
            if (activityRef.get() == null) {
                return;
            }
            // Only a change of status is logged. Statuses 2 and 3 have events, and any other
            // status is just stored.
            if (activityRef.get().secondaryRebateStatus == status) {
                return;
            }
            switch (status) {
                case 2:
                    Analytics.create(activityRef.get().getContext()).param("page", activityRef.get().fromPage).event("2700020");
                    break;
                case 3:
                    Analytics.create(activityRef.get().getContext()).param("page", activityRef.get().fromPage).event("2700016");
                    break;
                default:
                    break;
            }
            activityRef.get().secondaryRebateStatus = status;
        }

        @Override
        public void onRebateStatusShown(int status) {
            if (activityRef.get() == null) {
                return;
            }
            // Same de-duplication as the secondary status. It is reset to -1 per product by
            // applyDetailParam.
            if (activityRef.get().rebateStatus == status) {
                return;
            }
            switch (status) {
                case 2:
                    Analytics.create(activityRef.get().getContext()).param("page", activityRef.get().fromPage).event("2700019");
                    break;
                case 3:
                    Analytics.create(activityRef.get().getContext()).param("page", activityRef.get().fromPage).event("2700015");
                    break;
                default:
                    break;
            }
            activityRef.get().rebateStatus = status;
        }
    }

    private class CouponClickListener implements CouponAdapter.ClickListener{
        private WeakReference<ProductActivity> activityRef;
        public CouponClickListener(ProductActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onCouponClick(Product product) {
            if (activityRef.get() == null) {
                return;
            }
            // Opens the coupon with the product the adapter passes in, which may differ from the
            // screen's product field.
            FollowRouter.getInstance().openCoupon(activityRef.get(), product, new FollowRouter.Callback() {
                @Override
                public void onEvent(Map<String, String> params) {
                    if (params == null) {
                        params = new HashMap<>();
                    }
                    // Without a fromPage or a coupon event id, nothing is logged. Any "page" in
                    // the callback params is replaced by fromPage.
                    if (TextUtils.isEmpty(fromPage) || TextUtils.isEmpty(couponEventId)) {
                        return;
                    }
                    params.put("page", fromPage);
                    Analytics request = Analytics.create(activityRef.get());
                    for (String k : params.keySet()) {
                        request.param(k, params.get(k));
                    }
                    request.event(couponEventId);
                }
            });
            if (product != null) {
                new UploadLogViewModel.UploadLogBuilder(sessionId,product.getId(),product.getFrom()).clickCoupon().upload();
            }
        }
    }

    private class PriceChartListener implements PirceHistoryLineChartHorizontalView.Callback{
        private WeakReference<ProductActivity> activityRef;
        public PriceChartListener(ProductActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onClose() {
            if (activityRef.get() == null) {
                return;
            }
            if (priceHistoryChart == null) {
                return;
            }
            if (!priceHistoryChart.isShowing()) {
                return;
            }
            priceHistoryChart.dismiss();
        }
    }

    /**
     * Applies a SKU selection to the current product and passes a readable title to onSkuSelected.
     */
    private class SkuSelectListener implements SKUView.SelectListener{
        private WeakReference<ProductActivity> activityRef;
        public SkuSelectListener(ProductActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSelected(String skuIds, List<FilterItem> skus, String event, ArrayList<String> params) {
            if (activityRef.get() == null) {
                return;
            }
            // Needs a product to be set, since the call is made without a null check.
            activityRef.get().product.setSkuIds(skuIds);
            ListJoiner<FilterItem> andSignJoiner = new ListJoiner<FilterItem>(product.getSkus()) {
                @Override protected boolean accept(FilterItem entity) {
                    return !TextUtils.isEmpty(entity.name);
                }

                @Override protected String getText(FilterItem entity) {
                    return entity.name;
                }
            };
            // Non-empty SKU names are joined with "、". For example, names "红色", "" and "XL" give
            // "红色、XL".
            String skuTitle = andSignJoiner.join(new ListJoiner.Separator("、"));
            onSkuSelected(skuTitle, event);
            Analytics.create(activityRef.get()).param("position",fromPage).event("900016");
        }
    }

    private class PriceHistoryListener implements PriceHistoryAdapter.Listener{
        private WeakReference<ProductActivity> activityRef;
        public PriceHistoryListener(ProductActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onTabChanged(int position) {
            if (activityRef.get() == null) {
                return;
            }
        }

        @Override
        public void onPromoSwitch(boolean showPromotion) {
            if (activityRef.get() == null) {
                return;
            }
            Analytics.create(activityRef.get()).param("page", activityRef.get().fromPage).param("from", getProduct().getFrom()).param("showPromoPrices", String.valueOf(showPromotion ? 1 : 0)).event("900032");
        }

        /**
         * Builds the full-screen price chart from the product's price histories. The first event
         * is for the analysis view and the second for the plain chart.
         */
        @Override
        public void onChartClick(boolean isAnalysis, int position) {
            if (activityRef.get() == null) {
                return;
            }
            if (isAnalysis) {
                Analytics.create(activityRef.get()).param("page", fromPage).event("900018");
            }else {
                Analytics.create(activityRef.get()).event("900019");
            }
            List<PirceHistoryLineChartHorizontalView.Item> datasource = new ArrayList<>();

            // getProduct() must not be null here. Every product getter below is called without a
            // check.
            List<PriceHistory> priceHistories = getProduct().getPriceHistorys();
            List<PriceHistory> promotionPriceHistories = getProduct().getPromoPriceHistories();
            List<PromoHistory> promoHistories = getProduct().getPromoHistories();

            if (priceHistories != null) {
                for (PriceHistory price : priceHistories) {
                    PriceHistory promotionHistory = null;
                    if (promotionPriceHistories != null && !promotionPriceHistories.isEmpty()) {
                        int count = promotionPriceHistories.size();
                        int index = priceHistories.indexOf(null);
                        if (index < count) {
                            // Each price entry is paired with the promotion entry at the same
                            // position. If the promotion list is shorter, the remaining entries
                            // get null.
                            int posi = priceHistories.indexOf(price);
                            if (promotionPriceHistories.size() > posi) {
                                promotionHistory = promotionPriceHistories.get(posi);
                            }
                        }
                    }
                    datasource.add(new PirceHistoryLineChartHorizontalView.Item(price, promotionHistory, promoHistories, getProduct().getPriceAnalysis(), getProduct().getPriceTrend()));
                }
                // The currency symbol is set only when there are price histories.
                priceHistoryChart.setCurrentSymbol(PriceFormatter.getCurrencySymbol(getProduct().getSiteId()));
            }
            priceHistoryChart.setDataSource(datasource);
            priceHistoryChart.setMarket(getProduct().getMarket());
            priceHistoryChart.setAnalysis(isAnalysis);
            priceHistoryChart.setShowTrendLine(true);
            priceHistoryChart.resetChart();
            // The chart opens on the product's default index, not on the tapped position.
            priceHistoryChart.setSelectedIndex(getProduct().getIndexOfPriceHistoryShowDefault());
            priceHistoryChart.show(activityRef.get());
            if (product != null) {
                new UploadLogViewModel.UploadLogBuilder(sessionId, product.getId(), product.getFrom()).clickPriceChart().upload();
            }
        }

        @Override
        public void onTipClick(int position) {
            if (activityRef.get() == null) {
                return;
            }
            // Only tip positions 1 and 3 are logged.
            if (position == 1 || position == 3) {
                Analytics.create(activityRef.get()).param("page", fromPage).event("900001");

            }
        }

        @Override
        public void onExpandChanged(boolean expand) {
            if (activityRef.get() == null) {
                return;
            }
            // First expand: the count goes from 0 to 1 and nothing is logged. Every later expand
            // logs the event.
            if (expand) {
                if (rebateClickCount > 0) {
                    Analytics.create(activityRef.get()).param("page", activityRef.get().fromPage).event("900001");
                }
                rebateClickCount += 1;
            }
        }

        @Override
        public void onVisibilityChanged(boolean scrolling) {
            if (activityRef.get() == null) {
                return;
            }
            if (activityRef.get().product == null) {
                return;
            }
            // Records the adapter's visibility state. The show-price-history log is uploaded once
            // per session, on the first true value.
            recyclerScrolling = scrolling;
            if (scrolling && !analysisLogged) {
                analysisLogged = true;
                new UploadLogViewModel.UploadLogBuilder(sessionId, product.getId(), product.getFrom()).showPriceHistory().upload();
            }
        }
    }

    /**
     * Observer base that holds the activity weakly. Subclasses must check activityRef.get() before
     * use.
     */
    protected abstract class WeakObserver<T, A extends ProductActivity> implements Observer<T> {
        protected WeakReference<A> activityRef;
        public WeakObserver(A activity) {
            this.activityRef = new WeakReference<>(activity);
        }
    }

    /**
     * The login button in the bottom login layout opens login with request code 10001.
     */
    private class LoginCallback implements DetailBottomLoginLayout.LoginCallback{
        private WeakReference<ProductActivity> activityRef;
        public LoginCallback(ProductActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onLoginClick() {
            if (activityRef.get() == null) {
                return;
            }
            ProductRouter.getInstance().openLogin(activityRef.get(), 10001, null);
        }
    }

    /**
     * Shows the reward toast for a price-drop notice with the given points.
     */
    private class PriceDropNoticeObserver extends ProductActivity<VM>.WeakObserver<Integer,ProductActivity>{
        public PriceDropNoticeObserver(ProductActivity activity) {
            super(activity);
        }
        @Override
        public void onChanged(Integer obj) {
            if (activityRef.get() == null) {
                return;
            }
            if (obj == null) {
                return;
            }
            ITaskService taskService = (ITaskService) ARouter.getInstance().build("/task/service").navigation();
            if (taskService != null) {
                taskService.showRewardToast(activityRef.get(), "设置降价提醒成功", obj);
            }
            if (activityRef.get().getViewModel() != null) {
                // Cleared after use, so an activity that observes again does not show the same
                // reward twice.
                activityRef.get().getViewModel().getNoticePoints().setValue(null);
            }
        }
    }

    /**
     * Toggles follow through the view model. If login is needed, login opens with 12302 and
     * onActivityResult retries the follow. The click is logged whether or not the view model
     * exists.
     */
    @Optional @OnClick(R2.id.detail_bottom_login_layout) void onClickFollowLayout() {
        if (getViewModel() != null) {
            getViewModel().toggleFollow(new FollowLoginCallback() {
                @Override
                public void onNeedLogin() {
                    ProductRouter.getInstance().openLogin(ProductActivity.this, 12302, new NavCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {
                            // The login state is set to false once the login screen has opened.
                            getViewModel().getLoginState().setValue(false);
                        }
                    });
                }
            });
        }
        if (product != null) {
            new UploadLogViewModel.UploadLogBuilder(sessionId,product.getId(),product.getFrom()).clickFollow().upload();
        }
    }

    /**
     * Tag 1 means collected and notify not stopped (or no notify settings), -1 means collected but
     * stopped, and 0 means not collected.
     */
    @SuppressLint("SetTextI18n")
    private void updateFollowState() {

        boolean isFollowPrice = false;
        boolean isAlreadyFollowPrice = false;
        if (product != null) {
            FollowSettings plan = product.getNotify();
            if (product.isCollected()) {
                if (plan == null || !plan.isStopped()) {
                    isFollowPrice = true;
                } else {
                    isAlreadyFollowPrice = true;
                }
            }
            Double priceRemind = plan == null ? null : plan.getNotifyPrice();
            if (this.getNoticePriceView() != null) {
                // The notice price views are shown only for a positive notify price.
                this.getNoticePriceView().setVisibility(priceRemind != null && priceRemind > 0 ? View.VISIBLE : View.GONE);
            }
            if (this.getNoticePriceLayout() != null) {
                this.getNoticePriceLayout().setVisibility(priceRemind != null && priceRemind > 0 ? View.VISIBLE : View.GONE);
            }
            // Any non-null notify price is written to getNoticePriceTextView without a check.
            // Subclasses must return a view from it whenever a notify price is possible.
            if (priceRemind != null) {
                this.getNoticePriceTextView().setText("监控价" + PriceFormatter.format(product.getSiteId(), priceRemind));
            }
        }
        if(mTVFollow != null){
            mTVFollow.setTag(isFollowPrice ? 1 : (isAlreadyFollowPrice ? -1 : 0));
            if (isFollowPrice) {
                mTVFollow.setText(this.getString(R.string.detail_bottom_follow_text_of_followed));
            } else if (isAlreadyFollowPrice) {
                mTVFollow.setText(this.getString(R.string.detail_bottom_follow_text_of_no_more_followed));
            } else {
                mTVFollow.setText(this.getString(R.string.detail_bottom_follow_text_of_default));
            }
        }
    }

    /**
     * Button text rules: no product gives the plain label. With no coupon, a rebate chooses the
     * rebate label. A valid coupon gives the coupon label. An invalid coupon falls back to the
     * plain label.
     */
    protected void updateBuyButton() {
        if (mTVBuy == null) {
            return;
        }
        if (getProduct() == null) {
            mTVBuy.setText(R.string.detail_buy);
            return;
        }
        Coupon coupon = getProduct().getCoupon();
        Rebate rebate = getProduct().getRebate();
        if (coupon == null) {
            if (rebate != null) {
                mTVBuy.setText(R.string.detail_buy_with_rebate);
            } else {
                mTVBuy.setText(R.string.detail_buy);
            }
        } else if (coupon.valid) {
            mTVBuy.setText(R.string.detail_buy_with_coupon);
        } else {
            mTVBuy.setText(R.string.detail_buy);
        }
    }

    @OnClick(R2.id.detail_main) @Optional void onClickBack() {
        finish();
    }

    /**
     * [PRODUCT DETAIL EVENT]: APP 详情界面 点击 购买商品
     */
    @Optional @OnClick(R2.id.detail_bottom_buy_bt) void onClickBuy() {
        Analytics.create(this).event("900040");
        if (product != null) {
            new UploadLogViewModel.UploadLogBuilder(sessionId,product.getId(),product.getFrom()).clickBuy().upload();
        }
        getViewModel().buy(this, product, new ProductViewModel.BuyCallback() {
            @Override
            public void onEvent(Map<String, String> params) {
                if (params == null) {
                    params = new HashMap<>();
                }
                // fromPage replaces any "page" in the params, and the event is sent under
                // buyEventId.
                params.put("page", fromPage);
                Analytics request = Analytics.create(ProductActivity.this);
                for (String k: params.keySet()) {
                    request.param(k, params.get(k));
                }
                request.event(buyEventId);
            }
        });
    }

    @OnClick(R2.id.detail_bottom_share_bt) @Optional void onClickShare() {
        showShareDialog();
    }

    /**
     * The four notice hooks return null here. Subclasses with a price notice area override them.
     */
    protected View getNoticePriceView(){
        return null;
    }

    protected View getNoticePriceLayout(){
        return null;
    }

    protected View getNoticeButton(){
        return null;
    }

    protected TextView getNoticePriceTextView(){
        return null;
    }

    /**
     * Runs on each loaded product. The buy button and the image-search event are updated first.
     */
    private class ProductLoadedObserver extends WeakObserver<Product, ProductActivity> {
        public ProductLoadedObserver(ProductActivity activity) {
            super(activity);
        }

        @Override
        public void onChanged(Product data) {
            if (activityRef.get() == null) {
                return;
            }
            activityRef.get().handleSearchImageSwitch(data);
            IHistoryProductService service = (IHistoryProductService) ARouter.getInstance().build("/history/product/list/service").navigation();
            // History is recorded only after both coupon and price histories have loaded, so the
            // entry carries the coupon flag.
            if (data != null && data.isCouponLoaded() && data.isPriceHistoriesLoaded() && service != null){
                service.addHistory(data.getId(),data.getImageUrl(),data.getTitle(),data.getPrice(), data.hasCoupon());
            }
        }
    }

    /**
     * Shows the verification view for a verification request, reusing one view instance.
     */
    private class VerificationObserver extends WeakObserver<VerifyModel.VerificationResult, ProductActivity> {
        public VerificationObserver(ProductActivity activity) {
            super(activity);
        }

        @Override
        public void onChanged(VerifyModel.VerificationResult data) {
            if (activityRef.get() == null) {
                return;
            }
            if (data == null) {
                return;
            }
            if (activityRef.get().getViewModel() != null) {
                // Cleared before showing, so the same request is not shown again when the value is
                // delivered a second time.
                activityRef.get().getViewModel().getVerification().setValue(null);
            }
            if (mVerificationView == null) {
                mVerificationView = new VerificationView(activityRef.get());
            }
            mVerificationView.setCallBack(ProductActivity.this.new VerificationCallback(activityRef.get(), data));
            // The result's data is treated as VerificationData.
            mVerificationView.show(((VerificationData) data.data).getContent());
        }
    }

    private class ErrorObserver extends WeakObserver<Exception,ProductActivity>{
        public ErrorObserver(ProductActivity activity) {
            super(activity);
        }

        @Override
        public void onChanged(Exception obj) {
            if (activityRef.get() == null) {
                return;
            }
            // Loading is always dismissed. The toast appears only for errors that ErrorChecker
            // says to show.
            activityRef.get().dismissLoading();
            if (ErrorChecker.shouldShow(obj)){
                ToastView.make(activityRef.get(), 0, -1, obj.getMessage()).show();
            }
        }
    }

    /**
     * A non-null refresh state goes to the subclass first, then the follow button is updated.
     */
    private class RefreshStateObserver extends WeakObserver<Boolean, ProductActivity>{
        public RefreshStateObserver(ProductActivity activity) {
            super(activity);
        }

        @Override
        public void onChanged(Boolean data) {
            if (activityRef.get() == null) {
                return;
            }
            if (data == null) {
                return;
            }
            activityRef.get().onRefreshStateChanged(data);
            activityRef.get().updateFollowState();
        }
    }

    private class PriceProtectionObserver extends WeakObserver<Boolean, ProductActivity>{
        public PriceProtectionObserver(ProductActivity activity) {
            super(activity);
        }

        @Override
        public void onChanged(Boolean data) {
            if (activityRef.get() == null) {
                return;
            }
            if (data == null) {
                return;
            }
            // When price protection is disabled, the value is left as it is and not cleared.
            if(!activityRef.get().isPriceProtectionEnabled()){
                return;
            }
            IPriceProtectionSevice mPriceService = (IPriceProtectionSevice) ARouter.getInstance().
                    build("/price/protection/service").navigation();
            if (mPriceService != null) {
                mPriceService.showProtectionDialog(activityRef.get(),data);
            }
            // Reset to null after the dialog is shown, so it is shown only once.
            activityRef.get().viewModel.getPriceProtectionState().setValue(null);
        }
    }

    private class ReloadObserver extends WeakObserver<Boolean, ProductActivity>{
        public ReloadObserver(ProductActivity activity) {
            super(activity);
        }

        @Override
        public void onChanged(Boolean data) {
            if (activityRef.get() == null) {
                return;
            }
            if (data == null) {
                return;
            }
            // Only a true value triggers the reload hook, and only when price protection is
            // enabled.
            if(data){
                if(isPriceProtectionEnabled()){
                    ProductActivity.this.onReloadRequested();
                }
            }
        }
    }

    private class RebateObserver extends WeakObserver<Product, ProductActivity>{
        public RebateObserver(ProductActivity activity) {
            super(activity);
        }

        @Override
        public void onChanged(Product data) {
            if (activityRef.get() == null) {
                return;
            }
            // The adapter is updated before the checks, so a null product also clears it.
            activityRef.get().rebateAdapter.setProduct(data);
            if (data == null) {
                return;
            }
            Rebate rebate = data.getRebate();
            if (rebate == null) {
                return;
            }
            // The remaining branches only log, and only for logged-in users.
            if (!isLogin()) {
                return;
            }
            if (data.getRebate().isShowAction()) {
                if (!TextUtils.isEmpty(rebate.getRebateUrl())) {
                    // 兑换过了
                    Log.d(TAG,"onProductRebateChanged: 兑换过了");

                } else if (rebate.hasAction()) {
                    int type = rebate.getActionType();
                    switch (type){
                        case 2:
                            Log.d(TAG,"onProductRebateChanged: 需要展示领取");
                            break;
                        case 3:
                        case 4:
                            Log.d(TAG,"onProductRebateChanged: 需要展示兑换~2More");
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    private class CollectObserver extends WeakObserver<Boolean, ProductActivity>{
        public CollectObserver(ProductActivity activity) {
            super(activity);
        }

        @Override
        public void onChanged(Boolean data) {
            if (activityRef.get() == null) {
                return;
            }
            if (data == null) {
                return;
            }
            // Each non-null collect result marks the collection list for refresh and logs collect
            // or uncollect.
            activityRef.get().updateFollowState();
            activityRef.get().onCollectionChanged(data);
            activityRef.get().dismissLoading();
            activityRef.get().updateFollowState();
            ICollectService service = (ICollectService) ARouter.getInstance().build("/users/collection/service").navigation();
            if (service != null) {
                service.setNeedRefresh(true);
            }
            if (data) {
                Analytics.create(activityRef.get()).param("page", fromPage).event("900003");
                // The third argument is false when the follow came from the task tip. That flow
                // shows its own tip over the popup and then clears the flag.
                followPopup.show(activityRef.get(), mTVFollow, !followAfterLogin);
                if (followAfterLogin) {
                    followAfterLogin = false;
                    showTaskTip(followPopup.getContentLayout(), getResources().getDimensionPixelSize(R.dimen.qb_px_25), getResources().getDimensionPixelSize(R.dimen.qb_px_45) / 2, new GWDBaseActivity.TipCallback() {
                        @Override
                        public void onDismiss() {
                            followPopup.dismiss();
                        }

                        @Override
                        public void onTipClick() {
                            // Tapping the tip opens the price alert and closes the popup.
                            openPriceAlert();
                            followPopup.dismiss();
                        }
                    });
                }
            } else {
                Analytics.create(activityRef.get()).param("page", fromPage).event("900004");
            }
        }
    }

    /**
     * Handles each product whose coupons have loaded.
     */
    private class CouponLoadedObserver implements Observer<Product> {
        private WeakReference<ProductActivity> activityRef;

        public CouponLoadedObserver(ProductActivity activity) {
            this.activityRef= new WeakReference<>(activity);
        }

        @Override
        public void onChanged(Product data) {
            if (activityRef.get() == null) {
                return;
            }
            // data must not be null. The loaded flag is set before it is passed on, so
            // ProductLoadedObserver's history check can see it.
            data.setCouponLoaded(true);
            // Also fed into the rebate stream, so RebateObserver runs before the coupon adapter is
            // updated.
            activityRef.get().getViewModel().getRebateProduct().setValue(data);
            activityRef.get().showProductCoupons(data);
        }
    }

    /**
     * Updates the buy button on every load. The image-search event is logged once per session,
     * when the product has the switch on.
     */
    protected void handleSearchImageSwitch(Product data) {
        updateBuyButton();
        if (!searchImageLogged && data != null && data.isSearchImageSwitch()) {
            Analytics.create(this).event("2500001");
            this.searchImageLogged = true;
        }
    }

    /**
     * Gives the price history adapter the current product field. The base class does not read
     * extra.
     */
    protected void updatePriceHistoryAdapter(Map<String, Object> extra) {
        if (priceHistoryAdapter != null) {
            priceHistoryAdapter.setProduct(product);
        }
    }

    private class PriceHistoryDataObserver implements Observer<Map<String, Object>> {
        private WeakReference<ProductActivity> activityRef;

        public PriceHistoryDataObserver(ProductActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onChanged(Map<String, Object> extra) {
            if (activityRef.get() == null) {
                return;
            }
            // 价格走势图
            activityRef.get().updatePriceHistoryAdapter(extra);
            // 底部登录
            if (activityRef.get().isBottomLoginVisible()) {
                if (activityRef.get().product == null) {
                    if (activityRef.get().mBottomLoginLayout != null) activityRef.get().mBottomLoginLayout.setVisibility(View.GONE);
                    return;
                }
                if (!activityRef.get().product.isPriceProtected()) {
                    if (activityRef.get().mBottomLoginLayout != null) activityRef.get().mBottomLoginLayout.setVisibility(View.GONE);
                    return;
                }
                if (activityRef.get().mBottomLoginLayout != null) activityRef.get().mBottomLoginLayout.setVisibility(activityRef.get().isLogin() ? View.GONE : View.VISIBLE);
            } else {
                if (activityRef.get().mBottomLoginLayout != null) activityRef.get().mBottomLoginLayout.setVisibility(View.GONE);
            }
        }
    }
}

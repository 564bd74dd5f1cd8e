/*
 * Base screen for one product's details. onCreate binds the views and builds the popups: the
 * overflow menu, share sheet, history panel, price chart, SKU dialog and follow popup. It then
 * creates the subclass's view model and attaches weak-reference observers to its LiveData. After
 * that it sets up a RecyclerView whose sections sit in one delegate adapter, and applies the
 * DetailBaseParam stored in GWDParamManager under the subclass's key. applyDetailParam resets
 * per-product state, stores the product (which reports a browse task and records history) and asks
 * the view model for coupons and follow state. The results come back through the observers, which
 * fill the coupon, rebate and price-history adapters, update the follow and buy buttons and send
 * tracking events. Most click handlers read the shared product field and return early when it is
 * null.
 */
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
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.activity.adapter.CouponAdapter;
import com.gallavan.app.detail.activity.adapter.PriceHistoryAdapter;
import com.gallavan.app.detail.activity.adapter.RebateAdapter;
import com.gallavan.app.detail.activity.view.DetailBottomLoginLayout;
import com.gallavan.app.detail.activity.dialog.SKUDialog;
import com.gallavan.app.detail.activity.view.SKUView;
import com.gallavan.app.detail.activity.vm.ProductViewModel;
import com.gallavan.app.detail.widget.FollowPopupView;
import com.gallavan.app.detail.widget.HistoryView;
import com.gallavan.app.detail.widget.PriceProtectionTipView;
import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.Notify;
import com.gallavan.app.enty.PriceHistory;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.ProductDetailResult;
import com.gallavan.app.enty.PromoHistory;
import com.gallavan.app.enty.PromoPlan;
import com.gallavan.app.enty.Rebate;
import com.gallavan.app.enty.Task;
import com.gallavan.app.enty.UrlProduct;
import com.gallavan.app.enty.ZDMProduct;
import com.gallavan.app.provider.IProductDetailProvider;
import com.gallavan.app.router.ICollectService;
import com.gallavan.app.router.IPriceProtectionSevice;
import com.gallavan.core.adapter.OverMenuAdapter;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.exception.ExceptionManager;
import com.gallavan.core.model.ShareModel;
import com.gallavan.core.router.GWDParamManager;
import com.gallavan.core.router.ProductRouter;
import com.gallavan.core.router.RouterManager;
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
import com.gallavan.core.util.Tracker;
import com.gallavan.core.util.GWDHelper;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.util.List2String;
import com.gallavan.core.util.Md5Utils;
import com.gallavan.core.util.GWDLoger;
import com.gallavan.core.view.GWDLoadingLayout;
import com.gallavan.core.view.GWDMenu;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.GWDShareViewNew;
import com.gallavan.core.view.GWDToast;
import com.gallavan.core.view.chart.PirceHistoryLineChartHorizontalView;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gallavan.core.vm.UploadLogViewModel;
import com.gallavan.router.history.IHistoryProductService;
import com.dalrarix.router.GoRouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import kotlin.Unit;

/**
 * VM lets getViewModel() return the subclass's own view model type. A subclass supplies the
 * layout, the view model, the param key and initViews(), and may override the hooks that return
 * null, false or nothing here.
 */
@Deprecated
public abstract class ProductActivity<VM extends ProductViewModel>
        extends CommonBaseMVPActivity
        implements OverMenuAdapter.Callback,
        GWDShareViewNew.Callback,
        FollowPopupView.Callback {

    @Nullable
    @BindView(R.id.smartRefreshLayout) SmartRefreshLayout mSmartRefreshLayout;
    @Nullable
    @BindView(R.id.collection) TextView mTVFollow;
    @Nullable
    @BindView(R.id.buy) TextView mTVBuy;
    @Nullable
    @BindView(R.id.detail_bottom_login_layout) DetailBottomLoginLayout mBottomLoginLayout;

    @Nullable
    @BindView(R.id.recycler_view) GWDRecyclerView recyclerView;
    @Nullable
    @BindView(R.id.app_bar) View mAppBar;

    /**
     * Overflow menu built from buildOverMenuItems(); onMenuItemClick dismisses it before it runs
     * the chosen action.
     */
    protected GWDMenu overMenu;
    /**
     * Full-screen price chart that onExpandChartLineView fills and shows; closeChartView and the
     * back key dismiss it.
     */
    protected PirceHistoryLineChartHorizontalView priceHistoryChart;

    /**
     * Single RecyclerView adapter that hosts every section. initDelegateAdapter replaces it
     * together with the section list below.
     */
    private GWDDelegateAdapter delegateAdapter;
    /**
     * Sections in display order. getDelegateAdapterOffset and indexOfDelegateAdapter read this
     * list, and addDelegateAdapter hands a copy of it to delegateAdapter.
     */
    private List<GWDDelegateAdapter.Adapter> delegateAdapters;
    /**
     * These three adapters are replaced by each initAdapters() call; the old instance is given a
     * null product first.
     */
    private PriceHistoryAdapter priceHistoryAdapter;
    private CouponAdapter couponAdapter;
    private RebateAdapter rebateAdapter;

    /**
     * Current product. setProduct and onActivityResult replace it, and most handlers and the
     * share, rebate and follow logic read it.
     */
    private Product product;
    private GWDLoadingLayout loadingLayout;
    /**
     * Created only after the first applyDetailParam in onCreate, so that first call finds it null
     * and skips resetSelectionState.
     */
    private SKUDialog skuView;
    private VirtualLayoutManager layoutManager;

    private PriceProtectionTipView priceTipView;

    /**
     * fromPage and the event ids below are copied from the applied param. An empty event id means
     * the matching Tracker event is not sent.
     */
    protected String fromPage;
    protected String buyEventId;
    protected String couponEventId;
    protected String marketEventId;
    protected String showCouponEventId;

    /**
     * Stays null when createViewModel() returns null; then no observers are attached and every
     * view-model call below is skipped.
     */
    private VM viewModel;
    /**
     * Rebate event ids are not set in this class; showProductCoupons and RebateListener skip
     * events whose id is empty.
     */
    protected String jdRebateEventId;
    protected String taobaoRebateEventId;
    protected String taobaoRebateClickEventId;
    protected String jdRebateClickEventId;
    /**
     * The two pending flags let the coupon and rebate impression events fire at most once per
     * applied param. applyDetailParam sets both back to true.
     */
    private boolean couponEventPending = true;
    private boolean rebateEventPending = true;

    private HistoryView historyView;
    private GWDShareViewNew shareDialog;
    /**
     * Becomes true once setProduct has reported the browse task, so later setProduct calls for the
     * same param, such as the one in onActivityResult, report nothing. applyDetailParam clears it
     * before it stores a new product.
     */
    private boolean taskMode;
    private boolean searchImageLogged = false;
    /**
     * Counts price-history expand clicks since the last param. The expand event is sent from the
     * second click on: the first click sees 0 and only raises the count to 1.
     */
    private int rebateClickCount;
    /**
     * Last rebate status reported to tracking, with -1 meaning none yet. A status of 2 or 3 seen
     * for the first time fires its event, and a repeat of the same status is ignored.
     */
    protected int rebateStatus = -1;
    protected int secondaryRebateStatus = -1;
    /**
     * Limits the price-history scroll upload log to once per applied param.
     */
    private boolean analysisLogged = false;
    /**
     * Written by the price-history touch callback and read by the RecyclerView scroll listener.
     */
    private boolean recyclerScrolling;
    /**
     * MD5 of "<id or fromPage>:<millis>", made again by each applyDetailParam and passed to every
     * UploadLogViewModel builder.
     */
    protected String sessionId = null;
    private FollowPopupView followPopup;

    //跳转登录标识
    private boolean followAfterLogin = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate so the adapter getters already return objects. The call
        // further down replaces them once views are bound.
        initAdapters();
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        ButterKnife.bind(this);
        if (mBottomLoginLayout != null) {
            mBottomLoginLayout.setCallback(new LoginCallback(this));
        }
        // When the subclass wants a top margin, the content view is padded by the status-bar
        // height and the history panel's status is toggled below to match.
        if (needMarginTop()) {
            findViewById(android.R.id.content).setPadding(0, LayoutUtils.statusBarHeight(), 0, 0);
        }
        loadingLayout = new GWDLoadingLayout(this);
        //刷新屏幕
        if (mSmartRefreshLayout != null) {
            // The listener is attached only when the refresh layout exists, which is why the
            // refresh callbacks can use mSmartRefreshLayout without a null check.
            mSmartRefreshLayout.setOnRefreshListener(new HistoryRefreshListener(this));
        }
        priceTipView = new PriceProtectionTipView(this);
        priceTipView.setCallBack(new PriceProtectionTipListener(this));

        historyView = new HistoryView(this);
        historyView.setCallBack(new HistoryListener(this));
        if (needMarginTop()) {
            historyView.toggleStatus();
        }
        List<OverMenuAdapter.Menu> menuItems = buildOverMenuItems();
        OverMenuAdapter overMenuAdapter = new OverMenuAdapter(menuItems);
        overMenuAdapter.setCallback(this);
        // The menu is sized by item count, so adding an entry in buildOverMenuItems also sizes the
        // popup.
        GWDMenu gwdMenu = new GWDMenu(this, menuItems.size());
        gwdMenu.setAdapter(overMenuAdapter);
        overMenu = gwdMenu;

        shareDialog = new GWDShareViewNew(this);
        shareDialog.setCallback(this);

        priceHistoryChart = new PirceHistoryLineChartHorizontalView(this);
        priceHistoryChart.setCallBack(new PriceChartListener(this));

        followPopup = new FollowPopupView(this);
        followPopup.setCallback(this);

        // Observers are attached before the param is applied at the end of onCreate, so the
        // requests that applyDetailParam starts report back to them.
        viewModel = createViewModel();
        if (viewModel != null) {
            viewModel.getPriceHistoryLiveData().observe(this, new PriceHistoryDataObserver(this));
            viewModel.getCouponAndPromosLiveData().observe(this, new CouponLoadedObserver(this));
            viewModel.getRebateProductLiveData().observe(this, new RebateObserver(this));
            viewModel.getLoadingLayoutLiveData().observe(this, new RefreshStateObserver(this));
            viewModel.getFollowToggleLiveData().observe(this, new CollectObserver(this));
            viewModel.getFollowToggleErrorLiveData().observe(this, new ErrorObserver(this));
            viewModel.getNeedSameSimilarDataLoadLiveData().observe(this, new ReloadObserver(this));
            // The tip LiveData is seeded with false after its observer is attached. When price
            // protection is enabled, PriceProtectionObserver sets it back to null after handling
            // it, so the next true or false arrives as a change.
            viewModel.getShowWorthTipLiveData().observe(this, new PriceProtectionObserver(this));
            viewModel.getCouponPriceHistorySameSimilarLoadFinishedLiveData().observe(this, new ProductLoadedObserver(this));
            viewModel.getShowWorthTipLiveData().setValue(false);
            viewModel.getSetNotifyTaskPointLiveData().observe(this, new PriceDropNoticeObserver(this));
            // SKU data goes to onProductChanged first. Then, if the product has no default SKU and
            // a promo-plan list, one event fires, and a second fires when there is more than one
            // plan. Example: with 3 plans both fire; with 1 plan only the first does.
            viewModel.getSkuLiveData().observe(this, new Observer<Product>() {
                @Override
                public void onChanged(Product product) {
                    onProductChanged(product);
                    if (!product.hasDefaultSku()) {
                        List<PromoPlan> list = product.getPromoPlans();
                        if (list != null) {
                            Tracker.with(ProductActivity.this).param("position", fromPage).event("900045");
                            if (list.size() > 1) {
                                Tracker.with(ProductActivity.this).param("position", fromPage).event("900046");
                            }
                        }
                    }
                }
            });
            this.bindViewModel();
        }
        // A new manager is made for each activity. The delegate adapter built with it is replaced
        // a few lines later by initDelegateAdapter.
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext());
        delegateAdapter = new GWDDelegateAdapter(layoutManager);
        if (recyclerView != null) {
            delegateAdapters = new ArrayList<>();
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(delegateAdapter);
        }
        // Stored before initDelegateAdapter, which builds its adapter from getLayoutManager().
        this.layoutManager = layoutManager;
        this.initDelegateAdapter();
        this.initAdapters();
        this.initViews();
        if (recyclerView != null) {
            // While the price-history view is not marked as scrolling, any list scroll cancels the
            // chart's touch state with cancelTouch(true).
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (!recyclerScrolling) {
                        getPriceHistoryAdapter().cancelTouch(true);
                        recyclerScrolling = false;
                    }
                }
            });
        }
        // The param is looked up by the subclass's key. With the base key of null, nothing is
        // applied unless the manager returns a DetailBaseParam for null.
        Object object = GWDParamManager.shared().get(this.getDetailParamKey());
        if (object instanceof DetailBaseParam) {
            this.applyDetailParam((DetailBaseParam) object);
        }
        skuView = new SKUDialog(this);
        skuView.setCallback(new SkuSelectListener(this));
        // The notice button opens the follow editor with request code 12303, whose result
        // onActivityResult handles.
        if (getNoticeButton() != null) {
            getNoticeButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouterManager.shared().updateFollow(ProductActivity.this, product, null, fromPage, 12303, null);
                }
            });
        }
    }

    /**
     * Reuses this activity for a new product: it builds a fresh section list and fresh adapters,
     * runs initViews again, and applies whatever param is stored under the key.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.initDelegateAdapter();
        this.initAdapters();
        this.initViews();
        Object object = GWDParamManager.shared().get(this.getDetailParamKey());
        if (object instanceof DetailBaseParam) {
            this.applyDetailParam((DetailBaseParam) object);
        }
    }

    /**
     * Each return to the screen with a known product asks again for coupons, promos and follow
     * state. Task guides are shown only when the screen was opened from a task.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (product != null && getViewModel() != null)  {
            getViewModel().requestCouponAndPromo(product, null, false, true, null);
            getViewModel().checkFollowState(product);
        }
        if (isFromTask()) {
            // Task id "9" shows the share-task guide on the menu icon, only on the task's first
            // run. A tap outside marks the task running; a tap on the icon opens the menu, where
            // onShareLayoutShowed continues the guide.
            if ("9".equals(getGallaVanTaskId())) {
                ITaskService taskService = GoRouter.getInstance().getService(ITaskService.class);
                if (taskService != null && taskService.isFirstRunTask(Task.E.ShareDp.getTag())) {
                    View menuView = findViewById(R.id.menu_icon);
                    createGuide(menuView, 1, -getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_20) , getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_22), new GWDBaseActivity.GuideCallback() {
                        @Override
                        public void onClickClipBlank() {
                            taskService.putRunningTask(Task.E.ShareDp.getTag());
                        }

                        @Override
                        public void onClickClipPosition() {
                            onClickMenu(menuView);
                        }
                    });
                }
            }
            // The pattern matches only the whole id "6" or "8". Example: "68" and "16" do not
            // match.
            if (!TextUtils.isEmpty(getGallaVanTaskId()) && Pattern.compile("^(6|8)$").matcher(getGallaVanTaskId()).find()) {
                ITaskService taskService = GoRouter.getInstance().getService(ITaskService.class);
                if (taskService != null) {
                    if (taskService.isFirstRunTask(Task.E.SetDpNotice.getTag()) || taskService.isFirstRunTask(Task.E.CollectDp.getTag())) {
                        createGuide(findViewById(R.id.collection), getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_23) , -getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_5), new GWDBaseActivity.GuideCallback() {
                            @Override
                            public void onClickClipBlank() {
                                taskService.putRunningTask(Task.E.SetDpNotice.getTag());
                                taskService.putRunningTask(Task.E.CollectDp.getTag());
                            }

                            @Override
                            public void onClickClipPosition() {
                                // A collected product only refreshes the follow button. Otherwise
                                // followAfterLogin is set, so that CollectObserver shows the
                                // follow popup with its own guide once the follow succeeds.
                                if (product.isCollected()) {
                                    updateFollowState();
                                } else {
                                    //跳转完登录需要打开弹框标识
                                    followAfterLogin = true;
                                    onClickFollowLayout();
                                }
                                // Both task tags are marked running whichever branch ran above.
                                taskService.putRunningTask(Task.E.SetDpNotice.getTag());
                                taskService.putRunningTask(Task.E.CollectDp.getTag());
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Continues the share-task guide on the menu's share entry. Tapping it marks the task running,
     * closes the menu and opens the share sheet.
     */
    @Override
    public void onShareLayoutShowed(View view) {
        if ("9".equals(getGallaVanTaskId()) && isFromTask()) {
            ITaskService taskService = GoRouter.getInstance().getService(ITaskService.class);
            if (taskService != null && taskService.isFirstRunTask(Task.E.ShareDp.getTag())) {
                createGuide(view, 0, 0, new GWDBaseActivity.GuideCallback() {
                    @Override
                    public void onClickClipBlank() {
                        taskService.putRunningTask(Task.E.ShareDp.getTag());
                    }

                    @Override
                    public void onClickClipPosition() {
                        taskService.putRunningTask(Task.E.ShareDp.getTag());
                        if (overMenu != null) {
                            overMenu.dismiss();
                        }
                        showShareDialog();
                    }
                });
            }
        }
    }

    /**
     * Reports a share task with the product id. The callback marks the task running and, when no
     * error occurred and tasks came back, shows the go-task view for task "9" and a points toast
     * with the first task's points. The tracking event at the end is sent even when the service is
     * missing.
     */
    @Override
    protected void onSharedSuccess() {
        super.onSharedSuccess();
        ITaskService taskService = GoRouter.getInstance().getService(ITaskService.class);
        if (taskService != null) {
            String simpleName = getClass().getSimpleName();
            Task.E taskType = Task.E.ShareDp;
            Product current = product;
            taskService.updateEvent(simpleName, taskType, null, current == null ? null : current.getId(), null,
                    new ITaskService.OnUploadTaskCallback() {
                        @Override
                        public void onUploadTaskDone(List<Task> results, int errCode, Exception error) {
                            taskService.putRunningTask(Task.E.ShareDp.getTag());
                            if (error != null) {
                                return;
                            }
                            if (isFromTask() && "9".equals(getGallaVanTaskId()) && results != null && !results.isEmpty()) {
                                Map<String, String> params = new HashMap<>();
                                params.put("fromPage", pageTag());
                                taskService.showGoTaskView(ProductActivity.this, params);
                            }
                            if (results != null && !results.isEmpty()) {
                                int points = results.get(0).getPoint();
                                taskService.showPointToast(ProductActivity.this, "商品分享成功", points);
                            }
                        }
                    });
        }
        Tracker.with(this).event("900005");
    }

    /**
     * Key for the DetailBaseParam in GWDParamManager. Subclasses override this. The null returned here
     * means no param is applied.
     */
    protected String getDetailParamKey() {
        return null;
    }

    /**
     * onCreate and onNewIntent call this before initAdapters and initViews, so sections added
     * after it go into a new, empty list and adapter.
     */
    protected void initDelegateAdapter() {
        delegateAdapters = new ArrayList<>();
        delegateAdapter = new GWDDelegateAdapter(getLayoutManager());
        recyclerView.setAdapter(delegateAdapter);
    }

    protected abstract void initViews();

    /**
     * Each old adapter gets a null product before it is replaced, so it drops its reference to the
     * previous product.
     */
    protected void initAdapters() {
        if (priceHistoryAdapter != null) {
            priceHistoryAdapter.setProduct(null);
        }
        priceHistoryAdapter = new PriceHistoryAdapter();
        priceHistoryAdapter.setCallback(new PriceHistoryListener(this));

        if (couponAdapter != null) {
            couponAdapter.setProduct(null);
        }
        couponAdapter = new CouponAdapter();
        couponAdapter.setCallback(new CouponClickListener(this));

        if (rebateAdapter != null) {
            rebateAdapter.setProduct(null);
        }
        rebateAdapter = new RebateAdapter();
        rebateAdapter.setCallback(new RebateListener(this));
    }

    protected boolean isTaskInProgress() {
        return taskMode;
    }

    /**
     * Hook called with the new rebate URL after a points exchange succeeds.
     */
    protected void onRebateExchanged(String event) {

    }

    /**
     * Returns false only when there is no product or no rebate; every other path acts and returns
     * true. The order: a forced call opens the product URL; a rebate flagged both point-enabled
     * and usePoint is exchanged for points; a non-empty rebate URL is opened and registered for
     * price protection; otherwise the product URL is opened.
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
        if (rebate.isEnAbleUsePoint() && rebate.isUsePoint()) {
            this.exchangeRebate();
            return true;
        }
        String rebateUrl = rebate.getUrl();
        if (!TextUtils.isEmpty(rebateUrl)) {
            UrlRouterManager.getInstance().openUrl(this, rebateUrl);
            if (product != null) {
                // Registers price protection with the rebate's pid. requestPriceProtection returns
                // without a call when the user is not logged in.
                requestPriceProtection(product.getId(), product.getTitle(), product.getImageUrl(), product.getUrl(), rebate.getPid(), null);
            }
            return true;
        }
        this.routeProductUrl();
        return true;
    }

    /**
     * Sums the item counts of the sections before the given one. Example: with counts 2, 5 and 3,
     * the third section starts at 7. An adapter not in the list gives 0.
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

    /**
     * Spends points on the rebate through iTaskService, passing the product's id, source, rebate
     * pid, point price, price, title, URL, image and param map.
     */
    private void exchangeRebate() {
        // Nothing is exchanged when the product, the rebate or the task service is missing.
        if (getProduct() == null) {
            return;
        }
        Rebate rebate = getProduct().getRebate();
        if (rebate == null || iTaskService == null) {
            return;
        }
        iTaskService.pointsCostRebate(
                getProduct().getId(),
                getProduct().getFrom(),
                rebate.getPid(),
                rebate.getPointPrice(),
                rebate.getPrice(),
                getProduct().getTitle(),
                getProduct().getUrl(),
                getProduct().getImageUrl(),
                getProduct().getParamMap(),
                new ITaskService.OnPointsCostListener() {
                    @Override
                    public void onPointsCost(ITaskService.PointCost result, Exception error) {
                        // Network failures and other failures show different toasts, and neither
                        // changes the rebate.
                        if (error != null) {
                            if (ExceptionManager.isNetErr(error)) {
                                Toast.makeText(ProductActivity.this, "请检查您的网络~", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(ProductActivity.this, "积分兑换失败~", Toast.LENGTH_SHORT).show();
                            }
                            return;
                        }
                        // The rebate is updated in place: usePoint false plus a URL means the next
                        // handleRebate opens that URL instead of exchanging again.
                        getProduct().getRebate().setPid(result.getPid());
                        getProduct().getRebate().setUsePoint(false);
                        getProduct().getRebate().setUrl(result.getRebateUrl());
                        if (couponAdapter != null) {
                            couponAdapter.notifyDataSetChanged();
                        }
                        if (rebateAdapter != null) {
                            rebateAdapter.notifyDataSetChanged();
                        }
                        onRebateExchanged(result.getRebateUrl());
                    }
                }
        );
    }

    /**
     * Hook that RebateListener calls just before handleRebate when the product rebate is tapped.
     */
    protected void onRebateRefresh() {

    }

    protected int indexOfDelegateAdapter(GWDDelegateAdapter.Adapter adapter) {
        return delegateAdapters.indexOf(adapter);
    }

    /**
     * Does nothing until delegateAdapter exists. The adapter gets a new list each time, so it sees
     * later sections only on the next add.
     */
    protected void addDelegateAdapter(GWDDelegateAdapter.Adapter adapter) {
        if (delegateAdapter == null) {
            return;
        }
        if (delegateAdapters == null) {
            delegateAdapters = new ArrayList<>();
        }
        delegateAdapters.add(adapter);
        delegateAdapter.setAdapters(new ArrayList<DelegateAdapter.Adapter>(delegateAdapters));
    }

    /**
     * Scrolls to the position with a zero offset through the shared VirtualLayoutManager.
     */
    protected void scrollToPosition(int position) {
        RecyclerViewUtil.scrollPositionOffset(this, position, 0, false, layoutManager);
    }

    protected void setTaskMode(boolean taskMode) {
        this.taskMode = taskMode;
    }

    /**
     * Stores the product, reports the browse task once per param while taskMode is false, attaches
     * a callback and adds the product to browsing history.
     */
    public void setProduct(Product product) {
        this.product = product;

        // [ITEM DETAIL]：APP 商品详情页面
        ITaskService taskService = GoRouter.getInstance().getService(ITaskService.class);
        if (product != null && taskService != null && !this.isTaskInProgress()) {
            taskService.updateEvent(this.getClass().getSimpleName(),
                    Task.E.ItemDp,
                    null, product.getId(), null,
                    new ITaskService.OnUploadTaskCallback() {
                        @Override
                        public void onUploadTaskDone(List<Task> results, int errCode, Exception error) {
                            taskService.putRunningTask(Task.E.ItemDp.getTag());
                            if (error != null) {
                                return;
                            }
                            if (isFromTask() && results != null && !results.isEmpty()) {
                                if (taskService != null) {
                                    Map<String, String> params = new HashMap<>();
                                    params.put("fromPage", pageTag());
                                    taskService.showGoTaskView(ProductActivity.this, params);
                                }
                            }
                            // Only the first returned task is read. With atimes above 0 it shows a
                            // points toast with today's count, and the go-task view when opened
                            // from a task; otherwise it shows progress as count against target.
                            if (results != null && !results.isEmpty()) {
                                Task obj = results.get(0);
                                int total = obj.getProgress();
                                int day = obj.getTarget();
                                if (obj.getAtimes() > 0) {
                                    taskService.showPointToast(ProductActivity.this, String.format("今日已浏览%d个商品详情页", total), obj.getPoint());
                                    if (isFromTask()) {
                                        Map<String, String> params = new HashMap<>();
                                        params.put("fromPage", pageTag());
                                        taskService.showGoTaskView(ProductActivity.this, params);
                                    }
                                } else {
                                    taskService.showTaskProgress(ProductActivity.this, "浏览", total, day);
                                }
                            }
                        }
                    });
            // Set as soon as the request is sent, not in the callback, so a second setProduct
            // before the reply does not report again.
            this.setTaskMode(true);
        }

        if (product != null) {
            product.setCallback(new Product.Callback() {
            });
        }
        // Adds the product to history; ProductLoadedObserver adds it again after coupons and price
        // histories are loaded.
        IHistoryProductService service = GoRouter.getInstance().getService(IHistoryProductService.class);
        if (service != null && product != null){
            service.addProductToHistory(product.getId(),product.getImageUrl(),product.getTitle(),product.getPrice(), product.hasCoupon());
        }
    }

    /**
     * Hook called with each SKU product from the view model, before the promo-plan events.
     */
    protected void onProductChanged(Product product) {
    }

    protected Product getProduct() {
        return product;
    }

    /**
     * Hook for a SKU submit. It gets the selected names joined by "、" and the dialog's event
     * string.
     */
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

    public SKUDialog getSkuView() {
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

    /**
     * Sent as fromPage to the go-task view from the task callbacks.
     */
    @Override
    public String pageTag() {
        return "detail_product";
    }

    protected abstract int getLayoutResId();

    protected abstract VM createViewModel();

    protected abstract void bindViewModel();

    protected HistoryView getHistoryView() {
        return historyView;
    }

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
            loadingLayout.startLoading(this);
        }
    }

    /**
     * With false, PriceProtectionObserver and ReloadObserver do nothing.
     */
    protected boolean isPriceProtectionEnabled() {
        return false;
    }

    /**
     * Hook that ReloadObserver calls when a reload is signalled and price protection is enabled.
     */
    protected void onReloadRequested() {
    }
    private void showShareDialog() {
        if (shareDialog != null) {
            shareDialog.show();
        }
    }

    /**
     * With false, PriceHistoryDataObserver and onActivityResult do not show the bottom login bar.
     */
    protected boolean isBottomLoginVisible() {
        return false;
    }

    /**
     * Returns at once on a null param. Otherwise it clears the per-product logging flags, SKU
     * selection, task mode, rebate counters and statuses, and takes the task flags and event ids
     * from the param.
     */
    protected void applyDetailParam(DetailBaseParam param) {
        if (param == null) {
            return;
        }
        sessionId = null;
        this.searchImageLogged = false;
        this.analysisLogged = false;
        if (skuView != null) {
            skuView.resetSelectionState();
        }
        setTaskMode(false);
        setFromTask(param.isFromTask());
        setGallaVanTaskId(param.getTaskId());
        rebateClickCount = 0;
        // A product in the intent extra "product" wins over the param's product.
        Product display = getIntent().getParcelableExtra("product");
        if (display == null) {
            display = param.getProduct();
        }
        // Without a product the session id is built from fromPage, which at this point still holds
        // the previous param's value (null on the first apply), because it is assigned below.
        if (display != null) {
            sessionId = Md5Utils.getVal_UTF8(display.getId() + ":" + Calendar.getInstance().getTime().getTime());
        } else {
            sessionId = Md5Utils.getVal_UTF8(fromPage + ":" + Calendar.getInstance().getTime().getTime());
        }
        setProduct(display);
        this.fromPage = param.getFromPage();
        // An empty fromPage falls back to the in-app label, so tracking calls always get a page
        // value.
        if (TextUtils.isEmpty(this.fromPage)) {
            this.fromPage = "应用内";
        }
        this.buyEventId = param.getBuyEventId();
        this.couponEventId = param.getCouponEvenId();
        this.marketEventId = param.getMarketEventId();
        this.showCouponEventId = param.getShowCouponEventId();

        this.rebateEventPending = true;
        this.couponEventPending = true;
        rebateClickCount = 0;
        rebateStatus = -1;
        secondaryRebateStatus = -1;
        if (getViewModel() != null) {
            getViewModel().updateProduct(product);
        }
        refreshProductViews();
        // Any open chart belongs to the previous product, so it is closed.
        if (priceHistoryChart != null) {
            priceHistoryChart.dismiss();
        }
    }

    /**
     * Refreshes the follow button, closes the SKU dialog and hands the product to the view model.
     * With a product it also asks for coupons, promos and follow state, whose answers come back
     * through the observers.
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
            getViewModel().updateProduct(this.product);
            if (this.product != null) {
                getViewModel().requestCouponAndPromo(this.product, null, false, true, null);
                getViewModel().checkFollowState(this.product);
            }
        }
    }

    /**
     * Gives Market.Type.None when there is no product or no market, so callers can switch on the
     * result without null checks.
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

    /**
     * Back closes the top overlay first, in order: history panel, price chart, SKU dialog. Only
     * when none is open does the screen close.
     */
    @Override
    public void onBackPressed() {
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
     * The keys must match the cases in onMenuItemClick(Menu). A key without a case only dismisses
     * the menu.
     */
    protected List<OverMenuAdapter.Menu> buildOverMenuItems() {
        // Six entries in display order; each key is matched by the switch in
        // onMenuItemClick(Menu).
        List<OverMenuAdapter.Menu> items = new ArrayList<>();
        items.add(new OverMenuAdapter.Menu("home", getString(com.wg.module_core.R.string.home), com.wg.module_core.R.mipmap.over_menu_home));
        items.add(new OverMenuAdapter.Menu("search", getString(com.wg.module_core.R.string.search), com.wg.module_core.R.mipmap.over_menu_search));
        items.add(new OverMenuAdapter.Menu("share", getString(com.wg.module_core.R.string.share), com.wg.module_core.R.mipmap.over_menu_share));
        items.add(new OverMenuAdapter.Menu("collect", getString(com.wg.module_core.R.string.collection), com.wg.module_core.R.mipmap.over_menu_collection));
        items.add(new OverMenuAdapter.Menu("feedback", getString(com.wg.module_core.R.string.feedback), com.wg.module_core.R.mipmap.over_menu_feedback));
        items.add(new OverMenuAdapter.Menu("histories", getString(com.wg.module_core.R.string.look_histories), com.wg.module_core.R.mipmap.over_menu_look_history));
        return items;
    }

    /**
     * Handles three things: the login result for following (12302), the bottom login bar's
     * visibility, and the follow-editor result (12303).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful login started by onClickFollowLayout retries the follow.
        if (requestCode == 12302 && resultCode == Activity.RESULT_OK) {
            onClickFollowLayout();
        }

        if (isBottomLoginVisible() && mBottomLoginLayout != null) {
            mBottomLoginLayout.setVisibility(hasLogined() ? View.GONE : View.VISIBLE);
        }

        // The editor's updated product is read from IParamManager under "PRODUCT", not from the
        // result intent. The intent only has to be non-null.
        if (requestCode == 12303 && resultCode == Activity.RESULT_OK && data != null) {
            IParamManager iParamManager = GoRouter.getInstance().getService(IParamManager.class);
            Product product = null;
            if (iParamManager != null) {
                product = iParamManager.getObj("PRODUCT", Product.class);
            }
            if (product == null) {
                return;
            }
            // A missing threshold or one of 0 or less means no reminder was set, and nothing
            // changes. Example: a threshold of 0.0 returns here.
            Double priceThreshold = product.getNotify() == null ? null : product.getNotify().getThreshold();
            if (priceThreshold == null || priceThreshold <= 0) {
                return;
            }
            // A positive threshold marks the product collected and stores it. Because taskMode is
            // already true, setProduct does not report the browse task again.
            product.setCollected(true);
            product.setFollowMarket(product.getFollowMarket());
            this.setProduct(product);
            Map<String, String> params = new HashMap<>();
            params.put("action", "collect");
            Tracker.with(this).param("page", this.fromPage).event("900007");
            GWDToast.make(this, 0, -1, "设置降价提醒成功").show();
            updateFollowState();
        }
    }

    /**
     * Logged-in users go to the follow editor (request 12303); others are sent to login with
     * request code 12304. The tracking event fires in both cases.
     */
    @Override
    public void onClickIntoFollow() {
        if (hasLogined()) {
            RouterManager.shared().updateFollow(this, product, null,fromPage, 12303, null);
        } else {
            RouterManager.shared().login(this, 12304, -1, null);
        }
        Tracker.with(this).param("page", fromPage).event("1000019");
    }

    /**
     * Logs the menu tap for the current product, then shows the overflow menu anchored at the
     * tapped view.
     */
    @OnClick(R.id.menu_icon) @Optional void onClickMenu(View view) {
        if (product != null) {
            new UploadLogViewModel.Builder(sessionId, product.getId(), product.getFrom()).setClickActionBarMore().build();
        }
        if (overMenu != null) {
            overMenu.show(this, view);
        }
    }

    /**
     * Gives the coupon adapter the product, then sends the impression events at most once per
     * param.
     */
    protected void showProductCoupons(Product product) {
        couponAdapter.setProduct(product);
        if (product != null) {
            // The coupon impression needs a non-empty showCouponEventId and a coupon object. It
            // fires when the product has a coupon, or when it has a coupon price and the
            // activity's product passes the market check that follows.
            if (product.getCoupon() != null && couponEventPending && !TextUtils.isEmpty(showCouponEventId)) {
                String market = product.getMarketName();
                int marketId = product.getMarketId();
                if (product.hasCoupon()) {
                    Tracker.with(this).param("page", fromPage).param("market", market).param("marketId", String.valueOf(marketId)).event(showCouponEventId);
                    couponEventPending = false;
                } else if (product.hasCouponPrice() && this.getProduct().isPDDProduct()) {
                    Tracker.with(this).param("page", fromPage).param("market", market).param("marketId", String.valueOf(marketId)).event(showCouponEventId);
                    couponEventPending = false;
                }
            }
            // The rebate impression applies to rebate-only products. Only the two market groups in
            // the switch send events; for any other market the pending flag stays true.
            if (product.hasRebateOnly() && rebateEventPending) {
                Market market = product.getMarket();
                if (market != null) {
                    Market.Type marketType = market.getType();
                    switch (marketType) {
                        case TaoBao:
                        case TMall:
                            if (!TextUtils.isEmpty(taobaoRebateEventId)) {
                                Tracker.with(this).event(taobaoRebateEventId);
                                rebateEventPending = false;
                            }
                            break;
                        case JD:
                            if (!TextUtils.isEmpty(jdRebateEventId)) {
                                Tracker.with(this).event(jdRebateEventId);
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

    /**
     * Keys match those from buildOverMenuItems. An unknown key only dismisses the menu.
     */
    @Override
    public void onMenuItemClick(OverMenuAdapter.Menu item) {
        overMenu.dismiss();
        switch (item.type) {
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

    /**
     * Does nothing without a product. Every channel gets the title, share URL, image and
     * description.
     */
    @Override
    public void shareActionDidSelected(ShareModel.ShareAction channel) {
        if (product == null) {
            return;
        }
        switch (channel) {
            case QQ:
                shareByQQ(product.getTitle(), product.getShareUrl(), product.getImageUrl(), getShareDescription());
                break;
            case WeChat:
            case Moments:
                // Both chat actions use one method and differ only in the last argument: 0 for the
                // first action and 1 for the second.
                shareByWeChart(
                        product.getTitle(),
                        product.getShareUrl(),
                        product.getImageUrl(),
                        getShareDescription(),
                        channel == ShareModel.ShareAction.WeChat ? 0 : 1
                );
                break;
            case Weibo:
                shareByWeiBo(product.getTitle(), product.getShareUrl(), product.getImageUrl(), getShareDescription());
                break;
        }
    }

    /**
     * Each later rule replaces the earlier text: the current price, then the coupon label, then a
     * non-empty ZDMProduct price text. Returns "" when no rule applies.
     */
    private String getShareDescription() {
        if (product == null) {
            return "";
        }
        String desc = "";
        if (product.getPrice() != null && product.getPrice() > 0) {
            desc = String.format("当前价格%s", GWDHelper.getPrice(product.getSiteId(), product.getPrice()));
        }
        Coupon coupon = product.getCoupon();
        if (coupon != null) {
            Double couponPrice = coupon.price;
            // The coupon label is used only when both the coupon price and the product price are
            // above 0, and it formats the product price. Example: price 0 leaves the text "" even
            // with a coupon.
            if (couponPrice != null && couponPrice > 0 && product.getPrice() != null && product.getPrice() > 0) {
                desc = String.format("券后价%s", GWDHelper.getPrice(product.getSiteId(), product.getPrice()));
            }
        }
        if (product instanceof ZDMProduct) {
            String x = ((ZDMProduct) product).getPriceInfo();
            if (!TextUtils.isEmpty(x)) {
                desc = x;
            }
        }
        return desc;

    }

    /**
     * Opens the product URL, converting it when the router decides to. Products whose source is
     * "url" are sent with the position "default".
     */
    private void routeProductUrl() {
        if (product == null) {
            return;
        }
        UrlRouterManager
                .getInstance()
                .openUrlTransformIfNeed(
                        this,
                        new UrlRouterManager.Param()
                        .setDpId(product.getId())
                        .setSurl(product.getUrl())
                        .setMarket(product.getSiteId())
                        .setPosition("url".equals(product.getFrom()) ? "default" : product.getFrom())
                        .setCallBack(new UrlRouterManager.CallBack() {
                            @Override
                            public void onTransformFinished(String protocol, String uri, String from, String pid, int errorCode, String errorMessage) {
                                // After the conversion, a price-protected product is registered
                                // for protection with the pid the router returned.
                                if (product == null) {
                                    return;
                                }
                                if (!product.isPriceProtected()) {
                                    return;
                                }
                                // 价格保护
                                GWDLoger.d(TAG, "onTransformFinished: Pid is " + pid);
                                requestPriceProtection(product.getId(), product.getTitle(),
                                        product.getImageUrl(), product.getUrl(), pid, null);
                            }
                        })
                );
    }

    /**
     * Returns without a call when the user is not logged in. Otherwise the price-protection
     * service, if present, receives the product fields and pid with null extra params.
     */
    private void requestPriceProtection(
            String productId,
            String productTitle,
            String productImage,
            String productURL,
            String pid,
            Map<String, String> paramsMap) {
        if (!hasLogined()) {
            return;
        }

        IPriceProtectionSevice mPriceService = GoRouter.getInstance().getService(IPriceProtectionSevice.class);
        if (mPriceService != null) {
            mPriceService.addPriceProtection(productId, productTitle, productImage, productURL, pid, null);
        }
    }

    /**
     * Needs a current product. It sends two tracking events and opens the same-image search with
     * the product's image URL, id and source, marked as coming from "detail".
     */
    protected void openImageSearch(String imagePath) {
        if (getProduct() == null) {
            return;
        }
        Tracker.with(this).event("900021");
        Tracker.with(this).param("page",fromPage).event("2500002");
        ImageSameDetailParam param = new ImageSameDetailParam();
        param.imagePath = getProduct() == null ? null : getProduct().getImageUrl();
        param.dpId = getProduct() == null ? null : getProduct().getId();
        param.position = getProduct() == null ? null : getProduct().getFrom();
        param.from = "detail";
        RouterManager.shared().imageSameDetail(this, param,null);
    }

    // [USER FEEDBACK VIEW]: APP 进入应用的反馈界面
    private void openFeedback() {

        // Passes the product id (null without a product) and this activity's class name to the
        // feedback screen.
        Postcard postcard = new Postcard("/app/feedback", null)
                .withString("_dp_id", product == null ? null : (product.getId() == null ? null : product.getId()))
                .withString("_from_page", getClass().getName());

        ProductRouter.getInstance().navigate(this, postcard, null);
    }

    // [SCAN HISTORY VIEW]: APP
    private void openHistoryList() {

        // Opens the full browsing-history list; HistoryListener.onClickMore uses the same route.
        Postcard postcard = new Postcard("/history/product/list", null);
        ProductRouter.getInstance().navigate(this, postcard, null);
    }

    /**
     * Both home routes close this screen after navigating; this one selects the collection tab.
     */
    private void openCollection() {
        AppParam param = new AppParam.Builder().setAppTab("collection").build();
        RouterManager.shared().appHomePage(this, param, null);
        finish();
    }

    protected void openHome() {
        AppParam param = new AppParam.Builder().build();
        RouterManager.shared().appHomePage(this, param, null);
        finish();
    }

    private void openSearch(){
        Postcard postcard = new Postcard("/search/home", null);
        ProductRouter.getInstance().navigate(this, postcard, null);
    }

    /**
     * Position-based clicks go to the interface's default; items are handled by key in
     * onMenuItemClick(Menu).
     */
    @Override
    public void onMenuItemClick(int index) {
        OverMenuAdapter.Callback.super.onMenuItemClick(index);
    }

    /**
     * 刷新界面
     */
    private class HistoryRefreshListener implements OnRefreshListener {
        private WeakReference<ProductActivity> activityRef;
        public HistoryRefreshListener(ProductActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshView) {
            if (activityRef.get() == null) {
                return;
            }
            IHistoryProductService historyService = GoRouter.getInstance().getService(IHistoryProductService.class);
            if (historyService != null){
                // Asks for 10 items per page before loading.
                historyService.setPageSize(10);
            }
            if (historyService != null) {
                historyService.loadWithoutId(getProduct() == null ? null : getProduct().getId(), new IHistoryProductService.CallBack() {
                    @Override
                    public void onHistoryErrorGet(IHistoryProductService.Error result) {
                        if (result == null) {
                            return;
                        }
                        // Both outcomes stop the refresh spinner at once. An error on page 1 shows
                        // the panel with no items; errors on other pages only stop the spinner.
                        mSmartRefreshLayout.finishRefresh(0);
                        if (result.page == 1) {
                            historyView.setUrlProducts(null);
                            historyView.show(activityRef.get());
                        }
                    }
                    @Override
                    public void onHistorySuccessGet(IHistoryProductService.Data obj) {
                        if (obj == null) {
                            return;
                        }
                        mSmartRefreshLayout.finishRefresh(0);
                        // The service's items are typed Object: the history products among them are shown.
                        List<UrlProduct> list = new ArrayList<>();
                        if (obj.data != null) {
                            for (Object item : obj.data) {
                                if (item instanceof UrlProduct) {
                                    list.add((UrlProduct) item);
                                }
                            }
                        }
                        // Shows the panel with the filtered items and sends a tracking event for
                        // each successful load.
                        historyView.setUrlProducts(list);
                        historyView.show(activityRef.get());
                        Tracker.with(activityRef.get()).event("900014");
                    }
                });
            }
        }
    }

    /**
     * Links the history panel to navigation. Each entry is held through a weak reference and does
     * nothing once the activity is gone.
     */
    private class HistoryListener implements HistoryView.CallBack {
        private WeakReference<ProductActivity> activityRef;
        public HistoryListener(ProductActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onItemHistoryProductClick(UrlProduct result) {
            if (activityRef.get() == null) {
                return;
            }
            if (activityRef.get().historyView == null) {
                return;
            }
            Tracker.with(activityRef.get().getContext()).event("900015");
            // Clears and hides the panel, then opens the tapped product as a "history" detail with
            // a browsing-history page label.
            activityRef.get().historyView.clear();
            activityRef.get().historyView.hide();
            result.setFrom("history");
            UrlDetailParam param = new UrlDetailParam.Builder().setProduct(result).setFromPage("浏览历史").build();
            RouterManager.shared().urlProductDetail(activityRef.get(), param, null);
        }

        @Override
        public void onClickMore() {
            if (activityRef.get() == null) {
                return;
            }
            if (activityRef.get().historyView == null) {
                return;
            }
            activityRef.get().historyView.hide();
            Postcard postcard = new Postcard("/history/product/list", null);
            ProductRouter.getInstance().navigate(activityRef.get(), postcard, null);
        }
    }

    /**
     * The info link opens the price-protection helper page; hiding the mask goes to the service
     * directly and does not need the activity.
     */
    private class PriceProtectionTipListener implements PriceProtectionTipView.CallBack {
        private WeakReference<ProductActivity> activityRef;
        public PriceProtectionTipListener(ProductActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onClickIntoInfo() {
            if (activityRef.get() == null) {
                return;
            }
            Postcard postcard = new Postcard("/price/protection/helper", null);
            ProductRouter.getInstance().navigate(activityRef.get(), postcard, null);
        }

        @Override
        public void onClickHideMask() {
            IPriceProtectionSevice mPriceService = GoRouter.getInstance().getService(IPriceProtectionSevice.class);
            if (mPriceService != null) {
                mPriceService.hideMask();
            }
        }
    }

    /**
     * Turns rebate-section taps and status reports into navigation, rebate handling and
     * deduplicated tracking.
     */
    private class RebateListener implements RebateAdapter.Callback{
        private WeakReference<ProductActivity> activityRef;
        public RebateListener(ProductActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onClickRebateBtn(int taskCenterTab) {
            if (activityRef.get() == null) {
                return;
            }
            Postcard postcard = new Postcard("/task/daka/ui", null);
            ProductRouter.getInstance().navigate(activityRef.get(), postcard, null);
        }

        @Override
        public void onClickProductRebate() {

            if (activityRef.get() == null) {
                return;
            }
            activityRef.get().onRebateRefresh();
            boolean handled = activityRef.get().handleRebate(false);

            // Click events are sent only when handleRebate acted, which means a product and a
            // rebate exist.
            if (handled) {
                switch (getMarketType()) {
                    case TaoBao:
                    case TMall:
                        if (!TextUtils.isEmpty(taobaoRebateClickEventId)) {
                            Tracker.with(activityRef.get()).event(taobaoRebateClickEventId);
                        }
                        break;
                    case JD:
                        if (!TextUtils.isEmpty(jdRebateClickEventId)) {
                            Tracker.with(activityRef.get()).event(jdRebateClickEventId);
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onClickLinkRebate() {
            if (activityRef.get() == null) {
                return;
            }
            if (activityRef.get().product == null) {
                return;
            }

            Rebate rebate = activityRef.get().product.getRebate();
            String rebateUrl = rebate == null ? null : rebate.getUrl();
            // An empty or missing rebate URL forces the product URL. Example: an empty URL calls
            // handleRebate(true), which goes to routeProductUrl.
            activityRef.get().handleRebate(TextUtils.isEmpty(rebateUrl));
            // Unlike onClickProductRebate, the click events and the upload log here run whether or
            // not handleRebate acted.
            switch (getMarketType()) {
                case TaoBao:
                case TMall:
                    if (!TextUtils.isEmpty(taobaoRebateClickEventId)) {
                        Tracker.with(activityRef.get()).event(taobaoRebateClickEventId);
                    }
                    break;
                case JD:
                    if (!TextUtils.isEmpty(jdRebateClickEventId)) {
                        Tracker.with(activityRef.get()).event(jdRebateClickEventId);
                    }
                    break;
                default:
                    break;
            }
            new UploadLogViewModel.Builder(sessionId, product.getId(), product.getFrom()).setRebateClick().build();
        }

        @Override
        public void onRebateStateClick(int status) {
            if (activityRef.get() == null) {
                return;
            }
            // Repeats of the last clicked status are ignored. Statuses 2 and 3 send distinct
            // events; any other value is only recorded.
            if (activityRef.get().secondaryRebateStatus == status) {
                return;
            }
            switch (status) {
                case 2:
                    Tracker.with(activityRef.get().getContext()).param("page", activityRef.get().fromPage).event("2700020");
                    break;
                case 3:
                    Tracker.with(activityRef.get().getContext()).param("page", activityRef.get().fromPage).event("2700016");
                    break;
                default:
                    break;
            }
            activityRef.get().secondaryRebateStatus = status;
        }

        @Override
        public void onRebateStateGetDone(int status) {
            if (activityRef.get() == null) {
                return;
            }
            // Same deduplication as above, for statuses that arrive when the rebate state loads,
            // kept in rebateStatus.
            if (activityRef.get().rebateStatus == status) {
                return;
            }
            switch (status) {
                case 2:
                    Tracker.with(activityRef.get().getContext()).param("page", activityRef.get().fromPage).event("2700019");
                    break;
                case 3:
                    Tracker.with(activityRef.get().getContext()).param("page", activityRef.get().fromPage).event("2700015");
                    break;
                default:
                    break;
            }
            activityRef.get().rebateStatus = status;
        }
    }

    /**
     * A coupon tap starts the coupon purchase through the detail provider, then writes the
     * coupon-click upload log.
     */
    private class CouponClickListener implements CouponAdapter.Callback{
        private WeakReference<ProductActivity> activityRef;
        public CouponClickListener(ProductActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onClickProductCoupon(Product product) {
            if (activityRef.get() == null) {
                return;
            }
            IProductDetailProvider provider = GoRouter.getInstance().getService(IProductDetailProvider.class);
            if (provider != null && product != null) provider.buyCoupon(activityRef.get(), product, map -> {
                    // The provider's map is copied so "page" can be added without touching it.
                    // With no page or no coupon event id, no event is sent.
                    Map<String, String> params = map == null ? new HashMap<>() : new HashMap<>(map);
                    if (TextUtils.isEmpty(fromPage) || TextUtils.isEmpty(couponEventId)) {
                        return Unit.INSTANCE;
                    }
                    params.put("page", fromPage);
                    Tracker request = Tracker.with(activityRef.get());
                    for (String k : params.keySet()) {
                        request.param(k, params.get(k));
                    }
                    request.event(couponEventId);
                    return Unit.INSTANCE;
            });
            if (product != null) {
                new UploadLogViewModel.Builder(sessionId,product.getId(),product.getFrom()).setCouponClick().build();
            }
        }
    }

    /**
     * Closes the chart only when it exists and is showing.
     */
    private class PriceChartListener implements PirceHistoryLineChartHorizontalView.CallBack{
        private WeakReference<ProductActivity> activityRef;
        public PriceChartListener(ProductActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void closeChartView() {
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
     * Takes a confirmed SKU choice from the dialog, stores the ids on the product and tells the
     * subclass.
     */
    private class SkuSelectListener implements SKUView.Callback{
        private WeakReference<ProductActivity> activityRef;
        public SkuSelectListener(ProductActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onClickSubmitBottom() {
        }

        @Override
        public void onClickSkuSubmit(String skuIds, List<FilterItem> skus, String event, ArrayList<String> params, boolean clearedSelection) {
            if (activityRef.get() == null) {
                return;
            }
            activityRef.get().product.setSkuIdsNew(skuIds);
            // canAdd leaves out SKU items with an empty name, and addText uses each item's name.
            // The result is joined with "、" and passed to onSkuSelected.
            List2String<FilterItem> andSignJoiner = new List2String<FilterItem>(product.getSkus()) {
                @Override protected boolean canAdd(FilterItem entity) {
                    return !TextUtils.isEmpty(entity.name);
                }

                @Override protected String addText(FilterItem entity) {
                    return entity.name;
                }
            };
            String skuTitle = andSignJoiner.create(new List2String.Separator("、"));
            onSkuSelected(skuTitle, event);
            Tracker.with(activityRef.get()).param("position",fromPage).event("900016");
        }
    }

    /**
     * Handles events from the price-history section: tracking, chart expansion, follow taps and
     * touch state.
     */
    private class PriceHistoryListener implements PriceHistoryAdapter.Callback{
        private WeakReference<ProductActivity> activityRef;
        public PriceHistoryListener(ProductActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onPriceHistoryViewSelectedIndex(int position) {
            if (activityRef.get() == null) {
                return;
            }
        }

        @Override
        public void onPriceHistoryViewPromoPriceDataDisplay(boolean showPromotion) {
            if (activityRef.get() == null) {
                return;
            }
            // The promo flag is sent as "1" or "0" with the page and the product source.
            Tracker.with(activityRef.get()).param("page", activityRef.get().fromPage).param("from", getProduct().getFrom()).param("showPromoPrices", String.valueOf(showPromotion ? 1 : 0)).event("900032");
        }

        @Override
        public void onExpandChartLineView(boolean isAnalysis, int position) {
            if (activityRef.get() == null) {
                return;
            }
            if (isAnalysis) {
                Tracker.with(activityRef.get()).param("page", fromPage).event("900018");
            }else {
                Tracker.with(activityRef.get()).event("900019");
            }
            // Each price point becomes one chart entry, paired with the promo-price entry at the
            // same index when one exists. Example: with 5 prices and 3 promo prices, points 0 to 2
            // are paired and points 3 and 4 get null.
            List<PirceHistoryLineChartHorizontalView.Data> datasource = new ArrayList<>();

            List<PriceHistory> priceHistories = getProduct().getPriceHistorys();
            List<PriceHistory> promotionPriceHistories = getProduct().getPromoPriceHistories();
            List<PromoHistory> promoHistories = getProduct().getPromoHistories();

            if (priceHistories != null) {
                for (PriceHistory price : priceHistories) {
                    PriceHistory promotionHistory = null;
                    if (promotionPriceHistories != null && !promotionPriceHistories.isEmpty()) {
                        int count = promotionPriceHistories.size();
                        // indexOf(null) is -1 when the list has no null entry, so the pairing is
                        // tried for every point. indexOf(price) gives the first equal entry, so
                        // equal points share a promo entry.
                        int index = priceHistories.indexOf(null);
                        if (index < count) {
                            int posi = priceHistories.indexOf(price);
                            if (promotionPriceHistories.size() > posi) {
                                promotionHistory = promotionPriceHistories.get(posi);
                            }
                        }
                    }
                    datasource.add(new PirceHistoryLineChartHorizontalView.Data(price, promotionHistory, promoHistories, getProduct().getPriceAnalysis(), getProduct().getPriceTrend()));
                }
                // The currency symbol is set only when price histories exist. The chart is still
                // reset and shown with an empty data source.
                priceHistoryChart.setCurrentSymbol(GWDHelper.getSymbol(getProduct().getSiteId()));
            }
            priceHistoryChart.setDataSource(datasource);
            priceHistoryChart.setMarket(getProduct().getMarket());
            priceHistoryChart.setAnalysis(isAnalysis);
            priceHistoryChart.setShowTrendLine(true);
            priceHistoryChart.reloadData();
            // The chart opens on the product's default index and is then shown; the expand upload
            // log follows.
            priceHistoryChart.setSelectedIndex(getProduct().getIndexOfPriceHistoryShowDefault());
            priceHistoryChart.show(activityRef.get());
            if (product != null) {
                new UploadLogViewModel.Builder(sessionId, product.getId(), product.getFrom()).setPriceHistoryExpand().build();
            }
        }

        @Override
        public void onPriceHistoryTouchAction(int position) {
            if (activityRef.get() == null) {
                return;
            }
            // Only touch positions 1 and 3 send the event.
            if (position == 1 || position == 3) {
                Tracker.with(activityRef.get()).param("page", fromPage).event("900001");

            }
        }

        @Override
        public void onPriceHistoryViewClickChanged(boolean expand) {
            if (activityRef.get() == null) {
                return;
            }
            if (expand) {
                // The expand event is skipped on the first expand since the last param; the count
                // goes up on every expand.
                if (rebateClickCount > 0) {
                    Tracker.with(activityRef.get()).param("page", activityRef.get().fromPage).event("900001");
                }
                rebateClickCount += 1;
            }
        }

        @Override
        public void onClickFollowTag() {
            if (activityRef.get() == null) {
                return;
            }
            activityRef.get().onClickIntoFollow();
        }

        @Override
        public void onPriceHistoryViewTouch(boolean scrolling) {
            if (activityRef.get() == null) {
                return;
            }
            if (activityRef.get().product == null) {
                return;
            }
            // Records whether the chart is being scrolled, which decides whether list scrolls
            // cancel its touch state. The first scroll per param writes one upload log.
            recyclerScrolling = scrolling;
            if (scrolling && !analysisLogged) {
                analysisLogged = true;
                new UploadLogViewModel.Builder(sessionId, product.getId(), product.getFrom()).setPriceHistoryScrolled().build();
            }
        }
    }

    /**
     * Base for observers that keep the activity through a WeakReference; each subclass returns
     * early when get() is null.
     */
    protected abstract class WeakObserver<T, A extends ProductActivity> implements Observer<T> {
        protected WeakReference<A> activityRef;
        public WeakObserver(A activity) {
            this.activityRef = new WeakReference<>(activity);
        }
    }

    private class LoginCallback implements DetailBottomLoginLayout.Callback{
        private WeakReference<ProductActivity> activityRef;
        public LoginCallback(ProductActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onClickLoginBtn() {
            if (activityRef.get() == null) {
                return;
            }
            // The bottom bar's login uses request code 10001. onActivityResult reacts to any
            // result by updating that bar's visibility.
            RouterManager.shared().login(activityRef.get(), 10001, null);
        }
    }

    /**
     * Shows the points earned by a follow that completed a task.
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
            ITaskService taskService = GoRouter.getInstance().getService(ITaskService.class);
            if (taskService != null) {
                taskService.showPointToast(activityRef.get(), "设置降价提醒成功", obj);
            }
            if (activityRef.get().getViewModel() != null) {
                // Setting the value back to null makes the next points value arrive as a change;
                // the null it delivers returns early above.
                activityRef.get().getViewModel().getSetNotifyTaskPointLiveData().setValue(null);
            }
        }
    }

    /**
     * Without a login it opens login with 12302, and onActivityResult calls this again on success.
     * Logged-in users toggle the follow through the view model. The upload log is written whenever
     * a product exists.
     */
    @Optional @OnClick(R.id.collection) void onClickFollowLayout() {
        if (getViewModel() != null && product != null) {
            if (!hasLogined()) {
                RouterManager.shared().login(ProductActivity.this, 12302, null);
            } else {
                // A follow that completes a task hands its points to the notice observer.
                getViewModel().toggleFollow(product, null, false, (task, tasks, points, error) -> {
                    // Only a follow that completed a task, with no error and a non-empty task
                    // list, passes its points to PriceDropNoticeObserver.
                    if (error == null && tasks != null && !tasks.isEmpty()) {
                        getViewModel().getSetNotifyTaskPointLiveData().setValue(points);
                    }
                    return Unit.INSTANCE;
                });
            }
        }
        if (product != null) {
            new UploadLogViewModel.Builder(sessionId,product.getId(),product.getFrom()).setClickFollow().build();
        }
    }

    /**
     * The follow button's tag is 1 when collected with a notify plan that is missing or not
     * stopped, -1 when collected with a stopped plan, and 0 when not collected or when there is no
     * product.
     */
    @SuppressLint("SetTextI18n")
    private void updateFollowState() {

        boolean isFollowPrice = false;
        boolean isAlreadyFollowPrice = false;
        if (product != null) {
            Notify plan = product.getNotify();
            if (product.isCollected()) {
                if (plan == null || plan.getState() != Notify.Stop) {
                    isFollowPrice = true;
                } else {
                    isAlreadyFollowPrice = true;
                }
            }
            Double priceRemind = plan == null ? null : plan.getThreshold();
            if (this.getNoticePriceView() != null) {
                // Both notice views are shown only for a threshold above 0. Example: a threshold
                // of 0 hides them, but its text is still written below.
                this.getNoticePriceView().setVisibility(priceRemind != null && priceRemind > 0 ? View.VISIBLE : View.GONE);
            }
            if (this.getNoticePriceLayout() != null) {
                this.getNoticePriceLayout().setVisibility(priceRemind != null && priceRemind > 0 ? View.VISIBLE : View.GONE);
            }
            // Any non-null threshold writes the text view from getNoticePriceTextView(), so a
            // subclass whose products carry thresholds has to return a view there.
            if (priceRemind != null) {
                this.getNoticePriceTextView().setText("监控价" + GWDHelper.getPrice(product.getSiteId(), priceRemind));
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
     * Picks the buy label. Without a coupon, a rebate chooses the rebate label. With a coupon, the
     * coupon label needs a coupon URL and couponInWhite(); every other case gets the plain label.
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
        } else if (coupon.url != null && getProduct().couponInWhite()) {
            mTVBuy.setText(R.string.detail_buy_with_coupon);
        } else {
            mTVBuy.setText(R.string.detail_buy);
        }
    }

    @OnClick(R.id.back) @Optional void onClickBack() {
        finish();
    }

    /**
     * [PRODUCT DETAIL EVENT]: APP 详情界面 点击 购买商品
     */
    @Optional @OnClick(R.id.buy) void onClickBuy() {
        Tracker.with(this).event("900040");
        if (product != null) {
            new UploadLogViewModel.Builder(sessionId,product.getId(),product.getFrom()).setClickBuy().build();
        }
        if (product != null && getViewModel() != null) getViewModel().buyProduct(this, product, map -> {
                Map<String, String> params = map == null ? new HashMap<>() : new HashMap<>(map);
                params.put("page", fromPage);
                Tracker request = Tracker.with(ProductActivity.this);
                for (String k: params.keySet()) {
                    request.param(k, params.get(k));
                }
                request.event(buyEventId);
                return Unit.INSTANCE;
        });
    }

    @OnClick(R.id.share_layout) @Optional void onClickShare() {
        showShareDialog();
    }

    /**
     * The four notice-view hooks return null here. updateFollowState skips null views, except for
     * the text view.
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
     * Runs when coupons, price history and similar items have finished loading.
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
            IHistoryProductService service = GoRouter.getInstance().getService(IHistoryProductService.class);
            // History is updated only after both coupons and price histories are loaded, so the
            // entry includes the coupon flag.
            if (data != null && data.isCouponLoaded() && data.isPriceHistoriesLoaded() && service != null){
                service.addProductToHistory(data.getId(),data.getImageUrl(),data.getTitle(),data.getPrice(), data.hasCoupon());
            }
        }
    }

    /**
     * Shows follow-toggle failures.
     */
    private class ErrorObserver extends WeakObserver<Exception,ProductActivity>{
        public ErrorObserver(ProductActivity activity) {
            super(activity);
        }

        @Override
        public void onChanged(Exception obj) {
            if (activityRef.get() == null) {
                return;
            }
            // Loading is always dismissed. The toast appears only for errors that ExceptionManager
            // says are meant for the user.
            activityRef.get().dismissLoading();
            if (ExceptionManager.isToast(obj)){
                GWDToast.make(activityRef.get(), 0, -1, obj.getMessage()).show();
            }
        }
    }

    /**
     * Passes the loading-state flag to the subclass hook and redraws the follow button; null
     * values are ignored.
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

    /**
     * Shows or hides the price-protection icon when the subclass enables protection, then resets
     * the value to null.
     */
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
            if(!activityRef.get().isPriceProtectionEnabled()){
                return;
            }
            IPriceProtectionSevice mPriceService = GoRouter.getInstance().getService(IPriceProtectionSevice.class);
            if (mPriceService != null) {
                mPriceService.priceProtectionIconShow(activityRef.get(),data);
            }
            activityRef.get().viewModel.getShowWorthTipLiveData().setValue(null);
        }
    }

    /**
     * A true value calls onReloadRequested when price protection is enabled; false and null do
     * nothing.
     */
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
            if(data){
                if(isPriceProtectionEnabled()){
                    ProductActivity.this.onReloadRequested();
                }
            }
        }
    }

    /**
     * Gives the rebate adapter each product, null included. The state checks that follow need a
     * rebate, a login and an expand value above 0, and only write log lines.
     */
    private class RebateObserver extends WeakObserver<Product, ProductActivity>{
        public RebateObserver(ProductActivity activity) {
            super(activity);
        }

        @Override
        public void onChanged(Product data) {
            if (activityRef.get() == null) {
                return;
            }
            activityRef.get().rebateAdapter.setProduct(data);
            if (data == null) {
                return;
            }
            Rebate rebate = data.getRebate();
            if (rebate == null) {
                return;
            }
            if (!hasLogined()) {
                return;
            }
            if (data.getRebate().getExpand() > 0) {
                if (!TextUtils.isEmpty(rebate.getUrl())) {
                    // 兑换过了
                    Log.d(TAG,"onProductRebateChanged: 兑换过了");

                } else if (rebate.getState() != Rebate.STATE_NONE) {
                    int type = rebate.getState();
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

    /**
     * Reacts to a finished follow toggle: it refreshes the button, calls the collection hook,
     * dismisses loading and tells the collect service.
     */
    private class CollectObserver extends WeakObserver<Product, ProductActivity>{
        public CollectObserver(ProductActivity activity) {
            super(activity);
        }

        @Override
        public void onChanged(Product followed) {
            if (activityRef.get() == null) {
                return;
            }
            // The collect result is the followed product's collect state.
            Boolean data = followed == null ? null : followed.isCollected();
            if (data == null) {
                return;
            }
            activityRef.get().updateFollowState();
            activityRef.get().onCollectionChanged(data);
            activityRef.get().dismissLoading();
            activityRef.get().updateFollowState();
            ICollectService service = GoRouter.getInstance().getService(ICollectService.class);
            if (service != null) {
                service.followStateChanged(true);
            }
            if (data) {
                Tracker.with(activityRef.get()).param("page", fromPage).event("900003");
                // A follow shows the popup under the follow button. When the task guide started
                // it, the third argument is false and a guide is placed over the popup; tapping
                // the guide target opens the follow editor.
                followPopup.show(activityRef.get(), mTVFollow, !followAfterLogin);
                if (followAfterLogin) {
                    // Cleared before the guide is created, so a later follow shows the plain
                    // popup.
                    followAfterLogin = false;
                    createGuide(followPopup.getContentLayout(), getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_25), getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_45) / 2, new GWDBaseActivity.GuideCallback() {
                        @Override
                        public void onClickClipBlank() {
                            followPopup.dismiss();
                        }

                        @Override
                        public void onClickClipPosition() {
                            onClickIntoFollow();
                            followPopup.dismiss();
                        }
                    });
                }
            } else {
                Tracker.with(activityRef.get()).param("page", fromPage).event("900004");
            }
        }
    }

    /**
     * Takes the coupon and promo result for the current product.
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
            // The product is flagged as coupon-loaded and then sent on to the rebate LiveData
            // before the coupon section is drawn, so RebateObserver also runs for every coupon
            // result.
            data.setCouponLoaded(true);
            activityRef.get().getViewModel().getRebateProductLiveData().setValue(data);
            activityRef.get().showProductCoupons(data);
        }
    }

    /**
     * Called by ProductLoadedObserver. It refreshes the buy label, and sends the image-search
     * event once per param when the product allows image search.
     */
    protected void handleSearchImageSwitch(Product data) {
        updateBuyButton();
        if (!searchImageLogged && data != null && data.isSearchImageSwitch()) {
            Tracker.with(this).event("2500001");
            this.searchImageLogged = true;
        }
    }

    /**
     * Gives the price-history adapter the activity's current product.
     */
    protected void updatePriceHistoryAdapter(Product extra) {
        if (priceHistoryAdapter != null) {
            priceHistoryAdapter.setProduct(product);
        }
    }

    /**
     * Refreshes the price-history section, then decides whether the bottom login bar shows.
     */
    private class PriceHistoryDataObserver implements Observer<Product> {
        private WeakReference<ProductActivity> activityRef;

        public PriceHistoryDataObserver(ProductActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onChanged(Product extra) {
            if (activityRef.get() == null) {
                return;
            }
            // 价格走势图
            activityRef.get().updatePriceHistoryAdapter(extra);
            // 底部登录
            if (activityRef.get().isBottomLoginVisible()) {
                // The bar shows only when the subclass enables it, a product exists, the product
                // is price-protected and the user is not logged in. Every other case hides it.
                if (activityRef.get().product == null) {
                    if (activityRef.get().mBottomLoginLayout != null) activityRef.get().mBottomLoginLayout.setVisibility(View.GONE);
                    return;
                }
                if (!activityRef.get().product.isPriceProtected()) {
                    if (activityRef.get().mBottomLoginLayout != null) activityRef.get().mBottomLoginLayout.setVisibility(View.GONE);
                    return;
                }
                if (activityRef.get().mBottomLoginLayout != null) activityRef.get().mBottomLoginLayout.setVisibility(activityRef.get().hasLogined() ? View.GONE : View.VISIBLE);
            } else {
                if (activityRef.get().mBottomLoginLayout != null) activityRef.get().mBottomLoginLayout.setVisibility(View.GONE);
            }
        }
    }
}

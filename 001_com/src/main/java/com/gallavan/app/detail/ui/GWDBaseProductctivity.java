package com.gallavan.app.detail.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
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
import com.gallavan.app.detail.adapter.DetailAdapterListener;
import com.gallavan.app.detail.adapter.base.BaseAdapter;
import com.gallavan.app.detail.manager.BuyManager;
import com.gallavan.app.detail.vm.DetailViewModel;
import com.gallavan.app.detail.widget.FollowPopupView;
import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.Product2;
import com.gallavan.app.enty.Rebate;
import com.gallavan.app.enty.TaskRecord;
import com.gallavan.app.enty.ZdmProduct;
import com.gallavan.core.adapter.OverMenuAdapter;
import com.gallavan.core.init.AppInitializer;
import com.gallavan.core.model.ShareInfo;
import com.gallavan.core.router.Router;
import com.gallavan.core.router.RouterParamFactory;
import com.gallavan.core.router.UrlRouterManager;
import com.gallavan.core.router.param.AppParam;
import com.gallavan.core.router.param.DetailBaseParam;
import com.gallavan.core.router.task.ITaskService;
import com.gallavan.core.ui.GWDBaseActivity;
import com.gallavan.core.ui.GWDSchemeActivity;
import com.gallavan.core.util.IParamManager;
import com.gallavan.core.util.Logger;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.view.GWDLoadingLayout;
import com.gallavan.core.view.GWDMenu;
import com.gallavan.core.view.ShareDialog;
import com.gallavan.core.view.TipDialog;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gallavan.router.price.protection.IPriceProtectionSevice;
import com.gallavan.router.product.IPidProvider;
import com.gallavan.router.user.IUserService;
import com.gallavan.router.user.collect.ICollectService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base detail page. It binds one Product2 from the router param and handles collect/follow,
 * sharing, the overflow menu, rebate purchase and task guides. Subclasses supply the layout and
 * adapters.
 */
public abstract class GWDBaseProductctivity<VB extends ViewDataBinding> extends GWDSchemeActivity implements OverMenuAdapter.OverMenuListener, ShareDialog.ShareLayoutListener, DetailAdapterListener, FollowPopupView.FollowCallback {

    private boolean remindAfterCollect = false;

    @Override
    protected void onPreparePage() {
        super.onPreparePage();
    }

    @Override
    protected void onShareSuccess() {
        super.onShareSuccess();
        if (taskService != null) {
            taskService.requestTask(getClass().getSimpleName(), TaskRecord.TaskType.ShareDp, null, product.getId(), null, new ITaskService.TaskCallback() {
                @Override
                public void onTaskResult(List<TaskRecord> taskRecords, int code, Exception exception) {
                    // The share task is cleared on any result, including an error.
                    taskService.clearTask(TaskRecord.TaskType.ShareDp.getKey());
                    if (exception != null) {
                        return;
                    }

                    // The task dialog appears only on the share task ("9") opened from a task, and
                    // only when records came back.
                    if (isFromTask() && "9".equals(getTaskId()) && taskRecords != null && !taskRecords.isEmpty()) {
                        Map<String, String> params = new HashMap<>();
                        params.put("fromPage", getPageName());
                        taskService.showTaskDialog(GWDBaseProductctivity.this, params);
                    }
                }
            });
        }
    }

    // Views
    @BindView
    @Nullable
    ConstraintLayout container;
    @BindView
    View appBar;
    @BindView
    @Nullable
    RecyclerView recyclerView;
    protected VirtualLayoutManager layoutManager;
    protected GWDDelegateAdapter delegateAdapter;
    protected List<GWDDelegateAdapter.Adapter> adapters;

    /**
     * Created lazily for a subclass that calls this before onCreate has set it up.
     */
    protected GWDDelegateAdapter getDelegateAdapter() {
        if (delegateAdapter == null) {
            delegateAdapter = new GWDDelegateAdapter(layoutManager);
            recyclerView.setAdapter(delegateAdapter);
        }
        return delegateAdapter;
    }

    /**
     * Never returns null. The list is created on first use and shared with addAdapter.
     */
    public List<GWDDelegateAdapter.Adapter> getDelegateAdapters() {
        if (adapters == null) {
            adapters = new ArrayList<>();
        }
        return adapters;
    }

    protected VB binding;

    private GWDLoadingLayout loadingLayout;

    protected GWDMenu overMenu;
    private FollowPopupView followPopup;
    private ShareDialog shareDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // This runs before super.onCreate, so base-class creation already finds the app
        // initialized.
        AppInitializer.getInstance().init();

        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, or the @BindView fields would not
        // find their views.
        binding = DataBindingUtil.setContentView(this, getLayoutResId());
        ButterKnife.bind(this);

        viewModel = ViewModelProviders.of(this).get(DetailViewModel.class);

        viewModel.getLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if (aBoolean == null) {
                    return;
                }

                // loadingLayout is only created when the layout has both container and appBar.
                // Otherwise loading changes are ignored.
                if (loadingLayout == null) {
                    return;
                }

                if (aBoolean) {
                    loadingLayout.startLoading();
                } else {
                    loadingLayout.stopLoading();
                }
            }
        });

        if (container != null && appBar != null) {
            loadingLayout = new GWDLoadingLayout(this);
            // Zero width and height with these constraints mean "match constraints". The view
            // spans the parent's width and fills from below the app bar to the parent's bottom.
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0, 0);
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            params.topToBottom = appBar.getId();
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            loadingLayout.setLayoutParams(params);
        }

        if (recyclerView != null) {
            layoutManager = new VirtualLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);

            delegateAdapter = new GWDDelegateAdapter(layoutManager);
            recyclerView.setAdapter(delegateAdapter);
            // Subclasses register their adapters through addAdapter in this hook. The collected
            // list is then passed to delegateAdapter once. Adapters added after this point are not
            // passed on here.
            onAdaptersReady(delegateAdapter);
            if (adapters != null) {
                delegateAdapter.addAdapters(adapters);
            }
        }

        // A null key (the default) or an unregistered key gives a null param, and applyParam then
        // does nothing.
        DetailBaseParam param = (DetailBaseParam) RouterParamFactory.getInstance().get(getRouterParamKey());
        applyParam(param);

        initOverMenu();

        shareDialog = new ShareDialog(this);
        shareDialog.setListener(this);

        // Every scroll event is routed to onClickContainer, the same hook adapter clicks use.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                onClickContainer();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart runs on every return to the foreground, and EventBus rejects registering the
        // same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A reused instance takes the new param, which rebinds the product and resets the task
        // flag.
        DetailBaseParam param = (DetailBaseParam) RouterParamFactory.getInstance().get(getRouterParamKey());
        applyParam(param);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (priceProtectionService != null) {
            priceProtectionService.cancel();
        }

        // Releases the product's pending network work when the page is destroyed.
        if (product != null) {
            product.clearNet();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes here match the calls in this class. 100 is the follow-setting screen, 102
        // is the login started from onClickCollection, and 19081 is the login started from
        // onClickFollowSetting.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK && data != null) {
                // The followed product comes from the shared param manager under "PRODUCT", not
                // from the result intent. The intent only has to be non-null.
                IParamManager paramManager = (IParamManager) ARouter.getInstance().build("/core/config/service")
                        .navigation();
                Product2 followedProduct = null;
                if (paramManager != null) {
                    followedProduct = paramManager.get("PRODUCT", Product2.class);
                }
                if (followedProduct == null) {
                    return;
                }
                Double followPrice = followedProduct.getFollowPrice();
                // A missing or non-positive follow price is treated as "not followed", and the
                // page is left unchanged.
                if (followPrice == null || followPrice <= 0) {
                    return;
                }
                followedProduct.setFollowed(true);
                followedProduct.setFollowPrice(followPrice);
                followedProduct.setFollowMarket(followedProduct.getFollowMarket());
                // This replaces the bound product with the returned instance. Later event messages
                // are matched against this new object.
                bindProduct(followedProduct);
                Map<String, Object> params = new HashMap<>();
                params.put("action", "collect");
                onFollowChanged();
                refreshCollectState(params);
                Map<String, String> params_t = new HashMap<>();
                params_t.put("page", fromPage);
                Tracker.with(this).logEvent("900007", params_t);
            }
        } else if (requestCode == 102) {
            if (resultCode == RESULT_OK) {
                if (product != null) {
                    product.toggleFollow();
                }
            }
        } else if (requestCode == 19081 && resultCode == RESULT_OK && product != null) {
            Router.getInstance().openFollowSetting(this, product, null, fromPage, 100, null);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private DetailViewModel viewModel;

    // Datas
    private Product2 product;
    protected boolean priceVisible;

    protected String buyEventId;
    protected String couponEventId;
    protected String marketEventId;
    protected String showCouponEventId;

    protected String fromPage;

    protected String eventCategory;
    protected String eventKey;
    protected String eventSource;
    protected String eventLabel;


    public Product2 getProduct() {
        return product;
    }

    /**
     * This gives the activity as listener to every BaseAdapter in the list. Null and other adapter
     * types are skipped.
     */
    protected void notifyAdaptersAttached() {
        List<GWDDelegateAdapter.Adapter> adapters = this.adapters;
        if (adapters == null) {
            return;
        }

        for (GWDDelegateAdapter.Adapter adapter : adapters) {
            if (adapter == null) {
                continue;
            }
            if (!(adapter instanceof BaseAdapter)) {
                continue;
            }

            ((BaseAdapter) adapter).setAdapterListener(this);
        }
    }

    @LayoutRes
    protected abstract int getLayoutResId();

    @Nullable
    protected String getRouterParamKey() {
        return null;
    }

    @Override
    public void onAdapterClicked() {
        this.onClickContainer();
    }

    @Override
    public void onAdapterAction(int action) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductDataChanged(Product2.ProductMessage message) {
        if (message == null) {
            return;
        }

        // This is an identity check, so only messages for the exact instance bound to this page
        // are handled. An equal product object held elsewhere is ignored.
        if (message.product != product) {
            return;
        }

        if ("_msg_collected_did_changed".equals(message.type)) {
            refreshCollectState(message.params);

        } else if ("_msg_followed_did_changed".equals(message.type)) {
            onFollowChanged();

        } else if ("_msg_did_receive_error".equals(message.type)) {
            Log.d(TAG, "onProductDataChanged: ");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (product != null) {
            // The load tag is set again on resume because the same product object can be bound by
            // other pages in between.
            product.setLoadTag(this.getClass().getSimpleName());
            product.checkCollected();
        }

        // 查询任务状态
        if (isFromTask()) {
            if ("9".equals(getTaskId())) {
                // 分享商品明细的任务
                ITaskService service = (ITaskService) ARouter.getInstance().build("/task/service")
                        .navigation();
                if (service != null && service.isTaskActive(TaskRecord.TaskType.ShareDp.getKey())) {

                    View share = findViewById(R.id.menu_icon);

                    showGuideWithGravity(share, 1, -getResources().getDimensionPixelSize(R.dimen.qb_px_20),
                            getResources().getDimensionPixelSize(R.dimen.qb_px_22), new GWDBaseActivity.ActionCallback() {
                                @Override
                                public void onCancel() {
                                    service.clearTask(TaskRecord.TaskType.ShareDp.getKey());
                                }

                                @Override
                                public void onConfirm() {
                                    GWDBaseProductctivity.this.onClickMenu(share);
                                }
                            });
                }
            }

            // The regex is anchored, so only the exact ids "6" or "8" match, not "16" or "86".
            if (!TextUtils.isEmpty(getTaskId()) && (Pattern.compile("^(6|8)$").matcher(getTaskId()).find())) {

                ITaskService service = (ITaskService) ARouter.getInstance().build("/task/service")
                        .navigation();
                if (service != null && (service.isTaskActive(TaskRecord.TaskType.SetDpNotice.getKey()) || service.isTaskActive(TaskRecord.TaskType.CollectDp.getKey()))) {
                    final View collect = findViewById(R.id.collect_layout);
                    showGuide(
                            collect,
                            getResources().getDimensionPixelSize(R.dimen.qb_px_23),
                            -getResources().getDimensionPixelSize(R.dimen.qb_px_5),
                            new GWDBaseActivity.ActionCallback() {
                                @Override
                                public void onCancel() {
                                    service.clearTask(TaskRecord.TaskType.SetDpNotice.getKey());
                                    service.clearTask(TaskRecord.TaskType.CollectDp.getKey());
                                }

                                @Override
                                public void onConfirm() {
                                    // If the product is already followed, the button shows "取消提醒"
                                    // while the guide is up. onGuideRemoved sets it back to
                                    // unselected when the collect_layout guide goes away.
                                    if (product.isFollowed()) {
                                        if (collectButton != null) {
                                            collectButton.setSelected(true);
                                            collectButton.setText("取消提醒");
                                        }
                                    } else {
                                        // This flag is read by refreshCollectState once the
                                        // collect succeeds. It then shows the follow popup with a
                                        // guide pointing at follow settings.
                                        remindAfterCollect = true;
                                        GWDBaseProductctivity.this.onClickCollection(collect);
                                    }

                                    service.clearTask(TaskRecord.TaskType.SetDpNotice.getKey());
                                    service.clearTask(TaskRecord.TaskType.CollectDp.getKey());

                                }
                            });
                }
            }
        }
    }

    @Override
    public void onShareLayoutShowed(View shareContentView) {
        if ("9".equals(getTaskId()) && isFromTask()) {
            final ITaskService service = (ITaskService) ARouter.getInstance().build("/task/service")
                    .navigation();
            if (service != null && service.isTaskActive(TaskRecord.TaskType.ShareDp.getKey())) {
                showGuide(
                        shareContentView,
                        0,
                        0,
                        new GWDBaseActivity.ActionCallback() {
                            @Override
                            public void onCancel() {
                                service.clearTask(TaskRecord.TaskType.ShareDp.getKey());
                            }

                            @Override
                            public void onConfirm() {
                                service.clearTask(TaskRecord.TaskType.ShareDp.getKey());
                                // The overflow menu is closed before the share dialog opens over
                                // it.
                                if (overMenu != null) {
                                    overMenu.dismiss();
                                }
                                showShareDialog();
                            }
                        });
            }
        }
    }

    protected void refreshCollectState(Map<String, Object> params) {

        // Every collect-state refresh unlocks onClickCollection, which ignores taps from the
        // moment it starts a toggle until this runs.
        clickPending = false;
        if (collectButton != null) {
            collectButton.setSelected(product.isCollected());
            collectButton.setText(product.isCollected() ? "取消提醒" : "降价提醒");
        }

        // Without an action, only the button is refreshed. No toast, tracking or cache clearing
        // happens.
        if (params == null || !params.containsKey("action")) {
            return;
        }

        String action = (String) params.get("action");
        if ("collect".equals(action)) {
            if (product.isCollected()) {
                Map<String, String> params_t = new HashMap<>();
                params_t.put("page", fromPage);
                Tracker.with(this).logEvent("900003", params_t);
                // The third argument reads remindAfterCollect before it is reset below, so the
                // popup is told whether the guided remind flow is in progress.
                followPopup.show(this, collectLayout, !remindAfterCollect);
                TipDialog.make(this, 0, -1, "设置降价提醒成功").show();
                if (remindAfterCollect) {
                    remindAfterCollect = false;

                    showGuide(followPopup.getContentLayout(), getResources().getDimensionPixelSize(R.dimen.qb_px_25),
                            getResources().getDimensionPixelSize(R.dimen.qb_px_45) / 2, new GWDBaseActivity.ActionCallback() {
                                @Override
                                public void onCancel() {
                                    followPopup.dismiss();
                                }

                                @Override
                                public void onConfirm() {
                                    onClickFollowSetting();
                                    followPopup.dismiss();
                                }
                            });

                }
            } else {
                TipDialog.make(this, 0, -1, "降价提醒失败！").show();
            }
        } else if ("uncollect".equals(action)) {
            if (product.isCollected()) {
                TipDialog.make(this, 0, -1, "取消提醒失败！").show();
            } else {
                Map<String, String> params_t = new HashMap<>();
                params_t.put("page", fromPage);
                Tracker.with(this).logEvent("900004", params_t);
            }
        }

        // A "check" action only reads the state and changes nothing, and the collection page keeps
        // its own list. Any other action drops the collection service's cached entries.
        if (!"check".equals(action) && !"collection".equals(fromPage)) {
            ICollectService collectService = (ICollectService) ARouter.getInstance()
                    .build("/users/collection/service").navigation();
            if (collectService != null) {
                collectService.clearAll();
            }
        }

    }

    protected void onFollowChanged() {

    }

    @Override
    public void onClickFollowSetting() {
        if (isLoggedIn()) {
            Router.getInstance().openFollowSetting(this,
                    product, null,
                    fromPage, 100,
                    null);
        } else {
            // Its result comes back to onActivityResult as 19081, which then opens follow
            // settings.
            Router.getInstance().openLogin(this, 19081, -1, null);
        }

        Map<String, String> params = new HashMap<>();
        params.put("page", fromPage);
        Tracker.with(this).logEvent("1000019", params);
    }

    @Override
    protected void onGuideRemoved(View view) {
        super.onGuideRemoved(view);
        if (view != null && view.getId() == R.id.collect_layout) {
            if (product != null && product.isFollowed()) {
                if (collectButton != null) {
                    collectButton.setSelected(false);
                    collectButton.setText("降价提醒");
                }
            }
        }
    }

    // Views
    @BindView
    @Nullable
    TextView buyText;
    @BindView
    @Nullable
    TextView collectButton;
    @BindView
    @Nullable
    View collectLayout;

    // Actions
    @Optional
    @OnClick
    void onClickBack() {

        if (handleSchemeBack()) {
            return;
        }

        finish();
    }

    @Optional
    @OnClick
    void onClickMenu(View view) {
        if (overMenu != null) {
            overMenu.show(this, view);
        }
    }

    @Optional
    @OnClick
    void onClickShare() {
        showShareDialog();
    }

    private void showShareDialog() {
        if (shareDialog != null) {
            shareDialog.show();
        }
    }

    @Optional
    @OnClick
    void onClickBuyProduct() {

        Tracker.with(this).logSimpleEvent("900040");

        BuyManager.getInstance().buy(this, product, false, new BuyManager.BuyListener() {
            @Override
            public void onBuy(Product2 product, Map<String, String> params) {

                if (params == null) {
                    params = new HashMap<>();
                }

                // Buy events carry the source page only when one is known.
                if (!TextUtils.isEmpty(fromPage)) {
                    params.put("page", fromPage);
                }

                Tracker.with(GWDBaseProductctivity.this).logEvent(buyEventId, params);
            }
        });
    }

    private boolean clickPending;

    @Optional
    @OnClick
    void onClickCollection(View view) {

        if (clickPending) {
            return;
        }

        clickPending = true;

        IUserService service = (IUserService) ARouter.getInstance()
                .build("/users/user/service")
                .navigation();

        // A missing user service is treated as logged in, and the toggle goes ahead.
        if (service != null && !service.isLogin()) {
            Router.getInstance().openLoginWithCallback(this, 102, new NavCallback() {
                @Override
                public void onArrival(Postcard postcard) {
                    // This unlocks the button once the login page opens. The toggle after a
                    // successful login happens in onActivityResult (102).
                    clickPending = false;
                }
            });
            return;
        }

        product.toggleFollow();

    }

    @Optional
    @OnClick
    void onClickContainer() {

    }

    // Methods
    protected void showBuyDialog() {
        BuyManager.getInstance().showBuyDialog(this);
    }

    protected String getPid(String shopName) {
        IPidProvider pidProvider = (IPidProvider) ARouter.getInstance().build("/detail/pid/service").navigation();
        if (pidProvider != null) {
            return pidProvider.getPid(IPidProvider.PidType.PriceProtect, shopName);
        }
        return null;
    }

    private void initOverMenu() {
        List<OverMenuAdapter.OverMenuItem> menuItems = buildOverMenuItems();
        OverMenuAdapter menuAdapter = new OverMenuAdapter(menuItems);
        menuAdapter.setListener(this);

        GWDMenu menu = new GWDMenu(this, menuItems.size());
        menu.setAdapter(menuAdapter);
        this.overMenu = menu;

        followPopup = new FollowPopupView(this);
        followPopup.setCallback(this);
    }

    protected List<OverMenuAdapter.OverMenuItem> buildOverMenuItems() {
        List<OverMenuAdapter.OverMenuItem> items = new ArrayList<>();
        items.add(new OverMenuAdapter.OverMenuItem("home", getString(R.string.home), R.mipmap.over_menu_home));
        items.add(new OverMenuAdapter.OverMenuItem("search", getString(R.string.search), R.mipmap.over_menu_search));
        items.add(new OverMenuAdapter.OverMenuItem("share", getString(R.string.share), R.mipmap.over_menu_share));
        items.add(new OverMenuAdapter.OverMenuItem("collect", getString(R.string.collection), R.mipmap.over_menu_collection));
        items.add(new OverMenuAdapter.OverMenuItem("feedback", getString(R.string.feedback), R.mipmap.over_menu_feedback));
        items.add(new OverMenuAdapter.OverMenuItem("histories", getString(R.string.look_histories), R.mipmap.over_menu_look_history));
        return items;
    }

    @Override
    public void onOverMenuItemClick(OverMenuAdapter.OverMenuItem item) {
        // The menu is dismissed before any action. "home" and "collect" also finish this activity.
        overMenu.dismiss();
        switch (item.key) {
            case "home":
                openHome();
                break;
            case "search":
                openSearchHome();
                break;
            case "share":
                showShareDialog();
                break;
            case "collect":
                openCollectionPage();
                break;
            case "feedback":
                openFeedback();
                break;
            case "histories":
                openHistoryList();
                break;
        }
    }

    @Override
    public void onShareChannelSelected(ShareInfo.ShareChannel channel) {

        switch (channel) {
            case Weibo:
                shareToWeibo(product.getTitle(), product.getShareUrl(), product.getImageUrl(),
                        buildShareDescription());
                break;
            case QQ:
                shareToQQ(product.getTitle(), product.getShareUrl(), product.getImageUrl(),
                        buildShareDescription());
                break;
            case WeChat:
            case Moments:
                shareToWeChat(product.getTitle(), product.getShareUrl(), product.getImageUrl(),
                        buildShareDescription(),
                        channel == ShareInfo.ShareChannel.WeChat ? 0 : 1);
                break;
            default:
                break;
        }
    }

    private String buildShareDescription() {

        if (product == null) {
            return "";
        }

        String priceDescription = "";

        // Priority, highest last: the current price, then the after-coupon label when a positive
        // coupon exists, then a non-empty ZdmProduct price text. The result is "" when none apply.
        if (product.getPrice() != null && product.getPrice() > 0) {
            priceDescription = String.format("当前价格%s", PriceFormatter.format(product.getSiteId(), product.getPrice()));
        }

        Coupon coupon = product.getCoupon();
        if (coupon != null && coupon.amount != null && coupon.amount > 0) {
            if (product.getPrice() != null && product.getPrice() > 0) {
                priceDescription = String.format("券后价%s", PriceFormatter.format(product.getSiteId(), product.getPrice()));
            }
        }

        if (product instanceof ZdmProduct) {
            String description = ((ZdmProduct) product).getPriceText();
            if (!TextUtils.isEmpty(description)) {
                priceDescription = description;
            }
        }
        return priceDescription;
    }

    private void openCollectionPage() {
        AppParam.AppParamBuilder builder = new AppParam.AppParamBuilder();
        builder.setPage("collection");
        AppParam param = builder.build();

        // This page finishes after navigating, so back does not return here.
        Router.getInstance().navigate(this, param, null);
        finish();
    }

    private void openSearchHome() {
        Postcard postcard = ARouter.getInstance().build("/search/home");
        Router.getInstance().navigate(this, postcard, null);
    }

    private void openHistoryList() {
        Postcard postcard = ARouter.getInstance().build("/history/product/list");
        Router.getInstance().navigate(this, postcard, null);
    }

    private void openFeedback() {
        Postcard postcard = ARouter.getInstance().build("/app/feedback");
        postcard = postcard.withString("_dp_id", product == null || product.getId() == null ? null : product.getId()).
                withString("_from_page", getClass().getName());
        Router.getInstance().navigate(this, postcard, null);
    }

    protected void openHome() {
        AppParam.AppParamBuilder builder = new AppParam.AppParamBuilder();
        // These flags clear the back stack, so home becomes the only activity in a fresh task.
        builder.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        AppParam param = builder.build();

        Router.getInstance().navigate(this, param, null);
        finish();
    }

    /**
     * Returns true when the buy action was handled here. The order is: buy dialog when the rebate
     * asks for one, then the rebate's direct link, then URL transformation. forceToRebate skips
     * the first two.
     */
    protected boolean handleRebate(boolean forceToRebate) {

        if (product == null) {
            return false;
        }

        Rebate rebate = product.getRebate();
        if (rebate == null) {
            return false;
        }

        if (!forceToRebate) {

            if (rebate.hasRebate() && rebate.isShowDialog()) {
                showBuyDialog();
                return true;
            }

            String url = rebate.getLinkUrl();
            if (!TextUtils.isEmpty(url)) {
                UrlRouterManager.getInstance().open(this, url);
                // Price protection is requested together with opening the direct link. It only
                // runs for logged-in users.
                loadPriceProtection(product.getId(), product.getTitle(), product.getImageUrl(), product.getUrl(), rebate.getPid(), null);
                return true;
            }

        }

        routeToRebate();
        return true;
    }

    private boolean taskStarted;

    protected void applyParam(DetailBaseParam param) {

        if (param == null) {
            return;
        }

        // Resetting the flag before bindProduct makes each new param (from onCreate or
        // onNewIntent) request the ItemDp task once for its product.
        setTaskStarted(false);

        setFromTask(param.isFromTask());
        setTaskId(param.getTaskId());

        product = param.getProduct();

        buyEventId = param.getBuyEventId();
        couponEventId = param.getCouponEvenId();
        marketEventId = param.getMarketEventId();
        showCouponEventId = param.getShowCouponEventId();

        fromPage = param.getFromPage();

        bindProduct(product);

        // An empty source page is recorded as "应用内" for tracking.
        if (TextUtils.isEmpty(fromPage)) {
            fromPage = "应用内";
        }

        if (overMenu != null) {
            overMenu.dismiss();
        }
    }

    protected void setTaskStarted(boolean taskStarted) {
        this.taskStarted = taskStarted;
    }

    protected boolean isTaskStarted() {
        return taskStarted;
    }

    public void bindProduct(Product2 product) {

        if (product != null) {
            product.setLoadTag(this.getClass().getSimpleName());
        }

        this.product = product;

        // The taskStarted flag limits the ItemDp request to once per applyParam. A later
        // bindProduct, such as the one in onActivityResult, does not repeat it.
        if (product != null && taskService != null && !isTaskStarted()) {
            taskService.requestTask(getClass().getSimpleName(), TaskRecord.TaskType.ItemDp, null, product.getId(), null,
                    new ITaskService.TaskCallback() {
                        @Override
                        public void onTaskResult(List<TaskRecord> taskRecords, int code, Exception exception) {
                            // The task is cleared on every result, including errors, before
                            // anything is shown.
                            taskService.clearTask(TaskRecord.TaskType.ItemDp.getKey());
                            if (exception != null) {
                                return;
                            }

                            if (isFromTask() && taskRecords != null && !taskRecords.isEmpty() && taskService != null) {
                                Map<String, String> map = new HashMap<>();
                                map.put("fromPage", getPageName());
                                taskService.showTaskDialog(GWDBaseProductctivity.this, map);
                            }

                            if (taskRecords == null || taskRecords.isEmpty()) {
                                return;
                            }

                            // Only the first record is used. For example, progress 3, target 5 and
                            // reward 0 shows the "浏览" progress at 3 of 5. A positive reward shows
                            // the count toast instead.
                            TaskRecord taskRecord = taskRecords.get(0);
                            int times = taskRecord.getProgress();
                            int totalTimes = taskRecord.getTarget();
                            if (taskRecord.getReward() > 0) {
                                TipDialog.make(GWDBaseProductctivity.this, 0, -1, String.format("今日已浏览%d个商品详情页", times)).show();

                                if (isFromTask()) {
                                    Map<String, String> map = new HashMap<>();
                                    map.put("fromPage", getPageName());
                                    taskService.showTaskDialog(GWDBaseProductctivity.this, map);
                                }

                            } else {
                                taskService.showTaskProgress(GWDBaseProductctivity.this, "浏览", totalTimes, times);
                            }
                        }
                    });
            setTaskStarted(true);
        }

        if (product != null) {
            product.setTaskCallback(new Product2.ProductTaskCallback() {

                @Override
                public void onTaskFinished(TaskRecord.TaskType type, @Nullable List<TaskRecord> records, int code, @Nullable Exception error) {

                    ITaskService service = (ITaskService) ARouter.getInstance().build("/task/service").navigation();

                    if (service != null) {
                        // A null type passes a null key to clearTask.
                        service.clearTask(type == null ? null : type.getKey());
                    }

                    if (error != null) {
                        return;
                    }

                    if (isFromTask() && records != null && !records.isEmpty() && service != null) {
                        Map<String, String> map = new HashMap<>();
                        map.put("fromPage", getPageName());
                        service.showTaskDialog(GWDBaseProductctivity.this, map);
                    }
                }
            });
        }
    }

    private IPriceProtectionSevice priceProtectionService;

    private void loadPriceProtection(String id, String title,
                                     String imageUrl, String url,
                                     String pid,
                                     Map<String, String> params) {
        // Price protection is only requested for logged-in users. The service is looked up once
        // and then reused.
        if (!isLoggedIn()) {
            return;
        }

        if (priceProtectionService == null) {
            priceProtectionService = (IPriceProtectionSevice) ARouter.getInstance().build("/price/protection/service").navigation();
        }
        if (priceProtectionService != null) {
            priceProtectionService.requestPriceProtection(id, title, imageUrl, url, pid, params, null);
        }
    }

    protected void addAdapter(GWDDelegateAdapter.Adapter adapter) {
        if (adapter == null) {
            return;
        }

        if (adapters == null) {
            adapters = new ArrayList<>();
        }

        adapters.add(adapter);
    }

    protected int indexOfAdapter(GWDDelegateAdapter.Adapter adapter) {
        // Returns -1 for an adapter not in the list. The list only exists after addAdapter or
        // getDelegateAdapters has been called.
        return adapters.indexOf(adapter);
    }

    protected Market.MarketType getMarketType() {
        if (product == null) {
            return Market.MarketType.None;
        }

        Market market = product.getMarket();
        if (market == null) {
            return Market.MarketType.None;
        }

        return market.getType();
    }

    protected void onAdaptersReady(GWDDelegateAdapter delegateAdapter) {

    }

    public String getPageName() {
        return "detail_product";
    }

    private void routeToRebate() {
        UrlRouterManager.getInstance().transform(this,
                product.getId(),
                product.getUrl(),
                "url".equals(product.getFrom()) ? "default" : product.getFrom(),
                new UrlRouterManager.TransformCallback() {
                    @Override
                    public void onTransformFinished(String path, String from, String url, String pid, int flag, String peId) {

                        if (product.isPriceProtected()) {
                            Logger.debug(TAG, "onTransformFinished: Pid is " + pid);
                            // If the transform returns no pid, the price-protect pid for the
                            // product's source is used.
                            if (TextUtils.isEmpty(pid)) {
                                pid = getPid(product.getFrom());
                            }
                            loadPriceProtection(product.getId(), product.getTitle(),
                                    product.getImageUrl(), product.getUrl(),
                                    pid,
                                    null);
                        }
                    }
                });
    }
}

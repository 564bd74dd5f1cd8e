/*
 * Drives a product detail screen whose data arrives through a router param. onCreate inflates the
 * layout, adds a loading overlay under the app bar and sets up the list and its adapters;
 * applyParam then binds the product and reports a browse event to the task service. Each onResume
 * re-reads the follow state and, for a page opened from a task, may show a guide over the menu or
 * the follow button. A follow tap goes through toggleFollow to the product-detail service, and its
 * answer, like event-bus messages about the same product, returns through onProductDataChanged to
 * refreshCollectState. The fields product, clickPending, remindAfterCollect and taskStarted carry
 * state between these steps, and the share, menu and rebate paths all read the bound product.
 */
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

import com.dalrarix.router.GoRouter;
import com.dalrarix.router.model.Card;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.adapter.DetailAdapterListener;
import com.gallavan.app.detail.adapter.base.BaseAdapter;
import com.gallavan.app.detail.manager.BuyManager;
import com.gallavan.app.detail.vm.DetailViewModel;
import com.gallavan.app.detail.widget.FollowPopupView;
import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.enty.Rebate;
import com.gallavan.app.enty.Task;
import com.gallavan.app.enty.ZDMProduct;
import com.gallavan.core.adapter.OverMenuAdapter;
import com.gallavan.core.model.ShareModel;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.router.RouterParamFactory;
import com.gallavan.core.router.UrlRouterManager;
import com.gallavan.core.router.param.AppParam;
import com.gallavan.core.router.param.DetailParam;
import com.gallavan.core.router.param.DetailBaseParam;
import com.gallavan.core.router.task.ITaskService;
import com.gallavan.core.ui.ActionCallback;
import com.gallavan.core.ui.GWDBaseActivity;
import com.gallavan.core.ui.GWDSchemeActivity;
import com.gallavan.core.util.IParamManager;
import com.gallavan.core.util.GWDLoger;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.core.util.RegexUtil;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.view.GWDLoadingLayout;
import com.gallavan.core.view.GWDMenu;
import com.gallavan.core.view.GWDShareViewNew;
import com.gallavan.core.view.GWDToast;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gallavan.app.provider.IProductDetailProvider;
import com.gallavan.app.router.ICollectService;
import com.gallavan.app.router.IPriceProtectionSevice;
import com.gallavan.router.user.IUserService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base detail page. It binds one QWProduct from the router param and handles collect/follow,
 * sharing, the overflow menu, rebate purchase and task guides. Subclasses supply the layout and
 * adapters.
 */
public abstract class GWDBaseProductctivity<VB extends ViewDataBinding> extends GWDSchemeActivity implements OverMenuAdapter.Callback, GWDShareViewNew.Callback, DetailAdapterListener, FollowPopupView.Callback {

    /**
     * Set when the follow guide starts a follow for a product that isn't followed yet. After a
     * successful "collect", refreshCollectState reads and clears it: it changes how the follow
     * popup is shown and adds a second guide over that popup.
     */
    private boolean remindAfterCollect = false;

    /**
     * Runs after a share finishes and reports a ShareDp event for the bound product's id to the
     * task service, so it expects a product to be bound.
     */
    @Override
    protected void onSharedSuccess() {
        super.onSharedSuccess();
        if (iTaskService != null) {
            iTaskService.updateEvent(getClass().getSimpleName(), Task.E.ShareDp, null, product.getId(), null, new ITaskService.OnUploadTaskCallback() {
                @Override
                public void onUploadTaskDone(List<Task> taskRecords, int code, Exception exception) {
                    // The ShareDp task is marked run before the error check, so it counts as run
                    // even when the upload failed.
                    iTaskService.putRunningTask(Task.E.ShareDp.getTag());
                    if (exception != null) {
                        return;
                    }

                    // The return-to-tasks view appears only for a page opened from a task whose id
                    // is "9", and only when the upload brought back at least one record.
                    if (isFromTask() && "9".equals(getGallaVanTaskId()) && taskRecords != null && !taskRecords.isEmpty()) {
                        Map<String, String> params = new HashMap<>();
                        params.put("fromPage", getPageName());
                        iTaskService.showGoTaskView(GWDBaseProductctivity.this, params);
                    }
                }
            });
        }
    }

    // Views
    @BindView(R.id.container)
    @Nullable
    ConstraintLayout container;
    /**
     * Anchors the top of the loading overlay built in onCreate; applyTopMargin moves it down.
     */
    @BindView(R.id.app_bar)
    View appBar;
    @BindView(R.id.recycler_view)
    @Nullable
    RecyclerView recyclerView;
    /**
     * Set in onCreate only when the layout has a recycler view, and null otherwise.
     */
    protected VirtualLayoutManager layoutManager;
    protected GWDDelegateAdapter delegateAdapter;
    protected List<GWDDelegateAdapter.Adapter> adapters;

    /**
     * Creates the delegate adapter on first use and attaches it to the list; this needs a non-null
     * recyclerView and layoutManager. onCreate already creates one when the list exists, so after
     * onCreate this normally returns that one.
     */
    protected GWDDelegateAdapter getDelegateAdapter() {
        if (delegateAdapter == null) {
            delegateAdapter = new GWDDelegateAdapter(layoutManager);
            recyclerView.setAdapter(delegateAdapter);
        }
        return delegateAdapter;
    }

    /**
     * Returns the shared adapter list, creating it empty on the first call. addAdapter fills the
     * same list, and onCreate hands it to the delegate adapter.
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
    /**
     * Created in initOverMenu. refreshCollectState shows it after a successful follow and can
     * anchor a guide on its content.
     */
    private FollowPopupView followPopup;
    private GWDShareViewNew shareDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The data-binding call sets the content view, so ButterKnife must bind after it for the
        // @BindView fields to find their views.
        binding = DataBindingUtil.setContentView(this, getLayoutResId());
        ButterKnife.bind(this);

        viewModel = ViewModelProviders.of(this).get(DetailViewModel.class);

        // The view model's loading state drives the overlay: true starts it and false ends it. A
        // null value, or an overlay that was never built, is ignored.
        viewModel.getLoadingState().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if (aBoolean == null) {
                    return;
                }

                if (loadingLayout == null) {
                    return;
                }

                if (aBoolean) {
                    loadingLayout.startLoading();
                } else {
                    loadingLayout.endLoading();
                }
            }
        });

        // The overlay is added only when both the container and the app bar exist. Its 0x0 size
        // means match-constraints in a ConstraintLayout, so it fills the parent from the bottom of
        // the app bar down, covering the content and leaving the app bar visible.
        if (container != null && appBar != null) {
            loadingLayout = new GWDLoadingLayout(this);
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0, 0);
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            params.topToBottom = appBar.getId();
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            loadingLayout.setLayoutParams(params);
            container.addView(loadingLayout);
        }

        if (recyclerView != null) {
            layoutManager = new VirtualLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);

            // onAdaptersReady runs before the adapter list is handed over, so a subclass can call
            // addAdapter there and have those adapters attached in the order it added them.
            // Adapters added later through addAdapter are not passed to the delegate adapter by
            // this code.
            delegateAdapter = new GWDDelegateAdapter(layoutManager);
            recyclerView.setAdapter(delegateAdapter);
            onAdaptersReady(delegateAdapter);
            if (adapters != null) {
                // The list is copied into a new list typed as DelegateAdapter.Adapter, the element
                // type that addAdapters takes.
                delegateAdapter.addAdapters(new ArrayList<DelegateAdapter.Adapter>(adapters));
            }
        }

        // Reads the param stored under the subclass's key. applyParam ignores a null result, and
        // in that case no product is bound.
        DetailBaseParam param = (DetailBaseParam) RouterParamFactory.getInstance().get(getRouterParamKey());
        applyParam(param);

        // The menu is built after applyParam, so the menu dismissal inside applyParam does nothing
        // on this first call. initOverMenu also creates the follow popup that refreshCollectState
        // uses.
        initOverMenu();

        shareDialog = new GWDShareViewNew(this);
        shareDialog.setCallback(this);

        if (recyclerView != null) {
            // Any scroll of the list runs onClickContainer, the same hook that a tap on the
            // container or an adapter click runs.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    onClickContainer();
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart runs each time the page comes back into view, and the isRegistered check keeps
        // EventBus from throwing on a second registration. Registration lasts until onDestroy, so
        // messages still arrive while the page is stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A reused instance gets the new param the same way onCreate does: the task flag is reset
        // and the product is rebound.
        DetailBaseParam param = (DetailBaseParam) RouterParamFactory.getInstance().get(getRouterParamKey());
        applyParam(param);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }


    }

    /**
     * The request codes match calls made in this class. 100 is passed to updateFollow, 102 to the
     * login started by onClickCollection, and 19081 to the login started by onClickIntoFollow.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            if (resultCode == RESULT_OK && data != null) {
                // The follow-settings result comes back as an object stored under "PRODUCT" in the
                // param manager, not in the intent. It is ignored unless it carries a notify
                // threshold above zero.
                IParamManager paramManager = GoRouter.getInstance().getService(IParamManager.class);
                QWProduct followedProduct = null;
                if (paramManager != null) {
                    followedProduct = paramManager.getObj("PRODUCT", QWProduct.class);
                }
                if (followedProduct == null) {
                    return;
                }
                Double followPrice = followedProduct.getNotify() == null ? null : followedProduct.getNotify().getThreshold();
                if (followPrice == null || followPrice <= 0) {
                    return;
                }
                // The returned product is marked collected and bound in place of the current one.
                // bindProduct does not report the browse task again, because taskStarted is still
                // set from the first bind.
                followedProduct.setCollected(true);
                followedProduct.setFollowMarket(followedProduct.getFollowMarket());
                bindProduct(followedProduct);
                // The "collect" action sends refreshCollectState down its success path: with the
                // product now collected, it tracks the event and shows the follow popup and the
                // success toast.
                Map<String, Object> params = new HashMap<>();
                params.put("action", "collect");
                onFollowChanged();
                refreshCollectState(params);
                Map<String, String> params_t = new HashMap<>();
                params_t.put("page", fromPage);
                Tracker.with(this).event("900007", params_t);
            }
        } else if (requestCode == 102) {
            // After a login started by a follow tap, the toggle that tap asked for runs now.
            if (resultCode == RESULT_OK) {
                if (product != null) {
                    toggleFollow();
                }
            }
        } else if (requestCode == 19081 && resultCode == RESULT_OK && product != null) {
            // After a login started from the follow popup, follow settings open with request code
            // 100, and that result is handled above.
            RouterManager.shared().updateFollow(this, product, null, fromPage, 100, null);
        }
        // The base class still receives every result, including the ones handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private DetailViewModel viewModel;

    // Datas
    private QWProduct product;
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


    public QWProduct getProduct() {
        return product;
    }

    /**
     * Makes this page the listener of every BaseAdapter in the list, skipping nulls and other
     * adapter types. Adapters added after this call get no listener from it.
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

    /**
     * Subclasses return the key their router param is stored under; the default is null.
     */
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

    /**
     * Event-bus entry for product messages, delivered on the main thread. It passes no params, so
     * refreshCollectState updates the button but returns before any toast, tracking or reset.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductDataChanged(QWProduct.ProductMessage message) {
        onProductDataChanged(message, null);
    }

    /**
     * A change of the bound product: posted on the event bus, or told by this page's own follow
     * toggle with its params ("action").
     */
    protected void onProductDataChanged(QWProduct.ProductMessage message, Map<String, Object> params) {
        if (message == null) {
            return;
        }

        // The comparison is by reference. A message about another instance is ignored even if it
        // has the same id, and so is one sent for a product that has since been replaced.
        if (message.data != product) {
            return;
        }

        if ("_msg_collected_did_changed".equals(message.type)) {
            refreshCollectState(params);

        } else if ("_msg_followed_did_changed".equals(message.type)) {
            onFollowChanged();

        } else if ("_msg_did_receive_error".equals(message.type)) {
            Log.d(TAG, "onProductDataChanged: ");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The load tag is reset to this class's simple name, and the follow state is read from the
        // service each time the page returns to the front.
        if (product != null) {
            product.setLoadTag(this.getClass().getSimpleName());
            checkCollected();
        }

        // 查询任务状态
        if (isFromTask()) {
            // For task "9", a guide over the menu icon shows while ShareDp is on its first run.
            // Tapping the blank area marks ShareDp run; tapping the icon opens the overflow menu.
            if ("9".equals(getGallaVanTaskId())) {
                // 分享商品明细的任务
                ITaskService service = GoRouter.getInstance().getService(ITaskService.class);
                if (service != null && service.isFirstRunTask(Task.E.ShareDp.getTag())) {

                    View share = findViewById(R.id.menu_icon);

                    createGuide(share, 1, -getResources().getDimensionPixelSize(R.dimen.qb_px_20),
                            getResources().getDimensionPixelSize(R.dimen.qb_px_22), new GWDBaseActivity.GuideCallback() {
                                @Override
                                public void onClickClipBlank() {
                                    service.putRunningTask(Task.E.ShareDp.getTag());
                                }

                                @Override
                                public void onClickClipPosition() {
                                    GWDBaseProductctivity.this.onClickMenu(share);
                                }
                            });
                }
            }

            // The anchored pattern matches a task id of exactly "6" or "8". For either id, the
            // guide over the follow button shows while SetDpNotice or CollectDp is on its first
            // run.
            if (!TextUtils.isEmpty(getGallaVanTaskId()) && (Pattern.compile("^(6|8)$").matcher(getGallaVanTaskId()).find())) {

                ITaskService service = GoRouter.getInstance().getService(ITaskService.class);
                if (service != null && (service.isFirstRunTask(Task.E.SetDpNotice.getTag()) || service.isFirstRunTask(Task.E.CollectDp.getTag()))) {
                    final View collect = findViewById(R.id.collect_layout);
                    createGuide(
                            collect,
                            getResources().getDimensionPixelSize(R.dimen.qb_px_23),
                            -getResources().getDimensionPixelSize(R.dimen.qb_px_5),
                            new GWDBaseActivity.GuideCallback() {
                                @Override
                                public void onClickClipBlank() {
                                    service.putRunningTask(Task.E.SetDpNotice.getTag());
                                    service.putRunningTask(Task.E.CollectDp.getTag());
                                }

                                @Override
                                public void onClickClipPosition() {
                                    // Tapping the guide on a product that is already followed only
                                    // gives the button its followed look. Otherwise it sets
                                    // remindAfterCollect and starts a follow through
                                    // onClickCollection, so a successful follow then shows the
                                    // guide over the popup.
                                    if (product.isFollowed()) {
                                        if (collectButton != null) {
                                            collectButton.setSelected(true);
                                            collectButton.setText("取消提醒");
                                        }
                                    } else {
                                        remindAfterCollect = true;
                                        GWDBaseProductctivity.this.onClickCollection(collect);
                                    }

                                    // Both task tags are marked run in either branch.
                                    service.putRunningTask(Task.E.SetDpNotice.getTag());
                                    service.putRunningTask(Task.E.CollectDp.getTag());

                                }
                            });
                }
            }
        }
    }

    /**
     * Callback from the share dialog once its content view is shown. For task "9", while ShareDp
     * is on its first run, it puts a guide over that content; tapping the guide marks the task
     * run, closes the overflow menu and shows the share dialog.
     */
    @Override
    public void onShareLayoutShowed(View shareContentView) {
        if ("9".equals(getGallaVanTaskId()) && isFromTask()) {
            final ITaskService service = GoRouter.getInstance().getService(ITaskService.class);
            if (service != null && service.isFirstRunTask(Task.E.ShareDp.getTag())) {
                createGuide(
                        shareContentView,
                        0,
                        0,
                        new GWDBaseActivity.GuideCallback() {
                            @Override
                            public void onClickClipBlank() {
                                service.putRunningTask(Task.E.ShareDp.getTag());
                            }

                            @Override
                            public void onClickClipPosition() {
                                service.putRunningTask(Task.E.ShareDp.getTag());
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
     * The click guard is cleared first, so every toggle or check that reaches here releases the
     * guard set by onClickCollection. The button's selected state and text then follow
     * isCollected.
     */
    protected void refreshCollectState(Map<String, Object> params) {

        clickPending = false;
        if (collectButton != null) {
            collectButton.setSelected(product.isCollected());
            collectButton.setText(product.isCollected() ? "取消提醒" : "降价提醒");
        }

        // Without an action, the call only refreshes the button and skips tracking, toasts and the
        // collect-data reset.
        if (params == null || !params.containsKey("action")) {
            return;
        }

        String action = (String) params.get("action");
        // The action says what was attempted and isCollected says the outcome. A "collect" that
        // left the product collected is a success, and one that did not shows the failure toast;
        // for "uncollect" the test is reversed.
        if ("collect".equals(action)) {
            if (product.isCollected()) {
                Map<String, String> params_t = new HashMap<>();
                params_t.put("page", fromPage);
                Tracker.with(this).event("900003", params_t);
                // The popup's flag is the negation of remindAfterCollect: false when the follow
                // came from the task guide, true otherwise. The task-guide case then adds a guide
                // over the popup content and clears the flag, so the next follow behaves normally.
                followPopup.show(this, collectLayout, !remindAfterCollect);
                GWDToast.make(this, 0, -1, "设置降价提醒成功").show();
                if (remindAfterCollect) {
                    remindAfterCollect = false;

                    createGuide(followPopup.getContentLayout(), getResources().getDimensionPixelSize(R.dimen.qb_px_25),
                            getResources().getDimensionPixelSize(R.dimen.qb_px_45) / 2, new GWDBaseActivity.GuideCallback() {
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
                GWDToast.make(this, 0, -1, "降价提醒失败！").show();
            }
        } else if ("uncollect".equals(action)) {
            if (product.isCollected()) {
                GWDToast.make(this, 0, -1, "取消提醒失败！").show();
            } else {
                Map<String, String> params_t = new HashMap<>();
                params_t.put("page", fromPage);
                Tracker.with(this).event("900004", params_t);
            }
        }

        // Any action except "check" resets the collect service's data, unless the page was opened
        // from the collection page. For example, checkCollected passes "check", so a resume never
        // triggers the reset.
        if (!"check".equals(action) && !"collection".equals(fromPage)) {
            ICollectService collectService = GoRouter.getInstance().getService(ICollectService.class);
            if (collectService != null) {
                collectService.resetCollectData();
            }
        }

    }

    /**
     * Hook for subclasses, run on "_msg_followed_did_changed" messages and after a follow-settings
     * result; it is empty here.
     */
    protected void onFollowChanged() {

    }

    /**
     * Called from the follow popup. A logged-in user goes to follow settings with request code
     * 100; otherwise login starts with 19081, and onActivityResult opens the settings afterwards.
     * The tap is tracked in both cases.
     */
    @Override
    public void onClickIntoFollow() {
        if (hasLogined()) {
            RouterManager.shared().updateFollow(this,
                    product, null,
                    fromPage, 100,
                    null);
        } else {
            RouterManager.shared().login(this, 19081, -1, null);
        }

        Map<String, String> params = new HashMap<>();
        params.put("page", fromPage);
        Tracker.with(this).event("1000019", params);
    }

    /**
     * The guide on a view went away. The current base tells of no guide's removal, so no caller
     * reaches this.
     */
    protected void onGuideRemoved(View view) {
        // For a followed product, when the guide over the follow layout goes away, the button
        // returns to its not-followed look.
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
    @BindView(R.id.buy)
    @Nullable
    TextView buyText;
    /**
     * The follow button. After each refreshCollectState, its selected state and text show whether
     * the product is collected.
     */
    @BindView(R.id.collection)
    @Nullable
    TextView collectButton;
    @BindView(R.id.collect_layout)
    @Nullable
    View collectLayout;

    // Actions
    @Optional
    @OnClick
    void onClickBack() {

        // When intoGWDAppHome returns true, the back action counts as handled and the page is not
        // finished here.
        if (intoGWDAppHome()) {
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

        // The tap is tracked before BuyManager runs the purchase.
        Tracker.with(this).event("900040");

        // The callback merges the params it receives with the source page and tracks them under
        // buyEventId, which comes from the router param.
        BuyManager.buyProduct(this, product, buyParams -> {
                Map<String, String> params = new HashMap<>();
                if (buyParams != null) {
                    params.putAll(buyParams);
                }

                if (!TextUtils.isEmpty(fromPage)) {
                    params.put("page", fromPage);
                }

                Tracker.with(GWDBaseProductctivity.this).event(buyEventId, params);
                return null;
        });
    }

    /**
     * Guards against repeated follow taps. onClickCollection sets it; refreshCollectState clears
     * it, and so does toggleFollow when it cannot run and the login callback once the login page
     * opens.
     */
    private boolean clickPending;

    @Optional
    @OnClick
    void onClickCollection(View view) {

        if (clickPending) {
            return;
        }

        clickPending = true;

        IUserService service = GoRouter.getInstance().getService(IUserService.class);

        // A missing user service counts as logged in, and the toggle runs directly. For a
        // logged-out user, the guard is cleared once the login page opens, and the toggle runs
        // later from onActivityResult with request code 102.
        if (service != null && !service.hasLogin()) {
            RouterManager.shared().login(this, 102, new ActionCallback() {
                @Override
                public void onOpened() {
                    clickPending = false;
                }
            });
            return;
        }

        toggleFollow();

    }

    /**
     * Follows or unfollows the bound product through the product-detail service. Its answer goes
     * to onProductDataChanged as a "_msg_collected_did_changed" message with the action taken
     * ("collect" or "uncollect"), and its task records to the product's task handling.
     */
    private void toggleFollow() {
        // The product is captured so the answer names the product the toggle was for. If another
        // product is bound before the answer arrives, onProductDataChanged drops it.
        final QWProduct target = product;
        IProductDetailProvider provider = GoRouter.getInstance().getService(IProductDetailProvider.class);
        if (target == null || provider == null) {
            clickPending = false;
            return;
        }
        final Map<String, Object> params = new HashMap<>();
        // The action is decided before the call: a collected product is asked to uncollect. The
        // success and error callbacks send the same message, and refreshCollectState tells success
        // from failure by comparing this action with the product's new state.
        params.put("action", target.isCollected() ? "uncollect" : "collect");
        provider.toggleFollow(target, null, target.getFrom() == null ? "" : target.getFrom(), followed -> {
            onProductDataChanged(new QWProduct.ProductMessage("_msg_collected_did_changed", target), params);
            return null;
        }, error -> {
            onProductDataChanged(new QWProduct.ProductMessage("_msg_collected_did_changed", target), params);
            return null;
        }, (type, records, point, error) -> {
            onTaskFinished(type, records, error);
            return null;
        });
    }

    /**
     * Reads whether the bound product is followed; the answer refreshes the follow button.
     */
    protected void checkCollected() {
        // The "check" action lets refreshCollectState update the button and clear the click guard
        // while skipping toasts, tracking and the collect-data reset. Errors from the check are
        // ignored.
        final QWProduct target = product;
        IProductDetailProvider provider = GoRouter.getInstance().getService(IProductDetailProvider.class);
        if (target == null || provider == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("action", "check");
        provider.checkFollowState(target, target.getId(), target.getFrom() == null ? "" : target.getFrom(), checked -> {
            onProductDataChanged(new QWProduct.ProductMessage("_msg_collected_did_changed", target), params);
            return null;
        }, error -> null);
    }

    @Optional
    @OnClick
    void onClickContainer() {

    }

    // Methods
    protected void showBuyDialog() {
        // handleRebate calls this when the rebate both allows and uses points.
        BuyManager.onPointRebateClick(this);
    }

    protected String getPid(String shopName) {
        // The price-protection pid of the product's source, by the configured pid rules.
        return RegexUtil.getPidOfFrom(shopName, product == null ? 0 : product.getMarketId());
    }

    /**
     * The menu is sized from the item count, so a subclass that overrides buildOverMenuItems
     * changes both the entries and the size. The follow popup is built here too, so it exists once
     * onCreate has run.
     */
    private void initOverMenu() {
        List<OverMenuAdapter.Menu> menuItems = buildOverMenuItems();
        OverMenuAdapter menuAdapter = new OverMenuAdapter(menuItems);
        menuAdapter.setCallback(this);

        GWDMenu menu = new GWDMenu(this, menuItems.size());
        menu.setAdapter(menuAdapter);
        this.overMenu = menu;

        followPopup = new FollowPopupView(this);
        followPopup.setCallback(this);
    }

    /**
     * Each item's type string is the value onMenuItemClick switches on. Types that the switch does
     * not list only close the menu.
     */
    protected List<OverMenuAdapter.Menu> buildOverMenuItems() {
        List<OverMenuAdapter.Menu> items = new ArrayList<>();
        items.add(new OverMenuAdapter.Menu("home", getString(R.string.home), R.mipmap.over_menu_home));
        items.add(new OverMenuAdapter.Menu("search", getString(R.string.search), R.mipmap.over_menu_search));
        items.add(new OverMenuAdapter.Menu("share", getString(R.string.share), R.mipmap.over_menu_share));
        items.add(new OverMenuAdapter.Menu("collect", getString(R.string.collection), R.mipmap.over_menu_collection));
        items.add(new OverMenuAdapter.Menu("feedback", getString(R.string.feedback), R.mipmap.over_menu_feedback));
        items.add(new OverMenuAdapter.Menu("histories", getString(R.string.look_histories), R.mipmap.over_menu_look_history));
        return items;
    }

    @Override
    public void onMenuItemClick(OverMenuAdapter.Menu item) {
        // The menu is closed first for every item, before the item's action runs.
        overMenu.dismiss();
        switch (item.type) {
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

    /**
     * Shares the bound product's title, link and image together with the price text from
     * buildShareDescription. WeChat and Moments use one call whose last argument is 0 for WeChat
     * and 1 for Moments; other channels do nothing here.
     */
    @Override
    public void shareActionDidSelected(ShareModel.ShareAction channel) {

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
                shareWebpageToWeChat(product.getTitle(), product.getShareUrl(), product.getImageUrl(),
                        buildShareDescription(),
                        channel == ShareModel.ShareAction.WeChat ? 0 : 1);
                break;
            default:
                break;
        }
    }

    /**
     * Returns "" when no product is bound. Example: a price of 99 with a coupon price of 5 gives
     * the after-coupon label with the formatted 99, and a ZDMProduct with non-empty price info
     * returns that text instead.
     */
    private String buildShareDescription() {

        if (product == null) {
            return "";
        }

        String priceDescription = "";

        // Priority, highest last: the current price, then the after-coupon label when a positive
        // coupon exists, then a non-empty ZDMProduct price text. The result is "" when none apply.
        if (product.getPrice() != null && product.getPrice() > 0) {
            priceDescription = String.format("当前价格%s", PriceFormatter.format(product.getSiteId(), product.getPrice()));
        }

        Coupon coupon = product.getCoupon();
        if (coupon != null && coupon.price != null && coupon.price > 0) {
            if (product.getPrice() != null && product.getPrice() > 0) {
                priceDescription = String.format("券后价%s", PriceFormatter.format(product.getSiteId(), product.getPrice()));
            }
        }

        if (product instanceof ZDMProduct) {
            String description = ((ZDMProduct) product).getPriceInfo();
            if (!TextUtils.isEmpty(description)) {
                priceDescription = description;
            }
        }
        return priceDescription;
    }

    /**
     * Opens the app home on its collection tab and finishes this page.
     */
    private void openCollectionPage() {
        AppParam.Builder builder = new AppParam.Builder();
        builder.setAppTab("collection");
        AppParam param = builder.build();

        RouterManager.shared().appHomePage(this, param, null);
        finish();
    }

    private void openSearchHome() {
        RouterManager.shared().startActivity(this, "/search/home", null);
    }

    private void openHistoryList() {
        RouterManager.shared().startActivity(this, "/history/product/list", null);
    }

    private void openFeedback() {
        // The product id goes as "_dp_id", or null when there is no product or id, and this
        // class's full name goes as "_from_page".
        Card postcard = GoRouter.getInstance().build("/app/feedback");
        postcard = postcard.withString("_dp_id", product == null || product.getId() == null ? null : product.getId()).
                withString("_from_page", getClass().getName());
        RouterManager.shared().startActivity(this, postcard, null);
    }

    /**
     * The param carries the NEW_TASK and CLEAR_TASK flags, and this page finishes after the home
     * page is requested.
     */
    protected void openHome() {
        AppParam.Builder builder = new AppParam.Builder();
        builder.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        AppParam param = builder.build();

        RouterManager.shared().appHomePage(this, param, null);
        finish();
    }

    /**
     * Returns false only when there is no product or no rebate; every other path handles the buy
     * and returns true. Unforced, a rebate that uses points opens the buy dialog, one with a URL
     * opens that URL and registers price protection, and any other goes to routeToRebate; a forced
     * call goes straight to routeToRebate.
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

            if (rebate.isEnAbleUsePoint() && rebate.isUsePoint()) {
                showBuyDialog();
                return true;
            }

            String url = rebate.getUrl();
            if (!TextUtils.isEmpty(url)) {
                UrlRouterManager.getInstance().openUrl(this, url, rebate.getPid());
                // Price protection is registered under the rebate's pid, and loadPriceProtection
                // only does so for a logged-in user.
                loadPriceProtection(product.getId(), product.getTitle(), product.getImageUrl(), product.getUrl(), rebate.getPid(), null);
                return true;
            }

        }

        routeToRebate();
        return true;
    }

    /**
     * Set once the browse event for the current param is sent, so binding again does not report it
     * twice; applyParam clears it.
     */
    private boolean taskStarted;

    protected void applyParam(DetailBaseParam param) {

        if (param == null) {
            return;
        }

        // Clearing the flag first lets bindProduct report the browse task for the new product.
        setTaskStarted(false);

        setFromTask(param.isFromTask());
        setGallaVanTaskId(param.getTaskId());

        // The param's product is cast to QWProduct. bindProduct stores it again, after setting its
        // load tag.
        product = (QWProduct) param.getProduct();

        buyEventId = param.getBuyEventId();
        couponEventId = param.getCouponEvenId();
        marketEventId = param.getMarketEventId();
        showCouponEventId = param.getShowCouponEventId();

        fromPage = param.getFromPage();

        bindProduct(product);

        // The default source label is set after binding. fromPage goes into tracking events and
        // into the collect-data reset check.
        if (TextUtils.isEmpty(fromPage)) {
            fromPage = "应用内";
        }

        // Closes a menu left open before a new intent. On the first call from onCreate, the menu
        // does not exist yet.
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

    /**
     * Tags and stores the product, then reports at most one ItemDp browse event per param when a
     * task service exists. A null product is stored but reports nothing.
     */
    public void bindProduct(QWProduct product) {

        if (product != null) {
            product.setLoadTag(this.getClass().getSimpleName());
        }

        this.product = product;

        if (product != null && iTaskService != null && !isTaskStarted()) {
            iTaskService.updateEvent(getClass().getSimpleName(), Task.E.ItemDp, null, product.getId(), null,
                    new ITaskService.OnUploadTaskCallback() {
                        @Override
                        public void onUploadTaskDone(List<Task> taskRecords, int code, Exception exception) {
                            // The task is marked run before the error check, as in
                            // onSharedSuccess.
                            iTaskService.putRunningTask(Task.E.ItemDp.getTag());
                            if (exception != null) {
                                return;
                            }

                            // A page opened from a task shows the return-to-tasks view whenever
                            // records came back.
                            if (isFromTask() && taskRecords != null && !taskRecords.isEmpty() && iTaskService != null) {
                                Map<String, String> map = new HashMap<>();
                                map.put("fromPage", getPageName());
                                iTaskService.showGoTaskView(GWDBaseProductctivity.this, map);
                            }

                            if (taskRecords == null || taskRecords.isEmpty()) {
                                return;
                            }

                            // Only the first record is read. Example: with progress 3, target 10
                            // and getAtimes() of 0, the progress view gets 3 and 10; with
                            // getAtimes() above 0, the toast reports 3 detail pages today, and a
                            // page opened from a task shows the return view again.
                            Task taskRecord = taskRecords.get(0);
                            int times = taskRecord.getProgress();
                            int totalTimes = taskRecord.getTarget();
                            if (taskRecord.getAtimes() > 0) {
                                GWDToast.make(GWDBaseProductctivity.this, 0, -1, String.format("今日已浏览%d个商品详情页", times)).show();

                                if (isFromTask()) {
                                    Map<String, String> map = new HashMap<>();
                                    map.put("fromPage", getPageName());
                                    iTaskService.showGoTaskView(GWDBaseProductctivity.this, map);
                                }

                            } else {
                                iTaskService.showTaskProgress(GWDBaseProductctivity.this, "浏览", times, totalTimes);
                            }
                        }
                    });
            // Set right after the request is sent, not when it answers, so a second bind before
            // the answer does not send another request.
            setTaskStarted(true);
        }

    }

    /**
     * The task records a follow toggle of the bound product brought: the task is marked run, and
     * a page opened from a task shows the way back to the tasks.
     */
    private void onTaskFinished(Task.E type, @Nullable List<? extends Task> records, @Nullable Exception error) {

        // The task type's tag is marked run even when the toggle reported an error. The
        // return-to-tasks view needs a page opened from a task and at least one record.
        ITaskService service = GoRouter.getInstance().getService(ITaskService.class);

        if (service != null) {
            // A null type passes a null tag.
            service.putRunningTask(type == null ? null : type.getTag());
        }

        if (error != null) {
            return;
        }

        if (isFromTask() && records != null && !records.isEmpty() && service != null) {
            Map<String, String> map = new HashMap<>();
            map.put("fromPage", getPageName());
            service.showGoTaskView(GWDBaseProductctivity.this, map);
        }
    }

    private IPriceProtectionSevice priceProtectionService;

    /**
     * Skipped for a logged-out user. The service is looked up on first use and kept; if the lookup
     * returns null, it is tried again next time.
     */
    private void loadPriceProtection(String id, String title,
                                     String imageUrl, String url,
                                     String pid,
                                     Map<String, String> params) {
        if (!hasLogined()) {
            return;
        }

        if (priceProtectionService == null) {
            priceProtectionService = GoRouter.getInstance().getService(IPriceProtectionSevice.class);
        }
        if (priceProtectionService != null) {
            priceProtectionService.addPriceProtection(id, title, imageUrl, url, pid, null);
        }
    }

    /**
     * Ignores null. For onCreate to attach an adapter, it must be added before onCreate hands the
     * list over, that is, in onAdaptersReady or earlier.
     */
    protected void addAdapter(GWDDelegateAdapter.Adapter adapter) {
        if (adapter == null) {
            return;
        }

        if (adapters == null) {
            adapters = new ArrayList<>();
        }

        adapters.add(adapter);
    }

    /**
     * Expects addAdapter to have run at least once, since the list is created lazily. Returns -1
     * for an adapter that is not in the list.
     */
    protected int indexOfAdapter(GWDDelegateAdapter.Adapter adapter) {
        return adapters.indexOf(adapter);
    }

    /**
     * None covers both a missing product and a product without a market.
     */
    protected Market.Type getMarketType() {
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
     * Hook called once in onCreate, and only when the layout has a recycler view. It runs after
     * the delegate adapter is set on the list and before the adapter list is handed to it.
     */
    protected void onAdaptersReady(GWDDelegateAdapter delegateAdapter) {

    }

    /**
     * Sent as "fromPage" to the task views; subclasses may override it.
     */
    public String getPageName() {
        return "detail_product";
    }

    /**
     * Transforms the product's link into its rebate link and opens it; a price-protected product
     * is added to price protection under the pid the transform gives.
     */
    private void routeToRebate() {
        // Expects a bound product with a rebate; handleRebate reaches this only after checking
        // both.
        BuyManager.transformRebate(this, product, null, null, product.getRebate(), null);
    }

    /**
     * Moves the app bar down by topMargin, for content that lies under the status bar. The app
     * bar's parent must be a ConstraintLayout.
     */
    protected void applyTopMargin(int topMargin) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) appBar.getLayoutParams();
        params.topMargin = topMargin;
        appBar.setLayoutParams(params);
    }
}

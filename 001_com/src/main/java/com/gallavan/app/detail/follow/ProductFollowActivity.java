/*
 * Runs the screen where a user sets a price-drop follow on one product. It takes a Product from
 * the launching intent, or, if none is passed, requests one by the intent's url, then fills a
 * vertical stack of delegate adapters from it. Observers on UpdateFollowViewModel feed the
 * reminder list into the price adapter and re-run setData whenever coupon or price-history data
 * arrive. Submitting checks the chosen price against the product's prices and sends a Notify
 * through changeFollow. On success it either shows the notify dialog or saves the follow and
 * finishes with RESULT_OK. Two flags carry a pending action across the trip to the notification
 * settings until onNotifyIsOpen reports back.
 */
package com.gallavan.app.detail.follow;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.chengfenmiao.common.util.StatusBarUtil;
import com.gallavan.app.detail.databinding.DetailActivityProductFollowLayoutBinding;
import com.gallavan.app.detail.follow.adapter.AppNotifyTipAdapter;
import com.gallavan.app.detail.follow.adapter.InfoAdapter;
import com.gallavan.app.detail.follow.adapter.RemarkAdapter;
import com.gallavan.app.detail.follow.adapter.SettingPriceAdapter;
import com.gallavan.app.detail.follow.adapter.TipAdapter;
import com.gallavan.app.detail.follow.adapter.WeChartNotifyAdapter;
import com.gallavan.app.detail.model.Reminder;
import com.gallavan.app.detail.model.ReminderSelf;
import com.gallavan.app.detail.vm.UpdateFollowViewModel;
import com.gallavan.app.detail.widget.FollowNotifyDialog;
import com.gallavan.app.enty.Notify;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.Task;
import com.gallavan.app.enty.UrlProduct;
import com.gallavan.app.provider.IProductDetailProvider;
import com.gallavan.app.provider.ProductInfoProvider;
import com.gallavan.app.router.ICollectService;
import com.gallavan.core.common.Event;
import com.gallavan.core.common.UMengCodePush;
import com.gallavan.core.exception.ExceptionManager;
import com.gallavan.core.push.PushManager;
import com.gallavan.core.router.GWDParamManager;
import com.gallavan.core.ui.BaseActivity;
import com.gallavan.core.util.IParamManager;
import com.gallavan.core.util.UMengUtil;
import com.gallavan.core.view.GWDDividerDelegateAdapter;
import com.gallavan.core.view.GWDToast;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gallavan.router.user.IUserService;
import com.dalrarix.router.GoRouter;

import java.lang.ref.WeakReference;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Serves as the callback for the follow notify dialog, the bind prompt adapter and the app notify
 * tip adapter, so their clicks arrive in onClickOpen, onClickBindWeChart and the two
 * onClickAppNotify methods.
 */
public class ProductFollowActivity extends BaseActivity<DetailActivityProductFollowLayoutBinding> implements FollowNotifyDialog.CallBack, WeChartNotifyAdapter.Callback, AppNotifyTipAdapter.Callback {

    /**
     * Set by initIntent or replaced by the requested UrlProduct; setData, the reminders observer
     * and onClickSubmit dereference it without a null check, so they rely on it being set by then.
     */
    private Product product;
    /**
     * Used twice: to fetch the product when the intent carries none, and in saveProductFollow to
     * choose which completion branch runs.
     */
    private String url;
    /**
     * Compared only against fixed source labels in saveProductFollow to decide which extra events
     * to commit.
     */
    private String from;
    /**
     * Created at field initialisation because onCreate adds it to the delegate adapter before any
     * other section.
     */
    private AppNotifyTipAdapter mAppNotifyTipAdapter = new AppNotifyTipAdapter();
    private TipAdapter mTimpAdapter = new TipAdapter();
    private GWDDelegateAdapter mDelegateAdapter;
    private InfoAdapter mInfoAdapter;
    private SettingPriceAdapter mSettingPriceAdapter;
    private WeChartNotifyAdapter mWeChartNotifyAdapter;
    private RemarkAdapter remarkAdapter;
    private UpdateFollowViewModel mFollowViewModel;
    /**
     * Set when the dialog sends the user to notification settings; onNotifyIsOpen then performs
     * the deferred save and clears it.
     */
    private boolean isClickOpenNotify;
    /**
     * Set when the tip adapter opens notification settings, so code 900026 is committed only if
     * the user returns with notifications on.
     */
    private boolean isClickOpenNotifySetting;

    @Override
    protected void marginTopHeight(int marginTop) {
        super.marginTopHeight(marginTop);

        // Reuses the app bar's existing ConstraintLayout params and changes only the top margin,
        // so its other constraints are kept.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getViewBinding().appBar.getLayoutParams();
        layoutParams.topMargin = marginTop;
        getViewBinding().appBar.setLayoutParams(layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.isDarkFont(this, true);
        getViewBinding().followNotifyDialog.setCallBack(this);
        // Scoped to this activity, so the same view model and its LiveData survive configuration
        // changes.
        mFollowViewModel = new ViewModelProvider(this).get(UpdateFollowViewModel.class);
        // Preselects the ReminderSelf entry when it has a positive price, otherwise position 0.
        // Example: [A, B, self(99)] gives position 2, while self with a null or 0 price gives 0.
        // The loop checks every entry, so if several are ReminderSelf the last one decides.
        mFollowViewModel.getCategoriesMutableLiveData().observe(this, new Observer<List<Reminder>>() {
            @Override
            public void onChanged(List<Reminder> reminders) {
                mSettingPriceAdapter.setReminders(reminders);
                mSettingPriceAdapter.setSymbol(product.getSymbol());
                for (Reminder reminder : reminders) {
                    if (reminder instanceof ReminderSelf) {
                        if (reminder.getPrice() == null || reminder.getPrice() == 0) {
                            mSettingPriceAdapter.setSelectedPos(0);
                        } else {
                            mSettingPriceAdapter.setSelectedPos(reminders.indexOf(reminder));
                        }
                    }
                }
            }
        });
        // Coupon and price-history results both only re-run setData, which pushes the current
        // product state into the adapters again.
        mFollowViewModel.getCouponLiveData().observe(this, new Observer<Product>() {
            @Override
            public void onChanged(Product product1) {
                setData();
            }
        });
        mFollowViewModel.getPriceHistoryLiveData().observe(this, new Observer<Product>() {
            @Override
            public void onChanged(Product product1) {
                setData();
            }
        });


        // Adapters are drawn in the order they are added: app notify tip, tip, info, price
        // setting, bind prompt, remark, then a blank spacer.
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        mDelegateAdapter = new GWDDelegateAdapter(layoutManager);
        getViewBinding().recyclerView.setLayoutManager(layoutManager);
        getViewBinding().recyclerView.setAdapter(mDelegateAdapter);
        mAppNotifyTipAdapter.setCallback(this);
        mDelegateAdapter.addAdapter(mAppNotifyTipAdapter);
        mDelegateAdapter.addAdapter(mTimpAdapter);

        mInfoAdapter = new InfoAdapter();
        mDelegateAdapter.addAdapter(mInfoAdapter);
        mSettingPriceAdapter = new SettingPriceAdapter();
        // The callback is wrapped in a holder that keeps the activity only through a
        // WeakReference.
        mSettingPriceAdapter.setCallback(new WeakSettingPriceAdapterCallback(this));
        mDelegateAdapter.addAdapter(mSettingPriceAdapter);

        mWeChartNotifyAdapter = new WeChartNotifyAdapter();
        mWeChartNotifyAdapter.setCallback(this);

        mDelegateAdapter.addAdapter(mWeChartNotifyAdapter);

        remarkAdapter = new RemarkAdapter();
        mDelegateAdapter.addAdapter(remarkAdapter);

        // Adds a blank divider of qb_px_114 height as the last section of the list.
        int height = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_114);
        mDelegateAdapter.addAdapter(new GWDDividerDelegateAdapter(height));

        // initIntent must run first because initData reads product and url.
        initIntent(getIntent());
        initData();

        getViewBinding().submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickSubmit();
            }
        });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only updates the fields; the views are refilled the next time initData runs, for example
        // from reloadNetData.
        initIntent(intent);
    }


    private void initIntent(Intent intent) {
        // The typed getParcelableExtra overload exists only from API 33, so older releases use the
        // untyped call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            product = intent.getParcelableExtra("product", Product.class);
        } else {
            product = intent.getParcelableExtra("product");
        }
        url = intent.getStringExtra("url");
        from = intent.getStringExtra("from_page");
    }

    /**
     * Follows one of three paths: a product already present fills the screen directly, a blank url
     * shows the empty state, and otherwise the product is requested by url and this method runs
     * again with it.
     */
    private void initData() {

        if (product != null) {
            product.setLoadTag(this.getClass().getSimpleName());
            getViewBinding().statePageView.hide();
            mInfoAdapter.setDataSource(product);
            //请求优惠券、历史价格信息
            mFollowViewModel.requestCouponPriceHistory(product);

            // Follow state is checked only for products not yet collected; a result triggers
            // setData and errors are ignored.
            if (!product.isCollected()) {
                IProductDetailProvider iProductDetailProvider = GoRouter.getInstance().getService(IProductDetailProvider.class);
                iProductDetailProvider.checkFollowState(product, null, product.getFrom(), new Function1<Product, Unit>() {
                    @Override
                    public Unit invoke(Product product) {
                        setData();
                        return null;
                    }
                }, new Function1<Exception, Unit>() {
                    @Override
                    public Unit invoke(Exception e) {
                        return null;
                    }
                });
            }
            // Returns so the url request below runs only when no product is available.
            return;
        }

        if (TextUtils.isEmpty(url)) {
            getViewBinding().statePageView.show(StatePageView.State.empty);
            return;
        }
        getViewBinding().statePageView.show(StatePageView.State.loading);

        IProductDetailProvider iProductDetailProvider = GoRouter.getInstance().getService(IProductDetailProvider.class);
        if (iProductDetailProvider != null) {
            // On success the fetched product is tagged with scene "url" and initData re-enters,
            // now taking the product branch. A null result leaves the loading state shown.
            iProductDetailProvider.requestProductInfo(this.getClass().getSimpleName(), url, null, "url", false, new Function2<UrlProduct, ProductInfoProvider.NetworkResult, Unit>() {
                @Override
                public Unit invoke(UrlProduct urlProduct, ProductInfoProvider.NetworkResult networkResult) {
                    if (urlProduct != null) {
                        urlProduct.setScene("url");
                        product = urlProduct;
                        initData();
                    }
                    return null;
                }
            }, new Function2<Exception, ProductInfoProvider.NetworkResult, Unit>() {
                @Override
                public Unit invoke(Exception e, ProductInfoProvider.NetworkResult networkResult) {
                    // Any failure shows the empty page; the network toast appears only for errors
                    // ExceptionManager classes as network errors.
                    getViewBinding().statePageView.show(StatePageView.State.empty);
                    if (ExceptionManager.isNetErr(e)) {
                        GWDToast.make(ProductFollowActivity.this, 0, -1, "请检查您的网络，稍后重试~").show();
                    }
                    return null;
                }
            });
        }
    }


    /**
     * Called from the follow-state check and both LiveData observers, so it may run several times
     * and must tolerate repeated calls.
     */
    private void setData() {
        mSettingPriceAdapter.setMoreNotify(product.isMoreNotify());
        Notify notify = product.getNotify();
        mSettingPriceAdapter.setNotify(notify);
        mFollowViewModel.setSymbol(product.getSymbol());
        mFollowViewModel.loadProductPrices(product);
        remarkAdapter.setNotify(product.getNotify());
    }

    @Override
    protected void reloadNetData(String connectedType) {
        super.reloadNetData(connectedType);
        initData();
    }

    @Override
    protected void closeVerif(String phone) {
        super.closeVerif(phone);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Checked on every onStart, so coming back from the bind flow refreshes the bind prompt.
        if (iUserService != null) {
            iUserService.checkWxPublicBind(new WeakUserWXConfigCallback(this));
        }
    }

    private class WeakUserWXConfigCallback implements IUserService.OnConfigCallBack {

        private WeakReference<ProductFollowActivity> weakReference;

        public WeakUserWXConfigCallback(ProductFollowActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onHasWxBind(int bindState, String errMsg) {
            // A bindState of zero or less is treated as an error and errMsg is shown. A state of 1
            // hides the bind prompt and any other positive state shows it, so 2 gives
            // setShow(true).
            if (bindState <= 0) {
                GWDToast.make(weakReference.get(), 0, -1, errMsg).show();
                return;
            }
            mWeChartNotifyAdapter.setShow(bindState != 1);
        }
    }

    @Override
    public void onClickBindWeChart() {
        if (iUserService != null) {
            iUserService.intoBindWxQr(this, null);
        }
    }

    @Override
    public void onClickAppNotifySetting() {
        isClickOpenNotifySetting = true;
        UMengUtil.getInstance(this).commit("900025");
        PushManager.shared().intoNotifySetting(this);
    }

    @Override
    public void onClickAppNotifyClose() {
        // Only hides the tip section; it appears again if onNotifyIsOpen later reports
        // notifications closed.
        mAppNotifyTipAdapter.setShow(false);
    }

    @Override
    public DetailActivityProductFollowLayoutBinding createViewBinding() {
        return DetailActivityProductFollowLayoutBinding.inflate(getLayoutInflater());
    }


    /**
     * Runs after changeFollow succeeds. With notifications off, the dialog takes over and its
     * onClickOpen decides whether to save now or after settings.
     */
    private void onProductFollowedChanged() {
        getViewBinding().loadingLayout.endLoading();
        //没有开启通知
        if (!isNotifyIsOpened()) {
            getViewBinding().followNotifyDialog.show();
        } else {
            saveProductFollow();
        }
    }

    /**
     * Does nothing unless the product reports itself collected. Otherwise it commits events, hands
     * the product back through two parameter stores, sets RESULT_OK, tells ICollectService the
     * follow state changed, and finishes.
     */
    private void saveProductFollow() {
        if (product.isCollected()) {

            if (iTaskService != null) {
                iTaskService.updateEvent(this.getClass().getSimpleName(), Task.E.SetDpNotice, null, product.getId(), null, null);
            }

            UMengUtil.getInstance(this).commit("SetUppriceSuccess");
            // Screens opened by url refresh the collect service, and the three listed source
            // labels also commit the sync success events.
            if (!TextUtils.isEmpty(url)) {
                ICollectService iCollectService = GoRouter.getInstance().getService(ICollectService.class);
                if (iCollectService != null) {
                    iCollectService.onCollectChanged();
                }
                if ("jdWeb".equals(from) || "jd_cart".equals(from) || "jd_fav".equals(from)) {
                    UMengUtil.getInstance(this).commit("1000029");
                    UMengCodePush.pushEvent(this, Event.COLLECT_SYNC_JD_ITEM_PRODUCT_COLLECT_SUCCESS);
                }
            } else if ("addBySelf".equals(from)) {
                UMengUtil.getInstance(this).commit("1000026");
                UMengCodePush.pushEvent(this, Event.COLLECT_ADD_SINGLE_SUCCESS);
                ICollectService iCollectService = GoRouter.getInstance().getService(ICollectService.class);
                if (iCollectService != null) {
                    iCollectService.onCollectChanged();
                }
            }

            // The result intent stays empty; the product goes to IParamManager under "PRODUCT" and
            // to GWDParamManager under "UpdateFollow".
            Intent data = new Intent();
            IParamManager iParamManager = GoRouter.getInstance().getService(IParamManager.class);
            if (iParamManager != null) {
                iParamManager.putObj("PRODUCT", product);
            }
            GWDParamManager.shared().put("UpdateFollow", product);
            setResult(RESULT_OK, data);
            ICollectService service = GoRouter.getInstance().getService(ICollectService.class);
            if (service != null) {
                service.followStateChanged(true);
            }
            finish();
        }
    }

    /**
     * Does nothing if no reminder is selected. Mode is 1 when the price adapter needs more
     * notifications and 0 otherwise.
     */
    private void onClickSubmit() {
        Reminder reminder = mSettingPriceAdapter.getSelectReminder();
        int mode = mSettingPriceAdapter.isNeedMoreNotify() ? 1 : 0;
        if (reminder != null) {
            Double price = reminder.getPrice();
            if (price == null || price == 0) {
                GWDToast.make(this, 0, -1, "请输入您的期望提醒价格").show();
                return;
            }

            // A price above the current price is accepted only up to a positive original price.
            // Example: with current 80 and original 100, 90 passes and 120 is rejected; with no
            // original price, or 0, 90 is rejected.
            if (product.getPrice() != null && price > product.getPrice()) {
                if (product.getOriginalPrice() != null && product.getOriginalPrice() > 0) {
                    if (price > product.getOriginalPrice()) {
                        GWDToast.make(this, 0, -1, "您的期望价格高于当前价格").show();
                        return;
                    }
                } else {
                    GWDToast.make(this, 0, -1, "您的期望价格高于当前价格").show();
                    return;
                }
            }
            getViewBinding().loadingLayout.startLoading();
            IProductDetailProvider iProductDetailProvider = GoRouter.getInstance().getService(IProductDetailProvider.class);
            if (iProductDetailProvider != null) {
                // The Notify combines the threshold, the mode, the remark note and the persist
                // value from the price adapter.
                Notify notify = new Notify();
                notify.setThreshold(price);
                notify.setMode(mode);
                notify.setNote(remarkAdapter.getNote());
                notify.setPersist(mSettingPriceAdapter.getPersist());
                iProductDetailProvider.changeFollow(product, notify, false, new Function1<Product, Unit>() {
                    @Override
                    public Unit invoke(Product product) {
                        onProductFollowedChanged();
                        return null;
                    }
                }, new Function1<Exception, Unit>() {
                    @Override
                    public Unit invoke(Exception e) {
                        // Loading is ended on every failure before the toast is chosen, so the
                        // user can submit again.
                        getViewBinding().loadingLayout.endLoading();
                        if (ExceptionManager.isNetErr(e)) {
                            GWDToast.make(ProductFollowActivity.this, 0, -1, "请检查您的网络，稍后重试~").show();
                        } else {
                            GWDToast.make(ProductFollowActivity.this, 0, -1, "降价提醒失败，请稍后重试！").show();
                        }
                        return null;
                    }
                });
            }
        }
    }

    @Override
    public void onClickOpen(boolean needSetting) {
        // With needSetting, the save waits for onNotifyIsOpen after settings; without it, the
        // follow is saved at once.
        if (needSetting) {
            isClickOpenNotify = true;
            PushManager.shared().intoNotifySetting(this);
        } else {
            saveProductFollow();
        }
    }

    @Override
    public void onNotifyIsOpen(boolean isOpen) {
        super.onNotifyIsOpen(isOpen);
        // The tip section is visible exactly while notifications are reported closed.
        mAppNotifyTipAdapter.setShow(!isOpen);
        // The pending save runs whether or not notifications were actually turned on, then the
        // flag is cleared so it runs once.
        if (isClickOpenNotify) {
            saveProductFollow();
            isClickOpenNotify = false;
        }

        if (isOpen && isClickOpenNotifySetting) {
            UMengUtil.getInstance(this).commit("900026");
            isClickOpenNotifySetting = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears ProductInfoProvider's network state when the screen is destroyed.
        ProductInfoProvider.clearNet();
    }

    private class WeakSettingPriceAdapterCallback implements SettingPriceAdapter.Callback {

        private WeakReference<ProductFollowActivity> weakReference;

        public WeakSettingPriceAdapterCallback(ProductFollowActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onClickMoreNotifyTip() {
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the follow notify dialog if it is showing, and leaves the screen only
        // when it is not.
        if (getViewBinding().followNotifyDialog.isShowing()) {
            getViewBinding().followNotifyDialog.hide();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean interceptClip() {
        return true;
    }
}

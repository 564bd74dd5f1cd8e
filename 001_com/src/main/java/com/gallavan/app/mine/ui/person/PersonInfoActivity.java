/*
 * Shows and edits the signed-in user's profile: a nickname row, a phone row, a change-password row
 * and linked third-party accounts, all stacked by a DelegateAdapter in one RecyclerView. Each
 * onStart rebuilds the rows from the cached user held by iUserService, then asks the service for
 * fresh info and rebuilds again when that request returns code 1. Linking runs in two steps:
 * AppsOtherProvider first returns state, appid and scope, which WeakAuthorizeCallback stores in
 * state and appId before opening the matching app, and authData then passes the app's reply plus
 * those stored values to that app's provider bind call. Unbind, bind and logout results come back
 * through inner callback classes that reach the activity through a WeakReference, and the centred
 * gwdLogoView overlay marks a bind or unbind in progress until its callback or a back press hides
 * it.
 */
package com.gallavan.app.mine.ui.person;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.chengfenmiao.common.util.StatusBarUtil;
import com.gallavan.app.common.widget.SinglePopView;
import com.gallavan.app.databinding.ActivityPersonInfoBinding;
import com.gallavan.app.enty.Task;
import com.gallavan.app.mine.provider.AppsOtherProvider;
import com.gallavan.app.mine.provider.QQProvider;
import com.gallavan.app.mine.provider.WeChatProvider;
import com.gallavan.app.mine.provider.WeiBoProvider;
import com.gallavan.app.mine.ui.person.adapter.PersonAccountAdapter;
import com.gallavan.app.mine.ui.person.adapter.PersonInfoAdapter;
import com.gallavan.app.mine.ui.person.adapter.PersonRelevanceAdapter;
import com.gallavan.app.mine.ui.person.adapter.UpdatePasswordAdapter;
import com.gallavan.app.mine.vm.PersonInfoViewModel;
import com.gallavan.app.mine.widget.WebLogoutDialog;
import com.gallavan.core.AppPackageUtil;
import com.gallavan.core.ConfigManager;
import com.gallavan.core.common.Event;
import com.gallavan.core.common.UMengCodePush;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.exception.ExceptionManager;
import com.gallavan.core.exception.VerificationException;
import com.gallavan.core.model.User;
import com.gallavan.core.net.response.ToastException;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.router.task.ITaskService;
import com.gallavan.core.ui.BaseActivity;
import com.gallavan.core.ui.GWDBaseActivity;
import com.gallavan.core.util.GWDLoger;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.util.UMengUtil;
import com.gallavan.core.view.GWDLogoView;
import com.gallavan.core.view.GWDToast;
import com.gallavan.core.view.GWDToastNew;
import com.gallavan.router.user.IUserService;
import com.hjq.xtoast.XToast;
import com.dalrarix.router.GoRouter;
import com.dalrarix.router.model.Card;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;

/**
 * 个人信息
 */
public class PersonInfoActivity extends BaseActivity<ActivityPersonInfoBinding> implements
        PersonInfoAdapter.CallBack,
        PersonAccountAdapter.CallBack,
        PersonRelevanceAdapter.CallBack,
        SinglePopView.Callback,
        UpdatePasswordAdapter.Callback
        {

    /**
     * Starts both the unbind request and the authorize-parameters request; created by
     * initProviders and again on demand in onClickItemRelevance if it is still null.
     */
    private AppsOtherProvider appsOtherProvider;
    /**
     * AppsOtherProvider 授权第三方app参数
     */
    private String state, appId;

    private WeChatProvider weChatProvider;

    private QQProvider qqProvider;

    private WeiBoProvider weiBoProvider;

    /**
     * Each provider is created only when its field is null, so calling this again keeps the
     * existing instances; onCreate calls it once, and authData still null-checks each provider
     * before use.
     */
    private void initProviders() {
        if (appsOtherProvider == null) {
            appsOtherProvider = new AppsOtherProvider();
        }
        if (weChatProvider == null) {
            weChatProvider = new WeChatProvider();
        }
        if (qqProvider == null) {
            qqProvider = new QQProvider();
        }
        if (weiBoProvider == null) {
            weiBoProvider = new WeiBoProvider();
        }
    }

    /**
     * onActivityResult finishes the screen on RESULT_OK for this code; the password screen opened
     * by onClickUpdatePassword reports back through fixPsdLauncher instead.
     */
    private final int REQUEST_CODE_UPDATE_PSD = 1002;
    /**
     * Registered in onCreate because the Activity Result API requires registration before the
     * activity reaches STARTED; its callback finishes this screen when the password screen returns
     * RESULT_OK.
     */
    private ActivityResultLauncher<Intent> fixPsdLauncher;
    /**
     * Used for both launches in onBindAccount; onActivityResult checks it only to show the task
     * view after a task-driven phone binding.
     */
    private final int REQUEST_CODE_BIND_PHONE = 10322; // 绑定手机号

    /**
     * Filled and reset by updateData and updateRelevanbces; the order in which onCreate adds them
     * to the DelegateAdapter is the order in which their rows appear.
     */
    private PersonInfoAdapter infoAdapter;
    private PersonAccountAdapter accountAdapter;
    private PersonRelevanceAdapter relevanceAdapter;
    private UpdatePasswordAdapter mUpdatePasswordAdapter;

    /**
     * Rebuilt from scratch on every updateData; the compression callbacks read infos by the
     * Info.Header ordinal.
     */
    private List<Object> infos, accounts, relevances;
    /**
     * Full-screen busy overlay added to the root in onCreate; it stays GONE except while a bind or
     * unbind request is pending.
     */
    private GWDLogoView gwdLogoView;
    /**
     * Request code for the account-dispose screen; a RESULT_OK answer to it finishes this
     * activity.
     */
    private int DISPOSABLE_REQUEST_CODE = 18;


    /**
     * Starts the screen with no extras; onStart finishes it again at once if no user is logged in.
     */
    public static void startPersonInfoActivity(Context context) {
        Intent intent = new Intent(context, PersonInfoActivity.class);
        context.startActivity(intent);
    }

    /**
     * Created in onCreate with the bound phone known at that moment; its callbacks go to
     * WeakLogoutCallback.
     */
    private WebLogoutDialog mLogoutDialog;

    @Override
    public ActivityPersonInfoBinding createViewBinding() {
        return ActivityPersonInfoBinding.inflate(getLayoutInflater());
    }

    /**
     * The superclass handles the given margin first; the appbar's top margin is then set to the
     * status bar height from LayoutUtils, not to the margin argument, so content starts below the
     * status bar.
     */
    @Override
    protected void marginTopHeight(int margin) {
        super.marginTopHeight(margin);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getViewBinding().appbar.getLayoutParams();
        layoutParams.topMargin = LayoutUtils.statusBarHeight(getApplicationContext());
        getViewBinding().appbar.setLayoutParams(layoutParams);
    }

    /**
     * Order matters: the result launcher and the LiveData observers are set up before any UI, and
     * the adapters get their callbacks before the first updateData in onStart fills them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.isDarkFont(this, true);
        fixPsdLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == RESULT_OK) {
                    finish();
                }
            }
        });
        // The ViewModel is scoped to this activity; the two observers only toast the outcome of an
        // account-dispose request, success or failure, and a net-error message for network
        // exceptions.
        personInfoViewModel = new ViewModelProvider(this).get(PersonInfoViewModel.class);
        personInfoViewModel.getAccountDisposeLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    Toast.makeText(PersonInfoActivity.this, "已注销", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PersonInfoActivity.this, "注销失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // A null exception is ignored, so clearing the error LiveData shows no toast.
        personInfoViewModel.getAccountDisposeErrorLiveData().observe(this, new Observer<Exception>() {
            @Override
            public void onChanged(Exception e) {
                if (e != null) {
                    if (ExceptionManager.isNetErr(e)) {
                        Toast.makeText(PersonInfoActivity.this, getString(com.wg.module_core.R.string.gwd_tip_error_net), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PersonInfoActivity.this, "注销失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // The phone number stays null when the router has no IUserService or nobody is logged in,
        // and the dialog is built with that null.
        IUserService iUserService = GoRouter.getInstance().getService(IUserService.class);
        String mobile = null;
        if (iUserService != null && iUserService.hasLogin()) {
            mobile = iUserService.getUserBindPhone();
        }
        mLogoutDialog = new WebLogoutDialog(this, mobile, false);
        mLogoutDialog.setCallback(new WeakLogoutCallback(this));

        initProviders();

        // The overlay starts hidden and is shown by onClickItemRelevance; the four PARENT_ID
        // constraints centre it in the ConstraintLayout root.
        gwdLogoView = new GWDLogoView(this);
        // Width and height come from the layout params GWDLogoView carries right after
        // construction, wrapped in ConstraintLayout params so the constraints below can be set.
        ConstraintLayout.LayoutParams gwdLogoViewLp = new ConstraintLayout.LayoutParams(
                gwdLogoView.getLayoutParams().width,
                gwdLogoView.getLayoutParams().height
        );
        gwdLogoViewLp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        gwdLogoViewLp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        gwdLogoViewLp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        gwdLogoViewLp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        gwdLogoView.setLayoutParams(gwdLogoViewLp);
        gwdLogoView.setBackgroundResource(com.gallavan.app.R.drawable.logo_view);
        gwdLogoView.setVisibility(View.GONE);
        getViewBinding().root.addView(gwdLogoView);

        // The second DelegateAdapter argument (false) turns off its item-type sharing across
        // sub-adapters; change animations are disabled so notifyItemChanged redraws a row in place
        // without a cross-fade.
        VirtualLayoutManager layoutManger = new VirtualLayoutManager(this);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManger, false);
        ((SimpleItemAnimator) getViewBinding().recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        getViewBinding().recyclerView.setLayoutManager(layoutManger);
        getViewBinding().recyclerView.setAdapter(delegateAdapter);

        infoAdapter = new PersonInfoAdapter();
        infoAdapter.setCallBack(this);
        delegateAdapter.addAdapter(infoAdapter);

        accountAdapter = new PersonAccountAdapter();
        accountAdapter.setCallBack(this);
        delegateAdapter.addAdapter(accountAdapter);

        mUpdatePasswordAdapter = new UpdatePasswordAdapter();
        mUpdatePasswordAdapter.setCallback(this);
        delegateAdapter.addAdapter(mUpdatePasswordAdapter);

        relevanceAdapter = new PersonRelevanceAdapter();
        relevanceAdapter.setCallBack(this);
        delegateAdapter.addAdapter(relevanceAdapter);

        // The underline flag is ORed into the existing paint flags so anti-aliasing and other
        // flags already set are kept.
        getViewBinding().tvAccountDispose.setPaintFlags(getViewBinding().tvAccountDispose.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        getViewBinding().tvAccountDispose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickAccountDispose();
            }
        });
    }


    private PersonInfoViewModel personInfoViewModel;



    /**
     * Opens the dispose screen by route for a result; DISPOSABLE_REQUEST_CODE lets
     * onActivityResult close this screen once the account is gone.
     */
    private void onClickAccountDispose() {
        Card card = GoRouter.getInstance().build("/users/dispose/ui");
        RouterManager.shared().startActivityForRequest(this, card, DISPOSABLE_REQUEST_CODE, null);
    }


    /**
     * The result arrives in fixPsdLauncher, not in onActivityResult, so a successful password
     * change finishes this screen through that callback.
     */
    @Override
    public void onClickUpdatePassword() {
        GoRouter.getInstance().build("/users/updatepassword")
                .greenChannel()
                .go(this, fixPsdLauncher);
    }


    /**
     * Runs on every return to the foreground, so a logout made elsewhere closes the screen;
     * otherwise the cached user is drawn at once and then refreshed from the server.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!hasLogined()) {
            finish();
            return;
        }

        updateData();
        requestInfo();
    }

    /**
     * Does nothing without a user service; on code 1 it redraws every row, and any other code
     * leaves the rows as they are.
     */
    private void requestInfo() {
        if (iUserService == null) {
            return;
        }
        iUserService.requestInfo(null, new IUserService.UserInfoCallBack() {
            @Override
            public void onUserInfoGet(int code, String message) {
                if (code != 1) {
                    return;
                }
                updateData();


            }
        });
    }

    /**
     * Returns the user's binding record for one account type, or null when there is no service, no
     * shared user or no binding; this class reads type 4 as the phone and types 2, 1, 3 and 7 as
     * the relevance rows.
     */
    private User.Union unionType(int type) {
        if (iUserService == null) {
            return null;
        }
        User sharedUser = (User) iUserService.sharedUser();
        if (sharedUser == null) {
            return null;
        }
        return sharedUser.getUnionByType(type);
    }

    /**
     * The adapters get empty lists before the new ones, so no stale row stays visible during the
     * rebuild; the list capacities come from the private enums' sizes.
     */
    private void updateData() {

        infoAdapter.setPersonInfos(new ArrayList<>());
        accountAdapter.setPersonAccount(new ArrayList<>());
        relevanceAdapter.setRelevances(new ArrayList<>());

        infos = new ArrayList<>(Info.values().length);
        infos.add(new PersonInfoAdapter.NickName(userName()));
        infoAdapter.setPersonInfos(infos);

        accounts = new ArrayList<>(Account.values().length);
        // One phone row is always added; when no type-4 union exists its value is null, which
        // onBindAccount treats as unbound, and the password adapter is told whether a phone is
        // bound.
        User.Union phone = unionType(4);
        if (phone != null) {
            accounts.add(new PersonAccountAdapter.PhoneAccount(getString(com.gallavan.app.R.string.gwd_phone), phone.unick));
            mUpdatePasswordAdapter.setBindPhone(true);
        } else {
            accounts.add(new PersonAccountAdapter.PhoneAccount(getString(com.gallavan.app.R.string.gwd_phone), null));
            mUpdatePasswordAdapter.setBindPhone(false);
        }
        accountAdapter.setPersonAccount(accounts);

        updateRelevanbces();

        /* 弹出框 */
        List<SinglePopView.Data> datas = new ArrayList<>();
        datas.add(new SinglePopView.Data(0, getString(com.gallavan.app.R.string.gwd_from_camera)));
        datas.add(new SinglePopView.Data(1, getString(com.gallavan.app.R.string.gwd_from_gallery)));
        datas.add(new SinglePopView.Data(-1, getString(com.wg.module_core.R.string.cancel)));
        getViewBinding().singlePopView.setData(datas);
        getViewBinding().singlePopView.reloadData();
        getViewBinding().singlePopView.setCallback(this);
    }

    /**
     * The WX row is always present; the QQ and WEIBO rows only when needHWHide() is false, and the
     * APPLE row only when the user already has a type-7 union, so the list holds two to five rows.
     */
    private void updateRelevanbces() {
        relevances = new ArrayList<>(Relevance.values().length);
        boolean addQQWeibo = !ConfigManager.shared().needHWHide();

        /* 关联账号 */
        User.Union wechart = unionType(2);
        if (wechart != null) {
            // The label wraps the nickname in brackets, e.g. unick "Tom" becomes "(Tom)"; with no
            // union the row is built as not bound with a null label.
            relevances.add(new PersonRelevanceAdapter.Relevance(WEI_XING_FLAG, getString(com.gallavan.app.R.string.gwd_wechat), wechart.isBinded(), "(" + wechart.unick + ")", 3));
        } else {
            relevances.add(new PersonRelevanceAdapter.Relevance(WEI_XING_FLAG, getString(com.gallavan.app.R.string.gwd_wechat), false, null, 3));
        }

        if (addQQWeibo) {
            User.Union qq = unionType(1);
            if (qq != null) {
                relevances.add(new PersonRelevanceAdapter.Relevance(QQ_FLAG, getString(com.gallavan.app.R.string.gwd_qq), qq.isBinded(), "(" + qq.unick + ")", 3));
            } else {
                relevances.add(new PersonRelevanceAdapter.Relevance(QQ_FLAG, getString(com.gallavan.app.R.string.gwd_qq), false, null, 3));
            }

            User.Union weibo = unionType(3);
            if (weibo != null) {
                relevances.add(new PersonRelevanceAdapter.Relevance(WEI_BO_FLAG, getString(com.gallavan.app.R.string.gwd_weibo), weibo.isBinded(), "(" + weibo.unick + ")", 3));
            } else {
                relevances.add(new PersonRelevanceAdapter.Relevance(WEI_BO_FLAG, getString(com.gallavan.app.R.string.gwd_weibo), false, null, 3));
            }
        }

        User.Union apple = unionType(7);
        if (apple != null) {
            // Unlike the other rows, the bound flag is always true and the support value comes
            // from the union; iPhoneRelevance keeps a reference to this row.
            iPhoneRelevance = new PersonRelevanceAdapter.Relevance(7, "APPLE", true, String.format("(%s)", apple.unick), apple.support);
            relevances.add(iPhoneRelevance);
        }
        /* 关联账号 */

        relevanceAdapter.setRelevances(relevances);
        /* 判断任务是否需要绑定手机 */
        if (isFromTask()) {
            ITaskService iTaskService = GoRouter.getInstance().getService(ITaskService.class);
            if (iTaskService != null) {
                if (iTaskService.isFirstRunTask(Task.E.BindMobile.getTag())) {
                    createGuide(accountAdapter.getPhoneLayout(), -getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_135), getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_20), new GuideCallback() {
                        @Override
                        public void onClickClipPosition() {
                            // Both guide outcomes mark the task as running; tapping the
                            // highlighted area also opens phone binding for the current phone row.
                            iTaskService.putRunningTask(Task.E.BindMobile.getTag());
                            onBindAccount(accountAdapter.getPhoneAccount());
                        }

                        @Override
                        public void onClickClipBlank() {
                            iTaskService.putRunningTask(Task.E.BindMobile.getTag());
                        }
                    });

                }
            }
        }
        /* 判断任务是否需要绑定手机 */
    }

    /* Callback */
    @Override
    public void onClickHeaderImage() {

    }

    /**
     * Called with the third-party app's reply after authWechart, authQQ or authWeiBo; WX uses
     * params[1], QQ uses params[0] and params[2], WEIBO uses params[0], combined with the state
     * and appId stored by WeakAuthorizeCallback. Other app values do nothing here.
     */
    @Override
    public void authData(AppPackageUtil.App app, String[] params) {
        super.authData(app, params);
        switch (app) {
            case WX:
                if (weChatProvider == null) {
                    weChatProvider = new WeChatProvider();
                }
                weChatProvider.bind(userId(), state, params[1], new WeakBindCallback(this, AppPackageUtil.App.WX));
                break;
            case QQ:
                String brief = params[0];
                String openId = params[2];
                if (qqProvider == null) {
                    qqProvider = new QQProvider();
                }
                qqProvider.bind(userId(), brief, openId, appId, state, new WeakBindCallback(this, app));
                break;
            case WEIBO:
                if (weiBoProvider == null) {
                    weiBoProvider = new WeiBoProvider();
                }
                String code = params[0];
                weiBoProvider.bind(userId(), appId, state, code, new WeakBindCallback(this, app));
                break;
        }
    }

    /**
     * Hides the busy overlay first so the screen is usable again, then shows an app-specific
     * failure toast; an app outside the three cases gets no toast.
     */
    @Override
    public void authError(AppPackageUtil.App app, int code, String message) {
        super.authError(app, code, message);
        gwdLogoView.endAnimating();
        gwdLogoView.setVisibility(View.GONE);
        switch (app) {
            case WX:
                GWDToast.make(this, Toast.LENGTH_SHORT, -1, "微信授权失败,请稍后重试").show();
                break;
            case QQ:
                GWDToast.make(this, Toast.LENGTH_SHORT, -1, "QQ授权失败,请稍后重试").show();
                break;
            case WEIBO:
                GWDToast.make(this, Toast.LENGTH_SHORT, -1, "微博授权失败,请稍后重试").show();
                break;
        }
    }

    /**
     * The selected item is not used: every choice, including cancel, only closes the popup.
     */
    @Override
    public void onItemDataClick(SinglePopView.Data data) {
        getViewBinding().singlePopView.hide();
    }

    /**
     * Ignores null and anything that is not a phone row; after the analytics event, an empty
     * number opens the bind screen bare, while a bound number is passed under "_phone_num" so that
     * screen can change it.
     */
    @Override
    public void onBindAccount(Object item) {
        if (item == null) {
            return;
        }

        if (!(item instanceof PersonAccountAdapter.PhoneAccount)) {
            return;
        }
        UMengUtil.getInstance(this)
                .commit("700021");

        PersonAccountAdapter.PhoneAccount phoneAccount = (PersonAccountAdapter.PhoneAccount) item;
        if (TextUtils.isEmpty(phoneAccount.getValue())) {
            Card card = GoRouter.getInstance().build("/users/user/updateBindPhone");
            RouterManager.shared().startActivityForRequest(this, card, REQUEST_CODE_BIND_PHONE, null);
            return;
        }
        Card card = GoRouter.getInstance().build("/users/user/updateBindPhone").withString("_phone_num", phoneAccount.getValue());
        RouterManager.shared().startActivityForRequest(this, card, REQUEST_CODE_BIND_PHONE, null);

    }

    /**
     * Opens the nickname editor with the current name; the new name appears when onStart reloads
     * the rows.
     */
    @Override
    public void onBindNickName(String nickName) {
        UpdateNickNameActivity.startUpdateNickName(this, nickName);
    }

    /**
     * These flags match the union type numbers passed to unionType and are also the utype values
     * switched on in WeakAuthorizeCallback.
     */
    private final static int WEI_XING_FLAG = 2;
    private final static int QQ_FLAG = 1;
    private final static int WEI_BO_FLAG = 3;
    /**
     * Set only when a type-7 union exists during updateRelevanbces.
     */
    private PersonRelevanceAdapter.Relevance iPhoneRelevance;

    /**
     * bind is true when the row is already bound, so the click unbinds; otherwise it requests
     * authorization parameters with the "bind" action. The overlay is shown before the type check
     * and is hidden by the matching callback.
     */
    @Override
    public void onClickItemRelevance(Object item, boolean bind) {
        if (item == null) {
            return;
        }
        gwdLogoView.setVisibility(View.VISIBLE);
        gwdLogoView.startAnimating();
        if (item instanceof PersonRelevanceAdapter.Relevance) {

            if (appsOtherProvider == null) {
                appsOtherProvider = new AppsOtherProvider();
            }
            if (bind) { // 解绑
                appsOtherProvider.unBind(String.valueOf(((PersonRelevanceAdapter.Relevance) item).getUtype()), new WeakUnBindCallback(this, item));
            } else {
                appsOtherProvider.requestAuthorizeApp(String.valueOf(((PersonRelevanceAdapter.Relevance) item).getUtype()),
                        "bind",
                        new WeakAuthorizeCallback(this, ((PersonRelevanceAdapter.Relevance) item).getUtype()));
            }
        }

    }

    /**
     * Any earlier compression is disposed first so only the latest path updates the header;
     * compression runs on the io scheduler and the result is delivered on the main thread.
     */
    @Deprecated
    private void compress(String path) {
        if (compressDisposable != null) {
            compressDisposable.dispose();
        }
        compressDisposable = Flowable.just(path)
                .observeOn(Schedulers.io())
                .map(new ImageCompressFunction(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ImageCompressCallBack(this), new ImageCompressError(this, path));
    }

    /**
     * Handles the two logout flows of WebLogoutDialog: SMS-code logout and direct logout, which
     * can fall back to SMS.
     */
    private class WeakLogoutCallback implements WebLogoutDialog.Callback {

        private WeakReference<PersonInfoActivity> weakReference;
        public WeakLogoutCallback(PersonInfoActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        /**
         * Allows one captcha retry: the first verification error with attempts at 1 opens the
         * captcha, success raises attempts to 2 and retries, and a second verification error then
         * takes the toast branch.
         */
        private int attempts = 1;

        @Override
        public void onGetMsgCode(String phoneNum) {
            IUserService iUserService = GoRouter.getInstance().getService(IUserService.class);
            if (iUserService == null) {
                return;
            }
            iUserService.requestMsgCode(phoneNum, "dispose", new IUserService.OnMessageCodeCallback() {
                @Override
                public void onMessageCodeGetDone(String message, Exception e) {
                    if (e != null) {
                        if (ExceptionManager.isVerificationException(e) && attempts <= 1) {
                            String h5WithCaptchaUrl = ((VerificationException) e).getLink();
                            showVerification(h5WithCaptchaUrl, new GWDBaseActivity.VerificationCallback() {
                                @Override
                                public void onVerificationSuccessed() {
                                    attempts = attempts + 1;
                                    onGetMsgCode(phoneNum);
                                }
                            });
                        } else {
                            if (ExceptionManager.isCode(e)) {
                                GWDToastNew.make(PersonInfoActivity.this, e.getMessage()).show();
                            } else {
                                GWDToastNew.make(PersonInfoActivity.this, getString(com.wg.module_core.R.string.gwd_tip_error_net)).show();
                            }
                            // Telling the dialog the request failed lets it react to a failed code
                            // request; on success it gets true.
                            mLogoutDialog.setRequestMsgCodeSuccess(false);
                        }
                    } else {
                        mLogoutDialog.setRequestMsgCodeSuccess(true);
                    }
                }
            });
        }

        /**
         * An empty code stops here with a prompt; on success the dialog toast is cancelled, the
         * user is signed out, the last check-in time is cleared, an analytics event is sent and
         * the screen finishes after 3000 ms.
         */
        @Override
        public void onSubmitLogout(String phoneNum, String msgCode, XToast xToast) {
            if (TextUtils.isEmpty(msgCode)) {
                GWDToastNew.make(weakReference.get(), "请输入验证码").show();
                return;
            }
            IUserService iUserService = GoRouter.getInstance().getService(IUserService.class);
            if (iUserService == null) {
                return;
            }
            iUserService.dispose(phoneNum, msgCode, new IUserService.OnOperatCallBack() {
                @Override
                public void dispose(int code, String message, Exception e) {
                    if (e != null) {
                        if (ExceptionManager.isCode(e)) {
                            GWDToastNew.make(weakReference.get(), e.getMessage()).show();
                            return;
                        }
                        GWDToastNew.make(weakReference.get(), "注销失败，请稍后重试").show();
                        return;
                    }

                    GWDToastNew.make(weakReference.get(), message).show();
                    xToast.cancel();
                    if (iUserService != null) {
                        iUserService.signOut(null);
                        iTaskService.setLastTimeDaka(null);
                    }
                    UMengUtil.getInstance(PersonInfoActivity.this)
                            .commit("700018");
                    delayFinished(3000L);
                }
            });
        }

        /**
         * A ToastException with code -1 from the direct dispose request is handled by refreshing
         * user info and switching the dialog to SMS verification with the bound phone; any other
         * error is toasted.
         */
        @Override
        public void onSubmitLogout(XToast logoutSystemToast) {
            IUserService iUserService = GoRouter.getInstance().getService(IUserService.class);
            if (iUserService == null) {
                return;
            }

            iUserService.dispose(new IUserService.OnOperatCallBack() {
                @Override
                public void dispose(int code, String message, Exception e) {
                    if (e != null) {
                        if (e instanceof ToastException) {
                            if (((ToastException) e).getCode() == -1) {
                                iUserService.requestInfo(null, new IUserService.UserInfoCallBack() {
                                    @Override
                                    public void onUserInfoGet(int code, String message) {
                                        if (code != 1) {
                                            return;
                                        }
                                        String phone = null;
                                        if (iUserService != null && iUserService.hasLogin()) {
                                            phone = iUserService.getUserBindPhone();
                                        }
                                        mLogoutDialog.showGetMsg(phone);
                                    }
                                });
                            }
                        }
                        // The exact opposite of the -1 check above, so the SMS fallback case shows
                        // no error toast.
                        if (!(e instanceof ToastException) || ((ToastException) e).getCode() != -1) {
                            if (ExceptionManager.isNetErr(e)) {
                                GWDToastNew.make(weakReference.get(), getString(com.wg.module_core.R.string.gwd_tip_error_net)).show();
                            } else if (ExceptionManager.isCode(e)) {
                                GWDToastNew.make(weakReference.get(), e.getMessage()).show();
                            } else {
                                GWDToastNew.make(weakReference.get(), "注销失败，请稍后重试").show();
                            }
                        }
                        return;
                    }
                    GWDToastNew.make(weakReference.get(), message).show();
                    if (iUserService != null) {
                        iUserService.signOut(null);
                        iTaskService.setLastTimeDaka(null);
                    }
                    UMengUtil.getInstance(PersonInfoActivity.this)
                            .commit("700018");
                    delayFinished(3000L);
                    // The dialog's toast is cancelled after the delayed finish is scheduled, so
                    // the success message stays visible until the screen closes.
                    logoutSystemToast.cancel();
                }
            });
        }
    }

    /**
     * Carries the clicked row so a successful unbind can update the list; it always hides the
     * overlay first while the activity is still reachable.
     */
    private class WeakUnBindCallback implements AppsOtherProvider.Callback {

        private WeakReference<PersonInfoActivity> weakReference;
        private Object target;
        public WeakUnBindCallback(PersonInfoActivity activity, Object target) {
            weakReference = new WeakReference<>(activity);
            this.target = target;
        }

        @Override
        public void onUnBindDone(Object data, ApiException e) {
            if (weakReference == null || weakReference.get() == null) {
                return;
            }

            weakReference.get().gwdLogoView.endAnimating();
            weakReference.get().gwdLogoView.setVisibility(View.GONE);
            if (e != null) {
                if (e instanceof ToastException) {
                    GWDToast.make(weakReference.get(), Toast.LENGTH_SHORT, -1, e.getMessage()).show();
                    return;
                }
                GWDToast.make(weakReference.get(), Toast.LENGTH_SHORT, -1, "未成功解绑，请重试").show();
                return;
            }
            // Rows with support 2 are removed at once; every successful unbind then reloads user
            // info, which rebuilds the relevance rows.
            if (target != null && target instanceof PersonRelevanceAdapter.Relevance && ((PersonRelevanceAdapter.Relevance) target).getSupport() == 2) {
                relevanceAdapter.removeRelevance(target);
            }
            requestInfo();
        }
    }

    /**
     * Receives the authorization parameters for one account type; state and appId are stored on
     * the activity because authData needs them when the app's reply arrives later.
     */
    private class WeakAuthorizeCallback implements AppsOtherProvider.Callback {
        private WeakReference<PersonInfoActivity> weakReference;
        private int utype;

        public WeakAuthorizeCallback(PersonInfoActivity activity, int utype) {
            weakReference = new WeakReference<>(activity);
            this.utype = utype;
        }

        @Override
        public void onAuthorizeApp(AppsOtherProvider.Result result, ApiException e) {
            if (weakReference == null || weakReference.get() == null) {
                return;
            }
            if (e != null) {
                gwdLogoView.endAnimating();
                gwdLogoView.setVisibility(View.GONE);
                if (e instanceof ToastException) {
                    GWDToast.make(weakReference.get(), Toast.LENGTH_SHORT, -1, e.getMessage()).show();
                } else {
                    GWDToast.make(weakReference.get(), Toast.LENGTH_SHORT, -1, "账号绑定失败，请重新绑定").show();
                }
                return;
            }
            weakReference.get().state = result.state;
            weakReference.get().appId = result.appid;
            // Only the QQ, WX and WEIBO flags open an app; when the auth call returns false
            // nothing will call authData, so the overlay is hidden here.
            switch (utype) {
                case QQ_FLAG:
                    if (!weakReference.get().authQQ(result.scope, result.state)) {
                        gwdLogoView.endAnimating();
                        gwdLogoView.setVisibility(View.GONE);
                    }
                    break;
                case WEI_XING_FLAG:
                    if (!weakReference.get().authWechart(result.scope, weakReference.get().state)) {
                        gwdLogoView.endAnimating();
                        gwdLogoView.setVisibility(View.GONE);
                    }
                    break;
                case WEI_BO_FLAG:
                    if (!weakReference.get().authWeiBo()) {
                        gwdLogoView.endAnimating();
                        gwdLogoView.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    /**
     * Back first closes the popup, then hides the busy overlay; only when neither is showing does
     * it leave the screen. Hiding the overlay does not cancel the pending request, whose callback
     * still runs.
     */
    @Override
    public void onBackPressed() {
        if (getViewBinding().singlePopView.isShown()) {
            getViewBinding().singlePopView.hide();
            return;
        }
        if (gwdLogoView != null && gwdLogoView.getVisibility() == View.VISIBLE) {
            gwdLogoView.endAnimating();
            gwdLogoView.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    /**
     * The overlay's resources are released before the superclass tears the activity down.
     */
    @Override
    protected void onDestroy() {
        if (gwdLogoView != null) {
            gwdLogoView.recycle();
        }
        super.onDestroy();
    }

    /**
     * Dispose and password results finish the screen on RESULT_OK; a phone-binding result shows
     * the task view only when the screen came from a task whose id is "2".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

      if (requestCode == DISPOSABLE_REQUEST_CODE) {
          if (resultCode == RESULT_OK) {
              finish();
          }
      } else if (requestCode == REQUEST_CODE_UPDATE_PSD) {
          if (resultCode == RESULT_OK) {
              finish();
          }
      } else if (requestCode == REQUEST_CODE_BIND_PHONE) { // 从任务绑定手机号返回
          // Calling equals on the literal keeps a null task id from throwing.
          if (resultCode == RESULT_OK && isFromTask() && "2".equals(getGallaVanTaskId())) { // 绑定手机号
              ITaskService iTaskService = GoRouter.getInstance().getService(ITaskService.class);
              if (iTaskService != null) {
                  iTaskService.showGoTaskView(this, null);
              }
          }
      } else {
          super.onActivityResult(requestCode, resultCode, data);
      }

    }

    /**
     * These enums only size the row lists and give the Header index used by the compression
     * callbacks; Header.ordinal() is 0.
     */
    private enum Info {
        Header,
        NickName
    }

    private enum Account {
        Phone
    }

    private enum Relevance {
        Wechat,
        QQ,
        Weibo
    }

    /**
     * Holds the current compression subscription so compress can dispose it before starting
     * another.
     */
    private Disposable compressDisposable;



    /**
     * Reports the result of a provider bind for one app; the overlay is hidden in every case while
     * the activity is still alive.
     */
    private class WeakBindCallback implements AppsOtherProvider.Callback {

        private WeakReference<PersonInfoActivity> weakReference;
        private AppPackageUtil.App app;
        public WeakBindCallback(PersonInfoActivity activity, AppPackageUtil.App app) {
            weakReference = new WeakReference<>(activity);
            this.app = app;
        }

        @Override
        public void onBindDone(Object data, ApiException e) {
            if (weakReference.get() == null) {
                return;
            }
            weakReference.get().gwdLogoView.setVisibility(View.GONE);
            weakReference.get().gwdLogoView.endAnimating();
            if (e != null) {
                if (e instanceof ToastException) {
                    GWDToast.make(weakReference.get(), Toast.LENGTH_SHORT, -1, e.getMessage()).show();
                } else {
                    GWDToast.make(weakReference.get(), Toast.LENGTH_SHORT, -1, "绑定失败，请稍后重试").show();
                }
            } else {
                // 打点 >_<
                if (app != null) {
                    switch (app) {
                        case QQ:
                            UMengCodePush.pushEvent(weakReference.get(), Event.PERSON_ACCOUNT_BIND_QQ);
                            break;
                        case WX:
                            UMengCodePush.pushEvent(weakReference.get(), Event.PERSON_ACCOUNT_BIND_WEIXIN);
                            break;
                        case WEIBO:
                            UMengCodePush.pushEvent(weakReference.get(), Event.PERSON_ACCOUNT_BIND_WEIBO);
                            break;
                    }
                }
                requestInfo();
            }
        }

    }

    /**
     * Runs on the io scheduler and returns the first file Luban produces for the path; when the
     * activity is gone it returns null, which RxJava 2 turns into an error for the error consumer.
     */
    @Deprecated
    private class ImageCompressFunction implements Function<String, File> {

        private WeakReference<PersonInfoActivity> weakReference;

        public ImageCompressFunction(PersonInfoActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public File apply(String s) throws Exception {
            if (weakReference.get() == null) {
                return null;
            }
            return (File) Luban.with(weakReference.get())
                    .load(s)
                    .get()
                    .get(0);
        }
    }

    /**
     * A null file is thrown as an exception, which the subscriber routes to the error consumer;
     * otherwise the header row at index 0 gets the compressed path and only that row is redrawn.
     */
    @Deprecated
    private class ImageCompressCallBack implements Consumer<File> {
        private WeakReference<PersonInfoActivity> weakReference;

        public ImageCompressCallBack(PersonInfoActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void accept(File file) throws Exception {
            if (weakReference.get() == null) {
                return;
            }
            if (file == null) {
                throw new Exception("image compress error");
            }

            GWDLoger.d(TAG, "image compress successed, absolutePath is " + file.getAbsolutePath());
            ((PersonInfoAdapter.Header) weakReference.get().infos.get(PersonInfoActivity.Info.Header.ordinal())).setImage(file.getAbsolutePath());
            weakReference.get().infoAdapter.notifyItemChanged(0);
        }
    }

    /**
     * On failure the header falls back to the uncompressed source path, so the picked image is
     * still shown.
     */
    @Deprecated
    private class ImageCompressError implements Consumer<Throwable> {

        private WeakReference<PersonInfoActivity> weakReference;
        private String sourcePath;

        public ImageCompressError(PersonInfoActivity activity, String sourcePath) {
            weakReference = new WeakReference<>(activity);
            this.sourcePath = sourcePath;
        }

        @Override
        public void accept(Throwable throwable) throws Exception {
            if (weakReference.get() == null) {
                return;
            }

            GWDLoger.d(TAG, "image compress failed, absolutePath is " + sourcePath);
            ((PersonInfoAdapter.Header) weakReference.get().infos.get(PersonInfoActivity.Info.Header.ordinal())).setImage(sourcePath);
            weakReference.get().infoAdapter.notifyItemChanged(0);
        }
    }

    /**
     * Null when no user service is available; authData passes it to each provider bind.
     */
    private String userId() {
        if (iUserService == null) {
            return null;
        }
        return iUserService.userId();
    }

    /**
     * Null when there is no user service; updateData builds the nickname row from it.
     */
    private String userName() {
        if (iUserService == null) {
            return null;
        }
        return iUserService.userName();
    }


}

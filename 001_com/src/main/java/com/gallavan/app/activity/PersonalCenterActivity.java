/*
 * Drives the personal center screen: the signed-in user's avatar and name or a login prompt, a
 * logout row, a price-drop badge on the collection row, a Taobao authorization switch and a menu
 * list supplied by PersonalCenterModel. onCreate builds the views, the model and the Weibo, WeChat
 * and QQ share clients through setup; onStart registers two broadcast receivers that onStop
 * unregisters, so setup must have created them first. Login is delegated to RouterManager with a
 * request code, and onActivityResult refreshes the header and resumes the coupon or collection
 * jump that needed the login. Sharing the app goes from the menu to GWDShareView, back through
 * shareActionDidSelected to one SDK, and the result returns through the QQ IUiListener methods or
 * the share-result broadcast.
 */
package com.gallavan.app.activity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin;
import com.alibaba.baichuan.android.trade.callback.AlibcLoginCallback;
import com.gallavan.core.router.RouterManager;
import com.gallavan.app.mine.ui.UseHelpActivity;
import com.gallavan.app.mine.ui.FeedbackActivity;
import com.gallavan.app.R;
import com.gallavan.app.adapter.PersonalMenuAdapter;
import com.gallavan.app.model.PersonalCenterModel;
import com.gallavan.core.model.ShareModel;
import com.gallavan.app.model.manager.ConfigManager;
import com.gallavan.app.model.manager.UserManager;
import com.gallavan.core.util.GWDBMP;
import com.gallavan.app.tool.GWDLog;
import com.gallavan.app.tool.GWDUI;
import com.gallavan.app.view.OnRecyclerViewItemClickListener;
import com.gallavan.core.view.decorations.SimpleDividerItemDecoration;
import com.gallavan.app.common.widget.GWDAlertDialog;
import com.gallavan.app.view.widget.GWDHeaderImageView;
import com.gallavan.app.view.widget.GWDShareView;
import com.gallavan.app.view.widget.GWDToast;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for view clicks, model callbacks, share-sheet picks, QQ share results
 * and the Taobao switch, so all of those events land on this one instance.
 */
public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener, PersonalCenterModel.Callback, GWDShareView.Callback, IUiListener, CompoundButton.OnCheckedChangeListener {
    private GWDHeaderImageView mHeaderView;
    private TextView mLoginBtn;
    private TextView mNotify;
    private RelativeLayout mLogoutBtn;
    private PersonalCenterModel mModel;
    private SwitchCompat mTaobaoOAuthSwitch;
    /**
     * Non-null only while a confirmation dialog built by clearCache or logout is open; every
     * dialog button and onBackPressed set it back to null.
     */
    private GWDAlertDialog mAlertDialog;
    private GWDShareView mShareView;
    /**
     * Both receivers are created in setup and registered only between onStart and onStop.
     */
    private PersonalCenterNotifyReceiver mReceiver;
    private ShareResultReceiver mShareReceiver;

    public static final String WECHAT_RESP_CODE = "_wechat_resp_code";

    private IWeiboShareAPI mWBShareApi;
    private IWXAPI mWXApi;
    private Tencent mTencentApi;

    /**
     * Login request code used by the avatar and the login label; a successful result only
     * refreshes the header, with no follow-up screen.
     */
    public static final int REQUEST_CODE = 10001;
    /**
     * These two request codes make onActivityResult reopen coupons or the collection once the
     * login they triggered succeeds.
     */
    public static final int LOGIN_REQ_CODE_BY_MINE_COUPON = 10002;
    public static final int LOGIN_REQ_CODE_BY_MINE_COLLECTION = 10003;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        // setup looks views up by id, so it has to run after setContentView.
        setup();
    }

    /**
     * Refreshes the collection badge: hidden when signed out or when the count is zero or less,
     * otherwise shown with the count, where 7 shows "7" and any count of 10 or more, such as 12,
     * shows "9+".
     */
    private void personalCenterNotificationDidChanged () {

        if (!UserManager.sharedUserManager(this).isLogin()) {
            mNotify.setVisibility(View.GONE);
            return;
        }

        int count = ConfigManager.sharedUserManager(this).mineCollectionPriceDownCnt();

        if (count <= 0) {
            mNotify.setVisibility(View.GONE);
        }else {
            mNotify.setVisibility(View.VISIBLE);

            String show = String.valueOf(count);
            if (count >= 10) {
                show = "9+";
            }
            mNotify.setText(show);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10000: result code returned by the login screen on success
        if (resultCode == 10000) {

            // Same header refresh that setup performs for a user who is already signed in.
            UserManager.User user = UserManager.sharedUserManager(this).sharedUser();

            showUserHeaderImage(user.headerImage);
            showUsername(user.name);
            showLogoutBtn();

            // A success for REQUEST_CODE matches neither branch, so only the header changes.
            if (requestCode == LOGIN_REQ_CODE_BY_MINE_COUPON) {
                jumpToMineCoupon();
            }
            else if (requestCode == LOGIN_REQ_CODE_BY_MINE_COLLECTION) {
                jumpToMineCollection();
            }
        }
        else {
            // Any other result code goes to the QQ SDK with this activity as listener, which
            // routes its share outcome to onComplete, onError or onCancel.
            Tencent.onActivityResultData(requestCode, resultCode, data, this);
        }
    }

    //region OnCheckChangedListener

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning the switch on only opens the Taobao login; the stored flag is set later, in the
        // login callback.
        if (isChecked) {
            showTaobaoLoginOAuth();
            MobclickAgent.onEvent(this, getString(R.string.umeng_event_open_taobao_oauth));
        }
        else {
            // Reached both when the user turns the switch off and when a failed Taobao login
            // unchecks it; it clears the stored flag and signs out of the Alibaba login.
            ConfigManager.sharedUserManager(this).setTaobaoOAuth(false);
            AlibcLogin.getInstance().logout(this, null);
            MobclickAgent.onEvent(this, getString(R.string.umeng_event_close_taobao_oauth));
        }
    }

    //endregion

    //region OnClickListener

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.personal_center_header:
            // The avatar and the login label share one route while signed out; showUsername makes
            // both unclickable after login.
            case R.id.login: {
                RouterManager.shared().login(this, REQUEST_CODE, null);
            }
                break;
            case R.id.mine_collection:
                jumpToMineCollection();
                break;
            case R.id.mine_coupon:
                jumpToMineCoupon();
                break;
            case R.id.clear_cache:
                clearCache();
                break;
            case R.id.logout:
                logout();
                break;
        }
    }

    //endregion

    private void showTaobaoLoginOAuth() {
        // The flag is saved only on success; on failure, unchecking the switch fires
        // onCheckedChanged again with false, which signs out and records the close event.
        AlibcLogin.getInstance().showLogin(this, new AlibcLoginCallback() {
            @Override
            public void onSuccess() {
                ConfigManager.sharedUserManager(PersonalCenterActivity.this).setTaobaoOAuth(true);
            }

            @Override
            public void onFailure(int code, String msg) {
                mTaobaoOAuthSwitch.setChecked(false);
            }
        });
    }

    private void jumpToMineCollection() {
        if (mModel.isLogin()) {
            Intent intent = new Intent(this, MineCollectionActivity.class);
            // The extra is added only when the badge count is above zero.
            if (ConfigManager.sharedUserManager(this).mineCollectionPriceDownCnt() > 0) {
                intent.putExtra("_set_price_down", true);
            }
            startActivity(intent);
            MobclickAgent.onEvent(this, getString(R.string.umeng_event_mine_collection_click));
        }
        else {
            // After a successful login, onActivityResult sees this code and calls this method
            // again, now taking the signed-in branch.
            RouterManager.shared().login(this, PersonalCenterActivity.LOGIN_REQ_CODE_BY_MINE_COLLECTION, null);
        }
    }

    private void jumpToMineCoupon() {
        if (mModel.isLogin()) {
            Intent intent = new Intent(this, MineCouponActivity.class);
            startActivity(intent);
            MobclickAgent.onEvent(this, getString(R.string.umeng_event_mine_coupon_click));
        }
        else {
            // Same round trip as the collection case, resumed through
            // LOGIN_REQ_CODE_BY_MINE_COUPON.
            RouterManager.shared().login(this, PersonalCenterActivity.LOGIN_REQ_CODE_BY_MINE_COUPON, null);
        }
    }

    //region GWDShareView.Callback

    @Override
    public void shareActionDidSelected(ShareModel.ShareAction action) {

        // WeChat and Moments share one method, which chooses the scene from the action; the
        // default covers actions without a handler here.
        switch (action) {
            case Weibo:
                shareAppByWeibo();
                break;
            case WeChat:
            case Moments:
                shareAppByWeChat(action);
                break;
            case QQ:
                shareAppByQQ();
                break;
            default:
                break;
        }

        // The analytics event is sent for every picked action, including ones that did nothing or
        // stopped at a not-installed toast.
        Map<String, String> params = new HashMap<>();
        params.put("type", "app");
        params.put("channel", action.name());
        MobclickAgent.onEvent(this, getString(R.string.umeng_event_share), params);
    }

    //endregion

    //region QQ IUiListener

    @Override
    public void onComplete(Object response) {
        // A null response or one whose text is an empty JSON object ends here with no toast; a
        // response that is not a JSONObject is only logged.
        if (response != null && !"{}".equals(response.toString())) {

            GWDLog.i(TAG, response.toString());

            if (response instanceof JSONObject) {
                JSONObject result = (JSONObject) response;
                try {
                    // Only ret equal to 0 counts as success; a missing ret or any other value
                    // shows the failure toast, and a ret that cannot be read as an int is only
                    // printed.
                    if (result.has("ret") && result.getInt("ret") == 0) {
                        GWDToast.make(this, GWDToast.Type.Black, R.mipmap.tip_done, getString(R.string.share_success)).show();
                    }
                    else {
                        GWDToast.make(this, GWDToast.Type.Black, R.mipmap.tip_warning, getString(R.string.share_failure)).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onCancel() {

    }

    //endregion

    //region Share SDK API

    private void shareAppByQQ() {
        // When isSupportSSOLogin is false the user gets the not-installed toast and no share is
        // attempted.
        if (!mTencentApi.isSupportSSOLogin(this)) {
            GWDToast.make(this, GWDToast.Type.Black, R.mipmap.tip_cannot, getString(R.string.qq_not_install)).show();
        }
        else {
            Bundle params = new Bundle();
            params.putInt("req_type", 6);
            params.putString("title", getString(R.string.share_app_title));
            params.putString("summary", getString(R.string.share_app_subtitle));
            params.putString("imageUrl", getString(R.string.share_app_logo_url));
            // Passing this as listener sends the outcome to onComplete; the result data reaches
            // the SDK through onActivityResult.
            mTencentApi.shareToQQ(this, params, this);
        }
    }

    private void shareAppByWeChat(ShareModel.ShareAction action) {
        // No share request is built unless the WeChat app is installed.
        if (!mWXApi.isWXAppInstalled()) {
            GWDToast.make(this, GWDToast.Type.Black, R.mipmap.tip_cannot, getString(R.string.wechat_not_install)).show();
        }
        else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = getString(R.string.share_app_url);
            WXMediaMessage message = new WXMediaMessage(webpage);
            message.title = getString(R.string.share_app_title);
            message.description = getString(R.string.share_app_subtitle);
            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.share_app_logo);
            // The thumbnail is the packaged logo bitmap turned into bytes, while the QQ share uses
            // a logo URL instead.
            message.thumbData = GWDBMP.bmpToByteArray(thumb, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // A fixed transaction string, unlike the timestamp used for Weibo requests.
            req.transaction = "_personal_center_share_app";
            req.message = message;

            if (action == ShareModel.ShareAction.WeChat) {

                req.scene = SendMessageToWX.Req.WXSceneSession;
            }
            else {
                // Moments gets title and subtitle joined, so title T and subtitle S become "T -
                // S"; message is already attached to req, so the change still reaches the request.
                message.title = message.title + " - " + message.description;
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }

            mWXApi.sendReq(req);
        }
    }

    private void shareAppByWeibo() {

        // Same install check as the other channels; without the Weibo app only the toast is shown.
        if (!mWBShareApi.isWeiboAppInstalled()) {
            GWDToast.make(this, GWDToast.Type.Black, R.mipmap.tip_cannot, getString(R.string.weibo_not_install)).show();
        }
        else {
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

            TextObject textObject = new TextObject();
            textObject.text = getString(R.string.shareAppToWeiboText);
            weiboMessage.textObject = textObject;

            ImageObject imageObject = new ImageObject();
            // The image is the same packaged logo used as the WeChat thumbnail.
            imageObject.imageData = GWDBMP.bmpToByteArray(BitmapFactory.decodeResource(getResources(), R.mipmap.share_app_logo), true);
            weiboMessage.imageObject = imageObject;
            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
            // The current time in milliseconds gives each request its own transaction id.
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.multiMessage = weiboMessage;

            mWBShareApi.sendRequest(this, request);
        }
    }

    //endregion

    //region Clean Cache

    @Override
    public void appCacheDidClean() {
        // Reached through the model callback registered in setup after cleanAppCache; -1 is passed
        // where the other toasts pass an icon resource.
        GWDToast.make(this, GWDToast.Type.Black, -1, "缓存清除完成 !").show();
    }

    //endregion

    //region Actions

    private void menuAction(int position) {
        // position indexes the same list that setup hands to the adapter, so rows and menus line
        // up; an index outside the list throws from List.get.
        List<PersonalCenterModel.Menu> menuList = mModel.menuList();
        PersonalCenterModel.Menu menu = menuList.get(position);

        if (menu == PersonalCenterModel.Menu.Feedback) {
            Intent intent = new Intent(this, FeedbackActivity.class);
            startActivity(intent);
        }
        else if (menu == PersonalCenterModel.Menu.Comment) {
            showMarket();
        }
        else if (menu == PersonalCenterModel.Menu.JoinUS) {
            Intent intent = new Intent(this, JoinUSActivity.class);
            startActivity(intent);
        }
        else if (menu == PersonalCenterModel.Menu.UseHelp) {
            Intent intent = new Intent(this, UseHelpActivity.class);
            startActivity(intent);
        }
        else if (menu == PersonalCenterModel.Menu.ShareApp) {
            // Opens the share sheet; the user's pick returns through shareActionDidSelected.
            mShareView.show();
        }
    }

    private void showMarket() {
        try {
            // Targets the store page for this app's own package; with no app able to handle market
            // links the exception is only printed and nothing is shown.
            String address = "market://details?id=" + getPackageName();
            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
            marketIntent.setData(Uri.parse(address));
            startActivity(marketIntent);
        }catch (ActivityNotFoundException exception) {
            exception.printStackTrace();
        }
    }

    private void clearCache() {
        mAlertDialog = new GWDAlertDialog.Builder(this)
                .setTitle("确定清除缓存 ?")
                .setLeftBtnListener("取消", this.getResources().getColor(R.color.colorMain), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAlertDialog = null;
                    }
                })
                .setRightBtnListener("确定", this.getResources().getColor(R.color.colorMain), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Only the confirm button clears the cache; the completion toast follows
                        // through appCacheDidClean.
                        mModel.cleanAppCache();

                        mAlertDialog = null;
                    }
                })
                .setCancalListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAlertDialog = null;
                    }
                })
                .show();
    }

    private void logout() {

        mAlertDialog = new GWDAlertDialog.Builder(this)
                .setTitle("确定退出登录 ?")
                .setLeftBtnListener("取消", this.getResources().getColor(R.color.colorMain), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAlertDialog = null;
                    }
                })
                .setRightBtnListener("确定", this.getResources().getColor(R.color.colorMain), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After the model signs out, the screen returns to its signed-out look:
                        // plain default avatar, clickable login label and collapsed logout row.
                        mModel.logout();
                        showDefaultUserHeaderImage();
                        showLoginButton();
                        hideLogoutBtn();
                        mAlertDialog = null;
                        MobclickAgent.onEvent(PersonalCenterActivity.this, getString(R.string.umeng_event_logout));
                    }
                })
                .setCancalListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAlertDialog = null;
                    }
                })
        .show();
    }

    //endregion

    //region UI

    private void showDefaultUserHeaderImage() {
        mHeaderView.setDefault();
    }

    private void showUserHeaderImage(String imageUrl) {
        // A null or empty URL uses setLoginDefault, which is distinct from the setDefault used
        // after logout.
        if (imageUrl == null || imageUrl.isEmpty()) {
            mHeaderView.setLoginDefault();
        }
        else {
            mHeaderView.setHeaderImage(imageUrl);
        }
    }

    private void showUsername(String username) {
        mLoginBtn.setText(username);
        // Disabling clicks keeps a signed-in user from reopening login by tapping the avatar or
        // name; showLoginButton turns them back on.
        mHeaderView.setClickable(false);
        mLoginBtn.setClickable(false);
    }

    private void showLoginButton() {
        mLoginBtn.setText(R.string.login_or_register);
        mHeaderView.setClickable(true);
        mLoginBtn.setClickable(true);
    }

    private void showLogoutBtn() {
        // The height is set back to 51 passed through GWDUI.dpToPx because hideLogoutBtn sets it
        // to 0.
        mLogoutBtn.getLayoutParams().height = GWDUI.dpToPx(this, 51);
        mLogoutBtn.setVisibility(View.VISIBLE);
    }

    private void hideLogoutBtn() {
        // Height 0 together with INVISIBLE removes the row's space as well as its drawing.
        mLogoutBtn.getLayoutParams().height = 0;
        mLogoutBtn.setVisibility(View.INVISIBLE);
    }

    //endregion

    //region Setups

    private void setStatusBar() {
        // setStatusBarColor exists only from Lollipop on, so older versions keep the theme's
        // status bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.personalCenterBackground));
        }
    }

    private void setStatusBarDefault() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.WHITE);
        }
    }

    private void setup() {

        // Views that need no later access stay local; only views touched outside setup are kept in
        // fields.
        ImageView mBackBtn = (ImageView) findViewById(R.id.back);
        RecyclerView mMenuView = (RecyclerView) findViewById(R.id.menu);
        mHeaderView = (GWDHeaderImageView) findViewById(R.id.personal_center_header);
        mLoginBtn = (TextView) findViewById(R.id.login);
        RelativeLayout mClearCacheBtn = (RelativeLayout) findViewById(R.id.clear_cache);
        mLogoutBtn = (RelativeLayout) findViewById(R.id.logout);
        RelativeLayout  mineCollectionBtn = (RelativeLayout)findViewById(R.id.mine_collection);
        RelativeLayout  mineCouponBtn = (RelativeLayout)findViewById(R.id.mine_coupon);
        mTaobaoOAuthSwitch = (SwitchCompat) findViewById(R.id.taobao_oauth_switch);
        mNotify = (TextView) findViewById(R.id.mine_collection_notify);

        // The model is created before the adapter and the login checks below, since both read it.
        mModel = new PersonalCenterModel(this);
        mModel.setCallback(this);

        mBackBtn.setOnClickListener(this);
        mHeaderView.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        mClearCacheBtn.setOnClickListener(this);
        mLogoutBtn.setOnClickListener(this);
        mineCollectionBtn.setOnClickListener(this);
        mineCouponBtn.setOnClickListener(this);
        // The switch listener is attached before the saved state is applied at the end of setup.
        mTaobaoOAuthSwitch.setOnCheckedChangeListener(this);

        mMenuView.setLayoutManager(new LinearLayoutManager(this));
        mMenuView.addItemDecoration(new SimpleDividerItemDecoration(this, 20));
        PersonalMenuAdapter adapter = new PersonalMenuAdapter(this);
        adapter.setMenus(mModel.menuList());
        mMenuView.setAdapter(adapter);
        // Taps are caught by a touch listener on the RecyclerView and passed to menuAction as
        // adapter positions.
        mMenuView.addOnItemTouchListener(new OnRecyclerViewItemClickListener(mMenuView) {
            @Override
            public void onItemClick(View view, int position, int viewType, MotionEvent event) {
                menuAction(position);
            }
        });
        mShareView = new GWDShareView(this);
        mShareView.setCallback(this);

        // The share methods use these clients without null checks, so they must exist before the
        // share sheet can be opened.
        setupSDK();

        if (mModel.isLogin()) {
            UserManager.User user = UserManager.sharedUserManager(this).sharedUser();

            showUserHeaderImage(user.headerImage);
            showUsername(user.name);
            showLogoutBtn();
        }

        // Only a stored value of 0 forces the switch off; any other value keeps the layout's
        // state. Because the listener is already set, turning a checked switch off here runs the
        // unchecked branch of onCheckedChanged.
        if (ConfigManager.sharedUserManager(this).taobaoOAuth() == 0) {
            mTaobaoOAuthSwitch.setChecked(false);
        }

        // Receivers are only created here; onStart registers them.
        mReceiver = new PersonalCenterNotifyReceiver();
        mShareReceiver = new ShareResultReceiver();
    }

    private void setupSDK() {
        // Each client is built with its app identifier; the Weibo and WeChat clients are
        // registered right away, while the QQ instance is bound to the application context.
        mWBShareApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        mWBShareApi.registerApp();

        mWXApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        mWXApi.registerApp("YOUR_WECHAT_APP_ID");

        mTencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
    }

    //endregion


    //region onBackPressed

    @Override
    public void onBackPressed() {

        // Back closes the share sheet first, then an open dialog, and only then leaves the screen.
        if (mShareView != null && mShareView.isShown()) {
            mShareView.hide();
        }
        else if (mAlertDialog != null) {
            mAlertDialog.hide();
            mAlertDialog = null;
        }
        else {
            super.onBackPressed();
        }
    }

    //endregion

    //region Lifecycle

    @Override
    protected void onStart() {
        super.onStart();

        setStatusBar();

        // Registered before the direct refresh, so later count broadcasts also update the badge;
        // the direct call covers changes made while the screen was stopped.
        IntentFilter filter = new IntentFilter("_mine_collection_price_down_cnt_changed");
        registerReceiver(mReceiver, filter);

        personalCenterNotificationDidChanged();

        IntentFilter shareFilter = new IntentFilter("_share_action_response");
        // Share results arrive as a broadcast on this action and are handled by
        // ShareResultReceiver.
        registerReceiver(mShareReceiver, shareFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Unregisters both receivers that onStart registered; the onStart and onStop calls must
        // stay paired.
        unregisterReceiver(mReceiver);
        unregisterReceiver(mShareReceiver);
    }

    //endregion

    private class PersonalCenterNotifyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast on the price-drop action just re-reads the count; the intent's extras
            // are ignored.
            personalCenterNotificationDidChanged();
        }
    }

    private class ShareResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra defaults to false and shows the failure toast.
            final boolean result = intent.getBooleanExtra("_share_response_result", false);
            if (result) {
                GWDToast.make(PersonalCenterActivity.this, GWDToast.Type.Black, R.mipmap.tip_done, getString(R.string.share_success)).show();
            }
            else {
                GWDToast.make(PersonalCenterActivity.this, GWDToast.Type.Black, R.mipmap.tip_warning, getString(R.string.share_failure)).show();
            }
        }
    }
}

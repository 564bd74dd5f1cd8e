/*
 * Shows an in-app help web page and lets a logged-in user cancel their account from it. onCreate
 * registers the WebView clients and the AndroidWebView script bridge, then loads the page, adding
 * showLogout=1 when the user is logged in. It also wires the back, close and overflow-menu buttons
 * and prepares a logout dialog. Page script calls postMessage: logout links open the dialog, and
 * other app links go to the router. The dialog's callback requests a message code and disposes of
 * the account, then signs out and calls delayFinished with 3000 ms.
 */
package com.gallavan.app.mine.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;

import com.chengfenmiao.common.util.StatusBarUtil;
import com.gallavan.app.R;
import com.gallavan.app.databinding.ActivityUseHelpBinding;
import com.gallavan.app.mine.widget.WebLogoutDialog;
import com.gallavan.core.adapter.OverMenuAdapter;
import com.gallavan.core.exception.ExceptionManager;
import com.gallavan.core.exception.VerificationException;
import com.gallavan.core.net.response.ToastException;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.ui.GWDBaseActivity;
import com.gallavan.core.ui.WebBaseActivity;
import com.gallavan.core.util.GWDNetwork;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.util.UMengUtil;
import com.gallavan.core.view.GWDMenu;
import com.gallavan.core.view.GWDToastNew;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.webview.GWDWebView;
import com.gallavan.core.view.webview.IGWDWebChromeClient;
import com.gallavan.core.view.webview.IGWDWebViewClient;
import com.gallavan.router.user.IUserService;
import com.hjq.xtoast.XToast;
import com.dalrarix.router.GoRouter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UseHelpActivity extends WebBaseActivity<ActivityUseHelpBinding> {

    /**
     * Found in onCreate before setup() runs, because setupWebView and every later handler
     * dereference it.
     */
    private GWDWebView mWebView;
    /**
     * Page titles keyed by URL. onReceivedTitle fills it and onProgressChanged reads it, so the
     * title bar follows the page currently loading, for example after going back.
     */
    private Map<String, String> mTitleMap;
    /**
     * Created in onCreate and replaced by a fresh instance each time a logout link arrives. The
     * callbacks act on whichever instance this field holds when they run.
     */
    private WebLogoutDialog mLogoutDialog;
    /**
     * Built in setupPopupMenu before the overflow listener is set, so the click handler and
     * onPause find it already assigned.
     */
    private GWDMenu mGWDMenu;

    @Override
    public ActivityUseHelpBinding createViewBinding() {
        return ActivityUseHelpBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void marginTopHeight(int height) {
        super.marginTopHeight(height);
        // Pads the app bar down by the status bar height so its content is not drawn under the
        // status bar.
        getViewBinding().appbar.setPadding(0, LayoutUtils.statusBarHeight(getApplicationContext()), 0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.isDarkFont(this, true);
        // The map must exist before setup() registers the chrome client, whose callbacks write
        // into it.
        mTitleMap = new HashMap<>();
        mWebView = findViewById(R.id.webview);
        // Runs before any loadUrl call, so the script bridge and clients are in place for the
        // first page.
        setup();

        Map<String, String> params = new HashMap<>();

        // showLogout=1 is added only for a logged-in user; otherwise params stays empty.
        if (hasLogined()) {
            params.put("showLogout", "" + 1);
        }

        // Joins entries as key=value with no separator between them. With at most one entry, the
        // result is either empty or "showLogout=1".
        StringBuffer query = new StringBuffer();
        Iterator<String> keys = params.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            String value = params.get(key);
            query.append(key + "=" + value);
        }

        String queryString = query.toString();
        // An empty query loads the plain help path. Otherwise "?" and the query are appended, for
        // example ".../app_help/?showLogout=1". The host comes from a string resource.
        if (TextUtils.isEmpty(queryString))
            mWebView.loadUrl("https://" + LayoutUtils.string(com.wg.module_core.R.string.url_appgwdangcom) + "/static_page/app_help/");
        else {
            mWebView.loadUrl("https://" + LayoutUtils.string(com.wg.module_core.R.string.url_appgwdangcom) + "/static_page/app_help/?" + queryString);
        }

        // The phone is read only when the router returns a user service and the user is logged in.
        // Otherwise the dialog is built with null.
        IUserService userService = GoRouter.getInstance().getService(IUserService.class);
        String phone = null;
        if (userService != null && userService.hasLogin()) {
            phone = userService.getUserBindPhone();
        }
        mLogoutDialog = new WebLogoutDialog(this, phone, false);
        // The callback holds the activity through a weak reference.
        mLogoutDialog.setCallback(new WeakLogoutCallback(this));
        setupPopupMenu();
        ((ImageView) findViewById(R.id.overflow)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGWDMenu.show(UseHelpActivity.this, v);
            }
        });
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

    }

    /**
     * Adds four entries whose order fixes positions 0 to 3, which WeakOverMenuAdapterCallback
     * switches on. A reorder here must be matched there.
     */
    private void setupPopupMenu() {
        List<OverMenuAdapter.Menu> menuList = new ArrayList<>();
        menuList.add(new OverMenuAdapter.Menu(getString(com.wg.module_core.R.string.home), com.wg.module_core.R.mipmap.over_menu_home));
        menuList.add(new OverMenuAdapter.Menu(getString(com.wg.module_core.R.string.feedback), com.wg.module_core.R.mipmap.over_menu_feedback));
        menuList.add(new OverMenuAdapter.Menu(getString(com.wg.module_core.R.string.look_histories), com.wg.module_core.R.mipmap.over_menu_look_history));
        menuList.add(new OverMenuAdapter.Menu(getString(com.wg.module_core.R.string.open_with_browser), com.wg.module_core.R.mipmap.over_menu_open_with_browser));

        // The menu is sized from the entry count, here 4.
        mGWDMenu = new GWDMenu(this, menuList.size());
        OverMenuAdapter adapter = new OverMenuAdapter(menuList);
        adapter.setCallback(new WeakOverMenuAdapterCallback(this));
        mGWDMenu.setAdapter(adapter);

    }

    /**
     * Turns a menu position into an action after dismissing the menu. It returns at once when the
     * weakly held activity has been collected.
     */
    private class WeakOverMenuAdapterCallback implements OverMenuAdapter.Callback {

        private WeakReference<UseHelpActivity> weakReference;

        public WeakOverMenuAdapterCallback(UseHelpActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onMenuItemClick(int position) {
            if (weakReference.get() == null)
                return;

            weakReference.get().mGWDMenu.dismiss();
            // Position 0 goes home, 1 opens feedback, 2 routes to the product history list, and 3
            // opens the current page outside the app.
            if (position == 0) {
                jumpToHome();
            } else if (position == 1) {
                jumpToFeedback();
            } else if (position == 2) {
                RouterManager.shared()
                        .startActivity(weakReference.get(), GoRouter.getInstance().build("/history/product/list"), null);

            } else if (position == 3) {
                // Hands the WebView's current URL to an ACTION_VIEW intent. FLAG_ACTIVITY_NEW_TASK
                // starts the receiving app in its own task.
                String url = mWebView.getUrl();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // 确保intent能被处理
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }

            }
        }
    }

    private void setup() {

        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The back arrow goes through onBackPressed, so it follows the same WebView-first
                // rule as the system back key.
                onBackPressed();
            }
        });

        setupWebView();
    }

    private void setupWebView() {
        // Exposes JSInterface to page script under the name AndroidWebView; the page calls its
        // postMessage.
        mWebView.addJavascriptInterface(new JSInterface(), "AndroidWebView");

        mWebView.setGWDWebChromeClient(new IGWDWebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                IGWDWebChromeClient.super.onReceivedTitle(view, title);
                // Caches the title under the URL it arrived for, then shows it.
                mTitleMap.put(view.getUrl(), title);
                getViewBinding().title.setText(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                getViewBinding().progressbar.setProgress(newProgress);
                String url = view.getUrl();
                // Prefers the cached title for the current URL. When that is missing or empty, it
                // falls back to the WebView's own title.
                String title = mTitleMap.get(url);
                if (TextUtils.isEmpty(title))
                    title = view.getTitle();
                getViewBinding().title.setText(title);

            }
        });
        mWebView.setGwdWebViewClient(new IGWDWebViewClient() {
            @Override
            public void onPageStarted(String url, Bitmap favicon) {
                // Each new page hides any error page left from an earlier failure and shows the
                // progress bar, which onPageFinished hides again.
                getViewBinding().statePageView.hide();
                getViewBinding().progressbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(String url) {
                getViewBinding().progressbar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError() {
                // The error page appears only when the device has no network; other load errors
                // leave the WebView as it is. Tapping the error page hides it and reloads.
                boolean isConnected = GWDNetwork.networkConnected(UseHelpActivity.this);
                if (!isConnected) {
                    getViewBinding().statePageView.show(StatePageView.State.neterr);
                    getViewBinding().statePageView.getErrorPage().text1.setText(R.string.empty_tip_network_error);
                    getViewBinding().statePageView.getErrorPage().text2.setText(R.string.empty_tip_network_error_suggest);
                    getViewBinding().statePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getViewBinding().statePageView.hide();
                            mWebView.reload();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While the WebView exists, the press never reaches super. backFinished() decides whether
        // the activity finishes; when it returns false, the press is consumed with nothing more
        // done here.
        if (mWebView != null) {
            if (mWebView.backFinished())
                finishActivity();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the popup menu when the activity pauses, so it is not still open when the user
        // returns.
        if (mGWDMenu != null) {
            mGWDMenu.dismiss();
        }
    }

    private class JSInterface {

        public JSInterface() {
        }

        @JavascriptInterface
        public void postMessage(String url) {
            // Emits the URL once and completes. observeOn moves the matching, the dialog and the
            // routing onto the main thread, where views may be touched.
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                    emitter.onNext(url);
                    emitter.onComplete();
                }
            }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String url) throws Exception {
                            // Null or empty messages are ignored.
                            if (!TextUtils.isEmpty(url)) {
                                // The logout prefix is checked first. It builds a new dialog for
                                // the bound phone and shows it, reading the phone without the
                                // hasLogin check used in onCreate.
                                Pattern p = Pattern.compile("^gallavan://logout");
                                Matcher m = p.matcher(url);

                                if (m.find()) {
                                    IUserService userService = GoRouter.getInstance().getService(IUserService.class);
                                    String phone = null;
                                    if (userService != null) {
                                        phone = userService.getUserBindPhone();
                                    }
                                    mLogoutDialog = new WebLogoutDialog(UseHelpActivity.this, phone, false);
                                    mLogoutDialog.setCallback(new WeakLogoutCallback(UseHelpActivity.this));
                                    mLogoutDialog.show();

                                } else {
                                    // Otherwise only URLs with this app-link prefix are passed to
                                    // the router; any other message is dropped.
                                    p = Pattern.compile("^gallavan://app.gallavan.com/");
                                    m = p.matcher(url);
                                    if (m.find()) {
                                        RouterManager.shared().openOfUrl(UseHelpActivity.this, url);
                                    }

                                }

                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });

        }
    }

    /**
     * These base-class hooks are left empty here; page start and progress are handled by the
     * clients set in setupWebView.
     */
    @Override
    protected void onPageStarted(String url) {

    }

    @Override
    protected void onProgressChanged(int newProgress) {

    }

    @Override
    protected boolean shouldOverrideUrlLoading(String url) {
        // Returns false for every URL.
        return false;
    }

    /**
     * Carries out the logout dialog's three actions: requesting a message code, submitting with a
     * code, and submitting without one.
     */
    private class WeakLogoutCallback implements WebLogoutDialog.Callback {

        /**
         * Counts verification rounds per callback instance, starting at 1. A verification error
         * opens the challenge only while cont <= 1. After one success, cont becomes 2, so a second
         * verification error falls through to the error toast.
         */
        private int cont = 1;
        private WeakReference<UseHelpActivity> weakReference;

        public WeakLogoutCallback(UseHelpActivity activity) {
            this.weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onGetMsgCode(String phone) {
            IUserService iUserService = GoRouter.getInstance().getService(IUserService.class);
            if (iUserService != null) {
                // Requests a code for the phone with purpose "dispose". Success tells the dialog
                // the request worked; any other outcome below tells it the request failed.
                iUserService.requestMsgCode(phone, "dispose", new IUserService.OnMessageCodeCallback() {
                    @Override
                    public void onMessageCodeGetDone(String code, Exception e) {
                        if (e != null) {
                            // Example: the first request returns a verification error. The
                            // challenge is shown, and on success cont becomes 2 and the request is
                            // repeated. A second verification error then lands in the else branch.
                            if (ExceptionManager.isVerificationException(e) && cont <= 1) {
                                String link = ((VerificationException) e).getLink();
                                showVerification(link, new GWDBaseActivity.VerificationCallback() {
                                    @Override
                                    public void onVerificationSuccessed() {
                                        cont++;
                                        onGetMsgCode(phone);
                                    }
                                });
                            } else {
                                // Errors that ExceptionManager classes as code errors show their
                                // own message; all others show a generic network error.
                                if (ExceptionManager.isCode(e)) {
                                    GWDToastNew.make(UseHelpActivity.this, e.getMessage()).show();
                                } else {
                                    GWDToastNew.make(UseHelpActivity.this, getString(com.wg.module_core.R.string.gwd_tip_error_net)).show();
                                }
                                mLogoutDialog.setRequestMsgCodeSuccess(false);
                            }
                        } else {
                            mLogoutDialog.setRequestMsgCodeSuccess(true);
                        }
                    }
                });
            }
        }

        @Override
        public void onSubmitLogout(String phone, String msgCode, XToast xToast) {
            // An empty code stops here with a toast, before any request is sent.
            if (TextUtils.isEmpty(msgCode)) {
                GWDToastNew.make(weakReference.get(), "请输入验证码").show();
                return;
            }

            IUserService iUserService = GoRouter.getInstance().getService(IUserService.class);

            if (iUserService != null) {
                // Disposes of the account with the phone and code. Failure shows a toast and
                // leaves the dialog open so the user can retry.
                iUserService.dispose(phone, msgCode, new IUserService.OnOperatCallBack() {
                    @Override
                    public void dispose(int code, String message, Exception e) {
                        if (e != null) {
                            if (ExceptionManager.isCode(e)) {
                                GWDToastNew.make(weakReference.get(), e.getMessage()).show();
                            } else {
                                GWDToastNew.make(weakReference.get(), "注销失败，请稍后重试").show();
                            }
                        } else {
                            // On success: show the server message, close the dialog, sign out, and
                            // clear the stored value through iTaskService. Then commit the UMeng
                            // event "700018" and call delayFinished with 3000 ms.
                            GWDToastNew.make(weakReference.get(), message).show();
                            xToast.cancel();
                            if (iUserService != null) {
                                iUserService.signOut(null);
                                iTaskService.setLastTimeDaka(null);

                            }
                            UMengUtil.getInstance(UseHelpActivity.this)
                                    .commit("700018");
                            delayFinished(3000L);

                        }
                    }
                });
            }
        }

        @Override
        public void onSubmitLogout(XToast xToast) {
            // First tries to dispose of the account without a code. The existing comment below
            // covers the error cases that lead to the code step.
            IUserService iUserService = GoRouter.getInstance().getService(IUserService.class);

            if (iUserService != null) {
                iUserService.dispose(new IUserService.OnOperatCallBack() {
                    @Override
                    public void dispose(int code, String message, Exception e) {
                        if (e != null) {
                            // Only a ToastException with code -1 moves on to the message-code
                            // step. It first refreshes user info, then opens the code input for
                            // the bound phone. Any other error shows an error toast.
                            if (e instanceof ToastException && ((ToastException) e).getCode() == -1) {
                                iUserService.requestInfo(null, new IUserService.UserInfoCallBack() {
                                    @Override
                                    public void onUserInfoGet(int code, String message) {
                                        // A user-info result other than 1 stops here, leaving the
                                        // dialog unchanged.
                                        if (code != 1)
                                            return;

                                        String phone = null;
                                        if (iUserService != null && iUserService.hasLogin())
                                            phone = iUserService.getUserBindPhone();
                                        // Switches the current dialog to code entry. The phone is
                                        // null when the user is no longer logged in.
                                        mLogoutDialog.showGetMsg(phone);
                                    }
                                });
                            } else if (ExceptionManager.isCode(e)) {
                                GWDToastNew.make(weakReference.get(), e.getMessage()).show();
                            } else {
                                GWDToastNew.make(weakReference.get(), "注销失败，请稍后重试").show();
                            }
                        } else {
                            // Follows the same success steps as the code path, except the dialog
                            // is closed last, after delayFinished is called.
                            GWDToastNew.make(weakReference.get(), message).show();

                            if (iUserService != null) {
                                iUserService.signOut(null);
                                iTaskService.setLastTimeDaka(null);
                            }
                            UMengUtil.getInstance(UseHelpActivity.this)
                                    .commit("700018");
                            delayFinished(3000L);
                            xToast.cancel();
                        }
                    }
                });
            }
        }

    }

}

/*
 * Shows a help-center feedback web page in a WebView, with an app bar, back and close buttons, a
 * progress bar and an overflow menu. onCreate reads an optional source page and id from the
 * launching intent, builds the feedback URL from them and loads it. The page calls back through a
 * JavaScript bridge, and those calls are passed as messages to a Handler, which either opens a QQ
 * link or records a success event and closes the screen. onDestroy clears pending messages so none
 * are handled after the activity is destroyed.
 */
package com.gallavan.app.mine.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.chengfenmiao.common.util.StatusBarUtil;
import com.gallavan.app.databinding.ActivityFeedbackBinding;
import com.gallavan.core.adapter.OverMenuAdapter;
import com.gallavan.core.common.Event;
import com.gallavan.core.common.UMengCodePush;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.ui.WebBaseActivity;
import com.gallavan.core.util.GWDLoger;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.view.GWDMenu;
import com.gallavan.core.view.GWDToast;
import com.dalrarix.router.GoRouter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends WebBaseActivity<ActivityFeedbackBinding> {
    /**
     * Intent extra keys; callers must put the source page and id under exactly these names or they
     * are read as absent.
     */
    private static final String FROM_PAGE = "_from_page";
    private static final String DP_ID = "_dp_id";
    private String from;
    private String dp_id;

    ProgressBar mProgressBar;
    private GWDMenu mGWDMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Either extra may be missing and come back null; the URL building below treats null and
        // empty alike.
        from = getIntent().getStringExtra(FROM_PAGE);
        dp_id = getIntent().getStringExtra(DP_ID);
        StatusBarUtil.isDarkFont(this, true);

        View appbar = findViewById(com.gallavan.app.R.id.appbar);
        // The cast assumes the app bar's parent is a LinearLayout; any other parent makes it throw
        // ClassCastException.
        LinearLayout.LayoutParams appbarParams = (LinearLayout.LayoutParams) appbar.getLayoutParams();
        // Pushes the app bar below the status bar by its measured height.
        appbarParams.topMargin = LayoutUtils.statusBarHeight(getApplicationContext());
        appbar.setLayoutParams(appbarParams);
        // For example, from "mine" and dp_id "42" give "...?page=feedback&from=mine&dp_id=42";
        // with both absent the URL ends in "&from=" and has no dp_id. Values are appended as they
        // are, without URL encoding.
        String webUrl = "https://app.help-center.example/static_page/app_help/?page=feedback&from=" + (TextUtils.isEmpty(from) ? "" : from)
                + (!TextUtils.isEmpty(dp_id) ? ("&dp_id=" + dp_id) : "");
        mWebView.loadUrl(webUrl);

        // Must run before the overflow listener is used, since that click calls mGWDMenu.show.
        setupPopupMenu();
        findViewById(com.gallavan.app.R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mProgressBar = findViewById(com.gallavan.app.R.id.progressbar);
        ImageView more = findViewById(com.gallavan.app.R.id.overflow);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGWDMenu.show(FeedbackActivity.this, v);
            }
        });

        findViewById(com.gallavan.app.R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The order of these three entries fixes positions 0, 1 and 2, which onMenuItemClick switches
     * on, so reordering them changes what each item does.
     */
    private void setupPopupMenu() {
        List<OverMenuAdapter.Menu> items = new ArrayList<>();
        items.add(new OverMenuAdapter.Menu(getString(com.wg.module_core.R.string.home), com.wg.module_core.R.mipmap.over_menu_home));
        items.add(new OverMenuAdapter.Menu(getString(com.wg.module_core.R.string.look_histories), com.wg.module_core.R.mipmap.over_menu_look_history));
        items.add(new OverMenuAdapter.Menu(getString(com.wg.module_core.R.string.open_with_browser), com.wg.module_core.R.mipmap.over_menu_open_with_browser));

        mGWDMenu = new GWDMenu(this, items.size());
        OverMenuAdapter adapter = new OverMenuAdapter(items);
        // The callback holds the activity only through a WeakReference.
        adapter.setCallback(new WeakOverMenuAdapterCallback(this));
        mGWDMenu.setAdapter(adapter);
    }

    @Override
    public ActivityFeedbackBinding createViewBinding() {
        return ActivityFeedbackBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onProgressChanged(int newProgress) {
        mProgressBar.setProgress(newProgress);
    }

    @Override
    protected void onPageStarted(String url) {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPageFinished(String url) {
        super.onPageFinished(url);
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        // Dark status bar text is set again on every start, before super.onStart.
        StatusBarUtil.isDarkFont(this, true);
        super.onStart();
    }

    @Override
    protected void setUpWebView() {
        super.setUpWebView();
        // The page's script reaches postMessage through the global object named AndroidWebView.
        mWebView.addJavascriptInterface(new JSInterface(), "AndroidWebView");
    }

    // Bridge for the feedback page: an empty message means the feedback was submitted,
    // a QQ open-sdk link asks to join the user group.
    private class JSInterface {
        /**
         * WebView runs bridge methods on a background thread, not the main thread, so this posts
         * to mHandler instead of touching the UI. A null or empty event means success; a link with
         * the mqqopensdkapi scheme, matched ignoring case, is forwarded; anything else is only
         * logged.
         */
        @JavascriptInterface
        public void postMessage(String event) {
            GWDLoger.d(TAG, "postMessage:" + event);
            if (TextUtils.isEmpty(event)) {
                mHandler.sendEmptyMessage(FINISHED);
                return;
            }
            if ("mqqopensdkapi".equalsIgnoreCase(Uri.parse(event).getScheme())) {
                Message message = mHandler.obtainMessage();
                message.what = INTO_QQ_GROUP;
                message.obj = event;
                mHandler.sendMessage(message);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the menu when the screen is paused.
        if (mGWDMenu != null) {
            mGWDMenu.dismiss();
        }
    }

    @Override
    protected boolean shouldOverrideUrlLoading(String url) {
        return false;
    }

    /**
     * Message codes that mark which case handleMessage takes; FINISHED carries no object,
     * INTO_QQ_GROUP carries the link string.
     */
    private final int INTO_QQ_GROUP = 10010;
    private final int FINISHED = 10011;
    private Handler mHandler = new AppHandler();

    private class AppHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case INTO_QQ_GROUP:
                    String event = (String) msg.obj;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(event));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // resolveActivity returns null when no installed app handles the link, so a
                    // toast asking the user to install QQ is shown instead of starting a missing
                    // activity.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        GWDToast.make(FeedbackActivity.this, 0, -1, "尚未安装QQ,请安装后进入示例应用官方用户群").show();
                    }
                    break;
                case FINISHED:
                    // Records the feedback-success event before the screen closes.
                    UMengCodePush.pushEvent(FeedbackActivity.this, Event.PERSON_FEEDBACK_SUCCESS);
                    finish();
                    break;
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // A null token removes every pending message and callback, so a late bridge call
            // cannot start an activity or finish after destroy.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private class WeakOverMenuAdapterCallback implements OverMenuAdapter.Callback {
        private WeakReference<FeedbackActivity> weakReference;

        public WeakOverMenuAdapterCallback(FeedbackActivity activity) {
            this.weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onMenuItemClick(int position) {
            // The activity may already have been garbage collected, in which case the click is
            // ignored.
            if (this.weakReference.get() == null) {
                return;
            }

            // The menu is dismissed first, whichever item was chosen.
            this.weakReference.get().mGWDMenu.dismiss();
            if (position == 0) {
                jumpToHome();
            } else if (position == 1) {
                RouterManager.shared().startActivity(this.weakReference.get(),
                        GoRouter.getInstance().build("/history/product/list"),
                        null);
            } else if (position == 2) {
                // Opens the page currently shown, not necessarily the first URL, in an outside
                // app; if no app can view it, nothing happens.
                String webUrl = mWebView.getUrl();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        }
    }
}

/*
 * Base fragment for screens that share content to QQ, WeChat or Weibo. On create it registers a
 * Weibo manager and, when attached to an activity, a share-result broadcast receiver, and
 * onDestroy unregisters that receiver. Once the view exists it observes a LiveEventBus boolean for
 * WeChat share results, bound to the view lifecycle. QQ results arrive through a callback instead,
 * and both paths show the same success or failure toast, with success also calling
 * onSharedSuccess. Each share method first checks that the target app is installed; if it is
 * missing, it shows a toast and returns without sharing.
 */
package com.gallavan.core.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.viewbinding.ViewBinding;

import com.gallavan.core.model.ShareModel;
import com.gallavan.core.receiver.ReceiverManager;
import com.gallavan.core.receiver.ShareResultBroadcastReceiver;
import com.gallavan.core.util.GWDBMP;
import com.gallavan.core.util.QQManager;
import com.gallavan.core.util.WeChatManager;
import com.gallavan.core.util.WeiboManager;
import com.gallavan.core.view.GWDToast;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.wg.module_core.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 页面带协议
 */
public abstract class GWDSchemeFragment<T extends ViewBinding> extends BaseFragment<T> {

    /* ==============================================================
     *
     *                     Properties
     *
     * ==============================================================
     */
    // 微博分享
    private WeiboManager weiboManager;

    // 广播
    protected ShareResultBroadcastReceiver shareResultReceiver;

    /* ==============================================================
     *
     *                     Live Circle
     *
     * ==============================================================
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 微博初始化
        weiboManager = new WeiboManager();
        // Registration needs an attached context, since requireContext throws otherwise.
        weiboManager.register(requireContext());

        // Without an activity no receiver is created, and shareResultReceiver stays null.
        if (this.getActivity() != null) {
            shareResultReceiver = new ShareResultBroadcastReceiver();
            ReceiverManager.registerReceiver(requireContext(), shareResultReceiver, "_share_action_response");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view is the lifecycle owner, so this observer follows the view's lifecycle.
        // The key must match the one the share result is posted under.
        LiveEventBus.get("com.gallavan.core.eventbus.EventCode:App:WXShareResultStateEventKey", Boolean.class)
                .observe(getViewLifecycleOwner(), new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean isSuccess) {
                        // The toast uses requireContext, so this relies on the observer being tied
                        // to the view lifecycle and so not called once the view is gone.
                        if (isSuccess) {
                            GWDToast.make(requireContext(), 0,
                                    R.mipmap.tip_done,
                                    getString(R.string.share_success)
                            ).show();
                            onSharedSuccess();
                        } else {
                            GWDToast.make(requireContext(), 0,
                                    R.mipmap.tip_warning,
                                    getString(R.string.share_failure)
                            ).show();
                        }
                    }
                });
    }


    /* ==============================================================
     *
     *                     QQ
     *
     * ==============================================================
     */

    protected boolean hasQQApp() {
        return QQManager.installedQQApp(requireActivity());
    }

    protected boolean hasWXApp() {
        return WeChatManager.installedWXApp(getContext());
    }

    protected boolean hasWeiBoApp() {
        return weiboManager.installWBApp(requireContext());
    }

    protected void shareByQQ(String dtitle, String title, String mUrl, String mIcon_url) {
        // A missing app stops the share after a warning toast, so the QQ callback never runs in
        // that case.
        if (!hasQQApp()) {
            GWDToast.make(getActivity(), 0, R.mipmap.tip_cannot, getString(R.string.qq_not_install)).show();
            return;
        }
        // A null or empty dtitle falls back to the share_product_prefix string.
        String extraTitle = TextUtils.isEmpty(dtitle) ? getString(R.string.share_product_prefix) : dtitle;
        QQManager.share(requireActivity(), extraTitle, title, mUrl, mIcon_url, new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean isSuccess) {
                if (isSuccess) {
                    GWDToast.make(requireContext(), 0,
                            R.mipmap.tip_done,
                            getString(R.string.share_success)
                    ).show();
                    onSharedSuccess();
                } else {
                    GWDToast.make(requireContext(), 0,
                            R.mipmap.tip_warning,
                            getString(R.string.share_failure)
                    ).show();
                }
                // Function1 needs a return value, and null is returned in place of Unit.
                return null;
            }
        });
    }


    //**************************
    //      微信
    //**************************

    protected void shareAppByWeChat(ShareModel.ShareAction action, String mTitle, String mcontent, String mUrl, Bitmap mIcon) {
        if (!hasWXApp()) {
            GWDToast.make(getContext(), 0,
                    R.mipmap.tip_cannot,
                    getString(R.string.wechat_not_install)
            ).show();
            return;
        }

        // 1-朋友圈、0-会话
        int scene = ShareModel.ShareAction.WeChat == action ? 0 : 1;
        // Any action other than ShareModel.ShareAction.WeChat, including null, gives scene 1. The
        // outcome is not reported here; it comes back through the LiveEventBus observer set up in
        // onViewCreated.
        WeChatManager.share(requireContext(), mTitle, mcontent, GWDBMP.bmpToByteArray(mIcon, true), mUrl, scene);
    }


    //**************************
    //      微博
    //**************************

    protected void shareByWeiBo(String subject) {
        if (!hasWeiBoApp()) {
            GWDToast.make(getActivity(), 0, R.mipmap.tip_cannot, getString(R.string.weibo_not_install)).show();
            return;
        }
        String extraTitle = TextUtils.isEmpty(subject) ? getString(R.string.share_product_prefix) : subject;


        // The image is always the app logo resource, whatever the subject. Text and URL are passed
        // as null, so only the title and logo are shared.
        byte[] dimg = GWDBMP.bmpToByteArray(
                BitmapFactory.decodeResource(getResources(), R.mipmap.share_app_logo),
                true
        );
        weiboManager.share(requireActivity(), extraTitle, null, dimg, null);
    }


    /* ==============================================================
     *
     *                     Override Function
     *
     * ==============================================================
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Adds nothing beyond the parent's handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Unregisters while the fragment is still attached, because unRegisterReceiver uses
        // requireContext, which throws after detach.
        unRegisterReceiver();
        super.onDestroy();
    }

    public void unRegisterReceiver() {
        ReceiverManager.unregisterReceiver(requireContext(), shareResultReceiver);
    }

    /**
     * Hook, empty here, called after the success toast from both the WeChat event and the QQ
     * callback. It is not called for Weibo, for which this class gets no result.
     */
    protected void onSharedSuccess() {
    }
}

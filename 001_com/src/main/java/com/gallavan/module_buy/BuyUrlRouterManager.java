/*
 * Routes shopping links and item ids either to the JD Kepler helper or to a Taobao SDK, filling in
 * the hooks of CommonBuyRouterManager. The Taobao SDK is found lazily by getTaoBaoSDK and may be
 * absent, in which case openTaoBaoUrl and openBySDK4Id report failure to the listener instead of
 * opening anything. init(Application) starts both SDKs, the JD one asynchronously.
 */
package com.gallavan.module_buy;

import android.app.Activity;
import android.app.Application;

import com.gallavan.core.AppPackageUtil;
import com.gallavan.core.model.JumpTypeRegex;
import com.gallavan.core.router.ITaoBaoSDK;
import com.gallavan.core.router.IUrlRouterListener;
import com.gallavan.core.router.IUrlRouterManager;
import com.gallavan.core.util.CommonBuyRouterManager;
import com.gallavan.module_buy.jd.KeplerSDKHelper;
import com.dalrarix.router.GoRouter;

public class BuyUrlRouterManager extends CommonBuyRouterManager implements IUrlRouterManager {

    private static final String TAG = "BuyUrlRouterManager";

    private ITaoBaoSDK taoBaoSDK;

    private ITaoBaoSDK backupTaoBaoSDK;

    /**
     * Tries the cached field first, then the backup, then a GoRouter service lookup. A found
     * service is cached in taoBaoSDK so later calls skip the lookup, while a failed lookup leaves
     * the field null and is retried on the next call.
     */
    private ITaoBaoSDK getTaoBaoSDK() {

        //最高优先级读取全局的 sdk
        if (taoBaoSDK != null) {
            return taoBaoSDK;
        }

        //其次读取兜底的 sdk
        if (backupTaoBaoSDK != null) {
            return backupTaoBaoSDK;
        }

        //最后读取可能的导出的 sdk
        taoBaoSDK = GoRouter.getInstance().getService(ITaoBaoSDK.class);
        if (taoBaoSDK != null) {
            return taoBaoSDK;
        }

        return null;
    }

    @Override
    public void init() {

    }

    @Override
    public void init(Application application) {
        //获取淘宝sdk,可能为null
        ITaoBaoSDK taoBaoSDK = getTaoBaoSDK();
        if (taoBaoSDK != null) {
            taoBaoSDK.initSDk(application);
        }

        //初始化京东sdk
        KeplerSDKHelper.asyncInitSdk(application);
    }

    @Override
    public void openById(Activity activity, String url, String p, String form, String trace_info, IUrlRouterListener listener) {

        // The arguments change names here: p becomes _fromPid, form becomes _p and trace_info
        // becomes _t.
        openBySDK4Id(activity, url, p, form, trace_info, listener);
    }

    @Override
    public void openUrl(Activity activity, String url, String positionId, String form, String trace_id, String eventId, JumpTypeRegex.OpenType openType, IUrlRouterListener listener) {

        openUrl1(activity, url, positionId, form, trace_id, eventId, openType, listener);
    }

    @Override
    protected void openJDUrl(Activity activity, String url, String _fromPid, String _p, String _t, IUrlRouterListener listener) {
        // _fromPid is passed as the Kepler position id, and showUrl keeps only the part after its
        // last underscore.
        KeplerSDKHelper.showUrl(activity, url, _fromPid, _p, _t, listener);
    }

    @Override
    protected void openTaoBaoUrl(Activity activity, String url, String _p, AppPackageUtil.App app, IUrlRouterListener routerListener) {

        ITaoBaoSDK taoBaoSDK = getTaoBaoSDK();
        if (taoBaoSDK != null) {
            taoBaoSDK.startUrl(activity, url, _p, routerListener);
        } else {
            // Without an SDK the listener still gets a result, with success false and code -1.
            routerListener.onRouterFinished(false, url, null, -1, "");
        }
    }

    @Override
    protected void openBySDK4Id(Activity activity, String url, String _fromPid, String _p, String _t, IUrlRouterListener listener) {
        // The base class handling runs first, and only then is the Taobao SDK asked to open the
        // id.
        super.openBySDK4Id(activity, url, _fromPid, _p, _t, listener);

        ITaoBaoSDK taoBaoSDK = getTaoBaoSDK();
        if (taoBaoSDK != null) {
            //在淘宝sdk返回结果后, 通知给外部
            taoBaoSDK.startId(activity, url, _p, _fromPid, listener);
        } else {
            // Unlike openTaoBaoUrl, this failure reports _fromPid where that one reports url.
            listener.onRouterFinished(false, _fromPid, null, -1, "");
        }
    }
}

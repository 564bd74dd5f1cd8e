/*
 * Router service contract for an external SDK. It is initialized with the Application, then opens
 * an item, a URL or a shop from an Activity, and reports back through IUrlRouterListener.
 */
package com.gallavan.core.router;

import android.app.Activity;
import android.app.Application;

import com.dalrarix.router.interfaces.IService;

public interface ITaoBaoSDK extends IService {

    void initSDk(Application application);

    void startId(Activity activity, String itemId, String pid, String user, IUrlRouterListener listener);
    void startUrl(Activity activity, String url, String pid, IUrlRouterListener listener);
    void startShop(Activity activity, String shopId, String pid, String user, IUrlRouterListener listener);
}

/*
 * Implements ITaoBaoSDK by delegating each call to the AliSDKHelper singleton, or to its static
 * init.
 */
package com.gallavan.taobaosdkv4;

import android.app.Activity;
import android.app.Application;

import com.gallavan.core.router.ITaoBaoSDK;
import com.gallavan.core.router.IUrlRouterListener;

public class TaoBaoService implements ITaoBaoSDK{

    /**
     * Does nothing; SDK startup happens only in initSDk.
     */
    @Override
    public void init(){
    }
    @Override
    public void initSDk(Application application){
        // Returns before the SDK finishes initializing; the result is only logged.
        AliSDKHelper.asyncInit(application);
    }


    @Override
    public void startUrl(Activity activity, String url,String pid,  IUrlRouterListener listener){
        AliSDKHelper.getInstance().showTaoBaoUrl(activity,url,pid,listener);
    }

    @Override
    public void startShop(Activity activity,String url,String shopId,String pid,  IUrlRouterListener listener){
        // The listener passed here is never called by the shop path.
        AliSDKHelper.getInstance().showTaoBaoShop(activity,url,shopId,pid,listener);
    }

    @Override
    public void startId(Activity activity,String id,String shopId,String pid,  IUrlRouterListener listener){
        AliSDKHelper.getInstance().openTaoBaoById(activity,id,shopId,pid,listener);
    }
}

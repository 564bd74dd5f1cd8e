/*
 * Injects a bundled script into the browser's current tab. onInvoke reads addon/gallavan.js from
 * the app assets as UTF-8 text, looks up the current tab, and loads the script there with a new
 * ExtensionJavascriptInvokeHandler as the receiver for calls the script makes back.
 */
package com.gallavan.uc.addon.plus;

import android.widget.Toast;

import com.gallavan.uc.util.AndroidUtil;
import com.uc.addon.sdk.remote.AbstractExtension;
import com.uc.addon.sdk.remote.protocol.JSParam;
import com.uc.addon.sdk.remote.protocol.StringUtil;
import com.uc.addon.sdk.remote.protocol.TabProperties;

public class ExtensionLoadJavascript extends AbstractExtension {

    /**
     * 指定注入的tag标签
     */
    public static final String TAG = "ExtensionJavascriptUCAddonInvoke";

    @Override
    public void onInvoke() {
        //注入的JS内容
        String js = getAssetDemoJs();
        if(!StringUtil.isEmpty(js)){
            //注入JS
            TabProperties tabProperties = getBrowser().tabs.getCurrentTab();
            // Without a current tab there is no id to inject into, so a toast reports it and
            // nothing is loaded.
            if(null == tabProperties){
                Toast.makeText(
                        getApplicationContext(),
                        "getBrowser().tabs.getCurrentTab() return null",
                        Toast.LENGTH_LONG).show();
                return;
            }
            System.out.println("tabProperties.id = "+tabProperties.id);


            ExtensionJavascriptInvokeHandler invokeReceiver =
                    new ExtensionJavascriptInvokeHandler();
            JSParam jParam = new JSParam();
            jParam.javascript = js;
            // A new handler is created on every invocation and passed along with this tab's id and
            // the script.
            getBrowser().tabs.loadJavascript(tabProperties.id, jParam, invokeReceiver);
        }

    }

    /**
     * 读取JS文件 转为String格式
     * @return JS
     */
    public String getAssetDemoJs() {
        byte[] buffer = AndroidUtil.readAsset(getApplicationContext(),
                "addon/gallavan.js");
        String js = null;
        try {
            // Any exception during decoding is caught and js stays null.
            js = new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return js;
    }
}

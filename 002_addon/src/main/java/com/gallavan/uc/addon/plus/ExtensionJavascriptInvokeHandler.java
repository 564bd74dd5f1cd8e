/*
 * Answers calls that injected page script makes into the add-on. onInvoke dispatches on the method
 * name, and getName parses the JSON arguments, shows a toast with the tab id and the passed text,
 * and returns a JSON reply holding a name field.
 */
package com.gallavan.uc.addon.plus;

import android.widget.Toast;

import com.uc.addon.sdk.remote.AbstractJSExtension;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtensionJavascriptInvokeHandler extends AbstractJSExtension {

    /**
     * 指定调用的tag标签
     */
    public static final String TAG = "ExtensionJavascriptUCAddonInvoke";

    /**
     * 方法1，获取名字
     */
    private static final String METHOD_GET_NAME = "getName";

    @Override
    public String onInvoke(int tabId, String method, String argsJson) {
        //注意需要有返回值
        String returnStr = null;
        // Only getName is handled; any other method name returns null to the caller.
        if(METHOD_GET_NAME.equals(method)){
            returnStr = getName(tabId,argsJson);
        }
        return returnStr;
    }

    private String getName(int tabId, String argsJson) {
        JSONObject jsonObj = new JSONObject();
        try {
            // argsJson must be a JSON object with a string field text. Otherwise the JSONException
            // is caught, no toast appears and an empty object {} is returned.
            JSONObject jsonObject = new JSONObject(argsJson);
            //实参 即JS里调用接口可以传递的参数
            String text = jsonObject.getString("text");
            Toast.makeText(
                    getApplicationContext(),
                    "【ExtensionJavascriptUCAddonInvoke的getName接口调用成功】 tabId = " +tabId+
                            "  |  argsJson.text = " + text+"， 将返回美女名字",
                    Toast.LENGTH_LONG).show();

            //给js接口返回值 记得JSON格式
            jsonObj.put("name", "姜敏京");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
    }
}

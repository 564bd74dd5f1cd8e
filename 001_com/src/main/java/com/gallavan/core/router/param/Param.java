/*
 * Root of the router parameter types: it holds a free string p and a flag serialized under
 * "NeedComeBackApp". toString turns the whole object into JSON with Gson and logs that JSON at
 * debug level on every call.
 */
package com.gallavan.core.router.param;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.gallavan.core.util.GWDLoger;

public abstract class Param {

    @SerializedName("NeedComeBackApp")
    private boolean needComeBackApp;

    private String p;

    public void setP(String p) {
        this.p = p;
    }

    public String getP() {
        return p;
    }

    /**
     * 是否在打开页面后返回APP
     */
    public void setNeedComeBackApp(boolean needComeBackApp) {
        this.needComeBackApp = needComeBackApp;
    }

    @Override
    public String toString() {
        // Gson reflects on the runtime class, so subclass fields are included as well; transient
        // fields are skipped.
        String paramString = new Gson().toJson(this);
        GWDLoger.d(getClass().getSimpleName() + " Param","The Param is " + paramString);
        return paramString;
    }
}

/*
 * Builds base URLs from a scheme and a host enum, and tells whether a string matches one of the
 * app's known hosts. NetWorkConfig uses toString(HTTPS, APP) as Retrofit's base URL.
 */
package com.gallavan.core.net;

import android.text.TextUtils;

import com.gallavan.core.util.LayoutUtils;
import com.wg.module_core.R;

public class Urls {
    public String host;
    public String step;

    public static String toString(Scheme scheme, Host host) {
        StringBuilder sb = new StringBuilder();
        sb.append(scheme.value);
        sb.append("://");
        sb.append(host.value);
        sb.append("/");
        return sb.toString();
    }

    Urls(String step, String host) {
        this.host = host;
        this.step = step;
    }

    /// 返回是否是自己的url
    public static boolean isOwnUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Compares the whole string, so only a bare host value matches; a full URL with a scheme
        // or path, or the OrgApp host, returns false.
        return url.equals(Host.APP.value)
                || url.equals(Host.USER.value)
                || url.equals(Host.BJG.value)
                || url.equals(Host.V_APP.value)
                || url.equals(Host.U_GWD.value);
    }

    public enum Scheme {
        HTTP("http"),
        HTTPS("https");
        public String value;

        Scheme(String value) {
            this.value = value;
        }
    }

    public enum Host {

        /// 商品相关域名
        APP(LayoutUtils.string(R.string.url_appgwdangcom)),
        /// 原始商品相关域名
        OrgApp("app.shop.example"),
        /// 用户相关域名
        USER("i.account.example"),
        /// BJG 域名
        BJG("app.compare.example"),
        /// 视频域名
        V_APP("v.shop.example"),
        U_GWD("u.shop.example");
        ;
        public String value;

        Host(String value) {
            this.value = value;
        }
    }
}

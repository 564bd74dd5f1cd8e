/*
 * Holds one overseas market site, adding to Market's id a home URL, a search URL template, a
 * country name and proxy settings. getSearchUrl combines the template with a keyword to give a
 * search address.
 */
package com.gallavan.app.overseas;

import android.text.TextUtils;

import com.gallavan.app.enty.Market;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

@Deprecated
public class OverseasMarket extends Market {
    private String url;
    private String searchUrl;
    private String contry;
    private boolean proxy;
    private String proxyDesc;
    public boolean isSelected;

    public OverseasMarket(Integer id) {
        super(id);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setSearchUrl(String searchUrl) {
        this.searchUrl = searchUrl;
    }

    /**
     * Fills the template's %s with the keyword, URL-encoded as UTF-8. A null or empty template is
     * returned unchanged, and an empty keyword fills in an empty string. Example: "q=%s" with "usb
     * c" gives "q=usb+c". If encoding throws, the raw keyword is used.
     */
    public String getSearchUrl(String searchKey) {
        if (TextUtils.isEmpty(searchUrl)) {
            return searchUrl;
        }

        if (!TextUtils.isEmpty(searchKey)) {
            try {
                searchKey = URLEncoder.encode(searchKey, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            searchKey = "";
        }
        return String.format(searchUrl, searchKey);
    }

    public void setContry(String contry) {
        this.contry = contry;
    }

    public String getContry() {
        return contry;
    }

    public void setProxy(boolean proxy) {
        this.proxy = proxy;
    }

    public boolean needProxy() {
        return proxy;
    }

    public void setProxyDesc(String proxyDesc) {
        this.proxyDesc = proxyDesc;
    }

    public String getProxyDesc() {
        return proxyDesc;
    }
}

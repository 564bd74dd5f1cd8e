/*
 * OkHttp cookie jar that keeps cookies in a memory cache and also writes each received cookie to a
 * persistor, loading the stored set into the cache at construction. On each request it prunes
 * expired cookies from both stores and returns those matching the URL; when a developer service is
 * present and its isOpenZLNet switch is on, non-matching cookies are sent as well. Every jar
 * operation is synchronized on the instance.
 */
package com.gallavan.core.net;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.franmontiel.persistentcookiejar.cache.CookieCache;
import com.franmontiel.persistentcookiejar.persistence.CookiePersistor;
import com.gallavan.core.router.developer.DeveloperRouterManager;
import com.gallavan.core.router.developer.IDeveloperService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class GWDCookieJar  implements ClearableCookieJar {

    private static final String TAG = "GWDCookieJar";

    private CookieCache cache;
    private CookiePersistor persistor;


    public GWDCookieJar(CookieCache cache, CookiePersistor persistor) {
        this.cache = cache;
        this.persistor = persistor;

        // Restores cookies stored in earlier runs before any request is served.
        this.cache.addAll(persistor.loadAll());
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cache.addAll(cookies);
        persistor.saveAll(filterPersistentCookies(cookies));
    }

    /**
     * Keeps every cookie, session ones included, in a new list.
     */
    private static List<Cookie> filterPersistentCookies(List<Cookie> cookies) {
        List<Cookie> persistentCookies = new ArrayList<>();
        persistentCookies.addAll(cookies);
        return persistentCookies;
    }


    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> removedCookies = new ArrayList<>();
        List<Cookie> validCookies = new ArrayList<>();

        for (Iterator<Cookie> it = cache.iterator(); it.hasNext(); ) {
            Cookie currentCookie = it.next();
            // 过期的 Cookie 从缓存和存储中移除
            if (isCookieExpired(currentCookie)) {
                removedCookies.add(currentCookie);
                it.remove();
            } else if (currentCookie.matches(url)) {
                validCookies.add(currentCookie);
            }else {
                IDeveloperService developerService = DeveloperRouterManager.INSTANCE.getDeveloperService();
                if (developerService != null) {
                    // 开发者模式下放行地址不匹配的 Cookie
                    if (developerService.isOpenZLNet()) {
                        validCookies.add(currentCookie);
                    }
                }
            }

        }

        persistor.removeAll(removedCookies);

        return validCookies;
    }

    /**
     * True only for a host-only cookie whose domain equals the URL host exactly; a domain cookie
     * always gives false.
     */
    public boolean matches(Cookie cookie, HttpUrl url) {
        // 非 hostOnly 的 cookie，或域名和url的host不匹配，返回false
        if (cookie.hostOnly() ? !url.host().equals(cookie.domain())
                : true){
            return false;
        }

        return true;
    }

    private static boolean isCookieExpired(Cookie cookie) {
        // Compares with wall-clock milliseconds; a cookie whose expiresAt equals the current time
        // still counts as live.
        return cookie.expiresAt() < System.currentTimeMillis();
    }

    @Override
    public synchronized void clearSession() {
        cache.clear();
        cache.addAll(persistor.loadAll());
    }

    @Override
    public synchronized void clear() {
        cache.clear();
        persistor.clear();
    }


}

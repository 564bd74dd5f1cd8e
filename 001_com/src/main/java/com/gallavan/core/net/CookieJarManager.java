/*
 * Process-wide holder of one GWDCookieJar backed by an in-memory SetCookieCache and a
 * SharedPrefsCookiePersistor; the jar is built along with the singleton, so AppManager must
 * already supply a context then.
 */
package com.gallavan.core.net;

import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.gallavan.core.AppManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

public class CookieJarManager {

    Map<String, List<Cookie>> cookies=new HashMap<>();

    /**
     * Double-checked locking; manager is volatile, so other threads see a fully built instance.
     */
    public static CookieJarManager shared() {
        if (manager == null) {
            synchronized (CookieJarManager.class) {
                if (manager == null) {
                    manager = new CookieJarManager();
                }
            }
        }

        return manager;
    }

    private static volatile CookieJarManager manager;

    private GWDCookieJar cookieJar = new GWDCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(AppManager.shared().sharedContext()));

    // 对外提供
    public  Map<String, List<Cookie>> getCookies() {
        return cookies;
    }

    public GWDCookieJar getCookieJar() {
        return cookieJar;
    }

    /**
     * 清除cookie
     */
    public void clear() {
        // clear empties memory and storage first, so the reload done by clearSession finds nothing
        // to restore.
        if(cookieJar != null){
            cookieJar.clear();
            cookieJar.clearSession();
        }
    }
}

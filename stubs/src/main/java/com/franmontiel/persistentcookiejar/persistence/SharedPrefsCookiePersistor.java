/* Stand-in: PersistentCookieJar (com.franmontiel.persistentcookiejar, not served by any registry), on the served OkHttp.
 * Keeps each cookie in the "CookiePersistence" SharedPreferences as its Set-Cookie form, under a key made of
 * its scheme, domain, path and name. */
package com.franmontiel.persistentcookiejar.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class SharedPrefsCookiePersistor implements CookiePersistor {
    private final SharedPreferences sharedPreferences;

    public SharedPrefsCookiePersistor(Context context) {
        sharedPreferences = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE);
    }

    private static String origin(Cookie cookie) {
        return (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path();
    }

    private static String key(Cookie cookie) {
        return origin(cookie) + "|" + cookie.name();
    }

    @Override
    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();
        for (Map.Entry<String, ?> entry : sharedPreferences.getAll().entrySet()) {
            String key = entry.getKey();
            int bar = key.lastIndexOf('|');
            HttpUrl url = bar < 0 ? null : HttpUrl.parse(key.substring(0, bar));
            Cookie cookie = url == null || !(entry.getValue() instanceof String) ? null : Cookie.parse(url, (String) entry.getValue());
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    @Override
    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (Cookie cookie : cookies) {
            // This stub stores the cookie's Set-Cookie text and rebuilds it with Cookie.parse
            // against the URL in the key, whereas the library's persistor stores each cookie as
            // hex-encoded serialized bytes.
            editor.putString(key(cookie), cookie.toString());
        }
        editor.commit();
    }

    @Override
    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (Cookie cookie : cookies) {
            editor.remove(key(cookie));
        }
        editor.commit();
    }

    @Override
    public void clear() {
        sharedPreferences.edit().clear().commit();
    }
}

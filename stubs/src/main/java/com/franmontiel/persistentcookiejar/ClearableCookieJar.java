/* Stand-in: PersistentCookieJar (com.franmontiel.persistentcookiejar, not served by any registry), on the served OkHttp. */
package com.franmontiel.persistentcookiejar;

import okhttp3.CookieJar;

public interface ClearableCookieJar extends CookieJar {
    /** Drops the session cookies, keeping the persisted ones. */
    void clearSession();

    /** Drops every cookie, persisted ones included. */
    void clear();
}

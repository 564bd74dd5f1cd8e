package com.gallavan.core.net.interceptors

import okhttp3.Cookie
import okhttp3.HttpUrl

/**
 * Parses a Set-Cookie value for url; a cookie that has already expired is kept as a session cookie
 * instead of being dropped.
 */
fun parseCookieIgnoringExpiration(url: HttpUrl, value: String): Cookie? {
    val cookie = Cookie.parse(url, value) ?: return null
    if (cookie.expiresAt >= System.currentTimeMillis()) {
        return cookie
    }
    val builder = Cookie.Builder().name(cookie.name).value(cookie.value).path(cookie.path)
    if (cookie.hostOnly) builder.hostOnlyDomain(cookie.domain) else builder.domain(cookie.domain)
    if (cookie.secure) builder.secure()
    if (cookie.httpOnly) builder.httpOnly()
    return builder.build()
}

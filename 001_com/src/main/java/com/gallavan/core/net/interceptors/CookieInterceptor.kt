/*
 * Passes each request on unchanged. When the developer service's isOpenZLNet flag is on, it parses
 * every Set-Cookie header of the response against the request URL and stores the results in the
 * shared CookieJarManager jar.
 */
package com.gallavan.core.net.interceptors

import com.gallavan.core.net.CookieJarManager
import com.gallavan.core.router.developer.DeveloperRouterManager

import okhttp3.Cookie
import okhttp3.Interceptor
import okhttp3.Response

class CookieInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder().build()
        val response = chain.proceed(request);
        if (DeveloperRouterManager.developerService?.isOpenZLNet == true) {
            val cookies: MutableList<Cookie> = ArrayList()
            val h: List<String> = response.headers.values("Set-Cookie")
            for (value in h) {
                val cookie = parseCookieIgnoringExpiration(request.url, value)
                // Null parse results are skipped rather than stored.
                cookie?.let { cookies.add(it) }
            }
            // The jar is written only when at least one cookie parsed.
            if (cookies.isNotEmpty())
                CookieJarManager.shared().cookieJar.saveFromResponse(request.url, cookies)
        }
        return response;
    }
}

/*
 * Logs each request's URL, method, headers and body object, forwards the request unchanged, then
 * logs the response's URL, status, headers, full body text and elapsed milliseconds.
 */
package com.gallavan.core.net.interceptors

import android.util.Log

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class LogInterceptor : Interceptor {
    private val TAG = "LogInterceptor"

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // System.nanoTime is monotonic, so the measured time is not affected by clock changes. The
        // measured span covers downstream interceptors and the network call.
        val startTime = System.nanoTime()

        // 打印请求信息
        printRequestInfo(request)

        val response = chain.proceed(request)

        val endTime = System.nanoTime()

        // 打印响应信息
        printResponseInfo(response, TimeUnit.NANOSECONDS.toMillis(endTime - startTime))

        return response
    }

    private fun printRequestInfo(request: Request) {
        val builder = StringBuilder()
        builder.append("Request to ").append(request.url).append("\n")
        builder.append("Method: ").append(request.method).append("\n")
        builder.append("Headers: ").append(request.headers).append("\n")

        request.body?.let {
            // This appends the RequestBody object's toString, not the bytes it would send.
            builder.append("Request Body: ").append(it.toString()).append("\n")
        }

        Log.d(TAG, "printRequestInfo: Tag:${request.tag()}")
        Log.d(TAG, "printRequestInfo: $builder")
    }

    private fun printResponseInfo(response: Response, duration: Long) {
        val builder = StringBuilder()
        builder.append("Response from ").append(response.request.url).append("\n")
        builder.append("Status Code: ").append(response.code).append("\n")
        builder.append("Headers: ").append(response.headers).append("\n")

        builder.append("Response Body: ")
            .append(response.peekBody(Long.MAX_VALUE).string())
            .append("\n")

        builder.append("Duration: ").append(duration).append("ms").append("\n")

        // 打印到控制台
        val fullResponse = builder.toString()
        // The same text goes both to standard output and to Logcat.
        println(fullResponse)
        Log.d(TAG, "printResponseInfo: $builder")
    }
}

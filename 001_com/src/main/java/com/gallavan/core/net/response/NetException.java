/*
 * Maps a failure from a network call to an ApiException whose State and label describe its kind.
 * The checks run in order and the first match wins. handleExceptionNew applies the same mapping
 * but first lets the app's own HttpException through unchanged, which is why it returns Exception.
 */
package com.gallavan.core.net.response;

import com.google.gson.JsonParseException;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.exception.EmptyException;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.HttpException;

public class NetException {

    public static ApiException handleException(Throwable e) {
        ApiException ex = null;
        if (e instanceof HttpException) {             //HTTP错误
            int code = ((HttpException) e).code();
            // Only 301 and 302 map to State._302, with an empty label. Every other status, such as
            // 404 or 500, counts as UNCONNECTION.
            if (code == 302 || code == 301) {
                ex = new ApiException(ApiException.State._302, e.getMessage(), "");
            } else {
                ex = new ApiException(ApiException.State.UNCONNECTION, e.getMessage(), "Http错误");
            }
        } else if (e instanceof ConnectException
                || e instanceof UnknownHostException) {  //连接错误
            ex = new ApiException(ApiException.State.UNCONNECTION, e.getMessage(), "链接错误");
        } else if (e instanceof InterruptedIOException) {  //连接超时
            // InterruptedIOException also covers SocketTimeoutException, so a connect or read
            // timeout lands here.
            ex = new ApiException(ApiException.State.UNCONNECTION, e.getMessage(), "连接超时");
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {   //解析错误
            // Gson, org.json and java.text parse failures all map to PARSE_ERROR.
            ex = new ApiException(ApiException.State.PARSE_ERROR, e.getMessage(), "解析错误");
        } else if (e instanceof EmptyException){
            // EMPTY uses the EmptyException's own getMsg text as the label.
            ex = new ApiException(ApiException.State.EMPTY, e.getMessage(), ((EmptyException) e).getMsg() );
        } else {
            // Any other Throwable, including runtime errors, falls back to UNCONNECTION.
            ex = new ApiException(ApiException.State.UNCONNECTION, e.getMessage(), "其他错误");
        }

        return ex;
    }

    public static Exception handleExceptionNew(Throwable e) {
        Exception ex = null;
        // The fully qualified name refers to the app's HttpException, not the imported retrofit2
        // one. It is returned as is, and this is the only check that differs from handleException.
        if (e instanceof com.gallavan.core.exception.HttpException) {
            ex = (Exception) e;
        } else if (e instanceof HttpException) {             //HTTP错误
            int code = ((HttpException) e).code();
            if (code == 302 || code == 301) {
                ex = new ApiException(ApiException.State._302, e.getMessage(), "");
            } else {
                ex = new ApiException(ApiException.State.UNCONNECTION, e.getMessage(), "Http错误");
            }
        } else if (e instanceof ConnectException
                || e instanceof UnknownHostException) {  //连接错误
            ex = new ApiException(ApiException.State.UNCONNECTION, e.getMessage(), "链接错误");
        } else if (e instanceof InterruptedIOException) {  //连接超时
            ex = new ApiException(ApiException.State.UNCONNECTION, e.getMessage(), "连接超时");
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {   //解析错误
            ex = new ApiException(ApiException.State.PARSE_ERROR, e.getMessage(), "解析错误");
        } else if (e instanceof EmptyException){
            ex = new ApiException(ApiException.State.EMPTY, e.getMessage(), ((EmptyException) e).getMsg());
        } else {
            ex = new ApiException(ApiException.State.UNCONNECTION, e.getMessage(), "其他错误");
        }

        return ex;
    }

}

/*
 * Envelope of a server reply: a code and message, error fields and a typed data payload. The
 * helper methods compare error_code with fixed codes and treat a missing error_code as false.
 */
package com.gallavan.core.net.response;

/** 返回数据分析 */
public class GWDTResponse<T> {
    public static final int SUCCESS                 = 1;    // 服务器返回成功
    private static final int NOT_LOGIN               = 1000;

    private static final int NOT_LOGIN2               = 1002;
    private static final int NEED_VERIFICATION       = 1001;

    public Integer code;
    public String  msg;
    public String  error_msg;
    public Integer error_code;
    public ErrorData error_data;
    public T data;

    public boolean needVerfication() {
        if (error_code == null) return false;
        // error_code is an Integer, so the null check above keeps the unboxing comparison from
        // throwing.
        return error_code == NEED_VERIFICATION;
    }

    public String verificationUrl() {
        // Returns null when the reply has no error_data.
        return error_data == null ? null : error_data.url;
    }

    public boolean isNotLogin() {
        if (error_code == null) return false;
        return error_code == NOT_LOGIN;
    }

    public boolean isNotLogin2() {
        if (error_code == null) return false;
        return error_code == NOT_LOGIN2;
    }

    public static class ErrorData {
        public String url;
    }
}

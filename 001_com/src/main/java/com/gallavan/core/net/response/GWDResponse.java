/*
 * Base response body with error_code, error_msg and error_data, plus checks for the not-logged-in
 * code 1000 and the verification code 1001 with its URL.
 */
package com.gallavan.core.net.response;

import androidx.annotation.Keep;

@Keep
public class GWDResponse {
    private static final int NOT_LOGIN = 1000;
    private static final int NEED_VERIFICATION = 1001;

    public Integer error_code;
    public String error_msg;
    public ErrorData error_data;

    @Keep
    public static class ErrorData {
        public String url;
    }

    public boolean needVerfication() {
        // error_code is an Integer; this null check avoids an unboxing NullPointerException in the
        // comparison.
        if (error_code == null) {
            return false;
        }
        return error_code == NEED_VERIFICATION;
    }

    public String verificationUrl() {
        if (error_data == null) {
            return null;
        }
        return error_data.url;
    }

    public boolean isNotLogin() {
        if (error_code == null) {
            return false;
        }
        return error_code == NOT_LOGIN;
    }
}

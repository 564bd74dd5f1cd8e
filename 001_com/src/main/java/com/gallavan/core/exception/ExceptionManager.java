/*
 * Static predicates that sort a caught exception into handling categories: network failure, server
 * code, toast, verification or re-login. Each returns false for null and tests only the runtime
 * type, plus the State for ApiException.
 */
package com.gallavan.core.exception;

import com.gallavan.core.net.response.ReSignInException;
import com.gallavan.core.net.response.ToastException;

public class ExceptionManager {

    public static boolean isNetErr(Exception exception){
        if(null == exception){
            return false;
        }
        // The ApiException branch runs first, so an exception of both types is judged only by its
        // state. For example, State.PARSE_ERROR gives false here.
        if(exception instanceof ApiException){
            return (((ApiException) exception).getState()) == ApiException.State.UNCONNECTION;
        }else if(exception instanceof ServerException){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Both ToastException and CodeException count as code errors, so any exception for which
     * isToast is true is also true here.
     */
    public static boolean isCode (Exception exception) {
        if(null == exception){
            return false;
        } else if(exception instanceof ToastException || exception instanceof CodeException){
            return true;
        } else {
            return false;
        }
    }

    public static boolean isToast (Exception exception) {
        if(null == exception){
            return false;
        } else if(exception instanceof ToastException){
            return true;
        } else {
            return false;
        }
    }

    public static boolean isVerificationException(Exception exception) {
        if (null == exception) {
            return false;
        } else if (exception instanceof VerificationException) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only a ReSignInException signals that the user must sign in again.
     */
    public static boolean needLogin(Exception exception) {
        if (null == exception) {
            return false;
        } else if (exception instanceof ReSignInException) {
            return true;
        } else {
            return false;
        }
    }
}

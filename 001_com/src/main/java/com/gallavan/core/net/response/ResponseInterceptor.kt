/*
 * Validates network responses and routes network errors. onSuccess passes anything that is not a
 * GWDTResponse through unchanged. For a GWDTResponse it applies the optional ResponseConfig
 * checks, then the verification and login checks, and throws a typed exception on the first
 * failure. The two onError overloads turn a failure into an Exception and publish verification and
 * login failures to AppConfigViewModel LiveData before returning it.
 */
package com.gallavan.core.net.response

import androidx.lifecycle.MutableLiveData

import com.gallavan.core.exception.ApiException
import com.gallavan.core.exception.CodeException
import com.gallavan.core.exception.DataException
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.exception.VerificationException
import com.gallavan.core.vm.AppConfigViewModel

object ResponseInterceptor {

    fun <T> onSuccess(data: T, config: ResponseConfig? = null, requestTag: String? = null): T {
        if(data is GWDTResponse<*>) {
            // With a null config the code and data checks are skipped, but the verification and
            // login checks below still run.
            config?.apply {
                if (needSuccess) {
                    val response = data
                    if (response.code == null) {
                        throw DataException()
                    } else if (response.isNotLogin2()) {
                        throw LoginException2(requestTag)
                    } else {
                        if (response.needVerfication()) {
                            val e = VerificationException(-1,
                                    response.error_msg, response.verificationUrl()
                            ).apply {
                                setTag(requestTag)
                                setObject(data)
                            }
                            throw e
                        }
                        // For example, code 0 with needSuccess on throws CodeException(0, msg),
                        // while code 1 falls through.
                        if (response.code == null || response.code != 1) {
                            throw CodeException((response.code)!!, response.msg)
                        }
                    }
                }
                // This is checked even when needSuccess is false, so with the defaults a code 1
                // response whose data is null still throws DataException.
                if (dateNotNull && data.data == null) throw DataException()
            }

            if (data.needVerfication()) {
                throw VerificationException(
                        -1, data.error_msg,
                        data.verificationUrl()
                ).apply {
                    setTag(requestTag)
                    setObject(data)
                }
            } else if (data.isNotLogin()) {
                throw ReSignInException(requestTag)
            } else if (data.isNotLogin2()) {
                throw LoginException2(requestTag)
            } else {
                return data
            }
        } else {
            return data
        }
    }

    /**
     * Normalises the throwable through NetException.handleExceptionNew, then publishes it by type.
     * The checks are independent, so one exception can reach more than one LiveData.
     */
    fun onError(throwable: Throwable): Exception {
        val exception =  NetException.handleExceptionNew(throwable)
        if (ExceptionManager.isVerificationException(exception)) {
            // This uses setValue, so this path must run on the main thread; the login branches use
            // postValue instead.
            AppConfigViewModel.getInstance().verificationExceptionLiveData.value = exception as VerificationException
        }
        if (ExceptionManager.needLogin(exception)) {
            AppConfigViewModel.getInstance().needLoginExceptionLiveData.postValue(exception as ReSignInException)
        }
        if (exception is LoginException2) {
            (AppConfigViewModel.getInstance().needLoginExceptionLiveData2 as MutableLiveData<LoginException2>).postValue(exception)
        }
        return exception!!
    }

    fun onError(e: ApiException): ApiException {
        if (ExceptionManager.isVerificationException(e as Exception)) {
            AppConfigViewModel.getInstance().verificationExceptionLiveData.value = e as VerificationException
        }
        if (ExceptionManager.needLogin(e)) {
            AppConfigViewModel.getInstance().needLoginExceptionLiveData.postValue(e as ReSignInException)
        }
        if (e is LoginException2) {
            (AppConfigViewModel.getInstance().needLoginExceptionLiveData2 as MutableLiveData<LoginException2>).postValue(e)
        }
        return e
    }
}

/*
 * Runs a 10-second resend countdown around an SMS code request and reports a phone-binding result
 * through callbacks after a delay. getMsgCode starts a CountDownTimer and asks SMSProvider for a
 * code in the same call. The isCountDowning flag blocks further requests until onFinish or
 * onCleared resets it. onCleared cancels any running timer so ticks stop along with the ViewModel.
 */
package com.gallavan.app.user.login.vm

import android.os.CountDownTimer
import android.util.Log
import androidx.lifecycle.ViewModel
import com.gallavan.app.user.login.provider.SMSProvider
import com.gallavan.core.net.response.ToastException
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Deprecated("删除")
class BindPhoneWXViewModel : ViewModel() {
    var countDownTimer: CountDownTimer? = null
    private val TAG = "BindPhoneWXViewModel"
    private val smsProvider by lazy {
        SMSProvider()
    }
    private var isCountDowning = false

    //获取短信验证码
    fun getMsgCode(
        phoneNum: String,
        onTickSecond: (second: Int) -> Unit,
        onFinished: (() -> Unit)? = null
    ) {
        // Repeated calls while a countdown runs return here without sending another SMS request.
        if (this.isCountDowning) {
            return
        }
        this.isCountDowning = true
        // Counts 10 000 ms in 1 000 ms steps, so a tick with 4 500 ms left reports 4 seconds.
        this.countDownTimer = object : CountDownTimer(10 * 1000, 1000) {
            override fun onTick(p0: Long) {
                val second = p0 / 1000
                // Under 1000 ms left truncates to 0, which is left to onFinish.
                if (second.toInt() > 0){
                    onTickSecond.invoke(second.toInt())
                }
                Log.d(TAG, "onTick: ${second}秒")
            }

            override fun onFinish() {
                // Resetting the timer and the flag here lets the next getMsgCode call start a
                // fresh countdown.
                countDownTimer = null
                isCountDowning = false
                onFinished?.invoke()
            }
        }
        this.countDownTimer?.start()
        smsProvider.getSMScode(phoneNum, "bind") { _, e -> }
    }

    override fun onCleared() {
        countDownTimer?.cancel()
        countDownTimer = null
        isCountDowning = false
        super.onCleared()
    }

    @OptIn(DelicateCoroutinesApi::class)
    fun bindPhone(
        phoneNum: String,
        msgCode: String,
        onSuccess: () -> Unit,
        onError: (error: Exception?) -> Unit,
        onFinished: (() -> Unit)? = null
    ) {
        // Callbacks run on the main thread, but the job is not tied to the ViewModel, so onCleared
        // does not stop it.
        GlobalScope.launch(Dispatchers.Main) {
            delay(2000)
            if (phoneNum == "10000000000") {
                onSuccess.invoke()
            }else{
                onError(ToastException("测试"))
            }
            // Runs after whichever of onSuccess or onError was called.
            onFinished?.invoke()
        }
    }
}

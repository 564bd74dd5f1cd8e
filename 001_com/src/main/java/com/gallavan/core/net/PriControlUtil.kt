/*
 * Measures how long a screen takes from entry until loadingFinished is called, and uploads a log
 * report when loading takes over 5 s, or when the screen is destroyed unfinished after more than 3
 * s. Callers fill a shared parameter map (search word, product id or url, error code) and set a
 * tag that becomes the report's scene, then bindLife so lifecycle events drive timing. ON_CREATE
 * records the entry time and ON_DESTROY runs the interrupt check. isUpdate allows at most one
 * report until onCreate or onNewIntent resets it. The upload runs on the io scheduler and ignores
 * its outcome.
 */
package com.gallavan.core.net

import android.util.Log

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.gallavan.core.util.GWDHelper
import com.gallavan.router.user.IUserService
import com.dalrarix.router.GoRouter

import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.Calendar

import kotlinx.coroutines.Job

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query
import retrofit2.http.QueryMap

class PriControlUtil : LifecycleEventObserver {

    companion object {
        const val VALUE_SENCE_OF_START_ZDM = "start_zdm"       // 开始比较  入口场景
        const val VALUE_SENCE_OF_SEARCH_RESULT = "search_result"        // 跟价搜索到产品入口
        const val VALUE_SENCE_OF_DETAIL_SEARCH = "detail_search"       //  新版跟价详情页搜索入口
        const val VALUE_SENCE_OF_DETAIL_ZDM = "detail_zdm"         // 新版比价详情页地摊入口
        const val VALUE_SENCE_OF_DETAIL_URL = "detail_url"      // 新版比价详情页url入口

        private const val KEY_INTRUPT = "intrupt"
        private const val KEY_START_TIEM = "stime"
        private const val KEY_PRODUCT_URL = "url"
        private const val KEY_PRODUCT_ID = "dp_id"
        private const val KEY_UID = "uid"
        private const val KEY_TIEM_OUT = "timeout"
        private const val KEY_WORD = "word"
        private const val KEY_ERROR_CODE = "errcode"
        private const val VALUE_OF_ERR_CODE_OF_NOT_LOOGIN = "1000"   // 未登录，搜索时携带
        private const val VALUE_OF_ERR_CODE_OF_VERIFY = "1001"       // 需要验证码，搜索时
        private const val VALUE_OF_ERR_CODE_OF_FORCE_LOGIN = "1002"  // 强制登录，搜索时
    }

    private val TAG = "PriControlUtil"
    /**
     * Query parameters shared by every report from this instance; entries are overwritten by key
     * and never removed here.
     */
    private val params: HashMap<String, String> = hashMapOf()

    private var tag: String? = null
    /**
     * True once the report decision for the current entry period is made; both report paths check
     * it, so the second one to run does nothing.
     */
    private var isUpdate = false
    // 是否已加载完毕
    private var isFinished = false
    /**
     * Entry timestamp in epoch milliseconds; while it is still 0, stime is left out of the report.
     */
    private var intoActivityTime: Long = 0
    private val time = 2000L
    private var job: Job? = null

    fun setSearchWord(word: String?) {
        word?.let {
            params[KEY_WORD] = it
        }
    }

    fun setProductId(productId: String?) {
        productId?.let {
            params[KEY_PRODUCT_ID] = it
        }
    }

    /**
     * These three set errcode; they share one key, so the last call wins.
     */
    fun isErrCodeOfLogin() {
        params[KEY_ERROR_CODE] = VALUE_OF_ERR_CODE_OF_NOT_LOOGIN
    }

    fun isErrCodeOfVerify() {
        params[KEY_ERROR_CODE] = VALUE_OF_ERR_CODE_OF_VERIFY
    }

    fun isErrCodeOfForceLogin() {
        params[KEY_ERROR_CODE] = VALUE_OF_ERR_CODE_OF_FORCE_LOGIN
    }

    fun setProductUrl(productUrl: String?) {
        productUrl?.let {
            params[KEY_PRODUCT_URL] = it
        }
    }


    /**
     * 开始时的标识符
     */
    fun setTag(tag: String?) {
        this.tag = tag
    }

    /**
     * 绑定生命周期
     */
    fun bindLife(lifecycle: LifecycleOwner) {
        tag?.let {
            this.tag = it
        }
        // LifecycleRegistry replays missed events to a new observer, so binding after creation
        // still delivers ON_CREATE and resets the entry time.
        lifecycle.lifecycle.addObserver(this)
    }

    /**
     * Starts a new timing period for a reused screen without waiting for lifecycle events.
     */
    fun onNewIntent() {
        isUpdate = false
        isFinished = false
        intoActivityTime = Calendar.getInstance().timeInMillis
    }

    /**
     * onCreat  -- 当前场景进入的时间
     * @see  addTime  -- 传递的时间 只为部分拥有Intent且传递当前时间的Activity准备，其他Activitv使用默认值
     */
    fun onCreate(addTime: Long = 0) {
        Log.d(TAG, "onStateChanged: ON_CREATE $tag")
        isFinished = false
        isUpdate = false
        // addTime moves the entry time later; for example, addTime = 500 makes a load that
        // finishes 6.0 s after creation count as 5.5 s.
        intoActivityTime = Calendar.getInstance().time.time + addTime
    }

    /**
     * 销毁时触发相关的统计
     */
    fun onDestoryControl() {
        onDestory()
        // A screen that already called loadingFinished is not treated as interrupted.
        if (!isFinished) {
            onDestoryOutTime()
        }
        Log.d(TAG, "onStateChanged: ON_DESTROY $tag")
        job?.cancel()
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                onCreate()
            }
            Lifecycle.Event.ON_START -> {
                onStart()
                Log.d(TAG, "onStateChanged: ON_START $tag")
            }
            Lifecycle.Event.ON_STOP -> {
                Log.d(TAG, "onStateChanged: ON_STOP $tag")
            }
            Lifecycle.Event.ON_DESTROY -> {
                onDestoryControl()
            }
            else -> {
            }
        }
    }

    /**
     * 加载完毕，耗时超过5s时上报
     */
    fun loadingFinished() {
        isFinished = true
        if (!isUpdate) {
            isUpdate = true
            // Elapsed seconds as a fraction; for example, 6250 ms gives 6.25, which is over 5, so
            // a report is sent.
            val outTime =
                ((Calendar.getInstance().timeInMillis - intoActivityTime).toDouble()) / 1000
            Log.d(TAG, "loadingFinished: 已加载完毕,总耗时${outTime}s")
            if (outTime > 5) {
                Log.d(TAG, "loadingFinished: 已加载完毕,耗时超过5s，总耗时${outTime}s")
                request(outTime)
            } else {
                return
            }
        }
    }

    /**
     * 未加载完毕即被打断，耗时超过3s时上报
     */
    private fun onDestoryOutTime() {
        if (!isUpdate) {
            isUpdate = true
            Log.d(TAG, "loadingFinished: 已打断")
            val outTime =
                ((Calendar.getInstance().timeInMillis - intoActivityTime).toDouble()) / 1000
            // For example, destroyed 2.9 s after entry gives no report, but isUpdate is still set,
            // so a later loadingFinished also stays silent.
            if (outTime > 3) {
                Log.d(TAG, "loadingFinished: 超过3s打断，需要上报")
                request(outTime, true)
            }
        }

    }

    private fun request(outTime: Double?, isIntrupt: Boolean = false) {
        isUpdate = true
        outTime?.let {
            // The duration is formatted through GWDHelper.formatPriceNum with the pattern 0.##.
            params[KEY_TIEM_OUT] = GWDHelper.formatPriceNum(it, "0.##")
        }
        if (isIntrupt) {
            // intrupt=1 marks a report triggered by destruction before loading finished.
            params[KEY_INTRUPT] = "1"
        }
        // uid is added only when the user service is available and reports a logged-in user.
        if (GoRouter.getInstance()
                .getService(IUserService::class.java)?.hasLogin() == true
        ) {
            GoRouter.getInstance().getService(IUserService::class.java)?.userId()
                ?.let {
                    params[KEY_UID] = it
                }
        }

        // stime carries the raw entry timestamp, including any addTime offset.
        if (intoActivityTime > 0) {
            params[KEY_START_TIEM] = intoActivityTime.toString()
        }
        // tag is sent as the scene query value and every params entry becomes its own query
        // parameter; all observer callbacks are empty, so success and errors are not acted on.
        NetWorkManager.Build().builder().create(Api::class.java)
            .upload(tag, params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onComplete() {
                }

                override fun onError(e: Throwable) {
                }

            })
    }

    private fun onDestory() {
    }

    private fun onStart() {
    }


      private interface Api {
        @Headers("base_url:user")
        @GET("applog2")
        fun upload(
            @Query("scene") sence: String?,
            @QueryMap extras: Map<String, String> = HashMap()
        ): Completable
      }
}

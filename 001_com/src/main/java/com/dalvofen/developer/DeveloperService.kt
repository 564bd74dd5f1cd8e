/*
 * Implements the developer service interface by delegating to four providers: home settings,
 * product detail, network and log. Most flags are read through on each access rather than cached.
 * The network flags and the clipboard and channel overrides report true only while developer mode
 * itself is on, so turning that mode off disables them without clearing their own stored values.
 * The debug view is created by getDebugRightBottomView and then shown or hidden through
 * debugViewState.
 */
package com.dalvofen.developer

import android.app.Activity
import android.content.Context
import android.view.View
import com.dalvofen.developer.log.LogProvider
import com.dalvofen.developer.net.NetProvider
import com.dalvofen.developer.product.ProductDetailProvider
import com.dalvofen.developer.vm.DeveloperHomeProvider
import com.gallavan.core.router.developer.IDeveloperService

class DeveloperService: IDeveloperService {

    private val homeProvider: DeveloperHomeProvider = DeveloperHomeProvider()
    private val productDetailProvider = ProductDetailProvider()
    private val netProvider = NetProvider()
    private val logProvider = LogProvider()

    override fun init() {
    }

    /**
     * 开启开发者状态
     */
    override fun openDeveloperState() {
        homeProvider.setOpenDeveloper(true)
    }

    /**
     * 是否打开开发者模式
     */
    override val isOpenDeveloper: Boolean get() {
        return homeProvider.isOpenDeveloper
    }

    /**
     * Both network switches require developer mode as well as the network provider's own flag.
     */
    override val isOpenZLNet: Boolean get() {
        return homeProvider.isOpenDeveloper && netProvider.isOpenZL
    }

    override val isOpenCharles: Boolean get() {
        return homeProvider.isOpenDeveloper && netProvider.isOpenCharles
    }

    /**
     * 获取商品详情页面的系统UI类型
     */
    override val revealedDetailSystemUIType: Int get() {
        return productDetailProvider.revealedDetailSystemUIType
    }

    override fun getDebugRightBottomView(context: Context?): View {
        // A null context throws a NullPointerException here.
        return DebugView(context!!)
    }

    override fun debugViewState(activity: Activity?, view: View?, show: Boolean) {
        // Null views and views that are not a DebugView are ignored; showing also needs a non-null
        // activity or it throws.
        view?.let {
            if (it is DebugView) {
                if (show) {
                    it.attachToWindow(activity!!)
                } else {
                    it.detachFromWindow()
                }
            }
        }
    }

    override val ipConfig: String get() {
       return netProvider.ipConfig()
    }

    override val isForceClipboardText: Boolean get() {
        return homeProvider.isForceClipboardText && isOpenDeveloper
    }

    override fun openForceClipboardText() {
        homeProvider.setForceClipboardText(true)
    }

    /**
     * This class only reads this flag; unlike the clipboard flag, it offers no method that turns
     * it on.
     */
    override val isForceHuaweiChannel: Boolean get() {
        return homeProvider.isForceHuaweiChannel && isOpenDeveloper
    }

    override fun addLog(logLevel: Int, tag: String, msg: String) {
        // The provider takes its arguments in a different order (tag, message, level), so they are
        // reordered here.
        logProvider.addLog(tag, msg, logLevel)
    }
}

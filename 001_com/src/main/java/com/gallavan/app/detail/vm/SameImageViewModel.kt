/*
 * Turns a click on a site in a same-image list into a UI state. Intents pass through a channel to
 * a single collector, which looks the site up in a JSON deeplink config. For a matching site, the
 * image is downloaded, saved to the album, and its file path is put into the site's URL template,
 * producing SortSiteToApps. Anything else, including a missing image URL or a load error, yields
 * ClickDefaultSite. The UI reads the result from sameImageUIState, which starts at INIT.
 */
package com.gallavan.app.detail.vm

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.reflect.TypeToken
import com.gallavan.core.AppManager
import com.gallavan.core.ConfigManager
import com.gallavan.core.model.FilterItem
import com.gallavan.core.util.ImageExt
import com.gallavan.core.util.RegexUtil
import com.gallavan.core.util.gson.GsonManager
import com.gallavan.core.util.images.ImageUtil
import com.gallavan.core.util.images.OnLoadListener
import java.util.Calendar
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SameImageViewModel: ViewModel() {

    private val _sameImageUIState = MutableStateFlow<SameImageUIState>(SameImageUIState.INIT)

    val sameImageUIState: StateFlow<SameImageUIState> get() = _sameImageUIState.asStateFlow()

    /**
     * Replaces the state with whatever the lambda builds. The callers here ignore the receiver and
     * always return a fresh state object.
     */
    private fun sendUIState(copy: SameImageUIState.()->SameImageUIState) {
        _sameImageUIState.update {
            copy.invoke(_sameImageUIState.value)
        }
    }


    /**
     * A default Channel() is rendezvous, so each send waits until the collector started in init
     * takes it. Intents are therefore handled one at a time, in the order they were sent.
     */
    private val _sameImageInent = Channel<SameImageIntent>()
    private val sameImageIntent: Flow<SameImageIntent> get() = _sameImageInent.receiveAsFlow()

    init {
        viewModelScope.launch {
            sameImageIntent.collect { intent ->
                handleIntent(intent)
            }
        }
    }

    /**
     * Sends from a new coroutine so that callers never suspend while the collector is busy.
     */
    fun sendIntent(intent: SameImageIntent) {
        viewModelScope.launch {
            _sameImageInent.send(intent)
        }
    }

    private val TAG = "SameImageViewModel"

    /**
     * Runs on the collector's coroutine. Any image loading it starts reports back later through
     * listener callbacks.
     */
    private fun handleIntent(intent: SameImageIntent) {
        when(intent) {
            is SameImageIntent.ClickSortSite -> {
                val jsonData = ConfigManager.shared().sameImageDeeplinkConfig

                val listType = object : TypeToken<ArrayList<ConfigData>>() {}.type

                // The config is parsed afresh on every click, so each ConfigData is a new
                // instance. ConfigData is a plain class with identity equality, so a repeated
                // SortSiteToApps for the same site still differs from the previous state and is
                // emitted again.
                val list: ArrayList<ConfigData>? = GsonManager.getGson().fromJson(jsonData, listType)

                val site = intent.site

                val imageUrl = intent.imageUrl

                if (list != null && list.isNotEmpty()) {
                    var isInDeeplinkConfig = false
                    // Every entry whose site_id, as a string, equals the site's key starts its own
                    // save-and-open. For example, site_id 12 matches key "12".
                    list.forEachIndexed { index, configData ->
                        if ((configData.site_id?.toString() ?: null) == site?.key) {
                            isInDeeplinkConfig = true
                            saveImageAndOpenApp(site, imageUrl, configData, intent.index)
                        }
                    }
                    // No entry matched, so the state falls back to the default-site action, the
                    // same as the empty or missing config branch below.
                    if (!isInDeeplinkConfig) {
                        sendUIState {
                            SameImageUIState.ClickDefaultSite(site)
                        }
                    }
                } else {
                    sendUIState {
                        SameImageUIState.ClickDefaultSite(site)
                    }
                }
            }
        }
    }



    /**
     * The outcome arrives asynchronously through the listener, not when this returns. Every path
     * sends a state except onFinished with a null drawable, which leaves the state unchanged.
     */
    private fun saveImageAndOpenApp(site: FilterItem?, imageUrl: String?, config: ConfigData, index: Int) {
        try {
            if (imageUrl != null) {
                ImageUtil.shared().loadImage(AppManager.shared().sharedContext(), imageUrl, object : OnLoadListener {
                    override fun onFinished(drawable: Drawable?) {
                        super.onFinished(drawable)

                        drawable?.let {
                            // 创建个空白bitmap
                            val bitmap = Bitmap.createBitmap(
                                drawable.intrinsicWidth,
                                drawable.intrinsicHeight,
                                Bitmap.Config.ARGB_8888
                            )

                            // 利用画布将图片画在空白的bitmap上
                            val canvas = Canvas(bitmap)
                            // A Drawable paints only inside its bounds, which start empty. Without
                            // this call the bitmap would stay blank.
                            drawable.setBounds(0, 0, canvas.width, canvas.height)
                            drawable.draw(canvas)  // 把Drawable类型的数据填充到bitmap

                            // 保存bitmap到相册
                            val uri = ImageExt().saveToAlbum(
                                AppManager.shared().getTopActivity(),
                                bitmap,
                                Calendar.getInstance().time.time.toString() + ".jpg",
                                null,
                                100
                            )

                            // 通过uri获取传递的真实地址
                            val file = ImageExt.getFileFromMediaUri(AppManager.shared().sharedContext(), uri)

                            Log.d(TAG, "onFinished: ${file?.absoluteFile}")

                            // url_android is a format template, and its specifier receives the
                            // saved file's absolute path.
                            val netUrl = String.format(config.url_android!!, file.absolutePath)

                            // Exactly one of net and deeplinkUrl is non-null. Which one depends on
                            // whether the filled-in URL passes RegexUtil.isHttpUrl.
                            val net = if (RegexUtil.isHttpUrl(netUrl)) netUrl else null

                            val deeplinkUrl = if (!RegexUtil.isHttpUrl(netUrl)) netUrl else null

                            sendUIState {
                                SameImageUIState.SortSiteToApps(site, net, deeplinkUrl, config)
                            }
                        }
                    }

                    // A failed load falls back to the default-site behaviour instead of leaving
                    // the state as it was.
                    override fun onError(url: String?, e: Exception?) {
                        sendUIState {
                            SameImageUIState.ClickDefaultSite(site)
                        }
                    }

                    override fun onSuccess() {
                    }
                })
            } else {
                // Without an image there is nothing to save, so the default-site action is used
                // straight away.
                Log.d(TAG, "ClickSortSite: 地址为空")
                sendUIState {
                    SameImageUIState.ClickDefaultSite(site)
                }
            }
        } catch (e: Exception) {

        }
    }

}

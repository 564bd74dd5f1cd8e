/*
 * Drives the screenshot-and-price reveal section of a product detail screen: it finds and
 * compresses a recent screenshot, uploads it, polls the upload status, loads and pages the reveal
 * list, and edits a price. Screen state lives in one StateFlow of DetailOfRevealedUIState, and
 * one-shot events go through a buffered channel. Every request is built from the private Api
 * interface and run by NetWorkClient, whose callbacks push state changes through
 * viewModelScope.launch. Private fields carry data between steps: the upload stores priStateSkey,
 * cyclePriceState polls requestPriStat until isPriceStateFinished is set, and completion reloads
 * the list. reset() clears those fields before another product is shown.
 */
package com.gallavan.app.detail.activity.vm

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.Revealed
import com.gallavan.app.enty.RevealedDKey
import com.gallavan.core.AppManager
import com.gallavan.core.ConfigManager
import com.gallavan.core.exception.DataException
import com.gallavan.core.net.NetWorkClient
import com.gallavan.core.net.NetWorkManager
import com.gallavan.core.net.response.GWDConsumerResponse
import com.gallavan.core.net.response.GWDTResponse
import com.gallavan.core.net.response.NetWorkError
import com.gallavan.core.util.ChannelUtil
import com.gallavan.core.util.ImageExt
import com.gallavan.core.util.PermissionUtil
import com.gallavan.router.user.IUserService
import com.dalrarix.router.GoRouter
import io.reactivex.Observable
import java.io.File
import java.io.FileOutputStream
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * Holds no product of its own; each public method is given the Product and changes its fields
 * directly, so the caller's object reflects every list and upload result.
 */
class RevealedViewModel : ViewModel() {

    private val TAG = "RevealedViewModel"

    /**
     * Starts at DetailOfRevealedUIState.initial and is changed only through updateState, so every
     * state change goes through one atomic update path.
     */
    private val _uiStateFlow: MutableStateFlow<DetailOfRevealedUIState> = MutableStateFlow(
        DetailOfRevealedUIState.initial)
    /**
     * Each read returns a read-only view of the same flow; collectors see the latest value and
     * skip values equal to the current one.
     */
    val state: StateFlow<DetailOfRevealedUIState>
        get() = _uiStateFlow.asStateFlow()

    /**
     * BUFFERED lets send return without waiting for a collector until the buffer fills;
     * receiveAsFlow hands each event to only one collector, so an event is consumed once.
     */
    private val _singleEvent = Channel<RevealedEvent>(Channel.BUFFERED)
    val singleEvent: Flow<RevealedEvent> = _singleEvent.receiveAsFlow()

    init {
        _uiStateFlow.onEach { }.launchIn(viewModelScope)
    }

    /**
     * MutableStateFlow.update retries the transform if another update lands at the same moment, so
     * transforms must only copy the state they receive and do nothing else.
     */
    private fun updateState(transform: (DetailOfRevealedUIState) -> DetailOfRevealedUIState) {
        _uiStateFlow.update(transform)
    }

    /**
     * send is a suspend call, so every caller wraps it in viewModelScope.launch.
     */
    private suspend fun updateSingleEvent(event: RevealedEvent) {
        _singleEvent.send(event)
    }

    /**
     * Reports a granted gallery permission through singleEvent without asking the system.
     */
    fun requestGallerys(activity: FragmentActivity) {
        viewModelScope.launch {
            updateSingleEvent(RevealedEvent.RequestGalleryPermissionResult(true))
        }
    }

    /**
     * 检测截图
     */
    fun checkScreenShot(isClick: Boolean = true) {
        // 检测用户是否登陆
        var isLogged = false
        // A null service from the router counts as not logged in.
        val userService = GoRouter.getInstance().getService(IUserService::class.java)
        if (userService != null) {
            isLogged = userService.hasLogin()
        }

        // 没登陆，并且执行操作的是用户。
        if (!isLogged && isClick) {
            // 用户行为
            viewModelScope.launch {
                // NeedLogin is emitted only for a user click; calls with isClick = false, such as
                // the one from requestPriPromos, skip the login gate and go straight to screenshot
                // detection.
                updateSingleEvent(RevealedEvent.NeedLogin)
            }
            return
        }
        // 登陆了，或者登陆执行操作的不是用户，统一逻辑

        imagePath = null
        // imagePath is cleared first, so a path from an earlier run never reaches the dialog.
        // Every branch below ends by setting isLoading back to false along with a
        // ShowAddPictureDialog.
        viewModelScope.launch {
            // Loading is shown before any check, and each outcome below clears it in the same copy
            // that sets the dialog state.
            updateState {
                it.copy(isLoading = true)
            }

            //如果是谷歌市场，则跳过检测截图和权限申请
            if (ChannelUtil.isGoogleMarket()) {
                // On the Google market channel no permission check or screenshot scan happens, and
                // the dialog opens with imagePath still null.
                updateState {
                    it.copy(
                        isLoading = false,
                        revealedUIState = RevealedUIState.ShowAddPictureDialog(
                            imagePath = imagePath,
                            time = System.currentTimeMillis()
                        )
                    )
                }
                // Returns from the coroutine only, so none of the permission branches below run.
                return@launch
            }

            //不是谷歌，走正常截图和权限申请流程
            if (PermissionUtil.shared.isReadMediaImagesPermissionGranted(AppManager.shared().topActivity)) {
                // 已获取权限,检测是否存在截图
                try {
                    // Both checks use AppManager's current top activity, so detection depends on
                    // which activity is in front when this coroutine runs.
                    val screenshotChecker = ScreenshotChecker()
                    if (screenshotChecker.checkLatestScreenshot(AppManager.shared().topActivity)) {
                        // 获取最新截图的URL地址
                        val latestScreenshotUrl =
                            screenshotChecker.getLatestScreenshotUri(AppManager.shared().topActivity)
                        // The raw screenshot URI string is stored before compression, so if
                        // compression later fails the dialog still receives this original string
                        // rather than null.
                        imagePath = latestScreenshotUrl
                        if (latestScreenshotUrl != null) {
                            // 存在截图
                            Log.d(TAG, "onPermissionGetDone: checkGalleryScreenPicture: 最新截图地址: $latestScreenshotUrl")
                            // The string is parsed back into a Uri because zipImage resolves file,
                            // schemeless and content sources differently.
                            val zipImageSrc = Uri.parse(latestScreenshotUrl)
                            // zipImage returns at once and reports later; the outer coroutine ends
                            // here with isLoading still true until the callback posts its own
                            // update.
                            zipImage(zipImageSrc) { resultFile ->
                                if (resultFile != null) {
                                    // On success the compressed file's absolute path replaces the
                                    // original URI string in imagePath.
                                    imagePath = resultFile.absolutePath
                                    // The callback may arrive from the compressor's own thread, so
                                    // the state change is posted back through viewModelScope.
                                    viewModelScope.launch {
                                        updateState {
                                            it.copy(
                                                isLoading = false,
                                                revealedUIState = RevealedUIState.ShowAddPictureDialog(
                                                    imagePath = imagePath,
                                                    time = System.currentTimeMillis()
                                                )
                                            )
                                        }
                                    }
                                } else {
                                    // Compression failed: imagePath still holds the original
                                    // screenshot URI set above, so the dialog falls back to the
                                    // uncompressed source.
                                    viewModelScope.launch {
                                        updateState {
                                            it.copy(
                                                isLoading = false,
                                                revealedUIState = RevealedUIState.ShowAddPictureDialog(
                                                    imagePath = imagePath,
                                                    time = System.currentTimeMillis()
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                        } else {
                            // 不存在截图,则显示弹出图片添加框
                            updateState {
                                // A true checkLatestScreenshot with a null URI lands here, and
                                // imagePath is null because it was assigned null just above.
                                it.copy(
                                    isLoading = false,
                                    revealedUIState = RevealedUIState.ShowAddPictureDialog(
                                        imagePath = imagePath,
                                        time = System.currentTimeMillis()
                                    )
                                )
                            }
                        }
                    } else {
                        // 不存在截图,则显示弹出图片添加框
                        Log.d(TAG, "onPermissionGetDone: checkGalleryScreenPicture: 没有找到10分钟内的截图")
                        // No recent screenshot found: imagePath is still null from the reset at
                        // the start of the method.
                        updateState {
                            it.copy(
                                isLoading = false,
                                revealedUIState = RevealedUIState.ShowAddPictureDialog(
                                    imagePath = imagePath,
                                    time = System.currentTimeMillis()
                                )
                            )
                        }
                    }
                } catch (e: Exception) {
                    // 捕获异常
                    updateState {
                        // Any exception from detection still opens the dialog; imagePath may be
                        // null or the raw URI, depending on whether the throw came before or after
                        // its assignment.
                        it.copy(
                            isLoading = false,
                            revealedUIState = RevealedUIState.ShowAddPictureDialog(
                                imagePath = imagePath,
                                time = System.currentTimeMillis()
                            )
                        )
                    }
                }
            } else {
                // 未获取权限
                updateState {
                    // Without the read-media permission no scan is attempted, and the dialog opens
                    // with no preset image.
                    it.copy(
                        isLoading = false,
                        revealedUIState = RevealedUIState.ShowAddPictureDialog(
                            imagePath = imagePath,
                            time = System.currentTimeMillis()
                        )
                    )
                }
            }
        }
    }

    /**
     * Runs on Dispatchers.IO: resolves the Uri to a readable local file, compresses it with Luban
     * into the revealed_upload cache directory and passes the result or null to callback. The
     * unresolvable case is delivered on Main; the Luban cases are delivered from Luban's listener.
     */
    private fun zipImage(srcUrl: Uri, callback: (File?) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val context = AppManager.shared().sharedContext()
            // Blocking file and content-resolver work, which is why the coroutine runs on IO.
            val srcFile = getLocalReadableImageFile(context, srcUrl)
            if (srcFile != null) {
                Luban.with(context)
                    .load(srcFile)
                    .ignoreBy(400)
                    .setTargetDir(getRevealedUploadCacheDir(context).absolutePath)
                    .setCompressListener(object : OnCompressListener {
                        override fun onStart() {
                        }

                        override fun onSuccess(file: File?) {
                            // Luban's File parameter is nullable, so callers still have to check
                            // the result.
                            callback(file)
                        }

                        override fun onError(e: Throwable?) {
                            // The failure is logged with the source Uri, then reported as null,
                            // exactly like an unreadable source.
                            Log.e(TAG, "zipImage failed: $srcUrl", e)
                            callback(null)
                        }
                    })
                    .launch()
            } else {
                withContext(Dispatchers.Main) {
                    callback(null)
                }
            }
        }
    }

    private fun getLocalReadableImageFile(context: Context, uri: Uri): File? {
        val scheme = uri.scheme
        return when {
            scheme.isNullOrEmpty() -> File(uri.toString()).takeIf { isReadableUploadFile(it) }
            // A file Uri without a path yields null rather than an exception.
            scheme == "file" -> uri.path?.let { File(it).takeIf { file -> isReadableUploadFile(file) } }
            else -> copyContentUriToCache(context, uri)
        }
    }

    /**
     * Streams the content into a new cache file named revealed_<millis>_<abs hash><suffix>; the
     * timestamp and hash keep repeated copies from overwriting each other.
     */
    private fun copyContentUriToCache(context: Context, uri: Uri): File? {
        val cacheDir = getRevealedUploadCacheDir(context)
        // getRevealedUploadCacheDir already tried mkdirs; this second check turns a directory that
        // still cannot be created into a null result instead of an I/O exception.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            return null
        }
        val targetFile = File(
            cacheDir,
            "revealed_${System.currentTimeMillis()}_${Math.abs(uri.hashCode())}${getImageSuffix(context, uri)}"
        )
        return try {
            // use closes both streams even if copyTo throws; the elvis only fires when the
            // resolver returns no stream, because copyTo's byte count is never null.
            context.contentResolver.openInputStream(uri)?.use { input ->
                FileOutputStream(targetFile).use { output -> input.copyTo(output) }
            } ?: return null
            // A copy that ends up empty counts as a failure and yields null.
            targetFile.takeIf { isReadableUploadFile(it) }
        } catch (e: Exception) {
            // Any exception while opening or copying is logged with the Uri and reported as null,
            // not rethrown.
            Log.e(TAG, "copyContentUriToCache failed: $uri", e)
            null
        }
    }

    /**
     * Creates the directory on every call when missing, ignoring mkdirs' result; callers that need
     * certainty check again.
     */
    private fun getRevealedUploadCacheDir(context: Context): File {
        return File(context.cacheDir, "revealed_upload").also {
            if (!it.exists()) it.mkdirs()
        }
    }

    /**
     * Suffix comes from the resolver MIME type first, then from the last path segment's extension,
     * then defaults to ".jpg". For example, "image/png" gives ".png", a segment "shot.heic" gives
     * ".heic", and a segment "12345" with no dot gives "" and falls back to ".jpg".
     */
    private fun getImageSuffix(context: Context, uri: Uri): String {
        // getType can throw for some providers; runCatching turns that into null so the extension
        // fallback runs.
        val mimeType = runCatching { context.contentResolver.getType(uri) }.getOrNull()
        return when (mimeType?.lowercase()) {
            "image/png" -> ".png"
            "image/webp" -> ".webp"
            "image/gif" -> ".gif"
            "image/jpeg", "image/jpg" -> ".jpg"
            else -> uri.lastPathSegment?.substringAfterLast('.', "")?.takeIf {
                // Extensions longer than five characters are rejected, so odd segment text after a
                // dot does not become a suffix. Only the MIME type is lowercased; the extension
                // keeps its case.
                it.isNotBlank() && it.length <= 5
            }?.let { ".$it" } ?: ".jpg"
        }
    }

    /**
     * A zero-length file is treated as unreadable, so empty copies or outputs are never uploaded.
     */
    private fun isReadableUploadFile(file: File): Boolean {
        return file.exists() && file.canRead() && file.length() > 0L
    }

    /**
     * Tries the resolver type of the original Uri, then ImageExt's guess from the file name, then
     * "image/jpeg", so the multipart part always has a media type.
     */
    private fun getUploadMimeType(uri: Uri, file: File): String {
        return runCatching { AppManager.shared().sharedContext().contentResolver.getType(uri) }.getOrNull()
            ?: ImageExt.getMimeType(file.name)
            ?: "image/jpeg"
    }

    /**
     * Compresses the picked image, records it on the product as a local reveal item, refreshes the
     * list, uploads it as multipart, and on success starts status polling. Every exit sets
     * uploadImageFinished back to true.
     */
    fun uploadScreenShotImage(product: Product, uri: Uri?) {
        // viewModelScope runs on Main.immediate, so when called from the main thread this reset of
        // uploadImageFinished is applied before the rest of the method runs.
        viewModelScope.launch {
            updateState {
                it.copy(uploadImageFinished = false)
            }
        }
        // A null Uri ends at once with a DataException error state; no compression or request
        // runs.
        if (uri == null) {
            viewModelScope.launch {
                updateState {
                    it.copy(
                        isLoading = false,
                        uploadImageFinished = true,
                        revealedUIState = RevealedUIState.UploadImageError(
                            exception = DataException(),
                            time = System.currentTimeMillis()
                        )
                    )
                }
            }
            return
        }
        // The rest runs inside the compression callback, so the product changes and the upload
        // happen only after compression finishes.
        zipImage(uri) { image ->
            val readableImage = image?.takeIf { isReadableUploadFile(it) }
            // A null or empty compressed file reports the same DataException error as a missing
            // Uri.
            if (readableImage == null) {
                viewModelScope.launch {
                    updateState {
                        it.copy(
                            isLoading = false,
                            uploadImageFinished = true,
                            revealedUIState = RevealedUIState.UploadImageError(
                                exception = DataException(),
                                time = System.currentTimeMillis()
                            )
                        )
                    }
                }
                return@zipImage
            }

            // Reuses the product's existing built item or creates one, so the product never holds
            // more than one locally built reveal.
            var revealed: Revealed? = product.buildItemFromAllRevealed
            if (revealed == null) {
                revealed = Product.buildRevealed()
            }
            // Points the item at the local compressed file, so the list can show the user's
            // screenshot before the server returns its own entry.
            revealed.snapshotUrl = "file://${readableImage.absolutePath}"
            // The new item is attached only if the product had none; an existing one was updated
            // in place above.
            if (product.buildItemFromAllRevealed == null) {
                product.putNewBuildRevealed(revealed)
            }
            // Once true, every later requestPriPromos response puts the built item first, until
            // reset() clears it.
            isUploadImage = true
            // 更新UI状态
            viewModelScope.launch {
                updateState {
                    it.copy(isLoading = true)
                }
            }

            // With an existing list key, the list is refreshed at once so the locally built item
            // appears while the upload is still running.
            if (!product.revealedList_tkey.isNullOrEmpty()) {
                // 如果已经存在揭晓列表，需要刷新新列表
                requestPriPromos(product)
            }

            // Name of the multipart form field that carries the image.
            val type = "pri_img"
            val mimeType = getUploadMimeType(uri, readableImage)
            val requestFile = readableImage.asRequestBody(mimeType.toMediaType())
            val body = MultipartBody.Part.createFormData(type, readableImage.name, requestFile)
            // Built without needSign, unlike the price-modify and list requests.
            val observable = NetWorkManager.Build()
                .builder()
                .create(Api::class.java)
                .uploadScreenShot(product.id, product.title, body)
            NetWorkClient.getInstance().call(observable,
                object : GWDConsumerResponse<GWDTResponse<PriReportResponse>>() {
                    override fun response(response: GWDTResponse<PriReportResponse>?) {
                        // A null response or null data throws DataException before any field or
                        // state changes.
                        val data = response?.data ?: throw DataException()
                        // The skey must be stored before cyclePriceState starts, because
                        // requestPriStat returns without a request while it is null.
                        priStateSkey = data.skey
                        viewModelScope.launch {
                            updateState {
                                it.copy(isLoading = false, uploadImageFinished = true)
                            }
                        }
                        // isSuccess is true only for stat 2; it decides whether requestPriPromos
                        // drops the built item from an unlocked list.
                        requestPriPromos(product, isUpdateImageSuccess = data.isSuccess)
                        // Polling starts only after a successful upload response.
                        cyclePriceState(product)
                    }
                }, object : NetWorkError() {
                    // Network or callback failure ends loading and reports UploadImageError
                    // carrying the exception that was thrown.
                    override fun onFailer(e: Exception) {
                        viewModelScope.launch {
                            updateState {
                                it.copy(
                                    isLoading = false,
                                    uploadImageFinished = true,
                                    revealedUIState = RevealedUIState.UploadImageError(
                                        exception = e,
                                        time = System.currentTimeMillis()
                                    )
                                )
                            }
                        }
                    }
                })
        }
    }

    /**
     * 编辑返现价格
     */
    fun editPrice(product: Product, price: Double?, revealed: Revealed) {
        // Loading is turned on before the key check, so the empty-key path below has to turn it
        // off again.
        viewModelScope.launch {
            updateState {
                it.copy(isLoading = true)
            }
        }
        val hKey = revealed.hkey
        // Without an hkey no request is sent and only the loading flag is cleared.
        if (hKey.isNullOrEmpty()) {
            viewModelScope.launch {
                updateState {
                    it.copy(isLoading = false)
                }
            }
        } else {
            val observable = NetWorkManager.Build()
                .needSign(true)
                .builder()
                .create(Api::class.java)
                .priceModify(product.id, hKey, price)
            NetWorkClient.getInstance().call(observable,
                object : GWDConsumerResponse<GWDTResponse<PriceModifyResponse>>() {
                    override fun response(response: GWDTResponse<PriceModifyResponse>?) {
                        val data = response?.data ?: throw DataException()
                        // The server returns a fresh hkey, stored on the same Revealed object so a
                        // later edit sends the new key.
                        revealed.hkey = data.hkey
                        viewModelScope.launch {
                            updateState {
                                it.copy(isLoading = false)
                            }
                        }
                    }
                }.hasConfig(), object : NetWorkError() {
                    // A failure only clears loading; the Revealed keeps its old hkey and price.
                    override fun onFailer(e: Exception?) {
                        viewModelScope.launch {
                            updateState {
                                it.copy(isLoading = false)
                            }
                        }
                    }
                })
        }
    }

    /**
     * 请求隐藏截图列表
     */
    fun requestPriPromos(product: Product, isUpdateImageSuccess: Boolean = false, isCheckLogin: Boolean = false, isInit: Boolean = false) {
        // Loads the first page of the reveal list (pkey is null) and copies lock state, counts,
        // keys and radars onto the product. isUpdateImageSuccess, isCheckLogin and isInit only
        // change how the response is handled.
        val title = product.title
        val bestImage = product.imageUrl
        val shopName = product.market?.shopName ?: product.market?.siteName
        val from = product.from
        // The product's current tkey is sent, and the tkey in the response replaces it below.
        val oldTKey = product.revealedList_tkey
        val observable = NetWorkManager.Build()
            .needSign(true)
            .builder()
            .create(Api::class.java)
            .requestPriList(product.id, null, title, bestImage, shopName, from, oldTKey)
        NetWorkClient.getInstance().call(observable,
            object : GWDConsumerResponse<GWDTResponse<PriListResponse>>() {
                override fun response(response: GWDTResponse<PriListResponse>?) {
                    val data = response?.data ?: throw DataException()
                    // Only show == 1 passes; otherwise no product field is touched.
                    if (data.show != 1) throw DataException("强制不显示")
                    // Set only after the show check passes; callers read it through the public
                    // getter.
                    isLoadRevealedDetailFinished = true
                    // Any value other than 1, including null, counts as unlocked.
                    product.isRevealedLocked = data.lock == 1
                    // After a successful upload to an unlocked list, the locally built item gives way
                    // to the server's entries.
                    if (isUpdateImageSuccess && !product.isRevealedLocked) {
                        product.removeBuildItemFromAllRevealed()
                    }
                    // maxRevealedCount takes whatever show_num the response holds.
                    product.maxRevealedCount = data.show_num
                    product.revealedListPKey = data.pkey
                    // A missing count becomes 0.
                    product.revealedCount = data.cnt ?: 0
                    product.revealedList_tkey = data.tkey
                    product.radars = data.getProductRadars()
                    // A null list becomes an empty mutable list, so the built item can still be
                    // inserted.
                    val allRevealeds = data.getAllRevealeds() ?: ArrayList()
                    // Once a screenshot was uploaded, its built item stays first.
                    val buildItem = product.buildItemFromAllRevealed
                    // For example, server entries [A, B] with a built item X become [X, A, B].
                    if (isUploadImage && buildItem != null) {
                        allRevealeds.add(0, buildItem)
                    }
                    // An empty list keeps the entries the product already holds.
                    if (allRevealeds.isNotEmpty()) {
                        product.allRevealeds = allRevealeds
                    }
                    // The UI state receives this local list, which can be empty even when the
                    // product kept its earlier entries.
                    viewModelScope.launch {
                        updateState {
                            it.copy(isLoading = false, revealedUIState = RevealedUIState.ShowProductRevealedLayout(
                                product.radars, allRevealeds, System.currentTimeMillis(), isInit))
                        }
                    }
                    // A locked list with isCheckLogin set runs screenshot detection with isClick =
                    // false, so no NeedLogin event is sent.
                    if (product.isRevealedLocked && isCheckLogin) {
                        checkScreenShot(false)
                    }
                }
            }, object : NetWorkError() {
                // Failures only clear loading; the product's list and keys keep their previous
                // values.
                override fun onFailer(e: Exception) {
                    viewModelScope.launch {
                        updateState {
                            it.copy(isLoading = false)
                        }
                    }
                }
            })
    }

    /**
     * 加载更多隐藏截图
     */
    fun loadMorePriPromos(product: Product, pkey: String?) {
        // Sends the same list request with the given key as pkey, for the next page.
        pkey?.let { key ->
            // 限定pkey非空则可以继续获取更多
            if (key.isNotEmpty()) {
                // 发送请求

                val title = product.title
                val bestImage = product.imageUrl
                val shopName = product.market?.shopName ?: product.market?.siteName
                val from = product.from
                val oldTKey = product.revealedList_tkey
                // The product's tkey is sent here, but this path never overwrites it.
                val observable = NetWorkManager.Build()
                    .needSign(true)
                    .builder()
                    .create(Api::class.java)
                    .requestPriList(product.id, key, title, bestImage, shopName, from, oldTKey)
                NetWorkClient.getInstance().call(observable,
                    object : GWDConsumerResponse<GWDTResponse<PriListResponse>>() {
                        override fun response(response: GWDTResponse<PriListResponse>?) {
                            val data = response?.data ?: throw DataException()
                            if (data.show != 1) throw DataException("强制不显示")
                            // The next page is asked for with the key this page returned.
                            product.revealedListPKey = data.pkey
                            // Appends the page to the product's reveals; the page may be null when
                            // the server returns no entries.
                            product.putAllRevealeds(data.getAllRevealeds())
                            // The success state carries the whole product, so the UI reads the
                            // merged list from it.
                            viewModelScope.launch {
                                updateState {
                                    it.copy(isLoading = false, revealedUIState = RevealedUIState.LoadMoreRevealedsSuccess(
                                        product, System.currentTimeMillis()))
                                }
                            }
                        }
                    }, object : NetWorkError() {
                        // Unlike the first-page request, a failure here is reported as
                        // LoadMoreRevealedsError with the exception.
                        override fun onFailer(e: Exception) {
                            viewModelScope.launch {
                                updateState {
                                    it.copy(isLoading = false, revealedUIState = RevealedUIState.LoadMoreRevealedsError(
                                        e, System.currentTimeMillis()))
                                }
                            }
                        }
                    })
            }
        }
        // pkey 为空不继续获取
    }

    /**
     * 循环获取截图状态，次数和间隔取自ConfigManager.shared().productPricePromosCycleCount和ConfigManager.shared().productPricePromosIntervalTime
     * @param product 产品信息
     */
    private fun cyclePriceState(product: Product) {
        // For example, a count of 5 and an interval of 3000 give up to 5 status requests, one
        // every 3000 ms as delay takes milliseconds; a count of 0 sends none.
        val loopCount = ConfigManager.shared().productPricePromosCycleCount
        val loopDelay = ConfigManager.shared().productPricePromosIntervalTime
        // The job is kept so onCleared and reset can cancel it.
        cyclePriceStateJob = viewModelScope.launch {
            repeat(loopCount) {
                // The flag is checked before each request. Responses arrive asynchronously, so a
                // request may already have been sent before completion is seen.
                if (isPriceStateFinished) {
                    return@launch
                }
                requestPriStat(product)
                // The delay also runs after the last request, so the job stays alive one interval
                // longer.
                delay(loopDelay)
            }
        }
    }

    /**
     * 请求隐藏截图状态接口
     *
     * @param product 商品信息
     */
    private fun requestPriStat(product: Product) {
        // Without an skey this call does nothing, but the loop still uses up an iteration.
        val priSkey = priStateSkey ?: return
        // 发起请求
        val observable = NetWorkManager.Build()
            .builder()
            .create(Api::class.java)
            .priStat(product.id, priSkey)
        NetWorkClient.getInstance().call(observable,
            object : GWDConsumerResponse<GWDTResponse<PriceStateResponse>>() {
                override fun response(response: GWDTResponse<PriceStateResponse>?) {
                    val data = response?.data
                    if (data == null) {
                        throw DataException()
                    } else {
                        viewModelScope.launch {
                            // Completion stops the poll loop and reloads the list with default
                            // flags, so the built item is not removed on this path.
                            if (data.isCompleted) {
                                isPriceStateFinished = true
                                requestPriPromos(product)
                            }
                        }
                    }
                }
            }, object : NetWorkError() {
                override fun onFailer(e: Exception) {
                    // A failed status request also ends polling; no further requests go out for
                    // this upload.
                    isPriceStateFinished = true
                    viewModelScope.launch {
                        updateState {
                            it.copy(isLoading = false)
                        }
                    }
                }
            })
    }

    /**
     * Stops polling and closes the event channel; the framework cancels viewModelScope itself
     * after this.
     */
    override fun onCleared() {
        super.onCleared()
        cyclePriceStateJob?.cancel()
        _singleEvent.close()
    }

    /**
     * Only written by checkScreenShot; it is the value handed to each dialog state.
     */
    private var imagePath: String? = null //图片路径
    /**
     * Read by requestPriPromos to decide whether the built item goes first in the list.
     */
    private var isUploadImage = false  // 是否上传过截图
    /**
     * Set from the upload response and required by requestPriStat.
     */
    private var priStateSkey: String? = null //截图状态查询接口的skey
    /**
     * Writable only inside this view model, readable by the screen.
     */
    var isLoadRevealedDetailFinished = false // 揭晓列表是否加载完成
        private set
    /**
     * Set by a completed or failed status request, and checked by the poll loop before each
     * request.
     */
    private var isPriceStateFinished = false//截图状态查询是否结束
    private var cyclePriceStateJob : Job? = null //循环取返现状态的job
    /**
     * Cancels polling and clears per-product fields before the view model is reused; the UI state
     * flow and any Product object are left unchanged.
     */
    fun reset() {
        cyclePriceStateJob?.cancel()
        imagePath = null  //图片路径
        isUploadImage = false  // 是否上传过截图
        isLoadRevealedDetailFinished = false // 揭晓列表是否加载完成
        isPriceStateFinished = false//截图状态查询是否结束
        priStateSkey = null
    }

    private interface Api {

        /**
         * Sends the product and price key in the query and the new price as a form field.
         */
        @FormUrlEncoded
        @Headers("base_url:user")
        @POST("Product/PriModify")
        fun priceModify(
            @Query("dp_id") dpid: String,
            @Query("hkey") hkey: String?,
            @Field("pri") price: Double?
        ): Observable<GWDTResponse<PriceModifyResponse>>

        /**
         * Sends the product id and title in the query and the compressed image as a single
         * multipart part.
         */
        @Multipart
        @Headers("base_url:user")
        @POST("Product/PriReport")
        fun uploadScreenShot(@Query("dp_id") dpid: String, @Query("title") tile: String?, @Part body: MultipartBody.Part): Observable<GWDTResponse<PriReportResponse>>

        /**
         * The stype=list query is fixed in the path; the other parameters describe the product
         * being listed.
         */
        @GET("app/ProductPricePromos?stype=list")
        fun requestPriList(
            @Query("dp_id") dpid: String,
            @Query("pkey") pKey: String?,
            @Query("tle") title: String?,
            @Query("img") bestImage: String?,
            @Query("shop") platform: String?,
            @Query("p") from: String?,
            @Query("tkey") tKey: String?
        ): Observable<GWDTResponse<PriListResponse>>

        /**
         * Polls the upload status using the skey returned by uploadScreenShot.
         */
        @Headers("base_url:user")
        @GET("Product/PriStat")
        fun priStat(@Query("dp_id") dpid: String, @Query("skey") sKey: String): Observable<GWDTResponse<PriceStateResponse>>
    }

    /**
     * Response body for the reveal list; its fields are filled by deserialization and read by
     * requestPriPromos and loadMorePriPromos.
     */
    private class PriListResponse {

        val show_num: Int = 3

        /**
         * Returns null rather than an empty list when there are no radars, so callers must handle
         * null.
         */
        fun getProductRadars(): ArrayList<Revealed>? {
            if (!radars.isNullOrEmpty()) {
                val result = ArrayList<Revealed>()
                for (radar in radars!!) {
                    result.add(radar.toProductRevealed())
                }
                return result
            } else {
                return null
            }
        }

        /**
         * Same as the radars conversion: null for a missing or empty list, otherwise one Revealed
         * per entry in server order.
         */
        fun getAllRevealeds(): ArrayList<Revealed>? {
            if (!list.isNullOrEmpty()) {
                val result = ArrayList<Revealed>()
                for (revealed in list!!) {
                    result.add(revealed.toProductRevealed())
                }
                return result
            } else {
                return null
            }
        }

        /**
         * Both list handlers reject the response unless this equals 1.
         */
        val show: Int? = null

        /**
         * Compared with 1 to set the product's locked flag.
         */
        val lock: Int? = null

        // 查询列表key
        val tkey: String? = null

        val pkey: String? = null

        // 截图数量
        val cnt: Int? = null

        /**
         * Main list entries, converted by getAllRevealeds.
         */
        val list: ArrayList<ListResponse>? = null

        /**
         * Radar entries, converted separately by getProductRadars.
         */
        val radars: ArrayList<ListResponse>? = null

        /**
         * One server entry, turned into the app's Revealed model by toProductRevealed.
         */
        class ListResponse {
            // 图片地址
            val snapshot: String? = null

            // 价格
            val pri: Double? = null

            val lock: String? = null

            // 价格Key
            val hkey: String? = null

            // 揭晓key
            val dkey: String? = null

            // 用户名字
            val unick: String? = null

            // 后缀
            val suf: String? = null

            // 用户头像
            val avat: String? = null

            // 时间
            val t: Long? = null

            /**
             * Mapped to listPreLoad, which is true only when this equals 1.
             */
            val pload: Int? = null

            /**
             * Null for a missing or empty dkeys array, otherwise one RevealedDKey per item.
             */
            fun toDKeyList(): ArrayList<RevealedDKey>? {
                if (!dkeys.isNullOrEmpty()) {
                    val result = ArrayList<RevealedDKey>()
                    for (dKeyItem in dkeys!!) {
                        result.add(dKeyItem.getDKeyItem())
                    }
                    return result
                } else {
                    return null
                }
            }

            val dkeys: java.util.ArrayList<DKeysResponse>? = null

            // 提示
            val tip: String? = null

            /**
             * Key and snapshot pair, copied field by field into a RevealedDKey.
             */
            class DKeysResponse {

                val snapshot: String? = null

                // 揭晓key
                val dkey: String? = null

                fun getDKeyItem(): RevealedDKey {
                    val result = RevealedDKey()
                    result.snapshot = snapshot
                    result.dkey = dkey
                    return result
                }
            }

            /**
             * Copies the entry into a Revealed: t is multiplied by 1000 (t = 5 gives 5000), type
             * is 1 when a snapshot exists and 2 otherwise, and the snapshot serves as both image
             * and thumbnail. With no dkeys array but a single dkey, a one-item key list is built
             * from that dkey and snapshot.
             */
            fun toProductRevealed(): Revealed {
                val result = Revealed()
                t?.let { result.time = it * 1000 }
                result.type = if (snapshot.isNullOrEmpty()) 2 else 1
                result.dkey = dkey
                result.snapshotUrl = snapshot
                result.thumbnailSnapShot = snapshot
                result.price = pri
                result.unick = unick
                result.lock = lock
                result.personHeadImageUrl = avat
                result.hkey = hkey
                result.dkeys = toDKeyList()
                result.suf = suf
                result.listPreLoad = pload == 1
                if (!result.dkeys.isNullOrEmpty()) {
                    return result
                }
                if (result.dkey != null) {
                    val keys = ArrayList<RevealedDKey>()
                    val dKeyItem = RevealedDKey()
                    dKeyItem.snapshot = snapshot
                    dKeyItem.dkey = dkey
                    keys.add(dKeyItem)
                    result.dkeys = keys
                }
                return result
            }
        }
    }

    /**
     * Status poll response; only isCompleted is read by requestPriStat.
     */
    private class PriceStateResponse {
        val skey: String? = null
        // 0,1
        val is_complete: Int? = null

        val stat: String? = null

        val detail: DetailResponse? = null
        class DetailResponse {
            val pri: Double? = null

            val snapshot: String? = null

        }

        //是否完成
        val isCompleted: Boolean
            get() = is_complete == 1

    }

    /**
     * Upload response; its skey feeds polling and isSuccess feeds the list refresh.
     */
    private class PriReportResponse {
        val dkey: String? = null

        val skey: String? = null

        // 状态
        val stat: Int? = null

        /**
         * True only when stat is 2; a null stat gives false.
         */
        val isSuccess: Boolean
            get() = stat != null && stat == 2
    }

    /**
     * Holds the replacement hkey returned by a price edit.
     */
    private class PriceModifyResponse {
        val hkey: String? = null
    }
}

/*
 * Scans barcodes from the live camera preview or from an image picked from the album, and routes
 * the first decoded code. QR codes go through parseQR, which checks the text against a series of
 * patterns and opens a matching screen. Other formats are looked up through BarCodeProvider, and a
 * non-empty answer opens a search. Frame analysis is switched with cameraScan.setAnalyzeImage: it
 * is paused while a lookup is pending and turned back on by setTips' delayed job or by onResume.
 * The job field holds that delayed coroutine and is cancelled before a new tip is shown, on resume
 * and on stop.
 */
package com.gallavan.camera.ui

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.camera.view.PreviewView
import androidx.lifecycle.lifecycleScope

import com.google.mlkit.vision.barcode.common.Barcode
import com.gallavan.camera.R
import com.gallavan.camera.databinding.CameraFragmentBarcodeCameraxBinding
import com.gallavan.camera.provider.BarCodeProvider
import com.gallavan.core.AppManager
import com.gallavan.core.config.ConfigService
import com.gallavan.core.router.IScanProvider
import com.gallavan.core.router.RouterManager
import com.gallavan.core.router.param.SearchParam
import com.gallavan.core.util.GWDLoger
import com.gallavan.core.util.SystemUtil
import com.gallavan.core.util.WeChatManager
import com.gallavan.router.user.IUserService
import com.king.camera.scan.AnalyzeResult
import com.king.camera.scan.CameraScan
import com.king.camera.scan.analyze.Analyzer
import com.king.mlkit.vision.barcode.BarcodeCameraScanFragment
import com.king.mlkit.vision.barcode.BarcodeDecoder
import com.dalrarix.router.GoRouter
import com.dalrarix.router.model.Card

import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.regex.Pattern

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BarCodeFragmentCamerax : BarcodeCameraScanFragment() {

    /**
     * Binds to rootView on first access and reuses that binding afterwards, so rootView must
     * already be set by the first use.
     */
    private val viewBinding: CameraFragmentBarcodeCameraxBinding by lazy {
        CameraFragmentBarcodeCameraxBinding.bind(
            rootView
        )
    }

    /**
     * The pending coroutine that hides the tip and re-enables analysis; it is null until the first
     * tip is shown.
     */
    private var job: Job? = null
    /**
     * Passed to the album picker and matched in onActivityResult; CameraActivity forwards its
     * results here through currentFragment.
     */
    private val REQUEST_CODE_PISK_CAPTURE = 4134
    private val TAG = "BarCodeFragmentCamerax"
    private val WECHAT_APP_PACKAGE = "com.tencent.mm" //微信包名

    /**
     * Together with the package above, names the explicit component openScanner launches; the
     * extra below asks it to open its scanner.
     */
    private val WECHAT_LAUNCHER_UI_CLASS = "com.tencent.mm.ui.LauncherUI" //微信启动类启动Activity
    private val WECHAT_OPEN_SCANER_NAME = "LauncherUI.From.Scaner.Shortcut" // 从扫一扫过来的

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initCameraScan(cameraScan: CameraScan<List<Barcode>>) {
        super.initCameraScan(cameraScan)
        // Detection gives no sound or vibration feedback.
        cameraScan.setPlayBeep(false).setVibrate(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        // The picked image comes back through onActivityResult with REQUEST_CODE_PISK_CAPTURE.
        viewBinding.zxingPictureSelectIcon.setOnClickListener {
            SystemUtil.openSystemAlbum(requireActivity() as Activity, REQUEST_CODE_PISK_CAPTURE)
        }
    }

    /**
     * A null or empty result only shows the failure tip, which also re-enables analysis after 2 s;
     * otherwise just the first barcode is handled.
     */
    override fun onScanResultCallback(result: AnalyzeResult<List<Barcode>>) {
        val results: List<Barcode>? = result.result
        if (results == null || results.isEmpty()) {
            val string = getString(R.string.gallavan_capture_search_failed)
            setTips(string)
        } else {
            parseBarcodeReuslt(results[0]);
        }
    }

    /**
     * QR codes go to parseQR, which returns false only when it started an asynchronous coupon
     * lookup; analysis is then paused so later frames don't start more lookups. displayValue!!
     * throws if the QR code has no display value.
     */
    private fun parseBarcodeReuslt(result: Barcode) {
        if (result.format == Barcode.FORMAT_QR_CODE) {
            if (!parseQR(requireActivity(), result.displayValue!!)) {
                cameraScan.setAnalyzeImage(false)
            }
        } else {
            val barStr = result.displayValue
            // Non-QR codes with text pause analysis and ask BarCodeProvider for a search word; an
            // error or an empty answer shows the failure tip and resumes scanning, and a word
            // opens the search results.
            if (!TextUtils.isEmpty(barStr)) {
                cameraScan.setAnalyzeImage(false)
                val barCodeProvider = BarCodeProvider()
                barCodeProvider.get(barStr!!
                ) { result, error ->
                    if (error != null) {
                        val string = getString(R.string.gallavan_capture_search_failed)
                        setTips(string)
                        cameraScan.setAnalyzeImage(true)
                    } else if (TextUtils.isEmpty(result)) {
                        val string = getString(R.string.gallavan_capture_search_failed)
                        setTips(string)
                        cameraScan.setAnalyzeImage(true)
                    } else {
                        val searchParam = SearchParam.Builder().setWord(result).build()
                        RouterManager.shared().searchResult(requireActivity(), searchParam, null)
                    }
                }
                cameraScan.setAnalyzeImage(false)
            } else {
                // A barcode with no text is ignored and scanning continues.
                cameraScan.setAnalyzeImage(true)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.camera_fragment_barcode_camerax
    }

    /**
     * Coming back from a search or web page cancels any pending tip timer, restarts the camera and
     * re-enables analysis.
     */
    override fun onResume() {
        super.onResume()
        if (job != null) job!!.cancel()
        startCamera()
        cameraScan.setAnalyzeImage(true)
    }

    /**
     * Runs after the base class has handled the flash toggle; the icon is chosen from the view's
     * selected state.
     */
    override fun onClickFlashlight() {
        super.onClickFlashlight()
        if (viewBinding.zxingFlashIcon.isSelected()) {
            viewBinding.zxingFlashIcon.setImageResource(R.mipmap.zxing_flash_selected_icon)
        } else {
            viewBinding.zxingFlashIcon.setImageResource(R.mipmap.zxing_flash_normal_icon)
        }
    }

    /**
     * Cancelling the previous job first means only the latest tip's 2000 ms timer runs; when it
     * fires, the tip is hidden and analysis is turned back on. The job runs in lifecycleScope, so
     * it ends with the fragment's lifecycle.
     */
    private fun setTips(string: String) {
        if (job != null) job!!.cancel()
        viewBinding.tvBarCodeTip.setText(string)
        viewBinding.tvBarCodeTip.setVisibility(View.VISIBLE)
        job = lifecycleScope.launch(Dispatchers.Main) {
            delay(2000)
            viewBinding.tvBarCodeTip.setVisibility(View.GONE)
            cameraScan.setAnalyzeImage(true)
        }
    }

    override fun getFlashlightId(): Int {
        return viewBinding.zxingFlashIcon.id
    }

    /**
     * Live analysis accepts only EAN-13 and QR codes, but images from the album are decoded with
     * FORMAT_ALL_FORMATS, so other formats can only come in that way and then take the lookup
     * path.
     */
    override fun createAnalyzer(): Analyzer<List<Barcode>> {
        return CustomBarcodeAnalyzer3(
            Barcode.FORMAT_EAN_13,
            Barcode.FORMAT_QR_CODE
        )
    }

    override fun createCameraScan(previewView: PreviewView): CameraScan<List<Barcode>> {
        return CustomBaseCameraScan(this, previewView)
    }


    override fun getViewfinderViewId(): Int {
        return R.id.viewfinderView
    }

    /**
     * Only a successful pick with this request code is handled; data!! assumes the result intent
     * is present.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //选择相片
        if (requestCode == REQUEST_CODE_PISK_CAPTURE && resultCode == Activity.RESULT_OK) {
            val uriImage = data!!.data
            processPhoto(uriImage)
        }
    }

    /**
     * A null Uri is ignored. The first decoded barcode takes the same path as a camera result. An
     * empty decode, a blank value, a failed task or an exception thrown while loading the image
     * all show the failure tip.
     */
    private fun processPhoto(uriImage: Uri?) {
        if (uriImage != null) {
            try {
                val task =
                    BarcodeDecoder.process(
                        BarcodeDecoder.fromFilePath(
                            requireContext(),
                            uriImage
                        ),
                        Barcode.FORMAT_ALL_FORMATS
                    )
                task.addOnSuccessListener {
                    if (it.isNotEmpty()) {
                        if(!TextUtils.isEmpty(it[0].displayValue)){
                            parseBarcodeReuslt(it[0])
                        }else{
                            val string = getString(R.string.gallavan_capture_search_failed)
                            setTips(string)
                        }

                    } else {
                        val string = getString(R.string.gallavan_capture_search_failed)
                        setTips(string)
                    }
                }.addOnFailureListener {
                    val string = getString(R.string.gallavan_capture_search_failed)
                    setTips(string)
                }
            } catch (e: Exception) {
                val string = getString(R.string.gallavan_capture_search_failed)
                setTips(string)
            }
        }
    }

    /**
     * Returns true once it has opened a screen and false when it has handed off to the
     * asynchronous coupon lookup. Checks run in order on content, and each check may return early
     * or rewrite content for the checks after it.
     */
    private fun parseQR(activity: Activity, content: String): Boolean {
        var content = content
        GWDLoger.d(TAG, "parseQR:$content")
        //判断是否为网址
        val pattern = Pattern.compile("^((https|http)?:\\/\\/)[^\\s]+")
        val matcherURL = pattern.matcher(content)
        // Text that does not look like a URL is turned into a URL with the text encoded as the err
        // query parameter. For example, "ABC 123" is sent as err=ABC%20123, so every later check
        // sees a URL.
        if (!matcherURL.find()) {
            content = "http://m.pricescout.example/static_page/scan/?err=${Uri.encode(content)}"
        }

        //如果是微信
        val patternWX = Pattern.compile("^((https|http)?:\\/\\/)weixin")
        val matcherWX = patternWX.matcher(content)
        // If the messaging app is not installed, the link falls through and ends up in the web
        // page.
        if (matcherWX.find() && WeChatManager.installedWXApp(activity)) {
            openScanner()
            return true
        }

        //判断是否为扫码登录链接
        val patternScanLogin = Pattern.compile("(http|https)?://u.pricescout.example/redirect/event")
        val matcherScanLogin = patternScanLogin.matcher(content)
        // When a user service exists and reports no login, the login screen opens instead.
        // Otherwise the confirmation is handed to scanCodeLogin, whose result is ignored, and true
        // is returned either way.
        if (matcherScanLogin.find()) {
            val userService: IUserService? = GoRouter.getInstance().getService(IUserService::class.java)
            if (userService != null && !userService.hasLogin()) {
                RouterManager.shared().login(activity, 0, null)
                return true
            }
            //需要确认登录，然后再走扫码登录
            scanCodeLogin(activity, content)
            return true
        }

        val patternGuanwang =
            Pattern.compile("(http|https)?://u.pricescout.example/redirect/scan")
        val matcherGuanwang = patternGuanwang.matcher(content)
        if (matcherGuanwang.find()) {
            val gwdPattern = Pattern.compile("s=.+")
            val gwdMather = gwdPattern.matcher(content)
            if (gwdMather.find()) {
                val url = content.substring(gwdMather.start() + 2, gwdMather.end())
                GWDLoger.d(TAG, "GWDURL =$url")
                val errString = try {
                    val err = URLDecoder.decode(url, "utf-8")
                    GWDLoger.d(TAG, "GWDURL 解码后$err")
                    err
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                    url
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                    url
                }
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(errString!!))
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                if (intent.resolveActivity(activity.packageManager) != null) {
                    activity.startActivity(intent)
                }
                return true
            }
            // App二维码
            val scanUri = Uri.parse(content)
            val qrTemp = scanUri.getQueryParameter("t")
            if (!TextUtils.isEmpty(qrTemp) && pattern.matcher(qrTemp!!).find()) {
                content = qrTemp
            }
        }
        //判断是否为优惠券
        val patternCoupon = Pattern.compile("http[s]?://\\w+.(pricescout|shopscout).example/extraInter\\?code=.*")
        val matcherCoupon = patternCoupon.matcher(content)
        // The code is everything after "code=", URL-decoded, with the raw value kept if decoding
        // fails. In the callback, an error opens content as a URL; on success the returned link is
        // tried as a deeplink first, with the URL as fallback. The host activity is then finished.
        if (matcherCoupon.find()) {
            //需要解析转链口令
            val codePattern = Pattern.compile("(?<=code=).*")
            val codeMatcher = codePattern.matcher(content)
            if (codeMatcher.find()) {
                var code = content.substring(codeMatcher.start(), codeMatcher.end())
                try {
                    code = URLDecoder.decode(code, "UTF-8")
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                }
                Log.d(TAG, "parseQR: $code")
                val configService = ConfigService()
                configService.interParse(code) { _, response, err ->
                    if (err != null) {
                        RouterManager.shared().openOfUrl(activity, content)
                    } else {
                        val topActivity = AppManager.shared().topActivity as Context
                        val result = RouterManager.shared().openDeeplink(topActivity, response.link)
                        if (!result) {
                            RouterManager.shared().openOfUrl(activity, content)
                        }
                    }
                    activity.finish()
                }
                return false
            }
        }
        //跳转WEB页面
        val card: Card = GoRouter.getInstance().build("/web/webclient").withString("_open_url", content)
        RouterManager.shared().startActivity(activity, card, null)
        return true
    }


    //打开微信扫一扫
    private fun openScanner() {
        val intent = Intent()
        val cmp = ComponentName(
            WECHAT_APP_PACKAGE,
            WECHAT_LAUNCHER_UI_CLASS
        )
        intent.component = cmp
        intent.putExtra(WECHAT_OPEN_SCANER_NAME, true)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }


    //确认扫码登录
    private fun scanCodeLogin(context: Context, url: String): Boolean {
        val scanProvider = GoRouter.getInstance().getService(IScanProvider::class.java) ?: return false
        scanProvider.onScanCodeLogin(context, url)
        return false
    }

    /**
     * Cancelling here keeps a stopped fragment from turning analysis back on; onResume turns it on
     * instead.
     */
    override fun onStop() {
        super.onStop()
        if (job != null) job!!.cancel()
        viewBinding.tvBarCodeTip.setVisibility(View.GONE)
    }
}

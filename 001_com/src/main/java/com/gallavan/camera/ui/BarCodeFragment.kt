/*
 * Scans barcodes and QR codes from the camera view or from an album image, and sends each result
 * on. QR text goes through parseQR, which checks the text in a fixed order. Plain text is wrapped
 * into an error-page URL, WeChat links go to WeChat's scanner, and login-event links go to login
 * or the scan-login provider. Redirect-scan links are unwrapped, interaction codes are resolved
 * through ConfigService, and anything left opens in the in-app web client. Other barcode formats
 * are looked up through BarCodeProvider and opened as a search. setTips and the job field share
 * one pending timer that hides the tip and resumes scanning.
 */
package com.gallavan.camera.ui

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.talriza.core.Result
import com.google.zxing.BarcodeFormat
import com.google.android.cameraview.CameraView
import com.gallavan.camera.R
import com.gallavan.camera.databinding.CameraFragmentBarCodeBinding
import com.gallavan.camera.provider.BarCodeProvider
import com.gallavan.camera.widget.CusScanView
import com.gallavan.core.AppManager
import com.gallavan.core.config.ConfigService
import com.gallavan.core.router.IScanProvider
import com.gallavan.core.router.RouterManager
import com.gallavan.core.router.param.SearchParam
import com.gallavan.core.ui.BaseFragment
import com.gallavan.core.util.GWDLoger
import com.gallavan.core.util.SystemUtil
import com.gallavan.core.util.ImageExt
import com.gallavan.core.util.WeChatManager
import com.gallavan.router.user.IUserService
import com.dalrarix.router.GoRouter
import com.dalrarix.router.model.Card
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BarCodeFragment : BaseFragment<CameraFragmentBarCodeBinding>() {
    /**
     * Request code passed to the album picker and checked in onActivityResult to recognise its
     * reply.
     */
    private val REQUEST_CODE_PISK_CAPTURE = 0x1026

    // 微信包名
    private val WECHAT_APP_PACKAGE = "com.tencent.mm"

    // 微信启动页的android类全名
    private val WECHAT_LAUNCHER_UI_CLASS = "com.tencent.mm.ui.LauncherUI"

    // 微信打开扫描二维码界面提示符
    private val WECHAT_OPEN_SCANER_NAME = "LauncherUI.From.Scaner.Shortcut"

    /**
     * Pending coroutine that hides the tip; setTips cancels it before starting a new one, so only
     * the latest tip's timer runs.
     */
    private var job: Job? = null

    override fun createViewBinding(container: ViewGroup?): CameraFragmentBarCodeBinding {
        return CameraFragmentBarCodeBinding.inflate(layoutInflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds the scanner view to this fragment's lifecycle before the callback is set.
        viewBinding.zxingview.synchLifeStart(this)
        viewBinding.zxingview.callback = object : CusScanView.Callback {
            // Called with the decoded result, or with null when nothing was decoded.
            override fun resultBack(content: Result?) {
                Log.d(TAG, "resultBack: " + content)
                if (content != null) {
                    if (content.format == BarcodeFormat.QR_CODE) {
                        // QR text is routed by parseQR; scanning resumes here only if it reports
                        // the code as unhandled.
                        if (!parseQR(requireActivity(), content.text)) {
                            viewBinding.zxingview.unProscibeCamera()
                        }
                    } else {
                        // Non-QR formats are looked up as a search word; the callback gets either
                        // the text or an error.
                        BarCodeProvider().get(content.text) { text, e ->
                            if (e != null) {
                                setTips(getString(R.string.gallavan_capture_search_failed))
                            } else {
                                if (TextUtils.isEmpty(text)) {
                                    setTips(getString(R.string.gallavan_capture_search_failed))
                                } else {
                                    val searchParam =
                                        SearchParam.Builder().setWord(text).build()
                                    RouterManager.shared().searchResult(requireActivity(), searchParam, null)
                                }
                            }
                            // Resumes scanning whether the lookup succeeded or failed; on failure
                            // setTips also resumes it after its delay.
                            viewBinding.zxingview.unProscibeCamera()
                        }
                    }
                } else {
                    setTips(getString(R.string.gallavan_capture_search_failed))
                }
            }

            override fun onBitmapGetDone(result: Bitmap?) {
            }

            override fun onCameraOpenBack(camera: CameraView) {}

        }
        viewBinding.zxingPictureSelectIcon.setOnClickListener {
            // Opens the album; the chosen image comes back through onActivityResult with this
            // request code.
            SystemUtil.openSystemAlbum(requireActivity(), REQUEST_CODE_PISK_CAPTURE)
        }
        viewBinding.zxingFlashIcon.setOnClickListener {
            // The icon's selected state holds the torch state: it is toggled here, then pushed to
            // the icon image and the camera light.
            viewBinding.zxingFlashIcon.isSelected = !viewBinding.zxingFlashIcon.isSelected
            viewBinding.zxingFlashIcon.setImageResource(if (viewBinding.zxingFlashIcon.isSelected) R.mipmap.zxing_flash_selected_icon else R.mipmap.zxing_flash_normal_icon)
            viewBinding.zxingview.lightOperator(viewBinding.zxingFlashIcon.isSelected)
        }

    }

    private fun setTips(string: String) {
        // Cancels an earlier hide timer so the old one can't hide the new tip early.
        job?.cancel()
        viewBinding.tvBarCodeTip.text = string
        viewBinding.tvBarCodeTip.visibility = View.VISIBLE
        // Launched in lifecycleScope, so the timer ends when the fragment is destroyed.
        job = lifecycleScope.launch(Dispatchers.Main) {
            delay(2000)
            viewBinding.tvBarCodeTip.visibility = View.GONE
            viewBinding.zxingview.unProscibeCamera()
        }
    }

    override fun onResume() {
        super.onResume()
        // Restarts scanning when the fragment returns to the foreground with the camera closed,
        // for example after an opened page.
        if (!viewBinding.zxingview.isCameraOpened) viewBinding.zxingview.unProscibeCamera()
    }

    /**
     * Returns true when the text was sent somewhere; the first matching check wins, and the
     * redirect-scan step may replace result before the interaction check.
     */
    private fun parseQR(activity: Activity, str: String): Boolean {
        var result: String? = str
        GWDLoger.d(TAG, "parseQR:$str")
        // Requires a scheme prefix followed by non-space characters; it is reused later to check
        // the t parameter.
        val pattern = Pattern.compile("^((https|http)?:\\/\\/)[^\\s]+")
        val matcher = pattern.matcher(str)

        //不是url
        if (!matcher.find()) {
            // Plain text is percent-encoded into a query parameter, so it takes the URL path below
            // and ends in the web client; for example, "abc 1" becomes err=abc%201.
            result = "http://m.pricewatch.example/static_page/scan/?err=${Uri.encode(str)}"
        }

        // 微信
        if (Pattern.compile("^((https|http)?:\\/\\/)weixin").matcher(result).find() && WeChatManager.installedWXApp(
                activity
            )
        ) {
            openScanner()
            return true
        }
        var uri: Uri?
        /* 扫码登录 */
        val patternScanCodeLogin =
            Pattern.compile("^(http|https)?://u\\.pricewatch\\.example/redirect" + "/event")
        val matcherScanCodeLogin = patternScanCodeLogin.matcher(result!!)
        // A login-event link needs a signed-in user; without one, the login page opens instead and
        // the scan counts as handled.
        if (matcherScanCodeLogin.find()) {
            //检查用户是否已经登录
            val iUserService =
                GoRouter.getInstance().getService(
                    IUserService::class.java
                )
            // If the user service can't be found, the user is treated as logged in and scan login
            // goes ahead.
            if (iUserService != null && !iUserService.hasLogin()) {
                RouterManager.shared().login(activity, 0, null)
                return true
            }
            scanCodeLogin(activity, result)
            return true
        }

        /* 跳转类型的扫描码 */
        val patternScan =
            Pattern.compile("^(http|https)?://u\\.pricewatch\\.example/redirect" + "/scan")
        if (patternScan.matcher(result).find()) {
            val patternGWDUrl = Pattern.compile("s=.+")
            val gwdUrlMatcher = patternGWDUrl.matcher(result)
            if (gwdUrlMatcher.find()) {
                // Skips the two characters "s=" and takes everything after them to the end, so
                // "?a=1&s=abc" gives "abc" and any later parameters stay in the value.
                var gwdUrl = result.substring(gwdUrlMatcher.start() + 2, gwdUrlMatcher.end())
                GWDLoger.d(TAG, "GWDURL =$gwdUrl")
                try {
                    // If decoding fails, the raw value is used as it is.
                    gwdUrl = URLDecoder.decode(gwdUrl, "utf-8")
                    GWDLoger.d(TAG, "GWDURL 解码后$gwdUrl")
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                }

                //直接跳转
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(gwdUrl))
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // Starts only if some app can handle the URL; either way the code counts as
                // handled.
                if (intent.resolveActivity(activity.packageManager) != null) {
                    activity.startActivity(intent)
                }
                return true
            }
            // Without an s parameter, a t parameter that holds a URL replaces result and goes on
            // to the checks below.
            uri = Uri.parse(result)
            val tempResult = uri.getQueryParameter("t")
            if (!TextUtils.isEmpty(tempResult) && pattern.matcher(
                    tempResult!!
                ).find()
            ) result = tempResult
        }

        /* 扫码互动 */
        val patternInter =
            Pattern.compile("^http[s]?://\\w+\\.(pricewatch|shopwatch)\\.example/extraInter\\?code=.*")
        val matcherInter = patternInter.matcher(result!!)
        if (matcherInter.find()) {
            // The lookbehind takes everything after the first "code=" to the end of the text.
            val code = Pattern.compile("(?<=code=).*")
                .matcher(result)
            if (code.find()) {
                var value = result.substring(code.start(), code.end())
                try {
                    value = URLDecoder.decode(value, "UTF-8")
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                }
                Log.d(TAG, "parseQR: $value")
                // Copied to a val so the callback captures a fixed value.
                val finalResult = result
                ConfigService().interParse(value) { task, response, e ->
                    if (e != null) {
                        // On a request error, the scanned link opens as a URL and the host
                        // activity closes.
                        RouterManager.shared().openOfUrl(activity, finalResult)
                        activity.finish()
                    } else {
                        val link = response.link
                        // Tries the returned link as a deep link on the top activity, and falls
                        // back to the scanned URL if nothing handles it.
                        val isHandler = RouterManager.shared().openDeeplink(AppManager.shared().topActivity, link)
                        if (!isHandler) {
                            RouterManager.shared().openOfUrl(activity, finalResult)
                        }
                        activity.finish()
                    }
                }
                // Returns before the reply arrives; the activity closes later, in the callback.
                return true
            }
        }
        // Any result not handled above opens in the in-app web page, passed under the _open_url
        // key.
        val card =
            GoRouter.getInstance().build("/web/webclient").withString("_open_url", result)
        RouterManager.shared().startActivity(activity, card, null)
        return true
    }

    /*  调用微信扫一扫功能 */
    private fun openScanner() {
        // Explicit intent to WeChat's launcher activity, with the boolean extra that opens its
        // scanner.
        val intent = Intent()
        val cmp = ComponentName(WECHAT_APP_PACKAGE, WECHAT_LAUNCHER_UI_CLASS)
        intent.component = cmp
        intent.putExtra(WECHAT_OPEN_SCANER_NAME, true)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    /* 打开扫描二维码登录 */
    private fun scanCodeLogin(context: Context, content: String): Boolean {
        // Without a registered scan provider, nothing is started.
        val iScanProvider =
            GoRouter.getInstance().getService(
                IScanProvider::class.java
            ) ?: return false
        iScanProvider.onScanCodeLogin(context, content)
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful album pick with this request code is handled.
        if (requestCode == REQUEST_CODE_PISK_CAPTURE && resultCode == Activity.RESULT_OK) {
            // 解析从相册选取的图片
            val uri: Uri? = data!!.data
            // Converts the content URI to a file path; if no file is found, nothing is parsed.
            val realPath = ImageExt.getFileFromMediaUri(context, uri)?.absolutePath
            Log.d(TAG, "onActivityResult: $realPath")
            // Decoding of the picked image is left to the scanner view's parseFile.
            realPath?.let { viewBinding.zxingview.parseFile(it) }
        }
    }
}

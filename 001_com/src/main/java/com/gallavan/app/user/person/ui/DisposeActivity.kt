/*
 * Runs the account-deletion screen: a button opens a WebLogoutDialog, and a WeakLogoutCallback
 * carries out the dialog's requests through the router-provided IUserService. The callback reads
 * the activity's mLogoutDialog to report message-code results and to move the dialog to code
 * entry. A deletion can be submitted directly or with a phone number and message code. On success,
 * both submit paths cancel the dialog's XToast, sign out, clear the last daka time and show
 * tipLayout. They then call onDisposeSuccess, which finishes the activity with RESULT_OK.
 */
package com.gallavan.app.user.person.ui

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.chengfenmiao.common.util.StatusBarUtil
import com.gallavan.app.user.databinding.UserDisposeActivityBinding
import com.gallavan.app.user.person.widget.WebLogoutDialog
import com.gallavan.core.common.Event
import com.gallavan.core.common.UMengCodePush
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.exception.VerificationException
import com.gallavan.core.net.response.ToastException
import com.gallavan.core.ui.BaseActivity
import com.gallavan.core.util.UMengUtil
import com.gallavan.core.view.GWDToastNew
import com.gallavan.router.user.IUserService
import com.hjq.xtoast.XToast
import com.dalrarix.router.GoRouter
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DisposeActivity : BaseActivity<UserDisposeActivityBinding>() {

    override fun createViewBinding(): UserDisposeActivityBinding {
        return UserDisposeActivityBinding.inflate(layoutInflater)
    }

    /**
     * A new dialog replaces this field on every button click, so callback results always reach the
     * latest dialog instance.
     */
    var mLogoutDialog: WebLogoutDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtil.isDarkFont(this, true)

        this.viewBinding.button.setOnClickListener {
            // The service is looked up at click time; if it is absent, the dialog receives a null
            // phone number.
            val iUserService = GoRouter.getInstance().getService(IUserService::class.java)
            mLogoutDialog = WebLogoutDialog(this, iUserService?.userBindPhone, false)
            // The callback holds the activity only weakly, so once the activity is collected each
            // weakReference.get() returns null and the UI steps guarded by it are skipped.
            mLogoutDialog?.setCallback(WeakLogoutCallback(this))
            mLogoutDialog?.show()
        }
    }

    override fun marginTopHeight(statusBarHeight: Int) {
        super.marginTopHeight(statusBarHeight)
        // The status bar height becomes the action bar's top margin, pushing the bar below the
        // status bar.
        val lp = viewBinding.actionBar.layoutParams as ConstraintLayout.LayoutParams
        lp.topMargin = statusBarHeight
        viewBinding.actionBar.layoutParams = lp
    }

    // Hides the tip after a short while, then closes the page with RESULT_OK.
    private fun onDisposeSuccess() {
        UMengCodePush.pushEvent(this, Event.PERSON_DISPOSE_SUCCESS)
        // The nested delays add up: tipLayout hides at about 2000 ms and the activity finishes at
        // about 3000 ms after the call.
        GlobalScope.launch(Dispatchers.Main) {
            delay(2000)
            viewBinding.tipLayout.visibility = View.GONE
            GlobalScope.launch(Dispatchers.Main) {
                delay(1000)
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    class WeakLogoutCallback(activity: DisposeActivity) : WebLogoutDialog.Callback {

        private val weakReference = WeakReference(activity)

        // Number of message code attempts; verification is only offered on the first one.
        private var cont = 1

        /**
         * A verification failure on the first attempt (cont = 1) opens the verification link, and
         * that step's completion retries with cont = 2. A second verification failure therefore
         * falls through to the toast branches and reports failure to the dialog.
         */
        override fun onGetMsgCode(phoneNum: String) {
            val iUserService = GoRouter.getInstance().getService(IUserService::class.java)
            iUserService?.requestMsgCode(phoneNum, "dispose") { code, exception ->
                exception?.let {
                    if (ExceptionManager.isVerificationException(exception) && cont <= 1) {
                        val link = (exception as VerificationException).link
                        weakReference.get()?.showVerification(link) {
                            cont += 1
                            onGetMsgCode(phoneNum)
                        }
                        // Returning here skips setRequestMsgCodeSuccess(false), so the dialog gets
                        // no failure result while verification is pending.
                        return@requestMsgCode
                    } else if (ExceptionManager.isCode(exception)) {
                        GWDToastNew.make(weakReference.get(), exception.message).show()
                    } else {
                        weakReference.get()?.let {
                            GWDToastNew.make(
                                it,
                                it.getString(com.wg.module_core.R.string.gwd_tip_error_net)
                            ).show()
                        }
                    }
                    weakReference.get()?.mLogoutDialog?.setRequestMsgCodeSuccess(false)
                } ?: kotlin.run {
                    // A null exception counts as a successful code request.
                    weakReference.get()?.mLogoutDialog?.setRequestMsgCodeSuccess(true)
                }
            }
        }

        override fun onSubmitLogout(phoneNum: String, msgCode: String, xToast: XToast<*>) {
            // An empty or null code stops here with a toast, and no dispose request is sent.
            if (TextUtils.isEmpty(msgCode)) {
                GWDToastNew.make(weakReference.get(), "请输入验证码").show()
                return
            }
            val iUserService = GoRouter.getInstance().getService(IUserService::class.java)
            iUserService?.dispose(phoneNum, msgCode, object : IUserService.OnOperatCallBack {
                // Any exception leaves the XToast open, so the user can correct the code and
                // submit again.
                override fun dispose(code: Int, msg: String, exception: Exception?) {
                    if (exception != null) {
                        if (ExceptionManager.isCode(exception)) {
                            GWDToastNew.make(weakReference.get(), exception.message).show()
                        } else {
                            GWDToastNew.make(weakReference.get(), "注销失败，请稍后重试").show()
                        }
                        return
                    }

                    // Success steps run in order: close the dialog, sign out with no callback,
                    // clear the last daka time, then show the tip and start the delayed finish.
                    xToast.cancel()
                    iUserService.signOut(null)

                    weakReference.get()?.let {
                        it.iTaskService?.setLastTimeDaka(null)
                    }

                    weakReference.get()?.viewBinding?.tipLayout?.visibility = View.VISIBLE
                    weakReference.get()?.onDisposeSuccess()
                    // The same event code is committed by both submit paths, and the activity
                    // passed here may already be null.
                    UMengUtil.getInstance(weakReference.get()).commit("700018")
                }
            })
        }

        /**
         * This submit variant sends no phone or code. Its code -1 branch passes a phone number to
         * showGetMsg, leading to onGetMsgCode and the phone-and-code onSubmitLogout.
         */
        override fun onSubmitLogout(xToast: XToast<*>) {
            val iUserService = GoRouter.getInstance().getService(IUserService::class.java)
            iUserService?.dispose(object : IUserService.OnOperatCallBack {
                override fun dispose(code: Int, msg: String, exception: Exception?) {
                    if (exception != null) {
                        // Only a ToastException with code -1 gets a follow-up: user info is
                        // refreshed, and on code 1 the dialog switches to message code entry.
                        // Every other error shows a toast.
                        if (exception is ToastException && exception.code == -1) {
                            iUserService.requestInfo(null) { code: Int, msg: String ->
                                if (code == 1) {
                                    // The bound phone is used only while hasLogin() is true;
                                    // otherwise showGetMsg receives null.
                                    val phoneNum = if (iUserService.hasLogin()) {
                                        iUserService.userBindPhone
                                    } else {
                                        null
                                    }
                                    weakReference.get()?.mLogoutDialog?.showGetMsg(phoneNum)
                                }
                            }
                        } else if (ExceptionManager.isCode(exception)) {
                            GWDToastNew.make(weakReference.get(), exception.message).show()
                        } else {
                            GWDToastNew.make(weakReference.get(), "注销失败，请稍后重试").show()
                        }
                        return
                    }

                    // Unlike the phone-and-code path, here sign-out happens before the XToast is
                    // cancelled; the remaining success steps match.
                    iUserService.signOut(null)

                    weakReference.get()?.let {
                        it.iTaskService?.setLastTimeDaka(null)
                    }

                    xToast.cancel()
                    weakReference.get()?.viewBinding?.tipLayout?.visibility = View.VISIBLE
                    weakReference.get()?.onDisposeSuccess()
                    UMengUtil.getInstance(weakReference.get()).commit("700018")
                }
            })
        }
    }
}

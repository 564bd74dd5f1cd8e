/*
 * Binds a phone number with an SMS code: the user types a number, requests a code, types the code
 * and submits both to BindPhoneWXViewModel. Two text watchers recompute on every edit whether the
 * code button and the submit button are enabled. A selected code button means a countdown is
 * running, and the watchers then leave its label alone. Submitting shows a loading layout and
 * blocks further taps until the view model's last callback undoes both. Two links open the login
 * route with different login_type values.
 */
package com.gallavan.app.user.login.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import androidx.lifecycle.ViewModelProvider
import com.dalrarix.router.GoRouter
import com.chengfenmiao.common.util.StatusBarUtil
import com.gallavan.app.user.databinding.UserActivityBindPhoneWithWxBinding
import com.gallavan.app.user.login.vm.BindPhoneWXViewModel
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.router.RouterManager
import com.gallavan.core.ui.BaseActivity
import com.gallavan.core.view.GWDLoadingLayout
import com.gallavan.core.view.GWDToast
import java.lang.ref.WeakReference

@Deprecated("删除")
class BindPhoneWithWXActivity : BaseActivity<UserActivityBindPhoneWithWxBinding>() {

    /**
     * Fetched on first access through ViewModelProvider, so the instance is scoped to this
     * activity.
     */
    private val viewModel: BindPhoneWXViewModel by lazy { ViewModelProvider(this).get(BindPhoneWXViewModel::class.java) }

    /**
     * Built on first use, which is the first submit.
     */
    private val loadingLayout by lazy { GWDLoadingLayout(this) }

    override fun createViewBinding(): UserActivityBindPhoneWithWxBinding {
        return UserActivityBindPhoneWithWxBinding.inflate(layoutInflater)
    }

    override fun marginTopHeight(statusBarHeight: Int) {
        super.marginTopHeight(statusBarHeight)
        // The status bar is transparent over the screen (StatusBarUtil.isDarkFont): the content starts below it.
        val root = viewBinding.root
        // Adds the status bar height to whatever top padding the root already has, e.g. 16 px plus
        // a 24 px bar gives 40 px.
        root.setPadding(root.paddingLeft, root.paddingTop + statusBarHeight, root.paddingRight, root.paddingBottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtil.isDarkFont(this, true)

        viewBinding.tvLoginWithEmail.setOnClickListener {
            val postcard = GoRouter.getInstance()
                .build("/users/user/login/ui")
                .withInt("login_type", 3)
            // Opens the login route with login_type 3 and no extra options.
            RouterManager.shared().startActivity(this, postcard, null)
        }
        viewBinding.tvLoginWithPhonenum.setOnClickListener {
            val postcard = GoRouter.getInstance()
                .build("/users/user/login/ui")
                .withInt("login_type", 2)
            // Same route as above, but with login_type 2.
            RouterManager.shared().startActivity(this, postcard, null)
        }

        viewBinding.tvSubmit.setOnClickListener {
            // The submit watchers enable this view only while both the phone field and the code
            // field are non-empty.
            if (it.isEnabled) {
                loadingLayout.startLoading(this@BindPhoneWithWXActivity)
                // Turning off clickability stops repeat bind requests while one is pending. The
                // third callback turns it back on and dismisses the loading layout.
                it.isClickable = false
                viewModel.bindPhone(viewBinding.editPhoneNum.text.toString(), viewBinding.editMsgCode.text.toString(), {
                    GWDToast.make(this@BindPhoneWithWXActivity, 0, -1, "绑定成功").show()
                }, {
                    // Only throwables that ExceptionManager.isCode accepts are shown to the user;
                    // any other failure gives no toast.
                    if (ExceptionManager.isCode(it))
                        GWDToast.make(this@BindPhoneWithWXActivity, 0, -1, it?.message).show()
                }, {
                    viewBinding.tvSubmit.isClickable = true
                    loadingLayout.dismiss()
                })
            }
        }

        viewBinding.tvGetMsgCode.setOnClickListener {
            if (it.isEnabled)
                // The first callback gets the seconds left on each tick and marks the button
                // selected; the second clears the selection and restores the default label.
                viewModel.getMsgCode(viewBinding.editPhoneNum.text.toString(), { second ->
                    it.isSelected = true
                    viewBinding.tvGetMsgCode.text = "${second}秒后"
                }, {
                    it.isSelected = false
                    viewBinding.tvGetMsgCode.text = "获取验证码"
                })
        }

        viewBinding.editPhoneNum.addTextChangedListener(WeakEditPhoneNumTextWatcher(this))

        viewBinding.editMsgCode.addTextChangedListener(WeakEditMsgCodeTextWatcher(this))

    }

    /**
     * Holds the activity weakly so the listener does not keep it alive, and does nothing once the
     * activity has been collected.
     */
    private class WeakEditPhoneNumTextWatcher(activity: BindPhoneWithWXActivity) : TextWatcher {

        private val weakReference: WeakReference<BindPhoneWithWXActivity> = WeakReference(activity)

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            val activity = weakReference.get() ?: return
            // The code button is enabled once the phone number has more than 10 characters
            if (activity.viewBinding.editPhoneNum.text?.length ?: 0 > 10) {
                if (!activity.viewBinding.tvGetMsgCode.isEnabled) {
                    activity.viewBinding.tvGetMsgCode.isEnabled = true
                }
                // While a countdown runs, the button keeps its seconds label.
                if (!activity.viewBinding.tvGetMsgCode.isSelected) {
                    activity.viewBinding.tvGetMsgCode.text = "获取验证码"
                }
                // Submit needs both fields to be non-empty. A short phone number still enables it
                // as long as a code has been entered.
                activity.viewBinding.tvSubmit.isEnabled = !(TextUtils.isEmpty(activity.viewBinding.editPhoneNum.text) ||
                        TextUtils.isEmpty(activity.viewBinding.editMsgCode.text))
            } else {
                if (!activity.viewBinding.tvGetMsgCode.isSelected) {
                    // A running countdown keeps the button enabled even when the number gets too
                    // short.
                    activity.viewBinding.tvGetMsgCode.isEnabled = false
                }
                activity.viewBinding.tvSubmit.isEnabled = !(TextUtils.isEmpty(activity.viewBinding.editPhoneNum.text) ||
                        TextUtils.isEmpty(activity.viewBinding.editMsgCode.text))
            }
        }

    }

    /**
     * Updates only the submit button, because the code field has no effect on the code button.
     */
    private class WeakEditMsgCodeTextWatcher(activity: BindPhoneWithWXActivity) : TextWatcher {

        private val weakReference: WeakReference<BindPhoneWithWXActivity> = WeakReference(activity)

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            val activity = weakReference.get() ?: return
            activity.viewBinding.tvSubmit.isEnabled = !(TextUtils.isEmpty(activity.viewBinding.editPhoneNum.text) ||
                    TextUtils.isEmpty(activity.viewBinding.editMsgCode.text))
        }

    }
}

/*
 * Runs an SMS-code login screen on top of LoginNetVM. Text watchers enable the send-code and login
 * buttons, clicks become ILoginIntent objects passed to handleIntent, and the view model's
 * loginUIState flow is collected and drawn by handlerUIState. The "fromePageTag" extra decides
 * which header section shows, both here and in the one-key layout that check hands back. A login
 * is sent only once the privacy box is selected. Success, or an OK result for request code 1, sets
 * RESULT_OK and finishes with no transition, while back reports login(false) to the ILoginProvider
 * service first.
 */
package com.gallavan.app.user.login.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider

import com.gallavan.app.user.R
import com.gallavan.app.user.databinding.UserActivityLoginWithNetLayoutBinding
import com.gallavan.app.user.login.vm.ILoginIntent
import com.gallavan.app.user.login.vm.ILoginUIState
import com.gallavan.app.user.login.vm.LoginNetVM
import com.gallavan.app.user.login.widget.PrivacyDialog
import com.gallavan.core.AppManager
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.router.ILoginProvider
import com.gallavan.core.router.RouterManager
import com.gallavan.core.ui.BaseActivity
import com.gallavan.core.util.KeyboardUtil
import com.gallavan.core.view.GWDLoadingLayout
import com.wg.module_core.R as CoreR
import com.dalrarix.router.GoRouter

import kotlinx.coroutines.launch

class LoginWithNetActivity : BaseActivity<UserActivityLoginWithNetLayoutBinding>() {

    /**
     * ViewModelProvider scopes the view model to this activity, so the same instance outlives
     * configuration changes while the activity stays.
     */
    private val loginNetVM: LoginNetVM by lazy {
        ViewModelProvider(this).get(LoginNetVM::class.java)
    }
    /**
     * Built on first use, when the Loading state calls startLoading.
     */
    private val loadingLayout: GWDLoadingLayout by lazy {
        GWDLoadingLayout(this)
    }

    override fun createViewBinding(): UserActivityLoginWithNetLayoutBinding {
        return UserActivityLoginWithNetLayoutBinding.inflate(layoutInflater)
    }

    /**
     * Built only the first time login is tapped with the box unticked. Submit marks the box
     * selected and then calls performClick on tvLogin, so the login listener runs again and this
     * time sends LoginWithSMS.
     */
    private val privacyDialog: PrivacyDialog by lazy {
        PrivacyDialog(this).apply {
            setCallback(object : PrivacyDialog.Callback {
                override fun onClickPrivacySubmit() {
                    viewBinding.ivPrivacyCb.isSelected = true
                    viewBinding.tvLogin.performClick()
                }
            })
        }
    }
    /**
     * Read from the intent in onCreate and read again inside the check callback to show or hide
     * the one-key layout's search bars.
     */
    private var pageTag: ILoginProvider.PageTag? = null
    /**
     * Set only when the page tag is FROM_SEARCH_RESULT_PAGE_TAG; in every other case it stays
     * null.
     */
    private var word: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // While the keyboard shows, the login button leaves its chain above tvWhy and pins to the
        // parent bottom with a margin equal to the keyboard height, so it sits just above the
        // keyboard. On hide the chain and the qb_px_110 margin come back. Each branch sets the
        // other's constraint to UNSET, or both constraints would apply at once.
        KeyboardUtil.register(this, object : KeyboardUtil.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
                viewBinding.apply {
                    // Assigning layoutParams back, not only changing the object, makes the view
                    // request a new layout so the new constraints take effect.
                    this.tvLogin.layoutParams = (this.tvLogin.layoutParams as ConstraintLayout.LayoutParams).apply {
                        bottomToTop = ConstraintLayout.LayoutParams.UNSET
                        bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        bottomMargin = height
                    }
                }
            }

            override fun keyBoardHide(height: Int) {
                viewBinding.apply {
                    this.tvLogin.layoutParams =
                        (this.tvLogin.layoutParams as ConstraintLayout.LayoutParams).apply {
                            bottomToTop = viewBinding.tvWhy.id
                            bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                            bottomMargin = resources.getDimensionPixelSize(CoreR.dimen.qb_px_110)
                        }
                }
            }
        })
        // lifecycleScope runs this on the main thread and cancels it when the activity is
        // destroyed, so each state is drawn until then.
        lifecycleScope.launch {
            loginNetVM.loginUIState.collect {
                handlerUIState(it)
            }
        }


        // A missing extra, or one of another type, becomes null through the safe cast and lands in
        // the empty else branch, which leaves both header sections as the layout defines them.
        pageTag = intent.getSerializableExtra("fromePageTag") as? ILoginProvider.PageTag

        when (pageTag) {
            ILoginProvider.PageTag.FROM_SEARCH_RESULT_PAGE_TAG -> {
                viewBinding.parentOfSearch.visibility = View.VISIBLE
                viewBinding.parentOfDetail.visibility = View.GONE
                word = intent?.getStringExtra("word")
                viewBinding.tvSearchWord.text = word
            }
            ILoginProvider.PageTag.FROM_DETAIL_PAGE_TAG -> {
                viewBinding.parentOfSearch.visibility = View.GONE
                viewBinding.parentOfDetail.visibility = View.VISIBLE
            }
            else -> {
            }
        }

        viewBinding.editPhoneNum.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                // The button is enabled only at exactly 11 characters. For example, 10 or 12
                // characters both disable it.
                viewBinding.tvGetMsgCode.isEnabled = (p0?.toString()?.length ?: 0) == 11
                checkLoginBtnState()
            }

        })
        viewBinding.editMsgCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                checkLoginBtnState()
            }

        })
        viewBinding.tvGetMsgCode.setOnClickListener {
            // An empty text field becomes "", so the view model always receives a string.
            loginNetVM.handleIntent(ILoginIntent.SendMsgCode(viewBinding.editPhoneNum.text?.toString() ?: ""))
        }
        viewBinding.ivPrivacyCb.setOnClickListener {
            viewBinding.ivPrivacyCb.isSelected = !viewBinding.ivPrivacyCb.isSelected
        }

        viewBinding.tvLogin.setOnClickListener {
            // The checkbox state is the view's isSelected flag, which the listener above flips on
            // each tap.
            if (viewBinding.ivPrivacyCb.isSelected) {
                loginNetVM.handleIntent(ILoginIntent.LoginWithSMS(viewBinding.editPhoneNum.text?.toString()?:"", viewBinding.editMsgCode.text?.toString()?:""))
            } else {
                privacyDialog.show()
            }
        }

        viewBinding.tvOtherLogin.setOnClickListener {
            RouterManager.shared().login(this, 1, null)
        }
        viewBinding.tvWhy.setOnClickListener {
            jumpToHelp()
        }

        // The callback gets a view from check. Each control is looked up by id and may be absent,
        // and the safe calls skip any id that is missing.
        loginNetVM.check(this, R.layout.user_login_net_of_one_key_layout) {
            val viewReturnBack: View? = it.findViewById(R.id.view_return_back)
            viewReturnBack?.setOnClickListener {
                // The return intent goes out before onBackPressed, which then also reports
                // login(false) and finishes.
                loginNetVM.handleIntent(ILoginIntent.ClickOneKeyReturn(this))
                this.onBackPressed()
            }
            val tvOtherLogin: View? = it.findViewById<View>(R.id.tv_other_login)
            tvOtherLogin?.setOnClickListener {
                loginNetVM.handleIntent(ILoginIntent.ClickOneKeyOtherLogin)
            }
            val tvWhy: View? = it.findViewById<View>(R.id.tv_why)
            tvWhy?.setOnClickListener {
                jumpToHelp()
            }
            val viewSearchActionBar: View? = it.findViewById<View?>(R.id.view_search_action_bar)
            viewSearchActionBar?.setOnClickListener {
                loginNetVM.handleIntent(ILoginIntent.ClickOneKeyReturn(this))
                this.onBackPressed()
            }
            val viewSearchActionBarOfCamera: View? = it.findViewById<View?>(R.id.view_search_action_bar_of_camera)
            viewSearchActionBarOfCamera?.setOnClickListener {
                startSearchCamera()
            }
            if (pageTag == ILoginProvider.PageTag.FROM_SEARCH_RESULT_PAGE_TAG) {
                viewSearchActionBar?.visibility = View.VISIBLE
                viewSearchActionBarOfCamera?.visibility = View.VISIBLE
            } else {
                viewSearchActionBar?.visibility = View.GONE
                viewSearchActionBarOfCamera?.visibility = View.GONE
            }
        }
        val userStr = "《用户协议》"
        val privacyStr = "《隐私协议》"
        // Both titles keep their brackets, because the span bounds are found by searching
        // promptStr for these exact strings.
        val promptStr = "登录即代表同意$userStr、$privacyStr"

        val span = SpannableString(promptStr)

        // 点击用户协议
        val startIndexOfUserStr = promptStr.indexOf(userStr)
        // The span covers indexOf plus the title's length. The prefix "登录即代表同意" is 7 characters,
        // so the user title covers 7 to 13, "、" sits at 13, and the privacy title covers 14 to 20,
        // the end of the 20-character prompt.
        val userStrClickSpan = object : ClickableSpan() {
            override fun onClick(p0: View) {
                RouterManager.shared().startActivity(
                    AppManager.shared().sharedContext(),
                    GoRouter.getInstance().build("/web/webclient").withBoolean("_open_user_protocol", true),
                    null
                )
            }

            // The default ClickableSpan drawing underlines the text, and this override removes the
            // underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span. The prompt is
        // fixed, so the bounds hold.
        span.setSpan(
            userStrClickSpan,
            startIndexOfUserStr,
            startIndexOfUserStr + userStr.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        span.setSpan(
            ForegroundColorSpan(Color.parseColor("#FF2F898E")),
            startIndexOfUserStr,
            startIndexOfUserStr + userStr.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 点击隐私协议
        val startIndexOfPrivacyStr = promptStr.indexOf(privacyStr)
        val privacyStrClickSpan = object : ClickableSpan() {
            override fun onClick(p0: View) {
                RouterManager.shared().startActivity(
                    AppManager.shared().sharedContext(),
                    GoRouter.getInstance()
                        .build("/web/webclient")
                        .withBoolean("_open_privacy_agreement", true),
                    null
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }
        span.setSpan(
            privacyStrClickSpan,
            startIndexOfPrivacyStr,
            startIndexOfPrivacyStr + privacyStr.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        span.setSpan(
            ForegroundColorSpan(Color.parseColor("#FF2F898E")),
            startIndexOfPrivacyStr,
            startIndexOfPrivacyStr + privacyStr.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Without LinkMovementMethod the ClickableSpan onClick calls never fire. The transparent
        // highlight hides the pressed background it would draw.
        viewBinding.tvPhoneNumPrivacyText.highlightColor = Color.TRANSPARENT
        viewBinding.tvPhoneNumPrivacyText.text = span
        viewBinding.tvPhoneNumPrivacyText.movementMethod = LinkMovementMethod.getInstance()
        viewBinding.searchActionBar.setOnClickListener {
            this.onBackPressed()
        }
        viewBinding.searchActionBarOfCamera.setOnClickListener {
            startSearchCamera()
        }
        viewBinding.back.setOnClickListener {
            this.onBackPressed()
        }
        viewBinding.back1.setOnClickListener {
            this.onBackPressed()
        }
    }

    private fun startSearchCamera() {
        LoginBlankProxyActivity.open(this, 1)
        // Passing 0 for both animations removes the transition, matching how this screen finishes
        // elsewhere.
        overridePendingTransition(0, 0)
    }


    /**
     * Every state clears or sets only the views it owns. For example, SMSCountDown changes only
     * the send-code text and leaves the error tip alone.
     */
    private fun handlerUIState(loginUIState: ILoginUIState) {
        when (loginUIState) {
            is ILoginUIState.INIT -> {

            }
            is ILoginUIState.OneKeyLoginUI -> {
                viewBinding.tvErrorTip.text = null
                viewBinding.phoneNumCodeLayout.visibility = View.GONE
            }
            is ILoginUIState.PhoneMSGLoginUI -> {
                viewBinding.tvErrorTip.text = null
                viewBinding.phoneNumCodeLayout.visibility = View.VISIBLE
            }
            is ILoginUIState.Loading -> {
                viewBinding.tvErrorTip.text = null
                loadingLayout.startLoading(this)
            }
            is ILoginUIState.FinishLoading -> {
                loadingLayout.dismiss()
            }
            is ILoginUIState.SMSCountDown -> {
                // Each countdown emission rewrites the label, for example count 42 shows
                // "42s后重新获取".
                viewBinding.tvGetMsgCode.text = "${loginUIState.count}s后重新获取"
            }
            is ILoginUIState.SMSCountDownState -> {
                // The default label comes back only on re-enable. While the button is disabled,
                // SMSCountDown supplies the text.
                viewBinding.tvGetMsgCode.isEnabled = loginUIState.enable
                if (loginUIState.enable) {
                    viewBinding.tvGetMsgCode.text = "获取验证码"
                }
            }
            is ILoginUIState.CancelLoginUI -> {
                this.onBackPressed()
            }
            is ILoginUIState.LoginSuccess -> {
                // The loading view is dismissed before finishing, so it does not outlive the
                // screen that started it.
                loadingLayout.dismiss()
                setResult(Activity.RESULT_OK)
                finish()
                overridePendingTransition(0, 0)

            }
            is ILoginUIState.LoginFailed -> {
                // The message shows only when ExceptionManager.isCode accepts the exception. Any
                // other exception, or a null one, clears the tip.
                val ex = loginUIState.e
                if (ex != null) {
                    if (ExceptionManager.isCode(ex)) {
                        viewBinding.tvErrorTip.text = ex.message
                    } else {
                        viewBinding.tvErrorTip.text = null
                    }
                } else {
                    viewBinding.tvErrorTip.text = null
                }
            }
        }
    }

    private fun jumpToHelp() {
        startActivity(Intent(this, LoginHelpWithNetActivity::class.java))
    }

    /**
     * Both text watchers call this method. An 11-character phone number with a code of "1" enables
     * login, while an empty code or a 10-character number disables it.
     */
    private fun checkLoginBtnState() {
        val phone = viewBinding.editPhoneNum.text?.toString() ?: ""
        val code = viewBinding.editMsgCode.text?.toString() ?: ""
        viewBinding.tvLogin.isEnabled = phone.length == 11 && !TextUtils.isEmpty(code)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On request code 1, an OK result from the launched screen finishes this one with OK too,
        // so the caller sees success. Any other result leaves this screen open.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                setResult(Activity.RESULT_OK)
                finish()
                overridePendingTransition(0, 0)
            }
        }
    }

    /**
     * super is not called. The ILoginProvider service, if registered, is told login(false), then
     * the screen finishes without animation. The back buttons, both return views and CancelLoginUI
     * all end here.
     */
    override fun onBackPressed() {
        GoRouter.getInstance().getService(ILoginProvider::class.java)?.login(false)
        finish()
        overridePendingTransition(0, 0)
    }
}

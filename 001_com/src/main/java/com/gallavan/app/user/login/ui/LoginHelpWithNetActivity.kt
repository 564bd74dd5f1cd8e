/*
 * Shows a fixed help article in a web view, with dark status-bar text over a transparent status
 * bar. The root view is padded down by the status-bar height so the content starts below it.
 */
package com.gallavan.app.user.login.ui

import android.os.Bundle

import com.chengfenmiao.common.util.StatusBarUtil
import com.gallavan.app.user.databinding.UserActivityLoginHelpWithNetBinding
import com.gallavan.core.ui.BaseActivity

class LoginHelpWithNetActivity : BaseActivity<UserActivityLoginHelpWithNetBinding>() {
    override fun createViewBinding(): UserActivityLoginHelpWithNetBinding {
        return UserActivityLoginHelpWithNetBinding.inflate(layoutInflater)
    }

    override fun marginTopHeight(statusBarHeight: Int) {
        super.marginTopHeight(statusBarHeight)
        // The status bar is transparent over the screen (StatusBarUtil.isDarkFont): the content starts below it.
        val root = viewBinding.root
        // This adds to the existing top padding: with paddingTop 0 and statusBarHeight 72 it
        // becomes 72, and a second call would make it 144.
        root.setPadding(root.paddingLeft, root.paddingTop + statusBarHeight, root.paddingRight, root.paddingBottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.isDarkFont(this,true)
        // Called before loadUrl so that whatever setUA configures is already in place for the
        // first page load.
        viewBinding.webview.setUA()
        viewBinding.webview.loadUrl("https://www.pricecheck.example/app/article?id=205")
    }
}

/*
 * Implements the router's login provider by opening LoginWithNetActivity from either the search
 * result page or a detail page. Each start tags the intent with the source page and remembers the
 * calling activity. login(false) finishes that remembered activity. setFromActivity or a start
 * method must run before login, or login has nothing to close.
 */
package com.gallavan.app.user.login.arouter

import android.app.Activity
import android.content.Intent

import com.gallavan.app.user.login.ui.LoginWithNetActivity
import com.gallavan.core.router.ILoginProvider

class LoginProviderIMPL : ILoginProvider {

    /**
     * Last activity passed to setFromActivity or a start method; it stays null until one of them
     * runs, and then login does nothing.
     */
    private var activity: Activity? = null
    override fun init() {
    }


    override fun setFromActivity(activity: Activity) {
        this.activity = activity
    }

    //从搜索结果页拉起登陆
    override fun startLoginOfNetPageOfSearch(activity: Activity, from: String, word: String) {
        this.activity = activity
        val intent = Intent(activity, LoginWithNetActivity::class.java)
        intent.putExtra("fromePageTag", ILoginProvider.PageTag.FROM_SEARCH_RESULT_PAGE_TAG)
        intent.putExtra("word", word)
        intent.putExtra("from", from)
        // The result comes back to the caller's onActivityResult with request code 1, and
        // overridePendingTransition(0, 0) asks for no open animation.
        activity.startActivityForResult(intent, 1)
        activity.overridePendingTransition(0, 0)
    }

    //从详情页拉起登陆
    override fun startLoginOfNetPageOfDetail(activity: Activity, from: String) {
        this.activity = activity
        val intent = Intent(activity, LoginWithNetActivity::class.java)
        intent.putExtra("fromePageTag", ILoginProvider.PageTag.FROM_DETAIL_PAGE_TAG)
        intent.putExtra("from", from)
        activity.startActivityForResult(intent, 1)
        activity.overridePendingTransition(0, 0)
    }

    /**
     * A true success leaves the remembered activity open, and any exception thrown while finishing
     * it is ignored.
     */
    override fun login(success: Boolean) {
        try {
            if (!success) {
                activity?.finish()
            }
        } catch (e: Exception) {

        }

    }
}

/*
 * Drives the app settings screen by binding views to AppSettingViewModel LiveData and wiring taps
 * to dialogs, web pages and view-model calls. The LiveData covers the dark-mode choice, the
 * cache-clear result, the personalized-reminder switch and update availability. All observers are
 * registered before checkAppVersionOnLine, checkDarkMode and checkPersionalRemindSwitch run at the
 * end of onCreate, so whatever those checks post reaches the views. Dialogs are lazy, but setting
 * darkModeDialog's callback and logoutDialog's listener in onCreate creates both there. Logout
 * goes through IUserService, with loadingLayout shown until its callback reports back.
 */
package com.gallavan.app.mine.ui

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.chengfenmiao.common.util.StatusBarUtil
import com.gallavan.app.common.widget.GWDAlertDialog
import com.gallavan.app.databinding.ActivityAppSettingBinding
import com.gallavan.app.mine.vm.AppSettingViewModel
import com.gallavan.app.mine.widget.DarkModeChangedDialog
import com.gallavan.app.mine.widget.LogoutDialog
import com.gallavan.app.mine.widget.MsgReportDialog
import com.gallavan.core.ConfigManager
import com.gallavan.core.common.Event
import com.gallavan.core.common.UMengCodePush
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.receiver.GWDReceiver
import com.gallavan.core.router.RouterManager
import com.gallavan.core.ui.BaseActivity
import com.gallavan.core.util.UMengUtil
import com.gallavan.core.view.GWDLoadingLayout
import com.gallavan.core.view.GWDToast
import com.gallavan.router.user.IUserService
import com.wg.module_core.R
import com.dalrarix.router.GoRouter

class AppSettingActivity : BaseActivity<ActivityAppSettingBinding>() {

    /**
     * Obtained through ViewModelProvider scoped to this activity, so the same instance is returned
     * on later lookups for this owner.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(AppSettingViewModel::class.java) }
    private val darkModeDialog by lazy { DarkModeChangedDialog(this) }
    private val msgReportDialog by lazy { MsgReportDialog(this) }

    /**
     * Only the right button does work; the outcome is shown by the clearCacheStateLiveData
     * observer, not here.
     */
    private val clearCacheDialog by lazy {
        GWDAlertDialog.Builder(context)
                .setTitle("确定清除缓存 ?")
                .setLeftBtnListener("取消", resources.getColor(R.color.titleText)) { }
                .setRightBtnListener("确定", resources.getColor(R.color.titleText)) { viewModel.clearAppCache() }
                .build()

    }

    private val logoutDialog by lazy { LogoutDialog(this) }

    private val loadingLayout by lazy { GWDLoadingLayout(this) }

    override fun createViewBinding(): ActivityAppSettingBinding {
        return ActivityAppSettingBinding.inflate(layoutInflater)
    }

    /**
     * Pushes the app bar below the status bar by giving it a top margin of that height; the cast
     * requires the app bar to sit in a LinearLayout.
     */
    override fun marginTopHeight(statusBarHeight: Int) {
        super.marginTopHeight(statusBarHeight)
        viewBinding.appbar.layoutParams = (viewBinding.appbar.layoutParams as LinearLayout.LayoutParams).apply {
            topMargin = statusBarHeight
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.isDarkFont(this, true)
        // Choosing a mode forwards the type to toggleDarkMode and then commits a statistics event.
        darkModeDialog.callback = object : DarkModeChangedDialog.Callback {
            override fun onClickDarkModeType(type: Int) {
                viewModel.toggleDarkMode(type)
                UMengUtil.getInstance(this@AppSettingActivity).commit("700023")
            }
        }

        // Maps 0, 1 and 2 to the follow-system, dark and light labels; any other value leaves the
        // label unchanged.
        viewModel.darkModeLiveData.observe(this, Observer {
            when (it) {
                0 -> {
                    viewBinding.tvDarkModeDesc.text = "跟随系统"
                }
                1 -> {
                    viewBinding.tvDarkModeDesc.text = "暗色模式"
                }
                2 -> {
                    viewBinding.tvDarkModeDesc.text = "亮色模式"
                }
            }
        })
        viewModel.clearCacheStateLiveData.observe(this, Observer {
            // A null value counts as false, so the toast appears only for an explicit true.
            if (it ?: false) {
                GWDToast.make(this, 0, -1, "清理缓存完成！").show()
            }
        })
        viewModel.openPersionalRemindSwitchLiveData.observe(this, Observer {
            // Null leaves the switch as it is.
            it?.let { viewBinding.cvPersonalizedReminder.isChecked = it }
        })
        // When an update exists, the target version is shown and the more indicator appears;
        // otherwise the current version is shown as latest.
        viewModel.appUpdateDataLiveData.observe(this, Observer {
            it?.let { data ->
                if (data.needUpdate) {
                    viewBinding.subTitle.text = "可升级至V${data.nextVersionName}"
                    viewBinding.more.visibility = View.VISIBLE
                } else {
                    viewBinding.subTitle.text = "已是最新V${viewModel.getVersionName()}"
                    viewBinding.more.visibility = View.GONE
                }
            }
        })
        // Defaults shown until the update check posts, matching the no-update branch of the
        // observer above.
        viewBinding.appVersionName.text = "购物党 V${viewModel.getVersionName()}"
        viewBinding.subTitle.text = "已是最新V${viewModel.getVersionName()}"
        viewBinding.more.visibility = View.GONE
        // Login state is read once here, so the logout button's visibility is not refreshed while
        // this activity stays open.
        viewBinding.logout.visibility = if (hasLogined()) View.VISIBLE else View.GONE
        viewBinding.personalizedReminderLayout.visibility = if (ConfigManager.shared().showPersonalizedPecommendationSwitch()) View.VISIBLE else View.GONE
        viewBinding.clearCache.setOnClickListener { clearCacheDialog.show() }
        viewBinding.userLincesLayout.setOnClickListener {
            RouterManager.shared().startActivity(this, GoRouter.getInstance().build(
                    "/web/webclient").withBoolean("_open_user_protocol", true), null
            )
        }
        viewBinding.privacyLayout.setOnClickListener {
            RouterManager.shared().startActivity(this, GoRouter.getInstance().build(
                    "/web/webclient").withBoolean("_open_privacy_agreement", true), null
            )
        }
        // Sends the negation of the switch's current isChecked; the switch itself is set by the
        // observer when the view model posts.
        viewBinding.cvPersonalizedReminder.setOnClickListener {
            viewModel.setPersionalRemindSwitch(!viewBinding.cvPersonalizedReminder.isChecked)
        }
        // Tapping does nothing until update data has arrived and it reports that an update is
        // needed.
        viewBinding.updateLayout.setOnClickListener {
            viewModel.appUpdateDataLiveData.value?.let {
                if (it.needUpdate) {
                    GWDReceiver.onAppNeedUpdate(this, it.nextVersionName, it.log)
                }
            }
        }
        viewBinding.msgReportLayout.setOnClickListener {
            msgReportDialog.show(this)
        }
        viewBinding.layoutDarkMode.setOnClickListener { darkModeDialog.show(this) }
        viewBinding.logout.setOnClickListener { logoutDialog.show() }
        logoutDialog.setOnLogoutListener {
            loadingLayout.startLoading(this@AppSettingActivity)
            // The loading layout ends in the callback, whatever the outcome.
            GoRouter.getInstance().getService(IUserService::class.java)?.signOutOnLine(object : IUserService.OnSignOutOnLineCallBack<Exception> {
                override fun onSignOut(e: Exception?) {
                    loadingLayout.endLoading()
                    // On failure, shows the exception message when ExceptionManager allows it or a
                    // generic network error otherwise, then returns so the screen stays open. Only
                    // a null exception records the logout events and finishes.
                    e?.let {
                        if (ExceptionManager.isToast(it)) {
                            GWDToast.make(this@AppSettingActivity, 0, -1, it.message).show()
                        } else {
                            GWDToast.make(this@AppSettingActivity, 0, -1, getString(R.string.gwd_tip_error_net)).show()
                        }
                        return
                    }
                    UMengUtil.getInstance(this@AppSettingActivity).commit("700002")
                    UMengCodePush.pushEvent(this@AppSettingActivity, Event.PERSON_LOGOUT_SUCCESS)
                    finish()
                }
            })
        }

        viewModel.checkAppVersionOnLine()
        viewModel.checkDarkMode()
        viewModel.checkPersionalRemindSwitch()
    }

    /**
     * Back first hides whichever of the two dialogs is showing and stops there; default back
     * handling runs only when neither is showing.
     */
    override fun onBackPressed() {
        if (darkModeDialog.isShowing) {
            darkModeDialog.hide();return
        }
        if (msgReportDialog.isShowing) {
            msgReportDialog.hide();return
        }
        super.onBackPressed()
    }
}

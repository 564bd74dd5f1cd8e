/*
 * Shows a WeChat QR code and lets the user save it, then opens WeChat's scanner to bind the
 * account. onCreate shows the loading state and requests the code URL from the routed user
 * service; on success the state page is hidden and the image is loaded. Saving goes through the
 * view model, and its path LiveData drives the next step. An empty path shows a failure toast;
 * otherwise an analytics event is sent and either the first-run dialog or the scanner opens.
 * Opening the scanner reports a task event, whose callback marks the task as running.
 */
package com.gallavan.app.user.person.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.chengfenmiao.common.util.StatusBarUtil
import com.gallavan.app.enty.Task
import com.gallavan.app.user.databinding.UserActivityBindWxBinding
import com.gallavan.app.user.person.vm.PersonViewModel
import com.gallavan.app.user.person.widget.BindWxDialog
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.router.task.ITaskService
import com.gallavan.core.ui.BaseActivity
import com.gallavan.core.util.UMengUtil
import com.gallavan.core.util.WeChatManager
import com.gallavan.core.util.images.ImageUtil
import com.gallavan.core.view.GWDToast
import com.gallavan.core.view.StatePageView
import com.gallavan.router.user.IUserService
import com.dalrarix.router.GoRouter

class BindWXActivity : BaseActivity<UserActivityBindWxBinding>() {

    private val viewModel by lazy {
        ViewModelProvider(this)[PersonViewModel::class.java]
    }

    /**
     * Built only on first access, which happens only on the first-run task path; its callback
     * marks the task running before opening the scanner.
     */
    private val bindWXDialog by lazy {
        val dialog = BindWxDialog(this@BindWXActivity)
        dialog.setCallback{
            val task = GoRouter.getInstance().getService(ITaskService::class.java)
            task?.putRunningTask(Task.E.UserWechat.getTag())
            bindWXQrCode()
        }
        dialog
    }

    override fun createViewBinding(): UserActivityBindWxBinding {
        return UserActivityBindWxBinding.inflate(layoutInflater)
    }

    /**
     * The whole layoutParams object is reassigned so the new top margin actually takes effect.
     */
    override fun marginTopHeight(height: Int) {
        super.marginTopHeight(height)
        val constraintLayout = viewBinding.appBar
        val params = viewBinding.appBar.layoutParams as ConstraintLayout.LayoutParams
        params.topMargin = height
        constraintLayout.layoutParams = params
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtil.isDarkFont(this, true)
        viewBinding.image.visibility = View.VISIBLE
        viewBinding.statePageView.interceptorClick()
        // Retrying from the error page repeats the same loading-then-request sequence used at
        // startup.
        viewBinding.statePageView.getErrorPage().setOnClickListener {
            viewBinding.statePageView.show(StatePageView.State.loading)
            loadWXQrCode()
        }
        viewBinding.statePageView.show(StatePageView.State.loading)
        viewBinding.saveBackground.setOnClickListener {
            onClickSave()
        }
        val wxSavePathLiveData = viewModel.wxSavePathLiveData
        // Runs for each path posted after a save; an empty or null path counts as failure.
        wxSavePathLiveData.observe(this) { path: String? ->
            if (TextUtils.isEmpty(path)) {
                GWDToast.make(
                    this@BindWXActivity,
                    0,
                    -1,
                    "保存失败"
                ).show()
            } else {
                UMengUtil.getInstance(this@BindWXActivity).commit("2300009")

                // When launched from a task that is running for the first time, return@observe
                // skips bindWXQrCode, so the scanner opens only from the dialog callback.
                if (isFromTask) {
                    val task = GoRouter.getInstance().getService(ITaskService::class.java)
                    task?.let {
                        if (it.isFirstRunTask(Task.E.UserWechat.getTag())) {
                            bindWXDialog.show()
                            return@observe
                        }
                    }
                }

                // This runs after every successful save unless the first-run dialog was
                // shown.
                bindWXQrCode()
            }
        }

        this.loadWXQrCode()
    }

    private fun bindWXQrCode() {
        // The task event is reported only when openQRScan returns true.
        if (WeChatManager.openQRScan(this@BindWXActivity)) {
            val task = GoRouter.getInstance().getService(ITaskService::class.java)
            task?.updateEvent(this::class.java.simpleName, Task.E.UserWechat, null, null, null, object: ITaskService.OnUploadTaskCallback {
                // The tasks, points and exception are ignored, so the task is marked running
                // whatever the upload result.
                override fun onUploadTaskDone(tasks: List<Task?>?, point: Int, e: Exception?) {
                    val task = GoRouter.getInstance().getService(ITaskService::class.java)
                    task?.putRunningTask(Task.E.UserWechat.getTag())
                }
            })
        }
    }

    private fun loadWXQrCode() {
        val userService = GoRouter.getInstance().getService(IUserService::class.java)
        userService?.getWxQrCode(object : IUserService.OnConfigCallBack {
            override fun onWxQrCode(imageSrc: String?, e: Exception?) {
                super.onWxQrCode(imageSrc, e)
                // Network errors show the neterr page and any other error shows the empty page;
                // return leaves the image untouched.
                e?.let {
                    if (ExceptionManager.isNetErr(it)) {
                        viewBinding.statePageView.show(StatePageView.State.neterr)
                    } else {
                        viewBinding.statePageView.show(StatePageView.State.empty)
                    }
                    return
                }

                // The URL is stored in the view model before the image is loaded.
                viewModel.wxQrCodeUrlLiveData.value = imageSrc
                viewBinding.statePageView.hide()
                ImageUtil.shared().load(viewBinding.image, imageSrc)
            }
        })
    }

    private fun onClickSave() {
        // The saved path comes back through wxSavePathLiveData, not as a return value.
        viewModel.saveWXImage(viewBinding.image)
    }
}

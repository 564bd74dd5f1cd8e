/*
 * Builds a personal center screen as a single RecyclerView in which a VirtualLayoutManager and
 * GWDDelegateAdapter stack a header, a grid of function entries and a list of function entries.
 * AppCenterViewModel supplies the content through LiveData observed with the view lifecycle: whole
 * lists replace adapter content, and per-entry LiveData patches a single grid cell. Every onResume
 * reloads person state, functions and function data, and login results come back through
 * onActivityResult under two request codes. Taps from the adapters and the share view go through
 * small callback classes that hold the fragment by WeakReference, so they do nothing once the
 * fragment has been collected.
 */
package com.gallavan.app.mine.ui

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.gallavan.app.databinding.FragmentAppCenterBinding
import com.gallavan.app.mine.adapter.CenterGrideAdapter
import com.gallavan.app.mine.adapter.CenterHeaderImageAdapter
import com.gallavan.app.mine.adapter.CenterItemAdapter
import com.gallavan.app.mine.adapter.IFunctionItemClick
import com.gallavan.app.mine.model.Function
import com.gallavan.app.mine.ui.person.PersonInfoActivity
import com.gallavan.app.mine.vm.AppCenterViewModel
import com.gallavan.core.ConfigManager
import com.gallavan.core.common.Event
import com.gallavan.core.common.UMengCodePush
import com.gallavan.core.model.ShareModel
import com.gallavan.core.router.RouterManager
import com.gallavan.core.ui.GWDSchemeFragment
import com.gallavan.core.util.PermissionUtil
import com.gallavan.core.util.UMengUtil
import com.gallavan.core.util.WeChatManager
import com.gallavan.core.view.GWDShareViewNew
import com.gallavan.core.view.GWDToast
import com.gallavan.core.view.vlayout.GWDDelegateAdapter
import com.gallavan.router.main.IMainService
import com.wg.module_core.R
import com.dalrarix.router.GoRouter
import java.lang.ref.WeakReference

/**
 * Screen that lists the user's functions and reacts to taps on them; it needs viewModel set in
 * onViewCreated before any callback or lifecycle method reads it.
 */
class AppCenterFragment : GWDSchemeFragment<FragmentAppCenterBinding>() {

    companion object {
        /**
         * Returns a new fragment on every call rather than a shared instance.
         */
        fun INSTANCE(): AppCenterFragment {
            return AppCenterFragment()
        }

        /**
         * After a successful login, LoginRequestCode only reloads data, while
         * PointUINeedLoginRequestCode reloads and then opens the points UI.
         */
        private const val LoginRequestCode = 1001
        private const val PointUINeedLoginRequestCode = 1002
    }

    /**
     * Assigned once in onViewCreated; it stays the same instance when the view is recreated, and
     * the header callback reads it for signing.
     */
    private lateinit var viewModel: AppCenterViewModel

    /**
     * Lazy adapters are built on first use in onViewCreated and then live as long as the fragment,
     * so a recreated view reuses the same adapter instances.
     */
    private val headerImageAdapter: CenterHeaderImageAdapter by lazy {
        val adapter = CenterHeaderImageAdapter()
        adapter.setCallback(WeakHeaderAdapterCallback(this))
        adapter
    }
    private val grideFunctionAdapter: CenterGrideAdapter by lazy {
        val adapter = CenterGrideAdapter()
        // The grid and list adapters each get their own weak callback, but both route to the same
        // menu dispatch.
        adapter.setFunctionItemClick(WeakFunctionAdapterCallback(this))
        adapter
    }
    private val itemFunctionAdapter: CenterItemAdapter by lazy {
        val adapter = CenterItemAdapter()
        adapter.setFunctionItemClick(WeakFunctionAdapterCallback(this))
        adapter
    }
    private val gwdShareView: GWDShareViewNew by lazy {
        // Needs an attached context when first touched, which happens when the Shared menu entry
        // is tapped.
        val gwdsvn = GWDShareViewNew(requireContext())
        gwdsvn.setCallback(WeakShareViewCallback(this))
        gwdsvn
    }

    /**
     * Dispatches a tapped menu entry to its screen or action and logs the matching events; a null
     * menu or any entry not listed falls into else and does nothing.
     */
    private class WeakFunctionAdapterCallback(fragment: AppCenterFragment) : IFunctionItemClick {

        private val weakReference = WeakReference(fragment)

        override fun onClickItemFunction(menu: Function.Menu?) {
            // Returns quietly if the fragment has already been collected.
            val fragment = weakReference.get() ?: return
            when (menu) {
                Function.Menu.History -> {
                    RouterManager.shared().startActivity(
                        fragment.requireActivity(),
                        GoRouter.getInstance().build("/history/product/list"), null
                    )
                    UMengUtil.getInstance(fragment.requireContext()).commit("700010")
                    UMengCodePush.pushEvent(fragment.requireContext(), Event.PERSON_APPCENTER_INTO_HISTORY)
                }
                Function.Menu.Follow -> {
                    // Follow and Worth start no activity; they ask the main service to switch its
                    // current page, and the is check skips the call when no such service is found.
                    var mainService = GoRouter.getInstance().getService(IMainService::class.java)
                    if (mainService is IMainService) {
                        mainService.setCurrentFollowPage()
                    }
                    UMengCodePush.pushEvent(fragment.requireContext(), Event.PERSON_APPCENTER_INTO_COLLECT)
                }
                Function.Menu.Worth -> {
                    var mainService = GoRouter.getInstance().getService(IMainService::class.java)
                    if (mainService is IMainService) {
                        mainService.setCurrentWorthPage()
                    }
                    UMengCodePush.pushEvent(fragment.requireContext(), Event.PERSON_APPCENTER_INTO_WORTH)
                }
                Function.Menu.Points -> {
                    // Points requires a login; if the user is logged out, the login result comes
                    // back under PointUINeedLoginRequestCode, and onActivityResult then opens the
                    // points UI.
                    if (fragment.userHasLogin()) {
                        RouterManager.shared().goPointsUI(fragment.requireActivity(), null)
                        UMengCodePush.pushEvent(fragment.requireContext(), Event.PERSON_APPCENTER_INTO_POINT)
                    } else {
                        RouterManager.shared()
                            .login(fragment.requireActivity(), PointUINeedLoginRequestCode, null)
                    }
                }
                Function.Menu.Setting -> {
                    PersonInfoActivity.startPersonInfoActivity(fragment.requireActivity())
                    UMengCodePush.pushEvent(fragment.requireContext(), Event.PERSON_APPCENTER_INTO_ACCOUNT_SETTING)
                }
                Function.Menu.Helper -> {
                    fragment.startActivity(
                        Intent(
                            fragment.requireContext(),
                            UseHelpActivity::class.java
                        )
                    )
                    UMengUtil.getInstance(fragment.requireContext()).commit("700012")
                    UMengCodePush.pushEvent(fragment.requireContext(), Event.PERSON_APPCENTER_INTO_HELP)
                }
                Function.Menu.Feedback -> {
                    fragment.startActivity(
                        Intent(
                            fragment.requireContext(),
                            FeedbackActivity::class.java
                        )
                    )
                    UMengUtil.getInstance(fragment.requireContext()).commit("700013")
                    UMengCodePush.pushEvent(fragment.requireContext(), Event.PERSON_APPCENTER_INTO_FEEDBACK)
                }
                Function.Menu.Grade -> {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse("market://details?id=" + fragment.requireActivity().packageName)
                        fragment.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }
                    UMengUtil.getInstance(fragment.requireContext()).commit("700014")
                    UMengCodePush.pushEvent(fragment.requireContext(), Event.PERSON_APPCENTER_INTO_GOOD_REPUTATION)
                }
                Function.Menu.OnLine -> {
                    WeChatManager.onlineService(fragment.requireActivity())
                    UMengCodePush.pushEvent(fragment.requireContext(), Event.PERSON_APPCENTER_INTO_ONLINE)
                }
                Function.Menu.Shared -> {
                    // First use here creates the share view and registers its weak callback.
                    fragment.gwdShareView.show()
                    UMengUtil.getInstance(fragment.requireContext()).commit("700015")
                    UMengCodePush.pushEvent(fragment.requireContext(), Event.PERSON_APPCENTER_INTO_SHARE)
                }
                else -> {}
            }
        }

    }

    /**
     * Handles taps on the header: the avatar, the points entry and the sign button.
     */
    private class WeakHeaderAdapterCallback(fragment: AppCenterFragment) :
        CenterHeaderImageAdapter.Callback {

        private val weakReference = WeakReference<AppCenterFragment>(fragment)

        override fun onClickHeaderImage() {
            val fragment = weakReference.get() ?: return
            // A tap by a logged-in user does nothing; otherwise login starts, and a successful
            // result reloads the data.
            if (!fragment.userHasLogin()) {
                RouterManager.shared().login(fragment.requireActivity(), LoginRequestCode, null)
            }
        }

        override fun onClickPersonPoint() {
            val fragment = weakReference.get() ?: return
            RouterManager.shared().goPointsUI(fragment.requireContext(), null)
        }

        override fun onClickSign() {
            // Sign-in goes through the view model; its outcome returns through pointSignLiveData
            // and signPointLiveData to the header.
            weakReference.get()?.viewModel?.sign()
            UMengCodePush.pushEvent(weakReference.get()?.requireContext(), Event.PERSON_APPCENTER_INTO_SIGN)
        }
    }

    private class WeakShareViewCallback(fragment: AppCenterFragment) : GWDShareViewNew.Callback {

        private val weakReference = WeakReference<AppCenterFragment>(fragment)

        /**
         * Shares the app to the chosen target using resource strings, then logs the action with
         * its channel name.
         */
        override fun shareActionDidSelected(action: ShareModel.ShareAction?) {
            val fragment = weakReference.get() ?: return
            when (action) {
                ShareModel.ShareAction.WeChat,
                ShareModel.ShareAction.Moments -> {
                    // WeChat and Moments share one call, and the action is passed on so the target
                    // can be told apart; the logo bitmap is decoded again on each share.
                    fragment.shareAppByWeChat(
                        action,
                        fragment.getString(R.string.share_app_title),
                        fragment.getString(R.string.share_app_subtitle),
                        fragment.getString(R.string.share_app_url),
                        BitmapFactory.decodeResource(fragment.resources, R.mipmap.share_app_logo)
                    )
                }
                ShareModel.ShareAction.QQ -> {
                    // The QQ link is built from the app's package name, and the logo is passed as
                    // a URL string rather than a bitmap.
                    fragment.shareByQQ(
                        fragment.getString(R.string.share_app_title),
                        "http://a.app.qq.com/o/simple.jsp?pkgname=" + fragment.requireActivity().packageName,
                        fragment.getString(R.string.share_app_logo_url),
                        fragment.getString(R.string.share_app_subtitle)
                    )
                }
                ShareModel.ShareAction.Weibo -> {
                    fragment.shareByWeiBo(fragment.getString(com.gallavan.app.R.string.shareAppToWeiboText))
                }
                else -> {}
            }
            // Runs after every action, including the ones that share nothing.
            UMengUtil.getInstance(fragment.requireContext()).param("type", "app")
                .param("channel", action!!.name).commit("900005")
        }
    }

    override fun createViewBinding(container: ViewGroup?): FragmentAppCenterBinding =
        FragmentAppCenterBinding.inflate(layoutInflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Keeps the existing view model when only the view is recreated, since the fragment and
        // its fields survive.
        if (this::viewModel.isInitialized.not()) {
            viewModel = ViewModelProvider(this).get(AppCenterViewModel::class.java)
        }

        viewBinding.recyclerView.closeDefaultAnimator()
        // The layout manager must be set before GWDDelegateAdapter is built, because that adapter
        // is constructed around it.
        val layoutManager = VirtualLayoutManager(requireContext())
        viewBinding.recyclerView.setLayoutManager(layoutManager)

        val delegateAdapter = GWDDelegateAdapter(layoutManager)
        viewBinding.recyclerView.adapter = delegateAdapter
        // The order in which adapters are added fixes the order on screen: header first, then
        // grid, then list.
        delegateAdapter.addAdapter(headerImageAdapter)
        delegateAdapter.addAdapter(grideFunctionAdapter)
        delegateAdapter.addAdapter(itemFunctionAdapter)


        viewBinding.ivSetting.setOnClickListener {
            startActivity(Intent(requireActivity(), AppSettingActivity::class.java))
        }
        viewBinding.ivScan.setOnClickListener {
            // The camera opens only if permission is granted, with request code 0; a refusal shows
            // a toast explaining why the permission is needed.
            PermissionUtil.shared.requestPermissionOfCamera(
                requireActivity(),
                object : PermissionUtil.OnPermissionCallback {
                    override fun onPermissionGetDone(success: Boolean) {
                        if (success) {
                            RouterManager.shared().startCamera(requireActivity(), 0, null)
                        } else {
                            GWDToast
                                .make(
                                    requireActivity(),
                                    0,
                                    -1,
                                    getString(R.string.gallavan_capture_permission_tips)
                                )
                                .show()
                        }
                    }
                })
        }
        // Observers are attached after the adapters are in place, so the first values emitted land
        // in adapters already shown.
        initViewModel()
    }

    /**
     * Moves the app bar down by the status bar height; for example, a height of 72 px gives a top
     * margin of 72 px, and setting the params again applies the change.
     */
    override fun marginTopHeight(statusBarHeight: Int) {
        super.marginTopHeight(statusBarHeight)
        viewBinding.appbar.apply {
            val layoutParams = viewBinding.appbar.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topMargin = statusBarHeight
            setLayoutParams(layoutParams)
        }
    }

    private fun initViewModel() {
        // Binding to viewLifecycleOwner removes these observers when the view is destroyed, so a
        // recreated view does not add duplicates.
        viewModel.personInfoLiveData.observe(viewLifecycleOwner) {
            headerImageAdapter.setData(it)
        }
        viewModel.grideFunctionLiveData.observe(viewLifecycleOwner) {
            grideFunctionAdapter.setDataSource(it)
        }
        viewModel.normalFunctionLiveData.observe(viewLifecycleOwner) {
            itemFunctionAdapter.setDataSource(it)
        }

        // 以下数据修改了单个栏位的数据
        viewModel.historyFunctionLiveData.observe(viewLifecycleOwner) {
            // Each of these four streams carries one entry, which updateItem swaps into the grid
            // in place of a full reload.
            grideFunctionAdapter.updateItem(it)
        }

        viewModel.followFunctionLiveData.observe(viewLifecycleOwner) {
            grideFunctionAdapter.updateItem(it)
        }
        viewModel.worthFunctionLiveData.observe(viewLifecycleOwner) {
            grideFunctionAdapter.updateItem(it)
        }
        viewModel.pointFunctionLiveData.observe(viewLifecycleOwner) {
            grideFunctionAdapter.updateItem(it)
        }

        // The signed flag and the points earned by signing both feed the header.
        viewModel.pointSignLiveData.observe(viewLifecycleOwner) {
            headerImageAdapter.setHasSigned(it)
        }
        viewModel.signPointLiveData.observe(viewLifecycleOwner) {
            headerImageAdapter.setSignPoint(it)
        }
    }

    /**
     * Data reloads on every resume, so returning from any screen refreshes counts; the scan icon
     * visibility is also checked again against the current config.
     */
    override fun onResume() {
        super.onResume()
        updateData()
        viewBinding.ivScan.visibility =
            if (ConfigManager.shared().canPersonCenterScanFunction()) View.VISIBLE else View.GONE
    }

    /**
     * Starts the three loads; their results arrive later through the observers set in
     * initViewModel.
     */
    private fun updateData() {
        viewModel.loadPersonState()
        viewModel.loadFunctions()
        viewModel.loadFunctionDatas()
    }

    /**
     * Results with any other request code, or without RESULT_OK, are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == LoginRequestCode && resultCode == Activity.RESULT_OK) {
            updateData()
        } else if (requestCode == PointUINeedLoginRequestCode && resultCode == Activity.RESULT_OK) {
            updateData()
            // 跳转到积分页面
            RouterManager.shared().goPointsUI(requireContext(), null)
        }
    }

}

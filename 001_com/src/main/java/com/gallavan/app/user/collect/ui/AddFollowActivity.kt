/*
 * Lets the user turn a product link into a followed product. The link can be typed in or taken
 * from a suggestion that the view model supplies. onCreate observes the suggestion LiveData and
 * sets up the input, clear and submit controls. Both submit and the suggestion click go through
 * loadProduct, which keeps the link so reloadNetData can repeat the request. On success the
 * product is tagged with scene "url" and handed to RouterManager.updateFollow. On failure a tip
 * appears and hides itself after 1.5 seconds through one cancellable job.
 */
package com.gallavan.app.user.collect.ui

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.chengfenmiao.common.util.StatusBarUtil
import com.gallavan.app.enty.Product
import com.gallavan.app.provider.IProductDetailProvider
import com.gallavan.app.provider.ProductInfoProvider
import com.gallavan.app.user.collect.vm.CollectViewModel
import com.gallavan.app.user.databinding.UserFollowActivityAddLayoutBinding
import com.gallavan.core.common.Event
import com.gallavan.core.common.UMengCodePush
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.router.RouterManager
import com.gallavan.core.ui.BaseActivity
import com.gallavan.core.ui.IGWDUIConfig
import com.gallavan.core.util.KeyboardUtil
import com.gallavan.core.util.UMengUtil
import com.gallavan.core.view.GWDToast
import com.wg.module_core.R
import com.dalrarix.router.GoRouter
import java.lang.ref.WeakReference
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AddFollowActivity : BaseActivity<UserFollowActivityAddLayoutBinding>() {

    /**
     * Pending job that hides the error tip. showErrorTip cancels it before starting a new one, so
     * an older timer cannot hide a newer message early.
     */
    private var showErrorTip: Job? = null

    private val collectViewModel by lazy {
        ViewModelProvider(this).get(CollectViewModel::class.java)
    }
    /**
     * Last link passed to loadProduct, kept so reloadNetData retries the same link. It stays null
     * until the first load.
     */
    private var word: String? = null

    override fun createViewBinding(): UserFollowActivityAddLayoutBinding {
        return UserFollowActivityAddLayoutBinding.inflate(layoutInflater)
    }

    override fun marginTopHeight(statusBarHeight: Int) {
        super.marginTopHeight(statusBarHeight)
        // The status bar is transparent over the screen (StatusBarUtil.isDarkFont): the content starts below it.
        val root = viewBinding.root
        root.setPadding(root.paddingLeft, root.paddingTop + statusBarHeight, root.paddingRight, root.paddingBottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.isDarkFont(this, true)

        // A null or empty suggestion hides the demo text. Otherwise the demo text shows the
        // suggestion after a prefix, and that value is what the demo click and an empty submit
        // send.
        collectViewModel.addFollowDefaultUrlLiveData.observe(this) {
            if (TextUtils.isEmpty(it)) {
                viewBinding.demo.visibility = View.GONE
            } else {
                viewBinding.demo.visibility = View.VISIBLE
                viewBinding.demo.text = "试试: $it"
            }
        }
        collectViewModel.loadAddFollowDefaultUrl()

        // The watcher only shows the clear button while the field holds text, and it hides the
        // button once the field is empty.
        viewBinding.edit.addTextChangedListener(WeakTextWatcher(this))
        viewBinding.tvClearText.setOnClickListener { viewBinding.edit.text = null }
        viewBinding.submit.setOnClickListener {
            // Fall back to the suggested link when nothing was typed
            val word = viewBinding.edit.text.toString().let { input ->
                if (TextUtils.isEmpty(input)) {
                    collectViewModel.addFollowDefaultUrlLiveData.value
                } else {
                    input
                }
            }
            // Reached when both the field and the suggestion are empty, for example before
            // loadAddFollowDefaultUrl has produced a value.
            if (TextUtils.isEmpty(word)) {
                showErrorTip("请输入商品链接")
                return@setOnClickListener
            }
            UMengUtil.getInstance(this).commit("1000025")

            loadProduct(word)
        }
        viewBinding.demo.setOnClickListener {
            UMengUtil.getInstance(this).commit("1000025")
            loadProduct(collectViewModel.addFollowDefaultUrlLiveData.value)
        }
    }

    private fun loadProduct(word: String?) {
        this.word = word
        KeyboardUtil.hideSoftInput(this)
        // The provider is looked up on every call. If GoRouter returns null, the ?. skips the
        // request and the user gets no tip.
        GoRouter.getInstance().getService(IProductDetailProvider::class.java)?.requestProductInfo(
            javaClass.simpleName,
            word,
            null,
            "url",
            false,
            { it, _ ->
                it.scene = "url"
                UMengCodePush.pushEvent(this@AddFollowActivity, Event.COLLECT_ADD_SINGLE_CLICK_SUBMIT)
                RouterManager.shared().updateFollow(this@AddFollowActivity, it, null, "addBySelf", 1, null)
            },
            { e, _ ->
                if (ExceptionManager.isNetErr(e)) {
                    showErrorTip(getString(R.string.gwd_tip_error_net))
                } else {
                    showErrorTip("找不到相关商品")
                }
            })
    }

    override fun reloadNetData(tag: String?) {
        super.reloadNetData(tag)
        loadProduct(word)
    }

    override fun getType(): IGWDUIConfig.UIType {
        return IGWDUIConfig.UIType.Collect
    }

    override fun onDestroy() {
        super.onDestroy()
        ProductInfoProvider.clearNet()
        // The hide timer is cancelled here along with the provider's network cleanup.
        showErrorTip?.cancel()
    }

    private fun showErrorTip(tip: String?) {
        showErrorTip?.cancel()
        viewBinding.tvErrorTip.visibility = View.VISIBLE
        viewBinding.tvErrorTip.text = tip
        // The job runs on Main because it changes view visibility. Being in lifecycleScope, it is
        // also dropped when the activity is destroyed.
        showErrorTip = lifecycleScope.launch(Dispatchers.Main) {
            delay(1500L)
            viewBinding.tvErrorTip.visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request code 1 is handled. The toast appears only when the
        // returned product has isCollected set.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            val product =
                data?.getParcelableExtra<Product>("PRODUCT")
            product?.let {
                if (it.isCollected) GWDToast.make(this, 0, -1, "降价提醒设置成功").show()
            }
        }
    }

    /**
     * A nested, non-inner class holds no implicit reference to the activity. Through the
     * WeakReference, the EditText's listener does not keep a destroyed activity reachable.
     */
    private class WeakTextWatcher(activity: AddFollowActivity) : TextWatcher {

        private val weakReference = WeakReference(activity)

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            val activity = weakReference.get()
            // Once the activity has been collected, text changes are ignored.
            if (activity != null) {
                val word = activity.viewBinding.edit.text.toString()
                activity.viewBinding.tvClearText.visibility =
                    if (TextUtils.isEmpty(word)) View.GONE else View.VISIBLE
            }
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }
    }
}

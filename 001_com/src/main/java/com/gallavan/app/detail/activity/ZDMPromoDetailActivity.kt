/*
 * Shows a promotion detail screen built from a ZDMPromo that arrives either as a Parcelable extra
 * or, when a "dp_id" extra is present, from ProductViewModel's LiveData, which replaces the
 * current promo when it delivers. setData pushes the current promo into both list adapters and
 * switches the state page between empty and hidden. loadIntentData must register the info,
 * append-content and divider adapters with the base class before it decides what to show. The buy
 * button and openPromo links inside the content both end in BuyManager.transformUrl, and the share
 * sheet builds Weibo, WeChat or QQ shares from the promo at the moment an action is chosen.
 */
package com.gallavan.app.detail.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.chengfenmiao.common.util.StatusBarUtil
import com.gallavan.app.detail.R
import com.gallavan.app.detail.activity.vm.ProductViewModel
import com.gallavan.app.detail.databinding.DetailActivityZdmPromoDetailLayoutBinding
import com.gallavan.app.detail.manager.BuyManager
import com.gallavan.app.enty.ZDMProduct
import com.gallavan.app.enty.ZDMPromo
import com.gallavan.core.model.ShareModel
import com.gallavan.core.util.GWDHelper
import com.gallavan.core.view.GWDDividerDelegateAdapter
import com.gallavan.core.view.GWDShareViewNew
import com.gallavan.core.view.StatePageView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import java.lang.ref.WeakReference
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ZDMPromoDetailActivity: ProductDetailBaseActivity<DetailActivityZdmPromoDetailLayoutBinding>() {

    private var zdmPromo: ZDMPromo? = null
    private val infoAdapter by lazy {
        val adapter = ZDMPromoInfoAdapter()
        adapter
    }
    private val appendContentAdapter by lazy {
        val adapter = AppendContentAdapter()
        // Web content reports JS strings through this callback; only strings that match the
        // openPromo prefix lead to a purchase, and all others are ignored.
        adapter.callback = object : AppendContentAdapter.Callback {
            override fun onClickWebViewJs(js: String?) {
                js?.takeIf { it.isNotEmpty() }?.let {
                    // 处理 openPromo 链接，url 为购买地址，p 为来源
                    lifecycleScope.launch(Dispatchers.Main) {
                        if (Pattern.compile("^gallavan://app.gallavan.com/openPromo").matcher(it).find()) {
                            val uri = Uri.parse(it)
                            val url = uri.getQueryParameter("url")
                            // The "p" parameter takes priority; for example, "...openPromo?url=X"
                            // with no "p" falls back to the adapter's promo "from" value.
                            var from = uri.getQueryParameter("p")
                            if (from.isNullOrEmpty()) {
                                from = adapter.zdmPromo?.from
                            }
                            // Nothing happens when the link has no url or an empty one.
                            url?.takeIf { it.isNotEmpty() }?.let {
                                val productId = adapter.zdmPromo?.id
                                val product = null
                                val marketId = adapter.zdmPromo?.market?.id
                                BuyManager.transformUrl(this@ZDMPromoDetailActivity, productId, url, from, product, marketId)
                            }

                        }
                    }
                }
            }

        }
        adapter
    }
    /**
     * Lazy, so the share view is only built on the first share tap; its callback holds the
     * activity weakly rather than as a strong reference.
     */
    private val gwdShareView by lazy {
        val gwdShareView = GWDShareViewNew(this)
        gwdShareView.setCallback(ShareCallback(this))
        gwdShareView
    }

    private val viewModel by lazy { ViewModelProvider(this)[ProductViewModel::class.java] }

    override fun marginTopHeight(height: Int) {
        super.marginTopHeight(height)
        // The app bar's top margin is set to the height the base class passes in, and the params
        // are assigned back so the new margin is applied.
        val layoutParams = viewBinding.appBar.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.topMargin = height
        viewBinding.appBar.layoutParams = layoutParams
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.isDarkFont(this, true)

        viewBinding.statePageView.interceptorClick()
        viewBinding.statePageView.emptyPage.imageView.setImageResource(R.mipmap.detail_url_empty_icon)
        viewBinding.statePageView.emptyPage.text1.text = "抱歉～未找到该商品价格信息"
        // Retry from the error page shows loading and then reruns loadIntentData with the same
        // intent.
        viewBinding.statePageView.errorPage.setOnClickListener {
            viewBinding.statePageView.show(StatePageView.State.loading)
            loadIntentData(intent)
        }

        // Each fetched result replaces the promo from the extras; a null result makes setData show
        // the empty page.
        viewModel.zdmPromoDetailLiveData.observe(this) {
            zdmPromo = it
            setData()
        }

        viewBinding.tvBuy.setOnClickListener {
            buyProduct()
        }

        viewBinding.tvShare.setOnClickListener {
            onShareButtonClick()
        }

    }

    override fun onShareButtonClick() {
        gwdShareView.show()
    }

    override fun buyProduct() {
        val productId = zdmPromo?.id
        // The union link wins whenever it is non-empty; the plain url is used when it is null
        // or empty.
        var buyUrl = zdmPromo?.unionUrl?.takeIf { it.isNotEmpty() } ?: zdmPromo?.url
        val from = zdmPromo?.from
        // No product object is passed for a promo purchase.
        val product = null
        val marketId = zdmPromo?.market?.id
        BuyManager.transformUrl(this, productId, buyUrl, from, product, marketId)
    }

    override fun loadIntentData(intent: Intent?) {
        super.loadIntentData(intent)
        // From API 33 the class-typed overload is used; older versions use the generic form.
        zdmPromo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent?.getParcelableExtra("zdm_promo_item", ZDMPromo::class.java)
        } else {
            intent?.getParcelableExtra<ZDMPromo>("zdm_promo_item")
        }
        val id = intent?.getStringExtra("dp_id")
        // A fetch is started only for a non-empty id, and the parcelled promo, if any, is shown
        // until the result arrives.
        if (!id.isNullOrEmpty()) {
            viewModel.requestZDMPromoOfId(id)
        }

        addDelegateAdapter(infoAdapter)
        addDelegateAdapter(appendContentAdapter)
        this.addDelegateAdapter(GWDDividerDelegateAdapter(this.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_16)))

        // The empty page is shown here only when both sources are absent; with an empty "dp_id"
        // and no parcel, id is non-null, so setData runs and shows the empty page because the
        // promo is null.
        if (id == null && zdmPromo == null) {
            viewBinding.statePageView.show(StatePageView.State.empty)
            return
        }

        setData()
    }

    private fun setData() {
        // Both adapters get the promo before the null check, so a null promo also clears what they
        // hold.
        infoAdapter.zdmPromo = zdmPromo
        appendContentAdapter.zdmPromo = zdmPromo

        if (zdmPromo == null) {
            viewBinding.statePageView.show(StatePageView.State.empty)
            return
        }

        viewBinding.statePageView.hide()
    }

    override fun getRecyclerView(): RecyclerView {
        return viewBinding.recyclerView
    }

    override fun getSmartRefreshLayout(): SmartRefreshLayout {
        return viewBinding.smartRefreshLayout
    }

    override fun getMenuOfActionBar(): View {
        return viewBinding.menuIcon
    }

    override fun getProductViewModel(): ProductViewModel {
        return viewModel
    }

    override fun createViewBinding(): DetailActivityZdmPromoDetailLayoutBinding {
        return DetailActivityZdmPromoDetailLayoutBinding.inflate(layoutInflater)
    }

    private class ShareCallback(activity: ZDMPromoDetailActivity): GWDShareViewNew.Callback {

        private val weakReference = WeakReference(activity)
        override fun shareActionDidSelected(actionType: ShareModel.ShareAction?) {
            // The share is skipped if the activity has been collected or no promo is loaded yet.
            val activity = weakReference.get() ?: return
            val fromPromo = activity.zdmPromo ?: return

            when (actionType) {
                ShareModel.ShareAction.Weibo -> {
                    activity.shareByWeiBo(
                        fromPromo.title,
                        fromPromo.shareUrl,
                        fromPromo.imageUrl,
                        this.toShareSubDesc()
                    )
                }
                // Both WeChat actions share the same content; WeChat goes to a chat session and
                // Moments goes to the timeline.
                ShareModel.ShareAction.WeChat, ShareModel.ShareAction.Moments ->
                    activity.shareByWeChart(
                        fromPromo.title,
                        fromPromo.shareUrl,
                        fromPromo.imageUrl,
                        this.toShareSubDesc(),
                        if (actionType == ShareModel.ShareAction.WeChat) {
                            SendMessageToWX.Req.WXSceneSession
                        } else {
                            SendMessageToWX.Req.WXSceneTimeline
                        }
                    )
                ShareModel.ShareAction.QQ -> {
                    activity.shareByQQ(
                        fromPromo.title,
                        fromPromo.shareUrl,
                        fromPromo.imageUrl,
                        this.toShareSubDesc())
                }
                else -> {}
            }
        }
        /**
         * Builds the share subtitle from the base class's product, not from the promo, and returns
         * "" when there is no activity or no product.
         */
        private fun toShareSubDesc(): String {
            val activity = weakReference.get() ?: return ""
            if (activity.product == null) { return "" }

            // 原价
            var desc: String? = if (activity.product?.originalPrice != null && (activity.product?.originalPrice
                    ?: 0.0) > 0.0
            ) {
                String.format("当前价格%s", GWDHelper.getPrice(activity.product?.siteId, activity.product?.originalPrice))
            } else ""

            // A coupon price, when present, replaces the original-price text.
            activity.product?.afterCouponPrice?.let {
                desc = String.format("券后价%s", GWDHelper.getPrice(activity.product?.siteId, it))
            }

            // For a ZDMProduct, a non-empty priceInfo overrides both price texts, so the order of
            // precedence is priceInfo, then coupon price, then original price.
            if (activity.product is ZDMProduct) {
                activity.product?.let {
                    val info = (it as ZDMProduct).priceInfo
                    if (!TextUtils.isEmpty(info)) {
                        desc = info
                    }
                }
            }
            return desc ?: ""
        }
    }
}

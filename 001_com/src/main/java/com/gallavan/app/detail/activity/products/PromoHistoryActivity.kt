/*
 * Shows a product's promotion history, taken from the Parcelable intent extra "PRODUCT", as a
 * newest-first list. onCreate shows the loading state page first and then reads the extra. A
 * missing product ends on the empty page, and the list is never set up. Otherwise the RecyclerView
 * gets its layout manager and adapter before initData runs. initData drops hidden entries, sorts
 * the rest and hands them to the adapter, or shows the empty page when none remain.
 */
package com.gallavan.app.detail.activity.products

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.chengfenmiao.common.util.StatusBarUtil
import com.gallavan.app.detail.adapter.PromoHistoryAdapter
import com.gallavan.app.detail.databinding.DetailActivityPromoHistoriesBinding
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.PromoHistory
import com.gallavan.core.ui.BaseActivity
import com.gallavan.core.view.StatePageView
import com.wg.module_core.R
import java.util.Collections

class PromoHistoryActivity: BaseActivity<DetailActivityPromoHistoriesBinding>() {

    private var product: Product? = null
    private val adapter by lazy { PromoHistoryAdapter() }

    override fun createViewBinding(): DetailActivityPromoHistoriesBinding {
        return DetailActivityPromoHistoriesBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.isDarkFont(this, true)

        viewBinding.statePageView.isPageWhite()
        viewBinding.statePageView.isPageWhiteLoading()
        viewBinding.statePageView.show(StatePageView.State.loading)
        viewBinding.statePageView.emptyPage.imageView.setImageResource(R.mipmap.empty_icon)
        viewBinding.statePageView.emptyPage.text1.text = "近180天暂无促销优惠信息~"

        viewBinding.recyclerView.closeDefaultAnimator()

        // On API 33 and higher the typed getParcelableExtra overload is used. Older releases only
        // have the untyped form, which infers Product from the assignment.
        product = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("PRODUCT", Product::class.java)
        } else {
            intent.getParcelableExtra("PRODUCT")
        }
        if (product == null) {
            viewBinding.statePageView.show(StatePageView.State.empty)
            return
        } else {
            viewBinding.statePageView.hide()
        }

        viewBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        viewBinding.recyclerView.adapter = adapter

        initData()
    }

    override fun marginTopHeight(statusBarHeight: Int) {
        super.marginTopHeight(statusBarHeight)
        // The layout params are assigned back so the new top margin is applied. That margin is the
        // status bar height, which pushes the title bar below the status bar.
        viewBinding.titleBar.layoutParams = (viewBinding.titleBar.layoutParams as ConstraintLayout.LayoutParams).apply {
            topMargin = statusBarHeight
        }
    }

    private fun initData() {
        product?.apply {
            val promoHistories = mutableListOf<PromoHistory>()

            // An entry is kept when isHide is null or false, so only an explicit true hides it. A
            // null list from getPromoHistories leaves promoHistories empty.
            getPromoHistories()?.forEach {
                if (it.isHide == null) {
                    promoHistories.add(it)
                } else if (!it.isHide) {
                    promoHistories.add(it)
                }
            }

            // Both a null list and an all-hidden list end here. The recycler is hidden and the
            // empty page shows the 180-day message.
            if (promoHistories.isNullOrEmpty()) {
                viewBinding.recyclerView.visibility = View.GONE
                viewBinding.statePageView.show(StatePageView.State.empty)
                return
            }

            // Newest first
            Collections.sort(promoHistories) { p0, p1 ->
                val value = (p0?.time!! - p1?.time!!)
                // Only the sign of the difference is used, which gives descending order. For
                // example, times 200 and 100 give value 100, so the 200 entry sorts first. A null
                // time throws at the !! operator.
                if (value > 0) {
                    -1
                } else if (value < 0) {
                    1
                } else {
                    0
                }
            }

            viewBinding.recyclerView.visibility = View.VISIBLE
            adapter.setPromos(promoHistories)
        }
    }
}

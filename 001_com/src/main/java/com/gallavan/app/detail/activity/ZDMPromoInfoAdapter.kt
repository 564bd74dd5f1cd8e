/*
 * Shows one card for a ZDMPromo in a vlayout delegate list: an image pager with a page counter, an
 * optional price line and a title. Assigning zdmPromo refreshes the list. getItemCount then
 * decides whether the card appears, and onBindViewHolder hands the holder to bindView. bindView
 * reads the current promo back through a weak reference to the adapter. The holder remembers its
 * last page-change listener, so a rebind replaces it instead of stacking listeners on the same
 * ViewPager.
 */
package com.gallavan.app.detail.activity

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.vlayout.LayoutHelper
import com.gallavan.app.detail.R
import com.gallavan.app.detail.activity.adapter.ImageViewPagerAdapter
import com.gallavan.app.detail.databinding.DetailAdapterZdmInfoWithPromoBinding
import com.gallavan.app.enty.ZDMPromo
import com.gallavan.core.util.DarkModeUtils
import com.gallavan.core.util.DetailViewBindingUtil
import com.gallavan.core.view.vlayout.GWDDelegateAdapter
import com.gallavan.core.view.vlayout.WGLinearLayoutHelper
import java.lang.ref.WeakReference

internal class ZDMPromoInfoAdapter: GWDDelegateAdapter.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Any assignment refreshes the whole list, including null or the same value, so the item count
     * and binding follow the new promo.
     */
    var zdmPromo: ZDMPromo? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.detail_adapter_zdm_info_with_promo, parent, false)
        return InfoViewHolder(this, view)
    }

    /**
     * Gives at most one row. A null promo, or a null or empty appendContent, hides the card,
     * although bindView never reads appendContent.
     */
    override fun getItemCount(): Int {
        if (zdmPromo == null) return 0
        if (TextUtils.isEmpty(zdmPromo?.appendContent)) return 0
        return 1
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return WGLinearLayoutHelper()
    }

    /**
     * A holder of any other type is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ZDMPromoInfoAdapter.InfoViewHolder) {
            holder.bindView()
        }
    }

    inner class InfoViewHolder(adapter: ZDMPromoInfoAdapter, itemView: View): RecyclerView.ViewHolder(itemView) {
        /**
         * bindView stops before touching data once this reference has been cleared.
         */
        private val weakReference = WeakReference(adapter)
        private val viewBinding = DetailAdapterZdmInfoWithPromoBinding.bind(itemView)
        /**
         * Kept between binds so the next bind can detach it before attaching a new one.
         */
        private var pageChangeListener: ViewPager.OnPageChangeListener? = null


        fun bindView() {
            // Styling runs before the data checks, so the card follows the current theme even if
            // the promo is gone. Dark mode hides the shadow and uses the 12 dimension for both
            // side margins. Light mode shows the shadow with the 9 dimension. The params are
            // assigned back so the new margins take effect.
            if (DarkModeUtils.isDarkMode(viewBinding.root.context)) {
                viewBinding.shadowLayout.setShadowHidden(true)
                val layoutParams = viewBinding.shadowLayout.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.leftMargin = viewBinding.root.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12)
                layoutParams.rightMargin = viewBinding.root.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12)
                viewBinding.shadowLayout.layoutParams = layoutParams
            } else {
                viewBinding.shadowLayout.setShadowHidden(false)
                val layoutParams = viewBinding.shadowLayout.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.leftMargin = viewBinding.root.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_9)
                layoutParams.rightMargin = viewBinding.root.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_9)
                viewBinding.shadowLayout.layoutParams = layoutParams
            }
            val adapter = weakReference.get() ?: return
            val zdmPromo = adapter.zdmPromo ?: return
            val viewPager = viewBinding.viewPager
            val imageAdapter = ImageViewPagerAdapter(viewBinding.root.context)
            // When imageUrls is null or empty, the pager gets a one-element list holding imageUrl.
            // For example, imageUrls = [] with imageUrl = "a" gives a single page.
            imageAdapter.setDataSources(if (zdmPromo.imageUrls.isNullOrEmpty()) arrayListOf(zdmPromo.imageUrl) else zdmPromo.imageUrls)
            imageAdapter.setCallback {

            }
            // The counter is hidden for zero or one page and shown from two pages up.
            viewBinding.imageViewPagerCount.visibility = if (imageAdapter.getCount() < 2) View.GONE else View.VISIBLE
            viewPager.adapter = imageAdapter
            // The initial label counts pages from one: three images on the first page read "1/3".
            viewBinding.imageViewPagerCount.text = "${viewBinding.viewPager.currentItem + 1}/${viewBinding.viewPager.adapter?.count ?: 1}"
            // Without this removal, every rebind of a recycled holder would add another listener
            // to the same pager.
            pageChangeListener?.let { viewBinding.viewPager.removeOnPageChangeListener(it) }
            pageChangeListener = object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    // The label is rebuilt from the pager's currentItem on each selection.
                    // Selecting the third of four pages shows "3/4".
                    viewBinding.imageViewPagerCount.text = "${viewBinding.viewPager.currentItem + 1}/${viewBinding.viewPager.adapter?.count ?: 0}"
                }

                override fun onPageScrollStateChanged(state: Int) {
                }

            }.also { viewBinding.viewPager.addOnPageChangeListener(it) }
            // The price line collapses when pinfo is null or empty. The text is assigned either
            // way.
            viewBinding.tvPriceInfo.visibility = if (TextUtils.isEmpty(zdmPromo.pinfo)) View.GONE else View.VISIBLE
            viewBinding.tvPriceInfo.text = zdmPromo.pinfo
            // The title comes from a shared helper that receives the whole promo.
            DetailViewBindingUtil.setDetailProductTitle(viewBinding.tvTitle, zdmPromo)
        }
    }
}

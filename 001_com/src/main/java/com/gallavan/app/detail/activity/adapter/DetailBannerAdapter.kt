/*
 * Shows the first banner of a list as one clickable image row in a vlayout delegate list and
 * reports clicks through Callback. Assigning banners refreshes the list, and getItemCount yields
 * one row for any non-empty list. Binding loads that banner's image through ImageUtil. The click
 * handler looks up the adapter's callback at click time, not at bind time.
 */
package com.gallavan.app.detail.activity.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.gallavan.app.detail.R
import com.gallavan.app.detail.databinding.DetailAdapterBannerOneLayoutBinding
import com.gallavan.core.model.Banner
import com.gallavan.core.util.images.ImageUtil
import com.gallavan.core.view.vlayout.GWDDelegateAdapter
import com.gallavan.core.view.vlayout.WGLinearLayoutHelper
import java.lang.ref.WeakReference

class DetailBannerAdapter: GWDDelegateAdapter.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Only index 0 is ever displayed; later entries are kept but unused here.
     */
    var banners: ArrayList<Banner>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Read when the image is clicked, so it can be set or replaced after binding.
     */
    var callback: Callback? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.detail_adapter_banner_one_layout, parent, false)
        return OnlyOneBannerViewHolder(this, view)
    }

    /**
     * A null or empty list hides the row. A list of any longer length still gives exactly one row.
     */
    override fun getItemCount(): Int {
        if (banners.isNullOrEmpty()) return 0
        return 1
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return WGLinearLayoutHelper()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is OnlyOneBannerViewHolder) {
            holder.bindView()
        }
    }


    private class OnlyOneBannerViewHolder(adapter: DetailBannerAdapter, itemView: View): RecyclerView.ViewHolder(itemView) {
        /**
         * Once this reference is cleared, both binding and clicks do nothing.
         */
        private val weakReference = WeakReference(adapter)
        private val viewBinding = DetailAdapterBannerOneLayoutBinding.bind(itemView)

        fun bindView() {
            val adapter = weakReference.get() ?: return
            val banners = adapter.banners ?: return
            val banner = banners[0] ?: return
            ImageUtil.shared().load(viewBinding.image, banner.image)
            viewBinding.image.setOnClickListener {
                // The adapter and callback are fetched again on each click, so a callback set
                // after binding still receives the banner, and a null callback drops the click.
                weakReference.get()?.callback?.onClickItemBanner(banner)
            }
        }
    }

    interface Callback {
        fun onClickItemBanner(banner: Banner)
    }

}

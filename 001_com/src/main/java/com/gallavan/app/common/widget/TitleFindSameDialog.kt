/*
 * Shows a full-screen dialog with a 3-column grid of places to search for a given title. The first
 * cell is a fixed entry, and the other cells come from CopyTitleManager. Calling show(title) opens
 * the dialog, which runs onCreate on the first show to set the bound layout and attach the
 * adapter. It then sets the title and the site list, and assigning the list refreshes the grid. A
 * tap on a cell goes from its view holder, through a weak reference, to the adapter's callback.
 * The bridge object built in init passes that on to this dialog's callback. Tapping the blank view
 * or the close icon dismisses the dialog, and the help label reports onClickHelp.
 */
package com.gallavan.app.common.widget

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gallavan.app.R
import com.gallavan.app.databinding.DialogTitleFindSameBinding
import com.gallavan.app.databinding.TitleFindSameSiteLayoutBinding
import com.gallavan.core.model.BuySiteData
import com.gallavan.core.model.CopyTitleManager
import com.gallavan.core.util.images.ImageUtil
import com.wg.module_core.R as CoreR
import java.lang.ref.WeakReference

class TitleFindSameDialog(context: Context) : Dialog(context, CoreR.style.gallavan_dialog_style) {
    interface Callback {
        fun onClickGallaVan()
        fun onClickSite(site: BuySiteData)
        fun onClickHelp()
    }

    var callback: Callback? = null

    /**
     * The binding is inflated lazily, on first access. That happens in onCreate through
     * setContentView, and every later use reuses the same instance.
     */
    private val viewBinding: DialogTitleFindSameBinding by lazy { DialogTitleFindSameBinding.inflate(layoutInflater) }

    private val siteAdapter: SiteAdapter

    /**
     * The bridge reads this dialog's callback only when a click happens, so a callback assigned
     * after construction still receives the site and fixed-entry taps.
     */
    init {
        val adapter = SiteAdapter()
        adapter.callback = object : SiteAdapter.Callback {
            override fun onClickGallaVan() {
                callback?.onClickGallaVan()
            }

            override fun onClickSite(site: BuySiteData) {
                callback?.onClickSite(site)
            }

        }
        siteAdapter = adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dialog = this
        setContentView(viewBinding.root)

        // 设置 Dialog 的宽度和高度
        val window = window
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }

        viewBinding.blankView.setOnClickListener { dialog.dismiss() }
        // An empty listener makes the container clickable, so touches on it are consumed rather
        // than handled by views beneath it.
        viewBinding.container.setOnClickListener {}
        viewBinding.ivClose.setOnClickListener { dialog.dismiss() }

        viewBinding.recyclerView.layoutManager = GridLayoutManager(context, 3)
        viewBinding.recyclerView.adapter = siteAdapter

        // The two-argument fromHtml exists from API 24 (N). Older devices fall back to the
        // one-argument form, and both produce the underlined label.
        viewBinding.tvHelper.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            (Html.fromHtml("<u>使用帮助</u>", Html.FROM_HTML_MODE_COMPACT))
        } else {
            Html.fromHtml("<u>使用帮助</u>")
        }
        viewBinding.tvHelper.setOnClickListener {
            callback?.onClickHelp()
        }
    }

    fun show(title : String?) {
        // show() comes first so that, on the first display, onCreate has already run and attached
        // siteAdapter before the list is assigned. A null list from the manager still leaves the
        // fixed first cell.
        show()
        viewBinding.tvTitle.text = title
        val buySitePrices = CopyTitleManager.getCopyTitleData()
        siteAdapter.list = buySitePrices
    }

    private class SiteAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        interface Callback {
            fun onClickGallaVan()
            fun onClickSite(site: BuySiteData)
        }

        var callback: Callback? = null

        /**
         * Replacing the list triggers a full notifyDataSetChanged. Mutating the same ArrayList in
         * place does not refresh the grid.
         */
        var list: ArrayList<BuySiteData>? = null
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        private val GWD = 1
        private val SITE = 2

        override fun getItemViewType(position: Int): Int {
            // Position 0 is always the fixed entry, and every later position is a site.
            if (position == 0) {
                return GWD
            }
            return SITE
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Both view types inflate the same cell layout and differ only in which holder binds
            // them.
            return if (viewType == SITE) {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.title_find_same_site_layout, parent, false)
                SiteViewHolder(this, itemView)
            } else {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.title_find_same_site_layout, parent, false)
                GallaVanViewHolder(this, itemView)
            }
        }

        override fun getItemCount(): Int {
            // One extra slot is added for the fixed first cell. For example, a list of 4 sites
            // gives 5 items, and adapter positions 1 to 4 map to list indices 0 to 3.
            return (list?.size ?: 0) + 1
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is GallaVanViewHolder) {
                holder.bindView()
            } else if (holder is SiteViewHolder) {
                // Subtracting 1 undoes the offset that the fixed first cell adds.
                holder.bindView(position - 1)
            }
        }

        private class GallaVanViewHolder(adapter: SiteAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * The holder keeps only a weak reference to the adapter. If the adapter has been
             * collected, the click finds no callback and does nothing.
             */
            private val weakReference = WeakReference(adapter)
            private val viewBinding = TitleFindSameSiteLayoutBinding.bind(itemView)

            fun bindView() {
                viewBinding.tvTitle.text = "搜购物党"
                viewBinding.ivImage.setImageResource(R.mipmap.title_find_same_gallavan_icon)
                viewBinding.root.setOnClickListener {
                    weakReference.get()?.callback?.onClickGallaVan()
                }
            }
        }

        private class SiteViewHolder(adapter: SiteAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val weakReference = WeakReference(adapter)
            private val viewBinding = TitleFindSameSiteLayoutBinding.bind(itemView)

            fun bindView(position: Int) {
                val adapter = weakReference.get()
                val data = adapter?.list?.let { it[position] }
                // If the adapter is gone or its list is null, binding returns without touching the
                // views.
                if (data == null) {
                    return
                }
                // Five fixed siteId values get a bundled icon and a fixed label. Any other id
                // loads iconUrl and builds the label by putting 搜 before siteName, so a site named
                // X shows 搜X.
                when (data.siteId) {
                    3 -> {
                        viewBinding.ivImage.setImageResource(R.mipmap.title_find_same_dialog_site_jd)
                        viewBinding.tvTitle.text = "搜京东"
                    }
                    35 -> {
                        viewBinding.ivImage.setImageResource(R.mipmap.title_find_same_dialog_site_dy)
                        viewBinding.tvTitle.text = "搜抖音商城"
                    }
                    15 -> {
                        viewBinding.ivImage.setImageResource(R.mipmap.title_find_same_dialog_site_xhs)
                        viewBinding.tvTitle.text = "搜小红书"
                    }
                    370 -> {
                        viewBinding.ivImage.setImageResource(R.mipmap.title_find_same_dialog_site_pdd)
                        viewBinding.tvTitle.text = "搜拼多多"
                    }
                    123 -> {
                        viewBinding.ivImage.setImageResource(R.mipmap.title_find_same_dialog_site_taobao)
                        viewBinding.tvTitle.text = "搜淘宝"
                    }
                    else -> {
                        ImageUtil.shared().load(viewBinding.ivImage, data.iconUrl)
                        viewBinding.tvTitle.text = "搜${data.siteName}"
                    }
                }
                viewBinding.ivImage.tag = data.siteId
                // The listener captures this bind's data, so rebinding the holder to another
                // position replaces it with the new site.
                viewBinding.root.setOnClickListener {
                    weakReference.get()?.callback?.onClickSite(data)
                }
            }
        }
    }
}

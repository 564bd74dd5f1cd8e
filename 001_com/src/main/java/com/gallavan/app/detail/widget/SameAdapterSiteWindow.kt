/*
 * Full-window overlay, added straight to the activity's decor view, that lists a filter's
 * sub-items in a three-column grid below a caller-given offset. show() attaches the view, pushes
 * the dimmed background down by the offset and hands the FilterItem to SiteAdapter. Tapping a grid
 * item toggles it through the filter, records selectSiteFilter and dismisses the overlay.
 * dismiss() detaches the view and reports selectSiteFilter, together with the type passed to
 * show(), to callback.onDismiss. The isShowing flag makes repeated show() or dismiss() calls
 * no-ops, and the adapter and view holders reach back to their owners through weak references.
 */
package com.gallavan.app.detail.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gallavan.app.detail.R
import com.gallavan.app.detail.databinding.DetailSiteWindowItemSiteLayoutBinding
import com.gallavan.core.model.FilterItem
import com.gallavan.core.view.decorations.GridItemDecoration
import java.lang.ref.WeakReference

class SameAdapterSiteWindow(context: Context): ConstraintLayout(context) {
    private val TAG = "com.gallavan.app.detail.widget.SameAdapterSiteWindow"

    interface Callback{
        fun onDismiss(site: FilterItem?, type: Int)
    }

    /**
     * Echoed back unchanged in onDismiss. It holds whatever value was passed to show(), such as
     * TYPE_OF_SAME or TYPE_OF_SIMILAR.
     */
    private var type = TYPE_OF_SAME
    /**
     * 标记是否在显示
     */
    private var isShowing: Boolean = false
    private val viewBackground: View
    private val recyclerView: RecyclerView
    /**
     * Site reported on dismiss. It is set in show() from the filter, by binding a checked row, and
     * by a tap, which sets it to null when the row is unchecked.
     */
    private var selectSiteFilter: FilterItem? = null
    private val adapter: SiteAdapter by lazy { SiteAdapter(this) }
    var callback: Callback? = null

    init {
        viewBackground = View(context)
        viewBackground.id = R.id.detail_site_window_background
        viewBackground.setBackgroundColor(Color.parseColor("#66000000"))

        recyclerView = RecyclerView(context)
        recyclerView.setBackgroundResource(R.drawable.detail_site_window_recycler_view_background)
        val padding = recyclerView.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_16)
        recyclerView.setPadding(padding, padding, padding, padding)

        // A 0 by 0 size with all four edges tied to the parent (0 is ConstraintLayout's parent id)
        // stretches the dim view over the whole layout.
        val paramsOfBackground = ConstraintLayout.LayoutParams(0, 0)
        paramsOfBackground.startToStart = 0
        paramsOfBackground.endToEnd = 0
        paramsOfBackground.topToTop = 0
        paramsOfBackground.bottomToBottom = 0
        addView(viewBackground, paramsOfBackground)

        val paramsOfRecyclerView = ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        paramsOfRecyclerView.startToStart = 0
        paramsOfRecyclerView.endToEnd = 0
        // Tying the list's top to the background's top means the offset margin set in show() moves
        // the list down as well.
        paramsOfRecyclerView.topToTop = viewBackground.id
        addView(recyclerView, paramsOfRecyclerView)

        recyclerView.layoutManager = GridLayoutManager(context, 3)
        recyclerView.addItemDecoration(GridItemDecoration(3,
            resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12),
            resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12), 0, 0, 0, 0))
        recyclerView.adapter = adapter
        //拦截列表区域的点击，避免触发关闭
        recyclerView.setOnClickListener {  }
        // Taps outside the list land on this layout and close the window, including taps above the
        // offset.
        setOnClickListener {
            dismiss()
        }
    }

    fun isShowing(): Boolean {
        return isShowing
    }

    fun show(activity: Activity, offset: Int, filter: FilterItem?, type: Int) {
        if (isShowing) {
            //已是显示状态，不再响应
            return
        }
        // If the decor view is not a FrameLayout, the method returns without attaching anything
        // and isShowing stays false.
        val contentLayout = (activity.window.decorView as? FrameLayout) ?: return
        contentLayout.findViewWithTag<View>(TAG)?.let {  //重复添加必须移除
            contentLayout.removeView(it)
        }
        //添加到屏幕
        this.tag = TAG
        contentLayout.addView(this, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        isShowing = true
        // Example: with an offset of 200 px, the dim area and the list start 200 px below the top.
        // The strip above is not dimmed but is still covered by this view.
        val paramsOfBackground = viewBackground.layoutParams as LayoutParams
        paramsOfBackground.topMargin = offset
        viewBackground.layoutParams = paramsOfBackground
        // Taken here from the filter's checked item, so rows not yet laid out still count.
        // Assigning filter rebinds all items, and any checked item sets it again.
        selectSiteFilter = filter?.let { f -> f.subitems?.firstOrNull { f.hasCheckedSub(it) } }
        // Assigning filter calls notifyDataSetChanged, so the grid rebinds every row.
        adapter.filter = filter
        this.type = type
    }

    fun dismiss() {
        if (!isShowing) {
            //窗口未显示，不在响应
            return
        }
        (parent as? ViewGroup)?.removeView(this)
        // isShowing is cleared before the callback runs, so a callback that calls show() again is
        // not ignored.
        isShowing = false
        this.callback?.onDismiss(selectSiteFilter, type)
    }

    private class SiteAdapter(window: SameAdapterSiteWindow): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val weakReference = WeakReference(window)
        var filter: FilterItem? = null
            set(value) {
                field = value
                notifyDataSetChanged()
            }
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.detail_site_window_item_site_layout, parent, false)
            return SiteViewHolder(this, itemView)
        }

        override fun getItemCount(): Int {
            // Returns 0 when the filter or its subitems are null, which leaves the grid empty.
            return filter?.subitems?.size ?: 0
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            (viewHolder as? SiteViewHolder)?.bindView(position)
        }

        private class SiteViewHolder(adapter: SiteAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val weakReference: WeakReference<SiteAdapter> = WeakReference(adapter)
            private val viewBinding = DetailSiteWindowItemSiteLayoutBinding.bind(itemView)

            fun bindView(position: Int) {
                // Binding is skipped when the adapter has been collected or the filter is null.
                val filterItem = weakReference.get()?.filter?.subitems?.get(position) ?: return
                viewBinding.tvTitle.text = filterItem.name
                viewBinding.tvTitle.isSelected = weakReference.get()?.filter?.hasCheckedSub(filterItem) ?: false
                if (viewBinding.tvTitle.isSelected) {
                    // Only checked rows write this field; unchecked rows never clear it.
                    weakReference.get()?.weakReference?.get()?.selectSiteFilter = filterItem
                }
                viewBinding.root.setOnClickListener {
                    //切换为选中或未选中
                    val isNewSelected = !viewBinding.tvTitle.isSelected
                    weakReference.get()?.filter?.singleToggleChild(filterItem, isNewSelected)
                    weakReference.get()?.weakReference?.get()?.selectSiteFilter = if (isNewSelected) filterItem else null
                    weakReference.get()?.notifyDataSetChanged()
                    weakReference.get()?.weakReference?.get()?.dismiss()
                }
            }
        }
    }

    companion object {
        /**
         * Type codes passed to show() and handed back unchanged in onDismiss.
         */
        val TYPE_OF_SAME          = 0
        val TYPE_OF_SIMILAR       = 1
    }
}
